package com.renvenix.golo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.renvenix.golo.bluetooth.utils.BluetoothChatService;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.wlan.WlanDataExchange;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The service starts at boot or when the connector link comes up and, before anything else,
 * reads the connector's serial and key.
 */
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
	public void beforeTheFirstLoginTheGpsUploadCycleIsItsDefaultOfSixtySeconds() throws Exception {
		side.boot();
		assertEquals(60, Settings.getInstance(MainService.mContext).getGpsCycle());
	}

	@Test
	public void theConnectorLinkComingUpStartsTheService() throws Exception {
		BluetoothChatService chat = new BluetoothChatService(side.app, new Handler(Looper.getMainLooper()));
		chat.connect("00:11:22:33:44:55");
		side.await("link up", () -> {
			shadowOf(Looper.getMainLooper()).idle();
			return BluetoothChatService.mConnectedThread != null;
		});
		Intent started = shadowOf(side.app).getNextStartedService();
		assertEquals(MainService.class.getName(), started.getComponent().getClassName());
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

	@Test
	public void aSerialNumberStillUnreadAfterTwentyTriesRebootsTheSystem() throws Exception {
		side.boot();
		// no connector link: the serial number never comes
		MainService.mHandler.sendEmptyMessage(MainHandler.READ_SERIALNUMBER);
		PowerManager power = (PowerManager) side.app.getSystemService(Context.POWER_SERVICE);
		side.await("reboot", () -> shadowOf(power).getTimesRebooted() == 1);
	}
}
