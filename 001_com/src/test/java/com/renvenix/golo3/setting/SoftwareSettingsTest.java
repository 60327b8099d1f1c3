package com.renvenix.golo3.setting;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.renvenix.golo3.activity.GoloMainActivity;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.setting.activity.MineSoftwareSettingActivity;
import com.renvenix.golo3.setting.activity.PrivacySettingActivity;
import com.renvenix.golo3.setting.activity.SubscriptionSettingActivity;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.FriendsModule;
import server.GoloServer;

/**
 * Jobs 98 and 99: the "me" tab's settings row opens the settings; its privacy page keeps a change
 * on the server, its subscription page opens, and logging out drops the user and closes the
 * settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftwareSettingsTest {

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
	public void privacyIsKeptAndLogOutDropsTheUser() throws Exception {
		String me = userId(registerAndLogIn(server, "5551801", "secret"));
		GoloMainActivity main = Robolectric.buildActivity(GoloMainActivity.class).setup().get();
		((LinearLayout) main.findViewById(R.id.bottom_menu_layout)).getChildAt(4).performClick();
		waitUntil(() -> main.findViewById(R.id.layout_all_software_setting) != null);
		main.findViewById(R.id.layout_all_software_setting).performClick();
		Intent settings = nextStarted(main);
		assertEquals(MineSoftwareSettingActivity.class.getName(), settings.getComponent().getClassName());
		MineSoftwareSettingActivity screen = Robolectric.buildActivity(MineSoftwareSettingActivity.class, settings).setup().get();

		screen.findViewById(R.id.software_privacysetting_rl).performClick();
		PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class, nextStarted(screen)).setup().get();
		final CheckBox byPhone = (CheckBox) privacy.findViewById(R.id.phone_search_me);
		waitUntil(byPhone::isChecked);
		byPhone.performClick();
		((ViewGroup) privacy.findViewById(R.id.title_right_layout)).getChildAt(0).performClick();
		waitUntil(() -> "0".equals(server.module(FriendsModule.class).privacy(me).get("find_by_tel")));
		assertTrue(privacy.isFinishing());

		screen.findViewById(R.id.software_subscription_rl).performClick();
		SubscriptionSettingActivity subscription = Robolectric.buildActivity(SubscriptionSettingActivity.class,
				nextStarted(screen)).setup().get();
		assertTrue(subscription.findViewById(R.id.checkbox_golo_news).isShown());

		screen.findViewById(R.id.logout_button).performClick();
		waitUntil(screen::isFinishing);
		assertFalse(Singlton.getInstance(UserInfoManager.class).checkIsLogin());
	}
}
