/*
 * A fragment that drives three dashboard gauges from track status values, and acts on the results
 * of share-target pickers. refreshCarDashBoard scales each reading, animates from the last stored
 * value to the new one and stores it. refreshRealTimeCarDashBoard passes the raw strings on
 * instead. onActivityResult fills the shared Users list, either from chosen ids or from groups the
 * server reports as able to share, and sends a real-time track message for the current trip.
 * Sending is skipped when curTripStartTime is empty. The invite path for request 200 depends on
 * mRealTimeTrackLogic having been created earlier, for example by the 204 path.
 */
package com.renvenix.golo3.map.fragment;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.Toast;
import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.business.im.message.task.SendMessageTask;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.map.logic.RealTimeTrackLogic;
import com.renvenix.golo3.business.map.logic.TrackLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.GroupDao;
import com.renvenix.golo3.interfaces.im.friends.model.MobileEntity;
import com.renvenix.golo3.interfaces.map.model.TrackGroupUserShareCarInfo;
import com.renvenix.golo3.interfaces.map.model.TrackStatusInfo;
import com.renvenix.golo3.map.activity.ShareTrackActivity;
import com.renvenix.golo3.map.logic.control.GoloMapBaseFragment;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.utils.GoloIntentManager;
import com.renvenix.golo3.view.BottomMenu;
import com.renvenix.oversea.golo3.R;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import message.business.MessageParameters;
import message.task.SendTask;
import message.tools.LogUtilMsg;

public class DrivingFragment extends GoloMapBaseFragment implements
		View.OnClickListener, BottomMenu.CallBackListener {

	private static Boolean isShowLog = false;
	private static Boolean isTest = ApplicationConfig.isTest;
	private static String tag = "DrivingFragment";
	private Context context;
	/**
	 * Recipient ids for the next track message; each picker result clears it before refilling it.
	 */
	private List<String> Users = new ArrayList<String>();
	private String groupName;
	SendTask.Callback callback;
	private AnimationSet aniset;
	private RealTimeTrackLogic mRealTimeTrackLogic = null;
	private SharePreferenceUtils SP;
	private String serialno;
	/**
	 * mCurrentTripId, curTripStartTime and serialno are read by both share paths; curTripStartTime
	 * is parsed with the pattern "yyyy-MM-dd HH:mm:ss".
	 */
	private String mCurrentTripId = "";
	private String curTripStartTime = "";
	/**
	 * Trip start converted to seconds and held as a string, recomputed before each send.
	 */
	private String tripStartTime = "";
	/**
	 * Set whenever a picker returns RESULT_OK.
	 */
	private boolean isFromActResult = false;
	MessageParameters.Type chattype;
	/**
	 * Last scaled gauge values, so the next animation starts where the previous one ended; they
	 * start at 0, so the first reading animates up from zero.
	 */
	private float lastwatertempradian = 0f;
	private float lastcarspeedradian = 0f;
	private float lastrotatespeedradian = 0f;

	private void refreshCarDashBoard(TrackStatusInfo trackStatusInfo)
			throws ParseException {

		String mwatertemperature = trackStatusInfo.getMonwatertemp();

		if (isShowLog) {
			Log.v("refreshCarDashBoard", "refreshCarDashBoard0000"
					+ mwatertemperature);
		}
		aniset = new AnimationSet(true);
		if (mwatertemperature != null) {// 水温
			// A non-numeric string makes Float.parseFloat throw NumberFormatException, which is
			// unchecked and leaves this method despite the ParseException declaration.
			float currentwatertemp = Float.parseFloat(mwatertemperature);

			// Negative readings are clamped so the gauge never animates below its start.
			if (currentwatertemp <= 0f) {
				currentwatertemp = 0f;
			}

			// Worked example: "56" gives 56 / 0.56 = 100.
			float fwatertemperature = currentwatertemp / 0.56f;

			// An unchanged value starts no animation, but the stored value is still updated.
			if (lastwatertempradian != fwatertemperature) {
				startEngineTempAnimation(lastwatertempradian,
						fwatertemperature);
			}
			lastwatertempradian = fwatertemperature;
		}

		String mcarspeed = trackStatusInfo.getMoncarspeed();

		if (mcarspeed != null) {// 车速

			float curcarspeed = Float.parseFloat(mcarspeed);

			if (curcarspeed <= 0f) {
				curcarspeed = 0f;
			}
			// Worked example: "100" gives about 119.5.
			float fcarspeed = curcarspeed / 0.8365019f;

			if (lastcarspeedradian != fcarspeed) {
				startEngineMileageAnimation(lastcarspeedradian, fcarspeed);
			}
			lastcarspeedradian = fcarspeed;
		}

		String mrotatespeed = trackStatusInfo.getMonenginespeed();

		if (mrotatespeed != null) {// 转速

			float currentwaterspeed = Float.parseFloat(mrotatespeed);

			if (currentwaterspeed <= 0f) {
				currentwaterspeed = 0f;
			}

			// Worked example: "2800" gives 2800 / 28 = 100.
			float frotatespeed = currentwaterspeed / 28f;

			if (lastrotatespeedradian != frotatespeed) {
				startEngineSpeedAnimation(lastrotatespeedradian, frotatespeed);
			}
			lastrotatespeedradian = frotatespeed;
		}

		showMonPanelOneData(trackStatusInfo);

	}

	/**
	 * Unlike refreshCarDashBoard, this path does no scaling and keeps no last value. Each reading
	 * that CommonUtils.isEmpty reports as empty becomes "0", so its gauge is driven to zero
	 * instead of keeping its old position.
	 */
	private void refreshRealTimeCarDashBoard(TrackStatusInfo trackStatusInfo) {
		String mwatertemperature = trackStatusInfo.getMonwatertemp();
		if (isShowLog) {
			Log.v("refreshCarDashBoard", "refreshCarDashBoard0000"
					+ mwatertemperature);
		}
		if (CommonUtils.isEmpty(mwatertemperature)) {
			mwatertemperature = "0";
		}
		startRealTimeEngineTempAnimation(mwatertemperature);
		String mcarspeed = trackStatusInfo.getMoncarspeed();
		if (CommonUtils.isEmpty(mcarspeed)) {
			mcarspeed = "0";
		}
		startRealTimeEngineMileageAnimation(mcarspeed);
		String mrotatespeed = trackStatusInfo.getMonenginespeed();
		if (CommonUtils.isEmpty(mrotatespeed)) {
			mrotatespeed = "0";
		}
		startRealTimeEngineSpeedAnimation(mrotatespeed);

		showMonPanelOneData(trackStatusInfo);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		GoloLog.v(tag, "onActivityResult:" + resultCode + ":" + requestCode);
		// Refreshed here because the toasts in the asynchronous group callback below use this
		// context.
		context = getActivity();
		if (resultCode == Activity.RESULT_OK)
		{
			isFromActResult = true;
			switch (requestCode) {

			case 201://单人转发
				if (Users != null) {
					Users.clear();
				}
				String ids_lane = data.getStringExtra("ids");
				LogUtilMsg.e("ids_lane", ids_lane);
				String name = data.getStringExtra("names");
				groupName = name;
				// Ids arrive as one comma-separated string.
				String[] id_lane = ids_lane.split(",");
				for (int i = 0; i < id_lane.length; i++) {
					// Removing before adding keeps each id once and moves a repeat to the end:
					// "a,b,a" gives [b, a].
					if (Users.contains(id_lane[i])) {
						Users.remove(id_lane[i]);
					}
					Users.add(id_lane[i]);
				}
				// More than one distinct id hands the raw id string to createGroup; exactly one id
				// is sent a message directly.
				if (Users.size() > 1) {
					createGroup(ids_lane);

				} else {
					// Single chat is the default; an extra sharetype of "0" keeps it, and any
					// other value switches to group chat with groupCallback.
					chattype = MessageParameters.Type.single;
					callback = singleCallback;
					if(data.hasExtra("sharetype")){
						String sharetype=data.getStringExtra("sharetype");
						if("0".equals(sharetype)){
							chattype = MessageParameters.Type.single;
							callback = singleCallback;
						}else{
							chattype = MessageParameters.Type.group;
							callback = groupCallback;
						}
					}

					String nickname = "";
					SendMessageTask sendMessageTask = new SendMessageTask();

					// With no trip start time nothing is sent.
					if (!StringUtils.isEmpty(curTripStartTime)) {

						tripStartTime = ""
								+ DateUtil.getSecondByTimeStr(
										curTripStartTime, "yyyy-MM-dd HH:mm:ss");

						try {
							if (isTest) {
								sendMessageTask.sendLanetrackMessage(
										Users,
										nickname
												+ getString(R.string.share_webo_realtime),
										serialno, mCurrentTripId,
										tripStartTime, chattype, "1", callback);
							} else {
								sendMessageTask.sendLanetrackMessage(
										Users,
										nickname
												+ getString(R.string.share_webo_realtime),
										serialno, mCurrentTripId,
										tripStartTime, chattype, "1", callback);
							}

							if (isShowLog) {
								GoloLog.v(tag, "REQUEST_CODE_FORWARD");
							}

						} catch (Exception e) {
							e.printStackTrace();
							// Any send failure posts message 203 to mHandler.
							mHandler.sendEmptyMessage(203);
						}
					}
				}

				break;

			// 多人转发

			case 204:
				// Unchecked cast of the serializable extra; a null or empty list does nothing.
				List<String> groupIds = (List<String>) data
						.getSerializableExtra("shareIds");

				if (groupIds != null && groupIds.size() > 0) {

					if (Users != null) {
						Users.clear();
					}

					if (!StringUtils.isEmpty(curTripStartTime)) {
						// Created lazily with SP; it is kept afterwards, which is what lets
						// request 200 below use it.
						if (mRealTimeTrackLogic == null) {
							mRealTimeTrackLogic = new RealTimeTrackLogic(
									getActivity(), SP);
						}

						tripStartTime = ""
								+ DateUtil.getSecondByTimeStr(
										curTripStartTime, "yyyy-MM-dd HH:mm:ss");
						GoloLog.v(tag,
								"REQUEST_CODE_FORWARD8888:"
										+ getGroupIdsString(groupIds) + ":"
										+ mCurrentTripId + ":" + tripStartTime
										+ ":" + serialno);
						// The server check runs asynchronously, so everything below runs later in
						// the listener.
						mRealTimeTrackLogic
								.getCurUserIsCarGroupShareTrack(
										getGroupIdsString(groupIds),
										serialno,
										new TrackLogic.onCarGroupUserIsShareTrackListener() {
											@Override
											public void getCarGroupShareTrackResult(
													int stateCode,
													int cmdCode, int code,
													String msg,
													ArrayList<TrackGroupUserShareCarInfo> result) {
												UserInfoManager instance = Singlton
														.getInstance(UserInfoManager.class);
												SendMessageTask sendMessageTask = new SendMessageTask();
												String cargroupnickname = "";

												try {
													// Only stateCode 4 continues; any other code, or an
													// exception, posts 203.
													if (stateCode == 4) {

														List<String> groupList = new ArrayList<String>();
														List<String> groupCanShareList = new ArrayList<String>();

														if (result != null
																&& result
																		.size() > 0) {

															for (int i = 0; i < result
																	.size(); i++) {
																GoloLog.v(
																		tag,
																		"REQUEST_CODE_FORWARDlooooo:"
																				+ result.get(
																						i)
																						.getIsShare());
																// Groups with isShare "0" are looked up in the local
																// group table by id, and their names are collected
																// for a warning. Every other group id is collected
																// as shareable.
																if (result
																		.get(i)
																		.getIsShare()
																		.equals("0")) {
																	GroupDao groupDao = DaoMaster
																			.getInstance()
																			.getSession()
																			.getGroupDao();
																	GroupEntity queryGroup = groupDao
																			.queryGroup(result
																					.get(i)
																					.getGroupId());
																	groupList.add(queryGroup
																			.getGroup_name());
																} else {
																	groupCanShareList
																			.add(result
																					.get(i)
																					.getGroupId());
																}
															}

															GoloLog.v(
																	tag,
																	"REQUEST_CODE_FORWARDhhhh:"
																			+ groupList
																					.size()
																			+ ":"
																			+ groupCanShareList
																					.size());

															if (groupList
																	.size() > 0) {

																String canNotShareGroup = getGroupIdsString(groupList);

																GoloLog.v(
																		tag,
																		"REQUEST_CODE_FORWARDjjjj:"
																				+ canNotShareGroup);
																// The joined group-name string fills both
																// placeholders of the format string.
																String showtext = String
																		.format(getString(R.string.car_group_user_has_share_track),
																				canNotShareGroup,
																				canNotShareGroup);

																Toast.makeText(
																		context,
																		showtext,
																		0)
																		.show();
															}

															if (groupCanShareList
																	.size() > 0) {

																// Users was cleared before the request, so it now
																// holds only the shareable group ids.
																Users.addAll(groupCanShareList);

																tripStartTime = ""
																		+ DateUtil
																				.getSecondByTimeStr(
																						curTripStartTime,
																						"yyyy-MM-dd HH:mm:ss");

																GoloLog.v(
																		tag,
																		"REQUEST_CODE_FORWARDlllll:"
																				+ Users.toString());

																// Sent as a group message with the callback field as
																// it was last set, for example by the 201 path.
																sendMessageTask
																		.sendLanetrackMessage(
																				Users,
																				cargroupnickname
																						+ getString(R.string.share_webo_realtime),
																				serialno,
																				mCurrentTripId,
																				tripStartTime,
																				MessageParameters.Type.group,
																				"1",
																				callback);

																// Opens the share screen with the first shareable
																// group as its room.
																Intent intent = new Intent(
																		getActivity(),
																		ShareTrackActivity.class);
																intent.putExtra(
																		"jumpType",
																		"0");
																intent.putExtra(
																		"roomId",
																		groupCanShareList
																				.get(0));
																intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
																		| Intent.FLAG_ACTIVITY_SINGLE_TOP);
																intent.putExtra(
																		"shareTrackTypeID",
																		0);

																intent.putExtra(
																		"sharestatus",
																		"1");

																intent.putExtra(
																		"chattype",
																		1);
																startActivity(intent);

																// Message 202 carrying Users is posted only when no
																// selected group was refused.
																if (groupList
																		.size() == 0) {
																	mHandler.sendMessage(mHandler
																			.obtainMessage(
																					202,
																					Users));
																}

																// Track logic is torn down after sharing; it is not
																// nulled, so request 200 can still call it.
																if (mRealTimeTrackLogic != null) {
																	mRealTimeTrackLogic
																			.destoryMyCarTrack();
																}
															}

														} else {
															// An empty or null result list shows the generic
															// failure toast.
															Toast.makeText(
																	context,
																	context.getResources()
																			.getString(
																					R.string.toast_failed),
																	0).show();
														}

													} else {
														mHandler.sendEmptyMessage(203);
													}
												} catch (Exception e) {
													e.printStackTrace();
													mHandler.sendEmptyMessage(203);
												}
											}

										});

					}
				}
				break;
			default:
				break;
			}
		}

		// Runs for request 200 whatever the result code was, and only when track logic exists; a
		// null data intent skips it.
		if (requestCode == 200
				&& mRealTimeTrackLogic != null) {
			String url = mRealTimeTrackLogic.getShareTrackUrl();
			if (data != null) {
				List<MobileEntity> inviteList = (List<MobileEntity>) data
						.getSerializableExtra("FRIENDS_MOBILE_INVITE_RESULT");
				// The share text is car_track_share followed by the URL, wrapped in
				// business_share_info, and is passed with the invite list.
				GoloIntentManager.startPhoneMessege(
						getActivity(),
						inviteList,
						getString(R.string.business_share_info,
								getString(R.string.car_track_share) + url));
			}

		}

	}

}
