package com.renvenix.golo3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.AppTestHelper;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.mine.logic.LoginLogic;
import com.renvenix.golo3.business.map.logic.FindNearbyLogic;
import com.renvenix.golo3.car.maintenance.activity.PublishSerActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleInspectionActivity;
import com.renvenix.golo3.map.activity.RecordRankActivity;
import com.renvenix.golo3.o2o.activity.BusiMaintMainActivity;
import com.renvenix.golo3.shop.activity.ShopNearbyActivity;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import server.BusinessModule;
import server.CarModule;
import server.GoloServer;
import server.MainScreenModule;
import server.ShopModule;

/**
 * The car tab of a car whose connector records trips shows its latest check-up and today's
 * figures with their ranks; its links open the check-up, consulting a technician, the nearby shops
 * and the ranking (which lists the cars of the day); the car switcher turns the tab to the plain car
 * page. The car services list the shops' services.
 */
@RunWith(RobolectricTestRunner.class)
public class CarTabTest {

	private static final String SN = "971790001717";
	private GoloServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestHelper.startServer();
	}

	@After
	public void tearDown() {
		AppTestHelper.stopServer(server);
	}

	@Test
	public void carTabShowsTheCarAndOpensItsLinks() throws Exception {
		JSONObject login = AppTestHelper.registerAndLogIn(server, "5551717", "secret");
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", SN);
		car.put("mine_car_plate_num", "CT-1");
		Map<String, Object> report = new HashMap<String, Object>();
		report.put("id", 1);
		report.put("examination_time", "1765900000");
		report.put("score", 85);
		report.put("mine_car_id", server.module(CarModule.class).addCar(AppTestHelper.userId(login), car).get("mine_car_id"));
		server.module(CarModule.class).addReport(SN, report);
		car.put("serial_no", "966290000600");
		car.put("mine_car_plate_num", "CT-2");
		server.module(CarModule.class).addCar(AppTestHelper.userId(login), car);
		MainScreenModule figures = server.module(MainScreenModule.class);
		String today = LocalDate.now().toString(), yesterday = LocalDate.now().minusDays(1).toString();
		figures.addFigure(today, SN, 1, 42.5);
		figures.addFigure(today, "971790009999", 1, 50);
		figures.addFigure(yesterday, SN, 1, 30);
		figures.addFigure(yesterday, "971790009999", 1, 20);
		addShop();
		Map<String, String> header = new HashMap<String, String>();
		header.put("login_key", "5551717");
		header.put("password", "secret");
		Singlton.getInstance(LoginLogic.class).login(header);
		AppTestHelper.waitUntil(() -> Singlton.getInstance(VehicleLogic.class).getCurrentCarCord() != null);

		GoloMainActivity main = Robolectric.buildActivity(GoloMainActivity.class).setup().get();
		final View page = shownPage(main);
		assertEquals("CT-1", ((TextView) main.findViewById(R.id.title_text)).getText().toString());
		// today's mileage, second of the two cars that drove today, and the latest check-up (another request)
		AppTestHelper.waitUntil(() -> "No. 2".equals(text(page, R.id.today_mileage_ranking))
				&& "85/100".equals(text(page, R.id.examination_score)));
		assertEquals("42.5km", text(page, R.id.today_mileage));
		// the latest check-up: its score and the car's condition
		assertEquals("85/100", text(page, R.id.examination_score));
		assertEquals(main.getString(R.string.condition_not_good), text(page, R.id.car_condition));

		assertEquals(1, opens(main, page, R.id.inspection_information, VehicleInspectionActivity.class).getIntent()
				.getIntExtra("page", 0));
		opens(main, page, R.id.vehicle_advisory, PublishSerActivity.class);

		// no shop bound to the car: the shops near the phone, in a list from the title's list button
		LocationManager location = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ShopNearbyActivity nearby = opens(main, page, R.id.expert_diagnosis, ShopNearbyActivity.class);
		assertEquals(SN, nearby.getIntent().getStringExtra("searila_no"));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(114.05);
		fix.setTime(System.currentTimeMillis());
		shadowOf(location).simulateLocation(fix);
		AppTestHelper.waitUntil(() -> !FindNearbyLogic.getInstance(nearby).shopList.isEmpty());
		((ViewGroup) nearby.findViewById(R.id.title_right_layout)).getChildAt(1).performClick();
		AppTestHelper.idle();
		assertEquals("Wash & Go", text(nearby.getWindow().getDecorView(), android.R.id.text1));

		// the ranking of yesterday's mileage: the other car below mine
		RecordRankActivity rank = opens(main, page, R.id.today_mileage_row, RecordRankActivity.class);
		final View myself = rank.findViewById(R.id.rank_myself);
		AppTestHelper.waitUntil(() -> myself.getVisibility() == View.VISIBLE);
		assertEquals("1", text(myself, R.id.rank_num));
		ListView list = (ListView) rank.findViewById(R.id.rake_list);
		assertEquals("2", text(list.getChildAt(list.getHeaderViewsCount()), R.id.rank_num));

		// the car switcher: the second car has no trips, so the tab turns to the plain car page
		main.findViewById(R.id.title_left_layout).performClick();
		ListView cars = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(com.renvenix.golo3.map.R.id.listView);
		cars.performItemClick(cars.getChildAt(1), 1, 1);
		AppTestHelper.idle();
		assertEquals("CT-2", ((TextView) main.findViewById(R.id.title_text)).getText().toString());
		assertNotNull(shownPage(main).findViewById(R.id.find_rankings));
		assertNull(shownPage(main).findViewById(R.id.today_mileage_row));
	}

	/** The car services (maintenance, car wash) list the services that the shops offer in each category. */
	@Test
	public void carServicesListTheShopsServices() throws Exception {
		String shopId = addShop();
		Map<String, Object> service = new HashMap<String, Object>();
		service.put("goods_id", "501");
		service.put("goods_name", "Oil change");
		service.put("discounts", "30");
		service.put("original_price", "40");
		service.put("item_id", "11");
		server.module(ShopModule.class).addGoods(shopId, service);
		server.module(BusinessModule.class).addServiceType("11", "Maintenance");

		BusiMaintMainActivity services = Robolectric.buildActivity(BusiMaintMainActivity.class).setup().get();
		AppTestHelper.waitUntil(() -> services.findViewById(R.id.goods_name_tvw) != null);
		assertEquals("Oil change", text(services.getWindow().getDecorView(), R.id.goods_name_tvw));
		assertEquals("Wash & Go", text(services.getWindow().getDecorView(), R.id.factory_name_tvw));
	}

	/** The fuel ranking, as the car tab's fuel row opens it, ranks all cars, and its car type button says so. */
	@Test
	public void theFuelRankingNamesItsCarType() throws Exception {
		AppTestHelper.registerAndLogIn(server, "5551718", "secret");
		Intent fuel = new Intent(RuntimeEnvironment.getApplication(), RecordRankActivity.class).putExtra("dataType", 4);
		RecordRankActivity rank = Robolectric.buildActivity(RecordRankActivity.class, fuel).setup().get();
		assertEquals(rank.getResources().getStringArray(R.array.rank_car)[0], text(rank.getWindow().getDecorView(), R.id.right_btn));
	}

	/** A shop registered with the server, a few hundred metres from where the phone is. */
	private String addShop() {
		Map<String, String> shop = new HashMap<String, String>();
		shop.put("shop_name", "Wash & Go");
		shop.put("shop_address", "1 Main St");
		shop.put("latitude", "22.541");
		shop.put("longitude", "114.052");
		return server.module(ShopModule.class).addShop(shop);
	}

	/** Clicks the link: it starts a screen of the given class, which opens (returned). */
	private static <T extends Activity> T opens(GoloMainActivity main, View page, int link, Class<T> screen) {
		page.findViewById(link).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T opened = Robolectric.buildActivity(screen, intent).setup().get();
		AppTestHelper.idle();
		return opened;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The one page of the content area that is shown. */
	private static View shownPage(GoloMainActivity main) {
		ViewGroup content = (ViewGroup) main.findViewById(R.id.content);
		View shown = null;
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				shown = content.getChildAt(i);
			}
		}
		assertNotNull(shown);
		return shown;
	}
}
