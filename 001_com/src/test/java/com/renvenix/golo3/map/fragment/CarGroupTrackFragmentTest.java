package com.renvenix.golo3.map.fragment;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.disconnect;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.renvenix.golo3.business.im.message.service.GoloMessageService;
import com.renvenix.golo3.business.im.message.task.SendMessageTask;
import com.renvenix.golo3.business.im.mine.logic.LoginLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.map.logic.TrackLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseFragment;
import message.business.MessageParameters;
import message.model.ChatRoom;
import message.service.GoloService;
import message.task.SendTask;
import message.xmpp.XConnection;
import com.renvenix.golo3.interfaces.map.model.TrackGroupUserShareCarInfo;
import com.renvenix.golo3.interfaces.map.model.TrackModeUserInfoResp;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import server.CarModule;
import server.GoloServer;
import server.LiveCarModule;

/**
 * A driver shares his car's live track with a car group as the driving tab does (the group
 * may have it, the route-sharing message goes to the group over the chat); another member of the
 * group opens the group's track tab and sees the car where its connector last reported it.
 */
@RunWith(RobolectricTestRunner.class)
public class CarGroupTrackFragmentTest {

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
	public void aMemberSeesTheCarSharedWithTheGroup() throws Exception {
		String friend = userId(registerAndLogIn(server, "5550551", "secret"));
		String driver = userId(registerAndLogIn(server, "5550552", "secret"));
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", "979190000552");
		server.module(CarModule.class).addCar(driver, car);
		LiveCarModule live = server.module(LiveCarModule.class);
		live.online("979190000552", true);
		live.tripStart("979190000552", 31, System.currentTimeMillis() / 1000, null);
		live.gps("979190000552", System.currentTimeMillis() / 1000, 22.5431, 113.9567, 40, 90);

		// the driver makes a group with his friend and shares his car's track with it
		Map<String, String> params = new HashMap<String, String>();
		params.put("ids", friend);
		params.put("name", "Weekend drive");
		final String group = new JSONObject(post(HttpParamsUtils.getRequestUrl(1, server.baseUrl() + "/?action=group.create", params),
				params)).getJSONObject("data").getString("group_id");
		// as the driving tab shares with the chosen group: may the car be shared there, then the
		// route-sharing message to the group over the chat (the driver's chat service logged in)
		Robolectric.buildService(GoloMessageService.class, new Intent("action_login")).create();
		waitUntil(() -> GoloService.isLogin);
		TrackLogic track = new TrackLogic();
		track.initTrack(ApplicationConfig.context, new SharePreferenceUtils(ApplicationConfig.context, driver), 0);
		final List<TrackGroupUserShareCarInfo> may = new ArrayList<TrackGroupUserShareCarInfo>();
		track.getCurUserIsCarGroupShareTrack(group, "979190000552", (state, cmd, code, msg, result) -> may.addAll(result));
		waitUntil(() -> may.size() == 1);
		assertEquals("1", may.get(0).getIsShare());
		final boolean[] sent = new boolean[1];
		new SendMessageTask().sendLanetrackMessage(Collections.singletonList(group), "Weekend drive", "979190000552", "31",
				String.valueOf(System.currentTimeMillis() / 1000), MessageParameters.Type.group, "1", new SendTask.Callback() {
					@Override
					public void sendSuccessfully() {
						sent[0] = true;
					}

					@Override
					public void sendFailed() {
					}
				});
		waitUntil(() -> sent[0]);
		// shared now: a second share to the group is refused ("0")
		waitUntil(() -> {
			may.clear();
			track.getCurUserIsCarGroupShareTrack(group, "979190000552", (state, cmd, code, msg, result) -> may.addAll(result));
			waitUntil(() -> may.size() == 1);
			return "0".equals(may.get(0).getIsShare());
		});

		// the friend opens the group's track tab
		Map<String, String> header = new HashMap<String, String>();
		header.put("login_key", "5550551");
		header.put("password", "secret");
		Singlton.getInstance(LoginLogic.class).login(header);
		waitUntil(() -> friend.equals(Singlton.getInstance(UserInfoManager.class).getUserId()));
		Bundle args = new Bundle();
		args.putParcelable("ChatRoom", new ChatRoom(group, "Weekend drive", MessageParameters.Type.group));
		final CarGroupTrackFragment tab = BaseFragment.newInstance(args, CarGroupTrackFragment.class);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
		waitUntil(200, () -> tab.mMapManager != null && carMarker(tab.mMapManager.getMap()) != null);
	}

	/** A shared user whose position the server sends empty is listed without a point. */
	@Test
	public void aUserWithAnEmptyPositionIsListedWithoutAPoint() throws Exception {
		TrackModeUserInfoResp resp = new TrackModeUserInfoResp("979190000553#1", null);
		resp.decode(new JSONObject("{\"code\":0,\"msg\":\"\",\"data\":[{\"979190000553\":{\"lat\":\"\",\"lon\":\"\"}}]}"));
		assertEquals("979190000553", resp.getTrackModeUserInfos().get(0).getSn());
		assertNull(resp.getTrackModeUserInfos().get(0).getUserPoint());
	}

	/** A marker at the shared car (the map shifts WGS-84 points by its datum, a few hundred metres here). */
	private static Marker carMarker(GoogleMap map) {
		for (Marker m : map == null ? new java.util.ArrayList<Marker>() : map.getMarkers()) {
			if (Math.abs(m.getPosition().latitude - 22.5431) < 0.01 && Math.abs(m.getPosition().longitude - 113.9567) < 0.01) {
				return m;
			}
		}
		return null;
	}

	/** A signed form POST as the app sends it; the reply's text. */
	private static String post(String url, Map<String, String> params) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			body.append(body.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(java.net.URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}
}
