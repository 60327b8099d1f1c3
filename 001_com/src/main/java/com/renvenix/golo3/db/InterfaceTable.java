package com.renvenix.golo3.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvenix.golo3.config.ApplicationConfig;

import org.json.JSONObject;

import java.util.List;

/**
 * The server's URL table (action key to URL, plus the table's version and area), kept in a
 * database of its own so that it outlives the process.
 */
public class InterfaceTable {

	private static final String TABLE = "interface_url";

	private static class Helper extends SQLiteOpenHelper {
		Helper() {
			super(ApplicationConfig.context, "interface_url.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (url_key TEXT PRIMARY KEY, url_value TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private static Helper helper;
	private static Object helperContext;

	private static synchronized SQLiteDatabase db() {
		// A new application context (a new process) opens its own database.
		if (helper == null || helperContext != ApplicationConfig.context) {
			if (helper != null) {
				helper.close();
			}
			helper = new Helper();
			helperContext = ApplicationConfig.context;
		}
		return helper.getWritableDatabase();
	}

	/** The value of the key, or null when the table lacks it. */
	public synchronized String searchValue4Key(String key) {
		Cursor c = db().query(TABLE, new String[] { "url_value" }, "url_key = ?", new String[] { key }, null, null,
				null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	public synchronized void deleteTable() {
		db().delete(TABLE, null, null);
	}

	/** Stores each {"key":..., "value":...} row. */
	public synchronized void insertArray(List<JSONObject> rows) throws Exception {
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			for (JSONObject row : rows) {
				ContentValues values = new ContentValues();
				values.put("url_key", row.getString("key"));
				values.put("url_value", row.getString("value"));
				db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
