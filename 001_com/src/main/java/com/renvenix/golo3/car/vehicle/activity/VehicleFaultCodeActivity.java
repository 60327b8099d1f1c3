/*
 * Shows all fault codes of one car in one of three modes picked from a popup under the title:
 * grouped by system (type "3", the default), by fault (type "1") or by time (type "2"). The car
 * comes from VehicleLogic when APP_ID is "122". For the seller and technician app ids it comes
 * from the "carCord" intent extra. An optional "postTime" extra is passed to every request. System
 * mode loads once into dataSys and shows an expanded ExpandableListView. The other two modes page
 * through getReportCountFaultDetail, ten items at a time, into the KJListView. The fields type and
 * page are shared by the popup handlers, the load-more listener and the callbacks, and each popup
 * choice resets page before loading.
 */
package com.renvenix.golo3.car.vehicle.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.vehicle.adapter.VehicleFaultCodeAdapter;
import com.renvenix.golo3.car.vehicle.adapter.VehicleFaultCodeSysAdapter;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.statistication.interfaces.StaticInterface;
import com.renvenix.golo3.interfaces.car.statistication.model.ReportCountFaultCode;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.golo3.widget.KJRefreshListener;
import com.renvenix.oversea.golo3.R;

import java.util.List;

/**
 * 车所有的故障码
 * 
 */
public class VehicleFaultCodeActivity extends BaseActivity implements View.OnClickListener {
	private KJListView listView;
	private ExpandableListView expandableListView;
	private VehicleFaultCodeSysAdapter sysAdapter;
	private VehicleFaultCodeAdapter codeAdapter;
	private StaticInterface staticInterface;
	private CarCord currentCarCord;
	/**
	 * Mode code sent with every request and tested in the detail callback: "3" system, "1" fault,
	 * "2" time.
	 */
	private String type = "3";
	private String postTime;
	/**
	 * Accumulated result for fault mode; later pages are merged into its sublist.
	 */
	private ReportCountFaultCode dataFault;
	private List<ReportCountFaultCode.ReportCountFaultCodeItem> dataFaultList;
	/**
	 * Accumulated result for time mode, kept apart from dataFault so each mode merges its own
	 * pages.
	 */
	private ReportCountFaultCode dataTime;
	private List<ReportCountFaultCode.ReportCountFaultCodeItem> dataTimeList;
	/**
	 * System groups cached after a successful load; while non-empty, choosing system mode again
	 * reuses them without a request.
	 */
	private List<ReportCountFaultCode> dataSys;
	/**
	 * Zero-based page for the detail modes; it advances only after a non-empty page, so load-more
	 * asks for the next unseen page.
	 */
	private int page;
	private PopupWindow popupWindow;
	private View popupView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView("", R.layout.vehicle_fault_code);
		staticInterface = new StaticInterface(this);
		if (ApplicationConfig.APP_ID.equals("122")) {
			currentCarCord = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
		} else if (ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)||ApplicationConfig.APP_ID.equals(ApplicationConfig.TECHNICIAN_APP_ID)) {
			// intent中带有carCord时取intent中的
			if (getIntent().hasExtra("carCord")) {
				currentCarCord = (CarCord) getIntent().getSerializableExtra("carCord");
			}
		}
		// intent中带有时间时取该时间
		if (getIntent().hasExtra("postTime")) {
			postTime = getIntent().getStringExtra("postTime");
		}
		initUI();
	}

	private void initUI() {
		// The title area becomes the mode selector, with a drop-down arrow drawn to the right of
		// its text.
		layout_car.setVisibility(View.VISIBLE);
		carTitleName.setText(getString(R.string.search_sys));
		carTitleName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.pull_down), null);
		expandableListView = (ExpandableListView) findViewById(R.id.expandlistview);
		listView = (KJListView) findViewById(R.id.listview);
		// Only load-more is offered; the refresh callback below does nothing.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setOnRefreshListener(new KJRefreshListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// Loads the next page for the current type and page.
				getReportCountFaultDetail(postTime);
			}
		});

		// dataSys is still null here; data reaches the adapter later through update.
		sysAdapter = new VehicleFaultCodeSysAdapter(this, dataSys);
		expandableListView.setAdapter(sysAdapter);
		getReportCountFaultDetailSys(postTime);
		
		// Starts with dataTime (still null) and mode "2"; later update calls replace the content
		// and mode.
		codeAdapter=new VehicleFaultCodeAdapter(this,dataTime,"2");
		listView.setAdapter(codeAdapter);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// A click on the title view opens the mode popup.
		case com.renvenix.golo3.map.R.id.title_car:
			showPopUp();
			break;
		}
	}

	private void getReportCountFaultDetailSys(String postTime) {
		// Only requests when nothing is cached; otherwise the else branch redisplays dataSys
		// directly.
		if (dataSys == null || dataSys.size() <= 0) {
			GoloProgressDialog.showProgressDialog(this, getString(com.renvenix.golo3.map.R.string.string_loading));
			// Paging arguments are null because system mode returns all groups in one reply.
			staticInterface.getReportCountFaultDetailSys(currentCarCord.getSerial_no(), currentCarCord.getMine_car_id(), postTime, type,null,null,new HttpResponseEntityCallBack<List<ReportCountFaultCode>>() {
						@Override
						public void onResponse(int stateCode, int cmdCode, int code, String msg, List<ReportCountFaultCode> reportCountFaultCodes) {
							GoloProgressDialog.dismissProgressDialog(VehicleFaultCodeActivity.this);
							if (code == 0) {
								if (reportCountFaultCodes != null && reportCountFaultCodes.size() > 0) {
									dataSys = reportCountFaultCodes;
									sysAdapter.update(dataSys);
									// Every group is expanded so all codes are visible without
									// tapping.
									for (int i = 0; i < dataSys.size(); i++) {
										expandableListView.expandGroup(i);
									}
									// System mode shows the expandable list and hides the paged
									// list; the detail callback does the reverse.
									expandableListView.setVisibility(View.VISIBLE);
									listView.setVisibility(View.GONE);
								} else {
									Toast.makeText(VehicleFaultCodeActivity.this, getString(R.string.maintenance_no_data), Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(VehicleFaultCodeActivity.this, getString(R.string.busi_order_detail_get_data_err), Toast.LENGTH_SHORT).show();
							}
						}
					});

		} else {
			sysAdapter.update(dataSys);
			for (int i = 0; i < dataSys.size(); i++) {
				expandableListView.expandGroup(i);
			}
			expandableListView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	private void getReportCountFaultDetail(String postTime) {
		GoloProgressDialog.showProgressDialog(this, getString(com.renvenix.golo3.map.R.string.string_loading));
		// Page number as a string with a fixed page size of "10".
		staticInterface.getReportCountFaultDetail(currentCarCord.getSerial_no(), currentCarCord.getMine_car_id(), postTime, type,page + "", "10",
				new HttpResponseEntityCallBack<ReportCountFaultCode>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, ReportCountFaultCode reportCountFaultCodes) {
						GoloProgressDialog.dismissProgressDialog(VehicleFaultCodeActivity.this);
						if (code == 0) {
							if (reportCountFaultCodes != null && reportCountFaultCodes.getSublist() != null && !reportCountFaultCodes.getSublist().isEmpty()) {
								if ("1".equals(type)) {
									// Page 0 replaces the stored result; later pages append their
									// items to the stored sublist. For example, two full pages
									// leave 20 items.
									if (page == 0) {
										dataFault = reportCountFaultCodes;
									} else {
										dataFaultList = dataFault.getSublist();
										dataFaultList.addAll(reportCountFaultCodes.getSublist());
										dataFault.setSublist(dataFaultList);
									}
									codeAdapter.update(dataFault,"1");
								} else {
									if (page == 0) {
										dataTime = reportCountFaultCodes;
									} else {
										dataTimeList = dataTime.getSublist();
										dataTimeList.addAll(reportCountFaultCodes.getSublist());
										dataTime.setSublist(dataTimeList);
									}
									codeAdapter.update(dataTime,"2");
								}
								expandableListView.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
								// Each non-empty page re-enables load-more and moves page forward
								// by one.
								listView.setPullLoadEnable(true);
								page++;
							} else {
								// An empty page ends paging for this mode until a popup choice
								// resets page to 0.
								listView.setPullLoadEnable(false);
								Toast.makeText(VehicleFaultCodeActivity.this, getString(R.string.maintenance_no_data), Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(VehicleFaultCodeActivity.this, getString(R.string.busi_order_detail_get_data_err), Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	private void showPopUp() {
		// The popup content is inflated once and reused; its click listeners are reassigned on
		// every call.
		if (popupView == null) {
			popupView = View.inflate(this, R.layout.vehicle_fault_code_popu, null);
		}
		TextView txtsys = (TextView) popupView.findViewById(R.id.txt_sys);
		TextView txtfault = (TextView) popupView.findViewById(R.id.txt_fault);
		TextView txttime = (TextView) popupView.findViewById(R.id.txt_time);
		txtsys.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				carTitleName.setText(getString(R.string.search_sys));
				popupWindow.dismiss();
				// System mode ignores page, but resetting it means the next detail choice starts
				// from page 0 either way.
				type = "3";
				page = 0;
				getReportCountFaultDetailSys(postTime);
			}
		});
		txtfault.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				carTitleName.setText(getString(R.string.search_fault));
				popupWindow.dismiss();
				type = "1";
				page = 0;
				getReportCountFaultDetail(postTime);

			}
		});
		txttime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				carTitleName.setText(getString(R.string.search_time));
				popupWindow.dismiss();
				type = "2";
				page = 0;
				getReportCountFaultDetail(postTime);

			}
		});
		// The window is built once; the background drawable combined with outside-touchable lets a
		// touch outside dismiss it.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(this);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setContentView(popupView);
			// Measuring with unspecified specs gives the content's natural width, which becomes
			// the popup width.
			popupView.measure(0, 0);
			popupWindow.setWidth(popupView.getMeasuredWidth());
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Anchors the popup directly below the title text with no offset.
		popupWindow.showAsDropDown(carTitleName, WindowUtils.dip2px(0.0F),0);
		popupWindow.update();
	}
}
