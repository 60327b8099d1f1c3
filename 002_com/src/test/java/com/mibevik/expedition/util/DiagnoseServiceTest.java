package com.mibevik.expedition.util;

import static com.mibevik.expedition.DiagTestHelper.newLink;
import static com.mibevik.expedition.DiagTestHelper.waitFor;
import static com.mibevik.expedition.DiagTestHelper.waitForBroadcast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.mibevik.expedition.BluetoothChat.BluetoothChatService;
import com.mibevik.util.MySharedPreferences;
import com.renvenix.minidiag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** The phone app starts DiagnoseService; it loads the engine, shakes hands with the connector and reports back. */
@RunWith(RobolectricTestRunner.class)
public class DiagnoseServiceTest {
	private static final String ADDRESS = "00:11:22:33:44:55";

	/** The extras that the phone app's DiagnoseProcessManager puts in for a quick check-up. */
	private static Intent phoneAppIntent(int connectType, String wifiIp) {
		Intent intent = new Intent();
		intent.putExtra("SerialNokey", "967490000003");
		intent.putExtra("BluetoothDeviceAddress", ADDRESS);
		intent.putExtra("diagConnectType", connectType);
		intent.putExtra("mode", 0);
		intent.putExtra("DownloadBinUpgrade", 0);
		intent.putExtra("obd_filepath", "/sdcard/renvenix/obd");
		intent.putExtra("file_path", "/sdcard/renvenix/obd");
		intent.putExtra("unit", 0);
		intent.putExtra("ThirdPartyWiFiIp", wifiIp);
		intent.putExtra("userId", "1001");
		return intent;
	}

	@Test
	public void handshakeWithTheConnectorStartsTheDiagnosis() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		BluetoothSocket before = BluetoothChatService.remoteSocket;
		Robolectric.buildService(DiagnoseService.class, phoneAppIntent(100, "")).create().startCommand(0, 1);

		BluetoothSocket link = newLink(before);
		DataInputStream fromApp = new DataInputStream(shadowOf(link).getOutputStreamSink());
		byte[] setMode = new byte[11];
		fromApp.readFully(setMode);
		// 55 AA F0 F8, length 4, counter 0, 21 09 01 (diagnosis mode), XOR
		assertArrayEquals(new byte[] { 0x55, (byte) 0xaa, (byte) 0xf0, (byte) 0xf8, 0, 4, 0, 0x21, 0x09, 0x01, 0x25 }, setMode);
		assertEquals("1001", MySharedPreferences.getStringValue(app, "CCKey"));

		OutputStream toApp = shadowOf(link).getInputStreamFeeder();
		toApp.write(new byte[] { 0x55, (byte) 0xaa, (byte) 0xf8, (byte) 0xf0, 0, 4, 0, 0x61, 0x09, 0x00, 0x64 });
		toApp.flush();
		waitFor(() -> !DiagnoseService.SET_MODE_START);
		assertEquals(app.getString(R.string.diag_service_bt_connect_success) + ADDRESS, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void silentConnectorFailsTheDiagnosisAndEndsTheHandshake() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		BluetoothSocket before = BluetoothChatService.remoteSocket;
		Robolectric.buildService(DiagnoseService.class, phoneAppIntent(100, "")).create().startCommand(0, 1);

		new DataInputStream(shadowOf(newLink(before)).getOutputStreamSink()).readFully(new byte[11]);
		// The connector never answers the diagnosis mode: after 10 s the phone app hears of it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Intent fail = waitForBroadcast(app, "com.golo3.action.Diagnose_Fail", 30000);
		assertEquals(DiagnoseService.ERROR_CODE_SET_MODE_FAIL, fail.getIntExtra("error_code", 0));
		assertFalse(DiagnoseService.SET_MODE_START);
	}

	@Test
	public void unreachableConnectorIsReportedToThePhoneApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildService(DiagnoseService.class, phoneAppIntent(101, "127.0.0.1")).create().startCommand(0, 1);

		waitFor(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("com.golo3.action.Diagnose_BT_Connect_Fail", sent.get(0).getAction());
		assertEquals("com.renvenix.golo3", sent.get(0).getPackage());
		assertFalse(DiagnoseService.SET_MODE_START);
	}

	/** Libraries downloaded to the SD card are copied into the app before they are loaded. */
	@Test
	public void downloadedLibraryIsCopiedIntoTheApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File dir = new File(Environment.getExternalStorageDirectory(), "renvenix/golo3/967490000003/lib_so");
		dir.mkdirs();
		byte[] content = { 0x7f, 'E', 'L', 'F', 1, 2, 3 };
		try (FileOutputStream out = new FileOutputStream(new File(dir, "libOBD.so"))) {
			out.write(content);
		}
		new LoadLibraryUtil(app).loadLib();
		// Not a real library: System.load refuses it and the copy stays.
		assertArrayEquals(content, Files.readAllBytes(new File(app.getDir("obd", Context.MODE_PRIVATE), "libOBD.so").toPath()));
	}
}
