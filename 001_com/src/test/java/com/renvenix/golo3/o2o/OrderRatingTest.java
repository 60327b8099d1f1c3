package com.renvenix.golo3.o2o;

import static com.renvenix.golo3.AppTestHelper.find;
import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.o2o.interfaces.OrderInterfaces;
import com.renvenix.golo3.interfaces.o2o.model.orderdetail.OrderDetailBean;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.o2o.activity.EvalListActivity;
import com.renvenix.golo3.o2o.activity.OrderEvaluateActivity;
import com.renvenix.golo3.o2o.activity.OrderListActivity;
import com.renvenix.golo3.o2o.adapter.OrderListAdapter;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.GoloServer;
import server.OrderModule;
import server.ShopModule;

/**
 * Rate an order and read ratings: an order that the shop has served is listed among
 * the orders to rate; its rating is kept once (a second one is refused and the screen stays),
 * and the goods' and the shop's ratings list it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRatingTest {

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
	public void aServedOrderIsRatedOnce() throws Exception {
		ShopModule shops = server.module(ShopModule.class);
		Map<String, String> info = new HashMap<String, String>();
		info.put("shop_name", "Corner Tyres");
		String shopId = shops.addShop(info);
		Map<String, Object> goods = new HashMap<String, Object>();
		goods.put("goods_id", "801");
		goods.put("goods_name", "Brake pads");
		goods.put("goods_type", 1);
		goods.put("discounts", "25");
		shops.addGoods(shopId, goods);
		registerAndLogIn(server, "5558301", "secret");
		final OrderDetailBean[] order = new OrderDetailBean[1];
		Map<String, String> params = new HashMap<String, String>();
		params.put("cart", "[{\"id\":\"801\",\"seller_id\":\"" + shopId + "\",\"count\":1}]");
		new OrderInterfaces(ApplicationConfig.context).submitOrder(new HashMap<String, String>(params),
				new HttpResponseEntityCallBack<OrderDetailBean>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, OrderDetailBean result) {
						order[0] = result;
					}
				});
		waitUntil(() -> order[0] != null);
		// the shop has served it
		assertTrue(server.module(OrderModule.class).finish(order[0].getOrder_id()));

		OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		final ViewPager pager = (ViewPager) list.findViewById(1);
		pager.setCurrentItem(3);
		final ListView[] rows = new ListView[1];
		waitUntil(20, () -> (rows[0] = page(pager, 3)) != null && rows[0].getAdapter().getCount() == 3);
		View row = rows[0].getAdapter().getView(1, null, rows[0]);
		assertTrue(((TextView) row.findViewById(R.id.order_pay_time)).getText().toString().startsWith("Ordered: 20"));
		assertTrue(((TextView) row.findViewById(R.id.order_valid_data)).getText().toString().startsWith("Valid until: 20"));
		Button rate = ((OrderListAdapter.OrderHolder) row.getTag()).orderPayBtn;
		Thread.sleep(1100);
		rate.performClick();
		Intent rating = nextStarted(list);
		assertEquals(OrderEvaluateActivity.class.getName(), rating.getComponent().getClassName());

		final OrderEvaluateActivity first = rate(rating, 4, "Quick and friendly");
		waitUntil(20, () -> first.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
		// rated already: refused, the screen stays
		OrderEvaluateActivity again = rate(rating, 1, "Changed my mind");
		waitUntil(() -> again.getString(R.string.toast_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());

		for (String holder : new String[] { "801", shopId }) {
			Intent eval = new Intent(ApplicationConfig.context, EvalListActivity.class).putExtra("goodsId", holder);
			EvalListActivity ratings = Robolectric.buildActivity(EvalListActivity.class, eval).setup().get();
			final ListView listed = (ListView) find(ratings.getWindow().getDecorView(), ListView.class);
			waitUntil(20, () -> listed.getAdapter().getCount() == 1);
			assertEquals("5558301  4/5", listed.getAdapter().getItem(0));
		}
	}

	private static OrderEvaluateActivity rate(Intent intent, int stars, String text) {
		OrderEvaluateActivity screen = Robolectric.buildActivity(OrderEvaluateActivity.class, intent).setup().get();
		RatingBar bar = (RatingBar) find(screen.getWindow().getDecorView(), RatingBar.class);
		ViewGroup form = (ViewGroup) bar.getParent();
		bar.setRating(stars);
		((EditText) form.getChildAt(1)).setText(text);
		form.getChildAt(2).performClick();
		return screen;
	}

	private static ListView page(ViewPager pager, int index) {
		Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, index);
		return page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.shops_listview);
	}
}
