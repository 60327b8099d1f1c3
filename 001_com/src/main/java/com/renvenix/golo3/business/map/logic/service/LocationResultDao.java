/*
 * Maps LocationResult objects to a SQLite table through greenDAO's BaseDao, with column metadata
 * held in the nested Properties class. insertDB first updates any rows that share the entity's
 * indatabasetime, using ContentValues from toContentValues. Only when no row changed does it
 * insert through the DAO's statement path, which runs bindValues and then updateKeyAfterInsert.
 * updateDB and delDB work by primary key, and readEntity turns stored text back into numbers and
 * an LcLatlng. Apart from id, numbers are written as text on both write paths and parsed on read,
 * and createTable must have run before any of these calls.
 */
package com.renvenix.golo3.business.map.logic.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvenix.golo3.db.BaseDao;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.tools.CommonUtils;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class LocationResultDao extends BaseDao<LocationResult, Long>{

		/**
		 * Table name shared by the DDL, the DROP statement and the where-based update in insertDB.
		 */
		public static final String TABLENAME = "location_result";
	
		/**
		 * Column metadata in greenDAO form: ordinal, Java type, property name, primary-key flag
		 * and column name. The ordinal is the cursor index in readEntity and, plus one, the bind
		 * index in bindValues, so ordinals 0 to 20 must stay unique. Property name and column name
		 * are identical in every entry, which lets toContentValues key by name.
		 */
		public static class Properties{
			/**
			 * The only primary-key property; its column is declared INTEGER PRIMARY KEY, so SQLite
			 * uses it as the row id.
			 */
			public final static Property id = new Property(0, Long.class, "id", true,"id");
			public final static Property code = new Property(1, Integer.class, "code", false,"code");
			public final static Property monmileageid = new Property(2, String.class, "monmileageid", false,"monmileageid");
			public final static Property point_lat = new Property(3, String.class, "point_lat", false,"point_lat");
			public final static Property point_lon = new Property(4, String.class, "point_lon", false,"point_lon");
			public final static Property radius = new Property(5, String.class, "radius", false,"radius");
			public final static Property address = new Property(6, String.class, "address", false,"address");
			public final static Property cityCode = new Property(7, String.class, "cityCode", false,"cityCode");
			public final static Property cityName = new Property(8, String.class, "cityName", false,"cityName");
			public final static Property province = new Property(9, String.class, "province", false,"province");
			public final static Property direction = new Property(10, String.class, "direction", false,"direction");
			public final static Property altitude = new Property(11, String.class, "altitude", false,"altitude");
			public final static Property speed = new Property(12, String.class, "speed", false,"speed");
			public final static Property indatabasetime = new Property(13, String.class, "indatabasetime", false,"indatabasetime");
			public final static Property locationtime = new Property(14, String.class, "locationtime", false,"locationtime");
			public final static Property indatabasetimestamp = new Property(15, String.class, "indatabasetimestamp", false,"indatabasetimestamp");
			public final static Property locationtimestamp = new Property(16, String.class, "locationtimestamp", false,"locationtimestamp");
			public final static Property devicetimezone = new Property(17, String.class, "devicetimezone", false,"devicetimezone");
			public final static Property gpstimeindefaulttimezone = new Property(18, String.class, "gpstimeindefaulttimezone", false,"gpstimeindefaulttimezone");
			public final static Property coortype = new Property(19, String.class, "coortype", false,"coortype");
			public final static Property serial_no = new Property(20, String.class, "serial_no", false,"serial_no");
		}
		
		/**
		 * Both constructors only hand their arguments to BaseDao; the second also attaches a
		 * session.
		 */
		public LocationResultDao(DaoConfig config) {
			super(config);
		}
		public LocationResultDao(DaoConfig config, AbstractDaoSession daoSession) {
			super(config, daoSession);
		}
	
		/**
		 * Upsert keyed on indatabasetime rather than id. The update touches every row whose
		 * indatabasetime equals the entity's, and a keyed insert follows only when the returned
		 * count is zero or less. Any exception is printed and turned into false, including a
		 * NullPointerException from toContentValues when the entity has no LcLatlng; true means an
		 * update or insert ran without throwing.
		 */
		public boolean insertDB(LocationResult entity){
			try {
				ContentValues values = toContentValues(entity);
				String where = Properties.indatabasetime.columnName + "=?";
				// String.valueOf on a null String gives the text "null", so an entity without
				// indatabasetime matches rows whose column holds that text.
				int count = update(TABLENAME, values, where, new String[]{String.valueOf(entity.getIndatabasetime())});
				// Example: if two stored rows share the value, count is 2 and nothing is inserted;
				// with no match, count is 0 and insert(entity) adds a row and sets its id.
				if(count <= 0){
					insert(entity);
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			
		}
		
		/**
		 * Keyed update through greenDAO using the entity's id; a DaoException is printed and
		 * swallowed, so the caller gets no result to check.
		 */
		public void updateDB(LocationResult entity){
			try {
				update(entity);
			} catch (DaoException e) {
				e.printStackTrace();
			}
		}
		
		public void delDB(LocationResult entity){
			try {
				// Null and zero ids are both treated as unset and return without calling delete.
				if(entity.getId() == null || entity.getId() == 0){
					return;
				}
				delete(entity);
			} catch (DaoException e) {
				e.printStackTrace();
			}
		}
		
		/** Creates the underlying database table. */
		public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
			// Every column except id and code is TEXT, so coordinates, radius, speed and the other
			// numbers are stored as strings. Passing true adds IF NOT EXISTS, which makes a call
			// on an existing table do nothing instead of failing.
			String sql = "CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + TABLENAME
					+ "("
					+ Properties.id.columnName + " INTEGER PRIMARY KEY ," 
					+ Properties.monmileageid.columnName + " TEXT,"
					+ Properties.code.columnName + " INTEGER,"
					+ Properties.point_lat.columnName + " TEXT," 
					+ Properties.point_lon.columnName + " TEXT," 
					+ Properties.radius.columnName + " TEXT," 
					+ Properties.address.columnName + " TEXT," 
					+ Properties.cityCode.columnName + " TEXT," 
					+ Properties.cityName.columnName + " TEXT," 
					+ Properties.province.columnName + " TEXT," 
					+ Properties.direction.columnName + " TEXT," 
					+ Properties.altitude.columnName + " TEXT," 
					+ Properties.speed.columnName + " TEXT," 
					+ Properties.indatabasetime.columnName + " TEXT," 
					+ Properties.locationtime.columnName + " TEXT," 
					+ Properties.indatabasetimestamp.columnName + " TEXT," 
					+ Properties.locationtimestamp.columnName + " TEXT," 
					+ Properties.devicetimezone.columnName + " TEXT," 
					+ Properties.gpstimeindefaulttimezone.columnName + " TEXT," 
					+ Properties.coortype.columnName + " TEXT," 
					+ Properties.serial_no.columnName + " TEXT "
					+ ");";
			db.execSQL(sql);
		}
		
		/** Drops the underlying database table. */
		public static void dropTable(SQLiteDatabase db, boolean ifExists) {
			// With ifExists false, execSQL throws an SQLException when the table is absent.
			String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + TABLENAME;
			db.execSQL(sql);
		}
		
		
		/**
		 * Builds an entity from the current cursor row, using each property's ordinal as the
		 * column index; the offset argument is not used. A numeric field is set only when
		 * CommonUtils.isEmpty reports its text non-empty, otherwise the setter is skipped. Text
		 * that is present but not numeric makes the parse throw NumberFormatException out of this
		 * method.
		 */
		@Override
		protected LocationResult readEntity(Cursor cursor, int offset) {
			LocationResult entity = new LocationResult();
			entity.setId(cursor.getLong(Properties.id.ordinal)); // id
			if(!CommonUtils.isEmpty(cursor.getString(Properties.code.ordinal))){
				// The code column is read as text and parsed, so a stored "3" becomes 3.
				entity.setCode(Integer.parseInt(cursor.getString(Properties.code.ordinal)));
			}
			if(!CommonUtils.isEmpty(cursor.getString(Properties.monmileageid.ordinal))){
				entity.setTripId(cursor.getString(Properties.monmileageid.ordinal));
			}
			// Both coordinates must be non-empty; if either is empty, no LcLatlng is created or
			// set.
			if(!CommonUtils.isEmpty(cursor.getString(Properties.point_lat.ordinal))
					&&!CommonUtils.isEmpty(cursor.getString(Properties.point_lon.ordinal))){
				LcLatlng lcLaglng = new LcLatlng(Double.parseDouble(cursor.getString(Properties.point_lat.ordinal)),
						Double.parseDouble(cursor.getString(Properties.point_lon.ordinal)));
				entity.setLclatlng(lcLaglng);
			}
			if(!CommonUtils.isEmpty(cursor.getString(Properties.radius.ordinal))){
				entity.setRadius(Float.parseFloat(cursor.getString(Properties.radius.ordinal)));
			}
				// Text columns are copied exactly as the cursor returns them, null included, with
				// no emptiness check.
				entity.setAddress(cursor.getString(Properties.address.ordinal));
				entity.setCityCode(cursor.getString(Properties.cityCode.ordinal));
				entity.setCityName(cursor.getString(Properties.cityName.ordinal));
				entity.setProvince(cursor.getString(Properties.province.ordinal));
				
				if(!CommonUtils.isEmpty(cursor.getString(Properties.direction.ordinal))){
					entity.setDirection(Float.parseFloat(cursor.getString(Properties.direction.ordinal))) ;
				}
				if(!CommonUtils.isEmpty(cursor.getString(Properties.altitude.ordinal))){
					entity.setAltitude(Double.parseDouble(cursor.getString(Properties.altitude.ordinal)));
				}
				if(!CommonUtils.isEmpty(cursor.getString(Properties.speed.ordinal))){
					entity.setSpeed(Float.parseFloat(cursor.getString(Properties.speed.ordinal)));
				}
				
				// Time, time-zone, coordinate-type and serial columns are kept as strings with no
				// parsing.
				entity.setIndatabasetime(cursor.getString(Properties.indatabasetime.ordinal));
				entity.setLocationtime(cursor.getString(Properties.locationtime.ordinal));
				entity.setIndatabasetimestamp(cursor.getString(Properties.indatabasetimestamp.ordinal));
				entity.setLocationtimestamp(cursor.getString(Properties.locationtimestamp.ordinal));
				entity.setDevicetimezone(cursor.getString(Properties.devicetimezone.ordinal));
				entity.setGpstimeindefaulttimezone(cursor.getString(Properties.gpstimeindefaulttimezone.ordinal));
				entity.setCoorType(cursor.getString(Properties.coortype.ordinal));
				entity.setSerial_no(cursor.getString(Properties.serial_no.ordinal));
			return entity;
		}

		@Override
		protected void attachEntity(LocationResult entity) {
			super.attachEntity(entity);
		}
		/**
		 * The key sits at offset + 0; a SQL NULL gives a null key instead of getLong's 0.
		 */
		@Override
		protected Long readKey(Cursor cursor, int offset) {
			return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
		}
		/**
		 * Refresh variant: only the id is reloaded from the row, and every other field of the
		 * passed entity keeps its current value.
		 */
		@Override
		protected void readEntity(Cursor cursor, LocationResult entity, int offset) {
			entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		}

		/**
		 * Fills a prepared statement whose parameters are 1-based, hence ordinal + 1; for example
		 * radius, ordinal 5, binds at 6. clearBindings runs first so no value from an earlier
		 * entity survives, and any parameter skipped below stays NULL. The id is bound only when
		 * set, so a null id leaves parameter 1 NULL.
		 */
		@Override
		protected void bindValues(SQLiteStatement stmt, LocationResult entity) {
			stmt.clearBindings();
	 
			Long id = entity.getId();
			if (id != null) {
				stmt.bindLong(1, id);
			}
			
			// Each value becomes text by concatenation with an empty string, so a null reference
			// turns into the text "null" before CommonUtils.isEmpty sees it. A float radius of
			// 12.5 is bound as "12.5".
			if(!CommonUtils.isEmpty(entity.getCode() + "")){
				stmt.bindString(Properties.code.ordinal + 1, entity.getCode() + "");
			}
			if(!CommonUtils.isEmpty(entity.getTripId() + "")){
				stmt.bindString(Properties.monmileageid.ordinal + 1, entity.getTripId() + "");
			}
			// The null check on LcLatlng short-circuits before the getter call, so an entity
			// without coordinates leaves both coordinate parameters NULL instead of throwing.
			if(entity.getLclatlng() != null && !CommonUtils.isEmpty(entity.getLclatlng().getLatitude() + "")){
				stmt.bindString(Properties.point_lat.ordinal + 1, entity.getLclatlng().getLatitude() + "");
			}
			if(entity.getLclatlng() != null && !CommonUtils.isEmpty(entity.getLclatlng().getLongitude() + "")){
				stmt.bindString(Properties.point_lon.ordinal + 1, entity.getLclatlng().getLongitude() + "");
			}
			if(!CommonUtils.isEmpty(entity.getRadius() + "")){
				stmt.bindString(Properties.radius.ordinal + 1, entity.getRadius() + "");
			}
			if(!CommonUtils.isEmpty(entity.getAddress() + "")){
				stmt.bindString(Properties.address.ordinal + 1, entity.getAddress() + "");
			}
			if(!CommonUtils.isEmpty(entity.getCityCode() + "")){
				stmt.bindString(Properties.cityCode.ordinal + 1, entity.getCityCode() + "");
			}
			if(!CommonUtils.isEmpty(entity.getCityName() + "")){
				stmt.bindString(Properties.cityName.ordinal + 1, entity.getCityName() + "");
			}
			if(!CommonUtils.isEmpty(entity.getProvince() + "")){
				stmt.bindString(Properties.province.ordinal + 1, entity.getProvince() + "");
			}
			if(!CommonUtils.isEmpty(entity.getDirection() + "")){
				stmt.bindString(Properties.direction.ordinal + 1, entity.getDirection() + "");
			}
			if(!CommonUtils.isEmpty(entity.getAltitude() + "")){
				stmt.bindString(Properties.altitude.ordinal + 1, entity.getAltitude() + "");
			}
			if(!CommonUtils.isEmpty(entity.getSpeed() + "")){
				stmt.bindString(Properties.speed.ordinal + 1, entity.getSpeed() + "");
			}
			if(!CommonUtils.isEmpty(entity.getIndatabasetime() + "")){
				stmt.bindString(Properties.indatabasetime.ordinal + 1, entity.getIndatabasetime() + "");
			}
			if(!CommonUtils.isEmpty(entity.getLocationtime() + "")){
				stmt.bindString(Properties.locationtime.ordinal + 1, entity.getLocationtime() + "");
			}
			if(!CommonUtils.isEmpty(entity.getIndatabasetimestamp() + "")){
				stmt.bindString(Properties.indatabasetimestamp.ordinal + 1, entity.getIndatabasetimestamp() + "");
			}
			if(!CommonUtils.isEmpty(entity.getLocationtimestamp() + "")){
				stmt.bindString(Properties.locationtimestamp.ordinal + 1, entity.getLocationtimestamp() + "");
			}
			if(!CommonUtils.isEmpty(entity.getDevicetimezone() + "")){
				stmt.bindString(Properties.devicetimezone.ordinal + 1, entity.getDevicetimezone() + "");
			}
			if(!CommonUtils.isEmpty(entity.getGpstimeindefaulttimezone() + "")){
				stmt.bindString(Properties.gpstimeindefaulttimezone.ordinal + 1, entity.getGpstimeindefaulttimezone() + "");
			}
			if(!CommonUtils.isEmpty(entity.getCoorType() + "")){
				stmt.bindString(Properties.coortype.ordinal + 1, entity.getCoorType() + "");
			}
			if(!CommonUtils.isEmpty(entity.getSerial_no() + "")){
				stmt.bindString(Properties.serial_no.ordinal + 1, entity.getSerial_no() + "");
			}
		}

		/**
		 * The row id returned by the insert is written back to the entity; because id is INTEGER
		 * PRIMARY KEY, the row id and the id are the same value.
		 */
		@Override
		protected Long updateKeyAfterInsert(LocationResult entity, long rowId) {
			entity.setId(rowId);
			return rowId;
		}

		@Override
		protected Long getKey(LocationResult entity) {
			// A null entity gives a null key rather than a NullPointerException.
			if (entity != null) {
				return entity.getId();
			} else {
				return null;
			}
		}

		/**
		 * Tells greenDAO that update(entity) is allowed for this type, which updateDB relies on.
		 */
		@Override
		protected boolean isEntityUpdateable() {
			return true;
		}

		/**
		 * Builds the column map for the where-based update in insertDB; id is left out, so an
		 * update never rewrites a row's key. Numbers are added as concatenated text, for example
		 * code 0 as "0", so those keys are always present. String getters that return null are
		 * skipped by putValue, and their columns keep their stored values. getLclatlng() is called
		 * without a null check, so an entity with no coordinates makes this method throw.
		 */
		public ContentValues toContentValues(LocationResult entity){
			ContentValues values = new ContentValues();
			// Keys use Properties.name, which equals columnName for every entry, so the map
			// addresses the real columns.
			putValue(values,Properties.code.name,entity.getCode() + "");
			putValue(values,Properties.monmileageid.name,entity.getTripId());
			putValue(values,Properties.point_lat.name,entity.getLclatlng().getLatitude() + "");
			putValue(values,Properties.point_lon.name,entity.getLclatlng().getLongitude() + "");
			putValue(values,Properties.radius.name,entity.getRadius() + "");
			putValue(values,Properties.address.name,entity.getAddress() );
			putValue(values,Properties.cityCode.name,entity.getCityCode() );
			putValue(values,Properties.cityName.name,entity.getCityName() );
			putValue(values,Properties.province.name,entity.getProvince() );
			putValue(values,Properties.direction.name,entity.getDirection() + "");
			putValue(values,Properties.altitude.name,entity.getAltitude() + "");
			putValue(values,Properties.speed.name,entity.getSpeed() + "");
			putValue(values,Properties.indatabasetime.name,entity.getIndatabasetime()) ;
			putValue(values,Properties.locationtime.name,entity.getLocationtime() );
			putValue(values,Properties.indatabasetimestamp.name,entity.getIndatabasetimestamp() );
			putValue(values,Properties.locationtimestamp.name,entity.getLocationtimestamp() );
			putValue(values,Properties.devicetimezone.name,entity.getDevicetimezone());
			putValue(values,Properties.gpstimeindefaulttimezone.name,entity.getGpstimeindefaulttimezone() );
			putValue(values,Properties.coortype.name,entity.getCoorType() );
			putValue(values,Properties.serial_no.name,entity.getSerial_no() );
			return values;
		}

		/**
		 * Adds only non-null values; a key absent from the ContentValues leaves that column
		 * untouched by an update.
		 */
		private void putValue(ContentValues values,String key,String value){
			if(value != null){
				values.put(key, value);
			}
		}
}
