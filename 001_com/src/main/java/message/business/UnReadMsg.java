package message.business;

import com.renvenix.golo3.tools.PropertyObservable;

import message.xmpp.iq.ActivityIQ;

import java.util.HashMap;
import java.util.Map;

/**
 * The unread counts of the chat, kept in memory (one shared instance through Singlton) and rebuilt
 * from the message tables (HistoryManager.getHistoryUnreadMsgCount). Counts are kept per type and
 * per key; the type is also the event that listeners get when its counts change:
 * 153 chat rooms (keyed by room id, plus the little-help notice keys of MessageContent),
 * 152 the sellers' and shops' notices (keyed by the notice's type).
 * Other events fired through it without counts: 147 lane-track change, 148, 255 bottom tab dot.
 */
public class UnReadMsg extends PropertyObservable {
	public static final int TYPE_CHAT = 153;
	public static final int TYPE_SELLER = 152;

	private final Map<Integer, Map<String, Integer>> counts = new HashMap<Integer, Map<String, Integer>>();

	private synchronized Map<String, Integer> type(int type) {
		Map<String, Integer> m = counts.get(type);
		if (m == null) {
			m = new HashMap<String, Integer>();
			counts.put(type, m);
		}
		return m;
	}

	/** Sets the unread count of a chat room (type 153); the caller fires 153 when it shows it. */
	public void putMsgCount(String key, int count) {
		synchronized (this) {
			type(TYPE_CHAT).put(key, count);
		}
	}

	/** Sets the unread count of a chat room (type 153) and tells the listeners when isShow. */
	public void putMsgCount(String key, int count, boolean isShow) {
		putMsgCount(key, count);
		if (isShow) {
			fireEvent(TYPE_CHAT);
		}
	}

	/** The unread count of one key of a type, 0 when none. */
	public synchronized int getCurTypeUnReadMsgCount4key(int type, String key) {
		Map<String, Integer> m = counts.get(type);
		Integer n = m == null || key == null ? null : m.get(key);
		return n == null ? 0 : n;
	}

	/** The sum of the unread counts of a type. */
	public synchronized int getAllUnReadMsgCount4Type(int type) {
		int sum = 0;
		Map<String, Integer> m = counts.get(type);
		if (m != null) {
			for (Integer n : m.values()) {
				sum += n;
			}
		}
		return sum;
	}

	/** Counts one more notice of a seller (event type of the notice) under type 152. */
	public void putSellerUnReadMsg(int msgType) {
		String key = String.valueOf(msgType);
		synchronized (this) {
			type(TYPE_SELLER).put(key, getCurTypeUnReadMsgCount4key(TYPE_SELLER, key) + 1);
		}
		fireEvent(TYPE_SELLER);
	}

	/** Counts one more notice of a seller under type 152, per notice type and group or post. */
	public void putSellerUnReadMsg(int msgType, ActivityIQ iq) {
		String key = msgType + "|" + (iq.getGid() != null ? iq.getGid() : iq.getPost_id());
		synchronized (this) {
			type(TYPE_SELLER).put(key, getCurTypeUnReadMsgCount4key(TYPE_SELLER, key) + 1);
		}
		fireEvent(TYPE_SELLER);
	}

	/** Forgets all counts of a type. */
	public void clearUnReadMsg4Type(int type) {
		synchronized (this) {
			counts.remove(type);
		}
		fireEvent(type);
	}

	/** Forgets the count of one key of a type (a chat room read or deleted). */
	public void clearUnReadMsg4Type(int type, String key) {
		synchronized (this) {
			Map<String, Integer> m = counts.get(type);
			if (m != null) {
				m.remove(key);
			}
		}
		fireEvent(type);
	}

}
