/*
 * Builds one greenDAO session over an open SQLiteDatabase. For each of the sixteen DAO classes it
 * clones the shared DaoConfig from the given map, gives the copy its own identity scope, creates
 * the DAO on that copy and registers the DAO under its entity class. Because the configs are
 * cloned, entity caches belong to this session and are not shared with other sessions built from
 * the same map. Callers reach the DAOs through the getters, and clear() empties the cached
 * entities without touching the tables.
 */
package com.renvenix.golo3.db;

import android.database.sqlite.SQLiteDatabase;

import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.business.im.message.model.HistoryEntity;
import com.renvenix.golo3.business.map.logic.service.BluetoohDataStreamDao;
import com.renvenix.golo3.business.map.logic.service.LocationResultDao;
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
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.im.friends.model.ContactEntity;
import com.renvenix.golo3.interfaces.im.friends.model.MobileEntity;
import com.renvenix.golo3.interfaces.im.friends.model.NewFriendsEntity;
import com.renvenix.golo3.interfaces.im.friends.model.RosterEntity;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupAddNoticeEntity;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupShareEntity;
import com.renvenix.golo3.interfaces.im.group.model.GroupFriendsEntity;
import com.renvenix.golo3.interfaces.map.model.TrackStatusInfo;
import com.renvenix.golo3.interfaces.o2o.model.CommentInfo;
import com.renvenix.golo3.interfaces.o2o.shops.model.BaseShopEntity;
import com.renvenix.golo3.map.logic.mode.LocationResult;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

import message.model.ChatMessage;

/**
 * 操作Dao
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each DaoConfig field is this session's own clone and holds the identity scope its DAO reads;
     * clear() reaches the caches through these fields.
     */
    private final DaoConfig carArchviesDaoConfig;
    private final CarArchviesDao carArchviesDao;

    private final DaoConfig messageDaoConfig;
    private final MessageDao messageDao;

    private final DaoConfig historyDaoConfig;
    private final HistoryDao historyDao;

    private final DaoConfig groupDaoConfig;
    private final GroupDao groupDao;
    /**
     * The contact-related configs are prepared in the constructor before their DAOs, which are
     * built later in a separate block.
     */
    private final DaoConfig rosterDaoConfig;
    private final DaoConfig contactDaoConfig;
    private final DaoConfig newFriendsConfig;
    private final DaoConfig mobileConfig;
    private final DaoConfig groupFriendsConfig;
    private final DaoConfig groupAddNoticeDaoConfig;
    private final GroupAddNoticeDao groupAddNoticeDao;

    /**
     * DAOs for the roster, contact, new-friend, mobile and group-friend entities, created together
     * once all their configs exist.
     */
    private final RosterDao rosterDao;
    private final ContactDao contactDao;
    private final NewFriendsDao newFriendsDao;
    private final MobileDao mobileDao;
    private final GroupFriendsDao groupFriendsDao;

    private final DaoConfig shopsDaoConfig;
    private final ShopsDao shopsDao;
    private final DaoConfig carGroupShareDaoConfig;
    private final CarGroupShareDao carGroupShareDao;
    private final DaoConfig commentInfoDaoConfig;
    private final CommentInfoDao commentInfoDao;
    private final DaoConfig littleHelpDaoConfig;
    private final LittleHelpDao littleHelpDao;

    /**
     * Location results and track status data use DAOs from the map service package but share this
     * session and its database.
     */
    private final DaoConfig locationResultConfig;
    private final LocationResultDao locationResultDao;


    private final DaoConfig bluetoohDataStreamConfig;
    private final BluetoohDataStreamDao bluetoohDataStreamDao;


    /**
     * type is applied to every config, so one argument decides caching for all DAOs; daoConfigMap
     * must hold an entry for each DAO class below, since a missing entry makes get return null and
     * the clone call fails.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps db and the entity-to-DAO map that registerDao fills and that its
        // generic insert, load and query methods look up.
        super(db);

        // Cloning gives this session a config copy whose cache is separate from the map's
        // original, so each session built from the same map caches its own entities.
        carArchviesDaoConfig = daoConfigMap.get(CarArchviesDao.class).clone();
        // The identity scope has to exist before the DAO is constructed, because the DAO takes the
        // config's scope when it is built.
        carArchviesDaoConfig.initIdentityScope(type);
        carArchviesDao = new CarArchviesDao(carArchviesDaoConfig, this);
        // Registration lets the session's generic methods find this DAO from a CarCord class or
        // instance.
        registerDao(CarCord.class, carArchviesDao);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);
        messageDao = new MessageDao(messageDaoConfig, this);
        registerDao(ChatMessage.class, messageDao);


        historyDaoConfig = daoConfigMap.get(HistoryDao.class).clone();
        historyDaoConfig.initIdentityScope(type);
        historyDao = new HistoryDao(historyDaoConfig, this);
        registerDao(HistoryEntity.class, historyDao);

        groupDaoConfig = daoConfigMap.get(GroupDao.class).clone();
        groupDaoConfig.initIdentityScope(type);
        groupDao = new GroupDao(groupDaoConfig, this);
        registerDao(GroupEntity.class, groupDao);

        // Only configs are set up in this stretch; the matching DAOs are created further down, in
        // the contact block.
        rosterDaoConfig = daoConfigMap.get(RosterDao.class).clone();
        rosterDaoConfig.initIdentityScope(type);

        contactDaoConfig = daoConfigMap.get(ContactDao.class).clone();
        contactDaoConfig.initIdentityScope(type);


        newFriendsConfig = daoConfigMap.get(NewFriendsDao.class).clone();
        newFriendsConfig.initIdentityScope(type);


        mobileConfig = daoConfigMap.get(MobileDao.class).clone();
        mobileConfig.initIdentityScope(type);

        groupFriendsConfig = daoConfigMap.get(GroupFriendsDao.class).clone();
        groupFriendsConfig.initIdentityScope(type);


        groupAddNoticeDaoConfig = daoConfigMap.get(GroupAddNoticeDao.class).clone();
        groupAddNoticeDaoConfig.initIdentityScope(type);
        groupAddNoticeDao = new GroupAddNoticeDao(groupAddNoticeDaoConfig, this);
        registerDao(CarGroupAddNoticeEntity.class, groupAddNoticeDao);

        //联系人
        rosterDao = new RosterDao(rosterDaoConfig, this);
        // These DAOs are built from the configs prepared above, each of which already holds its
        // identity scope.
        contactDao = new ContactDao(contactDaoConfig, this);
        newFriendsDao = new NewFriendsDao(newFriendsConfig, this);
        mobileDao = new MobileDao(mobileConfig, this);

        groupFriendsDao = new GroupFriendsDao(groupFriendsConfig, this);

        // Each contact entity class is mapped to its DAO here so the session's generic methods can
        // reach it.
        registerDao(RosterEntity.class, rosterDao);
        registerDao(ContactEntity.class, contactDao);
        registerDao(NewFriendsEntity.class, newFriendsDao);
        registerDao(MobileEntity.class, mobileDao);
        registerDao(GroupFriendsEntity.class, groupFriendsDao);


        //商铺
        shopsDaoConfig = daoConfigMap.get(ShopsDao.class).clone();
        // Shop entities are registered under BaseShopEntity, so the session resolves that class to
        // shopsDao.
        shopsDaoConfig.initIdentityScope(type);
        shopsDao = new ShopsDao(shopsDaoConfig, this);
        registerDao(BaseShopEntity.class, shopsDao);


        carGroupShareDaoConfig = daoConfigMap.get(CarGroupShareDao.class).clone();
        carGroupShareDaoConfig.initIdentityScope(type);
        carGroupShareDao = new CarGroupShareDao(carGroupShareDaoConfig, this);
        registerDao(CarGroupShareEntity.class, carGroupShareDao);

        commentInfoDaoConfig = daoConfigMap.get(CommentInfoDao.class).clone();
        commentInfoDaoConfig.initIdentityScope(type);
        commentInfoDao = new CommentInfoDao(commentInfoDaoConfig, this);
        // Comment entities register as CommentInfo; getReviewDao below returns this same DAO.
        registerDao(CommentInfo.class, commentInfoDao);


        littleHelpDaoConfig = daoConfigMap.get(LittleHelpDao.class).clone();
        littleHelpDaoConfig.initIdentityScope(type);
        littleHelpDao = new LittleHelpDao(littleHelpDaoConfig, this);
        registerDao(ChatMessage.class, littleHelpDao);

        locationResultConfig = daoConfigMap.get(LocationResultDao.class).clone();
        locationResultConfig.initIdentityScope(type);
        locationResultDao = new LocationResultDao(locationResultConfig, this);
        registerDao(LocationResult.class, locationResultDao);

        bluetoohDataStreamConfig = daoConfigMap.get(BluetoohDataStreamDao.class).clone();
        bluetoohDataStreamConfig.initIdentityScope(type);
        bluetoohDataStreamDao = new BluetoohDataStreamDao(bluetoohDataStreamConfig, this);
        // Track status data is kept by the Bluetooth data stream DAO, registered under
        // TrackStatusInfo.
        registerDao(TrackStatusInfo.class, bluetoohDataStreamDao);

    }

    /**
     * Empties the identity scope of every config in this session, so later loads build fresh
     * entity objects from the database instead of returning cached ones; table rows are left
     * unchanged. It covers the same sixteen configs the constructor sets up, so a DAO added there
     * needs a matching line here.
     */
    public void clear() {

        carArchviesDaoConfig.getIdentityScope().clear();

        messageDaoConfig.getIdentityScope().clear();

        historyDaoConfig.getIdentityScope().clear();

        groupDaoConfig.getIdentityScope().clear();
        rosterDaoConfig.getIdentityScope().clear();
        contactDaoConfig.getIdentityScope().clear();
        newFriendsConfig.getIdentityScope().clear();
        mobileConfig.getIdentityScope().clear();
        groupFriendsConfig.getIdentityScope().clear();

        groupAddNoticeDaoConfig.getIdentityScope().clear();

        shopsDaoConfig.getIdentityScope().clear();

        carGroupShareDaoConfig.getIdentityScope().clear();
        commentInfoDaoConfig.getIdentityScope().clear();
        littleHelpDaoConfig.getIdentityScope().clear();

        locationResultConfig.getIdentityScope().clear();

        bluetoohDataStreamConfig.getIdentityScope().clear();
    }

    /**
     * The getters return DAOs built once in the constructor, so every call gives the same instance
     * tied to this session.
     */
    public CarArchviesDao getCarArchviesDao() {
        return carArchviesDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public HistoryDao getHistoryDao() {
        return historyDao;
    }

    public GroupDao getGroupDao() {
        return groupDao;
    }

    public RosterDao getRosterDao() {
        return rosterDao;
    }

    public ContactDao getContactDao() {
        return contactDao;
    }

    public NewFriendsDao getNewFriendsDao() {
        return newFriendsDao;
    }

    public MobileDao getMobileDao() {
        return mobileDao;
    }

    public GroupFriendsDao getGroupFriendsDao() {
        return groupFriendsDao;
    }

    public ShopsDao getShopsDao() {
        return shopsDao;
    }

    public CarGroupShareDao getCarGroupShareDao() {
        return carGroupShareDao;
    }

    /**
     * Returns the CommentInfo DAO; the getter name differs from the field it returns.
     */
    public CommentInfoDao getReviewDao() {
        return commentInfoDao;
    }

    public LittleHelpDao getLittleHelpDao() {
        return littleHelpDao;
    }

    public GroupAddNoticeDao getGroupAddNoticeDao() {
        return groupAddNoticeDao;
    }

    public LocationResultDao getLocationResultDao() {
        return locationResultDao;
    }

    public BluetoohDataStreamDao getBluetoohDataStreamDao() {
        return bluetoohDataStreamDao;
    }


}
