/*
 * Loads, caches and updates group-space shares for photos, notes, reports, reminders and trips,
 * merging local database rows with server JSON and telling observers through fireEvent codes.
 * Paged feeds are kept per plant type in dataMap, and month-bucketed feeds in dataMap1. The
 * since_time and max_time cursors are shared fields, set from the ends of a cached list before
 * each paged request, so every loader that uses them sees what the previous one left. Background
 * work runs on a thread pool named after this class, and the two pool loaders lock this manager
 * while they set up. Likes and comments change the in-memory entity first, fire
 * LOAD_ADDITIONAL_DATA, and write to the database only after the server confirms. Reminder
 * statistics fill doubleMap, titleMap and totalMap for chart screens.
 */
package com.renvenix.golo3.business.im.group;

import android.text.TextUtils;

import com.renvenix.golo3.business.R;
import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.business.im.message.model.NewMemberEntity;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DBCallBack;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.CarGroupShareDao;
import com.renvenix.golo3.db.dao.CommentInfoDao;
import com.renvenix.golo3.interfaces.ReplyInterfaces;
import com.renvenix.golo3.interfaces.im.group.interfaces.CarGroupShareInterfaces;
import com.renvenix.golo3.interfaces.im.group.interfaces.GroupInterface;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupShareEntity;
import com.renvenix.golo3.interfaces.o2o.model.CommentInfo;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.PropertyObservable;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.ThreadPoolManager;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends PropertyObservable, so observers receive the integer event codes declared below,
 * sometimes with an Object[] payload whose shape depends on the method that fires it.
 */
public class CarGroupShareManager extends PropertyObservable {
    /**
     * Both DAOs are taken from the DaoMaster session in the constructor. carGroupShareDao holds
     * share rows, and commentInfoDao holds the comments attached to them by share id.
     */
    private CarGroupShareDao carGroupShareDao;
    private CommentInfoDao commentInfoDao;
    /**
     * Paging cursors in milliseconds, shared by getCarGroupShareEntities and
     * getCarGroupShareEntitiesByDay. They are sent to the server divided by 1000, and a value of 0
     * means the parameter is left out of the request.
     */
    private Long since_time = 0L;
    private Long max_time = 0L;
    /**
     * Set by getCarGroupShareEntitiesByDay when a response held fewer than size items. While it is
     * true, the next by-day call drops the list-derived cursors and falls back to the day bounds,
     * and an empty response adds a "-1" marker entity.
     */
    public boolean nextDate;
    /**
     * Page size sent as the "size" parameter. The by-day loader compares each response's item
     * count with it to decide nextDate.
     */
    private int size = 20;
    /**
     * Divisor for the per-car averages in setRemind. It is counted from members' shared cars when
     * members come from the server, and overwritten by the stored group's count_car_share whenever
     * that group row exists.
     */
    private int share_car_count = 0;
    /**
     * Set after a successful publish. The next network response in getCarGroupShareEntities
     * consumes it, fires GET_SHARE_RESULT once and clears it. A database failure clears it without
     * firing that event.
     */
    private boolean publishMsg = false;
    /**
     * New-message list that only getNewMsg appends to, returned as a live reference by
     * getNewMsgCarGroupShareEntities. The loaders declare locals with the same name, which shadow
     * this field and point at per-type lists instead.
     */
    private List<CarGroupShareEntity> carGroupShareEntities = new ArrayList<CarGroupShareEntity>();
    /**
     * 所有摘要的集合
     */
    private LinkedHashMap<String, List<Statistics>> remindStatisticsData = new LinkedHashMap<String, List<Statistics>>();
    /**
     * Chart values for each reminder statistics type key, holding at most five counts. setRemind
     * allocates an array here the first time it sees a key and reuses it afterwards.
     */
    Map<String, double[]> doubleMap = new HashMap<String, double[]>();
    /**
     * Percentage labels for each type key, aligned index by index with the counts in doubleMap.
     */
    Map<String, String[]> titleMap = new HashMap<String, String[]>();
    /**
     * Two strings per type key: a localized heading and the per-car average text built in
     * setRemind.
     */
    Map<String, String[]> totalMap = new HashMap<String, String[]>();
    /**
     * Member lookup by id for reminder statistics. It is rebuilt from the database when the group
     * has stored members, otherwise filled once from the server and reused while it is not null.
     */
    private Map<String, NewMemberEntity> newMap;
    /**
     * 读取动态状态
     */
    public static final int LOAD_DATA = 1;
    /**
     * Fired with a single string payload: "0" after a published item has been reloaded from the
     * network, or the server code when publishing fails.
     */
    public static final int GET_SHARE_RESULT = 2;
    /**
     * Payload is the list parsed by getCarGroupShareEntitiesByUser or getActivitiesList. Both
     * methods use this same code.
     */
    public static final int LOAD_USER_DATA = 3;
    /**
     * Fired right after a like or comment changes an entity in memory, before the server has
     * answered.
     */
    public static final int LOAD_ADDITIONAL_DATA = 4;
    /**
     * Fired at the end of every getNewMsg response, whether or not anything was parsed.
     */
    public static final int NEW_MSG_DATA = 5;
    /**
     * 删除数据成功
     */
    public static final int DELETE_DATA_SUCCESS = 17;
    /**
     * 加载搜索数据
     */
    public static final int LOAD_SEARCH_DATA = 16;
    /**
     * 车友分享截图
     */
    public static final int PHOTOS = 1;
    /**
     * 车友分享车问题
     */
    public static final int TRAFFIC = 2;
    /**
     * 车友分享车报告
     */
    public static final int REPORTS = 3;
    /**
     * 车友分享提醒
     */
    public static final int REMIND = 4;
    /**
     * 车友分享行程-by_day
     */
    public static final int TRIP = 5;

    /**
     * 车友分享备忘录
     */
    public static final int NOTE = 6;

    /**
     * 全部
     */
    public static final int REMIND_ALL = 0;


    /**
     * 车故障
     */
    public static final int REMIND_FAULT = 1;
    /**
     * 防窃盗
     */
    public static final int REMIND_BURGLE = 2;
    /**
     * 驾驶习惯
     */
    public static final int REMIND_DRIVE = 3;
    /**
     * 安全提醒
     */
    public static final int REMIND_SAFETY = 4;
    /**
     * 日常些保养
     */
    public static final int REMIND_DAILY = 5;


    /**
     * Call this before a fresh paged load. It clears both cursors and nextDate and drops the
     * cached list, so the next getCarGroupShareEntities call with an empty list sends no cursor,
     * and the next by-day call derives its cursors only from the day bounds.
     */
    public void resetTimeAndData(int plant_type) {
        since_time = 0L;
        max_time = 0L;
        if (dataMap != null)
            dataMap.remove(plant_type);
        nextDate = false;
    }

    /**
     * Only drops the month cache entry. The month loaders never read since_time or max_time, so
     * the cursors are left as they are.
     */
    public void resetMonthAndData(int plant_type) {
        if (dataMap1 != null)
            dataMap1.remove(plant_type);
    }

    /**
     * 设置某类型的数据
     *
     * @param plant_type
     * @param list
     */
    public void setData4Type(int plant_type, List<CarGroupShareEntity> list) {
        // Creates dataMap lazily if it is null and replaces any earlier list for the type. The
        // list is stored by reference, so later loads append to and sort the caller's list in
        // place.
        if (dataMap != null) {
            if (dataMap.containsKey(plant_type))
                dataMap.remove(plant_type);
        } else {
            dataMap = new HashMap<Integer, List<CarGroupShareEntity>>();
        }
        dataMap.put(plant_type, list);
    }

    /**
     * Per plant type list of shares, kept sorted with Collections.sort on CarGroupShareEntity's
     * natural order. The paged loader treats index 0 as the refresh end and the last index as the
     * load-more end.
     */
    private HashMap<Integer, List<CarGroupShareEntity>> dataMap = new HashMap<Integer, List<CarGroupShareEntity>>();

    /**
     * 查询动态的方法
     *
     * @param type     操作类型图片，问题，备忘录
     * @param group_id 群组id
     */
    public void getCarGroupShareEntities(final int type, final String group_id, final boolean isRefresh) {
        // The body runs on the class-named pool. It locks the manager, the same monitor that
        // getCarGroupShareEntitiesByMouth locks, so the cursor setup of the two loaders does not
        // interleave.
        ThreadPoolManager.getInstance(CarGroupShareManager.class.getName()).startTaskThread(new Runnable() {

            @Override
            public void run() {
                synchronized (CarGroupShareManager.this) {
                    // Creates an empty list for a type seen for the first time, so get(type) below
                    // never returns null and the network path can append to it.
                    if (!dataMap.containsKey(type))
                        dataMap.put(type, new ArrayList<CarGroupShareEntity>());
                    final List<CarGroupShareEntity> carGroupShareEntities = dataMap.get(type);
                    // The cursors are chosen from the cached list ends. Example: cached create
                    // times 5000 down to 2000; a refresh gives since_time 5000 and max_time 0
                    // (items newer than the head), while load-more gives since_time 0 and max_time
                    // 2000. With an empty list the shared fields keep whatever an earlier call
                    // left, unless resetTimeAndData cleared them.
                    if (carGroupShareEntities.size() > 0) {
                        if (isRefresh) {
                            since_time = carGroupShareEntities.get(0).getCreate_time();
                            max_time = 0L;
                        } else {
                            since_time = 0L;
                            max_time = carGroupShareEntities.get(carGroupShareEntities.size() - 1).getCreate_time();
                        }
                    }
                    // i reaches 1 only when the current thread is not interrupted and reports
                    // itself alive; only then is the database queried.
                    int i = 0;
                    if (!Thread.currentThread().isInterrupted()) {
                        if (Thread.currentThread().isAlive()) {
                            i++;
                        }
                        if (i == 1) {
                            // The local database is checked first for the same type, group, size
                            // and cursors. The network is used only when that query returns null
                            // or an empty list.
                            carGroupShareDao.getCarGroupShareEntities4Type(type, group_id, size, since_time, max_time, new DBCallBack<List<CarGroupShareEntity>>() {
                                @Override
                                public void dbSucess(List<CarGroupShareEntity> carGroupShareTempList) {
                                    if (!Thread.currentThread().isInterrupted()) {
                                        if (carGroupShareTempList == null || carGroupShareTempList.isEmpty()) {
                                            /*
                                            从网络拉取
                                             */
                                            Map<String, String> params = new HashMap<String, String>();
                                            // Milliseconds become whole seconds by integer
                                            // division. For example since_time 5999 is sent as
                                            // "5", and cursors equal to 0 are not sent.
                                            if (since_time != 0)
                                                params.put("since_time", "" + since_time / 1000);
                                            if (max_time != 0)
                                                params.put("max_time", "" + max_time / 1000);
                                            params.put("size", "" + size);
                                            params.put("gid", group_id);
                                            carGroupShareInterfaces.getCarGroupShareData4Type(type, params, new HttpResponseEntityCallBack<JSONObject>() {
                                                @Override
                                                public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
                                                    // Parsing needs a non-empty result object and code
                                                    // 0. Any other response skips straight to the events
                                                    // below, so observers still get LOAD_DATA.
                                                    if (result != null && result.length() > 0 && code == 0) {
                                                        try {
                                                            JSONArray carGroupShareArray = null;
                                                            // Only PHOTOS and NOTE are mapped here, each to its
                                                            // own top-level array name in the response.
                                                            if (type == PHOTOS) {
                                                                if (result.has("photos") && !result.isNull("photos"))
                                                                    carGroupShareArray = result.getJSONArray("photos");
                                                            } else if (type == NOTE) {
                                                                if (result.has("message_boards") && !result.isNull("message_boards"))
                                                                    carGroupShareArray = result.getJSONArray("message_boards");
                                                            }
                                                            int length = carGroupShareArray.length(); //群空间数据
                                                            List<CarGroupShareEntity> tempCarGroupShareEntities = new ArrayList<CarGroupShareEntity>(length);
                                                            for (int i = 0; i < length; i++) {
                                                                JSONObject singleJsonObject = carGroupShareArray.getJSONObject(i);
                                                                CarGroupShareEntity carGroupShareEntity = new CarGroupShareEntity();
                                                                carGroupShareEntity.setData_id(singleJsonObject.getString("id"));
                                                                carGroupShareEntity.setCar_group_id(group_id);
                                                                // The server sends "created" as a string of seconds,
                                                                // and it is stored in milliseconds. For example
                                                                // "1700" becomes 1700000.
                                                                carGroupShareEntity.setCreate_time(Long.parseLong(singleJsonObject.getString("created")) * 1000);
                                                                carGroupShareEntity.setType(type);
                                                                // Only user_id is copied to a column. The rest of
                                                                // the nested user object stays in the JSON text
                                                                // saved as content.
                                                                if (singleJsonObject.has("user") && !singleJsonObject.isNull("user"))
                                                                    carGroupShareEntity.setUser_id(singleJsonObject.getJSONObject("user").getString("user_id"));
                                                                if (singleJsonObject.has("attitudes") && !singleJsonObject.isNull("attitudes"))
                                                                    carGroupShareEntity.setAttitudes(singleJsonObject.getString("attitudes"));
                                                                // A new entity may have no comment list, and the
                                                                // addAll below needs one.
                                                                if (carGroupShareEntity.getCommentEntities() == null)
                                                                    carGroupShareEntity.setCommentEntities(new ArrayList<CommentInfo>());
                                                                // Each comment gets its ids, time and user ids as
                                                                // fields. What is left of its JSON becomes its
                                                                // content, and the batch is saved to the comment
                                                                // table here, which the by-day path does not do.
                                                                if (singleJsonObject.has("comments")) {
                                                                    JSONArray JsonCommentArray = singleJsonObject.getJSONArray("comments");
                                                                    int commentLength = JsonCommentArray.length();
                                                                    List<CommentInfo> tempReviewEntities = new ArrayList<CommentInfo>(commentLength);
                                                                    for (int j = 0; j < commentLength; j++) {
                                                                        JSONObject reviewJsonObject = JsonCommentArray.getJSONObject(j);
                                                                        CommentInfo commentInfo = new CommentInfo();
                                                                        commentInfo.setShare_id(reviewJsonObject.getString("post_id"));
                                                                        commentInfo.setData_id(reviewJsonObject.getString("id"));
                                                                        commentInfo.setCreated(Long.parseLong(reviewJsonObject.getString("created")) * 1000);
                                                                        commentInfo.setUid(reviewJsonObject.getString("uid"));
                                                                        commentInfo.setTo_uid(reviewJsonObject.getString("to_uid"));
                                                                        // The keys already copied into fields are removed,
                                                                        // so the stored content JSON does not repeat them.
                                                                        reviewJsonObject.remove("uid");
                                                                        reviewJsonObject.remove("id");
                                                                        reviewJsonObject.remove("to_uid");
                                                                        reviewJsonObject.remove("created");
                                                                        reviewJsonObject.remove("post_id");
                                                                        commentInfo.setContent(reviewJsonObject.toString());
                                                                        tempReviewEntities.add(commentInfo);
                                                                    }
                                                                    carGroupShareEntity.getCommentEntities().addAll(tempReviewEntities);
                                                                    commentInfoDao.saveEntities(tempReviewEntities);
                                                                    singleJsonObject.remove("comments");
                                                                }
                                                                // The share-level keys held in columns are removed,
                                                                // and the remaining object, including user and any
                                                                // type-specific fields, is serialized into content.
                                                                singleJsonObject.remove("id");
                                                                singleJsonObject.remove("uid");
                                                                singleJsonObject.remove("created");
                                                                if (singleJsonObject.has("attitudes")) {
                                                                    singleJsonObject.remove("attitudes");
                                                                }
                                                                carGroupShareEntity.setContent(singleJsonObject.toString());
                                                                tempCarGroupShareEntities.add(carGroupShareEntity);
                                                            }
                                                            // The share rows are saved to the database before
                                                            // being added to memory, so a later call with the
                                                            // same cursors can be answered from the database
                                                            // path.
                                                            carGroupShareDao.saveEntities(tempCarGroupShareEntities);
                                                            // This is the per-type list taken from dataMap (the
                                                            // local shadows the field). Sorting after appending
                                                            // keeps index 0 and the last index usable as
                                                            // cursors.
                                                            carGroupShareEntities.addAll(tempCarGroupShareEntities);
                                                            Collections.sort(carGroupShareEntities);
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                    // Fires the publish result only when this reload was
                                                    // started by publishSharedInfo. It reports "0" even
                                                    // if parsing above failed, since the publish itself
                                                    // had succeeded. LOAD_DATA follows in every case.
                                                    if (publishMsg) {
                                                        publishMsg = false;
                                                        fireEvent(GET_SHARE_RESULT, new Object[]{"0"});
                                                    }
                                                    fireEvent(LOAD_DATA);
                                                }

                                                ;
                                            });
                                        } else {
                                            // Database hit: the rows are appended and sorted, then
                                            // each row gets its comments from the comment table by
                                            // data_id. Because these are the same objects now in
                                            // the cached list, observers see the comments when
                                            // LOAD_DATA fires. publishMsg is not consumed on this
                                            // path.
                                            List<CarGroupShareEntity> carGroupShareList = dataMap.get(type);
                                            carGroupShareList.addAll(carGroupShareTempList);
                                            Collections.sort(carGroupShareList);
                                            for (CarGroupShareEntity carGroupShareEntity : carGroupShareTempList) {
                                                final String id = carGroupShareEntity.getData_id();
                                                carGroupShareEntity.setCommentEntities(commentInfoDao.getCommentInfos4Share_id(id));
                                            }
                                            fireEvent(LOAD_DATA);
                                        }
                                    }
                                }

                                @Override
                                public void dbFaiel(Throwable throwable) {
                                    publishMsg = false;
                                    fireEvent(LOAD_DATA);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * 按天查询报告、提醒和行程
     *
     * @param params    请求参数，含plant_type和date
     * @param isRefresh
     */
    public void getCarGroupShareEntitiesByDay(Map<String, String> params, boolean isRefresh) {
        // plant_type must be present and numeric. Parsing happens outside the try, so a bad value
        // throws out of this method before any request is made.
        final int type = Integer.parseInt(params.get("plant_type"));
        if (!dataMap.containsKey(type))
            dataMap.put(type, new ArrayList<CarGroupShareEntity>());
        final List<CarGroupShareEntity> carGroupShareEntities = dataMap.get(type);
        // Unlike the paged loader, both cursors are taken from the list ends together. This method
        // runs on the caller's thread and takes no lock.
        if (carGroupShareEntities.size() > 0) {
            since_time = carGroupShareEntities.get(0).getCreate_time();
            max_time = carGroupShareEntities.get(carGroupShareEntities.size() - 1).getCreate_time();
        }
        // A short previous page means the day's remaining items should be requested by the day
        // bounds alone, so the list-derived cursors are discarded.
        if (nextDate) {
            since_time = 0L;
            max_time = 0L;
        }
        try {
            String date = params.get("date");
            // On refresh, since_time keeps a list cursor when one exists, otherwise it takes the
            // date's bound from DateUtil with argument 0, and max_time always takes the bound with
            // argument -1. Load-more mirrors this with the roles swapped.
            if (isRefresh) {
                since_time = since_time == 0 ? DateUtil.getDayMaxOrMinTime(date, 0) : since_time;
                max_time = DateUtil.getDayMaxOrMinTime(date, -1);
            } else {
                max_time = max_time == 0 ? DateUtil.getDayMaxOrMinTime(date, -1) : max_time;
                since_time = DateUtil.getDayMaxOrMinTime(date, 0);
            }
            Map<String, String> paramMaps = new HashMap<String, String>();
            if (since_time != 0)
                paramMaps.put("since_time", "" + since_time / 1000);
            if (max_time != 0)
                paramMaps.put("max_time", "" + max_time / 1000);
            // plant_type and date are removed from the caller's own map so they are not forwarded.
            // Because size and with_count are put after putAll, they override caller values with
            // the same names, while caller keys override the computed cursors.
            params.remove("plant_type");
            params.remove("date");

            paramMaps.putAll(params);
            paramMaps.put("size", "" + size);
            paramMaps.put("with_count", "1");

            carGroupShareInterfaces.getCarGroupShareData4Type(type, paramMaps, new HttpResponseEntityCallBack<JSONObject>() {
                @Override
                public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
                    // The list is created before the result check so the empty test below also
                    // works when the request failed.
                    List<CarGroupShareEntity> tempCarGroupShareEntities = new ArrayList<CarGroupShareEntity>();
                    if (result != null && result.length() > 0 && code == 0) {
                        JSONArray carGroupShareArray = null;
                        try {

                            // Each by-day type reads its own top-level array: reports, alerts or
                            // trips.
                            if (type == REPORTS) {
                                if (result.has("reports") && !result.isNull("reports"))
                                    carGroupShareArray = result.getJSONArray("reports");
                            } else if (type == REMIND) {
                                if (result.has("alerts") && !result.isNull("alerts"))
                                    carGroupShareArray = result.getJSONArray("alerts");
                            } else if (type == TRIP) {
                                if (result.has("trips") && !result.isNull("trips"))
                                    carGroupShareArray = result.getJSONArray("trips");
                            }
                            // Items parsed here, and their comments, are only added to memory.
                            // Nothing from this path is written to either DAO.
                            int length = carGroupShareArray.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject singleJsonObject = carGroupShareArray.getJSONObject(i);
                                CarGroupShareEntity carGroupShareEntity = new CarGroupShareEntity();
                                carGroupShareEntity.setData_id(singleJsonObject.getString("id"));
                                carGroupShareEntity.setCreate_time(Long.parseLong(singleJsonObject.getString("created")) * 1000);
                                carGroupShareEntity.setType(type);
                                if (singleJsonObject.has("attitudes") && !singleJsonObject.isNull("attitudes"))
                                    carGroupShareEntity.setAttitudes(singleJsonObject.getString("attitudes"));
                                if (carGroupShareEntity.getCommentEntities() == null)
                                    carGroupShareEntity.setCommentEntities(new ArrayList<CommentInfo>());
                                if (singleJsonObject.has("user") && !singleJsonObject.isNull("user"))
                                    carGroupShareEntity.setUser_id(singleJsonObject.getJSONObject("user").getString("user_id"));
                                if (singleJsonObject.has("comments")) {
                                    JSONArray JsonCommentArray = singleJsonObject.getJSONArray("comments");
                                    int commentLength = JsonCommentArray.length();
                                    List<CommentInfo> tempReviewEntities = new ArrayList<CommentInfo>(commentLength);
                                    for (int j = 0; j < commentLength; j++) {
                                        JSONObject reviewJsonObject = JsonCommentArray.getJSONObject(j);
                                        CommentInfo commentInfo = new CommentInfo();
                                        commentInfo.setShare_id(reviewJsonObject.getString("post_id"));
                                        commentInfo.setData_id(reviewJsonObject.getString("id"));
                                        commentInfo.setCreated(Long.parseLong(reviewJsonObject.getString("created")) * 1000);
                                        commentInfo.setUid(reviewJsonObject.getString("uid"));
                                        commentInfo.setTo_uid(reviewJsonObject.getString("to_uid"));
                                        reviewJsonObject.remove("uid");
                                        reviewJsonObject.remove("id");
                                        reviewJsonObject.remove("to_uid");
                                        reviewJsonObject.remove("created");
                                        reviewJsonObject.remove("post_id");
                                        commentInfo.setContent(reviewJsonObject.toString());
                                        tempReviewEntities.add(commentInfo);
                                    }
                                    carGroupShareEntity.getCommentEntities().addAll(tempReviewEntities);
                                    singleJsonObject.remove("comments");
                                }
                                singleJsonObject.remove("id");
                                singleJsonObject.remove("uid");
                                singleJsonObject.remove("created");
                                if (singleJsonObject.has("attitudes")) {
                                    singleJsonObject.remove("attitudes");
                                }
                                carGroupShareEntity.setContent(singleJsonObject.toString());
                                tempCarGroupShareEntities.add(carGroupShareEntity);
                            }
                            carGroupShareEntities.addAll(tempCarGroupShareEntities);
                            Collections.sort(carGroupShareEntities);
                        } catch (Exception e) {
                        }
                    }
                    // A marker entity with data_id "-1" and no content is added when nothing new
                    // arrived and either the previous page was short or the cache is still empty.
                    // It is stamped with max_time on refresh and since_time otherwise, and then
                    // sorted into place.
                    if ((tempCarGroupShareEntities.isEmpty() && nextDate) || (tempCarGroupShareEntities.isEmpty() && carGroupShareEntities.isEmpty())) {
                        CarGroupShareEntity carGroupShareEntity = new CarGroupShareEntity();
                        carGroupShareEntity.setCreate_time(isRefresh ? max_time : since_time);
                        carGroupShareEntity.setData_id("-1");
                        carGroupShareEntities.add(carGroupShareEntity);
                        Collections.sort(carGroupShareEntities);
                    }
                    // nextDate is updated only after the marker check, so that check used the
                    // previous page's value. Example: with size 20 a response of 7 items sets it
                    // to true, and the next call restarts from the day bounds.
                    if (tempCarGroupShareEntities.size() < size)
                        nextDate = true;
                    else
                        nextDate = false;
                    // The count_info object, if present, is passed on as the only payload element.
                    // It may be null here, unlike in the month loader.
                    JSONObject infoJson = null;
                    if (result != null)
                        try {
                            if (result.has("count_info") && !result.isNull("count_info"))
                                infoJson = result.getJSONObject("count_info");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    fireEvent(LOAD_DATA, new Object[]{infoJson});
                }

                ;
            });
        } catch (Exception e) {
        }
    }


    /**
     * Month-bucketed lists per plant type. Entries carry the parsed month start as create_time, so
     * getCarGroupShareEntities4Month can match them by equality. Refresh prepends, load-more
     * appends, and the lists are never sorted.
     */
    private HashMap<Integer, List<CarGroupShareEntity>> dataMap1 = new HashMap<Integer, List<CarGroupShareEntity>>();

    /**
     * 查询大事记的方法--按月查询
     *
     * @param type     操作类型图片，问题，备忘录
     * @param group_id 群组id
     */
    public void getCarGroupShareEntitiesByMouth(final int type, final String group_id, final String date, final boolean isRefresh) {
        ThreadPoolManager.getInstance(CarGroupShareManager.class.getName()).startTaskThread(new Runnable() {

            @Override
            public void run() {
                // Same monitor as the paged loader, which serializes this setup with
                // getCarGroupShareEntities.
                synchronized (CarGroupShareManager.this) {
                    if (!dataMap1.containsKey(type))
                        dataMap1.put(type, new ArrayList<CarGroupShareEntity>());
                    final List<CarGroupShareEntity> carGroupShareEntities = dataMap1.get(type);
                    try {
                        Map<String, String> params = new HashMap<String, String>();
                        // date must match yyyy-MM. It is reformatted as yyyyMM for the month
                        // parameter. A parse failure lands in the outer catch, and no request or
                        // event follows.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                        SimpleDateFormat format2 = new SimpleDateFormat("yyyyMM");
                        Date d1 = format.parse(date);
                        String dt1 = format2.format(d1);
                        params.put("month", dt1);
                        params.put("gid", group_id);
                        carGroupShareInterfaces.getCarGroupShareData4Type2Month(type, params, new HttpResponseEntityCallBack<JSONObject>() {
                            @Override
                            public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
                                // Declared outside the try so the empty check after parsing can
                                // see whether an array was found.
                                JSONArray carGroupShareArray = null;
                                if (result != null && result.length() > 0 && code == 0) {
                                    try {
                                        if (type == REPORTS) {
                                            if (result.has("reports") && !result.isNull("reports"))
                                                carGroupShareArray = result.getJSONArray("reports");
                                        } else if (type == REMIND) {
                                            if (result.has("alerts") && !result.isNull("alerts"))
                                                carGroupShareArray = result.getJSONArray("alerts");
                                        } else if (type == TRIP) {
                                            if (result.has("trips") && !result.isNull("trips"))
                                                carGroupShareArray = result.getJSONArray("trips");
                                        }
                                        int length = carGroupShareArray.length();
                                        List<CarGroupShareEntity> tempCarGroupShareEntities = new ArrayList<CarGroupShareEntity>(length);
                                        for (int i = 0; i < length; i++) {
                                            JSONObject singleJsonObject = carGroupShareArray.getJSONObject(i);
                                            CarGroupShareEntity carGroupShareEntity = new CarGroupShareEntity();
                                            // Each entity is stamped with the parsed month start
                                            // in the default time zone rather than the server
                                            // time, and data_id is not set. Only uid is stripped,
                                            // so the other keys stay in content.
                                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                                            Date d2 = format.parse(date);
                                            long timestamp = d2.getTime();
                                            carGroupShareEntity.setCreate_time(timestamp);
                                            if (singleJsonObject.has("user") && !singleJsonObject.isNull("user"))
                                                carGroupShareEntity.setUser_id(singleJsonObject.getJSONObject("user").getString("user_id"));
                                            singleJsonObject.remove("uid");
                                            carGroupShareEntity.setContent(singleJsonObject.toString());
                                            tempCarGroupShareEntities.add(carGroupShareEntity);
                                        }
                                        // The batch keeps the server's order. Refresh inserts it
                                        // at the front and load-more at the end, which is the
                                        // list's only ordering.
                                        if (isRefresh)
                                            carGroupShareEntities.addAll(0, tempCarGroupShareEntities);
                                        else
                                            carGroupShareEntities.addAll(tempCarGroupShareEntities);
                                    } catch (Exception e) {
                                    }
                                }
                                // A missing or empty array adds a "-1" marker timed by
                                // DateUtil.getMonthMaxOrMinDayTime: argument -1 for refresh at the
                                // front, 0 for load-more at the end.
                                if (carGroupShareArray == null || carGroupShareArray.length() == 0) {
                                    CarGroupShareEntity carGroupShareEntity = new CarGroupShareEntity();
                                    carGroupShareEntity.setCreate_time(isRefresh ? DateUtil.getMonthMaxOrMinDayTime(date, -1) : DateUtil.getMonthMaxOrMinDayTime(date, 0));
                                    carGroupShareEntity.setData_id("-1");
                                    if (isRefresh)
                                        carGroupShareEntities.add(0, carGroupShareEntity);
                                    else
                                        carGroupShareEntities.add(carGroupShareEntity);
                                }

                                JSONObject infoJson = null;
                                if (result != null) {
                                    try {
                                        if (result.has("count_info") && !result.isNull("count_info"))
                                            infoJson = result.getJSONObject("count_info");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Always fires with a non-null JSONObject, an empty one when
                                // count_info is absent, so observers can read the payload without
                                // a null check.
                                fireEvent(LOAD_DATA, new Object[]{infoJson == null ? new JSONObject() : infoJson});

                            }

                            ;
                        });
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * 查询动态的方法---按个人查询
     */
    public void getCarGroupShareEntitiesByUser(int type, Map<String, String> params, final boolean isRefresh) {
        // Results are not cached. The parsed list is handed to observers as the LOAD_USER_DATA
        // payload.
        carGroupShareInterfaces.getCarGroupShareData4Type2User(type, params, new HttpResponseEntityCallBack<JSONArray>() {
            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONArray result) {
                List<CarGroupShareEntity> carGroupShareEntitieList = new ArrayList<CarGroupShareEntity>();
                if (result != null && result.length() > 0 && code == 0) {
                    int length = result.length();
                    for (int i = 0; i < length; i++) {
                        // The try wraps one item. A malformed item stops the loop with break, and
                        // the items parsed before it are still delivered.
                        try {
                            JSONObject singleJsonObject = result.getJSONObject(i);
                            CarGroupShareEntity carGroupShareEntity = new CarGroupShareEntity();
                            carGroupShareEntity.setData_id(singleJsonObject.getString("id"));
                            carGroupShareEntity.setCreate_time(Long.parseLong(singleJsonObject.getString("created")) * 1000);
                            if (singleJsonObject.has("attitudes") && !singleJsonObject.isNull("attitudes"))
                                carGroupShareEntity.setAttitudes(singleJsonObject.getString("attitudes"));
                            if (carGroupShareEntity.getCommentEntities() == null)
                                carGroupShareEntity.setCommentEntities(new ArrayList<CommentInfo>());
                            if (singleJsonObject.has("comments")) {
                                JSONArray JsonCommentArray = singleJsonObject.getJSONArray("comments");
                                int commentLength = JsonCommentArray.length();
                                List<CommentInfo> tempReviewEntities = new ArrayList<CommentInfo>(commentLength);
                                for (int j = 0; j < commentLength; j++) {
                                    JSONObject reviewJsonObject = JsonCommentArray.getJSONObject(j);
                                    CommentInfo commentInfo = new CommentInfo();
                                    commentInfo.setShare_id(reviewJsonObject.getString("post_id"));
                                    commentInfo.setData_id(reviewJsonObject.getString("id"));
                                    commentInfo.setCreated(Long.parseLong(reviewJsonObject.getString("created")) * 1000);
                                    commentInfo.setUid(reviewJsonObject.getString("uid"));
                                    commentInfo.setTo_uid(reviewJsonObject.getString("to_uid"));
                                    reviewJsonObject.remove("uid");
                                    reviewJsonObject.remove("id");
                                    reviewJsonObject.remove("to_uid");
                                    reviewJsonObject.remove("created");
                                    reviewJsonObject.remove("post_id");
                                    commentInfo.setContent(reviewJsonObject.toString());
                                    tempReviewEntities.add(commentInfo);
                                }
                                carGroupShareEntity.getCommentEntities().addAll(tempReviewEntities);
                                singleJsonObject.remove("comments");
                            }
                            // Unlike the feed loaders, "created" is not removed here, so it stays
                            // inside content as well as in create_time. Type and group id are not
                            // set.
                            singleJsonObject.remove("id");
                            singleJsonObject.remove("uid");
                            if (singleJsonObject.has("attitudes")) {
                                singleJsonObject.remove("attitudes");
                            }
                            carGroupShareEntity.setContent(singleJsonObject.toString());
                            carGroupShareEntitieList.add(carGroupShareEntity);
                        } catch (Exception e) {
                            break;
                        }
                    }
                }
                fireEvent(LOAD_USER_DATA, new Object[]{carGroupShareEntitieList});
            }

            ;
        });
    }

    /**
     * 获取活动的方法
     *
     * @param type
     * @param params
     * @param isRefresh
     */
    public void getActivitiesList(int type, Map<String, String> params, final boolean isRefresh) {
        // Same endpoint, parsing and event code as getCarGroupShareEntitiesByUser, so observers
        // cannot tell the two apart by event code.
        carGroupShareInterfaces.getCarGroupShareData4Type2User(type, params, new HttpResponseEntityCallBack<JSONArray>() {
            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONArray result) {
                List<CarGroupShareEntity> carGroupShareEntitieList = new ArrayList<CarGroupShareEntity>();
                if (result != null && result.length() > 0 && code == 0) {
                    int length = result.length();
                    for (int i = 0; i < length; i++) {
                        // As in the by-user parser, the first item that throws ends the loop,
                        // keeping the items already parsed.
                        try {
                            JSONObject singleJsonObject = result.getJSONObject(i);
                            CarGroupShareEntity carGroupShareEntity = new CarGroupShareEntity();
                            carGroupShareEntity.setData_id(singleJsonObject.getString("id"));
                            carGroupShareEntity.setCreate_time(Long.parseLong(singleJsonObject.getString("created")) * 1000);
                            if (singleJsonObject.has("attitudes") && !singleJsonObject.isNull("attitudes"))
                                carGroupShareEntity.setAttitudes(singleJsonObject.getString("attitudes"));
                            if (carGroupShareEntity.getCommentEntities() == null)
                                carGroupShareEntity.setCommentEntities(new ArrayList<CommentInfo>());
                            if (singleJsonObject.has("comments")) {
                                JSONArray JsonCommentArray = singleJsonObject.getJSONArray("comments");
                                int commentLength = JsonCommentArray.length();
                                List<CommentInfo> tempReviewEntities = new ArrayList<CommentInfo>(commentLength);
                                for (int j = 0; j < commentLength; j++) {
                                    JSONObject reviewJsonObject = JsonCommentArray.getJSONObject(j);
                                    CommentInfo commentInfo = new CommentInfo();
                                    commentInfo.setShare_id(reviewJsonObject.getString("post_id"));
                                    commentInfo.setData_id(reviewJsonObject.getString("id"));
                                    commentInfo.setCreated(Long.parseLong(reviewJsonObject.getString("created")) * 1000);
                                    commentInfo.setUid(reviewJsonObject.getString("uid"));
                                    commentInfo.setTo_uid(reviewJsonObject.getString("to_uid"));
                                    reviewJsonObject.remove("uid");
                                    reviewJsonObject.remove("id");
                                    reviewJsonObject.remove("to_uid");
                                    reviewJsonObject.remove("created");
                                    reviewJsonObject.remove("post_id");
                                    commentInfo.setContent(reviewJsonObject.toString());
                                    tempReviewEntities.add(commentInfo);
                                }
                                carGroupShareEntity.getCommentEntities().addAll(tempReviewEntities);
                                singleJsonObject.remove("comments");
                            }
                            singleJsonObject.remove("id");
                            singleJsonObject.remove("uid");
                            if (singleJsonObject.has("attitudes")) {
                                singleJsonObject.remove("attitudes");
                            }
                            carGroupShareEntity.setContent(singleJsonObject.toString());
                            carGroupShareEntitieList.add(carGroupShareEntity);
                        } catch (Exception e) {
                            break;
                        }
                    }
                }
                fireEvent(LOAD_USER_DATA, new Object[]{carGroupShareEntitieList});
            }

            ;
        });
    }

    /**
     * 提醒圈子查询
     */
    public void getRemindMonth4Group(final String group_id, final String date, final boolean isRefresh) {
        // Unlike the other month loader, this task takes no lock. Group members are read from the
        // database to build both the uid list and the id-to-member map used in the callback.
        ThreadPoolManager.getInstance(CarGroupShareManager.class.getName()).startTaskThread(new Runnable() {

            @Override
            public void run() {
                if (!Thread.currentThread().isInterrupted()) {
                    List<NewMemberEntity> newMemberEntities = DaoMaster.getInstance().getSession().getGroupDao().queryGroupMember(group_id);
                    final Map<String, NewMemberEntity> newMap = new HashMap<String, NewMemberEntity>();
                    StringBuilder uids = new StringBuilder();
                    if (newMemberEntities != null && newMemberEntities.size() > 0) {
                        for (NewMemberEntity entity : newMemberEntities) {
                            newMap.put(entity.getId(), entity);
                            // Builds a comma-separated id list and drops the trailing comma. For
                            // example ids a and b give "a,b". With no stored members, uids is not
                            // sent.
                            uids.append(entity.getId() + ",");
                        }
                        uids.deleteCharAt(uids.length() - 1);
                    }
                    Map<String, String> params = new HashMap<String, String>();
                    if (uids.length() > 0)
                        params.put("uids", uids.toString());
                    params.put("gid", group_id);
                    try {
                        // yyyy-MM becomes yyyyMM for the date parameter. A parse failure is only
                        // printed, and the request is still sent without a date.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                        SimpleDateFormat format2 = new SimpleDateFormat("yyyyMM");
                        Date d1 = format.parse(date);
                        String dt1 = format2.format(d1);
                        params.put("date", "" + dt1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (!Thread.currentThread().isInterrupted())
                        carGroupShareInterfaces.getCarGroupShareRemindCountInfo(1, params, new HttpResponseEntityCallBack<JSONObject>() {
                            @Override
                            public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
                                // The REMIND list in dataMap1 is created lazily. The result is an
                                // object keyed by user id, each value an object of named counters.
                                if (!dataMap1.containsKey(REMIND))
                                    dataMap1.put(REMIND, new ArrayList<CarGroupShareEntity>());
                                List<CarGroupShareEntity> carGroupShareEntities = dataMap1.get(REMIND);
                                JSONObject singleJsonObject = null;
                                JSONObject countJsonObject = null;
                                if (result != null && result.length() > 0) {
                                    int length = result.length();
                                    List<CarGroupShareEntity> tempCarGroupShareEntities = new ArrayList<CarGroupShareEntity>(length);
                                    Iterator<String> iter = result.keys();
                                    try {
                                        while (iter.hasNext()) {
                                            String key = iter.next();
                                            singleJsonObject = new JSONObject();
                                            countJsonObject = result.getJSONObject(key);
                                            Iterator<String> iter2 = countJsonObject.keys();
                                            // The counters are summed, with a JSON null counted as
                                            // 0, and each counter is copied into the content
                                            // object. Example: {"a":2,"b":null,"c":1} sums to 3.
                                            int countSum = 0;
                                            while (iter2.hasNext()) {
                                                String key1 = iter2.next();
                                                countSum += countJsonObject.isNull(key1) ? 0 : countJsonObject.getInt(key1);
                                                singleJsonObject.put(key1, countJsonObject.get(key1));
                                            }
                                            // 没有提醒的成员不显示
                                            if (countSum <= 0) {
                                                // A member whose counters sum to 0 or less is
                                                // removed from result itself through the key
                                                // iterator. This also shrinks result.length(), which
                                                // the marker check below reads.
                                                iter.remove();
                                                continue;
                                            }
                                            CarGroupShareEntity carGroupShareEntity = new CarGroupShareEntity();
                                            carGroupShareEntity.setUser_id(key);
                                            JSONObject userJsonObject = new JSONObject();
                                            // The member must exist in the map built from the
                                            // database. A null cEntity throws, and the catch below
                                            // ends the loop before the batch is added, so no entry
                                            // from this response is stored.
                                            NewMemberEntity cEntity = newMap.get(key);
                                            userJsonObject.put("face_thumb", cEntity.getFace());
                                            userJsonObject.put("nick_name", cEntity.getName());
                                            userJsonObject.put("sex", cEntity.getSex());
                                            userJsonObject.put("role", cEntity.getRole());
                                            userJsonObject.put("car_logo", cEntity.getCar_url());
                                            userJsonObject.put("car_series_name", cEntity.getCar_name());
                                            userJsonObject.put("face_thumb", cEntity.getFace());
                                            singleJsonObject.put("user", userJsonObject);

                                            // 保存当前月份的时间戳
                                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                                            // Stamped with the same month start as the other month
                                            // loader, so getCarGroupShareEntities4Month with
                                            // REMIND finds these entries.
                                            Date d2 = format.parse(date);
                                            long timestamp = d2.getTime();
                                            carGroupShareEntity.setCreate_time(timestamp);
                                            carGroupShareEntity.setContent(singleJsonObject.toString());
                                            tempCarGroupShareEntities.add(carGroupShareEntity);
                                        }
                                        // The batch goes to the front on refresh and to the end
                                        // otherwise, in the order the keys were iterated.
                                        if (isRefresh)
                                            carGroupShareEntities.addAll(0, tempCarGroupShareEntities);
                                        else
                                            carGroupShareEntities.addAll(tempCarGroupShareEntities);
                                    } catch (Exception e) {
                                    }
                                }
                                // The marker is added when the response was null or empty,
                                // including when every member was removed above for having no
                                // reminders.
                                if (result == null || result.length() == 0) {
                                    CarGroupShareEntity carGroupShareEntity = new CarGroupShareEntity();
                                    carGroupShareEntity.setCreate_time(isRefresh ? DateUtil.getMonthMaxOrMinDayTime(date, -1) : DateUtil.getMonthMaxOrMinDayTime(date, 0));
                                    carGroupShareEntity.setData_id("-1");
                                    if (isRefresh)
                                        carGroupShareEntities.add(0, carGroupShareEntity);
                                    else
                                        carGroupShareEntities.add(carGroupShareEntity);
                                }
                                // Always fires with an empty JSONObject, since this response
                                // carries no count_info.
                                fireEvent(LOAD_DATA, new Object[]{new JSONObject()});
                            }

                            ;
                        });
                }
            }
        });
    }


    /**
     * Both are created in the constructor from ApplicationConfig.context. onDestory destroys
     * carGroupShareInterfaces.
     */
    private CarGroupShareInterfaces carGroupShareInterfaces;
    private ReplyInterfaces replyInterfaces;

    public CarGroupShareManager() {
        carGroupShareInterfaces = new CarGroupShareInterfaces(ApplicationConfig.context);
        replyInterfaces = new ReplyInterfaces(ApplicationConfig.context);
        carGroupShareDao = DaoMaster.getInstance().getSession().getCarGroupShareDao();
        commentInfoDao = DaoMaster.getInstance().getSession().getReviewDao();
    }

    /**
     * 发布截图---->图片，问题，报告等等
     *
     * @param type
     * @param params
     */
    public void publishSharedInfo(int type, final Map<String, String> params) {
        // On success the PHOTOS list for the gid in params is reloaded as a refresh, whatever type
        // was published, and publishMsg makes that reload's network path fire GET_SHARE_RESULT
        // "0". On failure the server code is fired at once.
        carGroupShareInterfaces.publishSharedInfo(type, params, new HttpResponseEntityCallBack<JSONObject>() {
            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
                if (code == 0 && result != null) {
                    publishMsg = true;
                    String group_id = params.get("gid");
                    getCarGroupShareEntities(PHOTOS, group_id, true);
                } else {
                    fireEvent(GET_SHARE_RESULT, new Object[]{code + ""});
                }
            }
        });
    }


    /**
     * 点赞
     *
     * @param type  点赞
     * @param entry 当前实体类
     */
    public synchronized void sendAttitude(int type, final CarGroupShareEntity entry) {
        // Updates the attitudes JSON text in memory so the current user's attitude comes first,
        // then tells the server. If the user lookup throws, uid stays as the initial value and
        // attitudes are left unchanged.
        String uid = "";
        try {
            StringBuilder sb = null;
            uid = Singlton.getInstance(UserInfoManager.class).getUserId();
            List<JSONObject> attitudeList = entry.getAttitudesList();
            if (attitudeList != null && !attitudeList.isEmpty()) {
                int index = -1;
                // Looks up the current user's earlier attitude by its uid field. index stays -1
                // when there is none.
                for (int i = 0; i < attitudeList.size(); i++) {
                    JSONObject jsonObject = attitudeList.get(i);
                    String tempUID = jsonObject.getString("uid");
                    if (tempUID.equals(uid)) {
                        index = i;
                        break;
                    }
                }
                // When the user's attitude is the only one, the whole text is replaced with a
                // one-element array holding the new type.
                if (index == 0 && attitudeList.size() == 1) {
                    sb = new StringBuilder();
                    sb.append("[{\"type\":");
                    sb.append("\"" + type + "\",");
                    sb.append("\"uid\":");
                    sb.append("\"" + uid + "\"}]");
                } else {
                    // Otherwise the raw text is edited. The user's object is found by the text
                    // "uid":"<uid>", and its start is the last "{" before it (first object) or the
                    // last ",{" (any later object).
                    sb = new StringBuilder(entry.getAttitudes());
                    // 删除自己原有的态度，再插入到最前面
                    if (index > -1) {
                        JSONObject tempjo = attitudeList.get(index);
                        StringBuilder sb2 = new StringBuilder()
                                .append("\"" + "uid" + "\":\"" + tempjo.getString("uid") + "\"");
                        StringBuilder sb3 = new StringBuilder(entry.getAttitudes());
                        int temp;
                        if (index == 0) {
                            temp = sb3.substring(0,
                                    sb3.indexOf(sb2.toString())).lastIndexOf("{");
                        } else {
                            temp = sb3.substring(0,
                                    sb3.indexOf(sb2.toString())).lastIndexOf(",{");
                        }
                        // The deleted span is the object's toString length plus one character,
                        // covering the following comma or the leading one. This needs the stored
                        // text of that object to match tempjo.toString() exactly. Example: in
                        // [{"type":"1","uid":"7"},{"type":"2","uid":"9"}] with uid 9, the span
                        // starts at the comma before the second object.
                        if (temp > -1) {
                            sb.delete(
                                    temp,
                                    temp + tempjo.toString().length() + 1);
                        }
                    }
                    // The new object and a trailing comma go right after the opening bracket.
                    // Example: [{"type":"1","uid":"7"}] with new type 2 for uid 9 becomes
                    // [{"type":"2","uid":"9"},{"type":"1","uid":"7"}].
                    sb.insert(
                            1,
                            new StringBuffer().append("{\"type\":")
                                    .append("\"" + type + "\",")
                                    .append("\"uid\":").append("\"" + uid + "\"},"));
                }
            } else {
                // With no earlier attitudes, the text becomes a single-element array.
                sb = new StringBuilder();
                sb.append("[{\"type\":");
                sb.append("\"" + type + "\",");
                sb.append("\"uid\":");
                sb.append("\"" + uid + "\"}]");
            }
            entry.setAttitudes(sb.toString());
        } catch (Exception e) {
        }
        // Fired whether or not the text edit succeeded, so the list redraws from the entity as it
        // now is.
        fireEvent(LOAD_ADDITIONAL_DATA);


        Map<String, String> map = new HashMap<String, String>();
        map.put("post_id", entry.getData_id() + "");
        map.put("type", type + "");
        // The owner is passed as users only when someone other than the owner gives the attitude.
        if (!uid.equals(entry.getUser_id()))
            map.put("users", entry.getUser_id());
        replyInterfaces.sendAttitude(map, new HttpResponseCallBack() {
            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg) {
                // Only a confirmed attitude is persisted, by updating the whole entity row on the
                // pool. On failure the change stays in memory only.
                if (code == 0) {
                    ThreadPoolManager.getInstance(CarGroupShareManager.class.getName()).startTaskThread(new Runnable() {

                        @Override
                        public void run() {
                            if (!Thread.currentThread().isInterrupted())
                                carGroupShareDao.update(entry);
                        }
                    });
                }
            }

            ;
        });
    }

    /**
     * 评论或者回复
     *
     * @param map        请求参数
     * @param entry      被评论的动态
     * @param jsonObject 被回复的用户信息
     */

    public synchronized void reply(final Map<String, String> map, final CarGroupShareEntity entry, JSONObject... jsonObject) {

        // The comment is built and shown before the server answers. to_uid is "0" when the map has
        // no to_uid, meaning no reply target.
        final CommentInfo review = new CommentInfo();
        review.setShare_id(entry.getData_id());
        if (map.containsKey("to_uid")) {
            review.setTo_uid(map.get("to_uid"));
        } else {
            review.setTo_uid("0");
        }
        review.setUid(Singlton.getInstance(UserInfoManager.class).getUserId());
        StringBuffer sb = new StringBuffer();
        // Without a reply target the content is {"content":<quoted text>}. Otherwise every key of
        // the target user object becomes a string field of to_user. Example: {"nick_name":"x"}
        // gives {"content":"hi","to_user":{"nick_name":"x"}} once the trailing comma is removed.
        if (jsonObject == null || jsonObject.length <= 0 || jsonObject[0] == null) {
            sb.append("{\"content\":");
            sb.append(JSONObject.quote(map.get("content")) + "}");
        } else {
            JSONObject userJsonObject = jsonObject[0];
            sb.append("{\"content\":");
            sb.append(JSONObject.quote(map.get("content")) + ",");
            sb.append("\"to_user\":{");
            Iterator<String> it = userJsonObject.keys();
            try {
                while (it.hasNext()) {
                    String key = it.next();
                    sb.append("\"" + key + "\":");
                    sb.append("\"" + userJsonObject.getString(key) + "\",");
                }
            } catch (Exception e) {
            }
            sb.deleteCharAt(sb.length() - 1);
            sb.append("}}");
        }
        review.setContent(sb.toString());
        if (entry.getCommentEntities() == null)
            entry.setCommentEntities(new ArrayList<CommentInfo>());
        // Inserted at index 0 with no id or created time. These are filled in only after the
        // server replies.
        entry.getCommentEntities().add(0, review);
        fireEvent(LOAD_ADDITIONAL_DATA);
        if (map != null) {
            replyInterfaces.commentOrReply(map, new HttpResponseEntityCallBack<JSONObject>() {
                @Override
                public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
                    // On success the server id and time, in seconds multiplied by 1000, are copied
                    // onto the same object already in the list, and it is inserted into the
                    // comment table on the pool. A failed reply leaves an unsaved comment in
                    // memory.
                    if (code == 0 && result != null) {
                        try {
                            review.setData_id(result.getString("id"));
                            review.setCreated(Long.parseLong(result.getString("created")) * 1000);
                            ThreadPoolManager.getInstance(CarGroupShareManager.class.getName()).startTaskThread(new Runnable() {
                                @Override
                                public void run() {
                                    commentInfoDao.insert(review);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                ;
            });
        }
    }


    /**
     * 删除动态信息
     */
    public void deleteCarGroupShareData(final int type, final CarGroupShareEntity carGroupShareEntity) {
        // A null entity sends nothing. The request carries the share id and its group id.
        if (carGroupShareEntity != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("post_id", carGroupShareEntity.getData_id());
            params.put("group_id", carGroupShareEntity.getCar_group_id());
            carGroupShareInterfaces.deleteCarGroupShareData(params, new HttpResponseCallBack() {
                @Override
                public void onResponse(int stateCode, int cmdCode, int code, String msg) {
                    // The local removal happens only when stateCode is 4 and code is 0. The entity
                    // is removed from the dataMap list for the given type by equals, observers are
                    // told, and the row with its comments is deleted on the pool.
                    if (stateCode == 4 && code == 0) {
                        List<CarGroupShareEntity> carGroupShareEntities = getLocalCarGroupShareEntities4Type(type);
                        if (carGroupShareEntities != null)
                            carGroupShareEntities.remove(carGroupShareEntity);
                        fireEvent(DELETE_DATA_SUCCESS);
                        ThreadPoolManager.getInstance(CarGroupShareManager.class.getName()).startTaskThread(new Runnable() {

                            @Override
                            public void run() {
                                carGroupShareDao.deleteCarGroupShareDataAndComment(carGroupShareEntity);
                            }
                        });

                    }
                }

                ;
            });
        }
    }


    /**
     * Returns the live cached list, or null when the type has never been loaded. Changes made by
     * the caller change the cache.
     */
    public List<CarGroupShareEntity> getLocalCarGroupShareEntities4Type(int plant_type) {
        return dataMap.containsKey(plant_type) ? dataMap.get(plant_type) : null;
    }

    /**
     * 按提醒类型过滤本地提醒数据
     *
     * @param remindType
     * @return
     */
    public List<CarGroupShareEntity> getLocalRemindEntities4Type(int remindType) {
        // Reads REMIND from dataMap, not the month cache. REMIND_ALL returns the whole live list.
        // Any other type returns a new list of entities with a non-empty remind whose
        // getRemindType() equals the number as text, for example "3" for REMIND_DRIVE, or null
        // when nothing matches.
        List<CarGroupShareEntity> local = null;
        if (dataMap.containsKey(REMIND)) {
            local = dataMap.get(REMIND);

            if (remindType != REMIND_ALL) {
                // 过滤提醒
                if (local.size() > 0) {
                    List<CarGroupShareEntity> carGroupShareList = new ArrayList<CarGroupShareEntity>();
                    for (CarGroupShareEntity carGroupShareEntitie : local) {
                        if (carGroupShareEntitie == null
                                || TextUtils.isEmpty(carGroupShareEntitie
                                .getRemind())) {
                            continue;
                        }
                        if (carGroupShareEntitie.getRemindType()
                                .equals(String.valueOf(remindType))) {
                            carGroupShareList.add(carGroupShareEntitie);
                        }
                    }
                    if (carGroupShareList.size() > 0) {
                        local = carGroupShareList;
                    } else {
                        local = null;
                    }
                } else {
                    local = null;
                }
            }
        }
        return local;
    }


    /**
     * Live month list for the type, or null when no month load has created it.
     */
    public List<CarGroupShareEntity> getLocalCarGroupShareEntities4TypeAndMonth(int plant_type) {
        return dataMap1.containsKey(plant_type) ? dataMap1.get(plant_type) : null;
    }

    /**
     * 根据月份获取数据
     *
     * @param dataStr 月份，格式yyyy-MM
     */
    public List<CarGroupShareEntity> getCarGroupShareEntities4Month(String dataStr, int plant_type) {
        // A digits-only string returns null before parsing is tried.
        if (TextUtils.isDigitsOnly(dataStr)) //判断是否是纯数值
            return null;
        try {
            // Keeps only the entries whose create_time equals the parsed month start, which is how
            // the month loaders stamp real entries. The result is a new list, while the entries
            // themselves are shared with the cache.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
            Date d2 = format.parse(dataStr);
            long timestamp = d2.getTime();
            List<CarGroupShareEntity> list = dataMap1.get(plant_type);
            List<CarGroupShareEntity> carGroupShareEntities = new ArrayList<CarGroupShareEntity>();
            for (CarGroupShareEntity c : list) {
                if (c.getCreate_time() == timestamp) {
                    carGroupShareEntities.add(c);
                }
            }
            return carGroupShareEntities;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empties only the paged cache. The month cache, the cursors, nextDate and the new-message
     * list are not touched.
     */
    public void clear() {
        dataMap.clear();
    }

    public List<CarGroupShareEntity> getNewMsgCarGroupShareEntities() {
        return carGroupShareEntities;
    }

    /**
     * 获取新消息
     */
    public void getNewMsg(final Map<String, String> params) {
        // Nothing is requested when params is null or empty. The callback reads gid and ring from
        // the same map.
        if (params != null && params.size() > 0)
            replyInterfaces.getNewMsg(params, new HttpResponseEntityCallBack<JSONObject>() {
                @Override
                public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
                    if (code == 0 || result != null) {
                        try {
                            JSONArray carGroupShareArray = null;
                            // Photos and traffics are merged by appending each traffic object to
                            // the photos array from the response. Otherwise the first present
                            // array among message_boards, reports and trips is used, in that
                            // order.
                            if ((result.has("photos") && !result.isNull("photos")) || (result.has("traffics") && !result.isNull("traffics"))) {
                                if (result.has("photos"))
                                    carGroupShareArray = result.getJSONArray("photos");
                                if (result.has("traffics")) {
                                    if (carGroupShareArray == null)
                                        carGroupShareArray = new JSONArray();
                                    JSONArray trafficsJSONArray = result.getJSONArray("traffics");
                                    for (int i = 0; i < trafficsJSONArray.length(); i++) {
                                        JSONObject trafficsJSONObject = trafficsJSONArray.getJSONObject(i);
                                        carGroupShareArray.put(trafficsJSONObject);
                                    }
                                }
                            } else if (result.has("message_boards") && !result.isNull("message_boards"))
                                carGroupShareArray = result.getJSONArray("message_boards");
                            else if (result.has("reports") && !result.isNull("reports"))
                                carGroupShareArray = result.getJSONArray("reports");
                            else if (result.has("trips") && !result.isNull("trips"))
                                carGroupShareArray = result.getJSONArray("trips");
                            if (carGroupShareArray != null && carGroupShareArray.length() > 0) {
                                int length = carGroupShareArray.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject singleJsonObject = carGroupShareArray.getJSONObject(i);
                                    CarGroupShareEntity carGroupShareEntity = new CarGroupShareEntity();
                                    String data_id = singleJsonObject.getString("id");
                                    carGroupShareEntity.setData_id(data_id);
                                    carGroupShareEntity.setCar_group_id(params.get("gid"));
                                    carGroupShareEntity.setCreate_time(Long.parseLong(singleJsonObject.getString("created")) * 1000);
                                    if (singleJsonObject.has("user") && !singleJsonObject.isNull("user"))
                                        carGroupShareEntity.setUser_id(singleJsonObject.getJSONObject("user").getString("user_id"));
                                    if (carGroupShareEntity.getCommentEntities() == null)
                                        carGroupShareEntity.setCommentEntities(new ArrayList<CommentInfo>());
                                    List<CommentInfo> tempReviewEntities = new ArrayList<CommentInfo>();

                                    if (singleJsonObject.has("comments")) {
                                        JSONArray JsonCommentArray = singleJsonObject.getJSONArray("comments");
                                        int commentLength = JsonCommentArray.length();
                                        for (int j = 0; j < commentLength; j++) {
                                            JSONObject reviewJsonObject = JsonCommentArray.getJSONObject(j);
                                            CommentInfo commentInfo = new CommentInfo();
                                            commentInfo.setShare_id(reviewJsonObject.getString("post_id"));
                                            commentInfo.setData_id(reviewJsonObject.getString("id"));
                                            commentInfo.setCreated(Long.parseLong(reviewJsonObject.getString("created")) * 1000);
                                            commentInfo.setUid(reviewJsonObject.getString("uid"));
                                            commentInfo.setTo_uid(reviewJsonObject.getString("to_uid"));
                                            reviewJsonObject.remove("uid");
                                            reviewJsonObject.remove("id");
                                            reviewJsonObject.remove("to_uid");
                                            reviewJsonObject.remove("created");
                                            reviewJsonObject.remove("post_id");
                                            commentInfo.setContent(reviewJsonObject.toString());
                                            tempReviewEntities.add(commentInfo);
                                        }
                                        carGroupShareEntity.getCommentEntities().addAll(tempReviewEntities);
                                        singleJsonObject.remove("comments");
                                    }
                                    // Attitudes from the server are set on the new entity and also
                                    // written to the stored share row when one exists for this id.
                                    if (singleJsonObject.has("attitudes") && !singleJsonObject.isNull("attitudes")) {
                                        carGroupShareEntity.setAttitudes(singleJsonObject.getString("attitudes"));
                                        CarGroupShareEntity currentData = carGroupShareDao.getCarGroupShareEntity4PostId(data_id);
                                        if (currentData != null) {
                                            currentData.setAttitudes(singleJsonObject.getString("attitudes"));
                                            carGroupShareDao.update(currentData);
                                        }
                                    }

                                    // Comments are merged only into shares already in the
                                    // database. Those already stored for the share are skipped
                                    // using CommentInfo's equals, and the rest are saved on the
                                    // pool.
                                    if (tempReviewEntities.size() > 0) {
                                        CarGroupShareEntity entry = carGroupShareDao.getCarGroupShareEntity4PostId(data_id);
                                        if (entry != null) {
                                            // 只保存本地还没有的评论
                                            List<CommentInfo> s_commentList = commentInfoDao.getCommentInfos4Share_id(data_id);
                                            List<CommentInfo> commentList = new ArrayList<CommentInfo>();
                                            for (int j = 0; j < tempReviewEntities.size(); j++) {
                                                if (!s_commentList.contains(tempReviewEntities.get(j))) {
                                                    commentList.add(tempReviewEntities.get(j));
                                                }
                                            }
                                            if (commentList.size() > 0) {
                                                saveDifferencesCommentInfos(commentList);
                                                String ring = params.get("ring");
                                                // ring selects which cached list gets the new
                                                // comments: "16,17" is PHOTOS, "18" TRIP, "19"
                                                // REPORTS and "20" NOTE. Any other value leaves type
                                                // at 0.
                                                int type = 0;
                                                if (ring.equals("16,17"))
                                                    type = PHOTOS;
                                                else if (ring.equals("18"))
                                                    type = TRIP;
                                                else if (ring.equals("19"))
                                                    type = REPORTS;
                                                else if (ring.equals("20"))
                                                    type = NOTE;
                                                List<CarGroupShareEntity> carGroupShareList = dataMap.get(type);
                                                // The matching cached share receives the new
                                                // comments. Its comment list is re-sorted, and the
                                                // whole list is re-sorted as well.
                                                for (int j = 0; j < carGroupShareList.size(); j++) {
                                                    CarGroupShareEntity c = carGroupShareList.get(j);
                                                    if (c.getData_id().equals(data_id)) {
                                                        if (c.getCommentEntities() == null)
                                                            c.setCommentEntities(new ArrayList<CommentInfo>());
                                                        c.getCommentEntities().addAll(commentList);
                                                        Collections.sort(c.getCommentEntities());
                                                        carGroupShareList.set(j, c);
                                                        Collections.sort(carGroupShareList);
                                                        dataMap.put(type, carGroupShareList);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    singleJsonObject.remove("id");
                                    singleJsonObject.remove("uid");
                                    singleJsonObject.remove("created");
                                    if (singleJsonObject.has("attitudes")) {
                                        singleJsonObject.remove("attitudes");
                                    }
                                    carGroupShareEntity.setContent(singleJsonObject.toString());
                                    // Every parsed item is appended to the new-message field
                                    // without checking for an existing data_id, so repeated calls
                                    // can add the same share again.
                                    carGroupShareEntities.add(carGroupShareEntity);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    fireEvent(NEW_MSG_DATA);
                }

                ;
            });
    }


    /**
     * 搜索车友圈
     *
     * @param type
     * @param params
     */
    public void getGroupSearch(int type, Map<String, String> params) {
        carGroupShareInterfaces.getGroupSearch(type, params, new HttpResponseEntityCallBack<JSONObject>() {
            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
                // Stays null unless parsing gets far enough to create it, so observers may receive
                // a null payload.
                List<CarGroupShareEntity> carGroupShareEntitieList = null;
                if (result != null && code == 0) {
                    try {
                        JSONArray carGroupShareArray = null;
                        // Search maps types the same way as the by-day loader: reports, alerts or
                        // trips.
                        if (type == REPORTS) {
                            if (result.has("reports") && !result.isNull("reports"))
                                carGroupShareArray = result.getJSONArray("reports");
                        } else if (type == REMIND) {
                            if (result.has("alerts") && !result.isNull("alerts"))
                                carGroupShareArray = result.getJSONArray("alerts");
                        } else if (type == TRIP) {
                            if (result.has("trips") && !result.isNull("trips"))
                                carGroupShareArray = result.getJSONArray("trips");
                        }
                        int length = carGroupShareArray.length();
                        carGroupShareEntitieList = new ArrayList<CarGroupShareEntity>(length);
                        for (int i = 0; i < length; i++) {
                            JSONObject singleJsonObject = carGroupShareArray.getJSONObject(i);
                            CarGroupShareEntity carGroupShareEntity = new CarGroupShareEntity();
                            carGroupShareEntity.setData_id(singleJsonObject.getString("id"));
                            carGroupShareEntity.setCreate_time(Long.parseLong(singleJsonObject.getString("created")) * 1000);
                            if (singleJsonObject.has("user") && !singleJsonObject.isNull("user"))
                                carGroupShareEntity.setUser_id(singleJsonObject.getJSONObject("user").getString("user_id"));
                            if (carGroupShareEntity.getCommentEntities() == null)
                                carGroupShareEntity.setCommentEntities(new ArrayList<CommentInfo>());
                            if (singleJsonObject.has("attitudes") && !singleJsonObject.isNull("attitudes"))
                                carGroupShareEntity.setAttitudes(singleJsonObject.getString("attitudes"));
                            if (singleJsonObject.has("comments")) {
                                JSONArray JsonCommentArray = singleJsonObject.getJSONArray("comments");
                                int commentLength = JsonCommentArray.length();
                                List<CommentInfo> tempReviewEntities = new ArrayList<CommentInfo>(commentLength);
                                for (int j = 0; j < commentLength; j++) {
                                    JSONObject reviewJsonObject = JsonCommentArray.getJSONObject(j);
                                    CommentInfo commentInfo = new CommentInfo();
                                    commentInfo.setShare_id(reviewJsonObject.getString("post_id"));
                                    commentInfo.setData_id(reviewJsonObject.getString("id"));
                                    commentInfo.setCreated(Long.parseLong(reviewJsonObject.getString("created")) * 1000);
                                    commentInfo.setUid(reviewJsonObject.getString("uid"));
                                    commentInfo.setTo_uid(reviewJsonObject.getString("to_uid"));
                                    reviewJsonObject.remove("uid");
                                    reviewJsonObject.remove("id");
                                    reviewJsonObject.remove("to_uid");
                                    reviewJsonObject.remove("created");
                                    reviewJsonObject.remove("post_id");
                                    commentInfo.setContent(reviewJsonObject.toString());
                                    tempReviewEntities.add(commentInfo);
                                }
                                carGroupShareEntity.getCommentEntities().addAll(tempReviewEntities);
                                // Search results are not cached and their shares are not saved,
                                // but their comments are written to the comment table.
                                commentInfoDao.saveEntities(tempReviewEntities);
                                singleJsonObject.remove("comments");
                            }
                            singleJsonObject.remove("id");
                            singleJsonObject.remove("uid");
                            singleJsonObject.remove("created");
                            if (singleJsonObject.has("attitudes")) {
                                singleJsonObject.remove("attitudes");
                            }
                            carGroupShareEntity.setContent(singleJsonObject.toString());
                            carGroupShareEntitieList.add(carGroupShareEntity);
                        }
                        // Sorted with the entity's natural order before being handed to
                        // LOAD_SEARCH_DATA.
                        Collections.sort(carGroupShareEntitieList);
                    } catch (Exception e) {
                    }
                }
                fireEvent(LOAD_SEARCH_DATA, new Object[]{carGroupShareEntitieList});
            }

            ;
        });
    }


    /**
     * Saves the given comments on the class-named pool, so the caller's thread never waits for the
     * database write.
     */
    public void saveDifferencesCommentInfos(final List<CommentInfo> commentList) {
        ThreadPoolManager.getInstance(CarGroupShareManager.class.getName()).startTaskThread(new Runnable() {

            @Override
            public void run() {
                commentInfoDao.saveEntities(commentList);
            }
        });
    }


    /**
     * 清除提醒统计数据
     */
    public void clearRemindReportData() {
        // Clears all four stores. setRemind appends to an existing statistics list and reuses
        // chart arrays sized for earlier data, so this should run before a new statistics load.
        totalMap.clear();
        doubleMap.clear();
        titleMap.clear();
        remindStatisticsData.clear();
    }

    /**
     * 获取指定类型的图表数据
     */
    public List<double[]> getDoubles(String key) {
        // Wraps the single array in a one-element list, or returns null for an unknown key.
        List<double[]> doubles = null;
        if (doubleMap.containsKey(key)) {
            doubles = new ArrayList<double[]>();
            doubles.add(doubleMap.get(key));
        }
        return doubles;
    }

    /**
     * Same one-element wrapping for the percentage labels, or null for an unknown key.
     */
    public List<String[]> getTitles(String key) {
        List<String[]> strings = null;
        if (titleMap.containsKey(key)) {
            strings = new ArrayList<String[]>();
            strings.add(titleMap.get(key));
        }
        return strings;
    }

    /**
     * Returns the heading and per-car text for the key, or null when none has been built.
     */
    public String[] getTotal(String key) {
        return totalMap.containsKey(key) ? totalMap.get(key) : null;
    }

    /**
     * Prepends the sum of the numeric strings. Example: {"2","0","5"} gives {"7","2","0","5"}. "0"
     * entries are copied but not parsed, and any other non-numeric entry throws
     * NumberFormatException.
     */
    public String[] countInfoArray(String[] tc) {
        String[] r = new String[tc.length + 1];
        int total = 0;
        for (int i = 0; i < r.length; i++) {
            if (i > 0) {
                r[i] = tc[i - 1];
                if (!r[i].equals("0")) {
                    total += Integer.parseInt(r[i]);
                }
            }
        }
        // 第一个元素为总数
        r[0] = String.valueOf(total);
        return r;
    }


    /**
     * Returns the live statistics list for the type key, or null.
     */
    public List<Statistics> getRemindStatistics4Type(String key) {
        return remindStatisticsData.containsKey(key) ? remindStatisticsData.get(key) : null;
    }

    /**
     * params must contain type and gid. A response without an array under the type key is ignored
     * and fires nothing.
     */
    public void getRemindStatistics(final Map<String, String> params) {
        if (params == null || params.isEmpty())
            return;
        carGroupShareInterfaces.getRemindStatistics(params, new HttpResponseEntityCallBack<JSONObject>() {
            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject jsonObject) {
                if (code == 0 && jsonObject != null) {
                    String type = params.get("type");
                    // 如果相应类型不存在  本地不更新
                    if (!jsonObject.has(type)) {
                        return;
                    }
                    final String gid = params.get("gid");
                    List<NewMemberEntity> l = DaoMaster.getInstance().getSession()
                            .getGroupDao().queryGroupMember(params.get("gid"));
                    // Member data for names and avatars comes from the database first. If the
                    // database has none and newMap is not cached yet, members are fetched from the
                    // server. A cached newMap is reused as is.
                    if (l == null || l.isEmpty()) {
                        if (newMap == null) {
                            new GroupInterface(ApplicationConfig.context).getAppointedGroupMemberDetail(gid, "", new HttpResponseEntityCallBack<List<NewMemberEntity>>() {
                                @Override
                                public void onResponse(int stateCode, int cmdCode, int code, String msg, List<NewMemberEntity> list) {
                                    if (list != null && !list.isEmpty()) {
                                        newMap = new HashMap<String, NewMemberEntity>();
                                        // The shared car count is rebuilt from scratch on each
                                        // server member fetch. When members come from the
                                        // database, share_car_count is not touched here.
                                        share_car_count = 0;
                                        for (NewMemberEntity newMemberEntity : list) {
                                            newMap.put(newMemberEntity.getId(), newMemberEntity);
                                            String share_cars = newMemberEntity.getCar();
                                            if (TextUtils.isEmpty(share_cars)) {
                                                continue;
                                            }
                                            // 统计已分享的车辆数
                                            try {
                                                // A member's car field is JSON array text. Example:
                                                // [{"is_share":1},{"is_share":0}] adds 1. Text that
                                                // fails to parse is skipped for that member only.
                                                JSONArray s = new JSONArray(share_cars);
                                                JSONObject ssJ = null;
                                                for (int i = 0; i < s.length(); i++) {
                                                    ssJ = s.getJSONObject(i);
                                                    if (ssJ.has("is_share") && ssJ.getInt("is_share") == 1) {
                                                        share_car_count++;
                                                    }

                                                }
                                            } catch (Exception e2) {

                                            }
                                        }
                                        setRemind(type, gid, jsonObject, newMap);
                                    }
                                }
                            });
                        } else
                            setRemind(type, gid, jsonObject, newMap);
                    } else {
                        // The map is rebuilt from the database rows on every call that finds
                        // stored members.
                        newMap = new HashMap<String, NewMemberEntity>();
                        for (NewMemberEntity newMemberEntity : l) {
                            newMap.put(newMemberEntity.getId(), newMemberEntity);
                        }
                        setRemind(type, gid, jsonObject, newMap);

                    }
                }
            }
        });
    }

    private void setRemind(final String type, final String gid, JSONObject jsonObject, Map<String, NewMemberEntity> newMap) {

        // Appends to any list already kept for the type, so results pile up unless
        // clearRemindReportData ran first.
        if (!remindStatisticsData.containsKey(type))
            remindStatisticsData.put(type, new ArrayList<Statistics>());
        List<Statistics> statistics = remindStatisticsData.get(type);
        try {
            int j;
            // Each item has type, name and a ct array. Each ct element maps user ids to objects
            // holding count and car_num.
            JSONArray jsonArray = jsonObject.getJSONArray(type);
            int length = jsonArray.length();
            JSONObject jsonObject2, childJsonObject, jsonObject3;
            String car_num,user_id = null;
            JSONArray ct;
            for (int i = 0; i < length; i++) {
                jsonObject2 = jsonArray.getJSONObject(i);
                Statistics statistics2 = new Statistics();
                statistics2.type = jsonObject2.getString("type");
                statistics2.name = jsonObject2.getString("name");
                ct = jsonObject2.getJSONArray("ct");
                statistics2.userInfos = new ArrayList<CarGroupShareManager.UserInfo>();
                for (j = 0; j < ct.length(); j++) {
                    jsonObject3 = ct.getJSONObject(j);
                    Iterator<String> iterator = jsonObject3.keys();
                    while (iterator.hasNext()) {
                        user_id = iterator.next();
                        childJsonObject = jsonObject3.getJSONObject(user_id);
                        int count = childJsonObject.getInt("count");
                        car_num = childJsonObject.getString("car_num");
                        UserInfo userInfo = new UserInfo();
                        userInfo.userId = user_id;
                        userInfo.count = count;
                        // An empty car_num is stored as an empty string, not null.
                        if (!TextUtils.isEmpty(car_num)) {
                            userInfo.car_num = car_num;
                        } else {
                            userInfo.car_num = "";
                        }
                        // Display fields are filled only for ids found in the member map. Unknown
                        // ids keep just their id, count and car_num.
                        NewMemberEntity e = newMap.get(user_id);
                        if (e != null) {
                            userInfo.sex = e.getSex();
                            userInfo.nick_name = e.getName();
                            userInfo.car_logo = e.getCar_url();
                            userInfo.faceUrl = e.getFace();
                            userInfo.role = e.getRole();
                            userInfo.setCarName(e.getCar_name());
                        }
                        statistics2.userInfos.add(userInfo);
                    }
                }
                // Descending by count through UserInfo.compareTo. Example: counts 3, 8, 5 become
                // 8, 5, 3.
                Collections.sort(statistics2.userInfos);
                statistics.add(statistics2);
            }

            // Statistics are ordered by descending total, so the first five are the largest.
            Collections.sort(statistics);
            int allCount = 0;
            // 全部出现次数
            for (j = 0; j < statistics.size(); j++) {
                // The grand total covers every statistic, including those beyond the five kept for
                // the chart.
                allCount += statistics.get(j).getCount();
            }
            // 最多取前5项
            int size = 0;
            if (statistics.size() > 5) {
                size = 5;
            } else {
                size = statistics.size();
            }
            // Arrays are allocated only the first time a type key appears. Later calls write into
            // the arrays made then.
            if (!doubleMap.containsKey(type)) {
                doubleMap.put(type, new double[size]);
            }
            if (!titleMap.containsKey(type)) {
                String titles[] = new String[size];
                titleMap.put(type, titles);
            }
            if (!totalMap.containsKey(type)) {
                String totals[] = new String[2];
                totalMap.put(type, totals);
            }
            double counts[] = doubleMap.get(type);
            String titles[] = titleMap.get(type);
            String totals[] = totalMap.get(type);

            // The stored group's count takes priority over the count made from fetched members
            // whenever the group row exists.
            GroupEntity ge = DaoMaster.getInstance().getSession().getGroupDao().queryGroup(gid);
            if (ge != null) {
                share_car_count = ge.getCount_car_share();
            }
            // Types "1" to "5" each pick a heading. The average is integer division, for example
            // 17 / 4 gives "4" plus the suffix. A share_car_count of 0 throws ArithmeticException,
            // which the catch prints, leaving titles and counts unwritten.
            if (type.equals("1")) {
                totals[0] = ApplicationConfig.context.getString(R.string.group_fault_per_car);
                totals[1] = allCount / share_car_count + ApplicationConfig.context.getString(R.string.time_per_car);
            } else if (type.equals("2")) {
                totals[0] = ApplicationConfig.context.getString(R.string.group_anti_burglary_per_car);
                totals[1] = allCount / share_car_count + ApplicationConfig.context.getString(R.string.time_per_car);
            } else if (type.equals("3")) {
                totals[0] = ApplicationConfig.context.getString(R.string.group_drive_per_car);
                totals[1] = allCount / share_car_count + ApplicationConfig.context.getString(R.string.time_per_car);
            } else if (type.equals("4")) {
                totals[0] = ApplicationConfig.context.getString(R.string.group_safety_per_car);
                totals[1] = allCount / share_car_count + ApplicationConfig.context.getString(R.string.time_per_car);
            } else if (type.equals("5")) {
                totals[0] = ApplicationConfig.context.getString(R.string.group_daily_per_car);
                totals[1] = allCount / share_car_count + ApplicationConfig.context.getString(R.string.time_per_car);
            }
            // The "#" pattern rounds to a whole percent. Example: 3 out of 7 is 42.857, which
            // gives "43%". Counts go into the matching chart slots.
            DecimalFormat df = new DecimalFormat("#");
            for (j = 0; j < size; j++) {
                titles[j] = String.valueOf(df.format(statistics.get(j).getCount() / (double) allCount * 100)) + "%";
                counts[j] = statistics.get(j).getCount();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fired even when parsing failed, so observers re-read whatever the maps now hold.
        fireEvent(LOAD_DATA);
    }


    /**
     * 释放网络接口并取消后台任务
     */
    public void onDestory() {
        // Destroys the share interface and cancels the pool tasks registered under this class
        // name. Call it when the owning screen goes away.
        if (carGroupShareInterfaces != null)
            carGroupShareInterfaces.destroy();
        if (ThreadPoolManager.getInstance(CarGroupShareManager.class.getName()) != null)
            ThreadPoolManager.getInstance(CarGroupShareManager.class.getName()).cancelTaskThreads(CarGroupShareManager.class.getName(), true);
    }

    /**
     * One member's contribution to a statistic. It is a non-static inner class, so each instance
     * is tied to a manager.
     */
    public class UserInfo implements Comparable<UserInfo> {
        public String userId;
        public int count;
        public String nick_name;
        public String car_logo;
        public String faceUrl;
        public String car_num;
        public boolean sex;
        public String role;
        private String mCarName;

        public String getCarName() {
            return mCarName;
        }

        public void setCarName(String mCarName) {
            this.mCarName = mCarName;
        }

        @Override
        public int compareTo(UserInfo another) {
            // Reversed comparison so larger counts sort first. Example: this.count 2 against
            // another.count 5 returns 1, placing this after.
            return another.count > count ? 1 : another.count == count ? 0 : -1;
        }
    }

    /**
     * One reminder category with its per-member counts. Its total is always recomputed from
     * userInfos rather than stored.
     */
    public class Statistics implements Comparable<Statistics> {
        public String type;
        public String name;
        public List<UserInfo> userInfos;

        /**
         * Sums the member counts, or returns 0 when userInfos is null.
         */
        public int getCount() {
            int count = 0;
            if (userInfos == null) {
                return count;
            }
            for (UserInfo userInfo : userInfos) {
                count += userInfo.count;
            }
            return count;
        }

        @Override
        public int compareTo(Statistics another) {
            // Descending by total like UserInfo. Each comparison recomputes both sums, which costs
            // a pass over the members.
            return another.getCount() > getCount() ? 1 : another.getCount() == getCount() ? 0 : -1;
        }
    }
}
