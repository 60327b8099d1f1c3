package com.renvenix.golo3;

import static com.renvenix.golo3.AppTestHelper.idle;
import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.golo3.activity.AdvertActivity;
import com.renvenix.golo3.activity.GuideActivity;
import com.renvenix.golo3.activity.WelcomeActivity;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.InterfaceDao;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import server.AccountModule;
import server.GoloServer;

/**
 * The start (URL table, guide, advert), run through the app's own screens against
 * the replacement server started on a free port of 127.0.0.1 (the server path is pointed at it).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Application app;
	private GoloServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = startServer();
	}

	@After
	public void tearDown() {
		stopServer(server);
	}

	/** The splash downloads the URL table, then opens the guide on the first run. */
	@Test
	public void startLoadsUrlTableAndOpensGuide() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = nextStarted(welcome);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(server.baseUrl() + "/?action=" + InterfaceConfig.LOGIN,
				new InterfaceDao().getInterfaceNoThread(InterfaceConfig.LOGIN));
	}

	/** The guide's last page opens the main screen, and the next start skips the guide. */
	@Test
	public void guideStartButtonOpensMainOnce() throws Exception {
		Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePages);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		idle();
		View start = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.welcome_Image_View);
			if (button.getVisibility() == View.VISIBLE) {
				start = button;
			}
		}
		start.performClick();
		assertEquals(ApplicationConfig.getMain_class_name(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(ApplicationConfig.getMain_class_name(), nextStarted(welcome).getComponent().getClassName());
	}

	/**
	 * Once the URL table is kept (after a first start), an advert from the server is shown
	 * after the splash, with its picture and link.
	 */
	@Test
	public void advertFromServerIsShownAfterSplash() throws Exception {
		app.getSharedPreferences("guid", 0).edit().putBoolean("isguid", false).commit();
		// Each splash asks for the advert once; the count tells the two starts' requests apart.
		final AtomicInteger served = new AtomicInteger();
		final GoloServer.Handler advert = server.handler(InterfaceConfig.ADVERT_AFTER_WELCOME);
		server.action(InterfaceConfig.ADVERT_AFTER_WELCOME, r -> {
			Object reply = advert.handle(r);
			served.incrementAndGet();
			return reply;
		});
		// The second start's URL table answers once the splash has its advert: the splash reads the
		// advert when the table answers.
		final AtomicBoolean holdTable = new AtomicBoolean();
		final AtomicReference<WelcomeActivity> splash = new AtomicReference<WelcomeActivity>();
		final GoloServer.Handler table = server.handler(GoloServer.CONFIG_URLS);
		server.action(GoloServer.CONFIG_URLS, r -> {
			for (int i = 0; holdTable.get() && i < 1500
					&& !(splash.get() != null && (Boolean) ReflectionHelpers.getField(splash.get(), "flag")); i++) {
				Thread.sleep(10);
			}
			return table.handle(r);
		});
		Activity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(ApplicationConfig.getMain_class_name(), nextStarted(first).getComponent().getClassName());
		waitUntil(() -> served.get() == 1);

		server.module(AccountModule.class).setAdvert(server.baseUrl() + "/face/none", "http://127.0.0.1/offer");
		holdTable.set(true);
		ActivityController<WelcomeActivity> second = Robolectric.buildActivity(WelcomeActivity.class);
		splash.set(second.get());
		Activity welcome = second.setup().get();
		Intent next = nextStarted(welcome);
		assertEquals(2, served.get());
		assertEquals(AdvertActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://127.0.0.1/offer", next.getStringExtra("webUrl"));
	}

	/**
	 * The advert opens the main screen once and closes, by itself after its three seconds as on
	 * skip, which stops its timer.
	 */
	@Test
	public void advertOpensMainOnceAndCloses() throws Exception {
		AdvertActivity waited = Robolectric.buildActivity(AdvertActivity.class).setup().get();
		waitUntil(waited::isFinishing);
		assertEquals(ApplicationConfig.getMain_class_name(), nextStarted(waited).getComponent().getClassName());

		AdvertActivity skipped = Robolectric.buildActivity(AdvertActivity.class).setup().get();
		ViewGroup frame = (ViewGroup) skipped.findViewById(com.renvenix.general.lib.R.id.frame_layout);
		TextView skip = (TextView) frame.getChildAt(frame.getChildCount() - 1);
		assertEquals(skipped.getString(R.string.skip_advert), skip.getText().toString());
		skip.performClick();
		assertEquals(ApplicationConfig.getMain_class_name(),
				shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
		assertTrue(skipped.isFinishing());
		try {
			((Timer) ReflectionHelpers.getField(skipped, "timer")).schedule(new TimerTask() {
				public void run() {
				}
			}, 60000);
			fail("the advert's timer still runs");
		} catch (IllegalStateException cancelled) {
		}
	}

	/** Back from the advert's link: the main screen opens once, and the advert closes. */
	@Test
	public void comingBackFromTheAdvertsLinkOpensMainOnce() throws Exception {
		ActivityController<AdvertActivity> controller = Robolectric.buildActivity(AdvertActivity.class,
				new Intent().putExtra("webUrl", "http://127.0.0.1/offer")).setup();
		AdvertActivity advert = controller.get();
		ViewGroup frame = (ViewGroup) advert.findViewById(com.renvenix.general.lib.R.id.frame_layout);
		frame.getChildAt(frame.getChildCount() - 2).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(advert).getNextStartedActivity().getAction());
		controller.pause().stop().restart().resume();
		assertEquals(ApplicationConfig.getMain_class_name(),
				shadowOf(advert).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(advert).getNextStartedActivity());
		assertTrue(advert.isFinishing());
	}

	/**
	 * A switchable build offers the server paths; picking one forgets the stored
	 * login, and OK loads the URL table from the path picked.
	 */
	@Test
	public void pickingAServerPathForgetsTheLogin() throws Exception {
		ApplicationConfig.switchable = true;
		try {
			Singlton.getInstance(UserInfoManager.class)
					.setLoginUserInfo(new JSONObject("{\"token\":\"t1\",\"user\":{\"user_id\":\"7\"}}"));
			ApplicationConfig.cur_path = "";
			Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			welcome.findViewById(R.string.path_official).performClick();
			assertEquals(server.baseUrl(), ApplicationConfig.cur_path);
			assertFalse(Singlton.getInstance(UserInfoManager.class).checkIsLogin());

			ViewGroup frame = (ViewGroup) welcome.findViewById(com.renvenix.general.lib.R.id.frame_layout);
			frame.getChildAt(frame.getChildCount() - 1).performClick();
			assertEquals(GuideActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
			assertEquals(server.baseUrl() + "/?action=" + InterfaceConfig.LOGIN,
					new InterfaceDao().getInterfaceNoThread(InterfaceConfig.LOGIN));
		} finally {
			ApplicationConfig.switchable = false;
		}
	}
}
