package com.renvenix.golo3.map.fragment;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.renvenix.golo.ServiceSide;
import com.renvenix.golo3.activity.GoloMainActivity;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.mine.logic.LoginLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.map.activity.RecordListActivity;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import server.CarModule;
import server.LiveCarModule;

/**
 * The car's connector and the service side feed the data centre (a trip begins, a GPS fix,
 * a data stream frame); the owner, logged in, sees his car on the driving tab's map where the fix
 * put it, with its speed, engine speed, water temperature and voltage; sharing the trip under way
 * with a friend sends its start; once the trip ends, the day's trip list holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class DrivingFragmentTest {

	private ServiceSide side;

	@After
	public void tearDown() throws Exception {
		side.stop();
		DaoMaster.release();
	}

	@Test
	public void theCarIsShownWhereItsConnectorSaysWithItsGauges() throws Exception {
		ApplicationConfig.setAppInfo(RuntimeEnvironment.getApplication(),
				Utils.loadProperty(RuntimeEnvironment.getApplication().getAssets().open("app.properties")));
		Singlton.removeAll();
		DaoMaster.release();
		side = new ServiceSide();
		ApplicationConfig.OFFICIAL_PATH = ApplicationConfig.cur_path = side.http.baseUrl();
		String userId = userId(registerAndLogIn(side.http, "5550431", "secret"));
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", ServiceSide.SERIAL);
		car.put("mine_car_plate_num", "LIVE-1");
		side.http.module(CarModule.class).addCar(userId, car);

		// the connector: a trip begins, the phone's GPS gives a fix, the car's data streams
		final long before = System.currentTimeMillis() / 1000;
		side.bootAndLogIn();
		side.connector.send(side.trip(1, 4711, new byte[0]));
		side.await("trip start", () -> side.dataCentre.received(8).size() == 1);
		// speed 45 km/h (779), engine 2100 rpm (768), water 88 degrees (773), 12.6 V (496)
		side.connector.send(side.dataStream(779, 4500, 768, 210000, 773, 8800, 496, 1260));
		side.await("data streams", () -> side.dataCentre.received(4).size() == 1);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.5431);
		fix.setLongitude(113.9567);
		fix.setSpeed(12.5f);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) side.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		final LiveCarModule live = side.http.module(LiveCarModule.class);
		side.await("fix at the server", () -> live.position(ServiceSide.SERIAL) != null);

		Map<String, String> header = new HashMap<String, String>();
		header.put("login_key", "5550431");
		header.put("password", "secret");
		Singlton.getInstance(LoginLogic.class).login(header);
		waitUntil(() -> Singlton.getInstance(UserInfoManager.class).checkIsLogin()
				&& Singlton.getInstance(VehicleLogic.class).getCurrentCarCord() != null);
		final GoloMainActivity main = Robolectric.buildActivity(GoloMainActivity.class).setup().get();
		final LinearLayout tabs = (LinearLayout) main.findViewById(R.id.bottom_menu_layout);
		tabs.getChildAt(1).performClick();
		waitUntil(200, () -> find(main) != null && find(main).mMapManager != null && main.findViewById(R.id.monvoltage) != null
				&& "12.6".equals(text(main, R.id.monvoltage)) && carMarker(find(main).mMapManager.getMap()) != null);
		assertEquals("45.0", text(main, R.id.car_speed_value));
		assertEquals("2100.0", text(main, R.id.car_rotate_value));
		assertEquals("88.0", text(main, R.id.watertemp_value));

		// the driver shares the trip under way with a friend (the id the friends list hands back):
		// the route-sharing message carries the trip's start, in seconds
		find(main).onActivityResult(201, android.app.Activity.RESULT_OK, new Intent().putExtra("ids", "20561").putExtra("names", "Ann"));
		final com.renvenix.golo3.db.dao.MessageDao messages = DaoMaster.getInstance().getSession().getMessageDao();
		waitUntil(() -> messages.getLastMessage("20561", message.business.MessageParameters.Type.single.name()) != null);
		long start = Long.parseLong(messages.getLastMessage("20561", message.business.MessageParameters.Type.single.name()).getLanetrackStarttime());
		org.junit.Assert.assertTrue(start + " from " + before, start >= before && start <= System.currentTimeMillis() / 1000);

		// the trip ends: the day's trip list holds it
		side.connector.send(side.trip(2, 4711, new byte[0]));
		side.await("trip end", () -> side.dataCentre.received(8).size() == 2);
		Intent day = new Intent(main, RecordListActivity.class).putExtra("serialNo", ServiceSide.SERIAL)
				.putExtra("date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())).putExtra("flag", 0);
		RecordListActivity trips = Robolectric.buildActivity(RecordListActivity.class, day).setup().get();
		final ListView list = (ListView) trips.findViewById(com.renvenix.golo3.map.R.id.listView);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
	}

	private static DrivingFragment find(GoloMainActivity main) throws Exception {
		java.lang.reflect.Field f = GoloMainActivity.class.getDeclaredField("drivingMainFragment");
		f.setAccessible(true);
		return (DrivingFragment) f.get(main);
	}

	private static String text(GoloMainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** The marker at the connector's fix (the map shifts WGS-84 points by its datum, a few hundred metres here). */
	private static Marker carMarker(GoogleMap map) {
		for (Marker m : map == null ? new java.util.ArrayList<Marker>() : map.getMarkers()) {
			if (Math.abs(m.getPosition().latitude - 22.5431) < 0.01 && Math.abs(m.getPosition().longitude - 113.9567) < 0.01) {
				return m;
			}
		}
		return null;
	}
}
