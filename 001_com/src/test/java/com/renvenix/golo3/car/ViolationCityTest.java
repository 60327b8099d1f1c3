package com.renvenix.golo3.car;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.renvenix.golo3.AppTestHelper;
import com.renvenix.golo3.car.vehicle.activity.QueryViolationPlaceActivity;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.GoloServer;

/**
 * Violation city: the city picker lists the server's provinces and cities and returns
 * the picked city with what a violation query there needs.
 */
@RunWith(RobolectricTestRunner.class)
public class ViolationCityTest {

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
	public void pickedCityIsReturned() throws Exception {
		registerAndLogIn(server, "5551205", "secret");
		Activity picker = Robolectric.buildActivity(QueryViolationPlaceActivity.class).setup().get();
		final ExpandableListView cities = (ExpandableListView) picker.findViewById(R.id.expandlistview);
		waitUntil(() -> cities.getExpandableListAdapter().getGroupCount() == 2);
		cities.expandGroup(0);
		AppTestHelper.idle();
		assertEquals(2, cities.getExpandableListAdapter().getChildrenCount(0));
		cities.performItemClick(cities.getChildAt(2), 2, 1);
		Intent picked = shadowOf(picker).getResultIntent();
		assertEquals("NS02", picked.getStringExtra("city_code"));
		assertEquals("Millford", picked.getStringExtra("city_name"));
		assertEquals("6", picked.getStringExtra("engineno"));
	}
}
