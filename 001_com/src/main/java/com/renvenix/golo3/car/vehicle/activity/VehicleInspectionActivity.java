/*
 * Hosts a two-page tabbed diagnosis screen in one of two modes, chosen by the "type" intent extra.
 * Self-inspection mode shows a fault-detection page and remote mode shows a technician list; in
 * both modes the report page sits at index 1. onCreate reads the extras and registers listeners,
 * then builds the tab titles and underline in initUI before initViewPager, because the pager code
 * uses titleViews and width set there. Swipes and tab clicks move an underline image and recolor
 * the titles. A car picker changes the current car, the unread badge and the swipe lock for shared
 * cars, and login and report push messages are relayed to callbacks that other code registers on
 * this activity.
 */
package com.renvenix.golo3.car.vehicle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.adapter.GoloFragmentPagerAdapter;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.mine.logic.LoginLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.push.ExpertDiagnosisPushMsg;
import com.renvenix.golo3.business.push.ProblemReportPushMsg;
import com.renvenix.golo3.business.push.ReportPushMsg;
import com.renvenix.golo3.car.vehicle.callback.OnRightClickCallback;
import com.renvenix.golo3.car.vehicle.fragment.MyReportFragment;
import com.renvenix.golo3.car.vehicle.fragment.VehicleInsideDetectionFragment;
import com.renvenix.golo3.car.vehicle.fragment.VehicleOutsideCheckFragment;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.GoloCacheManager;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.diag.DiagnoseProcessManager;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.search.SearchFriendsActivity;
import com.renvenix.golo3.shop.fragment.AttentionShopTechListFragment;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.ContactEvent;
import com.renvenix.golo3.tools.Event;
import com.renvenix.golo3.tools.EventListener;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.CarWindow;
import com.renvenix.golo3.view.NoScrollViewPager;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself is the click listener for the tab titles, the pager's page listener, the car
 * picker's item callback, and the receiver of LoginLogic and ReportPushMsg messages.
 */
public class VehicleInspectionActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, CarWindow.ItemCallBack, PropertyListener {
	/** 打开此界面加载页面参数 */
	public static final String EXTRA_PAGE = "page";
	/** 车系改变标识符 */
	public static final int USER_CAR_CHANGE = 8;

	/** 车外观检查 */
	private VehicleOutsideCheckFragment outsideCheckFragment;
	/** 故障检测 */
	private VehicleInsideDetectionFragment insideDetectionFragment;

	/**
	 * Car used for the unread badge and for clearing expert counts. It is reset in initUI and
	 * carItemClick, and a null value keeps the badge hidden.
	 */
	private CarCord car;

	private NoScrollViewPager viewPager;
	/**
	 * Pager pages in order: element 0 depends on type, and element 1 is always the report
	 * fragment.
	 */
	private List<Fragment> fragments;
	private TextView txtOutsideCheck;
	private TextView txtInsideDetection;
	private TextView txtExportDiagnosis;
	private TextView txtMyReport;
	private ImageView imgIndex;
	/**
	 * Screen width in pixels, set in initImgIndex and split by titleViews.size() to size and place
	 * the underline.
	 */
	private int width;

	private boolean isLoad = true;

	private CarWindow windows;
	private List<CarCord> cordList;
	/**
	 * Tab titles in pager order, so that index i colors page i. initUI always leaves exactly two
	 * entries, which the underline math relies on.
	 */
	private List<TextView> titleViews;

	/** 专家诊断/自检 */
	private int type = TYPE_INSPECTION;

	/**
	 * Self-inspection mode. Any other "type" value takes the remote branches that test type !=
	 * TYPE_INSPECTION.
	 */
	public static final int TYPE_INSPECTION = 1;

	/**
	 * Remote (expert) diagnosis mode.
	 */
	public static final int TYPE_EXPERT = 2;
	/** 技师列表 */
	private AttentionShopTechListFragment technicianListFragment;
	/** 我的报告 包含专家诊断报告 */
	private MyReportFragment inspectionReportFragment;
	/** 消息推送 */
	private ReportPushMsg reportPushMsg;
	/**
	 * The three callback lists are created in onCreate, so their set...CallBack methods must only
	 * be called after onCreate.
	 */
	private List<ReportRefreshCallBack> reportRefreshCallBacks;
	private List<LoginCallBack> loginCallBacks;
	private List<CarCordSelectCallBack> carCordSelectCallBacks;
	/** 消息数量 */
	private TextView txtAccount;

	/**
	 * Pager index of the report page, compared with getCurrentItem and the page positions.
	 */
	public static final int PAGE_REPORT = 1;

	private LoginLogic loginLogic;

	/** 进入页面后是否马上开始诊断 */
	private boolean startDiag;

	private List<OnRightClickCallback> rigthClickCallbacks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent.hasExtra("startDiag")) {
			startDiag = intent.getBooleanExtra("startDiag", false);
		}
		// With no "type" extra, type keeps its default, TYPE_INSPECTION.
		if (intent != null && intent.hasExtra("type")) {
			Bundle bundle = intent.getExtras();
			type = bundle.getInt("type");
		}
		if (type == TYPE_INSPECTION) {
			initView(R.string.self_detection, R.layout.activity_vehicle_inspection);
		} else {
			initView(R.string.remote_diag, R.layout.activity_vehicle_inspection);
		}
		// Undone in onDestroy, together with the two listeners below.
		GoloCacheManager.addEventListener(eventListener);
		if (loginLogic == null) {
			loginLogic = Singlton.getInstance(LoginLogic.class);
		}
		// Login results arrive in onMessageReceive with what code 1.
		loginLogic.addListener(this, 1);
		reportRefreshCallBacks = new ArrayList<VehicleInspectionActivity.ReportRefreshCallBack>();
		loginCallBacks = new ArrayList<VehicleInspectionActivity.LoginCallBack>();
		carCordSelectCallBacks = new ArrayList<CarCordSelectCallBack>();
		// initUI must run first: it finds viewPager and sets width and titleViews, which
		// initViewPager and moveImgIndex read.
		initUI();
		initViewPager();
	}

	/**
	 * 初始化控件
	 */
	private void initUI() {

		txtOutsideCheck = (TextView) findViewById(R.id.txtOutsideCheck);
		txtInsideDetection = (TextView) findViewById(R.id.txtInsideDetection);
		txtExportDiagnosis = (TextView) findViewById(R.id.txt_expert_diagnosis);
		txtMyReport = (TextView) findViewById(R.id.txt_my_report);
		txtAccount = (TextView) findViewById(R.id.my_report_new_msg_count_text);
		titleViews = new ArrayList<TextView>();

		// Only one first-tab title is added, so index 0 of titleViews matches pager page 0 in
		// either mode.
		if (type == TYPE_INSPECTION) {
			titleViews.add(txtInsideDetection);
			txtMyReport.setText(getResources().getString(R.string.my_report_title));
			txtInsideDetection.setVisibility(View.VISIBLE);
			txtExportDiagnosis.setVisibility(View.GONE);
		} else {
			titleViews.add(txtExportDiagnosis);
			txtMyReport.setText(getResources().getString(R.string.remote_report));
			txtInsideDetection.setVisibility(View.GONE);
			txtExportDiagnosis.setVisibility(View.VISIBLE);
		}

		// The right menu starts hidden, and resetTitleViews shows it only on pages that rightClick
		// handles.
		title_right_layout.setVisibility(View.GONE);
		titleViews.add(txtMyReport);

		// Report push messages reach onMessageReceive.
		reportPushMsg = Singlton.getInstance(ReportPushMsg.class);
		reportPushMsg.addListener(this, 1);

		imgIndex = (ImageView) findViewById(R.id.imgIndex);
		viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);

		// By this point titleViews holds both entries, so the underline is half the screen wide.
		initImgIndex();

		txtInsideDetection.setOnClickListener(this);
		txtExportDiagnosis.setOnClickListener(this);
		txtMyReport.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);

		// initTitleView may replace the current car in VehicleLogic, so the next line reads the
		// car after any such change.
		initTitleView();

		car = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
		setAccountNum();

		// Hidden again even if initTitleView showed it; resetTitleViews later shows it on the
		// inspection report page.
		layout_car.setVisibility(View.GONE);
	}

	/**
	 * 初始化ViewPager和Fragment
	 */
	private void initViewPager() {

		fragments = new ArrayList<Fragment>();
		rigthClickCallbacks = new ArrayList<OnRightClickCallback>();

		outsideCheckFragment = new VehicleOutsideCheckFragment();
		insideDetectionFragment = new VehicleInsideDetectionFragment();
		// One bundle carries the startDiag flag to both detection fragments.
		Bundle bundle = new Bundle();
		bundle.putBoolean("startDiag", startDiag);
		outsideCheckFragment.setArguments(bundle);
		insideDetectionFragment.setArguments(bundle);

		technicianListFragment = new AttentionShopTechListFragment();
		Bundle bundle1 = new Bundle();
		technicianListFragment.setArguments(bundle1);

		inspectionReportFragment = new MyReportFragment();
		Bundle inspectionReportBundle = new Bundle();
		Bundle exportReportBundle = new Bundle();
		// Report filter passed to MyReportFragment: "1,3,6,7" in inspection mode and "2" in remote
		// mode.
		if (type == TYPE_INSPECTION) {
			inspectionReportBundle.putString("type", "1,3,6,7");
			exportReportBundle.putString("type", "2");
		} else {
			inspectionReportBundle.putString("type", "2");
		}
		inspectionReportFragment.setArguments(inspectionReportBundle);
		if (type == TYPE_INSPECTION) {
			fragments.add(insideDetectionFragment);
		} else {
			fragments.add(technicianListFragment);
		}
		fragments.add(inspectionReportFragment);
		rigthClickCallbacks.add((OnRightClickCallback) outsideCheckFragment);
		GoloFragmentPagerAdapter adapter = new GoloFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		// A shared car locks swiping and opens the report page with the underline under it.
		// Otherwise the EXTRA_PAGE extra chooses the start page, defaulting to 0.
		if (isSharedCar()){
			/* 设置viewpager 不能左右滑动*/
			viewPager.setNoScroll(true);
			viewPager.setCurrentItem(PAGE_REPORT);
			moveImgIndex(PAGE_REPORT, 0f);
		}else{
			viewPager.setNoScroll(false);
			viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_PAGE, 0));
		}
	}

	/**
	 * 初始化索引图标
	 */
	private void initImgIndex() {
		width = WindowUtils.getScreenWidthAndHeight()[0];
		// 设置下划线宽度
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / titleViews.size(), 5);
		imgIndex.setLayoutParams(layoutParams);
	}

	/**
	 * 移动索引图标位置
	 * 
	 * @param position
	 *            滑动后的位置
	 * @param offset
	 *            移动偏移量
	 */
	private void moveImgIndex(int position, float offset) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgIndex.getLayoutParams();
		// Left margin = tab width × (position + offset). With 540 px tabs, position 0 at offset
		// 0.5 mid-swipe gives 270 px, and position 1 gives 540 px.
		lp.setMargins((int) ((width / titleViews.size()) * (position + offset)), 0, 0, 0);
		// The params were changed in place, so a new layout pass is needed for the margin to show.
		imgIndex.requestLayout();
	}

	@Override
	public void onClick(View v) {
		// The car picker opens before the shared-car check, so it still works when other clicks
		// are refused.
		if(v.getId() == com.renvenix.golo3.map.R.id.title_car){
			windows.showPop();
			return;
		}
		// For a shared car every other click, including those meant for BaseActivity, only shows a
		// short toast (duration 0 is Toast.LENGTH_SHORT).
		if (isSharedCar()) {
			Toast.makeText(VehicleInspectionActivity.this,
					R.string.you_no_jurisdiction, 0).show();
		} else {
			switch (v.getId()) {
					
			case R.id.txtInsideDetection:
				viewPager.setCurrentItem(0);
				moveImgIndex(0, 0);
				break;
			// Both first-tab titles go to page 0, and only the one for the current mode is
			// visible.
			case R.id.txt_expert_diagnosis:
				viewPager.setCurrentItem(0);
				moveImgIndex(0, 0);
				break;
			case R.id.txt_my_report:
				viewPager.setCurrentItem(1);
				moveImgIndex(1, 0);
				break;
			default:
				super.onClick(v);
				break;
			}
		}
	}

	@Override
	protected void rightClick(int id) {
		// In remote mode, page 0 opens the technician search for any id. On the inspection report
		// page, id 0 opens the report search and id 1 opens statistics. Every other page and mode
		// does nothing.
		if(viewPager.getCurrentItem() == 0 && type == TYPE_EXPERT){
			Intent intent = new Intent(this, SearchFriendsActivity.class);
			intent.putExtra("SEARCH_TO_SEARCH_KEY",
					"SEARCH_TECH_KEY");
			showActivity(this, intent);
		}else if(viewPager.getCurrentItem() == PAGE_REPORT && type == TYPE_INSPECTION){
			if(id == 0){
				Intent intent = new Intent(this, SearchFriendsActivity.class);
				intent.putExtra("SEARCH_TO_SEARCH_KEY",
						"SEARCH_REPORT_KEY");
				showActivity(this, intent);
			}else if(id == 1){
				Intent intent = new Intent(this, VehicleStatisticsActivity.class);
				showActivity(this, intent);
			}
		}
	}

	/**
	 * 滑动时移动索引图标
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// positionOffset runs from 0 to 1, so the underline follows the finger between tabs.
		moveImgIndex(position, positionOffset);
	}

	/**
	 * 改变对应页面字体颜色
	 */
	@Override
	public void onPageSelected(int position) {
		// Resets the title and menu for the new page before recoloring, so both match the selected
		// page.
		resetTitleViews(position);
		TextView textView = null;
		for (int i = 0, size = titleViews.size(); i < size; i++) {
			textView = titleViews.get(i);
			if (i == position) {
				textView.setTextColor(getResources().getColor(com.renvenix.golo3.map.R.color.green_text_color));
			} else {
				textView.setTextColor(getResources().getColor(com.renvenix.golo3.map.R.color.gray_text_color));
			}
		}
		// Opening the remote report page clears the expert-diagnosis count for this car's serial
		// number, then redraws the badge.
		if (type == TYPE_EXPERT && position == PAGE_REPORT && car != null){
			Singlton.getInstance(ExpertDiagnosisPushMsg.class)
			.clearMsgCount4PostId(car.getSerial_no());
			setAccountNum();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 根据页面重置标题、右侧菜单和车型栏
	 * 
	 * @param index
	 */
	private void resetTitleViews(int index) {
		// Title and right menu by mode and page: remote page 0 shows the menu, the inspection
		// report page shows the search and chart icons with an empty title, and inspection page 0
		// hides the menu.
		if(index == 0 && type == TYPE_EXPERT){
			title_right_layout.setVisibility(View.VISIBLE);
			setTitle(getString(R.string.remote_diag));
		}else if(index == PAGE_REPORT && type == TYPE_INSPECTION){
			title_right_layout.setVisibility(View.VISIBLE);
			setTitle("");
			resetTitleRightMenu(R.drawable.search_image, R.drawable.titlebar_bar_chart_icon);
		
		}else if(index == 0 && type == TYPE_INSPECTION){
			title_right_layout.setVisibility(View.GONE);
			setTitle(getString(R.string.self_detection));
		}else{
			title_right_layout.setVisibility(View.GONE);
		}
		// The car bar shows only on inspection-mode pages other than 0.
		if((index == 1 || index == 2) && type == TYPE_INSPECTION){
			layout_car.setVisibility(View.VISIBLE);
		}else{
			layout_car.setVisibility(View.GONE);
		}
	}

	public boolean checkIsLogin() {
		return Singlton.getInstance(UserInfoManager.class).checkIsLogin();
	}

	/**
	 * 初始化车型右上角弹框
	 */
	private void initTitleView() {
		// The same two arguments go to getCarListByGoloType below, so the list checked matches the
		// picker's cars.
		windows = new CarWindow(context, carTitleName, layout_car,
				556, 3);
		car = windows.getCurrentCar();
		cordList=windows.getCarListByGoloType(556, 3);
		if (cordList != null && cordList.size() > 0) {
			// If the current car is not in the picker list, the first listed car becomes the
			// current car in VehicleLogic. A null or empty list leaves the car unchanged and the
			// bar unshown.
			if (!cordList.contains(car)) {
				car = cordList.get(0);
				Singlton.getInstance(VehicleLogic.class).setCurrentCar(car);
			}
			layout_car.setVisibility(View.VISIBLE);
			carTitleName.setText(windows.getCurrentCar().getMine_car_plate_num());
			carTitleName.setCompoundDrawablesWithIntrinsicBounds(null, null,
					context.getResources().getDrawable(R.drawable.pull_down), null);
		}
		windows.setCallBack(this);
		DiagnoseProcessManager.builder(context).dismissDialog();
	}

	@Override
	protected void onDestroy() {
		// Removes the listeners added in onCreate and initUI, so the singletons stop calling this
		// activity.
		super.onDestroy();
		if (reportPushMsg != null) {
			reportPushMsg.removeListener(this);
		}
		GoloCacheManager.removeEventListener(eventListener);
		if (loginLogic != null) {
			loginLogic.removeListener(this);
		}
	}

	@Override
	public void carItemClick(CarCord carCord, int type) {
		// isSharedCar reads the car held by VehicleLogic, not carCord, so the swipe lock follows
		// that car. Unlike initViewPager, this does not change the page.
		car = carCord;
		setAccountNum();
		if (isSharedCar()) {
			/* 设置viewpager 不能左右滑动*/
			viewPager.setNoScroll(true);
		}else{
			viewPager.setNoScroll(false);
		}
		if (carCordSelectCallBacks != null && !carCordSelectCallBacks.isEmpty()) {
			for (CarCordSelectCallBack carCordSelectCallBack : carCordSelectCallBacks) {
				carCordSelectCallBack.onCarcordSelectCallBack(carCord);
			}
		}
	}

	/**
	 * 
	 * 消息回调
	 */
	@Override
	public void onMessageReceive(Object sender, int what, Object... args) {
		// LoginLogic code 1 carries a result in args[0], parsed as an int, and 0 means success. A
		// non-numeric value throws NumberFormatException. The return keeps login messages out of
		// the report branch below.
		if (sender instanceof LoginLogic) {
			switch (what) {
			case 1:
				int result = Integer.valueOf(args[0].toString());
				if (result == 0) {
					if (loginCallBacks != null && !loginCallBacks.isEmpty()) {
						for (LoginCallBack loginCallBack : loginCallBacks) {
							loginCallBack.loginSuccessCallback();
						}
					}
				}
				return;
			}
		}
		// Code 1 from any other sender, such as ReportPushMsg, refreshes registered report views
		// and the badge.
		switch (what) {
		case 1:
			if (reportRefreshCallBacks != null
					&& !reportRefreshCallBacks.isEmpty()) {
				for (ReportRefreshCallBack reportRefreshCallBack : reportRefreshCallBacks) {
					reportRefreshCallBack.reportRefreshPushMsg();
				}
			}
			setAccountNum();
			break;
		}
	}

	public ReportPushMsg getReportPushMsg() {
		return reportPushMsg;
	}

	/**
	 * 设置消息回调monitors
	 */
	public void setReportRefreshCallBack(
			ReportRefreshCallBack reportRefreshCallBack) {
		reportRefreshCallBacks.add(reportRefreshCallBack);
	}

	/**
	 * 设置更新车型的 CarCord 回调
	 */
	public void setCarCordSelectCallBack(
			CarCordSelectCallBack carCordSelectCallBack) {
		carCordSelectCallBacks.add(carCordSelectCallBack);
	}

	/**
	 * 登陆成功回调
	 */
	public void setLoginCallBack(LoginCallBack loginCallBack) {
		loginCallBacks.add(loginCallBack);
	}

	public List<LoginCallBack> getLoginCallBack() {
		return loginCallBacks;
	}

	// 报告消息刷新回调
	public interface ReportRefreshCallBack {
		void reportRefreshPushMsg();
	}

	/**
	 * 更新车型的监听函数
	 * 
	 */
	public interface CarCordSelectCallBack {
		void onCarcordSelectCallBack(CarCord car);
	}

	/**
	 * 登陆成功的回调函数
	 * 
	 */
	public interface LoginCallBack {
		void loginSuccessCallback();
	}

	private void setAccountNum() {
		if (car != null) {
			// The badge counts only for cars whose belong is "0". The count comes from expert or
			// problem-report messages when APP_ID is "122", otherwise from the total in
			// ReportPushMsg. A count of 0 hides the badge.
			if ("0".equals(car.getBelong())) {

				int count;
				if ("122".equals(ApplicationConfig.APP_ID)) {
					if (type == TYPE_EXPERT) {
						count = Singlton.getInstance(ExpertDiagnosisPushMsg.class)
								.getMsgCount4PostId(car.getSerial_no());
					} else {
						count = Singlton.getInstance(ProblemReportPushMsg.class)
								.getMsgCount4CarId(car.getMine_car_id(),
										car.getSerial_no());
					}

				} else {
					count = Singlton.getInstance(ReportPushMsg.class).getAllCount();
				}
				if (count == 0) {
					txtAccount.setVisibility(View.GONE);
				} else {
					txtAccount.setVisibility(View.VISIBLE);
					txtAccount.setText(count + "");
				}
			} else {
				txtAccount.setVisibility(View.GONE);
			}

		} else {
			txtAccount.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否是共享的车型
	 */
	private boolean isSharedCar() {
		// No user id means not shared. Otherwise only a current car whose belong is "1" counts as
		// shared.
		if (CommonUtils.isEmpty(Singlton.getInstance(UserInfoManager.class)
				.getUserId())) {
			return false;
		}
		VehicleLogic vehicleLogic = Singlton.getInstance(VehicleLogic.class);
		if (vehicleLogic == null) {
			return false;
		}
		CarCord carCord = Singlton.getInstance(VehicleLogic.class)
				.getCurrentCarCord();
		if (carCord == null) {
			return false;
		}
		if (TextUtils.equals(carCord.getBelong(), "1")) {
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped until initUI has bound txtAccount and a car is set. After that, each resume
		// refreshes the report callbacks and the badge.
		if (car != null && txtAccount != null) {
			if (reportRefreshCallBacks != null
					&& !reportRefreshCallBacks.isEmpty()) {
				for (ReportRefreshCallBack reportRefreshCallBack : reportRefreshCallBacks) {
					reportRefreshCallBack.reportRefreshPushMsg();
				}
			}
			setAccountNum();
		}
	}

	/**
	 * The listener binds to the looper of the thread that builds the activity, so events are
	 * handled on that thread.
	 */
	private EventListener eventListener = new EventListener(Looper.myLooper()) {
		@Override
		public void onReceiveEvent(Event event) {
			if (event instanceof ContactEvent) {
				ContactEvent contactEvent = (ContactEvent) event;
				switch (contactEvent.getCode()) {
				case updateStatus:
					if (technicianListFragment != null) {
					}
					break;
				default:
					break;
				}
			}
		}
	};

}
