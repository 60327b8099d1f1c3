package message.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvenix.golo3.config.ApplicationConfig;

import org.json.JSONException;
import org.json.JSONObject;

import message.business.MessageParameters;
import message.model.ChatMessage;
import message.model.LaneTrackInfo;

/**
 * The chat module's stored settings and states (one preferences file):
 * - the notification and voice switches of the alarm kinds (on by default; voice off),
 * - per chat room, the users that share their route with it as "userId-time,userId-time" (time
 *   in milliseconds), and each user's shared route (serial number, track id, share status),
 * - the rooms that the user's own route is shared with as "roomId-type,..." (type 0 single chat,
 *   1 group), rebuilt by saveSharedTrackUsers,
 * - remote-diagnosis requests by key, unread emergency count, and the last values of red
 *   envelopes, group notices and emergencies.
 */
public class SharePreferenceMsgUtils {
	private static final String FILE = "golo_message_settings";
	private static final String LANE_USERS = "lane_track_users_";
	private static final String LANE_TRACK = "lane_track_";
	private static final String SHARED_TRACK_USERS = "shared_track_users";
	private static SharePreferenceMsgUtils instance;
	private final SharedPreferences sp;

	private SharePreferenceMsgUtils(Context context) {
		sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static synchronized SharePreferenceMsgUtils getInstance() {
		if (instance == null) {
			instance = new SharePreferenceMsgUtils(ApplicationConfig.context);
		}
		return instance;
	}

	public static synchronized void release() {
		instance = null;
	}

	// ---- notification and voice switches ------------------------------------------------------

	public void saveNotiAlarmSetting(boolean on) {
		sp.edit().putBoolean("noti_alarm", on).commit();
	}

	public boolean getNotiAlarmSetting() {
		return sp.getBoolean("noti_alarm", true);
	}

	public boolean getNotiFenceSetting() {
		return sp.getBoolean("noti_fence", true);
	}

	public boolean getNotiTripSetting() {
		return sp.getBoolean("noti_trip", true);
	}

	public boolean getNotiMySetting() {
		return sp.getBoolean("noti_my", true);
	}

	/** Whether the little helper's messages of a kind ("alarm", "fence", "trip", "my") are read aloud. */
	public void saveVoiceSetting(String kind, boolean on) {
		sp.edit().putBoolean("voice_" + kind, on).commit();
	}

	public boolean getVoiceAlarmSetting() {
		return sp.getBoolean("voice_alarm", false);
	}

	public boolean getVoiceFenceSetting() {
		return sp.getBoolean("voice_fence", false);
	}

	public boolean getVoiceTripSetting() {
		return sp.getBoolean("voice_trip", false);
	}

	public boolean getVoiceMySetting() {
		return sp.getBoolean("voice_my", false);
	}

	// ---- users sharing their route with a room ------------------------------------------------

	/** "userId-time,..." of the users sharing their route with the room, "" when none. */
	public String getLaneTrackUsers(String roomId) {
		return sp.getString(LANE_USERS + roomId, "");
	}

	/**
	 * Share status "1" puts the user (with the time) into the room's list, any other status takes
	 * the user out.
	 */
	public void saveLaneTrackUsersIDbyRoomId(String roomId, String userId, String shareStatus, Long time,
			MessageParameters.Type type) {
		StringBuilder sb = new StringBuilder();
		for (String entry : getLaneTrackUsers(roomId).split(",")) {
			if (entry.length() > 0 && !entry.split("-")[0].equals(userId)) {
				sb.append(sb.length() > 0 ? "," : "").append(entry);
			}
		}
		if ("1".equals(shareStatus)) {
			sb.append(sb.length() > 0 ? "," : "").append(userId).append('-').append(time == null ? 0 : time);
		}
		sp.edit().putString(LANE_USERS + roomId, sb.toString()).commit();
	}

	public void clearLaneTrackUser(String roomId, String userId) {
		saveLaneTrackUsersIDbyRoomId(roomId, userId, "0", 0L, null);
	}

	/** Keeps the room's latest share state: its status, chat type and time. */
	public void saveAllSharedLaneTrackUserInfo(String roomId, String shareStatus, MessageParameters.Type type, Long time) {
		sp.edit().putString("lane_track_room_" + roomId,
				shareStatus + "," + (type == null ? "" : type.name()) + "," + time).commit();
	}

	/** Keeps the route that a lane-track message shares (by its room and sender). */
	public void saveSharetrack(ChatMessage message) {
		saveLaneTrack(message.getRoomId(), message.getSpeakerId(), message.getLanetrackSN(),
				message.getLanetrackId(), message.getLanetrackShareStatus(), message.getLanetrackStarttime());
	}

	/** Keeps one member's route of a share-info list ("member", "sharestatus", "sn", "id", "starttime"). */
	public void saveinviteLaneTrackUser(JSONObject member, String roomId) {
		saveLaneTrack(roomId, member.optString("member"), member.optString("sn"), member.optString("id"),
				member.optString("sharestatus"), member.optString("starttime"));
	}

	private void saveLaneTrack(String roomId, String userId, String sn, String trackId, String shareStatus, String startTime) {
		JSONObject object = new JSONObject();
		try {
			object.put("sn", sn == null ? "" : sn);
			object.put("id", trackId == null ? "" : trackId);
			object.put("sharestatus", shareStatus == null ? "0" : shareStatus);
			object.put("starttime", startTime == null ? "" : startTime);
		} catch (JSONException e) {
			return;
		}
		sp.edit().putString(LANE_TRACK + roomId + "_" + userId, object.toString()).commit();
	}

	/** The route that the user shares in the room, null when none was kept. */
	public LaneTrackInfo selectSharetrackWithRoomID(String roomId, String userId) {
		String value = sp.getString(LANE_TRACK + roomId + "_" + userId, null);
		if (value == null) {
			return null;
		}
		try {
			JSONObject object = new JSONObject(value);
			return new LaneTrackInfo(object.getString("sn"), object.getString("id"), object.getString("sharestatus"),
					object.optString("starttime"));
		} catch (JSONException e) {
			return null;
		}
	}

	/** Status "2" empties the list of rooms; "1" adds the room with its chat type (0 single, 1 group). */
	public void saveSharedTrackUsers(String roomId, String status, MessageParameters.Type type, int unused) {
		if ("2".equals(status)) {
			sp.edit().putString(SHARED_TRACK_USERS, "").commit();
		} else if ("1".equals(status)) {
			String list = getSharedTrackUsersOrg();
			String entry = roomId + "-" + (type == MessageParameters.Type.single ? "0" : "1");
			if (("," + list + ",").contains("," + entry + ",")) {
				return;
			}
			sp.edit().putString(SHARED_TRACK_USERS, list.length() == 0 ? entry : list + "," + entry).commit();
		}
	}

	/** "roomId-type,..." as saveSharedTrackUsers built it. */
	public String getSharedTrackUsersOrg() {
		return sp.getString(SHARED_TRACK_USERS, "");
	}

	// ---- remote diagnosis and other states ---------------------------------------------------

	public void putRemoterequestString(String key, String value) {
		sp.edit().putString("remote_" + key, value).commit();
	}

	public String getRemoterequestString(String key) {
		return sp.getString("remote_" + key, "");
	}

	public void setEmyUnReadMeg(int count) {
		sp.edit().putInt("emergency_unread", count).commit();
	}

	public int getEmyUnReadMessage() {
		return sp.getInt("emergency_unread", 0);
	}

	public void setEmergencyLastTime(long time) {
		sp.edit().putLong("emergency_last_time", time).commit();
	}

	public void setAmount(String amount) {
		sp.edit().putString("red_amount", amount).commit();
	}

	public void setCarGroupTrackRead(String groupId, boolean read) {
		sp.edit().putBoolean("group_track_read_" + groupId, read).commit();
	}

	public void saveSomeOneNotiMe(String roomId, boolean notified) {
		sp.edit().putBoolean("someone_noti_me_" + roomId, notified).commit();
	}

	public void saveLastCarGroupNoti(String groupId, String notice) {
		sp.edit().putString("last_group_noti_" + groupId, notice).commit();
	}

	/** The last little-helper alarm as JSON ("text", "time"), "" when none. */
	public String getLittleLastAlarmMsg() {
		return sp.getString("little_last_alarm_msg", "");
	}
}
