package com.renvenix.golo3.car.vehicle;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.vehicle.activity.InspectionProcessActicity;
import com.renvenix.golo3.car.vehicle.activity.InspectionResultActicity;
import com.renvenix.golo3.diag.DiagnoseProcessManager;
import com.renvenix.golo3.helper.service.DiagnoseCallBackService;
import com.renvenix.golo3.helper.service.IDiagnoseService;
import com.renvenix.golo3.helper.service.SptTroubleTest;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.tools.Singlton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.CarModule;
import server.GoloServer;

/**
 * The quick check's result that the diagnosis app hands back (faults and data
 * streams, as its FastDiagDataParser sends them) is filed with its faults and shown on the result
 * screen; a quick check that found no fault (no "faults" in the result) gets the full score.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickCheckUpTest {

	private static final String SERIAL = "966290008501";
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
	public void quickCheckResultIsFiledWithItsFaults() throws Exception {
		String userId = userId(registerAndLogIn(server, "5558501", "secret"));
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("serial_no", SERIAL);
		CarCord car = new CarCord();
		car.setMine_car_id((String) server.module(CarModule.class).addCar(userId, fields).get("mine_car_id"));
		car.setSerial_no(SERIAL);
		Singlton.getInstance(VehicleLogic.class).setCurrentCar(car);

		Intent result = quickCheck("{\"datas\":[{\"value\":\"50.2\",\"id\":\"00000400\"}],\"faults\":[{\"status\":\"3\",\"id\":\"00000300\"}]}");
		assertEquals(1, result.getIntExtra("fault_count", -1));
		assertEquals(90, result.getIntExtra("inpection_score", -1));
		List<Map<String, Object>> reports = server.module(CarModule.class).reports().get(SERIAL);
		assertEquals(1, reports.get(0).get("fault_count"));
		assertTrue(String.valueOf(reports.get(0).get("data_flow")).contains("00000400"));

		result = quickCheck("{\"datas\":[{\"value\":\"50.2\",\"id\":\"00000400\"}]}");
		assertEquals(0, result.getIntExtra("fault_count", -1));
		assertEquals(100, result.getIntExtra("inpection_score", -1));
	}

	/** A local diagnosis that the diagnosis app ends: its trouble codes are filed as a local report. */
	@Test
	public void localDiagnosisIsFiledWhenTheDiagnosisAppStops() throws Exception {
		String userId = userId(registerAndLogIn(server, "5558502", "secret"));
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("serial_no", SERIAL);
		CarCord car = new CarCord();
		car.setMine_car_id((String) server.module(CarModule.class).addCar(userId, fields).get("mine_car_id"));
		car.setSerial_no(SERIAL);
		Singlton.getInstance(VehicleLogic.class).setCurrentCar(car);
		InspectionProcessActicity screen = Robolectric.buildActivity(InspectionProcessActicity.class).setup().get();
		DiagnoseProcessManager manager = DiagnoseProcessManager.builder(screen);
		int mode = manager.getMode();
		manager.setMode(3);
		try {
			SptTroubleTest code = new SptTroubleTest();
			code.setTroubleId("1");
			code.setTroubleCodeContent("P0300");
			code.setTroubleDescribeContent("Misfire");
			code.setTroubleStateContent("Current");
			Bundle extras = new Bundle();
			extras.putSerializable("SPT_TROUBLE_CODE", new ArrayList<SptTroubleTest>(Arrays.asList(code)));
			screen.sendBroadcast(new Intent("StopFloatingWindowAndMiniDiag").putExtras(extras));
			assertEquals(InspectionResultActicity.class.getName(), nextStarted(screen).getComponent().getClassName());
			assertEquals("2", server.module(CarModule.class).reports().get(SERIAL).get(0).get("type"));
		} finally {
			manager.setMode(mode);
		}
	}

	/** The result as the diagnosis app hands it to the check-up screen; the result screen's intent. */
	private Intent quickCheck(String json) throws Exception {
		InspectionProcessActicity screen = Robolectric.buildActivity(InspectionProcessActicity.class).setup().get();
		DiagnoseCallBackService service = Robolectric.buildService(DiagnoseCallBackService.class).create().get();
		IDiagnoseService.Stub.asInterface(service.onBind(new Intent())).onDiagnoseComplete(json);
		Intent result = nextStarted(screen);
		assertEquals(InspectionResultActicity.class.getName(), result.getComponent().getClassName());
		return result;
	}
}
