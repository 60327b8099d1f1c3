package com.renvenix.golo3.car.vehicle;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.car.vehicle.activity.MineRecomTechListActivity;
import com.renvenix.golo3.self.activities.InformationAty;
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
 * The check-up result's "ask a technician" lists the technicians of the shops who repair
 * the car's brand, and none of another brand; tapping one shows that technician's page.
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
		String wang = userId(registerAndLogIn(server, "5559102", "secret"));
		registerAndLogIn(server, "5559101", "secret");
		ShopModule shops = server.module(ShopModule.class);
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("shop_name", "East Garage");
		String shop = shops.addShop(fields);
		shops.addTechnician(shop, tech(wang, "Wang", "1001, 1002"));
		shops.addTechnician(shop, tech("7002", "Li", "2002"));

		Intent ask = new Intent(RuntimeEnvironment.getApplication(), MineRecomTechListActivity.class).putExtra("brand_id", "1002");
		MineRecomTechListActivity screen = Robolectric.buildActivity(MineRecomTechListActivity.class, ask).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listview);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Wang", list.getAdapter().getItem(0));

		// tapping him opens his details (the technician's page), not the user's own
		shadowOf(list).performItemClick(0);
		Activity page = Robolectric.buildActivity(InformationAty.class, nextStarted(screen)).setup().get();
		waitUntil(() -> page.findViewById(R.id.txtUserName) != null
				&& "5559102".equals(((TextView) page.findViewById(R.id.txtUserName)).getText().toString()));
	}

	private static Map<String, Object> tech(String id, String name, String brands) {
		Map<String, Object> tech = new HashMap<String, Object>();
		tech.put("user_id", id);
		tech.put("nick_name", name);
		tech.put("repair_car_type", brands);
		return tech;
	}
}
