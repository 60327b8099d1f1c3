package com.renvenix.golo3.car;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renvenix.golo3.AppTestHelper;
import com.renvenix.golo3.activity.GoloMainActivity;
import com.renvenix.golo3.business.car.vehicle.logic.TimeZoneLogic;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.car.vehicle.activity.VehicleAddNewCarsActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleInspectionActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.car.archives.interfaces.CarArchivesInterface;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.connector.interfaces.TimeZonGetInterface;
import com.renvenix.golo3.interfaces.car.connector.model.TimeZoneInfo;
import com.renvenix.golo3.message.Event;
import com.renvenix.golo3.message.EventListener;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.CarModule;
import server.GoloServer;

/**
 * The car archive that the login and the car tab rest on: after a login the user's cars
 * come from the replacement server into the local archive, the default car is the one in use, a
 * switch of car is kept for the next start, a changed record is saved on the server, the time
 * zone of each car is kept, and a car added on the add-car screen joins the archive.
 */
@RunWith(RobolectricTestRunner.class)
public class CarArchiveTest {

	private GoloServer server;
	private final List<Event<?>> events = new ArrayList<Event<?>>();
	private final EventListener recorder = new EventListener() {
		@Override
		public void onEvent(Event<?> event) {
			events.add(event);
		}
	};

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() {
		stopServer(server);
	}

	@Test
	public void loginFetchesCarsAndKeepsTheCarInUse() throws Exception {
		String userId = userId(registerAndLogIn(server, "5550001", "secret"));
		CarModule cars = server.module(CarModule.class);
		cars.addCar(userId, fields("serial_no", "966290000777", "mine_car_plate_num", "AB-123"));
		cars.addCar(userId, fields("serial_no", "967490000888", "mine_car_plate_num", "CD-456"));

		// What LoginLogic does once the login is answered.
		VehicleLogic logic = Singlton.getInstance(VehicleLogic.class);
		logic.addEventListener(recorder, VehicleLogic.CMD_CAR_LIST, VehicleLogic.CMD_CURRENT_CAR);
		logic.deleteAllCarArchiveSql();
		logic.queryCarArchive();
		waitFor(VehicleLogic.CMD_CAR_LIST);

		assertEquals(1, events.get(0).getStatusCode());
		assertEquals(2, logic.getcarCordList().size());
		assertEquals("AB-123", logic.getCurrentCarCord().getMine_car_plate_num());
		assertEquals(2, logic.getMyCar(2, 1).size());
		assertEquals(2, DaoMaster.getInstance().getSession().getCarArchviesDao().loadAll().size());

		// The car switcher picks the other car: the next start (a new archive read from the local
		// database) has it in use.
		CarCord other = logic.queryCarBySerialNo("967490000888");
		logic.setCurrentCar(other);
		VehicleLogic next = new VehicleLogic();
		assertEquals(other.getMine_car_id(), next.getCurrentCarCord().getMine_car_id());
		assertTrue(next.isCurrentCarGolo1OrGolo1s());

		// A changed record goes to the server and comes back with the next fetch.
		CarCord change = new CarCord();
		change.setMine_car_id(other.getMine_car_id());
		change.setCurrent_mileage("12000");
		final int[] state = { -1 };
		new CarArchivesInterface(ApplicationConfig.context).updateCarArchive(change, new HttpResponseCallBack() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg) {
				state[0] = stateCode;
			}
		});
		waitUntil(() -> state[0] != -1);
		assertEquals(4, state[0]);
		events.clear();
		logic.queryCarArchive();
		waitFor(VehicleLogic.CMD_CAR_LIST);
		assertEquals("12000", logic.queryCarBySerialNo("967490000888").getCurrent_mileage());
		assertEquals("CD-456", logic.getCurrentCarCord().getMine_car_plate_num());
	}

	/**
	 * A car added on the add-car screen is saved on the server and joins the archive; the
	 * car tab, showing the no-car page before, turns to the new car at once.
	 */
	@Test
	public void addedCarJoinsTheArchive() throws Exception {
		String userId = userId(registerAndLogIn(server, "5550003", "secret"));
		VehicleLogic logic = Singlton.getInstance(VehicleLogic.class);
		logic.addEventListener(recorder, VehicleLogic.CMD_CAR_LIST);
		GoloMainActivity main = Robolectric.buildActivity(GoloMainActivity.class).setup().get();
		assertEquals(VehicleAddNewCarsActivity.class.getName(), checkUpOpens(main));
		Activity screen = Robolectric.buildActivity(VehicleAddNewCarsActivity.class).setup().get();
		ViewGroup right = (ViewGroup) screen.findViewById(com.renvenix.general.lib.R.id.title_right_layout);
		// Without a plate number nothing is sent.
		right.getChildAt(0).performClick();
		assertTrue(server.module(CarModule.class).cars(userId).isEmpty());

		((EditText) screen.findViewById(R.id.edit_plate)).setText("EF-789");
		((EditText) screen.findViewById(R.id.edit_vin)).setText("WVWZZZ1JZXW000001");
		right.getChildAt(0).performClick();
		waitFor(VehicleLogic.CMD_CAR_LIST);
		assertTrue(screen.isFinishing());
		assertEquals(1, server.module(CarModule.class).cars(userId).size());
		assertEquals(1, logic.getcarCordList().size());
		CarCord car = logic.getCurrentCarCord();
		assertEquals("EF-789", car.getMine_car_plate_num());
		assertEquals("WVWZZZ1JZXW000001", car.getCar_brand_vin());
		// no model named: the car is diagnosed with the generic OBD software
		assertEquals("EOBD2", car.getAuto_code());
		assertTrue(logic.isMyCar(car));
		assertEquals(VehicleInspectionActivity.class.getName(), checkUpOpens(main));
	}

	/** Clicks the check-up button of the car tab's page; the screen it starts. */
	private static String checkUpOpens(GoloMainActivity main) throws Exception {
		AppTestHelper.idle();
		ViewGroup content = (ViewGroup) main.findViewById(R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getVisibility() == android.view.View.VISIBLE
					&& content.getChildAt(i).findViewById(R.id.detect_button) != null) {
				content.getChildAt(i).findViewById(R.id.detect_button).performClick();
			}
		}
		return AppTestHelper.nextStarted(main).getComponent().getClassName();
	}

	/** After a login the time zone of each car (its time_id) is looked up and kept for the car, as LoginLogic asks. */
	@Test
	public void loginKeepsTheTimeZoneOfEachCar() throws Exception {
		String userId = userId(registerAndLogIn(server, "5550004", "secret"));
		final List<TimeZoneInfo> zones = new ArrayList<TimeZoneInfo>();
		final boolean[] done = { false };
		new TimeZonGetInterface(ApplicationConfig.context).getTimeZoneList(null, "Asia/Shanghai", "en",
				new HttpResponseEntityCallBack<List<TimeZoneInfo>>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, List<TimeZoneInfo> result) {
						zones.addAll(result);
						done[0] = true;
					}
				});
		waitUntil(() -> done[0]);
		assertEquals(1, zones.size());
		Map<String, Object> car = server.module(CarModule.class).addCar(userId,
				fields("serial_no", "966290000555", "time_id", zones.get(0).getId()));
		String mineCarId = (String) car.get("mine_car_id");

		TimeZoneLogic.getInstance(ApplicationConfig.context).saveTimeZone();
		final SharedPreferences sp = ApplicationConfig.context.getSharedPreferences(TimeZoneLogic.MINE_CAR_TIME_ZONE, 0);
		waitUntil(() -> sp.contains(mineCarId));
		assertEquals("+08:00", sp.getString(mineCarId, null));
		assertTrue(sp.getString(mineCarId + "golo", "").startsWith("+08:00,"));
	}

	/** When the server refuses (here: the login's token is not valid) the local archive stays, with status 3. */
	@Test
	public void refusedFetchKeepsTheLocalCars() throws Exception {
		String userId = userId(registerAndLogIn(server, "5550002", "secret"));
		server.module(CarModule.class).addCar(userId, fields("serial_no", "966290000999"));
		VehicleLogic logic = Singlton.getInstance(VehicleLogic.class);
		logic.addEventListener(recorder, VehicleLogic.CMD_CAR_LIST);
		logic.queryCarArchive();
		waitFor(VehicleLogic.CMD_CAR_LIST);
		assertEquals(1, logic.getcarCordList().size());

		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(new JSONObject(
				"{\"token\":\"stale\",\"user\":{\"user_id\":\"" + userId + "\"}}"));
		events.clear();
		logic.queryCarArchive();
		waitFor(VehicleLogic.CMD_CAR_LIST);
		assertEquals(3, events.get(0).getStatusCode());
		assertEquals("966290000999", logic.getcarCordList().get(0).getSerial_no());
		assertNotNull(logic.getCurrentCarCord());
	}

	private static Map<String, String> fields(String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	private void waitFor(final int cmd) throws Exception {
		waitUntil(() -> {
			for (Event<?> e : events) {
				if (e.getCmdCode() == cmd) {
					return true;
				}
			}
			return false;
		});
	}
}
