package com.renvenix.golo3.shop.activity;

import android.os.Bundle;

import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.shop.adapter.ShopDetailFragmentAdapter;
import com.renvenix.oversea.golo3.R;

import message.model.ChatRoom;

/**
 * Detail of a shop, public account, friend or car group: the pages of ShopDetailFragmentAdapter
 * (information, card) for the "ChatRoom" and "Roles" handed in. It is a MessageActivity (with its
 * extras and its shop requests, getShopsInterface), the host that the shop's pages
 * (ShopInformationFragment, CommercialAffairsFragment) take their requests from.
 */
public class ShopDetailActivity extends MessageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ChatRoom chatRoom = (ChatRoom) getIntent().getParcelableExtra("ChatRoom");
		String roles = getIntent().getStringExtra("Roles");
		String[] titles = { getString(R.string.shop_detail_info), getString(R.string.shop_detail_card) };
		notifyDataSetChanged(new ShopDetailFragmentAdapter(getSupportFragmentManager(), titles, chatRoom, roles));
		setCurrentPoint(0);
	}
}
