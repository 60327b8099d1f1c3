/*
 * Maps RosterEntity objects to the SQLite table roster_table through the greenDAO base-class
 * hooks, and adds roster lookups, saves and deletes keyed by the pair of user_id and type.
 * Properties fixes each column's ordinal and name. createTable lays the columns out in that same
 * order, and bindValues, readKey and both readEntity overloads depend on that order to find values
 * by index. saveRoster turns an entity into ContentValues with toContentValues, tries an update on
 * the matching row and inserts when none matched. deleteRoster, and saveRoster when given no extra
 * arguments, also update MessageContent.rosterList, a cache keyed by user_id.
 */
package com.renvenix.golo3.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.db.BaseDao;
import com.renvenix.golo3.db.DaoSession;
import com.renvenix.golo3.interfaces.im.friends.model.RosterEntity;
import com.renvenix.golo3.tools.CommonUtils;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "roster_table".
 */
public class RosterDao extends BaseDao<RosterEntity, Long> {

    /**
     * Table name shared by the DDL in createTable and dropTable and by the raw update and delete
     * calls in saveRoster and deleteRoster.
     */
    public static final String TABLENAME = "roster_table";

    /**
     * The constant names themselves are what is matched against the type column: queryRoster and
     * deleteRoster pass type.name(), so Type.group matches rows whose type is the text group.
     */
    public enum Type {
        single, group
    }

    /**
     * Each Property carries its ordinal, Java type, property name, primary-key flag and column
     * name. The ordinal doubles as the column's position, from 0 for id up to 30 for
     * contact_roles, matching the order createTable declares them in. Adding a column means
     * appending it here with the next ordinal and also in createTable, bindValues, both readEntity
     * methods and toContentValues.
     */
    public static class Properties {
        /**
         * Only id is flagged as the primary key, and it supplies the Long key type of this DAO.
         */
        public final static Property id = new Property(0, Long.class, "id",
                true, "id");
        public final static Property user_id = new Property(1, String.class,
                "user_id", false, "user_id");
        public final static Property type = new Property(2, String.class,
                "type", false, "type");
        public final static Property nick_name = new Property(3, String.class,
                "nick_name", false, "nick_name");
        public final static Property user_name = new Property(4, String.class,
                "user_name", false, "user_name");
        public final static Property signature = new Property(5, String.class,
                "signature", false, "signature");
        public final static Property rename = new Property(6, String.class,
                "rename", false, "rename");
        public final static Property face_url = new Property(7, String.class,
                "face_url", false, "face_url");
        public final static Property face_large = new Property(8, String.class,
                "face_large", false, "face_large");
        public final static Property face_path = new Property(9, String.class,
                "face_path", false, "face_path");
        public final static Property sort_key = new Property(10, String.class,
                "sort_key", false, "sort_key");
        public final static Property top = new Property(11, String.class, "top",
                false, "top");
        public final static Property refuse = new Property(12, String.class,
                "refuse", false, "refuse");
        public final static Property notify = new Property(13, String.class,
                "notify", false, "notify");
        public final static Property update_stamp = new Property(14,
                String.class, "update_stamp", false, "update_stamp");
        public final static Property email = new Property(15, String.class,
                "email", false, "email");
        public final static Property mobile = new Property(16, String.class,
                "mobile", false, "mobile");
        public final static Property series = new Property(17, String.class,
                "series", false, "series");
        public final static Property series_key = new Property(18, String.class,
                "series_key", false, "series_key");
        public final static Property series_name = new Property(19, String.class,
                "series_name", false, "series_name");
        public final static Property series_name_key = new Property(20, String.class,
                "series_name_key", false, "series_name_key");
        public final static Property car_logo_url = new Property(21, String.class,
                "car_logo_url", false, "car_logo_url");
        public final static Property face_drive = new Property(22, String.class,
                "face_drive", false, "face_drive");
        public final static Property roster_roles = new Property(23, String.class,
                "roster_roles", false, "roster_roles");
        public final static Property sex = new Property(24, String.class,
                "sex", false, "sex");
        public final static Property public_id = new Property(25, String.class,
                "public_id", false, "public_id");
        public final static Property public_name = new Property(26, String.class,
                "public_name", false, "public_name");
        public final static Property r_type = new Property(27, String.class,
                "r_type", false, "r_type");
        public final static Property reg_zone = new Property(28, String.class,
                "reg_zone", false, "reg_zone");
        public final static Property face_ver = new Property(29, String.class,
                "face_ver", false, "face_ver");
        /**
         * contact_roles is the one column whose entity accessors carry a different name, getRoles
         * and setRoles.
         */
        public final static Property contact_roles = new Property(30, String.class,
                "contact_roles", false, "contact_roles");
    }

    /**
     * Both constructors only forward to BaseDao; the second also hands over the DaoSession.
     */
    public RosterDao(DaoConfig config) {
        super(config);
    }

    public RosterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }



    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // roster_table(...), so running it against a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // id is declared INTEGER PRIMARY KEY, which in SQLite makes it the rowid: an insert that
        // leaves it NULL gets the next row number, which updateKeyAfterInsert then copies back.
        // The other thirty columns are TEXT with no constraints, so neither user_id nor the
        // user_id and type pair is unique at the database level.
        db.execSQL("CREATE TABLE " + constraint + "" + TABLENAME + "("
                + Properties.id.columnName + " " + "INTEGER PRIMARY KEY ,"
                + Properties.user_id.columnName + " " + "TEXT,"
                + Properties.type.columnName + " " + "TEXT,"
                + Properties.nick_name.columnName + " " + "TEXT,"
                + Properties.user_name.columnName + " " + "TEXT,"
                + Properties.signature.columnName + " " + "TEXT,"
                + Properties.rename.columnName + " " + "TEXT,"
                + Properties.face_url.columnName + " " + "TEXT,"
                + Properties.face_large.columnName + " " + "TEXT,"
                + Properties.face_path.columnName + " " + "TEXT,"
                + Properties.sort_key.columnName + " " + "TEXT,"
                + Properties.top.columnName + " " + "TEXT,"
                + Properties.refuse.columnName + " " + "TEXT,"
                + Properties.notify.columnName + " " + "TEXT,"
                + Properties.update_stamp.columnName + " " + "TEXT,"
                + Properties.email.columnName + " " + "TEXT,"
                + Properties.mobile.columnName + " " + "TEXT,"
                + Properties.series.columnName + " " + "TEXT,"
                + Properties.series_key.columnName + " " + "TEXT,"
                + Properties.series_name.columnName + " " + "TEXT,"
                + Properties.series_name_key.columnName + " " + "TEXT,"
                + Properties.car_logo_url.columnName + " " + "TEXT,"
                + Properties.face_drive.columnName + " " + "TEXT,"
                + Properties.roster_roles.columnName + " " + "TEXT,"
                + Properties.sex.columnName + " " + "TEXT,"
        		+ Properties.public_id.columnName + " " + "TEXT,"
        		+ Properties.public_name.columnName + " " + "TEXT,"
        		+ Properties.r_type.columnName + " " + "TEXT,"
        		+ Properties.reg_zone.columnName + " " + "TEXT,"
        		+ Properties.face_ver.columnName + " " + "TEXT,"
        		+ Properties.contact_roles.columnName + " " + "TEXT" + ");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS roster_table, which is harmless when the table
        // is missing; with false SQLite raises an error in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + TABLENAME;
        db.execSQL(sql);
    }


    @Override
    protected void bindValues(SQLiteStatement stmt, RosterEntity entity) {
        // The statement may be reused across entities, so clearing first resets every parameter to
        // NULL. Any field skipped below is therefore written as NULL rather than as a value left
        // over from the previous entity.
        stmt.clearBindings();

        // A null id is left unbound, so the insert gets NULL for the INTEGER PRIMARY KEY column
        // and SQLite assigns the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // SQLite parameter indexes start at 1 while ordinals start at 0, hence ordinal + 1:
        // user_id, with ordinal 1, binds to parameter 2. Each text field is bound only when
        // CommonUtils.isEmpty returns false for it; otherwise it stays NULL after clearBindings.
        if(!CommonUtils.isEmpty(entity.getUser_id())) {
            stmt.bindString(Properties.user_id.ordinal + 1, entity.getUser_id());
        }
        if(!CommonUtils.isEmpty(entity.getType())) {
            stmt.bindString(Properties.type.ordinal + 1, entity.getType());
        }
        if(!CommonUtils.isEmpty(entity.getNick_name())) {
            stmt.bindString(Properties.nick_name.ordinal + 1, entity.getNick_name());
        }
        if(!CommonUtils.isEmpty(entity.getUser_name())) {
            stmt.bindString(Properties.user_name.ordinal + 1, entity.getUser_name());
        }
        if(!CommonUtils.isEmpty(entity.getSignature())) {
            stmt.bindString(Properties.signature.ordinal + 1, entity.getSignature());
        }
        if(!CommonUtils.isEmpty(entity.getRename())) {
            stmt.bindString(Properties.rename.ordinal + 1, entity.getRename());
        }
        if(!CommonUtils.isEmpty(entity.getFace_url())) {
            stmt.bindString(Properties.face_url.ordinal + 1, entity.getFace_url());
        }
        if(!CommonUtils.isEmpty(entity.getFace_large())) {
            stmt.bindString(Properties.face_large.ordinal + 1, entity.getFace_large());
        }
        if(!CommonUtils.isEmpty(entity.getFace_path())) {
            stmt.bindString(Properties.face_path.ordinal + 1, entity.getFace_path());
        }
        if(!CommonUtils.isEmpty(entity.getSort_key())) {
            stmt.bindString(Properties.sort_key.ordinal + 1, entity.getSort_key());
        }
        if(!CommonUtils.isEmpty(entity.getTop())) {
            stmt.bindString(Properties.top.ordinal + 1, entity.getTop());
        }
        if(!CommonUtils.isEmpty(entity.getRefuse())) {
            stmt.bindString(Properties.refuse.ordinal + 1, entity.getRefuse());
        }
        if(!CommonUtils.isEmpty(entity.getNotify())) {
            stmt.bindString(Properties.notify.ordinal + 1, entity.getNotify());
        }
        if(!CommonUtils.isEmpty(entity.getUpdate_stamp())) {
            stmt.bindString(Properties.update_stamp.ordinal + 1, entity.getUpdate_stamp());
        }
        if(!CommonUtils.isEmpty(entity.getEmail())) {
            stmt.bindString(Properties.email.ordinal + 1, entity.getEmail());
        }
        if(!CommonUtils.isEmpty(entity.getMobile())) {
            stmt.bindString(Properties.mobile.ordinal + 1, entity.getMobile());
        }
        if(!CommonUtils.isEmpty(entity.getSeries())) {
            stmt.bindString(Properties.series.ordinal + 1, entity.getSeries());
        }
        if(!CommonUtils.isEmpty(entity.getSeries_key())) {
            stmt.bindString(Properties.series_key.ordinal + 1, entity.getSeries_key());
        }
        if(!CommonUtils.isEmpty(entity.getSeries_name())) {
            stmt.bindString(Properties.series_name.ordinal + 1, entity.getSeries_name());
        }
        if(!CommonUtils.isEmpty(entity.getSeries_name_key())) {
            stmt.bindString(Properties.series_name_key.ordinal + 1, entity.getSeries_name_key());
        }
        if(!CommonUtils.isEmpty(entity.getCar_logo_url())) {
            stmt.bindString(Properties.car_logo_url.ordinal + 1, entity.getCar_logo_url());
        }
        if(!CommonUtils.isEmpty(entity.getFace_drive())) {
            stmt.bindString(Properties.face_drive.ordinal + 1, entity.getFace_drive());
        }
        if(!CommonUtils.isEmpty(entity.getRoster_roles())) {
            stmt.bindString(Properties.roster_roles.ordinal + 1, entity.getRoster_roles());
        }
        if(!CommonUtils.isEmpty(entity.getSex())) {
            stmt.bindString(Properties.sex.ordinal + 1, entity.getSex());
        }
        if(!CommonUtils.isEmpty(entity.getPublic_id())){
        	stmt.bindString(Properties.public_id.ordinal + 1, entity.getPublic_id());
        }
        if(!CommonUtils.isEmpty(entity.getPublic_name())){
        	stmt.bindString(Properties.public_name.ordinal + 1, entity.getPublic_name());
        }
        if(!CommonUtils.isEmpty(entity.getR_type())){
        	stmt.bindString(Properties.r_type.ordinal + 1, entity.getR_type());
        }
        if(!CommonUtils.isEmpty(entity.getReg_zone())){
        	stmt.bindString(Properties.reg_zone.ordinal + 1, entity.getReg_zone());
        }
        if(!CommonUtils.isEmpty(entity.getFace_ver())){
        	stmt.bindString(Properties.face_ver.ordinal + 1, entity.getFace_ver());
        }
        // Last parameter: contact_roles has ordinal 30, so it binds to parameter 31, and the
        // statement must hold 31 placeholders in column order.
        if(!CommonUtils.isEmpty(entity.getRoles())){
        	stmt.bindString(Properties.contact_roles.ordinal + 1, entity.getRoles());
        }
    }

    @Override
    protected void attachEntity(RosterEntity entity) {
        // Only defers to BaseDao; no roster-specific work is done when an entity is attached.
        super.attachEntity(entity);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row that starts at offset; a NULL there yields a null
        // key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected RosterEntity readEntity(Cursor cursor, int offset) {
        // The constructor already receives user_id and type, and the setters below assign them
        // again along with every other column. Each value is read at its Properties ordinal as an
        // absolute cursor index, so the cursor's columns must come in createTable order starting
        // at index 0.
        RosterEntity entity = new RosterEntity( //
                cursor.getString(Properties.user_id.ordinal), // user_id
                cursor.getString(Properties.type.ordinal)// type
        );
        entity.setId(cursor.getLong(Properties.id.ordinal));
        entity.setUser_id(cursor.getString(Properties.user_id.ordinal));
        entity.setType(cursor.getString(Properties.type.ordinal));
        entity.setNick_name(cursor.getString(Properties.nick_name.ordinal));
        entity.setUser_name(cursor.getString(Properties.user_name.ordinal));
        entity.setSignature(cursor.getString(Properties.signature.ordinal));
        entity.setRename(cursor.getString(Properties.rename.ordinal));
        entity.setFace_url(cursor.getString(Properties.face_url.ordinal));
        entity.setFace_large(cursor.getString(Properties.face_large.ordinal));
        entity.setFace_path(cursor.getString(Properties.face_path.ordinal));
        entity.setSort_key(cursor.getString(Properties.sort_key.ordinal));
        entity.setTop(cursor.getString(Properties.top.ordinal));
        entity.setRefuse(cursor.getString(Properties.refuse.ordinal));
        entity.setNotify(cursor.getString(Properties.notify.ordinal));
        entity.setUpdate_stamp(cursor.getString(Properties.update_stamp.ordinal));
        entity.setEmail(cursor.getString(Properties.email.ordinal));
        entity.setMobile(cursor.getString(Properties.mobile.ordinal));
        entity.setSeries(cursor.getString(Properties.series.ordinal));
        entity.setSeries_key(cursor.getString(Properties.series_key.ordinal));
        entity.setSeries_name(cursor.getString(Properties.series_name.ordinal));
        entity.setSeries_name_key(cursor.getString(Properties.series_name_key.ordinal));
        entity.setCar_logo_url(cursor.getString(Properties.car_logo_url.ordinal));
        entity.setFace_drive(cursor.getString(Properties.face_drive.ordinal));
        entity.setRoster_roles(cursor.getString(Properties.roster_roles.ordinal));
        entity.setSex(cursor.getString(Properties.sex.ordinal));
        entity.setPublic_id(cursor.getString(Properties.public_id.ordinal));
        entity.setPublic_name(cursor.getString(Properties.public_name.ordinal));
        entity.setR_type(cursor.getString(Properties.r_type.ordinal));
        entity.setReg_zone(cursor.getString(Properties.reg_zone.ordinal));
        entity.setFace_ver(cursor.getString(Properties.face_ver.ordinal));
        entity.setRoles(cursor.getString(Properties.contact_roles.ordinal));
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void readEntity(Cursor cursor, RosterEntity entity, int offset) {
        // The key and every other column are refreshed from the row that starts at offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset
                + 0));
        // Indexes here are offset + ordinal, so the row may start at any column: with offset 5,
        // user_id is read from index 6 and contact_roles from index 35.
        entity.setUser_id(cursor.getString(offset + Properties.user_id.ordinal));
        entity.setType(cursor.getString(offset + Properties.type.ordinal));
        entity.setNick_name(cursor.getString(offset + Properties.nick_name.ordinal));
        entity.setUser_name(cursor.getString(offset + Properties.user_name.ordinal));
        entity.setSignature(cursor.getString(offset + Properties.signature.ordinal));
        entity.setRename(cursor.getString(offset + Properties.rename.ordinal));
        entity.setFace_url(cursor.getString(offset + Properties.face_url.ordinal));
        entity.setFace_large(cursor.getString(offset + Properties.face_large.ordinal));
        entity.setFace_path(cursor.getString(offset + Properties.face_path.ordinal));
        entity.setSort_key(cursor.getString(offset + Properties.sort_key.ordinal));
        entity.setTop(cursor.getString(offset + Properties.top.ordinal));
        entity.setRefuse(cursor.getString(offset + Properties.refuse.ordinal));
        entity.setNotify(cursor.getString(offset + Properties.notify.ordinal));
        entity.setUpdate_stamp(cursor.getString(offset + Properties.update_stamp.ordinal));
        entity.setEmail(cursor.getString(offset + Properties.email.ordinal));
        entity.setMobile(cursor.getString(offset + Properties.mobile.ordinal));
        entity.setSeries(cursor.getString(offset + Properties.series.ordinal));
        entity.setSeries_key(cursor.getString(offset + Properties.series_key.ordinal));
        entity.setSeries_name(cursor.getString(offset + Properties.series_name.ordinal));
        entity.setSeries_name_key(cursor.getString(offset + Properties.series_name_key.ordinal));
        entity.setCar_logo_url(cursor.getString(offset + Properties.car_logo_url.ordinal));
        entity.setFace_drive(cursor.getString(offset + Properties.face_drive.ordinal));
        entity.setRoster_roles(cursor.getString(offset + Properties.roster_roles.ordinal));
        entity.setSex(cursor.getString(offset + Properties.sex.ordinal));
        entity.setPublic_id(cursor.getString(offset + Properties.public_id.ordinal));
        entity.setPublic_name(cursor.getString(offset + Properties.public_name.ordinal));
        entity.setR_type(cursor.getString(offset + Properties.r_type.ordinal));
        entity.setReg_zone(cursor.getString(offset + Properties.reg_zone.ordinal));
        entity.setFace_ver(cursor.getString(offset + Properties.face_ver.ordinal));
        // Every column is assigned, so a field whose column is NULL in the row is overwritten with
        // null on the passed entity.
        entity.setRoles(cursor.getString(offset + Properties.contact_roles.ordinal));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(RosterEntity entity, long rowId) {
        // rowId is the SQLite row id, and because id is INTEGER PRIMARY KEY it equals the new id.
        // Storing it in the entity lets later key-based calls find this row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long getKey(RosterEntity entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    public List<RosterEntity> getRosterList() {
        // Loads every roster row, single and group alike, sorted by sort_key ascending; SQLite
        // places rows with a NULL sort_key first.
        QueryBuilder<RosterEntity> qb = queryBuilder();
        return qb.orderAsc(Properties.sort_key).list();
    }

    /**
     * @param user_id
     * @param type
     *            single|group
     * @desc 查询的联系人，
     */
    public RosterEntity queryRoster(String user_id, RosterDao.Type type) {
        List<RosterEntity> list = null;
        // type must not be null, because name() is called on it. name() always returns a value for
        // an enum constant, so in practice only a null user_id takes the early return of null.
        if (user_id != null && type.name() != null) {
            QueryBuilder<RosterEntity> qb = queryBuilder();
            // Both conditions are joined with AND: queryRoster with user_id u1 and Type.group
            // selects only rows whose user_id is u1 and whose type is group, never the single row
            // of the same user.
            qb.where(Properties.user_id.eq(user_id), Properties.type.eq(type.name()));
            list = qb.list();
        } else {
            return null;
        }
        // Because the table does not enforce uniqueness, several rows may match; only the first in
        // list order is returned, and null when none matched.
        if(list!=null && list.size() > 0){
            return list.get(0);
        }
        return null;
    }

    /**
     * @param entity
     * @param args
     *            when empty, the entity is also put into the in-memory roster cache
     * @desc 添加或修改联系人，
     */
    public void saveRoster(RosterEntity entity, Object... args) {
        // A null entity, or one whose user_id or type is null, is ignored entirely: nothing is
        // written and the cache is not touched.
        if (entity != null) {

            // The values hold only the non-null fields, so the update below leaves a stored column
            // unchanged when the entity's field is null. id is never among them, so an existing
            // row keeps its key.
            ContentValues contentValues = toContentValues(entity);
            String user_id = entity.getUser_id();
            String e_type = entity.getType();

            if ((user_id != null) && (e_type != null)) {
                // Produces user_id=? and type=?, with the two values passed as selection arguments
                // rather than placed into the SQL text.
                String uuid_condition = String.format("%s=? and %s=?", Properties.user_id.columnName,
                        Properties.type.columnName);
                // Update first and insert only when the result is zero or less, meaning no row had
                // this user_id and type, so the pair acts as the logical key even though id is the
                // table's primary key. The insert takes the entity rather than the ContentValues,
                // so on that path empty fields are dropped by the isEmpty checks in bindValues,
                // while the update drops only nulls.
                int row = update(TABLENAME, contentValues, uuid_condition, new String[] { user_id, e_type });
                if (row <= 0)
                    insert(entity);
                // With no extra arguments the entity is also cached under its user_id; passing any
                // argument skips the cache. The cache key ignores type, so a single and a group
                // entry with the same user_id replace each other.
                if(args.length==0)
                    MessageContent.rosterList.put(entity.getUser_id(), entity);
            }
        }
    }

    /**
     * @param user_id
     * @param type
     *            single|group
     * @desc 删除联系人，
     */
    public void deleteRoster(String user_id, Type type) {
        // A null user_id does nothing. type must be non-null because its name() forms the second
        // selection argument.
        if (user_id != null) {
            String condition = String.format("%s=? and %s=?", Properties.user_id.columnName,
                    Properties.type.columnName);
            // Deletes every row with this user_id and type, then evicts the cache entry for
            // user_id whether or not a row was deleted and whichever type the cached entity had.
            delete(TABLENAME, condition, new String[] { user_id, type.name() });
            MessageContent.rosterList.remove(user_id);
        }
    }

    /**
     * Builds the column values for a raw update from every non-key field. The keys are Property
     * names, which in this table equal the column names, so renaming one without the other would
     * break the update. contact_roles is filled from getRoles.
     */
    public ContentValues toContentValues(RosterEntity entity) {
        ContentValues contentValues = new ContentValues();
        putValue(contentValues, Properties.user_id.name, entity.getUser_id());
        putValue(contentValues, Properties.type.name, entity.getType());
        putValue(contentValues, Properties.nick_name.name, entity.getNick_name());
        putValue(contentValues, Properties.user_name.name, entity.getUser_name());
        putValue(contentValues, Properties.signature.name, entity.getSignature());
        putValue(contentValues, Properties.rename.name, entity.getRename());
        putValue(contentValues, Properties.face_url.name, entity.getFace_url());
        putValue(contentValues, Properties.face_large.name, entity.getFace_large());
        putValue(contentValues, Properties.face_path.name, entity.getFace_path());
        putValue(contentValues, Properties.sort_key.name, entity.getSort_key());
        putValue(contentValues, Properties.top.name, entity.getTop());
        putValue(contentValues, Properties.refuse.name, entity.getRefuse());
        putValue(contentValues, Properties.notify.name, entity.getNotify());
        putValue(contentValues, Properties.update_stamp.name, entity.getUpdate_stamp());
        putValue(contentValues, Properties.email.name, entity.getEmail());
        putValue(contentValues, Properties.mobile.name, entity.getMobile());
        putValue(contentValues, Properties.series.name, entity.getSeries());
        putValue(contentValues, Properties.series_key.name, entity.getSeries_key());
        putValue(contentValues, Properties.series_name.name, entity.getSeries_name());
        putValue(contentValues, Properties.series_name_key.name, entity.getSeries_name_key());
        putValue(contentValues, Properties.car_logo_url.name, entity.getCar_logo_url());
        putValue(contentValues, Properties.face_drive.name, entity.getFace_drive());
        putValue(contentValues, Properties.roster_roles.name, entity.getRoster_roles());
        putValue(contentValues, Properties.sex.name, entity.getSex());
        putValue(contentValues, Properties.public_id.name, entity.getPublic_id());
        putValue(contentValues, Properties.public_name.name, entity.getPublic_name());
        putValue(contentValues, Properties.r_type.name, entity.getR_type());
        putValue(contentValues, Properties.reg_zone.name, entity.getReg_zone());
        putValue(contentValues, Properties.face_ver.name, entity.getFace_ver());
        putValue(contentValues, Properties.contact_roles.name, entity.getRoles());
        return contentValues;
    }


    /**
     * properties is the content key and column is the value. A null value is skipped rather than
     * stored as NULL, while an empty string is still put.
     */
    private void putValue(ContentValues contentValues, String properties, String column) {
        if (column != null) {
            contentValues.put(properties, column);
        }
    }
}
