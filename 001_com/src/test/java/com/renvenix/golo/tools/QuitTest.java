package com.renvenix.golo.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.renvenix.golo.MainService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Quitting (the QUIT broadcast that the main screen sends) stops the service side once the
 * receiver holds the connector link of the car in use.
 */
@RunWith(RobolectricTestRunner.class)
public class QuitTest {

	@Test
	public void quitStopsTheServiceSide() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("currentCarCordSN").putExtra("CarCordSN", "971790004242"));
		shadowOf(Looper.getMainLooper()).idle();
		while (shadowOf(app).getNextStoppedService() != null) {
			// what the car change stopped
		}

		app.sendBroadcast(new Intent(ReceiveBroadCast.ACTION_QUIT));
		shadowOf(Looper.getMainLooper()).idle();
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertNotNull(stopped);
		assertEquals(MainService.class.getName(), stopped.getComponent().getClassName());
	}

	/** The connector screen stops the link ("ConnectionStop") in a process where none was set up. */
	@Test
	public void connectionStopBeforeAnyLinkIsIgnored() {
		ReceiveBroadCast.mChatService = null;
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("ConnectionStop"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ReceiveBroadCast.mChatService);
	}
}
