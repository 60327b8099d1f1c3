package com.renvenix.golo3.map.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.im.mine.interfaces.LoginInterface;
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
import java.util.List;
import java.util.Map;

import server.AccountModule;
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
	public void callForHelpReachesTheServerWithTheCallBackNumber() throws Exception {
		String userId = registerAndLogIn("5550301", "secret");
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
