package com.renvenix.golo3.map.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvenix.golo3.business.map.logic.LifeFootPrintLogic;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.map.model.LiftFootOfenGoInfo;
import com.renvenix.golo3.map.adapter.LifeOftenGoListAdapter;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.oversea.golo3.R;

import java.util.List;

/**
 * The places a car goes to most ("FootPrint_SerialNo"), from its life footprint: each place with
 * how often the car went there. A place opens the trips that ended there (the trip list with
 * flag 2 and the place's address).
 */
public class LifeOftenGoListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private String serialNo;
	private LifeOftenGoListAdapter adapter;
	private List<LiftFootOfenGoInfo> places;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.foot_print_oftengo, R.layout.remind_report_list);
		serialNo = getIntent().getStringExtra("FootPrint_SerialNo");
		ListView listView = (ListView) findViewById(R.id.remind_listview);
		adapter = new LifeOftenGoListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		setLoadViewVisibleOrGone(true);
		LifeFootPrintLogic logic = LifeFootPrintLogic.getInstance(this);
		logic.setOnFootPrintOfenGoListListener(new LifeFootPrintLogic.onLifeFootPrintOfenGOListListener() {
			@Override
			public void getLifeFootOfenGOListData(final int stateCode, final List<LiftFootOfenGoInfo> result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isFinishing()) {
							return;
						}
						setLoadViewVisibleOrGone(false);
						places = result;
						if (stateCode == 4 && result != null && !result.isEmpty()) {
							adapter.setData(result);
						} else {
							showNodataView(null, R.string.foot_print_oftengo);
						}
					}
				});
			}
		});
		logic.getLifeFootOfenGOListData(serialNo, DateUtil.getSimpleDateFormat("yyyy-MM-dd", System.currentTimeMillis()));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (places == null || position >= places.size()) {
			return;
		}
		Intent intent = new Intent(this, RecordListActivity.class);
		intent.putExtra("serialNo", serialNo);
		intent.putExtra("flag", 2);
		intent.putExtra("item_address", places.get(position).getAddress());
		startActivity(intent);
	}
}
