package com.renvenix.golo3.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.im.mine.model.TransRed;
import com.renvenix.golo3.interfaces.o2o.shops.model.BaseShopEntity;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.setting.activity.RedTransferAccountsRealActivity;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

import message.business.MessageParameters;
import message.model.ChatRoom;

/**
 * The shops that the user follows (kept by ShopsLogic). For a red packet transfer
 * ("red_package_mark") the chosen shop goes on to the transfer screen as "transred"; otherwise a
 * shop opens its chat (the shop's public account).
 */
public class ShopListAttentionActivity extends BaseActivity {

	/** TransRed.transTarget of a shop (1 is a friend). */
	private static final int TRANS_TARGET_SHOP = 2;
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
				choose(shops.get(position));
			}
		});
	}

	private void choose(BaseShopEntity shop) {
		if (getIntent().hasExtra("red_package_mark")) {
			TransRed transRed = new TransRed();
			transRed.setTargetId(shop.getShop_id());
			transRed.setTargetName(shop.getShop_name());
			transRed.setTargetImg(shop.getShop_thumb_url());
			transRed.setTransTarget(TRANS_TARGET_SHOP);
			startActivity(new Intent(this, RedTransferAccountsRealActivity.class).putExtra("transred", transRed));
			finish();
		} else {
			Intent intent = new Intent(this, MessageActivity.class);
			intent.putExtra("ChatRoom", new ChatRoom(shop.getShop_id(), shop.getShop_name(), MessageParameters.Type.single));
			intent.putExtra("Roles", MessageContent.ROSTER_PUBLIC);
			intent.putExtra("Conversation", "Conversation");
			startActivity(intent);
		}
	}
}
