/*
 * Maps CarCord objects to and from a SQLite table named CarCord, with one primary key column and
 * 45 data columns, using the greenDAO framework. The nested Properties class holds the metadata
 * for each column: its ordinal, its Java type, its property name, whether it is the primary key,
 * and its column name. createTable builds its DDL from those column names, bindValues writes an
 * entity into a prepared statement at position ordinal+1, and readEntity reads a row back at
 * position ordinal. Key handling runs through readKey, getKey and updateKeyAfterInsert, which all
 * use the Long id stored in the _id column.
 */
package com.renvenix.golo3.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvenix.golo3.db.BaseDao;
import com.renvenix.golo3.db.DaoSession;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.tools.CommonUtils;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CarCord".
 */
public class CarArchviesDao extends BaseDao<CarCord, Long>
{

	/**
	 * This constant must stay equal to the literal "CarCord" that createTable and dropTable build
	 * into their SQL, or the DAO and its DDL would point at different tables.
	 */
	public static final String TABLENAME = "CarCord";

	/**
	 * Properties of entity CarCord.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties
	{
		/**
		 * Each Property takes (ordinal, type, property name, primary-key flag, column name). The
		 * ordinals 0 to 45 are the column positions that bindValues (ordinal+1) and readEntity
		 * (ordinal) depend on, so they must stay unique and in the same order as the CREATE TABLE
		 * column list. id is the only key, and it lives in the "_id" column.
		 */
		public final static Property id = new Property(0, Long.class, "id", true, "_id");
		public final static Property user_id = new Property(1, String.class, "user_id", false, "user_id");
		public final static Property drive_license_date = new Property(2, String.class, "drive_license_date", false, "drive_license_date");
		public final static Property year_examinate_date = new Property(3, String.class, "year_examinate_date", false, "year_examinate_date");
		public final static Property insurance_date = new Property(4, String.class, "insurance_date", false, "insurance_date");
		public final static Property maintain_date = new Property(5, String.class, "maintain_date", false, "maintain_date");
		public final static Property mine_car_image_url = new Property(6, String.class, "mine_car_image_url", false, "mine_car_image_url");
		public final static Property serial_no = new Property(7, String.class, "serial_no", false, "serial_no");
		public final static Property car_engine_num = new Property(8, String.class, "car_engine_num", false, "car_engine_num");
		public final static Property car_gearbox_type = new Property(9, String.class, "car_gearbox_type", false, "car_gearbox_type");
		public final static Property car_displacement = new Property(10, String.class, "car_displacement", false, "car_displacement");
		public final static Property car_producing_year = new Property(11, String.class, "car_producing_year", false, "car_producing_year");
		public final static Property car_brand_vin = new Property(12, String.class, "car_brand_vin", false, "car_brand_vin");
		public final static Property car_type_id = new Property(13, String.class, "car_type_id", false, "car_type_id");
		public final static Property car_code = new Property(14, String.class, "car_code", false, "car_code");
		public final static Property mine_car_plate_num = new Property(15, String.class, "mine_car_plate_num", false, "mine_car_plate_num");
		public final static Property mine_car_name = new Property(16, String.class, "mine_car_name", false, "mine_car_name");
		public final static Property mine_car_id = new Property(17, String.class, "mine_car_id", false, "mine_car_id");
		public final static Property auto_code = new Property(18, String.class, "auto_code", false, "auto_code");
		public final static Property car_sub_type_id = new Property(19, String.class, "car_sub_type_id", false, "car_sub_type_id");
		public final static Property car_series_name = new Property(20, String.class, "car_series_name", false, "car_series_name");
		public final static Property car_series_id = new Property(21, String.class, "car_series_id", false, "car_series_id");
		public final static Property car_sub_type_name = new Property(22, String.class, "car_sub_type_name", false, "car_sub_type_name");
		public final static Property version_no = new Property(23, String.class, "version_no", false, "version_no");
		public final static Property pub_id = new Property(24, String.class, "pub_id", false, "pub_id");
		public final static Property pub_name = new Property(25, String.class, "pub_name", false, "pub_name");
		public final static Property pub_url = new Property(26, String.class, "pub_url", false, "pub_url");
		/**
		 * The property name "pub_signature" differs from the column name "signature". SQL always
		 * uses the column name, while the value moves through the entity's getPub_signature and
		 * setPub_signature.
		 */
		public final static Property signature = new Property(27, String.class, "pub_signature", false, "signature");
		public final static Property last_mileage = new Property(28, String.class, "last_mileage", false, "last_mileage");
		public final static Property current_mileage = new Property(29, String.class, "current_mileage", false, "current_mileage");
		public final static Property mileage_interval = new Property(30, String.class, "mileage_interval", false, "mileage_interval");
		public final static Property is_default = new Property(31, String.class, "is_default", false, "is_default");
		public final static Property logo_url = new Property(32, String.class, "logo_url", false, "logo_url");
		public final static Property buy_amount = new Property(33, String.class, "buy_amount", false, "buy_amount");
		public final static Property buy_time = new Property(34, String.class, "buy_time", false, "buy_time");
		public final static Property belong = new Property(35, String.class, "belong", false, "belong");
		public final static Property sharer_id = new Property(36, String.class, "sharer_id", false, "sharer_id");
		/**
		 * is_change is the only non-key Integer property. It is stored in an INTEGER column and
		 * read back with getInt, whereas every other non-key field is TEXT.
		 */
		public final static Property is_change = new Property(37, Integer.class, "is_change", false, "is_change");
		public final static Property old_serial_no = new Property(38, String.class, "old_serial_no", false, "old_serial_no");

		/**
		 * Ordinals continue from 38 with no gap. A new property takes ordinal 46 and needs
		 * matching entries in createTable, bindValues and readEntity.
		 */
		public final static Property insurance_id = new Property(39, String.class, "insurance_id", false, "insurance_id");
		public final static Property insurance_name = new Property(40, String.class, "insurance_name", false, "insurance_name");
		public final static Property insurance_phone = new Property(41, String.class, "insurance_phone", false, "insurance_phone");
		public final static Property buy_unit = new Property(42, String.class, "buy_unit", false, "buy_unit");
		public final static Property buy_unit_phone = new Property(43, String.class, "buy_unit_phone", false, "buy_unit_phone");
		public final static Property pub_contact_phone = new Property(44, String.class, "pub_contact_phone", false, "pub_contact_phone");
		public final static Property sharer_data = new Property(45, String.class, "sharer_data", false, "sharer_data");
	}

	/**
	 * Passes only the config to BaseDao, so this instance is built without a DaoSession.
	 */
	public CarArchviesDao(DaoConfig config)
	{
		super(config);
	}
	
	/**
	 * Hands both the config and the owning DaoSession to BaseDao.
	 */
	public CarArchviesDao(DaoConfig config, DaoSession daoSession)
	{
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists)
	{
		// With ifNotExists true, the statement does nothing when the table already exists. An
		// existing table is left as it is, so columns added here later would not appear in it.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Columns are listed in ordinal order 0 to 45. Declaring _id as INTEGER PRIMARY KEY makes
		// it an alias of SQLite's rowid, so a row inserted with a NULL id gets a fresh rowid. Only
		// is_change is INTEGER; dates, mileages and amounts are all stored as TEXT.
		db.execSQL("CREATE TABLE " + constraint + "CarCord("+
				Properties.id.columnName+" INTEGER PRIMARY KEY ,"+// 0: id
				Properties.user_id.columnName+" TEXT,"+// 1: user_id
				Properties.drive_license_date.columnName+" TEXT," +// 2: drive_license_date
				Properties.year_examinate_date.columnName+" TEXT," +// 3: year_examinate_date
				Properties.insurance_date.columnName + " TEXT," + // 4: insurance_date
				Properties.maintain_date.columnName+" TEXT," +// 5: maintain_date
				Properties.mine_car_image_url.columnName+" TEXT,"+// 6: mine_car_image_url
				Properties.serial_no.columnName+" TEXT,"+// 7: serial_no
				Properties.car_engine_num.columnName+" TEXT,"+// 8: car_engine_num
				Properties.car_gearbox_type.columnName+" TEXT,"+// 9: car_gearbox_type
				Properties.car_displacement.columnName+" TEXT,"+// 10: car_displacement
				Properties.car_producing_year.columnName+" TEXT,"+// 11: car_producing_year
				Properties.car_brand_vin.columnName+" TEXT,"+// 12: car_brand_vin
				Properties.car_type_id.columnName+" TEXT,"+// 13: car_type_id
				Properties.car_code.columnName+" TEXT,"+// 14: car_code
				Properties.mine_car_plate_num.columnName+" TEXT,"+// 15: mine_car_plate_num
				Properties.mine_car_name.columnName+" TEXT,"+// 16: mine_car_name
				Properties.mine_car_id.columnName+" TEXT,"+// 17: mine_car_id
				Properties.auto_code.columnName+" TEXT,"+// 18: auto_code
				Properties.car_sub_type_id.columnName+" TEXT,"+// 19: car_sub_type_id
				Properties.car_series_name.columnName+" TEXT,"+// 20: car_series_name
				Properties.car_series_id.columnName+" TEXT,"+// 21: car_series_id
				Properties.car_sub_type_name.columnName+" TEXT,"+// 22: car_sub_type_name
				Properties.version_no.columnName+" TEXT,"+// 23: version_no
				Properties.pub_id.columnName+" TEXT,"+// 24: pub_id
				Properties.pub_name.columnName+" TEXT,"+// 25: pub_name
				Properties.pub_url.columnName+" TEXT,"+// 26: pub_url
				Properties.signature.columnName+" TEXT,"+// 27: signature
				Properties.last_mileage.columnName+" TEXT,"+// 28: last_mileage
				Properties.current_mileage.columnName+" TEXT,"+// 29: current_mileage
				Properties.mileage_interval.columnName+" TEXT,"+// 30: mileage_interval
				Properties.is_default.columnName+" TEXT,"+// 31: is_default
				Properties.logo_url.columnName+" TEXT,"+// 32: logo_url
				Properties.buy_amount.columnName+" TEXT,"+// 33: buy_amount
				Properties.buy_time.columnName+" TEXT,"+// 34: buy_time
				Properties.belong.columnName+" TEXT,"+// 35: belong
				Properties.sharer_id.columnName+" TEXT,"+// 36: sharer_id
				Properties.is_change.columnName+" INTEGER,"+// 37: is_change
				Properties.old_serial_no.columnName +" TEXT," +// 38: old_serial_no 
				Properties.insurance_id.columnName +" TEXT," +// 39: insurance_id 
				Properties.insurance_name.columnName +" TEXT," +// 40: insurance_name 
				Properties.insurance_phone.columnName +" TEXT," +// 41: insurance_phone 
				Properties.buy_unit.columnName +" TEXT," +// 42: buy_unit 
				Properties.buy_unit_phone.columnName +" TEXT," +// 43: buy_unit_phone 
				Properties.pub_contact_phone.columnName +" TEXT," +// 44: pub_contact_phone 
				Properties.sharer_data.columnName + " TEXT );");// 45: sharer_data 
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists)
	{
		// With ifExists false, dropping a table that is not there makes execSQL throw an
		// SQLException; with true, a missing table is ignored.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "CarCord";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, CarCord entity)
	{
		// Every later bind except is_change depends on a condition, so resetting all parameters to
		// NULL first means a skipped field is written as NULL and no value from an earlier use of
		// this statement survives.
		stmt.clearBindings();
 
		// A null id is left unbound, so it goes in as NULL and SQLite assigns the rowid on insert.
		// Parameter 1 is id.ordinal+1.
		Long id = entity.getId();
		if (id != null)
		{
			stmt.bindLong(1, id);
		}
 
		// The bind position is ordinal+1 because SQLite statement parameters count from 1 while
		// ordinals count from 0; for example, user_id has ordinal 1 and binds to parameter 2. A
		// string that CommonUtils.isEmpty flags is not bound, so it is stored as NULL.
		if (!CommonUtils.isEmpty(entity.getUser_id()))
			stmt.bindString(Properties.user_id.ordinal+1, entity.getUser_id());
		if (!CommonUtils.isEmpty(entity.getDrive_license_date()))
			stmt.bindString(Properties.drive_license_date.ordinal+1, entity.getDrive_license_date());
		if (!CommonUtils.isEmpty(entity.getYear_examinate_date()))
			stmt.bindString(Properties.year_examinate_date.ordinal+1, entity.getYear_examinate_date());
		if (!CommonUtils.isEmpty(entity.getInsurance_date()))
			stmt.bindString(Properties.insurance_date.ordinal+1, entity.getInsurance_date());
		if (!CommonUtils.isEmpty(entity.getMaintain_date()))
			stmt.bindString(Properties.maintain_date.ordinal+1, entity.getMaintain_date());			
		if (!CommonUtils.isEmpty(entity.getMine_car_image_url()))
			stmt.bindString(Properties.mine_car_image_url.ordinal+1, entity.getMine_car_image_url());
		if (!CommonUtils.isEmpty(entity.getSerial_no()))
			stmt.bindString(Properties.serial_no.ordinal+1, entity.getSerial_no());
		if (!CommonUtils.isEmpty(entity.getCar_engine_num()))
			stmt.bindString(Properties.car_engine_num.ordinal+1, entity.getCar_engine_num());
		if (!CommonUtils.isEmpty(entity.getCar_gearbox_type()))
			stmt.bindString(Properties.car_gearbox_type.ordinal+1, entity.getCar_gearbox_type());
		if (!CommonUtils.isEmpty(entity.getCar_displacement()))
			stmt.bindString(Properties.car_displacement.ordinal+1, entity.getCar_displacement());
		if (!CommonUtils.isEmpty(entity.getCar_producing_year()))
			stmt.bindString(Properties.car_producing_year.ordinal+1, entity.getCar_producing_year());
		if (!CommonUtils.isEmpty(entity.getCar_brand_vin()))
			stmt.bindString(Properties.car_brand_vin.ordinal+1, entity.getCar_brand_vin());
		if (!CommonUtils.isEmpty(entity.getCar_type_id()))
			stmt.bindString(Properties.car_type_id.ordinal+1, entity.getCar_type_id());
		if (!CommonUtils.isEmpty(entity.getCar_code()))
			stmt.bindString(Properties.car_code.ordinal+1, entity.getCar_code());
		if (!CommonUtils.isEmpty(entity.getMine_car_plate_num()))
			stmt.bindString(Properties.mine_car_plate_num.ordinal+1, entity.getMine_car_plate_num());
		if (!CommonUtils.isEmpty(entity.getMine_car_name()))
			stmt.bindString(Properties.mine_car_name.ordinal+1, entity.getMine_car_name());
		if (!CommonUtils.isEmpty(entity.getMine_car_id()))
			stmt.bindString(Properties.mine_car_id.ordinal+1, entity.getMine_car_id());
		if (!CommonUtils.isEmpty(entity.getAuto_code()))
			stmt.bindString(Properties.auto_code.ordinal+1, entity.getAuto_code());
		if (!CommonUtils.isEmpty(entity.getCar_sub_type_id()))
			stmt.bindString(Properties.car_sub_type_id.ordinal+1, entity.getCar_sub_type_id());
		if (!CommonUtils.isEmpty(entity.getCar_series_name()))
			stmt.bindString(Properties.car_series_name.ordinal+1, entity.getCar_series_name());
		if (!CommonUtils.isEmpty(entity.getCar_series_id()))
			stmt.bindString(Properties.car_series_id.ordinal+1, entity.getCar_series_id());
		if (!CommonUtils.isEmpty(entity.getCar_sub_type_name()))
			stmt.bindString(Properties.car_sub_type_name.ordinal+1, entity.getCar_sub_type_name());
		if (!CommonUtils.isEmpty(entity.getVersion_no()))
			stmt.bindString(Properties.version_no.ordinal+1, entity.getVersion_no());
		if (!CommonUtils.isEmpty(entity.getPub_id()))
			stmt.bindString(Properties.pub_id.ordinal+1, entity.getPub_id());
		if (!CommonUtils.isEmpty(entity.getPub_name()))
			stmt.bindString(Properties.pub_name.ordinal+1, entity.getPub_name());
		if (!CommonUtils.isEmpty(entity.getPub_url()))
			stmt.bindString(Properties.pub_url.ordinal+1, entity.getPub_url());
		// The value comes from getPub_signature but is bound at the position of the property whose
		// column is "signature" (ordinal 27, parameter 28).
		if (!CommonUtils.isEmpty(entity.getPub_signature()))
			stmt.bindString(Properties.signature.ordinal+1, entity.getPub_signature());
		if (!CommonUtils.isEmpty(entity.getLast_mileage()))
			stmt.bindString(Properties.last_mileage.ordinal+1, entity.getLast_mileage());
		if (!CommonUtils.isEmpty(entity.getCurrent_mileage()))
			stmt.bindString(Properties.current_mileage.ordinal+1, entity.getCurrent_mileage());
		if (!CommonUtils.isEmpty(entity.getMileage_interval()))
			stmt.bindString(Properties.mileage_interval.ordinal+1, entity.getMileage_interval());
		if (!CommonUtils.isEmpty(entity.getIs_default()))
			stmt.bindString(Properties.is_default.ordinal+1, entity.getIs_default());
		if (!CommonUtils.isEmpty(entity.getLogo_url()))
			stmt.bindString(Properties.logo_url.ordinal+1, entity.getLogo_url());
		// buy_time (ordinal 34) is bound before buy_amount (ordinal 33). The order of the calls
		// has no effect, because each call names its parameter position explicitly.
		if (!CommonUtils.isEmpty(entity.getBuy_time()))
			stmt.bindString(Properties.buy_time.ordinal+1, entity.getBuy_time());
		if (!CommonUtils.isEmpty(entity.getBuy_amount()))
			stmt.bindString(Properties.buy_amount.ordinal+1, entity.getBuy_amount());
		if (!CommonUtils.isEmpty(entity.getBelong()))
			stmt.bindString(Properties.belong.ordinal+1, entity.getBelong());
		if (!CommonUtils.isEmpty(entity.getSharer_id()))
			stmt.bindString(Properties.sharer_id.ordinal+1, entity.getSharer_id());
		
		// is_change is bound on every write, with no emptiness check. String.valueOf turns the
		// value into text, for example 1 becomes "1", and the INTEGER affinity of the column
		// stores that text as the integer 1.
		stmt.bindString(Properties.is_change.ordinal+1, String.valueOf(entity.getIs_change())); 
		if (!CommonUtils.isEmpty(entity.getOld_serial_no()))
			stmt.bindString(Properties.old_serial_no.ordinal+1, entity.getOld_serial_no());		
		if (!CommonUtils.isEmpty(entity.getInsurance_id()))
			stmt.bindString(Properties.insurance_id.ordinal+1, entity.getInsurance_id());
		if (!CommonUtils.isEmpty(entity.getInsurance_name()))
			stmt.bindString(Properties.insurance_name.ordinal+1, entity.getInsurance_name());
		if (!CommonUtils.isEmpty(entity.getInsurance_phone()))
			stmt.bindString(Properties.insurance_phone.ordinal+1, entity.getInsurance_phone());
		if (!CommonUtils.isEmpty(entity.getBuy_unit()))
			stmt.bindString(Properties.buy_unit.ordinal+1, entity.getBuy_unit());
		if (!CommonUtils.isEmpty(entity.getBuy_unit_phone()))
			stmt.bindString(Properties.buy_unit_phone.ordinal+1, entity.getBuy_unit_phone());
		if (!CommonUtils.isEmpty(entity.getPub_contact_phone()))
			stmt.bindString(Properties.pub_contact_phone.ordinal+1, entity.getPub_contact_phone());
		if (!CommonUtils.isEmpty(entity.getSharer_data()))
			stmt.bindString(Properties.sharer_data.ordinal+1, entity.getSharer_data());
	}

	@Override
	protected void attachEntity(CarCord entity)
	{
		// Only delegates to BaseDao; it adds no behaviour of its own.
		super.attachEntity(entity);
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset)
	{
		// The key is taken from column offset+0, and SQL NULL gives a null Long rather than 0.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public CarCord readEntity(Cursor cursor, int offset)
	{
		// Builds a new CarCord and fills every field from the cursor column at that property's
		// ordinal. The positions do not include the offset, so the cursor must list the columns in
		// ordinal order starting at column 0.
		CarCord entity = new CarCord();
		// The id is read with getLong and no isNull check, unlike readKey.
		entity.setId(cursor.getLong(Properties.id.ordinal));
		entity.setUser_id(cursor.getString(Properties.user_id.ordinal));
		entity.setDrive_license_date(cursor.getString(Properties.drive_license_date.ordinal));
		entity.setYear_examinate_date(cursor.getString(Properties.year_examinate_date.ordinal));
		entity.setInsurance_date( cursor.getString(Properties.insurance_date.ordinal) );
		entity.setMaintain_date(cursor.getString(Properties.maintain_date.ordinal));
		entity.setMine_car_image_url(cursor.getString(Properties.mine_car_image_url.ordinal));
		entity.setSerial_no(cursor.getString(Properties.serial_no.ordinal));
		entity.setCar_engine_num(cursor.getString(Properties.car_engine_num.ordinal));
		entity.setCar_gearbox_type(cursor.getString(Properties.car_gearbox_type.ordinal));
		entity.setCar_displacement(cursor.getString(Properties.car_displacement.ordinal));
		entity.setCar_producing_year(cursor.getString(Properties.car_producing_year.ordinal));
		entity.setCar_brand_vin(cursor.getString(Properties.car_brand_vin.ordinal));
		entity.setCar_type_id(cursor.getString(Properties.car_type_id.ordinal));
		entity.setCar_code(cursor.getString(Properties.car_code.ordinal));
		entity.setMine_car_plate_num(cursor.getString(Properties.mine_car_plate_num.ordinal));	
		entity.setMine_car_name(cursor.getString(Properties.mine_car_name.ordinal));	
		entity.setMine_car_id(cursor.getString(Properties.mine_car_id.ordinal));
		entity.setAuto_code(cursor.getString(Properties.auto_code.ordinal));
		entity.setCar_sub_type_id(cursor.getString(Properties.car_sub_type_id.ordinal));
		entity.setCar_series_name(cursor.getString(Properties.car_series_name.ordinal));
		entity.setCar_series_id(cursor.getString(Properties.car_series_id.ordinal));
		entity.setCar_sub_type_name(cursor.getString(Properties.car_sub_type_name.ordinal));
		entity.setVersion_no(cursor.getString(Properties.version_no.ordinal));
		entity.setPub_id(cursor.getString(Properties.pub_id.ordinal));
		entity.setPub_name(cursor.getString(Properties.pub_name.ordinal));
		entity.setPub_url(cursor.getString(Properties.pub_url.ordinal));
		// The "signature" column at ordinal 27 fills the entity's pub_signature field, mirroring
		// bindValues.
		entity.setPub_signature(cursor.getString(Properties.signature.ordinal));
		entity.setLast_mileage(cursor.getString(Properties.last_mileage.ordinal));
		entity.setCurrent_mileage(cursor.getString(Properties.current_mileage.ordinal));
		entity.setMileage_interval(cursor.getString(Properties.mileage_interval.ordinal));		
		entity.setIs_default(cursor.getString(Properties.is_default.ordinal));
		entity.setLogo_url(cursor.getString(Properties.logo_url.ordinal));
		// buy_time is read before buy_amount, as in bindValues. Each read names its own column
		// position, so the order of these calls does not matter.
		entity.setBuy_time(cursor.getString(Properties.buy_time.ordinal));
		entity.setBuy_amount(cursor.getString(Properties.buy_amount.ordinal));
		entity.setBelong(cursor.getString(Properties.belong.ordinal));
		entity.setSharer_id(cursor.getString(Properties.sharer_id.ordinal));
		// is_change is the only field read with getInt, so the text "1" bound by bindValues comes
		// back as the int 1.
		entity.setIs_change(cursor.getInt(Properties.is_change.ordinal));
		entity.setOld_serial_no( cursor.getString(Properties.old_serial_no.ordinal) );
		entity.setInsurance_id( cursor.getString(Properties.insurance_id.ordinal) );
		entity.setInsurance_name( cursor.getString(Properties.insurance_name.ordinal) );
		entity.setInsurance_phone( cursor.getString(Properties.insurance_phone.ordinal) );
		entity.setBuy_unit( cursor.getString(Properties.buy_unit.ordinal) );
		entity.setBuy_unit_phone( cursor.getString(Properties.buy_unit_phone.ordinal) );
		entity.setPub_contact_phone( cursor.getString(Properties.pub_contact_phone.ordinal) );
		entity.setSharer_data( cursor.getString(Properties.sharer_data.ordinal) );
		
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, CarCord entity, int offset)
	{
		// This overload refreshes only the id of an existing entity, from column offset+0, and
		// sets null when that column is SQL NULL; no other field is touched.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(CarCord entity, long rowId)
	{
		// rowId is the value the insert returned. Because _id aliases the rowid, it equals the
		// stored key. For example, inserting with a null id into an empty table yields 1, and the
		// entity's id becomes 1 so later updates and deletes can find the row.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(CarCord entity)
	{
		// A null entity gives a null key instead of throwing a NullPointerException.
		if (entity != null)
		{
			return entity.getId();
		}
		else
		{
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable()
	{
		// Returning true tells BaseDao that entities of this type may be updated in place.
		return true;
	}

}
