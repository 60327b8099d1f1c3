/*
 * Keeps one shared cache of car group data: nearby groups, search results, bulletin posts and
 * freshly fetched bulletins. It fills that cache from network calls made through
 * DiscoverCarGroupInterface and ReplyInterfaces. Each request method sends its call; in the
 * response callback it replaces or rewrites the matching list, then fires one of the event codes
 * below so observers re-read the data through the getters. Bulletin paging keeps two time cursors,
 * since_time and max_time, taken from the ends of the cached list, and clearBulletinDataList
 * resets them. sendAttitude and reply change the cached post and fire events before their request
 * is sent, so the UI updates without waiting for the server.
 */
package com.renvenix.golo3.business.im.discover.cargroup;

import android.content.Context;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.ReplyInterfaces;
import com.renvenix.golo3.interfaces.im.group.interfaces.CarGroupShareInterfaces;
import com.renvenix.golo3.interfaces.im.group.interfaces.DiscoverCarGroupInterface;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupBulletinData;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupNearbyData;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupSearchResultData;
import com.renvenix.golo3.interfaces.o2o.model.CommentInfo;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.PropertyObservable;
import com.renvenix.golo3.tools.Singlton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverCarGroupRequest extends PropertyObservable {

    /**
     * Event codes passed to fireEvent, on which observers branch. The nearby and search requests
     * fire with the extra argument "suc" even when the request failed and the list was cleared.
     */
    public static final int CAR_GROUP_NEARBY_REQUEST = 1;//车群附近
    public static final int CAR_GROUP_SEAECH_RESULT_REQUEST = 2;//车群搜索结果
    public static final int CAR_GROUP_BULLETIN_REQUEST = 3;//车群推荐
    public static final int CAR_GROUP_BULLETIN_REDDOT = 4;//车群动态有新消息
    public static final int NEW_BULLETIN_MSG = 5;//车群最新动态信息
    /**
     * Shares the value 5 with NEW_BULLETIN_MSG, so an observer that receives 5 sees the same code
     * for both; the methods here fire NEW_BULLETIN_MSG.
     */
    public static final int LOAD_ADDITIONAL_DATA = 5;//加载附加数据

    /**
     * Static, and overwritten by every getInstance call. The constructor and the lazily created
     * DiscoverCarGroupInterface use whatever context was stored last before they ran.
     */
    private static Context mContext;
    private static DiscoverCarGroupRequest instance;
    private DiscoverCarGroupInterface interfaces;
    /**
     * Both cursors are in milliseconds and are sent in seconds; zero means the parameter is left
     * out. They keep their values between calls and are reset only by clearBulletinDataList.
     */
    private Long since_time = 0L;//所请求动态的开始时间
    private Long max_time = 0L;//所请求动态的结束时间

    /**
     * Page length, sent as "length" with each bulletin request.
     */
    private int size = 20;
    private List<CarGroupNearbyData> dataNearbyList = new ArrayList<CarGroupNearbyData>();
    private List<CarGroupSearchResultData> dataSearchResultList = new ArrayList<CarGroupSearchResultData>();
    private List<CarGroupBulletinData> dataBulletinList = new ArrayList<CarGroupBulletinData>();
    /**
     * Holds only the posts from the latest getNewBulletinMsg response; it is cleared at the start
     * of each call.
     */
    private List<CarGroupBulletinData> newBullentinDataList = new ArrayList<CarGroupBulletinData>();
    private ReplyInterfaces replyInterfaces;
    private CarGroupShareInterfaces carGroupShareInterfaces;

    /**
     * Private so callers go through getInstance. The two helper interfaces are bound to the
     * context present at first creation and are never rebuilt.
     */
    private DiscoverCarGroupRequest() {
        replyInterfaces = new ReplyInterfaces(mContext);
        carGroupShareInterfaces = new CarGroupShareInterfaces(mContext);
    }

    /**
     * Lazy singleton without locking: the first caller's context builds the instance, and every
     * later call still replaces mContext.
     */
    public static DiscoverCarGroupRequest getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            instance = new DiscoverCarGroupRequest();
        }
        return instance;
    }

    /**
     * Only the DiscoverCarGroupInterface is destroyed. The field is not nulled, so later requests
     * keep calling the same object.
     */
    public void destroyRequest() {
        if (interfaces != null) {
            interfaces.destroy();
        }
    }

    /**
     * 车群附近列表
     */
    public List<CarGroupNearbyData> getNearbyDataList() {
        return dataNearbyList;
    }

    /**
     * Fetches nearby car groups. On dialog_style 4 with errorCode 100003 the list field is
     * replaced by the response object, so references returned earlier by getNearbyDataList stop
     * seeing updates. On any other outcome the current list is cleared in place.
     * CAR_GROUP_NEARBY_REQUEST with "suc" fires in all three branches.
     */
    public void getCarGroupNearby(Map<String, String> params, boolean isFinal) {
        // Created on first use with the current mContext and kept for all later requests.
        if (interfaces == null) {
            interfaces = new DiscoverCarGroupInterface(mContext);
        }
        interfaces.getCarGroupNearby(params, isFinal, new HttpResponseEntityCallBack<List<CarGroupNearbyData>>() {

            @Override
            public void onResponse(int dialog_style, int requestCode,
                                   int errorCode, String message, List<CarGroupNearbyData> carGroupNearbyDatas) {
                if (dialog_style == 4) {
                    if (100003 == errorCode) {
                        // Assigns the response list as is. If the callback passes null, the getter
                        // returns null and the null checks below skip the clear on later failures.
                        dataNearbyList = carGroupNearbyDatas;
                        fireEvent(CAR_GROUP_NEARBY_REQUEST, "suc");
                    } else {
                        if (dataNearbyList != null) {
                            dataNearbyList.clear();
                        }
                        fireEvent(CAR_GROUP_NEARBY_REQUEST, "suc");
                    }
                } else {
                    if (dataNearbyList != null) {
                        dataNearbyList.clear();
                    }
                    fireEvent(CAR_GROUP_NEARBY_REQUEST, "suc");
                }
            }
        });
    }

    /**
     * 车群搜索列表
     */
    public List<CarGroupSearchResultData> getSearchResultDataList() {
        return dataSearchResultList;
    }

    /**
     * Same flow as getCarGroupNearby, for search results. The success pair (4, 100003) swaps in
     * the response list, every other outcome empties the current list, and
     * CAR_GROUP_SEAECH_RESULT_REQUEST fires either way.
     */
    public void getCarGroupSearchResult(Map<String, String> params, boolean isFinal) {
        if (interfaces == null) {
            interfaces = new DiscoverCarGroupInterface(mContext);
        }
        interfaces.getCarGroupSearchResult(params, isFinal, new
                HttpResponseEntityCallBack<List<CarGroupSearchResultData>>() {

                    @Override
                    public void onResponse(int dialog_style, int requestCode,
                                           int errorCode, String message,
                                           List<CarGroupSearchResultData> carGroupSearchResultDatas) {
                        if (dialog_style == 4) {
                            if (100003 == errorCode) {
                                dataSearchResultList = carGroupSearchResultDatas;
                                fireEvent(CAR_GROUP_SEAECH_RESULT_REQUEST, "suc");
                            } else {
                                if (dataSearchResultList != null) {
                                    dataSearchResultList.clear();
                                }
                                fireEvent(CAR_GROUP_SEAECH_RESULT_REQUEST, "suc");
                            }
                        } else {
                            if (dataSearchResultList != null) {
                                dataSearchResultList.clear();
                            }
                            fireEvent(CAR_GROUP_SEAECH_RESULT_REQUEST, "suc");
                        }
                    }
                });
    }

    /**
     * 车群推荐消息接口
     *
     */
    public List<CarGroupBulletinData> getBulletinDataList() {
        return dataBulletinList;
    }

    /**
     * Resets both time cursors, so the next getCarGroupBulletin call on an empty cache sends
     * neither "created" nor "max_created".
     */
    public void clearBulletinDataList() {
        since_time = 0L;
        max_time = 0L;
        if (dataBulletinList != null && !dataBulletinList.isEmpty()) {
            dataBulletinList.clear();
        }
    }

    /**
     * Requests one page of bulletin posts. With cached posts, isUpdated true sends the head
     * entry's create_time as "created", while false sends the tail entry's create_time as
     * "max_created" to page further. With an empty cache the cursors keep their earlier values.
     * Parsed posts are appended and the list is re-sorted. CAR_GROUP_BULLETIN_REQUEST fires
     * whether or not anything was parsed.
     */
    public void getCarGroupBulletin(final boolean isUpdated) {
        if (interfaces == null) {
            interfaces = new DiscoverCarGroupInterface(mContext);
        }
        if (dataBulletinList == null) {
            dataBulletinList = new ArrayList<CarGroupBulletinData>();
        }
        // Only one cursor is set at a time; the other is zeroed so it is left out of the request.
        if (dataBulletinList.size() > 0) {// 选择返回分页数据还是更新数据
            if (isUpdated) {
                since_time = dataBulletinList.get(0).getCreate_time();
                max_time = 0L;
            } else {
                since_time = 0L;
                max_time = dataBulletinList.get(dataBulletinList.size() - 1).getCreate_time();
            }
        }

        Map<String, String> params = new HashMap<String, String>();
        if (since_time != 0) {
            // Converts milliseconds to seconds by integer division; e.g. a since_time of
            // 1234567890 ms is sent as "1234567".
            params.put("created", since_time / 1000 + "");
        }
        if (max_time != 0) {
            params.put("max_created", max_time / 1000 + "");
        }
        params.put("length", "" + size);

        interfaces.getCarGroupBulletin(params, new HttpResponseEntityCallBack<JSONArray>() {

            @Override
            public void onResponse(int dialog_style, int requestCode,
                                   int errorCode, String message, JSONArray carGroupBulletinDatas) {
                // Nothing is merged on a non-zero errorCode or a null or empty array, but the
                // event below still fires.
                if (carGroupBulletinDatas != null && carGroupBulletinDatas.length() > 0 &&
                        errorCode == 0) {
                    try {
                        int length = carGroupBulletinDatas.length();//数据长度
                        // Posts are collected here and merged only after the whole array parses. A
                        // JSONException on any post therefore discards the entire page, though
                        // cached copies already removed in the isUpdated step stay removed.
                        List<CarGroupBulletinData> tempList = new ArrayList<CarGroupBulletinData>(length);

                        for (int i = 0; i < length; i++) {
                            JSONObject objData = carGroupBulletinDatas.getJSONObject(i);
                            CarGroupBulletinData info = new CarGroupBulletinData();
                            if (objData.has("post_id")) {
                                info.setData_id(objData.getString("post_id"));
                            }
                            if (objData.has("group_id")) {
                                info.setCar_group_id(objData.getString("group_id"));
                            }
                            if (objData.has("user_id")) {
                                info.setUser_id(objData.getString("user_id"));
                            }
                            if (objData.has("updated")) {
                                // The server sends seconds, stored here as milliseconds; e.g.
                                // 1234567 becomes 1234567000.
                                info.setCreate_time(objData.getLong("updated") * 1000);
                            }
                            if (objData.has("attitudes") && !objData.isNull("attitudes")) {
                                info.setAttitudes(objData.getString("attitudes"));
                            }
                            // Ensures each post has a non-null comment list, which the comments
                            // loop below and later reply calls add to.
                            if (info.getCommentEntities() == null) {
                                info.setCommentEntities(new ArrayList<CommentInfo>());
                            }
                            if (objData.has("comments")) {
                                // Every comment must carry post_id, id, created, uid and to_uid.
                                // getString throws on a missing key, and the outer catch then
                                // drops the page. created is read as a numeric string in seconds.
                                JSONArray comments = objData.getJSONArray("comments");
                                int commentsLength = comments.length();
                                ArrayList<CommentInfo> tempReviewEntities =
                                        new ArrayList<CommentInfo>(commentsLength);
                                for (int j = 0; j < commentsLength; j++) {
                                    JSONObject commentJsonObject = comments.getJSONObject(j);
                                    CommentInfo reviewEntity = new CommentInfo();
                                    reviewEntity.setShare_id(commentJsonObject.getString
                                            ("post_id"));
                                    reviewEntity.setData_id(commentJsonObject.getString("id"));
                                    reviewEntity.setCreated(Long.parseLong(commentJsonObject
                                            .getString("created")) * 1000);
                                    reviewEntity.setUid(commentJsonObject.getString("uid"));
                                    reviewEntity.setTo_uid(commentJsonObject.getString("to_uid"));
                                    // The copied keys are removed so the comment's content holds
                                    // only its remaining fields, serialized back to JSON text.
                                    commentJsonObject.remove("uid");
                                    commentJsonObject.remove("id");
                                    commentJsonObject.remove("to_uid");
                                    commentJsonObject.remove("created");
                                    commentJsonObject.remove("post_id");
                                    reviewEntity.setContent(commentJsonObject.toString());
                                    tempReviewEntities.add(reviewEntity);
                                }
                                info.getCommentEntities().addAll(tempReviewEntities);
                                objData.remove("comments");
                            }
                            // The same applies to the post: after the known keys are copied into
                            // fields, whatever is left of the object becomes its content string.
                            objData.remove("post_id");
                            objData.remove("group_id");
                            objData.remove("user_id");
                            objData.remove("updated");
                            if (objData.has("attitudes")) {
                                objData.remove("attitudes");
                            }
                            info.setContent(objData.toString());
                            tempList.add(info);

                            // When refreshing, cached entries with the same data_id are removed,
                            // so the fresh copy added through tempList takes their place instead
                            // of appearing twice.
                            if (isUpdated) {
                                if (null != dataBulletinList && !dataBulletinList.isEmpty()) {
                                    for (int j = 0; j < dataBulletinList.size(); j++) {
                                        CarGroupBulletinData entity = dataBulletinList.get(j);
                                        if (entity.getData_id().equals(info.getData_id())) {
                                            dataBulletinList.remove(j);
                                        }
                                    }
                                }
                            }
                        }

                        // Appended and then sorted by the entries' natural ordering, so the order
                        // of the server's page does not decide list order.
                        dataBulletinList.addAll(tempList);
                        Collections.sort(dataBulletinList);
                    } catch (Exception e) {

                    }
                }
                fireEvent(CAR_GROUP_BULLETIN_REQUEST);
            }
        });
    }

    /**
     * Records the current user's reaction of the given type on a post. The post's attitudes JSON
     * string is rewritten locally so the user's entry sits first with the new type. Events then
     * fire, and only after that is the request sent. Its response is ignored, so a failed send
     * leaves the local change in place. Synchronized, so concurrent calls on the singleton do not
     * rewrite attitudes at the same time.
     */
    public synchronized void sendAttitude(int type, CarGroupBulletinData entity) {
        // Starts empty so the parameter building after the try has a value even if the user lookup
        // throws.
        String myUid = "";
        try {
            myUid = Singlton.getInstance(UserInfoManager.class).getUserId();
            // The parsed list only locates the user's entry; the edit itself works on the raw
            // string from getAttitudes. Both must therefore describe the same entries in the same
            // order.
            List<JSONObject> attitudes = entity.getAttitudesList();
            StringBuilder attitudeBuilder;
            if (null != attitudes && !attitudes.isEmpty()) {
                int index = -1;//数组变化的位置
                for (int i = 0; i < attitudes.size(); i++) {
                    JSONObject attitude = attitudes.get(i);
                    String uid = attitude.getString("uid");
                    if (uid.equals(myUid)) {// 找到用户点赞的节点
                        index = i;
                        break;
                    }
                }
                // The user's entry is the only one, so the string is rebuilt from scratch as a
                // one-element array.
                if (index == 0 && attitudes.size() == 1) {
                    attitudeBuilder = new StringBuilder()
                            .append("[{\"type\":")
                            .append("\"")
                            .append(type)
                            .append("\",")
                            .append("\"uid\":")
                            .append("\"")
                            .append(myUid)
                            .append("\"")
                            .append("}")
                            .append("]");
                } else {
                    // Otherwise the raw string is edited: the user's old object, if any, is cut
                    // out, then the new object is inserted right after the opening bracket.
                    attitudeBuilder = new StringBuilder(entity.getAttitudes());
                    if ((index > -1)) {
                        JSONObject sendAttitude = attitudes.get(index);
                        // Builds the text "uid":"<uid>" used to find the user's object in the raw
                        // string.
                        StringBuilder builder = new StringBuilder()
                                .append("\"")
                                .append("uid")
                                .append("\":\"")
                                .append(sendAttitude.getString("uid"))
                                .append("\"");
                        StringBuilder builder2 = new StringBuilder(entity.getAttitudes());
                        int startAttitudeIndex;
                        // For the first entry the cut starts at its own "{". For a later entry it
                        // starts at the preceding ",{", so the separating comma goes with it.
                        if (index == 0) {
                            startAttitudeIndex = builder2.substring(0, builder2
                                    .indexOf(builder.toString())).lastIndexOf("{");
                        } else {
                            startAttitudeIndex = builder2.substring(0, builder2
                                    .indexOf(builder.toString())).lastIndexOf(",{");
                        }
                        if (startAttitudeIndex > -1) {
                            // Removes the object's serialized length plus one character: the
                            // trailing comma for the first entry, the leading comma otherwise.
                            // This relies on sendAttitude.toString() being exactly as long as the
                            // object's raw text. Example: in
                            // [{"type":"1","uid":"7"},{"type":"2","uid":"9"}] with user 9, the cut
                            // leaves [{"type":"1","uid":"7"}].
                            attitudeBuilder.delete(startAttitudeIndex, sendAttitude
                                    .toString().length() + startAttitudeIndex + 1);
                        }
                    }
                    // Inserts at index 1, just after "[", with a trailing comma; continuing the
                    // example with type 3 gives [{"type":"3","uid":"9"},{"type":"1","uid":"7"}].
                    // When the user had no entry, the other users' entries simply move back one
                    // place.
                    attitudeBuilder.insert(1, new StringBuffer()
                            .append("{\"type\":")
                            .append("\"")
                            .append(type)
                            .append("\",")
                            .append("\"uid\":")
                            .append("\"")
                            .append(myUid)
                            .append("\"")
                            .append("},"));
                }
            } else {
                // No existing attitudes gives a single-entry array, e.g. [{"type":"3","uid":"9"}].
                attitudeBuilder = new StringBuilder()
                        .append("[{\"type\":")
                        .append("\"")
                        .append(type)
                        .append("\",")
                        .append("\"uid\":")
                        .append("\"")
                        .append(myUid)
                        .append("\"")
                        .append("}")
                        .append("]");
            }
            // Any exception above leaves the attitudes unchanged, but the events and the request
            // below still go out.
            entity.setAttitudes(attitudeBuilder.toString());
        } catch (Exception e) {
        }
        //发送消息到界面
        fireEvent(NEW_BULLETIN_MSG);
        fireEvent(CAR_GROUP_BULLETIN_REQUEST);

        Map<String, String> param = new HashMap<String, String>();
        param.put("post_id", entity.getData_id());
        param.put("type", type + "");
        // The post's author is sent as "users" only when someone else reacts; reacting to one's
        // own post sends just post_id and type.
        if (!myUid.equals(entity.getUser_id())) {
            param.put("users", entity.getUser_id());
        }
        // Fire and forget: the empty callback means neither success nor failure changes local
        // state.
        replyInterfaces.sendAttitude(param, new HttpResponseCallBack() {

            @Override
            public void onResponse(int dialog_style, int requestCode, int errorCode, String message) {
            }
        });
    }

    /**
     * 评论接口
     */
    public synchronized void reply(Map<String, String> params, CarGroupBulletinData data,
                                   JSONObject... replyJsonObjects) {
        // Adds the current user's comment to the post locally, at index 0 of its comment list, and
        // fires NEW_BULLETIN_MSG before sending it. The callback keeps this CommentInfo and, after
        // a successful reply, fills in the server id and created time. The entry already in the
        // list thus gains them in place later.
        final CommentInfo commentInfo = new CommentInfo();
        commentInfo.setShare_id(data.getData_id());
        // to_uid falls back to "0" when the comment answers no particular user.
        if (params.containsKey("to_uid")) {
            commentInfo.setTo_uid(params.get("to_uid"));
        } else {
            commentInfo.setTo_uid("0");
        }
        commentInfo.setUid(Singlton.getInstance(UserInfoManager.class).getUserId());
        StringBuffer jsonContent = new StringBuffer();
        // With a user object, content becomes {"content":...,"to_user":{...}}. Each value is read
        // with getString and wrapped in quotes, so numbers and booleans are stored as strings.
        // Example: content hi with {"nick":"A"} gives {"content":"hi","to_user":{"nick":"A"}}.
        if (replyJsonObjects != null && replyJsonObjects.length > 0 && replyJsonObjects[0] != null) {
            JSONObject userJsonObject = replyJsonObjects[0];
            // JSONObject.quote escapes the comment text and adds the surrounding quotes.
            jsonContent.append("{\"content\":").append(JSONObject.quote(params.get("content")))
                    .append(",").append("\"to_user\":{");
            Iterator<String> it = userJsonObject.keys();
            try {
                while (it.hasNext()) {
                    String key = it.next();
                    jsonContent.append("\"" + key + "\":");
                    jsonContent.append("\"" + userJsonObject.getString(key) + "\",");
                }
            } catch (Exception e) {

            }
            // Drops the comma left after the last key-value pair before both objects are closed.
            jsonContent.deleteCharAt(jsonContent.length() - 1);
            jsonContent.append("}}");
        } else {
            jsonContent.append("{\"content\":").append(JSONObject.quote(params.get("content")))
                    .append("}");
        }
        commentInfo.setContent(jsonContent.toString());
        // Covers posts whose comment list was never set, so the insert at index 0 below has a list
        // to go into.
        if (data.getCommentEntities() == null) {
            data.setCommentEntities(new ArrayList<CommentInfo>());
        }
        data.getCommentEntities().add(0, commentInfo);
        //发送消息到界面
        fireEvent(NEW_BULLETIN_MSG);
        if (params != null) {
            // Uses a new ReplyInterfaces bound to ApplicationConfig.context rather than the shared
            // replyInterfaces field.
            new ReplyInterfaces(ApplicationConfig.context).commentOrReply(params, new HttpResponseEntityCallBack<JSONObject>() {

                @Override
                public void onResponse(int dialogStyle, int requestCode, int callbackType, String message, JSONObject jsonObject) {
                    if (callbackType == 0 && null != jsonObject) {
                        try {
                            // Only callbackType 0 with a body updates the comment. created arrives
                            // as seconds in a string and is stored in milliseconds. A parse
                            // failure leaves the comment without an id or time.
                            commentInfo.setData_id(jsonObject.getString("id"));
                            commentInfo.setCreated(Long.parseLong(jsonObject.getString
                                    ("created")) * 1000);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the live list. getNewBulletinMsg clears and refills this same object, so a held
     * reference sees the changes.
     */
    public List<CarGroupBulletinData> getNewBulletinDataList() {
        return newBullentinDataList;
    }

    /**
     * 获取最新车群推荐消息
     *
     */
    public void getNewBulletinMsg(Map<String, String> map) {
        // Cleared before the request, so readers see an empty list until the response arrives.
        // With a null or empty map no request is made and no event fires.
        if (newBullentinDataList != null) {
            newBullentinDataList.clear();
        }
        if (null != map && map.size() > 0) {
            replyInterfaces.getNewMsg(map, new HttpResponseEntityCallBack<JSONObject>() {
                @Override
                public void onResponse(int stateCode, int tag, int code, String message, JSONObject object) {
                    // Parses only on stateCode 4 with code 0; the two events below fire on every
                    // response, whether parsed or not.
                    if (stateCode == 4 && code == 0 && object != null) {
                        try {
                            JSONArray resultArray = null;
                            if (object.has("bulletins") && !object.isNull("bulletins")) {
                                resultArray = object.getJSONArray("bulletins");
                            }
                            if (resultArray != null && resultArray.length() > 0) {
                                int length = resultArray.length();
                                for (int i = 0; i < length; i++) {
                                    // Stays empty when post_id is missing and is then compared
                                    // against cached ids as is.
                                    String data_id = "";
                                    JSONObject objData = resultArray.getJSONObject(i);
                                    CarGroupBulletinData info = new CarGroupBulletinData();
                                    if (objData.has("post_id")) {
                                        data_id = objData.getString("post_id");
                                        info.setData_id(data_id);
                                    }
                                    if (objData.has("group_id")) {
                                        info.setCar_group_id(objData.getString("group_id"));
                                    }
                                    if (objData.has("user_id")) {
                                        info.setUser_id(objData.getString("user_id"));
                                    }
                                    if (objData.has("updated")) {
                                        info.setCreate_time(objData.getLong("updated") * 1000);
                                    }
                                    if (info.getCommentEntities() == null) {
                                        info.setCommentEntities(new ArrayList<CommentInfo>());
                                    }
                                    if (objData.has("attitudes") && !objData.isNull("attitudes")) {
                                        info.setAttitudes(objData.getString("attitudes"));
                                    }
                                    ArrayList<CommentInfo> tempReviewEntities = new ArrayList<CommentInfo>();
                                    if (objData.has("comments")) {
                                        // Uses the same comment rules as getCarGroupBulletin. A
                                        // missing key throws, and the outer catch stops the loop,
                                        // keeping the posts already added to both lists.
                                        JSONArray comments = objData.getJSONArray("comments");
                                        int commentsLength = comments.length();
                                        for (int j = 0; j < commentsLength; j++) {
                                            JSONObject commentJsonObject = comments.getJSONObject(j);
                                            CommentInfo reviewEntity = new CommentInfo();
                                            reviewEntity.setShare_id(commentJsonObject.getString("post_id"));
                                            reviewEntity.setData_id(commentJsonObject.getString("id"));
                                            reviewEntity.setCreated(Long.parseLong(commentJsonObject.getString("created")) * 1000);
                                            reviewEntity.setUid(commentJsonObject.getString("uid"));
                                            reviewEntity.setTo_uid(commentJsonObject.getString("to_uid"));
                                            commentJsonObject.remove("uid");
                                            commentJsonObject.remove("id");
                                            commentJsonObject.remove("to_uid");
                                            commentJsonObject.remove("created");
                                            commentJsonObject.remove("post_id");
                                            reviewEntity.setContent(commentJsonObject.toString());
                                            tempReviewEntities.add(reviewEntity);
                                        }
                                        info.getCommentEntities().addAll(tempReviewEntities);
                                        objData.remove("comments");
                                    }

                                    // 替换为最新数据
                                    if (null != dataBulletinList && !dataBulletinList.isEmpty()) {
                                        for (int j = 0; j < dataBulletinList.size(); j++) {
                                            CarGroupBulletinData carGroupShareInfo = dataBulletinList.get(j);
                                            if (carGroupShareInfo.getData_id().equals(data_id)) {
                                                dataBulletinList.set(j, info);
                                                Collections.sort(dataBulletinList);
                                                break;
                                            }
                                        }
                                    }

                                    // Strips the copied keys so the remaining JSON becomes the
                                    // content, as in getCarGroupBulletin.
                                    objData.remove("post_id");
                                    objData.remove("group_id");
                                    objData.remove("user_id");
                                    objData.remove("updated");
                                    if (objData.has("attitudes")) {
                                        objData.remove("attitudes");
                                    }
                                    info.setContent(objData.toString());
                                    newBullentinDataList.add(info);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                    // Fired after both lists have been updated, so observers reading either getter
                    // see the new data.
                    fireEvent(NEW_BULLETIN_MSG);
                    fireEvent(CAR_GROUP_BULLETIN_REQUEST);
                }
            });
        }
    }

}
