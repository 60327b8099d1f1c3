package com.renvenix.golo3.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.o2o.shops.interfaces.ShopsInterface;
import com.renvenix.golo3.interfaces.o2o.shops.model.BaseShopEntity;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.shop.adapter.ShopSearchResultAdapter;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

import message.business.MessageParameters;
import message.model.ChatRoom;

/**
 * Searches the shops by a keyword of their name or address; a found shop opens its chat (the
 * shop's public account). ShopNearbyActivity opens it with the car ("searila_no",
 * "mine_car_id") and "search" (0 from the find tab, 1 otherwise).
 */
public class SearchShopActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ShopsInterface shopsInterface;
	private FinalBitmap finalBitmap;
	private ShopSearchResultAdapter adapter;
	private EditText editKeyword;
	private TextView tvEmpty;
	private ArrayList<BaseShopEntity> shops = new ArrayList<BaseShopEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.search_title, R.layout.search_friends_activity);
		shopsInterface = new ShopsInterface(this);
		finalBitmap = new FinalBitmap(this);
		adapter = new ShopSearchResultAdapter(this, finalBitmap);
		editKeyword = (EditText) findViewById(R.id.search_keyword);
		tvEmpty = (TextView) findViewById(R.id.search_empty);
		ListView listView = (ListView) findViewById(R.id.search_result_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		findViewById(R.id.search_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.search_button) {
			super.onClick(v);
			return;
		}
		String keyword = editKeyword.getText().toString().trim();
		if (CommonUtils.isEmpty(keyword)) {
			return;
		}
		GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_loading);
		shopsInterface.searchShops(keyword, new HttpResponseEntityCallBack<List<BaseShopEntity>>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, List<BaseShopEntity> result) {
				if (isFinishing()) {
					return;
				}
				GoloProgressDialog.dismissProgressDialog(SearchShopActivity.this);
				shops = result != null && stateCode == 4 && code == 0 ? new ArrayList<BaseShopEntity>(result)
						: new ArrayList<BaseShopEntity>();
				adapter.setData(shops);
				tvEmpty.setVisibility(shops.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BaseShopEntity shop = shops.get(position);
		Intent intent = new Intent(this, MessageActivity.class);
		intent.putExtra("ChatRoom", new ChatRoom(shop.getShop_id(), shop.getShop_name(), MessageParameters.Type.single));
		intent.putExtra("Roles", MessageContent.ROSTER_PUBLIC);
		intent.putExtra("Conversation", "Conversation");
		intent.putExtra("attribute", "-1");
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		shopsInterface.destroy();
	}
}
