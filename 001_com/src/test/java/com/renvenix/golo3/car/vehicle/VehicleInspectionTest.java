package com.renvenix.golo3.car.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.car.vehicle.activity.VehicleInspectionActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.diag.DiagnoseUtils;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.im.mine.interfaces.LoginInterface;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RegistInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.utils.VehicleConfigTools;
import com.renvenix.oversea.golo3.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import server.AccountModule;
import server.GoloServer;

/**
 * Job 85 (the car check-up), its start: the check-up screen of a car with a connector opens on the
 * check-up tab; the quick check-up first fetches the generic EOBD2 diagnosis package, and that is
 * behind the licence check, which refuses here: the unpacked package is deleted, no diagnosis file
 * is kept and the check-up does not go on to the diagnosis.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleInspectionTest {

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
	public void quickCheckUpFetchesTheDiagnosisPackageBehindTheLicence() throws Exception {
		registerAndLogIn("5557403", "secret");
		CarCord car = new CarCord();
		car.setMine_car_id("1");
		car.setSerial_no("967490007403");
		car.setAuto_code("AUDI");
		Singlton.getInstance(VehicleLogic.class).setCurrentCar(car);
		File unpacked = new File(DiagnoseUtils.CONFIG_FILE_ROOT_DIR + car.getSerial_no() + "/" + LanguageUtils.getLanguage());
		File stale = new File(unpacked, "CR_VII/VEHICLES/EOBD2/V1.00/EOBD2_EN.GGP");
		assertTrue(stale.getParentFile().mkdirs() && stale.createNewFile());

		VehicleInspectionActivity screen = Robolectric.buildActivity(VehicleInspectionActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View quick = screen.findViewById(R.id.btn_diagnose_fast);
		assertNotNull(quick);
		assertEquals(View.GONE, screen.findViewById(R.id.btn_diagnose_all).getVisibility());
		quick.performClick();
		waitUntil(() -> !stale.exists());

		assertFalse(unpacked.exists());
		assertNull(VehicleConfigTools.getOBDFilePath(car.getSerial_no()));
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertNull(started == null ? null : started.getComponent().getClassName(), started);
	}

	/** Registers an account through the app's register requests and logs in as LoginLogic does. */
	private void registerAndLogIn(String phone, String password) throws Exception {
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
		assertNotNull(Singlton.getInstance(UserInfoManager.class).getUserId());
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
