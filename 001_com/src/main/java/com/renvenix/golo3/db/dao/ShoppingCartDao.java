/*
 * Keeps shopping-cart goods in a local SQLite table built with hand-written SQL, one row per
 * product, shop, user and evaluation-status combination. Writes go through saveShoppringCart,
 * which asks queryGoodsCount whether a matching row exists and then updates or inserts inside one
 * transaction; updateShopCartCount, deleteGoods and removeShoppCart change rows directly. Reading
 * happens in two phases: queryGroup lists the distinct shops, then queryShoppingCart runs one
 * query per shop and builds a ShoppingCart of per-shop GoodsGoup objects with count and fee
 * totals. Instance methods share the db field, and most close both the database and the helper
 * when they finish, so the next call opens a fresh connection.
 */
package com.renvenix.golo3.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.renvenix.golo3.db.ShoppingCartHelper;
import com.renvenix.golo3.interfaces.o2o.model.Goods;
import com.renvenix.golo3.interfaces.o2o.model.GoodsGoup;
import com.renvenix.golo3.interfaces.o2o.model.ShoppingCart;
import com.renvenix.golo3.tools.StringUtils;

import java.util.ArrayList;

public class ShoppingCartDao {
    /**
     * Table name used by every query here and by createTable and dropTable.
     */
    public static final String TABLENAME = "shopping_cart";

    /**
     * Column names shared by the CREATE TABLE statement, the raw queries and toContentValues.
     */
    public static class Properties {
        public static final String ID = "id";
        public static final String PRO_ID = "pro_id";
        public static final String PRO_NAME = "pro_name";
        public static final String PRO_IMG = "pro_img";
        public static final String PRO_UNIT_PRICE = "pro_unit_price";
        public static final String PRO_COUNT = "pro_count";
        public static final String PRO_DESCRIPTION = "pro_description";
        public static final String PRO_SHOP_ID = "pro_shop_id";
        public static final String PRO_SHOP_NAME = "pro_shop_name";
        // 折扣（返值率）
        public static final String PRO_REBATE = "pro_rebate";
        //红包抵用额度
        public static final String HONG_BAO_LIMIT = "hong_bao_limit";
        public static final String FLAG = "flag";
        public static final String USER_ID = "user_id";
        //商品评价状态
        public static final String EVAL_FLAG="eval_flag";
    }

    /**
     * Supplies every connection this DAO uses; methods that finish their work close it again along
     * with db.
     */
    private ShoppingCartHelper helper;
    /**
     * Static, so the write loop in saveShoppringCart and the deletes in delete are serialized
     * across all instances of this DAO, not just one.
     */
    private static final Object objLock = new Object();
    /**
     * Shared between methods rather than local: queryGoodsCount reuses it while it is still open,
     * which lets saveShoppringCart call it inside its own transaction on the same connection.
     */
    private SQLiteDatabase db;

    public ShoppingCartDao(Context context) {
        helper = new ShoppingCartHelper(context);
    }

    /** 创建表 **/
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // A null database is skipped silently, whereas dropTable has no such guard.
        if (null != db) {
            StringBuffer create = new StringBuffer();
            create.append("CREATE TABLE ");
            create.append(ifNotExists ? "IF NOT EXISTS " : "");
            create.append(TABLENAME);
            create.append(" ( ");
            create.append(Properties.ID);
            // An INTEGER PRIMARY KEY is the SQLite row id, so it is assigned on insert;
            // toContentValues never supplies it.
            create.append(" INTEGER PRIMARY KEY , ");
            create.append(Properties.PRO_ID);
            create.append(" TEXT , ");
            create.append(Properties.PRO_NAME);
            create.append(" TEXT , ");
            create.append(Properties.PRO_IMG);
            create.append(" TEXT ,");
            create.append(Properties.PRO_UNIT_PRICE);
            create.append(" TEXT ,");
            create.append(Properties.PRO_COUNT);
            create.append(" INTEGER ,");
            create.append(Properties.PRO_DESCRIPTION);
            create.append(" TEXT ,");
            create.append(Properties.PRO_SHOP_ID);
            create.append(" TEXT ,");
            create.append(Properties.PRO_SHOP_NAME);
            create.append(" TEXT ,");
            create.append(Properties.PRO_REBATE);
            create.append(" TEXT ,");
            create.append(Properties.HONG_BAO_LIMIT);
            create.append(" TEXT ,");
            create.append(Properties.USER_ID);
            create.append(" TEXT ,");
            create.append(Properties.EVAL_FLAG);
            create.append(" TEXT ");
            create.append(");");
            db.execSQL(create.toString());
        }
    }

    /** 删除表 **/
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
                + TABLENAME;
        db.execSQL(sql);
    }

    /**
     * 分组查询
     * 
     * @param userID
     *            用户ID
     */
    public ShoppingCart queryShoppingCart(String userID,int evalFlag) {
        // queryGroup opens and then closes the database itself, so it has to run before db is
        // opened below; calling it after that would close the connection this loop reads from.
        SparseArray<String[]> groupArray = queryGroup();
        // 有效判断
        if (groupArray == null) {
            return null;
        }
        int len = groupArray.size();
        // An empty cart yields null, not an empty ShoppingCart, so callers must handle null.
        if (len <= 0) {
            return null;
        }
        ShoppingCart shoppingCart = new ShoppingCart();
        SparseArray<Object> goupArray = new SparseArray<Object>();
        Cursor cursor = null;
        try {
            int totalCount = 0;
            float totalFee = 0;
            db = helper.getReadableDatabase();
            for (int i = 0; i < len; i++) {
                String[] group = groupArray.valueAt(i);
                // queryGroup always stores two-element arrays of shop id and shop name; this guard
                // only skips anything else.
                if (group == null || group.length != 2) {
                    continue;
                }
                StringBuffer query = new StringBuffer();
                query.append("select ");
                query.append(Properties.ID);
                query.append(",");
                query.append(Properties.PRO_ID);
                query.append(",");
                query.append(Properties.PRO_NAME);
                query.append(",");
                query.append(Properties.PRO_IMG);
                query.append(",");
                query.append(Properties.PRO_UNIT_PRICE);
                query.append(",");
                query.append(Properties.PRO_COUNT);
                query.append(",");
                query.append(Properties.PRO_DESCRIPTION);
                query.append(",");
                query.append(Properties.PRO_REBATE);
                query.append(",");
                query.append(Properties.PRO_SHOP_ID);
                query.append(",");
                query.append(Properties.PRO_SHOP_NAME);
                query.append(",");
                query.append(Properties.PRO_REBATE);
                query.append(",");
                query.append(Properties.HONG_BAO_LIMIT);
                query.append(",");
                query.append(Properties.USER_ID);
                query.append(" from ");
                query.append(TABLENAME);
                query.append(" where ");
                query.append(Properties.PRO_SHOP_ID);
                query.append("=?");
                query.append(" and ");
                query.append(Properties.USER_ID);
                query.append("=?");
                query.append(" and ");
                query.append(Properties.EVAL_FLAG);
                query.append("=?");
                query.append(" order by ");
                query.append(Properties.ID);
                SparseArray<Object> goodsArray = new SparseArray<Object>();
                // evalFlag is bound as text because toContentValues stores it with String.valueOf,
                // so both sides compare the same string form. A null userID becomes the text
                // "null" here.
                cursor = db.rawQuery(query.toString(), new String[] {
                        String.valueOf(group[0]), String.valueOf(userID),
                        String.valueOf(evalFlag) });
                // A shop listed by queryGroup may have no rows for this user and evaluation flag;
                // it then gets no GoodsGoup and adds nothing to the totals.
                if (cursor != null && cursor.getCount() > 0) {
                    GoodsGoup goodsGoup = new GoodsGoup();
                    int groupCount = 0;
                    float groupFee = 0;

                    // Column indexes are looked up once per shop instead of once per row.
                    int pro_id_index = cursor.getColumnIndex(Properties.PRO_ID);
                    int pro_name_index = cursor
                            .getColumnIndex(Properties.PRO_NAME);
                    int pro_img_index = cursor
                            .getColumnIndex(Properties.PRO_IMG);
                    int pro_uPrice_index = cursor
                            .getColumnIndex(Properties.PRO_UNIT_PRICE);
                    int pro_count_index = cursor
                            .getColumnIndex(Properties.PRO_COUNT);
                    int pro_des_index = cursor
                            .getColumnIndex(Properties.PRO_DESCRIPTION);
                    int pro_rebate_index = cursor
                            .getColumnIndex(Properties.PRO_REBATE);
                    int pro_shop_id_index = cursor
                            .getColumnIndex(Properties.PRO_SHOP_ID);
                    int pro_shop_name_index = cursor
                            .getColumnIndex(Properties.PRO_SHOP_NAME);
                    int pro_hong_bao_limit_index = cursor
                            .getColumnIndex(Properties.HONG_BAO_LIMIT);
                    while (cursor.moveToNext()) {

                        String proID = cursor.getString(pro_id_index);
                        String proName = cursor.getString(pro_name_index);
                        String proImag = cursor.getString(pro_img_index);
                        String proUnitPrice = cursor.getString(pro_uPrice_index);
                        int proCount = cursor.getInt(pro_count_index);
                        String proDescription = cursor
                                .getString(pro_des_index);
                        String proRebate = cursor.getString(pro_rebate_index);
                        String proShopID = cursor.getString(pro_shop_id_index);
                        String proShopName = cursor
                                .getString(pro_shop_name_index);
                        String hongBaoLimit = cursor.getString(pro_hong_bao_limit_index);
                        // An empty rebate is treated as 0 rather than parsed.
                        float rebate = StringUtils.isEmpty(proRebate) ? 0.0f
                                : Float.valueOf(proRebate);
                        // Example: unit price "12.5" with count 3 adds 37.5 to the shop fee. A
                        // price that Float.valueOf cannot parse throws into the outer catch, and
                        // the cart is then returned without its group array or totals set.
                        groupFee += (Float.valueOf(proUnitPrice) * proCount);
                        groupCount += proCount;
                        Goods goods = new Goods();
                        goods.setId(proID);
                        goods.setName(proName);
                        goods.setImg_url(proImag);
                        goods.setPrice(proUnitPrice);
                        goods.setGoodsCount(proCount);
                        goods.setDescrip(proDescription);
                        goods.setRebate(rebate);
                        goods.setPub_id(proShopID);
                        goods.setPub_name(proShopName);
                        goods.setHongbaoLimit(hongBaoLimit);
                        // Goods are keyed by numeric product id, so a second row with the same id
                        // replaces the first, and a non-numeric id ends the whole read in the
                        // catch.
                        goodsArray.put(Integer.parseInt(proID), goods);
                    }
                    cursor.close();
                    goodsGoup.setShopId(group[0]);
                    goodsGoup.setShopName(group[1]);
                    goodsGoup.setGoupTotalFee(StringUtils.num2Format
                            .format(groupFee));
                    goodsGoup.setGoodsList(goodsArray);
                    // Groups are keyed by the parsed shop id, which must therefore be numeric.
                    goupArray.put(Integer.parseInt(group[0]), goodsGoup);
                    totalCount += groupCount;
                    totalFee += groupFee;
                } else if (cursor != null) {
                    cursor.close();
                }
            }
            shoppingCart.setGroupArray(goupArray);
            shoppingCart.setTotalCount(String.valueOf(totalCount));
            // Totals are formatted with num2Format only after every shop has been summed, so
            // rounding is applied once to the grand total.
            shoppingCart.setTotalFee(StringUtils.num2Format.format(totalFee));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Covers the case where an exception left the current shop's cursor open.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }

        return shoppingCart;
    }

    /**
     * 根据该商品Id、所属商家id、用户ID和状态查询数量
     * 
     * @param shopID
     * @param proId
     * @param userID
     * @param evalFlag
     * @return 数量，未找到时返回-1
     */
    public int queryGoodsCount(String shopID, String proId, String userID,int evalFlag) {
        // -1 marks "no matching row" so that a stored count of 0 can still be told apart from
        // absence.
        int goodsCount = -1;

        // Reuses an already open db; saveShoppringCart relies on this to query inside its
        // transaction. This method does not close the connection, leaving that to the caller.
        if (db == null || (db != null && !db.isOpen())) {
            db = helper.getWritableDatabase();
        }
        StringBuffer query = new StringBuffer();
        query.append("select ");
        query.append(Properties.PRO_COUNT);
        query.append(" from ");
        query.append(TABLENAME);
        query.append(" where ");
        query.append(Properties.PRO_ID);
        query.append("=?");
        query.append(" and ");
        query.append(Properties.PRO_SHOP_ID);
        query.append("=?");
        query.append(" and ");
        query.append(Properties.USER_ID);
        query.append("=?");
        query.append(" and ");
        query.append(Properties.EVAL_FLAG);
        query.append("=?");
        try {
            Cursor cursor = db.rawQuery(query.toString(), new String[] {
                    String.valueOf(proId), String.valueOf(shopID),
                    String.valueOf(userID), String.valueOf(evalFlag) });
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first matching row is read, even if several match.
                if (cursor.moveToNext()) {
                    int count_index = cursor
                            .getColumnIndex(Properties.PRO_COUNT);
                    goodsCount = cursor.getInt(count_index);
                    cursor.close();
                } else {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return goodsCount;
    }

    /** 查询所有商品并按店铺分组 **/
    public SparseArray<String[]> queryGroup() {
        // GROUP BY yields one row per shop id across all users and evaluation flags; the shop name
        // comes from whichever row SQLite picks for that group.
        StringBuffer groupQuery = new StringBuffer();
        groupQuery.append("select ");
        groupQuery.append(Properties.PRO_SHOP_ID);
        groupQuery.append(",");
        groupQuery.append(Properties.PRO_SHOP_NAME);
        groupQuery.append(" from ");
        groupQuery.append(TABLENAME);
        groupQuery.append(" group by ");
        groupQuery.append(Properties.PRO_SHOP_ID);
        SparseArray<String[]> groupArray = new SparseArray<String[]>();
        Cursor cursor = null;
        try {
            db = helper.getReadableDatabase();
            cursor = db.rawQuery(groupQuery.toString(), null);
            // Keys start at 1 and rise by one per shop; queryShoppingCart reads the values by
            // position, so only the order matters.
            int size = 1;
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String[] group = new String[2];
                    String shopID = cursor.getString(cursor
                            .getColumnIndex(Properties.PRO_SHOP_ID));
                    String shopName = cursor.getString(cursor
                            .getColumnIndex(Properties.PRO_SHOP_NAME));
                    group[0] = shopID;
                    group[1] = shopName;

                    groupArray.put(size, group);
                    size++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return groupArray;
    }

    /**
     * 插入购物车
     * 
     * @param goodsList
     */
    public void saveShoppringCart(ArrayList<Goods> goodsList,String userID,int evalFlag) {
        // 有效性判断
        if (goodsList == null) {
            return;
        }

        // Opened before the loop so queryGoodsCount finds it open and queries on the same
        // connection inside this transaction.
        db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            synchronized (objLock) {
                for (Goods goods : goodsList) {
                    ContentValues values = toContentValues(goods,userID,evalFlag);
                    /* 如果存在相同的订单则修改表 */
                    StringBuffer where = new StringBuffer();
                    where.append(Properties.PRO_ID);
                    where.append("=? and ");
                    where.append(Properties.PRO_SHOP_ID);
                    where.append("=? and ");
                    where.append(Properties.USER_ID);
                    where.append("=? and ");
                    where.append(Properties.EVAL_FLAG);
                    where.append("=?");
                    // queryGoodsCount takes the shop id first and the product id second, while the
                    // update's where arguments list the product id first, matching the clause
                    // built above.
                    if (queryGoodsCount(goods.getPub_id(), goods.getId(),userID,evalFlag) != -1) {
                        db.update(TABLENAME, values, where.toString(),
                                new String[] {goods.getId(), goods.getPub_id(),
                                        String.valueOf(userID), String.valueOf(evalFlag) });
                    } else {
                        db.insert(TABLENAME, null, values);
                    }

                }
            }
            // Reached only when every goods item was written; after an exception endTransaction
            // runs without this mark and rolls back the whole list.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }

    }

    /**
     * 修改购物袋中指定商品的数量
     * 
     * @param count
     * @param proId
     * @param shopId
     * @return 修改的行数，出错时返回-1
     */
    public int updateShopCartCount(int count, String proId, String shopId) {
        // Only the count column is changed; the other values in the row stay as they are.
        ContentValues values = new ContentValues();
        values.put(Properties.PRO_COUNT, count);
        db = helper.getWritableDatabase();
        db.beginTransaction();
        int update;
        try {
            /* 修改表 */
            StringBuffer where = new StringBuffer();
            where.append(Properties.PRO_ID);
            where.append("=? and ");
            where.append(Properties.PRO_SHOP_ID);
            where.append("=?");
            // Matches on product and shop alone, so the count changes for that product in every
            // user's cart and every evaluation flag.
            update = db.update(TABLENAME, values, where.toString(), new String[] {
                    proId, shopId });
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still ends the transaction, rolled back, and closes the database
            // before -1 is returned.
            return -1;
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return update;
    }

    /**
     * 清空购物车
     */
    public void removeShoppCart() {
        try {
            db = helper.getWritableDatabase();
            // Removes every row for every user, not just the current one.
            db.execSQL("DELETE FROM '" + TABLENAME + "'");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }

    }

    /**
     * 删除指定商品
     * 
     * @param whereClause
     * @param whereArgs
     * @return
     */
    protected int delete(String table, String whereClause, String[] whereArgs) {
        int num = 0;
        try {
            db = helper.getWritableDatabase();
            // If this thread already holds the database lock, for example inside an open
            // transaction, the delete runs in that transaction instead of starting a nested one.
            if (db.isDbLockedByCurrentThread()) {
                synchronized (objLock) {
                    num = db.delete(table, whereClause, whereArgs);
                }
            } else {
                // Otherwise the delete gets its own transaction, which commits only when
                // setTransactionSuccessful is reached.
                db.beginTransaction();
                try {

                    synchronized (objLock) {
                        num = db.delete(table, whereClause, whereArgs);
                    }
                    db.setTransactionSuccessful();

                } finally {
                    db.endTransaction();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return num;
    }

    /**
     * The id column is never put, so SQLite assigns it on insert; evalFlag is stored as text to
     * match how the queries bind it.
     */
    private ContentValues toContentValues(Goods entity,String userID,int evalFlag) {
        ContentValues values = new ContentValues();
        values.put(Properties.PRO_ID, entity.getId());
        values.put(Properties.PRO_NAME, entity.getName());
        values.put(Properties.PRO_IMG, entity.getImg_url());
        values.put(Properties.PRO_UNIT_PRICE, entity.getPrice());
        values.put(Properties.PRO_COUNT, entity.getGoodsCount());
        values.put(Properties.PRO_DESCRIPTION, entity.getDescrip());
        values.put(Properties.PRO_SHOP_ID, entity.getPub_id());
        values.put(Properties.PRO_SHOP_NAME, entity.getPub_name());
        values.put(Properties.USER_ID, userID);
        values.put(Properties.PRO_REBATE, entity.getRebate());
        values.put(Properties.HONG_BAO_LIMIT, entity.getHongbaoLimit());
        values.put(Properties.EVAL_FLAG,String.valueOf(evalFlag));
        return values;
    }

    /**
     * 删除指定商品
     * 
     * @param goodsId
     * @param shopId
     */
    public void deleteGoods(String goodsId, String shopId) {
        StringBuffer whereClause = new StringBuffer();
        whereClause.append(Properties.PRO_ID);
        whereClause.append("=? and ");
        whereClause.append(Properties.PRO_SHOP_ID);
        whereClause.append("=?");
        // The number of deleted rows from delete is discarded; the clause matches the product in
        // that shop for every user and evaluation flag.
        delete(TABLENAME, whereClause.toString(), new String[] { goodsId,
                shopId });
    }

}
