package com.renvenix.golo3.o2o.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.interfaces.o2o.interfaces.OrderInterfaces;
import com.renvenix.golo3.interfaces.o2o.model.orderdetail.OrderDetailBean;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.oversea.golo3.R;

/**
 * The detail page of an order in an order detail screen: the order of the host's "orderId"
 * extra, loaded once: its number and date, what was bought, its price and what was paid.
 */
public class OrderDetailFragment extends ViewPagerFragment {

	private OrderInterfaces orderInterfaces;
	private OrderDetailBean detail;
	private View view;

	/** A page without arguments (OrderDetailStatePagerAdapter); the order comes from the host's intent. */
	public static OrderDetailFragment newInstance() {
		return new OrderDetailFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.o2o_order_detail_all_layout, container, false);
		if (orderInterfaces == null) {
			orderInterfaces = new OrderInterfaces(getActivity());
		}
		String orderId = getActivity().getIntent().getStringExtra("orderId");
		if (detail != null) {
			show();
		} else if (orderId != null) {
			orderInterfaces.queryOrderDetail(orderId, null, null, new HttpResponseEntityCallBack<OrderDetailBean>() {
				@Override
				public void onResponse(int stateCode, int cmdCode, int code, String msg, OrderDetailBean result) {
					if (isAdded() && stateCode == 4 && result != null) {
						detail = result;
						show();
					}
				}
			});
		}
		return view;
	}

	private void show() {
		((TextView) view.findViewById(R.id.o2o_order_id_label)).setText(detail.getOrder_id());
		((TextView) view.findViewById(R.id.o2o_order_date_label)).setText(detail.getCreate_date());
		((TextView) view.findViewById(R.id.order_name)).setText(detail.getProduct_name());
		((TextView) view.findViewById(R.id.order_value)).setText(StringUtils.getFormatPriceMoney(detail.getPrice()));
		((TextView) view.findViewById(R.id.o2o_order_pay_time)).setText(detail.getPayTime());
		((TextView) view.findViewById(R.id.o2o_orde_pay_money)).setText(detail.getPaiedSum());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (orderInterfaces != null) {
			orderInterfaces.destroy();
		}
	}
}
