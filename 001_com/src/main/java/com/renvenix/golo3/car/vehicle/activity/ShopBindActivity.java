package com.renvenix.golo3.car.vehicle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.o2o.logic.ShopsLogic;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.o2o.shops.interfaces.ShopsInterface;
import com.renvenix.golo3.interfaces.o2o.shops.model.BaseShopEntity;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.json.JSONObject;

/**
 * Binds the user's car ("mine_car_id", connector "searila_no") to a shop ("pub_id", the shop in
 * "entity") as its maintenance shop: it shows the shop and, once confirmed, asks the server. On
 * success the car keeps the shop as its pub, the shop is followed (ShopsLogic) and the screen
 * closes with RESULT_OK.
 */
public class ShopBindActivity extends BaseActivity {

	private ShopsInterface shopsInterface;
	private BaseShopEntity entity;
	private String pubId, mineCarId, serialNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.vehicle_binds, R.layout.shop_bind_main);
		shopsInterface = new ShopsInterface(this);
		pubId = getIntent().getStringExtra("pub_id");
		mineCarId = getIntent().getStringExtra("mine_car_id");
		serialNo = getIntent().getStringExtra("searila_no");
		entity = (BaseShopEntity) getIntent().getSerializableExtra("entity");
		if (entity != null) {
			((TextView) findViewById(R.id.shop_bind_name)).setText(entity.getShop_name());
			((TextView) findViewById(R.id.shop_bind_address)).setText(entity.getShop_address());
		}
		findViewById(R.id.shop_bind_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.shop_bind_confirm) {
			setLoadViewVisibleOrGone(true, com.renvenix.golo3.map.R.string.string_loading);
			shopsInterface.bindCar(pubId, mineCarId, serialNo, new HttpResponseEntityCallBack<JSONObject>() {
				@Override
				public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject data) {
					if (isFinishing()) {
						return;
					}
					setLoadViewVisibleOrGone(false);
					if (stateCode == 4 && code == 0) {
						bound();
						setResult(RESULT_OK);
						finish();
					} else {
						Toast.makeText(ShopBindActivity.this, R.string.toast_failed, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	/** The car now names the shop as its pub; the shop is followed and marked bound. */
	private void bound() {
		VehicleLogic vehicleLogic = Singlton.getInstance(VehicleLogic.class);
		for (CarCord car : vehicleLogic.getcarCordList()) {
			if (mineCarId != null && mineCarId.equals(car.getMine_car_id())) {
				car.setPub_id(pubId);
				if (entity != null) {
					car.setPub_name(entity.getShop_name());
					car.setPub_address(entity.getShop_address());
					car.setPub_signature(entity.getShop_signature());
				}
				vehicleLogic.updateCarCarArchiveSql(car);
			}
		}
		if (entity != null) {
			entity.setAttribute("1");
			ShopsLogic.addShop(entity);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		shopsInterface.destroy();
	}
}
