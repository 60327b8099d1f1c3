package com.renvenix.golo;

import static org.junit.Assert.assertEquals;

import com.renvenix.golo.wlan.WlanDataExchange;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Local queue: what the connector reports while the data centre is out of reach is kept and sent after the login. */
@RunWith(RobolectricTestRunner.class)
public class LocalQueueTest {
	private ServiceSide side;

	@Before
	public void setUp() throws Exception {
		side = new ServiceSide();
		side.boot();
		side.link();
		side.readConnector();
	}

	@After
	public void tearDown() throws Exception {
		side.stop();
	}

	@Test
	public void aTripReportedBeforeTheLoginIsSentAfterIt() throws Exception {
		side.connector.send(side.trip(1, 99, new byte[0]));
		side.sync();
		// kept with the other reports that wait for an answer (the engine start alarm of sync()); the service stores them on its handler
		side.await("trip and alarm kept", () -> MainService.mWlanDataExchange.mDatabase.count(2) == 2);
		assertEquals(false, WlanDataExchange.loginSuccess);

		side.login();
		side.await("queued trip", () -> side.dataCentre.received(8).size() == 1);
		assertEquals(99L, side.dataCentre.received(8).get(0).fields.get("tripId"));
		side.await("queue emptied", () -> MainService.mWlanDataExchange.mDatabase.count(2) == 0);
	}
}
