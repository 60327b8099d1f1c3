/*
 * Payment screen for an order, built on OrderPayBaseActivity, which supplies orderBean,
 * paywayView, noPayButton and quickPayFor. initUI fills in the date, id, contact details, amount
 * due, rebate, used red packet and goods list from orderBean. It also wires the pay-channel
 * listener and the submit button, then calls initPayView. Tapping that button opens the technician
 * order-detail screen for this order and closes this one.
 */
package com.renvenix.golo3.o2o.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.OwnGoodsListView;
import com.renvenix.golo3.view.PayWayView;
import com.renvenix.oversea.golo3.R;

/**
 * 订单支付界面
 */
public class IndOrderPayActivity extends OrderPayBaseActivity{
	private TextView orderDateTextView, orderIdTextView;
	/**
	 * Starts as the default currency symbol; initUI replaces it with the symbol for orderBean's
	 * currency before any price is formatted.
	 */
	private String MONEY_SYMBOL = UnitUtils.getCurrencySymbol();
	private double currencyHongbao = 1.61;
	private TextView cNameTvw; //姓名
	private TextView cPhoneTvw; //电话
	private TextView cAddress; //地址
	private RelativeLayout backPriceRlt; // 返点
	private TextView backPriceValueTvw; // 返点金额
	private TextView needPayValueTvw;
	private OwnGoodsListView goodsListView;
	private TextView userPacketTvw; // 已使用红包
	private TextView userPcketLable; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
	}

	@Override
	public void initUI() {
		initView(getString(R.string.order_pay_title), R.layout.o2o_ind_order_pay_layout);
		
		orderDateTextView = (TextView) findViewById(R.id.o2o_order_date_label);
		orderIdTextView = (TextView) findViewById(R.id.o2o_order_id_label);
		cNameTvw = (TextView) findViewById(R.id.order_customer_name_tvw);
		cAddress = (TextView) findViewById(R.id.order_customer_address_tvw);
		cPhoneTvw = (TextView) findViewById(R.id.order_customer_phone_tvw);
		// The red-packet input row is hidden; only the amount already used is shown, as the raw
		// number from String.valueOf with no currency formatting.
		findViewById(R.id.order_red_packet_edt_lyt).setVisibility(View.GONE);
		userPacketTvw = (TextView) findViewById(R.id.order_red_packet_show_tvw);
		userPacketTvw.setVisibility(View.VISIBLE);
		String textmoney = orderBean.getCurrency();
		MONEY_SYMBOL = UnitUtils.getCurrencySymbol(textmoney);
		userPacketTvw.setText(String.valueOf(orderBean.getUsedHongbaoAmount()));
		
		userPcketLable = (TextView)findViewById(R.id.red_packet_use_title);
		userPcketLable.setText(getString(R.string.used_hongbao_no_mine_str));
		
		needPayValueTvw = (TextView) findViewById(R.id.need_pay_price);
		backPriceRlt = (RelativeLayout) findViewById(R.id.back_price_rlt);
		backPriceValueTvw = (TextView) findViewById(R.id.back_price_price);
		//在线支付隐藏红包可用金额
		findViewById(R.id.can_use_hongbao_limit_ryt).setVisibility(
				View.GONE);
		
		paywayView = (PayWayView) findViewById(R.id.o2o_pay_selection_channel);
		paywayView.setOnPayChnnelListener(this);

		// The goods list only displays orderBean's cart, with both canZero and
		// isUpdateShoppingCartCount switched off.
		goodsListView = new OwnGoodsListView(context);
		goodsListView.createView(orderBean.getShoppingCart(),false);
		goodsListView.canZero(false);
		goodsListView.isUpdateShoppingCartCount(false);
		((LinearLayout) findViewById(R.id.order_pay_goods_lyt))
				.addView(goodsListView);

		orderDateTextView.setText(orderBean.getCreate_date());
		orderIdTextView.setText(orderBean.getId());
		String priceFormat = getString(R.string.order_price);
		// The total is formatted with order_price, and "$" is then replaced with the order's
		// currency symbol.
		String priceString = String.format(priceFormat,
				orderBean.getAmount()).replace("$", MONEY_SYMBOL);

		needPayValueTvw.setText(priceString);
		cNameTvw.setText(orderBean.getContactName());
		cAddress.setText(orderBean.getContactAddress());
		cPhoneTvw.setText(orderBean.getContactPhone());
		
		// If the award is null or not a number, parsing throws, backPrice stays 0 and the rebate
		// row is hidden.
		float backPrice = 0;
		try {
			backPrice = Float.valueOf(orderBean.getAward());
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		if (backPrice > 0) {
			backPriceRlt.setVisibility(View.VISIBLE);
			findViewById(R.id.needpay_diver).setVisibility(View.VISIBLE);
			// 返点金额去掉人民币符号显示
			backPriceValueTvw.setText(String.format(getString(R.string.order_price),
 					(int)backPrice).replace("$", ""));
		} else {
			backPriceRlt.setVisibility(View.GONE);
			findViewById(R.id.needpay_diver).setVisibility(View.GONE);
		}
		
		noPayButton = (Button)findViewById(R.id.o2o_pay_submit_btn);
		noPayButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startDoneActivity();
			}
		});
		// Called last, once paywayView and noPayButton have been assigned.
		initPayView();
	}
	
	@Override
	public void startDoneActivity() {
		Intent intent = new Intent();
		// The target class name comes from ApplicationConfig; the extras pass the order id,
		// goodsTypeStr 1 and intentType 1.
		intent.setClassName(ApplicationConfig.packageName, ApplicationConfig.getTechnicianOrderDetail());
		String orderId = orderBean.getId();
		intent.putExtra("orderId", orderId);
		intent.putExtra("goodsTypeStr", 1);
		intent.putExtra("intentType", 1);
		showActivity(this, intent);
		// The same intent is returned as the RESULT_OK result before this screen is finished.
		setResult(RESULT_OK, intent);
		GoloActivityManager.create().finishActivity(this);
	}

	@Override
	public void setPayForInfo(){
		// Sets the base class's quickPayFor value to 2 for this screen.
		quickPayFor = 2;
	}

}
