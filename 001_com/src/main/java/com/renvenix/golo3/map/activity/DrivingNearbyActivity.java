/*
 * Shows other users near a car or near the signed-in user on a map, split into two tabs: tab 0 for
 * entries whose online status is "1" and tab 1 for entries whose status is "0". initView builds
 * the layout and marker helpers, wires the listeners, starts a scanning animation and then fetches
 * data. In the seller app the query is centred on the stored user position; otherwise it goes by
 * the car serial number, and a GPS listener also draws the car and repeats the query around it.
 * Each result goes through dealWithNearbyUserData, which filters it by tab, draws markers and
 * hides the animation. Separately, alarm messages for this car show a banner that a timer hides
 * again through mHandler, and onPause, onResume and onDestroy stop, restart and release the
 * fetching.
 */
package com.renvenix.golo3.map.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.im.message.service.GoloMessageService;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.map.logic.DrivingNearbyLogic;
import com.renvenix.golo3.business.map.logic.TrackAlarmNotifyLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupShareEntity;
import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.interfaces.map.model.TrackModeUserInfo;
import com.renvenix.golo3.interfaces.map.model.TrackRealTimeGpsInfo;
import com.renvenix.golo3.map.fragment.ShowMapMarker;
import com.renvenix.golo3.map.logic.control.GoloMapBaseActivity;
import com.renvenix.golo3.map.logic.mode.GoloMarkerClickListener;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.map.manager.MarkerOption;
import com.renvenix.golo3.message.MessageTool;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.widget.PagerSlidingTabStrip;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 行车附近
 */
public class DrivingNearbyActivity extends GoloMapBaseActivity implements
		View.OnClickListener, GoloMarkerClickListener {
	private static String tag = "DrivingNearbyActivity";
	private DrivingNearbyLogic mDrivingNearbyLogic = null;
	/**
	 * Last known car position, updated from GPS results; the position button recentres the map on
	 * it.
	 */
	private LcLatlng myCarPoint = null;// 车辆位置
	private String carOnLineStatus = null;
	private View markerView = null; // 车辆定位使用到的图标
	private List<TrackModeUserInfo> mUserInfos = null;
	private ImageButton position, big, small;
	private String serialno = "";
	private SharePreferenceUtils SP;
	private ImageView im_scan;
	private RelativeLayout scanView;
	private TextView searchText, traffic;
	/**
	 * Set to true by getNearbyData before any GPS result arrives, so the first GPS result always
	 * triggers a query around the car.
	 */
	private boolean isReadNearbyInterface = false;
	private PagerSlidingTabStrip tabs;
	private LinearLayout lytraffic;
	/**
	 * Kept in step with onMapNotNorth; the position button recentres on the car only while this is
	 * true.
	 */
	private boolean isMapNorth = true;
	/**
	 * One-shot flag: set to true when a fetch starts and cleared after the first car marker moves
	 * the camera, so later GPS updates do not pull the view back.
	 */
	private boolean isMoveToCarPoint = true;
	/**
	 * Becomes true once the user presses a zoom button and is never reset here, so auto-zoom on
	 * results stops for the rest of this activity's life.
	 */
	private boolean hasZoomMap = false;
	/**
	 * Lets the first onResume after onCreate skip its fetch, since initView has already started
	 * one.
	 */
	private boolean isFromCreat = false;
	private RotateAnimation animation;
	private RelativeLayout rynotify;
	private TextView tvnotify;
	private ShowMapMarker mShowMapMarker;
	/**
	 * Tab index from the tab strip: 0 keeps status "1" entries and 1 keeps status "0" entries; it
	 * also picks the boolean flag passed to the nearby query.
	 */
	private int curSelectedTabId = 0;
	/**
	 * Kept index-aligned with mUserInfos: both are cleared and filled together in
	 * dealWithNearbyUserData.
	 */
	private List<LcLatlng> mUserPoints = null;
	private TrackAlarmNotifyLogic mTrackAlarmNotifyLogic;

	/**
	 * Message code that the alarm timer tasks post to mHandler.
	 */
	private static final int NOTIFY_ALARM = 1048576;
	/**
	 * Daemon timer that hides the alarm banner; each new alarm cancels the previous timer before
	 * replacing it.
	 */
	private Timer alarmTimer;

	/**
	 * Created on the main thread, so timer callbacks from the timer's background thread reach the
	 * views only through this handler's looper.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NOTIFY_ALARM:
				GoloLog.v(tag, "alarmHandler");

				// Cancelling here means the periodic schedule fires only once, so the banner is
				// hidden a single time.
				if (alarmTimer != null) {
					alarmTimer.cancel();
				}

				if (!isFinishing()) {
					// 步骤：这里面的事件心跳为60秒，
					showAlarmNotify(false, null);
				}
				break;
			default:
				break;
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private Bundle bundle;

	/**
	 * The order matters: the layout must be attached by addSubContentView before any findViewById,
	 * and the views must exist before initSetListener and initAnimation use them.
	 */
	private void initView() {
		bundle = getIntent().getExtras();
		if (bundle != null) {
			// The test configuration replaces the serial number passed by the caller.
			if (ApplicationConfig.isTest) {
				serialno = ApplicationConfig.testSeriano;
			} else {
				serialno = bundle
						.getString("carSerialno");
			}
			if (serialno != null) {
				GoloLog.v(tag, "DrivingNearbyActivity:" + serialno);
			}

		}
		mUserInfos = new ArrayList<TrackModeUserInfo>();
		mUserPoints = new ArrayList<LcLatlng>();
		// Preferences are scoped to the current user id.
		SP = new SharePreferenceUtils(context, Singlton
				.getInstance(UserInfoManager.class).getUserId());
		mShowMapMarker = ShowMapMarker.getInstance();
		// The seller app and the user app share one layout but get different titles.
		if (ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)) {
			addSubContentView(SP, "DrivingNearbyActivity",
					getString(R.string.nearby_find_customer_title),
					R.layout.map_driving_nearby_layout);
		} else {
			// 用户端
			addSubContentView(SP, "DrivingNearbyActivity",
					getString(R.string.find_nearby_text),
					R.layout.map_driving_nearby_layout);
		}
		// This marker view is handed to ShowMapMarker for drawing car positions.
		markerView = inflater.inflate(R.layout.map_car_posi_marker_layout,
				null);
		if (mDrivingNearbyLogic == null) {
			mDrivingNearbyLogic = new DrivingNearbyLogic(this, mMapManager);
		}
		mShowMapMarker.init(this, mMapManager, markerView, 0);
		mShowMapMarker.enableShowCarSpeed(true);

		// Created before initSetListener, which starts the alarm message listener only when this
		// object is not null.
		mTrackAlarmNotifyLogic = new TrackAlarmNotifyLogic();
		mTrackAlarmNotifyLogic.init(context, mMapManager,
				R.drawable.track_yongdu_icon);

		im_scan = (ImageView) findViewById(R.id.scan_image);
		scanView = (RelativeLayout) findViewById(R.id.scan_bg);
		searchText = (TextView) findViewById(R.id.text_nearby);

		position = (ImageButton) findViewById(R.id.pos);
		big = (ImageButton) findViewById(R.id.big);
		small = (ImageButton) findViewById(R.id.small);
		traffic = (TextView) findViewById(R.id.traffic);
		lytraffic = (LinearLayout) findViewById(R.id.traffic_head);
		traffic.setBackgroundResource(R.drawable.map_traffic_close);
		lytraffic.setVisibility(View.VISIBLE);
		traffic.setVisibility(View.VISIBLE);
		position.setVisibility(View.VISIBLE);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// Tab clicks go to OnTabClickListener, which restarts the fetch for the chosen tab.
		tabs.setViewTitle(R.array.driving_nearby_tab, new OnTabClickListener());

		rynotify = (RelativeLayout) findViewById(R.id.car_group_noti_area);
		tvnotify = (TextView) findViewById(R.id.car_group_noti_text);

		initSetListener();
		initAnimation();

		showAnimation(true);

		// Set after the first fetch is started, so the onResume that follows creation skips a
		// duplicate fetch.
		isFromCreat = true;

		if (ApplicationConfig.SELLER_APP_ID.equals(ApplicationConfig.APP_ID)) {
			getNearbyDataSeller();
		} else {
			getNearbyData();
		}

	}

	/**
	 * Wires the buttons, marker clicks and location callbacks, then restores any recent alarm
	 * before listening for new ones.
	 */
	private void initSetListener() {
		position.setOnClickListener(this);
		big.setOnClickListener(this);
		small.setOnClickListener(this);
		lytraffic.setOnClickListener(this);

		mMapManager.setGoloMarkerClickListener(this);
		setOnLocationListener(new GoloMapBaseActivity.LocationResultCallback() {

			@Override
			public void onMapNotNorth(boolean flag) {
				// The position button icon shows whether the map is rotated away from north.
				if (flag) {
					isMapNorth = false;
					position.setBackgroundResource(R.drawable.map_north);
				} else {
					isMapNorth = true;
					position.setBackgroundResource(R.drawable.map_poin);
				}
			}

			@Override
			public void onLocationResult(boolean status,
					LocationResult mresult) {
				GoloLog.v(tag, "drving LocationResult000:" + mresult);

				// The result is marked with setIsMove(false) before it is drawn, and
				// finishRequestLocation ends the request only after a successful fix.
				if (status && mresult != null) {
					mresult.setIsMove(false);
					if (mMapManager != null) {
						showLocation(mresult);
					}
					GoloLog.v(tag, "LocationResult:" + mresult);
					finishRequestLocation();
				}
			}

			@Override
			public void onMapLoadResult() {
				GoloLog.v(tag, "onMapLoadResult:");
			}
		});

		if (mTrackAlarmNotifyLogic != null) {
			// Shows an alarm received up to 60 seconds before this screen opened, then listens for
			// new ones.
			intshowAlarmNotify();
			mTrackAlarmNotifyLogic.startMessageListener(new TrackAlarmNotifyLogic.AlarmNotifyCallback() {
				@Override
				public void getMessageEntity(CarGroupShareEntity mCarGroupShareEntity) {
					// The yongdu flag "1" adds a marker when info is present and "0" removes it.
					// The banner needs non-empty remind text, a serial number equal to this car's,
					// and a flag other than "0". For example, flag "0" with remind text removes
					// the marker and shows no banner.
					boolean isShow = false;
					if (!isFinishing()) {

						String remindText = mCarGroupShareEntity.getRemind();
						String yongduFlag = mCarGroupShareEntity.getYongduFlag();
						String yongduInfo = mCarGroupShareEntity.getYongduInfo();
						String messSerialNo = mCarGroupShareEntity.getSerialNo();
						if (!StringUtils.isEmpty(yongduFlag)) {
							if (yongduFlag.equals("1")) {
								if (!StringUtils.isEmpty(yongduInfo)) {
									mTrackAlarmNotifyLogic.addShowYongduMarker(yongduInfo);
								}
							} else if (yongduFlag.equals("0")) {
								mTrackAlarmNotifyLogic.removeYongduMarker(yongduInfo);
							}
						}

						if ((!StringUtils.isEmpty(remindText))
								&& (!StringUtils.isEmpty(messSerialNo))
								&& messSerialNo.equals(serialno)
								&& (StringUtils.isEmpty(yongduFlag) || (!yongduFlag.equals("0")))) {
							isShow = true;
							showAlarmNotify(isShow, remindText);

							// After 60000 ms the task posts NOTIFY_ALARM; the handler then hides
							// the banner and cancels the timer, so the 60000 ms period never
							// repeats.
							TimerTask task = new TimerTask() {
								@Override
								public void run() {
									Message message = new Message();
									message.what = NOTIFY_ALARM;
									mHandler.sendMessage(message);
								}
							};

							// Cancelling the earlier timer ensures that only the latest alarm's
							// hide is pending.
							if (alarmTimer != null) {
								alarmTimer.cancel();
							}
							alarmTimer = new Timer(true);
							long delay = 60000;
							long seriTime = 60000;
							alarmTimer.schedule(task, delay, seriTime);
						}
					}
				}
			});
		}
	}

	/**
	 * One full turn around the view's centre every 2000 ms, repeated without end.
	 */
	private void initAnimation() {
		animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(2000);// 设置动画持续时间
		animation.setInterpolator(new LinearInterpolator());// 不停顿
		animation.setRepeatCount(Animation.INFINITE);// 重复次数
		im_scan.startAnimation(animation);
	}

	/**
	 * true shows the scan overlay with text chosen by tab and app; any tab id other than 0 or 1
	 * keeps the old text. false stops the spin and hides the overlay.
	 */
	private void showAnimation(boolean isShow) {
		if (isShow) {
			if (im_scan != null && scanView != null) {
				im_scan.setAnimation(animation);
				if (curSelectedTabId == 0) {

					if (ApplicationConfig.APP_ID
							.equals(ApplicationConfig.SELLER_APP_ID)) {
						searchText.setText(R.string.search_nearby_onroad_golo_customer);
					} else {
						searchText.setText(R.string.search_nearby_onroad_golo_users);
					}

				} else if (curSelectedTabId == 1) {

					if (ApplicationConfig.APP_ID
							.equals(ApplicationConfig.SELLER_APP_ID)) {
						searchText.setText(R.string.search_nearby_onstop_golo_customer);
					} else {
						searchText.setText(R.string.search_nearby_onstop_golo_users);
					}

				}
				scanView.setVisibility(View.VISIBLE);

			}
		} else {
			if (im_scan != null && scanView != null) {
				im_scan.clearAnimation();
				scanView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Seller path: the query is centred on the lat/lon stored in the current UserInfo instead of a
	 * car. If that point is flagged isError, no request is sent.
	 */
	private void getNearbyDataSeller() {
		// 附近司修，作为司修接口数据
		isMoveToCarPoint = true;
		mDrivingNearbyLogic
				.setOnNeaybyResultListener(new DrivingNearbyLogic.OnNearbyResultListener() {
					@Override
					public void onResult(int statusCode,
							List<TrackModeUserInfo> result) {
						GoloLog.v(tag, "getNearbyData:" + statusCode);
						// Only status code 4 leads to drawing results; any other code shows a
						// failure toast and hides the overlay, but only while mMapManager is not
						// null.
						if (statusCode == 4) {
							GoloLog.v(tag, "getNearbyData00000:" + result.size());
							if (result != null) {
								dealWithNearbyUserData(result);
							}
						} else {
							if (mMapManager != null) {
								Toast.makeText(
										DrivingNearbyActivity.this,
										getString(R.string.get_fail),
										Toast.LENGTH_SHORT).show();
								showAnimation(false);
							}
						}
					}
				});

		UserInfo useInfo = Singlton.getInstance(UserInfoManager.class)
				.getUserInfo();
		LcLatlng mLcLatlng = new LcLatlng(useInfo.getLatitude(),
				useInfo.getLongitude());
		if (!mLcLatlng.isError) {
			if (curSelectedTabId == 0) {
				mDrivingNearbyLogic.startGetNeaybyResult(mLcLatlng, true);
			} else {
				mDrivingNearbyLogic.startGetNeaybyResult(mLcLatlng, false);
			}
		}

	}

	/**
	 * User path: nothing happens unless both the logic object and the serial number are present.
	 * It registers a GPS listener for the car and a nearby-result listener, then queries by serial
	 * number with the tab flag.
	 */
	private void getNearbyData() {
		isReadNearbyInterface = true;
		isMoveToCarPoint = true;
		if (mDrivingNearbyLogic != null && !StringUtils.isEmpty(serialno)) {
			mDrivingNearbyLogic.setOnGpsResultListener(serialno,
					new DrivingNearbyLogic.OnGpsResultListener() {
						@Override
						public void onResult(int statusCode,
								TrackRealTimeGpsInfo gpsInfo) {
							if (statusCode == 4) {
								// The car marker is redrawn on every status-4 GPS result, whether
								// or not a nearby query follows.
								showCarMarker(gpsInfo);

								GoloLog.v(tag,
										"getOnGpsResultData:"
												+ gpsInfo.toString() + ":"
												+ isReadNearbyInterface);
								// isReadNearbyInterface makes the first GPS result after
								// getNearbyData start a nearby query around the car, and then every
								// second one: on tab 0 the car's position is polled, so the nearby
								// drivers are looked up again as the car moves.
								if (gpsInfo != null
										&& isReadNearbyInterface == true) {
									if (gpsInfo != null) {
										myCarPoint = new LcLatlng(gpsInfo
												.getGpslat(), gpsInfo
												.getGpslon());
									}

									// Queries around the car always pass false, whatever tab is
									// selected.
									mDrivingNearbyLogic
											.startGetNeaybyResult(myCarPoint,
													false); // 驻车

									isReadNearbyInterface = false;
								} else {
									isReadNearbyInterface = true;
								}
							}
						}
					});
			mDrivingNearbyLogic
					.setOnNeaybyResultListener(new DrivingNearbyLogic.OnNearbyResultListener() {
						@Override
						public void onResult(int statusCode,
								List<TrackModeUserInfo> result) {
							GoloLog.v(tag, "getNearbyData:" + statusCode);
							if (statusCode == 4) {
								GoloLog.v(tag,
										"getNearbyData00000:" + result.size());
								if (result != null) {
									dealWithNearbyUserData(result);
								}
							} else {
								if (mMapManager != null) {
									Toast.makeText(
											DrivingNearbyActivity.this,
											getString(R.string.get_fail),
											Toast.LENGTH_SHORT).show();
									showAnimation(false);
								}
							}
						}
					});
			if (!StringUtils.isEmpty(serialno)) {
				if (curSelectedTabId == 0) {
					mDrivingNearbyLogic.startGetNeaybyResult(serialno, true);
				} else {
					mDrivingNearbyLogic.startGetNeaybyResult(serialno, false);
				}

			}
		}
	}

	/**
	 * The old "trackCarMarker" marker is removed first, so at most one car marker from this method
	 * is on the map. If lat or lon is empty, myCarPoint keeps its previous value.
	 */
	private void showCarMarker(TrackRealTimeGpsInfo gpsInfo) {
		if (gpsInfo != null && mMapManager != null) {
			GoloLog.v(tag, "showCarMarker000000000:");
			mMapManager.removeFlagMarker("trackCarMarker");
			if (!StringUtils.isEmpty(gpsInfo.getGpslat())
					&& !StringUtils.isEmpty(gpsInfo.getGpslon())) {
				myCarPoint = new LcLatlng(gpsInfo.getGpslat(),
						gpsInfo.getGpslon());
				myCarPoint.setDescription("trackCarMarker");
			}
			MarkerOption markerOption = new MarkerOption();
			if (!StringUtils.isEmpty(gpsInfo.getStatus())
					&& gpsInfo.getStatus().equals("1")) {
				markerOption.setMarkerIcon(R.drawable.map_my_car);
			} else {
				markerOption.setMarkerIcon(R.drawable.map_my_car_offline);
			}

			if (!StringUtils.isEmpty(gpsInfo.getDirection())) {
				// The heading is negated before rotating; for example, direction "90" gives a
				// rotation of -90. A non-numeric direction makes Float.valueOf throw
				// NumberFormatException.
				float cardirectionangle = -Float.valueOf(gpsInfo
						.getDirection());
				markerOption.setRotateAngle(cardirectionangle);
			}

			markerOption.setMarkerPoint(myCarPoint);
			markerOption.setNeedcorrect(true);
			markerOption.setAnchorX(0.5f);
			markerOption.setAnchorY(0.6f);
			mMapManager.addMarker(markerOption);

			// Only the first car marker after a fetch starts moves the camera.
			if (isMoveToCarPoint) {
				mMapManager.moveToPoint(true, myCarPoint); // 车辆定位
				isMoveToCarPoint = false;
			}
		}
	}

	/**
	 * Used for tab 1 only. It clears the "userMarker" markers and then adds one marker for each
	 * entry that has a point, using the online icon for status "1".
	 */
	private void showNearbyMarker(List<TrackModeUserInfo> result) {
		if (mMapManager != null) {
			mMapManager.removeFlagMarker("userMarker");
		}

		GoloLog.v(tag, "showNearbyMarker0000000:" + result.size());

		for (int i = 0; i < result.size(); i++) {

			MarkerOption markerOption = new MarkerOption();

			if (!StringUtils.isEmpty(result.get(i).getOnLineStatus())
					&& result.get(i).getOnLineStatus().equals("1")) {
				markerOption.setMarkerIcon(R.drawable.mycar_position_on);
			} else {
				markerOption.setMarkerIcon(R.drawable.mycar_position_off);
			}
			if (result.get(i).getUserPoint() != null) {
				LcLatlng userPoint = result.get(i).getUserPoint();
				userPoint.setDescription("userMarker");
				markerOption.setMarkerPoint(userPoint);
				markerOption.setNeedcorrect(true);
				// The z-index is the list index, so later entries draw above earlier ones.
				markerOption.setzIndex(i);
				markerOption.setAnchorX(0.5f);
				markerOption.setAnchorY(0.6f);
				mMapManager.addMarker(markerOption);
			}
		}

	}

	/**
	 * Rebuilds mUserInfos and mUserPoints from the result, keeping only entries whose status
	 * matches the tab; entries with an empty status are dropped. For example, statuses "1","0",""
	 * on tab 0 keep only the first entry.
	 */
	private void dealWithNearbyUserData(List<TrackModeUserInfo> result) {

		if (result != null && result.size() > 0 && mMapManager != null) {

			if (mUserInfos != null && mUserInfos.size() > 0) {
				mUserInfos.clear();
			}

			if (mUserPoints != null && mUserPoints.size() > 0) {
				mUserPoints.clear();
			}

			for (int i = 0; i < result.size(); i++) {
				if (!StringUtils.isEmpty(result.get(i).getOnLineStatus())) {
					if (curSelectedTabId == 0) { // 行车上
						if (result.get(i).getOnLineStatus().equals("1")) {
							mUserPoints.add(result.get(i).getUserPoint());
							mUserInfos.add(result.get(i));
							GoloLog.v(tag, "dealWithNearbyUserData000000000:");
						}
					} else if (curSelectedTabId == 1) {// 行车停

						if (result.get(i).getOnLineStatus().equals("0")) {
							mUserPoints.add(result.get(i).getUserPoint());
							mUserInfos.add(result.get(i));
							GoloLog.v(tag, "dealWithNearbyUserData11111111111:");
						}

					}
				}
			}

			// Tab 1 draws its own markers and tab 0 uses ShowMapMarker. The list indexes stay
			// aligned with mUserInfos, which onMarkerClick relies on.
			if (mUserPoints.size() > 0) {
				if (curSelectedTabId == 1) {
					showNearbyMarker(mUserInfos);
				} else {
					mShowMapMarker.showMarkerPosi(mUserInfos, "nearby", true); // 行车附近
				}

				showAnimation(false);
				// Auto-zoom to fit the users runs only if the user has not zoomed and the base
				// class reports no map status change.
				if (!hasZoomMap && !isMapStatusChanged()) {
					if (mUserPoints.size() > 0) {
						mMapManager.autoZoom(true, mUserPoints); // 自动缩放
					}
				}
			} else {
				// Data arrived but no entry matches the tab, so a "no car" toast is shown instead
				// of markers.
				if (mMapManager != null) {
					Toast.makeText(DrivingNearbyActivity.this,
							getString(R.string.find_nearby_no_car),
							Toast.LENGTH_SHORT).show();
				}
				showAnimation(false);
			}
			if (mMapManager != null) {
				// Redraws all yongdu markers after each result.
				mTrackAlarmNotifyLogic.iniShowAllYongduMarker();
			}

			GoloLog.v(tag, "dealWithNearbyUserData2222:" + mUserInfos.size());
		} else {
			// A null or empty result shows a failure toast.
			if (mMapManager != null) {
				Toast.makeText(DrivingNearbyActivity.this,
						getString(R.string.get_fail), Toast.LENGTH_SHORT)
						.show();
				showAnimation(false);
			}
		}
	}

	/**
	 * Clears the drawn user markers, the user list and all yongdu markers. mUserPoints is not
	 * cleared here; it is reset on the next result.
	 */
	private void stopShowNearbyUsrInfoData() {
		if (mShowMapMarker != null) {
			mShowMapMarker.stopShowMarkerPosi();
		}

		if (mMapManager != null) {
			mMapManager.removeFlagMarker("userMarker");
		}

		if (mUserInfos != null && mUserInfos.size() > 0) {
			mUserInfos.clear();
		}

		if (mTrackAlarmNotifyLogic != null) {
			mTrackAlarmNotifyLogic.removeAllYongduMarker();
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.pos:
			GoloLog.v(tag, "pos:");
			// Starts a new location fix and, only while the map faces north, recentres on the car
			// as well.
			setLocationEnable(true); // 重新定位
			requestLocation(); // 重新定位
			if (isMapNorth) {
				if (myCarPoint != null) {
					mMapManager.moveToPoint(true, myCarPoint); // 车辆定位
				}
			}
			break;
		case R.id.big:
			GoloLog.v(tag, "big:");
			// Both zoom buttons set hasZoomMap, which disables later auto-zoom.
			hasZoomMap = true;
			setOnZoomInClicked();
			break;
		case R.id.small:
			hasZoomMap = true;
			setOnZoomOutClicked();
			break;
		case R.id.traffic_head: // 实时路况
			// The icon is chosen from the state before setOnTrafficClicked toggles it: if traffic
			// is on now, it shows the closed icon.
			if (isTrafficEnable()) {
				traffic.setBackgroundResource(R.drawable.map_traffic_close);
			} else {
				traffic.setBackgroundResource(R.drawable.map_traffic_open);
			}
			setOnTrafficClicked();
			break;
		default:
			break;
		}
	}

	@Override
	public void onMarkerClick(int position, String title, LcLatlng lca) {
		if (mUserInfos != null && mUserInfos.size() > 0
				&& position < mUserInfos.size()) {
			if (mMapManager != null && lca != null) {
				MessageTool.StartChat(DrivingNearbyActivity.this,
						mUserInfos.get(position).getUserId(),
						mUserInfos.get(position).getUsername(),
						mUserInfos.get(position).getUserRoles(), true, 1);
				GoloLog.v(tag, "onMarkerClick0000:" + title + ":" + position
						+ ":" + mUserInfos.get(position).getUserRoles());
			}
		}
	}

	private class OnTabClickListener implements PagerSlidingTabStrip.OnTabClickable {

		@Override
		public void tabClick(int id) {
			if (mDrivingNearbyLogic != null) {
				mDrivingNearbyLogic.onStop();
			}
			curSelectedTabId = id;

			stopShowNearbyUsrInfoData();
			GoloLog.v(tag, "OnTabClickListener:" + id);
			showAnimation(true);
			if (ApplicationConfig.APP_ID
					.equals(ApplicationConfig.SELLER_APP_ID)) {
				getNearbyDataSeller();
			} else {
				getNearbyData();
			}
		}

	}

	/**
	 * Shows the banner with the given text when isShow is true; otherwise it clears the text and
	 * hides it.
	 */
	private void showAlarmNotify(boolean isShow, String notifyText) {
		if (isShow) {
			if (rynotify != null) {
				rynotify.setVisibility(View.VISIBLE);
				tvnotify.setVisibility(View.VISIBLE);
				tvnotify.setText(notifyText);
			}
		} else {
			if (rynotify != null) {
				tvnotify.setText("");
				rynotify.setVisibility(View.GONE);
				tvnotify.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Reads the last help message time from GoloMessageService. A message from more than 0 and up
	 * to 60000 ms ago, for this serial number, is shown again. For example, one received 15000 ms
	 * earlier is hidden after the remaining 45000 ms.
	 */
	private void intshowAlarmNotify() {
		long mcurTime = System.currentTimeMillis();

		long durTime = mcurTime - GoloMessageService.mNewGetLittleHelpMessageTime;
		if (durTime <= 60000 && durTime > 0) {
			String mNewMessageText = GoloMessageService.mNewGetLittleHelpMessageText;
			String mNewMessageSerialNo = GoloMessageService.mNewGetLittleHelpMessageSerialNo;
			if (!StringUtils.isEmpty(mNewMessageText)
					&& !StringUtils.isEmpty(mNewMessageSerialNo)
					&& mNewMessageSerialNo.equals(serialno)) {
				if (!isFinishing()) {
					showAlarmNotify(true, mNewMessageText);
					TimerTask task = new TimerTask() {
						@Override
						public void run() {
							Message message = new Message();
							message.what = NOTIFY_ALARM;
							mHandler.sendMessage(message);
						}
					};

					alarmTimer = new Timer(true);
					long delay = 60000 - durTime;
					long seriTime = 60000 - durTime;
					alarmTimer.schedule(task, delay, seriTime);
				}
			}
		}
	}

	public void onStop() {
		super.onStop();
	}

	/**
	 * Stops fetching and clears the markers; after onDestroy sets the logic to null, this does
	 * nothing.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (mDrivingNearbyLogic != null) {
			mDrivingNearbyLogic.onStop();
			stopShowNearbyUsrInfoData();
		}
	}

	/**
	 * Refetches with a fresh animation on every resume except the first one after creation.
	 */
	public void onResume() {
		super.onResume();
		if (!isFromCreat) {
			showAnimation(true);
			if (ApplicationConfig.APP_ID
					.equals(ApplicationConfig.SELLER_APP_ID)) {
				getNearbyDataSeller();
			} else {
				getNearbyData();
			}
		} else {
			isFromCreat = false;
		}
	}

	/**
	 * Releases the nearby logic, clears the markers and stops the alarm message listener.
	 */
	public void onDestroy() {
		GoloLog.v(tag, "onDestroy");
		super.onDestroy();

		if (mDrivingNearbyLogic != null) {
			mDrivingNearbyLogic.onDestory();
			mDrivingNearbyLogic = null;
		}

		stopShowNearbyUsrInfoData();

		if (mTrackAlarmNotifyLogic != null) {
			mTrackAlarmNotifyLogic.stopMessageListener();
		}

	}
}
