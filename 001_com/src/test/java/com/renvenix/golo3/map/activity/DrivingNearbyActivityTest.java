package com.renvenix.golo3.map.activity;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;

import android.content.Intent;

import com.google.android.gms.maps.model.Marker;
import com.renvenix.golo3.config.ApplicationConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import server.AccountModule;
import server.CarModule;
import server.GoloServer;
import server.LiveCarModule;

/**
 * "Nearby" from the driving tab finds the car's position at the server and shows the
 * drivers whose cars are near it (another user's car 2 km away, online), not one 200 km away.
 */
@RunWith(RobolectricTestRunner.class)
public class DrivingNearbyActivityTest {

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
	public void driversNearTheCarAreShownOnTheMap() throws Exception {
		registerAndLogIn(server, "5550451", "other");
		registerAndLogIn(server, "5550452", "far");
		String me = userId(registerAndLogIn(server, "5550450", "secret"));
		addCar(me, "979190000451");
		addCar(server.module(AccountModule.class).find("5550451").userId, "979190000452");
		addCar(server.module(AccountModule.class).find("5550452").userId, "979190000453");
		// what the connectors reported through the data centre
		LiveCarModule live = server.module(LiveCarModule.class);
		long now = System.currentTimeMillis() / 1000;
		live.gps("979190000451", now, 22.5431, 113.9567, 0, 0);
		live.online("979190000452", true);
		live.gps("979190000452", now, 22.5611, 113.9567, 30, 90);
		live.online("979190000453", true);
		live.gps("979190000453", now, 24.3431, 113.9567, 30, 90);

		Intent intent = new Intent(ApplicationConfig.context, DrivingNearbyActivity.class).putExtra("carSerialno", "979190000451");
		final DrivingNearbyActivity activity = Robolectric.buildActivity(DrivingNearbyActivity.class, intent).setup().get();
		waitUntil(200, () -> near(activity, 22.5611) && near(activity, 22.5431));
		org.junit.Assert.assertFalse(near(activity, 24.3431));
	}

	private void addCar(String userId, String serialNo) {
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", serialNo);
		server.module(CarModule.class).addCar(userId, car);
	}

	/** Whether the map holds a marker within a few hundred metres of that latitude (the map's datum shift). */
	private static boolean near(DrivingNearbyActivity activity, double lat) {
		if (activity.mMapManager == null || activity.mMapManager.getMap() == null) {
			return false;
		}
		for (Marker m : activity.mMapManager.getMap().getMarkers()) {
			if (Math.abs(m.getPosition().latitude - lat) < 0.006 && Math.abs(m.getPosition().longitude - 113.9567) < 0.01) {
				return true;
			}
		}
		return false;
	}
}
