/*
 * Supplies the pages of a tabbed statistics view. Each page is a fragment built with a bundle of
 * the vehicle identifiers passed to the constructor, and the tab count and titles come from the
 * titles array.
 */
package com.renvenix.golo3.car.vehicle.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvenix.golo3.car.vehicle.fragment.VehicleDataStreamFragment;
import com.renvenix.golo3.car.vehicle.fragment.VehicleFaultFragment;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.widget.PagerSlidingTabStrip;

/**
 * 车辆故障统计页面ViewPager adapter类
 */
public class StatisticsAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.MessageTagProvider {
	private String[] TITLES = null;
	private String serial_no;
	private String post_time;
	private String car_id;
	private int type;
	public StatisticsAdapter(FragmentManager fragmentMana) {
		super(fragmentMana);
	}

	/**
	 * The varargs are positional: when type is 2 they are serial number then car id; otherwise
	 * they are serial number, post time, car id. Passing fewer values throws an index exception.
	 */
	public StatisticsAdapter(FragmentManager fm,String[] TITLES,int type,String... str) {
		super(fm);
		this.TITLES = TITLES;
		this.type=type;
		this.serial_no = str[0];
		if(type==2){
			this.car_id=str[1];
		}else{
			this.post_time=str[1];
			this.car_id=str[2];
		}
		
	}

	@Override
	public Fragment getItem(int position) {
		Bundle data=null;
		try {
			data=new Bundle();
			// Only non-empty values go into the bundle, so with type 2 the bundle has no post_time
			// key.
			if (!StringUtils.isEmpty(serial_no))
				data.putString("serial_no", serial_no);
			if (!StringUtils.isEmpty(post_time))
				data.putString("post_time", post_time);
			if (!StringUtils.isEmpty(car_id))
				data.putString("car_id", car_id);
			switch (position) {
			case 0:
				// Type 2 opens the data stream page first; every other type opens the fault page
				// first.
				return type==2?BaseFragment.newInstance(data,VehicleDataStreamFragment.class):BaseFragment.newInstance(data,VehicleFaultFragment.class);
			case 1:
				return BaseFragment.newInstance(data,VehicleDataStreamFragment.class);
			}
		} catch (Exception exception) {

		}
		// Reached for positions other than 0 and 1, or when building the page throws, and the
		// pager then gets null.
		return null;
	}

	@Override
	public int getCount() {
		return TITLES != null ? TITLES.length : 0;
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}
}
