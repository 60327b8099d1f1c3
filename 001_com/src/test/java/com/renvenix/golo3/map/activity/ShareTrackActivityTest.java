package com.renvenix.golo3.map.activity;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.disconnect;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;
import com.renvenix.golo3.business.im.message.service.GoloMessageService;
import com.renvenix.golo3.config.ApplicationConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import message.service.GoloService;
import message.task.SharePreferenceMsgUtils;
import message.xmpp.XConnection;
import server.CarModule;
import server.ChatModule;
import server.GoloServer;
import server.LiveCarModule;

/**
 * Job 55: a driver shares his live route with a friend (the route-sharing chat message that the
 * driving tab sends); the friend, whose chat got it, opens the shared route as the message's
 * notice opens it and sees the trip driven so far.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTrackActivityTest {

	private GoloServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() throws Exception {
		disconnect(() -> XConnection.getInstance().disConnect());
		stopServer(server);
	}

	@Test
	public void aFriendSeesTheSharedRoute() throws Exception {
		String driver = userId(registerAndLogIn(server, "5550561", "secret"));
		final String friend = userId(registerAndLogIn(server, "5550562", "secret"));
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", "979190000561");
		server.module(CarModule.class).addCar(driver, car);
		LiveCarModule live = server.module(LiveCarModule.class);
		long start = System.currentTimeMillis() / 1000 - 120;
		live.online("979190000561", true);
		live.tripStart("979190000561", 41, start, null);
		live.gps("979190000561", start + 10, 22.5431, 113.9567, 40, 90);
		live.gps("979190000561", start + 60, 22.5480, 113.9600, 50, 90);

		// the friend's chat is logged in; the driver's phone shares the route with him
		Robolectric.buildService(GoloMessageService.class, new Intent("action_login")).create();
		waitUntil(() -> GoloService.isLogin);
		JSONObject track = new JSONObject().put("id", "41").put("sn", "979190000561").put("starttime", String.valueOf(start))
				.put("sharestatus", "1").put("sharetype", "0");
		server.module(ChatModule.class).send(friend, driver, "single", null,
				new JSONObject().put("type", 1).put("text", "Live route").put("lanetrack", track).toString());
		waitUntil(() -> SharePreferenceMsgUtils.getInstance().selectSharetrackWithRoomID(driver, driver) != null);

		Intent intent = new Intent(ApplicationConfig.context, ShareTrackActivity.class).putExtra("roomId", driver)
				.putExtra("chattype", 0).putExtra("sharestatus", "0").putExtra("jumpType", "3").putExtra("shareTrackTypeID", 0);
		final ShareTrackActivity screen = Robolectric.buildActivity(ShareTrackActivity.class, intent).setup().get();
		waitUntil(200, () -> screen.mMapManager != null && route(screen.mMapManager.getMap()) != null);
	}

	/** A line through the trip's points (the map shifts WGS-84 points by its datum, a few hundred metres here). */
	private static Polyline route(GoogleMap map) {
		for (Polyline p : map == null ? new java.util.ArrayList<Polyline>() : map.getPolylines()) {
			if (p.getPoints().size() >= 2 && Math.abs(p.getPoints().get(p.getPoints().size() - 1).latitude - 22.5480) < 0.01) {
				return p;
			}
		}
		return null;
	}
}
