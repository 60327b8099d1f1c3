/*
 * Keeps comments on bulletins in a local SQLite table and reads them back as CommentInfo objects.
 * Every instance method opens its database through BusiCategoryHelper and closes the database and
 * the helper before returning. The db field therefore only refers to the connection of the call in
 * progress. Writes go through toContentValues and reads through getTableFiled and getCommentInfo,
 * which together fix how CommentInfo fields map to columns, including created to create_time and
 * uid to user_id.
 */
package com.renvenix.golo3.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.renvenix.golo3.db.BusiCategoryHelper;
import com.renvenix.golo3.interfaces.o2o.model.CommentInfo;

import java.util.ArrayList;
import java.util.List;

public class CommentByBulletinDao
{

    public static final String TABLENAME   = "commentbybulletin_table";
    /**
     * Static lock shared by all instances; it wraps the insert and delete calls but not the reads.
     */
    private static final Object objLock    = new Object();
    private SQLiteDatabase     db;
    private BusiCategoryHelper helper;

    public CommentByBulletinDao(Context context)
    {
        helper = new BusiCategoryHelper(context);
    }

    public static class Properties
    {
        public final static String ID          = "id";

        public final static String DATA_ID     = "data_id";

        /**
         * 内容
         */
        public final static String CONTENT     = "content";

        /**
         * 创建时间
         */
        public final static String CREATE_TIME = "create_time";

        /**
         * 分享ID
         */
        public final static String SHARE_ID    = "share_id";

        /**
         * 用户ID
         */
        public final static String USER_ID     = "user_id";
        /**
         * 回复某人的ID
         */
        public final static String TO_UID      = "to_uid";

    }

    /**
     * Does nothing when db is null. ID is INTEGER PRIMARY KEY, so SQLite fills it with the rowid
     * on each insert, since toContentValues never supplies it.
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
            // LONG gives the column numeric affinity in SQLite, so times are stored as integers
            // and sort numerically in the order by of getCommentInfos4Share_id.
            sb.append(" LONG ,");
            sb.append("" + Properties.SHARE_ID + "");
            sb.append(" TEXT ,");
            sb.append("" + Properties.TO_UID + "");
            sb.append(" TEXT ,");
            sb.append("" + Properties.USER_ID + "");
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
     * Inserts the whole list in one transaction; a null list does nothing. A thrown exception
     * leaves the transaction unmarked, so endTransaction rolls back the batch. A row that
     * SQLiteDatabase.insert rejects by returning -1 is just left out. No duplicate check is made,
     * so saving a comment twice stores it twice.
     */
    public void saveEntities(List<CommentInfo> list)
    {
        if (null != list)
        {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            try
            {
                synchronized (objLock)
                {
                    for (CommentInfo commentInfo : list)
                    {
                        ContentValues content = toContentValues(commentInfo);
                        db.insert(CommentByBulletinDao.TABLENAME, null, content);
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
     * Stores a single comment in its own transaction. Failures are printed rather than thrown, so
     * the caller cannot tell whether the row was stored.
     */
    public void insert(CommentInfo commentInfo)
    {
        db = helper.getWritableDatabase();
        db.beginTransaction();
        try
        {
            synchronized (objLock)
            {
                ContentValues content = toContentValues(commentInfo);
                db.insert(CommentByBulletinDao.TABLENAME, null, content);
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

    /**
     * Returns the comments whose share_id equals the argument, newest first. The result is null,
     * never an empty list, when share_id is null or empty, when no row matches, or when the query
     * throws, so callers must check for null.
     */
    public List<CommentInfo> getCommentInfos4Share_id(String share_id)
    {
        List<CommentInfo> list = null;
        if (!TextUtils.isEmpty(share_id))
        {
            Cursor cursor = null;
            StringBuffer sb = new StringBuffer();
            sb.append(getTableFiled() + " where " + Properties.SHARE_ID + " = ? order by "
                    + Properties.CREATE_TIME + " desc ");
            try
            {
                db = helper.getReadableDatabase();
                cursor = db.rawQuery(sb.toString(), new String[] { share_id });
                if (null != cursor && cursor.getCount() > 0)
                {
                    list = new ArrayList<CommentInfo>();
                    CommentInfo entity = null;
                    while (cursor.moveToNext())
                    {
                        entity = getCommentInfo(cursor);
                        list.add(entity);
                    }
                }
            }
            catch (Exception e)
            {
                list = null;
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
        return list;
    }
    
    /**
     * Deletes every row but keeps the table.
     */
    public void removeTable()
    {
        delete(TABLENAME, null, null);
    }

    /**
     * Returns the count from SQLiteDatabase.delete, or 0 after a caught exception. When the
     * current thread already holds the database lock, the delete runs directly. Otherwise it gets
     * its own transaction, committed only if the delete returns normally.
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
     * The column order is free here because getCommentInfo looks columns up by name.
     */
    private String getTableFiled()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("select ");
        sb.append("" + Properties.ID + ",");
        sb.append("" + Properties.SHARE_ID + ",");
        sb.append("" + Properties.CONTENT + ",");
        sb.append("" + Properties.CREATE_TIME + ",");
        sb.append("" + Properties.DATA_ID + ",");
        sb.append("" + Properties.TO_UID + ",");
        sb.append("" + Properties.USER_ID + "");
        sb.append(" from " + TABLENAME);
        return sb.toString();
    }

    /**
     * Leaves out ID, so each insert gets a new rowid.
     */
    private ContentValues toContentValues(CommentInfo entity)
    {
        ContentValues values = new ContentValues();
        values.put(Properties.SHARE_ID, entity.getShare_id());
        values.put(Properties.CONTENT, entity.getContent());
        values.put(Properties.CREATE_TIME, entity.getCreated());
        values.put(Properties.DATA_ID, entity.getData_id());
        values.put(Properties.TO_UID, entity.getTo_uid());
        values.put(Properties.USER_ID, entity.getUid());
        return values;
    }

    /**
     * Reads the cursor's current row by column name, so every column read here must be in the
     * select list from getTableFiled.
     */
    private CommentInfo getCommentInfo(Cursor cursor)
    {
        CommentInfo entity = new CommentInfo();
        entity.setId(cursor.getLong(cursor.getColumnIndex(Properties.ID)));
        entity.setData_id(cursor.getString(cursor.getColumnIndex(Properties.DATA_ID)));
        entity.setContent(cursor.getString(cursor.getColumnIndex(Properties.CONTENT)));
        entity.setCreated(cursor.getLong(cursor.getColumnIndex(Properties.CREATE_TIME)));
        entity.setShare_id(cursor.getString(cursor.getColumnIndex(Properties.SHARE_ID)));
        entity.setUid(cursor.getString(cursor.getColumnIndex(Properties.USER_ID)));
        entity.setTo_uid(cursor.getString(cursor.getColumnIndex(Properties.TO_UID)));
        return entity;
    }

}
