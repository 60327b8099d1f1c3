package com.renvenix.golo3.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The settings of assets/app.properties point the app at the server, and each request that a
 * logged-in user sends is signed with the token of the login, so that the server can check it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestSigningTest {

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ApplicationConfig.setAppInfo(app, Utils.loadProperty(app.getAssets().open("app.properties")));
		Singlton.removeAll();
	}

	@Test
	public void serverPathComesFromAppProperties() {
		assertEquals("http://127.0.0.1:8008", ApplicationConfig.OFFICIAL_PATH);
		assertEquals(ApplicationConfig.OFFICIAL_PATH, ApplicationConfig.cur_path);
		assertEquals("121", ApplicationConfig.APP_ID);
		assertFalse(ApplicationConfig.switchable);
		assertFalse(ApplicationConfig.isLICENSE);
	}

	@Test
	public void loggedInRequestsCarAVerifiableSign() throws Exception {
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(new JSONObject(
				"{\"token\":\"tk-9\",\"user\":{\"user_id\":\"1007\",\"nick_name\":\"Ann\"}}"));
		Map<String, String> params = new HashMap<String, String>();
		params.put("serial_no", "966290000777");
		String base = ApplicationConfig.cur_path + "/?action=mine.car_get_car_info_list";

		Uri get = Uri.parse(HttpParamsUtils.getRequestUrl(0, base, params));
		assertEquals("966290000777", get.getQueryParameter("serial_no"));
		assertEquals("1007", get.getQueryParameter("user_id"));
		assertEquals(expectedSign(get, "tk-9"), get.getQueryParameter("sign"));

		// A POST carries its parameters in the body, but the sign covers them all the same.
		Uri post = Uri.parse(HttpParamsUtils.getRequestUrl(1, base, params));
		assertNull(post.getQueryParameter("serial_no"));
		Map<String, String> signed = query(post);
		signed.put("serial_no", "966290000777");
		signed.remove("sign");
		assertEquals(SignUtils.getSign("tk-9", signed), post.getQueryParameter("sign"));
		signed.put("serial_no", "966290000778");
		assertFalse(SignUtils.getSign("tk-9", signed).equals(post.getQueryParameter("sign")));

		// An empty value is not signed: callers that leave it out of the body send the same sign.
		params.put("keyword", "");
		assertEquals(post.getQueryParameter("sign"),
				Uri.parse(HttpParamsUtils.getRequestUrl(1, base, params)).getQueryParameter("sign"));
		params.remove("keyword");

		// After logging out the requests go unsigned and without a user.
		Singlton.getInstance(UserInfoManager.class).cleanToken();
		Uri out = Uri.parse(HttpParamsUtils.getRequestUrl(0, base, params));
		assertNull(out.getQueryParameter("user_id"));
		assertNull(out.getQueryParameter("sign"));
		assertTrue(ApplicationConfig.isEXPERIENCE());
	}

	/** The sign as the server computes it: MD5 of the sorted name=value pairs with a value, then the token. */
	private static String expectedSign(Uri uri, String token) {
		Map<String, String> all = query(uri);
		all.remove("sign");
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(all).entrySet()) {
			if (e.getValue() == null || e.getValue().length() == 0) {
				continue;
			}
			sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
		}
		return MD5Util.MD5(sb.append(token).toString());
	}

	private static Map<String, String> query(Uri uri) {
		Map<String, String> m = new HashMap<String, String>();
		for (String name : uri.getQueryParameterNames()) {
			m.put(name, uri.getQueryParameter(name));
		}
		return m;
	}
}
