/*
 * Stores and reads category rows in one SQLite table, opening the database through a helper for
 * each call. Every query method builds a where clause from a fixed dataType code (1 to 5) plus
 * integer filters. It hands that clause to getResult, which maps rows into Category objects, or to
 * getResultCount, which returns one number. Save methods upsert: they update rows that match a key
 * tuple and insert when nothing matched, and list saves run in one transaction serialized on a
 * shared static lock. Each query and save call closes both the database and the helper before
 * returning, while createTable and dropTable work on a database supplied by the caller.
 */
package com.renvenix.golo3.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvenix.golo3.db.BusiCategoryHelper;
import com.renvenix.golo3.interfaces.o2o.model.Category;

import java.util.ArrayList;

/**
* Data define class for table: busi_category.
*/ 
public class BusiCategoryDao {

	/**
	 * Table name used by every statement here, including the CREATE and DROP built by the static
	 * methods.
	 */
	public static final String TABLENAME = "busi_category";
    
    /**
     * Reassigned from the helper at the start of each query or save call and closed at its end, so
     * it holds only the handle of the latest call on this instance.
     */
    private SQLiteDatabase db;
    private BusiCategoryHelper helper;

    /**
     * Static, so it is shared by every instance and serializes the upsert loops of all list saves.
     * It is taken after beginTransaction and held only around the loop.
     */
    private static final Object objLock = new Object();
    
    /**
     * Only builds the helper; no database is opened until a query or save method runs.
     */
    public BusiCategoryDao(Context context) {
        helper = new BusiCategoryHelper(context);
    }
    
    /**
     * Returns dataType 1 rows for one busiType, ordered by id. Example: busiType 3 gives "where
     * dataType=1 and busiType=3". The list is empty when nothing matches.
     */
    public ArrayList<Category> queryTypes(int busiType) { 
        StringBuffer sb = new StringBuffer("where ");
        sb.append(Properties.DATA_TYPE).append("=").append(1);
        sb.append(" and ");
        sb.append(Properties.BUSI_TYPE).append("=").append(busiType);
		return getResult(sb.toString());
    }
    
    /**
     * Same clause as queryTypes but returns the row count; 0 means no rows or a failed query.
     */
    public int queryTypesCount(int busiType) { 
        StringBuffer sb = new StringBuffer("where ");
        sb.append(Properties.DATA_TYPE).append("=").append(1);
        sb.append(" and ");
        sb.append(Properties.BUSI_TYPE).append("=").append(busiType);
		return getResultCount(sb.toString());
    }
    
    /**
     * Returns dataType 2 rows under one typeKey and busiType. Example: typeKey 7 and busiType 3
     * give "where dataType=2 and typeKey=7 and busiType=3".
     */
    public ArrayList<Category> queryItems(int typeKey, int busiType) { 
        StringBuffer sb = new StringBuffer("where ");
        sb.append(Properties.DATA_TYPE).append("=").append(2);
        sb.append(" and ");
        sb.append(Properties.TYPE_KEY).append("=").append(typeKey);
        sb.append(" and ");
        sb.append(Properties.BUSI_TYPE).append("=").append(busiType);
        return getResult(sb.toString());
    }
    
    /**
     * Count counterpart of queryItems with the identical clause.
     */
    public int queryItemCount(int typeKey, int busiType) { 
        StringBuffer sb = new StringBuffer("where ");
        sb.append(Properties.DATA_TYPE).append("=").append(2);
        sb.append(" and ");
        sb.append(Properties.TYPE_KEY).append("=").append(typeKey);
        sb.append(" and ");
        sb.append(Properties.BUSI_TYPE).append("=").append(busiType);
		return getResultCount(sb.toString());
    }
    
    /**
     * Same filter shape as queryItems but selects dataType 3 rows.
     */
    public ArrayList<Category> queryDistance(int typeKey, int busiType) { 
        StringBuffer sb = new StringBuffer("where ");
        sb.append(Properties.DATA_TYPE).append("=").append(3);
        sb.append(" and ");
        sb.append(Properties.TYPE_KEY).append("=").append(typeKey);
        sb.append(" and ");
        sb.append(Properties.BUSI_TYPE).append("=").append(busiType);
		return getResult(sb.toString());
    }
    
    /**
     * Count counterpart of queryDistance.
     */
    public int queryDistanceCount(int typeKey, int busiType) { 
        StringBuffer sb = new StringBuffer("where ");
        sb.append(Properties.DATA_TYPE).append("=").append(3);
        sb.append(" and ");
        sb.append(Properties.TYPE_KEY).append("=").append(typeKey);
        sb.append(" and ");
        sb.append(Properties.BUSI_TYPE).append("=").append(busiType);
		return getResultCount(sb.toString());
    }
    
    /**
     * Selects dataType 4 rows and adds cityType as a fourth filter. The parameters come as
     * busiType, typeKey, cityType, which is not the order they appear in the clause, so callers
     * must pass busiType first.
     */
    public ArrayList<Category> queryCity(int busiType, int typeKey, int cityType) { 
        StringBuffer sb = new StringBuffer("where ");
        sb.append(Properties.DATA_TYPE).append("=").append(4);
        sb.append(" and ");
        sb.append(Properties.TYPE_KEY).append("=").append(typeKey);
        sb.append(" and ");
        sb.append(Properties.BUSI_TYPE).append("=").append(busiType);
        sb.append(" and ");
        sb.append(Properties.CITY_TYPE).append("=").append(cityType);
        return getResult(sb.toString());
    }
    
    /**
     * Count counterpart of queryCity; it takes the same argument order.
     */
    public int queryCityCount(int busiType, int typeKey, int cityType) { 
        StringBuffer sb = new StringBuffer("where ");
        sb.append(Properties.DATA_TYPE).append("=").append(4);
        sb.append(" and ");
        sb.append(Properties.TYPE_KEY).append("=").append(typeKey);
        sb.append(" and ");
        sb.append(Properties.BUSI_TYPE).append("=").append(busiType);
        sb.append(" and ");
        sb.append(Properties.CITY_TYPE).append("=").append(cityType);
        return getResultCount(sb.toString());
    }
    /**
     * Takes no arguments: busiType is fixed at 100, and only dataType 5 rows with isShow equal to
     * 1 are returned.
     */
    public ArrayList<Category> queryMallItems() { 
        StringBuffer sb = new StringBuffer("where ");
        sb.append(Properties.DATA_TYPE).append("=").append(5);
        sb.append(" and ");
        sb.append(Properties.IS_SHOW).append("=1");
        sb.append(" and ");
        sb.append(Properties.BUSI_TYPE).append("=").append(100);
        return getResult(sb.toString());
    }
    
    /**
     * Count counterpart of queryMallItems, with the same fixed busiType and isShow filter.
     */
    public int queryMallItemsCount() { 
    	 StringBuffer sb = new StringBuffer("where ");
         sb.append(Properties.DATA_TYPE).append("=").append(5);
         sb.append(" and ");
         sb.append(Properties.IS_SHOW).append("=1");
         sb.append(" and ");
         sb.append(Properties.BUSI_TYPE).append("=").append(100);
         return getResultCount(sb.toString());
    }
    
    /**
     * Single-row upsert keyed on strKey, dataType and busiType. It returns -1 when an existing row
     * was updated or an exception was caught. Otherwise it returns the result of insert, which is
     * the new row id, or -1 if SQLite rejects the row.
     */
    public long saveCategory(Category entity) {
    	try {
    		db = helper.getWritableDatabase();
   	        ContentValues values = toContentValues(entity);
   	        StringBuffer sb = new StringBuffer();
   	        sb.append(Properties.STR_KEY).append("=? and ");
   	        sb.append(Properties.DATA_TYPE).append("=? and ");
   	        sb.append(Properties.BUSI_TYPE).append("=?");
   	        // A null strKey is bound as the empty string, which matches only rows storing an empty
   	        // string, not rows where toContentValues stored NULL.
   	        int count = db.update(TABLENAME, values, sb.toString(), new String[]{
   	        	entity.getStrKey() == null ? "" : entity.getStrKey(),
   	        	String.valueOf(entity.getDataType()),
   	        	String.valueOf(entity.getBusiType())
   	        	});
   	        // Any match means the row was rewritten in place, so no insert follows and no row id
   	        // is reported.
   	        if (count > 0 ) {
   	        	return -1;
   	        }
   	        return db.insert(TABLENAME, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(db!=null)
				db.close();
			if(helper!=null)
				helper.close();
		}
    	return -1;
    }
    
    /**
     * Upserts a list inside one transaction, keyed on strKey, dataType, busiType and typeKey. The
     * same strKey under two typeKeys therefore stays as two rows. An empty list commits nothing,
     * and a null list throws inside the try, so the transaction is rolled back.
     */
    public void saveDistanceList(ArrayList<Category> data) {
        db = helper.getWritableDatabase();
        db.beginTransaction();
        try { 
            // Only the loop is under the lock; marking success and ending the transaction happen
            // after it is released.
            synchronized (objLock) { 
            	for(Category entity : data) {
            		ContentValues values = toContentValues(entity);
            		StringBuffer sb = new StringBuffer();
            		sb.append(Properties.STR_KEY).append("=? and ");
            		sb.append(Properties.DATA_TYPE).append("=? and ");
            		sb.append(Properties.BUSI_TYPE).append("=? and ");
            		sb.append(Properties.TYPE_KEY).append("=?");
            		int count = db.update(TABLENAME, values, sb.toString(), new String[]{
            				entity.getStrKey() == null ? "" : entity.getStrKey(),
            				String.valueOf(entity.getDataType()),
            				String.valueOf(entity.getBusiType()),
            				String.valueOf(entity.getTypeKey()) 
            		});
            		// No row matched the four-column key, so the entity is added. The insert
            		// result is not checked, and the loop goes on even if one insert returns -1.
            		if(count <= 0){
            			db.insert(TABLENAME, null, values);
            		}
            	}
            }
            // Reached only when the loop finished without throwing. Otherwise endTransaction in
            // finally discards every update and insert made by this call.
            db.setTransactionSuccessful();
            
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db!=null) {
				// endTransaction must run before close; it commits when the transaction was marked
				// successful and rolls back otherwise.
				db.endTransaction();
				db.close();
			}
			if(helper!=null) 
				helper.close();
		}
    }
    /**
     * Same transactional upsert as saveDistanceList but keyed on three columns without typeKey. An
     * entity with a new typeKey therefore overwrites a row that has the same strKey, dataType and
     * busiType.
     */
    public void saveTypesList(ArrayList<Category> data) {
        db = helper.getWritableDatabase();
        db.beginTransaction();
        try { 
            synchronized (objLock) { 
                for(Category entity : data) {
                    ContentValues values = toContentValues(entity);
                    StringBuffer sb = new StringBuffer();
                    sb.append(Properties.STR_KEY).append("=? and ");
                    sb.append(Properties.DATA_TYPE).append("=? and ");
                    sb.append(Properties.BUSI_TYPE).append("=?");
                    int count = db.update(TABLENAME, values, sb.toString(), new String[]{
                            entity.getStrKey() == null ? "" : entity.getStrKey(),
                            String.valueOf(entity.getDataType()),
                            String.valueOf(entity.getBusiType()) 
                    });
                    if(count <= 0){
                        db.insert(TABLENAME, null, values);
                    }
                }
            }
            db.setTransactionSuccessful();
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(db!=null) {
                db.endTransaction();
                db.close();
            }
            if(helper!=null) 
                helper.close();
        }
    }
    
    /**
     * Uses the same four-column key as saveDistanceList, so items are kept apart per typeKey.
     */
    public void saveItemsList(ArrayList<Category> data) {
        db = helper.getWritableDatabase();
        db.beginTransaction();
        try { 
            synchronized (objLock) { 
                for(Category entity : data) {
                    ContentValues values = toContentValues(entity);
                    StringBuffer sb = new StringBuffer();
                    sb.append(Properties.STR_KEY).append("=? and ");
                    sb.append(Properties.DATA_TYPE).append("=? and ");
                    sb.append(Properties.BUSI_TYPE).append("=? and ");
                    sb.append(Properties.TYPE_KEY).append("=?");
                    int count = db.update(TABLENAME, values, sb.toString(), new String[]{
                            entity.getStrKey() == null ? "" : entity.getStrKey(),
                            String.valueOf(entity.getDataType()),
                            String.valueOf(entity.getBusiType()),
                            String.valueOf(entity.getTypeKey()) 
                    });
                    if(count <= 0){
                        db.insert(TABLENAME, null, values);
                    }
                }
            }
            db.setTransactionSuccessful();
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(db!=null) {
                db.endTransaction();
                db.close();
            }
            if(helper!=null) 
                helper.close();
        }
    }
    /**
     * Widest key of the list saves: it adds cityType, so one strKey can hold a separate row for
     * each combination of typeKey and cityType.
     */
    public void saveCitysList(ArrayList<Category> data) {
        db = helper.getWritableDatabase();
        db.beginTransaction();
        try { 
            synchronized (objLock) { 
                for(Category entity : data) {
                    ContentValues values = toContentValues(entity);
                    StringBuffer sb = new StringBuffer();
                    sb.append(Properties.STR_KEY).append("=? and ");
                    sb.append(Properties.DATA_TYPE).append("=? and ");
                    sb.append(Properties.BUSI_TYPE).append("=? and ");
                    sb.append(Properties.TYPE_KEY).append("=? and ");
                    sb.append(Properties.CITY_TYPE).append("=?");
                    int count = db.update(TABLENAME, values, sb.toString(), new String[]{
                            entity.getStrKey() == null ? "" : entity.getStrKey(),
                            String.valueOf(entity.getDataType()),
                            String.valueOf(entity.getBusiType()),
                            String.valueOf(entity.getTypeKey()),
                            String.valueOf(entity.getCityType())
                    });
                    if(count <= 0){
                        db.insert(TABLENAME, null, values);
                    }
                }
            }
            db.setTransactionSuccessful();
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(db!=null) {
                db.endTransaction();
                db.close();
            }
            if(helper!=null) 
                helper.close();
        }
    }
    
    /**
     * Three-column key like saveTypesList. Matching ignores isShow, so an update replaces the
     * stored isShow with the entity's value, which decides whether queryMallItems returns the row.
     */
    public void saveGoloMallCategory(ArrayList<Category> data) { 
    	 db = helper.getWritableDatabase();
         db.beginTransaction();
         try { 
             synchronized (objLock) { 
            	 for(Category entity : data) {
                     ContentValues values = toContentValues(entity);
                     StringBuffer sb = new StringBuffer();
                     sb.append(Properties.STR_KEY).append("=? and ");
                     sb.append(Properties.DATA_TYPE).append("=? and ");
                     sb.append(Properties.BUSI_TYPE).append("=?");
                     int count = db.update(TABLENAME, values, sb.toString(), new String[]{
                             entity.getStrKey() == null ? "" : entity.getStrKey(),
                             String.valueOf(entity.getDataType()),
                             String.valueOf(entity.getBusiType())
                     });
                     if(count <= 0){
                         db.insert(TABLENAME, null, values);
                     }
                 }
             }
             db.setTransactionSuccessful();
             
         } catch (Exception e) {
             e.printStackTrace();
         } finally {
             if(db!=null) {
                 db.endTransaction();
                 db.close();
             }
             if(helper!=null) 
                 helper.close();
         }
    }
    /**
     * Maps every column except id, so an insert lets SQLite assign id and an update leaves the
     * existing id unchanged. A null strKey is stored as NULL here.
     */
    private ContentValues toContentValues(Category entity) { 
    	ContentValues values = new ContentValues();
    	values.put(Properties.STR_KEY, entity.getStrKey());
  		values.put(Properties.NAME, entity.getName());
  		values.put(Properties.DATA_TYPE, entity.getDataType());
  		values.put(Properties.TYPE_KEY, entity.getTypeKey());
		values.put(Properties.BUSI_TYPE, entity.getBusiType());
		values.put(Properties.CITY_TYPE, entity.getCityType());
  		values.put(Properties.IS_SHOW, entity.getIsShow());
  		values.put(Properties.VERSION, entity.getVersion());
    	return values;
    }
    
    /**
     * The argument is the where clause, including its "where " prefix. Example: "where dataType=1
     * and busiType=3" becomes "select count(id) as res_count from busi_category where dataType=1
     * and busiType=3". It returns 0 on any exception.
     */
    private int getResultCount(String sql){
    	int ret = 0;
    	Cursor c = null;
    	try {
    		StringBuffer sb = new StringBuffer("select ");
    		sb.append("count(").append(Properties.ID).append(") as res_count");
    		sb.append(" from ").append(TABLENAME);
    		sb.append(" ").append(sql);
    		db = helper.getWritableDatabase();
    		c = db.rawQuery(sb.toString(), null);
    		// A count query yields one row even when nothing matches; the guard covers a null or
    		// empty cursor, and ret stays 0 in that case.
    		if (c != null && c.getCount() > 0) {
    			c.moveToNext();
    			// The alias from the select is looked up by name, so it must match the alias
    			// string above.
    			ret = c.getInt(c.getColumnIndex("res_count"));
    			c.close();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}finally {
    		if(db!=null)
    			db.close();
    		if(helper!=null)
    			helper.close();
    	}
    	return ret;
    }
    
    /**
     * Prepends a select of all nine columns and appends an id ordering to the where clause. It
     * returns an empty list when nothing matches. It returns null if opening or querying throws
     * before the list is created, and a partial list if reading a row throws.
     */
    private ArrayList<Category> getResult(String sql){
    	ArrayList<Category> ret = null;
    	Cursor c = null;
    	try {
    		StringBuffer sb = new StringBuffer("select ");
    		sb.append(Properties.ID);
    		sb.append(",").append(Properties.STR_KEY);
    		sb.append(",").append(Properties.NAME);
    		sb.append(",").append(Properties.DATA_TYPE);
    		sb.append(",").append(Properties.TYPE_KEY);
			sb.append(",").append(Properties.BUSI_TYPE);
			sb.append(",").append(Properties.CITY_TYPE);
    		sb.append(",").append(Properties.IS_SHOW);
    		sb.append(",").append(Properties.VERSION);
    		sb.append(" from ").append(TABLENAME);
    		sb.append(" ").append(sql);
    		// Ordering by id gives callers the same row order on every call.
    		sb.append(" order by ").append(Properties.ID);
    		db = helper.getWritableDatabase();
    		c = db.rawQuery(sb.toString(), null);
    		ret = new ArrayList<Category>();
    		if (c != null && c.getCount() > 0) {
    			while(c.moveToNext()) {
    				int id = c.getInt(c.getColumnIndex(Properties.ID));
    				String strKey = c.getString(c.getColumnIndex(Properties.STR_KEY));
    				String name = c.getString(c.getColumnIndex(Properties.NAME));
    				int dataType = c.getInt(c.getColumnIndex(Properties.DATA_TYPE));
    				int typeKey = c.getInt(c.getColumnIndex(Properties.TYPE_KEY));
    				int busiType = c.getInt(c.getColumnIndex(Properties.BUSI_TYPE));
    				int cityType = c.getInt(c.getColumnIndex(Properties.CITY_TYPE));
    				int version = c.getInt(c.getColumnIndex(Properties.VERSION));
    				int isShow = c.getInt(c.getColumnIndex(Properties.IS_SHOW));
    				// The constructor takes typeKey before dataType, the reverse of the column
    				// order read above. The id, isShow and cityType values are not constructor
    				// arguments and are set afterwards.
    				Category temp = new Category(strKey, name, typeKey, dataType, busiType, version);
    				temp.setId(id);
    				temp.setIsShow(isShow);
    				temp.setCityType(cityType);
    				ret.add(temp);
    			}
    			c.close();
    		}
    		// Returning inside try still runs the finally block, so the cursor, database and
    		// helper are closed before the caller gets the list.
    		return ret;
    	} catch (Exception e) {
    		e.printStackTrace();
    	}finally {
    		if(c!=null)
    			c.close();
    		if(db!=null)
    			db.close();
    		if(helper!=null)
    			helper.close();
    	}
    	return ret;
    }
    
    /** 
    * Creates the underlying database table. 
    */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // A null database is ignored and no table is created.
        if (db != null){
	        StringBuffer sb = new StringBuffer("CREATE TABLE ");
	        // With ifNotExists true, the statement does nothing when the table already exists, so
	        // it can run on every open.
	        sb.append("").append(ifNotExists ? "IF NOT EXISTS " : "").append(TABLENAME).append(" ( ");
	        // INTEGER PRIMARY KEY makes id the rowid, which is why inserts that omit id still
	        // receive a unique value.
	        sb.append(Properties.ID).append(" INTEGER PRIMARY KEY , ");
	        sb.append(Properties.STR_KEY).append(" TEXT , ");
			sb.append(Properties.NAME).append(" TEXT , ");
			sb.append(Properties.DATA_TYPE).append(" INTEGER ,");
			sb.append(Properties.TYPE_KEY).append(" INTEGER ,");
			sb.append(Properties.BUSI_TYPE).append(" INTEGER ,");
			sb.append(Properties.CITY_TYPE).append(" INTEGER ,");
			sb.append(Properties.IS_SHOW).append(" INTEGER ,");
			sb.append(Properties.VERSION).append(" INTEGER");
	        sb.append(");");
	        db.execSQL(sb.toString());
        }
    } 

    /** 
    * Drops the underlying database table. 
    */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Builds "DROP TABLE busi_category", with "IF EXISTS" added when requested. Without that
        // clause, execSQL throws when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + TABLENAME;
        db.execSQL(sql);
    }

    /**
     * Column names shared by the CREATE statement, every where clause, the select lists and the
     * ContentValues keys. Renaming one changes the schema and every statement at once.
     */
    public static class Properties{
	    	/** Property alias name for ID.*/
	    	public final static String ID = "id";
	    
	    	/** Property alias name for StrKey.*/
	    	public final static String STR_KEY = "strKey";
	    
	    	/** Property alias name for Name.*/
	    	public final static String NAME = "name";
	   
	    	/** Property alias name for DataType.*/
	    	public final static String DATA_TYPE = "dataType";
	    
	    	/** Property alias name for TypeKey.*/
	    	public final static String TYPE_KEY = "typeKey";
	    
		    /** Property alias name for BusiType.*/
		public final static String BUSI_TYPE = "busiType";

			/** Property alias name for CityType.*/
		public final static String CITY_TYPE = "cityType";

	    	/** Property alias name for IsShow.*/
	    	public final static String IS_SHOW = "isShow";
	    
	    	/** Property alias name for Version.*/
	    	public final static String VERSION = "version";
	    
    }

}
