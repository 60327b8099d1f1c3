/*
 * Stores TrackStatusInfo objects in the SQLite table bluetooth_df_stream through greenDAO, one row
 * per object: an integer id plus 47 text columns. The nested Properties class gives each column a
 * name and an ordinal, and readEntity and bindValues use those ordinals as cursor and statement
 * indexes. createTable lists the same columns in its own order. insertDB works as an upsert keyed
 * on monindatabasetime: it first runs an update built by toContentValues, and only if no row
 * matched does it fall back to greenDAO's insert, which binds through bindValues and copies the
 * new row id back through updateKeyAfterInsert. updateDB and delDB work by primary key, and they
 * print a DaoException instead of passing it on.
 */
package com.renvenix.golo3.business.map.logic.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvenix.golo3.db.BaseDao;
import com.renvenix.golo3.interfaces.map.model.TrackStatusInfo;
import com.renvenix.golo3.tools.CommonUtils;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "bluetooth_df_stream"
 */
public class BluetoohDataStreamDao extends BaseDao<TrackStatusInfo, Long> {

	/**
	 * dropTable and insertDB's update use this constant, but createTable writes the table name as
	 * a literal, so a rename has to change both places.
	 */
	public static final String TABLENAME = "bluetooth_df_stream";

	/**
	 * greenDAO takes the column list and prepared statements for this DAO from the DaoConfig
	 * passed on here. The second constructor also hands the session to BaseDao.
	 */
	public BluetoohDataStreamDao(DaoConfig config) {
		super(config);
	}

	public BluetoohDataStreamDao(DaoConfig config, AbstractDaoSession daoSession) {
		super(config, daoSession);
	}

	/**
	 * Creates the underlying database table.
	 *
	 * @param db
	 * @param ifNotExists
	 */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists set, the statement can run on every database open without failing when
		// the table already exists. With it unset, CREATE TABLE raises an error if the table is
		// present.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// id is declared INTEGER PRIMARY KEY, so SQLite fills it with the rowid when an insert
		// leaves it unbound; updateKeyAfterInsert later copies that rowid into the entity. The
		// column order here differs from the Properties ordinals. For example, monserialmileageid
		// is the fourth column here but has ordinal 46, and the reading and binding code index by
		// ordinal.
		db.execSQL("CREATE TABLE "
				+ constraint
				+ "bluetooth_df_stream(" +
				Properties.id.columnName
				+ " INTEGER PRIMARY KEY ,"//主键id
				+ Properties.serial_no.columnName + " TEXT,"
				+ Properties.monmileageid.columnName + " TEXT,"
				+ Properties.monserialmileageid.columnName + " TEXT,"
				+ Properties.monindatabasetime.columnName + " TEXT,"
				+ Properties.monserialtime.columnName + " TEXT,"
				+ Properties.monindatabasetimestamp.columnName + " TEXT,"
				+ Properties.monserialtimestamp.columnName + " TEXT,"
				+ Properties.mondevicetimezone.columnName + " TEXT,"//时区
				+ Properties.mongpstimeindefaulttimezone.columnName + " TEXT,"//GPS
				+ Properties.monwatertemp.columnName + " TEXT,"
				+ Properties.moncarspeed.columnName + " TEXT,"
				+ Properties.monenginespeed.columnName + " TEXT,"
				+ Properties.monoilpercent.columnName + " TEXT,"
				+ Properties.monoilinstantaneous.columnName + " TEXT,"
				+ Properties.monremainoil.columnName + " TEXT,"
				+ Properties.monoilaverage.columnName + " TEXT,"
				+ Properties.monremaimileage.columnName + " TEXT,"
				+ Properties.monaddmileage.columnName + " TEXT,"
				+ Properties.monodometer.columnName + " TEXT,"
				+ Properties.monturnleftlamp.columnName + " TEXT,"
				+ Properties.monturnrightlamp.columnName + " TEXT,"
				+ Properties.monfoglamp.columnName + " TEXT,"
				+ Properties.mondippedheadlamp.columnName + " TEXT,"
				+ Properties.monhighbeamlamp.columnName + " TEXT,"
				+ Properties.monsidelamp.columnName + " TEXT,"
				+ Properties.monrightfrontdoor.columnName + " TEXT,"
				+ Properties.monrightbackdoor.columnName + " TEXT,"
				+ Properties.monleftfrontdoor.columnName + " TEXT,"
				+ Properties.monleftbackdoor.columnName + " TEXT,"
				+ Properties.monbackdoor.columnName + " TEXT,"
				+ Properties.monaircondition.columnName + " TEXT,"
				+ Properties.monwindscreenwiper.columnName + " TEXT,"
				+ Properties.mongears.columnName + " TEXT,"
				+ Properties.moncarlock.columnName + " TEXT,"
				+ Properties.monparking.columnName + " TEXT,"
				+ Properties.monbrakelamp.columnName + " TEXT,"
				+ Properties.monhazardlamp.columnName + " TEXT,"
				+ Properties.monseatbelt.columnName + " TEXT,"
				+ Properties.monaccelerator.columnName + " TEXT,"
				+ Properties.monairinflowtemp.columnName + " TEXT,"
				+ Properties.monvoltage.columnName + " TEXT,"
				+ Properties.appmonvoltage.columnName + " TEXT,"
				+ Properties.monuseoilsum.columnName + " TEXT,"
				+ Properties.monoillife.columnName + " TEXT,"
				+ Properties.monintakemanifoldpressure.columnName + " TEXT,"
				+ Properties.acceleratorfootboarddepth.columnName + " TEXT," //油门踏板开度
				+ Properties.OBDdata.columnName + " TEXT"
				+ "  );");
	}

	/**
	 * Returns true once either the update or the insert has finished, and false if any exception
	 * was thrown along the way; the exception is printed, never rethrown.
	 */
	public boolean insertDB(TrackStatusInfo result) {
		try{
			// The values leave out id and every null field. A matched row therefore keeps its id,
			// and any column whose field is null keeps the value already stored.
			ContentValues values = toContentValues(result);
			// monindatabasetime is the match key. If two stored rows share the value, both are
			// overwritten and no insert happens; if none share it, the record becomes a new row.
			String where = Properties.monindatabasetime.columnName + "=?";
			String[] whereArgs = new String[]{String.valueOf(result.getMonindatabasetime())};
			// This four-argument update is inherited from BaseDao. The number of rows it reports
			// changed decides whether an insert follows.
			int update = update(TABLENAME, values, where, whereArgs);
			// A count of zero or less means no stored row has this monindatabasetime. For example,
			// the first record with a given time is inserted, and a second record with the same
			// time overwrites that row instead of adding one.
			if(update <= 0){
				// greenDAO's insert binds the fields through bindValues. Because
				// isEntityUpdateable returns true, the generated row id is then written into
				// result.
				insert(result);
			}
		}catch (Exception e){
			// Any failure ends here, whether it came from the update or the insert. If the update
			// throws, no insert is attempted.
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * greenDAO matches the row by the key from getKey and writes all fields through bindValues. An
	 * entity with no id makes greenDAO raise a DaoException, which is printed here, so the call
	 * returns with nothing changed.
	 */
	public void updateDB(TrackStatusInfo result) {
		try {
			update(result);
		} catch (DaoException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes by primary key, but only for an entity that has a real id.
	 */
	public void delDB(TrackStatusInfo result) {
		try {
			// A null id means the entity was never inserted or read back, and id 0 is also
			// skipped. In both cases the call does nothing and raises no error.
			if (result.getId() != null&&result.getId()!=0) {
				delete(result);
			}

		} catch (DaoException e) {
			e.printStackTrace();
		}
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// With ifExists set, dropping a table that is not there is not an error; without it,
		// SQLite raises one.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + TABLENAME;
		db.execSQL(sql);
	}

	/**
	 * Builds a fresh entity from the cursor's current row. Every column is read at its Properties
	 * ordinal and the offset argument is not used, so the cursor must hold the columns from index
	 * 0 in ordinal order.
	 */
	@Override
	protected TrackStatusInfo readEntity(Cursor cursor, int offset) {
		TrackStatusInfo mTrackStatusResult = new TrackStatusInfo();
		// id is an INTEGER PRIMARY KEY, so every stored row has a value to read here.
		mTrackStatusResult.setId(cursor.getLong(Properties.id.ordinal));
		// The ten fields guarded like this (the serial, mileage ids, times, timestamps, time zone
		// and OBDdata) are set only when CommonUtils.isEmpty rejects the text. An empty column
		// leaves the field at whatever value a new TrackStatusInfo holds.
		if (!CommonUtils.isEmpty(cursor.getString(Properties.serial_no.ordinal))) {
			mTrackStatusResult.setSerialno(cursor.getString(Properties.serial_no.ordinal));
		}

		if (!CommonUtils.isEmpty(cursor.getString(Properties.monmileageid.ordinal))) {
			mTrackStatusResult.setMonmileageid(cursor.getString(Properties.monmileageid.ordinal));
		}

		if (!CommonUtils.isEmpty(cursor.getString(Properties.monserialmileageid.ordinal))) {
			mTrackStatusResult.setMonserialmileageid(cursor.getString(Properties.monserialmileageid.ordinal));
		}

		if (!CommonUtils.isEmpty(cursor.getString(Properties.monindatabasetime.ordinal))) {
			mTrackStatusResult.setMonindatabasetime(cursor.getString(Properties.monindatabasetime.ordinal));
		}

		if (!CommonUtils.isEmpty(cursor.getString(Properties.monserialtime.ordinal))) {
			mTrackStatusResult.setMonserialtime(cursor.getString(Properties.monserialtime.ordinal));
		}

		if (!CommonUtils.isEmpty(cursor.getString(Properties.monindatabasetimestamp.ordinal))) {
			mTrackStatusResult.setMonindatabasetimestamp(cursor.getString(Properties.monindatabasetimestamp.ordinal));
		}

		if (!CommonUtils.isEmpty(cursor.getString(Properties.monserialtimestamp.ordinal))) {
			mTrackStatusResult.setMonserialtimestamp(cursor.getString(Properties.monserialtimestamp.ordinal));
		}

		if (!CommonUtils.isEmpty(cursor.getString(Properties.mondevicetimezone.ordinal))) {
			mTrackStatusResult.setMondevicetimezone(cursor.getString(Properties.mondevicetimezone.ordinal));
		}

		if (!CommonUtils.isEmpty(cursor.getString(Properties.mongpstimeindefaulttimezone.ordinal))) {
			mTrackStatusResult.setMongpstimeindefaulttimezone(cursor.getString(Properties.mongpstimeindefaulttimezone.ordinal));
		}

		if (!CommonUtils.isEmpty(cursor.getString(Properties.OBDdata.ordinal))) {
			mTrackStatusResult.setOBDdata(cursor.getString(Properties.OBDdata.ordinal));
		}

		// From here on, fields are copied without a check, so a NULL column gives the setter a
		// null string.
		mTrackStatusResult.setMonwatertemp(cursor.getString(Properties.monwatertemp.ordinal));
		mTrackStatusResult.setMoncarspeed(cursor.getString(Properties.moncarspeed.ordinal));
		mTrackStatusResult.setMonenginespeed(cursor.getString(Properties.monenginespeed.ordinal));
		mTrackStatusResult.setMonoilpercent(cursor.getString(Properties.monoilpercent.ordinal));
		mTrackStatusResult.setMonoilinstantaneous(cursor.getString(Properties.monoilinstantaneous.ordinal));
		mTrackStatusResult.setMonremainoil(cursor.getString(Properties.monremainoil.ordinal));
		mTrackStatusResult.setMonoilaverage(cursor.getString(Properties.monoilaverage.ordinal));
		mTrackStatusResult.setMonremaimileage(cursor.getString(Properties.monremaimileage.ordinal));
		mTrackStatusResult.setMonaddmileage(cursor.getString(Properties.monaddmileage.ordinal));
		mTrackStatusResult.setMonodometer(cursor.getString(Properties.monodometer.ordinal));
		mTrackStatusResult.setMonturnleftlamp(cursor.getString(Properties.monturnleftlamp.ordinal));
		mTrackStatusResult.setMonturnrightlamp(cursor.getString(Properties.monturnrightlamp.ordinal));
		mTrackStatusResult.setMonfoglamp(cursor.getString(Properties.monfoglamp.ordinal));
		mTrackStatusResult.setMondippedheadlamp(cursor.getString(Properties.mondippedheadlamp.ordinal));
		mTrackStatusResult.setMonhighbeamlamp(cursor.getString(Properties.monhighbeamlamp.ordinal));
		mTrackStatusResult.setMonsidelamp(cursor.getString(Properties.monsidelamp.ordinal));
		mTrackStatusResult.setMonrightfrontdoor(cursor.getString(Properties.monrightfrontdoor.ordinal));
		mTrackStatusResult.setMonrightbackdoor(cursor.getString(Properties.monrightbackdoor.ordinal));
		mTrackStatusResult.setMonleftfrontdoor(cursor.getString(Properties.monleftfrontdoor.ordinal));
		mTrackStatusResult.setMonleftbackdoor(cursor.getString(Properties.monleftbackdoor.ordinal));
		mTrackStatusResult.setMonbackdoor(cursor.getString(Properties.monbackdoor.ordinal));
		mTrackStatusResult.setMonaircondition(cursor.getString(Properties.monaircondition.ordinal));
		mTrackStatusResult.setMonwindscreenwiper(cursor.getString(Properties.monwindscreenwiper.ordinal));
		mTrackStatusResult.setMongears(cursor.getString(Properties.mongears.ordinal));
		mTrackStatusResult.setMoncarlock(cursor.getString(Properties.moncarlock.ordinal));
		mTrackStatusResult.setMonparking(cursor.getString(Properties.monparking.ordinal));
		mTrackStatusResult.setMonbrakelamp(cursor.getString(Properties.monbrakelamp.ordinal));
		mTrackStatusResult.setMonhazardlamp(cursor.getString(Properties.monhazardlamp.ordinal));
		mTrackStatusResult.setMonseatbelt(cursor.getString(Properties.monseatbelt.ordinal));
		mTrackStatusResult.setMonaccelerator(cursor.getString(Properties.monaccelerator.ordinal));
		mTrackStatusResult.setMonairinflowtemp(cursor.getString(Properties.monairinflowtemp.ordinal));
		mTrackStatusResult.setMonvoltage(cursor.getString(Properties.monvoltage.ordinal));
		mTrackStatusResult.setAppmonvoltage(cursor.getString(Properties.appmonvoltage.ordinal));
		mTrackStatusResult.setMonuseoilsum(cursor.getString(Properties.monuseoilsum.ordinal));
		mTrackStatusResult.setMonoillife(cursor.getString(Properties.monoillife.ordinal));
		mTrackStatusResult.setMonintakemanifoldpressure(cursor.getString(Properties.monintakemanifoldpressure.ordinal));
		// The acceleratorfootboarddepth column feeds setMacceleratorfootboarddepth, the same field
		// that bindValues and toContentValues read through getMacceleratorfootboarddepth.
		mTrackStatusResult.setMacceleratorfootboarddepth(cursor.getString(Properties.acceleratorfootboarddepth.ordinal));

		return mTrackStatusResult;
	}

	/**
	 * Adds nothing to the inherited behavior; it only calls the BaseDao version.
	 */
	@Override
	protected void attachEntity(TrackStatusInfo entity) {
		super.attachEntity(entity);
	}

	/**
	 * Unlike readEntity, this reads the key at offset + 0. It returns null when the id column is
	 * NULL, so callers can tell a missing key apart from id 0.
	 */
	@Override
	protected Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	protected void readEntity(Cursor cursor, TrackStatusInfo locationResult, int offset) {
		// id
		locationResult.setId(cursor.isNull(offset + 0) ? null : cursor
				.getLong(offset + 0));
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, TrackStatusInfo entity) {
		// The statement is reused between entities. Clearing first resets every parameter to NULL,
		// so a field skipped below is stored as NULL instead of keeping the previous entity's
		// value.
		stmt.clearBindings();

		Long id = entity.getId();
		// A null id leaves parameter 1 NULL, and SQLite then assigns the next rowid on insert.
		if (id != null) {
			stmt.bindLong(1, id);
		}
		// The parameter index is ordinal + 1 because SQLite numbers parameters from 1 and ordinal
		// 0 belongs to id. For example, serial_no has ordinal 1 and binds to parameter 2. Each
		// field is turned into text by concatenation with an empty string, and it is bound only
		// when CommonUtils.isEmpty reports that text as not empty.
		if (!CommonUtils.isEmpty(entity.getSerialno() + "")) {
			stmt.bindString(Properties.serial_no.ordinal + 1, entity.getSerialno() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonmileageid() + "")) {
			stmt.bindString(Properties.monmileageid.ordinal + 1, entity.getMonmileageid() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonindatabasetime() + "")) {
			stmt.bindString(Properties.monindatabasetime.ordinal + 1, entity.getMonindatabasetime() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonserialtime() + "")) {
			stmt.bindString(Properties.monserialtime.ordinal + 1, entity.getMonserialtime() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonindatabasetimestamp() + "")) {
			stmt.bindString(Properties.monindatabasetimestamp.ordinal + 1, entity.getMonindatabasetimestamp() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonserialtimestamp() + "")) {
			stmt.bindString(Properties.monserialtimestamp.ordinal + 1, entity.getMonserialtimestamp() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMondevicetimezone() + "")) {
			stmt.bindString(Properties.mondevicetimezone.ordinal + 1, entity.getMondevicetimezone() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMongpstimeindefaulttimezone() + "")) {
			stmt.bindString(Properties.mongpstimeindefaulttimezone.ordinal + 1, entity.getMongpstimeindefaulttimezone() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonwatertemp() + "")) {
			stmt.bindString(Properties.monwatertemp.ordinal + 1, entity.getMonwatertemp() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMoncarspeed() + "")) {
			stmt.bindString(Properties.moncarspeed.ordinal + 1, entity.getMoncarspeed() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonenginespeed() + "")) {
			stmt.bindString(Properties.monenginespeed.ordinal + 1, entity.getMonenginespeed() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonoilpercent() + "")) {
			stmt.bindString(Properties.monoilpercent.ordinal + 1, entity.getMonoilpercent() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonoilinstantaneous() + "")) {
			stmt.bindString(Properties.monoilinstantaneous.ordinal + 1, entity.getMonoilinstantaneous() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonremainoil() + "")) {
			stmt.bindString(Properties.monremainoil.ordinal + 1, entity.getMonremainoil() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonoilaverage() + "")) {
			stmt.bindString(Properties.monoilaverage.ordinal + 1, entity.getMonoilaverage() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonremaimileage() + "")) {
			stmt.bindString(Properties.monremaimileage.ordinal + 1, entity.getMonremaimileage() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonaddmileage() + "")) {
			stmt.bindString(Properties.monaddmileage.ordinal + 1, entity.getMonaddmileage() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonodometer() + "")) {
			stmt.bindString(Properties.monodometer.ordinal + 1, entity.getMonodometer() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonturnleftlamp() + "")) {
			stmt.bindString(Properties.monturnleftlamp.ordinal + 1, entity.getMonturnleftlamp() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonturnrightlamp() + "")) {
			stmt.bindString(Properties.monturnrightlamp.ordinal + 1, entity.getMonturnrightlamp() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonfoglamp() + "")) {
			stmt.bindString(Properties.monfoglamp.ordinal + 1, entity.getMonfoglamp() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMondippedheadlamp() + "")) {
			stmt.bindString(Properties.mondippedheadlamp.ordinal + 1, entity.getMondippedheadlamp() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonhighbeamlamp() + "")) {
			stmt.bindString(Properties.monhighbeamlamp.ordinal + 1, entity.getMonhighbeamlamp() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonsidelamp() + "")) {
			stmt.bindString(Properties.monsidelamp.ordinal + 1, entity.getMonsidelamp() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonrightfrontdoor() + "")) {
			stmt.bindString(Properties.monrightfrontdoor.ordinal + 1, entity.getMonrightfrontdoor() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonrightbackdoor() + "")) {
			stmt.bindString(Properties.monrightbackdoor.ordinal + 1, entity.getMonrightbackdoor() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonleftfrontdoor() + "")) {
			stmt.bindString(Properties.monleftfrontdoor.ordinal + 1, entity.getMonleftfrontdoor() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonleftbackdoor() + "")) {
			stmt.bindString(Properties.monleftbackdoor.ordinal + 1, entity.getMonleftbackdoor() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonbackdoor() + "")) {
			stmt.bindString(Properties.monbackdoor.ordinal + 1, entity.getMonbackdoor() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonaircondition() + "")) {
			stmt.bindString(Properties.monaircondition.ordinal + 1, entity.getMonaircondition() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonwindscreenwiper() + "")) {
			stmt.bindString(Properties.monwindscreenwiper.ordinal + 1, entity.getMonwindscreenwiper() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMongears() + "")) {
			stmt.bindString(Properties.mongears.ordinal + 1, entity.getMongears() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMoncarlock() + "")) {
			stmt.bindString(Properties.moncarlock.ordinal + 1, entity.getMoncarlock() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonparking() + "")) {
			stmt.bindString(Properties.monparking.ordinal + 1, entity.getMonparking() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonbrakelamp() + "")) {
			stmt.bindString(Properties.monbrakelamp.ordinal + 1, entity.getMonbrakelamp() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonhazardlamp() + "")) {
			stmt.bindString(Properties.monhazardlamp.ordinal + 1, entity.getMonhazardlamp() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonseatbelt() + "")) {
			stmt.bindString(Properties.monseatbelt.ordinal + 1, entity.getMonseatbelt() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonaccelerator() + "")) {
			stmt.bindString(Properties.monaccelerator.ordinal + 1, entity.getMonaccelerator() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonairinflowtemp() + "")) {
			stmt.bindString(Properties.monairinflowtemp.ordinal + 1, entity.getMonairinflowtemp() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonvoltage() + "")) {
			stmt.bindString(Properties.monvoltage.ordinal + 1, entity.getMonvoltage() + "");
		}

		if (!CommonUtils.isEmpty(entity.getAppmonvoltage() + "")) {
			stmt.bindString(Properties.appmonvoltage.ordinal + 1, entity.getAppmonvoltage() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonuseoilsum() + "")) {
			stmt.bindString(Properties.monuseoilsum.ordinal + 1, entity.getMonuseoilsum() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonoillife() + "")) {
			stmt.bindString(Properties.monoillife.ordinal + 1, entity.getMonoillife() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMonintakemanifoldpressure() + "")) {
			stmt.bindString(Properties.monintakemanifoldpressure.ordinal + 1, entity.getMonintakemanifoldpressure() + "");
		}

		if (!CommonUtils.isEmpty(entity.getMacceleratorfootboarddepth() + "")) {
			stmt.bindString(Properties.acceleratorfootboarddepth.ordinal + 1, entity.getMacceleratorfootboarddepth() + "");
		}

		// This block comes late in the code, but the field lands at parameter 47 (ordinal 46 + 1).
		// Each index comes from the ordinal, so the order of these blocks does not change which
		// column gets which value.
		if (!CommonUtils.isEmpty(entity.getMonserialmileageid() + "")) {
			stmt.bindString(Properties.monserialmileageid.ordinal + 1, entity.getMonserialmileageid() + "");
		}

		// OBDdata has ordinal 47, so it binds to parameter 48, the last one.
		if (!CommonUtils.isEmpty(entity.getOBDdata() + "")) {
			stmt.bindString(Properties.OBDdata.ordinal + 1, entity.getOBDdata() + "");
		}
	}

	/**
	 * rowId is the rowid SQLite gave the new row, which for an INTEGER PRIMARY KEY column is the
	 * id itself. Storing it in the entity lets later updateDB and delDB calls find the row.
	 */
	@Override
	protected Long updateKeyAfterInsert(TrackStatusInfo locationResult, long rowId) {
		locationResult.setId(rowId);
		return rowId;
	}

	/**
	 * A null entity yields a null key instead of a NullPointerException.
	 */
	@Override
	protected Long getKey(TrackStatusInfo locationResult) {
		return locationResult != null ? locationResult.getId() : null;
	}

	/**
	 * Returning true makes greenDAO call updateKeyAfterInsert after each insert, which is how
	 * insertDB's entity gets its id.
	 */
	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

	/**
	 * Used by insertDB for its update by monindatabasetime. The keys are Properties.name values,
	 * and for every property here name and columnName are the same string, so each key names a
	 * real column. id is never put, so this update cannot change a row's key.
	 */
	public ContentValues toContentValues(TrackStatusInfo entity) {

		ContentValues values = new ContentValues();

		// Each field is passed to putValue as it is, so a null field is left out rather than
		// written.
		putValue(values, Properties.serial_no.name, entity.getSerialno());
		// Calls are grouped by field, not by ordinal. ContentValues is keyed by name, so order has
		// no effect on the row written.
		putValue(values, Properties.monmileageid.name, entity.getMonmileageid());
		putValue(values, Properties.monindatabasetime.name, entity.getMonindatabasetime());
		putValue(values, Properties.monserialtime.name, entity.getMonserialtime());
		putValue(values, Properties.monindatabasetimestamp.name, entity.getMonindatabasetimestamp());
		putValue(values, Properties.monserialtimestamp.name, entity.getMonserialtimestamp());
		putValue(values, Properties.mondevicetimezone.name, entity.getMondevicetimezone());
		putValue(values, Properties.mongpstimeindefaulttimezone.name, entity.getMongpstimeindefaulttimezone());
		putValue(values, Properties.monwatertemp.name, entity.getMonwatertemp());
		putValue(values, Properties.moncarspeed.name, entity.getMoncarspeed());
		putValue(values, Properties.monenginespeed.name, entity.getMonenginespeed());
		putValue(values, Properties.monoilpercent.name, entity.getMonoilpercent());
		putValue(values, Properties.monoilinstantaneous.name, entity.getMonoilinstantaneous());
		putValue(values, Properties.monremainoil.name, entity.getMonremainoil());
		putValue(values, Properties.monoilaverage.name, entity.getMonoilaverage());
		putValue(values, Properties.monremaimileage.name, entity.getMonremaimileage());
		putValue(values, Properties.monaddmileage.name, entity.getMonaddmileage());
		putValue(values, Properties.monodometer.name, entity.getMonodometer());
		putValue(values, Properties.monturnleftlamp.name, entity.getMonturnleftlamp());
		putValue(values, Properties.monturnrightlamp.name, entity.getMonturnrightlamp());
		putValue(values, Properties.monfoglamp.name, entity.getMonfoglamp());
		putValue(values, Properties.mondippedheadlamp.name, entity.getMondippedheadlamp());
		putValue(values, Properties.monhighbeamlamp.name, entity.getMonhighbeamlamp());
		putValue(values, Properties.monsidelamp.name, entity.getMonsidelamp());
		putValue(values, Properties.monrightfrontdoor.name, entity.getMonrightfrontdoor());
		putValue(values, Properties.monrightbackdoor.name, entity.getMonrightbackdoor());
		putValue(values, Properties.monleftfrontdoor.name, entity.getMonleftfrontdoor());
		putValue(values, Properties.monleftbackdoor.name, entity.getMonleftbackdoor());
		putValue(values, Properties.monbackdoor.name, entity.getMonbackdoor());
		putValue(values, Properties.monaircondition.name, entity.getMonaircondition());
		putValue(values, Properties.monwindscreenwiper.name, entity.getMonwindscreenwiper());
		putValue(values, Properties.mongears.name, entity.getMongears());
		putValue(values, Properties.moncarlock.name, entity.getMoncarlock());
		putValue(values, Properties.monparking.name, entity.getMonparking());
		putValue(values, Properties.monbrakelamp.name, entity.getMonbrakelamp());
		putValue(values, Properties.monhazardlamp.name, entity.getMonhazardlamp());
		putValue(values, Properties.monseatbelt.name, entity.getMonseatbelt());
		putValue(values, Properties.monaccelerator.name, entity.getMonaccelerator());
		putValue(values, Properties.monairinflowtemp.name, entity.getMonairinflowtemp());
		putValue(values, Properties.monvoltage.name, entity.getMonvoltage());
		putValue(values, Properties.appmonvoltage.name, entity.getAppmonvoltage());
		putValue(values, Properties.monuseoilsum.name, entity.getMonuseoilsum());
		putValue(values, Properties.monoillife.name, entity.getMonoillife());
		putValue(values, Properties.monintakemanifoldpressure.name, entity.getMonintakemanifoldpressure());
		putValue(values, Properties.acceleratorfootboarddepth.name, entity.getMacceleratorfootboarddepth());
		putValue(values, Properties.monserialmileageid.name, entity.getMonserialmileageid());
		// After this call the map holds between zero and 47 entries: one for each field of the
		// entity that is not null.
		putValue(values, Properties.OBDdata.name, entity.getOBDdata());

		// The map is built fresh on each call and is not shared with the entity.
		return values;
	}

	/**
	 * Keeps null out of the map. Putting a null would make the update write NULL over the stored
	 * column, while leaving the key out keeps the stored value.
	 */
	private void putValue(ContentValues values, String columnName, String value) {
		if (value == null) {
			return;
		}
		// ContentValues.put replaces any earlier value under the same key, so a repeated column
		// name would keep only the last value.
		values.put(columnName, value);
	}

	/**
	 * Defines 48 properties with consecutive ordinals 0 to 47. Each ordinal is both the cursor
	 * index in readEntity and the bind index minus one in bindValues. A new property needs the
	 * next ordinal, a column in createTable, and matching lines in readEntity, bindValues and
	 * toContentValues.
	 */
	public static class Properties {
		/**
		 * The true flag marks id as the primary key; createTable maps it to INTEGER PRIMARY KEY,
		 * and getKey, readKey and updateKeyAfterInsert all read or write it.
		 */
		public final static Property id = new Property(0, Long.class, "id",
				true, "id");
		public final static Property serial_no = new Property(1, String.class,
				"serial_no", false, "serial_no"); //仪器序列号
		public final static Property monmileageid = new Property(2, String.class, "monmileageid",
				false, "monmileageid");
		public final static Property monindatabasetime = new Property(3, String.class, "monindatabasetime",
				false, "monindatabasetime");
		public final static Property monserialtime = new Property(4, String.class, "monserialtime",
				false, "monserialtime");
		public final static Property monindatabasetimestamp = new Property(5, String.class, "monindatabasetimestamp",
				false, "monindatabasetimestamp");
		public final static Property monserialtimestamp = new Property(6, String.class, "monserialtimestamp",
				false, "monserialtimestamp");
		public final static Property mondevicetimezone = new Property(7, String.class, "mondevicetimezone",
				false, "mondevicetimezone");
		public final static Property mongpstimeindefaulttimezone = new Property(8, String.class, "mongpstimeindefaulttimezone",
				false, "mongpstimeindefaulttimezone");
		public final static Property monwatertemp = new Property(9, String.class, "monwatertemp",
				false, "monwatertemp");
		public final static Property moncarspeed = new Property(10, String.class, "moncarspeed",
				false, "moncarspeed");
		public final static Property monenginespeed = new Property(11, String.class, "monenginespeed",
				false, "monenginespeed");
		public final static Property monoilpercent = new Property(12, String.class, "monoilpercent",
				false, "monoilpercent");
		public final static Property monoilinstantaneous = new Property(13, String.class, "monoilinstantaneous",
				false, "monoilinstantaneous");
		public final static Property monremainoil = new Property(14, String.class, "monremainoil",
				false, "monremainoil");
		public final static Property monoilaverage = new Property(15, String.class, "monoilaverage",
				false, "monoilaverage");
		public final static Property monremaimileage = new Property(16, String.class, "monremaimileage",
				false, "monremaimileage");
		public final static Property monaddmileage = new Property(17, String.class, "monaddmileage",
				false, "monaddmileage");
		public final static Property monodometer = new Property(18, String.class, "monodometer",
				false, "monodometer");
		public final static Property monturnleftlamp = new Property(19, String.class, "monturnleftlamp",
				false, "monturnleftlamp");
		public final static Property monturnrightlamp = new Property(20, String.class, "monturnrightlamp",
				false, "monturnrightlamp");
		public final static Property monfoglamp = new Property(21, String.class, "monfoglamp",
				false, "monfoglamp");
		public final static Property mondippedheadlamp = new Property(22, String.class, "mondippedheadlamp",
				false, "mondippedheadlamp");
		public final static Property monhighbeamlamp = new Property(23, String.class, "monhighbeamlamp",
				false, "monhighbeamlamp");
		public final static Property monsidelamp = new Property(24, String.class, "monsidelamp",
				false, "monsidelamp");
		public final static Property monrightfrontdoor = new Property(25, String.class, "monrightfrontdoor",
				false, "monrightfrontdoor");
		public final static Property monrightbackdoor = new Property(26, String.class, "monrightbackdoor",
				false, "monrightbackdoor");
		public final static Property monleftfrontdoor = new Property(27, String.class, "monleftfrontdoor",
				false, "monleftfrontdoor");
		public final static Property monleftbackdoor = new Property(28, String.class, "monleftbackdoor",
				false, "monleftbackdoor");
		public final static Property monbackdoor = new Property(29, String.class, "monbackdoor",
				false, "monbackdoor");
		public final static Property monaircondition = new Property(30, String.class, "monaircondition",
				false, "monaircondition");
		public final static Property monwindscreenwiper = new Property(31, String.class, "monwindscreenwiper",
				false, "monwindscreenwiper");
		public final static Property mongears = new Property(32, String.class, "mongears",
				false, "mongears");
		public final static Property moncarlock = new Property(33, String.class, "moncarlock",
				false, "moncarlock");
		public final static Property monparking = new Property(34, String.class, "monparking",
				false, "monparking");
		public final static Property monbrakelamp = new Property(35, String.class, "monbrakelamp",
				false, "monbrakelamp");
		public final static Property monhazardlamp = new Property(36, String.class, "monhazardlamp",
				false, "monhazardlamp");
		public final static Property monseatbelt = new Property(37, String.class, "monseatbelt",
				false, "monseatbelt");
		public final static Property monaccelerator = new Property(38, String.class, "monaccelerator",
				false, "monaccelerator");
		public final static Property monairinflowtemp = new Property(39, String.class, "monairinflowtemp",
				false, "monairinflowtemp");
		public final static Property monvoltage = new Property(40, String.class, "monvoltage",
				false, "monvoltage");
		public final static Property appmonvoltage = new Property(41, String.class, "appmonvoltage",
				false, "appmonvoltage");
		public final static Property monuseoilsum = new Property(42, String.class, "monuseoilsum",
				false, "monuseoilsum");
		public final static Property monoillife = new Property(43, String.class, "monoillife",
				false, "monoillife");
		public final static Property monintakemanifoldpressure = new Property(44, String.class, "monintakemanifoldpressure",
				false, "monintakemanifoldpressure");
		/**
		 * Its entity accessors carry an extra M (getMacceleratorfootboarddepth and
		 * setMacceleratorfootboarddepth), while the property and column name do not.
		 */
		public final static Property acceleratorfootboarddepth = new Property(45, String.class, "acceleratorfootboarddepth",
				false, "acceleratorfootboarddepth"); //油门踏板开度
		/**
		 * Ordinal 46 fixes its cursor index and bind parameter 47, even though createTable lists
		 * it as the fourth column.
		 */
		public final static Property monserialmileageid = new Property(46, String.class, "monserialmileageid",
				false, "monserialmileageid");
		/**
		 * Highest ordinal, so it is the last cursor column read and parameter 48 in bindValues.
		 */
		public final static Property OBDdata = new Property(47, String.class, "OBDdata",
				false, "OBDdata");

	}

	/**
	 * 获取bluetooth_df_stream表的所有数据
	 * @return List<TrackStatusInfo>
	 */
	public List<TrackStatusInfo> getTrackStatusInfoList() {
		// The builder has no conditions or ordering, so the query covers every row, in whatever
		// order SQLite returns them.
		QueryBuilder<TrackStatusInfo> queryBuilder = queryBuilder();
		// list() reads all matching rows into memory at once and turns each row into an entity
		// through this DAO's readers; an empty table gives an empty list.
		return queryBuilder.list();
	}
}
