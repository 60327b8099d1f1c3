package com.zenmeno.rcu.socket;

import static com.mibevik.expedition.DiagTestHelper.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.util.MySharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

/**
 * A login on another device ("another_device_login") closes the diagnosis app: its screens
 * are finished and the process exits (the exit is caught here, so the test's JVM lives on).
 */
@RunWith(RobolectricTestRunner.class)
public class AnotherLoginTest {

	private volatile int exitStatus = -1;

	@After
	public void tearDown() {
		System.setSecurityManager(null);
	}

	@SuppressWarnings("removal")
	@Test
	public void anotherLoginClosesTheApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		MySharedPreferences.setString(app, "StartFlag", "1");
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus = status;
				throw new SecurityException("exit caught by the test");
			}
		});
		app.sendBroadcast(new Intent("another_device_login").setPackage(app.getPackageName()));
		waitFor(() -> exitStatus == 0);
		assertEquals(true, screen.isFinishing());
		assertEquals("0", MySharedPreferences.getStringValue(app, "StartFlag"));
	}
}
