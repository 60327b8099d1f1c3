package message.xmpp;

import android.app.AlarmManager;
import android.app.PendingIntent;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

import message.business.MessageParameters;
import message.model.ChatMessage;
import message.model.MessageLoginEntity;

/**
 * The one connection to the chat server (smack). The server, the user and his password (the
 * login token) come from the "xmpp" part of the login reply (MessageParameters). A chat message
 * goes out as an XMPP message to room@domain ("chat" for a single chat, "groupchat" for a group)
 * whose body is the message's content JSON and whose packet id is its messageId; its properties
 * carry the chat type, the room and the time. The alarms that
 * keep the connection alive are held in the static fields, so that a logout can cancel them.
 */
public class XConnection {
	/** Packet properties of a chat message: the chat type, the room (for a group) and the time sent. */
	public static final String ROOM_TYPE = "room_type";
	public static final String ROOM_ID = "room_id";
	public static final String TIME = "time";

	public static AlarmManager alarmManager;
	public static PendingIntent pIntent;
	public static PendingIntent pIntTimeout;

	private static XConnection instance;
	private XMPPConnection connection;
	private PacketListener packetListener;
	private ConnectionListener connectionListener;

	public static synchronized XConnection getInstance() {
		if (instance == null) {
			instance = new XConnection();
		}
		return instance;
	}

	/** Drops the instance; its connection is closed on a thread of its own (it writes to the server). */
	public static synchronized void release() {
		final XConnection dropped = instance;
		instance = null;
		if (dropped != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					dropped.disConnect();
				}
			}).start();
		}
	}

	/** Connects and logs in when not done yet; fails with the transport's error. */
	private synchronized XMPPConnection connection() throws XMPPException {
		if (connection != null && connection.isConnected() && connection.isAuthenticated()) {
			return connection;
		}
		MessageLoginEntity login = MessageParameters.getInstance().getLoginEntity();
		if (login == null) {
			throw new XMPPException("not logged in");
		}
		if (connection == null || !connection.isConnected()) {
			org.jivesoftware.smack.ConnectionConfiguration config = new org.jivesoftware.smack.ConnectionConfiguration(
					login.ip, login.port, login.domain);
			config.setSecurityMode(org.jivesoftware.smack.ConnectionConfiguration.SecurityMode.disabled);
			connection = new XMPPConnection(config);
			connection.connect();
			if (packetListener != null) {
				connection.addPacketListener(packetListener, null);
			}
			if (connectionListener != null) {
				connection.addConnectionListener(connectionListener);
			}
		}
		if (!connection.isAuthenticated()) {
			connection.login(login.user_id, login.token, "golo");
		}
		return connection;
	}

	/**
	 * Logs in to the chat server; every packet that comes from it goes to the packet listener
	 * (the offline messages too), its closing to the connection listener. Throws when the server
	 * cannot be reached or refuses the login.
	 */
	public void login(PacketListener packetListener, ConnectionListener connectionListener) throws XMPPException {
		synchronized (this) {
			this.packetListener = packetListener;
			this.connectionListener = connectionListener;
		}
		connection();
	}

	/** Sends a chat message to its room; throws when the server cannot be reached. */
	public void sendMessage(ChatMessage message) throws XMPPException {
		XMPPConnection c = connection();
		Message packet = new Message(message.getRoomId() + "@" + c.getServiceName(),
				MessageParameters.Type.group.name().equals(message.getRoomType()) ? Message.Type.groupchat
						: Message.Type.chat);
		if (message.getMessageId() != null) {
			packet.setPacketID(message.getMessageId());
		}
		packet.setBody(message.getContent());
		packet.setProperty(ROOM_TYPE, message.getRoomType());
		packet.setProperty(ROOM_ID, message.getRoomId());
		if (message.getTime() != null) {
			packet.setProperty(TIME, message.getTime());
		}
		c.sendPacket(packet);
	}

	public synchronized void disConnect() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}

	/** Stops the keep-alive alarms of this connection. */
	public void UnregisterReceiver() {
		if (alarmManager != null) {
			if (pIntent != null) {
				alarmManager.cancel(pIntent);
			}
			if (pIntTimeout != null) {
				alarmManager.cancel(pIntTimeout);
			}
		}
	}
}
