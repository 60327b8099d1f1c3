package com.renvenix.golo3.car.vehicle.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.golo3.car.vehicle.callback.OnRightClickCallback;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.oversea.golo3.R;

/**
 * 车外观检查页：车辆体检的外观检查说明页。VehicleInspectionActivity 建它并把它登记为标题栏右键的
 * 回调，但不放入页面中；它的右键没有动作。
 */
public class VehicleOutsideCheckFragment extends BaseFragment implements OnRightClickCallback {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView text = new TextView(inflater.getContext());
		text.setText(R.string.vehicle_outside_check_tip);
		return text;
	}

	@Override
	public void onCallback(int position) {
	}
}
