package message.task;

import com.renvenix.golo3.config.ApplicationConfig;

import java.util.ArrayList;

import message.handler.MessageDealHandler;
import message.model.ChatMessage;
import message.provider.NewMessageListenerProvider;

/**
 * Handles one received chat message. The subclass decides whether it is wanted (receive,
 * receiveNoThread: rooms, rosters, groups) and then calls initMessage(); dealCustomMessage() gets
 * it ready by its type and initMessageEnd() stores it (unread when another user sent it), tells
 * the message listeners and ends with onReceiveMessageEnd (recent chats, counts).
 * isShowUnReadMsg: whether new unread counts are shown at once (off while the offline messages
 * of a chat login come in).
 */
public abstract class ReceiveTask {
	public static boolean isShowUnReadMsg = false;

	private ChatMessage message;

	public ReceiveTask(ChatMessage message) {
		this.message = message;
	}

	public ChatMessage getMessage() {
		return message;
	}

	public void setMessage(ChatMessage message) {
		this.message = message;
	}

	/** Handles the message on a thread of the pool. */
	public abstract void receive();

	/** Handles the message on this thread. */
	public abstract void receiveNoThread();

	/** The sender's roster state (MessageParameters.ROSTER_*). */
	public abstract int getIsRefuse(String id, ChatMessage message);

	/** Makes sure the group of the room is known, then goes on with initMessage(). */
	public abstract void getGroupEntity(String id);

	/** Stores the message; its row id, -1 when not stored. */
	public abstract int inertMsgToDb(ChatMessage message);

	public abstract void updateMsgToDb(ChatMessage message);

	/** The message could not be made ready (its file did not come ...). */
	public abstract void receiveMsgFailure(ChatMessage message);

	/** The message is wanted: get it ready and store it. */
	public void initMessage() {
		try {
			dealCustomMessage();
		} catch (Exception e) {
			e.printStackTrace();
			receiveMsgFailure(message);
		}
	}

	/**
	 * The plain kinds are ready as they came: texts (news texts aside, the subclass makes them
	 * news), voices, pictures, files and videos; their files are fetched when shown. The
	 * subclass gets the other kinds ready and calls initMessageEnd itself.
	 */
	public void dealCustomMessage() throws Exception {
		switch (message.getType()) {
		case ChatMessage.TYPE_TEXT:
			if (message.getContentJsonObject().has("news")) {
				break;
			}
			initMessageEnd(message);
			break;
		case ChatMessage.TYPE_VOICE:
		case ChatMessage.TYPE_PICTURE:
		case ChatMessage.TYPE_FILE:
		case ChatMessage.TYPE_VIDEO:
			initMessageEnd(message);
			break;
		default:
			break;
		}
	}

	/** Stores the ready message and tells of it. */
	public void initMessageEnd(ChatMessage message) {
		if (message.getSpeakerId() == null || !message.getSpeakerId().equals(ApplicationConfig.getUserId())) {
			message.setFlag(ChatMessage.FLAG.unread.name());
		}
		message.setStatus(ChatMessage.STATUS.done.name());
		int id = inertMsgToDb(message);
		if (id == -1) {
			return;
		}
		message.setId((long) id);
		notifyMessageListener(message);
		onReceiveMessageEnd(message);
	}

	/** Tells the open chats of the new message. */
	public void notifyMessageListener(ChatMessage message) {
		for (MessageDealHandler handler : new ArrayList<MessageDealHandler>(
				NewMessageListenerProvider.getMessageHandlers())) {
			handler.notifyMessageAdd(message, MessageDealHandler.MESSAGE_IN);
		}
	}

	/** After the message was stored and told (subclasses: recent chats, counts). */
	public void onReceiveMessageEnd(ChatMessage message) {
	}
}
