/*
 * Opens the SQLite database shoppingcart at schema version 6 and keeps one table in it, created
 * and dropped through ShoppingCartDao's static methods. A new install builds the table in
 * onCreate. Opening a file at a lower version runs onUpgrade, which drops the table and builds it
 * again empty, so saved cart rows do not survive a version bump. getColumnNames lets subclasses
 * list a table's columns.
 */
package com.renvenix.golo3.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvenix.golo3.db.dao.ShoppingCartDao;

/**
 * description: 购物车数据表
 */
public class ShoppingCartHelper extends SQLiteOpenHelper {


	
	/**
	 * description: DB名称
	 */
	private static final String DB_NAME = "shoppingcart";
	/**
	 * description: 数据版本
	 */
	private static final  int version =6;

	/**
	 * Constructor
	 * @param context
	 */
	public ShoppingCartHelper(Context context) {
		super(context, DB_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
			// 需要时创建表结构
			ShoppingCartDao.createTable(db, false);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			dropData(db);
			ShoppingCartDao.createTable(db, false);

		}
	}
	
	/**
	 * description: 删除数据库所有的表
	 * @param db
	 */
	private void dropData(SQLiteDatabase db) {
		// 清除所有的表结构
		ShoppingCartDao.dropTable(db, true);
	}
	
	/**
	 * description: 获取指定表名对应的所有列字段
	 * @param db
	 * @param tableName
	 * @return
	 */
	protected String[] getColumnNames(SQLiteDatabase db, String tableName) {
		String[] columnNames = null;
		Cursor cursor = null;
		try {
			// 表名作为带引号的标识符传入
			cursor = db.rawQuery("PRAGMA table_info(\"" + tableName.replace("\"", "\"\"") + "\")", null);
			if (null != cursor) {
				int columnIndex = cursor.getColumnIndex("name");
				if (-1 != columnIndex) {
					int index = 0;
					// One slot per returned row, so a query with no rows gives an empty array
					// rather than null.
					columnNames = new String[cursor.getCount()];
					for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
							.moveToNext(), index++) {
						columnNames[index] = cursor.getString(columnIndex);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return columnNames;
	}
}
