package com.renvenix.golo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.renvenix.golo.common.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.List;

import server.DataCentre;

/** A hit of more than 4 g from the accelerometer raises the collision warning. */
@RunWith(RobolectricTestRunner.class)
public class CollisionWarningTest {
	private ServiceSide side;
	private SensorManager sensors;

	@Before
	public void setUp() throws Exception {
		side = new ServiceSide();
		side.bootAndLogIn();
		sensors = (SensorManager) side.app.getSystemService(Context.SENSOR_SERVICE);
	}

	@After
	public void tearDown() throws Exception {
		side.stop();
	}

	private void reading(float x, float y, float z) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { x, y, z })
				.setTimestamp(System.nanoTime()).build());
	}

	/** The alarms (business 7) with the given type bytes, as their text. */
	private List<String> alarms(int type1, int type2) {
		List<String> list = new java.util.ArrayList<String>();
		for (DataCentre.Received r : side.dataCentre.received(7)) {
			if ((r.data[0] & 0xFF) == type1 && (r.data[1] & 0xFF) == type2) {
				list.add(new String(r.data, 4, r.data.length - 5));
			}
		}
		return list;
	}

	@Test
	public void aHitAbove4gIsReportedToTheDataCentre() throws Exception {
		for (int i = 0; i < 80; i++) {
			reading(0f, 0f, 9.8f);
		}
		reading(50f, 0f, 9.8f);

		assertTrue(Common.collisionValue >= 4 * 9.8);
		side.await("collision alarm", () -> !alarms(0xF0, 0x17).isEmpty());
		assertEquals("4.09", alarms(0xF0, 0x17).get(0));
	}

	@Test
	public void noWarningWhileCalibratingOrBelowTheThreshold() throws Exception {
		reading(50f, 0f, 9.8f);
		for (int i = 0; i < 80; i++) {
			reading(0f, 0f, 9.8f);
		}
		reading(12f, 0f, 9.8f);
		// a package sent after them arrives after any alarm they raised
		com.renvenix.golo.tools.Tools.sendToServer(7, new byte[] { 0x01, 0x02, 0, 1, 0 }, false);
		side.await("marker", () -> !alarms(0x01, 0x02).isEmpty());

		assertTrue(alarms(0xF0, 0x17).isEmpty());
		assertEquals(0, Common.collisionValue, 0);
	}
}
