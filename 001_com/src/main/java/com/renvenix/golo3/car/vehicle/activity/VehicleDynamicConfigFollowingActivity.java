package com.renvenix.golo3.car.vehicle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.config.interfaces.VehicleConfigInterface;
import com.renvenix.golo3.interfaces.car.config.model.OneKeyDiag;
import com.renvenix.golo3.interfaces.car.config.model.OneKeyDiagData;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.utils.VehicleConfigTools;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

/**
 * 一键配置的后续步骤：服务器要求补充 conditionId 指定的车辆信息（产地、车型、年份、发动机、排量、
 * 变速箱），value 为以逗号分隔的可选值。选定后把该值交给同一个配置接口；服务器给出下一个条件时
 * 再选，配置结束（成功或失败）时保存结果并以 RESULT_OK 返回 serialNo 和 autoCode，调用方据此下载
 * 配置文件。
 */
public class VehicleDynamicConfigFollowingActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private VehicleConfigInterface configInterface;
	private CarCord car;
	private String conditionId;
	private String[] values;
	private TextView tvCondition;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.dynamic_config_title, R.layout.vehicle_dynamic_config_following);
		configInterface = new VehicleConfigInterface(this);
		car = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
		tvCondition = (TextView) findViewById(R.id.dynamic_config_condition);
		listView = (ListView) findViewById(R.id.dynamic_config_values);
		listView.setOnItemClickListener(this);
		show(getIntent().getStringExtra("conditionId"), getIntent().getStringExtra("value"));
	}

	private void show(String conditionId, String value) {
		this.conditionId = conditionId;
		values = value == null ? new String[0] : value.split(",");
		tvCondition.setText(conditionName(conditionId));
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, values));
	}

	private int conditionName(String conditionId) {
		if (OneKeyDiag.CAR_PRODUCING_AREA_NAME.equals(conditionId)) {
			return R.string.dynamic_config_area;
		} else if (OneKeyDiag.CAR_MODEL.equals(conditionId)) {
			return R.string.dynamic_config_model;
		} else if (OneKeyDiag.CAR_PRODUCING_YEAR.equals(conditionId)) {
			return R.string.dynamic_config_year;
		} else if (OneKeyDiag.CAR_ENGINE_TYPE.equals(conditionId)) {
			return R.string.dynamic_config_engine;
		} else if (OneKeyDiag.CAR_DISPLACEMENT.equals(conditionId)) {
			return R.string.dynamic_config_displacement;
		} else if (OneKeyDiag.CAR_GEARBOX_TYPE.equals(conditionId)) {
			return R.string.dynamic_config_gearbox;
		}
		return R.string.dynamic_config_title;
	}

	/** 把选定值放到车辆对应的字段（产地和车型放在车系名中） */
	private void apply(String conditionId, String value) {
		if (OneKeyDiag.CAR_PRODUCING_YEAR.equals(conditionId)) {
			car.setCar_producing_year(value);
		} else if (OneKeyDiag.CAR_ENGINE_TYPE.equals(conditionId)) {
			car.setCar_engine_num(value);
		} else if (OneKeyDiag.CAR_DISPLACEMENT.equals(conditionId)) {
			car.setCar_displacement(value);
		} else if (OneKeyDiag.CAR_GEARBOX_TYPE.equals(conditionId)) {
			car.setCar_gearbox_type(value);
		} else {
			car.setCar_series_name(value);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		apply(conditionId, values[position]);
		GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_loading);
		configInterface.beginDynamicConfig(car, new HttpResponseEntityCallBack<OneKeyDiagData>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, OneKeyDiagData result) {
				GoloProgressDialog.dismissProgressDialog(VehicleDynamicConfigFollowingActivity.this);
				if (stateCode != 4) {
					Toast.makeText(VehicleDynamicConfigFollowingActivity.this, R.string.config_download_failed, Toast.LENGTH_SHORT).show();
					return;
				}
				OneKeyDiag diag = code == 0 && result != null ? result.getOneKeyDiag() : null;
				if (diag != null && diag.getEndFlag() == OneKeyDiag.HAS_NEXT_CONFIG_FLAG) {
					show(diag.getConditionId(), diag.getValue());
					return;
				}
				VehicleConfigTools.saveConfigSuccessState(car.getSerial_no(),
						diag != null && diag.getEndFlag() == OneKeyDiag.CONFIG_COMPLETE);
				Intent data = new Intent();
				data.putExtra("serialNo", car.getSerial_no());
				data.putExtra("autoCode", car.getAuto_code());
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
