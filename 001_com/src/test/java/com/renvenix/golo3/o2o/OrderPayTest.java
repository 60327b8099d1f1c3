package com.renvenix.golo3.o2o;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.o2o.interfaces.OrderInterfaces;
import com.renvenix.golo3.interfaces.o2o.model.Goods;
import com.renvenix.golo3.interfaces.o2o.model.OrderBean;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.o2o.activity.OrderPayActivity;
import com.renvenix.golo3.o2o.activity.OrderSumbitActivity;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import server.GoloServer;
import server.OrderModule;

/**
 * Job (O2O order): goods go from the order confirm screen to an order to pay; PayPal (whose
 * stand-in never pays) cancels the payment, so the order stays in the user's orders to pay and
 * can be paid again.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

	private GoloServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() {
		stopServer(server);
	}

	@Test
	public void submittedOrderStaysToPayWhenPayPalCancels() throws Exception {
		server.module(OrderModule.class).addGoods("201", "Oil change", "30", "USD", "7", "Shop A");
		registerAndLogIn(server, "5559601", "secret");

		Goods goods = new Goods();
		goods.setId("201");
		goods.setName("Oil change");
		goods.setPrice("30");
		goods.setCurrency("USD");
		goods.setPub_id("7");
		goods.setGoodsCount(2);
		Intent submit = new Intent(ApplicationConfig.context, OrderSumbitActivity.class);
		submit.putExtra("goods", goods);
		OrderSumbitActivity confirm = Robolectric.buildActivity(OrderSumbitActivity.class, submit).setup().get();
		confirm.findViewById(R.id.shopping_cart_submit_order).performClick();
		Intent toPay = nextStarted(confirm);
		assertEquals(OrderPayActivity.class.getName(), toPay.getComponent().getClassName());

		OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, toPay).setup().get();
		OrderBean order = toPay.getParcelableExtra("order_bean");
		assertEquals(order.getId(), ((TextView) pay.findViewById(R.id.o2o_order_id_label)).getText().toString());
		assertEquals("$60.00", ((TextView) pay.findViewById(R.id.need_pay_price)).getText().toString());
		ViewGroup channels = (ViewGroup) pay.findViewById(R.id.o2o_pay_selection_channel);
		assertEquals(pay.getString(R.string.order_payed_by_paypal), ((TextView) channels.getChildAt(0)).getText().toString());

		// PayPal: the pay parameters come from the server, the SDK's payment screen cancels.
		channels.getChildAt(0).performClick();
		ShadowActivity.IntentForResult paypal = payPalStarted(pay);
		Activity sdk = Robolectric.buildActivity(PaymentActivity.class, paypal.intent).setup().get();
		shadowOf(pay).receiveResult(paypal.intent, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(sdk).getResultCode());
		assertFalse(pay.isFinishing());

		// The order lists among those to pay (state 2) ...
		final List<ArrayList<OrderBean>> lists = new ArrayList<ArrayList<OrderBean>>();
		new OrderInterfaces(ApplicationConfig.context).queryOrderList("1", "10", "2", -1,
				new HttpResponseEntityCallBack<ArrayList<OrderBean>>() {
					@Override
					public void onResponse(int state, int cmd, int code, String msg, ArrayList<OrderBean> result) {
						lists.add(result);
					}
				});
		waitUntil(() -> !lists.isEmpty());
		assertNotNull(lists.get(0));
		assertEquals(1, lists.get(0).size());
		assertEquals(order.getId(), lists.get(0).get(0).getId());
		assertEquals("2", lists.get(0).get(0).getStatus());

		// ... and PayPal can be tried again.
		Thread.sleep(1100);
		channels.getChildAt(0).performClick();
		payPalStarted(pay);
	}

	private static ShadowActivity.IntentForResult payPalStarted(final Activity pay) throws Exception {
		final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		waitUntil(() -> (started[0] = shadowOf(pay).getNextStartedActivityForResult()) != null
				&& PaymentActivity.class.getName().equals(started[0].intent.getComponent().getClassName()));
		return started[0];
	}
}
