package com.renvenix.golo3.o2o.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.interfaces.o2o.model.OrderBean;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.o2o.activity.DataTraOrdDetailActivity;
import com.renvenix.golo3.o2o.activity.OrderDetailActivity;
import com.renvenix.golo3.o2o.activity.OrderEvaluateActivity;
import com.renvenix.golo3.o2o.activity.OrderPayActivity;
import com.renvenix.golo3.o2o.activity.OrderListActivity;
import com.renvenix.golo3.o2o.adapter.OrderListAdapter;
import com.renvenix.golo3.o2o.adapter.OrderListBaseAdapter;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.golo3.widget.KJRefreshListener;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;

/**
 * One tab of the user's orders (OrderListActivity): the orders in the state of the tab
 * (FRAGMENT_PAGER_KEY) of the order kind the activity lists ("orderListType"), a page of 10 at a
 * time; an order opens its detail, its button pays or rates it.
 */
public class OrderListFragment extends ViewPagerFragment {

	private static final int PAGE_SIZE = 10;
	private KJListView listView;
	private OrderListAdapter adapter;
	private final ArrayList<OrderBean> orders = new ArrayList<OrderBean>();
	private int status;
	private int page = 1;
	private boolean loaded;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		status = getArguments().getInt(OrderListBaseAdapter.FRAGMENT_PAGER_KEY, 6);
		View view = loadView(R.layout.shops_list, container, getActivity());
		listView = (KJListView) view.findViewById(R.id.shops_listview);
		adapter = new OrderListAdapter(getActivity(), getArguments().getInt("BUNDLE_INDEX_KEY"), new FinalBitmap(getActivity()));
		adapter.SetDataList(orders);
		adapter.setItemButtonClick(new OrderListAdapter.ItemButtonClick() {
			@Override
			public void clickItemButtonListener(OrderBean orderBean, int pos_pay) {
				// The row button pays an order that is not paid yet (state 1) and rates a served
				// one (state 3), as OrderListAdapter labels it; on the other tabs it opens the order.
				Intent intent;
				if (status == 1) {
					intent = new Intent(getActivity(), OrderPayActivity.class);
					intent.putExtra("order_bean", orderBean);
				} else if (status == 3) {
					intent = new Intent(getActivity(), OrderEvaluateActivity.class);
					intent.putExtra("order_bean", orderBean);
				} else {
					intent = new Intent(getActivity(), OrderDetailActivity.class);
					intent.putExtra("orderId", orderBean.getId());
				}
				startActivity(intent);
			}
		});
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
		listView.setOnRefreshListener(new KJRefreshListener() {
			@Override
			public void onRefresh() {
				requestOrderData();
			}

			@Override
			public void onLoadMore() {
				load(page + 1);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The list's header takes position 0.
				if (position < 1 || position > orders.size()) {
					return;
				}
				// A data order (goods type 4) has its own detail, as the pay screen opens it.
				OrderBean order = orders.get(position - 1);
				Intent intent = new Intent(getActivity(), order.getGoods() != null && order.getGoods().getGoodsType() == 4
						? DataTraOrdDetailActivity.class : OrderDetailActivity.class);
				intent.putExtra("orderId", order.getId());
				startActivity(intent);
			}
		});
		if (getUserVisibleHint() && !loaded) {
			requestOrderData();
		}
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && listView != null && !loaded) {
			requestOrderData();
		}
	}

	/** Loads the tab's orders again from the first page. */
	public void requestOrderData() {
		load(1);
	}

	private void load(final int which) {
		if (!(getActivity() instanceof OrderListActivity) || listView == null) {
			return;
		}
		loaded = true;
		int orderType = getActivity().getIntent().getIntExtra("orderListType", -1);
		((OrderListActivity) getActivity()).getOrderInterfaces().queryOrderList(String.valueOf(which),
				String.valueOf(PAGE_SIZE), String.valueOf(status), orderType,
				new HttpResponseEntityCallBack<ArrayList<OrderBean>>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, ArrayList<OrderBean> result) {
						if (!isAdded()) {
							return;
						}
						if (stateCode == 4 && result != null) {
							if (which == 1) {
								orders.clear();
							}
							orders.addAll(result);
							page = which;
							listView.setPullLoadEnable(result.size() == PAGE_SIZE);
							adapter.updataChanged();
						}
						listView.stopRefreshData();
					}
				});
	}
}
