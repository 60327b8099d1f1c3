package com.renvenix.golo3.car.vehicle;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.vehicle.activity.VehicleInspectionActivity;
import com.renvenix.golo3.diag.DiagnoseUtils;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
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

import java.io.File;

import server.GoloServer;

/**
 * The car check-up, its start: the check-up screen of a car with a connector opens on the
 * check-up tab; the quick check-up first fetches the generic EOBD2 diagnosis package, and that is
 * behind the licence check, which refuses here: the unpacked package is deleted, no diagnosis file
 * is kept and the check-up does not go on to the diagnosis.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleInspectionTest {

	private GoloServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() {
		stopServer(server);
	}

	@Test
	public void quickCheckUpFetchesTheDiagnosisPackageBehindTheLicence() throws Exception {
		registerAndLogIn(server, "5557403", "secret");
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
		// the unpacked folder is deleted file by file, the folder itself last
		waitUntil(() -> !unpacked.exists());

		assertFalse(unpacked.exists());
		assertNull(VehicleConfigTools.getOBDFilePath(car.getSerial_no()));
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertNull(started == null ? null : started.getComponent().getClassName(), started);
	}
}
