package com.renvenix.golo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.DataCentre;

/**
 * The service logs in to the data centre with the connector's serial and key,
 * then sends the trip (from the connector) and a GPS fix on it (from LocationManager), which the data
 * centre decodes to the same values.
 */
@RunWith(RobolectricTestRunner.class)
public class DataCentreTest {
	private ServiceSide side;

	@Before
	public void setUp() throws Exception {
		side = new ServiceSide();
		side.bootAndLogIn();
	}

	@After
	public void tearDown() throws Exception {
		side.stop();
	}

	@Test
	public void gpsAndTripReachTheDataCentreWithTheSameValues() throws Exception {
		DataCentre.Received login = side.dataCentre.received(2).get(0);
		assertEquals(ServiceSide.SERIAL, login.fields.get("serial"));
		assertEquals(ServiceSide.KEY, login.fields.get("key"));

		side.connector.send(side.trip(1, 4711, new byte[0]));
		side.await("trip start", () -> side.dataCentre.received(8).size() == 1);
		side.sync();

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.5431037);
		fix.setLongitude(113.9567211);
		fix.setAltitude(41);
		fix.setSpeed(12.5f);
		fix.setBearing(87);
		fix.setAccuracy(6);
		fix.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) side.app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(fix);
		side.await("GPS package", () -> !side.dataCentre.received(3).isEmpty());
		DataCentre.Received gps = side.dataCentre.received(3).get(0);
		assertEquals(22.5431037, (Double) gps.fields.get("latitude"), 0);
		assertEquals(113.9567211, (Double) gps.fields.get("longitude"), 0);
		assertEquals(4500, gps.fields.get("speed"));
		assertEquals(87, gps.fields.get("direction"));
		assertEquals(41, gps.fields.get("altitude"));

		byte[] tripData = { 0x10, 0x20, 0x30, 0x40, 0x50 };
		side.connector.send(side.trip(2, 4711, tripData));
		side.await("trip start and end", () -> side.dataCentre.received(8).size() == 2);
		List<DataCentre.Received> trips = side.dataCentre.received(8);
		assertEquals(1, trips.get(0).fields.get("type"));
		assertEquals(4711L, trips.get(0).fields.get("tripId"));
		DataCentre.Received end = trips.get(1);
		assertEquals(2, end.fields.get("type"));
		assertEquals(4711L, end.fields.get("tripId"));
		// the trip ends at the last fix
		assertEquals(22.5431037, (Double) end.fields.get("end.latitude"), 0);
		assertEquals(113.9567211, (Double) end.fields.get("end.longitude"), 0);
		assertArrayEquals(tripData, (byte[]) end.fields.get("tripData"));
	}
}
