package com.renvenix.golo3.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.im.mine.interfaces.LoginInterface;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RegistInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.setting.activity.MineCommonActivity;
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

import java.util.HashMap;
import java.util.Map;

import server.AccountModule;
import server.GoloServer;

/**
 * Job 98 (settings, general): choosing imperial units and confirming stores the choice on the
 * server and switches the app's units; without a change, confirming sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonSettingsTest {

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
	public void imperialUnitsAreStoredOnConfirm() throws Exception {
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(registerAndLogIn("5550601", "secret"));
		AccountModule.Account account = server.module(AccountModule.class).find("5550601");

		MineCommonActivity screen = Robolectric.buildActivity(MineCommonActivity.class).setup().get();
		ViewGroup titleRight = (ViewGroup) screen.findViewById(R.id.title_right_layout);
		// nothing changed: confirming sends nothing and the screen stays
		titleRight.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!screen.isFinishing());

		screen.findViewById(R.id.unit_standards_british).performClick();
		assertTrue(UnitUtils.isImperialUnit());
		titleRight.getChildAt(0).performClick();
		waitUntil(screen::isFinishing);
		assertEquals("1", account.common.get("unit_length"));
	}

	private JSONObject registerAndLogIn(String phone, String password) throws Exception {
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
		assertTrue(login[0].has("token"));
		return login[0];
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
		assertTrue("timed out", condition.met());
	}
}
