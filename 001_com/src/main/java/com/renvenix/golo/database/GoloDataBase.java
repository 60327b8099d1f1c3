/*
 * Stores queued records in a SQLite database named "golo" with two tables of identical shape:
 * autoincrement id, data blob, integer type. The sta argument picks the table: 1 selects TABLE1
 * and any other value selects TABLE2. Every method enters the shared static lock, opens the
 * database, runs its statement and closes the database before leaving, so each call stands alone.
 * TABLE1 is read in batches capped at 1024 bytes of data and trimmed by deleting leading rows;
 * TABLE2 is read one row at a time and trimmed by id. readTable1 also adds to Common.PkgTotalLen.
 */
package com.renvenix.golo.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvenix.golo.common.Common;

import java.util.ArrayList;
import java.util.HashMap;

public class GoloDataBase extends SQLiteOpenHelper {

   public static String NAME = "golo";
   public static String TABLE1 = "golo_table1";
   public static String TABLE2 = "golo_table2";
   public static String ID = "id";
   public static String DATA = "data";
   public static String TYPE = "type";
   /**
    * SQLiteOpenHelper calls onUpgrade when this number is raised above the version stored in the
    * file; that upgrade drops both tables, so queued rows are lost.
    */
   public static int VERSON = 1;

	/**
	 * A static interned string, so every GoloDataBase instance synchronizes on the same monitor,
	 * and calls from different instances are serialized too.
	 */
	public static String lock = "lock";

	/**
	 * Opening nothing yet; the file is created or opened on the first getReadableDatabase call.
	 */
	public GoloDataBase(Context context) {
		super(context, NAME, null, VERSON);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sBuilder1 = new StringBuilder();
		sBuilder1.append("create table if not exists ").append(TABLE1)
				.append("(").append(ID).append(" integer primary key autoincrement,")
				.append(DATA).append(" blob,").append(TYPE).append(" integer")
				.append(");");

		StringBuilder sBuilder2 = new StringBuilder();
		sBuilder2.append("create table if not exists ").append(TABLE2)
				.append("(").append(ID).append(" integer primary key autoincrement,")
				.append(DATA).append(" blob,").append(TYPE).append(" integer")
				.append(");");
		db.execSQL(sBuilder1.toString());
		db.execSQL(sBuilder2.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE1);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE2);

		StringBuilder sBuilder1 = new StringBuilder();
		sBuilder1.append("create table if not exists ").append(TABLE1)
				.append("(").append(ID).append(" integer primary key autoincrement,")
				.append(DATA).append(" blob,").append(TYPE).append(" integer")
				.append(");");

		StringBuilder sBuilder2 = new StringBuilder();
		sBuilder2.append("create table if not exists ").append(TABLE2)
				.append("(").append(ID).append(" integer primary key autoincrement,")
				.append(DATA).append(" blob,").append(TYPE).append(" integer")
				.append(");");
		db.execSQL(sBuilder1.toString());
		db.execSQL(sBuilder2.toString());
	}

	/**
	 * Returns 0 if the database or cursor is null; otherwise returns the row count of TABLE1 for
	 * sta 1, or of TABLE2 for any other sta (0, 2, -1 all count TABLE2).
	 */
	public long count(int sta) {
		long count = 0;
		if (sta == 1) {
			synchronized (lock) {
				SQLiteDatabase db = getReadableDatabase();
				if (db != null) {
					StringBuilder sBuilder = new StringBuilder();
					sBuilder.append("select count(*)").append(" from ")
							.append(TABLE1);
					Cursor cursor = db.rawQuery(sBuilder.toString(), null);
					if (cursor != null) {
						// count(*) always produces exactly one row, so moveToFirst lands on it and
						// column 0 holds the count.
						cursor.moveToFirst();
						count = cursor.getLong(0);
						cursor.close();
						db.close();
					}
				}
			}
		} else {
			synchronized (lock) {
				SQLiteDatabase db = getReadableDatabase();
				if (db != null) {
					StringBuilder sBuilder = new StringBuilder();
					sBuilder.append("select count(*)").append(" from ")
							.append(TABLE2);
					Cursor cursor = db.rawQuery(sBuilder.toString(), null);
					if (cursor != null) {
						cursor.moveToFirst();
						count = cursor.getLong(0);
						cursor.close();
						db.close();
					}
				}
			}
		}
		return count;
	}

	/**
	 * data and type are passed as bind arguments, so the byte array is stored as a blob with no
	 * escaping; the id comes from autoincrement.
	 */
	public void insert(int sta, byte[] data, int type) {
		if (sta == 1) {
			synchronized (lock) {
				SQLiteDatabase db = getReadableDatabase();
				if (db != null) {
					Object[] obj = new Object[] { data, type };
					StringBuilder sBuilder = new StringBuilder();
					sBuilder.append("insert into ").append(TABLE1).append("(")
							.append(DATA).append(",").append(TYPE).append(")")
							.append(" values(?,?)");
					db.execSQL(sBuilder.toString(), obj);
					db.close();
				}
			}
		} else {
			synchronized (lock) {
				SQLiteDatabase db = getReadableDatabase();
				if (db != null) {
					Object[] obj = new Object[] { data, type };
					StringBuilder sBuilder = new StringBuilder();
					sBuilder.append("insert into ").append(TABLE2).append("(")
							.append(DATA).append(",").append(TYPE).append(")")
							.append(" values(?,?)");
					db.execSQL(sBuilder.toString(), obj);
					db.close();
				}
			}
		}
	}

	/**
	 * Returns null when the table is empty or cannot be read, not an empty list; callers must
	 * check for null.
	 */
	public ArrayList<HashMap<String, Object>> read(int sta) {
		ArrayList<HashMap<String, Object>> arrayList = null;
		if (sta == 1) {
			synchronized (lock) {
				SQLiteDatabase db = getReadableDatabase();
				if (db != null) {
					StringBuilder sBuilder = new StringBuilder();
					sBuilder.append("select * from ").append(TABLE1);
					Cursor cursor = db.rawQuery(sBuilder.toString(), null);
					if (cursor != null && cursor.moveToFirst()
							&& cursor.getCount() > 0) {
						arrayList = new ArrayList<HashMap<String, Object>>();
						// 累计长度不超过1024字节的记录才放入列表
						long packageLen = 0;
						do {
							int id = cursor.getInt(cursor.getColumnIndex(ID));
							byte[] data = cursor.getBlob(cursor
									.getColumnIndex(DATA));
							int type = cursor.getInt(cursor
									.getColumnIndex(TYPE));
							// The running total includes each row's length before the cap test.
							// With blobs of 400, 500 and 300 bytes, the totals are 400 (added),
							// 900 (added) and 1200 (skipped, loop ends), so two rows are returned.
							// A first blob of 1500 bytes yields a non-null but empty list.
							packageLen = packageLen + data.length;
							if (packageLen <= 1024) {
								HashMap<String, Object> hashMap = new HashMap<String, Object>();
								hashMap.put(ID, id);
								hashMap.put(TYPE, type);
								hashMap.put(DATA, data);
								arrayList.add(hashMap);
							}
						} while (packageLen < 1024 && cursor.moveToNext());
						cursor.close();
						db.close();
					} else {
						if (cursor != null) {
							cursor.close();
						}
						db.close();
					}
				}
			}
		} else {
			// TABLE2 returns at most its first row as a one-element list, regardless of how many
			// rows exist.
			synchronized (lock) {
				SQLiteDatabase db = getReadableDatabase();
				if (db != null) {
					StringBuilder sBuilder = new StringBuilder();
					sBuilder.append("select * from ").append(TABLE2);
					Cursor cursor = db.rawQuery(sBuilder.toString(), null);
					if (cursor != null && cursor.moveToFirst()
							&& cursor.getCount() > 0) {
						arrayList = new ArrayList<HashMap<String, Object>>();
						int id = cursor.getInt(cursor.getColumnIndex(ID));
						byte[] data = cursor.getBlob(cursor
								.getColumnIndex(DATA));
						int type = cursor.getInt(cursor.getColumnIndex(TYPE));
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put(ID, id);
						hashMap.put(TYPE, type);
						hashMap.put(DATA, data);
						arrayList.add(hashMap);
						cursor.close();
						db.close();
					} else {
						if (cursor != null) {
							cursor.close();
						}
						db.close();
					}
				}
			}
		}

		return arrayList;
	}

	/**
	 * Returns the first row of TABLE1 as a map, or null if there is none. Each call adds that
	 * row's blob length to Common.PkgTotalLen, so reading the same row twice counts it twice.
	 */
	public HashMap<String, Object> readTable1() {
		HashMap<String, Object> data = null;
		synchronized (lock) {
			SQLiteDatabase db = getReadableDatabase();
			if (db != null) {
				StringBuilder sBuilder = new StringBuilder();
				sBuilder.append("select * from ").append(TABLE1);
				Cursor cursor = db.rawQuery(sBuilder.toString(), null);
				if (cursor != null && cursor.moveToFirst()
						&& cursor.getCount() > 0) {
					int id = cursor.getInt(cursor.getColumnIndex(ID));
					byte[] dataByte = cursor.getBlob(cursor.getColumnIndex(DATA));
					int type = cursor.getInt(cursor.getColumnIndex(TYPE));
					data = new HashMap<String, Object>();
					data.put(ID, id);
					data.put(TYPE, type);
					data.put(DATA, dataByte);
					Common.PkgTotalLen = Common.PkgTotalLen + dataByte.length;
					cursor.close();
					db.close();
				} else {
					if (cursor != null) {
						cursor.close();
					}
					db.close();
				}
			}
		}
		return data;
	}

	/**
	 * Same result as read with a sta other than 1: the first row of TABLE2 wrapped in a
	 * single-element list, or null.
	 */
	public ArrayList<HashMap<String, Object>> readTable2() {
		ArrayList<HashMap<String, Object>> arrayList = null;
		synchronized (lock) {
			SQLiteDatabase db = getReadableDatabase();
			if (db != null) {
				StringBuilder sBuilder = new StringBuilder();
				sBuilder.append("select * from ").append(TABLE2);
				Cursor cursor = db.rawQuery(sBuilder.toString(), null);
				if (cursor != null && cursor.moveToFirst()
						&& cursor.getCount() > 0) {
					arrayList = new ArrayList<HashMap<String, Object>>();
					int id = cursor.getInt(cursor.getColumnIndex(ID));
					byte[] data = cursor.getBlob(cursor.getColumnIndex(DATA));
					int type = cursor.getInt(cursor.getColumnIndex(TYPE));
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put(ID, id);
					hashMap.put(TYPE, type);
					hashMap.put(DATA, data);
					arrayList.add(hashMap);
					cursor.close();
					db.close();
				} else {
					if (cursor != null) {
						cursor.close();
					}
					db.close();
				}
			}
		}
		return arrayList;
	}

	/**
	 * For sta 1 the id is ignored and count leading rows of TABLE1 are removed. For any other sta
	 * the count is ignored and the TABLE2 row whose id matches is removed.
	 */
	public void delete(int sta, int count, int id) {
		if (sta == 1) {
			synchronized (lock) {
				SQLiteDatabase db = getReadableDatabase();
				if (db != null) {
					StringBuilder sBuilder3 = new StringBuilder();
					sBuilder3.append("select * from ").append(TABLE1);
					// This query only supplies getCount for deciding between a full delete and a
					// partial one; the rows themselves are not read.
					Cursor cursor = db.rawQuery(sBuilder3.toString(), null);
					if (cursor != null) {
						int sum = cursor.getCount();
						// A count of 0 or less, or an empty table, deletes nothing.
						if (sum > 0 && count > 0 && cursor.moveToFirst()) {
							// Asking for at least as many rows as exist, e.g. count 12 with 10
							// rows, clears the whole table with one statement.
							if (count >= sum) {
								StringBuilder sBuilder1 = new StringBuilder();
								sBuilder1.append("delete").append(" from ")
										.append(TABLE1);
								db.execSQL(sBuilder1.toString());
							} else {
								// 删除最前面的count条记录
								int l = 0;
								// SQLite "limit a,b" means offset a, take b rows. With l = 0, u
								// equals count, so count 3 builds "limit 0,3" and deletes the
								// first three ids the subquery returns.
								int u = l + count;
								StringBuilder sBuilder2 = new StringBuilder();
								sBuilder2.append("delete").append(" from ")
										.append(TABLE1).append(" where ")
										.append(ID).append(" in ")
										.append("(select ").append(ID)
										.append(" from ").append(TABLE1)
										.append(" limit ").append(l)
										.append(",").append(u).append(")");
								db.execSQL(sBuilder2.toString());
							}
						}
						cursor.close();
					}
					db.close();
				}
			}

		} else {
			synchronized (lock) {
				SQLiteDatabase db = getReadableDatabase();
				if (db != null) {
					StringBuilder sBuilder = new StringBuilder();
					// id is an int, so it is appended into the SQL as a plain number with no
					// quoting.
					sBuilder.append("delete").append(" from ").append(TABLE2)
							.append(" where ").append(ID).append("=")
							.append(id);
					db.execSQL(sBuilder.toString());
					db.close();
				}
			}
		}
	}
}
