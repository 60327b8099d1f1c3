/*
 * Stores friend requests in the new_friends table, keyed by an auto-assigned _id but looked up,
 * updated and deleted by friend_id. The greenDAO hooks (bindValues, readKey, readEntity,
 * updateKeyAfterInsert, getKey) let the BaseDao machinery insert rows and load entities.
 * saveNewFriends works as an upsert: it first updates rows matching the friend_id with values from
 * toContentValues, and inserts only when no row changed. The other public methods count unchecked
 * requests, mark every request checked, delete by friend_id and list all requests newest first.
 */
package com.renvenix.golo3.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvenix.golo3.db.BaseDao;
import com.renvenix.golo3.interfaces.im.friends.model.NewFriendsEntity;
import com.renvenix.golo3.tools.CommonUtils;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 新朋友表数据库操作
 *
 */
public class NewFriendsDao extends BaseDao<NewFriendsEntity, Long> {

    /**
     * Table name shared by the DDL, the raw SQL filters and the update, delete and query calls
     * below.
     */
    public static final String TABLENAME = "new_friends";

    /**
     * Properties of entity NewFriendsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 15 in the same order as the CREATE TABLE columns; bindValues adds
         * 1 to them for 1-based statement parameters, and readEntity uses them directly as cursor
         * column indexes.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property friend_id = new Property(1, String.class, "friend_id", false, "friend_id");
        public final static Property nickName = new Property(2, String.class, "nickName", false, "nickName");
        public final static Property userName = new Property(3, String.class, "userName", false, "userName");
        public final static Property rename = new Property(4, String.class, "rename", false, "rename");
        public final static Property role = new Property(5, String.class, "role", false, "role");
        public final static Property sex = new Property(6, String.class, "sex", false, "sex");
        public final static Property signature = new Property(7, String.class, "signature", false, "signature");
        public final static Property face_url = new Property(8, String.class, "face_url", false, "face_url");
        public final static Property content = new Property(9, String.class, "content", false, "content");
        public final static Property type = new Property(10, String.class, "type", false, "type");
        public final static Property isCheck = new Property(11, String.class, "isCheck", false, "isCheck");
        public final static Property car_url = new Property(12, String.class, "car_url", false, "car_url");
        public final static Property car_name = new Property(13, String.class, "car_name", false, "car_name");
        public final static Property update_time = new Property(14, Long.class, "update_time", false, "update_time");
        public final static Property create_time = new Property(15, Long.class, "create_time", false, "create_time");
    }

    public NewFriendsDao(DaoConfig config) {
        super(config);
    }

    public NewFriendsDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS new_friends(...),
        // so calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + TABLENAME + "(" +
                Properties.id.columnName + " INTEGER PRIMARY KEY ," +
                Properties.friend_id.columnName + " TEXT," +
                Properties.nickName.columnName + " TEXT," +
                Properties.userName.columnName + " TEXT," +
                Properties.rename.columnName + " TEXT," +
                Properties.role.columnName + " TEXT," +
                Properties.sex.columnName + " TEXT," +
                Properties.signature.columnName + " TEXT," +
                Properties.face_url.columnName + " TEXT," +
                Properties.content.columnName + " TEXT," +
                Properties.type.columnName + " TEXT," +
                Properties.isCheck.columnName + " TEXT," +
                Properties.car_url.columnName + " TEXT," +
                Properties.car_name.columnName + " TEXT," +
                Properties.update_time.columnName + " TEXT," +
                Properties.create_time.columnName + " TEXT );");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + TABLENAME;
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, NewFriendsEntity entity) {
        // Clearing first matters because the statement is reused: any field skipped below would
        // otherwise keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Index 1 is the _id column (ordinal 0 plus 1); a null id leaves it unbound, so SQLite
            // assigns a new row id on insert.
            stmt.bindLong(1, id);
        }
        // Strings that CommonUtils.isEmpty rejects stay unbound and are stored as NULL, so a
        // friend_id at ordinal 1 goes to parameter 2.
        if (!CommonUtils.isEmpty(entity.getFriend_id())) {
            stmt.bindString(Properties.friend_id.ordinal + 1, entity.getFriend_id());
        }
        if (!CommonUtils.isEmpty(entity.getNickName())) {
            stmt.bindString(Properties.nickName.ordinal + 1, entity.getNickName());
        }
        if (!CommonUtils.isEmpty(entity.getUserName())) {
            stmt.bindString(Properties.userName.ordinal + 1, entity.getUserName());
        }
        if (!CommonUtils.isEmpty(entity.getRename())) {
            stmt.bindString(Properties.rename.ordinal + 1, entity.getRename());
        }
        if (!CommonUtils.isEmpty(entity.getRole())) {
            stmt.bindString(Properties.role.ordinal + 1, entity.getRole());
        }
        if (!CommonUtils.isEmpty(entity.getSex())) {
            stmt.bindString(Properties.sex.ordinal + 1, entity.getSex());
        }
        if (!CommonUtils.isEmpty(entity.getSignature())) {
            stmt.bindString(Properties.signature.ordinal + 1, entity.getSignature());
        }
        if (!CommonUtils.isEmpty(entity.getFace_url())) {
            stmt.bindString(Properties.face_url.ordinal + 1, entity.getFace_url());
        }
        if (!CommonUtils.isEmpty(entity.getContent())) {
            stmt.bindString(Properties.content.ordinal + 1, entity.getContent());
        }
        if (!CommonUtils.isEmpty(entity.getType())) {
            stmt.bindString(Properties.type.ordinal + 1, entity.getType());
        }
        if (!CommonUtils.isEmpty(entity.getIsCheck())) {
            stmt.bindString(Properties.isCheck.ordinal + 1, entity.getIsCheck());
        }
        if (!CommonUtils.isEmpty(entity.getCar_url())) {
            stmt.bindString(Properties.car_url.ordinal + 1, entity.getCar_url());
        }
        if (!CommonUtils.isEmpty(entity.getCar_name())) {
            stmt.bindString(Properties.car_name.ordinal + 1, entity.getCar_name());
        }
        // The timestamps are only null-checked, so a value of 0 is still bound and stored.
        if (entity.getUpdate_time() != null) {
            stmt.bindLong(Properties.update_time.ordinal + 1, entity.getUpdate_time());
        }
        if (entity.getCreate_time() != null) {
            stmt.bindLong(Properties.create_time.ordinal + 1, entity.getCreate_time());
        }
    }

    @Override
    protected void attachEntity(NewFriendsEntity entity) {
        super.attachEntity(entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is read from the given offset, and a NULL _id yields a null key rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    /**
     * @Title: readEntity
     * @Description:  取出对应表的数据
     * @param cursor
     * @param offset
     * @return NewFriendsEntity
     */
    @Override
    protected NewFriendsEntity readEntity(Cursor cursor, int offset) {
        // Each column is read at its property's ordinal rather than relative to offset, so the
        // cursor must list the table's columns in declared order starting at index 0.
        NewFriendsEntity entity = new NewFriendsEntity(cursor.getString(Properties.friend_id.ordinal));
        entity.setId(cursor.getLong(Properties.id.ordinal));
        entity.setFriend_id(cursor.getString(Properties.friend_id.ordinal));
        entity.setNickName(cursor.getString(Properties.nickName.ordinal));
        entity.setUserName(cursor.getString(Properties.userName.ordinal));
        entity.setRename(cursor.getString(Properties.rename.ordinal));
        entity.setRole(cursor.getString(Properties.role.ordinal));
        entity.setSex(cursor.getString(Properties.sex.ordinal));
        entity.setSignature(cursor.getString(Properties.signature.ordinal));
        entity.setFace_url(cursor.getString(Properties.face_url.ordinal));
        entity.setContent(cursor.getString(Properties.content.ordinal));
        entity.setType(cursor.getString(Properties.type.ordinal));
        entity.setIsCheck(cursor.getString(Properties.isCheck.ordinal));
        entity.setCar_url(cursor.getString(Properties.car_url.ordinal));
        entity.setCar_name(cursor.getString(Properties.car_name.ordinal));


        // Timestamps are read with getLong even though createTable declares these columns as TEXT.
        entity.setUpdate_time(cursor.getLong(Properties.update_time.ordinal));
        entity.setCreate_time(cursor.getLong(Properties.create_time.ordinal));
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, NewFriendsEntity entity, int offset) {
        // Only the key is refreshed here; the other fields of the passed entity are left as they
        // are.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
    }

    @Override
    protected Long updateKeyAfterInsert(NewFriendsEntity entity, long rowId) {
        // The SQLite row id equals the _id column, so the entity now carries the key the row was
        // stored under.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(NewFriendsEntity entity) {
        // A null entity gives a null key instead of throwing.
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * @Title: saveNewFriends
     * @Description: 将好友信息插入或者更新到数据库
     * @param entity
     * @return void
     */
    public void saveNewFriends(NewFriendsEntity entity) {
        if (entity != null) {
            // The ContentValues carry no _id, so an update keeps the row's existing key, and null
            // fields are left out and keep their stored values.
            ContentValues cv = toContentValues(entity);

            // single quotes are doubled so the id cannot break out of the SQL literal
            String strFilter = String.format("%s='%s'", Properties.friend_id.columnName,
                    String.valueOf(entity.getFriend_id()).replace("'", "''"));
            // Every row with that friend_id is updated, not only the first.
            int count = update(TABLENAME, cv, strFilter, null);
            // A count of zero means no row matched, so the entity is inserted as a new row with
            // the full binding from bindValues.
            if (count <= 0) {
                insert(entity);
            }
        }
    }

    /**
     *  根据ID 从数据中查询数据
     * @param friendId
     * @return
     */
    public NewFriendsEntity queryFriend(String friendId) {
        QueryBuilder<NewFriendsEntity> qb = queryBuilder();
        qb.where(Properties.friend_id.eq(friendId));
        // This placeholder is always overwritten below, so the method returns either the first
        // matching row or null.
        NewFriendsEntity friend = new NewFriendsEntity(friendId);
        // When several rows share the friend_id, only the first one returned by the query is used.
        List<NewFriendsEntity> users = qb.list();
        if (users != null && users.size() > 0) {
            friend = users.get(0);
        } else {
            friend = null;
        }
        return friend;
    }

    /**
     * 查询未处理的请求数
     * @return
     */
    public int queryNoCheckNumber() {
        QueryBuilder<NewFriendsEntity> qb = queryBuilder();
        // Only rows whose isCheck is exactly the text 0 are counted; NULL or any other value is
        // not.
        qb.where(Properties.isCheck.eq("0"));
        // The matching rows are all loaded just to take their count.
        List<NewFriendsEntity> users = qb.list();
        if (users != null) {
            return users.size();
        } else {
            return 0;
        }
    }

    /**
     * 删除一个好友请求
     * @param friendId
     */
    public void delete(String friendId) {
        // A null id deletes nothing; otherwise every row with that friend_id is removed.
        if (friendId != null) {
            // single quotes are doubled so the id cannot break out of the SQL literal
            String strFilter = String.format("%s='%s'", Properties.friend_id.columnName,
                    friendId.replace("'", "''"));
            delete(TABLENAME, strFilter, null);
        }
    }

    /**
     * 更改ischeck标志
     */
    public void setAllChecked() {
        ContentValues cv = new ContentValues();
        // Properties.name and columnName hold the same text for this column, so either works as
        // the ContentValues key.
        cv.put(Properties.isCheck.name, "1");
        // With no where clause, every row in the table gets isCheck set to 1, which brings
        // queryNoCheckNumber to 0.
        update(TABLENAME, cv, null, null);
    }

    /**
     * 查询所有新朋友请求数据
     * @return
     */
    public List<NewFriendsEntity> queryAllFriends() {
        List<NewFriendsEntity> result = new ArrayList<NewFriendsEntity>();
        // Newest requests come first, ordered by create_time descending.
        String strSql = String.format("select * from %s order by %s DESC", TABLENAME, Properties.create_time.columnName);
        Cursor c = this.query(strSql, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    // Rows are built through the entity's Cursor constructor, not through
                    // readEntity.
                    NewFriendsEntity entity = new NewFriendsEntity(c);
                    result.add(entity);
                }
            } finally {
                // Closing in finally releases the cursor even when building an entity throws.
                c.close();
            }
        } else {
            // A null cursor yields null, while a query with no rows yields an empty list, so
            // callers must handle both.
            result = null;
        }
        return result;
    }

    /**
     * @Title: toContentValues
     * @Description: 构造好友信息数据
     * @param entity
     * @return ContentValues
     */
    public ContentValues toContentValues(NewFriendsEntity entity) {
        ContentValues cv = new ContentValues();
        // Unlike bindValues, only null strings are left out here, so an empty string is still
        // written on update.
        putValue(cv, Properties.friend_id.name, entity.getFriend_id());
        putValue(cv, Properties.nickName.name, entity.getNickName());
        putValue(cv, Properties.userName.name, entity.getUserName());
        putValue(cv, Properties.rename.name, entity.getRename());
        putValue(cv, Properties.role.name, entity.getRole());
        putValue(cv, Properties.sex.name, entity.getSex());
        putValue(cv, Properties.signature.name, entity.getSignature());
        putValue(cv, Properties.face_url.name, entity.getFace_url());
        putValue(cv, Properties.content.name, entity.getContent());
        putValue(cv, Properties.type.name, entity.getType());
        putValue(cv, Properties.isCheck.name, entity.getIsCheck());
        putValue(cv, Properties.car_url.name, entity.getCar_url());
        putValue(cv, Properties.car_name.name, entity.getCar_name());

        // Timestamps go in as Long values and only when non-null, so a null time leaves the stored
        // time unchanged on update.
        if (entity.getUpdate_time() != null) {
            cv.put(Properties.update_time.name, entity.getUpdate_time());
        }
        if (entity.getCreate_time() != null) {
            cv.put(Properties.create_time.name, entity.getCreate_time());
        }
        return cv;
    }

    /**
     * @Title: putValue
     * @Description: 插入数据
     * @return void
     */
    private void putValue(ContentValues cv, String name, String value) {
        // Skipping null keeps the column out of the ContentValues entirely instead of writing
        // NULL, so an update leaves that column as it was.
        if (value != null) {
            cv.put(name, value);
        }
    }
}
