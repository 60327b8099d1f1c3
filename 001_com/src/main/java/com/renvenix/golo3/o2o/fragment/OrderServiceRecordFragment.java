package com.renvenix.golo3.o2o.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.interfaces.o2o.interfaces.OrderInterfaces;
import com.renvenix.golo3.interfaces.o2o.model.OrderServerRecordBean;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * The service record page of an order detail screen: each service given for the host's
 * "orderId" order (the item, the shop and the time), loaded once.
 */
public class OrderServiceRecordFragment extends ViewPagerFragment {

	private OrderInterfaces orderInterfaces;
	private final List<String> rows = new ArrayList<String>();

	/** A page without arguments (OrderDetailStatePagerAdapter); the order comes from the host's intent. */
	public static OrderServiceRecordFragment newInstance() {
		return new OrderServiceRecordFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows);
		listView.setAdapter(adapter);
		orderInterfaces = new OrderInterfaces(getActivity());
		String orderId = getActivity().getIntent().getStringExtra("orderId");
		if (rows.isEmpty() && orderId != null) {
			orderInterfaces.queryOrderServerRecord(orderId, new HttpResponseEntityCallBack<ArrayList<OrderServerRecordBean>>() {
				@Override
				public void onResponse(int stateCode, int cmdCode, int code, String msg, ArrayList<OrderServerRecordBean> result) {
					if (isAdded() && stateCode == 4 && result != null) {
						for (OrderServerRecordBean record : result) {
							rows.add(record.getItem_name() + " - " + record.getShop_name() + " " + record.getTime());
						}
						adapter.notifyDataSetChanged();
					}
				}
			});
		}
		return listView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (orderInterfaces != null) {
			orderInterfaces.destroy();
		}
	}
}
