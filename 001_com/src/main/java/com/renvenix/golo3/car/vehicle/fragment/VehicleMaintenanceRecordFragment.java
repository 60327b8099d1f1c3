/*
 * Shows one car's maintenance and repair history as a paged list, with a cost line chart in the
 * list header. Fragment arguments supply the car and seller values, and MaintenanceInterface
 * fetches the records. onResume reloads from page 1, while load-more asks for the next page. Each
 * response's year groups are flattened into rows of datetwo with reformatted dates; then the
 * adapter is refreshed and curve redraws the chart from those rows. Header, adapter and empty-view
 * callbacks open the expense, cycle or add/edit screens, passing the car id and, for certain app
 * ids, the seller fields.
 */
package com.renvenix.golo3.car.vehicle.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.business.map.logic.LineLogic;
import com.renvenix.golo3.car.vehicle.activity.AddVehicleMaintenanceRecordActivity;
import com.renvenix.golo3.car.vehicle.activity.ExpenseReportActivity;
import com.renvenix.golo3.car.vehicle.activity.MaintenanceCycleActivity;
import com.renvenix.golo3.car.vehicle.adapter.MaintenanceRecordAdapter;
import com.renvenix.golo3.car.vehicle.adapter.VehicleInsuranceRecordAdapter;
import com.renvenix.golo3.car.vehicle.callback.OnRightClickCallback;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.car.maintenance.interfaces.MaintenanceInterface;
import com.renvenix.golo3.interfaces.car.maintenance.model.MaintenanceRepair;
import com.renvenix.golo3.interfaces.car.maintenance.model.MaintenanceRepairQuery;
import com.renvenix.golo3.interfaces.car.maintenance.model.MaintenanceRepairQueryInfo;
import com.renvenix.golo3.interfaces.car.maintenance.model.MaintenanceRepairQueryTwo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.RefreshListView;
import com.renvenix.oversea.golo3.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * 养修记录
 */
public class VehicleMaintenanceRecordFragment extends ViewPagerFragment implements
		RefreshListView.IOnLoadMoreListener, OnRightClickCallback,MaintenanceRecordAdapter.EditCallback {

	private MaintenanceRecordAdapter adapter;
	private RefreshListView mListviewRecord;
	private Context mContext;
	/**
	 * Holds only the year groups from the latest response; it is cleared before each page is
	 * added, so it never accumulates pages.
	 */
	private List<MaintenanceRepair> date = new ArrayList<MaintenanceRepair>();
	/**
	 * Flattened rows shown by the adapter and charted by curve; load-more appends to it and a
	 * refresh (flag 2) clears it first.
	 */
	private List<MaintenanceRepairQueryTwo> datetwo = new ArrayList<MaintenanceRepairQueryTwo>();
	
	private TextView historicalCurve,his_gas_record,yTagging;
	private LinearLayout diagramView;// 折线图
	private MaintenanceInterface maintenanceInterface;
	private String mine_car_id;
	private String fleageDate;
	private String seller_user_id;
	private String serial_no;
	private String seller_total_mile;
	private String isEdiet;
	/**
	 * Page size sent to the server as a string.
	 */
	private int length = 2;
	/**
	 * Next page to request; onResume resets it to 1 and each successful response adds 1.
	 */
	private int Page = 1;
	// 初始化要跳转到第几条
	private int Selection = 0;
	public static VehicleMaintenanceRecordFragment fragment;
	/**
	 * Message code that makes mHandler end the list's load-more state.
	 */
	private static final int UPDATELIST = 14;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		maintenanceInterface = new MaintenanceInterface(mContext);
		Bundle args = getArguments();
		// The static field points at the most recently created instance until it is destroyed.
		fragment = this;
		// Requires fragment arguments; a missing key leaves the matching field null, and those
		// fields are then passed on as intent extras.
		seller_user_id = args.getString("seller_user_id");
		mine_car_id = args.getString("mine_car_id");
		serial_no = args.getString("serial_no");
		seller_total_mile = args.getString("seller_total_mile");
		isEdiet = args.getString("isEdiet");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = loadView(R.layout.maintenance_record_refreshlistview,
				container, getActivity());

		initview(inflater, rootView);
		return rootView;
	}

	/**
	 * 初始化界面
	 *
	 * @param inflater
	 * @param rootView
	 */
	private void initview(LayoutInflater inflater, View rootView) {
		// Hides the soft keyboard when some view still has focus on entry.
		if (getActivity().getCurrentFocus() != null) {
			((InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					getActivity().getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		// Inflated with no parent because it is added as a list header, so the chart and titles
		// scroll with the records.
		final LinearLayout top = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.vehicle_record_top_view, null, false);
		
		diagramView = (LinearLayout) top.findViewById(R.id.diagram_view); // 折线图布局
		historicalCurve = (TextView) top.findViewById(R.id.curve_txt);
		yTagging = (TextView) top.findViewById(R.id.y_text);
		his_gas_record = (TextView) top.findViewById(R.id.his_gas_record);
		his_gas_record.setText(R.string.history_maintenance_record);
        
        historicalCurve.setText(getString(R.string.his_maintenance_curve));
        
        SharePreferenceUtils.getInstance().getString(getActivity(), "monetary_unit");
        // Swaps whichever currency sign the localized label contains, "$" or "￥", for the
        // configured symbol; a label with neither keeps the layout's text.
        if(getString(R.string.cost_price_ac).indexOf("$")!=-1){
        	yTagging.setText(getString(R.string.cost_price_ac).replace("$", UnitUtils.getCurrencySymbol()));
        }else if(getString(R.string.cost_price_ac).indexOf("￥")!=-1){
        	yTagging.setText(getString(R.string.cost_price_ac).replace("￥", UnitUtils.getCurrencySymbol()));
        }
        
        // Sets the chart to a third of the second value from getScreenWidthAndHeight.
        LinearLayout.LayoutParams mParam  = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, WindowUtils.getScreenWidthAndHeight()[1] / 3);
		diagramView.setLayoutParams(mParam);
        // Seller builds use a different title for the history header.
        if (ApplicationConfig.SELLER_APP_ID.equals(ApplicationConfig.APP_ID)) {
			TextView text_record = (TextView) top.findViewById(R.id.his_gas_record);
			text_record.setText(getResources().getString(R.string.maintenance_record));
 		}
        mListviewRecord = (RefreshListView) rootView
				.findViewById(R.id.listview_record);
		mListviewRecord.setOnLoadMoreListener(this);
		mListviewRecord.addHeaderView(top);
		// The adapter is bound to datetwo itself, so filling that list and calling
		// notifyDataSetChanged is enough to update the rows.
		adapter = new MaintenanceRecordAdapter(mContext, datetwo, mine_car_id,this);
        // Only these app ids pass the seller user id to the adapter.
        if (ApplicationConfig.APP_ID.equals("1423")
				|| ApplicationConfig.APP_ID.equals("1424")
				|| ApplicationConfig.SELLER_APP_ID
						.equals(ApplicationConfig.APP_ID)
				|| "141".equals(ApplicationConfig.APP_ID)) {
			adapter.setUserId(seller_user_id);
		}
        mListviewRecord.setAdapter(adapter);
	}
	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(getActivity(), VehicleMaintenanceRecordFragment.class.getName());
		// Each time the page becomes visible it reloads from page 1, so records added or edited in
		// another activity show up on return.
		Page = 1;
		getMaintenanceRecord(2);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), VehicleMaintenanceRecordFragment.class.getName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if a newer instance has not already replaced it.
		if (fragment == this) {
			fragment = null;
		}
	}
	
	/**
	 * 点击用到
	 */
	@Override
	public void onCallback(int type) {
		// Type 0 opens the expense report, 1 the maintenance cycle and 2 the add-record screen;
		// any other value does nothing.
		if(type==0){
			Intent expense = new Intent(getActivity(), ExpenseReportActivity.class);
			expense.putExtra("mine_car_id", mine_car_id);
			startActivity(expense);
		}else if(type==1){
			Intent intent = new Intent(getActivity(), MaintenanceCycleActivity.class);
			intent.putExtra("mine_car_id", mine_car_id);
			intent.putExtra("serial_no", serial_no);
			startActivity(intent);
		}else if(type==2){
			Intent intent = new Intent(getActivity(),AddVehicleMaintenanceRecordActivity.class);
			intent.putExtra("mine_car_id", mine_car_id);
			startActivity(intent);
		}
	}

	/**
	 * 车商使用
	 * @param type
	 */
	public void sellerRightOnClick(int type){
		// Seller variant of onCallback: the cycle screen also gets the seller user id, and the add
		// screen gets the seller fields only for the listed app ids.
		if(type==1){
			Intent intent = new Intent(getActivity(), MaintenanceCycleActivity.class);
			intent.putExtra("mine_car_id", mine_car_id);
			intent.putExtra("serial_no", serial_no);
			intent.putExtra("user_id", seller_user_id);
			startActivity(intent);
		}else if(type==2){
			Intent intent = new Intent(getActivity(),AddVehicleMaintenanceRecordActivity.class);
			if (ApplicationConfig.APP_ID.equals("1423")
					|| ApplicationConfig.APP_ID.equals("1424")
					|| ApplicationConfig.SELLER_APP_ID
							.equals(ApplicationConfig.APP_ID)
					|| "141".equals(ApplicationConfig.APP_ID)) {
				intent.putExtra("seller_user_id", seller_user_id);
				intent.putExtra("seller_total_mile", seller_total_mile);
				intent.putExtra("isEdiet", isEdiet);
			}
			intent.putExtra("mine_car_id", mine_car_id);
			startActivity(intent);
		}
	}

	@Override
	public void OnLoadMore() {
		// Flag 1 means append: datetwo is kept and the list scrolls to the first new row.
		getMaintenanceRecord(1);
	}

	@Override
	protected void errorMessClick(TextView tv) {
		// Reacts only when the empty-view text is the "add now" prompt that setLoadingProVisible
		// shows when no records exist; the no-network and failure texts do nothing here.
		boolean true_string = getString(R.string.add_now).equals(tv.getText().toString());
		if (true_string) {
			Intent intent = new Intent(getActivity(),AddVehicleMaintenanceRecordActivity.class);
			// Matches fewer app ids than sellerRightOnClick: 1423 and 1424 are left out here.
			if (ApplicationConfig.SELLER_APP_ID
					.equals(ApplicationConfig.APP_ID)
					|| "141".equals(ApplicationConfig.APP_ID)) {
				intent.putExtra("seller_user_id", seller_user_id);
				intent.putExtra("seller_total_mile", seller_total_mile);
				intent.putExtra("isEdiet", isEdiet);
			}
			intent.putExtra("mine_car_id", mine_car_id);
			startActivity(intent);
		}
	}
 
	// 请求数据
	private void getMaintenanceRecord(final int Flag) {
		// Offline, a load-more only ends the footer spinner and shows a toast, while a refresh
		// replaces the page with the warning text.
		if (!Utils.isNetworkAccessiable(GoloApplication.context)) {
			if (Flag == 1) {
				mHandler.obtainMessage(UPDATELIST, 0, 0, 0).sendToTarget();
				Toast.makeText(getActivity(), getString(R.string.chat_warning), Toast.LENGTH_SHORT).show();
			} else {
				setLoadingProVisible(false, getString(R.string.chat_warning));
			}
		} else {
			// 加载圈
			if (date.isEmpty()) {
				setLoadingProVisible(true, getString(com.renvenix.golo3.map.R.string.string_loading));
			}
			maintenanceInterface
					.queryMaintenanceRecordList(
							mine_car_id,
							LanguageUtils.getLanguage(),
							null,
							"" + length,
							"" + Page,
							new HttpResponseEntityCallBack<List<MaintenanceRepair>>() {
								@Override
								public void onResponse(int tag, int cmd,int code,
										String msg,
										List<MaintenanceRepair> result) {
									// Drops responses that arrive after the fragment is detached,
									// because getString and the views need an attached activity.
									if (!isAdded()) {
										return;
									}
									// Ends the load-more state on every attached response, success
									// or not.
									mHandler.obtainMessage(
											UPDATELIST, 0, 0, 0).sendToTarget();
									if (code == 0) {
										// The page number advances only on code 0, so a failed
										// load-more asks for the same page again.
										Page += 1;
										if (date != null && date.size() > 0) {
											date.clear();
										}
										date.addAll(result);

										if (Flag == 2) {
											// Refreshes clear the rows so page 1 replaces the
											// list; load-more leaves them so the new page is
											// appended.
											if (datetwo != null && datetwo.size() > 0) {
												datetwo.clear();
											}
										}
										if (date != null && date.size() > 0) {
											setLoadingProVisible(false);
											for (MaintenanceRepair maintenanceRepair : date) {
												String year = maintenanceRepair.getYear();
												List<MaintenanceRepairQuery> sublist = maintenanceRepair.getSublist();
												for (MaintenanceRepairQuery query : sublist) {
													MaintenanceRepairQueryTwo repairQueryTwo = new MaintenanceRepairQueryTwo();
													String maintenance_date = query.getMaintenance_date();
													// Joins the group's year with the item's month-day
													// into a yyyy-MM-dd string, then rewrites it in the
													// locale pattern from DateUtil. If parsing fails,
													// the catch is empty and the row keeps the raw
													// month-day text.
													fleageDate = String.format("%s-%s", year,maintenance_date);
													try {
														SimpleDateFormat fromat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
														SimpleDateFormat tempformat = new SimpleDateFormat(DateUtil.getInternationalDatePattern(), Locale.getDefault());
														maintenance_date=tempformat.format(fromat.parse(fleageDate));
													} catch (Exception e) {
														
													}
													repairQueryTwo.setMaintenance_date(maintenance_date);
													repairQueryTwo.setSublist(query.getSublist());
													datetwo.add(repairQueryTwo);

												}
											}

											mListviewRecord.setDivider(null);
											// Selection holds the row count from before this page.
											// A refresh scrolls to the top, while load-more
											// scrolls to that old count, the first appended row.
											// For example, with 3 rows loaded and 2 more arriving,
											// the list moves to 3 and Selection becomes 5.
											if (Flag == 2) {
												if (adapter == null) {
													adapter = new MaintenanceRecordAdapter(mContext,datetwo,mine_car_id,VehicleMaintenanceRecordFragment.this);
													mListviewRecord.setAdapter(adapter);
												} else {
													mListviewRecord.setSelection(0);
													adapter.notifyDataSetChanged();
												}
												Selection = datetwo.size();
											} else {
												if (adapter == null) {
													adapter = new MaintenanceRecordAdapter(mContext,datetwo,mine_car_id,VehicleMaintenanceRecordFragment.this);
													mListviewRecord.setAdapter(adapter);
												} else {
													mListviewRecord.setSelection(Selection);
													adapter.notifyDataSetChanged();

												}
												Selection = datetwo.size();
											}
											// 折线图
											curve(datetwo);
										} else if (datetwo.isEmpty()) {
											setLoadingProVisible(false,
													getString(R.string.add_maintenance_record_hint),
													getString(R.string.add_now));
										}
									} else if (code == -2) {
										if (date.isEmpty()) {
											setLoadingProVisible(false,
													getString(R.string.add_maintenance_record_hint),
													getString(R.string.add_now));
										}
									} else if (date.isEmpty()) {
										setLoadingProVisible(false,
												getString(R.string.load_data_failed));
									}
								}
							});
		}
	}

	/**
	 * 折线图统计
	 */
	public void curve(List<MaintenanceRepairQueryTwo> costdetailsinfo) {
		final ArrayList<Double> dataD = new ArrayList<Double>();
		final List<String> listtime = new ArrayList<String>();
		int count = 0;
		// With more than 30 rows, only indices 30 down to 0 are plotted; otherwise every row is
		// plotted, from the last index down to 0.
		if (costdetailsinfo != null && !costdetailsinfo.isEmpty() && costdetailsinfo.size() > 30) {
			count = 30;
		} else {
			count = costdetailsinfo.size() - 1;
		}
		double maximum = 0;
		if(costdetailsinfo!=null && !costdetailsinfo.isEmpty()){
		int setX = 0;
		if (costdetailsinfo != null && !costdetailsinfo.isEmpty() && costdetailsinfo.size() > 0) {
			// Label step: every 5th row when there are more than 15 rows, every 2nd when there are
			// more than 5, otherwise every row. For example, 20 rows give count 19 and step 5, so
			// rows 15, 10, 5 and 0 get date labels.
			if (costdetailsinfo.size() > 15) {
				setX = 5;
			} else if (costdetailsinfo.size() > 5) {
				setX = 2;
			} else {
				setX = 1;
			}
			int dataLisSize = 0;
			for (int i = 0; i < costdetailsinfo.size(); i++) {
				dataLisSize += costdetailsinfo.get(i).getSublist().size();
			}
			// Walks rows from the highest index down to 0, so the chart runs in the opposite order
			// to the list.
			for (int i = count; i >= 0; i--) {
				List<MaintenanceRepairQueryInfo> list = costdetailsinfo.get(i).getSublist();
				if (list != null && list.size() > 0) {
					for (int j = 0; j < list.size(); j++) {
						double price = 0;
						// A price that is empty, a lone "." or starts with "." plots as 0;
						// anything else is passed through
						// VehicleInsuranceRecordAdapter.stringFilter and parsed as a double.
						if (!CommonUtils.isEmpty(list.get(j).getPrice())&& list.get(j).getPrice().length() > 0
								&& !".".equals(list.get(j).getPrice())
								&& !".".equals(list.get(j).getPrice().toString().substring(0, 1))) {
							price += Double.parseDouble(VehicleInsuranceRecordAdapter.stringFilter(list.get(j).getPrice()));
						} else {
							price += 0.00;
						}
						// Each sub-item becomes one point, so a row with several items adds
						// several points, and each of them gets the row's label or a blank.
						dataD.add(price);
						if (price > maximum) {
							maximum = price;
						}
						if(i % setX == 0){
							SimpleDateFormat format = null;
							// Row dates hold either yyyy-MM-dd or MM/dd/yyyy text, depending on
							// the display pattern chosen in getMaintenanceRecord, so the parser is
							// picked by the presence of "-".
							if(costdetailsinfo.get(i).getMaintenance_date().contains("-")){
								 format = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
							}else{
								 format = new SimpleDateFormat(
									"MM/dd/yyyy",Locale.getDefault());
							}
							try {
								long enddate = format.parse(costdetailsinfo.get(i).getMaintenance_date()).getTime();
								listtime.add(DateUtil.getShortDateForOverSeaUserMs(false,enddate));
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}else{
							listtime.add("");
						}
					}

				}
			}
			XYMultipleSeriesRenderer multipleRenderer = LineLogic.getSingleLineChart(200);
			for (int i = 0; i < listtime.size(); i++) {
				// X labels are indexed by position and line up with the points in dataD.
				multipleRenderer.addXTextLabel(i, listtime.get(i));
			}
			multipleRenderer.setMargins(new int[] { 30, 100, 10, 25 });
			XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
			LineLogic.setThirtyDataSouce(multipleRenderer, dataset, "", dataD);

			// Widens the left margin as the largest price gains digits, so y-axis labels fit; for
			// example, a maximum of 2500 gets dip2px(35). From 1000000 upward, the 100 set earlier
			// stays.
			if (maximum < 100) {
				multipleRenderer.setMargins(new int[] { 30, WindowUtils.dip2px(20), 10, 25 });
			} else if (maximum >= 100 && maximum < 1000) {
				multipleRenderer.setMargins(new int[] { 30, WindowUtils.dip2px(25), 10, 25 });
			} else if (maximum >= 1000 && maximum < 10000) {
				multipleRenderer.setMargins(new int[] { 30, WindowUtils.dip2px(35), 10, 25 });
			} else if (maximum >= 10000 && maximum < 100000) {
				multipleRenderer.setMargins(new int[] { 30, WindowUtils.dip2px(42), 10, 25 });
			} else if (maximum >= 100000 && maximum < 1000000) {
				multipleRenderer.setMargins(new int[] { 30, WindowUtils.dip2px(47), 10, 25 });
			}

			GraphicalView view = ChartFactory.getLineChartView(getActivity(),
					dataset, multipleRenderer);
			if (diagramView != null) {
				// Removes the previous chart so that each reload shows only one.
				diagramView.removeAllViews();
			}
			diagramView.addView(view);
			view.repaint();
			}
		}
	}
	/** 请求完数据，点击添加事件 */
	public void setLoading() {
		// Public entry that shows the empty-record prompt with the "add now" action handled by
		// errorMessClick.
		setLoadingProVisible(false, getString(R.string.add_maintenance_record_hint),getString(R.string.add_now));
	}
	/**
	 * 修改养修记录
	 */
	@Override
	public void onRespone(int groupPosition, int childPosition) {
		// Looks up the row by group position and opens the add screen in update mode, passing the
		// child position that marks the item being edited.
		MaintenanceRepairQueryTwo modifyRepairQueryTwo = (MaintenanceRepairQueryTwo) adapter.getItem(groupPosition);
		Intent intent = new Intent(getActivity(), AddVehicleMaintenanceRecordActivity.class);
		intent.putExtra("mine_car_id", mine_car_id);
		intent.putExtra("seller_user_id", seller_user_id);
		intent.putExtra("seller_total_mile", seller_total_mile);
		intent.putExtra("isEdiet", isEdiet);
		intent.putExtra("childPosition", childPosition);
		intent.putExtra("isUpdata", true);
		intent.putExtra("modifyRepairQueryTwo",modifyRepairQueryTwo);
		startActivity(intent);
	}
 
    /**
     * Runs on the main thread, so ending the load-more state is posted here from the response
     * callback and the offline path.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATELIST:
                    mListviewRecord.onLoadingMoreComplete();
                    break;
                default:

                    break;
            }
        }
    };
    

}
