package com.renvenix.golo3.o2o;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.o2o.model.Goods;
import com.renvenix.golo3.interfaces.o2o.model.OrderBean;
import com.renvenix.golo3.o2o.activity.OrderListActivity;
import com.renvenix.golo3.o2o.adapter.OrderListAdapter;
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

import server.GoloServer;
import server.OrderModule;

/**
 * Job (O2O order): goods go from the order confirm screen to an order to pay; PayPal (whose
 * stand-in never pays) cancels the payment, so the order stays in the user's orders to pay, whose
 * pay button opens it again, and PayPal can be tried again.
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

		// The order lists in "my orders" among those to pay (tab 1, state 1), with its pay button ...
		OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		final ViewPager pager = (ViewPager) list.findViewById(1);
		pager.setCurrentItem(1);
		final ListView[] rows = new ListView[1];
		waitUntil(20, () -> (rows[0] = toPayList(pager)) != null && rows[0].getAdapter().getCount() > 2);
		View row = rows[0].getAdapter().getView(1, null, rows[0]);
		assertEquals("Oil change", ((TextView) row.findViewById(R.id.order_name)).getText().toString());
		Button payButton = ((OrderListAdapter.OrderHolder) row.getTag()).orderPayBtn;
		assertEquals(list.getString(R.string.busi_order_pay_btn_text), payButton.getText().toString());
		Thread.sleep(1100);
		payButton.performClick();
		Intent again = nextStarted(list);
		assertEquals(OrderPayActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(order.getId(), ((OrderBean) again.getParcelableExtra("order_bean")).getId());

		// ... and PayPal can be tried again.
		Thread.sleep(1100);
		channels.getChildAt(0).performClick();
		payPalStarted(pay);
	}

	/** The list of the "to pay" tab (the pager's page 1) once its page is made. */
	private static ListView toPayList(ViewPager pager) {
		Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
		return page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.shops_listview);
	}

	private static ShadowActivity.IntentForResult payPalStarted(final Activity pay) throws Exception {
		final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		waitUntil(() -> (started[0] = shadowOf(pay).getNextStartedActivityForResult()) != null
				&& PaymentActivity.class.getName().equals(started[0].intent.getComponent().getClassName()));
		return started[0];
	}
}
