package com.renvenix.golo3.car.vehicle.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.vehicle.callback.OnRightClickCallback;
import com.renvenix.golo3.car.vehicle.fragment.VehicleCostRecordFragment;
import com.renvenix.golo3.car.vehicle.fragment.VehicleMaintenanceRecordFragment;
import com.renvenix.golo3.car.vehicle.fragment.VehicleRefuelRecordFragment;
import com.renvenix.golo3.control.SlidingAroundableActivity;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

/**
 * The records of the current car, one tab each: maintenance, refuel and cost records. The car's
 * title button on the main screen and the little helper's alarms open it; the extra "point" picks
 * the tab. Each tab gets the car's mine_car_id and serial_no; seller_user_id, seller_total_mile
 * and isEdiet pass through from the intent to the maintenance records. The title buttons (expense
 * report, maintenance cycle, add a record) go to the shown tab's OnRightClickCallback as 0, 1, 2.
 */
public class VehicleRecordsActivity extends SlidingAroundableActivity {

	private static final Class<?>[] TABS = { VehicleMaintenanceRecordFragment.class,
			VehicleRefuelRecordFragment.class, VehicleCostRecordFragment.class };

	private RecordsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CarCord car = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
		final Bundle args = new Bundle();
		if (car != null) {
			args.putString("mine_car_id", car.getMine_car_id());
			args.putString("serial_no", car.getSerial_no());
		}
		for (String key : new String[] { "mine_car_id", "serial_no", "seller_user_id", "seller_total_mile", "isEdiet" }) {
			if (getIntent().getStringExtra(key) != null) {
				args.putString(key, getIntent().getStringExtra(key));
			}
		}
		final String[] titles = { getString(R.string.maintenance_record), getString(R.string.refuel_record),
				getString(R.string.cost_record) };
		adapter = new RecordsAdapter(getSupportFragmentManager(), titles, args);
		initSlidableFragment(R.string.vehicle_records, adapter, com.renvenix.golo3.map.R.drawable.titlebar_bar_chart_icon,
				com.renvenix.golo3.map.R.drawable.titlebar_record_icon, com.renvenix.golo3.map.R.drawable.titlebar_add_icon);
		int point = getIntent().getIntExtra("point", 0);
		if (point < TABS.length) {
			setCurrentPoint(point);
		}
	}

	@Override
	protected void rightClick(int index) {
		Object shown = adapter.shown.get(getPagerView().getCurrentItem());
		if (shown instanceof OnRightClickCallback) {
			((OnRightClickCallback) shown).onCallback(index);
		}
	}

	private static class RecordsAdapter extends FragmentPagerAdapter {
		private final String[] titles;
		private final Bundle args;
		/** The fragments of the pages, by position. */
		final SparseArray<Object> shown = new SparseArray<Object>();

		RecordsAdapter(FragmentManager fm, String[] titles, Bundle args) {
			super(fm);
			this.titles = titles;
			this.args = args;
		}

		@Override
		public Fragment getItem(int position) {
			try {
				Fragment fragment = (Fragment) TABS[position].newInstance();
				Bundle bundle = new Bundle(args);
				bundle.putInt("BUNDLE_INDEX_KEY", position);
				fragment.setArguments(bundle);
				return fragment;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object fragment = super.instantiateItem(container, position);
			shown.put(position, fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return TABS.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}
}
