package com.renvenix.golo3.car;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.golo3.AppTestHelper;
import com.renvenix.golo3.activity.GoloMainActivity;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.vehicle.activity.AddVehicleCostRecordActivity;
import com.renvenix.golo3.car.vehicle.activity.AddVehicleInspectionRecordActivity;
import com.renvenix.golo3.car.vehicle.activity.AddVehicleInsuranceRecordActivity;
import com.renvenix.golo3.car.vehicle.activity.AddVehicleMaintenanceRecordActivity;
import com.renvenix.golo3.car.vehicle.activity.AddVehicleRefuelRecordActivity;
import com.renvenix.golo3.car.vehicle.activity.ExpenseReportActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleRecordsActivity;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.CarModule;
import server.GoloServer;
import server.RecordsModule;

/**
 * The records screen of the car in use hands its title buttons to the shown tab (add a
 * record, expense report); a refuel and a cost record typed on the add screens, an insurance and an
 * annual inspection record reach the server, and the last three the month's expense report; a
 * record without amounts or policy number, or with a price of 0, is refused on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordScreensTest {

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
	public void titleButtonsOpenTheTabsScreensWhichSave() throws Exception {
		String userId = userId(registerAndLogIn(server, "5551201", "secret"));
		String car = (String) server.module(CarModule.class).addCar(userId, new HashMap<String, String>()).get("mine_car_id");
		VehicleLogic logic = Singlton.getInstance(VehicleLogic.class);
		logic.queryCarArchive();
		waitUntil(() -> logic.getCurrentCarCord() != null);

		// from the car tab's title button
		GoloMainActivity main = Robolectric.buildActivity(GoloMainActivity.class).setup().get();
		((ViewGroup) main.findViewById(com.renvenix.general.lib.R.id.title_right_layout)).getChildAt(0).performClick();
		VehicleRecordsActivity records = Robolectric.buildActivity(VehicleRecordsActivity.class, nextStarted(main)).setup().get();
		ViewGroup buttons = (ViewGroup) records.findViewById(com.renvenix.general.lib.R.id.title_right_layout);
		assertEquals(3, buttons.getChildCount());
		buttons.getChildAt(2).performClick();
		Intent add = nextStarted(records);
		assertEquals(AddVehicleMaintenanceRecordActivity.class.getName(), add.getComponent().getClassName());
		Robolectric.buildActivity(AddVehicleMaintenanceRecordActivity.class, add).setup();

		// the refuel tab: a new refuel record (a price of 0 refused)
		((android.support.v4.view.ViewPager) records.findViewById(1)).setCurrentItem(1);
		AppTestHelper.idle();
		buttons.getChildAt(2).performClick();
		Activity refuel = Robolectric.buildActivity(AddVehicleRefuelRecordActivity.class, nextStarted(records)).setup().get();
		((EditText) refuel.findViewById(R.id.oil_plants)).setText("95");
		((EditText) refuel.findViewById(R.id.price_content1)).setText("60");
		((EditText) refuel.findViewById(R.id.gasoline_money)).setText("0");
		((ViewGroup) refuel.findViewById(com.renvenix.general.lib.R.id.title_right_layout)).getChildAt(0).performClick();
		assertEquals(refuel.getString(R.string.oil_price_zero), ShadowToast.getTextOfLatestToast());
		((EditText) refuel.findViewById(R.id.gasoline_money)).setText("1.5");
		((ViewGroup) refuel.findViewById(com.renvenix.general.lib.R.id.title_right_layout)).getChildAt(0).performClick();
		waitUntil(refuel::isFinishing);
		assertEquals("60", server.module(RecordsModule.class).records("oil", userId, car).get(0).get("total_price"));

		// the cost tab: its expense report, then a new cost record
		((android.support.v4.view.ViewPager) records.findViewById(1)).setCurrentItem(2);
		AppTestHelper.idle();
		buttons.getChildAt(0).performClick();
		Intent report = nextStarted(records);
		assertEquals(ExpenseReportActivity.class.getName(), report.getComponent().getClassName());
		Robolectric.buildActivity(ExpenseReportActivity.class, report).setup();
		buttons.getChildAt(2).performClick();
		Intent cost = nextStarted(records);
		assertEquals(car, cost.getStringExtra("mine_car_id"));
		Activity screen = Robolectric.buildActivity(AddVehicleCostRecordActivity.class, cost).setup().get();
		ViewGroup sure = (ViewGroup) screen.findViewById(com.renvenix.general.lib.R.id.title_right_layout);
		sure.getChildAt(0).performClick();
		assertEquals(screen.getString(R.string.pl_input_cost_price), ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.parking_fees_edt)).setText("6");
		((EditText) screen.findViewById(R.id.repair_fees_edt)).setText("120");
		sure.getChildAt(0).performClick();
		waitUntil(screen::isFinishing);

		// an insurance record, opened as its own code reads it
		Activity insurance = Robolectric.buildActivity(AddVehicleInsuranceRecordActivity.class).setup().get();
		sure = (ViewGroup) insurance.findViewById(com.renvenix.general.lib.R.id.title_right_layout);
		sure.getChildAt(0).performClick();
		assertEquals(insurance.getString(R.string.pl_input_insurance_number), ShadowToast.getTextOfLatestToast());
		((EditText) insurance.findViewById(R.id.editInsuranceNo)).setText("pl-778");
		((EditText) insurance.findViewById(R.id.editInsurance)).setText("Harbour Mutual");
		((EditText) insurance.findViewById(R.id.editInsurance_phone)).setText("555-0100");
		((EditText) insurance.findViewById(R.id.editInsuranceMoney)).setText("420");
		sure.getChildAt(0).performClick();
		waitUntil(insurance::isFinishing);
		List<Map<String, Object>> kept = server.module(RecordsModule.class).records("insurance", userId, car);
		assertEquals(1, kept.size());
		assertEquals("PL778", kept.get(0).get("insurance_no"));
		assertEquals("420.0", kept.get(0).get("insurance_money"));
		assertEquals("120", server.module(RecordsModule.class).records("cost", userId, car).get(0).get("car_repare_fee"));

		// an annual inspection record (its cost goes with the currency symbol)
		Activity inspection = Robolectric.buildActivity(AddVehicleInspectionRecordActivity.class).setup().get();
		((EditText) inspection.findViewById(R.id.editAnnualInspectionUnit)).setText("Harbour Test Station");
		((EditText) inspection.findViewById(R.id.editAnnualInspectionCost)).setText("35");
		((ViewGroup) inspection.findViewById(com.renvenix.general.lib.R.id.title_right_layout)).getChildAt(0).performClick();
		waitUntil(inspection::isFinishing);

		// this month's expense report (the screen opens on the month of its "time") counts both
		report.putExtra("time", new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date()));
		Activity expenses = Robolectric.buildActivity(ExpenseReportActivity.class, report).setup().get();
		waitUntil(() -> ((TextView) expenses.findViewById(R.id.add_insure)).getText().toString().startsWith("420"));
		assertTrue(((TextView) expenses.findViewById(R.id.add_repair)).getText().toString().startsWith("120"));
		assertTrue(((TextView) expenses.findViewById(R.id.add_year)).getText().toString().startsWith("35"));
	}

	@Test
	public void aCostBeginningWithAPointKeepsItsFraction() throws Exception {
		String userId = userId(registerAndLogIn(server, "5551206", "secret"));
		String car = (String) server.module(CarModule.class).addCar(userId, new HashMap<String, String>()).get("mine_car_id");
		VehicleLogic logic = Singlton.getInstance(VehicleLogic.class);
		logic.queryCarArchive();
		waitUntil(() -> logic.getCurrentCarCord() != null);
		Activity inspection = Robolectric.buildActivity(AddVehicleInspectionRecordActivity.class).setup().get();
		((EditText) inspection.findViewById(R.id.editAnnualInspectionUnit)).setText("Harbour Test Station");
		((EditText) inspection.findViewById(R.id.editAnnualInspectionCost)).setText(".5");
		((ViewGroup) inspection.findViewById(com.renvenix.general.lib.R.id.title_right_layout)).getChildAt(0).performClick();
		waitUntil(inspection::isFinishing);
		String money = (String) server.module(RecordsModule.class).records("inspection", userId, car).get(0).get("check_money");
		assertTrue(money, money.endsWith(".5") && !money.endsWith("5.0"));
	}

	/** A cost record that the server refuses (its record is gone): the failure shows, the sending dialog closes. */
	@Test
	public void aRefusedCostRecordClosesTheSendingDialog() throws Exception {
		String userId = userId(registerAndLogIn(server, "5551207", "secret"));
		String car = (String) server.module(CarModule.class).addCar(userId, new HashMap<String, String>()).get("mine_car_id");
		Activity screen = Robolectric.buildActivity(AddVehicleCostRecordActivity.class,
				new Intent().putExtra("mine_car_id", car).putExtra("cost_id", "404")).setup().get();
		((EditText) screen.findViewById(R.id.parking_fees_edt)).setText("6");
		((ViewGroup) screen.findViewById(com.renvenix.general.lib.R.id.title_right_layout)).getChildAt(0).performClick();
		waitUntil(() -> screen.getString(R.string.add_failure).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
