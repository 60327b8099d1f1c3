package com.renvenix.golo3.o2o;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.paypal.android.sdk.payments.PaymentActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.o2o.model.OrderBean;
import com.renvenix.golo3.o2o.activity.IndGoodsDetailActivity;
import com.renvenix.golo3.o2o.activity.IndOrderDetailActivity;
import com.renvenix.golo3.o2o.activity.IndOrderPayActivity;
import com.renvenix.golo3.o2o.activity.IndOrderSubmitActivity;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.GoloServer;
import server.MineModule;
import server.OrderModule;
import server.ShopModule;

/**
 * Order goods: the goods page of a shop's goods buys it now; two of it are ordered on the
 * confirm screen (which sends nothing while the buyer's name is missing) and the order goes to
 * its pay screen with the buyer and the price of two; PayPal's stand-in leaves it unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsOrderTest {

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
	public void twoGoodsAreOrderedAndLeftToPay() throws Exception {
		Map<String, Object> goods = new HashMap<String, Object>();
		goods.put("goods_id", "801");
		goods.put("goods_name", "Brake pads");
		goods.put("discounts", "25");
		goods.put("original_price", "30");
		goods.put("desc", "Front axle set");
		publish(goods);
		registerAndLogIn(server, "5558001", "secret");

		Intent open = new Intent(ApplicationConfig.context, IndGoodsDetailActivity.class).putExtra("goodsId", "801");
		final IndGoodsDetailActivity page = Robolectric.buildActivity(IndGoodsDetailActivity.class, open).setup().get();
		waitUntil(20, () -> page.findViewById(R.id.shopping_cart_to_buy).getVisibility() == View.VISIBLE);
		assertEquals("Corner Tyres", text(page, R.id.goods_detail_shop));
		assertEquals("Front axle set", text(page, R.id.goods_detail_descrip));
		page.findViewById(R.id.shopping_cart_to_buy).performClick();
		Intent confirmIntent = nextStarted(page);
		assertEquals(IndOrderSubmitActivity.class.getName(), confirmIntent.getComponent().getClassName());

		final IndOrderSubmitActivity confirm = Robolectric.buildActivity(IndOrderSubmitActivity.class, confirmIntent).setup().get();
		Thread.sleep(1100);
		confirm.findViewById(R.id.goods_count_plus_img).performClick();
		assertEquals("2", text(confirm, R.id.goods_count_edit));
		// the buyer's name is missing: the screen says so and sends nothing
		Thread.sleep(1100);
		confirm.findViewById(R.id.o2o_order_submit_btn).performClick();
		assertEquals(confirm.getString(R.string.fill_messrs), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(confirm).getNextStartedActivity());
		((EditText) confirm.findViewById(R.id.order_customer_name_edt)).setText("Ann Lee");
		((EditText) confirm.findViewById(R.id.order_customer_phone_edt)).setText("5558001");
		((EditText) confirm.findViewById(R.id.order_customer_address_edt)).setText("2 High Street");
		Thread.sleep(1100);
		confirm.findViewById(R.id.o2o_order_submit_btn).performClick();
		Intent toPay = nextStarted(confirm);
		assertEquals(IndOrderPayActivity.class.getName(), toPay.getComponent().getClassName());

		IndOrderPayActivity pay = Robolectric.buildActivity(IndOrderPayActivity.class, toPay).setup().get();
		OrderBean order = toPay.getParcelableExtra("order_bean");
		assertEquals(order.getId(), text(pay, R.id.o2o_order_id_label));
		assertEquals("$50.00", text(pay, R.id.need_pay_price));
		assertEquals("Ann Lee", text(pay, R.id.order_customer_name_tvw));
		ViewGroup channels = (ViewGroup) pay.findViewById(R.id.o2o_pay_selection_channel);
		Thread.sleep(1100);
		channels.getChildAt(0).performClick();
		final ShadowActivity.IntentForResult[] paypal = new ShadowActivity.IntentForResult[1];
		// the PayPal screen starts once the server has answered; the screens started before are passed over
		waitUntil(() -> (paypal[0] = shadowOf(pay).getNextStartedActivityForResult()) != null
				&& PaymentActivity.class.getName().equals(paypal[0].intent.getComponent().getClassName()));
		Activity sdk = Robolectric.buildActivity(PaymentActivity.class, paypal[0].intent).setup().get();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(sdk).getResultCode());
		shadowOf(pay).receiveResult(paypal[0].intent, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
		assertFalse(pay.isFinishing());
	}

	/**
	 * Red envelopes: goods published to be paid wholly with them, at the rate the server
	 * sets for their currency (100 worth 1.00, not the page's own 1.61); more than the goods take
	 * are cut back to what they take, and the order they pay wholly goes to its detail, the buyer's
	 * red envelopes spent on the server.
	 */
	@Test
	public void redEnvelopesPayTheWholeOrder() throws Exception {
		Map<String, Object> goods = new HashMap<String, Object>();
		goods.put("goods_id", "802");
		goods.put("goods_name", "Valve caps");
		goods.put("discounts", "2");
		goods.put("original_price", "2");
		goods.put("rebate_limit", "-1");
		publish(goods);
		String me = userId(registerAndLogIn(server, "5558002", "secret"));
		server.module(MineModule.class).grant(me, "250", "award");
		server.module(OrderModule.class).setRedEnvelopeRate("USD", "1.00");

		Intent open = new Intent(ApplicationConfig.context, IndGoodsDetailActivity.class).putExtra("goodsId", "802");
		final IndGoodsDetailActivity page = Robolectric.buildActivity(IndGoodsDetailActivity.class, open).setup().get();
		waitUntil(20, () -> page.findViewById(R.id.shopping_cart_to_buy).getVisibility() == View.VISIBLE);
		page.findViewById(R.id.shopping_cart_to_buy).performClick();
		final IndOrderSubmitActivity confirm = Robolectric.buildActivity(IndOrderSubmitActivity.class, nextStarted(page)).setup().get();
		final EditText redEnvelopes = (EditText) confirm.findViewById(R.id.red_packet_use_edit);
		// the limit comes with the balance, which the page asks for once the server answered the rate
		waitUntil(() -> text(confirm, R.id.can_use_hongbao_price).length() > 0);
		assertEquals("200", text(confirm, R.id.can_use_hongbao_price));
		redEnvelopes.setText("250");
		assertEquals(confirm.getString(R.string.hongbao_use_over_limit), ShadowToast.getTextOfLatestToast());
		assertEquals("200", redEnvelopes.getText().toString());
		assertEquals("$0.00", text(confirm, R.id.need_pay_price));
		((EditText) confirm.findViewById(R.id.order_customer_name_edt)).setText("Ann Lee");
		((EditText) confirm.findViewById(R.id.order_customer_phone_edt)).setText("5558002");
		((EditText) confirm.findViewById(R.id.order_customer_address_edt)).setText("2 High Street");
		Thread.sleep(1100);
		confirm.findViewById(R.id.o2o_order_submit_btn).performClick();
		assertEquals(IndOrderDetailActivity.class.getName(), nextStarted(confirm).getComponent().getClassName());
		assertEquals("50", server.module(MineModule.class).balance(me));
	}

	/**
	 * Red envelopes within the balance and the goods' limit but worth more than the goods:
	 * they are cut back to the count the goods take (200 at 1.00 per 100), nothing left to pay.
	 */
	@Test
	public void redEnvelopesWorthMoreThanTheGoodsAreCutToTheirCount() throws Exception {
		Map<String, Object> goods = new HashMap<String, Object>();
		goods.put("goods_id", "803");
		goods.put("goods_name", "Wiper blades");
		goods.put("discounts", "2");
		goods.put("original_price", "2");
		goods.put("rebate_limit", "5");
		publish(goods);
		String me = userId(registerAndLogIn(server, "5558003", "secret"));
		server.module(MineModule.class).grant(me, "500", "award");
		server.module(OrderModule.class).setRedEnvelopeRate("USD", "1.00");

		Intent open = new Intent(ApplicationConfig.context, IndGoodsDetailActivity.class).putExtra("goodsId", "803");
		final IndGoodsDetailActivity page = Robolectric.buildActivity(IndGoodsDetailActivity.class, open).setup().get();
		waitUntil(20, () -> page.findViewById(R.id.shopping_cart_to_buy).getVisibility() == View.VISIBLE);
		page.findViewById(R.id.shopping_cart_to_buy).performClick();
		final IndOrderSubmitActivity confirm = Robolectric.buildActivity(IndOrderSubmitActivity.class, nextStarted(page)).setup().get();
		waitUntil(() -> "500".equals(text(confirm, R.id.can_use_hongbao_price)));
		EditText redEnvelopes = (EditText) confirm.findViewById(R.id.red_packet_use_edit);
		redEnvelopes.setText("300");
		assertEquals("200", redEnvelopes.getText().toString());
		assertEquals("$0.00", text(confirm, R.id.need_pay_price));
	}

	/** The goods (goods_type 1) on sale in a shop, Corner Tyres. */
	private void publish(Map<String, Object> goods) {
		ShopModule shops = server.module(ShopModule.class);
		Map<String, String> info = new HashMap<String, String>();
		info.put("shop_name", "Corner Tyres");
		goods.put("goods_type", 1);
		shops.addGoods(shops.addShop(info), goods);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
