package com.renvenix.golo3.car.vehicle;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.renvenix.golo3.car.vehicle.activity.MineRecomTechListActivity;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import server.GoloServer;
import server.ShopModule;

/**
 * Job 91: the check-up result's "ask a technician" lists the technicians of the shops who repair
 * the car's brand, and none of another brand.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendTechTest {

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
	public void techniciansOfTheBrandAreListed() throws Exception {
		registerAndLogIn(server, "5559101", "secret");
		ShopModule shops = server.module(ShopModule.class);
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("shop_name", "East Garage");
		String shop = shops.addShop(fields);
		shops.addTechnician(shop, tech("7001", "Wang", "1001, 1002"));
		shops.addTechnician(shop, tech("7002", "Li", "2002"));

		Intent ask = new Intent(RuntimeEnvironment.getApplication(), MineRecomTechListActivity.class).putExtra("brand_id", "1002");
		MineRecomTechListActivity screen = Robolectric.buildActivity(MineRecomTechListActivity.class, ask).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listview);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Wang", list.getAdapter().getItem(0));
	}

	private static Map<String, Object> tech(String id, String name, String brands) {
		Map<String, Object> tech = new HashMap<String, Object>();
		tech.put("user_id", id);
		tech.put("nick_name", name);
		tech.put("repair_car_type", brands);
		return tech;
	}
}
