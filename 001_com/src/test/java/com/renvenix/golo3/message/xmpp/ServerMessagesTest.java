package com.renvenix.golo3.message.xmpp;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.renvenix.golo3.business.im.friends.logic.FriendsManager;
import com.renvenix.golo3.business.im.message.service.GoloMessageService;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.im.friends.interfaces.FriendsInterface;
import com.renvenix.golo3.interfaces.im.mine.interfaces.LoginInterface;
import com.renvenix.golo3.interfaces.im.mine.model.FriendInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.Singlton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import message.business.MessageParameters;
import message.service.GoloService;
import server.AccountModule;
import server.GoloServer;

/**
 * What the chat server sends by itself, each when its event happens at the server; the user was
 * away, so each comes at his next chat login: a friend request (job: new friends).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerMessagesTest {
	private GoloServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() {
		stopServer(server);
	}

	/** Logs in on this phone as an account that is registered already. */
	private void logIn(String phone, String password) throws Exception {
		final JSONObject[] login = new JSONObject[1];
		Map<String, String> header = new HashMap<String, String>();
		header.put("login_key", phone);
		header.put("password", password);
		new LoginInterface(ApplicationConfig.context).postServerJson(InterfaceConfig.LOGIN, header,
				new HttpResponseEntityCallBack<JSONObject>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
						login[0] = result;
					}
				});
		waitUntil(() -> login[0] != null);
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(login[0]);
		Robolectric.buildService(GoloMessageService.class, new Intent("action_login")).create();
		waitUntil(() -> GoloService.isLogin);
	}

	@Test
	public void aFriendRequestReachesItsTarget() throws Exception {
		registerAndLogIn(server, "5551411", "secretB");
		String a = userId(registerAndLogIn(server, "5551412", "secretA"));
		String b = server.module(AccountModule.class).find("5551411").userId;
		final Integer[] code = new Integer[1];
		new FriendsInterface(ApplicationConfig.context).addFriendsRequest(b, new HttpResponseEntityCallBack<FriendInfo>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code0, String msg, FriendInfo result) {
				code[0] = code0;
			}
		});
		waitUntil(() -> code[0] != null);

		logIn("5551411", "secretB");
		waitUntil(() -> DaoMaster.getInstance().getSession().getNewFriendsDao().queryFriend(a) != null
				&& DaoMaster.getInstance().getSession().getMessageDao().getLastMessage(MessageParameters.NEW_FRIEND,
						MessageParameters.Type.single.name()) != null);
		assertEquals(1, Singlton.getInstance(FriendsManager.class).newCarFriendsCount());
	}
}
