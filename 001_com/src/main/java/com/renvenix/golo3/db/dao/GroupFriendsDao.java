package com.renvenix.golo3.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvenix.golo3.db.BaseDao;
import com.renvenix.golo3.db.DaoSession;
import com.renvenix.golo3.interfaces.im.group.model.GroupFriendsEntity;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for the "group_friends_table": the notices of members joining or leaving the user's car
 * groups, as fetched from the server (newest create_time first).
 */
public class GroupFriendsDao extends BaseDao<GroupFriendsEntity, Long> {

    public static final String TABLENAME = "group_friends_table";

    public GroupFriendsDao(DaoConfig config) {
        super(config);
    }

    public GroupFriendsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "id");
        public final static Property group_id = new Property(1, String.class, "group_id", false, "group_id");
        public final static Property user_id = new Property(2, String.class, "user_id", false, "user_id");
        public final static Property content = new Property(3, String.class, "content", false, "content");
        public final static Property create_time = new Property(4, Long.class, "create_time", false, "create_time");
        public final static Property is_valid = new Property(5, String.class, "is_valid", false, "is_valid");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + TABLENAME + "(" +
                Properties.id.columnName + " INTEGER PRIMARY KEY ," +
                Properties.group_id.columnName + " TEXT," +
                Properties.user_id.columnName + " TEXT," +
                Properties.content.columnName + " TEXT," +
                Properties.create_time.columnName + " INTEGER," +
                Properties.is_valid.columnName + " TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + TABLENAME);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GroupFriendsEntity entity) {
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getGroup_id() != null) {
            stmt.bindString(2, entity.getGroup_id());
        }
        if (entity.getUser_id() != null) {
            stmt.bindString(3, entity.getUser_id());
        }
        if (entity.getContent() != null) {
            stmt.bindString(4, entity.getContent());
        }
        if (entity.getCreate_time() != null) {
            stmt.bindLong(5, entity.getCreate_time());
        }
        if (entity.getIs_valid() != null) {
            stmt.bindString(6, entity.getIs_valid());
        }
    }

    @Override
    protected Long getKey(GroupFriendsEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected GroupFriendsEntity readEntity(Cursor cursor, int offset) {
        GroupFriendsEntity entity = new GroupFriendsEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, GroupFriendsEntity entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setGroup_id(cursor.getString(offset + 1));
        entity.setUser_id(cursor.getString(offset + 2));
        entity.setContent(cursor.getString(offset + 3));
        entity.setCreate_time(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setIs_valid(cursor.getString(offset + 5));
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Long updateKeyAfterInsert(GroupFriendsEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** The notice with the newest create_time, or null when none is stored. */
    public GroupFriendsEntity getMaxStampData() {
        List<GroupFriendsEntity> list = queryBuilder().orderDesc(Properties.create_time).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public void saveGroupFriendsList(List<GroupFriendsEntity> list) {
        if (list != null) {
            for (GroupFriendsEntity entity : list) {
                entity.setId(null);
            }
            insertInTx(list);
        }
    }
}
