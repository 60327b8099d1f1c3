package com.renvenix.golo3.map.activity;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.oversea.golo3.R;

import com.renvenix.golo3.interfaces.map.interfaces.RecordIntefaces;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import server.CarModule;
import server.LiveCarModule;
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

	/** A report page of March 2026 as TripReportFragment asks for it (null: no data). */
	private static String page(RecordIntefaces reports, int type, String serialNo) throws Exception {
		final Object[] got = new Object[1];
		reports.getTripReport(type, serialNo, "2026-03", (state, cmd, code, msg, result) -> got[0] = state == 4 ? result : "none");
		waitUntil(() -> got[0] != null);
		return "none".equals(got[0]) ? null : (String) got[0];
	}
}
