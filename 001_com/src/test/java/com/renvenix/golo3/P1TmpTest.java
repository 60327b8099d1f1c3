package com.renvenix.golo3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.golo3.activity.AdvertActivity;
import com.renvenix.golo3.activity.GuideActivity;
import com.renvenix.golo3.activity.WelcomeActivity;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.InterfaceDao;
import com.renvenix.golo3.http.MD5Util;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import server.AccountModule;
import server.GoloServer;

/**
 * Jobs 1-15: the start (URL table, guide, advert), logging in, registering, finding the password
 * and the time zone upload, run through the app's own screens against the replacement server
 * started on a free port of 127.0.0.1 (the server path is pointed at it).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class P1TmpTest {

	private Application app;
	private GoloServer server;
	private AccountModule accounts;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ApplicationConfig.setAppInfo(app, com.renvenix.golo3.tools.Utils.loadProperty(app.getAssets().open("app.properties")));
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Singlton.removeAll();
		GoloActivityManager.create().finishAllActivity();
		server = new GoloServer();
		server.start(0);
		accounts = server.module(AccountModule.class);
		ApplicationConfig.OFFICIAL_PATH = ApplicationConfig.cur_path = server.baseUrl();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Job 1: the splash downloads the URL table, then opens the guide on the first run. */
	@Test
	public void startLoadsUrlTableAndOpensGuide() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = nextStarted(welcome);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(server.baseUrl() + "/?action=" + InterfaceConfig.LOGIN,
				new InterfaceDao().getInterfaceNoThread(InterfaceConfig.LOGIN));
	}

	/** Job 3: the guide's last page opens the main screen, and the next start skips the guide. */
	@Test
	public void guideStartButtonOpensMainOnce() throws Exception {
		Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePages);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		idle();
		View start = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i).findViewById(R.id.welcome_Image_View);
			if (page.getVisibility() == View.VISIBLE) {
				start = page;
			}
		}
		start.performClick();
		assertEquals(ApplicationConfig.getMain_class_name(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(ApplicationConfig.getMain_class_name(), nextStarted(welcome).getComponent().getClassName());
	}

	/**
	 * Job 4: once the URL table is kept (after a first start), an advert from the server is shown
	 * after the splash, with its picture and link.
	 */
	@Test
	public void advertFromServerIsShownAfterSplash() throws Exception {
		app.getSharedPreferences("guid", 0).edit().putBoolean("isguid", false).commit();
		Activity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(ApplicationConfig.getMain_class_name(), nextStarted(first).getComponent().getClassName());

		accounts.setAdvert(server.baseUrl() + "/face/none", "http://127.0.0.1/offer");
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = nextStarted(welcome);
		assertEquals(AdvertActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://127.0.0.1/offer", next.getStringExtra("webUrl"));
	}

	// ---- helpers ---------------------------------------------------------------------------

	/** Registers an account the way the app does, by two requests to the server. */
	private void registerOnServer(String email, String password) throws Exception {
		get("regist.verify_code", "req_info=" + email + "&is_check=1");
		get("regist", "loginKey=" + email + "&password=" + password + "&verify_code=" + accounts.sentCode(email));
		assertNotNull(accounts.find(email));
	}

	private String get(String action, String query) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/?action=" + action + "&" + query)
				.openConnection();
		InputStream in = c.getInputStream();
		String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return body;
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (the app's requests run on other threads). */
	private static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	private static void awaitToast(final String text) throws Exception {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Intent nextStarted(final Activity activity) throws Exception {
		final Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}
}
