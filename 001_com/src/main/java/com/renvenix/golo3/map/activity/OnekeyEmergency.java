package com.renvenix.golo3.map.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.map.logic.EmergencyLogic;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.map.model.EmergencyInputParams;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.map.manager.GoloMapListener;
import com.renvenix.golo3.map.manager.MapLocation;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.oversea.golo3.R;

/**
 * A call for help in one step (the car tab's "a key for help"): what happened and a number to
 * call back go out with where the phone is and the car in use (EmergencyLogic.publishEmergency,
 * EMERGENCY_UPLOAD); helpers near by see the request. The screen closes once the request is out.
 */
public class OnekeyEmergency extends BaseActivity implements PropertyListener {

	private EditText content;
	private EditText mobile;
	private EmergencyLogic emergencyLogic;
	private MapLocation location;
	private LocationResult where;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.a_key_for_help, R.layout.onekey_emergency_layout);
		content = (EditText) findViewById(R.id.et_content);
		mobile = (EditText) findViewById(R.id.mobile);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		emergencyLogic = Singlton.getInstance(EmergencyLogic.class);
		emergencyLogic.addListener(this, new int[] { EmergencyLogic.PUBLISH_EMERGENCY });
		location = new MapLocation();
		location.setRequestLocationListener(new GoloMapListener.OnGoloMapLocationListener() {
			@Override
			public void onLocationResult(int statusCode, LocationResult result) {
				if (result != null && result.getCode() == 0) {
					where = result;
				}
			}
		});
		location.requestLocation(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() != R.id.btn_submit) {
			return;
		}
		if (StringUtils.isEmpty(mobile.getText().toString().trim())) {
			Toast.makeText(this, R.string.emergency_mobile, Toast.LENGTH_SHORT).show();
			return;
		}
		EmergencyInputParams params = new EmergencyInputParams();
		params.setType(0);
		params.setMsg_txt(content.getText().toString().trim());
		params.setMobile(mobile.getText().toString().trim());
		params.setMoney("0");
		params.setCurrency("");
		params.setResult(where != null ? where : location.getMyLocationResult());
		CarCord car = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
		params.setCarId(car == null ? "" : car.getMine_car_id());
		setLoadViewVisibleOrGone(true);
		emergencyLogic.publishEmergency(params);
	}

	@Override
	public void onMessageReceive(Object sender, int what, Object... args) {
		if (what != EmergencyLogic.PUBLISH_EMERGENCY || isFinishing()) {
			return;
		}
		setLoadViewVisibleOrGone(false);
		if (args.length > 1 && args[0] != null && args[0].equals(EmergencyLogic.GET_DATA_SUCCESS)) {
			Toast.makeText(this, R.string.publish_emergency, Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Toast.makeText(this, R.string.toast_failed, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		emergencyLogic.removeListener(this);
		location.locationFinish();
		super.onDestroy();
	}
}
