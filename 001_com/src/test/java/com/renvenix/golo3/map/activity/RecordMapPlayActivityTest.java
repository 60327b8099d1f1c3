package com.renvenix.golo3.map.activity;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.map.manager.google.GoloSupportMapFragment;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.CarModule;
import server.GoloServer;
import server.TripsModule;

/**
 * A trip's replay (trip map, play): the trip that the car's connector reported is fetched from the
 * replacement server, its route is drawn through all its points, and playing it moves the car
 * along the route showing the speed at each point.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordMapPlayActivityTest {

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
	public void tripRouteIsDrawnAndPlayedPointByPoint() throws Exception {
		String userId = userId(registerAndLogIn(server, "5550201", "secret"));
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", "968790001234");
		server.module(CarModule.class).addCar(userId, car);
		String trip = server.module(TripsModule.class).addTrip("968790001234", "Home", "Office",
				new double[][] { { 1760000000, 22.5431, 114.0579, 0 }, { 1760000060, 22.5460, 114.0600, 42 },
						{ 1760000120, 22.5502, 114.0621, 55 } });

		Intent intent = new Intent(ApplicationConfig.context, RecordMapPlayActivity.class)
				.putExtra("serialNo", "968790001234").putExtra("id", trip);
		RecordMapPlayActivity activity = Robolectric.buildActivity(RecordMapPlayActivity.class, intent).setup().get();
		final GoogleMap map = ((GoloSupportMapFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("map_fragment")).getMap();
		assertNotNull(map);
		waitUntil(() -> !map.getPolylines().isEmpty());

		List<LatLng> route = map.getPolylines().get(0).getPoints();
		assertEquals(3, route.size());
		assertEquals(22.5460, route.get(1).latitude, 1e-6);
		assertEquals(114.0621, route.get(2).longitude, 1e-6);
		// start and end
		assertEquals(2, map.getMarkers().size());

		activity.findViewById(R.id.share_btn_play_record).performClick();
		ShadowLooper.idleMainLooper(RecordMapPlayActivity.STEP * 3, java.util.concurrent.TimeUnit.MILLISECONDS);
		TextView speed = (TextView) activity.findViewById(R.id.car_speed_value);
		// the last point's speed, in the user's unit
		assertEquals(UnitUtils.speedVolumeConversion("55"), speed.getText().toString());
		assertEquals("1760000120", ((TextView) activity.findViewById(R.id.start_time)).getText().toString());
		// start, end and the car at the last point
		assertEquals(3, map.getMarkers().size());
	}
}
