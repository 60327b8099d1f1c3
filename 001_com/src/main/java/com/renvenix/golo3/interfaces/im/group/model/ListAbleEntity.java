/*
 * Holds one list entry whose content, sender, related user, location and attitudes arrive as raw
 * JSON strings through setters, and exposes each value through a getter that parses on first use
 * and caches the result in a field. Each raw string is parsed once into its own JSONObject, and
 * the content object's nested "text" and "url" objects are cached separately. Most getters go raw
 * string, then parsed object, then nested object, then field. Values already cached are kept when
 * a setter replaces a raw string; only setAttitudes clears its parsed list. Parse errors are
 * printed and leave the field at its default, and compareTo sorts entries by time, newest first.
 */
package com.renvenix.golo3.interfaces.im.group.model;

import android.text.TextUtils;

import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.tools.Utils;

import java.util.ArrayList;
import java.util.List;

import message.model.MessageObj;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * No constructor parses anything: the setters only store strings, so all JSON work happens inside
 * the getters, on whichever thread first calls them.
 */
public class ListAbleEntity implements Comparable<ListAbleEntity> {
    private String content;
    /**
     * Parsed form of content; contentTextJson below is its "text" member and contentUrlJson its
     * "url" member, each filled at most once.
     */
    private JSONObject contentJson;
    private JSONObject contentTextJson;
    private JSONObject contentUrlJson;
    protected String content_id;
    protected String content_titel;
    protected int content_apply;
    protected int content_visit;
    protected int content_reply;
    protected ArrayList<MessageObj> imageUrls;
    /**
     * Stays null unless getImageUrls has run on an array of exactly two entries whose thumbnail
     * carries a size suffix.
     */
    private int[] singleImageWH;
    //        image_url = photo_url#s_W_{width}-H_{height}
    private String audio;
    protected String audioUrl;
    protected String audioLong;  //        audio_url = voice_url#s_ {duration(m'ss'')}
    private String send;
    /**
     * Parsed form of send, read by all the getSend_* getters.
     */
    private JSONObject sendJson;
    private String send_id;
    private String send_ring;
    private String send_lable;
    private String send_face;
    private String send_sex;
    private String send_logo_url;
    private String send_roles;
    private String send_name;
    private String send_address;
    private String rel;
    /**
     * Parsed form of rel, read by all the getRel_* getters.
     */
    private JSONObject relJson;
    private String rel_id;
    private String rel_ring;
    private String rel_lable;
    private String rel_face;
    private String rel_sex;
    private String rel_logo_url;
    private String rel_roles;
    private String rel_name;
    private String location;
    /**
     * Parsed form of location; lat and lon come from this object, address from its "text" member.
     */
    private JSONObject locationJson;
    private JSONObject locationTextJson;
    protected String location_address;
    protected String location_lat;
    protected String location_lon;
    private String data_id;
    private String ring;
    /**
     * Must be set before sorting: compareTo unboxes it on both sides and throws
     * NullPointerException when it is null.
     */
    private Long time;
    private String attitudes;
    /**
     * Only filled through the setter; no getter here derives it from JSON.
     */
    private List<CommentInfo> commentInfoList;
    /**
     * Lazily built from attitudes; set back to null by setAttitudes so it is rebuilt.
     */
    private List<JSONObject> attitudesList;

    protected String words;
    /**
     * -1 marks "not read yet" for the four date and time fields, so a stored -1 or a missing key
     * sends every later call back to the JSON.
     */
    protected long start_date = -1;
    protected long end_date = -1;
    protected long start_time = -1;
    protected long end_time = -1;

    private LcLatlng lcLatlng;
    /**
     * Separator between a URL and its metadata suffix, used by image thumbnails and audio.
     */
    private final static String URL_SPLIT = "#s_";

    private String mCarName;

    public String getCarName() {
        return mCarName;
    }

    public void setCarName(String carName) {
        mCarName = carName;
    }

    public String getWords() {
        // Null means not looked up yet; if the key is missing, words stays null and the lookup
        // repeats on each call.
        if (words == null) {
            JSONObject contetnJson = getContentTextJSON();
            if (contetnJson != null && contetnJson.has("words")) {
                try {
                    words = contetnJson.getString("words");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return words;
    }

    public long getStart_date() {
        // Reads "start_date" from the content "text" object; a wrongly typed value prints the
        // error and leaves -1.
        if (start_date == -1) {
            JSONObject contetnJson = getContentTextJSON();
            if (contetnJson != null && contetnJson.has("start_date")) {
                try {
                    start_date = contetnJson.getLong("start_date");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return start_date;
    }

    public long getEnd_date() {
        if (end_date == -1) {
            JSONObject contetnJson = getContentTextJSON();
            if (contetnJson != null && contetnJson.has("end_date")) {
                try {
                    end_date = contetnJson.getLong("end_date");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return end_date;
    }

    public long getStart_time() {
        if (start_time == -1) {
            JSONObject contetnJson = getContentTextJSON();
            if (contetnJson != null && contetnJson.has("start_time")) {
                try {
                    start_time = contetnJson.getLong("start_time");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return start_time;
    }

    public long getEnd_time() {
        if (end_time == -1) {
            JSONObject contetnJson = getContentTextJSON();
            if (contetnJson != null && contetnJson.has("end_time")) {
                try {
                    end_time = contetnJson.getLong("end_time");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return end_time;
    }

    public String getContent_titel() {
        if (content_titel == null) {
            JSONObject contetnJson = getContentTextJSON();
            if (contetnJson != null && contetnJson.has("titel")) {
                try {
                    content_titel = contetnJson.getString("titel");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return content_titel;
    }

    public int getContent_apply() {
        // Zero is the "not read yet" marker for apply, reply and visit, so a real count of zero is
        // looked up again on each call with the same result.
        if (content_apply == 0) {
            JSONObject contetnJson = getContentTextJSON();
            if (contetnJson != null && contetnJson.has("apply")) {
                try {
                    content_apply = contetnJson.getInt("apply");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return content_apply;
    }

    public int getContent_reply() {
        if (content_reply == 0) {
            JSONObject contetnJson = getContentTextJSON();
            if (contetnJson != null && contetnJson.has("reply")) {
                try {
                    content_reply = contetnJson.getInt("reply");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return content_reply;
    }

    public int getContent_visit() {
        if (content_visit == 0) {
            JSONObject contetnJson = getContentTextJSON();
            if (contetnJson != null && contetnJson.has("visit")) {
                try {
                    content_visit = contetnJson.getInt("visit");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return content_visit;
    }

    /**
     * Builds the image list once from the "image" array of the content "url" object; with no such
     * array it returns null and retries on the next call.
     */
    public ArrayList<MessageObj> getImageUrls() {
        if (imageUrls == null) {
            JSONObject jsonObject = getContentUrlJSON();
            if (jsonObject != null && jsonObject.has("image")) {
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("image");
                    int length = jsonArray.length();
                    // Capacity is the raw array length, about twice the number of entries actually
                    // added.
                    imageUrls = new ArrayList<>(length);
                    MessageObj messageObj = null;
                    // entries alternate: even index is the image uri, odd index its thumbnail
                    for (int i = 0; i < length; i++) {
                        // An even index starts a new MessageObj; the object is only added at the
                        // following odd index, so a trailing uri in an odd-length array is
                        // dropped.
                        if (i % 2 == 0) {
                            messageObj = new MessageObj();
                            messageObj.setUri(jsonArray.getString(i));
                        } else {
                            String thumb = jsonArray.getString(i);
                            // Only a single image (array length 2) has its size suffix parsed; in
                            // longer arrays the thumbnail string is kept whole, suffix included.
                            if (length == 2 && thumb.contains(URL_SPLIT)) {
                                String[] strs = thumb.split(URL_SPLIT);
                                // Thumbnail is the part before the separator.
                                messageObj.setThumb(strs[0]);
                                if (strs != null && strs.length > 1) {
                                    if (strs.length > 1) {
                                        String whStr = strs[1];
                                        if (whStr.contains("-")) {
                                            singleImageWH = new int[2];
                                            String[]
                                                    wh =
                                                    whStr.split("-");
                                            // The suffix "W_300-H_600" splits on "-" into "W_300"
                                            // and "H_600"; splitting "W_300" on "W_" gives "300",
                                            // and 300 * 2 / 3 = 200 in integer division, so the
                                            // stored size is {200, 400}.
                                            singleImageWH[0]
                                                    = Integer.parseInt(wh[0].split("W_")[1]) * 2 / 3;
                                            singleImageWH[1]
                                                    = Integer.parseInt(wh[1].split("H_")[1]) * 2 / 3;
                                        }
                                    }
                                }
                            } else {
                                messageObj.setThumb(thumb);
                            }
                            imageUrls.add(messageObj);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return imageUrls;
    }

    public int[] getSingleImageWH() {
        return singleImageWH;
    }

    private String getAudio() {
        // Uses isEmpty, so an empty audio value is read again on every call, unlike the null
        // checks elsewhere.
        if (TextUtils.isEmpty(audio)) {
            JSONObject jsonObject = getContentUrlJSON();
            if (jsonObject != null && jsonObject.has("audio")) {
                try {
                    audio = jsonObject.getString("audio");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return audio;
    }

    public String getAudioUrl() {
        if (TextUtils.isEmpty(audioUrl)) {
            String audio = getAudio();
            if (!TextUtils.isEmpty(audio)) {
                // With no separator present, split returns the whole string, so the full audio
                // value becomes the URL.
                audioUrl = audio.split(URL_SPLIT)[0];
            }
        }
        return audioUrl;
    }

    public String getAudioLong() {
        if (TextUtils.isEmpty(audioLong)) {
            String audio = getAudio();
            if (!TextUtils.isEmpty(audio)) {
                // audioLong is only set when a suffix follows the separator; otherwise it stays
                // empty and this lookup repeats.
                if (audio.contains(URL_SPLIT)) {
                    String[] voices = audio.split(URL_SPLIT);
                    if (voices != null && voices.length > 1) {
                        // The text after the separator is passed to Utils.getVoiceLong, and its
                        // result is cached.
                        audioLong = Utils.getVoiceLong(voices[1]);
                    }
                }
            }
        }
        return audioLong;
    }

    public String getContentId() {
        // Reads "id" from the top-level content object, not from its "text" member.
        if (content_id == null) {
            JSONObject contetnJson = getContentJSON();
            if (contetnJson != null && contetnJson.has("id")) {
                try {
                    content_id = contetnJson.getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return content_id;
    }

    /**
     * Caches the "text" member of the content object; a null result makes every text-based getter
     * return its default.
     */
    private JSONObject getContentTextJSON() {
        if (contentTextJson == null) {
            JSONObject object = getContentJSON();
            if (object != null && object.has("text")) {
                try {
                    contentTextJson = object.getJSONObject("text");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return contentTextJson;


    }

    /**
     * Caches the "url" member of the content object, the source of images and audio.
     */
    private JSONObject getContentUrlJSON() {
        if (contentUrlJson == null) {
            JSONObject object = getContentJSON();
            if (object != null && object.has("url")) {
                try {
                    contentUrlJson = object.getJSONObject("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return contentUrlJson;

    }

    private JSONObject getContentJSON() {
        // Parses content once; empty or null content gives null, and malformed JSON prints the
        // error and is parsed again on the next call.
        if (contentJson == null && !TextUtils.isEmpty(content)) {
            try {
                contentJson = new JSONObject(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contentJson;
    }

    public String getSend_id() {
        if (send_id == null) {
            JSONObject jsonObject = getSendJSON();
            if (jsonObject != null && jsonObject.has("id")) {
                try {
                    send_id = jsonObject.getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return send_id;
    }

    public String getSend_ring() {
        if (send_ring == null) {
            JSONObject jsonObject = getSendJSON();
            if (jsonObject != null && jsonObject.has("ring")) {
                try {
                    send_ring = jsonObject.getString("ring");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return send_ring;
    }

    public String getSend_lable() {
        if (send_lable == null) {
            JSONObject jsonObject = getSendJSON();
            if (jsonObject != null && jsonObject.has("lable")) {
                try {
                    send_lable = jsonObject.getString("lable");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return send_lable;
    }

    public String getSend_face() {
        if (send_face == null) {
            JSONObject jsonObject = getSendJSON();
            if (jsonObject != null && jsonObject.has("face")) {
                try {
                    send_face = jsonObject.getString("face");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return send_face;
    }

    public String getSend_sex() {
        if (send_sex == null) {
            JSONObject jsonObject = getSendJSON();
            if (jsonObject != null && jsonObject.has("sex")) {
                try {
                    send_sex = jsonObject.getString("sex");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // A missing sex defaults to "0", which is cached so later calls skip the JSON.
        if (send_sex == null) send_sex = "0";
        return send_sex;
    }


    public String getSend_logo_url() {
        if (send_logo_url == null) {
            JSONObject jsonObject = getSendJSON();
            if (jsonObject != null && jsonObject.has("logo_url")) {
                try {
                    send_logo_url = jsonObject.getString("logo_url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return send_logo_url;
    }

    public String getSend_roles() {
        if (send_roles == null) {
            JSONObject jsonObject = getSendJSON();
            if (jsonObject != null && jsonObject.has("roles")) {
                try {
                    send_roles = jsonObject.getString("roles");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // A missing roles value defaults to "0" and is cached like the sex field.
        if (send_roles == null) {
            send_roles = "0";
        }

        return send_roles;
    }

    public String getSend_name() {
        if (send_name == null) {
            JSONObject jsonObject = getSendJSON();
            if (jsonObject != null && jsonObject.has("name")) {
                try {
                    send_name = jsonObject.getString("name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return send_name;
    }


    public String getSend_address() {
        if (send_address == null) {
            JSONObject jsonObject = getSendJSON();
            if (jsonObject != null && jsonObject.has("address")) {
                try {
                    send_address = jsonObject.getString("address");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return send_address;
    }
    private JSONObject getSendJSON() {
        // Parsed once from send; empty send leaves it null, so every sender getter returns null,
        // except the "0" defaults for sex and roles.
        if (sendJson == null && !TextUtils.isEmpty(send)) {
            try {
                sendJson = new JSONObject(send);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sendJson;
    }

    public String getRel_id() {
        if (rel_id == null) {
            JSONObject jsonObject = getRelJSON();
            if (jsonObject != null && jsonObject.has("id")) {
                try {
                    rel_id = jsonObject.getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return rel_id;
    }

    public String getRel_ring() {
        if (rel_ring == null) {
            JSONObject jsonObject = getRelJSON();
            if (jsonObject != null && jsonObject.has("ring")) {
                try {
                    rel_ring = jsonObject.getString("ring");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return rel_ring;
    }

    public String getRel_lable() {
        if (rel_lable == null) {
            JSONObject jsonObject = getRelJSON();
            if (jsonObject != null && jsonObject.has("lable")) {
                try {
                    rel_lable = jsonObject.getString("lable");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return rel_lable;
    }

    public String getRel_face() {
        if (rel_face == null) {
            JSONObject jsonObject = getRelJSON();
            if (jsonObject != null && jsonObject.has("face")) {
                try {
                    rel_face = jsonObject.getString("face");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return rel_face;
    }

    public String getRel_sex() {
        if (rel_sex == null) {
            JSONObject jsonObject = getRelJSON();
            if (jsonObject != null && jsonObject.has("sex")) {
                try {
                    rel_sex = jsonObject.getString("sex");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Same "0" default as the sender's sex field.
        if (rel_sex == null) rel_sex = "0";
        return rel_sex;
    }


    public String getRel_logo_url() {
        if (rel_logo_url == null) {
            JSONObject jsonObject = getRelJSON();
            if (jsonObject != null && jsonObject.has("logo_url")) {
                try {
                    rel_logo_url = jsonObject.getString("logo_url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return rel_logo_url;
    }

    public String getRel_roles() {
        if (rel_roles == null) {
            JSONObject jsonObject = getRelJSON();
            if (jsonObject != null && jsonObject.has("roles")) {
                try {
                    rel_roles = jsonObject.getString("roles");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (rel_roles == null) {
            rel_roles = "0";
        }

        return rel_roles;
    }

    public String getRel_name() {
        if (rel_name == null) {
            JSONObject jsonObject = getRelJSON();
            if (jsonObject != null && jsonObject.has("name")) {
                try {
                    rel_name = jsonObject.getString("name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return rel_name;
    }

    private JSONObject getRelJSON() {
        // Parsed once from rel; the rel getters follow the same pattern as the sender ones,
        // including the "0" defaults.
        if (relJson == null && !TextUtils.isEmpty(rel)) {
            try {
                relJson = new JSONObject(rel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return relJson;
    }

    public List<JSONObject> getAttitudesList() {
        if (attitudesList == null) {
            String tempAttitude = getAttitudes();
            // Empty input or the literal "[]" gives an empty list without parsing.
            if (!TextUtils.isEmpty(tempAttitude) && !tempAttitude.equals("[]")) {
                try {
                    // If the array itself fails to parse, the exception is swallowed,
                    // attitudesList stays null and this method returns null until a later call
                    // succeeds.
                    JSONArray jsonArray = new JSONArray(tempAttitude);
                    // The list is assigned before the loop, so a failure on one element keeps only
                    // the earlier elements and they are not reparsed.
                    attitudesList = new ArrayList<>(jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        attitudesList.add(jsonArray.getJSONObject(i));
                    }
                } catch (Exception e) {
                }
            } else {
                attitudesList = new ArrayList<>();
            }
        }
        return attitudesList;
    }

    public String getLocationAddress() {
        if (location_address == null) {
            // Address is under location "text", while lat and lon are read from the location
            // object itself.
            JSONObject contetnJson = getLocationTextJSON();
            if (contetnJson != null && contetnJson.has("address")) {
                try {
                    location_address = contetnJson.getString("address");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return location_address;
    }

    private JSONObject getLocationTextJSON() {
        if (locationTextJson == null) {
            JSONObject object = getLocationJSON();
            if (object != null && object.has("text")) {
                try {
                    locationTextJson = object.getJSONObject("text");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return locationTextJson;

    }

    public LcLatlng getLcLatlng() {
        if (lcLatlng == null) {
            // Built once from the latitude and longitude strings, which may be null; later changes
            // to location do not rebuild it.
            lcLatlng = new LcLatlng(getLocationLat(), getLocationLon());
        }
        return lcLatlng;
    }

    public String getLocationLat() {
        if (location_lat == null) {
            JSONObject contetnJson = getLocationJSON();
            if (contetnJson != null && contetnJson.has("lat")) {
                try {
                    location_lat = contetnJson.getString("lat");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return location_lat;
    }

    public String getLocationLon() {
        if (location_lon == null) {
            JSONObject contetnJson = getLocationJSON();
            if (contetnJson != null && contetnJson.has("lon")) {
                try {
                    location_lon = contetnJson.getString("lon");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return location_lon;
    }

    private JSONObject getLocationJSON() {
        // Parsed once from location; empty location leaves null, so lat, lon and address stay
        // null.
        if (locationJson == null && !TextUtils.isEmpty(location)) {
            try {
                locationJson = new JSONObject(location);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return locationJson;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public String getRing() {
        return ring;
    }

    public void setRing(String ring) {
        this.ring = ring;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getSend() {
        return send;
    }

    public void setSend(String send) {
        this.send = send;
    }

    public String getContent() {
        return content;
    }


    public String getRel() {
        return rel;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public String getAttitudes() {
        return attitudes;
    }

    public void setAttitudes(String attitudes) {
        this.attitudes = attitudes;
        // Clears the cached list so the next getAttitudesList parses the new string; the other
        // setters clear nothing.
        this.attitudesList = null;
    }

    public List<CommentInfo> getCommentInfoList() {
        return commentInfoList;
    }

    public void setCommentInfoList(List<CommentInfo> commentInfoList) {
        this.commentInfoList = commentInfoList;
    }

    // newest first
    @Override
    public int compareTo(ListAbleEntity another) {
        // A larger time on the other entry returns 1, so this entry sorts after it: with times 100
        // here and 200 there the result is 1, and a sort puts 200 first.
        return another.getTime().longValue() > getTime().longValue() ? 1 : another.getTime().longValue() ==
                getTime().longValue() ? 0 : -1;
    }
}
