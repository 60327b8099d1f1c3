package com.renvenix.golo3.car.vehicle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.o2o.shops.model.BaseShopEntity;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The shops that the user follows, to pick the one the car is bound to: a pick opens
 * ShopBindActivity for the car ("mine_car_id", "searila_no"); its result is handed back.
 */
public class AttentionBusinessmanActivity extends BaseActivity {

	private List<BaseShopEntity> shops = new ArrayList<BaseShopEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.vehicle_binds, R.layout.attention_business);
		shops = DaoMaster.getInstance().getSession().getShopsDao().loadAll();
		List<String> names = new ArrayList<String>();
		for (BaseShopEntity shop : shops) {
			names.add(shop.getShop_name());
		}
		ListView listView = (ListView) findViewById(R.id.shops_listview);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BaseShopEntity shop = shops.get(position);
				Intent intent = new Intent(AttentionBusinessmanActivity.this, ShopBindActivity.class);
				intent.putExtra("pub_id", shop.getShop_id());
				intent.putExtra("mine_car_id", getIntent().getStringExtra("mine_car_id"));
				intent.putExtra("searila_no", getIntent().getStringExtra("searila_no"));
				intent.putExtra("entity", shop);
				intent.putExtra("flag", "1");
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
