package com.renvenix.golo3.map.activity;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.chatLogOut;
import static com.renvenix.golo3.AppTestHelper.disconnect;
import static com.renvenix.golo3.AppTestHelper.idle;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;
import com.renvenix.golo3.business.im.message.service.GoloMessageService;
import com.renvenix.golo3.business.im.message.task.SendMessageTask;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.MessageDao;
import com.renvenix.golo3.interfaces.map.interfaces.TrackInterface;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import message.business.MessageParameters;
import message.model.ChatMessage;
import message.service.GoloService;
import message.task.SharePreferenceMsgUtils;
import message.xmpp.XConnection;
import server.CarModule;
import server.GoloServer;
import server.LiveCarModule;

/**
 * A driver shares his live route with a friend (the route-sharing chat message that the
 * driving tab sends); the friend, whose chat got it, opens the shared route as the message's
 * notice opens it, sees the trip driven so far and follows the car as it drives on; a user it was
 * not shared with does not get the car's fixes. The driver ends the share ("Stop sharing") or his trip
 * ends: the friend is refused the car's fixes from then on, and his open screen no longer follows the
 * car; a refused poll does not break it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTrackActivityTest {

	private GoloServer server;
	private JSONObject strangerLogin, friendLogin, driverLogin;
	private String friend;
	private ActivityController<ShareTrackActivity> shown;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		SharePreferenceMsgUtils.release();
	}

	@After
	public void tearDown() throws Exception {
		disconnect(() -> XConnection.getInstance().disConnect());
		GoloService.isLogin = false;
		// the friend leaves his share screen: its track stops polling
		if (shown != null) {
			shown.pause().stop().destroy();
		}
		stopServer(server);
	}

	@Test
	public void aFriendSeesTheSharedRoute() throws Exception {
		follow(22.5680, 22.5880, 22.6080);

		// a user it was not shared with does not get the car's fixes
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(strangerLogin);
		final int[] code = { -1 };
		new TrackInterface(ApplicationConfig.context).getMycarTrackGpsData("979190000561", (state, cmd, c, msg, result) -> code[0] = c);
		waitUntil(() -> code[0] != -1);
		assertEquals(100403, code[0]);
	}

	/** The driver taps "Stop sharing"; the friend's open share screen takes the stop and no longer follows the car. */
	@Test
	public void theFriendStopsFollowingWhenTheDriverStops() throws Exception {
		final ShareTrackActivity screen = follow(22.5680, 22.5880);

		// the driver's share screen, as the driving tab opens it after his share: he taps "Stop sharing"
		chatLogIn(driverLogin);
		Intent own = new Intent(ApplicationConfig.context, ShareTrackActivity.class).putExtra("roomId", friend)
				.putExtra("chattype", 0).putExtra("jumpType", "0").putExtra("shareTrackTypeID", 0);
		Robolectric.buildActivity(ShareTrackActivity.class, own).setup().get().findViewById(R.id.add_stop).performClick();
		final MessageDao sent = DaoMaster.getInstance().getSession().getMessageDao();
		waitUntil(() -> sent.getLastMessage(friend, "single") != null && "0".equals(sent.getLastMessage(friend, "single").getLanetrackShareStatus())
				&& ChatMessage.STATUS.done.name().equals(sent.getLastMessage(friend, "single").getStatus()));
		// the driver's phone keeps his share, stopped (the stop named it)
		assertEquals("0", SharePreferenceMsgUtils.getInstance().selectSharetrackWithRoomID(friend, userId(driverLogin)).getShareStatus());

		// the friend's chat gets the stop while his screen is open
		chatLogIn(friendLogin);
		final TextView members = (TextView) screen.findViewById(R.id.track_member_text);
		waitUntil(200, () -> screen.mMapManager.getMap().getPolylines().isEmpty()
				&& screen.getString(R.string.share_webo_realtime).equals(members.getText().toString()));
		// the server ended the share: the friend is refused the car's fixes
		waitUntil(() -> poll(friendLogin, "979190000561") == 100403);
	}

	/** The server refuses the friend's polls (as a stranger's); the share screen takes it without an error. */
	@Test
	public void aRefusedPollDoesNotBreakTheShareScreen() throws Exception {
		final GoloServer.Handler poll = server.handler("get.monitor_new_record_wgs");
		final AtomicInteger refused = new AtomicInteger();
		server.action("get.monitor_new_record_wgs", request -> {
			Object reply = poll.handle(request);
			if (Integer.valueOf(100403).equals(((Map<?, ?>) reply).get("code"))) {
				refused.incrementAndGet();
			}
			return reply;
		});
		final ShareTrackActivity screen = follow(22.5680);

		// the main thread is busy a while, as on a slow phone: the refused polls' answers wait for it
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(strangerLogin);
		long end = System.currentTimeMillis() + 30000;
		while (refused.get() < 3) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
		idle();
		assertNotNull(route(screen.mMapManager.getMap(), 22.5680));
	}

	/** The friend's share screen is open before the driver shares: the share that comes in then is followed. */
	@Test
	public void aShareThatComesWhileTheScreenIsOpenIsFollowed() throws Exception {
		friendLogin = registerAndLogIn(server, "5550565", "secret");
		friend = userId(friendLogin);
		driverLogin = registerAndLogIn(server, "5550564", "secret");
		final String driver = userId(driverLogin);
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", "979190000564");
		server.module(CarModule.class).addCar(driver, car);
		LiveCarModule live = server.module(LiveCarModule.class);
		long start = System.currentTimeMillis() / 1000 - 120;
		live.online("979190000564", true);
		live.tripStart("979190000564", 41, start, null);
		live.gps("979190000564", start + 10, 22.5431, 113.9567, 40, 90);
		live.gps("979190000564", start + 60, 22.5480, 113.9600, 50, 90);

		chatLogIn(friendLogin);
		Intent intent = new Intent(ApplicationConfig.context, ShareTrackActivity.class).putExtra("roomId", driver)
				.putExtra("chattype", 0).putExtra("sharestatus", "0").putExtra("jumpType", "2").putExtra("shareTrackTypeID", 0);
		shown = Robolectric.buildActivity(ShareTrackActivity.class, intent).setup();
		final ShareTrackActivity screen = shown.get();
		waitUntil(() -> screen.mMapManager != null && screen.mMapManager.getMap() != null);

		chatLogIn(driverLogin);
		new SendMessageTask().sendLanetrackMessageNoThread(Collections.singletonList(friend), "Live route", "979190000564",
				"41", String.valueOf(start), MessageParameters.Type.single, "1");
		chatLogIn(friendLogin);
		waitUntil(200, () -> route(screen.mMapManager.getMap(), 22.5480) != null);
	}

	/**
	 * The driver shares his live route with the friend (the route-sharing message the driving tab
	 * sends); the friend, whose chat got it, opens it as the message's notice does, sees the trip
	 * driven so far and follows the car to each latitude it drives on to.
	 */
	private ShareTrackActivity follow(double... moves) throws Exception {
		strangerLogin = registerAndLogIn(server, "5550563", "secret");
		friendLogin = registerAndLogIn(server, "5550562", "secret");
		friend = userId(friendLogin);
		driverLogin = registerAndLogIn(server, "5550561", "secret");
		final String driver = userId(driverLogin);
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", "979190000561");
		server.module(CarModule.class).addCar(driver, car);
		LiveCarModule live = server.module(LiveCarModule.class);
		long start = System.currentTimeMillis() / 1000 - 120;
		live.online("979190000561", true);
		live.tripStart("979190000561", 41, start, null);
		live.gps("979190000561", start + 10, 22.5431, 113.9567, 40, 90);
		live.gps("979190000561", start + 60, 22.5480, 113.9600, 50, 90);
		live.dataStream("979190000561", start + 60, Collections.singletonMap(0x30B, 50.0));

		chatLogIn(driverLogin);
		new SendMessageTask().sendLanetrackMessageNoThread(Collections.singletonList(friend), "Live route", "979190000561",
				"41", String.valueOf(start), MessageParameters.Type.single, "1");
		chatLogIn(friendLogin);
		waitUntil(() -> SharePreferenceMsgUtils.getInstance().selectSharetrackWithRoomID(driver, driver) != null);

		Intent intent = new Intent(ApplicationConfig.context, ShareTrackActivity.class).putExtra("roomId", driver)
				.putExtra("chattype", 0).putExtra("sharestatus", "0").putExtra("jumpType", "3").putExtra("shareTrackTypeID", 0);
		shown = Robolectric.buildActivity(ShareTrackActivity.class, intent).setup();
		final ShareTrackActivity screen = shown.get();
		waitUntil(200, () -> screen.mMapManager != null && route(screen.mMapManager.getMap(), 22.5480) != null);
		for (double lat : moves) {
			live.gps("979190000561", System.currentTimeMillis() / 1000, lat, 113.9700, 60, 0);
			waitUntil(200, () -> route(screen.mMapManager.getMap(), lat) != null);
		}
		return screen;
	}

	/** The user's chat logs in (the one logged in before logs out). */
	private void chatLogIn(JSONObject login) throws Exception {
		if (GoloService.isLogin) {
			chatLogOut(server);
		}
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(login);
		Robolectric.buildService(GoloMessageService.class, new Intent("action_login")).create();
		waitUntil(() -> GoloService.isLogin);
	}

	@Test
	public void aTripThatEndsStopsItsShare() throws Exception {
		JSONObject friend = registerAndLogIn(server, "5550567", "secret");
		JSONObject driver = registerAndLogIn(server, "5550566", "secret");
		share(driver, friend, "979190000566");
		// the trip ends: the server tells the driver's phone, which sends the stop to the room it shared the trip with
		server.module(LiveCarModule.class).tripEnd("979190000566", 41, System.currentTimeMillis() / 1000, null);
		waitUntil(() -> stopSent(userId(friend)));
		waitUntil(() -> poll(friend, "979190000566") == 100403);
	}

	/**
	 * The driver's phone (chat logged in) shares the car's trip under way with the friend by the
	 * route-sharing message the driving tab sends; the friend's poll gets the car's fix.
	 */
	private void share(JSONObject driver, JSONObject friend, String sn) throws Exception {
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", sn);
		server.module(CarModule.class).addCar(userId(driver), car);
		LiveCarModule live = server.module(LiveCarModule.class);
		long start = System.currentTimeMillis() / 1000 - 60;
		live.online(sn, true);
		live.tripStart(sn, 41, start, null);
		live.gps(sn, start + 10, 22.5431, 113.9567, 40, 90);
		Robolectric.buildService(GoloMessageService.class, new Intent("action_login")).create();
		waitUntil(() -> GoloService.isLogin);
		new SendMessageTask().sendLanetrackMessageNoThread(Collections.singletonList(userId(friend)), "Live route", sn, "41",
				String.valueOf(start), MessageParameters.Type.single, "1");
		waitUntil(() -> poll(friend, sn) == 0);
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(driver);
	}

	/** Whether the driver's phone has sent a stop of its route sharing to the room. */
	private static boolean stopSent(String room) {
		ChatMessage last = DaoMaster.getInstance().getSession().getMessageDao().getLastMessage(room, MessageParameters.Type.single.name());
		return last != null && "0".equals(last.getLanetrackShareStatus()) && ChatMessage.STATUS.done.name().equals(last.getStatus());
	}

	/** The answer code of the car's newest fix as the user's phone polls it (a shared track polls so). */
	private static int poll(JSONObject user, String sn) throws Exception {
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(user);
		final int[] code = { -1 };
		new TrackInterface(ApplicationConfig.context).getMycarTrackGpsData(sn, (state, cmd, c, msg, result) -> code[0] = c);
		waitUntil(() -> code[0] != -1);
		return code[0];
	}

	/** A line through the trip's points to lat (the map shifts WGS-84 points by its datum, a few hundred metres here). */
	private static Polyline route(GoogleMap map, double lat) {
		for (Polyline p : map == null ? new java.util.ArrayList<Polyline>() : map.getPolylines()) {
			if (p.getPoints().size() >= 2 && Math.abs(p.getPoints().get(p.getPoints().size() - 1).latitude - lat) < 0.01) {
				return p;
			}
		}
		return null;
	}
}
