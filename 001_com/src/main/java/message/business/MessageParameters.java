package message.business;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.tools.Singlton;

import org.json.JSONObject;

import message.model.MessageLoginEntity;

/**
 * The settings of the chat: the ids of the app's own chat rooms, the roster states, the times
 * used to throttle notifications, and the chat server of the logged-in user (ip, port, domain of
 * the "xmpp" part of the login reply).
 */
public class MessageParameters {
	/** Chat types. */
	public enum Type {
		single, group
	}

	/** The message service, to see whether it runs. */
	public static final String ServicePackageName = "com.renvenix.golo3.business.im.message.service.GoloMessageService";

	/** Rooms of the app itself (ids of their senders). */
	public static final String LITTLE_HELP_MSG = "golo_little_help";
	public static final String GOLO_GROUP = "golo_group";
	public static final String GOLO_NEWS = "golo_news";
	public static final String GOLO_VMT_CUSTOM = "golo_vmt_custom";
	public static final String NEW_FRIEND = "new_friend";
	public static final String NEW_GROUP = "new_group";

	/** A sender's roster state: not in the roster, refused, accepted. */
	public static final int ROSTER_NULL = 0;
	public static final int ROSTER_REFUSE = 1;
	public static final int ROSTER_NOT_REFUSE = 2;

	/** Server time minus phone time, in milliseconds. */
	public static long server_time_deviation = 0;
	/** When the current and the last notified message came (notifications at most every 2 s). */
	public static long rec_msg_current_time = 0;
	public static long rec_msg_last_time = 0;
	/** Whether the offline messages have all come after the chat login. */
	public static boolean isNoticeOfflineRecEnd = false;
	/** Whether a remote diagnosis runs. */
	public static boolean isDiaging = false;

	private static MessageParameters instance;
	private MessageLoginEntity loginEntity;

	public static synchronized MessageParameters getInstance() {
		if (instance == null) {
			instance = new MessageParameters();
		}
		return instance;
	}

	/** Reads the chat server of the logged-in user from the stored login reply. */
	public void initParameters() {
		JSONObject login = Singlton.getInstance(UserInfoManager.class).getLoginInfo();
		loginEntity = login == null ? null : new MessageLoginEntity(login.toString());
	}

	/** The chat login of the user now logged in (token, user_id, ip, port, domain); null when logged out. */
	public MessageLoginEntity getLoginEntity() {
		initParameters();
		return loginEntity;
	}
}
