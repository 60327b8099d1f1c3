package message.event;

import com.renvenix.golo3.tools.Event;

import message.model.ChatMessage;

/**
 * What happened to the chat connection, for the app's EventListeners (sendToTarget): a message
 * to notify of, a login of the same user elsewhere, the service stopped, the login refused.
 */
public class XmppEvent extends Event {

	public enum Code {
		start_noti, conflict, service_stop, pwd_error
	}

	private final Code code;
	private ChatMessage message;

	public XmppEvent(Code code) {
		this.code = code;
	}

	public Code getCode() {
		return code;
	}

	public ChatMessage getMessage() {
		return message;
	}

	public void setMessage(ChatMessage message) {
		this.message = message;
	}
}
