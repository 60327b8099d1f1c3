package com.renvenix.golo3.map.activity;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.AppTestHelper;
import com.renvenix.golo3.business.map.logic.LifeFootPrintLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.map.model.LiftFootOfenGoInfo;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import server.CarModule;
import server.GoloServer;
import server.TripsModule;

/**
 * The places the car goes to most this month (from its footprint), the most often first
 * with how often; a place opens the trips that ended there.
 */
@RunWith(RobolectricTestRunner.class)
public class LifeOftenGoListActivityTest {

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
	public void placesGoneToMostAreListedAndOpenTheirTrips() throws Exception {
		String userId = userId(registerAndLogIn(server, "5557405", "secret"));
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", "968790007405");
		server.module(CarModule.class).addCar(userId, car);
		// this month (the first days of it, UTC): twice to the office, once to the gym
		long day = java.time.YearMonth.now(java.time.ZoneOffset.UTC).atDay(1).atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond();
		TripsModule trips = server.module(TripsModule.class);
		trips.addTrip("968790007405", "Home", "Gym", new double[][] { { day + 3600, 22.5431, 114.0579, 0 }, { day + 4800, 22.5602, 114.0721, 50 } });
		trips.addTrip("968790007405", "Home", "Office", new double[][] { { day + 7200, 22.5431, 114.0579, 0 }, { day + 9000, 22.5502, 114.0621, 40 } });
		trips.addTrip("968790007405", "Gym", "Office", new double[][] { { day + 12000, 22.5602, 114.0721, 0 }, { day + 13000, 22.5502, 114.0621, 40 } });

		Intent intent = new Intent(ApplicationConfig.context, LifeOftenGoListActivity.class).putExtra("FootPrint_SerialNo", "968790007405");
		LifeOftenGoListActivity activity = Robolectric.buildActivity(LifeOftenGoListActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.remind_listview);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("Office", ((LiftFootOfenGoInfo) list.getAdapter().getItem(0)).getAddress());
		assertEquals("Went there 2 times",
				((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_goto_num)).getText().toString());
		assertEquals("Gym", ((LiftFootOfenGoInfo) list.getAdapter().getItem(1)).getAddress());

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent office = nextStarted(activity);
		RecordListActivity tripsThere = Robolectric.buildActivity(RecordListActivity.class, office).setup().get();
		final ListView tripList = (ListView) tripsThere.findViewById(com.renvenix.golo3.map.R.id.listView);
		waitUntil(() -> tripList.getAdapter() != null
				&& tripList.getAdapter().getCount() - tripList.getHeaderViewsCount() - tripList.getFooterViewsCount() == 2);
	}

	/** The footprint's shared logic keeps no list screen once it is closed and another one open. */
	@Test
	public void aClosedListIsNotKept() throws Exception {
		Field shared = LifeFootPrintLogic.class.getDeclaredField("mLifeFootPrintLogic");
		shared.setAccessible(true);
		shared.set(null, null);
		Intent intent = new Intent(ApplicationConfig.context, LifeOftenGoListActivity.class).putExtra("FootPrint_SerialNo", "968790007406");
		WeakReference<Activity> closed = openAndClose(intent);
		Robolectric.buildActivity(LifeOftenGoListActivity.class, intent).setup();
		AppTestHelper.idle();
		waitUntil(() -> {
			System.gc();
			return closed.get() == null;
		});
	}

	private static WeakReference<Activity> openAndClose(Intent intent) {
		ActivityController<LifeOftenGoListActivity> screen = Robolectric.buildActivity(LifeOftenGoListActivity.class, intent).setup();
		screen.pause().stop().destroy();
		return new WeakReference<Activity>(screen.get());
	}
}
