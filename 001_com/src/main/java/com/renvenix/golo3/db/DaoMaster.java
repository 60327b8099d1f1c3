package com.renvenix.golo3.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvenix.golo3.business.map.logic.service.BluetoohDataStreamDao;
import com.renvenix.golo3.business.map.logic.service.LocationResultDao;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.dao.CarArchviesDao;
import com.renvenix.golo3.db.dao.CarGroupShareDao;
import com.renvenix.golo3.db.dao.CommentInfoDao;
import com.renvenix.golo3.db.dao.ContactDao;
import com.renvenix.golo3.db.dao.GroupAddNoticeDao;
import com.renvenix.golo3.db.dao.GroupDao;
import com.renvenix.golo3.db.dao.GroupFriendsDao;
import com.renvenix.golo3.db.dao.HistoryDao;
import com.renvenix.golo3.db.dao.LittleHelpDao;
import com.renvenix.golo3.db.dao.MessageDao;
import com.renvenix.golo3.db.dao.MobileDao;
import com.renvenix.golo3.db.dao.NewFriendsDao;
import com.renvenix.golo3.db.dao.RosterDao;
import com.renvenix.golo3.db.dao.ShopsDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * The logged-in user's database (one file per user id) and its one DaoSession. getInstance opens
 * it on first use and creates the tables of every DAO of DaoSession; release closes it (logout,
 * quit, crash), and the next getInstance opens the database of the user then logged in; so does
 * a getInstance after the user changed since it was opened (a login after golo.db was opened).
 */
public class DaoMaster extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 1;

    private static DaoMaster instance;
    private static SQLiteOpenHelper helper;

    private DaoSession session;

    public static DaoMaster getInstance() {
        String name = databaseName();
        synchronized (DaoMaster.class) {
            if (instance != null && !name.equals(helper.getDatabaseName())) {
                release();
            }
            if (instance == null) {
                helper = new OpenHelper(ApplicationConfig.context, name);
                instance = new DaoMaster(helper.getWritableDatabase());
            }
            return instance;
        }
    }

    public static synchronized void release() {
        if (instance != null && instance.session != null) {
            instance.session.clear();
        }
        if (instance != null) {
            // waits for a transaction under way on another thread: closed under it, it kept the file locked
            instance.db.beginTransaction();
            instance.db.endTransaction();
        }
        if (helper != null) {
            helper.close();
        }
        helper = null;
        instance = null;
    }

    private static String databaseName() {
        String userId = ApplicationConfig.getUserId();
        return userId == null || userId.length() == 0 ? "golo.db" : "golo_" + userId + ".db";
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CarArchviesDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(HistoryDao.class);
        registerDaoClass(GroupDao.class);
        registerDaoClass(RosterDao.class);
        registerDaoClass(ContactDao.class);
        registerDaoClass(NewFriendsDao.class);
        registerDaoClass(MobileDao.class);
        registerDaoClass(GroupFriendsDao.class);
        registerDaoClass(GroupAddNoticeDao.class);
        registerDaoClass(ShopsDao.class);
        registerDaoClass(CarGroupShareDao.class);
        registerDaoClass(CommentInfoDao.class);
        registerDaoClass(LittleHelpDao.class);
        registerDaoClass(LocationResultDao.class);
        registerDaoClass(BluetoohDataStreamDao.class);
    }

    /** The session of this database, made once. */
    public synchronized DaoSession getSession() {
        if (session == null) {
            session = newSession();
        }
        return session;
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        CarArchviesDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        HistoryDao.createTable(db, ifNotExists);
        GroupDao.createTable(db, ifNotExists);
        RosterDao.createTable(db, ifNotExists);
        ContactDao.createTable(db, ifNotExists);
        NewFriendsDao.createTable(db, ifNotExists);
        MobileDao.createTable(db, ifNotExists);
        GroupFriendsDao.createTable(db, ifNotExists);
        GroupAddNoticeDao.createTable(db, ifNotExists);
        ShopsDao.createTable(db, ifNotExists);
        CarGroupShareDao.createTable(db, ifNotExists);
        CommentInfoDao.createTable(db, ifNotExists);
        LittleHelpDao.createTable(db, ifNotExists);
        LocationResultDao.createTable(db, ifNotExists);
        BluetoohDataStreamDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        CarArchviesDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        HistoryDao.dropTable(db, ifExists);
        GroupDao.dropTable(db, ifExists);
        RosterDao.dropTable(db, ifExists);
        ContactDao.dropTable(db, ifExists);
        NewFriendsDao.dropTable(db, ifExists);
        MobileDao.dropTable(db, ifExists);
        GroupFriendsDao.dropTable(db, ifExists);
        GroupAddNoticeDao.dropTable(db, ifExists);
        ShopsDao.dropTable(db, ifExists);
        CarGroupShareDao.dropTable(db, ifExists);
        CommentInfoDao.dropTable(db, ifExists);
        LittleHelpDao.dropTable(db, ifExists);
        LocationResultDao.dropTable(db, ifExists);
        BluetoohDataStreamDao.dropTable(db, ifExists);
    }

    private static class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context, String name) {
            super(context, name, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
