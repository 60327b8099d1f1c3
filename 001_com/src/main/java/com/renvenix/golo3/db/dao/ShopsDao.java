/*
 * Maps BaseShopEntity objects to the shops_table SQLite table for the greenDAO-style BaseDao,
 * which drives inserts, loads and updates through the hooks defined here. Each Properties entry
 * carries an ordinal equal to its column position in createTable and to its statement bind index
 * minus one, so bindValues, readEntity and readKey have to stay in step with createTable. The
 * primary key is the id column, filled from the SQLite row id after an insert, while
 * queryBaseShopEntityById finds a shop by its separate shop_id text column.
 */
package com.renvenix.golo3.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvenix.golo3.db.BaseDao;
import com.renvenix.golo3.db.DaoSession;
import com.renvenix.golo3.interfaces.o2o.shops.model.BaseShopEntity;
import com.renvenix.golo3.tools.StringUtils;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

/**
 * DAO for table "shops_table".
 */
public class ShopsDao extends BaseDao<BaseShopEntity, Long> {

    public static final String TABLENAME = "shops_table";

    /**
     * Properties of entity BaseShopEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; only
         * id is marked as the key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "id");
        public final static Property shop_id = new Property(1, String.class, "shop_id", false, "shop_id");
        public final static Property shop_name = new Property(2, String.class, "shop_name", false, "shop_name");
        public final static Property shop_roles = new Property(3, String.class, "shop_roles", false, "shop_roles");
        public final static Property reg_zone = new Property(4, String.class, "reg_zone", false, "reg_zone");
        public final static Property face_ver = new Property(5, String.class, "face_ver", false, "face_ver");
        public final static Property attribute = new Property(6, String.class, "attribute", false, "attribute");
        public final static Property shop_signature = new Property(7, String.class, "shop_signature", false, "shop_signature");
        public final static Property shop_thumb_url = new Property(8, String.class, "shop_thumb_url", false, "shop_thumb_url");
        public final static Property shop_face_url = new Property(9, String.class, "shop_face_url", false, "shop_face_url");
        public final static Property shop_address = new Property(10, String.class, "shop_address", false, "shop_address");
        public final static Property shop_star_level = new Property(11, String.class, "shop_star_level", false, "shop_star_level");
        public final static Property shop_phone = new Property(12, String.class, "shop_phone", false, "shop_phone");
    }

    public ShopsDao(DaoConfig config) {
        super(config);
    }

    public ShopsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here defines the ordinals that readEntity reads by, so a new column
        // must be added at the matching position in Properties.
        db.execSQL("CREATE TABLE " + constraint + "shops_table(" +
                Properties.id.columnName+" INTEGER PRIMARY KEY ," +
                Properties.shop_id.columnName+" TEXT," +
                Properties.shop_name.columnName+" TEXT," +
                Properties.shop_roles.columnName+" TEXT," +
                Properties.reg_zone.columnName+" TEXT," +
                Properties.face_ver.columnName+" TEXT," +
                Properties.attribute.columnName+" TEXT," +
                Properties.shop_signature.columnName+" TEXT," +
                Properties.shop_thumb_url.columnName+" TEXT," +
                Properties.shop_face_url.columnName+" TEXT," +
                Properties.shop_address.columnName+" TEXT," +
                Properties.shop_star_level.columnName+" TEXT," +
                Properties.shop_phone.columnName + " TEXT );");
    }

    /** 删除表 **/
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + TABLENAME;
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BaseShopEntity entity) {
        // The statement is reused between entities, so bindings are cleared first; any field
        // skipped below is then bound as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Values that StringUtils.isEmpty rejects are left unbound and stored as NULL; the same
        // rule applies to every text column below.
        if (!StringUtils.isEmpty(entity.getShop_id())) {
            stmt.bindString(2, entity.getShop_id());
        }

        if (!StringUtils.isEmpty(entity.getShop_name())) {
            stmt.bindString(3, entity.getShop_name());
        }

        if (!StringUtils.isEmpty(entity.getShop_roles())) {
            stmt.bindString(4, entity.getShop_roles());
        }

        if (!StringUtils.isEmpty(entity.getReg_zone())) {
            stmt.bindString(5, entity.getReg_zone());
        }

        if (!StringUtils.isEmpty(entity.getFace_ver())) {
            stmt.bindString(6, entity.getFace_ver());
        }

        if (!StringUtils.isEmpty(entity.getAttribute())) {
            stmt.bindString(7, entity.getAttribute());
        }

        if (!StringUtils.isEmpty(entity.getShop_signature())) {
            stmt.bindString(8, entity.getShop_signature());
        }

        if (!StringUtils.isEmpty(entity.getShop_thumb_url())) {
            stmt.bindString(9, entity.getShop_thumb_url());
        }

        if (!StringUtils.isEmpty(entity.getShop_face_url())) {
            stmt.bindString(10, entity.getShop_face_url());
        }

        if (!StringUtils.isEmpty(entity.getShop_address())) {
            stmt.bindString(11, entity.getShop_address());
        }

        if (!StringUtils.isEmpty(entity.getShop_star_level())) {
            stmt.bindString(12, entity.getShop_star_level());
        }

        if (!StringUtils.isEmpty(entity.getShop_phone())) {
            stmt.bindString(13, entity.getShop_phone());
        }
    }

    @Override
    protected Long getKey(BaseShopEntity entity) {
        // A null entity yields a null key rather than throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Tells BaseDao that entities of this table may be updated in place.
        return true;
    }

    @Override
    protected BaseShopEntity readEntity(Cursor cursor, int offset) {
        BaseShopEntity entity = new BaseShopEntity();
        // Columns are read by ordinal alone without adding offset, so this overload assumes the
        // entity starts at cursor column 0; a NULL id is read as 0 here, unlike the other
        // overload.
        entity.setId(cursor.getLong(Properties.id.ordinal));
        entity.setShop_id(cursor.getString(Properties.shop_id.ordinal));
        entity.setShop_name(cursor.getString(Properties.shop_name.ordinal));
        entity.setShop_roles(cursor.getString(Properties.shop_roles.ordinal));
        entity.setReg_zone(cursor.getString(Properties.reg_zone.ordinal));
        entity.setFace_ver(cursor.getString(Properties.face_ver.ordinal));
        entity.setAttribute(cursor.getString(Properties.attribute.ordinal));
        entity.setShop_signature(cursor.getString(Properties.shop_signature.ordinal));
        entity.setShop_thumb_url(cursor.getString(Properties.shop_thumb_url.ordinal));
        entity.setShop_face_url(cursor.getString(Properties.shop_face_url.ordinal));
        entity.setShop_address(cursor.getString(Properties.shop_address.ordinal));
        entity.setShop_star_level(cursor.getString(Properties.shop_star_level.ordinal));
        entity.setShop_phone(cursor.getString(Properties.shop_phone.ordinal));
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, BaseShopEntity entity, int offset) {
        // This overload refreshes every field of the passed entity from the cursor.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Each ordinal is shifted by offset here, so this overload also works when the entity's
        // columns start later in the cursor.
        entity.setShop_id(cursor.getString(offset + Properties.shop_id.ordinal));
        entity.setShop_name(cursor.getString(offset + Properties.shop_name.ordinal));
        entity.setShop_roles(cursor.getString(offset + Properties.shop_roles.ordinal));
        entity.setReg_zone(cursor.getString(offset + Properties.reg_zone.ordinal));
        entity.setFace_ver(cursor.getString(offset + Properties.face_ver.ordinal));
        entity.setAttribute(cursor.getString(offset + Properties.attribute.ordinal));
        entity.setShop_signature(cursor.getString(offset + Properties.shop_signature.ordinal));
        entity.setShop_thumb_url(cursor.getString(offset + Properties.shop_thumb_url.ordinal));
        entity.setShop_face_url(cursor.getString(offset + Properties.shop_face_url.ordinal));
        entity.setShop_address(cursor.getString(offset + Properties.shop_address.ordinal));
        entity.setShop_star_level(cursor.getString(offset + Properties.shop_star_level.ordinal));
        entity.setShop_phone(cursor.getString(offset + Properties.shop_phone.ordinal));
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity block, read relative to offset; NULL maps to a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BaseShopEntity entity, long rowId) {
        // Because id is an INTEGER PRIMARY KEY, the row id returned by the insert is the entity's
        // id, so it is written back to keep the entity in step with its row.
        entity.setId(rowId);
        return rowId;
    }

    /** 根据shop_id查找相应的shop_entity,返回结果默认只有1个 */
    public BaseShopEntity queryBaseShopEntityById(String shop_id) {
        // A null shop_id returns null without running a query.
        if (shop_id == null)
            return null;

        QueryBuilder<BaseShopEntity> qb = queryBuilder();
        qb.where(Properties.shop_id.eq(shop_id));
        // Limiting to one row keeps unique() from failing when several rows share a shop_id; with
        // no ORDER BY, which of them is returned is not fixed.
        qb.limit(1);
        return qb.unique();
    }

}
