package com.renvenix.golo3.setting;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvenix.golo3.activity.GoloMainActivity;
import com.renvenix.golo3.business.im.message.service.GoloMessageService;
import com.renvenix.golo3.business.im.mine.logic.LoginLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.friends.activity.ChooseFriendsActivity;
import com.renvenix.golo3.interfaces.im.friends.model.FriendsEntity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.PrivacyInterface;
import com.renvenix.golo3.interfaces.im.mine.model.RegionEntity;
import com.renvenix.golo3.setting.activity.BlackListActivity;
import com.renvenix.golo3.setting.activity.LimitLineCityListActivity;
import com.renvenix.golo3.setting.activity.MineSoftwareSettingActivity;
import com.renvenix.golo3.setting.activity.PrivacySettingActivity;
import com.renvenix.golo3.setting.activity.StealthFriendListActivity;
import com.renvenix.golo3.setting.activity.SubscriptionSettingActivity;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.AccountModule;
import server.ChatModule;
import server.FriendsModule;
import server.GoloServer;
import server.MessageModule;

/**
 * The "me" tab's settings row opens the settings; its privacy page keeps a change
 * on the server, so does its subscription page, and logging out drops the user, closes his chat
 * session and the settings.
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
		// the chat service that the main screen starts logs in
		Robolectric.buildService(GoloMessageService.class, shadowOf(main.getApplication()).getNextStartedService()).create();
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
		final CheckBox news = (CheckBox) subscription.findViewById(R.id.checkbox_golo_news);
		waitUntil(news::isChecked);
		news.performClick();
		((ViewGroup) subscription.findViewById(R.id.title_right_layout)).getChildAt(0).performClick();
		waitUntil(() -> "0".equals(server.module(FriendsModule.class).privacy(me).get("golo_news")));

		waitUntil(() -> server.module(ChatModule.class).isOnline(me));
		screen.findViewById(R.id.logout_button).performClick();
		waitUntil(screen::isFinishing);
		assertFalse(Singlton.getInstance(UserInfoManager.class).checkIsLogin());
		// the chat session of the user is closed
		waitUntil(() -> !server.module(ChatModule.class).isOnline(me));
	}

	/**
	 * The app started logged out; a user logs in, gets a message, logs out in the settings, and
	 * another user logs in on the same phone: he has his own database, without the last user's message.
	 */
	@Test
	public void theNextUserSeesNoneOfTheLastUsersMessages() throws Exception {
		String friend = userId(registerAndLogIn(server, "5551805", "secret"));
		registerAndLogIn(server, "5551806", "secret");
		String me = userId(registerAndLogIn(server, "5551801", "secret"));
		Singlton.getInstance(UserInfoManager.class).cleanToken();
		GoloMainActivity main = Robolectric.buildActivity(GoloMainActivity.class).setup().get();
		logIn("5551801");
		Robolectric.buildService(GoloMessageService.class, new Intent("action_login")).create();
		waitUntil(() -> server.module(ChatModule.class).isOnline(me));
		server.module(ChatModule.class).send(me, friend, "single", null, "{\"type\":1,\"text\":\"hi\"}");
		waitUntil(() -> DaoMaster.getInstance().getSession().getMessageDao().getLastMessage(friend, "single") != null);

		((LinearLayout) main.findViewById(R.id.bottom_menu_layout)).getChildAt(4).performClick();
		waitUntil(() -> main.findViewById(R.id.layout_all_software_setting) != null);
		main.findViewById(R.id.layout_all_software_setting).performClick();
		MineSoftwareSettingActivity screen = Robolectric.buildActivity(MineSoftwareSettingActivity.class, nextStarted(main)).setup().get();
		screen.findViewById(R.id.logout_button).performClick();
		waitUntil(screen::isFinishing);
		logIn("5551806");
		assertNull(DaoMaster.getInstance().getSession().getMessageDao().getLastMessage(friend, "single"));
	}

	/**
	 * Stealth to strangers checked, then hiding from all turned off and on again before
	 * saving: the server keeps the stealth that the box shows.
	 */
	@Test
	public void stealthToStrangersIsSavedAsShown() throws Exception {
		String me = userId(registerAndLogIn(server, "5551807", "secret"));
		PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
		waitUntil(((CheckBox) privacy.findViewById(R.id.phone_search_me))::isChecked);
		View showAll = privacy.findViewById(R.id.show_all_string_cb);
		showAll.performClick();
		privacy.findViewById(R.id.stealth_strange_string_cb).performClick();
		showAll.performClick();
		showAll.performClick();
		((ViewGroup) privacy.findViewById(R.id.title_right_layout)).getChildAt(0).performClick();
		waitUntil(() -> "1".equals(server.module(FriendsModule.class).privacy(me).get("show_all"))
				&& "1".equals(server.module(FriendsModule.class).privacy(me).get("stealth_strange")));
	}

	/** Logs in as the login screen does. */
	private static void logIn(String phone) throws Exception {
		Map<String, String> header = new HashMap<String, String>();
		header.put("login_key", phone);
		header.put("password", "secret");
		Singlton.getInstance(LoginLogic.class).login(header);
		waitUntil(() -> Singlton.getInstance(UserInfoManager.class).checkIsLogin());
	}

	/**
	 * The privacy page's lists: the blacklist shows the user blocked and a tap takes him
	 * off; with "hide from all" on, a friend chosen for the friends one hides from is kept, a tap
	 * takes him off again.
	 */
	@Test
	public void blacklistAndHiddenFromListsAreKept() throws Exception {
		String blocked = userId(registerAndLogIn(server, "5551802", "secret"));
		String friend = userId(registerAndLogIn(server, "5551803", "secret"));
		String me = userId(registerAndLogIn(server, "5551801", "secret"));
		server.module(MessageModule.class).blacklistOf(me).add(blocked);
		GoloMainActivity main = Robolectric.buildActivity(GoloMainActivity.class).setup().get();
		((LinearLayout) main.findViewById(R.id.bottom_menu_layout)).getChildAt(4).performClick();
		waitUntil(() -> main.findViewById(R.id.layout_all_software_setting) != null);
		main.findViewById(R.id.layout_all_software_setting).performClick();
		MineSoftwareSettingActivity screen = Robolectric.buildActivity(MineSoftwareSettingActivity.class, nextStarted(main)).setup().get();
		screen.findViewById(R.id.software_privacysetting_rl).performClick();
		PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class, nextStarted(screen)).setup().get();

		privacy.findViewById(R.id.blacklist).performClick();
		BlackListActivity blacklist = Robolectric.buildActivity(BlackListActivity.class, nextStarted(privacy)).setup().get();
		ListView blocks = (ListView) blacklist.findViewById(R.id.black_list);
		waitUntil(() -> blocks.getCount() == 1);
		blocks.performItemClick(null, 0, 0);
		waitUntil(() -> blocks.getCount() == 0);
		assertTrue(server.module(MessageModule.class).blacklistOf(me).isEmpty());

		waitUntil(() -> !((CheckBox) privacy.findViewById(R.id.show_all_string_cb)).isChecked());
		privacy.findViewById(R.id.show_all_string_cb).performClick();
		privacy.findViewById(R.id.stealth_friend_rl).performClick();
		StealthFriendListActivity hidden = Robolectric.buildActivity(StealthFriendListActivity.class, nextStarted(privacy)).setup().get();
		((ViewGroup) hidden.findViewById(R.id.title_right_layout)).getChildAt(0).performClick();
		Intent choose = nextStarted(hidden);
		assertEquals(ChooseFriendsActivity.class.getName(), choose.getComponent().getClassName());
		shadowOf(hidden).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("ids", friend));
		ListView rows = (ListView) hidden.findViewById(R.id.stealth_friend_list);
		waitUntil(() -> rows.getCount() == 1);
		assertEquals(friend, server.module(FriendsModule.class).privacy(me).get("stealth_friend"));
		rows.performItemClick(null, 0, 0);
		waitUntil(() -> rows.getCount() == 0);
		assertEquals("", server.module(FriendsModule.class).privacy(me).get("stealth_friend"));
	}

	/** The list of the friends one hides from is answered when it is empty too. */
	@Test
	public void emptyHiddenFromListIsAnswered() throws Exception {
		registerAndLogIn(server, "5551807", "secret");
		final List<List<FriendsEntity>> got = new ArrayList<List<FriendsEntity>>();
		new PrivacyInterface(ApplicationConfig.context).getStealthFriend("1", (state, what, code, msg, list) -> got.add(list));
		waitUntil(() -> !got.isEmpty());
		assertTrue(got.get(0).isEmpty());
	}

	/**
	 * The cities with driving restrictions: confirming with none checked sends nothing; the
	 * city checked is kept on the server.
	 */
	@Test
	public void restrictedCityIsKept() throws Exception {
		registerAndLogIn(server, "5551804", "secret");
		LimitLineCityListActivity cities = Robolectric.buildActivity(LimitLineCityListActivity.class).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.card_limit_city_list);
		waitUntil(() -> list.getAdapter() != null && list.getCount() > 1);
		View confirm = ((ViewGroup) cities.findViewById(R.id.title_right_layout)).getChildAt(0);
		confirm.performClick();
		assertFalse(cities.isFinishing());
		((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.card_limit_city_check)).setChecked(true);
		confirm.performClick();
		waitUntil(cities::isFinishing);
		assertEquals(((RegionEntity) list.getAdapter().getItem(1)).getCode(),
				server.module(AccountModule.class).find("5551804").fields.get("limit_line_city"));
	}
}
