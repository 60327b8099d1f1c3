package com.renvenix.golo3.interfaces.event.interfaces;

import android.content.Context;

import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.interfaces.event.model.EventCommentInfo;
import com.renvenix.golo3.interfaces.event.model.EventInfo;
import com.renvenix.golo3.interfaces.event.model.EventListInfo;
import com.renvenix.golo3.interfaces.event.model.EventUserInfo;
import com.renvenix.golo3.interfaces.im.friends.interfaces.FileUploadInterfaces;
import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The requests of the car groups' events (activities): create, list, detail, change, apply and
 * its handling, comments, the event logs and the hot events of the home page. It uploads the
 * pictures and voice of a post as FileUploadInterfaces does (getExtendsParams). The state codes
 * of the callbacks are BaseInterface's (4 success, 5 refused by the server, 3 network, 8 no
 * address); an event that is not there answers 7.
 */
public class ActivityInterfaces extends FileUploadInterfaces {

	static final String EVENT_LIST = "event.list";
	static final String EVENT_DETAIL = "event.detail";
	static final String EVENT_MODIFY = "event.modify";
	static final String EVENT_APPLY = "event.apply";
	static final String EVENT_CANCEL_APPLY = "event.cancel_apply";
	static final String EVENT_OPERATE_APPLY = "event.operate_apply";
	static final String EVENT_DESTROY = "event.destroy";
	static final String EVENT_APPLY_TIPS = "event.apply_tips";
	static final String EVENT_REPLY_MESSAGES = "event.reply_messages";
	static final String EVENT_APPLY_USERS = "event.apply_users";
	static final String EVENT_COMMENTS = "event.comments";
	static final String EVENT_BIND_CHAT = "event.bind_chat";
	static final String EVENT_SHARE_URL = "event.share_url";
	static final String EVENT_QUERY_GROUP = "event.query_group";
	static final String EVENT_LOGS = "event.logs";
	static final String EVENT_PUBLISH_LOGS = "event.publish_logs";
	static final String EVENT_ACTIVITIES = "event.activities";
	static final String EVENT_HOT = "event.hot";

	public ActivityInterfaces(Context context) {
		super(context);
	}

	/** The voice of a post alone, uploaded as getExtendsParams does. */
	public void getExtendsParamsNeo(File voiceFile, String voiceLong, UpLoadFileCallBack callBack) {
		getExtendsParams(null, voiceFile, voiceLong, callBack);
	}

	/** The pictures of an event: each a [thumb, url] array (a single string stands for both). */
	public List<List<String>> analysisImageList(JSONArray array) {
		List<List<String>> images = new ArrayList<List<String>>();
		for (int i = 0; i < array.length(); i++) {
			List<String> image = new ArrayList<String>();
			JSONArray pair = array.optJSONArray(i);
			if (pair != null) {
				for (int j = 0; j < pair.length(); j++) {
					image.add(pair.optString(j));
				}
			} else {
				image.add(array.optString(i));
				image.add(array.optString(i));
			}
			images.add(image);
		}
		return images;
	}

	EventInfo toEvent(JSONObject json) {
		EventInfo info = new EventInfo();
		info.setId(json.optString("id", null));
		info.setUid(json.optString("uid", null));
		info.setGid(json.optString("gid", null));
		info.setGroup_name(json.optString("group_name", null));
		info.setSubject(json.optString("subject", null));
		info.setDescription(json.optString("description", null));
		info.setLabel(json.optString("label", null));
		info.setAddress(json.optString("address", null));
		info.setChat_id(json.optString("chat_id", null));
		info.setState(json.optInt("state"));
		info.setReplys(json.optInt("replys"));
		info.setCreated(json.optLong("created"));
		info.setStart_date(json.optLong("start_date"));
		info.setEnd_date(json.optLong("end_date"));
		JSONArray imgs = json.optJSONArray("imgs");
		if (imgs != null) {
			info.setImages(analysisImageList(imgs));
		}
		JSONArray comments = json.optJSONArray("comments");
		if (comments != null) {
			info.setComments(toComments(comments));
		}
		return info;
	}

	private static Map<String, String> eventParams(EventInfo info) {
		Map<String, String> params = new HashMap<String, String>();
		if (info.getId() != null) {
			params.put("id", info.getId());
		}
		put(params, "gid", info.getGid());
		put(params, "subject", info.getSubject());
		put(params, "description", info.getDescription());
		put(params, "label", info.getLabel());
		put(params, "address", info.getAddress());
		params.put("start_date", String.valueOf(info.getStart_date()));
		params.put("end_date", String.valueOf(info.getEnd_date()));
		if (info.getImages() != null) {
			params.put("imgs", new JSONArray(info.getImages()).toString());
		}
		return params;
	}

	private static void put(Map<String, String> params, String key, String value) {
		if (value != null) {
			params.put(key, value);
		}
	}

	private List<EventInfo> toEvents(JSONArray array) {
		List<EventInfo> list = new ArrayList<EventInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item != null) {
				list.add(toEvent(item));
			}
		}
		return list;
	}

	private static UserInfo toUser(JSONObject json, UserInfo user) {
		user.setUser_id(json.optString("user_id", json.optString("uid", null)));
		user.setNick_name(json.optString("nick_name", null));
		user.setSex(json.optString("sex", null));
		return user;
	}

	private ArrayList<EventCommentInfo> toComments(JSONArray array) {
		ArrayList<EventCommentInfo> list = new ArrayList<EventCommentInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item != null) {
				list.add(toComment(item));
			}
		}
		return list;
	}

	private EventCommentInfo toComment(JSONObject json) {
		EventCommentInfo comment = new EventCommentInfo();
		comment.setId(json.optLong("id"));
		comment.setUid(json.optString("uid", null));
		comment.setContent(json.optString("content", null));
		comment.setCreated(json.optLong("created"));
		comment.setTo_user(json.optString("to_uid", null));
		JSONObject user = json.optJSONObject("user");
		if (user != null) {
			comment.setUserInfo(toUser(user, new UserInfo()));
		}
		return comment;
	}

	/** Passes the state of a reply on to a callback without data. */
	private static HttpResponseEntityCallBack<JSONObject> plain(final HttpResponseCallBack callBack) {
		return new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmd, int code, String msg, JSONObject data) {
				callBack.onResponse(stateCode, cmd, code, msg);
			}
		};
	}

	/** Creates the event in its group (SET_CAR_GROUP_ACTIVITY_INFO); the answer is its id. */
	public void createActivity(EventInfo info, final HttpResponseEntityCallBack<String> callBack) {
		postServerJson(InterfaceConfig.SET_CAR_GROUP_ACTIVITY_INFO, eventParams(info), new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmd, int code, String msg, JSONObject data) {
				callBack.onResponse(stateCode, cmd, code, msg, data == null ? null : data.optString("id", null));
			}
		});
	}

	/** A page of a list of events (menuId: own, recommended, nearby ...), with their makers. */
	public void getEventList(final int menuId, Map<String, String> params, final HttpResponseEntityCallBack<EventListInfo> callBack) {
		Map<String, String> query = new HashMap<String, String>(params);
		query.put("menu", String.valueOf(menuId));
		postServerJson(EVENT_LIST, query, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmd, int code, String msg, JSONObject data) {
				EventListInfo list = null;
				if (stateCode == 4) {
					list = toEventList(data);
				}
				callBack.onResponse(stateCode, menuId, code, msg, list);
			}
		});
	}

	private EventListInfo toEventList(JSONObject data) {
		EventListInfo list = new EventListInfo();
		LinkedHashMap<String, EventInfo> events = new LinkedHashMap<String, EventInfo>();
		Map<String, EventUserInfo> users = new HashMap<String, EventUserInfo>();
		if (data != null) {
			JSONArray array = data.optJSONArray("events");
			if (array != null) {
				for (EventInfo info : toEvents(array)) {
					events.put(info.getId(), info);
				}
			}
			JSONArray userArray = data.optJSONArray("users");
			for (int i = 0; userArray != null && i < userArray.length(); i++) {
				JSONObject item = userArray.optJSONObject(i);
				if (item != null) {
					EventUserInfo user = (EventUserInfo) toUser(item, new EventUserInfo());
					user.setState(item.optInt("state"));
					user.setDistance(item.optString("distance", null));
					users.put(user.getUser_id(), user);
				}
			}
		}
		list.setEventInfos(events);
		list.setUserMaps(users);
		return list;
	}

	/** The events to try the screens with before one's own exist: none are kept on the phone. */
	public EventListInfo getExpertenceEventList() {
		return toEventList(null);
	}

	/** Changes the event; the answer holds its pictures ("imgs") and "created". */
	public void modifyEvents(EventInfo info, HttpResponseEntityCallBack<JSONObject> callBack) {
		postServerJson(EVENT_MODIFY, eventParams(info), callBack);
	}

	public void getEventDetail(String id, final HttpResponseEntityCallBack<EventInfo> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		postServerJson(EVENT_DETAIL, params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmd, int code, String msg, JSONObject data) {
				if (stateCode == 4 && (data == null || data.length() == 0)) {
					callBack.onResponse(7, cmd, code, msg, null);
				} else {
					callBack.onResponse(stateCode, cmd, code, msg, stateCode == 4 ? toEvent(data) : null);
				}
			}
		});
	}

	public void applyEvents(String id, double lat, double lon, String carNo, HttpResponseCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("lat", String.valueOf(lat));
		params.put("lon", String.valueOf(lon));
		put(params, "car_no", carNo);
		postServerJson(EVENT_APPLY, params, plain(callBack));
	}

	public void cancelApply(String id, HttpResponseCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		postServerJson(EVENT_CANCEL_APPLY, params, plain(callBack));
	}

	/** Accepts or refuses (action) the application of uid to the event id. */
	public void operateApply(String id, String uid, String action, HttpResponseCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("uid", uid);
		params.put("action", action);
		postServerJson(EVENT_OPERATE_APPLY, params, plain(callBack));
	}

	/** Ends or deletes (action) the event. */
	public void destroyEvent(String id, String action, HttpResponseCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("action", action);
		postServerJson(EVENT_DESTROY, params, plain(callBack));
	}

	/** Comments on the event (EVENT_POST_COMMENT); the answer is the comment as stored. */
	public void reply(String id, String content, final UserInfo toUser, int type, List<List<String>> images,
			final HttpResponseEntityCallBack<EventCommentInfo> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("content", content);
		params.put("type", String.valueOf(type));
		if (toUser != null) {
			put(params, "to_uid", toUser.getUser_id());
		}
		if (images != null) {
			params.put("imgs", new JSONArray(images).toString());
		}
		postServerJson(InterfaceConfig.EVENT_POST_COMMENT, params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmd, int code, String msg, JSONObject data) {
				EventCommentInfo comment = null;
				if (stateCode == 4 && data != null) {
					comment = toComment(data);
					comment.setToUserInfo(toUser);
				}
				callBack.onResponse(stateCode, cmd, code, msg, comment);
			}
		});
	}

	private void eventArray(String action, Map<String, String> params, final HttpResponseEntityCallBack<List<EventInfo>> callBack) {
		postServerJsonArray(action, params, new HttpResponseEntityCallBack<JSONArray>() {
			@Override
			public void onResponse(int stateCode, int cmd, int code, String msg, JSONArray data) {
				callBack.onResponse(stateCode, cmd, code, msg, stateCode == 4 && data != null ? toEvents(data) : null);
			}
		});
	}

	/** The events with new applications for the user's decision. */
	public void getApplyTips(Map<String, String> params, HttpResponseEntityCallBack<List<EventInfo>> callBack) {
		eventArray(EVENT_APPLY_TIPS, params, callBack);
	}

	/** The events with new comments for the user. */
	public void getReplyMessages(Map<String, String> params, HttpResponseEntityCallBack<List<EventInfo>> callBack) {
		eventArray(EVENT_REPLY_MESSAGES, params, callBack);
	}

	public void getApplyUsers(Map<String, String> params, final HttpResponseEntityCallBack<List<EventUserInfo>> callBack) {
		postServerJsonArray(EVENT_APPLY_USERS, params, new HttpResponseEntityCallBack<JSONArray>() {
			@Override
			public void onResponse(int stateCode, int cmd, int code, String msg, JSONArray data) {
				List<EventUserInfo> list = null;
				if (stateCode == 4 && data != null) {
					list = new ArrayList<EventUserInfo>();
					for (int i = 0; i < data.length(); i++) {
						JSONObject item = data.optJSONObject(i);
						if (item != null) {
							EventUserInfo user = (EventUserInfo) toUser(item, new EventUserInfo());
							user.setState(item.optInt("state"));
							user.setT_created(item.optLong("t_created"));
							user.setMine_car_plate_num(item.optString("car_no", null));
							list.add(user);
						}
					}
				}
				callBack.onResponse(stateCode, cmd, code, msg, list);
			}
		});
	}

	public void getEventComments(Map<String, String> params, final HttpResponseEntityCallBack<List<EventCommentInfo>> callBack) {
		postServerJsonArray(EVENT_COMMENTS, params, new HttpResponseEntityCallBack<JSONArray>() {
			@Override
			public void onResponse(int stateCode, int cmd, int code, String msg, JSONArray data) {
				callBack.onResponse(stateCode, cmd, code, msg, stateCode == 4 && data != null ? toComments(data) : null);
			}
		});
	}

	/** Binds the chat group chatId to the event; the answer is the chat id. */
	public void bindChat(String eventId, String chatId, final HttpResponseEntityCallBack<String> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", eventId);
		params.put("chat_id", chatId);
		stringAnswer(EVENT_BIND_CHAT, params, "chat_id", callBack);
	}

	/** The page of the event to share. */
	public void getShareUrl(String eventId, HttpResponseEntityCallBack<String> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", eventId);
		stringAnswer(EVENT_SHARE_URL, params, "url", callBack);
	}

	/** The page of the group an event was shared from. */
	public void queryGroup(String groupId, HttpResponseEntityCallBack<String> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("group_id", groupId);
		stringAnswer(EVENT_QUERY_GROUP, params, "forward_url", callBack);
	}

	private void stringAnswer(String action, Map<String, String> params, final String key,
			final HttpResponseEntityCallBack<String> callBack) {
		postServerJson(action, params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmd, int code, String msg, JSONObject data) {
				callBack.onResponse(stateCode, cmd, code, msg, data == null ? null : data.optString(key, null));
			}
		});
	}

	/** The logs (posts) of an event, as the car group shares are read. */
	public void getEventLogs(Map<String, String> params, HttpResponseEntityCallBack<JSONArray> callBack) {
		postServerJsonArray(EVENT_LOGS, params, callBack);
	}

	/** The posts of the events of the user's groups. */
	public void getActivities(Map<String, String> params, HttpResponseEntityCallBack<JSONArray> callBack) {
		postServerJsonArray(EVENT_ACTIVITIES, params, callBack);
	}

	public void publishEventLogs(HashMap<String, String> params, HttpResponseEntityCallBack<JSONObject> callBack) {
		postServerJson(EVENT_PUBLISH_LOGS, params, callBack);
	}

	/** The hot events of the home page. */
	public void getHotEvents(Map<String, String> params, HttpResponseEntityCallBack<JSONArray> callBack) {
		postServerJsonArray(EVENT_HOT, params, callBack);
	}
}
