/*
 * Opens the SQLite database BusiCategoryDB at schema version 6 and keeps three tables in it, each
 * created and dropped through its DAO's static methods. A new install builds the three tables in
 * onCreate. Opening a file at a lower version runs onUpgrade, which drops all three and builds
 * them again empty, so stored rows do not survive a version bump. getColumnNames lets subclasses
 * list a table's columns.
 */
package com.renvenix.golo3.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvenix.golo3.db.dao.BusiCategoryDao;
import com.renvenix.golo3.db.dao.CarGroupBulletinDao;
import com.renvenix.golo3.db.dao.CommentByBulletinDao;

/**
 * description: 商家分类、车群公告及公告评论表的数据库帮助类
 */
public class BusiCategoryHelper extends SQLiteOpenHelper {


	
	/**
	 * description: DB名称
	 */
	private static final String DB_NAME = "BusiCategoryDB";
	/**
	 * description: 数据版本
	 */
	private static final  int version =6;

	/**
	 * Constructor
	 * @param context
	 */
	public BusiCategoryHelper(Context context) {
		// Raising version makes the framework call onUpgrade the next time an older file is
		// opened; the null factory means the default cursor is used.
		super(context, DB_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
			// 需要时创建表结构
			BusiCategoryDao.createTable(db, false);
			CarGroupBulletinDao.createTable(db, false);
			CommentByBulletinDao.createTable(db, false);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The framework calls onUpgrade only when the stored version is below the requested one,
		// so this guard holds on that path: a stored version of 5 against 6 drops and rebuilds all
		// three tables.
		if (newVersion > oldVersion) {
			dropData(db);
			BusiCategoryDao.createTable(db, false);
			CarGroupBulletinDao.createTable(db, false);
			CommentByBulletinDao.createTable(db, false);
		}
	}
	
	/**
	 * description: 删除数据库所有的表
	 * @param db
	 */
	private void dropData(SQLiteDatabase db) {
		// 清除所有的表结构

		BusiCategoryDao.dropTable(db, true);
		CarGroupBulletinDao.dropTable(db, true);
		CommentByBulletinDao.dropTable(db, true);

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
