/*
 * Stores one conversation summary row per chat room in the history_message SQLite table through
 * greenDAO, and builds conversation-list data by joining those rows with location-sharing state
 * kept in SharePreferenceMsgUtils. The static createTable/dropTable methods and the Properties
 * column table define the schema, while bindValues, readEntity and the key methods are the hooks
 * the inherited insert, update and query code calls. The getHistoryList overloads drop four
 * reserved system chat rooms and sort the rest; the overload taking a filter id also expires
 * shared-track entries older than a day and sets per-row track and diagnosis flags. The static
 * isSaveTrackUsers and isQueryInfo flags are shared by every instance and read each time a row is
 * built, so callers set them before querying. sendOverTrack rebuilds the shared-track record from
 * all rows, then tells each matching conversation that sharing has stopped.
 */
package com.renvenix.golo3.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvenix.golo3.business.R;
import com.renvenix.golo3.business.im.message.model.HistoryEntity;
import com.renvenix.golo3.business.im.message.task.SendMessageTask;
import com.renvenix.golo3.business.im.message.task.WorkTask;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.BaseDao;
import com.renvenix.golo3.db.DaoSession;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import message.business.MessageParameters;
import message.model.LaneTrackInfo;
import message.model.SharedTrackUserInfo;
import message.task.SharePreferenceMsgUtils;
import message.tools.LogUtilMsg;

/**
 * History DAO
 * 
 */
public class HistoryDao extends BaseDao<HistoryEntity, Long> {

    /**
     * TABLENAME
     */
    public static final String TABLENAME = "history_message";

    /**
     * HistoryDao
     * 
     * @param config
     */
    public HistoryDao(DaoConfig config) {
        super(config);
    }

    /**
     * HistoryDao
     * 
     * @param config
     * @param daoSession
     */
    public HistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * createTable
     * 
     * @param ifNotExists
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists only adds the IF NOT EXISTS guard, so with false a second call on an
        // existing table makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // chat_room is UNIQUE across all chat types, so one chat room can have only one row even
        // though lookups below match on both room and type.
        db.execSQL("CREATE TABLE " + constraint + "history_message(" +
                Properties.id.columnName + " INTEGER PRIMARY KEY ," + // 0:id
                Properties.chat_room.columnName + " TEXT UNIQUE," + // 1:chatRoom
                Properties.chat_type.columnName + " TEXT," + // 2:chatType
                Properties.text.columnName + " TEXT," + // 3:text
                Properties.update_time.columnName + " INTEGER," + // 4:updateTime
                Properties.draft.columnName + " TEXT," + // 5:draft
                Properties.identity.columnName + " INTEGER );"); // 6:identity
    }

    /**
     * dropTable
     * 
     * @param ifExists
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
                + "history_message";
        db.execSQL(sql);
    }

    /** @inheritDoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HistoryEntity entity) {
        // Clearing first matters because empty string fields are skipped below; a skipped
        // parameter must bind as NULL rather than keep a value from the previous row bound to this
        // reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets SQLite assign the INTEGER PRIMARY KEY on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // SQLite statement parameters are 1-based while Property ordinals start at 0, hence
        // ordinal + 1 (chat_room, ordinal 1, binds parameter 2).
        if (!CommonUtils.isEmpty(entity.getChatRoom())) {
            stmt.bindString(Properties.chat_room.ordinal + 1,
                    entity.getChatRoom());
        }

        if (!CommonUtils.isEmpty(entity.getChatType())) {
            stmt.bindString(Properties.chat_type.ordinal + 1,
                    entity.getChatType());
        }

        if (!CommonUtils.isEmpty(entity.getText())) {
            stmt.bindString(Properties.text.ordinal + 1, entity.getText());
        }
        // update_time is always bound, so it is never NULL in a row written here.
        stmt.bindLong(Properties.update_time.ordinal + 1,
                entity.getUpdateTime());

        if (!CommonUtils.isEmpty(entity.getDraft())) {
            stmt.bindString(Properties.draft.ordinal + 1, entity.getDraft());
        }
        // identity is bound as text; the column's INTEGER affinity makes SQLite store a
        // well-formed numeric string such as "3" as the integer 3.
        stmt.bindString(Properties.identity.ordinal + 1,
                String.valueOf(entity.getIdentity()));
    }

    /** @inheritDoc */
    @Override
    protected Long getKey(HistoryEntity entity) {
        // A null entity or an unsaved entity both yield a null key.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritDoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** @inheritDoc */
    @Override
    protected HistoryEntity readEntity(Cursor cursor, int offset) {
        // Field values come from the HistoryEntity cursor constructor, which also receives the two
        // shared static flags, so their values at query time shape each entity built.
        HistoryEntity entity = new HistoryEntity(cursor, isSaveTrackUsers,
                isQueryInfo);
        // The id is read from the fixed column index of Properties.id (0), not from the offset
        // argument.
        entity.setId(cursor.getLong(Properties.id.ordinal));
        return entity;
    }

    /** @inheritDoc */
    @Override
    protected void readEntity(Cursor cursor, HistoryEntity entity, int offset) {
        // Only the id is refreshed here; other fields of an existing entity are left as they were.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor
                .getLong(offset + 0));
    }

    /** @inheritDoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is the first column at the given offset, null when the row's id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritDoc */
    @Override
    protected Long updateKeyAfterInsert(HistoryEntity entity, long rowId) {
        // Copies the SQLite row id into the entity so a later update through saveHistory targets
        // the same row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * 数据库实体
     * 
     */
    public static class Properties {
        /** id */
        public final static Property id = new Property(0, Long.class, "id",
                true, "id");

        /** chatRoom */
        public final static Property chat_room = new Property(1, String.class,
                "chat_room", false, "chat_room");

        /** chatType */
        public final static Property chat_type = new Property(2, String.class,
                "chat_type", false, "chat_type");
        /** text */
        public final static Property text = new Property(3, String.class,
                "text", false, "text");

        /** updateTime */
        public final static Property update_time = new Property(4,
                Integer.class, "update_time", false, "update_time");

        /** draft */
        public final static Property draft = new Property(5, String.class,
                "draft", false, "draft");

        /** identity */
        public final static Property identity = new Property(6, Integer.class,
                "identity", false, "identity");
    }

    /**
     * Static and shared by all HistoryDao instances; readEntity passes it to every entity it
     * builds.
     */
    public static boolean isSaveTrackUsers;
    /**
     * Also static and passed to each entity built by readEntity; a value set for one query stays
     * in effect for later queries until changed.
     */
    public static boolean isQueryInfo;

    /***
     * 获取当前用户下的所有历史记录并存储位置共享的用户信息
     */
    public void getHistoryListAndSaveSharedTrackUsers() {
        // Runs before the loop so that the shared-track record is first reset with the "2" marker,
        // then refilled with "1" only for rooms that still have lane-track users.
        SharePreferenceMsgUtils.getInstance().saveSharedTrackUsers(null, "2", null, 0);
        QueryBuilder<HistoryEntity> qb = queryBuilder();
        List<HistoryEntity> list = new ArrayList<HistoryEntity>();
        list = qb.list();
        // Iterates every stored row, including the reserved system chat rooms.
        for (HistoryEntity he : list) {
            String userss = SharePreferenceMsgUtils.getInstance()
                    .getLaneTrackUsers(he.getChatRoom());
            // Enum valueOf throws for a chat_type that is null or not a Type constant name, so
            // stored chat types must be exact constant names.
            if (!"".equals(userss)){
                //若存在位置共享用户则保存
                SharePreferenceMsgUtils.getInstance().saveSharedTrackUsers(he.getChatRoom(), "1", MessageParameters.Type.valueOf(he.getChatType()), 0);
            }
        }
    }

    /***
     * 获取当前用户下的所有历史记录（不含系统会话）
     * @return
     */
    public List<HistoryEntity> getHistoryList() {
        // Loads every row with no where clause, then filters in memory.
        QueryBuilder<HistoryEntity> qb = queryBuilder();
        List<HistoryEntity> list = new ArrayList<HistoryEntity>();
        list = qb.list();
        List<HistoryEntity> list_result = new ArrayList<HistoryEntity>();

        for (HistoryEntity he : list) {
            // Keeps a row only when its chat room is none of the four reserved system
            // conversations.
            if (!MessageParameters.LITTLE_HELP_MSG.equals(he
                    .getChatRoom())
                    && !MessageParameters.GOLO_GROUP.equals(he
                    .getChatRoom())
                    && !MessageParameters.GOLO_NEWS.equals(he
                    .getChatRoom())
                    && !MessageParameters.GOLO_VMT_CUSTOM.equals(he
                    .getChatRoom())) {
                list_result.add(he);
            }
        }

        // 根据列表消息中的时间戳来动态排序；
        WorkTask.SortHistory(list_result);
        return list_result;
    }

    /***
     * 获取当前用户下的所有历史记录并检测过期位置
     * @param filterUserId
     * @return
     */
    public List<HistoryEntity> getHistoryList(String filterUserId) {
        // Unlike the no-argument overload, every row here also passes through the track-expiry and
        // flag steps below, even rows left out of the result.
        QueryBuilder<HistoryEntity> qb = queryBuilder();
        List<HistoryEntity> list = new ArrayList<HistoryEntity>();
        list = qb.list();
        List<HistoryEntity> list_result = new ArrayList<HistoryEntity>();

        for (HistoryEntity he : list) {
            // With a filter id, the conversation currently being chatted in is also left out; a
            // null filter applies only the reserved-room filter.
            if (filterUserId != null) {
                if (!MessageParameters.LITTLE_HELP_MSG.equals(he
                        .getChatRoom())
                        && !MessageParameters.GOLO_GROUP.equals(he
                        .getChatRoom())
                        && !MessageParameters.GOLO_NEWS.equals(he
                        .getChatRoom())
                        && !MessageParameters.GOLO_VMT_CUSTOM.equals(he
                        .getChatRoom())) {
                    // 过滤掉与正在与之聊天好友的消息
                    if (!he.getChatRoom().equals(filterUserId)) {
                        // getChatRoom() must be non-null on this path, since equals is called on
                        // it.
                        list_result.add(he);
                    }
                }
            } else {
                if (!MessageParameters.LITTLE_HELP_MSG.equals(he
                        .getChatRoom())
                        && !MessageParameters.GOLO_GROUP.equals(he
                        .getChatRoom())
                        && !MessageParameters.GOLO_NEWS.equals(he
                        .getChatRoom())
                        && !MessageParameters.GOLO_VMT_CUSTOM.equals(he
                        .getChatRoom())) {
                    list_result.add(he);
                }
            }

            // The stored value is a comma-separated list of "userId-timestampMillis" entries; an
            // empty string means no one in this room is sharing location.
            String users = SharePreferenceMsgUtils.getInstance()
                    .getLaneTrackUsers(he.getChatRoom());
            if (!"".equals(users)) {
                String[] userArray = users.split(",");
                for(int i =0;i<userArray.length;i++){
                    // A user id that itself holds a '-' splits into more than two parts and is
                    // handled by the else branch as malformed.
                    String[] userItem = userArray[i].split("-");
                    // Expiry example: entry "u1-1000" checked when the clock reads 90,000,000
                    // gives 89,999,000 ms elapsed, above 86,400,000 (24 h), so u1 is expired;
                    // Long.parseLong throws NumberFormatException on a non-numeric time, and
                    // nothing here catches it.
                    if (userItem.length == 2) {
                        // 超过一天的共享位置视为过期
                        if (System.currentTimeMillis() - Long.parseLong(userItem[1]) > 24 * 60 * 60 * 1000){
                            // Expiring a user takes three writes in this order: mark the user's
                            // share status "0" with the current time, mark the room's overall
                            // share info "0", then remove the user from the room's lane-track
                            // list.
                            SharePreferenceMsgUtils.getInstance()
                                    .saveLaneTrackUsersIDbyRoomId(he.getChatRoom(),
                                            userItem[0], "0", System.currentTimeMillis(),
                                            MessageParameters.Type.valueOf(he.getChatType()));
                            SharePreferenceMsgUtils
                                    .getInstance()
                                    .saveAllSharedLaneTrackUserInfo(
                                            he.getChatRoom(),
                                            "0",
                                            MessageParameters.Type.valueOf(he.getChatType()),
                                            System.currentTimeMillis());
                            SharePreferenceMsgUtils.getInstance().clearLaneTrackUser(he.getChatRoom(),userItem[0]);
                        }
                    }else{
                        // An entry without exactly one '-' cannot be dated, so it is cleared at
                        // once with the same three writes as an expired one.
                        SharePreferenceMsgUtils.getInstance()
                                .saveLaneTrackUsersIDbyRoomId(he.getChatRoom(),
                                        userItem[0], "0", System.currentTimeMillis(),
                                        MessageParameters.Type.valueOf(he.getChatType()));
                        SharePreferenceMsgUtils
                                .getInstance()
                                .saveAllSharedLaneTrackUserInfo(
                                        he.getChatRoom(),
                                        "0",
                                        MessageParameters.Type.valueOf(he.getChatType()),
                                        System.currentTimeMillis());
                        SharePreferenceMsgUtils.getInstance().clearLaneTrackUser(he.getChatRoom(),userItem[0]);
                    }
                }
                // Re-reads after the clearing above so the track flag reflects only users who
                // survived expiry.
                String userss = SharePreferenceMsgUtils.getInstance()
                        .getLaneTrackUsers(he.getChatRoom());
                LogUtilMsg.e("getHistoryList",userss+"-"+he.getChatRoom());
                if (!"".equals(userss)) {
                    he.setTrack(true);
                } else {
                    he.setTrack(false);
                }
            } else {
                he.setTrack(false);
            }

            // A pending remote request is keyed by the current user id directly concatenated with
            // the chat room; any non-empty stored string marks the row for diagnosis.
            if (SharePreferenceMsgUtils
                    .getInstance()
                    .getRemoterequestString(
                            ApplicationConfig.getUserId()
                                    + he.getChatRoom())
                    .length() > 0) {
                he.setDiag(true);
            } else {
                he.setDiag(false);
            }
        }

        // 根据列表消息中的时间戳来动态排序；
        WorkTask.SortHistory(list_result);
        return list_result;
    }

    /**
     * getSharedTracks
     *
     * @return
     */
    public List<SharedTrackUserInfo> getSharedTracks() {
        // Any exception in the loop is caught below, so the caller gets the items gathered before
        // the failure instead of an exception.
        List<SharedTrackUserInfo> result = new ArrayList<SharedTrackUserInfo>();
        try {
            QueryBuilder<HistoryEntity> qb = queryBuilder();
            List<HistoryEntity> list = new ArrayList<HistoryEntity>();
            list = qb.list();
            for (HistoryEntity he : list) {
                String users = SharePreferenceMsgUtils
                        .getInstance().getLaneTrackUsers(
                                he.getChatRoom());
                if (!"".equals(users)) {
                    List<Long> times = new ArrayList<Long>();
                    // Entries are parsed as in getHistoryList, but entries without exactly two
                    // parts are skipped here rather than cleared.
                    String[] user_list = users.split(",");
                    for (int i = 0; i < user_list.length; i++) {
                        String[] user_list_item = user_list[i].split("-");
                        if(user_list_item.length == 2){
                            times.add(Long.parseLong(user_list_item[1]));
                        }
                    }
                    // A room whose entries were all malformed yields no item.
                    if(times.size() >= 1) {
                        Collections.sort(times);

                        SharedTrackUserInfo item = new SharedTrackUserInfo();
                        item.setChatType(he.getChatType());
                        item.setUserId(he.getChatRoom());
                        // After an ascending sort the last element is the newest share time; for
                        // times [500, 200, 900] the item gets 900.
                        item.setTime(times.get(times.size() - 1));
                        result.add(item);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // One item per room that has at least one dated sharing user, with the chat room stored as
        // the user id.
        return result;
    }

    /**
     * 从数据库中获取群组列表
     * 
     * @return
     */
    public List<HistoryEntity> queryGroupHistory() {
        // Returns null, not an empty list, when no group rows exist or the query throws, so
        // callers must check for null.
        List<HistoryEntity> list = null;
        try {
            QueryBuilder<HistoryEntity> qb = queryBuilder();
            qb.where(Properties.chat_type.eq(MessageParameters.Type.group
                    .name()));
            // Each list() call runs the query, so a match costs two database reads.
            if (qb.list().size() > 0) {
                list = qb.list();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 查询会话历史
     * 
     * @return
     */
    public HistoryEntity queryHistory(String chatRoom, MessageParameters.Type chatType) {
        // A null chatType makes name() throw inside the try; that and any other failure end with a
        // null return.
        HistoryEntity entity = null;
        try {
            QueryBuilder<HistoryEntity> qb = queryBuilder();
            qb.where(Properties.chat_room.eq(chatRoom));
            // Successive where calls are combined with AND, so both room and type must match.
            qb.where(Properties.chat_type.eq(chatType.name()));
            if (qb.list().size() > 0) {
                entity = qb.list().get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the first matching row, or null when none matches.
        return entity;

    }

    /**
     * 保存历史会话
     */
    public void saveHistory(HistoryEntity entity) {
        try {
            // entity must be non-null; its getChatRoom() is read before the try's query runs, and
            // the NullPointerException is then caught and only printed.
            QueryBuilder<HistoryEntity> qb = queryBuilder();
            qb.where(Properties.chat_room.eq(entity.getChatRoom()));
            qb.where(Properties.chat_type.eq(entity.getChatType()));
            List<HistoryEntity> list = new ArrayList<HistoryEntity>();
            list = qb.list();
            // An existing row for the same room and type is updated in place by reusing its id;
            // otherwise a new row is inserted, and an insert for a room already stored under a
            // different chat type breaks the UNIQUE chat_room rule, which the catch only prints.
            if (list.size() > 0) {// 数据库中存在相关数据，就执行更新
                entity.setId(list.get(0).getId());
                update(entity);
                LogUtilMsg.e("saveHistory", "update");
            } else {
                // 不存在，插入数据
                insert(entity);
                LogUtilMsg.e("saveHistory", "insert");
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * 删除历史记录
     * 
     * @param chatRoom
     *            userid
     */
    public void deleteHistory(String chatRoom, MessageParameters.Type ChatType) {
        // A null chatRoom makes the call a no-op, while a null ChatType throws from name() since
        // nothing here catches it.
        if (chatRoom != null) {
            String where = Properties.chat_room.columnName
                    + "=? and " + Properties.chat_type.columnName + "=?";
            // Deletes through BaseDao with a parameterised where clause matching both chat room
            // and chat type.
            delete(HistoryDao.TABLENAME, where, new String[] { chatRoom, ChatType.name() });
        }
    }

    /**
     * 清空历史记录
     */
    public void clearHistory() {
        // Removes every row through the inherited deleteAll, including the reserved system
        // conversations.
        deleteAll();
    }

    /**
     * 通知仍在共享该轨迹的会话已停止共享
     */
    public void sendOverTrack(String trackId, String sn) {

        // Must run first: it rebuilds the shared-track user record from the current history rows,
        // which getSharedTrackUsersOrg then reads.
        getHistoryListAndSaveSharedTrackUsers();

        // Read as comma-separated "roomId-flag" entries; an empty string means no conversation to
        // notify.
        String result = SharePreferenceMsgUtils.getInstance()
                .getSharedTrackUsersOrg();
        LogUtilMsg.e("golo_sys------------sendOverTrack----------->", result + "-");
        if (!"".equals(result)) {
            // The default name comes from a string resource and is replaced by the user's nickname
            // only when a UserInfoManager exists and its nickname is non-empty.
            String nickName = ApplicationConfig.context.getString(R.string.track_mine);
            UserInfoManager userInfoManager = Singlton
                    .getInstance(UserInfoManager.class);
            if (userInfoManager != null) {
                nickName = userInfoManager.getNickname();
                if (StringUtils.isEmpty(nickName)) {
                    nickName = ApplicationConfig.context.getString(R.string.track_mine);
                }
            }
            // An entry with no '-' leaves item with one element, so item[1] throws
            // ArrayIndexOutOfBoundsException, which is not caught here.
            String[] result_list = result.split(",");
            for (int i = 0; i < result_list.length; i++) {
                String[] item = result_list[i].split("-");
                // A flag of "0" sends the notice as a single-chat message; any other flag sends it
                // as a group message.
                if ("0".equals(item[1])) {
                    LaneTrackInfo lti = SharePreferenceMsgUtils
                            .getInstance().selectSharetrackWithRoomID(item[0],
                                    ApplicationConfig.getUserId());
                    if(lti != null){
                        LogUtilMsg.e("golo_sys------------single_not_null----------->", lti.getSn() + "-" + lti.getTrackId());
                    }
                    // A notice goes out only when this room's record for the current user has the
                    // same track id and sn as the arguments and a share status of "1".
                    if (lti != null && lti.getTrackId().equals(trackId)
                            && lti.getSn().equals(sn)&& "1".equals(lti.getShareStatus())) {
                        LogUtilMsg.e("golo_sys------------single----------->",lti.getSn()+"-"+lti.getTrackId());
                        List<String> Users = new ArrayList<String>();
                        Users.add(item[0]);
                        // Each send has its own catch, so one failed message does not stop the
                        // remaining rooms from being notified.
                        try {
                            new SendMessageTask().sendLanetrackMessageNoThread(
                                    Users,
                                    nickName
                                            + ApplicationConfig.context.getString(R.string.somebody_stop_shared_track),
                                    "", "", "", MessageParameters.Type.single,
                                    "0");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    // Group branch: same lookup and matching rules as above, differing only in the
                    // message type passed to the send.
                    LaneTrackInfo lti = SharePreferenceMsgUtils
                            .getInstance().selectSharetrackWithRoomID(item[0],
                                    ApplicationConfig.getUserId());
                    if(lti != null){
                        LogUtilMsg.e("golo_sys------------group_not_null----------->", lti.getSn() + "-" + lti.getTrackId());
                    }
                    if (lti != null && lti.getTrackId().equals(trackId)
                            && lti.getSn().equals(sn) && "1".equals(lti.getShareStatus())) {
                        LogUtilMsg.e("golo_sys------------group----------->",lti.getSn()+"-"+lti.getTrackId());
                        List<String> Users = new ArrayList<String>();
                        Users.add(item[0]);
                        try {
                            new SendMessageTask()
                                    .sendLanetrackMessageNoThread(
                                            Users,
                                            nickName
                                                    + ApplicationConfig.context.getString(R.string.somebody_stop_shared_track),
                                            "", "", "", MessageParameters.Type.group, "0");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }

    }
}
