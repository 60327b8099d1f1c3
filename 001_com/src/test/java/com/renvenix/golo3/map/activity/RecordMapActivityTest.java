package com.renvenix.golo3.map.activity;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.map.manager.google.GoloSupportMapFragment;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import server.CarModule;
import server.GoloServer;
import server.TripsModule;

/**
 * One trip on the map (trip list of a day, a trip tapped): its route is drawn from the connector's
 * points, its distance shows, and its bad driving habits (a stop with the engine on) are counted as a row.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordMapActivityTest {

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
	public void tappedTripShowsItsRouteAndHabits() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		String userId = userId(registerAndLogIn(server, "5557402", "secret"));
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", "968790007402");
		server.module(CarModule.class).addCar(userId, car);
		// 2026-03-10 08:00 UTC: a stop with the engine on (two points at 0 km/h), then a fast stretch
		server.module(TripsModule.class).addTrip("968790007402", "Home", "Airport", new double[][] {
				{ 1773129600, 22.5431, 114.0579, 0 }, { 1773129720, 22.5431, 114.0579, 0 },
				{ 1773129900, 22.6000, 114.1000, 125 }, { 1773130200, 22.6500, 114.1500, 130 },
				{ 1773130500, 22.7000, 114.2000, 60 } });

		Intent day = new Intent(ApplicationConfig.context, RecordListActivity.class)
				.putExtra("serialNo", "968790007402").putExtra("date", "2026-03-10").putExtra("flag", 0);
		RecordListActivity list = Robolectric.buildActivity(RecordListActivity.class, day).setup().get();
		final ListView listView = (ListView) list.findViewById(com.renvenix.golo3.map.R.id.listView);
		waitUntil(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > listView.getHeaderViewsCount()
				+ listView.getFooterViewsCount());
		int first = listView.getHeaderViewsCount();
		listView.performItemClick(listView.getAdapter().getView(first, null, listView), first, first);
		Intent trip = nextStarted(list);
		assertEquals(RecordMapActivity.class.getName(), trip.getComponent().getClassName());

		final RecordMapActivity activity = Robolectric.buildActivity(RecordMapActivity.class, trip).setup().get();
		final GoogleMap map = ((GoloSupportMapFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("map_fragment")).getMap();
		waitUntil(() -> !map.getPolylines().isEmpty());
		// coloured by the speed at each point: the speeding stretch is one green run to the end
		Polyline last = map.getPolylines().get(map.getPolylines().size() - 1);
		assertEquals(0xFF009100, last.getColor());
		assertEquals(3, last.getPoints().size());
		// (the route is corrected to the map's datum, a few hundred metres)
		assertEquals(22.7000, last.getPoints().get(2).latitude, 0.01);

		final ListView rows = (ListView) activity.findViewById(R.id.lv_recordver);
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0
				&& activity.getString(R.string.bad_behavior).equals(
						((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_name)).getText().toString()));
		TextView habits = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_value);
		assertEquals("1", habits.getText().toString());
		assertTrue(((TextView) activity.findViewById(R.id.total_mile)).getText().length() > 0);
		// the average speed: 22.79 km in 15 minutes, 91.2 km/h shown in mph (the unit set here)
		String avgSpeed = null;
		int avgRow = -1;
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			android.view.View row = rows.getAdapter().getView(i, null, rows);
			if (activity.getString(R.string.map_trip_avg_speed).equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
				avgSpeed = ((TextView) row.findViewById(R.id.tv_value)).getText().toString();
				avgRow = i;
			}
		}
		assertEquals("56.7", avgSpeed);
		// its row opens the smoothness page: the trip's speed chart, one stop, the top speed (130 km/h, in whole mph as the stream gives it)
		rows.performItemClick(rows.getAdapter().getView(avgRow, null, rows), avgRow, avgRow);
		Intent smooth = nextStarted(activity);
		assertEquals(RecordSmoothActivity.class.getName(), smooth.getComponent().getClassName());
		final RecordSmoothActivity page = Robolectric.buildActivity(RecordSmoothActivity.class, smooth).setup().get();
		final TextView top = (TextView) page.findViewById(R.id.highest_speed);
		waitUntil(() -> !"---".equals(top.getText().toString()));
		assertEquals("80.0", top.getText().toString());
		assertEquals("1", ((TextView) page.findViewById(R.id.park_num1)).getText().toString());
	}
}
