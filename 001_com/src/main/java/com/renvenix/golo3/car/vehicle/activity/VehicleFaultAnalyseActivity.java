/*
 * Shows a paged list of fault-analysis entries for one diagnostic report, identified by the
 * "report_id", "score" and "report_url" intent extras. onCreate registers this activity on the
 * StatisticLogic instance for event 4. It then builds the UI only when all three extras are
 * usable. Each request sends the page index mIndex and page size 12, and the reply arrives later
 * in onMessageReceive, which appends entries to mFaultAnalysBeans, builds the adapter on the first
 * data and toggles the no-data view. Pull-to-refresh and the refresh button reset the index and
 * clear the list, while load-more advances the index. onDestroy unregisters and sets result code
 * 8.
 */
package com.renvenix.golo3.car.vehicle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.afinal.utils.PauseOnScrollListener;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.statistication.logic.StatisticLogic;
import com.renvenix.golo3.interfaces.car.statistication.model.DiagFaultAnalysBean;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.golo3.widget.KJRefreshListener;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障分析 Activity
 */
public class VehicleFaultAnalyseActivity extends BaseActivity implements PropertyListener,KJRefreshListener {
	/**
	 * Result code handed to setResult in onDestroy.
	 */
	private static final int VEHICLE_FAULT = 8;
	private KJListView mKjListView;
	private DiagFaultAnalyseAdapter mAdapter;
	private List<DiagFaultAnalysBean> mFaultAnalysBeans;
	private TextView mRefresh;
	private LinearLayout mNodateView;

	/** 诊断报告Id*/
	private String mReportId="865285";
	/**
	 * Zero-based page index; onRefresh and the refresh button set it to 0, onLoadMore adds 1, and
	 * a failed load-more subtracts 1 so the same page is requested again.
	 */
	private int mIndex;
	private int score = -1;
	/**
	 * True when the latest request came from onLoadMore; it decides whether an empty reply
	 * disables load-more and whether a failure rolls mIndex back.
	 */
	private boolean mIsLoadMore;
	/** 诊断报告地址*/
	private String report_url= null;
	private int size=12;
	StatisticLogic mStatisticLogic;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(mStatisticLogic==null){
			mStatisticLogic = StatisticLogic.getInstance(context);
		}
		// Subscribes only to event 4, the single event onMessageReceive handles; onDestroy removes
		// the listener again.
		mStatisticLogic.addListener(VehicleFaultAnalyseActivity.this, new int[]{4});
		mFaultAnalysBeans = new ArrayList<DiagFaultAnalysBean>();
		mReportId = getIntent().getStringExtra("report_id");
		score = getIntent().getIntExtra("score", -1);
		report_url = getIntent().getStringExtra("report_url");
		// A missing extra or a negative score (the -1 default when "score" is absent) skips
		// initUi, so no views are bound and no request is sent.
		if(StringUtils.isEmpty(mReportId)||StringUtils.isEmpty(report_url)||score<0){
			GoloActivityManager.create().finishActivity();
		}else{
			initUi();
		}
	}

	private void initUi() {
		initView(R.string.fault_analyse, R.layout.activity_vehicle_fault_analyse);
		mKjListView = (KJListView) findViewById(R.id.list);
		mRefresh = (TextView) findViewById(R.id.refresh);
		mNodateView = (LinearLayout) findViewById(com.renvenix.general.lib.R.id.no_data_layout);
		mKjListView.setOnRefreshListener(this);
		mKjListView.setPullRefreshEnable(true);
		// Load-more stays off until a non-empty page has arrived.
		mKjListView.setPullLoadEnable(false);;
		mRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mIndex=0;
				if(mFaultAnalysBeans!=null)mFaultAnalysBeans.clear();
				if(mAdapter!=null)mAdapter.notifyDataSetChanged();
				GoloProgressDialog.dismissProgressDialog(context);
	    		getDiagFaultAnalysList();
			}
		});
		getDiagFaultAnalysList();
	}
	/**
	 * 获取故障分析报告列表
	 */
	private void getDiagFaultAnalysList() {
		// Index and size go out as strings, e.g. the third page gives "2" and "12"; the result
		// comes back asynchronously as event 4.
		mStatisticLogic.getfaultAnalyseList(mReportId, mIndex+"",size+"");
		GoloProgressDialog.showProgressDialog(context, com.renvenix.golo3.map.R.string.string_loading);
	}
	@Override
	public void onMessageReceive(Object sender, int eventID, Object... args) {
		switch (eventID) {
		case 4:
			mKjListView.stopRefreshData();
			GoloProgressDialog.dismissProgressDialog(context);
			// args[0] carries the status ("suc" on success) and args[1] the entry list; a reply
			// with fewer than two args only stops the refresh animation and the dialog.
			if (args.length>1) {
				if (args[0].equals("suc")) {
					if (args[1]!=null) {
						List<DiagFaultAnalysBean> reportItems = (List<DiagFaultAnalysBean>) args[1];
						if (reportItems!=null&&reportItems.size()>0){
							mKjListView.setPullLoadEnable(true);
							// Appends rather than replaces, so pages accumulate; the refresh paths
							// clear the list first so page 0 starts empty.
							mFaultAnalysBeans.addAll(reportItems);
							if (mAdapter == null) {
								// The adapter wraps mFaultAnalysBeans itself, so later addAll
								// calls only need notifyDataSetChanged.
								mAdapter = new DiagFaultAnalyseAdapter(mFaultAnalysBeans, score, report_url, context);
								mKjListView.setAdapter(mAdapter);
								mKjListView.setOnScrollListener(new PauseOnScrollListener(mAdapter.getFinalBitmap(), false,true));
							} else {
								mAdapter.notifyDataSetChanged();
							}
						}else{
							// During load-more an empty page means there are no more pages, so
							// load-more is switched off.
							if (mIsLoadMore)
								mKjListView.setPullLoadEnable(false);
							Toast.makeText(context, R.string.car_no_date, Toast.LENGTH_SHORT).show();
						}
					} else if (mIsLoadMore) {
						mKjListView.setPullLoadEnable(false);
					}
				} else {
					if(mIsLoadMore)
						mIndex--;
					Toast.makeText(context, R.string.get_data_failure, Toast.LENGTH_SHORT).show();
				}
				// Decided from the accumulated list after every reply, success or failure.
				if(mFaultAnalysBeans.size()>0){
					setNodateviewVisible(false);
				}else{
					setNodateviewVisible(true);
				}
			}
			break;

		default:
			break;
		}

	}
	/**
	 * 显示或隐藏无数据视图
	 */
	private void setNodateviewVisible(boolean isshow){
		if(isshow){
			mNodateView.setVisibility(View.VISIBLE);
		}else{
			mNodateView.setVisibility(View.GONE);
		}
	}

	
	@Override
	protected void onDestroy() {
		if (mStatisticLogic != null) {
			mStatisticLogic.removeListener(VehicleFaultAnalyseActivity.this);
			mStatisticLogic.onDestroy();
		}
		setResult(VEHICLE_FAULT);
		super.onDestroy();
		
	}
	@Override
	public void onRefresh() {
		mIndex = 0;
		mIsLoadMore = false;
		if (mFaultAnalysBeans != null)
			mFaultAnalysBeans.clear();
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
		GoloProgressDialog.dismissProgressDialog(context);
		getDiagFaultAnalysList();
	}
	@Override
	public void onLoadMore() {
		mIndex++;
		mIsLoadMore = true;
		GoloProgressDialog.dismissProgressDialog(context);
		getDiagFaultAnalysList();
		
	}
}
