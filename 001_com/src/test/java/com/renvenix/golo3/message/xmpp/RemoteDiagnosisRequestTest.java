package com.renvenix.golo3.message.xmpp;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.disconnect;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.renvenix.golo3.business.im.message.service.GoloMessageService;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.interfaces.car.config.interfaces.VehicleConfigInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.MessageDeal;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import message.model.ChatMessage;
import message.service.GoloService;
import message.xmpp.XConnection;
import server.AccountModule;
import server.ChatModule;
import server.GoloServer;

/**
 * A remote-diagnosis request from another user (B, a smack connection) reaches this phone,
 * which asks its user (the request's notice); refusing it sends the answer back to B. An owner's
 * request to a technician (the diagnosis's remote mode) reaches the technician's phone.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteDiagnosisRequestTest {
	private GoloServer server;
	private XMPPConnection phoneB;
	private final List<JSONObject> toB = new CopyOnWriteArrayList<JSONObject>();

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() throws Exception {
		if (phoneB != null) {
			disconnect(phoneB::disconnect);
		}
		disconnect(() -> XConnection.getInstance().disConnect());
		GoloService.isLogin = false;
		// as at the next login: the message handling starts afresh
		MessageDeal.getInstance().clearlisteners();
		MessageDeal.release();
		stopServer(server);
	}

	@Test
	public void anOwnersRequestReachesTheTechnician() throws Exception {
		JSONObject owner = registerAndLogIn(server, "5551443", "secretO");
		JSONObject technician = registerAndLogIn(server, "5551444", "secretT");
		// the owner asks the technician for a remote diagnosis of his car, on his phone
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(owner);
		final Integer[] answered = new Integer[1];
		new VehicleConfigInterface(RuntimeEnvironment.getApplication()).submitRemoteHongbao(userId(owner),
				userId(technician), "966290001443", new HttpResponseEntityCallBack<String>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, String result) {
						answered[0] = code;
					}
				});
		waitUntil(() -> answered[0] != null);

		// the technician's phone: at his chat login he is asked
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(technician);
		MessageDeal.getInstance();
		Robolectric.buildService(GoloMessageService.class, new Intent("action_login")).create();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.initiate_a_diag),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_message)).getText().toString());
	}

	@Test
	public void aRequestIsAskedAndItsRefusalGoesBack() throws Exception {
		String b = userId(registerAndLogIn(server, "5551441", "secretB"));
		String a = userId(registerAndLogIn(server, "5551442", "secretA"));
		// after the login the main screen makes the message handling and starts the chat service
		MessageDeal.getInstance();
		Robolectric.buildService(GoloMessageService.class, new Intent("action_login")).create();
		waitUntil(() -> GoloService.isLogin);
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1",
				server.module(ChatModule.class).getPort(), "127.0.0.1");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		phoneB = new XMPPConnection(config);
		phoneB.connect();
		phoneB.login(b, server.module(AccountModule.class).find(b).token, "golo");
		phoneB.addPacketListener(new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				try {
					toB.add(new JSONObject(((Message) packet).getBody()));
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			}
		}, new PacketTypeFilter(Message.class));

		Message request = new Message(a + "@127.0.0.1", Message.Type.chat);
		request.setBody(new JSONObject().put("type", ChatMessage.TYPE_DIAG).put("content", "askfor-" + b + "-966290001441")
				.put("text", "Please look at my car").toString());
		phoneB.sendPacket(request);
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.initiate_a_diag),
				((TextView) notice.findViewById(R.id.confirm_message)).getText().toString());

		notice.findViewById(R.id.confirm_cancel).performClick();
		waitUntil(() -> !toB.isEmpty());
		assertEquals(ChatMessage.TYPE_DIAG, toB.get(0).getInt("type"));
		assertEquals("refuse", toB.get(0).getString("content"));
	}
}
