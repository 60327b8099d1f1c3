package com.renvenix.golo3;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.activity.LoginActivity;
import com.renvenix.golo3.activity.TermsAndPolicies;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.http.MD5Util;
import com.renvenix.golo3.interfaces.im.mine.model.SortModel;
import com.renvenix.golo3.receiver.TimerZoneReceiver;
import com.renvenix.golo3.register.activity.CountryListActivity;
import com.renvenix.golo3.register.activity.FindPswByEmailConfirNumActivity;
import com.renvenix.golo3.register.activity.ModifyUserInfoActivity;
import com.renvenix.golo3.register.activity.RegisterActivity;
import com.renvenix.golo3.register.activity.RegisterOverseaActivity;
import com.renvenix.golo3.register.activity.UserNameActivity;
import com.renvenix.golo3.register.activity.VerifyMobileActivity;
import com.renvenix.golo3.register.activity.WritePasswordActivity;
import com.renvenix.golo3.tools.DateUtil;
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

import server.AccountModule;
import server.GoloServer;

/**
 * Logging in, registering, finding the password and the time zone upload, run
 * through the app's own screens against the replacement server started on a free port of
 * 127.0.0.1 (the server path is pointed at it).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private Application app;
	private GoloServer server;
	private AccountModule accounts;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		GoloActivityManager.create().finishAllActivity();
		// A new process: the time zone receiver is registered again at the next login, and knows no zone yet.
		java.lang.reflect.Field init = TimerZoneReceiver.class.getDeclaredField("init");
		init.setAccessible(true);
		init.set(null, false);
		TimerZoneReceiver.setCurrenZone(null);
		server = startServer();
		accounts = server.module(AccountModule.class);
	}

	@After
	public void tearDown() {
		stopServer(server);
	}

	/** A wrong password is refused with the code's message; the right one logs in. */
	@Test
	public void loginWithWrongThenRightPassword() throws Exception {
		registerOnServer("ann@example.com", "secret1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.userName, "ann@example.com");
		type(login, R.id.pwd, "wrong12");
		login.findViewById(R.id.login).performClick();
		awaitToast(login.getString(R.string.pwd_error));
		assertFalse(Singlton.getInstance(UserInfoManager.class).checkIsLogin());

		type(login, R.id.pwd, "secret1");
		login.findViewById(R.id.login).performClick();
		waitUntil(() -> Singlton.getInstance(UserInfoManager.class).checkIsLogin());
		assertEquals(accounts.find("ann@example.com").userId, ApplicationConfig.getUserId());
	}

	/** An account the server does not know is refused as not registered. */
	@Test
	public void loginWithUnknownAccountIsRefused() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.userName, "nobody@example.com");
		type(login, R.id.pwd, "secret1");
		login.findViewById(R.id.login).performClick();
		awaitToast(login.getString(R.string.login_no_register));
	}

	/** A login puts its account first in the saved list and keeps the others whole. */
	@Test
	public void loginKeepsTheOtherSavedAccounts() throws Exception {
		registerOnServer("joann@example.com", "secret1");
		registerOnServer("ann@example.com", "secret2");
		final android.content.SharedPreferences saved = app.getSharedPreferences("userInfo_remeberpwd", 0);
		for (String[] account : new String[][] { { "joann@example.com", "secret1" }, { "ann@example.com", "secret2" } }) {
			Singlton.getInstance(UserInfoManager.class).cleanToken();
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			type(login, R.id.userName, account[0]);
			type(login, R.id.pwd, account[1]);
			login.findViewById(R.id.login).performClick();
			waitUntil(() -> saved.getString("user_accounts", "").startsWith(account[0]));
		}
		assertEquals("ann@example.com,joann@example.com", saved.getString("user_accounts", ""));
	}

	/**
	 * From the login screen, register by e-mail (country picked from the server's
	 * list) with the code the server sends, fill the profile; the new account is logged in, and
	 * later logs in with its password.
	 */
	@Test
	public void registerByEmailThenLogIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.new_register).performClick();
		Intent toRegister = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterOverseaActivity.class.getName(), toRegister.getComponent().getClassName());

		Activity register = Robolectric.buildActivity(RegisterOverseaActivity.class, toRegister).setup().get();
		register.findViewById(R.id.txtCountryName).performClick();
		Intent toCountries = shadowOf(register).getNextStartedActivity();
		Activity countries = Robolectric.buildActivity(CountryListActivity.class, toCountries).setup().get();
		final ListView list = (ListView) countries.findViewById(R.id.elist);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		int canada = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("Canada".equals(((SortModel) list.getAdapter().getItem(i)).getName())) {
				canada = i;
			}
		}
		list.performItemClick(list.getAdapter().getView(canada, null, list), canada, canada);
		shadowOf(register).receiveResult(toCountries, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
		assertEquals("Canada", ((TextView) register.findViewById(R.id.txtCountryName)).getText().toString());
		type(register, R.id.editVerifyEmail, "bob@example.com");
		register.findViewById(R.id.get_verify).performClick();
		waitUntil(() -> accounts.sentCode("bob@example.com") != null);
		type(register, R.id.editVerify, accounts.sentCode("bob@example.com"));
		type(register, R.id.editPassword, "bobpass1");
		register.findViewById(R.id.agreeCheck).performClick();
		register.findViewById(R.id.btn_next).performClick();
		Intent toProfile = shadowOf(register).getNextStartedActivity();
		assertEquals(ModifyUserInfoActivity.class.getName(), toProfile.getComponent().getClassName());

		Activity profile = Robolectric.buildActivity(ModifyUserInfoActivity.class, toProfile).setup().get();
		type(profile, R.id.editFirstName, "Bob");
		type(profile, R.id.editLastName, "Lee");
		profile.findViewById(R.id.btnSubmit).performClick();
		waitUntil(() -> Singlton.getInstance(UserInfoManager.class).checkIsLogin());
		AccountModule.Account bob = accounts.find("bob@example.com");
		assertEquals(bob.userId, ApplicationConfig.getUserId());
		assertEquals("Bob Lee", bob.fields.get("nick_name"));
		assertEquals("137", bob.fields.get("nation_id"));

		Singlton.getInstance(UserInfoManager.class).cleanToken();
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(again, R.id.userName, "bob@example.com");
		type(again, R.id.pwd, "bobpass1");
		again.findViewById(R.id.login).performClick();
		waitUntil(() -> Singlton.getInstance(UserInfoManager.class).checkIsLogin());
	}

	/**
	 * Registering with RegisterActivity (terms agreed), the code typed in
	 * VerifyMobileActivity, name and password in UserNameActivity; the new account is logged in.
	 */
	@Test
	public void registerWithVerifyStepThenLoggedIn() throws Exception {
		Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.urlString).performClick();
		assertEquals(TermsAndPolicies.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		type(register, R.id.regist_input, "gus@example.com");
		register.findViewById(R.id.agreeCheck).performClick();
		register.findViewById(R.id.btn_next).performClick();
		Intent toVerify = nextStarted(register);
		assertEquals(VerifyMobileActivity.class.getName(), toVerify.getComponent().getClassName());

		Activity verify = Robolectric.buildActivity(VerifyMobileActivity.class, toVerify).setup().get();
		type(verify, R.id.editVerify, accounts.sentCode("gus@example.com"));
		verify.findViewById(R.id.btn_next).performClick();
		Intent toName = shadowOf(verify).getNextStartedActivity();
		Activity name = Robolectric.buildActivity(UserNameActivity.class, toName).setup().get();
		type(name, R.id.userName, "Gus");
		type(name, R.id.pwd, "guspass1");
		type(name, R.id.rpwd, "guspass1");
		name.findViewById(R.id.btn_next).performClick();
		waitUntil(() -> Singlton.getInstance(UserInfoManager.class).checkIsLogin());
		assertEquals(accounts.find("gus@example.com").userId, ApplicationConfig.getUserId());
		assertEquals("Gus", accounts.find("gus@example.com").fields.get("nick_name"));
	}

	/** A verification code does not go to an e-mail that is already registered. */
	@Test
	public void registeringATakenEmailSendsNoCode() throws Exception {
		registerOnServer("cat@example.com", "catpass1");
		Activity register = Robolectric.buildActivity(RegisterOverseaActivity.class).setup().get();
		type(register, R.id.editVerifyEmail, "cat@example.com");
		register.findViewById(R.id.get_verify).performClick();
		awaitToast(register.getString(R.string.email_registed));
		assertNull(accounts.sentCode("cat@example.com"));
	}

	/**
	 * "Forgot password" checks the e-mail, the code sent to it opens the new
	 * password screen, and the new password is the one the server then takes.
	 */
	@Test
	public void findPasswordByEmail() throws Exception {
		registerOnServer("dan@example.com", "oldpass1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.pwd_find).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.email_edit)).setText("dan@example.com");
		dialog.findViewById(R.id.btn_ok).performClick();
		Intent toCode = nextStarted(login);
		assertEquals(FindPswByEmailConfirNumActivity.class.getName(), toCode.getComponent().getClassName());

		Activity code = Robolectric.buildActivity(FindPswByEmailConfirNumActivity.class, toCode).setup().get();
		type(code, R.id.editVerify, accounts.sentCode("dan@example.com"));
		code.findViewById(R.id.btn_next).performClick();
		Intent toPassword = shadowOf(code).getNextStartedActivity();
		WritePasswordActivity write = Robolectric.buildActivity(WritePasswordActivity.class, toPassword).setup().get();
		type(write, R.id.psw1et, "newpass1");
		type(write, R.id.psw2et, "newpass1");
		ViewGroup right = (ViewGroup) write.findViewById(com.renvenix.general.lib.R.id.title_right_layout);
		right.getChildAt(0).performClick();
		awaitToast(write.getString(R.string.resetps_success));
		assertEquals(MD5Util.MD5("newpass1"), accounts.find("dan@example.com").passwordMd5);
	}

	/** "Forgot password" for an e-mail without account says so and sends nothing. */
	@Test
	public void findPasswordForUnknownEmailIsRefused() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.pwd_find).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.email_edit)).setText("eve@example.com");
		dialog.findViewById(R.id.btn_ok).performClick();
		awaitToast(login.getString(R.string.emptyEmail));
		assertNull(accounts.sentCode("eve@example.com"));
	}

	/** After login the time zone is uploaded, and again when it changes. */
	@Test
	public void timeZoneIsUploadedAfterLoginAndOnChange() throws Exception {
		registerOnServer("fay@example.com", "faypass1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.userName, "fay@example.com");
		type(login, R.id.pwd, "faypass1");
		login.findViewById(R.id.login).performClick();
		AccountModule.Account fay = accounts.find("fay@example.com");
		waitUntil(() -> TimerZoneReceiver.getCurZone().equals(fay.fields.get("field_6")));
		// the login's answer reaches the app (it keeps the zone it sent) before the zone changes
		java.lang.reflect.Field kept = TimerZoneReceiver.class.getDeclaredField("curZone");
		kept.setAccessible(true);
		waitUntil(() -> DateUtil.getCurTimeZone().equals(kept.get(null)));

		fay.fields.remove("field_6");
		TimerZoneReceiver.setCurrenZone("x");
		app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
		waitUntil(() -> DateUtil.getCurTimeZone().equals(fay.fields.get("field_6")));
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

	private static void awaitToast(final String text) throws Exception {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
