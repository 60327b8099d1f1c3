package com.renvenix.golo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GPS power: the data centre switches the box's GPS off and on again. */
@RunWith(RobolectricTestRunner.class)
public class GpsPowerTest {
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

	private boolean listening(LocationManager lm) {
		return !shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty();
	}

	@Test
	public void gpsIsSwitchedOffAndOnByTheDataCentre() throws Exception {
		LocationManager lm = (LocationManager) side.app.getSystemService(Context.LOCATION_SERVICE);
		assertTrue(listening(lm));

		side.dataCentre.push(0x1006, new byte[] { 0x05, 0x00 });
		side.await("GPS off", () -> !listening(lm));
		assertFalse(side.app.getSharedPreferences("wifiConfig", 0).getBoolean("gpsFlag", true));

		side.dataCentre.push(0x1006, new byte[] { 0x05, 0x01 });
		side.await("GPS on", () -> listening(lm));
		// both commands are answered
		side.await("answers", () -> side.dataCentre.received(6).size() == 2);
		assertArrayEquals(new byte[] { 0x05, 0x30 }, side.dataCentre.received(6).get(1).data);
	}
}
