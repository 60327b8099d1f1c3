/*
 * Keeps IM contacts from the MobileEntity type in mobile_table through greenDAO. saveMobileEntity
 * works as an upsert keyed on the mobile column: it updates matching rows through ContentValues
 * and inserts only when nothing was updated. Syncing takes two calls in order. saveMobileList
 * stamps each incoming contact with one updateStamp, and then clearInvalidContact with the same
 * stamp deletes every row that the sync did not touch. bindValues and readEntity use the
 * Properties ordinals as the column positions.
 */
package com.renvenix.golo3.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvenix.golo3.db.BaseDao;
import com.renvenix.golo3.interfaces.im.friends.model.MobileEntity;
import com.renvenix.golo3.tools.CommonUtils;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/**
 * IM联系人
 *
 */
public class MobileDao extends BaseDao<MobileEntity, Long> {

	public static final String TABLENAME = "mobile_table";

	public MobileDao(DaoConfig messageDaoConfig, AbstractDaoSession session) {
		super(messageDaoConfig, session);
	}

	public MobileDao(DaoConfig messageDaoConfig) {
		super(messageDaoConfig);
	}

	/**
	 * Properties of entity MobileEntity.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * type is declared Integer.class here, but the column is created as TEXT and is written
		 * and compared as a string.
		 */
		public final static Property id = new Property(0, Long.class, "id", true, "id");
		public final static Property roster_id = new Property(1, String.class, "roster_id", false, "roster_id");
		public final static Property nick_name = new Property(2, String.class, "nick_name", false, "nick_name");
		public final static Property type = new Property(3, Integer.class, "type", false, "type");
		public final static Property mobile = new Property(4, String.class, "mobile", false, "mobile");
		public final static Property sort_key = new Property(5, String.class, "sort_key", false, "sort_key");

		public final static Property updateStamp = new Property(6, String.class, "updateStamp", false, "updateStamp");
		public final static Property role = new Property(7, String.class, "role", false, "role");
	};

	/**
	 * 创建表
	 *
	 * @param db
	 * @param ifNotExists
	 */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// mobile has no UNIQUE constraint, so the only thing that stops duplicate numbers is the
		// update-then-insert step in saveMobileEntity.
		db.execSQL("CREATE TABLE " + constraint + "mobile_table(" + Properties.id.columnName + " INTEGER PRIMARY KEY ," + Properties.roster_id.columnName + " TEXT," + Properties.nick_name.columnName + " TEXT," + Properties.type.columnName + " TEXT,"
				+ Properties.mobile.columnName + " TEXT," + Properties.sort_key.columnName + " TEXT," + Properties.updateStamp.columnName + " TEXT," + Properties.role.columnName + " TEXT );");
	}

	/**
	 * 删除表
	 *
	 * @param db
	 * @param ifExists
	 */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "mobile_table";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, MobileEntity entity) {
		// Bindings are cleared so that fields rejected by CommonUtils.isEmpty are stored as NULL
		// and not as the previous row's values.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
		if (!CommonUtils.isEmpty(entity.getRoster_id()))
			stmt.bindString(Properties.roster_id.ordinal + 1, entity.getRoster_id());
		if (!CommonUtils.isEmpty(entity.getNick_name()))
			stmt.bindString(Properties.nick_name.ordinal + 1, entity.getNick_name());
		if (!CommonUtils.isEmpty(entity.getType()))
			stmt.bindString(Properties.type.ordinal + 1, entity.getType());
		if (!CommonUtils.isEmpty(entity.getMobile()))
			stmt.bindString(Properties.mobile.ordinal + 1, entity.getMobile());
		if (!CommonUtils.isEmpty(entity.getSort_key()))
			stmt.bindString(Properties.sort_key.ordinal + 1, entity.getSort_key());
		if (!CommonUtils.isEmpty(entity.getUpdateStamp()))
			stmt.bindString(Properties.updateStamp.ordinal + 1, entity.getUpdateStamp());
		if (!CommonUtils.isEmpty(entity.getRole()))
			stmt.bindString(Properties.role.ordinal + 1, entity.getRole());
	}

	@Override
	protected void attachEntity(MobileEntity entity) {
		super.attachEntity(entity);
	}

	@Override
	protected Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset) ? null : cursor.getLong(offset);
	}

	/** @inheritdoc */
	@Override
	protected MobileEntity readEntity(Cursor cursor, int offset) {
		MobileEntity entity = new MobileEntity();
		// Each column is read at its absolute ordinal and offset is ignored, so the cursor's
		// columns must start at index 0 in table order.
		entity.setId(cursor.getLong(Properties.id.ordinal));
		entity.setRoster_id(cursor.getString(Properties.roster_id.ordinal));
		entity.setNick_name(cursor.getString(Properties.nick_name.ordinal));
		entity.setType(cursor.getString(Properties.type.ordinal));
		entity.setMobile(cursor.getString(Properties.mobile.ordinal));
		entity.setSort_key(cursor.getString(Properties.sort_key.ordinal));
		entity.setUpdateStamp(cursor.getString(Properties.updateStamp.ordinal));
		entity.setRole(cursor.getString(Properties.role.ordinal));
		return entity;
	}

	/** @inheritdoc */
	@Override
	protected void readEntity(Cursor cursor, MobileEntity entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(MobileEntity entity, long rowId) {
		// id is the INTEGER PRIMARY KEY, so the rowid from the insert becomes the entity's id.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	protected Long getKey(MobileEntity entity) {
		if (entity == null) {
			return null;
		} else {
			return entity.getId();
		}
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

	/**
	 * Every row whose mobile matches is updated, so when duplicates exist they all receive the new
	 * values. The insert happens only when the update reports no rows.
	 */
	public void saveMobileEntity(MobileEntity entity) {
		if (entity != null) {
			ContentValues val = toContentValues(entity);
			String selection = String.format("%s=?", Properties.mobile.columnName);
			// A null mobile turns into the text "null", which does not match a NULL column, so a
			// contact without a number is always inserted as a new row.
			int num = update(TABLENAME, val, selection, new String[] { String.valueOf(entity.getMobile()) });
			if (num <= 0) {
				this.insert(entity);
			}
		}
	}

	/**
	 * Marks every contact in this batch with the same stamp, which clearInvalidContact then uses
	 * to keep them.
	 */
	public void saveMobileList(String updateStamp, List<MobileEntity> mobileEntity) {
		if (mobileEntity != null && mobileEntity.size() > 0) {
			for (MobileEntity me : mobileEntity) {
				me.setUpdateStamp(updateStamp);
				saveMobileEntity(me);
			}
		}
	}
	/**
	 * Must run after saveMobileList with the same stamp. Called first, it would delete every row
	 * stored before the current batch, and a null stamp deletes nothing.
	 */
	public void clearInvalidContact(String updateStamp) {
		if (updateStamp != null) {
			String selection = String.format("%s!=?", Properties.updateStamp.columnName);
			delete(TABLENAME, selection, new String[] { updateStamp });
		}
	}
	public List<MobileEntity> getSortList() {
		return queryBuilder().orderAsc(Properties.sort_key).list();
	}
	public List<MobileEntity> getMobileContact() {
		// type is matched as the string "1", in line with the TEXT column.
		return queryBuilder().where(Properties.type.eq("1")).list();
	}

	/**
	 * id is never added, and null fields are left out, so an update keeps both the existing key
	 * and any stored value that the entity leaves null.
	 */
	public ContentValues toContentValues(MobileEntity entity) {
		ContentValues val = new ContentValues();
		// Uses each property's name as the key, and this works here because every name equals its
		// column name.
		putValue(val, Properties.roster_id.name, entity.getRoster_id());
		putValue(val, Properties.nick_name.name, entity.getNick_name());
		putValue(val, Properties.type.name, entity.getType());
		putValue(val, Properties.mobile.name, entity.getMobile());
		putValue(val, Properties.sort_key.name, entity.getSort_key());
		putValue(val, Properties.updateStamp.name, entity.getUpdateStamp());
		putValue(val, Properties.role.name, entity.getRole());
		return val;
	}
	private void putValue(ContentValues val, String key, String val2) {
		if (val2 != null)
			val.put(key, val2);
	}
}
