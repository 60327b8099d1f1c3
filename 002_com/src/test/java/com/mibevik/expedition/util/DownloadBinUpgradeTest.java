package com.mibevik.expedition.util;

import static com.mibevik.expedition.DiagTestHelper.newLink;
import static com.mibevik.expedition.DiagTestHelper.waitForBroadcast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.mibevik.expedition.BluetoothChat.BluetoothChatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The connector's firmware is flashed only after it accepts the password hand-shake. */
@RunWith(RobolectricTestRunner.class)
public class DownloadBinUpgradeTest {
	private final ByteArrayOutputStream flashed = new ByteArrayOutputStream();
	/** The connector refuses the package at offset 4096 each time it comes. */
	private boolean refuseSecondPackage;

	/** A stand-in connector in application mode ("00" = boot is not needed) that accepts the password or not. */
	private void connector(BluetoothSocket link, final boolean acceptPassword) throws Exception {
		final DataInputStream in = new DataInputStream(shadowOf(link).getOutputStreamSink());
		final OutputStream out = shadowOf(link).getInputStreamFeeder();
		Thread device = new Thread(() -> {
			try {
				while (link.isConnected()) {
					byte[] head = new byte[6];
					try {
						in.readFully(head);
					} catch (EOFException e) {
						return;
					} catch (IOException e) {
						// the pipe refuses a read while the thread that wrote to it last is gone (the
						// upgrade writes each chunk from a thread of its own): the next order comes from another
						Thread.sleep(10);
						continue;
					}
					byte[] rest = new byte[(((head[4] & 0xff) << 8) | (head[5] & 0xff)) + 1];
					in.readFully(rest);
					int cmd = ((rest[1] & 0xff) << 8) | (rest[2] & 0xff);
					byte[] answer;
					if (cmd == 0x2114) {
						answer = new byte[] { 0x00 };
					} else if (cmd == 0x2502) {
						answer = new byte[] { 0x12, 0x34, 0x56, 0x78 };
					} else if (cmd == 0x2503) {
						answer = new byte[] { (byte) (acceptPassword ? 0 : 1) };
					} else if (cmd == 0x2403 && refuseSecondPackage && rest[5] == 0x10) {
						answer = new byte[] { 0x01 };
					} else if (cmd == 0x2403) {
						flashed.write(rest, 3 + 6, rest.length - 3 - 6 - 1);
						answer = new byte[] { 0x00 };
					} else if (cmd == 0x2105) {
						answer = "V11.20".getBytes();
					} else {
						answer = new byte[] { 0x00 };
					}
					byte[] f = new byte[10 + answer.length];
					f[0] = 0x55; f[1] = (byte) 0xaa; f[2] = (byte) 0xf8; f[3] = (byte) 0xf0;
					f[5] = (byte) (3 + answer.length);
					f[7] = (byte) (rest[1] + 0x40);
					f[8] = rest[2];
					System.arraycopy(answer, 0, f, 9, answer.length);
					for (int i = 2; i < f.length - 1; i++) {
						f[f.length - 1] ^= f[i];
					}
					out.write(f);
					out.flush();
				}
			} catch (Exception e) {
				// link closed
			}
		});
		device.setDaemon(true);
		device.start();
	}

	private Intent upgrade(Application app, byte[] firmware) throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		File bin = new File(app.getFilesDir(), "download.bin");
		try (FileOutputStream out = new FileOutputStream(bin)) {
			out.write(firmware);
		}
		Intent intent = new Intent();
		intent.putExtra("SerialNokey", "967490000003");
		intent.putExtra("BluetoothDeviceAddress", "00:11:22:33:44:55");
		intent.putExtra("DownloadBinUpgrade", 1);
		intent.putExtra("downloadbin_path", bin.getPath());
		return intent;
	}

	@Test
	public void acceptedConnectorGetsTheFirmware() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		byte[] firmware = new byte[5000];
		for (int i = 0; i < firmware.length; i++) {
			firmware[i] = (byte) i;
		}
		BluetoothSocket before = BluetoothChatService.remoteSocket;
		Robolectric.buildService(DiagnoseService.class, upgrade(app, firmware)).create().startCommand(0, 1);
		connector(newLink(before), true);
		Intent version = waitForBroadcast(app, "com.golo3.action.DPU_Version", 90000);
		assertEquals("V11.20", version.getStringExtra("dpu_version"));
		waitForBroadcast(app, "com.golo3.action.DownloadBin_Upgrade_Complete", 90000);
		assertTrue(java.util.Arrays.equals(firmware, flashed.toByteArray()));
	}

	@Test
	public void refusedPasswordStopsTheUpgrade() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		BluetoothSocket before = BluetoothChatService.remoteSocket;
		Robolectric.buildService(DiagnoseService.class, upgrade(app, new byte[100])).create().startCommand(0, 1);
		connector(newLink(before), false);
		Intent error = waitForBroadcast(app, "com.golo3.action.DownloadBin_Upgrade_Error", 90000);
		assertEquals(2, error.getIntExtra("downloadbin_upgrade_error_code", -1));
		assertEquals(0, flashed.size());
	}

	@Test
	public void refusedMiddlePackageFailsTheUpgrade() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		refuseSecondPackage = true;
		BluetoothSocket before = BluetoothChatService.remoteSocket;
		Robolectric.buildService(DiagnoseService.class, upgrade(app, new byte[10000])).create().startCommand(0, 1);
		connector(newLink(before), true);
		Intent error = waitForBroadcast(app, "com.golo3.action.DownloadBin_Upgrade_Error", 90000);
		assertEquals(3, error.getIntExtra("downloadbin_upgrade_error_code", -1));
		assertEquals(4096, flashed.size());
	}
}
