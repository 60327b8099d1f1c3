package com.renvenix.golo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.renvenix.golo.common.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowScanResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.DataCentre;

/** The data centre hands the box a WiFi network, which the service looks for and joins. */
@RunWith(RobolectricTestRunner.class)
public class WifiJoinTest {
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
	public void theWifiNetworkFromTheDataCentreIsJoined() throws Exception {
		byte[] json = "{\"name\":\"garage-wifi\",\"password\":\"s3cret99\",\"permanent\":\"1\"}".getBytes();
		byte[] command = new byte[9 + json.length];
		for (int i = 0; i < 8; i++) {
			command[i] = (byte) (0x30 + i);
		}
		command[8] = 0x15;
		System.arraycopy(json, 0, command, 9, json.length);
		side.dataCentre.push(0x100B, command);
		side.await("scan started", () -> Common.registerReceiverFlag);

		WifiManager wifi = (WifiManager) side.app.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(new ArrayList<ScanResult>(Collections.singletonList(
				ShadowScanResult.newInstance("garage-wifi", "00:11:22:33:44:55", "[WPA2-PSK-CCMP]", -40, 2437))));
		side.app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		shadowOf(Looper.getMainLooper()).idle();

		List<WifiConfiguration> networks = wifi.getConfiguredNetworks();
		assertEquals(1, networks.size());
		assertEquals("\"garage-wifi\"", networks.get(0).SSID);
		assertEquals("\"s3cret99\"", networks.get(0).preSharedKey);
		// the command is answered with its package number and result 1
		side.await("answer", () -> !side.dataCentre.received(0x0B).isEmpty());
		DataCentre.Received answer = side.dataCentre.received(0x0B).get(0);
		assertEquals(0x30, answer.data[0]);
		assertEquals(1, answer.data[8]);
	}
}
