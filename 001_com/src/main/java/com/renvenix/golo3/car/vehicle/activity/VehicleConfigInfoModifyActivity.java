package com.renvenix.golo3.car.vehicle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.message.Event;
import com.renvenix.golo3.message.EventListener;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

/**
 * 修改车辆基本信息（车牌号、VIN）。Extras: isIncomplete (opened because the car lacks them),
 * goSetting (go on to VehicleSettingActivity after saving), changeVehicleConfig (opened from the
 * config manager to change the car). The title's right button saves through
 * VehicleLogic.updateCarArchive; the screen closes when the server took the change.
 */
public class VehicleConfigInfoModifyActivity extends BaseActivity {
    private EditText editPlate;
    private EditText editVin;
    private VehicleLogic vehicleLogic;
    private CarCord car;
    private boolean goSetting;

    private final EventListener updateListener = new EventListener() {
        @Override
        public void onEvent(Event<?> event) {
            GoloProgressDialog.dismissProgressDialog(VehicleConfigInfoModifyActivity.this);
            if (event.getStatusCode() != 1) {
                Toast.makeText(VehicleConfigInfoModifyActivity.this, R.string.set_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(VehicleConfigInfoModifyActivity.this, R.string.setting_success, Toast.LENGTH_SHORT).show();
            if (goSetting) {
                startActivity(new Intent(VehicleConfigInfoModifyActivity.this, VehicleSettingActivity.class));
            }
            GoloActivityManager.create().finishActivity(VehicleConfigInfoModifyActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.vehicle_setting, R.layout.vehicle_config_info_modify, R.string.save);
        goSetting = getIntent().getBooleanExtra("goSetting", false);
        editPlate = (EditText) findViewById(R.id.vehicle_modify_plate);
        editVin = (EditText) findViewById(R.id.vehicle_modify_vin);
        vehicleLogic = Singlton.getInstance(VehicleLogic.class);
        vehicleLogic.addEventListener(updateListener, new int[] {VehicleLogic.CMD_UPDATE_CAR });
        car = vehicleLogic.getCurrentCarCord();
        if (car == null) {
            GoloActivityManager.create().finishActivity(this);
            return;
        }
        editPlate.setText(car.getMine_car_plate_num());
        editVin.setText(car.getCar_brand_vin());
    }

    @Override
    protected void rightClick(int index) {
        String plate = editPlate.getText().toString().trim();
        String vin = editVin.getText().toString().trim();
        if (CommonUtils.isEmpty(plate) || CommonUtils.isEmpty(vin)) {
            Toast.makeText(this, R.string.input_null_remind, Toast.LENGTH_SHORT).show();
            return;
        }
        car.setMine_car_plate_num(plate);
        car.setCar_brand_vin(vin);
        GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_sending);
        vehicleLogic.updateCarArchive(car);
    }

    @Override
    protected void onDestroy() {
        vehicleLogic.deleteEventListener(updateListener);
        super.onDestroy();
    }
}
