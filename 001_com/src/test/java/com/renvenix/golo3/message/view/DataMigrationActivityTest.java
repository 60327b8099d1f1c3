package com.renvenix.golo3.message.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.TextView;

import com.renvenix.golo3.business.im.message.db.HistoryManager;
import com.renvenix.golo3.business.im.message.model.HistoryEntity;
import com.renvenix.golo3.business.im.message.service.GoloMessageService;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.im.mine.interfaces.LoginInterface;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RegistInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.oversea.golo3.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import message.business.MessageParameters;
import message.model.ChatMessage;
import message.model.ChatRoom;
import server.AccountModule;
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
		if (ApplicationConfig.context != app) {
			ApplicationConfig.setAppInfo(app, Utils.loadProperty(app.getAssets().open("app.properties")));
		}
		Singlton.removeAll();
		DaoMaster.release();
		server = new GoloServer();
		server.start(0);
		ApplicationConfig.OFFICIAL_PATH = ApplicationConfig.cur_path = server.baseUrl();
		// the screen binds the chat service; the test hands it the service's binder
		GoloMessageService service = Robolectric.buildService(GoloMessageService.class).get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GoloMessageService.class),
				service.onBind(null));
		GoloMessageService.transmission_type = 0;
	}

	@After
	public void tearDown() {
		server.stop();
		HistoryManager.release();
		DaoMaster.release();
	}

	@Test
	public void theBackedUpHistoryComesBackAfterItWasLost() throws Exception {
		JSONObject login = registerAndLogIn("5557001", "secret");
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(login);
		String me = login.getJSONObject("user").getString("user_id");
		ChatMessage sent = new ChatRoom("2001", "B", MessageParameters.Type.single).createMessage(ChatMessage.TYPE_TEXT, me);
		sent.setStatus(ChatMessage.STATUS.done.name());
		sent.setMessageId("m-1");
		sent.setText("see you at the garage");
		DaoMaster.getInstance().getSession().getMessageDao().insertDB(sent);
		HistoryEntity chat = new HistoryEntity("2001", MessageParameters.Type.single.name());
		chat.setText("see you at the garage");
		chat.setUpdateTime(sent.getTime());
		HistoryManager.getInstance(app).saveHistory(chat);

		DataMigrationActivity screen = Robolectric.buildActivity(DataMigrationActivity.class).setup().get();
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

	private JSONObject registerAndLogIn(String phone, String password) throws Exception {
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
		return login[0];
	}

	private interface Condition {
		boolean met();
	}

	/** Runs the main looper until the condition holds (the requests run on other threads). */
	private static void waitUntil(Condition condition) throws Exception {
		for (int i = 0; i < 500 && !condition.met(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.met());
	}
}
