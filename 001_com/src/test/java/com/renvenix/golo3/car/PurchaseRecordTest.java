package com.renvenix.golo3.car;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.vehicle.activity.PurchaseRecordActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleSettingActivity;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import server.CarModule;
import server.GoloServer;

/**
 * Purchase record: from the car settings the purchase record screen opens; its call button
 * does nothing without a phone; the price, dealer and phone it returns reach the car's record on
 * the server and the local car.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRecordTest {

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
	public void purchaseDataReachesTheCarRecord() throws Exception {
		String userId = userId(registerAndLogIn(server, "5551203", "secret"));
		server.module(CarModule.class).addCar(userId, new HashMap<String, String>());
		VehicleLogic logic = Singlton.getInstance(VehicleLogic.class);
		logic.queryCarArchive();
		waitUntil(() -> logic.getCurrentCarCord() != null);

		Activity settings = Robolectric.buildActivity(VehicleSettingActivity.class).setup().get();
		((ViewGroup) settings.findViewById(com.renvenix.general.lib.R.id.title_right_layout)).getChildAt(0).performClick();
		Intent open = nextStarted(settings);
		Activity purchase = Robolectric.buildActivity(PurchaseRecordActivity.class, open).setup().get();
		purchase.findViewById(R.id.purchase_companyphone_call).performClick();
		assertNull(shadowOf(purchase).getNextStartedActivity());
		((EditText) purchase.findViewById(R.id.price_content)).setText("15000");
		((EditText) purchase.findViewById(R.id.purchase_company_edt)).setText("Lakeside Motors");
		((EditText) purchase.findViewById(R.id.purchase_companyphone_content)).setText("555-0199");
		((ViewGroup) purchase.findViewById(com.renvenix.general.lib.R.id.title_right_layout)).getChildAt(0).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(purchase).getResultCode());

		shadowOf(settings).receiveResult(open, Activity.RESULT_OK, shadowOf(purchase).getResultIntent());
		final Map<String, Object> car = server.module(CarModule.class).cars(userId).get(0);
		waitUntil(() -> "Lakeside Motors".equals(car.get("buy_unit")));
		assertEquals("15000.0", car.get("buy_amount"));
		assertEquals("555-0199", car.get("buy_unit_phone"));
		waitUntil(() -> "15000.0".equals(logic.getCurrentCarCord().getBuy_amount()));
	}
}
