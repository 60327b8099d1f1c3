/*
 * Wraps one group share record whose content field holds a JSON string, and exposes dozens of
 * values read from that string through lazy getters. getContentJsonObject parses content the first
 * time it succeeds. getPublishUserJson, getTripJson and getReportJson take the "user", "trip_info"
 * and "report_info" sub-objects from that parsed object. Most value getters read one key from one
 * of these objects and keep the result in their own field. For the publisher's phone, face,
 * nickname, sex and role, when content has no user object, values come from the UserInfoManager
 * singleton if user_id is the signed-in user's id. Instances order by create_time, newest first.
 */
package com.renvenix.golo3.interfaces.im.group.model;

import android.text.TextUtils;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.interfaces.o2o.model.CommentInfo;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import message.model.MessageObj;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mixes raw fields filled through setters with values derived on demand from content. In the
 * caching getters, a null field (or 0 for numeric ones) means "not read yet", so an absent key is
 * looked up again on every call, while a found value is served from the field afterwards.
 */
public class CarGroupShareEntity implements Serializable, Comparable<CarGroupShareEntity> {
	private static final long serialVersionUID = 1L;
	private String data_id;
	private String content;
	/**
	 * Boxed so it can be unset; compareTo unboxes it on both sides.
	 */
	private Long create_time;
	private String car_group_id;
	/**
	 * Set by callers; getCarSeriesName reads from content instead of the user object when this
	 * equals 3.
	 */
	private int type;
	private Long id;
	private String plate_num;
	private String user_id;
	private String car_logo;
    private double speed;
    private String ser_no;
    private String car_no;
	private String location;
	private String direction;
	/**
	 * Raw "voice" text from content; getVoiceUrl and getVoiceLong take the parts before and after
	 * URL_SPLIT.
	 */
	private String voice;
	private String eventName;
	/**
	 * Raw JSON array text; attitudesList holds its parsed form and is rebuilt only after
	 * setAttitudes clears it.
	 */
	private String attitudes;
	private String face_url;
	private String nick_name;
	private String sex;
	private String role;
	/**
	 * Holds the "content" key inside the parsed JSON, not the whole JSON text kept in the content
	 * field.
	 */
	private String inputContent;
	private String phone;
    private String tripId;
    private String carSerNum;
    private String tripSerNum;
    private Long gpsTime;
    private String defaultZoneTime;
    private double allTrip;
    private double allCost;
    private double avgCost;
    private String[] startLatLon;
    private String[] endLatLon;
    private long startDate;
    private long endDate;
    private String costRank;
    private int costTime;
    private String startAddr;
    private String endAddr;
    private String car_series_name;
    private String user_car_id;
    private String is_leader;
    private String group_name;
	/**
	 * Caches of sub-objects parsed out of content, filled by getTripJson, getContentJsonObject and
	 * getReportJson respectively.
	 */
	private JSONObject tripJson;
	private JSONObject contentJson;
	private JSONObject reportJson;
	private String car_plate_num;
	private String label;
	private String eventId;
	private String reportName;
	private String reportUrl;
	private String[] reportOneMonthCountInfo;
	private String remind;
	private String[] remindOneMonthCountInfo;

	/**
	 * Cached "user" sub-object; it stays null when content has none, which is what sends the
	 * publisher getters to their signed-in-user fallback.
	 */
	private JSONObject userJson;

	private List<CommentInfo> commentEntities;

	private List<JSONObject> attitudesList;

    private String user_car_no;
	private LcLatlng lcLatlng;

    private String alarmRemark;
    private String remindType;
	/**
	 * Filled only as a side effect of getImageUrls, so it stays null until that getter has run on
	 * a single image whose thumb carries a size part.
	 */
	private int[] singleImageWH;
	private String[] tripOneMonthCountInfo;
	/**
	 * Passed to String.split, which treats it as a regular expression; its characters have no
	 * special meaning there, so it matches literally.
	 */
	private static final String URL_SPLIT = "#s_";


	public String getData_id() {
		return data_id;
	}

	public void setData_id(String data_id) {
		this.data_id = data_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(Long create_time) {
		this.create_time = create_time;
	}

	public String getCar_group_id() {
		return car_group_id;
	}

	public void setCar_group_id(String car_group_id) {
		this.car_group_id = car_group_id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public List<CommentInfo> getCommentEntities() {
		return commentEntities;
	}

	public void setCommentEntities(List<CommentInfo> commentEntities) {
		this.commentEntities = commentEntities;
	}

	public String getAttitudes() {
		return attitudes;
	}

	public void setAttitudes(String attitudes) {
		this.attitudes = attitudes;
		// Clearing the parsed list makes the next getAttitudesList call parse the new text;
		// otherwise the list built from the old text would keep being returned.
		this.attitudesList = null;
	}

	/**
	 *
	 * @return
	 * 创建者电话
	 */
	public String getPhone() {
		// The user object from content wins whenever it exists, even if it lacks "phone_number";
		// the signed-in user's mobile is used only when content has no user object at all.
		if (phone == null) {
			// 如果是当前用户，取SingleManager里面的值，如果不是，取自己repsonse的字段值
			JSONObject jsonObject = getPublishUserJson();
			if (jsonObject != null) {
				try {
					if (jsonObject.has("phone_number") && !jsonObject.isNull("phone_number")) {
						phone = jsonObject.getString("phone_number");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				// Fallback applies only to the record's own publisher matching the signed-in user;
				// for anyone else phone stays null and is looked up again next call.
				if(Singlton.getInstance(UserInfoManager.class).getUserId().equals(user_id)) {
					phone = Singlton.getInstance(UserInfoManager.class).getMobile();
				}
			}
		}
		return phone;
	}

	public String getFaceUrl() {
		if (face_url  == null) {
			// 如果是当前用户，取SingleManager里面的值，如果不是，取自己repsonse的字段值
			JSONObject jsonObject = getPublishUserJson();
			if (jsonObject != null) {
				try {
					if (jsonObject.has("face_thumb") && !jsonObject.isNull("face_thumb")) {
						face_url = jsonObject.getString("face_thumb");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				// Same precedence as getPhone, with an extra check that the signed-in user id is
				// non-null before comparing.
				if(Singlton.getInstance(UserInfoManager.class).getUserId() != null && Singlton.getInstance(UserInfoManager.class).getUserId().equals(user_id)) {
					face_url = Singlton.getInstance(UserInfoManager.class).getUserFace(3);
				}
			}
		}
		return face_url;
	}

	public String getNickName() {
		if (nick_name == null) {
			// 如果是当前用户，取SingleManager里面的值，如果不是，取自己repsonse的字段值
			JSONObject jsonObject = getPublishUserJson();
			// Unlike the neighbouring getters, this one checks only that the key exists, not that
			// its value is non-null.
			if (jsonObject != null && jsonObject.has("nick_name")) {
				try {
					nick_name = jsonObject.getString("nick_name");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				if(Singlton.getInstance(UserInfoManager.class).getUserId().equals(user_id)) {
					nick_name = Singlton.getInstance(UserInfoManager.class).getNickname();
				}
			}
		}
		return nick_name;
	}

	public String getSex() {
		if (sex == null) {
			// 如果是当前用户，取SingleManager里面的值，如果不是，取自己repsonse的字段值
			JSONObject jsonObject = getPublishUserJson();
			if (jsonObject != null) {
				try {
					if (jsonObject.has("sex") && !jsonObject.isNull("sex")) {
						sex = jsonObject.getString("sex");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				if(Singlton.getInstance(UserInfoManager.class).getUserId().equals(user_id)) {
					sex = Singlton.getInstance(UserInfoManager.class).getUserInfo().getSex();
				}
			}
		}
		// The default "0" is written into the field, so later calls return it without looking at
		// the JSON or the singleton again.
		if (sex == null) {
			sex = "0";
		}
		return sex;
	}

	public String getRole() {
		if (role == null) {
			// 如果是当前用户，取SingleManager里面的值，如果不是，取自己repsonse的字段值
			JSONObject jsonObject = getPublishUserJson();
			if (jsonObject != null) {
				try {
					if (jsonObject.has("roles") && !jsonObject.isNull("roles")) {
						role = jsonObject.getString("roles");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				if(Singlton.getInstance(UserInfoManager.class).getUserId().equals(user_id)) {
					role = Singlton.getInstance(UserInfoManager.class).getUserInfo().getRole();
				}
			}
		}
		if (role == null) {
			role = "0";
		}
		return role;
	}

	public String getCarLogo() {
		if (car_logo == null) {
			JSONObject jsonObject = getPublishUserJson();
			if (jsonObject != null && jsonObject.has("car_logo")) {
				try {
					car_logo = jsonObject.getString("car_logo");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return car_logo;
	}

	public String getCarSeriesName() {
		if (car_series_name == null) {
			JSONObject jsonObject = getPublishUserJson();
			// For type 3 the name comes from the top level of content, replacing the user-object
			// source chosen just above.
			if(type == 3) {
				jsonObject = getContentJsonObject();
			}
			if (jsonObject != null && jsonObject.has("car_series_name")) {
				try {
					car_series_name = jsonObject.getString("car_series_name");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return car_series_name;
	}

	public String getUserCarNo() {
		if (user_car_no == null) {
			JSONObject jsonObject = getPublishUserJson();
			if (jsonObject != null && jsonObject.has("car_no")) {
				try {
					user_car_no = jsonObject.getString("car_no");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return user_car_no;
	}

	public String getUserCarId() {
		if (user_car_id == null) {
			JSONObject jsonObject = getPublishUserJson();
			if (jsonObject != null && jsonObject.has("car_id")) {
				try {
					user_car_id = jsonObject.getString("car_id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return user_car_id;
	}

	public String getIsLeader() {
		if (is_leader == null) {
			JSONObject jsonObject = getPublishUserJson();
			if (jsonObject != null && jsonObject.has("is_leader")) {
				try {
					is_leader = jsonObject.getString("is_leader");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return is_leader;
	}

	public String getGroup_name() {
		if (group_name == null) {
			JSONObject jsonObject = getContentJsonObject();
			if (jsonObject != null && jsonObject.has("group_name")) {
				try {
					group_name = jsonObject.getString("group_name");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return group_name;
	}

	public String getEventId() {
		if (eventId == null) {
			JSONObject jsonObject = getContentJsonObject();
			if (jsonObject != null) {
				try {
					if (!jsonObject.isNull("event_id")) {
						eventId = jsonObject.getString("event_id");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return eventId;
	}

	public String getEventName() {
		if (eventName == null) {
			JSONObject jsonObject = getContentJsonObject();
			if (jsonObject != null) {
				try {
					if (!jsonObject.isNull("subject")) {
						eventName = jsonObject.getString("subject");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return eventName;
	}

	public List<JSONObject> getAttitudesList() {
		if (attitudesList == null) {
			String tempAttitude = getAttitudes();
			// Empty text or the literal "[]" yields a cached empty list. If the JSONArray
			// constructor throws, the field stays null and parsing is retried next call. If a
			// later element is not an object, the partly filled list is kept.
			if (!TextUtils.isEmpty(tempAttitude) && !tempAttitude.equals("[]")) {
				try {
					JSONArray jsonArray = new JSONArray(tempAttitude);
					attitudesList = new ArrayList<JSONObject>(jsonArray.length());
					for (int i = 0; i < jsonArray.length(); i++) {
						attitudesList.add(jsonArray.getJSONObject(i));
					}
				} catch (Exception e) {
				}
			} else {
				attitudesList = new ArrayList<JSONObject>();
			}
		}
		return attitudesList;
	}

	public String getLocation() {
		if (location == null) {
			JSONObject jsonObject = getContentJsonObject();
			if (jsonObject != null && jsonObject.has("addr")) {
				try {
					location = jsonObject.getString("addr");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return location ;
	}

	public LcLatlng getLcLatlng() {
		if(lcLatlng == null) {
			JSONObject jsonObject = getContentJsonObject();
			if (jsonObject != null) {
				try {
					String x = null;
					String y = null;
					if (jsonObject.has("lat")) {
						x = jsonObject.getString("lat");
					}
					if (jsonObject.has("lon")) {
						y = jsonObject.getString("lon");
					}
					// Built even when one or both keys are missing, in which case null is passed
					// for that coordinate.
					lcLatlng = new LcLatlng(x, y);
				}catch (NumberFormatException e) {
					e.printStackTrace();
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return lcLatlng;

	}

	public String getContentStr() {
		if (inputContent == null) {
			JSONObject jsonObject = getContentJsonObject();
			if (jsonObject != null && jsonObject.has("content")) {
				try {
					inputContent = jsonObject.getString("content");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return inputContent;
	}

	protected ArrayList<MessageObj> imageUrls;
    protected String voiceUrl;
    protected String voiceLong;

	public ArrayList<MessageObj> getImageUrls() {
		if (imageUrls == null) {
			JSONObject jsonObject = getContentJsonObject();
			if (jsonObject != null && jsonObject.has("imgs")) {
				try {
					JSONArray jsonArray = jsonObject.getJSONArray("imgs");
					int length = jsonArray.length();
					imageUrls = new ArrayList<MessageObj>(length);
					for (int i = 0; i < length; i++) {
						MessageObj messageObj = new MessageObj();
						String thumb = jsonArray.getJSONArray(i).getString(0);
						// The size suffix is read only when the list holds exactly one image; with
						// several images each thumb is stored unsplit, separator included.
						if (length == 1 && thumb.contains(URL_SPLIT)) {
							String[] strs = thumb.split(URL_SPLIT);
							messageObj.setThumb(strs[0]);
							// For a thumb shaped like "a.jpg#s_W_300-H_600", strs[0] "a.jpg"
							// becomes the thumb and strs[1] "W_300-H_600" is the size part.
							if (strs != null && strs.length > 1 && strs.length > 1) {
								String wh = strs[1];
								if (wh.contains("-")) {
									singleImageWH = new int[2];
									String[] whs = wh.split("-");
									// Evaluated left to right in int arithmetic, i.e. (300*2)/3 =
									// 200 for width and (600*2)/3 = 400 for height; 301 gives
									// 602/3 = 200, truncated.
									singleImageWH[0] = Integer.parseInt(whs[0].split("W_")[1]) * 2/3;
									singleImageWH[1] = Integer.parseInt(whs[1].split("H_")[1]) * 2/3;
								}
							}
						} else {
							messageObj.setThumb(thumb);
						}
						// Each "imgs" entry is itself an array: index 0 is the thumb, index 1 the
						// full uri.
						messageObj.setUri(jsonArray.getJSONArray(i).getString(1));
						imageUrls.add(messageObj);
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

	/** 单语音 */
	private String getVoice() {
		// Uses isEmpty rather than a null check, so an empty string is also refetched from
		// content.
		if (TextUtils.isEmpty(voice)) {
			JSONObject jsonObject = getContentJsonObject();
			if (jsonObject != null && jsonObject.has("voice")) {
				try {
					voice = jsonObject.getString("voice");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
    	return voice;
    }

    public String getVoiceUrl() {
    	if (TextUtils.isEmpty(voiceUrl)) {
    		String voice = getVoice();
    		if (!TextUtils.isEmpty(voice)) {
				// For "v.amr#s_12" this keeps "v.amr"; text without the separator is kept whole.
				voiceUrl = voice.split(URL_SPLIT)[0];
			}
    	}
		return voiceUrl;
	}

	public String getVoiceLong() {
    	if (TextUtils.isEmpty(voiceLong)) {
    		String voice = getVoice();
    		// The duration part exists only after the separator; without it voiceLong stays null
    		// and is recomputed on each call.
    		if (!TextUtils.isEmpty(voice) && voice.contains(URL_SPLIT)) {
				String[] voices = voice.split(URL_SPLIT);
				if (voices != null && voices.length > 1) {
					voiceLong = Utils.getVoiceLong(voices[1]);
				}
			}
    	}
    	return voiceLong;
	}

	public String getDirection() {
		if (direction == null) {
			JSONObject jsonObject = getContentJsonObject();
			if (jsonObject != null && jsonObject.has("direction")) {
				try {
					direction = jsonObject.getString("direction");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return direction;
	}

	public String getLabel() {
		if (label == null) {
			JSONObject jsonObject = getContentJsonObject();
			if (jsonObject != null && jsonObject.has("label")) {
				try {
					label = jsonObject.getString("label");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return label;
	}

	public String getCarPlateNum() {
		if (car_plate_num == null) {
			JSONObject jsonObject = getReportJson();
			if (jsonObject != null && jsonObject.has("car_plate_num")) {
				try {
					car_plate_num = jsonObject.getString("car_plate_num");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return car_plate_num;
	}

	public String getPlateNum() {
		if (plate_num == null) {
			JSONObject jsonObject = getContentJsonObject();
			if (jsonObject != null && jsonObject.has("plate_num")) {
				try {
					plate_num = jsonObject.getString("plate_num");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return plate_num;
	}

	public String getReportName() {
		if (reportName == null) {
			JSONObject jsonObject = getReportJson();
			if (jsonObject != null && jsonObject.has("title")) {
				try {
					reportName = jsonObject.getString("title");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return reportName;
	}

	public String getReportUrl() {
		if (reportUrl == null) {
			JSONObject jsonObject = getReportJson();
			if (jsonObject != null && jsonObject.has("url")) {
				try {
					reportUrl = jsonObject.getString("url");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return reportUrl;
	}

	public String getSerNo() {
		if (ser_no == null) {
			JSONObject jsonObject = getContentJsonObject();
			// Reads the same top-level "car_no" key as getCarNo, while getUserCarNo reads "car_no"
			// from the user object instead.
			if (jsonObject != null && jsonObject.has("car_no")) {
				try {
					ser_no = jsonObject.getString("car_no");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return ser_no;
	}

    public String[] getReportOnMonthCountInfo(){
		if (reportOneMonthCountInfo == null) {
			// The array is created and cached before reading, so even a failed read returns the
			// same array on later calls and never rereads content.
			reportOneMonthCountInfo = new String[3];
			JSONObject jsonObject = getContentJsonObject();
			if (jsonObject != null) {
			    try{
			        if (jsonObject.has("custom_num")) {
			            reportOneMonthCountInfo[0] = jsonObject.getString("custom_num");
			        } else {
			            reportOneMonthCountInfo[0] = "0";
			        }

			        if (jsonObject.has("master_num")) {
			            reportOneMonthCountInfo[1] = jsonObject.getString("master_num");
			        } else {
			            reportOneMonthCountInfo[1] = "0";
			        }

			        if (jsonObject.has("onekey_num")) {
			            reportOneMonthCountInfo[2] = jsonObject.getString("onekey_num");
			        } else {
			            reportOneMonthCountInfo[2] = "0";
			        }
			    }catch(Exception e){

			    }
			}else {
			    reportOneMonthCountInfo[0] = "0";
			    reportOneMonthCountInfo[1] = "0";
			    reportOneMonthCountInfo[2] = "0";
			}
		}
		return reportOneMonthCountInfo;
    }

    public String getRemind() {
    	if(remind == null) {
    		JSONObject jsonObject = getContentJsonObject();
    		if(jsonObject != null && jsonObject.has("alarm_msg")) {
    			try {
    				remind = jsonObject.getString("alarm_msg");
    			}catch (Exception e) {
				}
    		}
    	}
    	return remind;
    }

    public String getCarNo() {
    	if(car_no == null) {
    		JSONObject jsonObject = getContentJsonObject();
    		if(jsonObject != null && jsonObject.has("car_no")) {
    			try {
    				car_no = jsonObject.getString("car_no");
    			}catch (Exception e) {
				}
    		}
    	}
    	return car_no;
    }

    public String[] getRemindOneMonthCountInfo(){
		if (remindOneMonthCountInfo == null) {
			// Five slots in the order fault, burgle, drive, safety, daily, each "0" when its key
			// is absent; same failure behaviour as the report counts.
			remindOneMonthCountInfo = new String[5];
			JSONObject jsonObject = getContentJsonObject();
			if (jsonObject != null) {
			    try{
			        if (jsonObject.has("fault")) {
			            remindOneMonthCountInfo[0] = jsonObject.getString("fault");
			        } else {
			            remindOneMonthCountInfo[0] = "0";
			        }

			        if (jsonObject.has("burgle")) {
			            remindOneMonthCountInfo[1] = jsonObject.getString("burgle");
			        } else {
			            remindOneMonthCountInfo[1] = "0";
			        }

			        if (jsonObject.has("drive")) {
			            remindOneMonthCountInfo[2] = jsonObject.getString("drive");
			        } else {
			            remindOneMonthCountInfo[2] = "0";
			        }

			        if (jsonObject.has("safety")) {
			            remindOneMonthCountInfo[3] = jsonObject.getString("safety");
			        } else {
			            remindOneMonthCountInfo[3] = "0";
			        }
			        if (jsonObject.has("daily")) {
			            remindOneMonthCountInfo[4] = jsonObject.getString("daily");
			        } else {
			            remindOneMonthCountInfo[4] = "0";
			        }
			    }catch(Exception e){

			    }
			}else {
			    remindOneMonthCountInfo[0] = "0";
			    remindOneMonthCountInfo[1] = "0";
			    remindOneMonthCountInfo[2] = "0";
			    remindOneMonthCountInfo[3] = "0";
			    remindOneMonthCountInfo[4] = "0";
			}
		}
		return remindOneMonthCountInfo;
    }

	public String getAlarmRemark() {
		if (alarmRemark == null) {
			JSONObject jsonObject = getContentJsonObject();
			if (jsonObject != null && !jsonObject.isNull("remark")) {
				try {
					// The regex removes every CR and LF character, so "a\r\nb" becomes "ab".
					alarmRemark = jsonObject.getString("remark").replaceAll("\r|\n", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return alarmRemark;
	}

	public String getRemindType() {
		if (remindType == null) {
			JSONObject jsonObject = getContentJsonObject();
			// Reads the "type" key inside content, which is separate from the type field set
			// through setType.
			if (jsonObject != null && !jsonObject.isNull("type")) {
				try {
					remindType = jsonObject.getString("type");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return remindType;
	}



	/**
	 *
	 * @return
	 * 行程id
	 */
	public String getTripId() {
		if (tripId == null) {
			JSONObject tempTripJson = getTripJson();
			if (tempTripJson != null) {
				try {
					if (!tempTripJson.isNull("U")) {
						tripId = tempTripJson.getString("U");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return tripId;
	}

	/**@return
	 * 车辆ID
	 */
	public String getCarSerNum() {
		if (carSerNum == null) {
			JSONObject tempTripJson = getTripJson();
			if (tempTripJson != null) {
				try {
					if (!tempTripJson.isNull("N")) {
						carSerNum = tempTripJson.getString("N");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return carSerNum;
	}

	/**
	 * @return
	 * 行程Id
	 */
	public String getTripSerNum() {
		if (tripSerNum == null) {
			JSONObject tempTripJson = getTripJson();
			if (tempTripJson != null) {
				try {
					if (!tempTripJson.isNull("TS")) {
						tripSerNum = tempTripJson.getString("TS");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return tripSerNum;
	}

	/**
	 * @return
	 * GPS或数据库中时间
	 */
	public Long getgpsTime() {
		if (gpsTime == null) {
			JSONObject tempTripJson = getTripJson();
			if (tempTripJson != null) {
				try {
					if (!tempTripJson.isNull("G")) {
						// The stored value is the JSON number scaled by 1000, e.g. "12" gives
						// 12000.
						gpsTime = Long.parseLong(tempTripJson.getString("G")) * 1000;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return gpsTime;
	}

	/**
	 *
	 * @return
	 * 区域和时间
	 */
	public String getDefaultZonTime() {
		if (defaultZoneTime == null) {
			JSONObject tempTripJson = getTripJson();
			if (tempTripJson != null) {
				try {
					if (!tempTripJson.isNull("F")) {
						defaultZoneTime = tempTripJson.getString("F");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return defaultZoneTime;
	}

	/**
	 *
	 * @return
	 * 累计行程
	 */
	public double allTrip() {
		// Zero doubles as "not loaded", so a trip whose "TM" really is 0 is looked up in the JSON
		// again on every call; the other numeric trip getters behave the same way.
		if (allTrip == 0) {
			JSONObject tempTripJson = getTripJson();
			if (tempTripJson != null) {
				try {
					if (!tempTripJson.isNull("TM")) {
						allTrip = tempTripJson.getDouble("TM");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return allTrip;
	}

	/**
	 *
	 * @return
	 * 累计油耗
	 */
	public double getCostOil() {
		if (allCost == 0) {
			JSONObject tempTripJson = getTripJson();
			if (tempTripJson != null) {
				try {
					if (!tempTripJson.isNull("FC")) {
						allCost = tempTripJson.getDouble("FC");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return allCost;
	}


	/**
	 *
	 * @return
	 * 平均油耗
	 */
	public double getAvgCostOil() {
		if (avgCost == 0) {
			JSONObject tempTripJson = getTripJson();
			if (tempTripJson != null) {
				try {
					if (!tempTripJson.isNull("AF")) {
						avgCost = tempTripJson.getDouble("AF");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return avgCost;
	}

	/**
	 *
	 * @return
	 * 开始时间戳
	 */
	public long getStartDate() {
		if (startDate == 0) {
			JSONObject tempTripJson = getTripJson();
			if (tempTripJson != null) {
				if (!tempTripJson.isNull("ST")) {
					// optLong returns 0 instead of throwing when the value is not numeric, so
					// unlike getEndDate no try block is needed.
					startDate = tempTripJson.optLong("ST",0);
				}
			}
		}
		return startDate;
	}

	/**
	 *
	 * @return
	 * 结束时间戳
	 */
	public long getEndDate() {
		if (endDate == 0) {
			JSONObject tempTripJson = getTripJson();
			if (tempTripJson != null) {
				try {
					if (!tempTripJson.isNull("ET")) {
						endDate = tempTripJson.getLong("ET");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return endDate;
	}

	/**0 是经度
	 * 1 维度
	 * @return
	 */
	public String[] getStratLatlon() {
		if (startLatLon == null) {
			JSONObject tempTripJson = getTripJson();
			if (tempTripJson != null) {
				try {
					// Both keys must be present; if either is missing getString throws, the array
					// stays null, and the lookup is retried next call.
					startLatLon = new String[]{tempTripJson.getString("SO"),tempTripJson.getString("SA")};
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return startLatLon;
	}

	/**
	 * 0 是 经度
	 * 1 是 纬度
	 * @return
	 */
	public String[] getEndLonLat() {
		if (endLatLon == null) {
			JSONObject tempTripJson = getTripJson();
			if (tempTripJson != null) {
				try {
					endLatLon = new String[]{tempTripJson.getString("EO"), tempTripJson.getString("EA")};
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return endLatLon;
	}

	/**
	 *
	 * @return
	 * 耗时
	 */
	public int getCostTime() {
		if (costTime == 0) {
			JSONObject tempTripJson = getTripJson();
			if (tempTripJson != null) {
				try {
					if (!tempTripJson.isNull("RT")) {
						costTime = tempTripJson.getInt("RT");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return costTime;
	}

	/**
	 *
	 * @return
	 * 排名
	 */
	public String getCostRank() {
		if (costRank == null) {
			JSONObject tempTripJson = getTripJson();
			if (tempTripJson != null) {
				try {
					if (!tempTripJson.isNull("R")) {
						costRank = tempTripJson.getString("R");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return costRank;
	}

	/**
	 *
	 * @return
	 * 开始地址
	 */
	public String getStartAddr() {
		if (startAddr == null) {
			JSONObject tempTripJson = getTripJson();
			if (tempTripJson != null) {
				try {
					if (!tempTripJson.isNull("s_add")) {
						startAddr = tempTripJson.getString("s_add");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return startAddr;
	}

	public void setStartAddr(String startAddr) {
		this.startAddr = startAddr;
	}

	/**
	 *
	 * @return
	 * 结束地址
	 */
	public String getEndAddr() {
		if (endAddr == null) {
			JSONObject tempTripJson = getTripJson();
			if (tempTripJson != null) {
				try {
					if (!tempTripJson.isNull("e_add")) {
						endAddr = tempTripJson.getString("e_add");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return endAddr;
	}

	public void setEndAddr(String endAddr) {
		this.endAddr = endAddr;
	}

	/**
	 *
	 * @return
	 * 速度
	 */
	public double getSpeed() {
		if (speed == 0) {
			JSONObject tempTripJson = getTripJson();
			if (tempTripJson != null) {
				try {
					if (!tempTripJson.isNull("avg_speed")) {
						speed = tempTripJson.getDouble("avg_speed");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return speed;
	}

	public String[] getTripOneMonthCountInfo() {
		if (tripOneMonthCountInfo == null) {
			// Slots: 0 count, 1 mileage, 2 time, 3 fuel, 4 fuel per 100 mileage units, 5 mileage
			// per 60 time units; 4 and 5 are derived from 1 to 3.
			tripOneMonthCountInfo = new String[6];
			JSONObject jsonObject = getContentJsonObject();
			if (jsonObject != null) {
				try {
					if (jsonObject.has("count_num")) {
						tripOneMonthCountInfo[0] = jsonObject.getString("count_num");
					} else {
						tripOneMonthCountInfo[0] = "0";
					}

					String driver_count = "0";
					if (jsonObject.has("mileage")) {
						driver_count = jsonObject.getString("mileage");
						tripOneMonthCountInfo[1] = driver_count;
					} else {
						tripOneMonthCountInfo[1] = "0";
					}

					String driver_time = "0";
					if (jsonObject.has("cost_time")) {
						driver_time = jsonObject.getString("cost_time");
						tripOneMonthCountInfo[2] = driver_time;
					} else {
						tripOneMonthCountInfo[2] = "0";
					}

					String total_fuel = "0";
					if (jsonObject.has("cost_oil")) {
						total_fuel = jsonObject.getString("cost_oil");
						tripOneMonthCountInfo[3] = total_fuel;
					} else {
						tripOneMonthCountInfo[3] = "0";
					}

					// This compares text, so only the exact string "0" takes the zero branch; any
					// other zero spelling goes on to the division.
					if(driver_count.equals("0") || total_fuel.equals("0")){
						tripOneMonthCountInfo[4] = "0";
					}else{
						// With cost_oil "8" and mileage "200": (8 / 200) * 100 = 4.0, stored as
						// "4.0".
						double fuel = (Double.parseDouble(total_fuel) / Double.parseDouble(driver_count)) * 100;
						tripOneMonthCountInfo[4] = String.valueOf(fuel);
					}

					if(driver_time.equals("0") || driver_count.equals("0")){
						tripOneMonthCountInfo[5] = "0";
					}else{
						// With mileage "120" and cost_time "90": 120 / (90 / 60) = 120 / 1.5 =
						// 80.0, stored as "80.0".
						double avg_speed = Double.parseDouble(driver_count) / (Double.parseDouble(driver_time)/60);
						tripOneMonthCountInfo[5] = String.valueOf(avg_speed);
					}


				} catch (Exception e) {

				}
			} else {
				tripOneMonthCountInfo[0] = "0";
				tripOneMonthCountInfo[1] = "0";
				tripOneMonthCountInfo[2] = "0";
				tripOneMonthCountInfo[3] = "0";
				tripOneMonthCountInfo[4] = "0";
				tripOneMonthCountInfo[5] = "0";
			}
		}
		return tripOneMonthCountInfo;
	}


	/**
	 *
	 * @return
	 * 发布者信息
	 */
	private JSONObject getPublishUserJson() {
		if (userJson == null) {
			JSONObject jsonObject = getContentJsonObject();
			// Requires the key to exist and not be JSON null; otherwise userJson stays null and
			// every publisher getter falls back or returns null.
			if (jsonObject != null && jsonObject.has("user") && !jsonObject.isNull("user")) {
				try {
					userJson = jsonObject.getJSONObject("user");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return userJson;
	}

	/**
	 *
	 * @return
	 * 车辆行程信息
	 */
	public JSONObject getTripJson() {
		if (tripJson == null) {
			JSONObject contentJson = getContentJsonObject();
			if (contentJson != null && contentJson.has("trip_info") && !contentJson.isNull("trip_info")) {
				try {
					// Only a non-null "trip_info" object is taken; all trip getters read from this
					// one cached object.
					tripJson = contentJson.getJSONObject("trip_info");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return tripJson;
	}
	
	/**
	 * 
	 * @return 
	 * 报告信息
	 */
	private JSONObject getReportJson() {
		if (reportJson == null) {
			JSONObject jsonObject = getContentJsonObject();
			// There is no isNull check; a value that is not an object makes getJSONObject throw,
			// which is caught and leaves reportJson null.
			if (jsonObject != null && jsonObject.has("report_info")) {
				try {
					reportJson = jsonObject.getJSONObject("report_info");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return reportJson;
	}
	
	/**
	 * 
	 * @return
	 * 车辆列表中车的类型
	 */
	public String getRecordCarLogo(){
		// Not cached and defaults to "". It reads "car_logo" from the top level of content,
		// whereas getCarLogo reads it from the user object.
		String returnStr = "";
		
		JSONObject singleJsonObject = getContentJsonObject();
		
		if(singleJsonObject != null && singleJsonObject.has("car_logo") && !singleJsonObject.isNull("car_logo")) {
			try {
				returnStr = singleJsonObject.getString("car_logo");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return returnStr;		
	}

	protected JSONObject getContentJsonObject() {
		// Empty or null content returns null without parsing; a parse failure also leaves the
		// cache null, so later calls try to parse again.
		if (contentJson == null && !TextUtils.isEmpty(content)) {
			try {
				contentJson = new JSONObject(content);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return contentJson;
	}

	@Override
	public int compareTo(CarGroupShareEntity another) {
		// Sorts newest first: with this at 100 and another at 200 it returns 1, placing this after
		// another; equal times return 0.
		return another.getCreate_time() > this.getCreate_time() ? 1 : another.getCreate_time().longValue() == this.getCreate_time().longValue() ? 0 : -1;
	}

    public String getLittleHelpJsonValue(String name){
        String content = null;
        try{
            // Parses content afresh on every call without using the contentJson cache; returns
            // null when the key is absent or the text does not parse.
            JSONObject js = new JSONObject(this.content);

            if(js.has(name)){
                 content = new JSONObject(this.content).getString(name);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        return content;
    }

	public String getYongduFlag(){
		// Not cached; returns "-1" when content is missing, lacks the key, or the read fails.
		String yFlag = "-1";

		JSONObject jsonObject = getContentJsonObject();
		if (jsonObject != null && jsonObject.has("yongdu_flag")) {
			try {
				yFlag = jsonObject.getString("yongdu_flag");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return yFlag;
	}

	public String getYongduInfo(){
		// Not cached; returns "" when content is missing, lacks the key, or the read fails.
		String ydInfo = "";

		JSONObject jsonObject = getContentJsonObject();
		if (jsonObject != null && jsonObject.has("yongdu_info")) {
			try {
				ydInfo = jsonObject.getString("yongdu_info");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ydInfo;
	}

	public String getSerialNo() {
		// Not cached; "" is returned when content has no "serial_no" key or the read fails.
		String serialNoInfo = "";
		JSONObject jsonObject = getContentJsonObject();
		if (jsonObject != null && jsonObject.has("serial_no")) {
			try {
				serialNoInfo = jsonObject.getString("serial_no");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return serialNoInfo;
	}
	
}
