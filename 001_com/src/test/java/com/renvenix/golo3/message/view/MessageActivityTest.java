package com.renvenix.golo3.message.view;

import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.renvenix.golo3.business.im.message.db.ChatManager;
import com.renvenix.golo3.business.im.message.db.HistoryManager;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.im.friends.model.ContactEntity;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import message.business.MessageParameters;
import message.model.ChatMessage;
import message.model.ChatRoom;
import message.provider.NewMessageListenerProvider;

/**
 * Opening a chat with a friend (as the recent chats open it): the chat page shows the room's
 * messages, they count as read, and a text typed and sent is stored in the room and shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageActivityTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ApplicationConfig.setAppInfo(app, null);
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(
				new JSONObject("{\"token\":\"t\",\"user\":{\"user_id\":\"100\",\"nick_name\":\"me\"}}"));
		ContactEntity friend = new ContactEntity("200");
		friend.setRoles("0");
		DaoMaster.getInstance().getSession().getContactDao().saveContact(friend);
	}

	@After
	public void tearDown() {
		NewMessageListenerProvider.clearMessageHandlers();
		MessageContent.rosterList.clear();
		HistoryManager.release();
		ChatManager.release();
		DaoMaster.release();
		Singlton.removeAll();
	}

	@Test
	public void theChatShowsItsMessagesAndSendsWhatIsTyped() throws Exception {
		ChatMessage received = new ChatRoom("200", "friend", MessageParameters.Type.single)
				.createMessage(ChatMessage.TYPE_TEXT, "200");
		received.setStatus(ChatMessage.STATUS.done.name());
		received.setFlag(ChatMessage.FLAG.unread.name());
		received.setMessageId("m-1");
		received.setText("where are you?");
		DaoMaster.getInstance().getSession().getMessageDao().insertDB(received);

		Intent intent = new Intent(app, MessageActivity.class);
		intent.putExtra("ChatRoom", new ChatRoom("200", "friend", MessageParameters.Type.single));
		intent.putExtra("Roles", MessageContent.ROSTER_FRIEND);
		intent.putExtra("Conversation", "Conversation");
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = (ListView) activity.findViewById(R.id.chat_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("where are you?", ((ChatMessage) list.getAdapter().getItem(0)).getText());
		assertEquals(0, ChatManager.getInstance(app).getUnreadNumber("200", MessageParameters.Type.single.name()));

		((EditText) activity.findViewById(R.id.chat_input)).setText("on my way");
		activity.findViewById(R.id.send).performClick();
		// the send runs on its own thread; nobody is logged in to the chat server, so it ends failed
		final ChatMessage[] sent = new ChatMessage[1];
		waitUntil(() -> (sent[0] = DaoMaster.getInstance().getSession().getMessageDao().getLastMessage("200",
				MessageParameters.Type.single.name())) != null && "on my way".equals(sent[0].getText()) && list.getAdapter().getCount() == 2
				&& ChatMessage.STATUS.failed.name().equals(((ChatMessage) list.getAdapter().getItem(1)).getStatus()));
		assertEquals("100", sent[0].getSpeakerId());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("on my way", ((ChatMessage) list.getAdapter().getItem(1)).getText());
		assertTrue(((EditText) activity.findViewById(R.id.chat_input)).getText().length() == 0);
	}

	/** A chat opened after one from a remote diagnosis opens on its own page (here the friend's details). */
	@Test
	public void aChatAfterARemoteDiagnosisOneOpensOnItsOwnPage() throws Exception {
		Intent remote = new Intent(app, MessageActivity.class);
		remote.putExtra("ChatRoom", new ChatRoom("200", "friend", MessageParameters.Type.single));
		remote.putExtra("Roles", MessageContent.ROSTER_FRIEND);
		remote.putExtra("Conversation", "Conversation");
		remote.putExtra("start_remote", true);
		Robolectric.buildActivity(MessageActivity.class, remote).setup().pause().stop().destroy();

		Intent details = new Intent(app, MessageActivity.class);
		details.putExtra("ChatRoom", new ChatRoom("200", "friend", MessageParameters.Type.single));
		details.putExtra("Roles", MessageContent.ROSTER_FRIEND);
		details.putExtra("Conversation", "Conversation");
		details.putExtra("show_info", true);
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, details).setup().get();
		assertEquals(1, activity.getCurrentPoint());
	}
}
