package com.renvenix.golo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renvenix.golo.common.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import connector.ConnectorStandIn;


/** Frames from the connector are read (data streams, trips) and answered. */
@RunWith(RobolectricTestRunner.class)
public class ConnectorFramesTest {
	private static final int RPM = 768;
	private static final int MILEAGE = 1306;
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
	public void dataStreamAndTripFramesAreReadAndTheTripIsAnswered() throws Exception {
		side.connector.send(side.dataStream(RPM, 185000, MILEAGE, 1234500));
		side.await("first data stream", () -> Common.currentRPM == 1850);
		side.connector.send(side.dataStream(RPM, 90000, MILEAGE, 1237000));
		// the trip's mileage counts from the first reading, in 0.01 km
		side.await("second data stream", () -> Common.KM == 2500);
		assertEquals(900, Common.currentRPM);
		List<Intent> sent = shadowOf(side.app).getBroadcastIntents();
		assertTrue(sent.stream().anyMatch(i -> "Goloservice.dataflow".equals(i.getAction())));

		byte[] start = side.trip(1, 42, new byte[] { 7, 7, 7 });
		side.connector.send(start);
		side.await("trip start answered", () -> !side.connector.written(0x2F, 0x48).isEmpty());
		byte[] answer = side.connector.written(0x2F, 0x48).get(0);
		// the answer echoes the trip type and id, with the connector's counter
		assertArrayEquals(Arrays.copyOfRange(start, 9, 14), Arrays.copyOfRange(answer, 9, 14));
		assertEquals(start[6], answer[6]);
		assertEquals("42", Common.trip_sn);
	}

	@Test
	public void aFrameWithABadCheckByteIsDroppedAndASplitFrameIsJoined() throws Exception {
		byte[] bad = side.trip(1, 7, new byte[0]);
		bad[bad.length - 1] ^= 0x55;
		side.connector.send(bad);
		byte[] good = side.trip(1, 8, new byte[0]);
		side.connector.send(Arrays.copyOfRange(good, 0, 6));
		side.connector.send(Arrays.copyOfRange(good, 6, good.length));
		// the frames are read in order: the bad one was handled before the good one was answered
		side.await("trip answered", () -> !side.connector.written(0x2F, 0x48).isEmpty());

		List<byte[]> answers = side.connector.written(0x2F, 0x48);
		assertEquals(1, answers.size());
		assertEquals(8, answers.get(0)[10]);
		assertEquals("8", Common.trip_sn);
	}

	@Test
	public void aStoredVehicleControlBlockIsSentBackOnRequest() throws Exception {
		byte[] block = { 11, 22, 33, 44, 55, 66 };
		// 6F 0F: 1 stores, 2 requests; block 4 is the vehicle control data
		side.connector.send(side.connector.frame6f(0x0F, ConnectorStandIn.concat(new byte[] { 1, 4 }, block)));
		side.await("block stored", () -> side.connector.written(0x2F, 0x4F).size() == 1);
		side.connector.send(side.connector.frame6f(0x0F, new byte[] { 2, 4 }));
		side.await("block sent back", () -> side.connector.written(0x2F, 0x4F).size() == 2);
		byte[] answer = side.connector.written(0x2F, 0x4F).get(1);
		assertArrayEquals(block, Arrays.copyOfRange(answer, 11, answer.length - 1));
	}
}
