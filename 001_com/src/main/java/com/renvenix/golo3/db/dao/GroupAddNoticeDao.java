package com.renvenix.golo3.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvenix.golo3.business.im.group.GroupEventManager;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.BaseDao;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupAddNoticeEntity;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.SharedPreference;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/**
 * @ClassName: GroupAddNoticeDao
 */
public class GroupAddNoticeDao extends BaseDao<CarGroupAddNoticeEntity, Long> {

	public static final String TABLENAME = "car_group_add_notice_table";

	/**
	 * Ordinals must match the column order in createTable, since bindValues binds each value at
	 * ordinal + 1. For example, sex at ordinal 7 binds parameter 8.
	 */
	public static class Properties {
		public static final Property id = new Property(0, Long.class, "id", true, "id");
		public static final Property group_id = new Property(1, String.class, "group_id", false, "group_id");
		public static final Property group_name = new Property(2, String.class, "group_name", false, "group_name");
		public static final Property group_face = new Property(3, String.class, "group_face", false, "group_face");
		public static final Property user_id = new Property(4, String.class, "user_id", false, "user_id");
		public static final Property role = new Property(5, String.class, "role", false, "role");
		public static final Property nick_name = new Property(6, String.class, "nick_name", false, "nick_name");
		public static final Property sex = new Property(7, Integer.class, "sex", false, "sex");
		public static final Property content = new Property(8, String.class, "content", false, "content");
		public static final Property create_time = new Property(9, Long.class, "create_time", false, "create_time");
		public static final Property un_read = new Property(10, String.class, "un_read", false, "un_read");
	}

	public GroupAddNoticeDao(DaoConfig config, AbstractDaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";

		db.execSQL("CREATE TABLE " + constraint + TABLENAME + "(" + // 
				Properties.id.columnName + " INTEGER PRIMARY KEY ," + // 0: id
				Properties.group_id.columnName + " TEXT," + // 1: group_id
				Properties.group_name.columnName + " TEXT," + // 2: group_name
				Properties.group_face.columnName + " TEXT," + // 3: group_face
				Properties.user_id.columnName + " TEXT," + // 4: user_id
				Properties.role.columnName + " TEXT," + // 5: role
				Properties.nick_name.columnName + " TEXT," + // 6: nick_name
				Properties.sex.columnName + " INTEGER," + // 7: sex
				Properties.content.columnName + " TEXT," + // 8: content
				Properties.create_time.columnName + " INTEGER," + // 9: create_time
				Properties.un_read.columnName + " TEXT );"); // 10: un_read
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + TABLENAME;
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected Long getKey(CarGroupAddNoticeEntity entity) {
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, CarGroupAddNoticeEntity entity) {
		// After clearing, any text field left unbound below is stored as NULL, so empty values
		// read back as null.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		if (!CommonUtils.isEmpty(entity.getGroup_id())) {
			stmt.bindString(Properties.group_id.ordinal + 1, entity.getGroup_id());
		}

		if (!CommonUtils.isEmpty(entity.getGroup_name())) {
			stmt.bindString(Properties.group_name.ordinal + 1, entity.getGroup_name());
		}

		if (!CommonUtils.isEmpty(entity.getGroup_face())) {
			stmt.bindString(Properties.group_face.ordinal + 1, entity.getGroup_face());
		}

		if (!CommonUtils.isEmpty(entity.getUser_id())) {
			stmt.bindString(Properties.user_id.ordinal + 1, entity.getUser_id());
		}

		if (!CommonUtils.isEmpty(entity.getRole())) {
			stmt.bindString(Properties.role.ordinal + 1, entity.getRole());
		}

		if (!CommonUtils.isEmpty(entity.getNick_name())) {
			stmt.bindString(Properties.nick_name.ordinal + 1, entity.getNick_name());
		}

		// sex and create_time are always bound, unlike the text fields, which are skipped when
		// empty.
		stmt.bindLong(Properties.sex.ordinal + 1, entity.getSex());

		if (!CommonUtils.isEmpty(entity.getContent())) {
			stmt.bindString(Properties.content.ordinal + 1, entity.getContent());
		}

		stmt.bindLong(Properties.create_time.ordinal + 1, entity.getCreate_time());

		if (!CommonUtils.isEmpty(entity.getUn_read())) {
			stmt.bindString(Properties.un_read.ordinal + 1, entity.getUn_read());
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
	protected CarGroupAddNoticeEntity readEntity(Cursor cursor, int offset) {
		CarGroupAddNoticeEntity entity = new CarGroupAddNoticeEntity(); // 实例化一个result对象
		entity.setId(cursor.getLong(Properties.id.ordinal));
		entity.setGroup_id(cursor.getString(Properties.group_id.ordinal));
		entity.setGroup_name(cursor.getString(Properties.group_name.ordinal));
		entity.setGroup_face(cursor.getString(Properties.group_face.ordinal));
		entity.setUser_id(cursor.getString(Properties.user_id.ordinal));
		entity.setRole(cursor.getString(Properties.role.ordinal));
		entity.setNick_name(cursor.getString(Properties.nick_name.ordinal));
		entity.setSex(cursor.getInt(Properties.sex.ordinal));
		entity.setContent(cursor.getString(Properties.content.ordinal));
		entity.setCreate_time(cursor.getLong(Properties.create_time.ordinal));
		entity.setUn_read(cursor.getString(Properties.un_read.ordinal));
		return entity;
	}

	/** @inheritdoc */
	@Override
	protected void readEntity(Cursor cursor, CarGroupAddNoticeEntity entity, int offset) {
		// 读取对应表主键字段信息
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(CarGroupAddNoticeEntity entity, long rowId) {
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

	/**
	 * 获取最大的创建通知的时间
	 * 
	 */
	public Long getMaxCreateTime() {
		// Loads every notice only to read the first one. The result is the largest create_time, or
		// 0 when the table is empty.
		List<CarGroupAddNoticeEntity> list = queryBuilder().orderDesc(Properties.create_time).list();
		if (list != null && list.size() > 0) {
			return list.get(0).getCreate_time();
		}

		return 0L;
	}

	/**
	 * 保存加入车队的通知
	 * 
	 * @param entity
	 */
	public void saveGroupAddNotice(CarGroupAddNoticeEntity entity) {
		// A notice needs both user_id and group_id. Without either, it is not saved and nothing is
		// reported.
		if (entity == null)
			return;

		String user_id = entity.getUser_id();
		String group_id = entity.getGroup_id();
		if (StringUtils.isEmpty(user_id) || StringUtils.isEmpty(group_id))
			return;

		// Rows for the same group and user are deleted before inserting, so this keeps one notice
		// per pair: the one saved last. If the entity's own row is already stored, it is deleted
		// and reinserted under the same id.
		List<CarGroupAddNoticeEntity> list = queryBuilder().where(Properties.group_id.eq(group_id), Properties.user_id.eq(user_id)).list();

		if (list != null && list.size() > 0) {
			for (CarGroupAddNoticeEntity carGroupAddNoticeEntity : list) {
				delete(carGroupAddNoticeEntity);
			}
		}

		insert(entity);
	}

	/**
	 * 保存加入车队列表
	 * 
	 * @param entities
	 */
	public void saveGroupAddNotices(List<CarGroupAddNoticeEntity> entities) {
		// Null or empty input returns before the unread count and event, so neither is updated.
		if (entities == null || entities.size() <= 0)
			return;

		// Each notice replaces any earlier one for its group and user. After the loop, the unread
		// count is recounted from the table and stored under a preference key ending in the
		// current user id.
		for (CarGroupAddNoticeEntity entity : entities) {
			saveGroupAddNotice(entity);
		}

		// 改变未读通知和通知的个数
		SharedPreference.getInstance().saveInt(ApplicationConfig.context,
				"FRIEND_ADD_GROUP_NOTICE_UNREAD" + Singlton.getInstance(UserInfoManager.class).getUserId(), getUnReadNoticesCount());
		// The event fires only after the stored unread count has been written.
		Singlton.getInstance(GroupEventManager.class).fireEvent(589841);
	}

	/**
	 * 获取通知的列表
	 * 
	 */
	public List<CarGroupAddNoticeEntity> getGroupAddNoticesDesc() {
		return queryBuilder().orderDesc(Properties.create_time).list();
	}

	/**
	 * 获取未读通知的个数
	 * 
	 */
	public int getUnReadNoticesCount() {
		// A notice counts as unread only when un_read is exactly "1". Null or any other value
		// counts as read.
		List<CarGroupAddNoticeEntity> list = queryBuilder().where(Properties.un_read.eq("1")).list();
		return list == null || list.size() == 0 ? 0 : list.size();
	}

	/**
	 * 设置通知都已读取
	 * 
	 * @param isSend 是否发送事件
	 */
	public void setAllRead(boolean isSend) {
		// Only rows with un_read "1" are touched. If there are none, nothing is saved and neither
		// the count nor the event is updated.
		List<CarGroupAddNoticeEntity> addNoticeEntities = queryBuilder().where(Properties.un_read.eq("1")).list();

		if (addNoticeEntities == null || addNoticeEntities.size() <= 0)
			return;

		for (int i = 0; i < addNoticeEntities.size(); i++) {
			addNoticeEntities.get(i).setUn_read("0");
			// Without sending, each notice is rewritten right away. With sending, the rewrite
			// happens in saveGroupAddNotices, which also refreshes the count and fires the event.
			if (!isSend) {
				saveGroupAddNotice(addNoticeEntities.get(i));
			}
		}

		// Either way, the stored unread count is recomputed from the table. Only the isSend path
		// fires the group event.
		if (isSend) {
			saveGroupAddNotices(addNoticeEntities);
		} else {
			// 改变未读通知和通知的个数
			SharedPreference.getInstance().saveInt(ApplicationConfig.context,
					"FRIEND_ADD_GROUP_NOTICE_UNREAD" + Singlton.getInstance(UserInfoManager.class).getUserId(),
					getUnReadNoticesCount());
		}
	}
}
