package com.renvenix.golo3.map.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.im.mine.interfaces.LoginInterface;
import com.renvenix.golo3.interfaces.map.model.RecordInfo;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RegistInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.oversea.golo3.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import server.AccountModule;
import server.CarModule;
import server.TripsModule;
import server.GoloServer;

/**
 * The trip list of a day (driving tab, trips): the trips that the car's connector reported that
 * day come from the replacement server, newest first, each with where it went and how far.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordListActivityTest {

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
	public void tripsOfTheDayAreListedNewestFirst() throws Exception {
		// the day's bounds are taken in the device's zone (the car has none of its own here)
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		String userId = registerAndLogIn("5550401", "secret");
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", "968790004321");
		server.module(CarModule.class).addCar(userId, car);
		TripsModule trips = server.module(TripsModule.class);
		// 2026-03-10 08:00 and 18:00 UTC, and one trip of the day before that must not show
		trips.addTrip("968790004321", "Home", "Office", new double[][] { { 1773129600, 22.5431, 114.0579, 0 },
				{ 1773131400, 22.5502, 114.0621, 40 } });
		trips.addTrip("968790004321", "Office", "Gym", new double[][] { { 1773165600, 22.5502, 114.0621, 0 },
				{ 1773166800, 22.5602, 114.0721, 50 } });
		trips.addTrip("968790004321", "Gym", "Home", new double[][] { { 1773043200, 22.5602, 114.0721, 0 },
				{ 1773044400, 22.5431, 114.0579, 50 } });

		Intent intent = new Intent(ApplicationConfig.context, RecordListActivity.class)
				.putExtra("serialNo", "968790004321").putExtra("date", "2026-03-10").putExtra("flag", 0);
		RecordListActivity activity = Robolectric.buildActivity(RecordListActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(com.renvenix.golo3.map.R.id.listView);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
				+ list.getFooterViewsCount());

		ListAdapter adapter = list.getAdapter();
		int first = list.getHeaderViewsCount();
		assertEquals(2, adapter.getCount() - first - list.getFooterViewsCount());
		assertEquals("Gym", ((RecordInfo) adapter.getItem(first)).getDestination());
		assertEquals("Office", ((RecordInfo) adapter.getItem(first + 1)).getDestination());
		assertEquals("2", ((TextView) activity.findViewById(R.id.total_trip)).getText().toString());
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
