package com.renvenix.golo3.car.vehicle.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.archives.interfaces.CarArchivesInterface;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.oversea.golo3.R;

/**
 * Adds a car to the user's car archive: its plate number and, if known, its VIN. The car is saved
 * on the server as a new record (a record without mine_car_id), then the archive is fetched again
 * so that the car tab and the car switcher list it.
 */
public class VehicleAddNewCarsActivity extends BaseActivity {

	private EditText editPlate;
	private EditText editVin;
	private CarArchivesInterface carArchivesInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.add_car, R.layout.add_new_cars, R.string.save);
		editPlate = (EditText) findViewById(R.id.edit_plate);
		editVin = (EditText) findViewById(R.id.edit_vin);
		carArchivesInterface = new CarArchivesInterface(this);
	}

	@Override
	protected void rightClick(int index) {
		String plate = editPlate.getText().toString().trim();
		if (StringUtils.isEmpty(plate)) {
			Toast.makeText(this, R.string.need_car_no, Toast.LENGTH_SHORT).show();
			return;
		}
		CarCord car = new CarCord();
		car.setMine_car_plate_num(plate);
		String vin = editVin.getText().toString().trim();
		if (!StringUtils.isEmpty(vin)) {
			car.setCar_brand_vin(vin);
		}
		setLoadViewVisibleOrGone(true);
		carArchivesInterface.updateCarArchive(car, new HttpResponseCallBack() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg) {
				setLoadViewVisibleOrGone(false);
				if (stateCode == 4 && code == 0) {
					Singlton.getInstance(VehicleLogic.class).queryCarArchive();
					finish();
				} else {
					Toast.makeText(VehicleAddNewCarsActivity.this, R.string.add_failure, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		carArchivesInterface.destroy();
		super.onDestroy();
	}
}
