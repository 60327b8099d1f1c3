package com.renvenix.golo3.setting;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.renvenix.golo3.setting.activity.MineCommonActivity;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import server.AccountModule;
import server.GoloServer;

/**
 * Settings, general: choosing imperial units and confirming stores the choice on the
 * server and switches the app's units; without a change, confirming sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonSettingsTest {

	private GoloServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() {
		stopServer(server);
	}

	@Test
	public void imperialUnitsAreStoredOnConfirm() throws Exception {
		registerAndLogIn(server, "5550601", "secret");
		AccountModule.Account account = server.module(AccountModule.class).find("5550601");

		MineCommonActivity screen = Robolectric.buildActivity(MineCommonActivity.class).setup().get();
		ViewGroup titleRight = (ViewGroup) screen.findViewById(R.id.title_right_layout);
		// nothing changed: confirming sends nothing and the screen stays
		titleRight.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!screen.isFinishing());

		screen.findViewById(R.id.unit_standards_british).performClick();
		assertTrue(UnitUtils.isImperialUnit());
		titleRight.getChildAt(0).performClick();
		waitUntil(screen::isFinishing);
		assertEquals("1", account.common.get("unit_length"));
	}

	@Test
	public void imperialFiguresKeepTheirSignAndDecimalsInAGermanPhone() {
		Locale given = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			UnitUtils.setCurrentUnit(UnitUtils.UNIT_IMPERIAL);
			// 12.5 km and -10 degrees Celsius, as the server and the connector give them
			assertEquals("7.8", UnitUtils.mileVolumeConversion("12.5"));
			assertEquals("14.0", UnitUtils.temperatureVolumeConversion("-10"));
		} finally {
			Locale.setDefault(given);
		}
	}
}
