/*
 * Models one chat message whose plain fields (room, speaker, status, flag, time, ids) sit beside
 * two JSON strings: content, holding the type, text and per-type payload, and expansion, holding
 * side data such as file paths, remote coordinates and playback state. Almost every typed getter
 * and setter parses one of these strings on each call, reads or writes a single key and
 * re-serializes, so no parsed JSON is kept between calls. Unparseable JSON makes reads fall back
 * to null, -1 or false. The Parcelable form carries only a subset of the fields.
 */
package message.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvenix.golo3.config.ApplicationConfig;

import message.business.MessageParameters;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessage implements Parcelable {
    public static final String TAG = "ChatMessage";
    // 消息类型
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_VOICE = 2;
    public static final int TYPE_PICTURE = 3;
    public static final int TYPE_MAP = 4;
    public static final int TYPE_CARD = 5;
    public static final int TYPE_FILE = 6;
    public static final int TYPE_VIDEO = 7;
    public static final int TYPE_NOTIFICATION = 8;
    public static final int TYPE_VERIFICATION = 9;// 好友验证
    public static final int TYPE_DIAG = 10;
    public static final int TYPE_NEWS = 12;// 新鲜事
    public static final int TYPE_HELLO = 13;// hello群动态
    public static final int TYPE_LITTLE_HELP_DIAG = 333;// 小黄伞
    public static final int TYPE_DIVIDING_LINE_HISTORY = 9999;//分割线
    /**
     * Subtype values only make sense next to the content type: 0 is SUB_TYPE_DIAG_REQUEST for
     * TYPE_DIAG but SUB_TYPE_HELLO_POPULAR for TYPE_HELLO and SUB_TYPE_VERIFICATION_REQUEST for
     * TYPE_VERIFICATION, so check getType before comparing getSubType.
     */
    public static final int SUB_TYPE_DIAG_REQUEST = 0;      // 诊断申请 default
    public static final int SUB_TYPE_DIAG_ACCEPT = 1;       // 接受诊断申请
    public static final int SUB_TYPE_DIAG_REFUSE = 2;       // 拒绝诊断申请
    public static final int SUB_TYPE_DIAG_STOP = 3;         // 诊断结束
    public static final int SUB_TYPE_DIAG_START = 4;        // 诊断已开始
    public static final int SUB_TYPE_DIAG_FAIL = 5;         // 诊断发送失败
    // 热门随手拍
    public static final int SUB_TYPE_HELLO_POPULAR = 0;
    // 顺路搭子
    public static final int SUB_TYPE_HELLO_HITCH_HIKER = 1;
    // 附近的人
    public static final int SUB_TYPE_HELLO_NEAR_PEOPLE = 2;
    // 好友验证
    public static final int SUB_TYPE_VERIFICATION_REQUEST = 0;
    public static final int SUB_TYPE_VERIFICATION_ACCEPT = 1;
    public static final int SUB_TYPE_VERIFICATION_REFUSE = 2;
    // 好友通知
    public static final int SUB_TYPE_NOTIFICATION_CREATE = 1;
    public static final int SUB_TYPE_NOTIFICATION_INVITE = 2;
    public static final int SUB_TYPE_NOTIFICATION_KICK = 3;
    public static final int SUB_TYPE_NOTIFICATION_RELIEVE = 4;
    public static final int SUB_TYPE_NOTIFICATION_QUIT = 5;
    public static final int SUB_TYPE_NOTIFICATION_MODIFY = 6;
    public static final int SUB_TYPE_NOTIFICATION_AGREE = 7;
    public static final int SUB_TYPE_NOTIFICATION_GROUP_UPGRADE = 8;    // 个人群升级为车队群
    public static final int SUB_TYPE_NOTIFICATION_GROUP_DEGRADE = 9;    // 车队群改为个人群

    /**
     * Public field outside both JSON strings and not written to the Parcel, so a parcelled copy
     * comes back with it empty.
     */
    public String groupFlag = "";

    /**
     * id, messageId, itemId, plate_num and subType are likewise not parcelled; only the fields
     * written in writeToParcel survive that trip.
     */
    private Long id;
    private String roomId;
    private String roomType;
    private String speakerId;
    private String status;
    private String flag;
    private Long time;
    private String messageId;
    /**
     * Both JSON strings start as an empty object, so the first put or get on a new instance
     * parses.
     */
    private String content = "{}";
    private String expansion = "{}";
    /**
     * getItemId and getPlate_num read the item_id and plate_num keys of content, not these fields;
     * setItemId writes only this field, while SetItemId and SetPlate_num write content.
     */
    private String itemId;
    private String plate_num;
    private Integer subType;        // json字段的subtype和subType是区分的

    /**
     * In-memory UI state, kept in neither JSON string nor the Parcel.
     */
    private boolean playing = false;
    private boolean showMenu = false;

    public ChatMessage() {
    }

    /**
     * Content becomes {"type":type}; every other field stays null until set.
     */
    public ChatMessage(int type) {
        putContentJsonObject("type", type);
    }

    /**
     * Builds a text message from the current user: roomId stays null, time is the local clock plus
     * server_time_deviation, and content gets type, text and one extra key. If key is "text" or
     * "type" it overwrites the value just put, and a null object leaves that key absent because
     * JSONObject.put removes a key for a null value.
     */
    public ChatMessage(String text, Object object, String key) {
        this.roomType = MessageParameters.Type.single.name();
        this.speakerId = ApplicationConfig.getUserId();
        this.status = STATUS.init.name();
        this.flag = FLAG.read.name();
        this.time = System.currentTimeMillis() + MessageParameters.server_time_deviation;
        putContentJsonObject("type", TYPE_TEXT);
        putContentJsonObject("text", text);
        putContentJsonObject(key, object);
    }

    /**
     * Builds a text message attributed to the other side: speakerId is set to roomId and the
     * caller's time is used unchanged, with no server deviation added. itemId goes into content's
     * item_id, not into the itemId field.
     */
    public ChatMessage(String text, String roomId, Long time, String itemId, String remark, String car_number) {
        this.roomId = roomId;
        this.roomType = MessageParameters.Type.single.name();
        this.speakerId = roomId;
        this.status = STATUS.init.name();
        this.flag = FLAG.read.name();
        this.time = time;
        putContentJsonObject("item_remark", remark);
        putContentJsonObject("plate_num", car_number);
        putContentJsonObject("item_id", itemId);
        putContentJsonObject("type", TYPE_TEXT);
        putContentJsonObject("text", text);
        // time is kept both as a field and inside content. getCarNoTime and getVideoTime read this
        // same "time" key, and setVideoTime and setCarNoTime overwrite it.
        putContentJsonObject("time", time);
    }

    public Long getId() {
        return id;
    }

    public void setItemId(String item_id) {
        this.itemId = item_id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getSpeakerId() {
        return speakerId;
    }

    public void setSpeakerId(String speakerId) {
        this.speakerId = speakerId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getExpansion() {
        return expansion;
    }

    public void setExpansion(String expansion) {
        this.expansion = expansion;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * Returns -1 when content has no type key or cannot be parsed, as for new ChatMessage().
     */
    public int getType() {
        return getInt(content, "type");
    }

    public void setType(int type) {
        putContentJsonObject("type", type);
    }

    public String getText() {
        return getString(content, "text");
    }

    public void setText(String text) {
        putContentJsonObject("text", text);
    }

    public String getContent() {
        return content;
    }

    /**
     * Replaces the JSON text as given; if it is not a JSON object, getters return null, -1 or
     * false and every content put is dropped with a printed stack trace until valid JSON is set
     * again.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setNews(String news) {
        putContentJsonObject("news", news);
    }

    public void setGroupId(String groupid) {
        putContentJsonObject("groupid", groupid);
    }

    public String getGroupId() {
        return getString(content, "groupid");
    }

    /**
     * Stored as a nested JSON array; getLaneShareInfo returns it as text, so [1,2] comes back as
     * "[1,2]".
     */
    public void setLaneShareInfo(JSONArray laneshare_sum_info) {
        putContentJsonObject("laneshareinfo", laneshare_sum_info);
    }

    public String getLaneShareInfo() {
        return getString(content, "laneshareinfo");
    }

    public String getURL() {
        return getString(content, "url");
    }

    public void setURL(String url) {
        putContentJsonObject("url", url);
    }

    public String getThumb() {
        return getString(content, "thumb");
    }

    public void setThumb(String thumb) {
        putContentJsonObject("thumb", thumb);
    }

    public String getTarget() {
        return getString(content, "target");
    }

    public void setTarget(String target) {
        putContentJsonObject("target", target);
    }

    public String getName() {
        return getString(content, "name");
    }

    public void setName(String name) {
        putContentJsonObject("name", name);
    }

    public String getNickName() {
        return getString(content, "nickname");
    }

    /**
     * These write latitude into content, while setRemoteGoloLatitude and setRemoteGoloLongitude
     * write the same key names into expansion, so the two pairs never overwrite each other.
     */
    public void setLatitude(String Latitude) {
        putContentJsonObject("latitude", Latitude);
    }

    public String getLatitude() {
        return getString(content, "latitude");
    }

    public void setLongitude(String Longitude) {
        putContentJsonObject("longitude", Longitude);
    }

    public String getLongitude() {
        return getString(content, "longitude");
    }

    public void setNickName(String name) {
        putContentJsonObject("nickname", name);
    }

    /**
     * Reads id from the nested milestone object. Unlike the private getString,
     * JSONObject.getString throws when the object or key is missing; the exception is printed and
     * null returned. The other nested getters below work the same way.
     */
    public String getMilestoneId() {
        JSONObject object;
        String id = null;
        try {
            object = new JSONObject(content).getJSONObject("milestone");
            id = object.getString("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Reads milestone.sn; getMilestoneSn, which differs only in case, reads itinerary.sn instead.
     */
    public String getMilestoneSN() {
        JSONObject object;
        String sn = null;
        try {
            object = new JSONObject(content).getJSONObject("milestone");
            sn = object.getString("sn");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sn;
    }

    /**
     * Parses content, sets one key and writes the serialized object back; other keys survive and a
     * repeated key is replaced, so setType(5) after construction turns type 1 into 5. On a parse
     * failure content is left as it was and the value is not stored.
     */
    public void putContentJsonObject(String key, Object value) {
        try {
            JSONObject object = new JSONObject(content);
            object.put(key, value);
            content = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same read-modify-write as putContentJsonObject, applied to expansion.
     */
    public void putExpansionJsonObject(String key, Object value) {
        try {
            JSONObject object = new JSONObject(expansion);
            object.put(key, value);
            expansion = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads from the nested lanetrack object, returning null if it or the key is missing.
     */
    public String getLanetrackId() {
        JSONObject object;
        String id = null;
        try {
            object = new JSONObject(content).getJSONObject("lanetrack");
            id = object.getString("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public String getLanetrackSN() {
        JSONObject object;
        String sn = null;
        try {
            object = new JSONObject(content).getJSONObject("lanetrack");
            sn = object.getString("sn");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sn;
    }

    public String getLanetrackStarttime() {
        JSONObject object;
        String starttime = null;
        try {
            object = new JSONObject(content).getJSONObject("lanetrack");
            starttime = object.getString("starttime");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return starttime;
    }

    /**
     * Returns the carnumber key of lanetrack, not a key named carname.
     */
    public String getLanetrackCarName() {
        JSONObject object;
        String carname = null;
        try {
            object = new JSONObject(content).getJSONObject("lanetrack");
            carname = object.getString("carnumber");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return carname;
    }
    public String getLanetrackShareType() {
        JSONObject object;
        String shareType = null;
        try {
            object = new JSONObject(content).getJSONObject("lanetrack");
            shareType = object.getString("sharetype");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shareType;
    }

    public String getLanetrackShareStatus() {
        JSONObject object;
        String shareStatus = null;
        try {
            object = new JSONObject(content).getJSONObject("lanetrack");
            shareStatus = object.getString("sharestatus");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shareStatus;
    }

    /**
     * Reads top-level tracktype; a missing key throws inside getString, prints a stack trace and
     * yields null.
     */
    public String getTrackType() {
        JSONObject object;
        String trackType = null;
        try {
            object = new JSONObject(content);
            trackType = object.getString("tracktype");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trackType;
    }

    /**
     * Reads from the nested sharetrack object.
     */
    public String getOverTrackId() {
        String trackId = null;
        try {
            JSONObject object = new JSONObject(content).getJSONObject("sharetrack");
            trackId = object.getString("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trackId;
    }
    public String getOverTrackSn() {
        String trackSn = null;
        try {
            JSONObject object = new JSONObject(content).getJSONObject("sharetrack");
            trackSn = object.getString("sn");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trackSn;
    }

    /**
     * Reads the subtype key of content, not the subType field. Missing or empty returns -1 before
     * getInt is called; {"type":10,"subtype":2} gives "2" and then 2, and a non-numeric string
     * fails inside getInt and also yields -1.
     */
    public int getSubType() {
        String subType = getString(content, "subtype");
        if (subType == null || "".equals(subType)) {
            return -1;
        }
        return getInt(content, "subtype");
    }

    /**
     * Same missing-or-empty handling as getSubType, applied to the class key.
     */
    public int getGroupChangeClass() {
        String groupChangeClass = getString(content, "class");
        if (groupChangeClass == null || "".equals(groupChangeClass)) {
            return -1;
        }
        return getInt(content, "class");
    }

    /**
     * Returns the separate subType field, set only through setSubTypeValue and never derived from
     * content here.
     */
    public Integer getSubTypeValue() {
        return subType;
    }

    public String getSubContent() {
        return getString(content, "subcontent");
    }

    /**
     * Reads publishId from the nested match object.
     */
    public String getMatchId() {
        JSONObject object;
        String matchId = null;
        try {
            object = new JSONObject(content).getJSONObject("match");
            matchId = object.getString("publishId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matchId;
    }

    public String getPlate_num() {
        return getString(content, "plate_num");
    }

    public String getItemId() {
        return getString(content, "item_id");
    }

    public void setSubContent(String subcontent) {
        putContentJsonObject("subcontent", subcontent);
    }

    /**
     * Writes content's subtype key; the subType field is untouched.
     */
    public void setSubType(int subType) {
        putContentJsonObject("subtype", subType);
    }

    public void setSubTypeValue(Integer subType) {
        this.subType = subType;
    }

    public String getMIME() {
        return getString(content, "mime");
    }

    public void setMIME(String mime) {
        putContentJsonObject("mime", mime);
    }

    /**
     * Stored as a decimal string, so 1048576 becomes "1048576" and getVideoSize returns text.
     */
    public void setVideoSize(long size) {
        putContentJsonObject("size", String.valueOf(size));
    }

    public String getVideoSize() {
        return getString(content, "size");
    }

    public void setVideoTime(int time) {
        putContentJsonObject("time", String.valueOf(time));
    }

    public String getVideoTime() {
        return getString(content, "time");
    }

    /**
     * Reads expansion, not content, like the other path and remote-coordinate accessors.
     */
    public String getPath() {
        return getString(expansion, "path");
    }

    public void setPath(String path) {
        putExpansionJsonObject("path", path);
    }

    public String getThumbPath() {
        return getString(expansion, "thumbPath");
    }

    public void setThumbPath(String thumb_path) {
        putExpansionJsonObject("thumbPath", thumb_path);
    }

    public void setRoles(String roles) {
        putContentJsonObject("roles", roles);
    }

    public String getRoles() {
        return getString(content, "roles");
    }

    public String getCarNoTime() {
        return getString(content, "time");
    }

    public String getRemoteGoloLatitude() {
        return getString(expansion, "latitude");
    }

    public void setRemoteGoloLatitude(String latitude) {
        putExpansionJsonObject("latitude", latitude);
    }

    public String getRemoteGoloLongitude() {
        return getString(expansion, "longitude");
    }

    public void setRemoteGoloLongitude(String longitude) {
        putExpansionJsonObject("longitude", longitude);
    }

    public void setCarNoTime(String time) {
        putContentJsonObject("time", time);
    }

    public String getAudio_report() {
        return getString(content, "audio_report");
    }

    public String getSerialNo() {
        return getString(content, "serial_no");
    }

    public void setSerialNo(String serialNo) {
        putContentJsonObject("serial_no", serialNo);
    }

    public void SetItemId(String item_id) {
        putContentJsonObject("item_id", item_id);
    }

    public void SetPlate_num(String plate_num) {
        putContentJsonObject("plate_num", plate_num);
    }

    public String getMileageID() {
        return getString(content, "mileage_id");
    }

    public void setMileageID(String mileageID) {
        putContentJsonObject("mileage_id", mileageID);
    }

    public String getCarName() {
        return getString(content, "carname");
    }

    public void setCarName(String carname) {
        putContentJsonObject("carname", carname);
    }

    /**
     * Reads type from the nested itinerary object, not milestone; getMilestoneDate and
     * getMilestoneSn read itinerary as well.
     */
    public String getMilestoneType() {
        JSONObject object;
        String id = null;
        try {
            object = new JSONObject(content).getJSONObject("itinerary");
            id = object.getString("type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public String getMilestoneDate() {
        JSONObject object;
        String id = null;
        try {
            object = new JSONObject(content).getJSONObject("itinerary");
            id = object.getString("date");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public String getMilestoneSn() {
        JSONObject object;
        String id = null;
        try {
            object = new JSONObject(content).getJSONObject("itinerary");
            id = object.getString("sn");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * False when hasPlayed is absent or expansion cannot be parsed; a stored string "true" is
     * coerced to true by org.json.
     */
    public boolean getHasPlayed() {
        return getBoolean(expansion, "hasPlayed");
    }

    public void setHasPlayed(boolean hasPlayed) {
        putExpansionJsonObject("hasPlayed", hasPlayed);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean getShowMenu() {
        return showMenu;
    }

    public void setShowMenu(boolean showMenu) {
        this.showMenu = showMenu;
    }

    /**
     * The parameter shadows the field, so this helper serves both content and expansion. Returns
     * null when the key is absent or the text is not a JSON object; numbers and booleans come back
     * as text, so {"type":1} gives "1".
     */
    private String getString(String content, String str) {
        String text = null;
        try {
            JSONObject json = new JSONObject(content);
            if (json.has(str))
                text = json.getString(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Returns a freshly parsed object, so edits to it reach content only if written back with
     * setContent; unparseable content yields an empty object.
     */
    public JSONObject getContentJsonObject() {
        JSONObject object;
        try {
            object = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
            object = new JSONObject();
        }
        return object;
    }

    /**
     * Returns -1 when the key is absent, the text is unparseable or the value is not numeric;
     * numeric strings are coerced, so {"subtype":"3"} gives 3.
     */
    private int getInt(String content, String str) {
        int value = -1;
        try {
            JSONObject json = new JSONObject(content);
            if (json.has(str))
                value = json.getInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns false when the key is absent or the text is not a JSON object.
     */
    private boolean getBoolean(String content, String str) {
        boolean value = false;
        try {
            JSONObject json = new JSONObject(content);
            if (json.has(str))
                value = json.getBoolean(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    private void put(String content, String str, Object value) {
        try {
            JSONObject json = new JSONObject(content);
            json.put(str, value);
            this.content = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: roomId, roomType, flag, speakerId, status,
     * time, content, expansion; changing one order without the other puts values into the wrong
     * fields.
     */
    private ChatMessage(Parcel in) {
        roomId = in.readString();
        roomType = in.readString();
        flag = in.readString();
        speakerId = in.readString();
        status = in.readString();
        // readValue pairs with writeValue, so a null time survives the round trip.
        time = (Long) in.readValue(Long.class.getClassLoader());
        content = in.readString();
        expansion = in.readString();
    }

    /**
     * Stored by name() in the flag field, for example "read".
     */
    public enum FLAG {
        read, unread;
    }

    public enum STATUS {
        init, done, failed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomId);
        dest.writeString(roomType);
        dest.writeString(flag);
        dest.writeString(speakerId);
        dest.writeString(status);
        // writeValue records the value's type and accepts null, matching readValue in the Parcel
        // constructor.
        dest.writeValue(time);
        dest.writeString(content);
        dest.writeString(expansion);
    }

    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        public ChatMessage createFromParcel(Parcel in) {
            return new ChatMessage(in);
        }

        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };

    /**
     * Reads the key named content inside the content JSON, not the whole string that getContent
     * returns.
     */
    public String getContentText() {
        return getString(content, "content");
    }

    public void setContentText(String content) {
        putContentJsonObject("content", content);
    }
}
