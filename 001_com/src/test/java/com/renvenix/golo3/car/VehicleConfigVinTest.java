package com.renvenix.golo3.car;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.AppTestHelper;
import com.renvenix.golo3.activity.GoloMainActivity;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.vin.VINLogic;
import com.renvenix.golo3.car.vehicle.activity.VehicleConfigManagerActivity;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.message.view.LittleHelpActivity;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.vin.VINActivity;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import message.business.MessageParameters;
import message.model.ChatMessage;
import server.CarModule;
import server.GoloServer;
import server.RepairModule;
import server.VehicleConfigModule;

/**
 * The car's configuration screen, opened by the little helper's refuel notice of the
 * car (messages tab), refuses a tank volume out of range, saves tank and mileage, has
 * the car configured on download, and its VIN row opens the VIN screen, which shows the car that the server's repair cases hold for the
 * VIN and the maintenance items due at the mileage typed in.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleConfigVinTest {

	private static final String VIN = "LSVAM4187C2184847";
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
	public void configurationSavesAndVinRowShowsTheCase() throws Exception {
		String userId = userId(registerAndLogIn(server, "5551202", "secret"));
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("serial_no", "971790001202");
		fields.put("car_brand_vin", VIN);
		fields.put("auto_code", "AUDI");
		server.module(CarModule.class).addCar(userId, fields);
		Map<String, String> car = new HashMap<String, String>();
		car.put("CJ", "Lakeside Motors");
		car.put("XSMC", "Lakeside Tourer 1.6");
		server.module(RepairModule.class).addCase(VIN, car, Arrays.asList(item("001", "Change the engine oil", "5000"),
				item("015", "Check the front pads", "30000")));
		VehicleLogic logic = Singlton.getInstance(VehicleLogic.class);
		logic.queryCarArchive();
		waitUntil(() -> logic.getCurrentCarCord() != null);

		// the little helper's refuel notice of the car (item 106, with the fuel left), from the messages tab
		ChatMessage notice = new ChatMessage("Fuel low", MessageParameters.LITTLE_HELP_MSG, System.currentTimeMillis() / 1000,
				"106", "", "CV-1");
		notice.putContentJsonObject("serial_no", "971790001202");
		notice.putContentJsonObject("oil_percent", "12");
		DaoMaster.getInstance().getSession().getLittleHelpDao().insertDB(notice);
		GoloMainActivity main = Robolectric.buildActivity(GoloMainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.bottom_menu_layout)).getChildAt(2).performClick();
		main.findViewById(R.id.item_assistant).performClick();
		Activity helper = Robolectric.buildActivity(LittleHelpActivity.class, nextStarted(main)).setup().get();
		ListView notices = (ListView) helper.findViewById(R.id.listview);
		notices.performItemClick(notices.getChildAt(1), 1, 0);
		Intent intent = nextStarted(helper);
		Activity config = Robolectric.buildActivity(VehicleConfigManagerActivity.class, intent).setup().get();
		ViewGroup sure = (ViewGroup) config.findViewById(com.renvenix.general.lib.R.id.title_right_layout);
		EditText tank = (EditText) config.findViewById(R.id.editOilTankVolume);
		tank.setText("1");
		sure.getChildAt(0).performClick();
		assertEquals(config.getString(R.string.car_oil_tank_volume_input_error), ShadowToast.getTextOfLatestToast());
		assertEquals("", tank.getText().toString());
		tank.setText("55");
		((EditText) config.findViewById(R.id.editCurrentMileage)).setText("12000");
		sure.getChildAt(0).performClick();
		// kept in km and litres, whatever the units shown
		waitUntil(() -> UnitUtils.miVolumeConversion("12000").equals(server.module(CarModule.class).cars(userId).get(0).get("current_mileage")));
		waitUntil(() -> UnitUtils.galVolumeConversion("55").equals(logic.getCurrentCarCord().getCar_oil_tank_volume()));

		// no configuration on the phone: its download asks the server to configure the car
		config.findViewById(R.id.btnDownloadVehicleConfig).performClick();
		waitUntil(() -> "AUDI".equals(server.module(VehicleConfigModule.class).configured.get("971790001202")));

		config.findViewById(R.id.llVehicleVINCode).performClick();
		Intent vin = nextStarted(config);
		VINActivity screen = Robolectric.buildActivity(VINActivity.class, vin).setup().get();
		waitUntil(100, () -> "Lakeside Motors".equals(text(screen, R.id.vin_cj)));
		assertEquals("Lakeside Tourer 1.6", text(screen, R.id.vin_xsmc));

		// the maintenance page asks for the mileage: the oil change is due at 8000 km, the pads not yet
		((ViewPager) screen.findViewById(1)).setCurrentItem(1);
		AppTestHelper.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.gls_edit)).setText("8000");
		dialog.findViewById(R.id.btn_ok).performClick();
		final LinearLayout items = (LinearLayout) screen.findViewById(R.id.maintenance_layout);
		waitUntil(100, () -> items.getChildCount() > 0);
		assertEquals("Change the engine oil", ((TextView) items.getChildAt(1)).getText().toString());
		assertEquals(3, items.getChildCount());
	}

	/**
	 * The VIN screen shows the case's own rear rim size, and its mileage dialog the series name; the
	 * screen may be left before the maintenance items come.
	 */
	@Test
	public void vinScreenShowsTheRearRimAndTheSeriesNameOfTheCase() throws Exception {
		registerAndLogIn(server, "5551203", "secret");
		Map<String, String> car = new HashMap<String, String>();
		car.put("CJ", "Lakeside Motors");
		car.put("XSMC", "Lakeside Tourer 1.6");
		car.put("HLTGG", "205/55 R16");
		car.put("HLGGG", "16x6.5J");
		server.module(RepairModule.class).addCase(VIN, car, Arrays.asList(item("001", "Change the engine oil", "5000")));
		ActivityController<VINActivity> controller = Robolectric.buildActivity(VINActivity.class, new Intent().putExtra("vin", VIN)).setup();
		VINActivity screen = controller.get();
		waitUntil(100, () -> "Lakeside Motors".equals(text(screen, R.id.vin_cj)));
		assertEquals("16x6.5J", text(screen, R.id.vin_hlggg));
		((ViewPager) screen.findViewById(1)).setCurrentItem(1);
		AppTestHelper.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Lakeside Tourer 1.6", ((TextView) dialog.findViewById(R.id.vin_xsmc)).getText().toString());

		// the screen is left while its maintenance items load: their reply reaches no closed page
		((EditText) dialog.findViewById(R.id.gls_edit)).setText("8000");
		final boolean[] replied = new boolean[1];
		Singlton.getInstance(VINLogic.class).addListener((sender, id, args) -> replied[0] = true, VINLogic.QUERY_MAINTENANCE_SUCCESS);
		dialog.findViewById(R.id.btn_ok).performClick();
		controller.pause().stop().destroy();
		waitUntil(() -> replied[0]);
	}

	private static Map<String, String> item(String code, String note, String km) {
		Map<String, String> item = new HashMap<String, String>();
		item.put("byxmdm", code);
		item.put("bydz", "1");
		item.put("remake", note);
		item.put("mileage", km);
		return item;
	}

	private static String text(Activity activity, int id) {
		TextView view = (TextView) activity.findViewById(id);
		return view == null ? null : view.getText().toString();
	}
}
