package com.renvenix.golo3;

import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.renvenix.golo3.business.im.mine.logic.LoginLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.widget.LcResources;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import server.AccountModule;
import server.GoloServer;

/**
 * The system language follows to the server (MultiLanguageReceiver, from the manifest),
 * against the replacement server on a free port of 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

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

	/** When the system language changes, the logged-in user's language goes to the server. */
	@Test
	public void languageChangeIsSentToServer() throws Exception {
		AccountModule accounts = server.module(AccountModule.class);
		get("regist.verify_code", "req_info=hal@example.com&is_check=1");
		get("regist", "loginKey=hal@example.com&password=halpass1&verify_code=" + accounts.sentCode("hal@example.com"));
		HashMap<String, String> login = new HashMap<String, String>();
		login.put("login_key", "hal@example.com");
		login.put("password", "halpass1");
		login.put("lan", LanguageUtils.getLanguage());
		login.put("app_id", ApplicationConfig.APP_ID);
		Singlton.getInstance(LoginLogic.class).login(login);
		waitUntil(() -> Singlton.getInstance(UserInfoManager.class).checkIsLogin());

		app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
		AccountModule.Account hal = accounts.find("hal@example.com");
		waitUntil(() -> LanguageUtils.getLanguage().equals(hal.fields.get("field_23")));
	}

	/** The language pack is taken from the app's own files, not from the shared storage. */
	@Test
	public void languagePackIsLoadedFromTheAppsOwnFolder() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File shared = new File(Environment.getExternalStorageDirectory(), "renvenix/golo3/resource/" + ApplicationConfig.APP_ID);
		shared.mkdirs();
		new File(shared, "resources.ap_").createNewFile();
		assertFalse(LcResources.isAppNeedRestart());
		File own = new File(LcResources.getResourcePath());
		own.mkdirs();
		new File(own, "resources.ap_").createNewFile();
		assertTrue(LcResources.isAppNeedRestart());
	}

	private void get(String action, String query) throws Exception {
		InputStream in = new URL(server.baseUrl() + "/?action=" + action + "&" + query).openStream();
		in.close();
	}
}
