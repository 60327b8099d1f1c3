package com.renvenix.golo3.map.activity;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.map.model.RecordInfo;
import com.renvenix.golo3.map.fragment.RecordListFragment;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import server.CarModule;
import server.TripsModule;
import server.GoloServer;

/**
 * The trip list of a day (driving tab, trips): the trips that the car's connector reported that
 * day come from the replacement server, newest first, each with where it went and how far.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordListActivityTest {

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
	public void tripsOfTheDayAreListedNewestFirst() throws Exception {
		// the day's bounds are taken in the device's zone (the car has none of its own here)
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		String userId = userId(registerAndLogIn(server, "5550401", "secret"));
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", "968790004321");
		server.module(CarModule.class).addCar(userId, car);
		TripsModule trips = server.module(TripsModule.class);
		// 2026-03-10 08:00 and 18:00 UTC, and one trip of the day before that must not show
		trips.addTrip("968790004321", "Home", "Office", new double[][] { { 1773129600, 22.5431, 114.0579, 0 },
				{ 1773131400, 22.5502, 114.0621, 40 } });
		trips.addTrip("968790004321", "Office", "Gym", new double[][] { { 1773165600, 22.5502, 114.0621, 0 },
				{ 1773166800, 22.5602, 114.0721, 50 } });
		trips.addTrip("968790004321", "Gym", "Home", new double[][] { { 1773043200, 22.5602, 114.0721, 0 },
				{ 1773044400, 22.5431, 114.0579, 50 } });

		Intent intent = new Intent(ApplicationConfig.context, RecordListActivity.class)
				.putExtra("serialNo", "968790004321").putExtra("date", "2026-03-10").putExtra("flag", 0);
		RecordListActivity activity = Robolectric.buildActivity(RecordListActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(com.renvenix.golo3.map.R.id.listView);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
				+ list.getFooterViewsCount());

		ListAdapter adapter = list.getAdapter();
		int first = list.getHeaderViewsCount();
		assertEquals(2, adapter.getCount() - first - list.getFooterViewsCount());
		assertEquals("Gym", ((RecordInfo) adapter.getItem(first)).getDestination());
		assertEquals("Office", ((RecordInfo) adapter.getItem(first + 1)).getDestination());
		assertEquals("2", ((TextView) activity.findViewById(R.id.total_trip)).getText().toString());
	}

	@Test
	public void aDayShorterThanAMileShowsItsLengthInFeet() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		String userId = userId(registerAndLogIn(server, "5550404", "secret"));
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", "968790004324");
		server.module(CarModule.class).addCar(userId, car);
		server.module(TripsModule.class).addTrip("968790004324", "Home", "Shop", new double[][] { { 1773129600, 22.5431, 114.0579, 0 },
				{ 1773130200, 22.5471, 114.0579, 30 } });
		Intent intent = new Intent(ApplicationConfig.context, RecordListActivity.class)
				.putExtra("serialNo", "968790004324").putExtra("date", "2026-03-10").putExtra("flag", 0);
		RecordListActivity activity = Robolectric.buildActivity(RecordListActivity.class, intent).setup().get();
		waitUntil(() -> "1".equals(((TextView) activity.findViewById(R.id.total_trip)).getText().toString()));
		// about 445 m, shown in the imperial length unit of this account (feet)
		assertEquals("ft", ((TextView) activity.findViewById(R.id.mile_unit)).getText().toString());
	}

	@Test
	public void theTitlesChartButtonOpensTheReportOfTheMonthShown() throws Exception {
		registerAndLogIn(server, "5550402", "secret");
		Intent intent = new Intent(ApplicationConfig.context, RecordListActivity.class).putExtra("serialNo", "968790004322");
		RecordListActivity activity = Robolectric.buildActivity(RecordListActivity.class, intent).setup().get();
		// the month tab shows this month, whose report is not out yet: the report opens on the month before
		((android.support.v4.view.ViewPager) activity.findViewById(1)).setCurrentItem(1);
		((android.view.ViewGroup) activity.findViewById(R.id.title_right_layout)).getChildAt(0).performClick();
		Intent report = nextStarted(activity);
		assertEquals(TripReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(java.time.YearMonth.now().minusMonths(1).toString(), report.getStringExtra("date"));
		assertEquals("968790004322", report.getStringExtra("sn"));
	}

	@Test
	public void pullingTheMonthListDownOnTheCurrentMonthStaysThere() throws Exception {
		registerAndLogIn(server, "5550403", "secret");
		Intent intent = new Intent(ApplicationConfig.context, RecordListActivity.class).putExtra("serialNo", "968790004323");
		RecordListActivity activity = Robolectric.buildActivity(RecordListActivity.class, intent).setup().get();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(1);
		pager.setCurrentItem(1);
		String month = activity.tab.getTabLayoutText(1, 0);
		// the month tab starts on this month: there is no later month to refresh to
		((RecordListFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1)).onRefresh();
		assertEquals(month, activity.tab.getTabLayoutText(1, 0));
	}
}
