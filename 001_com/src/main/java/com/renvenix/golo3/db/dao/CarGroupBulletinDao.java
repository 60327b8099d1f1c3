/*
 * Stores car-group bulletins in a local SQLite table named by TABLENAME and reads them back as
 * CarGroupBulletinData objects. The static createTable and dropTable work on a database the caller
 * passes in. Every instance method instead opens a database through the BusiCategoryHelper and
 * closes both the database and the helper in its finally block before returning. The db field
 * therefore only holds the connection of the call in progress and is overwritten by each call.
 * Rows are written through toContentValues and read back through getTableFiled and
 * getCarGroupShareEntity, which together define how entity fields map to columns.
 */
package com.renvenix.golo3.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.renvenix.golo3.db.BusiCategoryHelper;
import com.renvenix.golo3.db.DBCallBack;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupBulletinData;

import java.util.ArrayList;
import java.util.List;

public class CarGroupBulletinDao
{

    public static final String TABLENAME = "cargroupbulletin_table";
    /**
     * Static, so one lock is shared by every instance; it only wraps the insert and delete calls,
     * never the reads.
     */
    private static final Object objLock = new Object();
    private SQLiteDatabase     db;
    private BusiCategoryHelper helper;

    public CarGroupBulletinDao(Context context)
    {
        helper = new BusiCategoryHelper(context);
    }

    public static class Properties
    {
        /**
         * ID
         */
        public final static String ID          = "id";
        /**
         * 公告ID
         */
        public final static String DATA_ID     = "data_id";
        /**
         * 内容
         */
        public final static String CONTENT     = "content";

        /**
         * 创建日期
         */
        public final static String CREATE_TIME = "create_time";
        /**
         * 车友会ID
         */
        public final static String CAR_GROUP_ID = "car_group_id";
        /**
         * 用户id
         */
        public final static String USER_ID     = "user_id";
        /**
         * 点赞信息
         */
        public final static String ATTITUDES   = "attitudes";
    }

    /**
     * Builds the CREATE TABLE statement and does nothing when db is null. ID is declared INTEGER
     * PRIMARY KEY, so SQLite uses it as the rowid and assigns it when an insert leaves it out,
     * which toContentValues always does.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists)
    {
        if (null != db)
        {
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE TABLE ");
            sb.append(ifNotExists ? "IF NOT EXISTS " : "");
            sb.append("" + TABLENAME + "");
            sb.append(" ( ");
            sb.append("" + Properties.ID + "");
            sb.append(" INTEGER PRIMARY KEY , ");
            sb.append("" + Properties.DATA_ID + "");
            sb.append(" TEXT , ");
            sb.append("" + Properties.CONTENT + "");
            sb.append(" TEXT , ");
            sb.append("" + Properties.CREATE_TIME + "");
            // The LONG declared type gives the column numeric affinity in SQLite, so whole-number
            // times are stored as integers and compare numerically in the range queries below.
            sb.append(" LONG ,");
            sb.append("" + Properties.CAR_GROUP_ID + "");
            sb.append(" TEXT ,");
            sb.append("" + Properties.USER_ID + "");
            sb.append(" TEXT ,");
            sb.append("" + Properties.ATTITUDES + "");
            sb.append(" TEXT ");
            sb.append(");");
            db.execSQL(sb.toString());
        }
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists)
    {
        String sb = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + TABLENAME;
        db.execSQL(sb);
    }

    /**
     * Pages bulletins by create_time and hands the list to callBack.dbSucess, or the exception to
     * callBack.dbFaiel. A zero time means that bound is not used, and size becomes the LIMIT. The
     * list passed on success is never null and is empty when no rows match. Both times are unboxed
     * in the comparisons before the try, so a null argument throws to the caller instead of
     * reaching the callback.
     */
    public void getCarGroupBulletinData(int size, Long since_time, Long max_time,
            DBCallBack<List<CarGroupBulletinData>> callBack)
    {
        List<CarGroupBulletinData> carGroupShareEntities = new ArrayList<CarGroupBulletinData>();
        StringBuffer sb = new StringBuffer();
        sb.append(getTableFiled());
        // Both bounds set: rows with create_time below since_time and at or above max_time, newest
        // first. With since_time 200, max_time 100 and size 10, at most 10 rows timed 100 to 199
        // come back.
        if (since_time != 0 && max_time!=0)
        {
            sb.append(" where "+Properties.CREATE_TIME+" < " + since_time + " and "+Properties.CREATE_TIME+" >= " + max_time);
            sb.append(" order by "+Properties.CREATE_TIME+" desc limit " + size);
        }
        else if (since_time != 0)
        {
            // Only since_time set: rows strictly newer than it, oldest first, so the size rows
            // nearest to since_time are returned.
            sb.append(" where "+Properties.CREATE_TIME+" > " + since_time);
            sb.append(" order by "+Properties.CREATE_TIME+" asc limit " + size);
        }
        else if (max_time != 0)
        {
            // Only max_time set: rows strictly older than it, newest first. With neither bound
            // set, the else branch returns the newest size rows.
            sb.append(" where "+Properties.CREATE_TIME+" < " + max_time);
            sb.append(" order by "+Properties.CREATE_TIME+" desc limit " + size);
        }else{
            sb.append(" order by "+Properties.CREATE_TIME+" desc limit " + size);
        }
        Cursor cursor = null;
        try
        {
            db = helper.getWritableDatabase();
            cursor = db.rawQuery(sb.toString(), null);
            if (null != cursor && cursor.getCount() > 0)
            {
                CarGroupBulletinData carGroupShareEntity = null;
                while (cursor.moveToNext())
                {
                    carGroupShareEntity = getCarGroupShareEntity(cursor);
                    if (null != carGroupShareEntity)
                    {
                        carGroupShareEntities.add(carGroupShareEntity);
                    }
                }
            }
            // Reached even when the cursor had no rows, giving the callback an empty list.
            callBack.dbSucess(carGroupShareEntities);
        }
        catch (Exception e)
        {
            callBack.dbFaiel(e);
        }
        finally
        {
            if (null != cursor)
            {
                cursor.close();
            }
            if (null != db)
            {
                db.close();
            }
            if (null != helper)
            {
                helper.close();
            }
        }

    }

    /**
     * Inserts every item in one transaction; a null list does nothing. An exception skips
     * setTransactionSuccessful, so endTransaction in the finally block rolls back the whole batch.
     * SQLiteDatabase.insert reports a rejected row by returning -1 rather than throwing, so such a
     * row is simply left out while the rest are committed. Each row gets a new id, so saving the
     * same bulletin twice stores it twice.
     */
    public void saveEntities(List<CarGroupBulletinData> carGroupShareEntities)
    {
        if (null != carGroupShareEntities)
        {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            try
            {
                synchronized (objLock)
                {
                    for (CarGroupBulletinData cargroupShareEntity : carGroupShareEntities)
                    {
                        ContentValues content = toContentValues(cargroupShareEntity);
                        db.insert(CarGroupBulletinDao.TABLENAME, null, content);
                    }
                }
                db.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (null != db)
                {
                    db.endTransaction();
                    db.close();
                }
                if (null != helper)
                {
                    helper.close();
                }
            }
        }
    }

    /**
     * Returns the first row whose data_id equals the argument. It returns null when the argument
     * is null or empty, when no row matches, or when the query throws, since the exception is
     * swallowed. The id is bound as a query argument rather than joined into the SQL.
     */
    public CarGroupBulletinData getCarGroupShareEntity4DataId(String data_id)
    {
        CarGroupBulletinData carGroupShareEntity = null;
        if (!TextUtils.isEmpty(data_id))
        {
            Cursor cursor = null;
            StringBuffer sb = new StringBuffer();
            sb.append(getTableFiled() + " where " + Properties.DATA_ID + " = ?");
            try
            {
                db = helper.getReadableDatabase();
                cursor = db.rawQuery(sb.toString(), new String[] { data_id });
                if (null != cursor && cursor.getCount() > 0 && cursor.moveToNext())
                {
                    carGroupShareEntity = getCarGroupShareEntity(cursor);
                }
            }
            catch (Exception e)
            {
            }
            finally
            {
                if (null != cursor)
                {
                    cursor.close();
                }
                if (null != db)
                {
                    db.close();
                }
                if (null != helper)
                {
                    helper.close();
                }
            }
        }
        return carGroupShareEntity;
    }

    /**
     * Updates the row matching both the entity's id and its data_id and returns the number of rows
     * changed. The result is 0 when none match and -1 when an exception is caught; on -1 the
     * finally block still ends the transaction unmarked, undoing any change. The id column is not
     * among the values, so the key itself never changes.
     */
    public int update(CarGroupBulletinData cargroupShareEntity)
    {
        ContentValues values = toContentValues(cargroupShareEntity);
        db = helper.getWritableDatabase();
        int update = 0;
        db.beginTransaction();
        try
        {
            String whereClause = Properties.ID + " =? and " + Properties.DATA_ID + " =? ";
            update = db.update(CarGroupBulletinDao.TABLENAME, values, whereClause,
                    new String[] { cargroupShareEntity.getId() + "", cargroupShareEntity.getData_id() });
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return -1;
        }
        finally
        {
            if (null != db)
            {
                db.endTransaction();
                db.close();
            }
            if (null != helper)
            {
                helper.close();
            }
        }
        return update;
    }
    
    /**
     * Deletes every row through delete with no where clause; the table itself stays.
     */
    public void removeTable()
    {
        delete(TABLENAME, null, null);
    }

    /**
     * Returns the count from SQLiteDatabase.delete, or 0 when an exception is caught and printed.
     * If the current thread already holds the database lock, the delete runs directly; otherwise
     * it is wrapped in its own transaction. Either way the connection and the helper are closed
     * afterwards.
     */
    protected int delete(String table, String whereClause, String[] whereArgs)
    {
        int count = 0;
        try
        {
            db = helper.getWritableDatabase();
            final boolean locked = db.isDbLockedByCurrentThread();
            if (locked)
            {
                synchronized (objLock)
                {
                    count = db.delete(table, whereClause, whereArgs);
                }
            }
            else
            {
                db.beginTransaction();
                try
                {
                    synchronized (objLock)
                    {
                        count = db.delete(table, whereClause, whereArgs);
                    }
                    db.setTransactionSuccessful();
                }
                finally
                {
                    db.endTransaction();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (null != db)
            {
                db.close();
            }
            if (null != helper)
            {
                helper.close();
            }
        }
        return count;
    }

    /**
     * The column order here is free, because getCarGroupShareEntity looks each column up by name.
     */
    private String getTableFiled()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("select ");
        sb.append("" + Properties.ID + ",");
        sb.append("" + Properties.ATTITUDES + ",");
        sb.append("" + Properties.CAR_GROUP_ID + ",");
        sb.append("" + Properties.CONTENT + ",");
        sb.append("" + Properties.CREATE_TIME + ",");
        sb.append("" + Properties.DATA_ID + ",");
        sb.append("" + Properties.USER_ID + "");
        sb.append(" from " + TABLENAME);
        return sb.toString();
    }

    /**
     * Leaves out ID, so inserts get a fresh rowid and update cannot change the key.
     */
    private ContentValues toContentValues(CarGroupBulletinData cargroupShareEntity)
    {
        ContentValues values = new ContentValues();
        values.put(Properties.ATTITUDES, cargroupShareEntity.getAttitudes());
        values.put(Properties.CAR_GROUP_ID, cargroupShareEntity.getCar_group_id());
        values.put(Properties.CONTENT, cargroupShareEntity.getContent());
        values.put(Properties.CREATE_TIME, cargroupShareEntity.getCreate_time());
        values.put(Properties.DATA_ID, cargroupShareEntity.getData_id());
        values.put(Properties.USER_ID, cargroupShareEntity.getUser_id());
        return values;
    }

    /**
     * Maps the cursor's current row, so callers must have moved the cursor onto a row first.
     * Columns are found with getColumnIndex, so each one read here must appear in the select list
     * from getTableFiled.
     */
    private CarGroupBulletinData getCarGroupShareEntity(Cursor cursor)
    {
        CarGroupBulletinData carGroupShareEntity = new CarGroupBulletinData();
        carGroupShareEntity.setAttitudes(cursor.getString(cursor.getColumnIndex(Properties.ATTITUDES)));
        carGroupShareEntity.setCar_group_id(cursor.getString(cursor.getColumnIndex(Properties.CAR_GROUP_ID)));
        carGroupShareEntity.setContent(cursor.getString(cursor.getColumnIndex(Properties.CONTENT)));
        carGroupShareEntity.setCreate_time(cursor.getLong(cursor.getColumnIndex(Properties.CREATE_TIME)));
        carGroupShareEntity.setData_id(cursor.getString(cursor.getColumnIndex(Properties.DATA_ID)));
        carGroupShareEntity.setUser_id(cursor.getString(cursor.getColumnIndex(Properties.USER_ID)));
        carGroupShareEntity.setId(cursor.getLong(cursor.getColumnIndex(Properties.ID)));
        return carGroupShareEntity;
    }
}
