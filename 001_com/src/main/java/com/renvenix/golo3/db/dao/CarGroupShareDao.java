/*
 * Maps car-group shares to a SQLite table through the greenDAO framework that BaseDao builds on.
 * The Properties ordinals fix the column order used by createTable, by the cursor reads and by the
 * statement bindings, so those three must stay in step. The framework calls the overridden hooks
 * to bind, read and key entities. The public methods add paged queries by time, a batch insert, a
 * lookup by data_id, and a delete that also removes the share's comments through CommentInfoDao.
 */
package com.renvenix.golo3.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.renvenix.golo3.db.BaseDao;
import com.renvenix.golo3.db.DBCallBack;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupShareEntity;
import com.renvenix.golo3.interfaces.o2o.model.CommentInfo;
import com.renvenix.golo3.tools.CommonUtils;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

public class CarGroupShareDao extends BaseDao<CarGroupShareEntity, Long>
{
    public static final String TABLENAME = "cargroupshare_table";

    /**
     * Each Property takes an ordinal, a Java type, a property name, a primary-key flag and a
     * column name; only id is marked as the key.
     */
    public static class Properties
    {
        /**
         * ID
         */
        public final static Property id = new Property(0, Long.class, "id", true, "id");
        /**
         * 分享ID
         */
        public final static Property data_id = new Property(1, String.class, "data_id", false, "data_id");
        /**
         * 内容
         */
        public final static Property content = new Property(2, String.class, "content", false, "content");

        /**
         * 创建日期
         */
        public final static Property create_time = new Property(3, Long.class, "create_time", false, "create_time");
        /**
         * 车友会ID
         */
        public final static Property car_group_id = new Property(4, String.class, "car_group_id", false, "car_group_id");
        /**
         * 类型
         */
        public final static Property type = new Property(5, Integer.class, "type", false, "type");
        /**
         * 用户id
         */
        public final static Property user_id = new Property(6, String.class, "user_id", false, "user_id");
        /**
         * 点赞信息
         */
        public final static Property attitudes = new Property(7, String.class, "attitudes", false, "attitudes");

    }

    public CarGroupShareDao(DaoConfig config, AbstractDaoSession daoSession)
    {
        super(config, daoSession);
    }

    /**
     * Columns are created in the same order as ordinals 0 to 7, which the reads and bindings below
     * depend on.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists)
    {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(constraint).append("" + TABLENAME + "(");
        sb.append("" + Properties.id.columnName + " INTEGER PRIMARY KEY ,");
        sb.append("" + Properties.data_id.columnName + " TEXT,");
        sb.append("" + Properties.content.columnName + " TEXT,");
        sb.append("" + Properties.create_time.columnName + " INTEGER,");
        sb.append("" + Properties.car_group_id.columnName + " TEXT,");
        sb.append("" + Properties.type.columnName + " INTEGER,");
        sb.append("" + Properties.user_id.columnName + " TEXT,");
        sb.append("" + Properties.attitudes.columnName + " TEXT ");
        sb.append(");");
        db.execSQL(sb.toString());
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists)
    {
        String sb = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + TABLENAME;
        db.execSQL(sb);
    }

    /**
     * Returning true lets greenDAO update stored entities through this DAO.
     */
    @Override
    protected boolean isEntityUpdateable()
    {
        return true;
    }

    @Override
    protected CarGroupShareEntity readEntity(Cursor cursor, int offset)
    {
        // Columns are read by their fixed ordinal; the offset is not applied
        CarGroupShareEntity entity = new CarGroupShareEntity();
        entity.setId(cursor.getLong(Properties.id.ordinal));
        entity.setData_id(cursor.getString(Properties.data_id.ordinal));
        entity.setContent(cursor.getString(Properties.content.ordinal));
        entity.setCreate_time(cursor.getLong(Properties.create_time.ordinal));
        entity.setCar_group_id(cursor.getString(Properties.car_group_id.ordinal));
        entity.setType(cursor.getInt(Properties.type.ordinal));
        entity.setUser_id(cursor.getString(Properties.user_id.ordinal));
        entity.setAttitudes(cursor.getString(Properties.attitudes.ordinal));
        return entity;
    }

    /**
     * Refreshes only the id of an existing entity from the column at offset; all other fields are
     * left as they are.
     */
    @Override
    protected void readEntity(Cursor cursor, CarGroupShareEntity entity, int offset)
    {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    /**
     * Returns null for a NULL key column rather than 0.
     */
    @Override
    protected Long readKey(Cursor cursor, int offset)
    {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Copies the rowid SQLite assigned on insert into the entity, so it can later be updated or
     * deleted by key.
     */
    @Override
    protected Long updateKeyAfterInsert(CarGroupShareEntity entity, long rowId)
    {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null when the entity is null or when reading its id throws.
     */
    @Override
    protected Long getKey(CarGroupShareEntity entity)
    {
        Long id = null;
        if (null != entity)
        {
            try
            {
                id = entity.getId();
            }
            catch (Exception e)
            {
            }
        }
        return id;
    }

    /**
     * Bind indices are ordinal plus 1 because SQLiteStatement parameters start at 1, so the
     * statement's placeholders must follow the ordinal order. clearBindings first sets every
     * parameter to NULL. Any field skipped here is therefore stored as NULL: a null id, which lets
     * SQLite assign the rowid, or a text field that CommonUtils.isEmpty reports as empty.
     * create_time and type are always bound.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, CarGroupShareEntity entity)
    {
        stmt.clearBindings();
        Long id = entity.getId();
        if (null != id)
        {
            stmt.bindLong(1, entity.getId());
        }
        if (!CommonUtils.isEmpty(entity.getData_id()))
        {
            stmt.bindString(Properties.data_id.ordinal + 1, entity.getData_id());
        }
        if (!CommonUtils.isEmpty(entity.getContent()))
        {
            stmt.bindString(Properties.content.ordinal + 1, entity.getContent());
        }
        stmt.bindLong(Properties.create_time.ordinal + 1, entity.getCreate_time());
        if (!CommonUtils.isEmpty(entity.getCar_group_id()))
        {
            stmt.bindString(Properties.car_group_id.ordinal + 1, entity.getCar_group_id());
        }
        stmt.bindLong(Properties.type.ordinal + 1, entity.getType());
        if (!CommonUtils.isEmpty(entity.getUser_id()))
        {
            stmt.bindString(Properties.user_id.ordinal + 1, entity.getUser_id());
        }
        if (!CommonUtils.isEmpty(entity.getAttitudes()))
        {
            stmt.bindString(Properties.attitudes.ordinal + 1, entity.getAttitudes());
        }
    }

    /**
     * Pages shares of one type in one car group by create_time and passes the list to
     * callBack.dbSucess, or the exception to callBack.dbFaiel. A zero time means that bound is
     * unused, and size is the limit. The conditions given to where are combined with AND. Both
     * times are unboxed before any try block, so a null one throws to the caller.
     */
    public void getCarGroupShareEntities4Type(int type, String car_group_id, int size, Long since_time, Long max_time,
            DBCallBack<List<CarGroupShareEntity>> callBack)
    {
        // Both bounds set: create_time strictly between max_time and since_time, newest first. For
        // example, since_time 500 and max_time 300 give rows timed 301 to 499.
        if (since_time != 0 && max_time != 0)
        {
            try
            {
                List<CarGroupShareEntity> carGroupShareEntities = queryBuilder()
                        .where(Properties.create_time.lt(since_time), Properties.create_time.gt(max_time),
                                Properties.type.eq(type), Properties.car_group_id.eq(car_group_id))
                        .orderDesc(Properties.create_time).limit(size).list();
                callBack.dbSucess(carGroupShareEntities);
            }
            catch (Exception e)
            {
                callBack.dbFaiel(e);
            }
        }
        else if (since_time != 0)
        {
            try
            {
                // Only since_time set: shares newer than it, oldest first.
                List<CarGroupShareEntity> carGroupShareEntities = queryBuilder()
                        .where(Properties.create_time.gt(since_time), Properties.type.eq(type),
                                Properties.car_group_id.eq(car_group_id))
                        .orderAsc(Properties.create_time).limit(size).list();
                callBack.dbSucess(carGroupShareEntities);
            }
            catch (Exception e)
            {
                callBack.dbFaiel(e);
            }
        }
        else if (max_time != 0)
        {
            try
            {
                // Only max_time set: shares older than it, newest first.
                List<CarGroupShareEntity> carGroupShareEntities = queryBuilder()
                        .where(Properties.create_time.lt(max_time), Properties.type.eq(type),
                                Properties.car_group_id.eq(car_group_id))
                        .orderDesc(Properties.create_time).limit(size).list();
                callBack.dbSucess(carGroupShareEntities);
            }
            catch (Exception e)
            {
                callBack.dbFaiel(e);
            }
        }
        else
        {
            try
            {
                // No time bound: the newest size shares of that type and group.
                List<CarGroupShareEntity> carGroupShareEntities = queryBuilder()
                        .where(Properties.type.eq(type), Properties.car_group_id.eq(car_group_id))
                        .orderDesc(Properties.create_time).limit(size).list();
                callBack.dbSucess(carGroupShareEntities);
            }
            catch (Exception e)
            {
                callBack.dbFaiel(e);
            }
        }
    }

    /**
     * A null or empty list returns at once; otherwise the list is inserted in one transaction
     * through insertInTx.
     */
    public void saveEntities(final List<CarGroupShareEntity> carGroupShareEntities)
    {
        if (null == carGroupShareEntities || carGroupShareEntities.isEmpty())
        {
            return;
        }
        int size = carGroupShareEntities.size();
        CarGroupShareEntity[] arr = new CarGroupShareEntity[size];
        for (int i = 0; i < size; i++)
        {
            arr[i] = carGroupShareEntities.get(i);
        }
        this.insertInTx(carGroupShareEntities);
    }

    /**
     * Deletes the share by its key, then deletes each comment that
     * commentInfoDao.getCommentInfos4Share_id returns for the share's data_id, not its row id. A
     * null entity does nothing, and a null or empty comment list skips the second step.
     */
    public void deleteCarGroupShareDataAndComment(CarGroupShareEntity carGroupShareEntity)
    {
        if (null != carGroupShareEntity)
        {
            this.delete(carGroupShareEntity);
            CommentInfoDao commentInfoDao = DaoMaster.getInstance().getSession().getReviewDao();
            List<CommentInfo> commentInfos = commentInfoDao.getCommentInfos4Share_id(carGroupShareEntity.getData_id());
            if (null != commentInfos && commentInfos.size() > 0)
            {
                for (int i = 0; i < commentInfos.size(); i++)
                {
                    commentInfoDao.delete(commentInfos.get(i));
                }
            }
        }
    }

    /**
     * Returns the first share whose data_id equals post_id. It returns null when post_id is null
     * or empty or when nothing matches. The query has no ordering, so with several matches SQLite
     * decides which row comes first.
     */
    public CarGroupShareEntity getCarGroupShareEntity4PostId(String post_id)
    {
        CarGroupShareEntity carGroupShareEntity = null;
        if (!TextUtils.isEmpty(post_id))
        {
            List<CarGroupShareEntity> carGroupShareEntities = queryBuilder().where(Properties.data_id.eq(post_id))
                    .list();
            if (null == carGroupShareEntities || carGroupShareEntities.isEmpty())
            {
                return null;
            }
            carGroupShareEntity = carGroupShareEntities.get(0);
        }
        return carGroupShareEntity;
    }

}
