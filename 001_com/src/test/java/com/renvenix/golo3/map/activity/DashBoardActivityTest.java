package com.renvenix.golo3.map.activity;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import server.CarModule;
import server.GoloServer;
import server.LiveCarModule;

/**
 * The dashboard, opened with the intent its code reads (the car's serial number), shows
 * the voltage that the car's connector reported through the data centre.
 */
@RunWith(RobolectricTestRunner.class)
public class DashBoardActivityTest {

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
	public void theDashboardShowsTheConnectorsReadings() throws Exception {
		String me = userId(registerAndLogIn(server, "5550440", "secret"));
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", "979190000440");
		server.module(CarModule.class).addCar(me, car);
		Map<Integer, Double> streams = new TreeMap<Integer, Double>();
		streams.put(0x1F0, 12.6);
		streams.put(0x305, 88.0);
		server.module(LiveCarModule.class).dataStream("979190000440", System.currentTimeMillis() / 1000, streams);

		Intent intent = new Intent(ApplicationConfig.context, DashBoardActivity.class).putExtra("monitor_SerialNo", "979190000440");
		final DashBoardActivity activity = Robolectric.buildActivity(DashBoardActivity.class, intent).setup().get();
		final TextView voltage = (TextView) activity.findViewById(R.id.moncarvoltagevalue);
		waitUntil(200, () -> voltage.getText().toString().startsWith("12.6"));
	}

	/** Leaving the dashboard lets the screen dim again: its wake lock is no longer held once it pauses. */
	@Test
	public void leavingTheDashboardReleasesItsWakeLock() throws Exception {
		registerAndLogIn(server, "5550441", "secret");
		Intent intent = new Intent(ApplicationConfig.context, DashBoardActivity.class).putExtra("monitor_SerialNo", "979190000441");
		ActivityController<DashBoardActivity> shown = Robolectric.buildActivity(DashBoardActivity.class, intent).setup().pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// closed, it stops polling the car's status
		shown.stop().destroy();
	}
}
