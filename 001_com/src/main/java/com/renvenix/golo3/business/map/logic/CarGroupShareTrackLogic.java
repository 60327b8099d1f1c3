/*
 * Keeps one shared instance that loads car-group and activity track members from the server, turns
 * them into display rows, and starts or stops the inherited tracking routines for the row the user
 * picks. Car-group data goes from the response into cargroupuserinfolist, then into userinfolist
 * as a group header row followed by member rows, and is posted through mHandler to
 * setCarGroupUserList and the car-group callback. Activity data follows the same path through
 * userActinfolist. currentInterface decides which of the two lists is pushed to
 * setCarGroupUserList. startShareTrack and stopShareTrack must alternate, which two paired flags
 * enforce. getShareCarList separately parses the group's shared-car JSON into shareCarList.
 */
package com.renvenix.golo3.business.map.logic;

import android.content.Context;
import android.util.Log;

import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.GroupDao;
import com.renvenix.golo3.interfaces.im.friends.model.ShareCarEntity;
import com.renvenix.golo3.interfaces.im.group.interfaces.GroupInterface;
import com.renvenix.golo3.interfaces.im.group.model.MyCarGroupSettingEntity;
import com.renvenix.golo3.interfaces.map.interfaces.TrackInterfaceManager;
import com.renvenix.golo3.interfaces.map.model.ActivityShareTrackInfo;
import com.renvenix.golo3.interfaces.map.model.CarGroupShareTrackUserInfo;
import com.renvenix.golo3.interfaces.map.model.TrackModeUserInfo;
import com.renvenix.golo3.map.manager.MapManager;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.view.OrientationView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 轨迹逻辑类

public class CarGroupShareTrackLogic extends TrackLogic {

	private String tag = "ShareTrackLogic";
	private Boolean isTest = ApplicationConfig.isTest;
	public final String SHARE_TRACK_TYPE_KEY = "shareTrackTypeID";
	private SharePreferenceUtils SP;
	/**
	 * Paired with isHasHideMonTrack and always flipped together: false/true means idle, which
	 * startShareTrack requires, and true/false means running, which stopShareTrack requires.
	 */
	private boolean isHasShowMonTrack = false;
	private boolean isHasHideMonTrack = true;
	private boolean isOffLine = false;
	private MapManager mMapManager;
	/**
	 * Created in init and set to null by destoryTrack. getCarGroupShareTrackUserInfo checks for
	 * null and does nothing once it is cleared.
	 */
	public TrackInterfaceManager mShareTrackManager = null;
	private OffLineMapLogic mOffLineMapLogic = null;
	private ShareTrackOption mShareTrackOpt;
	/**
	 * Set from the selected row in startShareTrack and read by dealWithMyPosData, so
	 * single-vehicle tracking follows the most recent selection.
	 */
	private String curSelectSerialno = "";
	private String curSelectedUserId;
	private ITrackCallBack mmytrackcallback;
	private IShareTrackCallBack.OtherTrackCallback mothertrackcallback;
	private IShareTrackCallBack.CarGroupShareTrackCallback mcargroupsharetrackcallback;
	private IShareTrackCallBack.ActivityShareTrackCallback mactsharetrackcallback;
	private AllTrackCallback malltrackcallback;
	private OffLineMapLogic.onOffLineMapJumpListener mOfflineMapListener;
	private onCarGroupTrackStopFinish mcargroupstopfinishcallback;
	/**
	 * Comes from whichever constructor call built this instance. startShareTrack and
	 * getShareCarList both read it.
	 */
	private String mCarGroupId;
	private Context mcontext;
	private onFindCarGroupShareCarCallBack findCarGroupSharecallback ;
	/**
	 * Holds the raw member records from the last non-empty car-group response. addGroupMemberInfo
	 * reads rows from it by index.
	 */
	private List<CarGroupShareTrackUserInfo> cargroupuserinfolist;
	/**
	 * userinfolist holds the car-group display rows and userActinfolist the activity display rows.
	 * usereventinfolisttemp collects non-self activity members so they can be appended after the
	 * current user's row.
	 */
	private List<TrackModeUserInfo> userinfolisttemp,usereventinfolisttemp,userinfolist,userActinfolist;
	/**
	 * Holds the rows passed to startShareTrack. It is appended to on start and emptied when a stop
	 * completes or clearCacheData runs.
	 */
	public List<TrackModeUserInfo> shareuserinfolist;
	private ActivityShareTrackInfo mActivityShareTrackInfo;
	public static final int ME_HAS_SERAIL_SN = 0;
	public static final int ME_NO_SERAIL_SN = 1;
	/**
	 * The four result codes passed to the track callbacks. Only the two success codes are sent in
	 * this class.
	 */
	public static final int GET_SHARE_TRACK_DATA_SUCCESS = 0;
	public static final int GET_SHARE_TRACK_DATA_FAIL = 1;
	public static final int GET_SHARE_TRACK_ACTIVITY_DATA_SUCCESS = 2;
	public static final int GET_SHARE_TRACK_ACTIVITY_DATA_FAIL = 3;
	/**
	 * These values are compared with currentInterface to decide whether a car-group or activity
	 * response pushes its rows to setCarGroupUserList.
	 */
	public static final int CURRENT_IS_CARGROUP_INTERFACE = 0;
	public static final int CURRENT_IS_ACTIVITY_INTERFACE = 1;
	public static final int CURRENT_SELECTED_ALL_POS = 0;
	public static final int CURRENT_SELECTED_ME = 1;
	public static final int CURRENT_SELECTED_BUTTON = 3;
	public static final int REQUEST_CODE_FORWARD = 201;
	private static final int SUCCESS = 0;
	/**
	 * Defaults to 0, which is CURRENT_IS_CARGROUP_INTERFACE. Until setCurrentInterface is called,
	 * only car-group responses push their rows.
	 */
	private int currentInterface;
	private GroupInterface groupInterface;

	private static CarGroupShareTrackLogic mCarGroupShareTrackLogic = null;
	
	/**
	 * Builds the instance on the first call only. Later calls return that same object and ignore
	 * all their arguments, so a different carGroupId, context or map passed later has no effect.
	 */
	public static CarGroupShareTrackLogic getInstance(Context context,
			MapManager mapManager, SharePreferenceUtils spre, String carGroupId) {
		if (mCarGroupShareTrackLogic == null) {
			mCarGroupShareTrackLogic = new CarGroupShareTrackLogic(context,
					mapManager, spre, carGroupId);
		}
		return mCarGroupShareTrackLogic;
	}
		
	/**
	 * Public, so a direct call creates an instance separate from the one getInstance hands out.
	 * init runs here, so every list exists before any request is made.
	 */
	public CarGroupShareTrackLogic(Context context, MapManager mapManager,
			SharePreferenceUtils spre, String carGroupId) {
		mcontext = context;
		mMapManager = mapManager;
		SP = spre;
		mCarGroupId = carGroupId;
		init();
	}

	/**
	 * Must run before any fetch, because the response handlers add to these lists without creating
	 * most of them.
	 */
	public void init() {
		initTrack(mcontext, SP, 1);
		mShareTrackManager = new TrackInterfaceManager(mcontext);
		mOffLineMapLogic = OffLineMapLogic.getInstance(mcontext);
		userinfolisttemp = new ArrayList<TrackModeUserInfo>();
		usereventinfolisttemp = new ArrayList<TrackModeUserInfo>();
		cargroupuserinfolist = new ArrayList<CarGroupShareTrackUserInfo>();
		userinfolist = new ArrayList<TrackModeUserInfo>();
		userActinfolist = new ArrayList<TrackModeUserInfo>();
		shareuserinfolist = new ArrayList<TrackModeUserInfo>();
		groupInterface = new GroupInterface(mcontext);
	}

	/**
	 * The value is read when the posted runnable runs, not when the request is sent. Changing it
	 * between the two decides which list reaches the map.
	 */
	public void setCurrentInterface(int currentInterface) {
		this.currentInterface = currentInterface;
	}
	
	/**
	 * 
	 * @Function:com.renvenix.golo3.business.map.logic.CarGroupShareTrackLogic.getCarGroupShareTrackUserInfo
	 * @Description: 网络获取车队轨迹
	 * @param: @param carGroupId
	 * @param: @param isonline
	 * @param: @param isPostion
	 * @param: @param isNeedCycle
	 */
	public void getCarGroupShareTrackUserInfo(final String carGroupId, final String isonline,
			final String isPostion, boolean isNeedCycle) {
		if (mShareTrackManager != null) {
			mShareTrackManager.getCarGroupShareTrackResult(carGroupId, isonline,
					isPostion, isNeedCycle, new HttpResponseEntityCallBack<List<CarGroupShareTrackUserInfo>>() {

						@Override
						public void onResponse(int requestId, int ret, int errCode, String errString,
								List<CarGroupShareTrackUserInfo> result) {
							// The response is handled only when requestId is 4 and a database
							// session exists. Otherwise nothing is cleared, posted or reported.
							if (requestId == 4 && DaoMaster.getInstance() != null
									&& DaoMaster.getInstance().getSession() != null) {
								// The local group record supplies the name and icon for the header
								// row. If no record is found, the header keeps no name and no
								// icon.
								GroupDao groupdao = DaoMaster
										.getInstance().getSession()
										.getGroupDao();
								GroupEntity groupEntity = groupdao
										.queryGroup(carGroupId);
								if (userinfolist != null
										&& userinfolist.size() > 0) {
									userinfolist.clear();
								}
								if (result != null) GoloLog.v(tag,
										"getCarGroupShareTrackUserInfo55677:"
												+ result.size());					
								if (cargroupuserinfolist == null) {
									cargroupuserinfolist = new ArrayList<CarGroupShareTrackUserInfo>();
								}
								// The cached member list is replaced only when the response has at
								// least one entry. A null or empty result leaves the earlier
								// records in place.
								if (cargroupuserinfolist != null && result != null
										&& result.size() > 0) {
									cargroupuserinfolist.clear();
									cargroupuserinfolist.addAll(result);
								}
								if (userinfolisttemp != null
										&& userinfolisttemp.size() > 0) {
									userinfolisttemp.clear();
								}
								if (cargroupuserinfolist != null
										&& cargroupuserinfolist.size() > 0) {
									// This header row stands for the whole group. trackType 0
									// sends startShareTrack down the all-positions path, and
									// getSnsString always skips index 0, which this row occupies.
									TrackModeUserInfo mTrackModeUserInfo = new TrackModeUserInfo();
									mTrackModeUserInfo.setRoomId(carGroupId);
									mTrackModeUserInfo
											.setChatType(1);
									mTrackModeUserInfo
											.setTrackType(0);
									mTrackModeUserInfo
											.setUserId("-1");
									if (groupEntity != null) {
										mTrackModeUserInfo
										.setUsername(groupEntity.getGroup_name());
										mTrackModeUserInfo
										.setCarPlate("-1");
									}
									mTrackModeUserInfo
											.setShareState("-1");
									mTrackModeUserInfo
											.setSn("-1");
									mTrackModeUserInfo
											.setShareTrackType("-1");
									mTrackModeUserInfo
											.setCarPlate("-1");
									mTrackModeUserInfo
											.setOnLineStatus("-1");
									if (groupEntity != null
											&& groupEntity.getGroup_url() != null) {
										mTrackModeUserInfo
												.setUserIconPath(groupEntity
														.getGroup_url());
									}
									if (userinfolist == null) {
										userinfolist = new ArrayList<TrackModeUserInfo>();
									}
									userinfolist.add(mTrackModeUserInfo);
									// When isPostion is "-1", only members whose online status is
									// "1" get a row; any other value adds every member. For
									// example, with statuses "1","0","1", "-1" yields the header
									// plus 2 rows, while "0" yields the header plus 3.
									if (cargroupuserinfolist != null
											&& cargroupuserinfolist.size() > 0) {
										for (int i = 0; i < cargroupuserinfolist
												.size(); i++) {
											if (!isPostion
													.equals("-1")) {
												TrackModeUserInfo minfo = addGroupMemberInfo(
														carGroupId, i);
												userinfolist.add(minfo);
											} else {
												// 只添加在线成员
												if (cargroupuserinfolist.get(i).getOnLineStatus()
														.equals("1")) {
													TrackModeUserInfo minfo = addGroupMemberInfo(
															carGroupId, i);
													userinfolist.add(minfo);
												}
											}
										}
									}
									if (userinfolisttemp != null
											&& userinfolisttemp.size() > 0) {
										userinfolist.addAll(userinfolisttemp);
									}
								} else {									
									// With no cached members, both lists are emptied, so the
									// callback below receives an empty list.
									if (userinfolist != null
											&& userinfolist.size() > 0) {
										userinfolist.clear();
									}	
									if (cargroupuserinfolist != null && cargroupuserinfolist.size()>0) {
										cargroupuserinfolist.clear();
									}
								}

								// The list is handed over through mHandler. If mHandler is null,
								// neither setCarGroupUserList nor the callback runs.
								if (mHandler != null) {
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											// Rows go to the map list only in car-group mode. The
											// callback fires in either mode with
											// GET_SHARE_TRACK_DATA_SUCCESS.
											if (currentInterface == CURRENT_IS_CARGROUP_INTERFACE) {
												setCarGroupUserList(userinfolist);
											}
											if (userinfolist != null) {
												GoloLog.v(
														tag,
														"getCarGroupShareTrackUserInfohhhhhhhh:"
																+ userinfolist
																		.size());
											}
											if (mcargroupsharetrackcallback != null) {
												mcargroupsharetrackcallback
														.getCarGroupShareTrackResult(
																GET_SHARE_TRACK_DATA_SUCCESS,
																userinfolist);
											}
										}
									});

								}
							}
						}
					});
		}
	}
	/**
	 * Builds a display row from entry i of cargroupuserinfolist, so i must be a valid index. Both
	 * branches of the current-user check copy the same fields and set trackType 1 and
	 * shareTrackType "-1", so the user's own row matches every other member row.
	 */
	public TrackModeUserInfo addGroupMemberInfo(String carGroupId, int i) {
		TrackModeUserInfo myTrackModeUserInfo = new TrackModeUserInfo();
		if (cargroupuserinfolist
				.get(i)
				.getUserId()
				.equals(Singlton.getInstance(UserInfoManager.class)
						.getUserId())) {
			myTrackModeUserInfo.setRoomId(carGroupId);
			myTrackModeUserInfo.setChatType(1);
			myTrackModeUserInfo
					.setTrackType(1);
			myTrackModeUserInfo.setSn(cargroupuserinfolist.get(i)
					.getSerialSn());
			myTrackModeUserInfo.setUsername(cargroupuserinfolist
					.get(i).getUserName());
			myTrackModeUserInfo.setUserIconPath(cargroupuserinfolist.get(i)
					.getUserIconPath());
			myTrackModeUserInfo.setUserId(cargroupuserinfolist.get(i)
					.getUserId());
			myTrackModeUserInfo.setCarPlate(cargroupuserinfolist.get(i)
					.getCarPlate());
			myTrackModeUserInfo.setCarId(cargroupuserinfolist.get(i)
					.getCarId());
			myTrackModeUserInfo.setOnLineStatus(cargroupuserinfolist.get(i).getOnLineStatus());
			myTrackModeUserInfo
					.setShareTrackType("-1");
		} else {
			myTrackModeUserInfo.setRoomId(carGroupId);
			myTrackModeUserInfo.setChatType(1);
			myTrackModeUserInfo
					.setTrackType(1);
			myTrackModeUserInfo.setSn(cargroupuserinfolist.get(i)
					.getSerialSn());
			myTrackModeUserInfo.setUsername(cargroupuserinfolist
					.get(i).getUserName());
			myTrackModeUserInfo.setUserIconPath(cargroupuserinfolist.get(i)
					.getUserIconPath());
			myTrackModeUserInfo.setUserId(cargroupuserinfolist.get(i)
					.getUserId());
			myTrackModeUserInfo.setCarPlate(cargroupuserinfolist.get(i)
					.getCarPlate());
			myTrackModeUserInfo.setCarId(cargroupuserinfolist.get(i)
					.getCarId());
			myTrackModeUserInfo.setOnLineStatus(cargroupuserinfolist.get(i).getOnLineStatus());
			myTrackModeUserInfo
					.setShareTrackType("-1");
		}
		GoloLog.v(tag,"addGroupMemberInfo88666:"+myTrackModeUserInfo.toString());
		return myTrackModeUserInfo;
	}
	/**
	 * 
	 * @Function:com.renvenix.golo3.business.map.logic.CarGroupShareTrackLogic.setShareTrackResultCallBack
	 * @Description: 车队轨迹接口回调
	 */
	public void setShareTrackResultCallBack() {
		// Reports success with a null list instead of rows, so implementations of the callback
		// must accept null.
		if (mcargroupsharetrackcallback != null) {
			mcargroupsharetrackcallback.getCarGroupShareTrackResult(GET_SHARE_TRACK_DATA_SUCCESS, null);
		}
	}

	/**
	 * 
	 * @Function:com.renvenix.golo3.business.map.logic.CarGroupShareTrackLogic.setAllPosListener
	 * @Description: 总体轨迹接口回调
	 * @param: @param callback
	 */
	public void setAllPosListener(AllTrackCallback callback) {
		malltrackcallback = callback;
	}

	/**
	 * 
	 * @Function:com.renvenix.golo3.business.map.logic.CarGroupShareTrackLogic.setShareTrackOption
	 * @Description: 设置轨迹参数
	 * @param: @param shareOption
	 */
	public void setShareTrackOption(ShareTrackOption shareOption) {
		this.mShareTrackOpt = shareOption;
	}

	/**
	 * 
	 * @Function:com.renvenix.golo3.business.map.logic.CarGroupShareTrackLogic.getSerialNo
	 * @Description: 获取序列号
	 */
	public String getSerialNo() {
		// Reads the serial number from the preferences object supplied at construction.
		return this.SP.getSerialNo();
	}

	/**
	 * 
	 * @Function:com.renvenix.golo3.business.map.logic.CarGroupShareTrackLogic.setShareBtn
	 * @Description: 设置轨迹入口按钮
	 * @param: @param isShare
	 */
	public void setShareBtn(Boolean isShare) {

	}

	/**
	 * 
	 * @Function:com.renvenix.golo3.business.map.logic.CarGroupShareTrackLogic.startShareTrack
	 * @Description: 开始轨迹
	 * @param: @param position
	 * @param: @param usrlist
	 */
	public void startShareTrack(int position, List<TrackModeUserInfo> usrlist) {
		// Runs only from the idle state. A second call before a completed stop is ignored without
		// any notice.
		if (isHasShowMonTrack == false && isHasHideMonTrack == true) {
			
			if (mMapManager != null && mMapManager.getMap() != null) {
				// Existing markers are removed before new rows are drawn.
				mMapManager.removeAllMapMarker();
			}
			GoloLog.v(tag, "startShareTrack000");
			// The rows are appended rather than replaced. Because a completed stop empties the
			// list, each start normally leaves one copy of usrlist.
			shareuserinfolist.addAll(usrlist);
			setCarGroupUserList(shareuserinfolist);
			// If position is out of range, nothing is selected and no tracking starts, yet the
			// flags below still mark the track as running.
			if (usrlist != null && usrlist.size() > 0
					&& position < usrlist.size()) {
				curSelectSerialno = usrlist.get(position).getSn();
				setSerialNo(curSelectSerialno, mCarGroupId);
				// A header row (trackType 0) requests positions for every serial in
				// shareuserinfolist. A member row (trackType 1) starts real-time tracking of that
				// row's serial. Any other type starts nothing.
				switch (usrlist.get(position).getTrackType()) {
				case 0:
					String sns = getSnsString(shareuserinfolist);
					dealWithCarGroupAllPosData(true, sns);
					break;
				case 1:
					dealWithMyPosData();
					break;
				}
			}
			// Set even when no path started, so stopShareTrack is the only way back to the idle
			// state.
			isHasShowMonTrack = true;
			isHasHideMonTrack = false;
		}
	}
	/**
	 * 
	 * @Function:com.renvenix.golo3.business.map.logic.CarGroupShareTrackLogic.stopCarGroupUserHeadRefresh
	 * @Description: 销毁头像刷新线程接口
	 */
	
	public void stopCarGroupUserHeadRefresh() {
		// Stops the head-icon thread first, then empties the raw member cache and
		// shareuserinfolist.
		if (mShareTrackManager != null) {
			mShareTrackManager.destoryCarGroupHeadUserIconThread();
		}
		clearCacheData();
	}
	/**
	 * 
	 * @Function:com.renvenix.golo3.business.map.logic.CarGroupShareTrackLogic.stopShareTrack
	 * @Description: 停止轨迹,释放地址及相关缓存
	 */
	public void stopShareTrack() {
		GoloLog.v(tag, "stopShareTrack000:"+isHasHideMonTrack+":"+isHasShowMonTrack);
		// Acts only while running. The flags and shareuserinfolist are reset inside stopCarTrack's
		// completion callback, so startShareTrack keeps refusing until that callback runs.
		if (isHasHideMonTrack == false && isHasShowMonTrack == true) {
			stopCarTrack(new onStopTrackFinish() {

				@Override
				public void isFinish(int statusCode) {
					if (mMapManager != null && mMapManager.getMap() != null) {
						mMapManager.removeAllMapMarker();
					}
					if (shareuserinfolist != null
							&& shareuserinfolist.size() > 0) {
						shareuserinfolist.clear();
					}
					isHasShowMonTrack = false;
					isHasHideMonTrack = true;
				}
			});

		}

	}

	/**
	 * Works like the no-argument version and calls callback.isFinish after resetting. The callback
	 * is called without a null check, and it is never called if no track is running.
	 */
	public void stopShareTrack(final onCarGroupTrackStopFinish callback) {
		GoloLog.v(tag, "stopShareTrack000:"+isHasHideMonTrack+":"+isHasShowMonTrack);
		if (isHasHideMonTrack == false && isHasShowMonTrack == true) {
			stopCarTrack(new onStopTrackFinish() {

				@Override
				public void isFinish(int statusCode) {
					if (mMapManager != null && mMapManager.getMap() != null) {
						mMapManager.removeAllMapMarker();
					}
					if (shareuserinfolist != null
							&& shareuserinfolist.size() > 0) {
						shareuserinfolist.clear();
					}
					GoloLog.v(tag, "stopShareTrack222:");
					isHasShowMonTrack = false;
					isHasHideMonTrack = true;
					callback.isFinish();
				}
			});
		}
	}
	/**
	 * 
	 * @Function:com.renvenix.golo3.business.map.logic.
	 *                               CarGroupShareTrackLogic.destoryTrack
	 * @Description: 关闭俩个线程
	 */
	public void destoryTrack() {
		// Order matters: the manager's threads and head refresh are stopped while
		// mShareTrackManager is still set, and only then is it cleared. The singleton instance
		// itself survives, with a null manager.
		if (mShareTrackManager != null) {
			mShareTrackManager.destoryThread();
		}
		destoryMyCarTrack();
		stopCarGroupUserHeadRefresh();//关闭车队轨迹内的头像换线程
		this.mShareTrackManager = null;
	}
	/**
	 * Empties only the raw member cache and shareuserinfolist. userinfolist and the activity lists
	 * keep their rows.
	 */
	public void clearCacheData() {
		if (cargroupuserinfolist != null && cargroupuserinfolist.size() > 0) {
			cargroupuserinfolist.clear();
		}
		if (shareuserinfolist!=null&&shareuserinfolist.size()>0) {
			shareuserinfolist.clear();
		}
	}
	/**
	 * 
	 * @Function:com.renvenix.golo3.business.map.logic.CarGroupShareTrackLogic.setCarGroupShareTrackListener
	 * @Description: 设置车队模式接口回调
	 * @param: @param callback
	 */
	public void setCarGroupShareTrackListener(
			IShareTrackCallBack.CarGroupShareTrackCallback callback) {
		mcargroupsharetrackcallback = callback;
	}

	/**
	 * Joins the serials of every row after index 0 with commas and skips rows with a null serial.
	 * For rows [header, "A", null, "B"] it returns "A,B". A list with only the header, or a null
	 * list, returns null.
	 */
	public String getSnsString(List<TrackModeUserInfo> usersData) {
		StringBuffer snssb = new StringBuffer();
		if (usersData != null) {
			Log.v(tag, "dealWithAllPosData1111:"+usersData.size());
			// 跳过第0项(车队整体项)
			for (int i = 0; i < usersData.size(); i++) {
					if (i>0&& usersData.get(i).getSn() != null) {
						snssb.append(usersData.get(i).getSn() + ",");
					}
			}
			if (snssb.length() > 0) {
				// Drops the comma added after the last serial.
				return snssb.substring(0, snssb.length() - 1);
			}
		}
		return null;
	}

	/**
	 * 
	 * @Function:com.renvenix.golo3.business.map.logic.CarGroupShareTrackLogic.dealWithCarGroupAllPosData
	 * @Description: 处理总位置数据
	 * @param: @param isNeedCycle
	 */

	public void dealWithCarGroupAllPosData(boolean isNeedCycle, String sns) {
		// Does nothing unless an all-positions callback is set. An empty or null serial string
		// goes straight to the callback with code 110001 and null data, and no request is made.
		if (malltrackcallback != null) {
			if (StringUtils.isEmpty(sns)) {
				malltrackcallback.getAllUserPos(110001,
						null);
			} else {
				getAllUserPosi(sns, isNeedCycle, malltrackcallback);
			}
		}
	}

	/**
	 * 
	 * @Function:com.renvenix.golo3.business.map.logic.CarGroupShareTrackLogic.setMyPosListener
	 * @Description: 设置我的位置接口回调
	 * @param: @param callback
	 */
	public void setMyPosListener(ITrackCallBack callback) {
		this.mmytrackcallback = callback;
		// Keeps the callback locally and also passes it to the inherited setMyCallBack.
		setMyCallBack(mmytrackcallback);
	}

	public void dealWithMyPosData() {
		// Uses the serial chosen by the last startShareTrack and the option from
		// setShareTrackOption, which stays null until that setter is called.
		startRealTimeTrack(curSelectSerialno, mShareTrackOpt, mMapManager);
	}

	/**
	 * 
	 * @Function:com.renvenix.golo3.business.map.logic.CarGroupShareTrackLogic.setOtherPosListener
	 * @Description: 设置周边车主车位置接口回调
	 * @param: @param callback
	 */
	public void setOtherPosListener(IShareTrackCallBack.OtherTrackCallback callback) {
		mothertrackcallback = callback;
		// Keeps the callback locally and also passes it to the inherited setOtherCallBack.
		setOtherCallBack(mothertrackcallback);
	}

	/**
	 * 
	 * @Function:com.renvenix.golo3.business.map.logic.CarGroupShareTrackLogic.setCarGroupShareTrackUserInfo
	 * @Description: 直接设置车队模式数据
	 * @param: @param carGroupIds
	 * @param: @param sns
	 * @param: @param shareType
	 * @param: @param tripId
	 * @param: @param start
	 */
	public void setCarGroupShareTrackUserInfo(String carGroupIds,
			String sns, String shareType, String tripId, String start) {
		// Forwards the five values unchanged to the manager's setCarGroupShareTrackUserInfoData.
		mShareTrackManager.setCarGroupShareTrackUserInfoData(carGroupIds, sns,
				shareType, tripId, start, new HttpResponseCallBack() {

					@Override
					public void onResponse(final int requestId, int ret,
							int errCode, String errString) {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								if (requestId == 4) {
									
								}
							}
						});
					}
				});

	}

	/**
	 * 
	 * @Function:com.renvenix.golo3.business.map.logic.CarGroupShareTrackLogic.setActivityShareTrackListener
	 * @Description: 设置活动模式回调
	 * @param: @param callback
	 */
	public void setActivityShareTrackListener(
			IShareTrackCallBack.ActivityShareTrackCallback callback) {
		mactsharetrackcallback = callback;
	}
	/**
	 * 
	 * @Function:com.renvenix.golo3.business.map.logic.CarGroupShareTrackLogic.getActivityShareTrackData
	 * @Description: 直接获取活动模式数据
	 * @param: @param carGroupId
	 */
	public void getActivityShareTrackData(final String carGroupId
			) {
		// The response is handled only when requestId is 4 and the result is not null. Otherwise
		// no state changes and no callback fires.
		mShareTrackManager.getActivityShareTrackData(carGroupId,
				new HttpResponseEntityCallBack<ActivityShareTrackInfo>() {
					@Override
					public void onResponse(int requestId, int ret, int errCode, String errString,
							final ActivityShareTrackInfo result) {
						if (requestId == 4 && result != null) {
							// Discards the previous activity info and empties both activity lists
							// before rebuilding them.
							if (mActivityShareTrackInfo!=null) {
								mActivityShareTrackInfo.clear();
								mActivityShareTrackInfo = null;
							}
							if (userActinfolist!=null&&userActinfolist.size()>0) {
								userActinfolist.clear();
							}
							if (usereventinfolisttemp!=null&&usereventinfolisttemp.size()>0) {
								usereventinfolisttemp.clear();
							}
							// A new info object is filled field by field from the result. Its
							// member list is replaced with the display rows later, in the posted
							// runnable.
							mActivityShareTrackInfo = new ActivityShareTrackInfo();
							mActivityShareTrackInfo
									.setActId(result.getActId());
							mActivityShareTrackInfo.setActStatus(result
									.getActStatus());
							mActivityShareTrackInfo.setActSubject(result
									.getActSubject());
							mActivityShareTrackInfo.setGroupIconPath(result
									.getGroupIconPath());
							mActivityShareTrackInfo.setGroupId(result
									.getGroupId());
							mActivityShareTrackInfo.setGroupName(result
									.getGroupName());
							mActivityShareTrackInfo
									.setShareTrackUserInfos(result
											.getShareTrackUserInfos());
							
							
							if(result.getShareTrackUserInfos()!=null){
								GoloLog.v(tag,"getCarGroupShareTrackUserInfotyyytttt:"+result.getShareTrackUserInfos().size());
							}
							// Rows are built only for status "1". Status "0" or any other value
							// leaves userActinfolist empty, yet the runnable below still runs and
							// reports success.
							if (!result.getActStatus().equals("0")) {
								if (result.getActStatus().equals("1")) {
									// The activity header row uses the group id as its user id and
									// the activity subject as its name, unlike the car-group
									// header, which uses "-1".
									TrackModeUserInfo mTrackModeUserInfo = new TrackModeUserInfo();
									mTrackModeUserInfo.setRoomId(carGroupId);
									mTrackModeUserInfo
											.setChatType(1);
									mTrackModeUserInfo
											.setTrackType(0);
									mTrackModeUserInfo
											.setUserId(mActivityShareTrackInfo
													.getGroupId());
									mTrackModeUserInfo
											.setUsername(mActivityShareTrackInfo
													.getActSubject());
									mTrackModeUserInfo
											.setShareState("-1");
									mTrackModeUserInfo
											.setSn("-1");
									mTrackModeUserInfo
											.setShareTrackType("-1");
									GoloLog.v(tag,
											"getActivityShareTrackData7777:"
													+ carGroupId);
									if (mActivityShareTrackInfo != null && mActivityShareTrackInfo.
											getGroupIconPath()!=null) {
										mTrackModeUserInfo
												.setUserIconPath(mActivityShareTrackInfo
														.getGroupIconPath());
									}
									userActinfolist.add(mTrackModeUserInfo);
									if (mActivityShareTrackInfo != null
											&& mActivityShareTrackInfo
													.getShareTrackUserInfos() != null
											&& mActivityShareTrackInfo
													.getShareTrackUserInfos()
													.size() > 0) {
										List<TrackModeUserInfo> userTempActinfolist = mActivityShareTrackInfo
												.getShareTrackUserInfos();
										// The current user's row is added directly after the
										// header, and other members are held back and appended
										// afterwards. Members [B, me, C] therefore become [header,
										// me, B, C].
										for (int i = 0; i < userTempActinfolist
												.size(); i++) {
											if (userTempActinfolist
													.get(i)
													.getUserId()
													.equals(Singlton.getInstance(
															UserInfoManager.class).getUserId())) {
												TrackModeUserInfo myTrackModeUserInfo = new TrackModeUserInfo();
												myTrackModeUserInfo
														.setRoomId(carGroupId);
												myTrackModeUserInfo
														.setChatType(1);
												myTrackModeUserInfo
														.setTrackType(1);
												myTrackModeUserInfo
														.setSn(userTempActinfolist
																.get(i).getSn());
												myTrackModeUserInfo
														.setUsername(userTempActinfolist
																.get(i)
																.getUsername());
												myTrackModeUserInfo
														.setUserIconPath(userTempActinfolist
																.get(i)
																.getUserIconPath());
												myTrackModeUserInfo
														.setUserId(userTempActinfolist
																.get(i)
																.getUserId());
												myTrackModeUserInfo
														.setCarId("-1");
												myTrackModeUserInfo
														.setShareTrackType("-1");
												userActinfolist
														.add(myTrackModeUserInfo);
											} else {
												TrackModeUserInfo otherTrackModeUserInfo = new TrackModeUserInfo();
												otherTrackModeUserInfo
														.setRoomId(carGroupId);
												otherTrackModeUserInfo
														.setChatType(1);
												otherTrackModeUserInfo
														.setTrackType(1);
												otherTrackModeUserInfo
														.setSn(userTempActinfolist
																.get(i).getSn());
												otherTrackModeUserInfo
														.setUsername(userTempActinfolist
																.get(i)
																.getUsername());
												otherTrackModeUserInfo
														.setUserIconPath(userTempActinfolist
																.get(i)
																.getUserIconPath());
												otherTrackModeUserInfo
														.setUserId(userTempActinfolist
																.get(i)
																.getUserId());
												otherTrackModeUserInfo
														.setCarId("-1");
												otherTrackModeUserInfo
														.setShareTrackType("-1");
												usereventinfolisttemp
														.add(otherTrackModeUserInfo);
											}
										}
									} else {
										// With no members, even the header row is removed, and
										// appending the emptied usereventinfolisttemp leaves the
										// list empty.
										if (userActinfolist != null
												&& userActinfolist.size() > 0) {
											userActinfolist.clear();
										}
									}
									userActinfolist.addAll(usereventinfolisttemp);
								}
							}
							// Runs through mHandler. If mHandler is null, no list is pushed and
							// the activity callback never fires.
							if (mHandler != null) {
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										// Rows go to the map list only in activity mode, mirroring
										// the car-group response.
										if (currentInterface == CURRENT_IS_ACTIVITY_INTERFACE) {
											setCarGroupUserList(userActinfolist);
										}
										
										// The info's member list is emptied and replaced with
										// userActinfolist, so the callback receives the display
										// rows, header first, not the raw server members.
										if (mActivityShareTrackInfo != null) {
											if (mActivityShareTrackInfo
													.getShareTrackUserInfos() != null
													&& mActivityShareTrackInfo
															.getShareTrackUserInfos()
															.size() > 0)
												mActivityShareTrackInfo
														.getShareTrackUserInfos()
														.clear();
											GoloLog.v(
													tag,
													"getActivityShareTrackData6666:"
															+ result.getActStatus());
											mActivityShareTrackInfo
													.setShareTrackUserInfos(userActinfolist);
										}
										if (mactsharetrackcallback != null) {
											mactsharetrackcallback
													.getActivityShareTrackData(
															GET_SHARE_TRACK_ACTIVITY_DATA_SUCCESS,
															mActivityShareTrackInfo);
										}
									}
								});
							}
						}
					}
				});
	}

	/**
	 * 
	 * @Function:com.renvenix.golo3.business.map.logic.CarGroupShareTrackLogic.setOfflineMapListener
	 * @Description: 设置离线地图通知监听器
	 * @param: @param listener
	 */
	public void setOfflineMapListener(
			OffLineMapLogic.onOffLineMapJumpListener listener) {
		// The stored listener is passed on each time offlineMapNotifyJudge runs, and stays null
		// until this setter is called.
		this.mOfflineMapListener = listener;
	}

	/**
	 * 
	 * @Function:com.renvenix.golo3.business.map.logic.CarGroupShareTrackLogic.offlineMapNotifyJudge
	 * @Description: 离线地图通知判断
	 * @param: @param offlinetRes
	 * @param: @param actflag
	 * @param: @param cityId
	 */
	public void offlineMapNotifyJudge(String[] offlinetRes, int actflag,
			String cityId) {
		// destoryOfflineMap clears the reference, so it is fetched again here before use.
		if (this.mOffLineMapLogic == null) {
			this.mOffLineMapLogic = OffLineMapLogic
					.getInstance(this.mcontext);
		}
		this.mOffLineMapLogic.offlineMapNotifyJudge(offlinetRes, actflag,
				cityId, this.mOfflineMapListener);
	}

	/**
	 * 
	 * @Function:com.renvenix.golo3.business.map.logic.CarGroupShareTrackLogic.destoryOfflineMap
	 * @Description: 销毁离线地图引用
	 */
	public void destoryOfflineMap() {
		// After this call, offlineMapNotifyJudge fetches a fresh reference on its next use.
		if (mOffLineMapLogic != null) {
			mOffLineMapLogic.destoryOfflineMap();
			mOffLineMapLogic = null;
		}
	}

	/**
	 * 
	 * @Function:com.renvenix.golo3.business.map.logic.CarGroupShareTrackLogic.compassRegister
	 * @Description: 注册方向传感器
	 * @param: @param mCompass
	 */
	public void compassRegister(OrientationView mCompass) {
		// A null compass view is ignored, and so is a null view in compassUnRegister.
		if (mCompass != null) {
			mCompass.registSensor();
		}
	}

	/**
	 * 
	 * @Function:com.renvenix.golo3.business.map.logic.CarGroupShareTrackLogic.compassUnRegister
	 * @Description: 解除方向传感器
	 * @param: @param mCompass
	 */
	public void compassUnRegister(OrientationView mCompass) {
		if (mCompass != null) {
			mCompass.unRegistSensor();
		}
	}
	/**
	 * One list object is reused: it is cleared before each successful parse and handed to the
	 * callback. A receiver that keeps it will see its contents change on the next fetch.
	 */
	private List<ShareCarEntity> shareCarList = new ArrayList<ShareCarEntity>();
	/**
	 * @Fields getShareCarList:获取车队的共享车
	 **/
	public void getShareCarList(
			final onFindCarGroupShareCarCallBack callback) {
		// Results go to the findCarGroupSharecallback field, not directly to the callback
		// argument. That argument is stored only after the request is sent, at the end of this
		// method.
		groupInterface.getMyCarGroupSetting(mCarGroupId,
				new HttpResponseEntityCallBack<MyCarGroupSettingEntity>() {

					@Override
					public void onResponse(int requestId, int ret,
							int errCode, String errString,
							MyCarGroupSettingEntity result) {
						// A response counts as success only with requestId 4, errCode 0 and a
						// non-null result. A missing car_share value reports null, while an empty
						// JSON array reports an empty list.
						if (requestId == 4 && errCode == 0 && result!=null) {
							//解析json数据
							if(null != result.getCar_share()){
								// Emptied first so the list holds only this response's cars.
								shareCarList.clear();
								translateJsonStr(result.getCar_share());
								if (findCarGroupSharecallback != null) {
									findCarGroupSharecallback.getResult(shareCarList);
								}
							}else{
								if (findCarGroupSharecallback != null) {
									findCarGroupSharecallback.getResult(null);
								}
							}
							
						}else{
							if (findCarGroupSharecallback != null) {
								findCarGroupSharecallback.getResult(null);
							}
						}
					}
				});
		findCarGroupSharecallback = callback;
	}
	/**
	 * 解析共享车JSON数组,结果加入shareCarList
	 * @param carShareGet
	 */
	private void translateJsonStr(String carShareGet) {
		JSONArray arrayCarShare;
		try {
			// Each array element becomes one entity. Missing keys leave that field at its default,
			// and bounds and week are set only when their arrays are non-empty.
			arrayCarShare = new JSONArray(carShareGet);
			if(null != arrayCarShare && arrayCarShare.length() > 0){
				for (int i = 0; i < arrayCarShare.length(); i++) {
					ShareCarEntity carentity = new ShareCarEntity();
					JSONObject jsonCarShare = arrayCarShare.getJSONObject(i);
					if(jsonCarShare.has("locus")){
						carentity.setLocus(jsonCarShare.getInt("locus"));
					}
					if(jsonCarShare.has("report")){
						carentity.setReport(jsonCarShare.getInt("report"));
					}
					if(jsonCarShare.has("trip")){
						carentity.setTrip(jsonCarShare.getInt("trip"));
					}
					if(jsonCarShare.has("fault")){
						carentity.setFault(jsonCarShare.getInt("fault"));
					}
					if(jsonCarShare.has("burgle")){
						carentity.setBurgle(jsonCarShare.getInt("burgle"));
					}
					if(jsonCarShare.has("drive")){
						carentity.setDrive(jsonCarShare.getInt("drive"));
					}
					if(jsonCarShare.has("safety")){
						carentity.setSafety(jsonCarShare.getInt("safety"));
					}
					if(jsonCarShare.has("daily")){
						carentity.setDaily(jsonCarShare.getInt("daily"));
					}
					if(jsonCarShare.has("position")){
						carentity.setPosition(jsonCarShare.getInt("position"));
					}
					if(jsonCarShare.has("car_id")){
						carentity.setCar_id(jsonCarShare.getString("car_id"));
					}
					if(jsonCarShare.has("sn")){
						carentity.setSn(jsonCarShare.getString("sn"));
					}
					if(jsonCarShare.has("car_plate")){
						carentity.setCar_plate(jsonCarShare.getString("car_plate"));
					}
					if(jsonCarShare.has("bounds")){
						JSONArray array = jsonCarShare.getJSONArray("bounds");
						List<Integer> list = new ArrayList<Integer>();
						if(null != array && array.length() > 0){
							for (int j = 0; j < array.length(); j++) {
								list.add(array.getInt(j));
							}
							carentity.setBounds(list);
						}
					}
					if(jsonCarShare.has("week")){
						JSONArray array = jsonCarShare.getJSONArray("week");
						List<Integer> list = new ArrayList<Integer>();
						if(null != array && array.length() > 0){
							for (int j = 0; j < array.length(); j++) {
								list.add(array.getInt(j));
							}
							carentity.setWeek(list);
						}
					}
					
					// The entity is added only after all its keys are read, so an element that
					// fails to parse is left out.
					shareCarList.add(carentity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	/**
	 * Receives the parsed shared-car list, or null when the request fails or car_share is missing.
	 */
	public interface onFindCarGroupShareCarCallBack {
		public void getResult(List<ShareCarEntity> list);
	}
	/**
	 * Called by the callback overload of stopShareTrack after the markers and shared rows are
	 * cleared.
	 */
	public interface onCarGroupTrackStopFinish {
		public void isFinish();
	}
}
