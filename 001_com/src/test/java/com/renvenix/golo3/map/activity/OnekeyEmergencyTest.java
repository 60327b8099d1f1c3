package com.renvenix.golo3.map.activity;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import server.EmergencyModule;
import server.GoloServer;

/**
 * A call for help in one step (car tab, "a key for help"): what happened and the number to call
 * back reach the replacement server with the car in use, and the screen closes once the request
 * is out.
 */
@RunWith(RobolectricTestRunner.class)
public class OnekeyEmergencyTest {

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
	public void callForHelpReachesTheServerWithTheCallBackNumber() throws Exception {
		String userId = userId(registerAndLogIn(server, "5550301", "secret"));
		OnekeyEmergency activity = Robolectric.buildActivity(OnekeyEmergency.class).setup().get();
		((EditText) activity.findViewById(R.id.et_content)).setText("Flat tyre on the ring road");
		((EditText) activity.findViewById(R.id.mobile)).setText("5550301");
		activity.findViewById(R.id.btn_submit).performClick();

		final List<Map<String, Object>> requests = server.module(EmergencyModule.class).requests();
		waitUntil(activity::isFinishing);
		assertEquals(1, requests.size());
		assertEquals(userId, requests.get(0).get("user_id"));
		assertEquals("5550301", requests.get(0).get("mobile"));
		assertEquals("Flat tyre on the ring road", requests.get(0).get("content"));
	}
}
