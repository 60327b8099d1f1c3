package com.renvenix.golo3.o2o.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.oversea.golo3.R;

/**
 * The detail of an order of goods, a service or a package ("orderId"; "intentType" 1 after a
 * payment, 7 from a red packet): the order, what was bought and its price, the payment and, after
 * a payment, the red packet that the order earned (goods type of the order).
 */
public class OrderDetailActivity extends OrderDetailBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initUI() {
		initView(R.string.busi_order_title, R.layout.o2o_order_detail_all_layout);
	}

	@Override
	protected void initViewData() {
		if (null == bodyView || null == detail) {
			return;
		}
		bodyView.setVisibility(View.VISIBLE);
		showOrderInfo();
		((TextView) findViewById(R.id.order_name)).setText(detail.getProduct_name());
		((TextView) findViewById(R.id.order_value)).setText(StringUtils.getFormatPriceMoney(detail.getPrice()));
		if ("1".equals(detail.getPayStatus()) || intentType == 1) {
			showPayInfo();
		} else {
			findViewById(R.id.pay_info_lyt).setVisibility(View.GONE);
		}
		showHongbao(hongbaoType());
	}

	/** The goods type that the red packet tip of this order names (see showHongbaoDiag). */
	protected int hongbaoType() {
		return detail.getGoodsType();
	}
}
