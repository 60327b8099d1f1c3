package com.renvenix.golo3.shop.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.renvenix.golo3.interfaces.o2o.shops.interfaces.ShopsInterface;
import com.renvenix.golo3.shop.adapter.ShopDetailFragmentAdapter;
import com.renvenix.oversea.golo3.R;

import message.model.ChatRoom;

/**
 * Detail of a shop, public account, friend or car group: the pages of ShopDetailFragmentAdapter
 * (information, card) for the "ChatRoom" and "Roles" handed in.
 */
public class ShopDetailActivity extends FragmentActivity {

	private ShopsInterface shopsInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_detail_layout);
		ChatRoom chatRoom = (ChatRoom) getIntent().getParcelableExtra("ChatRoom");
		String roles = getIntent().getStringExtra("Roles");
		String[] titles = { getString(R.string.shop_detail_info), getString(R.string.shop_detail_card) };
		ViewPager pager = (ViewPager) findViewById(R.id.shop_detail_pager);
		pager.setAdapter(new ShopDetailFragmentAdapter(getSupportFragmentManager(), titles, chatRoom, roles));
	}

	/** The shop requests of the pages (ShopInformationFragment, CommercialAffairsFragment). */
	public ShopsInterface getShopsInterface() {
		if (shopsInterface == null) {
			shopsInterface = new ShopsInterface(this);
		}
		return shopsInterface;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (shopsInterface != null) {
			shopsInterface.destroy();
			shopsInterface = null;
		}
	}
}
