package com.renvenix.golo3.message.view;

import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.renvenix.golo3.business.im.message.db.ChatManager;
import com.renvenix.golo3.business.im.message.db.HistoryManager;
import com.renvenix.golo3.business.im.message.model.HistoryEntity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.tools.Singlton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import message.business.MessageParameters;
import message.model.ChatMessage;

/**
 * Forwarding content to a recent chat (a trip shared with "golo friends"): the sharing screen
 * hands its message to RecentlyChatActivity, the chosen recent chat gets it (stored in its room,
 * sent, and shown as the chat's last text); for a route, the chosen chat goes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecentlyChatActivityTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ApplicationConfig.setAppInfo(app, null);
		HistoryEntity group = new HistoryEntity("700", MessageParameters.Type.group.name());
		group.setText("older");
		group.setUpdateTime(1000L);
		HistoryManager.getInstance(app).saveHistory(group);
		HistoryEntity friend = new HistoryEntity("300", MessageParameters.Type.single.name());
		friend.setText("hello");
		friend.setUpdateTime(2000L);
		HistoryManager.getInstance(app).saveHistory(friend);
	}

	@After
	public void tearDown() {
		HistoryManager.release();
		ChatManager.release();
		DaoMaster.release();
		Singlton.removeAll();
	}

	@Test
	public void theForwardedMessageGoesToTheChosenRecentChat() throws Exception {
		JSONObject trip = new JSONObject();
		trip.put("sn", "968190000001");
		trip.put("date", "1700000000,1700003600");
		ChatMessage message = new ChatMessage("my trip of today", trip, "itinerary");
		Intent intent = new Intent(app, RecentlyChatActivity.class);
		intent.putExtra("forward", message);
		RecentlyChatActivity activity = Robolectric.buildActivity(RecentlyChatActivity.class, intent).setup().get();

		ListView list = (ListView) activity.findViewById(com.renvenix.golomessagemodule.R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		// the newest chat comes first
		assertEquals("300", ((HistoryEntity) list.getAdapter().getItem(0)).getChatRoom());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(activity.isFinishing());

		// the send runs on its own thread; nobody is logged in to the chat server, so it ends failed
		final ChatMessage[] last = new ChatMessage[1];
		waitUntil(() -> "my trip of today".equals(HistoryManager.getInstance(app).queryHistory("300", MessageParameters.Type.single).getText())
				&& (last[0] = DaoMaster.getInstance().getSession().getMessageDao().getLastMessage("300",
						MessageParameters.Type.single.name())) != null && ChatMessage.STATUS.failed.name().equals(last[0].getStatus()));
		ChatMessage stored = last[0];
		assertEquals("my trip of today", stored.getText());
		assertEquals("968190000001", new JSONObject(stored.getContent()).getJSONObject("itinerary").getString("sn"));
		assertEquals(ChatMessage.STATUS.failed.name(), stored.getStatus());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aRouteShareGetsTheChosenChatBack() {
		Intent intent = new Intent(app, RecentlyChatActivity.class);
		intent.putExtra("lanetrack", "lanetrack");
		RecentlyChatActivity activity = Robolectric.buildActivity(RecentlyChatActivity.class, intent).setup().get();

		ListView list = (ListView) activity.findViewById(com.renvenix.golomessagemodule.R.id.listView);
		list.performItemClick(list.getChildAt(1), 1, 1);

		ShadowActivity shadow = shadowOf(activity);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals("700", shadow.getResultIntent().getStringExtra("ids"));
		assertEquals("1", shadow.getResultIntent().getStringExtra("sharetype"));
		assertTrue(activity.isFinishing());
		// nothing was sent from here
		assertEquals(null, DaoMaster.getInstance().getSession().getMessageDao()
				.getLastMessage("700", MessageParameters.Type.group.name()));
	}
}
