package com.renvenix.golo3.setting;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.im.message.interfaces.ChatInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.GoloServer;
import server.MineModule;

/**
 * Job (red envelopes of the ranking, CarRankingFragment): the check tells an awarded red envelope
 * is to get (state 1); getting it puts its amount in the purse once, a second get fails, and the
 * check then tells it is got (state 2).
 */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeGetTest {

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
	public void aRedEnvelopeIsGotOnce() throws Exception {
		MineModule mine = server.module(MineModule.class);
		String userId = userId(registerAndLogIn(server, "5559602", "secret"));
		String id = mine.award(userId, "8.5", "mileage ranking");
		ChatInterface chat = new ChatInterface(ApplicationConfig.context);

		assertEquals("4 " + id + "%1%8.5", check(chat, id));
		assertEquals("4 8.5", get(chat, id));
		assertEquals("8.5", mine.balance(userId));
		assertEquals("5 null", get(chat, id));
		assertEquals("8.5", mine.balance(userId));
		assertEquals("4 " + id + "%2%8.5", check(chat, id));
	}

	/** The state of the answer and its result, as "state result". */
	private static String get(ChatInterface chat, String id) throws Exception {
		final List<String> answers = new ArrayList<String>();
		chat.getRedPackage(id, callBack(answers));
		waitUntil(() -> !answers.isEmpty());
		return answers.get(0);
	}

	private static String check(ChatInterface chat, String id) throws Exception {
		final List<String> answers = new ArrayList<String>();
		chat.checkRedPackage(id, callBack(answers));
		waitUntil(() -> !answers.isEmpty());
		return answers.get(0);
	}

	private static HttpResponseEntityCallBack<String> callBack(final List<String> answers) {
		return new HttpResponseEntityCallBack<String>() {
			@Override
			public void onResponse(int state, int cmd, int code, String msg, String result) {
				answers.add(state + " " + result);
			}
		};
	}
}
