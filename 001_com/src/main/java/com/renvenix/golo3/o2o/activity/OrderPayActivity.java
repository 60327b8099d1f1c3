/*
 * Shows the summary of a placed order: its date, id, prices, red-packet amounts, the amount due in
 * the order's currency, a pay-channel selector and, for goods type 4, a data-traffic block.
 * orderBean, paywayView, noPayButton and quickPayFor are inherited fields. initUI fills the views
 * from orderBean, and the goods type drives three switches: which section is shown, which detail
 * activity startDoneActivity opens, and which quickPayFor code setPayForInfo sets. The submit
 * button calls startDoneActivity, which opens the matching detail screen with the order id, sets
 * RESULT_OK and finishes this activity.
 */
package com.renvenix.golo3.o2o.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.PayWayView;
import com.renvenix.oversea.golo3.R;

/**
 * 提交订单Activity
 */
public class OrderPayActivity extends OrderPayBaseActivity implements
		PayWayView.OnPayChannelListener {

	private TextView orderDateTextView;
	private TextView orderIdTextView;
	private TextView orderNameTextView;
	private TextView orderNeedPayTvw;
	private TextView orderPriceTvw;
	private TextView bacHongbaoTvw;
	private TextView hongbaoUse;
	private TextView goodsCountTvw;
	private RelativeLayout orderCountRlt;
	private LinearLayout trafficLyt; // 流量界面显示
	/**
	 * Starts as the default currency symbol; initUI replaces it with the symbol for the order's
	 * own currency before it is used.
	 */
	private String MONEY_SYMBOL = UnitUtils.getCurrencySymbol();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initUI() {
		// orderBean must already be set when initUI runs, since its currency is read before the
		// layout is inflated.
		String textmoney = orderBean.getCurrency();
		MONEY_SYMBOL = UnitUtils.getCurrencySymbol(textmoney);
		initView(getString(R.string.order_pay_title),
				R.layout.o2o_order_pay_layout);
		orderDateTextView = (TextView) findViewById(R.id.o2o_order_date_label);
		orderIdTextView = (TextView) findViewById(R.id.o2o_order_id_label);
		orderNameTextView = (TextView) findViewById(R.id.order_service_name);
		orderNeedPayTvw = (TextView) findViewById(R.id.need_pay_price);
		orderPriceTvw = (TextView) findViewById(R.id.o2o_service_price_value);
		bacHongbaoTvw = (TextView) findViewById(R.id.back_price_price);
		goodsCountTvw = (TextView) findViewById(R.id.order_goods_count);
		orderCountRlt = (RelativeLayout) findViewById(R.id.order_goods_count_rlt);
		hongbaoUse = (TextView) findViewById(R.id.use_hongbao_price);
		orderDateTextView.setText(orderBean.getCreate_date());
		orderIdTextView.setText(orderBean.getId());
		orderPriceTvw.setText(StringUtils.getFormatPriceMoney(orderBean
				.getTotal_fee()));
		// An empty award hides the whole back-price row instead of showing a zero.
		if (!StringUtils.isEmpty(orderBean.getAward())) {
			bacHongbaoTvw.setText(StringUtils.getFormatPriceMoney(orderBean
					.getAward()));
		} else {
			findViewById(R.id.back_price_rlt).setVisibility(View.GONE);
		}
		// The used-red-packet row is made visible in both branches; a zero or negative amount is
		// shown as "0".
		if (orderBean.getUsedHongbaoAmount() > 0) {
			findViewById(R.id.use_hongbao_rlt).setVisibility(View.VISIBLE);
			hongbaoUse.setText(String.valueOf(orderBean.getUsedHongbaoAmount()));
		} else {
			findViewById(R.id.use_hongbao_rlt).setVisibility(View.VISIBLE);
			hongbaoUse.setText("0");
		}

		trafficLyt = (LinearLayout) findViewById(R.id.order_traffic_lyt);
		TextView deviceSerTvw = (TextView) findViewById(R.id.chongzhi_ser_tvw); // 设备序列号
		TextView validDateTvw = (TextView) findViewById(R.id.order_valid_date_tvw); // 有效期
		TextView marketPriceTvw = (TextView) findViewById(R.id.order_market_price_tvw);
		TextView oldPriceTvw = (TextView) findViewById(R.id.order_old_price_tvw);
		TextView orderNameTvw = (TextView) findViewById(R.id.o2o_order_goods_name_label);
		deviceSerTvw.setText(orderBean.getGoods().getDeviceSer());
		marketPriceTvw.setText(StringUtils.getFormatPriceMoney(orderBean
				.getGoods().getPrice()));
		oldPriceTvw.setText(StringUtils.getFormatPriceMoney(orderBean
				.getGoods().getMarket_price()));
		// ORs the strike-through flag into the existing paint flags, so flags already set on the
		// paint are kept.
		oldPriceTvw.getPaint().setFlags(oldPriceTvw.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 原价加删除线
		validDateTvw.setText(orderBean.getGoods().getTerm()
				+ getString(R.string.pay_package_validity_unit));
		orderNameTvw.setText(orderBean.getGoods().getName());

		paywayView = (PayWayView) findViewById(R.id.o2o_pay_selection_channel);
		paywayView.setOnPayChnnelListener(this);

		String needPay = getString(R.string.order_price);
		// The order_price format receives getAmount(), and every "$" in the result is replaced
		// with MONEY_SYMBOL; if the formatted text were "$12.00" and the symbol "€", the view
		// would show "€12.00".
		needPay = String.format(needPay, orderBean.getAmount()).replace("$",
				MONEY_SYMBOL);
		orderNeedPayTvw.setText(needPay);
		// Types 2, 3, 5 and 6 hide the goods-count row and the traffic block and differ only in
		// the name shown; type 4 shows the traffic block instead; other types leave the layout as
		// inflated.
		switch (orderBean.getGoods().getGoodsType()) {
		case 2:
		case 3:
			indGoodsPayVisible(false);
			orderNameTextView.setText(orderBean.getGoods().getName());
			break;
		case 4:
			showDataTrafficOrder();
			break;
		case 5:
			indGoodsPayVisible(false);
			orderNameTextView.setText(getString(R.string.diag_in_door));
			break;
		case 6:
			indGoodsPayVisible(false);
			orderNameTextView.setText(getString(R.string.emergency_title));
			break;
		default:
			break;
		}
		initPayView();
		// The count is written even when its row has been hidden by the switch above.
		goodsCountTvw.setText(String.valueOf(orderBean.getGoods()
				.getGoodsCount()));
		noPayButton = (Button) findViewById(R.id.o2o_pay_submit_btn);
		noPayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startDoneActivity();
			}
		});

	}

	/** 显示流量订单 */
	private void showDataTrafficOrder() {
		trafficLyt.setVisibility(View.VISIBLE); // 显示流量信息
		findViewById(R.id.order_service_lyt).setVisibility(View.GONE);
		orderCountRlt.setVisibility(View.GONE); // 流量不显示商品数量
	}

	/** 非流量订单的界面显示 */
	private void indGoodsPayVisible(boolean noVisible) {
		// Every caller here passes false, so the count row ends up GONE.
		int visible = noVisible ? View.VISIBLE : View.GONE;
		orderCountRlt.setVisibility(visible);
		trafficLyt.setVisibility(View.GONE); // 隐藏流量信息
		findViewById(R.id.order_goods_count_rlt).setVisibility(View.GONE);
	}

	@Override
	public void startDoneActivity() {
		// Goods types outside 2 to 6 open nothing, so the button has no effect for them.
		switch (orderBean.getGoods().getGoodsType()) {

		case 2:
		case 3:
			startOrderDetail(OrderDetailActivity.class);
			break;
		case 4:
			startDataTrafficOrderDetail();
			break;
		case 5:// 室内诊断
			startOrderDetail(OrderDetailDiagDoorInActivity.class);
			break;
		case 6:// 应急救援
			startOrderDetail(EmerOrderDetActivity.class);
			break;
		default:
			break;
		}

	}

	/** 流量服务订单详情 */
	private void startDataTrafficOrderDetail() {
		Intent intent = new Intent(OrderPayActivity.this,
				DataTraOrdDetailActivity.class);
		String orderIdStr = orderBean.getId();
		intent.putExtra("orderId", orderIdStr);
		// Only the traffic detail gets goodsTypeStr, and it gets no pay_over extra.
		intent.putExtra("goodsTypeStr", 4);
		intent.putExtra("intentType", 1);
		showActivity(OrderPayActivity.this, intent);
		// The same intent is returned as the result, and this screen is closed through
		// GoloActivityManager after the detail screen is launched.
		setResult(Activity.RESULT_OK, intent);
		GoloActivityManager.create().finishActivity(OrderPayActivity.this);
	}

	private void startOrderDetail(
			Class<? extends com.renvenix.golo3.control.BaseActivity> className) {
		Intent intent = new Intent(OrderPayActivity.this, className);
		String orderIdStr = orderBean.getId();
		intent.putExtra("orderId", orderIdStr);
		intent.putExtra("intentType", 1);
		intent.putExtra("pay_over", true);
		showActivity(OrderPayActivity.this, intent);
		setResult(Activity.RESULT_OK, intent);
		GoloActivityManager.create().finishActivity(OrderPayActivity.this);
	}

	@Override
	public void setPayForInfo() {
		// Maps goods type to quickPayFor: types 2 and 3 give 5, type 4 gives 3, and type 6 gives
		// 6; type 5 and any other type leave the current value unchanged.
		switch (orderBean.getGoods().getGoodsType()) {
		case 2:
		case 3:
			quickPayFor = 5;
			break;
		case 4:
			quickPayFor = 3;
			break;
		case 6:
			quickPayFor = 6;
			break;
		default:
			break;
		}
	}
}
