package com.renvenix.golo3.db;

import android.content.ContentValues;
import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Base of the app's greenDAO DAOs: the entity calls of AbstractDao plus the plain table calls
 * (query, update, delete, insert by table name) that the DAOs use for their bulk statements.
 * Values always go in as selection arguments.
 */
public abstract class BaseDao<T, K> extends AbstractDao<T, K> {

    public BaseDao(DaoConfig config) {
        super(config);
    }

    public BaseDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Runs a raw SELECT; the caller closes the cursor. */
    public Cursor query(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    /** SQLiteDatabase.query on one table; the caller closes the cursor. */
    public Cursor sqlQuery(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    /** Returns the number of rows changed. */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    /** Returns the number of rows deleted. */
    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    /** Runs a raw DELETE statement with its "?" arguments bound (ShopsLogic.deleteShopById). */
    public void delete(String sql, String[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    /** Returns the new row id, or -1 on failure. */
    public long insert(String table, ContentValues values) {
        return db.insert(table, null, values);
    }
}
