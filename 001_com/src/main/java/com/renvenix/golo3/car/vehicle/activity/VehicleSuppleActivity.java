package com.renvenix.golo3.car.vehicle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 补充车辆信息：全车检测和远程诊断前，车辆既没有VIN也没有生产年份时先补上其一。保存到服务器
 * 的车辆档案和本地库后通知 UpdateListener.onsuccess；以 "remote" 打开时再通知 onRemote。
 */
public class VehicleSuppleActivity extends BaseActivity {
	private static UpdateListener updateListener;
	private CarCord car;
	private boolean remote;
	private EditText editVin;
	private EditText editYear;

	public static void setUpdateListener(UpdateListener listener) {
		updateListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.vehicle_supple_title, R.layout.vehicle_supple_activity);
		car = (CarCord) getIntent().getSerializableExtra("car");
		if (car == null) {
			car = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
		}
		remote = getIntent().getBooleanExtra("remote", false);
		editVin = (EditText) findViewById(R.id.vehicle_supple_vin);
		editYear = (EditText) findViewById(R.id.vehicle_supple_year);
		findViewById(R.id.vehicle_supple_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.vehicle_supple_submit) {
			super.onClick(v);
			return;
		}
		final String vin = editVin.getText().toString().trim();
		final String year = editYear.getText().toString().trim();
		if (CommonUtils.isEmpty(vin) && CommonUtils.isEmpty(year)) {
			Toast.makeText(this, R.string.vehicle_supple_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!CommonUtils.isEmpty(vin) && vin.length() != 17) {
			Toast.makeText(this, R.string.vehicle_supple_vin_error, Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("mine_car_id", car.getMine_car_id());
		if (!CommonUtils.isEmpty(vin)) {
			params.put("car_brand_vin", vin);
		}
		if (!CommonUtils.isEmpty(year)) {
			params.put("car_producing_year", year);
		}
		GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_sending);
		new BaseInterface(this) {
		}.postServerJson(InterfaceConfig.MINE_CAR_UPDATE_CAR_INFO, params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
				GoloProgressDialog.dismissProgressDialog(VehicleSuppleActivity.this);
				if (stateCode != 4 || code != 0) {
					Toast.makeText(VehicleSuppleActivity.this, R.string.vehicle_supple_fail, Toast.LENGTH_SHORT).show();
					return;
				}
				if (!CommonUtils.isEmpty(vin)) {
					car.setCar_brand_vin(vin);
				}
				if (!CommonUtils.isEmpty(year)) {
					car.setCar_producing_year(year);
				}
				VehicleLogic logic = Singlton.getInstance(VehicleLogic.class);
				logic.updateCarCarArchiveSql(car);
				CarCord current = logic.getCurrentCarCord();
				if (current != null && current.getMine_car_id() != null && current.getMine_car_id().equals(car.getMine_car_id())) {
					logic.setCurrentCar(car);
				}
				if (updateListener != null) {
					updateListener.onsuccess();
					if (remote) {
						updateListener.onRemote();
					}
				}
				finish();
			}
		});
	}

	public interface UpdateListener {
		void onsuccess();

		void onRemote();
	}
}
