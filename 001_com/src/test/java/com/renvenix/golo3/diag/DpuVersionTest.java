package com.renvenix.golo3.diag;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.vehicle.activity.InspectionProcessActicity;
import com.renvenix.golo3.helper.service.DiagnoseCallBackService;
import com.renvenix.golo3.helper.service.IDiagnoseService;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.utils.ConnectorTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.GoloServer;

/**
 * The DPU version that the diagnosis app reports through DiagnoseCallBackService reaches the
 * check-up screen's receivers: it is uploaded and kept; a version of "0.00" (no firmware) stops the
 * check-up with the update dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class DpuVersionTest {

	private static final String SERIAL = "967490009301";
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
	public void reportedVersionIsUploadedAndKept() throws Exception {
		registerAndLogIn(server, "5559301", "secret");
		CarCord car = new CarCord();
		car.setMine_car_id("1");
		car.setSerial_no(SERIAL);
		Singlton.getInstance(VehicleLogic.class).setCurrentCar(car);
		Robolectric.buildActivity(InspectionProcessActicity.class).setup();
		DiagnoseCallBackService service = Robolectric.buildService(DiagnoseCallBackService.class).create().get();
		IDiagnoseService phoneApp = IDiagnoseService.Stub.asInterface(service.onBind(new Intent()));

		phoneApp.onCallbackDPUVersion(SERIAL, "V3.05");
		waitUntil(() -> "V3.05,V3.05".equals(ConnectorTool.getDpuVersionInfo(SERIAL)));

		phoneApp.onCallbackDPUVersion(SERIAL, "0.00");
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		assertTrue(((Dialog) ShadowDialog.getLatestDialog()).isShowing());
		waitUntil(() -> "0.00,0.00".equals(ConnectorTool.getDpuVersionInfo(SERIAL)));
	}
}
