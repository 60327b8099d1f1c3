package com.renvenix.golo3.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.mine.model.TechnicianInfo;
import com.renvenix.golo3.interfaces.o2o.shops.interfaces.ShopsInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.shop.adapter.ShopTechListAdapter;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.golo3.widget.KJRefreshListener;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import message.business.MessageParameters;
import message.model.ChatRoom;

/**
 * The technicians of a shop ("shop_id"), a page of 20 at a time; a technician opens the chat with
 * them.
 */
public class ShopTechListActivity extends BaseActivity {

	private static final int LENGTH = 20;
	private ShopsInterface shopsInterface;
	private FinalBitmap finalBitmap;
	private ShopTechListAdapter adapter;
	private KJListView listView;
	private ArrayList<TechnicianInfo> infos = new ArrayList<TechnicianInfo>();
	private String shopId;
	private int offset = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.technician, R.layout.shops_list);
		shopId = getIntent().getStringExtra("shop_id");
		shopsInterface = new ShopsInterface(this);
		finalBitmap = new FinalBitmap(this);
		adapter = new ShopTechListAdapter(this, finalBitmap);
		listView = (KJListView) findViewById(R.id.shops_listview);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
		listView.setOnRefreshListener(new KJRefreshListener() {
			@Override
			public void onRefresh() {
				load(0);
			}

			@Override
			public void onLoadMore() {
				load(offset);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list's header takes position 0.
				if (position < 1 || position > infos.size()) {
					return;
				}
				TechnicianInfo info = infos.get(position - 1);
				Intent intent = new Intent(ShopTechListActivity.this, MessageActivity.class);
				intent.putExtra("Roles", MessageContent.ROSTER_VMT);
				intent.putExtra("ChatRoom", new ChatRoom(info.getUser_id(), info.getNick_name(), MessageParameters.Type.single));
				intent.putExtra("Conversation", "Conversation");
				startActivity(intent);
			}
		});
		setLoadViewVisibleOrGone(true, com.renvenix.golo3.map.R.string.string_loading);
		load(0);
	}

	private void load(final int from) {
		shopsInterface.getShopTechList(shopId, from, LENGTH, Locale.getDefault().getLanguage(),
				new HttpResponseEntityCallBack<List<TechnicianInfo>>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, List<TechnicianInfo> result) {
						if (isFinishing()) {
							return;
						}
						setLoadViewVisibleOrGone(false);
						if (stateCode == 4 && code == 0 && result != null) {
							if (from == 0) {
								infos.clear();
							}
							infos.addAll(result);
							// the offset is a page index (as AttentionShopTechListFragment sends it)
							offset = from + 1;
							adapter.setData(infos);
							listView.setPullLoadEnable(result.size() == LENGTH);
						}
						listView.stopRefreshData();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		shopsInterface.destroy();
	}
}
