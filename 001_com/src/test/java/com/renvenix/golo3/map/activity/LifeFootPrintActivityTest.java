package com.renvenix.golo3.map.activity;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.mine.logic.LoginLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.map.manager.google.GoloSupportMapFragment;
import com.renvenix.golo3.tools.Singlton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.CarModule;
import server.GoloServer;
import server.TripsModule;

/**
 * The life footprint (driving tab menu): where the current car's trips of the last 7 days ended,
 * one mark each on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class LifeFootPrintActivityTest {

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
	public void tripEndsOfTheLastWeekAreMarked() throws Exception {
		String userId = userId(registerAndLogIn(server, "5557404", "secret"));
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", "968790007404");
		server.module(CarModule.class).addCar(userId, car);
		// the car is known to the app after a login
		Map<String, String> header = new HashMap<String, String>();
		header.put("login_key", "5557404");
		header.put("password", "secret");
		Singlton.getInstance(LoginLogic.class).login(header);
		waitUntil(() -> Singlton.getInstance(VehicleLogic.class).getCurrentCarCord() != null);

		long now = System.currentTimeMillis() / 1000;
		TripsModule trips = server.module(TripsModule.class);
		String toOffice = trips.addTrip("968790007404", "Home", "Office", new double[][] {
				{ now - 2 * 86400, 22.5431, 114.0579, 0 }, { now - 2 * 86400 + 1800, 22.5502, 114.0621, 40 } });
		String toGym = trips.addTrip("968790007404", "Office", "Gym", new double[][] {
				{ now - 86400, 22.5502, 114.0621, 0 }, { now - 86400 + 1200, 22.5602, 114.0721, 50 } });
		// ten days ago: not in the last week
		String toHome = trips.addTrip("968790007404", "Gym", "Home", new double[][] { { now - 10 * 86400, 22.5602, 114.0721, 0 },
				{ now - 10 * 86400 + 1200, 22.5431, 114.0579, 50 } });

		LifeFootPrintActivity activity = Robolectric
				.buildActivity(LifeFootPrintActivity.class, new Intent(ApplicationConfig.context, LifeFootPrintActivity.class))
				.setup().get();
		final GoogleMap map = ((GoloSupportMapFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("map_fragment")).getMap();
		waitUntil(() -> titles(map).contains(toOffice) && titles(map).contains(toGym));

		assertFalse(titles(map).contains(toHome));
	}

	/** The titles of the marks (a trip's mark is titled with its id). */
	private static List<String> titles(GoogleMap map) {
		List<String> titles = new ArrayList<String>();
		for (Marker m : map.getMarkers()) {
			titles.add(m.getTitle());
		}
		return titles;
	}
}
