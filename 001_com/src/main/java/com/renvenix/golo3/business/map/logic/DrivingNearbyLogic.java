/*
 * Fetches one car's position and the vehicles near a point through TrackInterfaceManager, then
 * hands each result to a listener on the main thread. getCarPosition asks the server for a
 * serial's GPS record, turns it into a point, and reports state 4 with the record or 3 with null
 * to OnGpsResultListener. getNearbyUsrInfoData queries around a point, refills the shared
 * userinfolist, and reports it the same way to OnNearbyResultListener. Listeners are read only
 * when the posted task runs. After onDestory clears the manager, both fetch methods return without
 * sending any request or callback.
 */
package com.renvenix.golo3.business.map.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.map.interfaces.TrackInterfaceManager;
import com.renvenix.golo3.interfaces.map.model.TrackModeUserInfo;
import com.renvenix.golo3.interfaces.map.model.TrackRealTimeGpsInfo;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.manager.MapManager;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 车友互动-附近车辆数据逻辑类
 * 
 */
public class DrivingNearbyLogic {
	private Boolean isTest = ApplicationConfig.isTest;
	private Context mcontext;
	private SharePreferenceUtils SP;
	private String tag = "DrivingNearbyLogic";
	public TrackInterfaceManager mNearbyTrackManager = null;
	private OnNearbyResultListener mNearbyResultlistener;
	private OnGpsResultListener mOnGpsResultListener;
	private String serialno = "";
	/**
	 * 附近车辆信息列表
	 */
	public List<TrackModeUserInfo> userinfolist;
	private MapManager mMapManager;
	private LcLatlng myCarPoint = null;
	private static DrivingNearbyLogic mDrivingNearbyLogic = null;
	public TrackRealTimeGpsInfo gpsResult;

	/**
	 * 主线程handler
	 */
	public Handler mHandler = null;

	/**
	 * 是否停止自动获取数据
	 */
	public boolean isStop = false;

	/**
	 * 附近车辆数据结果监听
	 * 
	 */
	public interface OnNearbyResultListener {
		public void onResult(int stateCode, List<TrackModeUserInfo> userInfoList);
	}

	/**
	 * 获取GPS位置接口
	 * 
	 */
	public interface OnGpsResultListener {
		public void onResult(int stateCode, TrackRealTimeGpsInfo gpsInfo);
	}

	/**
	 * Only the first call builds the object, so later context and map manager arguments are
	 * ignored.
	 */
	public static DrivingNearbyLogic getInstance(Context mcontext, MapManager mMapManager) {
		if (mDrivingNearbyLogic == null) {
			mDrivingNearbyLogic = new DrivingNearbyLogic(mcontext, mMapManager);
		}
		return mDrivingNearbyLogic;
	}

	public DrivingNearbyLogic(Context mcontext, MapManager mMapManager) {
		super();
		this.mcontext = mcontext;
		this.mMapManager = mMapManager;
		// Preferences are keyed by the user id current at construction time.
		SP = new SharePreferenceUtils(mcontext, Singlton.getInstance(UserInfoManager.class).getUserId());
		init();

	}

	/**
	 * 初始化参数
	 */
	public void init() {
		mNearbyTrackManager = new TrackInterfaceManager(mcontext);
		userinfolist = new ArrayList<TrackModeUserInfo>();
		// Binding to the main looper lets both result paths run listeners on the UI thread,
		// whatever thread the HTTP callback uses.
		mHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * 数据监听
	 * 
	 * @param mNeaybyResultlistener
	 */
	public void setOnNeaybyResultListener(OnNearbyResultListener mNeaybyResultlistener) {
		this.mNearbyResultlistener = mNeaybyResultlistener;
	}

	/**
	 * 获取GPS回调
	 * 
	 * @param serialno
	 * @param mOnGpsResultListener
	 */
	public void setOnGpsResultListener(String serialno, OnGpsResultListener mOnGpsResultListener) {
		this.serialno = serialno;
		this.mOnGpsResultListener = mOnGpsResultListener;
	}

	/**
	 * 开始获取爱车位置
	 * @param serialno 车辆序列号
	 * @param mNeedRefresh 是否需要刷新
	 */
	public void startGetNeaybyResult(String serialno, boolean mNeedRefresh) {
		GoloLog.v(tag, "startGetNeaybyResult:" + serialno);
		getCarPosition(serialno, mNeedRefresh);
	}

	/**
	 * Skips the car lookup and queries directly around the given point.
	 */
	public void startGetNeaybyResult(LcLatlng mlc, boolean mNeedRefresh) {
		getNearbyUsrInfoData(mlc, mNeedRefresh);
	}

	/**
	 * 获取爱车位置，结果通过GPS回调发送到主线程
	 */
	public void getCarPosition(final String serialno, boolean mNeedRefresh) {
		// An empty serial or a destroyed manager sends no request and produces no callback.
		if (mNearbyTrackManager != null && !StringUtils.isEmpty(serialno)) {
			GoloLog.v(tag, "refreshCarPosition111:" + mNearbyTrackManager);
			mNearbyTrackManager.getCarMapGpsPostion(serialno, mNeedRefresh, new HttpResponseEntityCallBack<TrackRealTimeGpsInfo>() {

				@Override
				public void onResponse(int stateCode, int where, int what, String messages, TrackRealTimeGpsInfo entity) {
					// Only state 4 leads to a callback here, so any other server state leaves the
					// GPS listener silent.
					if (stateCode == 4) {
						if (entity != null) {
							GoloLog.v(tag, "refreshCarPosition:" + stateCode + entity.toString());
							// Resetting first stops a point from an earlier response from counting
							// this empty response as a success.
							myCarPoint = null;
							if (!StringUtils.isEmpty(entity.getGpslat()) && !StringUtils.isEmpty(entity.getGpslon())) {
								myCarPoint = new LcLatlng(entity.getGpslat(), entity.getGpslon());
							} else {
								// 服务器无坐标时，此类设备使用本地最新GPS位置
								if (VehicleLogic.getGoloType(serialno) == 5 && Constant.newGPS != null) {
									myCarPoint = new LcLatlng(Constant.newGPS.getLatitude(), Constant.newGPS.getLongitude());
									// The fallback coordinates are written back into the record,
									// so the listener sees the position that was used: a local fix
									// at latitude 22.5 becomes gpslat "22.5".
									entity.setGpslat("" + Constant.newGPS.getLatitude());
									entity.setGpslon("" + Constant.newGPS.getLongitude());
								}
							}

							// A record counts as a success only when a point was found, from the
							// server or from the local fallback.
							if (myCarPoint != null) {
								sendGpsResultToMainThread(4, entity);
							} else {
								sendGpsResultToMainThread(3, null);
							}
						} else {
							sendGpsResultToMainThread(3, null);
						}
					}

				}
			});
		}
	}

	private void sendNearbyResultToMainThread(final int stateCode, final List<TrackModeUserInfo> userInfoList) {
		if (mHandler != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// The listener is read when the task runs, so a listener set after the post
					// but before it runs still receives the result.
					if (mNearbyResultlistener != null) {
						mNearbyResultlistener.onResult(stateCode, userInfoList);
					}
				}
			});
		}
	}

	private void sendGpsResultToMainThread(final int stateCode, final TrackRealTimeGpsInfo gpsInfo) {
		if (mHandler != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mOnGpsResultListener != null) {
						mOnGpsResultListener.onResult(stateCode, gpsInfo);
					}
				}
			});
		}
	}

	/**
	 * 获取附近车辆数据
	 */
	public void getNearbyUsrInfoData(LcLatlng myCarPoint, boolean isNeedRefresh) {
		if (mNearbyTrackManager != null && myCarPoint != null) {
			mNearbyTrackManager.getNearbyUsrInfoData(myCarPoint, "50", isNeedRefresh, new HttpResponseEntityCallBack<ArrayList<TrackModeUserInfo>>() {

				@Override
				public void onResponse(int stateCode, int where, int what, String messages, ArrayList<TrackModeUserInfo> entity) {
					GoloLog.v(tag, "getNearbyUsrInfoData:" + stateCode);
					if (stateCode == 4) {
						// Any state-4 response empties the list, even one whose entity is null and
						// which is reported as state 3.
						if (userinfolist != null) {
							userinfolist.clear();
						}
						if (entity != null) {
							userinfolist.addAll(entity);
							GoloLog.v(tag, "getNearbyUsrInfoData11111:" + userinfolist.size());
							// The listener gets the shared list itself, so the next successful
							// response clears and refills the list it holds.
							sendNearbyResultToMainThread(4, userinfolist);
						} else {
							sendNearbyResultToMainThread(3, null);
						}
					} else {
						sendNearbyResultToMainThread(3, null);
					}
				}
			});
		}
	}

	public void onStart() {
		// The isStop value is the only difference from onStop, since both stop the manager's
		// thread.
		isStop = false;
		if (mNearbyTrackManager != null) {
			mNearbyTrackManager.destoryThread();
		}
	}

	public void onStop() {
		isStop = true;
		if (mNearbyTrackManager != null) {
			mNearbyTrackManager.destoryThread();
		}
	}

	public void onDestory() {
		isStop = true;
		if (mNearbyTrackManager != null) {
			mNearbyTrackManager.destoryThread();
			// The cached instance stays in place, and calling init() again is what creates a new
			// manager.
			mNearbyTrackManager = null;
		}
	}

}
