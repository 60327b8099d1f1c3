package com.renvenix.golo3.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.im.mine.interfaces.LoginInterface;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RegistInterface;
import com.renvenix.golo3.map.manager.google.GoloSupportMapFragment;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.AccountModule;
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
		Application app = RuntimeEnvironment.getApplication();
		if (ApplicationConfig.context != app) {
			ApplicationConfig.setAppInfo(app, Utils.loadProperty(app.getAssets().open("app.properties")));
		}
		Singlton.removeAll();
		DaoMaster.release();
		server = new GoloServer();
		server.start(0);
		ApplicationConfig.OFFICIAL_PATH = ApplicationConfig.cur_path = server.baseUrl();
	}

	@After
	public void tearDown() {
		server.stop();
		DaoMaster.release();
	}

	@Test
	public void tripRouteIsDrawnAndPlayedPointByPoint() throws Exception {
		String userId = registerAndLogIn("5550201", "secret");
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

	private String registerAndLogIn(String phone, String password) throws Exception {
		final Object[] reply = new Object[1];
		RegistInterface regist = new RegistInterface(ApplicationConfig.context);
		regist.getVerifyCode(phone, "en", "1", new HttpResponseEntityCallBack<String>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, String result) {
				reply[0] = code;
			}
		});
		waitUntil(() -> reply[0] != null);
		reply[0] = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginKey", phone);
		params.put("password", password);
		params.put("verify_code", server.module(AccountModule.class).sentCode(phone));
		regist.regist(params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
				reply[0] = code;
			}
		});
		waitUntil(() -> reply[0] != null);
		assertEquals(0, reply[0]);
		final JSONObject[] login = new JSONObject[1];
		Map<String, String> header = new HashMap<String, String>();
		header.put("login_key", phone);
		header.put("password", password);
		new LoginInterface(ApplicationConfig.context).postServerJson(InterfaceConfig.LOGIN, header,
				new HttpResponseEntityCallBack<JSONObject>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
						login[0] = result == null ? new JSONObject() : result;
					}
				});
		waitUntil(() -> login[0] != null);
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(login[0]);
		return Singlton.getInstance(UserInfoManager.class).getUserId();
	}

	private interface Condition {
		boolean met();
	}

	/** Runs the main looper until the condition holds (the requests run on other threads). */
	private static void waitUntil(Condition condition) throws Exception {
		for (int i = 0; i < 500 && !condition.met(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(true, condition.met());
	}
}
