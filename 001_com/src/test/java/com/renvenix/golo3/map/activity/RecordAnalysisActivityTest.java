package com.renvenix.golo3.map.activity;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.oversea.golo3.R;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import server.CarModule;
import server.GoloServer;
import server.TripsModule;

/**
 * The speed chart of the trip under way (driving tab, engine speed panel): the speeds that the
 * connector reported so far come from the replacement server and are drawn as one line.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordAnalysisActivityTest {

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
	public void speedsOfTheTripUnderWayAreCharted() throws Exception {
		String userId = userId(registerAndLogIn(server, "5557401", "secret"));
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", "968790007401");
		server.module(CarModule.class).addCar(userId, car);
		server.module(TripsModule.class).addTrip("968790007401", "Home", "Office", new double[][] {
				{ 1773129600, 22.5431, 114.0579, 0 }, { 1773129660, 22.5460, 114.0600, 42 },
				{ 1773129720, 22.5502, 114.0621, 55 } });

		// as the driving tab opens it: the car, the trip's start and the latest time, the stream
		Intent intent = new Intent(ApplicationConfig.context, RecordAnalysisActivity.class)
				.putExtra("serialNo", "968790007401").putExtra("sT", "1773129600").putExtra("eT", "1773129720")
				.putExtra("typeId", "00000300");
		final RecordAnalysisActivity activity = Robolectric.buildActivity(RecordAnalysisActivity.class, intent).setup().get();
		final LinearLayout line = (LinearLayout) activity.findViewById(R.id.line);
		waitUntil(() -> line.getChildCount() > 0);

		XYMultipleSeriesDataset dataset = ReflectionHelpers.getField(activity, "dataset");
		assertEquals(3, dataset.getSeriesAt(0).getItemCount());
		assertEquals(55, dataset.getSeriesAt(0).getMaxY(), 0.01);
		activity.finish();
	}
}
