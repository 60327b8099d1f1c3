package com.renvenix.golo3.message.view;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.widget.TextView;

import com.renvenix.golo3.business.im.message.db.HistoryManager;
import com.renvenix.golo3.business.im.message.model.HistoryEntity;
import com.renvenix.golo3.business.im.message.service.GoloMessageService;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.setting.activity.MineSoftwareSettingActivity;
import com.renvenix.oversea.golo3.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import message.business.MessageParameters;
import message.model.ChatMessage;
import message.model.ChatRoom;
import server.GoloServer;

/**
 * Moving the chat history (the software settings' chat entry): the backup sends the single chats
 * to the server, and the restore brings them back into an emptied message table; a restore
 * without a backup says so.
 */
@RunWith(RobolectricTestRunner.class)
public class DataMigrationActivityTest {

	private GoloServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = startServer();
		// the screen binds the chat service; the test hands it the service's binder
		GoloMessageService service = Robolectric.buildService(GoloMessageService.class).get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GoloMessageService.class),
				service.onBind(null));
		GoloMessageService.transmission_type = 0;
	}

	@After
	public void tearDown() {
		HistoryManager.release();
		stopServer(server);
	}

	@Test
	public void theBackedUpHistoryComesBackAfterItWasLost() throws Exception {
		JSONObject login = registerAndLogIn(server, "5557001", "secret");
		String me = userId(login);
		ChatMessage sent = new ChatRoom("2001", "B", MessageParameters.Type.single).createMessage(ChatMessage.TYPE_TEXT, me);
		sent.setStatus(ChatMessage.STATUS.done.name());
		sent.setMessageId("m-1");
		sent.setText("see you at the garage");
		DaoMaster.getInstance().getSession().getMessageDao().insertDB(sent);
		HistoryEntity chat = new HistoryEntity("2001", MessageParameters.Type.single.name());
		chat.setText("see you at the garage");
		chat.setUpdateTime(sent.getTime());
		HistoryManager.getInstance(app).saveHistory(chat);

		// the settings' chat row opens the screen
		MineSoftwareSettingActivity settings = Robolectric.buildActivity(MineSoftwareSettingActivity.class).setup().get();
		settings.findViewById(R.id.software_chat).performClick();
		DataMigrationActivity screen = Robolectric.buildActivity(DataMigrationActivity.class, nextStarted(settings)).setup().get();
		final TextView status = (TextView) screen.findViewById(R.id.migration_status);

		// nothing backed up yet
		screen.findViewById(R.id.migration_restore).performClick();
		waitUntil(() -> status.getText().length() > 0);
		assertEquals(app.getString(R.string.migration_no_backup), status.getText().toString());

		screen.findViewById(R.id.migration_backup).performClick();
		waitUntil(() -> app.getString(R.string.migration_backup_done).equals(status.getText().toString()));

		// the history is lost on this phone
		DaoMaster.getInstance().getSession().getMessageDao().clearMessageByRoom("2001", MessageParameters.Type.single.name());
		HistoryManager.getInstance(app).deleteHistory("2001", MessageParameters.Type.single);
		assertNull(DaoMaster.getInstance().getSession().getMessageDao().getLastMessage("2001",
				MessageParameters.Type.single.name()));

		screen.findViewById(R.id.migration_restore).performClick();
		waitUntil(() -> app.getString(R.string.migration_restore_done).equals(status.getText().toString()));
		ChatMessage restored = DaoMaster.getInstance().getSession().getMessageDao().getLastMessage("2001",
				MessageParameters.Type.single.name());
		assertEquals("see you at the garage", restored.getText());
		assertEquals(me, restored.getSpeakerId());
		assertEquals("see you at the garage",
				HistoryManager.getInstance(app).queryHistory("2001", MessageParameters.Type.single).getText());
	}
}
