package message.service;

import android.app.Service;
import android.content.Intent;

import com.renvenix.golo3.message.MessageEventCodeManager;
import com.renvenix.golo3.tools.Singlton;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import message.business.MessageParameters;
import message.event.XmppEvent;
import message.model.ChatMessage;
import message.task.ReceiveTask;
import message.xmpp.XConnection;
import message.xmpp.iqProvider.ActivityIQProvider;
import message.xmpp.iqProvider.CustomIQProvider;
import message.xmpp.iqProvider.UpgradeIQProvider;

/**
 * The chat service: while it runs, the logged-in user stays logged in to the chat server
 * (XConnection, on a thread of its own). Each chat message that comes is turned into a
 * ChatMessage and handed to startReceiveMessage (offline = it waited on the server, i.e. it came
 * before the login was done); any other packet goes to PacketReceive, the server's notices as
 * IQs of namespace golo:iq: activity (ActivityIQ), share (CustomIQ), upgrade (UpgradeIQ). When the login is done the
 * offline messages are over: unread counts show again (refreshMsgCount) and
 * onReceiveOfficeMsgEnd runs. A login of the same user elsewhere closes the connection with a
 * conflict: event 2451 of MessageEventCodeManager, XmppEvent conflict and conflict(); a refused
 * login gives XmppEvent pwd_error. A service that ends while still logged in tells of it
 * (XmppEvent service_stop) and starts again (restartService).
 * The subclass (GoloMessageService) does the app's work in the hooks.
 */
public abstract class GoloService extends Service {
	/** Whether the chat login stands. */
	public static boolean isLogin = false;
	/** Whether this app logged in (cleared by a conflict: another login of the user took over). */
	public static boolean isLoginApp = false;
	/** Whether a received message is being handled. */
	public static boolean isDEALINGMSG = false;
	/** How often the service was made since the last logout. */
	public static int createCount = 0;

	private volatile boolean loggingIn = false;

	/** The notices of the chat server: element names and their namespace. */
	public static final String IQ_NAMESPACE = "golo:iq";

	@Override
	public void onCreate() {
		super.onCreate();
		createCount++;
		ProviderManager providers = ProviderManager.getInstance();
		providers.addIQProvider("activity", IQ_NAMESPACE, new ActivityIQProvider());
		providers.addIQProvider("share", IQ_NAMESPACE, new CustomIQProvider());
		providers.addIQProvider("upgrade", IQ_NAMESPACE, new UpgradeIQProvider());
		login();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		login();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isLogin) {
			new XmppEvent(XmppEvent.Code.service_stop).sendToTarget();
			restartService();
		}
	}

	/** The user whose chat login this is; nothing is done while it is empty. */
	public abstract String getUserId_2();

	private void login() {
		String userId = getUserId_2();
		if (isLogin || loggingIn || userId == null || userId.length() == 0) {
			return;
		}
		loggingIn = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ReceiveTask.isShowUnReadMsg = false;
					XConnection.getInstance().login(packetListener, connectionListener);
					isLogin = true;
					isLoginApp = true;
					MessageParameters.isNoticeOfflineRecEnd = true;
					ReceiveTask.isShowUnReadMsg = true;
					refreshMsgCount();
					onReceiveOfficeMsgEnd();
				} catch (XMPPException e) {
					e.printStackTrace();
					if (e.getXMPPError() != null && e.getXMPPError().getCode() == 401
							|| e.getMessage() != null && e.getMessage().contains("not-authorized")) {
						new XmppEvent(XmppEvent.Code.pwd_error).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					loggingIn = false;
				}
			}
		}, "GoloService-login").start();
	}

	private final PacketListener packetListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			if (packet instanceof Message) {
				ChatMessage message = toChatMessage((Message) packet);
				if (message != null) {
					isDEALINGMSG = true;
					try {
						startReceiveMessage(message, !isLogin);
						notifyMessageListener();
					} finally {
						isDEALINGMSG = false;
					}
				}
			} else {
				PacketReceive(packet);
			}
		}
	};

	private final ConnectionListener connectionListener = new ConnectionListener() {
		@Override
		public void connectionClosed() {
			isLogin = false;
		}

		@Override
		public void connectionClosedOnError(Exception e) {
			isLogin = false;
			if (e.getMessage() != null && e.getMessage().contains("conflict")) {
				isLoginApp = false;
				Singlton.getInstance(MessageEventCodeManager.class).fireEvent(2451);
				new XmppEvent(XmppEvent.Code.conflict).sendToTarget();
				conflict();
			}
		}

		@Override
		public void reconnectingIn(int seconds) {
		}

		@Override
		public void reconnectionSuccessful() {
			isLogin = true;
		}

		@Override
		public void reconnectionFailed(Exception e) {
		}
	};

	/** The chat message of an XMPP message (see XConnection for its form); null when it has no body. */
	static ChatMessage toChatMessage(Message packet) {
		if (packet.getBody() == null) {
			return null;
		}
		ChatMessage message = new ChatMessage();
		String content = packet.getBody();
		try {
			new JSONObject(content);
		} catch (JSONException e) {
			// a plain text from another client
			message.setType(ChatMessage.TYPE_TEXT);
			message.setText(content);
			content = message.getContent();
		}
		message.setContent(content);
		String speaker = StringUtils.parseName(packet.getFrom());
		Object roomType = packet.getProperty(XConnection.ROOM_TYPE);
		if (roomType == null) {
			roomType = packet.getType() == Message.Type.groupchat ? MessageParameters.Type.group.name()
					: MessageParameters.Type.single.name();
		}
		message.setRoomType(roomType.toString());
		Object room = packet.getProperty(XConnection.ROOM_ID);
		message.setRoomId(MessageParameters.Type.group.name().equals(roomType) && room != null ? room.toString()
				: speaker);
		message.setSpeakerId(speaker);
		Object time = packet.getProperty(XConnection.TIME);
		message.setTime(time instanceof Long ? (Long) time
				: System.currentTimeMillis() + MessageParameters.server_time_deviation);
		message.setMessageId(packet.getPacketID());
		message.setStatus(ChatMessage.STATUS.init.name());
		message.setFlag(ChatMessage.FLAG.unread.name());
		return message;
	}

	/** A chat message came (offline: it waited on the server). */
	public void startReceiveMessage(ChatMessage msg, boolean isOffline) {
	}

	/** After a received message was handed on. */
	public void notifyMessageListener() {
	}

	/** A packet that is no chat message (the server's notices). */
	public void PacketReceive(Packet packet) {
	}

	/** The offline messages are all in. */
	public void onReceiveOfficeMsgEnd() {
	}

	/** The unread counts and recent chats are to be shown again. */
	public void refreshMsgCount() {
	}

	/** Another login of the user took over. */
	public void conflict() {
	}

	/** Notifies the user of a message. */
	public void startNoti(ChatMessage message) {
	}

	/** Starts the service again. */
	public void restartService() {
	}
}
