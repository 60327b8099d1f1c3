package com.renvenix.golo3.map.activity;

import static com.renvenix.golo3.AppTestHelper.find;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.oversea.golo3.R;

import com.renvenix.golo3.interfaces.im.group.interfaces.GroupInformationInterface;
import com.renvenix.golo3.interfaces.im.group.interfaces.GroupInterface;
import com.renvenix.golo3.interfaces.map.interfaces.RecordIntefaces;
import com.renvenix.golo3.interfaces.map.model.TripInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

import server.CarModule;
import server.LiveCarModule;
import server.MainScreenModule;
import server.ShopModule;
import server.GoloServer;
import server.TripsModule;

/**
 * The month's trip report of a car (trip list, chart): its first page sums the driving time of
 * the month's trips and rates it; the range and fuel pages use what the car's connector reported, the footprint page the
 * cities of the shops held where the trips ended.
 */
@RunWith(RobolectricTestRunner.class)
public class TripReportActivityTest {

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
	public void timePageSumsTheMonthsTrips() throws Exception {
		String userId = userId(registerAndLogIn(server, "5557403", "secret"));
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", "968790007403");
		server.module(CarModule.class).addCar(userId, car);
		TripsModule trips = server.module(TripsModule.class);
		// 2026-03-10: 85 min at 08:00 and 20 min at 18:00 UTC; one trip of February stays out
		trips.addTrip("968790007403", "Home", "Office", new double[][] { { 1773129600, 22.5431, 114.0579, 0 },
				{ 1773134700, 22.5502, 114.0621, 40 } });
		trips.addTrip("968790007403", "Office", "Gym", new double[][] { { 1773165600, 22.5502, 114.0621, 0 },
				{ 1773166800, 22.5602, 114.0721, 50 } });
		trips.addTrip("968790007403", "Gym", "Home", new double[][] { { 1772280000, 22.5602, 114.0721, 0 },
				{ 1772287200, 22.5431, 114.0579, 50 } });

		// as the trip list opens it for a past month
		Intent intent = new Intent(ApplicationConfig.context, TripReportActivity.class).putExtra("date", "2026-03")
				.putExtra("sn", "968790007403");
		TripReportActivity activity = Robolectric.buildActivity(TripReportActivity.class, intent).setup().get();
		final TextView top = (TextView) activity.findViewById(R.id.report_top);
		waitUntil(() -> top.getText().length() > 0);

		// 1h45min on the one day driven: a normal month
		assertEquals(String.format(activity.getResources().getStringArray(R.array.record_report_notice_string)[1],
				activity.getString(R.string.record_report_personal)), top.getText().toString());
		assertEquals("1h45min", ((TextView) activity.findViewById(R.id.progress_text)).getText().toString());
		// most of it by day
		assertTrue(((TextView) activity.findViewById(R.id.report_second_content)).getText().toString()
				.startsWith(String.format(activity.getString(R.string.record_report_time_concluding_word), "by day", "81.0%", "")
						.substring(0, 20)));

		// the figures open the month's chart (RecordChartActivity, its data read from the server)
		activity.findViewById(R.id.ly_middle_left).performClick();
		Intent chart = com.renvenix.golo3.AppTestHelper.nextStarted(activity);
		final RecordChartActivity charts = Robolectric.buildActivity(RecordChartActivity.class, chart).setup().get();
		waitUntil(200, () -> findChart(charts.getWindow().getDecorView()) != null && RecordChartActivity.data != null);
		// its driving time line: 105 min on the 10th, nothing on the other days
		double[] hours = com.renvenix.golo3.business.map.logic.LineLogic.getSixLine(RecordChartActivity.data, 2, 31);
		assertEquals(105 / 60.0, hours[9], 0.01);
		assertEquals(0, hours[10], 0);

		// a tap on the month in the title picks another: February, its one trip of 2h0min
		activity.findViewById(R.id.title_car).performClick();
		com.renvenix.golo3.view.TimePickerDialog picker = (com.renvenix.golo3.view.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		picker.wheelMain.initDateTimePicker(2026, 1, 1);
		picker.findViewById(com.renvenix.general.lib.R.id.btnSetDateConfirm).performClick();
		waitUntil(() -> "2h0min".equals(((TextView) activity.findViewById(R.id.progress_text)).getText().toString()));
	}

	private static org.achartengine.GraphicalView findChart(android.view.View v) {
		if (v instanceof org.achartengine.GraphicalView) {
			return (org.achartengine.GraphicalView) v;
		}
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			org.achartengine.GraphicalView c = findChart(((android.view.ViewGroup) v).getChildAt(i));
			if (c != null) {
				return c;
			}
		}
		return null;
	}

	@Test
	public void rangeAndFuelPagesComeFromWhatTheConnectorReported() throws Exception {
		String userId = userId(registerAndLogIn(server, "5557406", "secret"));
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", "968790007406");
		server.module(CarModule.class).addCar(userId, car);
		// 2026-03-10: 40 km to the office, twice
		TripsModule trips = server.module(TripsModule.class);
		for (long start : new long[] { 1773129600, 1773165600 }) {
			trips.addTrip("968790007406", "Home", "Office", new double[][] { { start, 22.5431, 114.0579, 0 },
					{ start + 1800, 22.5431 + 20 / 111.195, 114.0579, 80 } });
		}
		RecordIntefaces reports = new RecordIntefaces(ApplicationConfig.context);
		assertEquals(null, page(reports, 3, "968790007406"));

		// the connector's remaining range and average consumption (data streams 0511, 040F)
		Map<Integer, Double> streams = new HashMap<Integer, Double>();
		streams.put(0x511, 420.0);
		streams.put(0x40F, 7.5);
		server.module(LiveCarModule.class).dataStream("968790007406", 1773170000, streams);
		JSONObject range = new JSONObject(page(reports, 3, "968790007406"));
		assertEquals("420.0", range.getString("crusing_rang"));
		assertEquals("Office", range.getJSONArray("frequent_address").getJSONObject(0).getString("address"));
		assertEquals("2", range.getJSONArray("frequent_address").getJSONObject(0).getString("count"));
		JSONObject fuel = new JSONObject(page(reports, 4, "968790007406"));
		assertEquals("7.5", fuel.getString("oil_avg"));
		assertEquals("3.0", fuel.getString("oil_total"));
		// the footprint page: the cities of the shops held where the trips ended
		Map<String, String> shop = new HashMap<String, String>();
		shop.put("shop_name", "Harbour Garage");
		shop.put("city", "Shenzhen");
		shop.put("latitude", String.valueOf(22.5431 + 20 / 111.195));
		shop.put("longitude", "114.0580");
		server.module(ShopModule.class).addShop(shop);
		JSONObject footprint = new JSONObject(page(reports, 6, "968790007406"));
		assertEquals("1", footprint.getString("num"));
		assertEquals("Shenzhen", footprint.getString("ordinary_city"));
	}

	@Test
	public void fuelPageShowsTheAverageInTheConsumptionUnit() throws Exception {
		String userId = userId(registerAndLogIn(server, "5557409", "secret"));
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", "968790007409");
		server.module(CarModule.class).addCar(userId, car);
		server.module(TripsModule.class).addTrip("968790007409", "Home", "Office", new double[][] {
				{ 1773129600, 22.5431, 114.0579, 0 }, { 1773131400, 22.5431 + 20 / 111.195, 114.0579, 80 } });
		Map<Integer, Double> streams = new HashMap<Integer, Double>();
		streams.put(0x40F, 7.5);
		server.module(LiveCarModule.class).dataStream("968790007409", 1773170000, streams);

		Intent intent = new Intent(ApplicationConfig.context, TripReportActivity.class).putExtra("date", "2026-03")
				.putExtra("sn", "968790007409").putExtra("pageIndex", 4);
		TripReportActivity activity = Robolectric.buildActivity(TripReportActivity.class, intent).setup().get();
		String fuel = activity.getResources().getStringArray(R.array.record_report_progress_name)[4];
		ViewPager pager = (ViewPager) find(activity.getWindow().getDecorView(), ViewPager.class);
		final View[] page = new View[1];
		waitUntil(() -> (page[0] = page(pager, fuel)) != null
				&& ((TextView) page[0].findViewById(R.id.progress_text)).getText().length() > 0);
		String average = ((TextView) page[0].findViewById(R.id.progress_text)).getText().toString();
		assertTrue(average, average.endsWith(com.renvenix.golo3.utils.UnitUtils.getUnitStr(
				com.renvenix.golo3.tools.UnitManager.UnitEnum.consume)));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
	public void groupPagesSumTheMembersTrips() throws Exception {
		String leader = userId(registerAndLogIn(server, "5557407", "secret"));
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", "Bay drivers");
		final String[] group = new String[1];
		new GroupInterface(ApplicationConfig.context).createCarGroup(params, (state, cmd, code, msg, g) -> group[0] = g.getGroup_id());
		waitUntil(() -> group[0] != null);
		String member = userId(registerAndLogIn(server, "5557408", "secret"));
		final Integer[] joined = new Integer[1];
		new GroupInformationInterface(ApplicationConfig.context).applyJoinGroup(group[0], "", null, (state, cmd, code, msg) -> joined[0] = code);
		waitUntil(() -> joined[0] != null);
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", "968790007407");
		server.module(CarModule.class).addCar(leader, car);
		car.put("serial_no", "968790007408");
		car.put("mine_car_plate_num", "ANN-1");
		server.module(CarModule.class).addCar(member, car);
		// March 2026, by day: the 10th 60 min and 30 km, 30 min and 20 km; the 20th 45 min and 15 km
		TripsModule trips = server.module(TripsModule.class);
		trips.addTrip("968790007407", "Home", "Office", new double[][] { { 1773129600, 22.5431, 114.0579, 0 },
				{ 1773133200, 22.5431 + 30 / 111.195, 114.0579, 40 } });
		trips.addTrip("968790007408", "Home", "Port", new double[][] { { 1773136800, 22.5431, 114.0579, 0 },
				{ 1773138600, 22.5431 + 20 / 111.195, 114.0579, 40 } });
		trips.addTrip("968790007408", "Port", "Home", new double[][] { { 1773993600, 22.5431, 114.0579, 0 },
				{ 1773996300, 22.5431 + 15 / 111.195, 114.0579, 20 } });
		// red envelopes of 1.50 for the member's car on the 10th
		server.module(MainScreenModule.class).addFigure("2026-03-10", "968790007408", 4, 1.5);

		// as the group's report reads its intent: no serial number
		Intent intent = new Intent(ApplicationConfig.context, TripReportActivity.class).putExtra("date", "2026-03")
				.putExtra("group_id", group[0]).putExtra("group_name", "Bay drivers");
		TripReportActivity activity = Robolectric.buildActivity(TripReportActivity.class, intent).setup().get();
		String[] names = activity.getResources().getStringArray(R.array.group_record_report_progress_name);
		ViewPager pager = (ViewPager) find(activity.getWindow().getDecorView(), ViewPager.class);
		final View[] page = new View[1];
		// time: 1h7min a car; 2h15min in all, the 10th the longest, the 20th the shortest; by day
		waitUntil(() -> (page[0] = page(pager, names[0])) != null);
		assertEquals("1h7min|2h15min|1h30min|45min", figures(page[0]));
		assertTrue(((TextView) page[0].findViewById(R.id.report_second_content)).getText().toString().contains("by day (100.0%"));
		// the total's cars with their owners: the member's 1h15min
		TripInfo second = (TripInfo) ((ListView) find(page[0].findViewById(R.id.ly_middle_right), ListView.class)).getAdapter().getItem(1);
		assertEquals("5557408 75.00", second.getNick_name() + " " + second.getTrip_time());
		// on the 320 dp screen each label ends before its figure; the cars, opened, keep owner and plate to a line
		ViewGroup right = (ViewGroup) page[0].findViewById(R.id.ly_middle_right);
		right.getChildAt(0).performClick();
		ListView cars = (ListView) find(right, ListView.class);
		waitUntil(200, () -> cars.getChildCount() == 2);
		for (int i = 0; i < right.getChildCount(); i++) {
			View row = right.getChildAt(i);
			assertTrue(row.findViewById(R.id.left_text) == null || row.findViewById(R.id.left_text).getRight() <= row.findViewById(R.id.right_text).getLeft());
		}
		assertEquals(1, ((TextView) cars.getChildAt(1).findViewById(R.id.user_name_text)).getLineCount());
		assertEquals(1, ((TextView) cars.getChildAt(1).findViewById(R.id.car_num_text)).getLineCount());
		// mileage (in miles): 32.5 km a car; 65 km, 50 on the 10th, 15 on the 20th; 3 trips, 2 on the 10th, 1 on the
		// 20th; the red envelopes, 15 km of good mileage (10 km each), on 1 trip, 23% of the mileage
		pager.setCurrentItem(1);
		waitUntil(() -> (page[0] = page(pager, names[1])) != null);
		assertEquals("20mi|40mi|31mi|9mi|3 trips|2 trips|1 trips|1.50$|9mi|1 trips|23%", figures(page[0]));
		// speed: 28.9 km/h, 33.3 on the 10th, 20 on the 20th
		pager.setCurrentItem(2);
		waitUntil(() -> (page[0] = page(pager, names[2])) != null);
		assertEquals("18mph|21mph|12mph", figures(page[0]));

		// February: no trips, no data
		TripReportActivity february = Robolectric.buildActivity(TripReportActivity.class,
				intent.putExtra("date", "2026-02")).setup().get();
		waitUntil(() -> february.getString(R.string.maintenance_no_data).equals(
				((TextView) february.findViewById(com.renvenix.general.lib.R.id.err_tishi_text)).getText().toString()));
	}

	/** The report page whose figures are of that kind (its progress description), or null. */
	private static View page(ViewPager pager, String kind) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView description = (TextView) pager.getChildAt(i).findViewById(R.id.progress_description);
			if (description != null && kind.equals(description.getText().toString())) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	/** A page's figures: the wheel's, then the rows' values, joined by "|". */
	private static String figures(View page) {
		StringBuilder figures = new StringBuilder(((TextView) page.findViewById(R.id.progress_text)).getText());
		for (int id : new int[] { R.id.ly_middle_right, R.id.ly_middle_bottom, R.id.ly_middle_third }) {
			ViewGroup rows = (ViewGroup) page.findViewById(id);
			for (int i = 0; i < rows.getChildCount(); i++) {
				if (rows.getChildAt(i).findViewById(R.id.right_text) != null) {
					figures.append('|').append(((TextView) rows.getChildAt(i).findViewById(R.id.right_text)).getText());
				}
			}
		}
		return figures.toString();
	}

	/** A report page of March 2026 as TripReportFragment asks for it (null: no data). */
	private static String page(RecordIntefaces reports, int type, String serialNo) throws Exception {
		final Object[] got = new Object[1];
		reports.getTripReport(type, serialNo, "2026-03", (state, cmd, code, msg, result) -> got[0] = state == 4 ? result : "none");
		waitUntil(() -> got[0] != null);
		return "none".equals(got[0]) ? null : (String) got[0];
	}
}
