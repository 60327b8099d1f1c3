package com.renvenix.golo3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.im.mine.interfaces.LoginInterface;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RegistInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.Utils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import message.service.GoloService;
import message.xmpp.XConnection;
import server.AccountModule;
import server.ChatModule;
import server.GoloServer;

/** What the tests share: the replacement server on a free port, an account logged in, waiting. */
public final class AppTestHelper {

	private AppTestHelper() {
	}

	public interface Condition {
		boolean met() throws Exception;
	}

	/**
	 * Fresh app state (settings, singletons, database) and the replacement server started on a free
	 * port of 127.0.0.1, with the app's server path pointed at it.
	 */
	public static GoloServer startServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		if (ApplicationConfig.context != app) {
			ApplicationConfig.setAppInfo(app, Utils.loadProperty(app.getAssets().open("app.properties")));
		}
		Singlton.removeAll();
		DaoMaster.release();
		GoloServer server = new GoloServer();
		server.start(0);
		ApplicationConfig.OFFICIAL_PATH = ApplicationConfig.cur_path = server.baseUrl();
		return server;
	}

	/** Stops the server and closes the database. */
	/**
	 * Ends a chat connection, 10 s at most: smack's disconnect can miss its packet writer's wake-up and
	 * then waits until the server closes the socket, which stopServer does.
	 */
	public static void disconnect(Runnable close) throws InterruptedException {
		Thread t = new Thread(close, "chat disconnect");
		t.setDaemon(true);
		t.start();
		t.join(10000);
	}

	/**
	 * Logs the chat user out; where smack's disconnect missed its packet writer's wake-up, the server
	 * ends the old stream (its chat module starts again on the same port).
	 */
	public static void chatLogOut(GoloServer server) throws Exception {
		disconnect(() -> XConnection.getInstance().disConnect());
		if (GoloService.isLogin) {
			ChatModule chat = server.module(ChatModule.class);
			int port = chat.getPort();
			chat.stop();
			chat.start(port);
		}
		waitUntil(() -> !GoloService.isLogin);
	}

	public static void stopServer(GoloServer server) {
		server.stop();
		DaoMaster.release();
	}

	/**
	 * Runs the main looper (at least once) until the condition holds (the requests run on other
	 * threads), 30 s at most (the machine may be busy).
	 */
	public static void waitUntil(Condition condition) throws Exception {
		waitUntil(0, condition);
	}

	/**
	 * The same, the main looper's clock moving on by clockMillis at each turn (so that layout passes
	 * and posted work run); 0 keeps the clock.
	 */
	public static void waitUntil(long clockMillis, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			if (clockMillis > 0) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockMillis));
			} else {
				idle();
			}
			if (condition.met()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Registers an account by phone through the app's register requests (with the code the server
	 * sent) and logs in through LoginInterface; the login's answer (token, user) is kept as the
	 * logged-in user, as LoginLogic keeps it, and returned.
	 */
	public static JSONObject registerAndLogIn(GoloServer server, String phone, String password) throws Exception {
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
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(login[0]);
		assertNotNull(Singlton.getInstance(UserInfoManager.class).getUserId());
		return login[0];
	}

	/** Runs the main looper until the activity starts another; the intent that starts it. */
	public static Intent nextStarted(final Activity activity) throws Exception {
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The user id of a login's answer. */
	public static String userId(JSONObject login) throws Exception {
		return login.getJSONObject("user").getString("user_id");
	}

	/** The first view of that class under root, depth first. */
	public static View find(View root, Class<?> type) {
		if (type.isInstance(root)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
