/*
 * Stores ChatMessage rows in the SQLite table littlehelp through greenDAO and sorts them into
 * views by itemId. Writes go through bindValues, which places each field at its property ordinal
 * plus one, and reads go through readEntity, which reads each column at its ordinal, so the
 * Properties ordinals fix the column layout for both. Four list methods page by descending id and
 * use an mId cursor. Each of them has a clear method with the same itemId filter. getAlarmRemind
 * takes every row whose itemId is not one of the codes used by the other three lists.
 */
package com.renvenix.golo3.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvenix.golo3.db.BaseDao;
import com.renvenix.golo3.db.DaoSession;
import com.renvenix.golo3.tools.CommonUtils;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import message.model.ChatMessage;

public class LittleHelpDao extends BaseDao<ChatMessage, Long> {

	public static final String TABLENAME = "littlehelp";

	public LittleHelpDao(DaoConfig messageDaoConfig) {
		super(messageDaoConfig);
	}

	public LittleHelpDao(DaoConfig messageDaoConfig, DaoSession daoSession) {
		super(messageDaoConfig, daoSession);
	}

	/**
	 * Properties of entity ChatMessage.<br/>
	 * 
	 */
	public static class Properties {
		/**
		 * Ordinals 0 to 11 match the column order in createTable, and bindValues and readEntity
		 * both rely on that order, so a new property must be added in the same position in all
		 * three.
		 */
		public final static Property id = new Property(0, Long.class, "id", true, "id");
		public final static Property roomId = new Property(1, String.class, "roomId", false, "roomId");
		public final static Property roomType = new Property(2, String.class, "roomType", false, "roomType");
		public final static Property speakerId = new Property(3, String.class, "speakerId", false, "speakerId");
		public final static Property status = new Property(4, String.class, "status", false, "status");
		public final static Property flag = new Property(5, String.class, "flag", false, "flag");
		public final static Property time = new Property(6, Integer.class, "time", false, "time");
		public final static Property content = new Property(7, String.class, "content", false, "content");

		public final static Property expansion = new Property(8, String.class, "expansion", false, "expansion");
		public final static Property subType = new Property(9, Integer.class, "subType", false, "subType");
		public final static Property messageId = new Property(10, String.class, "messageId", false, "messageId");
		public final static Property itemId = new Property(11, String.class, "itemId", false, "itemId");
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// messageId is UNIQUE, so inserting a second row with the same non-null messageId fails
		// the constraint, while SQLite allows any number of rows whose messageId is NULL.
		db.execSQL("CREATE TABLE " + constraint + "littlehelp(" +
				Properties.id.columnName + " INTEGER PRIMARY KEY ," + // 0: id
				Properties.roomId.columnName + " TEXT," + // 1: roomId
				Properties.roomType.columnName + " TEXT," + // 2: roomType
				Properties.speakerId.columnName + " TEXT," + // 3: speakerId
				Properties.status.columnName + " TEXT," + // 4: status
				Properties.flag.columnName + " TEXT," + // 5: flag
				Properties.time.columnName + " INTEGER," + // 6: time
				Properties.content.columnName + " TEXT," + // 7: content
				Properties.expansion.columnName + " TEXT," + // 8: expansion
				Properties.subType.columnName + " INTEGER," + // 9: subType
				Properties.messageId.columnName + " TEXT UNIQUE," + // 10: messageId
				Properties.itemId.columnName + " TEXT );"); // 11: itemId
		// The roomId and time indexes use IF NOT EXISTS whether or not ifNotExists is set, so they
		// are created even when the table statement runs without the guard.
		db.execSQL("create index if not exists little_roomid on littlehelp(" + Properties.roomId.columnName + ")");
		db.execSQL("create index if not exists little_time on littlehelp(" + Properties.time.columnName + ")");
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "littlehelp";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, ChatMessage entity) {
		// The statement is reused between rows, so clearing first makes every field that is
		// skipped below bind as NULL instead of keeping the previous entity's value.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		// Each string that CommonUtils.isEmpty rejects is left unbound, so it is stored as NULL.
		if (!CommonUtils.isEmpty(entity.getRoomId()))
			stmt.bindString(Properties.roomId.ordinal + 1, entity.getRoomId());
		if (!CommonUtils.isEmpty(entity.getRoomType()))
			stmt.bindString(Properties.roomType.ordinal + 1, entity.getRoomType());
		if (!CommonUtils.isEmpty(entity.getSpeakerId()))
			stmt.bindString(Properties.speakerId.ordinal + 1, entity.getSpeakerId());
		if (!CommonUtils.isEmpty(entity.getStatus()))
			stmt.bindString(Properties.status.ordinal + 1, entity.getStatus());
		if (!CommonUtils.isEmpty(entity.getFlag()))
			stmt.bindString(Properties.flag.ordinal + 1, entity.getFlag());
		// time is bound as text, and the column's INTEGER affinity stores numeric text as an
		// integer, so a value of 1700 is saved as the number 1700.
		stmt.bindString(Properties.time.ordinal + 1, String.valueOf(entity.getTime()));
		if (!CommonUtils.isEmpty(entity.getContent()))
			stmt.bindString(Properties.content.ordinal + 1, entity.getContent());
		if (!CommonUtils.isEmpty(entity.getExpansion()))
			stmt.bindString(Properties.expansion.ordinal + 1, entity.getExpansion());

		// subType is always bound and never left NULL, because it comes from getSubTypeValue and
		// not from a nullable string.
		stmt.bindString(Properties.subType.ordinal + 1, String.valueOf(entity.getSubTypeValue()));
		if (!CommonUtils.isEmpty(entity.getMessageId()))
			stmt.bindString(Properties.messageId.ordinal + 1, entity.getMessageId());
		if (!CommonUtils.isEmpty(entity.getItemId()))
			stmt.bindString(Properties.itemId.ordinal + 1, entity.getItemId());
	}

	@Override
	protected Long getKey(ChatMessage entity) {
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

	@Override
	protected ChatMessage readEntity(Cursor cursor, int offset) {
		// Each column is read at its absolute ordinal and offset is ignored, so the cursor's
		// columns must start at index 0 in table order.
		ChatMessage entity = new ChatMessage();
		entity.setId(cursor.getLong(Properties.id.ordinal)); // id
		entity.setRoomId(cursor.getString(Properties.roomId.ordinal));
		entity.setRoomType(cursor.getString(Properties.roomType.ordinal));
		entity.setSpeakerId(cursor.getString(Properties.speakerId.ordinal));
		entity.setStatus(cursor.getString(Properties.status.ordinal));
		entity.setFlag(cursor.getString(Properties.flag.ordinal));
		entity.setTime(cursor.getLong(Properties.time.ordinal));
		entity.setContent(cursor.getString(Properties.content.ordinal));
		entity.setExpansion(cursor.getString(Properties.expansion.ordinal));
		entity.setSubTypeValue(cursor.getInt(Properties.subType.ordinal));
		entity.setMessageId(cursor.getString(Properties.messageId.ordinal));
		entity.setItemId(cursor.getString(Properties.itemId.ordinal));
		return entity;
	}

	@Override
	protected void readEntity(Cursor cursor, ChatMessage entity, int offset) {
		// Only the key is refreshed here, and the other fields of the entity keep their current
		// values.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
	}

	@Override
	protected Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset) ? null : cursor.getLong(offset);
	}

	@Override
	protected Long updateKeyAfterInsert(ChatMessage entity, long rowId) {
		// id is declared INTEGER PRIMARY KEY, so it aliases SQLite's rowid, and the rowid returned
		// by the insert becomes the entity's id.
		entity.setId(rowId);
		return rowId;
	}

	/**
	 * Returns the new row id, which updateKeyAfterInsert has already set on value.
	 */
	public long insertDB(ChatMessage value) {
		value.setItemId(value.getItemId());
		long _key=insert(value);
		return  _key;
	}

	public void updateDB(ChatMessage value) {
		value.setItemId(value.getItemId());
		update(value);
	}

	public void delDB(ChatMessage value) {
		try {
			// A null or zero id means the entity was never stored, so nothing is deleted, and a
			// DaoException from the delete is printed and not rethrown.
			if (value.getId() != null && value.getId() != 0)
				delete(value);
		} catch (DaoException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取我的订阅列表
	 * 
	 * @param mLimit
	 *            每次查询的条数
	 * @param mId
	 *            查询位置
	 * @return
	 */
	public List<ChatMessage> getMySubscriptions(int mLimit, Long mId) {
		// Pages backwards by id, using the smallest id of the previous page as the next mId. With
		// mLimit 20 and mId 0 it returns the 20 highest ids, and if the lowest of those is 81, mId
		// 81 then returns the next 20 rows below it.
		List<ChatMessage> chatMessages;
		try {
			QueryBuilder<ChatMessage> qb = queryBuilder();
			qb.where(Properties.itemId.eq("199"));
			// mId 0 means the first page. A null mId throws on unboxing inside the try, so it
			// returns an empty list.
			if (mId != 0) {
				qb.where(Properties.id.lt(mId));
			}
			qb.orderDesc(Properties.id);
			qb.limit(mLimit);
			chatMessages = qb.list();
		} catch (Exception e) {
			// Any query failure returns an empty list and not null, so callers can iterate over
			// the result without a check.
			e.printStackTrace();
			chatMessages = new ArrayList<ChatMessage>();
		}
		return chatMessages;
	}

	/**
	 * 清空我的订阅消息
	 */
	public void clearMySubscriptions() {
		// Loads every matching row into memory and then deletes them one at a time.
		QueryBuilder<ChatMessage> qb = queryBuilder();
		qb.where(Properties.itemId.eq("199"));
		List<ChatMessage> chatMessages = qb.list();
		for (ChatMessage chatMessage : chatMessages) {
			delete(chatMessage);
		}

	}

	/**
	 * 获得电子围栏列表
	 * 
	 * @param mLimit
	 *            每次查询的条数
	 * @param mId
	 *            查询位置
	 * @return
	 */
	public List<ChatMessage> getElectronicfence(int mLimit, Long mId) {
		List<ChatMessage> chatMessages;
		try {
			QueryBuilder<ChatMessage> qb = queryBuilder();
			// The chained where calls are joined with AND, so this filter and the id bound below
			// must both hold.
			qb.where(Properties.itemId.in("31", "32"));
			if (mId != 0) {
				qb.where(Properties.id.lt(mId));
			}
			qb.orderDesc(Properties.id);
			qb.limit(mLimit);
			chatMessages = qb.list();
		} catch (Exception e) {
			e.printStackTrace();
			chatMessages = new ArrayList<ChatMessage>();
		}
		return chatMessages;
	}

	/**
	 * 清空电子围栏消息
	 */
	public void clearElectronicfence() {
		QueryBuilder<ChatMessage> qb = queryBuilder();
		qb.where(Properties.itemId.in("31", "32"));
		List<ChatMessage> chatMessages = qb.list();
		for (ChatMessage chatMessage : chatMessages) {
			delete(chatMessage);
		}

	}

	/**
	 * 获得行车报表列表
	 * 
	 * @param mLimit
	 *            每次查询的条数
	 * @param mId
	 *            查询位置
	 * @return
	 */
	public List<ChatMessage> getTripReport(int mLimit, Long mId) {
		List<ChatMessage> chatMessages;
		try {
			QueryBuilder<ChatMessage> qb = queryBuilder();
			qb.where(Properties.itemId.in("33", "34"));
			if (mId != 0) {
				qb.where(Properties.id.lt(mId));
			}
			qb.orderDesc(Properties.id);
			qb.limit(mLimit);
			chatMessages = qb.list();
		} catch (Exception e) {
			e.printStackTrace();
			chatMessages = new ArrayList<ChatMessage>();
		}
		return chatMessages;
	}

	/**
	 * 清空行车报表列表
	 */
	public void clearTripReport() {
		QueryBuilder<ChatMessage> qb = queryBuilder();
		qb.where(Properties.itemId.in("33", "34"));
		List<ChatMessage> chatMessages = qb.list();
		for (ChatMessage chatMessage : chatMessages) {
			delete(chatMessage);
		}

	}

	/**
	 * 获得醒目提醒列表
	 * 
	 * @param mLimit
	 *            每次查询的条数
	 * @param mId
	 *            查询位置
	 * @return
	 */
	public List<ChatMessage> getAlarmRemind(int mLimit, Long mId) {
		List<ChatMessage> chatMessages;
		try {
			QueryBuilder<ChatMessage> qb = queryBuilder();
			// In SQL, a NULL itemId fails every != test, so rows without an itemId appear in none
			// of the four lists, though clearLittleHelpMessage still removes them.
			qb.where(Properties.itemId.notEq("31"));
			qb.where(Properties.itemId.notEq("32"));
			qb.where(Properties.itemId.notEq("33"));
			qb.where(Properties.itemId.notEq("34"));
			qb.where(Properties.itemId.notEq("199"));
			if (mId != 0) {
				qb.where(Properties.id.lt(mId));
			}
			qb.orderDesc(Properties.id);
			qb.limit(mLimit);
			chatMessages = qb.list();
		} catch (Exception e) {
			e.printStackTrace();
			chatMessages = new ArrayList<ChatMessage>();
		}
		return chatMessages;
	}

	/**
	 * 清空醒目提醒列表
	 */
	public void clearAlarmRemind() {
		// WHERE itemId != ?[0] AND itemId != ?[1] AND itemId != ?[2] AND itemId != ?[3] AND itemId != ?[4]
		QueryBuilder<ChatMessage> qb = queryBuilder();
		// Uses the same filter as getAlarmRemind, so it removes every row that list can return,
		// across all pages.
		qb.where(Properties.itemId.notEq("31"));
		qb.where(Properties.itemId.notEq("32"));
		qb.where(Properties.itemId.notEq("33"));
		qb.where(Properties.itemId.notEq("34"));
		qb.where(Properties.itemId.notEq("199"));
		List<ChatMessage> chatMessages = qb.list();
		for (ChatMessage chatMessage : chatMessages) {
			delete(chatMessage);
		}

	}

	/**
	 * 获得小E在消息列表的最后一条消息
	 * 
	 * @return
	 */
	public ChatMessage getLastMessage() {
		QueryBuilder<ChatMessage> qb = queryBuilder();
		// Picks the newest row by time across all itemId groups, not by id, and returns null when
		// the table is empty.
		qb.orderDesc(Properties.time);
		qb.limit(1);

		if (qb.list().size() > 0) {
			return qb.list().get(0);
		} else {
			return null;
		}

	}

	/**
	 * 清空小E消息
	 */
	public void clearLittleHelpMessage() {
		// Removes every row in all four groups, including rows whose itemId is NULL.
		deleteAll();
	}

}
