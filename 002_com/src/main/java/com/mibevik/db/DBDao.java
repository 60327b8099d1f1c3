package com.mibevik.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** The saved diagnosis reports (text, picture and record files) in the app's database. */
public class DBDao {
	private static DBDao instance;

	public static DBDao getInstance(Context context) {
		if (instance == null) {
			instance = new DBDao();
		}
		return instance;
	}

	/** Adds a report: its file name, date, connector serial number, path and type ("0" text/picture, "1" record). */
	public long addReport(String name, String date, String serialNo, String path, String type, SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS report (name TEXT, date TEXT, serial_no TEXT, path TEXT, type TEXT)");
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("date", date);
		values.put("serial_no", serialNo);
		values.put("path", path);
		values.put("type", type);
		return db.insert("report", null, values);
	}
}
