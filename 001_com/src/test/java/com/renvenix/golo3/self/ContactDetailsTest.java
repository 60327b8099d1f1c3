package com.renvenix.golo3.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.im.mine.interfaces.LoginInterface;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RegistInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.self.activities.PersonalContactAty;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.oversea.golo3.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.AccountModule;
import server.GoloServer;

/**
 * Job 96 ("me" tab, contact details): the screen opened from the "me" tab (without extras) shows
 * the user's phone; a Twitter name and a zip code typed into its editor are kept on the server
 * and shown after the reload; an empty zip code is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailsTest {

	private GoloServer server;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		if (ApplicationConfig.context != app) {
			ApplicationConfig.setAppInfo(app, Utils.loadProperty(app.getAssets().open("app.properties")));
		}
		Singlton.removeAll();
		DaoMaster.release();
		server = new GoloServer();
		server.start(0);
		ApplicationConfig.OFFICIAL_PATH = ApplicationConfig.cur_path = server.baseUrl();
	}

	@After
	public void tearDown() {
		server.stop();
		DaoMaster.release();
	}

	@Test
	public void contactDetailsAreEditedAndKept() throws Exception {
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(registerAndLogIn("5550501", "secret"));
		PersonalContactAty screen = Robolectric.buildActivity(PersonalContactAty.class).setup().get();
		final TextView phone = (TextView) screen.findViewById(R.id.txtPhone);
		waitUntil(() -> "5550501".equals(phone.getText().toString()));

		edit(screen, R.id.rlTwitter, "@golo_driver");
		final TextView twitter = (TextView) screen.findViewById(R.id.txtTwitter);
		waitUntil(() -> "@golo_driver".equals(twitter.getText().toString()));

		// an empty zip code is refused and nothing is sent
		edit(screen, R.id.rlPostcode, "");
		assertEquals(screen.getString(R.string.post_code_notnull), ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) screen.findViewById(R.id.txtPostcode)).getText().toString());
		edit(screen, R.id.rlPostcode, "10115");
		final TextView zip = (TextView) screen.findViewById(R.id.txtPostcode);
		waitUntil(() -> "10115".equals(zip.getText().toString()));

		// a new visit shows what the server keeps
		PersonalContactAty again = Robolectric.buildActivity(PersonalContactAty.class).setup().get();
		final TextView twitter2 = (TextView) again.findViewById(R.id.txtTwitter);
		final TextView zip2 = (TextView) again.findViewById(R.id.txtPostcode);
		waitUntil(() -> "@golo_driver".equals(twitter2.getText().toString()) && "10115".equals(zip2.getText().toString()));
	}

	/** Taps a row, types into the editor that opens and confirms. */
	private static void edit(PersonalContactAty screen, int row, String text) {
		screen.findViewById(row).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View content = popup.getContentView();
		((EditText) content.findViewById(R.id.etxtContent)).setText(text);
		content.findViewById(R.id.btnSure).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private JSONObject registerAndLogIn(String phone, String password) throws Exception {
		final Object[] reply = new Object[1];
		RegistInterface regist = new RegistInterface(ApplicationConfig.context);
		regist.getVerifyCode(phone, "en", "1", new HttpResponseEntityCallBack<String>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, String result) {
				reply[0] = code;
			}
		});
		waitUntil(() -> reply[0] != null);
		reply[0] = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginKey", phone);
		params.put("password", password);
		params.put("verify_code", server.module(AccountModule.class).sentCode(phone));
		regist.regist(params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
				reply[0] = code;
			}
		});
		waitUntil(() -> reply[0] != null);
		assertEquals(0, reply[0]);

		final JSONObject[] login = new JSONObject[1];
		Map<String, String> header = new HashMap<String, String>();
		header.put("login_key", phone);
		header.put("password", password);
		new LoginInterface(ApplicationConfig.context).postServerJson(InterfaceConfig.LOGIN, header,
				new HttpResponseEntityCallBack<JSONObject>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
						login[0] = result == null ? new JSONObject() : result;
					}
				});
		waitUntil(() -> login[0] != null);
		assertTrue(login[0].has("token"));
		return login[0];
	}

	private interface Condition {
		boolean met();
	}

	/** Runs the main looper until the condition holds (the requests run on other threads). */
	private static void waitUntil(Condition condition) throws Exception {
		for (int i = 0; i < 500 && !condition.met(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.met());
	}
}
