package com.renvenix.golo3.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.db.BaseDao;
import com.renvenix.golo3.db.DaoSession;
import com.renvenix.golo3.interfaces.im.friends.model.ContactEntity;
import com.renvenix.golo3.interfaces.im.friends.model.RosterEntity;
import com.renvenix.golo3.tools.CommonUtils;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for the "contact_table": one row per contact of the user (friends, public accounts ...),
 * keyed by contactId. The profile (name, face, signature ...) lives in the roster table and is
 * attached to each contact read from here.
 */
public class ContactDao extends BaseDao<ContactEntity, Long> {

    public static final String TABLENAME = "contact_table";

    public ContactDao(DaoConfig config) {
        super(config);
    }

    public ContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Ordinals are the column order of createTable. */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "id");
        public final static Property contactId = new Property(1, String.class, "contactId", false, "contactId");
        public final static Property roles = new Property(2, String.class, "roles", false, "roles");
        public final static Property logo = new Property(3, String.class, "logo", false, "logo");
        public final static Property country = new Property(4, String.class, "country", false, "country");
        public final static Property province = new Property(5, String.class, "province", false, "province");
        public final static Property city = new Property(6, String.class, "city", false, "city");
        public final static Property updateStamp = new Property(7, String.class, "updateStamp", false, "updateStamp");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + TABLENAME + "(" +
                Properties.id.columnName + " INTEGER PRIMARY KEY ," +
                Properties.contactId.columnName + " TEXT UNIQUE," +
                Properties.roles.columnName + " TEXT," +
                Properties.logo.columnName + " TEXT," +
                Properties.country.columnName + " TEXT," +
                Properties.province.columnName + " TEXT," +
                Properties.city.columnName + " TEXT," +
                Properties.updateStamp.columnName + " TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + TABLENAME);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ContactEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        bind(stmt, Properties.contactId, entity.getContactId());
        bind(stmt, Properties.roles, entity.getRoles());
        bind(stmt, Properties.logo, entity.getLogo());
        bind(stmt, Properties.country, entity.getCountry());
        bind(stmt, Properties.province, entity.getProvince());
        bind(stmt, Properties.city, entity.getCity());
        bind(stmt, Properties.updateStamp, entity.getUpdateStamp());
    }

    private static void bind(SQLiteStatement stmt, Property property, String value) {
        if (!CommonUtils.isEmpty(value)) {
            stmt.bindString(property.ordinal + 1, value);
        }
    }

    @Override
    protected Long getKey(ContactEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected ContactEntity readEntity(Cursor cursor, int offset) {
        ContactEntity entity = new ContactEntity(cursor.getString(offset + Properties.contactId.ordinal));
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, ContactEntity entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setContactId(cursor.getString(offset + Properties.contactId.ordinal));
        entity.setRoles(cursor.getString(offset + Properties.roles.ordinal));
        entity.setLogo(cursor.getString(offset + Properties.logo.ordinal));
        entity.setCountry(cursor.getString(offset + Properties.country.ordinal));
        entity.setProvince(cursor.getString(offset + Properties.province.ordinal));
        entity.setCity(cursor.getString(offset + Properties.city.ordinal));
        entity.setUpdateStamp(cursor.getString(offset + Properties.updateStamp.ordinal));
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Long updateKeyAfterInsert(ContactEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    private RosterDao rosterDao() {
        return ((DaoSession) getSession()).getRosterDao();
    }

    /** Attaches the stored profile; a contact without one keeps its bare roster. */
    private ContactEntity withRoster(ContactEntity entity) {
        if (entity != null) {
            RosterEntity roster = rosterDao().queryRoster(entity.getContactId(), RosterDao.Type.single);
            if (roster != null) {
                entity.setRoster(roster);
            }
        }
        return entity;
    }

    private List<ContactEntity> withRosters(List<ContactEntity> list) {
        for (ContactEntity entity : list) {
            withRoster(entity);
        }
        return list;
    }

    /** Adds or updates the contact (matched by contactId) and its profile. */
    public void saveContact(ContactEntity entity) {
        if (entity == null || entity.getContactId() == null) {
            return;
        }
        ContactEntity old = queryBuilder().where(Properties.contactId.eq(entity.getContactId())).unique();
        if (old != null) {
            entity.setId(old.getId());
            update(entity);
        } else {
            entity.setId(null);
            insert(entity);
        }
        RosterEntity roster = entity.getRoster();
        if (roster != null) {
            roster.setUser_id(entity.getContactId());
            rosterDao().saveRoster(roster);
        }
    }

    /** Saves a synced contact list; every row written gets the stamp of this sync. */
    public void saveContactList(final String updateStamp, final List<ContactEntity> list) {
        if (list == null) {
            return;
        }
        getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (ContactEntity entity : list) {
                    entity.setUpdateStamp(updateStamp);
                    saveContact(entity);
                }
            }
        });
    }

    /** Deletes the contacts that the sync with this stamp did not write (no longer contacts). */
    public void clearInvalidContact(String updateStamp) {
        List<ContactEntity> stale = queryBuilder().whereOr(Properties.updateStamp.notEq(updateStamp),
                Properties.updateStamp.isNull()).list();
        for (ContactEntity entity : stale) {
            delete(entity);
        }
    }

    public void deleteContact(String contactId) {
        List<ContactEntity> list = queryBuilder().where(Properties.contactId.eq(contactId)).list();
        for (ContactEntity entity : list) {
            delete(entity);
        }
    }

    /** The contact with this id, with its profile, or null when it is no contact. */
    public ContactEntity queryContact(String contactId) {
        if (contactId == null) {
            return null;
        }
        return withRoster(queryBuilder().where(Properties.contactId.eq(contactId)).unique());
    }

    /** Every contact, with profiles. */
    public List<ContactEntity> getContactList() {
        return withRosters(queryBuilder().list());
    }

    /** The contacts that are friends (roles ROSTER_FRIEND), with profiles. */
    public List<ContactEntity> getFriendsList() {
        QueryBuilder<ContactEntity> qb = queryBuilder();
        qb.where(Properties.roles.eq(MessageContent.ROSTER_FRIEND));
        return withRosters(qb.list());
    }
}
