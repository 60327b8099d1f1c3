package com.renvenix.golo3.car.vehicle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享车辆给好友：from a chat (extras friend_id, friend_name) the user picks one of his own cars
 * with a connector; ShareToWhoActivity then picks what of it the friend may see.
 */
public class ShareNewCarActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private final List<CarCord> cars = new ArrayList<CarCord>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        initView(R.string.share_to_car, listView);
        VehicleLogic vehicleLogic = Singlton.getInstance(VehicleLogic.class);
        List<String> plates = new ArrayList<String>();
        for (CarCord car : vehicleLogic.getcarCordList()) {
            if (vehicleLogic.isMyCar(car) && !CommonUtils.isEmpty(car.getSerial_no())) {
                cars.add(car);
                plates.add(CommonUtils.isEmpty(car.getMine_car_plate_num()) ? car.getSerial_no() : car.getMine_car_plate_num());
            }
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, plates));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ShareToWhoActivity.class);
        intent.putExtra("friend_id", getIntent().getStringExtra("friend_id"));
        intent.putExtra("friend_name", getIntent().getStringExtra("friend_name"));
        intent.putExtra("mine_car_id", cars.get(position).getMine_car_id());
        intent.putExtra("serial_no", cars.get(position).getSerial_no());
        startActivity(intent);
        finish();
    }
}
