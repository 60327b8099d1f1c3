package com.renvenix.golo3.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvenix.golo3.db.BaseDao;
import com.renvenix.golo3.interfaces.o2o.model.CommentInfo;
import com.renvenix.golo3.tools.CommonUtils;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/**
 * 评论内容
 * 
 */
public class CommentInfoDao extends BaseDao<CommentInfo, Long> {

	public static final String TABLENAME = "comment_table";

	/**
	 * Ordinals fix each column's position. createTable lists columns in this order and bindValues
	 * binds at ordinal + 1, so reordering one list without the other shifts every value.
	 */
	public static class Properties {

		public static final Property id = new Property(0, Long.class, "id", true, "id");
		public static final Property data_id = new Property(1, String.class, "data_id", false, "data_id");
		public static final Property content = new Property(2, String.class, "content", false, "content");
		public static final Property create_time = new Property(3, Long.class, "create_time", false, "create_time");

		public static final Property share_id = new Property(4, String.class, "share_id", false, "share_id");
		public static final Property uid = new Property(5, String.class, "uid", false, "uid");
		public static final Property to_uid = new Property(6, String.class, "to_uid", false, "to_uid");
	}

	public CommentInfoDao(DaoConfig config, AbstractDaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";

		// id is INTEGER PRIMARY KEY, so it aliases the SQLite rowid. An insert with no id bound
		// gets a fresh row id.
		db.execSQL("CREATE TABLE " + constraint + TABLENAME + "(" + Properties.id.columnName
				+ " INTEGER PRIMARY KEY ," + Properties.data_id.columnName + " TEXT," + Properties.content.columnName
				+ " TEXT," + Properties.create_time.columnName + " INTEGER," + Properties.share_id.columnName
				+ " TEXT," + Properties.uid.columnName + " TEXT," + Properties.to_uid.columnName + " TEXT );");
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + TABLENAME;
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected Long getKey(CommentInfo entity) {
		// Any failure reading the id is swallowed and reported as a null key, the same as a null
		// entity.
		if (entity != null) {
			try {
				return entity.getId();
			} catch (Exception e) {
			}
		}
		return null;
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, CommentInfo entity) {
		// Clearing first means every field skipped below is written as NULL, not a value left over
		// from the previous row on this reused statement.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		// Values CommonUtils.isEmpty rejects are not bound, so they are stored as NULL and read
		// back as null.
		if (!CommonUtils.isEmpty(entity.getData_id())) {
			// SQLite parameters start at 1, so data_id at ordinal 1 binds parameter 2.
			stmt.bindString(Properties.data_id.ordinal + 1, entity.getData_id());
		}

		if (!CommonUtils.isEmpty(entity.getContent())) {
			stmt.bindString(Properties.content.ordinal + 1, entity.getContent());
		}
		stmt.bindLong(Properties.create_time.ordinal + 1, entity.getCreated());

		if (!CommonUtils.isEmpty(entity.getShare_id())) {
			stmt.bindString(Properties.share_id.ordinal + 1, entity.getShare_id());
		}
		if (!CommonUtils.isEmpty(entity.getUid())) {
			stmt.bindString(Properties.uid.ordinal + 1, entity.getUid());
		}
		if (!CommonUtils.isEmpty(entity.getTo_uid())) {
			stmt.bindString(Properties.to_uid.ordinal + 1, entity.getTo_uid());
		}
	}

	/** @inheritdoc */
	@Override
	protected Long readKey(Cursor cursor, int offset) {
		// 读取对应表主键字段信息
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	protected CommentInfo readEntity(Cursor cursor, int offset) {
		CommentInfo entity = new CommentInfo(); // 实例化一个result对象
		entity.setId(cursor.getLong(Properties.id.ordinal));
		entity.setData_id(cursor.getString(Properties.data_id.ordinal));
		entity.setContent(cursor.getString(Properties.content.ordinal));
		entity.setCreated(cursor.getLong(Properties.create_time.ordinal));
		entity.setShare_id(cursor.getString(Properties.share_id.ordinal));
		entity.setUid(cursor.getString(Properties.uid.ordinal));
		entity.setTo_uid(cursor.getString(Properties.to_uid.ordinal));
		return entity;
	}

	/** @inheritdoc */
	@Override
	protected void readEntity(Cursor cursor, CommentInfo entity, int offset) {
		// 读取对应表主键字段信息
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setData_id(cursor.getString(offset + Properties.data_id.ordinal));
		entity.setContent(cursor.getString(offset + Properties.content.ordinal));
		entity.setCreated(cursor.getLong(offset + Properties.create_time.ordinal));
		entity.setShare_id(cursor.getString(offset + Properties.share_id.ordinal));
		entity.setUid(cursor.getString(offset + Properties.uid.ordinal));
		entity.setTo_uid(cursor.getString(offset + Properties.to_uid.ordinal));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(CommentInfo entity, long rowId) {
		// The row id SQLite returned becomes the entity's id, which matches the id column because
		// that column is the rowid.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

	/**
	 * 根据分享id查询评论列表
	 * 
	 * @param share_id
	 */
	public List<CommentInfo> getCommentInfos4Share_id(String share_id) {
		// Returns null, not an empty list, when share_id is empty or the query throws. Otherwise
		// it returns the comments for that share, newest create_time first.
		if (!CommonUtils.isEmpty(share_id)) {
			try {
				return queryBuilder().where(Properties.share_id.eq(share_id)).orderDesc(Properties.create_time).list();
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * 保存评论列表
	 * 
	 * @param commentInfos
	 */
	public void saveEntities(List<CommentInfo> commentInfos) {
		// A null or empty list does nothing. The list is copied to an array so insertInTx writes
		// all rows in one transaction.
		if (commentInfos != null && !commentInfos.isEmpty()) {

			int len = commentInfos.size();
			CommentInfo[] reviewEntities2 = new CommentInfo[len];
			for (int i = 0; i < len; i++) {
				reviewEntities2[i] = commentInfos.get(i);
			}
			insertInTx(reviewEntities2);
		}
	}
}
