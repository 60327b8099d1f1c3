package com.renvenix.golo3.interfaces.im.group.interfaces;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.business.im.message.model.NewMemberEntity;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupAddNoticeEntity;
import com.renvenix.golo3.interfaces.im.group.model.BaseGroupInfo;
import com.renvenix.golo3.interfaces.im.group.model.GroupFriendsEntity;
import com.renvenix.golo3.interfaces.im.group.model.GroupRankEntity;
import com.renvenix.golo3.interfaces.im.group.model.MyCarGroupSettingEntity;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The group requests of the chat: a group's details (kept in the group table and the cache of
 * MessageContent), the user's groups, new group members, and the news of his car groups. A
 * group in a reply is a JSON object whose keys are GroupEntity's fields (group_id,
 * group_name, leader, user_ids ...).
 */
public class GroupInterface extends BaseInterface {

	public GroupInterface(Context context) {
		super(context);
	}

	/** The group of a JSON object of the server, null without group_id. */
	static GroupEntity toGroup(JSONObject json) {
		String id = json.optString("group_id", json.optString("id", null));
		if (TextUtils.isEmpty(id)) {
			return null;
		}
		GroupEntity group = new GroupEntity(id, 0);
		group.setGroup_name(json.optString("name", null));
		group.setGroup_url(json.optString("avatar_thumb", null));
		if (json.has("count_member")) {
			group.setNumber(json.optInt("count_member"));
		}
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = json.opt(key);
			if (value == null || value == JSONObject.NULL || "group_id".equals(key) || "id".equals(key)) {
				continue;
			}
			String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
			for (Method m : GroupEntity.class.getMethods()) {
				if (!m.getName().equals(setter) || m.getParameterTypes().length != 1) {
					continue;
				}
				try {
					Class<?> type = m.getParameterTypes()[0];
					String text = String.valueOf(value);
					if (type == String.class) {
						m.invoke(group, text);
					} else if (type == Integer.class || type == int.class) {
						m.invoke(group, Integer.valueOf(text));
					} else if (type == Long.class || type == long.class) {
						m.invoke(group, Long.valueOf(text));
					} else if (type == Boolean.class || type == boolean.class) {
						m.invoke(group, "1".equals(text) || "true".equals(text));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
		return group;
	}

	private static GroupEntity keep(int stateCode, JSONObject data) {
		if (stateCode != 4 || data == null) {
			return null;
		}
		GroupEntity group = toGroup(data);
		if (group != null) {
			DaoMaster.getInstance().getSession().getGroupDao().saveGroup(group);
			MessageContent.groupList.put(group.getGroup_id(), group);
		}
		return group;
	}

	private static Map<String, String> groupParams(String groupId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("group_id", groupId);
		return params;
	}

	/** The labels, levels and classes that a new or changed car group picks from (GROUP_CREATE_LABLE). */
	public void getGroupCreateLable(Map<String, String> params, HttpResponseEntityCallBack<JSONObject> callBack) {
		postServerJson(InterfaceConfig.GROUP_CREATE_LABLE, params, callBack);
	}

	/** The details of a group (GROUP_DETAIL), kept for the chat. */
	public void getGroupDetail(String groupId, final HttpResponseEntityCallBack<GroupEntity> callBack) {
		postServerJson(InterfaceConfig.GROUP_DETAIL, groupParams(groupId), new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmd, int code, String msg, JSONObject data) {
				callBack.onResponse(stateCode, cmd, code, msg, keep(stateCode, data));
			}
		});
	}

	/** The same on the caller's thread (which must not be the main thread). */
	public void getGroupDetailNoThread(String groupId, HttpResponseEntityCallBack<GroupEntity> callBack) {
		String url = interfaceDao.getInterfaceNoThread(InterfaceConfig.GROUP_DETAIL);
		if (TextUtils.isEmpty(url)) {
			callBack.onResponse(8, 0, -1, null, null);
			return;
		}
		Map<String, String> params = groupParams(groupId);
		try {
			ResponseStream response = http.sendSync(HttpRequest.HttpMethod.POST,
					HttpParamsUtils.getRequestUrl(1, url, params), HttpParamsUtils.getRequestParams(params));
			JSONObject json = new JSONObject(response.readString());
			int code = json.optInt("code", -1);
			JSONObject data = json.optJSONObject("data");
			int stateCode = code == 0 ? 4 : 5;
			callBack.onResponse(stateCode, 0, code, json.optString("msg", null), keep(stateCode, data));
		} catch (Exception e) {
			e.printStackTrace();
			callBack.onResponse(3, 0, -1, null, null);
		}
	}

	/** The user's groups of the given types ("0,1,2,3"): GroupInformationInterface.getCarGroupList. */
	public void updateGroupList(String types, HttpResponseEntityCallBack<List<GroupEntity>> callBack) {
		new GroupInformationInterface(context).getCarGroupList(types, null, callBack);
	}

	/**
	 * The requests to join the user's groups made since the time stamp (GROUP_APPLY with
	 * "stamp"); group, user and content narrow them when given.
	 */
	public void getGroupFriends(String groupId, String userId, String content, String stamp,
			final HttpResponseEntityCallBack<List<GroupFriendsEntity>> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		if (groupId != null) {
			params.put("group_id", groupId);
		}
		if (userId != null) {
			params.put("user_id", userId);
		}
		if (content != null) {
			params.put("content", content);
		}
		params.put("stamp", stamp);
		postServerJsonArray(InterfaceConfig.GROUP_APPLY, params, new HttpResponseEntityCallBack<JSONArray>() {
			@Override
			public void onResponse(int stateCode, int cmd, int code, String msg, JSONArray data) {
				List<GroupFriendsEntity> list = null;
				if (stateCode == 4 && data != null) {
					list = new ArrayList<GroupFriendsEntity>();
					for (int i = 0; i < data.length(); i++) {
						JSONObject item = data.optJSONObject(i);
						if (item == null) {
							continue;
						}
						GroupFriendsEntity friend = new GroupFriendsEntity();
						friend.setGroup_id(item.optString("group_id", null));
						friend.setUser_id(item.optString("user_id", null));
						friend.setContent(item.optString("content", null));
						friend.setCreate_time(item.optLong("create_time"));
						friend.setIs_valid(item.optString("is_valid", null));
						list.add(friend);
					}
				}
				callBack.onResponse(stateCode, cmd, code, msg, list);
			}
		});
	}

	/**
	 * The requests to join the user's groups as notices (GROUP_APPLY), made after the create
	 * time since (seconds) and, when until is above 0, before it.
	 */
	public void getGroupNotices(Long since, long until, final HttpResponseEntityCallBack<List<CarGroupAddNoticeEntity>> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("stamp", String.valueOf(since == null ? 0 : since));
		if (until > 0) {
			params.put("end_stamp", String.valueOf(until));
		}
		postServerJsonArray(InterfaceConfig.GROUP_APPLY, params, new HttpResponseEntityCallBack<JSONArray>() {
			@Override
			public void onResponse(int stateCode, int cmd, int code, String msg, JSONArray data) {
				List<CarGroupAddNoticeEntity> list = null;
				if (stateCode == 4 && data != null) {
					list = new ArrayList<CarGroupAddNoticeEntity>();
					for (int i = 0; i < data.length(); i++) {
						JSONObject item = data.optJSONObject(i);
						if (item == null) {
							continue;
						}
						CarGroupAddNoticeEntity notice = new CarGroupAddNoticeEntity();
						notice.setGroup_id(item.optString("group_id", null));
						notice.setGroup_name(item.optString("group_name", null));
						notice.setGroup_face(item.optString("group_face", null));
						notice.setUser_id(item.optString("user_id", null));
						notice.setNick_name(item.optString("nick_name", null));
						notice.setRole(item.optString("role", null));
						notice.setSex(item.optInt("sex"));
						notice.setContent(item.optString("content", null));
						notice.setCreate_time(item.optLong("create_time"));
						notice.setUn_read("1");
						list.add(notice);
					}
				}
				callBack.onResponse(stateCode, cmd, code, msg, list);
			}
		});
	}

	/** The news of the user's car groups (CAR_GROUP_NEW_DATA, params "gids"). */
	public void getMyCarGroupNewData(Map<String, String> params, HttpResponseEntityCallBack<JSONArray> callBack) {
		postServerJsonArray(InterfaceConfig.CAR_GROUP_NEW_DATA, params, callBack);
	}

	/**
	 * The members of a group (GROUP_MEMBER_DETAIL), or only the one with memberId when it is not
	 * empty: each with his name, face, car and the cars he shares ("car", a JSON array).
	 */
	public void getAppointedGroupMemberDetail(final String groupId, String memberId,
			final HttpResponseEntityCallBack<List<NewMemberEntity>> callBack) {
		Map<String, String> params = groupParams(groupId);
		if (!TextUtils.isEmpty(memberId)) {
			params.put("target_id", memberId);
		}
		postServerJsonArray(InterfaceConfig.GROUP_MEMBER_DETAIL, params, new HttpResponseEntityCallBack<JSONArray>() {
			@Override
			public void onResponse(int stateCode, int cmd, int code, String msg, JSONArray data) {
				List<NewMemberEntity> list = null;
				if (stateCode == 4 && data != null) {
					list = new ArrayList<NewMemberEntity>();
					for (int i = 0; i < data.length(); i++) {
						JSONObject item = data.optJSONObject(i);
						if (item == null || TextUtils.isEmpty(item.optString("user_id", null))) {
							continue;
						}
						NewMemberEntity member = new NewMemberEntity(item.optString("user_id"), groupId,
								item.optString("nick_name", null), item.optString("car_logo", null),
								item.optString("face_thumb", null), item.optString("car_name", null), item.optString("sex", "1"));
						member.setSignature(item.optString("signature", null));
						member.setRole(item.optString("roles", "0"));
						member.setCar(item.optString("car", null));
						list.add(member);
					}
				}
				callBack.onResponse(stateCode, cmd, code, msg, list);
			}
		});
	}

	/**
	 * The user's own settings in a car group, from his entry among its members
	 * (GROUP_MEMBER_DETAIL): his name there, the cars he shares with it ("car", a JSON array),
	 * whether its notices are off, whether he manages it, his level and whether it is shielded.
	 */
	public void getMyCarGroupSetting(String groupId, final HttpResponseEntityCallBack<MyCarGroupSettingEntity> callBack) {
		Map<String, String> params = groupParams(groupId);
		params.put("target_id", ApplicationConfig.getUserId());
		postServerJsonArray(InterfaceConfig.GROUP_MEMBER_DETAIL, params, new HttpResponseEntityCallBack<JSONArray>() {
			@Override
			public void onResponse(int stateCode, int cmd, int code, String msg, JSONArray data) {
				MyCarGroupSettingEntity setting = null;
				JSONObject item = stateCode == 4 && data != null ? data.optJSONObject(0) : null;
				if (item != null) {
					setting = new MyCarGroupSettingEntity();
					setting.setNick_name(item.optString("nick_name", null));
					setting.setCar_share(item.optString("car", null));
					setting.setIs_close_notice(item.optString("is_close_notice", "0"));
					setting.setManage(item.optString("manage", "0"));
					setting.setLevel(item.optString("level", null));
					setting.setIs_shield(item.optString("is_shield", "0"));
				}
				callBack.onResponse(stateCode, cmd, code, msg, setting);
			}
		});
	}

	/** Car groups recommended for the user's car (GROUP_SEARCH with brand_id, model_id, offset, length). */
	public void getRecommendCarGroup(Map<String, String> params, final HttpResponseEntityCallBack<List<GroupEntity>> callBack) {
		postServerJsonArray(InterfaceConfig.GROUP_SEARCH, params, new HttpResponseEntityCallBack<JSONArray>() {
			@Override
			public void onResponse(int stateCode, int cmd, int code, String msg, JSONArray data) {
				List<GroupEntity> list = null;
				if (stateCode == 4 && data != null) {
					list = new ArrayList<GroupEntity>();
					for (int i = 0; i < data.length(); i++) {
						JSONObject item = data.optJSONObject(i);
						GroupEntity group = item == null ? null : toGroup(item);
						if (group != null) {
							list.add(group);
						}
					}
				}
				callBack.onResponse(stateCode, cmd, code, msg, list);
			}
		});
	}

	/**
	 * The ranking of the car groups, of a day (index 0, CAR_GROUP_TRIP_RANK with "date") or of a
	 * month (1, CAR_GROUP_TRIP_RANK_MONTH with "month"); "type" is the ranked value. State 6 when
	 * the list is empty.
	 */
	public void getGroupRank(int index, Map<String, String> params, final HttpResponseEntityCallBack<List<GroupRankEntity>> callBack) {
		String action = index == 0 ? InterfaceConfig.CAR_GROUP_TRIP_RANK : InterfaceConfig.CAR_GROUP_TRIP_RANK_MONTH;
		postServerJsonArray(action, params, new HttpResponseEntityCallBack<JSONArray>() {
			@Override
			public void onResponse(int stateCode, int cmd, int code, String msg, JSONArray data) {
				List<GroupRankEntity> list = null;
				if (stateCode == 4 && data != null) {
					list = new ArrayList<GroupRankEntity>();
					for (int i = 0; i < data.length(); i++) {
						JSONObject item = data.optJSONObject(i);
						if (item != null) {
							list.add(toRank(item));
						}
					}
					if (list.isEmpty()) {
						stateCode = 6;
					}
				}
				callBack.onResponse(stateCode, cmd, code, msg, list);
			}
		});
	}

	private static GroupRankEntity toRank(JSONObject item) {
		GroupRankEntity rank = new GroupRankEntity();
		rank.setNo(item.optString("no", null));
		rank.setGid(item.optString("gid", null));
		rank.setType(item.optString("type", ""));
		rank.setTime(item.optString("time", null));
		rank.setTrip(item.optString("trip", null));
		rank.setSpeed(item.optString("speed", null));
		rank.setActive(item.optString("active", null));
		rank.setAm(item.optString("am", null));
		rank.setGoodRate(item.optString("good_rate", null));
		rank.setAvgAm(item.optString("avg_am", null));
		rank.setAvgTrip(item.optString("avg_trip", null));
		rank.setAvgTime(item.optString("avg_time", null));
		rank.setSupport_count(item.optInt("support_count"));
		rank.setIsSupport("1".equals(item.optString("is_support")));
		JSONObject info = item.optJSONObject("group_info");
		if (info != null) {
			BaseGroupInfo group = new BaseGroupInfo();
			group.setId(info.optString("id", rank.getGid()));
			group.setName(info.optString("name", null));
			group.setUrl(info.optString("url", null));
			group.setThumb(info.optString("thumb", null));
			group.setClassify(info.optString("classify", null));
			group.setCount_menber(info.optInt("count_menber"));
			group.setCount_car_share(info.optInt("count_car_share"));
			rank.setGroup_info(group);
		}
		return rank;
	}

	/** The new likes of the rankings since the given dates ("id_dates"). */
	public void getRankNewMsgList(Map<String, String> params, HttpResponseEntityCallBack<JSONArray> callBack) {
		postServerJsonArray(LIKE_NEW_MSG, params, callBack);
	}

	/** Likes a ranked user, car or group (liked_user_id, like_data_date, rank, module_type, data_type). */
	public void supporting4You(Map<String, String> params, HttpResponseEntityCallBack<JSONObject> callBack) {
		postServerJson(LIKE, params, callBack);
	}

	/**
	 * Creates a car group (name, des, and the level, label and classify picked from
	 * getGroupCreateLable); the new group comes back and is kept like a group's details.
	 */
	public void createCarGroup(Map<String, String> params, final HttpResponseEntityCallBack<GroupEntity> callBack) {
		postServerJson(GROUP_CREATE, params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmd, int code, String msg, JSONObject data) {
				callBack.onResponse(stateCode, cmd, code, msg, keep(stateCode, data));
			}
		});
	}

	static final String GROUP_CREATE = "group.create";

	/** The like actions of the URL table (the fault analysis likes through LIKE too). */
	static final String LIKE = "like_service.like";
	static final String LIKE_NEW_MSG = "like_service.new_msg";
}
