package com.renvenix.golo3.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.pull.NewDataLogic;
import com.renvenix.golo3.business.push.ReportPushMsg;
import com.renvenix.golo3.car.connector.activity.ConnectorActivateActivity;
import com.renvenix.golo3.car.maintenance.activity.PublishSerActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleConfigInfoModifyActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleInspectionActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleSettingActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.diag.DiagnoseProcessManager;
import com.renvenix.golo3.diag.SuggestedDialog;
import com.renvenix.golo3.interfaces.car.archives.interfaces.CarArchivesInterface;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.archives.model.ExaminationInfo;
import com.renvenix.golo3.interfaces.car.diag.interfaces.DiagInterface;
import com.renvenix.golo3.map.activity.OnekeyEmergency;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.MessageEventCodeManager;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.o2o.activity.BusiCarWashActivity;
import com.renvenix.golo3.o2o.activity.BusiMaintMainActivity;
import com.renvenix.golo3.o2o.activity.BusinessActivity;
import com.renvenix.golo3.report.activity.MyReportActivity;
import com.renvenix.golo3.shop.activity.ShopNearbyActivity;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.ConnectorTool;
import com.renvenix.golo3.utils.GoloIntentManager;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.AdvertGallery;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import message.business.MessageParameters;
import message.business.UnReadMsg;
import message.model.ChatRoom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎页面fragment
 */
@SuppressLint("NewApi")
public class CarMainFragment extends Fragment implements PropertyListener {

	private Activity activity;

	private int dp_10;


	/** 广告画廊 */
	private AdvertGallery image_wall_gallery;
	private LinearLayout contentLayout,
			gallery_point_linear;
	private LinkedHashMap<Integer, Object> linkedMap;
	private ArrayList<Integer> itemIds;
	/**
	 * 首页推荐群组
	 */
	private List<Integer> titles;
	private LayoutInflater inflater;
	/** 菜单布局 */
	private LinearLayout baseLinearLayout;
	private TextView txt_ad_title;
	/** 加载失败显示的内容 */
	private View loadfailText;
	/** 进度条 */
	private ProgressBar public_progressbar;
	private ImageView car_state;
	/** 车辆 连接信息 */
	private TextView c_name_txt, detection_state_txt,
			detection_state_score_txt, detection_score_txt, car_state_txt;
	/** 进入图片后的回调记录 */
	private int position;
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * 首页头部广告 链接数组
	 */
	private JSONArray advertArray;
	/** 适配器 */
	private AdvertGalleryAdapter adapter;
	private FinalBitmap finalBitmap;
	private static final String POWER_TAG = "lock_screen";
	/** 系统资源 */
	private Resources resources;
	private IndexManager indexManager;
	// 用户信息管理层
	private UserInfoManager userInfoManager;
	// 车辆业务类
	private CarCord currCar;
	private NewDataLogic newDataLogic;
	private ReportPushMsg reportPushMsg;

	// 未读取的消息
	private UnReadMsg unReadMsg;
	// 诊断逻辑处理
	private DiagInterface diagInterface;

	/**
	 * 欢迎页所有状态
	 */
	private static final int
	// 车辆检测（专家诊断）
	vehicle_detection = 0x111111,
			// 一键求助
			a_key_for_help = 0x111112,
			// 我要保养
			i_want_to_care = 0x111113,
			// 我要洗车
			i_want_to_wash = 0x111114,
			// 专家诊断
			expert_diagnosis = 0x111115,
			// 商家预约
			business_reservation = 0x111116,
			// 车辆咨询
			vehicle_consulting = 0x111117,
			// 商城
			golo_shopping = 0x111118,
			// 收音机
			golo_radio = 0x111119;

	// 哪几个模块需要显示角标
	private boolean consultingShowMsg, detectionShowMsg;

	/**
	 * Each entry pairs by index with itemIds, which supplies the cell id.
	 */
	private String[] idNames = {
			// 专家诊断
			"expert_diagnosis",
			// 商家预约
			"business_reservation",
			"sunshine_maintenance" };
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.rlMyCar:
					if (!Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
						Intent login = new Intent(getActivity(),
								LoginActivity.class);
						startActivity(login);
						return;
					}
					if (DiagnoseProcessManager.hasCar(getActivity())) {
						// Only an incomplete car whose belong is "0" goes to info editing with
						// both flags set. Every other car opens car settings.
						if (VehicleLogic.isCarIncompleteInfo(currCar) && !CommonUtils.isEmpty(currCar.getBelong()) && "0".equals(currCar.getBelong())) {
							Intent intent = new Intent(getActivity(), VehicleConfigInfoModifyActivity.class);
							intent.putExtra("isIncomplete", true);
							intent.putExtra("goSetting", true);
							startActivity(intent);
						} else {
							Intent carSetting = new Intent(getActivity(), VehicleSettingActivity.class);
							getActivity().startActivity(carSetting);
						}
					}
					break;
				case R.id.car_content_detection_button:
					if (ApplicationConfig.isEXPERIENCE()) {
						startActivity(new Intent(activity,
								VehicleInspectionActivity.class).putExtra("type", 1)
								);
						break;
					}
					if (CommonUtils.isEmpty(Singlton.getInstance(
							UserInfoManager.class).getUserId())) {
						startActivity(new Intent(activity, LoginActivity.class));
					} else {
						String detection_state = detection_state_txt.getText().toString();
						// The decision reads the shown state text. When that text is the
						// no_activate string, which HideExaminationInfo sets, or when there is no
						// car, the activation screen opens.
						if (detection_state.equals(getActivity().getResources().getString(R.string.no_activate)) || !DiagnoseProcessManager.hasCar(getActivity())) {
							startActivity(new Intent(getActivity(),
									ConnectorActivateActivity.class));
						} else {
							startActivity(new Intent(activity,
									VehicleInspectionActivity.class).putExtra("type", 1)
									);
						}
					}
					break;
				case R.id.rlConsult:
					startActivity(new Intent(getActivity(), PublishSerActivity.class));
					break;
				case R.id.rlInspection:
					if (Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
						goToInspectionDetection();
					} else {
						Intent login = new Intent(getActivity(),
								LoginActivity.class);
						startActivity(login);
					}
					break;
				case R.id.rlBusinessReservation:
					goToBusinessReservation();
					break;
				case R.id.rlReport:
					if (!checkPermission()) {
						return;
					}
					Intent intent = new Intent(getActivity(), MyReportActivity.class);
					getActivity().startActivity(intent);
					break;

				case R.id.rlRemoteDiag:
					if (!Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
						Intent login = new Intent(getActivity(),
								LoginActivity.class);
						startActivity(login);
						return;
					}
					if (DiagnoseProcessManager.hasCar(getActivity())) {
						// The checks run in order: login, car, belong, serial, then pub_id. A
						// belong of "1" is refused with a toast. Without a pub_id the nearby shop
						// list opens; with one, inspection type 2 opens.
						if (currCar != null && !CommonUtils.isEmpty(currCar.getBelong()) && "1".equals(currCar.getBelong())) {
							Toast.makeText(getActivity(), getString(R.string.you_no_jurisdiction), Toast.LENGTH_LONG).show();
							return;
						}
						if (currCar == null || CommonUtils.isEmpty(currCar.getSerial_no())) {
							Intent activate = new Intent(getActivity(),
									ConnectorActivateActivity.class);
							startActivity(activate);
							return;
						}
						if (CommonUtils.isEmpty(currCar.getPub_id())) {
							Intent shopIntent = new Intent(getActivity(), ShopNearbyActivity.class);
							shopIntent.putExtra("mine_car_id", currCar.getMine_car_id());
							shopIntent.putExtra("searila_no", currCar.getSerial_no());
							shopIntent.putExtra("come_from", "CarMainFragment");
							startActivity(shopIntent);
						} else {
							startActivity(new Intent(activity, VehicleInspectionActivity.class).putExtra("type", 2));
						}
					}
					break;
				default:
					break;
			}
		}
	};// ----------OnClickListener End---------

	private LinearLayout.LayoutParams margin;
	private int dp5;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// resources is set here because onCreateView reads dimensions before any view exists.
		resources = activity.getResources();
		finalBitmap = GoloApplication.getFinalBitmap();
		indexManager = new IndexManager(activity);
		// These are the codes handled in onMessageReceive for IndexManager: 1 for weather, 2 for
		// the advert list, 8 for ranking data.
		indexManager.addListener(this, new int[]{1, 2, 8});
		registerListener();
	}

	// 添加监听
	private void registerListener() {
		userInfoManager = Singlton.getInstance(UserInfoManager.class);
		userInfoManager.addListener(this, new int[]{2, 3});
		reportPushMsg = Singlton.getInstance(ReportPushMsg.class);
		reportPushMsg.addListener(this, 1);
		unReadMsg = Singlton.getInstance(UnReadMsg.class);
		unReadMsg.addListener(this, 152);
		newDataLogic = Singlton.getInstance(NewDataLogic.class);
		newDataLogic.addListener(this, 1);
		Singlton.getInstance(MessageEventCodeManager.class).addListener(this,
				new int[]{131075});

		diagInterface = new DiagInterface(getActivity());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.index_head_layout, container,
				false);

		// dp_10 is set before initView because resetViews pads the labels with it.
		dp_10 = (int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_10);
		this.inflater = inflater;
		margin = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dp5 = (int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_5);
		margin.setMargins(dp5, 0, 0, 0);
		linkedMap = new LinkedHashMap<Integer, Object>();
		// Ids must be added before initView, which builds the cells from them through resetViews.
		itemIds = new ArrayList<Integer>();
		itemIds.add(expert_diagnosis);
		itemIds.add(business_reservation);
		itemIds.add(vehicle_consulting);
		titles = new ArrayList<Integer>();
		titles.add(R.string.recommendcargroup);
		initView(view);
		// 初始化数据
		loadData();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.renvenix.golo3.receiver.uploaded_report_success");
		// This registration is paired with unregisterReceiver in onDestroy.
		getActivity().registerReceiver(updateExaminationInfoReceiver, filter);

		return view;
	}

	// 注册监听
	@Override
	public void onStart() {
		super.onStart();
		userInfoManager = Singlton.getInstance(UserInfoManager.class);
		// Re-adds the user listener when either code reports no listener, so both codes are
		// covered again before the fragment is visible.
		if (!userInfoManager.hasListener(2) || !userInfoManager.hasListener(3)) {
			userInfoManager.addListener(this, new int[]{2, 3});
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (isContentAdvanced()) {
			switchToAdvancedContent();
		} else {
			switchToGeneralContent();
		}

		// Any wake lock taken by this fragment is dropped whenever it resumes.
		releaseScreenLock();
		getLastExaminationInfo();

	}

	// 停止定位
	@Override
	public void onPause() {
		super.onPause();
		if (indexManager != null) {
			// Stops the location request while the fragment is not in the foreground.
			indexManager.finishRequestLocation();
		}
	}

	/**
	 * 显示底部消息提醒
	 */
	private void showBottomMessageTip() {
		// The bottom tip is on whenever either module has a badge.
		if (consultingShowMsg || detectionShowMsg) {
			unReadMsg.fireEvent(255, new Object[] { 0, true });
		} else {
			unReadMsg.fireEvent(255, new Object[] { 0, false });
		}
	}

	/**
	 * 刷新未读消息view，更新可见性
	 *
	 * @param id元素id
	 * @param count数量
	 * @param alert是否显示红点
	 * @return 是否该显示未读消息角标
	 */
	private boolean refreshView(int id, int count, boolean alert) {
		boolean showMsg = false;
		TextView msgCent = getUnReadMsgCount(id);
		View msgAlert = getUnReadMsgAlert(id);
		// Counts above 99 show "99+". A zero count falls back to the red dot when alert is set.
		// The method returns whether either badge is showing.
		if (count > 0) {
			if (msgCent != null) {
				msgCent.setVisibility(View.VISIBLE);
				msgCent.setText(count > 99 ? "99+" : String.valueOf(count));
			}

			showMsg = true;
		} else {
			if (alert) {
				if (msgAlert != null) {
					msgAlert.setVisibility(View.VISIBLE);
				}
				showMsg = true;
			} else {
				if (msgCent != null) {
					msgCent.setVisibility(View.GONE);
				}
				if (msgAlert != null) {
					msgAlert.setVisibility(View.GONE);
				}
			}
		}

		return showMsg;
	}

	/** 屏幕常亮 */
	private PowerManager powerManager = null;
	/** 保持唤醒，的锁 */
	private PowerManager.WakeLock wakeLock = null;
	/** 是否在屏幕 常亮 */
	private volatile boolean isLocked = false;

	/** 屏幕锁定 */
	private void forbidLockScreen() {
		// isLocked limits this to one held wake lock. ON_AFTER_RELEASE keeps the screen on a
		// little longer after release.
		if (!isLocked) {
			if (powerManager == null) {
				powerManager = (PowerManager) ApplicationConfig.context
						.getSystemService(Context.POWER_SERVICE);
			}
			wakeLock = powerManager.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK
							| PowerManager.ON_AFTER_RELEASE, POWER_TAG);
			wakeLock.acquire();
			isLocked = true;
		}
	}

	/** 释放锁屏 */
	private void releaseScreenLock() {
		// Releases the lock only when it is actually held, so calling this from every onResume is
		// harmless.
		if (wakeLock != null && wakeLock.isHeld() && isLocked) {
			wakeLock.release();
			isLocked = false;
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView(View view) {
		// 头部
		txt_ad_title = (TextView) view.findViewById(R.id.txt_ad_title);
		image_wall_gallery = (AdvertGallery) view.findViewById(R.id.image_wall_gallery);
		gallery_point_linear = (LinearLayout) view.findViewById(R.id.gallery_point_linear);
		public_progressbar = (ProgressBar) view.findViewById(R.id.public_progressbar);
		loadfailText = view.findViewById(R.id.load_fail_text);
		// 加载失败，点击重试
		loadfailText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadfailText.setVisibility(View.GONE);
				public_progressbar.setVisibility(View.VISIBLE);
				// 从网络获取首页广告
				Map<String, String> params = new HashMap<String, String>();
				// The retry uses the same area_id as loadData.
				params.put("area_id", "0");
				indexManager.loadAdvert(params, true);
			}
		});
		image_wall_gallery
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
					                        int index, long id) {
						// 点击广告
						if (advertArray == null || advertArray.length() == 0) {
							return;
						}
						try {
							JSONObject jsonObject = advertArray
									.getJSONObject(index % advertArray.length());
							if (jsonObject != null) {
								WebViewEntity entity = new WebViewEntity();
								entity.setUrl(jsonObject.getString("adv_url"));
								entity.setTitle(jsonObject.getString("title"));
								GoloIntentManager.startWebView(activity, entity);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		mAdvancedStub = (ViewStub) view.findViewById(R.id.car_content_advanced_stub);
		mGeneralStub = (ViewStub) view.findViewById(R.id.car_content_general_stub);
		if (isContentAdvanced()) {
			initAdvancedContentView();
		} else {
			initGeneralContentView();
		}
	}

	private void initGeneralContentView() {
		mGeneralView = mGeneralStub.inflate();
		mGeneralLocationTextView = (TextView) mGeneralView.findViewById(R.id.car_content_location);
		mGeneralConditionTextView = (TextView) mGeneralView.findViewById(R.id.car_content_condition);
		ViewGroup mCarViewGroup = (ViewGroup) mGeneralView.findViewById(R.id.rlMyCar);
		ViewGroup mBusinessViewGroup = (ViewGroup) mGeneralView.findViewById(R.id.rlBusinessReservation);
		ViewGroup mDiagnosisViewGroup = (ViewGroup) mGeneralView.findViewById(R.id.rlRemoteDiag);
		ViewGroup mConsultViewGroup = (ViewGroup) mGeneralView.findViewById(R.id.rlConsult);
		ViewGroup mExaminationViewGroup = (ViewGroup) mGeneralView.findViewById(R.id.rlInspection);
		ViewGroup mReportViewGroup = (ViewGroup) mGeneralView.findViewById(R.id.rlReport);
		mConsultAlertView = mGeneralView.findViewById(R.id.newConsultMsg);
		mConsultCountTextView = (TextView) mGeneralView.findViewById(R.id.txtNewConsultMsgCount);
		mGeneralDetectionCountTextView = (TextView) mGeneralView.findViewById(R.id.car_general_content_detection_message_text);
		mCarViewGroup.setOnClickListener(mOnClickListener);
		mBusinessViewGroup.setOnClickListener(mOnClickListener);
		mDiagnosisViewGroup.setOnClickListener(mOnClickListener);
		mConsultViewGroup.setOnClickListener(mOnClickListener);
		mExaminationViewGroup.setOnClickListener(mOnClickListener);
		mReportViewGroup.setOnClickListener(mOnClickListener);
	}

	private void initAdvancedContentView() {
		mAdvancedView = mAdvancedStub.inflate();
		c_name_txt = (TextView) mAdvancedView.findViewById(R.id.c_name_txt);
		car_state_txt = (TextView) mAdvancedView.findViewById(R.id.car_state_txt);
		detection_state_txt = (TextView) mAdvancedView.findViewById(R.id.detection_state_txt);
		detection_state_score_txt = (TextView) mAdvancedView.findViewById(R.id.detection_state_score_txt);
		detection_score_txt = (TextView) mAdvancedView.findViewById(R.id.detection_score_txt);
		Button detectionButton = (Button) mAdvancedView.findViewById(R.id.car_content_detection_button);
		mAdvancedDetectionCountTextView = (TextView) mAdvancedView.findViewById(R.id.car_advanced_content_detection_message_text);
		car_state = (ImageView) mAdvancedView.findViewById(R.id.car_state);
		baseLinearLayout = (LinearLayout) mAdvancedView.findViewById(R.id.car_item_layout);
		resetViews();
		contentLayout = (LinearLayout) mAdvancedView.findViewById(R.id.content_layout);
		detectionButton.setOnClickListener(mOnClickListener);
	}

	private void setWeatherData(JSONObject weatherJson) {
		// Weather is cached even while detached. The text is only updated once the fragment is
		// added.
		weatherJsonObject = weatherJson;
		if (isAdded()) {
			// 天气
			if (weatherJson != null) {
				try {
					mLocation = weatherJson.getString("c_name");
					ApplicationConfig.setCurrentCity(mLocation);
					if (isContentAdvanced()) {
						c_name_txt.setTag(null);
						c_name_txt.setText(mLocation);
						c_name_txt.setTextColor(getActivity().getResources().getColor(R.color.black));
					} else {
						mGeneralLocationTextView.setText(mLocation);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void resetViews() {
		if (baseLinearLayout != null && baseLinearLayout.getChildCount() > 0) {
			// Clears the row before rebuilding so repeated calls do not append a second set of
			// cells.
			baseLinearLayout.removeAllViews();
		}
		int size = idNames.length;
		int dp_8 = (int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_8);
		int dp_5 = (int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_5);
		// Each cell takes its id from itemIds at the same index. itemIds must therefore be filled
		// and hold at least idNames.length entries before this runs. These ids are what the click
		// switch and the badge lookups match on.
		for (int i = 0; i < size; i++) {
			View singleView = LayoutInflater.from(activity).inflate(
					R.layout.single_bottom_layout, null);
			singleView.setBackgroundResource(R.drawable.share_item_bg_selector);
			singleView.setId(itemIds.get(i));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.weight = 1;
			// Adds a gap before every cell except the first.
			if (i != 0) {
				layoutParams.leftMargin = dp_5;
			}
			FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
					dp_8, dp_8);
			// A negative right margin on a horizontally centred child shifts the dot to the right
			// of the centred label. The count text below is shifted the same way.
			layoutParams2.setMargins(0,
					(int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_15),
					-(int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_17), 0);
			layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
			singleView.findViewById(android.R.id.text2).setLayoutParams(
					layoutParams2);
			FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams3.setMargins(0,
					(int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_10),
					-(int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_15), 0);
			layoutParams3.gravity = Gravity.CENTER_HORIZONTAL;
			singleView.findViewById(R.id.new_msg_count_text).setLayoutParams(
					layoutParams3);
			baseLinearLayout.addView(singleView, layoutParams);
			TextView area = (TextView) singleView.findViewById(android.R.id.text1);
			// idNames entries are passed to WindowUtils for both the label and the icon, pairing
			// index i with itemIds index i.
			area.setText(WindowUtils.getStringResId(idNames[i]));
			area.setCompoundDrawablesWithIntrinsicBounds(null, resources
					.getDrawable(WindowUtils.getDrawableResId(idNames[i])), null,
					null);
			area.setTextColor(resources.getColor(android.R.color.black));
			area.setCompoundDrawablePadding(dp_5);
			area.setPadding(0, dp_10, 0, dp_10);

			singleView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
						case vehicle_detection:// 车辆检测（专家诊断）
							if (ApplicationConfig.isEXPERIENCE()) {
								startActivity(new Intent(activity,
										VehicleInspectionActivity.class).putExtra(
										"type", 1)
										);
								break;
							}
							if (CommonUtils.isEmpty(Singlton.getInstance(
									UserInfoManager.class).getUserId())) {
								startActivity(new Intent(activity,
										LoginActivity.class));
							} else {
								if (DiagnoseProcessManager.hasCar(getActivity())) {
									startActivity(new Intent(activity, VehicleInspectionActivity.class)
											.putExtra("type", 1)
											);
								}
							}
							break;
						case a_key_for_help:// 一键求助
							startActivity(new Intent(activity,
									OnekeyEmergency.class));
							break;
						case i_want_to_care:// 我要保养
							Intent intent = new Intent(activity,
									BusiMaintMainActivity.class);
							startActivity(intent);
							break;
						case i_want_to_wash:// 我要洗车
							Intent mIntent = new Intent(activity,
									BusiCarWashActivity.class);
							startActivity(mIntent);
							break;
						case expert_diagnosis:// 专家诊断
							if (currCar != null && !CommonUtils.isEmpty(currCar.getBelong()) && "1".equals(currCar.getBelong())) {
								Toast.makeText(getActivity(), getString(R.string.you_no_jurisdiction), Toast.LENGTH_LONG).show();
								return;
							}
							if (CommonUtils.isEmpty(currCar.getPub_id())) {
								Intent shopIntent = new Intent(getActivity(), ShopNearbyActivity.class);
								shopIntent.putExtra("mine_car_id", currCar.getMine_car_id());
								shopIntent.putExtra("searila_no", currCar.getSerial_no());
								shopIntent.putExtra("come_from", "CarMainFragment");
								startActivity(shopIntent);
							} else {
								startActivity(new Intent(activity, VehicleInspectionActivity.class).putExtra("type", 2));
							}
							break;
						case business_reservation:// 商家预约
							goToBusinessReservation();
							break;
						case vehicle_consulting:// 车辆咨询
							startActivity(new Intent(getActivity(), PublishSerActivity.class));
							break;
						case golo_shopping:// 商城
							Intent shopping_intent = new Intent(getActivity(), BusinessActivity.class);
							shopping_intent.putExtra("businessType", (byte) 100);
							startActivity(shopping_intent);
							break;
						case golo_radio:// 收音机
							break;
					}
				}
			});
		}
	}

	// 返回未读消息alert
	private View getUnReadMsgAlert(int id) {
		View alertView = null;

		switch (id) {
			case vehicle_detection:
				break;
			case expert_diagnosis:
				break;
			case a_key_for_help:
				break;
			case i_want_to_care:
				break;
			case i_want_to_wash:
				break;
			case business_reservation:
				break;
			case vehicle_consulting:
				// Only the consulting entry has an alert view; every other id returns null, which
				// refreshView skips. In the advanced layout, the view is found among the generated
				// cells by the id set in resetViews.
				if (isContentAdvanced() && baseLinearLayout != null) {
					View view = (View) baseLinearLayout.findViewById(id);
					alertView = view.findViewById(android.R.id.text2);
				} else {
					alertView = mConsultAlertView;
				}
				break;
			case golo_shopping:
				break;
			case golo_radio:
				break;
			default:
				break;
		}

		return alertView;
	}

	// 返回未读消息计数
	private TextView getUnReadMsgCount(int id) {
		TextView countView = null;

		switch (id) {
			case vehicle_detection:
				// Count views exist for detection and consulting only. Other ids return null.
				if (isContentAdvanced()) {
					countView = mAdvancedDetectionCountTextView;
				} else {
					countView = mGeneralDetectionCountTextView;
				}
				break;
			case expert_diagnosis:

				break;
			case a_key_for_help:

				break;
			case i_want_to_care:

				break;
			case i_want_to_wash:

				break;
			case business_reservation:
				break;
			case vehicle_consulting:
				if (isContentAdvanced() && baseLinearLayout != null) {
					View view = (View) baseLinearLayout.findViewById(id);
					countView = (TextView) view
							.findViewById(R.id.new_msg_count_text);
				} else {
					countView = mConsultCountTextView;
				}

				break;
			case golo_shopping:

				break;
			case golo_radio:

				break;
			default:
				break;
		}

		return countView;
	}

	private JSONObject weatherJsonObject;
	private String mLocation;

	private void setAdvertAdapter() {
		if (image_wall_gallery != null) {
			// The adapter is created once; later loads only notify it. The timer is restarted on
			// every load.
			if (adapter == null) {
				adapter = new AdvertGalleryAdapter();
				image_wall_gallery.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			// 当请求成功才开启--广告每隔5s变化一次
			startTimer();
			// 继续执行
			resumeTimer();
		}
		// 准备指示图部分
		if (gallery_point_linear != null
				&& gallery_point_linear.getChildCount() > 0) {
			gallery_point_linear.removeAllViews();
		}
		// Builds one dot per advert. With no adverts, the dot row stays empty after the clearing
		// above.
		if (advertArray != null && advertArray.length() > 0) {
			int dp10 = (int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_10);
			LinearLayout.LayoutParams margin;
			for (int i = 0; i < advertArray.length(); i++) {
				margin = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				margin.setMargins(dp10, 0, 0, 0);
				ImageView view = new ImageView(activity);
				view.setLayoutParams(margin);
				// When the dots are rebuilt after a reload, the dot of the last shown advert stays
				// green.
				if (i == position) {
					view.setBackgroundResource(R.drawable.guid_point_green);
				} else {
					view.setBackgroundResource(R.drawable.guid_point_gray);
				}
				gallery_point_linear.addView(view);
			}
		}
	}

	private void refreshContentView() {
		if (!isAdded() || contentLayout == null) {
			return;
		}

		contentLayout.removeAllViews();
		int yello_color = resources.getColor(com.renvenix.golo3.map.R.color.yellow_normal);
		String group_car_people_num = getString(R.string.car_group_title);
		View convertView;
		// Ranking data under key 8 takes precedence. The per-title group lists are drawn only when
		// that key is absent.
		if (linkedMap.containsKey(8)) {
			Object object = linkedMap.get(8);
			if (object != null) {
				convertView = inflater.inflate(R.layout.index_info_item_layout,
						null);
				TextView typeText = (TextView) convertView
						.findViewById(R.id.type);
				typeText.setVisibility(View.GONE);
				TableLayout groupLayout = (TableLayout) convertView
						.findViewById(R.id.group_layout);

				JSONArray array = linkedMap.get(8) == null ? null
						: (JSONArray) linkedMap.get(8);
				if (array != null && array.length() > 0) {
					try {
						for (int j = 0; j < array.length(); j++) {
							JSONObject object2 = array.getJSONObject(j);
							View view2 = inflater.inflate(
									R.layout.index_content_item, null);

							String icon = object2.getString("icon");
							// Only sum has a default (0). The other fields use getString or
							// getInt, so a missing field throws JSONException and ends the loop.
							// The rows already added are kept and the block is still shown.
							final double sum = object2.optDouble("sum", 0);
							String rank = object2.getString("rank");
							final int type = object2.getInt("type");
							ImageView icon_img = (ImageView) view2
									.findViewById(R.id.item_image);
							if (!TextUtils.isEmpty(icon)) {
								finalBitmap
										.display(icon_img, icon, getActivity()
												.getResources().getDrawable(R.drawable.ic_today_mileage));
							}
							TextView rank_txt = (TextView) view2
									.findViewById(R.id.item_rank);
							rank_txt.setText(Utils.getSizeSpannBuilder(
									yello_color,
									16,
									String.format(
											resources
													.getString(R.string.rank_count),
											rank), rank));

							TextView sum_txt = (TextView) view2
									.findViewById(R.id.item_sum);
							TextView titleTextView = (TextView) view2.findViewById(R.id.item_name);
							// Each type picks its own unit conversion and title. An unknown type
							// leaves both texts as the layout has them.
							switch (type) {
								case TYPE_MILEAGE:
									sum_txt.setText(UnitUtils.mileVolumeConversion(String.valueOf(sum), true));
									titleTextView.setText(R.string.today_mileage);
									break;
								case TYPE_DURATION:
									// sum is truncated to an int before formatting, e.g. 135.7
									// becomes "2h15min".
									sum_txt.setText(formatDuration((int) sum));
									titleTextView.setText(R.string.today_duration);
									break;
								case TYPE_AVERAGE_FUEL_CONSUMPTION:
									sum_txt.setText(UnitUtils.consumeVolumeConversion(String.valueOf(sum), true));
									titleTextView.setText(R.string.today_average_fuel_consumption);
									break;
								case TYPE_CREDIT:
									sum_txt.setText(String.valueOf((int) sum));
									titleTextView.setText(R.string.today_credit);
									break;
								case TYPE_AVERAGE_SPEED:
									sum_txt.setText(UnitUtils.speedVolumeConversion(String.valueOf(sum), true));
									titleTextView.setText(R.string.today_average_speed);
									break;
								case TYPE_LOCAL_DIAGNOSIS:
									sum_txt.setText(String.format("%s%s", sum, object2.getString("unit")));
									titleTextView.setText(R.string.today_local_diagnosis);
									break;
								case TYPE_REMOTE_DIAGNOSIS:
									sum_txt.setText(String.format("%s%s", sum, object2.getString("unit")));
									titleTextView.setText(R.string.today_remote_diagnosis);
									break;
							}

							ImageView arrow_img = (ImageView) view2.findViewById(R.id.arrow_img);
							// An arrow of -1 shows down, 0 clears the image, and 1 shows up. Any
							// other value keeps the image from the layout.
							if (object2.has("arrow") && !object2.isNull("arrow")) {
								int arrow = object2.getInt("arrow");
								switch (arrow) {
									case -1:
										arrow_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
										break;
									case 0:
										arrow_img.setImageDrawable(null);
										break;
									case 1:
										arrow_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_up));
										break;
								}
							}

							view2.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClassName(ApplicationConfig.packageName, ApplicationConfig.getTechnician_Export_Ranking());
									// Only these four types pass a dataType. Mileage and the
									// diagnosis types open the ranking screen without one.
									switch (type) {
										case TYPE_DURATION:
											intent.putExtra("dataType", "5");
											break;
										case TYPE_AVERAGE_FUEL_CONSUMPTION:
											intent.putExtra("dataType", "4");
											break;
										case TYPE_CREDIT:
											intent.putExtra("dataType", "10");
											break;
										case TYPE_AVERAGE_SPEED:
											intent.putExtra("dataType", "11");
											break;
									}
									startActivity(intent);
								}
							});
							groupLayout.addView(view2);

							// Adds a separator between rows but not after the last one, so 3 rows
							// get 2 separators.
							if (j < array.length() - 1) {
								View view = new View(getActivity());
								view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(com.renvenix.golo3.map.R.dimen.dp_0_15)));
								view.setBackgroundColor(getResources().getColor(R.color.darkgrey));
								groupLayout.addView(view);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				contentLayout.addView(convertView);
			}
		} else {
			for (int i = 0; i < titles.size(); i++) {
				int title = titles.get(i);
				// Titles are drawn in the order of the titles list, and only for titles whose
				// entry in linkedMap is non-null.
				if (linkedMap.containsKey(title)) {
					Object object = linkedMap.get(title);
					if (object != null) {
						convertView = inflater.inflate(
								R.layout.index_info_item_layout, null);
						TextView typeText = (TextView) convertView
								.findViewById(R.id.type);
						typeText.setVisibility(View.VISIBLE);
						LinearLayout groupLayout = (LinearLayout) convertView
								.findViewById(R.id.group_layout);
						typeText.setText(title);
						switch (title) {
							case R.string.recommendcargroup:
								List<GroupEntity> entities = linkedMap.get(title) == null ? null
										: (List<GroupEntity>) linkedMap.get(title);
								if (entities != null && entities.size() > 0) {
									for (int j = 0; j < entities.size(); j++) {
										final GroupEntity groupEntity = entities
												.get(j);
										View view = inflater
												.inflate(
														R.layout.recommend_car_group_item_layout,
														null);
										ImageView group_head_image = (ImageView) view
												.findViewById(R.id.group_head_image);
										finalBitmap
												.display(group_head_image,
														groupEntity
																.getGroup_url(),
														GoloApplication
																.getHeadBitmapDisplayConfig());
										TextView group_name = (TextView) view
												.findViewById(R.id.group_name);
										group_name.setText(groupEntity
												.getGroup_name());

										String level = groupEntity.getLevel();
										TextView txtLevel = (TextView) view
												.findViewById(R.id.tx_level);
										if (TextUtils.isEmpty(level)) {
											txtLevel.setVisibility(View.GONE);
										} else {
											txtLevel.setVisibility(View.VISIBLE);
											txtLevel.setText(level);
										}

										String classify = groupEntity
												.getClassify();
										TextView txtClassify = (TextView) view
												.findViewById(R.id.tx_classify);
										if (TextUtils.isEmpty(classify)) {
											txtClassify
													.setVisibility(View.GONE);
										} else {
											txtClassify
													.setVisibility(View.VISIBLE);
											txtClassify.setText(classify);
										}

										int people_num = groupEntity.getNumber();
										int car_num = groupEntity
												.getCount_car_share();
										String people_car_num_message = String
												.format(group_car_people_num,
														people_num, car_num);
										TextView tx_member_count = (TextView) view
												.findViewById(R.id.tx_member_count);
										tx_member_count
												.setText(Utils
														.getColorSpannBuilder(
																yello_color,
																people_car_num_message,
																people_num + "",
																car_num + ""));
										TextView group_sign_text = (TextView) view
												.findViewById(R.id.group_sign_text);
										group_sign_text.setText(groupEntity
												.getDes());
										view.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														activity,
														MessageActivity.class);
												intent.putExtra("Roles",
														MessageContent.ROSTER_CAR_GROUP);
												ChatRoom chatRoom = new ChatRoom(
														groupEntity
																.getGroup_id(),
														groupEntity
																.getGroup_name(),
														MessageParameters.Type.group);
												intent.putExtra("ChatRoom",
														chatRoom);
												startActivity(intent);
											}
										});

										TextView distance = (TextView) view
												.findViewById(R.id.group_distance);
										distance.setText(Utils
												.getDistance(groupEntity
														.getDistance()));

										TextView tx_address = (TextView) view
												.findViewById(R.id.group_address);
										tx_address.setText(groupEntity
												.getAddress());

										groupLayout.addView(view);
									}
								}
								break;
						}
						contentLayout.addView(convertView);
					}
				}
			}
		}

	}

	private SpannableStringBuilder getTimeSizeSpannBuilder(int size,
	                                                       String message, String match) {
		StringBuilder builder = new StringBuilder();
		builder.append(message);
		SpannableStringBuilder spanBuilder;
		// Each comma-separated piece is sized separately, e.g. match "12,30" enlarges both "12"
		// and "30". Every piece must occur in message. indexOf finds only the first occurrence.
		if (match.contains(",")) {
			String[] split = match.split(",");
			spanBuilder = new SpannableStringBuilder(builder);
			for (int i = 0; i < split.length; i++) {
				if (i == 0) {
					spanBuilder.setSpan(new AbsoluteSizeSpan(WindowUtils
									.sp2px(size)), builder.indexOf(split[i]),
							builder.indexOf(split[i]) + split[i].length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					spanBuilder.setSpan(new AbsoluteSizeSpan(WindowUtils
									.sp2px(size)), builder.indexOf(split[i]),
							builder.indexOf(split[i]) + split[i].length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		} else {
			spanBuilder = new SpannableStringBuilder(builder);
			spanBuilder.setSpan(new AbsoluteSizeSpan(WindowUtils.sp2px(size)),
					builder.indexOf(match), builder.indexOf(match)
							+ match.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spanBuilder;
	}

	/**
	 * 切换广告指示点并更新标题
	 *
	 * @param cur_position
	 */
	private void changePointView(int cur_position) {
		// position holds the index last marked green. Both indices are reduced modulo the advert
		// count so they address one of the dots built in setAdvertAdapter. If either dot is
		// missing, for example while the dots are being rebuilt, nothing changes.
		ImageView pointView = (ImageView) gallery_point_linear.getChildAt(position
				% advertArray.length());
		ImageView curPointView = (ImageView) gallery_point_linear
				.getChildAt(cur_position % advertArray.length());
		if (pointView != null && curPointView != null) {
			try {
				// cur_position has already been reduced by the caller, so it is a valid index into
				// advertArray.
				JSONObject jsonObject = advertArray.getJSONObject(cur_position);
				if (jsonObject.has("title") && !jsonObject.isNull("title")) {
					txt_ad_title.setText(jsonObject.getString("title"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pointView.setBackgroundResource(R.drawable.guid_point_gray);
			curPointView.setBackgroundResource(R.drawable.guid_point_green);
			// Remembers the new current index so the next call can turn this dot gray again.
			position = cur_position;
		}
	}

	/**
	 * Caches the image view of a recycled gallery item so getView does not look it up again.
	 */
	class Holder {
		ImageView imageView;
	}

	/** 广告， */
	private class AdvertGalleryAdapter extends BaseAdapter {

		/** gallery 广告 适配器 */
		public AdvertGalleryAdapter() {
			// Replaces the FinalBitmap taken from GoloApplication in onAttach. From here on, every
			// image in this fragment goes through this instance, including ranking icons and group
			// heads.
			finalBitmap = new FinalBitmap(activity);
		}

		@Override
		public int getCount() {
			// Reports an effectively endless count so the gallery can keep scrolling one way. Each
			// position is folded back onto the real list with position % advertArray.length(). For
			// example, position 7 with 3 adverts shows advert 1.
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			Object object = null;
			try {
				object = advertArray.get(position % advertArray.length());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				// 广告图像
				ImageView imageView = new ImageView(activity);
				ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
				imageView.setScaleType(scaleType);
				Gallery.LayoutParams params = new Gallery.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				imageView.setLayoutParams(params);
				convertView = imageView;
				holder.imageView = imageView;
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			if (advertArray != null && advertArray.length() > 0) {
				JSONObject jsonObject = (JSONObject) getItem(position);
				if (jsonObject != null) {
					try {
						finalBitmap.display(holder.imageView,
								jsonObject.getString("image_url"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Building an item also moves the indicator, because the item being built is
				// treated as the current advert.
				changePointView(position % advertArray.length());
			}
			return convertView;
		}

	}

	// 处理消息内容
	@Override
	public void onMessageReceive(Object task, int what, Object... ts) {
		if (task instanceof IndexManager) {
			switch (what) {
				case 1:
					JSONObject weatherJson = ts[0] == null ? null : (JSONObject) ts[0];
					setWeatherData(weatherJson);
					break;
				case 2:
					public_progressbar.setVisibility(View.GONE);

					if (ts != null && ts.length > 0) {

						// An empty or missing list shows the retry text. setAdvertAdapter still
						// runs, so the old dots are cleared.
						advertArray = (JSONArray) ts[0];
						if (advertArray == null || advertArray.length() == 0) {

							loadfailText.setVisibility(View.VISIBLE);// 继续显示加载失败
						}
						setAdvertAdapter();
					}
					break;
				case 8:
					JSONArray data;
					if (ts != null && ts.length > 0) {
						data = (JSONArray) ts[0];
						if (data != null && data.length() > 0) {
							// Data under key 8 shares linkedMap with keys that are string resource
							// ids, such as R.string.recommendcargroup. An empty array drops the
							// entry.
							linkedMap.put(8, data);
						} else {
							if (linkedMap.containsKey(8)) {

								linkedMap.remove(8);
							}
						}
					}

					if (linkedMap.containsKey(R.string.recommendcargroup)) {

						// Dropping the recommended groups here means refreshContentView never
						// draws both kinds of content at once.
						linkedMap.remove(R.string.recommendcargroup);
					}

					refreshContentView();
					break;

				default:
					break;
			}
		} else if (task instanceof UserInfoManager) {
			switch (what) {
				case 2:
					if (isContentAdvanced()) {
						switchToAdvancedContent();
					}
					// The same flag is set from selectCarClick and cleared on code 3.
					IndexManager.login = true;
					break;
				case 3:
					switchToGeneralContent();
					HideExaminationInfo();
					IndexManager.login = false;
					// 不做消息解析，把监听移除，并重新注册
					if (unReadMsg != null) {
						// Removes the listeners before registerListener adds them again, so this
						// fragment is not registered twice for the same events.
						unReadMsg.removeListener(this);
					}
					if (reportPushMsg != null) {
						reportPushMsg.removeListener(this);
					}
					if (newDataLogic != null) {
						newDataLogic.removeListener(this);
					}
					registerListener();
					break;
				default:
					break;
			}
		} else if (task instanceof UnReadMsg) {
			switch (what) {
				case 152:// 车辆咨询
					consultingShowMsg = refreshView(
							vehicle_consulting,
							unReadMsg
									.getAllUnReadMsgCount4Type(152),
							newDataLogic.getConsultDataState());
					showBottomMessageTip();
					break;
			}
		} else if (task instanceof NewDataLogic) {
			switch (what) {
				case 1:
					consultingShowMsg = refreshView(
							vehicle_consulting,
							unReadMsg
									.getAllUnReadMsgCount4Type(152),
							newDataLogic.getConsultDataState());
					showBottomMessageTip();
					break;
				default:
					break;
			}
		} else if (task instanceof ReportPushMsg) {
			switch (what) {
				case 1:
					// The detection badge uses the push count only and never shows the dot.
					detectionShowMsg = refreshView(vehicle_detection,
							reportPushMsg.getAllCount(), false);
					showBottomMessageTip();
					break;
				default:
					break;
			}
		} else if (task instanceof MessageEventCodeManager) {
			switch (what) {
				case 131075:
					getLastExaminationInfo();
					break;
				default:
					break;
			}
		}
	}

	// 选择车辆的事件处理
	public void selectCarClick() {
		// 根据当前选中的车辆信息设置页面包含的模块内容
		if (isContentAdvanced()) {
			switchToAdvancedContent();
		} else {
			switchToGeneralContent();
		}

		IndexManager.login = true;
		loadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(updateExaminationInfoReceiver);
		if (indexManager != null) {
			// Removes every listener registered in onAttach and registerListener, except the user
			// and message-event ones.
			indexManager.destory();
			indexManager.removeListener(this);
		}

		if (reportPushMsg != null) {
			reportPushMsg.removeListener(this);
		}
		if (newDataLogic != null) {
			newDataLogic.removeListener(this);
		}
		if (unReadMsg != null) {
			unReadMsg.removeListener(this);
		}
	}

	/**
	 * 广告 图像 画廊，定时
	 */
	private void startTimer() {

		// Cancels any running timer first. Repeated calls, on each advert load and each time the
		// fragment is shown, must never leave two timers advancing the gallery.
		stopTimer();

		mTimer = new Timer();
		mTimerTask = new GalleryTimerTask();
		// The first switch happens after 5 s, then every 5 s at a fixed rate.
		mTimer.scheduleAtFixedRate(mTimerTask, 5000, 5000);
	}

	/** 停止定时任务 */
	private void stopTimer() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		// Clears the pause flag so that a task started later does not begin by waiting.
		isPause = false;
	}

	/** 继续执行 */
	private void resumeTimer() {
		isPause = false;
		synchronized (objLock) {
			objLock.notifyAll();
		}
	}

	private class GalleryTimerTask extends TimerTask {
		/**
		 * 轮播
		 */
		@Override
		public void run() {
			// 等待执行
			synchronized (objLock) {
				// Blocks the timer thread while isPause is set, until resumeTimer calls notifyAll
				// on the same lock. objLock is static, so every instance of this fragment shares
				// it.
				if (isPause) {
					try {
						objLock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				mTimerHandler.obtainMessage().sendToTarget();
			}
		}
	}

	/**
	 * 广告内容 刷新
	 */
	private Handler mTimerHandler = new Handler() {

		// The handler runs on the looper of the thread that constructed the fragment. The timer
		// thread only posts an empty message, and the gallery is moved from here.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Moves forward one item per tick and never wraps. With the count at Integer.MAX_VALUE
			// and one step every 5 s, the end would only be reached after about 340 years.
			int selectItemPosition = image_wall_gallery.getSelectedItemPosition() + 1;
			image_wall_gallery.setSelection(selectItemPosition);
		}
	};

	private boolean isPause = false;
	private static final Object objLock = new Object();

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// 不显示时停止定时器
		if (hidden) {
			// The timer is stopped only when adverts exist. Location requests also end while the
			// fragment is hidden.
			if (advertArray != null && advertArray.length() > 0) {
				stopTimer();
			}
			if (indexManager != null) {
				indexManager.setOpenHongBao();
				indexManager.destory();
				indexManager.finishRequestLocation();
			}
		} else {
			if (advertArray != null && advertArray.length() > 0) {
				startTimer();
				// 继续执行
				resumeTimer();
			}
			// Data is reloaded every time the fragment is shown again.
			loadData();
		}
	}

	/**
	 * 一些数据的初始化
	 */
	private void loadData() {
		if (indexManager != null) {
			indexManager.loadData(activity);
			// 从网络获取首页广告
			Map<String, String> params = new HashMap<String, String>();
			params.put("area_id", "0");
			// The initial load passes false, while the retry on the failure text passes true.
			indexManager.loadAdvert(params, false);
			indexManager.getUnReadHongBaoList();
		}
	}

	// 车辆档案接口
	private CarArchivesInterface archivesManager;

	public void getLastExaminationInfo() {
		archivesManager = new CarArchivesInterface(getActivity());

		currCar = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
		// With no current car or no serial, the card is hidden and no request is sent.
		if (currCar == null || currCar.getSerial_no() == null) {
			HideExaminationInfo();
			return;
		}

		// The request is only issued in experience mode. Otherwise the card keeps what it showed
		// before.
		if (ApplicationConfig.isEXPERIENCE()) {
			archivesManager.getExperienceExaminationInfo(new HttpResponseEntityCallBack<ExaminationInfo>() {

				@Override
				public void onResponse(
						int stateCode,// 数据类型
						int cmdCode,// 数据业务类型
						int code,// 错误码
						String msg,// 错误
						ExaminationInfo result) {
					showCarState(stateCode, code, result);
				}
			});
		}
	}


	public void HideExaminationInfo() {
		// This can be reached from listeners and the receiver after the fragment has left its
		// activity, so it stops here in that case.
		if (getActivity() == null) {
			return;
		}
		if (isContentAdvanced()) {
			detection_score_txt.setText("");
			car_state_txt.setText(getActivity().getString(
					R.string.condition_good));
			detection_state_txt.setText(getActivity()
					.getString(R.string.no_activate));
			detection_state_txt
					.setTextColor(getActivity().getResources().getColor(
							R.color.index_no_detection));

			detection_state_score_txt.setText("");

			car_state.setVisibility(View.GONE);
			car_state_txt.setVisibility(View.GONE);
		} else {
			mGeneralConditionTextView.setVisibility(View.GONE);
		}

	}

	private void showCarState(
			int stateCode,// 数据类型
			int code,// 错误码
			ExaminationInfo result) {
		if (!isAdded()) {
			return;
		}

		// Every field is reset before the response is applied, so a failed or foreign result shows
		// the plain detection state.
		if (isContentAdvanced() && mAdvancedView != null) {
			car_state.setVisibility(View.GONE);
			car_state_txt.setVisibility(View.GONE);
			detection_score_txt.setText("");
			detection_state_txt.setText(getActivity().getString(
					R.string.detection_state));
			detection_state_txt.setTextColor(getActivity().getResources()
					.getColor(R.color.index_no_detection));
			detection_state_score_txt.setText("");
			car_state_txt.setText(getActivity().getString(
					R.string.condition_good));

			// Only a response with stateCode 4, code 0 and a non-null result fills the card.
			// Anything else leaves the reset state set above.
			if (stateCode == 4 && code == 0 && result != null) {

				String lastExamTime = result.getExamination_time();
				int score = result.getScore();

				// The result is shown only if it belongs to the currently selected car, so a reply
				// for a car selected earlier is ignored.
				if (lastExamTime != null && currCar != null
						&& currCar.getMine_car_id().equals(result.getCar_mine_id())) {
					detection_state_txt.setText("");
					detection_state_score_txt.setText(String.valueOf(score));
					detection_score_txt.setText(getActivity().getString(
							R.string.detection_score));
					car_state.setVisibility(View.VISIBLE);
					car_state_txt.setVisibility(View.VISIBLE);
					// Score bands: 100 is good, 90 to 99 is common, 70 to 89 is not good, below 70
					// is bad. For example, 85 turns yellow and reads not good. A score above 100
					// matches no branch and keeps the defaults set above.
					if (score == 100) {
						detection_state_score_txt.setTextColor(getActivity()
								.getResources().getColor(
										com.renvenix.golo3.map.R.color.green_text_color));
						car_state_txt.setText(getActivity().getString(
								R.string.condition_good));
					} else if (100 > score && score >= 90) {
						detection_state_score_txt.setTextColor(getActivity()
								.getResources().getColor(
										com.renvenix.golo3.map.R.color.green_text_color));
						car_state_txt.setText(getActivity().getString(
								R.string.condition_common));
					} else if (90 > score && score >= 70) {
						detection_state_score_txt.setTextColor(getActivity()
								.getResources().getColor(com.renvenix.golo3.map.R.color.yellow_normal));
						car_state_txt.setText(getActivity().getString(
								R.string.condition_not_good));
					} else if (70 > score) {
						detection_state_score_txt.setTextColor(getActivity()
								.getResources().getColor(com.renvenix.golo3.map.R.color.yellow_normal));
						car_state_txt.setText(getActivity().getString(
								R.string.condition_bad));
					}
				}
			}
		} else {
			if (stateCode == 4 && code == 0 && result != null) {

				String lastExamTime = result.getExamination_time();

				if (lastExamTime != null && currCar != null
						&& currCar.getMine_car_id().equals(result.getCar_mine_id())) {
					mGeneralConditionTextView.setVisibility(View.VISIBLE);

					int score = result.getScore();
					// Uses the same bands as the advanced card, except that any score from 100 up
					// reads as good.
					mGeneralConditionTextView.setText(score < 70 ? getString(R.string.condition_bad) : (score < 90 ? getString(R.string.condition_not_good) : (score < 100 ? getString(R.string.condition_common) : getString(R.string.condition_good))));
				} else {
					mGeneralConditionTextView.setVisibility(View.GONE);
				}
			} else {
				mGeneralConditionTextView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 跳转到商家预约
	 */
	private void goToBusinessReservation() {
		if (Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
			if (DiagnoseProcessManager.hasCar(getActivity())) {
				if (currCar != null && !CommonUtils.isEmpty(currCar.getBelong()) && "1".equals(currCar.getBelong())) {
					Toast.makeText(getActivity(), getString(R.string.you_no_jurisdiction), Toast.LENGTH_LONG).show();
					return;
				}
				if (currCar == null || CommonUtils.isEmpty(currCar.getSerial_no())) {
					Intent activate = new Intent(getActivity(),
							ConnectorActivateActivity.class);
					startActivity(activate);
					return;
				}
				// With a pub_id, a single chat with it opens as a public roster conversation.
				// Without one, the user picks from nearby shops.
				if (!CommonUtils.isEmpty(currCar.getPub_id())) {
					Intent intent = new Intent(getActivity(),
							MessageActivity.class);
					ChatRoom chatRoom = new ChatRoom(currCar.getPub_id(),
							currCar.getPub_name(), MessageParameters.Type.single);
					intent.putExtra("ChatRoom", chatRoom);
					intent.putExtra("Roles", MessageContent.ROSTER_PUBLIC);
					intent.putExtra("Conversation", "Conversation");
					intent.putExtra("attribute", "1");
					startActivity(intent);
				} else {
					Intent shopIntent = new Intent(getActivity(), ShopNearbyActivity.class);
					shopIntent.putExtra("mine_car_id", currCar.getMine_car_id());
					shopIntent.putExtra("searila_no", currCar.getSerial_no());
					shopIntent.putExtra("come_from", "CarMainFragment");
					startActivity(shopIntent);
				}
			}
		} else {
			Intent login = new Intent(getActivity(), LoginActivity.class);
			startActivity(login);
		}
	}

	private boolean isContentAdvanced() {
		VehicleLogic vehicleLogic = Singlton.getInstance(VehicleLogic.class);
		CarCord currentCar = vehicleLogic.getCurrentCarCord();
		// The layout depends only on the current car's serial. No car or an empty serial always
		// gives the general layout.
		if (currentCar == null || CommonUtils.isEmpty(currentCar.getSerial_no())) {
			// 找不到车
			return false;
		} else {
			// 找到车
			if (ConnectorTool.isAdvancedGoloType(currentCar.getSerial_no())) {
				// 高级
				return true;
			} else {
				// 其他都是普通
				return false;
			}
		}
	}

	private TextView mAdvancedDetectionCountTextView;
	private TextView mGeneralDetectionCountTextView;
	private SuggestedDialog.DialogListener mDialogListener = new SuggestedDialog.DialogListener() {

		@Override
		public void onSumit(int value) {
			UserInfoManager user = Singlton
					.getInstance(UserInfoManager.class);
			diagInterface.sendDiagReservation(currCar
							.getMine_car_id(),
					currCar.getPub_id(),
					suggestedDialog.getEditViewText(),
					user.getUsername(),
					user.getMobile(),
					new HttpResponseCallBack() {

						@Override
						public void onResponse(
								int stateCode,
								int cmdCode,
								int code,
								String msg) {
							if (code == 0) {
								Toast.makeText(
										getActivity(),
										R.string.business_order_succ,
										Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(
										getActivity(),
										R.string.business_order_failed,
										Toast.LENGTH_SHORT).show();
							}
						}
					});
			// The shop is called only if the checkbox is ticked. The reservation is sent either
			// way.
			if (suggestedDialog.getCheckBoxStatus()) {
				if (!CommonUtils.isEmpty(currCar
						.getPub_contact_phone())) {
					Utils.actionCall(getActivity(),
							currCar.getPub_contact_phone());
				} else {
					Toast.makeText(getActivity(),
							R.string.shop_number_is_null, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}

		@Override
		public void onClose() {
		}

		@Override
		public void onCancel() {
		}
	};
	private SuggestedDialog suggestedDialog;
	private View mGeneralView;
	private ViewStub mGeneralStub;
	private ViewStub mAdvancedStub;
	private static final int TYPE_MILEAGE = 1;
	private static final int TYPE_DURATION = 2;
	private static final int TYPE_AVERAGE_FUEL_CONSUMPTION = 3;
	private static final int TYPE_CREDIT = 4;
	private static final int TYPE_AVERAGE_SPEED = 5;

	private static final int TYPE_LOCAL_DIAGNOSIS = 6;
	private static final int TYPE_REMOTE_DIAGNOSIS = 7;
	private View mAdvancedView;

	private void showSuggestedDialog() {
		suggestedDialog = new SuggestedDialog(getActivity(), mDialogListener);
		suggestedDialog.show();
		suggestedDialog.setTitle(R.string.reservate_remote_diag_msg);
		suggestedDialog.setCancelButton(R.string.reservation_later);
		suggestedDialog.setSubmitButton(
				R.string.remote_diag_order, 0);
		suggestedDialog.setEditViewHint(R.string.input_you_order_comment);
		suggestedDialog.setEditViewLines(2);
		suggestedDialog
				.setCheckBoxView(R.string.remote_diag_phone_hint);
		// The phone checkbox is disabled when the shop has no contact phone.
		if (Utils.isEmpty(currCar.getPub_contact_phone()))
			suggestedDialog.setCheckBoxButton(
					R.drawable.checkbox_cannot_selected, false);
		else
			suggestedDialog
					.setCheckBoxButton(
							R.drawable.car_inspection_select_item_shape,
							true);
	}

	/**
	 * 重新设置提示消息角标的状态，因为有可能服务器已经由消息，这里不重新也显示
	 */
	private void updateNewDataView() {
		// Recomputes both badges after a layout switch, since the views just shown do not carry
		// the earlier badge state.
		consultingShowMsg = refreshView(vehicle_consulting,
				unReadMsg.getAllUnReadMsgCount4Type(152), newDataLogic.getConsultDataState());
		detectionShowMsg = refreshView(vehicle_detection,
				reportPushMsg.getAllCount(), false);
		showBottomMessageTip();
	}

	private void goToInspectionDetection() {
		if (DiagnoseProcessManager.hasCar(getActivity()))
			startActivity(new Intent(activity,
					VehicleInspectionActivity.class).putExtra("type", 1));
	}

	public void switchToGeneralContent() {
		// A ViewStub can be inflated only once, so each layout is inflated on first use and only
		// shown or hidden afterwards.
		if (mGeneralView == null) {
			initGeneralContentView();
		}
		mGeneralView.setVisibility(View.VISIBLE);
		if (mAdvancedView != null) {
			mAdvancedView.setVisibility(View.GONE);
		}

		// Reapplies the cached location, because setWeatherData writes only to the layout that was
		// active when weather arrived.
		mGeneralLocationTextView.setText(mLocation);

		updateNewDataView();
	}

	public void switchToAdvancedContent() {
		if (mAdvancedView == null) {
			initAdvancedContentView();
		}
		mAdvancedView.setVisibility(View.VISIBLE);
		if (mGeneralView != null) {
			mGeneralView.setVisibility(View.GONE);
		}

		// Same as for the general layout: the cached location is copied into the advanced view.
		c_name_txt.setText(mLocation);

		updateNewDataView();
	}

	private TextView mGeneralLocationTextView;
	private TextView mGeneralConditionTextView;
	private TextView mConsultCountTextView;
	private View mConsultAlertView;

	private String formatDuration(int duration) {
		// Splits the value into whole hours and the remainder, e.g. 135 becomes 2 and 15, giving
		// "2h15min".
		int hour = duration / 60;
		int minute = duration % 60;

		return hour + "h" + minute + "min";
	}

	private BroadcastReceiver updateExaminationInfoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			getLastExaminationInfo();
		}
	};

	/**
	 * Returns true only when the user is logged in, has a car, belong is not "1" and a serial is
	 * present. Every false case except a missing car has already started a screen or shown a
	 * toast.
	 */
	private boolean checkPermission() {
		if (Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
			if (DiagnoseProcessManager.hasCar(getActivity())) {
				if (currCar != null && !CommonUtils.isEmpty(currCar.getBelong()) && "1".equals(currCar.getBelong())) {
					Toast.makeText(getActivity(), getString(R.string.you_no_jurisdiction), Toast.LENGTH_LONG).show();
					return false;
				}
				if (currCar == null
						|| CommonUtils.isEmpty(currCar.getSerial_no())) {
					Intent activate = new Intent(getActivity(),
							ConnectorActivateActivity.class);
					startActivity(activate);
					return false;
				}
				return true;
			}
			return false;
		} else {
			Intent login = new Intent(getActivity(),
					LoginActivity.class);
			startActivity(login);
			return false;
		}
	}

}
