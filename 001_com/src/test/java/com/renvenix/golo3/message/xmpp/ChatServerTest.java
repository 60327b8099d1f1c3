package com.renvenix.golo3.message.xmpp;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.chatLogOut;
import static com.renvenix.golo3.AppTestHelper.disconnect;
import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.activity.GoloMainActivity;
import com.renvenix.golo3.business.im.message.db.ChatManager;
import com.renvenix.golo3.business.im.message.db.HistoryManager;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.message.service.GoloMessageService;
import com.renvenix.golo3.business.im.message.task.SendMessageTask;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.RosterDao;
import com.renvenix.golo3.interfaces.im.mine.interfaces.PersonalInformationInterface;
import com.renvenix.golo3.interfaces.im.group.interfaces.GroupInformationInterface;
import com.renvenix.golo3.interfaces.im.message.interfaces.ChatInterface;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.tools.ContactEvent;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.oversea.golo3.R;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import message.business.MessageParameters;
import message.model.ChatMessage;
import message.model.ChatRoom;
import message.service.GoloService;
import message.xmpp.XConnection;
import server.AccountModule;
import server.ChatModule;
import server.GoloServer;

/**
 * The chat server: user A on this phone, user B on another phone (a smack connection as
 * XConnection makes one). What B wrote while A was away comes at A's chat login (and is in A's
 * recent chats); A's text goes to
 * B, B's answer shows in A's open chat; a wrong token is refused. A message that comes while the
 * app is in the background is notified; a login of the same user elsewhere takes over; a login kept
 * from the last run connects when the app starts. A group's members get its messages, and hear of its
 * making and of their removal. A user not in the roster who writes is kept under his own nickname,
 * which names his chat in the messages tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatServerTest {
	private GoloServer server;
	private Application app;
	private XMPPConnection phoneB;
	private final List<Message> toB = new CopyOnWriteArrayList<Message>();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = startServer();
		// the user ids start afresh with each server: no roster of another test's users
		MessageContent.rosterList.clear();
	}

	@After
	public void tearDown() throws Exception {
		if (phoneB != null) {
			disconnect(phoneB::disconnect);
		}
		// the next test's phone logs in afresh
		disconnect(() -> XConnection.getInstance().disConnect());
		GoloService.isLogin = false;
		HistoryManager.release();
		ChatManager.release();
		stopServer(server);
	}

	private XMPPConnection connect(String user, String token) throws XMPPException {
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1",
				server.module(ChatModule.class).getPort(), "127.0.0.1");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection c = new XMPPConnection(config);
		c.connect();
		c.login(user, token, "golo");
		return c;
	}

	@Test
	public void twoUsersChatAlsoAfterOneWasAway() throws Exception {
		String b = userId(registerAndLogIn(server, "5551401", "secretB"));
		JSONObject loginA = registerAndLogIn(server, "5551402", "secretA");
		String a = userId(loginA);
		phoneB = connect(b, server.module(AccountModule.class).find(b).token);
		phoneB.addPacketListener(new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				if (packet instanceof Message) {
					toB.add((Message) packet);
				}
			}
		}, null);
		try {
			connect(a, "not the token");
			fail("a wrong token is refused");
		} catch (XMPPException expected) {
		}
		Message away = new Message(a + "@127.0.0.1", Message.Type.chat);
		away.setBody("hello A, this is B");
		phoneB.sendPacket(away);

		// A's chat service logs in (as the main screen starts it after the login)
		Robolectric.buildService(GoloMessageService.class, new Intent("action_login")).create();
		waitUntil(() -> GoloService.isLogin && last(b) != null);
		assertEquals("hello A, this is B", last(b).getText());
		assertEquals(b, last(b).getSpeakerId());
		// the conversation is in the recent chats
		waitUntil(() -> HistoryManager.getInstance(app).queryHistory(b, MessageParameters.Type.single) != null);
		assertEquals("hello A, this is B",
				HistoryManager.getInstance(app).queryHistory(b, MessageParameters.Type.single).getText());

		Intent chat = new Intent(app, MessageActivity.class);
		chat.putExtra("ChatRoom", new ChatRoom(b, "B", MessageParameters.Type.single));
		chat.putExtra("Roles", MessageContent.ROSTER_FRIEND);
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, chat).setup().get();
		((EditText) activity.findViewById(R.id.chat_input)).setText("hello B, this is A");
		activity.findViewById(R.id.send).performClick();
		waitUntil(() -> !toB.isEmpty());
		Message got = toB.get(0);
		assertEquals("hello B, this is A", new JSONObject(got.getBody()).getString("text"));
		assertEquals(a, org.jivesoftware.smack.util.StringUtils.parseName(got.getFrom()));
		waitUntil(() -> ChatMessage.STATUS.done.name().equals(last(b).getStatus()));

		Message reply = new Message(a + "@127.0.0.1", Message.Type.chat);
		reply.setBody("got it");
		phoneB.sendPacket(reply);
		final ListView list = (ListView) activity.findViewById(R.id.chat_list);
		waitUntil(() -> list.getAdapter().getCount() == 3
				&& "got it".equals(((ChatMessage) list.getAdapter().getItem(2)).getText()));
	}

	@Test
	public void aKeptLoginConnectsWhenTheAppStarts() throws Exception {
		registerAndLogIn(server, "5551409", "secretA");
		// the app starts again with the login it kept: the main screen starts the chat service
		Robolectric.buildActivity(GoloMainActivity.class).setup();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GoloMessageService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(GoloMessageService.class, started).create();
		waitUntil(() -> GoloService.isLogin);
	}

	@Test
	public void aMessageIsNotifiedWhileTheAppIsInTheBackground() throws Exception {
		String b = userId(registerAndLogIn(server, "5551405", "secretB"));
		String a = userId(registerAndLogIn(server, "5551406", "secretA"));
		Robolectric.buildService(GoloMessageService.class, new Intent("action_login")).create();
		waitUntil(() -> GoloService.isLogin);
		phoneB = connect(b, server.module(AccountModule.class).find(b).token);
		Message text = new Message(a + "@127.0.0.1", Message.Type.chat);
		text.setBody("are you there?");
		phoneB.sendPacket(text);
		final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil(() -> {
			for (Notification shown : shadowOf(notifications).getAllNotifications()) {
				if (String.valueOf(shown.tickerText).endsWith(":are you there?")) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void aStrangerWhoWritesIsKeptUnderHisOwnNickname() throws Exception {
		String b = userId(registerAndLogIn(server, "5551410", "secretB"));
		final Integer[] code = new Integer[1];
		new PersonalInformationInterface(app).setBaseUserInfo("Driver B", null, 2, (state, cmd, code0, msg) -> code[0] = code0);
		waitUntil(() -> code[0] != null);
		String a = userId(registerAndLogIn(server, "5551411", "secretA"));
		Robolectric.buildService(GoloMessageService.class, new Intent("action_login")).create();
		waitUntil(() -> GoloService.isLogin);
		phoneB = connect(b, server.module(AccountModule.class).find(b).token);
		Message text = new Message(a + "@127.0.0.1", Message.Type.chat);
		text.setBody("who is this?");
		phoneB.sendPacket(text);
		RosterDao rosters = DaoMaster.getInstance().getSession().getRosterDao();
		waitUntil(() -> rosters.queryRoster(b, RosterDao.Type.single) != null);
		assertEquals("Driver B", rosters.queryRoster(b, RosterDao.Type.single).getNick_name());
		// the messages tab reads his chat back from the history table under that name, and opens it so
		waitUntil(() -> HistoryManager.getInstance(app).queryHistory(b, MessageParameters.Type.single) != null);
		GoloMainActivity main = Robolectric.buildActivity(GoloMainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.bottom_menu_layout)).getChildAt(2).performClick();
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		ListView recent = (ListView) main.findViewById(R.id.history_list);
		waitUntil(() -> recent.getAdapter().getCount() > recent.getHeaderViewsCount());
		View row = recent.getAdapter().getView(recent.getHeaderViewsCount(), null, recent);
		assertEquals("Driver B", ((TextView) row.findViewById(R.id.item_nick_name)).getText().toString());
		recent.performItemClick(row, recent.getHeaderViewsCount(), 0);
		assertEquals("Driver B", ((ChatRoom) nextStarted(main).getParcelableExtra("ChatRoom")).getName());

		// a user the server does not know: its error keeps no roster
		code[0] = null;
		new ChatInterface(app).getStrangerInfo("99999", null, (state, cmd, code0, msg, result) -> code[0] = code0);
		waitUntil(() -> code[0] != null);
		assertEquals(100002, (int) code[0]);
		assertNull(rosters.queryRoster("99999", RosterDao.Type.single));
	}

	@Test
	public void aLoginElsewhereTakesOver() throws Exception {
		String a = userId(registerAndLogIn(server, "5551409", "secretA"));
		Robolectric.buildService(GoloMessageService.class, new Intent("action_login")).create();
		waitUntil(() -> GoloService.isLogin);
		// the same user logs in on another phone
		phoneB = connect(a, server.module(AccountModule.class).find(a).token);
		waitUntil(() -> !GoloService.isLoginApp && !GoloService.isLogin);
	}

	@Test
	public void aGroupsMembersGetItsMessages() throws Exception {
		String b = userId(registerAndLogIn(server, "5551403", "secretB"));
		registerAndLogIn(server, "5551404", "secretA");
		phoneB = connect(b, server.module(AccountModule.class).find(b).token);
		phoneB.addPacketListener(new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				toB.add((Message) packet);
			}
		}, new org.jivesoftware.smack.filter.PacketTypeFilter(Message.class));
		Robolectric.buildService(GoloMessageService.class, new Intent("action_login")).create();
		waitUntil(() -> GoloService.isLogin);
		// A makes a discussion group with B, as the chat's "choose target" makes one
		final String[] group = new String[1];
		Thread create = new Thread(() -> new ChatInterface(app).createGroup(null, null, b, "trip", ContactEvent.Code.createGroup));
		create.start();
		create.join();
		group[0] = MessageContent.groupList.keySet().iterator().next();

		ChatMessage text = new ChatRoom(group[0], "trip", MessageParameters.Type.group).createMessage(ChatMessage.TYPE_TEXT,
				Singlton.getInstance(UserInfoManager.class).getUserId());
		text.setText("we leave at eight");
		new SendMessageTask().resendMessage(text);
		waitUntil(() -> !toB.isEmpty());
		assertEquals(Message.Type.groupchat, toB.get(0).getType());
		assertEquals(group[0], toB.get(0).getProperty(XConnection.ROOM_ID));

		Message answer = new Message(group[0] + "@127.0.0.1", Message.Type.groupchat);
		answer.setBody("fine");
		answer.setProperty(XConnection.ROOM_TYPE, MessageParameters.Type.group.name());
		answer.setProperty(XConnection.ROOM_ID, group[0]);
		phoneB.sendPacket(answer);
		waitUntil(() -> {
			ChatMessage last = DaoMaster.getInstance().getSession().getMessageDao().getLastMessage(group[0],
					MessageParameters.Type.group.name());
			return last != null && "fine".equals(last.getText()) && b.equals(last.getSpeakerId());
		});
	}

	@Test
	public void aMemberHearsOfTheGroupsChanges() throws Exception {
		JSONObject loginA = registerAndLogIn(server, "5551407", "secretA");
		JSONObject loginB = registerAndLogIn(server, "5551408", "secretB");
		String b = userId(loginB);
		// A makes a group with B on his phone, while B is away
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(loginA);
		Thread create = new Thread(() -> new ChatInterface(app).createGroup(null, null, b, "trip", ContactEvent.Code.createGroup));
		create.start();
		create.join();
		final String group = MessageContent.groupList.keySet().iterator().next();
		MessageContent.groupList.clear();

		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(loginB);
		Robolectric.buildService(GoloMessageService.class, new Intent("action_login")).create();
		waitUntil(() -> GoloService.isLogin && lastOf(group) != null);
		assertEquals(ChatMessage.TYPE_NOTIFICATION, lastOf(group).getType());

		// A removes B while B is away: at his next login B's phone drops the group and its messages
		chatLogOut(server);
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(loginA);
		final Integer[] removed = new Integer[1];
		new GroupInformationInterface(app).deleteFromGroup(group, b, new HttpResponseCallBack() {
			@Override
			public void onResponse(int cmdcode, int statuscode, int sequence, String response) {
				removed[0] = statuscode;
			}
		});
		waitUntil(() -> removed[0] != null);
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(loginB);
		Robolectric.buildService(GoloMessageService.class, new Intent("action_login")).create();
		waitUntil(() -> GoloService.isLogin && lastOf(group) == null);
	}

	private static ChatMessage lastOf(String group) {
		return DaoMaster.getInstance().getSession().getMessageDao().getLastMessage(group, MessageParameters.Type.group.name());
	}

	private static ChatMessage last(String room) {
		return DaoMaster.getInstance().getSession().getMessageDao().getLastMessage(room,
				MessageParameters.Type.single.name());
	}
}
