/*
 * Shows one vehicle's cost records as a list grouped by day, with a line chart of per-record cost
 * totals in the list header. Each resume calls getData, and its server callback replaces or
 * extends the shared data list, then calls notifiedRecordData. That method rebuilds the day map,
 * refreshes the adapter and redraws the chart. A long-press delete goes through the same rebuild
 * after the server confirms. Adapter and header callbacks open the report screen or the add/edit
 * screen, always passing mine_car_id.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.business.map.logic.LineLogic;
import com.renvenix.golo3.car.vehicle.activity.AddVehicleCostRecordActivity;
import com.renvenix.golo3.car.vehicle.activity.ExpenseReportActivity;
import com.renvenix.golo3.car.vehicle.adapter.CostRecordAdapter;
import com.renvenix.golo3.car.vehicle.callback.OnReportLongClickCallback;
import com.renvenix.golo3.car.vehicle.callback.OnRightClickCallback;
import com.renvenix.golo3.interfaces.car.archives.interfaces.CarArchivesInterface;
import com.renvenix.golo3.interfaces.car.archives.model.CostRecordEntity;
import com.renvenix.golo3.interfaces.car.archives.model.DayCostRecord;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.AlertDialogView;
import com.renvenix.golo3.view.RefreshListView;
import com.renvenix.oversea.golo3.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class VehicleCostRecordFragment extends ViewPagerFragment implements RefreshListView.IOnLoadMoreListener, OnRightClickCallback,OnReportLongClickCallback,CostRecordAdapter.CostEditCallBack {
	private RefreshListView mListviewRecord;
	private TextView yTagging, historicalCurve, his_gas_record;
	private LinearLayout diagramView;
	private SimpleDateFormat dateFormat;
	private String mine_car_id;
	private static final int UPDATELIST = 1;
	/**
	 * Raw records in server order and the only source for both the grouped list and the chart. A
	 * fetch with an empty id swaps in the callback's own list object, while a non-empty id appends
	 * to the current list.
	 */
	private List<CostRecordEntity> data = new ArrayList<CostRecordEntity>();
	private CostRecordAdapter adapter;
	private CarArchivesInterface carArchivesInterface;
	/**
	 * A LinkedHashMap is used so day groups reach the adapter in the order their first record
	 * appears in data, not in hash order. Created lazily and cleared on each rebuild.
	 */
	private LinkedHashMap<String, DayCostRecord> map;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Expects the creating code to supply an arguments bundle; a null bundle throws here.
		mine_car_id = getArguments().getString("mine_car_id");
		carArchivesInterface = new CarArchivesInterface(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = loadView(R.layout.maintenance_record_refreshlistview, container,getActivity());
		initview(inflater, view);
		return view;
	}

	private void initview(LayoutInflater inflater, View view) {
		if (getActivity().getCurrentFocus() != null) {
			final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
		LinearLayout header = (LinearLayout) LayoutInflater
				.from(getActivity()).inflate(R.layout.vehicle_record_top_view, null,false);
		diagramView = (LinearLayout) header.findViewById(R.id.diagram_view);
		historicalCurve = (TextView) header.findViewById(R.id.curve_txt);
		yTagging = (TextView) header.findViewById(R.id.y_text);
		his_gas_record=(TextView) header.findViewById(R.id.his_gas_record);
		his_gas_record.setText(R.string.historical_records_of_costs);
		historicalCurve.setText(getString(R.string.his_cost_curve));
		String unit = SharePreferenceUtils.getInstance().getString(getActivity(), "monetary_unit");
		// Whichever currency sign ("$" is checked first, then "￥") appears in the axis label is
		// swapped for the configured symbol. If neither appears, the label keeps its layout text.
		if(getString(R.string.cost_price_ac).indexOf("$")!=-1){
			yTagging.setText(getString(R.string.cost_price_ac).replace("$", UnitUtils.getCurrencySymbol()));
		}else if(getString(R.string.cost_price_ac).indexOf("￥")!=-1){
			yTagging.setText(getString(R.string.cost_price_ac).replace("￥", UnitUtils.getCurrencySymbol()));
		}
		// The chart area is one third of index 1 of getScreenWidthAndHeight(), at full width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				WindowUtils.getScreenWidthAndHeight()[1] / 3);
		diagramView.setLayoutParams(params);
		mListviewRecord = (RefreshListView) view.findViewById(R.id.listview_record);
		mListviewRecord.addHeaderView(header);
		// The adapter starts empty and is filled only by notifiedRecordData. The fragment is
		// passed twice so the adapter can report both kinds of callback.
		adapter = new CostRecordAdapter(new ArrayList<DayCostRecord>(), getActivity(), this,this);
		mListviewRecord.setAdapter(adapter);
	}

	@Override
	public void OnLoadMore() {

	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(getActivity(), VehicleCostRecordFragment.class.getName());
		// Refetching on every resume makes records added or edited in the launched activities
		// appear on return. A null id means the result replaces data.
		getData(null,mine_car_id);
	}
	

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), VehicleCostRecordFragment.class.getName());
	}

	@Override
	public void onCallback(int index) {
		if(index==0){
			Intent innt =new Intent(getActivity(),ExpenseReportActivity.class);
			innt.putExtra("mine_car_id",mine_car_id);
			startActivity(innt);
		}else if(index==2){
			Intent intent =new Intent(getActivity(),AddVehicleCostRecordActivity.class);
			intent.putExtra("mine_car_id",mine_car_id);
			startActivity(intent);
		}
	}

	@Override
	protected void errorMessClick(TextView tvw) {
		String text=tvw.getText().toString();
		if(getString(R.string.add_now).equals(text)){
			Intent intent =new Intent(getActivity(),AddVehicleCostRecordActivity.class);
			intent.putExtra("mine_car_id",mine_car_id);
			startActivity(intent);
		}
	}
	
	/**
	 * An empty id replaces data with the result, and a non-empty id appends to it. With no
	 * network, only the warning is shown and no request is made.
	 */
	private void getData(final String id,String mine_car_id) {
		if(!Utils.isNetworkAccessiable(GoloApplication.context)){
			setLoadingProVisible(false,getString(R.string.chat_warning));
		}else{
			setLoadingProVisible(true,getString(com.renvenix.golo3.map.R.string.string_loading));
			carArchivesInterface.GetCostRecord(id,mine_car_id, new HttpResponseEntityCallBack<List<CostRecordEntity>>() {
				@Override
				public void onResponse(int stateCode, int cmdCode, int code,String msg, List<CostRecordEntity> result) {
					// The response can arrive after the fragment is detached; getString and the
					// views would fail then, so everything waits for isAdded().
					if(isAdded()){
						// Posted whatever the result code, so the list's load-more indicator
						// always stops.
						mHandler.obtainMessage(UPDATELIST, 0, 0, 0).sendToTarget();
						if(code==0){
							if(result!=null&&result.size()>0){
								setLoadingProVisible(false);
								if(CommonUtils.isEmpty(id)){
									data=result;
								}else{
									data.addAll(result);
								}
								notifiedRecordData();
							}else{
								setLoadingProVisible(false, getString(R.string.add_cost_record_hint),getString(R.string.add_now));
							}
						}else{
							setLoadingProVisible(false, getString(R.string.load_data_failed));
						}
					}
				}
			});
		}
	}
	
	/**
	 * Created in a field initializer, so the handler binds to the looper of the thread that builds
	 * the fragment and runs the list update there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATELIST:
				mListviewRecord.onLoadingMoreComplete();
				break;
			default:
				break;
			}
		};
	};

	private void notifiedRecordData(){
		if(map!=null&&map.size()>0){
			map.clear();
		}else{
			map = new LinkedHashMap<String, DayCostRecord>();
		}
		for (CostRecordEntity costRecordEntity : data) {
			// Records are keyed by their formatted day string, so records on the same day share
			// one DayCostRecord.
			String date=DateUtil.formatInternailYMD(costRecordEntity.getmTime(), false);
			if (map.containsKey(date)) {
				map.get(date).getCostRecords().add(costRecordEntity);
			} else {
				DayCostRecord costRecord = new DayCostRecord();
				costRecord.setDate(date);
				List<CostRecordEntity> costRecords = new ArrayList<CostRecordEntity>();
				costRecords.add(costRecordEntity);
				costRecord.setCostRecords(costRecords);
				map.put(date, costRecord);
			}
		}
		// The adapter receives a new list copy of the map values, so later map.clear() calls do
		// not empty the list it already holds.
		adapter.updata(new ArrayList<DayCostRecord>(map.values()));
		
		double maxPrice = 0;
		ArrayList<Double> dataD = new ArrayList<Double>();
		List<String> listtime = new ArrayList<String>();
		// count is the highest data index charted: 30 when there are more than 30 records (31
		// points), else size-1. For example, 10 records give count 9 and 10 points. With no
		// records count is -1, but the chart block below is then skipped.
		int count;
		if (data != null && !data.isEmpty() && data.size() > 30) {
			count = 30;
		} else {
			count = data.size() - 1;
		}
		if (data != null && !data.isEmpty() && data.size() > 0) {
			// Sets how often an x label is shown: every 5th index above 15 records, every 2nd for
			// 6 to 15, every one for 5 or fewer.
			int distance = 1;
			if (data.size() > 15) {
				distance = 5;
			} else if (data.size() > 5) {
				distance = 2;
			}
			// Walks from count down to 0, so chart point 0 is data[count] and the x axis runs
			// opposite to the list order.
			for (int j = count; j >= 0; j--) {
				double cost_price;
				double costbgs_price = 0;
				// A fee is added only when non-empty, not ".", and not starting with "."; commas
				// are stripped first, so "1,200.5" adds 1200.5 while ".5" adds nothing. Other
				// non-numeric text makes the parse throw. Example: bridge "20", cross "", stop
				// "15.5", repair "1,000" gives a point of 1035.5.
				if (!CommonUtils.isEmpty(data.get(j).getCar_bridge_fee())&& !".".equals(data.get(j).getCar_bridge_fee())
						&& !".".equals(data.get(j).getCar_bridge_fee().toString().substring(0, 1))) {
					cost_price = Double.parseDouble(data.get(j).getCar_bridge_fee().replaceAll(",", ""));
					costbgs_price += cost_price;
				} else {
					costbgs_price += 0;
				}
				if (!CommonUtils.isEmpty(data.get(j).getCar_cross_fee()) && !".".equals(data.get(j).getCar_cross_fee())
						&& !".".equals(data.get(j).getCar_cross_fee().toString().substring(0, 1))) {
					cost_price = Double.valueOf(data.get(j).getCar_cross_fee().replaceAll(",", ""));
					costbgs_price += cost_price;
				} else {
					costbgs_price += 0;
				}

				if (!CommonUtils.isEmpty(data.get(j).getCar_stop_fee()) && !".".equals(data.get(j).getCar_stop_fee())
						&& !".".equals(data.get(j).getCar_stop_fee().toString().substring(0, 1))) {
					cost_price = Double.parseDouble(data.get(j).getCar_stop_fee().replaceAll(",", ""));
					costbgs_price += cost_price;
				} else {
					costbgs_price += 0;
				}
				if (!CommonUtils.isEmpty(data.get(j).getCar_repare_fee()) && !".".equals(data.get(j).getCar_repare_fee())
						&& !".".equals(data.get(j).getCar_repare_fee().toString().substring(0, 1))) {
					cost_price = Double.parseDouble(data.get(j).getCar_repare_fee().replaceAll(",", ""));
					costbgs_price += cost_price;
				} else {
					costbgs_price += 0;
				}
				dataD.add(costbgs_price);
				if (costbgs_price > maxPrice) {
					maxPrice = costbgs_price;
				}
				// Example: 20 records give count 19 and distance 5, so labels appear at j = 15,
				// 10, 5, 0 and the other slots get "" to keep positions aligned.
				if (j % distance == 0) {
					long time2 = data.get(j).getmTime();
					listtime.add(DateUtil.getShortDateForOverSeaUserMs(false, time2));
				} else {
					listtime.add("");
				}
			}
			XYMultipleSeriesRenderer mRenderer = LineLogic.getSingleLineChart(200);
			for (int i = 0; i < listtime.size(); i++) {
				// Labels are placed by loop position i, which matches the order values were added
				// to dataD.
				mRenderer.addXTextLabel(i, listtime.get(i));
			}
			mRenderer.setMargins(new int[] { 30, WindowUtils.dip2px(35), 10, 25 });
			XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
			LineLogic.setThirtyDataSouce(mRenderer, dataset, "", dataD);
			// The left margin widens with the digits of the largest point, e.g. maxPrice 2500
			// gives 35dp. No branch matches at 1,000,000 or above, so the margins set earlier
			// stay.
			if (maxPrice < 100) {
				mRenderer.setMargins(new int[] { 30, WindowUtils.dip2px(20), 10, 25 });
			} else if (maxPrice >= 100 && maxPrice < 1000) {
				mRenderer.setMargins(new int[] { 30, WindowUtils.dip2px(25), 10, 25 });
			} else if (maxPrice >= 1000 && maxPrice < 10000) {
				mRenderer.setMargins(new int[] { 30, WindowUtils.dip2px(35), 10, 25 });
			} else if (maxPrice >= 10000 && maxPrice < 100000) {
				mRenderer.setMargins(new int[] { 30, WindowUtils.dip2px(42), 10, 25 });
			} else if (maxPrice >= 100000 && maxPrice < 1000000) {
				mRenderer.setMargins(new int[] { 30, WindowUtils.dip2px(47), 10, 25 });
			}
			GraphicalView graphicalView = ChartFactory.getLineChartView(getActivity(), dataset,mRenderer);
			if (diagramView != null){
				// Old chart views are removed first so each rebuild shows only one chart.
				diagramView.removeAllViews();}
			diagramView.addView(graphicalView);
			graphicalView.repaint();
		}
	}

	@Override
	public void onLongClickCallback(Object obj) {
		final AlertDialogView.Builder builder = new AlertDialogView.Builder(getActivity());
		final CostRecordEntity entity = (CostRecordEntity) obj;
		String time=DateUtil.formatInternailYMD(entity.getmTime(), false);
		builder.setTitle(time+getString(R.string.cost_record));
		builder.setContent(new String[] {getResources().getString(R.string.deleteF) });
		builder.setOnItemClick(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int positions, long id) {
				builder.dismissDialog();
				carArchivesInterface.DeleteCostRecord(entity.getId(), mine_car_id, new HttpResponseCallBack() {
					
					@Override
					public void onResponse(int stateCode, int cmdCode, int code,
							String msg) {
						if(isAdded()){
							if (0 == code) {
								data.remove(entity);
								notifiedRecordData();
								if(data!=null&&data.size()<=0){
									setLoadingProVisible(false, getString(R.string.add_cost_record_hint),getString(R.string.add_now));
								}
							} else {
								Toast.makeText(getActivity(),getString(R.string.car_delete_fail), Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
			}
		});
		builder.create().show();
	}
	
	@Override
	public void onRespone(int i,int position) {
		DayCostRecord entity=(DayCostRecord) adapter.getItem(i);
		CostRecordEntity costentity=entity.getCostRecords().get(position);
		Intent intent =new Intent(getActivity(),AddVehicleCostRecordActivity.class);
		intent.putExtra("mine_car_id",mine_car_id);
		intent.putExtra("cost_data",entity.getDate());
		intent.putExtra("cost_stop",costentity.getCar_stop_fee());
		intent.putExtra("cost_bridge",costentity.getCar_bridge_fee());
		intent.putExtra("cost_cross",costentity.getCar_cross_fee());
		intent.putExtra("cost_repair",costentity.getCar_repare_fee());
		intent.putExtra("cost_id",costentity.getId());
		intent.putExtra("remark",costentity.getRemark());
		startActivity(intent);
	}
}
