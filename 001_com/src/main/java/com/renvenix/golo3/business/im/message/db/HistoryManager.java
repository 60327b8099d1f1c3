/*
 * Keeps the recent-conversation list in a greenDAO HistoryDao, one row per chat room and chat
 * type, and joins it with shared-preference state about shared lane tracks and remote diagnosis
 * requests. getInstance lazily builds one manager whose constructor fills the static DAO; release
 * clears both, so the next getInstance fetches the DAO again. The getHistoryList variants read
 * every row, drop the four system rooms, set per-entry flags and return the list after
 * WorkTask.SortHistory. sendOverTrack first rebuilds the organized shared-track string through
 * getHistoryListAndSaveSharedTrackUsers, then messages each listed room whose stored track matches
 * the given trackId and sn.
 */
package com.renvenix.golo3.business.im.message.db;

import android.content.Context;

import com.renvenix.golo3.business.R;
import com.renvenix.golo3.business.im.message.model.HistoryEntity;
import com.renvenix.golo3.business.im.message.task.SendMessageTask;
import com.renvenix.golo3.business.im.message.task.WorkTask;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.HistoryDao;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import message.business.MessageParameters;
import message.business.UnReadMsg;
import message.model.LaneTrackInfo;
import message.model.SharedTrackUserInfo;
import message.task.SharePreferenceMsgUtils;
import message.tools.LogUtilMsg;

public class HistoryManager {

    /**
     * Static, so every instance and every method reads the same DAO; each constructor run
     * overwrites it and release sets it to null, after which most methods here fail on first use.
     */
    private static HistoryDao  historyDao   	= null;
    private static HistoryManager instance 	= null;

    /**
     * The DAO comes from the shared DaoMaster session; if that lookup throws, the exception is
     * only printed and historyDao keeps whatever value it had.
     */
    public HistoryManager(Context context) {
        try {
            historyDao = DaoMaster.getInstance().getSession().getHistoryDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking on the class object, so concurrent first callers build at most one
     * manager.
     */
    public static HistoryManager getInstance(Context context) {

        if (instance == null) {
            synchronized (HistoryManager.class) {
                if (instance == null)
                    instance = new HistoryManager(context);
            }
        }
        return instance;
    }

    /**
     * Clears the DAO and the instance under the same lock that getInstance uses.
     */
    public static void release() {
        synchronized (HistoryManager.class) {
            historyDao = null;
            instance = null;
        }
    }

    /*
     * 获取历史列表
     * */
    public List<HistoryEntity> getHistoryList() {
        // Reads every history row with no filter or order; the order of the result comes only from
        // WorkTask.SortHistory below.
        QueryBuilder<HistoryEntity> qb = historyDao.queryBuilder();
        List<HistoryEntity> list = new ArrayList<>();
        list = qb.list();

        List<HistoryEntity> list_result = new ArrayList<>();
        for (HistoryEntity he : list) {
            // Drops the little-helper, group, news and VMT-custom system rooms; calling equals on
            // the constants means a null chat room is kept rather than throwing.
            if (!(MessageParameters.LITTLE_HELP_MSG.equals(he.getChatRoom())
                    || MessageParameters.GOLO_GROUP.equals(he.getChatRoom())
                    || MessageParameters.GOLO_NEWS.equals(he.getChatRoom())|| MessageParameters.GOLO_VMT_CUSTOM.equals(he.getChatRoom()))) {
                list_result.add(he);
            }
        }
        // list_result is returned after this call, so whatever order SortHistory leaves in it is
        // the order callers see.
        WorkTask.SortHistory(list_result);

        return list_result;
    }

    /**
     * Same filtering as the no-argument version, plus hiding the room equal to noDisplayId (a null
     * id hides nothing). For every row read, including rows left out of the result, it also prunes
     * stale lane-track users in shared preferences and sets the track and diag flags.
     */
    public List<HistoryEntity> getHistoryList(String noDisplayId) {
        QueryBuilder<HistoryEntity> qb = historyDao.queryBuilder();
        List<HistoryEntity> list = new ArrayList<>();
        list = qb.list();

        List<HistoryEntity> list_result = new ArrayList<>();
        for (HistoryEntity he : list) {
            if (noDisplayId != null) {
                if (!(MessageParameters.LITTLE_HELP_MSG.equals(he.getChatRoom())
                        || MessageParameters.GOLO_GROUP.equals(he.getChatRoom())
                        || MessageParameters.GOLO_NEWS.equals(he.getChatRoom())
                        || MessageParameters.GOLO_VMT_CUSTOM.equals(he.getChatRoom()))) {
                    // 不显示该ID的历史记录
                    if (!he.getChatRoom().equals(noDisplayId)) {
                        list_result.add(he);
                    }
                }
            } else {
                if (!(MessageParameters.LITTLE_HELP_MSG.equals(he.getChatRoom())
                        || MessageParameters.GOLO_GROUP.equals(he.getChatRoom())
                        || MessageParameters.GOLO_NEWS.equals(he.getChatRoom())
                        || MessageParameters.GOLO_VMT_CUSTOM.equals(he.getChatRoom()))) {
                    list_result.add(he);
                }
            }

            // 判断是否该用户共享路由
            String users_ = SharePreferenceMsgUtils.getInstance()
                    .getLaneTrackUsers(he.getChatRoom());
            // The stored string holds comma-separated "userId-timestamp" items; for example
            // "u1-1000,u2" splits into ["u1","1000"] and ["u2"].
            if (!"".equals(users_)) {
                String[] str = users_.split(",");
                for (int i = 0; i < str.length; i++) {
                    String[] str_item = str[i].split("-");
                    if (str_item.length == 2) {
                        // An item older than 24 hours (24 * 60 * 60 * 1000 = 86,400,000 ms) is
                        // reset: its user is saved with status "0", the room's all-shared info is
                        // saved as "0", and the user is removed from the room. A non-numeric
                        // timestamp throws NumberFormatException out of this method, and a chat
                        // type that is not a MessageParameters.Type name throws
                        // IllegalArgumentException from valueOf.
                        if (System.currentTimeMillis()
                                - Long.parseLong(str_item[1]) > 24l * 60 * 60 * 1000) {
                            SharePreferenceMsgUtils.getInstance()
                                    .saveLaneTrackUsersIDbyRoomId(he.getChatRoom(), str_item[0],
                                            "0",
                                            System.currentTimeMillis(), MessageParameters.Type
                                                    .valueOf(he.getChatType()));
                            SharePreferenceMsgUtils.getInstance().saveAllSharedLaneTrackUserInfo(he.getChatRoom(), "0", MessageParameters.Type
                                    .valueOf(he.getChatType()), System.currentTimeMillis());
                            SharePreferenceMsgUtils.getInstance().clearLaneTrackUser(he.getChatRoom(), str_item[0]);
                        }
                    } else {
                        // Items without exactly one dash, such as "u2", are reset the same way
                        // whatever their age.
                        SharePreferenceMsgUtils.getInstance()
                                .saveLaneTrackUsersIDbyRoomId(he.getChatRoom(),
                                        str_item[0], "0",
                                        System.currentTimeMillis(), MessageParameters.Type
                                                .valueOf(he.getChatType()));
                        SharePreferenceMsgUtils.getInstance().saveAllSharedLaneTrackUserInfo(he.getChatRoom(), "0", MessageParameters.Type
                                .valueOf(he.getChatType()), System.currentTimeMillis());
                        SharePreferenceMsgUtils.getInstance().clearLaneTrackUser(he.getChatRoom(), str_item[0]);
                    }
                }

                // Read again after pruning, so the track flag reflects only users that survived
                // the 24-hour check.
                String userss = SharePreferenceMsgUtils.getInstance()
                        .getLaneTrackUsers(he.getChatRoom());
                LogUtilMsg.e("getHistoryList", userss + "-" + he.getChatRoom());
                if (!"".equals(userss)) {
                    he.setTrack(true);
                } else {
                    he.setTrack(false);
                }
            } else {
                he.setTrack(false);
            }

            // 是否远程诊断
            String remote = ApplicationConfig.getUserId() + he.getChatRoom();
            // The diag key is the current user id joined directly to the room id; any non-empty
            // stored request string marks the entry as under remote diagnosis.
            if (SharePreferenceMsgUtils.getInstance()
                    .getRemoterequestString(remote).length() > 0) {
                he.setDiag(true);
            } else {
                he.setDiag(false);
            }
        }

        WorkTask.SortHistory(list_result);

        return list_result;
    }

    /*
     * 获取共享路由列表
     */
    public List<SharedTrackUserInfo> getSharedTracks() {
        // Builds one entry per room that has at least one well-formed "user-time" item, carrying
        // that room's latest share time.
        List<SharedTrackUserInfo> result = new ArrayList<>();
        // Any exception, for example a non-numeric time, ends the scan and returns the rooms
        // collected so far.
        try {
            QueryBuilder<HistoryEntity> qb = historyDao.queryBuilder();
            List<HistoryEntity> list = new ArrayList<>();
            list = qb.list();

            for (HistoryEntity he : list) {
                String users = SharePreferenceMsgUtils.getInstance().getLaneTrackUsers(he.getChatRoom());
                if (!"".equals(users)) {
                    List<Long> times = new ArrayList<>();
                    String[] user_list = users.split(",");
                    for (int i = 0; i < user_list.length; i++) {
                        String[] user_list_item = user_list[i].split("-");
                        if (user_list_item.length == 2)
                            times.add(Long.parseLong(user_list_item[1]));
                    }
                    // Rooms whose items all lack a time are skipped. Sorting ascending and taking
                    // the last element picks the maximum: times 500, 200, 900 give 900.
                    if (times.size() >= 1) {
                        Collections.sort(times);// 以时间升序
                        SharedTrackUserInfo item = new SharedTrackUserInfo();
                        item.setChatType(he.getChatType());
                        item.setUserId(he.getChatRoom());
                        item.setTime(times.get(times.size() - 1));
                        result.add(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 字典添加最近会话未读信息
     */
    public void getHistoryUnreadMsgCount() {
        // For each row, asks ChatManager for the unread count by room and type name and stores it
        // in the UnReadMsg singleton keyed by room; valueOf(...).name() passes only chat types
        // that are valid Type names.
        QueryBuilder<HistoryEntity> qb = historyDao.queryBuilder();
        List<HistoryEntity> list = new ArrayList<>();
        list = qb.list();

        for (HistoryEntity he : list) {
            int number = ChatManager.getInstance(ApplicationConfig.context).getUnreadNumber(he.getChatRoom(), MessageParameters.Type.valueOf(he.getChatType()).name());
            Singlton.getInstance(UnReadMsg.class).putMsgCount(he.getChatRoom(), number);
        }
    }

    /*
     * 组织共享路由
     */
    public void getHistoryListAndSaveSharedTrackUsers() {
        // The "2" call with no room runs before any room is saved with "1"; sendOverTrack relies
        // on this rebuild before it reads getSharedTrackUsersOrg.
        SharePreferenceMsgUtils.getInstance().saveSharedTrackUsers(null, "2", null, 0);

        QueryBuilder<HistoryEntity> qb = historyDao.queryBuilder();
        List<HistoryEntity> list = new ArrayList<>();
        list = qb.list();

        for (HistoryEntity he : list) {
            // 判断是否该用户共享路由
            String userss = SharePreferenceMsgUtils.getInstance()
                    .getLaneTrackUsers(he.getChatRoom());
            // Only rooms with a non-empty lane-track string are saved, with mode "1" and their
            // chat type.
            if (!"".equals(userss)) {
                SharePreferenceMsgUtils.getInstance()
                        .saveSharedTrackUsers(he.getChatRoom(), "1",
                                MessageParameters.Type.valueOf(he.getChatType()), 0);
            }
        }
    }

    /**
     * 查询群历史
     */
    public List<HistoryEntity> queryGroupHistory() {
        // Returns null, not an empty list, when no group rows exist or the query throws, so
        // callers must check for null.
        List<HistoryEntity> list = null;
        try {
            QueryBuilder<HistoryEntity> qb = historyDao.queryBuilder();
            qb.where(HistoryDao.Properties.chat_type.eq(MessageParameters.Type.group.name()));
            if (qb.list().size() > 0) {
                list = qb.list();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 获取同人名同群组的会话语记录(只用id和组名字判断的记录)
     */
    public HistoryEntity queryHistory(String id, MessageParameters.Type type) {
        // Returns the first row matching both room id and type name, or null when none matches or
        // the query throws.
        HistoryEntity entity = null;
        try {
            QueryBuilder<HistoryEntity> qb = historyDao.queryBuilder();
            qb.where(HistoryDao.Properties.chat_room.eq(id));
            qb.where(HistoryDao.Properties.chat_type.eq(type.name()));
            if (qb.list().size() > 0) {
                entity = qb.list().get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * Upsert keyed on chat room and chat type: if a row exists, its id is copied into entity so
     * update overwrites that row; otherwise a new row is inserted. With several matching rows only
     * the first is updated. Errors are printed, not thrown.
     */
    public void saveHistory(HistoryEntity entity) {

        try {
            QueryBuilder<HistoryEntity> qb = historyDao.queryBuilder();

            qb.where(HistoryDao.Properties.chat_room.eq(entity.getChatRoom()));
            qb.where(HistoryDao.Properties.chat_type.eq(entity.getChatType()));

            List<HistoryEntity> list = new ArrayList<>();
            list = qb.list();
            if (list.size() > 0) {
                entity.setId(list.get(0).getId());
                historyDao.update(entity);
                LogUtilMsg.e("saveHistory", "update");
            } else {
                historyDao.insert(entity);
                LogUtilMsg.e("saveHistory", "insert");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 删除历史列表
     */
    public void deleteHistory(String chatRoom, MessageParameters.Type ChatType) {
        // A null room or a null DAO makes this a no-op. Doubling quotes turns room a'b into 'a''b'
        // inside the raw where clause passed with the table name history_message.
        if (chatRoom != null && historyDao != null) {
            // 转义单引号，避免拼接SQL出错
            String where = String.format(HistoryDao.Properties.chat_room.columnName + "='%s' " +
                            "and " + HistoryDao.Properties.chat_type.columnName + "='%s'",
                    chatRoom.replace("'", "''"), ChatType.name());
            historyDao.delete("history_message", where, null);
        }
    }

    public void clearHistory() {
        // Removes every history row, system rooms included.
        historyDao.deleteAll();
    }

    /*
     * 是否共享路由
     */
    public boolean isLaneTrack() {
        // Returns true as soon as any room has a non-empty lane-track string; unlike
        // getHistoryList(String), this does not prune stale items first.
        QueryBuilder<HistoryEntity> qb = historyDao.queryBuilder();
        List<HistoryEntity> list = new ArrayList<>();
        list = qb.list();
        for (HistoryEntity he : list) {
            String userss = SharePreferenceMsgUtils.getInstance()
                    .getLaneTrackUsers(he.getChatRoom());
            if (!"".equals(userss)) {
                return true;
            }
        }
        return false;
    }

    /*
     * 结束共享路由时，发送结束共享路由消息
     */
    public void sendOverTrack(String trackId, String sn) {
        // Rebuilds the organized shared-track string first, so the read below reflects the current
        // history rows.
        HistoryManager.getInstance(ApplicationConfig.context)
                .getHistoryListAndSaveSharedTrackUsers();
        String result = SharePreferenceMsgUtils.getInstance()
                .getSharedTrackUsersOrg();
        LogUtilMsg.e("golo_sys------------sendOverTrack----------->", result + "-");
        if (!"".equals(result)) {
            // The sender name falls back to the track_mine string when UserInfoManager is missing
            // or its nickname is empty.
            String user_name = ApplicationConfig.context.getString(R.string.track_mine);// 请求发起方的姓名
            UserInfoManager userInfoManager = Singlton.getInstance(UserInfoManager.class);
            if (userInfoManager != null) {
                user_name = userInfoManager.getNickname();
                if (StringUtils.isEmpty(user_name)) {
                    user_name = ApplicationConfig.context.getString(R.string.track_mine);// 请求发起方的姓名
                }
            } else {
                user_name = ApplicationConfig.context.getString(R.string.track_mine);// 请求发起方的姓名
            }

            // Each item is "roomId-chatType"; type "0" is sent as a single chat and any other
            // value as a group chat.
            String[] result_list = result.split(",");
            for (int i = 0; i < result_list.length; i++) {
                String[] item = result_list[i].split("-");
                // result_list[i]----userId-chattype
                if ("0".equals(item[1])) {
                    // Looks up the track stored for this room and the current user; a message is
                    // sent only when its trackId and sn equal the arguments and its share status
                    // is "1".
                    LaneTrackInfo lti = SharePreferenceMsgUtils.getInstance()
                            .selectSharetrackWithRoomID(item[0], ApplicationConfig.getUserId());
                    if (lti != null) {
                        LogUtilMsg.e("golo_sys------------single_not_null----------->", lti.getSn() + "-" + lti.getTrackId());
                    }
                    // 有信息且完全一致且trackid没有结束的
                    if (lti != null && lti.getTrackId().equals(trackId)
                            && lti.getSn().equals(sn) && ("1".equals(lti.getShareStatus()))) {
                        LogUtilMsg.e("golo_sys------------single----------->", lti.getSn() + "-" + lti.getTrackId());
                        List<String> Users = new ArrayList<>();
                        Users.add(item[0]);
                        try {
                            // Sends a one-recipient lane-track message made of the sender name
                            // plus the stop-sharing text; a send failure is printed and the loop
                            // continues with the next room.
                            new SendMessageTask().sendLanetrackMessageNoThread(Users,
                                    user_name + ApplicationConfig.context.getString(R.string.somebody_stop_shared_track), "", "", "",
                                    MessageParameters.Type.single, "0");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Group branch: same matching rules as the single branch, but sent as a group
                    // message.
                    LaneTrackInfo lti = SharePreferenceMsgUtils.getInstance()
                            .selectSharetrackWithRoomID(item[0], ApplicationConfig.getUserId());
                    if (lti != null) {
                        LogUtilMsg.e("golo_sys------------group_not_null----------->", lti.getSn() + "-" + lti.getTrackId());
                    }
                    if (lti != null && lti.getTrackId().equals(trackId)
                            && lti.getSn().equals(sn) && ("1".equals(lti.getShareStatus()))) {
                        LogUtilMsg.e("golo_sys------------group----------->", lti.getSn() + "-" + lti.getTrackId());
                        List<String> Users = new ArrayList<>();
                        Users.add(item[0]);
                        try {
                            new SendMessageTask().sendLanetrackMessageNoThread(Users,
                                    user_name + ApplicationConfig.context.getString(R.string.somebody_stop_shared_track), "", "", "",
                                    MessageParameters.Type.group, "0");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
