package com.renvenix.golo3.business.im.message.db;

import android.content.Context;
import android.database.Cursor;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.MessageDao;
import com.renvenix.golo3.tools.Singlton;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import message.business.MessageParameters;
import message.business.UnReadMsg;
import message.model.ChatMessage;
import message.model.ChatRoom;
import message.tools.LogUtilMsg;

/**
 * Process-wide holder of the message DAO; every query goes through the single instance.
 */
public class ChatManager {
	private static ChatManager instance = null;
	private MessageDao messageDao = null;

	@SuppressWarnings("deprecation")
	private ChatManager(Context context) {
		try {
			messageDao = DaoMaster.getInstance().getSession()
					.getMessageDao();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the first call creates the instance. Later calls return it whatever context is passed.
	 */
	public static ChatManager getInstance(Context context) {
		if (instance == null) {
			synchronized (ChatManager.class) {
				if (instance == null)
					instance = new ChatManager(context);
			}
		}
		return instance;
	}

	/**
	 * The next getInstance builds a new instance, which fetches the DAO again from the current
	 * session.
	 */
	public static void release() {
		synchronized (ChatManager.class) {
			instance = null;
		}
	}

	// 新增
	public long insertDB(ChatMessage entity) {
		// -1 means the insert failed; the error is printed, not thrown.
		long id = -1;
		try {
			id = messageDao.insert(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	// 更新,根据id来更新
	public void updateDB(ChatMessage entity) {
		messageDao.update(entity);
	}

	// 删除
	public void delDB(ChatMessage entity) {
		messageDao.delete(entity);
	}

	/**
	 * 取出该聊天室下的所有聊天记录
	 * 
	 * @param chatRoom
	 * @return
	 */
	public List<ChatMessage> getChatList(ChatRoom chatRoom) {
		// Skips messages still in init status and returns all the rest, newest first.
		QueryBuilder<ChatMessage> qb = messageDao.queryBuilder();
		qb.where(MessageDao.Properties.roomId.eq(chatRoom.getId()));
		qb.where(MessageDao.Properties.status.notEq(ChatMessage.STATUS.init));
		qb.orderDesc(MessageDao.Properties.time);
		return qb.list();
	}

	/**
	 * 取出该聊天室下的前N条聊天记录
	 * 
	 * @param chatRoom
	 * @param pageSize
	 *            条数
	 * @param tempId
	 *            时间，0 表示从最新开始
	 * @return
	 */
	public List<ChatMessage> getChatList(ChatRoom chatRoom, int pageSize,
			Long tempId) {
		// tempId 0 loads the newest page. Otherwise it loads only messages strictly older than
		// tempId. Example: pageSize 20 with tempId set to the oldest shown time gives the next 20
		// older messages. Any failure, including a null tempId, yields an empty list.
		List<ChatMessage> list;
		try {
			QueryBuilder<ChatMessage> qb = messageDao.queryBuilder();
			if (tempId == 0) {
				qb.where(MessageDao.Properties.roomId.eq(chatRoom.getId()));
				qb.orderDesc(MessageDao.Properties.time);
				qb.limit(pageSize);
			} else {
				qb.where(MessageDao.Properties.roomId.eq(chatRoom.getId()));
				qb.where(MessageDao.Properties.time.lt(tempId));
				qb.orderDesc(MessageDao.Properties.time);
				qb.limit(pageSize);
			}
			list = qb.list();
		} catch (Exception e) {
			e.printStackTrace();
			list = new ArrayList<ChatMessage>();
		}

		return list;
	}

	/**
	 * 取出该聊天室下的前N条聊天记录 -- 通知消息也算，type=11
	 * 
	 * @param chatRoom
	 * @param pageSize
	 *            条数
	 * @param tempId
	 *            0 表示从最新开始
	 * @param type
	 *            11 只取通知消息，其他值排除通知消息
	 * @return
	 */
	public List<ChatMessage> getChatList(ChatRoom chatRoom, int pageSize,
			Long tempId, Integer type) {
		LogUtilMsg.e("getChatList_time", tempId + "");
		QueryBuilder<ChatMessage> qb = messageDao.queryBuilder();
		// type 11 keeps only notification messages; any other value excludes them. A null tempId
		// or type throws NullPointerException on unboxing.
		if (tempId == 0) {
			if (type == 11) {
				qb.where(MessageDao.Properties.roomId.eq(chatRoom.getId()));
				qb.where(MessageDao.Properties.subType.eq(type));
				// Descending order before the limit keeps the newest pageSize rows, not the
				// oldest.
				qb.orderDesc(MessageDao.Properties.time);
				qb.limit(pageSize);
			} else {
				qb.where(MessageDao.Properties.roomId.eq(chatRoom.getId()));
				qb.where(MessageDao.Properties.subType.notEq(11));
				qb.orderDesc(MessageDao.Properties.time);
				qb.limit(pageSize);
			}
		} else {
			if (type == 11) {
				qb.where(MessageDao.Properties.roomId.eq(chatRoom.getId()));
				qb.where(MessageDao.Properties.time.lt(tempId));
				qb.where(MessageDao.Properties.subType.eq(type));
				qb.orderDesc(MessageDao.Properties.time);
				qb.limit(pageSize);
			} else {
				qb.where(MessageDao.Properties.roomId.eq(chatRoom.getId()));
				qb.where(MessageDao.Properties.id.lt(tempId));
				qb.where(MessageDao.Properties.subType.notEq(11));
				qb.orderDesc(MessageDao.Properties.time);
				qb.limit(pageSize);
			}
		}

		return qb.list();
	}

	/**
	 * 取所有未读消息数量
	 * 
	 * @return
	 */
	public int getAllUnreadCount() {
		QueryBuilder<ChatMessage> qb = messageDao.queryBuilder();
		// Counts unread messages across every room and room type.
		qb.where(MessageDao.Properties.flag.eq(ChatMessage.FLAG.unread));
		String uList = String.valueOf(qb.count());
		return Integer.parseInt(uList);
	}

	/**
	 * 取该聊天室的未读消息数量
	 * 
	 * @param roomId
	 * @param type
	 * @return
	 */
	public int getUnreadNumber(String roomId, String type) {
		QueryBuilder<ChatMessage> qb = messageDao.queryBuilder();
		qb.where(MessageDao.Properties.roomId.eq(roomId));
		qb.where(MessageDao.Properties.roomType.eq(type));
		qb.where(MessageDao.Properties.flag.eq(ChatMessage.FLAG.unread));

		String uList = String.valueOf(qb.count());
		return Integer.parseInt(uList);
	}

	/**
	 * 将该聊天室的未读消息变为已读(信箱)
	 * 
	 * @param roomId
	 * @param type
	 */
	public void markAsRead(String roomId, String type) {
		QueryBuilder<ChatMessage> qb = messageDao.queryBuilder();
		qb.where(MessageDao.Properties.roomId.eq(roomId));
		qb.where(MessageDao.Properties.roomType.eq(type));
		qb.where(MessageDao.Properties.flag.eq(ChatMessage.FLAG.unread));
		// Rows are updated one at a time. Afterwards, the UnReadMsg counter of type 153 for this
		// room is cleared even when no rows matched.
		List<ChatMessage> unReadList = qb.list();
		if (unReadList != null && unReadList.size() > 0) {
			for (ChatMessage tempMessage : unReadList) {
				tempMessage.setFlag(ChatMessage.FLAG.read.name());
				messageDao.update(tempMessage);
			}
		}

		// 标记通知消息已读
		Singlton.getInstance(UnReadMsg.class).clearUnReadMsg4Type(
				153, roomId);
	}

	/**
	 * 删除某个人的所有聊天信息
	 * 
	 * @param id
	 */
	public void clearMessageByUser(String id) {
		// First removes the single-chat room with this id. Then it removes every message this user
		// spoke in any room, group rooms included.
		clearMessageByRoom(id, MessageParameters.Type.single.name());

		QueryBuilder<ChatMessage> qb1 = messageDao.queryBuilder();
		qb1.where(MessageDao.Properties.speakerId.eq(id));
		List<ChatMessage> unReadList1 = qb1.list();

		if (unReadList1 != null && unReadList1.size() > 0) {
			for (ChatMessage tempMessage : unReadList1) {
				messageDao.delete(tempMessage);
			}
		}
	}

	/**
	 * 删除指定组的某人的信息
	 * 
	 * @param groupId
	 * @param memberId
	 */
	public void clearMessageByMember(String groupId, String memberId) {
		QueryBuilder<ChatMessage> qb = messageDao.queryBuilder();
		qb.where(MessageDao.Properties.roomId.eq(groupId));
		qb.where(MessageDao.Properties.speakerId.eq(memberId));
		qb.where(MessageDao.Properties.roomType
				.eq(MessageParameters.Type.group.name()));
		List<ChatMessage> unReadList = qb.list();

		if (unReadList != null && unReadList.size() > 0) {
			for (ChatMessage tempMessage : unReadList) {
				messageDao.delete(tempMessage);
			}
		}
	}

	/**
	 * 删除该聊天室的所有消息
	 * 
	 * @param roomId
	 * @param type
	 */
	public void clearMessageByRoom(String roomId, String type) {
		// Deletes row by row, then clears the type 153 unread counter for the room even if nothing
		// matched.
		QueryBuilder<ChatMessage> qb = messageDao.queryBuilder();
		qb.where(MessageDao.Properties.roomId.eq(roomId));
		qb.where(MessageDao.Properties.roomType.eq(type));
		List<ChatMessage> unReadList = qb.list();
		if (unReadList != null && unReadList.size() > 0) {
			for (ChatMessage tempMessage : unReadList) {
				messageDao.delete(tempMessage);
			}
		}

		// 标记通知消息已读
		Singlton.getInstance(UnReadMsg.class).clearUnReadMsg4Type(
				153, roomId);
	}

	/**
	 * 返回最后一条消息的时间（自己发的除外）
	 */
	public long getLastMessageStamp() {
		// Stays -1 only when no cursor comes back. max(time) over zero matching rows yields one
		// row holding NULL, which getLong reads as 0.
		long lastStamp = -1;
		String whereCond = String.format("%s!=%s",
				MessageDao.Properties.speakerId,
				ApplicationConfig.getUserId());
		Cursor cursor = messageDao.sqlQuery("message", new String[] { "max(time)" }, whereCond, null, null,
				null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				lastStamp = cursor.getLong(0);
			}
			cursor.close();
		}
		return lastStamp;
	}

	/**
	 * 获取最后一条消息
	 */
	public ChatMessage getLastMessage(String roomId, String roomType) {
		QueryBuilder<ChatMessage> qb = messageDao.queryBuilder();
		qb.where(MessageDao.Properties.roomId.eq(roomId));
		qb.where(MessageDao.Properties.roomType.eq(roomType));
		qb.orderDesc(MessageDao.Properties.time);
		qb.limit(1);
		// null when the room has no messages.
		return qb.list().size() > 0 ? qb.list().get(0) : null;
	}

	public List<ChatMessage> getUnReadChatList(ChatRoom chatRoom) {
		QueryBuilder<ChatMessage> qb = messageDao.queryBuilder();
		qb.where(MessageDao.Properties.roomId.eq(chatRoom.getId()));
		qb.where(MessageDao.Properties.roomType.eq(chatRoom.getType()));
		// Newest unread message first; returns an empty list when there is nothing unread.
		qb.where(MessageDao.Properties.flag.eq(ChatMessage.FLAG.unread.name()));
		qb.orderDesc(MessageDao.Properties.time);
		List<ChatMessage> unReadList = new ArrayList<ChatMessage>();
		unReadList = qb.list();
		return unReadList;
	}

	/**
	 * Removes every message in every room.
	 */
	public void clearMessage() {
		messageDao.deleteAll();
	}
}
