package com.renvenix.golo3.interfaces.im.message.interfaces;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.business.im.message.model.NewMemberEntity;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.RosterDao;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.interfaces.im.friends.model.RosterEntity;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.tools.ContactEvent;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.tools.LanguageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import message.business.MessageParameters;
import message.model.ChatMessage;
import message.model.LaneTrackInfo;
import message.task.SharePreferenceMsgUtils;

/**
 * The chat's requests to the server and its lookups of chat partners: who a stranger who wrote
 * is (kept as a roster of type stranger), a group member, also one who has left the group.
 */
public class ChatInterface extends BaseInterface {

	public ChatInterface(Context context) {
		super(context);
	}

	/** Tells the app's EventListeners of a contact or group change. */
	public static void sendEvent(ContactEvent.Code code, ContactEvent.Result result, Object data) {
		new ContactEvent(code, result, data).sendToTarget();
	}

	/**
	 * Fetches the base data of a user who is not in the roster (USER_GET_BASE_INFO) and keeps him
	 * as a stranger, so that his messages show his name; the callback gets the data as text.
	 */
	public void getStrangerInfo(final String id, ChatMessage message, final HttpResponseEntityCallBack<String> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("target_id", id);
		params.put("lan", LanguageUtils.getLanguage());
		postServerJson(InterfaceConfig.USER_GET_BASE_INFO, params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmd, int code, String msg, JSONObject data) {
				if (stateCode == 4 && data != null) {
					RosterEntity roster = new RosterEntity(id, RosterDao.Type.single.name());
					roster.setNick_name(data.optString("nick_name", null));
					roster.setUser_name(data.optString("user_name", null));
					roster.setSignature(data.optString("signature", null));
					roster.setFace_url(data.optString("face_url", data.optString("thumb", null)));
					roster.setSex(data.optString("sex", null));
					roster.setR_type(MessageContent.ROSTER_STRANGER);
					DaoMaster.getInstance().getSession().getRosterDao().saveRoster(roster);
				}
				callBack.onResponse(stateCode, cmd, code, msg, data == null ? null : data.toString());
			}
		});
	}

	/** A member of the group, also one who has left it (then only id and name); null when unknown. */
	public NewMemberEntity queryMemberWithDelete(String groupId, String memberId) {
		NewMemberEntity member = DaoMaster.getInstance().getSession().getGroupDao().queryNewMember(groupId, memberId);
		if (member != null) {
			return member;
		}
		GroupEntity group = DaoMaster.getInstance().getSession().getGroupDao().queryGroup(groupId);
		if (group == null || TextUtils.isEmpty(group.getDelete_id())) {
			return null;
		}
		List<String> ids = Arrays.asList(group.getDelete_id().split(",", -1));
		int i = ids.indexOf(memberId);
		if (i < 0) {
			return null;
		}
		String[] names = group.getDelete_name() == null ? new String[0] : group.getDelete_name().split(",", -1);
		return new NewMemberEntity(memberId, groupId, i < names.length ? names[i] : null, null, null, null, null);
	}

	/**
	 * How the user's messages from target come in (the chat settings): notify "1"/"0" (shown with
	 * a notice or quietly), or refuse "1" (not delivered); a value left null is not changed.
	 */
	public void ignoreMessage(String userId, String targetId, String notify, String refuse) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("target_id", targetId);
		if (notify != null) {
			params.put("notify", notify);
		}
		if (refuse != null) {
			params.put("refuse", refuse);
		}
		postServerJson(InterfaceConfig.MESSAGE_IGNORE, params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmd, int code, String msg, JSONObject data) {
			}
		});
	}

	/** Whether the messages of target (the little helper) come with a notice: "1" or "0". */
	public void getMessageNotice(String targetId, final HttpResponseEntityCallBack<String> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("target_id", targetId);
		getServerJson(InterfaceConfig.MESSAGE_GET_NOTICE, params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmd, int code, String msg, JSONObject data) {
				callBack.onResponse(stateCode, cmd, code, msg, data == null ? null : data.optString("msg_notice", "1"));
			}
		});
	}

	/** Sets whether the messages of target come with a notice (msgNotice "1"/"0") of the kind type. */
	public void setMessageNotice(String targetId, String msgNotice, String type,
			final HttpResponseEntityCallBack<String> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("target_id", targetId);
		params.put("msg_notice", msgNotice);
		params.put("type", type);
		postServerJson(InterfaceConfig.MESSAGE_SET_NOTICE, params, noData(callBack));
	}

	/** Ends the friendship with id (both sides); the caller removes the chat's local data. */
	public void deleteContact(String id, final HttpResponseEntityCallBack<String> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("target_id", id);
		postServerJson(InterfaceConfig.FRIEND_DELETE, params, noData(callBack));
	}

	/** Puts id on the user's blacklist (the friendship ends); the caller removes the local data. */
	public void moveToBlack(String id, final HttpResponseEntityCallBack<String> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("target_id", id);
		postServerJson(InterfaceConfig.BLACKLIST_ADD, params, noData(callBack));
	}

	/** Where the user's last chat history backup (msg.backup_upload) can be downloaded; null when none. */
	public void getChatBackupUrl(final HttpResponseEntityCallBack<String> callBack) {
		getServerJson(InterfaceConfig.MSG_BACKUP_DOWNLOAD, new HashMap<String, String>(),
				new HttpResponseEntityCallBack<JSONObject>() {
					@Override
					public void onResponse(int stateCode, int cmd, int code, String msg, JSONObject data) {
						callBack.onResponse(stateCode, cmd, code, msg, data == null ? null : data.optString("url", null));
					}
				});
	}

	/** Stores the car's fuel tank volume (litres); the car is the serial's or mine_car_id's. */
	public void InputOilVolume(String volume, String mineCarId, String serialNo, final HttpResponseEntityCallBack<String> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("oil_tank_volume", volume);
		putOilCar(params, mineCarId, serialNo);
		postServerJson(InterfaceConfig.MINE_CAR_SET_OIL_VOLUME, params, noData(callBack));
	}

	/** The car's fuel tank volume (litres) that the server holds, "" when none. */
	public void getOilVolume(String serialNo, String mineCarId, final HttpResponseEntityCallBack<String> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		putOilCar(params, mineCarId, serialNo);
		getServerJson(InterfaceConfig.MINE_CAR_GET_OIL_VOLUME, params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmd, int code, String msg, JSONObject data) {
				callBack.onResponse(stateCode, cmd, code, msg, data == null ? null : data.optString("oil_tank_volume", ""));
			}
		});
	}

	private static void putOilCar(Map<String, String> params, String mineCarId, String serialNo) {
		if (!TextUtils.isEmpty(mineCarId)) {
			params.put("mine_car_id", mineCarId);
		}
		if (!TextUtils.isEmpty(serialNo)) {
			params.put("serial_no", serialNo);
		}
	}

	/**
	 * Creates a discussion group of the user with the members ids ("id,id,...") under the name
	 * (GROUP_CREATE), on the caller's thread (not the main thread). The new group is kept for the
	 * chat; the app hears of the result as a ContactEvent of the given code, with the group id.
	 */
	public void createGroup(String face, String des, String ids, String name, ContactEvent.Code code) {
		String url = interfaceDao.getInterfaceNoThread(InterfaceConfig.GROUP_CREATE);
		if (TextUtils.isEmpty(url)) {
			sendEvent(code, ContactEvent.Result.failed, null);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("ids", ids);
		params.put("name", name == null ? "" : name);
		if (face != null) {
			params.put("face", face);
		}
		if (des != null) {
			params.put("des", des);
		}
		try {
			ResponseStream response = http.sendSync(HttpRequest.HttpMethod.POST,
					HttpParamsUtils.getRequestUrl(1, url, params), HttpParamsUtils.getRequestParams(params));
			JSONObject json = new JSONObject(response.readString());
			JSONObject data = json.optJSONObject("data");
			String groupId = data == null ? null : data.optString("group_id", null);
			if (json.optInt("code", -1) != 0 || TextUtils.isEmpty(groupId)) {
				sendEvent(code, ContactEvent.Result.failed, null);
				return;
			}
			GroupEntity group = new GroupEntity(groupId, 0);
			group.setGroup_name(data.optString("name", name));
			group.setLeader(data.optString("leader", null));
			group.setUser_ids(data.optString("user_ids", null));
			group.setNumber(data.optInt("count_member"));
			DaoMaster.getInstance().getSession().getGroupDao().saveGroup(group);
			MessageContent.groupList.put(groupId, group);
			sendEvent(code, ContactEvent.Result.successfully, groupId);
		} catch (Exception e) {
			e.printStackTrace();
			sendEvent(code, ContactEvent.Result.failed, null);
		}
	}

	/**
	 * The routes that the other users of the room share there (never null): for a single chat the
	 * partner (the room is his id), for a group each user who shares his route with it.
	 */
	public List<LaneTrackInfo> getLaneTrackInfos(String roomId, String chatType) {
		SharePreferenceMsgUtils sp = SharePreferenceMsgUtils.getInstance();
		List<String> users = new ArrayList<String>();
		if (MessageParameters.Type.single.name().equals(chatType)) {
			users.add(roomId);
		} else {
			for (String entry : sp.getLaneTrackUsers(roomId).split(",")) {
				if (entry.length() > 0) {
					users.add(entry.split("-")[0]);
				}
			}
		}
		List<LaneTrackInfo> infos = new ArrayList<LaneTrackInfo>();
		for (String user : users) {
			LaneTrackInfo info = user.equals(ApplicationConfig.getUserId()) ? null
					: sp.selectSharetrackWithRoomID(roomId, user);
			if (info != null) {
				infos.add(info);
			}
		}
		return infos;
	}

	/**
	 * Confirms that the technician tech_id is the one of the order or visit id (after scanning his
	 * code); the answer lists what was confirmed.
	 */
	public void getCheckVmt(String id, String techId, final HttpResponseEntityCallBack<List<String>> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("tech_id", techId);
		postServerJsonArray(TECH_CHECK_VMT, params, new HttpResponseEntityCallBack<org.json.JSONArray>() {
			@Override
			public void onResponse(int stateCode, int cmd, int code, String msg, org.json.JSONArray data) {
				List<String> list = null;
				if (data != null) {
					list = new ArrayList<String>();
					for (int i = 0; i < data.length(); i++) {
						list.add(data.optString(i));
					}
				}
				callBack.onResponse(stateCode, cmd, code, msg, list);
			}
		});
	}

	static final String TECH_CHECK_VMT = "tech.check_vmt";

	/** ChatInterface's own actions: take a red packet, and look at one (its state and amount). */
	static final String HONGBAO_GET = "hongbao.get";
	static final String HONGBAO_CHECK = "hongbao.check";

	/** Takes the red packet (hongbao_id) for the user; state 4 when it is his. */
	public void getRedPackage(String hongbaoId, final HttpResponseEntityCallBack<String> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("hongbao_id", hongbaoId);
		postServerJson(HONGBAO_GET, params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmd, int code, String msg, JSONObject data) {
				callBack.onResponse(stateCode, cmd, code, msg, data == null ? null : data.optString("amount", null));
			}
		});
	}

	/**
	 * Looks at the red packet (hongbao_id): the result is "id%state%amount" (state 1 to take, 2
	 * taken), as the ranking reads it.
	 */
	public void checkRedPackage(final String hongbaoId, final HttpResponseEntityCallBack<String> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("hongbao_id", hongbaoId);
		postServerJson(HONGBAO_CHECK, params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmd, int code, String msg, JSONObject data) {
				String result = null;
				if (stateCode == 4 && data != null) {
					result = hongbaoId + "%" + data.optString("state", "0") + "%" + data.optString("amount", "0");
				} else if (stateCode == 4) {
					stateCode = 5;
				}
				callBack.onResponse(stateCode, cmd, code, msg, result);
			}
		});
	}

	/** Hands the server's answer on without data. */
	private static HttpResponseEntityCallBack<JSONObject> noData(final HttpResponseEntityCallBack<String> callBack) {
		return new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmd, int code, String msg, JSONObject data) {
				callBack.onResponse(stateCode, cmd, code, msg, null);
			}
		};
	}
}
