package com.renvenix.golo3.map.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.control.SlidingAroundableActivity;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.map.activity.adapter.RecordFragmentAdapter;
import com.renvenix.golo3.map.fragment.RecordListFragment;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.widget.PagerSlidingTabStrip;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;

/**
 * The trips of a car in two tabs, each a RecordListFragment: tab 0 the trips of one day ("date",
 * else today), tab 1 those of a month. The fragments write their date into the tab (tab) and open
 * their share menu over the screen (down); the title's chart button opens the report of the month
 * shown. Started from the driving tab without extras (the
 * current car, paging on), and from a day of the list or a helper notice with "date", "serialNo"
 * and "flag" 0 (that day only).
 */
public class RecordListActivity extends SlidingAroundableActivity {

	public PagerSlidingTabStrip tab;
	public View down;
	private final ArrayList<RecordListFragment> fragments = new ArrayList<RecordListFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String date = intent.getStringExtra("date");
		if (StringUtils.isEmpty(date)) {
			date = DateUtil.getSimpleDateFormat("yyyy-MM-dd", System.currentTimeMillis());
		}
		String serialNo = intent.getStringExtra("serialNo");
		if (StringUtils.isEmpty(serialNo)) {
			CarCord car = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
			if (car != null) {
				serialNo = car.getSerial_no();
			}
		}
		int flag = intent.getIntExtra("flag", 1);

		for (int type = 0; type < 2; type++) {
			Bundle data = new Bundle();
			data.putInt("type", type);
			data.putInt("flag", flag);
			data.putString("serialNo", serialNo);
			data.putString("date", date);
			if (intent.hasExtra("item_address")) {
				data.putString("item_address", intent.getStringExtra("item_address"));
			}
			fragments.add(RecordListFragment.newInstance(data));
		}
		initSlidableFragment(getString(R.string.record_list_title), new RecordFragmentAdapter<RecordListFragment>(
				getSupportFragmentManager(), this, new String[] { date, date.substring(0, 7) }, fragments),
				com.renvenix.golo3.map.R.drawable.titlebar_bar_chart_icon);
		tab = getTabView();
		down = getWindow().getDecorView();
		// Only a full list (not one given day) can move to the month tab.
		if (flag == 0) {
			setTabVisible(false);
		}
	}

	/** The title's chart button: the shown list opens the month's report. */
	@Override
	protected void rightClick(int index) {
		fragments.get(getPagerView().getCurrentItem()).rightCallBack("chart");
	}
}
