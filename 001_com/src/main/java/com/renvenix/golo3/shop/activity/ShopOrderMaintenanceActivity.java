package com.renvenix.golo3.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.o2o.model.BusinessBean;
import com.renvenix.golo3.interfaces.o2o.shops.interfaces.ShopsInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.o2o.activity.ServicesAndPackagesDetailActivity;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Book maintenance at a shop ("shop_id", its business hours in "service_time"): the services and
 * packages that the shop sells (not its goods); one opens its detail to be ordered.
 */
public class ShopOrderMaintenanceActivity extends BaseActivity {

	private ShopsInterface shopsInterface;
	private final List<BusinessBean> services = new ArrayList<BusinessBean>();
	private final List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.shop_order_maintenance, R.layout.shops_order_maintenance);
		((TextView) findViewById(R.id.txt_business_hours)).setText(getIntent().getStringExtra("service_time"));
		ListView listView = (ListView) findViewById(R.id.shops_listview);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ShopOrderMaintenanceActivity.this, ServicesAndPackagesDetailActivity.class);
				intent.putExtra("busi_bean", services.get(position));
				startActivity(intent);
			}
		});
		shopsInterface = new ShopsInterface(this);
		setLoadViewVisibleOrGone(true, com.renvenix.golo3.map.R.string.string_loading);
		shopsInterface.getShopCommerce(getIntent().getStringExtra("shop_id"), new HttpResponseEntityCallBack<List<BusinessBean>>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, List<BusinessBean> result) {
				if (isFinishing()) {
					return;
				}
				setLoadViewVisibleOrGone(false);
				if (stateCode == 4 && code == 0 && result != null) {
					for (BusinessBean bean : result) {
						// goods type 1 is goods; the others are services and packages
						if (bean.getGoodType() != 1) {
							services.add(bean);
							names.add(bean.getGoodsName());
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		shopsInterface.destroy();
	}
}
