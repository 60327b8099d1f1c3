package com.renvenix.golo3.business.im.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.renvenix.golo3.business.im.message.db.ChatManager;
import com.renvenix.golo3.business.im.message.db.HistoryManager;
import com.renvenix.golo3.business.im.message.event.MessageDealHandlerCustom;
import com.renvenix.golo3.business.im.message.model.HistoryEntity;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.message.provider.MessageListenerProvider;
import com.renvenix.golo3.business.im.message.task.ReceiveMessageTask;
import com.renvenix.golo3.business.im.message.task.SendMessageTask;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.MessageDao;
import com.renvenix.golo3.db.dao.RosterDao;
import com.renvenix.golo3.interfaces.im.friends.model.RosterEntity;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import message.business.MessageParameters;
import message.business.UnReadMsg;
import message.model.ChatMessage;
import message.model.ChatRoom;
import message.service.GoloService;

/**
 * A received message lands in the message table (unread) and the recent chats, the listeners are
 * told; the recent chats and unread counts follow the message table; a message the server does
 * not take is kept as failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatHistoryTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ApplicationConfig.setAppInfo(app, null);
	}

	@After
	public void tearDown() {
		MessageListenerProvider.clearMessageHandlers();
		MessageContent.rosterList.clear();
		GoloService.isLogin = false;
		HistoryManager.release();
		ChatManager.release();
		DaoMaster.release();
		Singlton.removeAll();
	}

	@Test
	public void unreadCountsComeFromTheTableAndClearWhenRead() {
		MessageDao messages = DaoMaster.getInstance().getSession().getMessageDao();
		for (int i = 0; i < 2; i++) {
			ChatMessage m = new ChatRoom("1001", "A", MessageParameters.Type.single)
					.createMessage(ChatMessage.TYPE_TEXT, "1001");
			m.setFlag(ChatMessage.FLAG.unread.name());
			m.setText("hi " + i);
			assertTrue(messages.insertDB(m) != -1);
		}
		HistoryEntity room = new HistoryEntity("1001", MessageParameters.Type.single.name());
		room.setText("hi 1");
		HistoryManager.getInstance(app).saveHistory(room);

		final List<Integer> events = Collections.synchronizedList(new ArrayList<Integer>());
		UnReadMsg unread = Singlton.getInstance(UnReadMsg.class);
		unread.addListener(new PropertyListener() {
			@Override
			public void onMessageReceive(Object sender, int msgID, Object... object) {
				events.add(msgID);
			}
		}, 153);

		HistoryManager.getInstance(app).getHistoryUnreadMsgCount();
		assertEquals(2, unread.getCurTypeUnReadMsgCount4key(153, "1001"));

		ChatManager.getInstance(app).markAsRead("1001", MessageParameters.Type.single.name());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ChatManager.getInstance(app).getUnreadNumber("1001", MessageParameters.Type.single.name()));
		assertEquals(0, unread.getAllUnReadMsgCount4Type(153));
		assertTrue(events.contains(153));
	}

	@Test
	public void aReceivedMessageOfAFriendIsStoredUnreadAndShownInTheRecentChats() throws Exception {
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(
				new JSONObject("{\"token\":\"t\",\"user\":{\"user_id\":\"100\",\"nick_name\":\"me\"}}"));
		DaoMaster.getInstance().getSession().getRosterDao()
				.saveRoster(new RosterEntity("200", RosterDao.Type.single.name()));
		final List<ChatMessage> added = new ArrayList<ChatMessage>();
		final List<HistoryEntity> updated = new ArrayList<HistoryEntity>();
		MessageListenerProvider.addMessageHandlers(new MessageDealHandlerCustom(Looper.getMainLooper()) {
			@Override
			public void onMessageAdd(ChatMessage message, int direction) {
				added.add(message);
			}

			@Override
			public void onMessageHistoryUpdate(HistoryEntity he, int isShow) {
				updated.add(he);
			}

			@Override
			public void onHistoryListRefresh(int isGetHistroy) {
			}
		});

		GoloService.isLogin = true; // the chat login stands
		ChatMessage message = new ChatRoom("200", "friend", MessageParameters.Type.single)
				.createMessage(ChatMessage.TYPE_TEXT, "200");
		message.setMessageId("m-1");
		message.setText("hello there");
		new ReceiveMessageTask(message).receiveNoThread();
		shadowOf(Looper.getMainLooper()).idle();

		ChatMessage stored = DaoMaster.getInstance().getSession().getMessageDao()
				.getLastMessage("200", MessageParameters.Type.single.name());
		assertEquals("hello there", stored.getText());
		assertEquals(1, ChatManager.getInstance(app).getUnreadNumber("200", MessageParameters.Type.single.name()));
		assertEquals("hello there", HistoryManager.getInstance(app)
				.queryHistory("200", MessageParameters.Type.single).getText());
		assertEquals(1, Singlton.getInstance(UnReadMsg.class).getCurTypeUnReadMsgCount4key(153, "200"));
		assertEquals(1, added.size());
		assertEquals(1, updated.size());

		// the same message again (same messageId) is not stored twice
		ChatMessage again = new ChatRoom("200", "friend", MessageParameters.Type.single)
				.createMessage(ChatMessage.TYPE_TEXT, "200");
		again.setMessageId("m-1");
		again.setText("hello there");
		new ReceiveMessageTask(again).receiveNoThread();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ChatManager.getInstance(app).getUnreadNumber("200", MessageParameters.Type.single.name()));
	}

	@Test
	public void aMessageThatCannotBeSentIsKeptAsFailedAndShownInTheRecentChats() throws Exception {
		final List<HistoryEntity> updated = new ArrayList<HistoryEntity>();
		MessageListenerProvider.addMessageHandlers(new MessageDealHandlerCustom(Looper.getMainLooper()) {
			@Override
			public void onMessageHistoryUpdate(HistoryEntity he, int isShow) {
				updated.add(he);
			}

			@Override
			public void onHistoryListRefresh(int isGetHistroy) {
			}
		});

		// nobody is logged in to the chat server: the send fails on the transport's error path
		new SendMessageTask().sendLanetrackMessageNoThread(Collections.singletonList("2002"), "stopped sharing",
				"", "", "", MessageParameters.Type.single, "0");
		shadowOf(Looper.getMainLooper()).idle();

		ChatMessage stored = DaoMaster.getInstance().getSession().getMessageDao()
				.getLastMessage("2002", MessageParameters.Type.single.name());
		assertEquals(ChatMessage.STATUS.failed.name(), stored.getStatus());
		assertEquals("0", stored.getLanetrackShareStatus());
		HistoryEntity room = HistoryManager.getInstance(app).queryHistory("2002", MessageParameters.Type.single);
		assertEquals("stopped sharing", room.getText());
		assertEquals(1, updated.size());
		assertEquals("2002", updated.get(0).getChatRoom());
		assertFalse(HistoryManager.getInstance(app).getHistoryList().isEmpty());
	}
}
