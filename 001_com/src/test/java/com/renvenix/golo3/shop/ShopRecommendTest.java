package com.renvenix.golo3.shop;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.shop.activity.ShopListRecommendActivity;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import message.model.ChatRoom;
import server.GoloServer;
import server.ShopModule;

/**
 * Recommended shops: once the phone is located the nearest shops are listed, nearest
 * first; a shop opens its page (the shop's public account); the list's header opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopRecommendTest {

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
	public void theNearestShopsAreListedAndOpen() throws Exception {
		ShopModule shops = server.module(ShopModule.class);
		shops.addShop(shop("Far Garage", "114.30", "22.80"));
		String near = shops.addShop(shop("Corner Tyres", "114.06", "22.55"));
		registerAndLogIn(server, "5557801", "secret");

		LocationManager location = (LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		final ShopListRecommendActivity screen = Robolectric.buildActivity(ShopListRecommendActivity.class).setup().get();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(114.05);
		fix.setTime(System.currentTimeMillis());
		shadowOf(location).simulateLocation(fix);
		final ListView list = (ListView) screen.findViewById(R.id.shops_listview);
		// header, two shops, footer
		waitUntil(20, () -> list.getAdapter().getCount() == 4);
		TextView first = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txt_unfamiliar_shops_name);
		assertEquals("Corner Tyres", first.getText().toString());

		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(screen).getNextStartedActivity());
		list.performItemClick(null, 1, 1);
		Intent page = nextStarted(screen);
		assertEquals(MessageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(near, ((ChatRoom) page.getParcelableExtra("ChatRoom")).getId());
	}

	static Map<String, String> shop(String name, String lon, String lat) {
		Map<String, String> m = new HashMap<String, String>();
		m.put("shop_name", name);
		m.put("shop_address", "1 Main Street");
		m.put("longitude", lon);
		m.put("latitude", lat);
		return m;
	}
}
