package com.renvenix.golo3.o2o.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.o2o.logic.OrderLogic;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.o2o.interfaces.OrderInterfaces;
import com.renvenix.golo3.interfaces.o2o.model.FlowOrderBean;
import com.renvenix.golo3.interfaces.o2o.model.Goods;
import com.renvenix.golo3.interfaces.o2o.model.OrderBean;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.UnitManager;
import com.renvenix.oversea.golo3.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Orders one goods ("goods": a service, a package or a data plan, with its count): shows what is
 * ordered and its price; the submit sends the order (OrderLogic.submitOrder, event ORDER_SUBMIT)
 * and the created order goes on to be paid (OrderPayActivity, "order_bean"). A data package (goods type 4)
 * is the charge order of that package for the connector's serial (OrderInterfaces.createChargeOrder);
 * its pay screen shows the goods as handed on (serial, validity, original price).
 */
public class OrderSumbitActivity extends BaseActivity implements PropertyListener {

	private OrderLogic logic;
	private Goods goods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.goods_detail, R.layout.o2o_order_sub_info_layout);
		goods = (Goods) getIntent().getSerializableExtra("goods");
		((TextView) findViewById(R.id.goods_detail_name)).setText(goods.getName());
		((TextView) findViewById(R.id.goods_detail_price)).setText(
				UnitManager.getCurrencySymbol(goods.getCurrency()) + goods.getPrice() + " x " + Math.max(1, goods.getGoodsCount()));
		((TextView) findViewById(R.id.goods_detail_shop)).setText(goods.getPub_name());
		((TextView) findViewById(R.id.goods_detail_descrip)).setText(goods.getDescrip());
		findViewById(R.id.shopping_cart_submit_order).setOnClickListener(this);
		if ((logic = Singlton.getInstance(OrderLogic.class)) == null) {
			logic = new OrderLogic(this);
			Singlton.setInstance(logic);
		}
		logic.addListener(this, OrderLogic.ORDER_SUBMIT);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.shopping_cart_submit_order) {
			super.onClick(v);
			return;
		}
		if (goods.getGoodsType() == 4) {
			submitChargeOrder();
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			JSONObject item = new JSONObject();
			item.put("id", goods.getId());
			if (!StringUtils.isEmpty(goods.getPub_id())) {
				item.put("seller_id", goods.getPub_id());
			}
			item.put("count", Math.max(1, goods.getGoodsCount()));
			params.put("cart", new JSONArray().put(item).toString());
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		setLoadViewVisibleOrGone(true, com.renvenix.golo3.map.R.string.string_loading);
		logic.submitOrder(params);
	}

	private void submitChargeOrder() {
		final int count = Math.max(1, goods.getGoodsCount());
		setLoadViewVisibleOrGone(true, com.renvenix.golo3.map.R.string.string_loading);
		new OrderInterfaces(this).createChargeOrder(goods.getId(), String.valueOf(count), goods.getDeviceSer(),
				new HttpResponseEntityCallBack<FlowOrderBean>() {
					@Override
					public void onResponse(int state, int cmd, int code, String msg, FlowOrderBean charge) {
						if (state != 4 || charge == null) {
							onMessageReceive(logic, OrderLogic.ORDER_SUBMIT, "failed");
							return;
						}
						OrderBean bean = new OrderBean();
						bean.setId(charge.getOrderId());
						bean.setCreate_date(charge.getOrderTime());
						bean.setCurrency(charge.getCurrency());
						bean.setTotal_fee(new BigDecimal(goods.getPrice()).multiply(BigDecimal.valueOf(count))
								.setScale(2, RoundingMode.HALF_UP).toPlainString());
						bean.setAmount(bean.getTotal_fee());
						bean.setGoods(goods);
						onMessageReceive(logic, OrderLogic.ORDER_SUBMIT, "succ", bean);
					}
				});
	}

	@Override
	public void onMessageReceive(Object sender, int eventID, Object... args) {
		if (eventID != OrderLogic.ORDER_SUBMIT) {
			return;
		}
		setLoadViewVisibleOrGone(false);
		if ("succ".equals(args[0]) && args.length > 1) {
			Intent intent = new Intent(this, OrderPayActivity.class);
			intent.putExtra("order_bean", (OrderBean) args[1]);
			startActivity(intent);
			finish();
		} else {
			Toast.makeText(this, R.string.toast_failed, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		logic.removeListener(this);
	}
}
