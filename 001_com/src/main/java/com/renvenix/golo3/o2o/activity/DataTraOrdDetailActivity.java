/*
 * Shows the details of a data-recharge order on the shared order-detail base screen. initUI sets
 * the title and layout. initViewData fills the fields from the loaded `detail` object and then
 * picks the extra sections to show from orderType and intentType. showOrderInfo writes the
 * product, prices, validity, order id and date. showPayInfo adds a readable payment-channel label
 * after the base class fills in the common payment fields.
 */
package com.renvenix.golo3.o2o.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.PayWayView;
import com.renvenix.oversea.golo3.R;

/**
 * 流量充值订单详情
 */
public class DataTraOrdDetailActivity extends OrderDetailBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initUI() {
		initView(R.string.recharge_flow, R.layout.o2o_data_tra_ord_detail);
	}

	@Override
	protected void initViewData() {
		// Nothing is shown until both the body view and the loaded detail exist; until then the
		// body keeps the visibility the layout gave it.
		if (bodyView != null && detail != null) {
			bodyView.setVisibility(View.VISIBLE);
			showOrderInfo();
			// 按订单类型决定显示内容, 其他类型按进入方式处理
			switch (orderType) {
			// Order type 1 hides the whole payment block, while types 3 and 4 show the red-packet
			// section (argument 4) and the payment info.
			case 1:
				findViewById(R.id.pay_info_lyt).setVisibility(View.GONE);
				break;
			case 3:
			case 4:
				showHongbao(4);
				showPayInfo();
				break;
			default:
					// For any other order type, intentType decides: 1 also shows the success
					// label, and 7 skips the red-packet section when isConsume is set. Any other
					// value shows only the order info.
					switch (intentType) {
					case 1:
						showHongbao(4);
						showPayInfo();
						findViewById(R.id.trans_success_tv).setVisibility(
								View.VISIBLE);
						break;
					case 7:
						if (!isConsume)
							showHongbao(4);
						showPayInfo();
						break;
				}
				break;
			}
		}
	}

	/**
	 * @Description 初始化订单基本信息
	 */
	@Override
	protected void showOrderInfo() {
		TextView deviceSerTvw = (TextView) findViewById(R.id.chongzhi_ser_tvw);
		TextView orderNameTvw = (TextView) findViewById(R.id.o2o_order_goods_name_label);
		TextView orderValidDateTvw = (TextView) findViewById(R.id.order_valid_date_tvw);
		TextView orderMarketPriceTvw = (TextView) findViewById(R.id.order_market_price_tvw);
		TextView orderOldPriceTvw = (TextView) findViewById(R.id.order_old_price_tvw);

		deviceSerTvw.setText(detail.getDeviceSer());
		orderNameTvw.setText(detail.getProduct_name());
		// The formatted amount uses "$" as a placeholder, and every "$" is replaced with the
		// symbol from UnitUtils.
		orderMarketPriceTvw.setText(String.format(
				getString(R.string.business_money_sign), detail.getPrice())
				.replace("$", UnitUtils.getCurrencySymbol()));
		orderOldPriceTvw.setText(String.format(
				getString(R.string.business_money_sign),
				detail.getMarket_price()).replace("$",
				UnitUtils.getCurrencySymbol()));
		// ORs in the strike-through flag so the existing paint flags are kept; the market price is
		// shown crossed out as the old price.
		orderOldPriceTvw.getPaint().setFlags(orderOldPriceTvw.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
		orderValidDateTvw.setText(detail.getTerm());
		// 订单编号
		TextView orderIdTvw = (TextView) findViewById(R.id.o2o_order_id_label);
		TextView orderDateTvw = (TextView) findViewById(R.id.o2o_order_date_label);
		findViewById(R.id.o2o_order_status_layout).setVisibility(View.GONE);
		orderDateTvw.setText(detail.getCreate_date());
		orderIdTvw.setText(detail.getOrder_id());
	}

	/**
	 * @Description 初始化支付信息
	 */
	@Override
	protected void showPayInfo() {
		super.showPayInfo();
		TextView payWay = (TextView)findViewById(R.id.o2o_orde_pay_way);
		// The channel value stored on the order is turned into display text by PayWayView.
		payWay.setText(PayWayView.getPayWayStr(context, detail.getChannel()));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
