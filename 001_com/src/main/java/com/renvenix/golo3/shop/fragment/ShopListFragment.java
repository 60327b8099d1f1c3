package com.renvenix.golo3.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.interfaces.map.model.LBSNearByUserInfo;
import com.renvenix.golo3.message.view.MessageActivity;

import java.util.ArrayList;
import java.util.List;

import message.business.MessageParameters;
import message.model.ChatRoom;

/**
 * The nearby shops of ShopNearbyActivity as a list over its map: each shop's name and address; a
 * shop opens its chat (the shop's public account).
 */
public class ShopListFragment extends BaseFragment {

	private static final String SHOPS = "shops";

	public static ShopListFragment newInstance(List<LBSNearByUserInfo> shops) {
		ShopListFragment fragment = new ShopListFragment();
		Bundle args = new Bundle();
		args.putSerializable(SHOPS, new ArrayList<LBSNearByUserInfo>(shops));
		fragment.setArguments(args);
		return fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final List<LBSNearByUserInfo> shops = (List<LBSNearByUserInfo>) getArguments().getSerializable(SHOPS);
		ListView listView = new ListView(getActivity());
		listView.setBackgroundColor(0xFFFFFFFF);
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return shops.size();
			}

			@Override
			public Object getItem(int position) {
				return shops.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(parent.getContext()).inflate(
							android.R.layout.simple_list_item_2, parent, false);
				}
				LBSNearByUserInfo shop = shops.get(position);
				((TextView) convertView.findViewById(android.R.id.text1)).setText(shop.getNick_name());
				((TextView) convertView.findViewById(android.R.id.text2)).setText(shop.getAddress());
				return convertView;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LBSNearByUserInfo shop = shops.get(position);
				Intent intent = new Intent(getActivity(), MessageActivity.class);
				intent.putExtra("ChatRoom", new ChatRoom(shop.getUser_id(), shop.getNick_name(), MessageParameters.Type.single));
				intent.putExtra("Roles", MessageContent.ROSTER_PUBLIC);
				intent.putExtra("Conversation", "Conversation");
				startActivity(intent);
			}
		});
		return listView;
	}
}
