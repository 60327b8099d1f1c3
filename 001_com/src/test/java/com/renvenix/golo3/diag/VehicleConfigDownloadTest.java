package com.renvenix.golo3.diag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.car.vehicle.activity.VehicleDynamicConfigFollowingActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.config.interfaces.VehicleConfigInterface;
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
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import server.AccountModule;
import server.GoloServer;
import server.VehicleConfigModule;

/**
 * Job 34 (the car's diagnosis configuration, which the check-up needs): the one-key configuration
 * binds the connector to its car's software on the replacement server, the software's dpusys.ini
 * is kept, and its package is downloaded and unpacked, behind the licence check: the licence
 * library refuses here, so the unpacked files are deleted and no "configfile_download_finish" is
 * sent. A software with variants first asks for the car's production year on the follow-up screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleConfigDownloadTest {

	private GoloServer server;
	private int finished;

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
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finished++;
			}
		}, new IntentFilter("configfile_download_finish"));
	}

	@After
	public void tearDown() {
		server.stop();
		DaoMaster.release();
	}

	@Test
	public void configurationDownloadsTheModelPackageBehindTheLicence() throws Exception {
		registerAndLogIn("5557401", "secret");
		CarCord car = car("967490007401", "AUDI");
		car.setCar_brand_vin("WAUZZZ8K9BA000001");
		// A package unpacked earlier for this car and language.
		File unpacked = new File(DiagnoseUtils.CONFIG_FILE_ROOT_DIR + car.getSerial_no() + "/" + LanguageUtils.getLanguage());
		File stale = new File(unpacked, "CR_VII/VEHICLES/AUDI/V1.00/AUDI_EN.GGP");
		assertTrue(stale.getParentFile().mkdirs() && stale.createNewFile());
		assertFalse(ApplicationConfig.isLICENSE);

		VehicleConfigTools.prepareDynamicConfig(new VehicleConfigInterface(ApplicationConfig.context), car);
		waitUntil(() -> !stale.exists() && VehicleConfigTools.getLocateConfigedINIInfo(car.getSerial_no()) != null);

		assertEquals("AUDI", server.module(VehicleConfigModule.class).configured.get(car.getSerial_no()));
		assertTrue(VehicleConfigTools.getConfigSuccessState(car.getSerial_no()));
		assertTrue(VehicleConfigTools.getModelConfigExistState(car.getSerial_no()));
		assertTrue(VehicleConfigTools.getLocateConfigedINIInfo(car.getSerial_no()).contains("CAR_NAME=AUDI"));
		// The licence library refuses: the unpacked package is gone, no path is kept, nothing is announced.
		assertFalse(unpacked.exists());
		assertNull(VehicleConfigTools.getConfigFilePath(car.getSerial_no()));
		assertEquals(0, finished);
	}

	@Test
	public void softwareWithVariantsAsksForTheProductionYear() throws Exception {
		registerAndLogIn("5557402", "secret");
		CarCord car = car("967490007402", "TOYOTA");
		Singlton.getInstance(VehicleLogic.class).setCurrentCar(car);
		FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(screen);

		VehicleConfigTools.prepareDynamicConfig(new VehicleConfigInterface(screen, true), car);
		waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(VehicleDynamicConfigFollowingActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("5", started.intent.getStringExtra("conditionId"));
		assertNull(server.module(VehicleConfigModule.class).configured.get(car.getSerial_no()));

		Activity follow = Robolectric.buildActivity(VehicleDynamicConfigFollowingActivity.class, started.intent).setup().get();
		ListView years = (ListView) follow.findViewById(R.id.dynamic_config_values);
		shadowOf(years).populateItems();
		assertEquals("2010", years.getItemAtPosition(2));
		shadowOf(years).performItemClick(2);
		waitUntil(follow::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(follow).getResultCode());
		assertEquals(car.getSerial_no(), shadowOf(follow).getResultIntent().getStringExtra("serialNo"));
		assertEquals("TOYOTA", server.module(VehicleConfigModule.class).configured.get(car.getSerial_no()));
		assertTrue(VehicleConfigTools.getConfigSuccessState(car.getSerial_no()));
	}

	private static CarCord car(String serial, String autoCode) {
		CarCord car = new CarCord();
		car.setMine_car_id("1");
		car.setSerial_no(serial);
		car.setAuto_code(autoCode);
		return car;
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
