package com.renvenix.golo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.renvenix.golo.bluetooth.utils.BluetoothChatService;

import java.io.ByteArrayInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Heartbeat to the data centre (after the network probe's login) and the watchdog of the connector link. */
@RunWith(RobolectricTestRunner.class)
public class NetworkWatchdogTest {
	private ServiceSide side;

	@Before
	public void setUp() throws Exception {
		side = new ServiceSide();
		side.boot();
		side.link();
	}

	@After
	public void tearDown() throws Exception {
		side.stop();
	}

	@Test
	public void afterTheLoginTheServiceSendsHeartbeats() throws Exception {
		side.readConnector();
		side.login();
		side.await("heartbeats", () -> side.dataCentre.received(1).size() >= 2);
	}

	@Test
	public void tenScansWithoutConnectorFramesReportTheLinkLost() throws Exception {
		side.sync();
		int keeps = side.connector.written(0x2F, 0x07).size();
		for (int i = 0; i < 12; i++) {
			MainService.scanReceiveDataThread.run();
		}
		// the first scan takes the flag of the last frame; ten more ask the connector to keep the link
		assertEquals(keeps + 10, side.connector.written(0x2F, 0x07).size());
		assertEquals(1, shadowOf(side.app).getBroadcastIntents().stream()
				.filter(i -> "ConnectionLost".equals(i.getAction())).count());
	}

	@Test
	public void theConnectorEndingItsStreamReportsTheLinkLost() throws Exception {
		// the read thread takes the link's stream on each pass; this one is at its end at once
		BluetoothChatService.inputStream = new ByteArrayInputStream(new byte[0]);
		side.connector.send(side.dataStream(768, 300000));
		side.await("read thread ended", () -> !BluetoothChatService.mConnectedThread.isAlive());
		assertEquals(1, shadowOf(side.app).getBroadcastIntents().stream()
				.filter(i -> "ConnectionLost".equals(i.getAction())).count());
	}
}
