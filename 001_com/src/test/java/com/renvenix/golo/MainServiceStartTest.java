package com.renvenix.golo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.renvenix.golo.common.Common;
import com.renvenix.golo.wlan.WlanDataExchange;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 104: the service starts at boot and, before anything else, reads the connector's serial and key. */
@RunWith(RobolectricTestRunner.class)
public class MainServiceStartTest {
	private ServiceSide side;

	@Before
	public void setUp() throws Exception {
		side = new ServiceSide();
	}

	@After
	public void tearDown() throws Exception {
		side.stop();
	}

	@Test
	public void bootStartsTheServiceWhichReadsSerialAndKeyFromTheConnector() throws Exception {
		side.boot();
		side.link();
		side.readConnector();

		SharedPreferences sp = side.app.getSharedPreferences("SERIAL_NUM", 0);
		assertEquals(ServiceSide.KEY, sp.getString("key", null));
		assertEquals(ServiceSide.SERIAL, Common.serialNUM);
		assertEquals("V2.010", Common.downloadVersion);
		assertFalse(side.connector.written(0x21, 0x03).isEmpty());
	}

	@Test
	public void withoutAConnectorKeyTheServiceDoesNotLogIn() throws Exception {
		side.connector("");
		side.boot();
		side.link();
		side.readConnector();

		MainService.scanNetThread.run();
		side.await("the service drops the connection", () -> side.dataCentre.closed() > 0);
		assertFalse(WlanDataExchange.loginSuccess);
		assertTrue(side.dataCentre.received(2).isEmpty());
	}
}
