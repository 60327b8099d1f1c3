package com.renvenix.golo3.car.vehicle.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.vehicle.adapter.MyBoundVehiclesAdapter;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.message.Event;
import com.renvenix.golo3.message.EventListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 修理厂-我的绑定车辆：the user's own cars bound to the maintenance shop of the chat (extra
 * pub_id). A row's delete button unbinds the car (MyBoundVehiclesAdapter); the list follows the
 * car archive that is fetched again afterwards.
 */
public class MyBoundVehiclesActivity extends BaseActivity {
    private String pubId;
    private VehicleLogic vehicleLogic;
    private MyBoundVehiclesAdapter adapter;

    private final EventListener carListListener = new EventListener() {
        @Override
        public void onEvent(Event<?> event) {
            GoloProgressDialog.dismissProgressDialog(MyBoundVehiclesActivity.this);
            adapter = new MyBoundVehiclesAdapter(MyBoundVehiclesActivity.this, boundCars(), 0);
            listView.setAdapter(adapter);
        }
    };
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pubId = getIntent().getStringExtra("pub_id");
        listView = new ListView(this);
        initView(R.string.binding_vehicle, listView);
        vehicleLogic = Singlton.getInstance(VehicleLogic.class);
        vehicleLogic.addEventListener(carListListener, new int[] {VehicleLogic.CMD_CAR_LIST });
        adapter = new MyBoundVehiclesAdapter(this, boundCars(), 0);
        listView.setAdapter(adapter);
    }

    /** The user's own cars whose maintenance shop is pub_id. */
    private List<CarCord> boundCars() {
        List<CarCord> cars = new ArrayList<CarCord>();
        for (CarCord car : vehicleLogic.getcarCordList()) {
            if (vehicleLogic.isMyCar(car) && pubId != null && pubId.equals(car.getPub_id())) {
                cars.add(car);
            }
        }
        return cars;
    }

    @Override
    protected void onDestroy() {
        vehicleLogic.deleteEventListener(carListListener);
        super.onDestroy();
    }
}
