package com.renvenix.golo3.diag;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.vehicle.activity.VehicleDynamicConfigFollowingActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.config.interfaces.VehicleConfigInterface;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.utils.VehicleConfigTools;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import server.GoloServer;
import server.VehicleConfigModule;

/**
 * The car's diagnosis configuration, which the check-up needs: the one-key configuration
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
		server = startServer();
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finished++;
			}
		}, new IntentFilter("configfile_download_finish"));
	}

	@After
	public void tearDown() {
		stopServer(server);
	}

	@Test
	public void configurationDownloadsTheModelPackageBehindTheLicence() throws Exception {
		registerAndLogIn(server, "5557401", "secret");
		CarCord car = car("967490007401", "AUDI");
		car.setCar_brand_vin("WAUZZZ8K9BA000001");
		// A package unpacked earlier for this car and language.
		File unpacked = new File(DiagnoseUtils.CONFIG_FILE_ROOT_DIR + car.getSerial_no() + "/" + LanguageUtils.getLanguage());
		File stale = new File(unpacked, "CR_VII/VEHICLES/AUDI/V1.00/AUDI_EN.GGP");
		assertTrue(stale.getParentFile().mkdirs() && stale.createNewFile());
		assertFalse(ApplicationConfig.isLICENSE);

		VehicleConfigTools.prepareDynamicConfig(new VehicleConfigInterface(ApplicationConfig.context), car);
		// the unpacked folder is deleted file by file, the folder itself last
		waitUntil(() -> !unpacked.exists() && VehicleConfigTools.getLocateConfigedINIInfo(car.getSerial_no()) != null);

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
		registerAndLogIn(server, "5557402", "secret");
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
}
