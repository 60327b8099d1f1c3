package com.renvenix.golo3.activity;

import static com.renvenix.golo3.AppTestHelper.idle;
import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.mine.logic.LoginLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.CarModule;
import server.GoloServer;
import server.MineModule;

/**
 * After login the main screen shows its five tabs (car, driving, messages, find, me) and
 * each one opens its page; the "me" page lists its rows with the red envelope balance.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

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
	public void afterLoginTheFiveTabsOpen() throws Exception {
		String userId = userId(registerAndLogIn(server, "5550401", "secret"));
		// nobody is logged in before the login below
		Singlton.getInstance(UserInfoManager.class).cleanToken();
		// a car whose connector records trips (WiFi connector): the driving tab is offered
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", "971790004242");
		car.put("mine_car_plate_num", "MS-1");
		server.module(CarModule.class).addCar(userId, car);
		server.module(MineModule.class).grant(userId, "12.7", "driving reward");
		// log in as the login screen does: the car archive is fetched on the way
		Map<String, String> header = new HashMap<String, String>();
		header.put("login_key", "5550401");
		header.put("password", "secret");
		Singlton.getInstance(LoginLogic.class).login(header);
		waitUntil(() -> Singlton.getInstance(UserInfoManager.class).checkIsLogin()
				&& Singlton.getInstance(VehicleLogic.class).getCurrentCarCord() != null);

		GoloMainActivity main = Robolectric.buildActivity(GoloMainActivity.class).setup().get();
		final LinearLayout tabs = (LinearLayout) main.findViewById(R.id.bottom_menu_layout);
		assertEquals(5, tabs.getChildCount());
		String[] names = main.getResources().getStringArray(R.array.main_bottom_menu);
		for (int i = 0; i < 5; i++) {
			assertEquals(names[i], ((TextView) tabs.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
		}
		waitUntil(() -> tabs.getChildAt(1).getVisibility() == View.VISIBLE);

		int[] pageViews = { R.id.city, R.id.driving_layout, R.id.history_list, R.id.find_layout_parent, R.id.mine_layout_parent };
		int[] order = { 4, 3, 2, 1, 0 };
		for (int i : order) {
			tabs.getChildAt(i).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			View page = shownPage(main);
			assertNotNull("tab " + i + " shows its page", page.findViewById(pageViews[i]));
			if (i == 4) {
				// the "me" page: its rows, with the red envelope balance (floored)
				final View envelopes = page.findViewById(R.id.goloHongbao_rl);
				assertNotNull(envelopes);
				waitUntil(() -> "12".equals(((TextView) envelopes.findViewById(R.id.rigth_text)).getText().toString()));
			}
		}
	}

	/**
	 * Logged out, the messages tab opens the login screen; a wrong password is refused,
	 * the right one leads back to the main screen with the messages tab shown.
	 */
	@Test
	public void loginFromTheMessagesTabComesBackToIt() throws Exception {
		String userId = userId(registerAndLogIn(server, "ann@example.com", "secret1"));
		Singlton.getInstance(UserInfoManager.class).cleanToken();
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", "971790004243");
		car.put("mine_car_plate_num", "MS-2");
		server.module(CarModule.class).addCar(userId, car);

		ActivityController<GoloMainActivity> controller = Robolectric.buildActivity(GoloMainActivity.class).setup();
		GoloMainActivity main = controller.get();
		LinearLayout tabs = (LinearLayout) main.findViewById(R.id.bottom_menu_layout);
		tabs.getChildAt(2).performClick();
		Intent toLogin = nextStarted(main);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		controller.pause().stop();

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		((TextView) login.findViewById(R.id.userName)).setText("ann@example.com");
		((TextView) login.findViewById(R.id.pwd)).setText("wrong12");
		login.findViewById(R.id.login).performClick();
		waitUntil(() -> login.getString(R.string.pwd_error).equals(ShadowToast.getTextOfLatestToast()));
		((TextView) login.findViewById(R.id.pwd)).setText("secret1");
		login.findViewById(R.id.login).performClick();
		waitUntil(() -> login.isFinishing() && Singlton.getInstance(VehicleLogic.class).getCurrentCarCord() != null);

		controller.restart().resume();
		idle();
		assertNotNull(shownPage(main).findViewById(R.id.history_list));
		assertEquals(main.getResources().getColor(R.color.green_text_color),
				((TextView) tabs.getChildAt(2).findViewById(android.R.id.text1)).getCurrentTextColor());
	}

	/** The one page of the content area that is shown. */
	private static View shownPage(GoloMainActivity main) {
		ViewGroup content = (ViewGroup) main.findViewById(R.id.content);
		View shown = null;
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				assertNull("one page shown", shown);
				shown = content.getChildAt(i);
			}
		}
		assertNotNull(shown);
		return shown;
	}
}
