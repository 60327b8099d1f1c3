package com.renvenix.golo3.o2o;

import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.o2o.activity.BusinessActivity;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import server.GoloServer;
import server.ShopModule;

/**
 * The mall of the car page (BusinessActivity, business type 100): the mall's categories become
 * the tabs, and a tab lists the goods of its category.
 */
@RunWith(RobolectricTestRunner.class)
public class MallGoodsTest {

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
	public void theMallListsTheGoodsOfTheFirstCategory() throws Exception {
		ShopModule shops = server.module(ShopModule.class);
		shops.addMallCategory("7", "Engine oil");
		shops.addMallCategory("8", "Tyres");
		String shopId = shops.addShop(new HashMap<String, String>());
		shops.addGoods(shopId, goods("501", "Synthetic 5W-30", "7"));
		shops.addGoods(shopId, goods("502", "Winter tyre", "8"));

		Intent intent = new Intent(ApplicationConfig.context, BusinessActivity.class);
		intent.putExtra("businessType", (byte) 100);
		final BusinessActivity screen = Robolectric.buildActivity(BusinessActivity.class, intent).setup().get();
		waitUntil(20, () -> screen.findViewById(R.id.shops_listview) != null
				&& ((ListView) screen.findViewById(R.id.shops_listview)).getAdapter().getCount() > 2);

		ListView list = (ListView) screen.findViewById(R.id.shops_listview);
		// header, the one goods of "Engine oil", footer
		assertEquals(3, list.getAdapter().getCount());
		TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.goods_name_tvw);
		assertEquals("Synthetic 5W-30", name.getText().toString());
	}

	private static Map<String, Object> goods(String id, String name, String category) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("goods_id", id);
		m.put("goods_name", name);
		m.put("discounts", "30");
		m.put("original_price", "40");
		m.put("category", category);
		return m;
	}
}
