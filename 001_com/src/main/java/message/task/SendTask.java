package message.task;

import java.util.ArrayList;
import java.util.UUID;

import message.handler.MessageDealHandler;
import message.model.ChatMessage;
import message.provider.NewMessageListenerProvider;
import message.xmpp.XConnection;

/**
 * Sends one chat message: it is stored first (status init, with a new messageId), the message
 * listeners see it, then it goes to the chat server; its status becomes done or failed, is
 * stored, the listeners are told again and the Callback gets the outcome. Subclasses store it
 * and update the recent chats (insertMsgToDb, updateMsgToDb, onSendEnd).
 */
public abstract class SendTask {

	/** The outcome of a send. */
	public interface Callback {
		void sendSuccessfully();

		void sendFailed();
	}

	/** Stores the new message; returns its row id, -1 when it was not stored. */
	public abstract long insertMsgToDb(ChatMessage message);

	public abstract void updateMsgToDb(ChatMessage message);

	/** After the message was stored and after its status changed (recent chats). */
	public abstract void onSendEnd(ChatMessage message);

	/** Stores and sends the message on this thread; true when the server took it. */
	public boolean send(ChatMessage message, Callback callback) {
		if (message.getMessageId() == null) {
			message.setMessageId(UUID.randomUUID().toString());
		}
		message.setStatus(ChatMessage.STATUS.init.name());
		if (message.getId() == null) {
			long id = insertMsgToDb(message);
			if (id != -1) {
				message.setId(id);
			}
		}
		notifyListeners(message, true);
		boolean ok;
		try {
			XConnection.getInstance().sendMessage(message);
			ok = true;
		} catch (Exception e) {
			e.printStackTrace();
			ok = false;
		}
		message.setStatus(ok ? ChatMessage.STATUS.done.name() : ChatMessage.STATUS.failed.name());
		if (message.getId() != null) {
			updateMsgToDb(message);
		}
		onSendEnd(message);
		notifyListeners(message, false);
		if (callback != null) {
			if (ok) {
				callback.sendSuccessfully();
			} else {
				callback.sendFailed();
			}
		}
		return ok;
	}

	/** Stores and sends the message on a thread of its own. */
	public void sendInThread(final ChatMessage message, final Callback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				send(message, callback);
			}
		}, "SendTask").start();
	}

	private void notifyListeners(ChatMessage message, boolean added) {
		for (MessageDealHandler handler : new ArrayList<MessageDealHandler>(
				NewMessageListenerProvider.getMessageHandlers())) {
			if (added) {
				handler.notifyMessageAdd(message, MessageDealHandler.MESSAGE_OUT);
			} else {
				handler.notifyMessageUpdate(message);
			}
		}
	}
}
