package com.renvenix.golo3.car.vehicle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.connector.activity.ConnectorActivateActivity;
import com.renvenix.golo3.car.connector.activity.ConnectorManagerActivity;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.archives.interfaces.CarArchivesInterface;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

/**
 * 车辆设置：当前车辆的车牌、车型与连接器。车辆信息一行进入VehicleConfigInfoModifyActivity；
 * 连接器一行在未激活时进入激活界面，已激活时进入连接器管理。标题按钮进入购车记录
 * (PurchaseRecordActivity)，其返回的Buy_*存入服务器上的车辆档案。
 */
public class VehicleSettingActivity extends BaseActivity {
    private TextView txtPlate;
    private TextView txtModel;
    private TextView txtSerial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.vehicle_setting, R.layout.vehicle_main_setting, R.string.car_buy_record);
        txtPlate = (TextView) findViewById(R.id.vehicle_setting_plate);
        txtModel = (TextView) findViewById(R.id.vehicle_setting_model);
        txtSerial = (TextView) findViewById(R.id.vehicle_setting_serial);
        findViewById(R.id.vehicle_setting_car).setOnClickListener(this);
        findViewById(R.id.vehicle_setting_connector).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The car may have been changed on the screens opened from here.
        CarCord car = currentCar();
        txtPlate.setText(car == null ? "" : car.getMine_car_plate_num());
        txtModel.setText(car == null ? "" : car.getCar_series_name());
        txtSerial.setText(car == null || CommonUtils.isEmpty(car.getSerial_no())
                ? getString(R.string.activate_golo_box) : car.getSerial_no());
    }

    private CarCord currentCar() {
        return Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
    }

    @Override
    protected void rightClick(int index) {
        if (currentCar() != null) {
            startActivityForResult(new Intent(this, PurchaseRecordActivity.class), REQUEST_PURCHASE);
        }
    }

    private static final int REQUEST_PURCHASE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final CarCord car = currentCar();
        if (requestCode != REQUEST_PURCHASE || resultCode != RESULT_OK || data == null || car == null) {
            return;
        }
        final CarCord change = new CarCord();
        change.setMine_car_id(car.getMine_car_id());
        change.setBuy_time(data.getStringExtra("Buy_time"));
        change.setBuy_amount(data.getStringExtra("Buy_amount"));
        change.setBuy_unit(data.getStringExtra("Buy_unit"));
        change.setBuy_unit_phone(data.getStringExtra("Buy_unit_phone"));
        new CarArchivesInterface(this).updateCarArchive(change, new HttpResponseCallBack() {
            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg) {
                if (stateCode == 4 && code == 0) {
                    car.setBuy_time(change.getBuy_time());
                    car.setBuy_amount(change.getBuy_amount());
                    car.setBuy_unit(change.getBuy_unit());
                    car.setBuy_unit_phone(change.getBuy_unit_phone());
                    Singlton.getInstance(VehicleLogic.class).updateCarCarArchiveSql(car);
                    Toast.makeText(VehicleSettingActivity.this, R.string.setting_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(VehicleSettingActivity.this, R.string.set_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vehicle_setting_car:
                startActivity(new Intent(this, VehicleConfigInfoModifyActivity.class));
                break;
            case R.id.vehicle_setting_connector:
                CarCord car = currentCar();
                if (car == null || CommonUtils.isEmpty(car.getSerial_no())) {
                    startActivity(new Intent(this, ConnectorActivateActivity.class));
                } else {
                    startActivity(new Intent(this, ConnectorManagerActivity.class));
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
