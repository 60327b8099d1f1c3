package com.renvenix.golo3.car.vehicle.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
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
 * and isEdiet pass through from the intent to the maintenance records.
 */
public class VehicleRecordsActivity extends SlidingAroundableActivity {

	private static final Class<?>[] TABS = { VehicleMaintenanceRecordFragment.class,
			VehicleRefuelRecordFragment.class, VehicleCostRecordFragment.class };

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
		initSlidableFragment(R.string.vehicle_records, new RecordsAdapter(getSupportFragmentManager(), titles, args));
		int point = getIntent().getIntExtra("point", 0);
		if (point < TABS.length) {
			setCurrentPoint(point);
		}
	}

	private static class RecordsAdapter extends FragmentPagerAdapter {
		private final String[] titles;
		private final Bundle args;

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
		public int getCount() {
			return TABS.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}
}
