package com.mibevik.expedition;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;

import com.mibevik.expedition.BluetoothChat.BluetoothChatService;

import java.util.concurrent.Callable;

/** What the diagnosis app's tests share: running the main looper until the service got somewhere. */
public final class DiagTestHelper {

	private DiagTestHelper() {
	}

	/** Runs the main looper until done holds (the receivers and the service hand on through threads), 30 s at most. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && !done.call();) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.call());
	}

	/** Runs the main looper until the app has sent a broadcast with that action, timeoutMs at most; the broadcast. */
	public static Intent waitForBroadcast(Application app, String action, long timeoutMs) throws Exception {
		for (long end = System.currentTimeMillis() + timeoutMs; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Intent sent : shadowOf(app).getBroadcastIntents()) {
				if (action.equals(sent.getAction())) {
					return sent;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no " + action);
	}

	/**
	 * The connector link of the service that the test started, 90 s at most: the link is static and an earlier
	 * test's stays open, so the test names the socket it saw before starting the service (before) and waits for
	 * another one that is connected.
	 */
	public static BluetoothSocket newLink(BluetoothSocket before) throws Exception {
		for (long end = System.currentTimeMillis() + 90000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			BluetoothSocket socket = BluetoothChatService.remoteSocket;
			if (socket != null && socket != before && socket.isConnected()) {
				return socket;
			}
		}
		throw new AssertionError("the service opened no link");
	}
}
