package com.renvenix.golo3.business.im.message.task;

import com.renvenix.golo3.business.R;
import com.renvenix.golo3.business.im.message.model.HistoryEntity;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.WindowUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import message.business.MessageParameters;
import message.model.ChatMessage;
import message.model.ChatRoom;
import message.provider.FaceProvider;
import message.task.SendTask;
import message.task.SharePreferenceMsgUtils;

/**
 * Sends the app's chat messages (SendTask does the storing and the sending): plain and custom
 * texts, route-sharing (lanetrack) messages, remote-diagnosis answers, and sending again a
 * message that was built elsewhere. Each sent message is kept in the message table and its room
 * in the recent chats.
 */
public class SendMessageTask extends SendTask {

	@Override
	public long insertMsgToDb(ChatMessage message) {
		return DaoMaster.getInstance().getSession().getMessageDao().insertDB(message);
	}

	@Override
	public void updateMsgToDb(ChatMessage message) {
		DaoMaster.getInstance().getSession().getMessageDao().updateDB(message);
	}

	/** The room of the message comes first in the recent chats, with the message as its text. */
	@Override
	public void onSendEnd(ChatMessage message) {
		String text;
		switch (message.getType()) {
		case ChatMessage.TYPE_TEXT:
		case ChatMessage.TYPE_NOTIFICATION:
			text = message.getText();
			break;
		case ChatMessage.TYPE_PICTURE:
			text = "[" + ApplicationConfig.context.getString(R.string.favor_picture) + "]";
			break;
		case ChatMessage.TYPE_MAP:
			text = "[" + ApplicationConfig.context.getString(R.string.position) + "]";
			break;
		default:
			return;
		}
		HistoryEntity entity = new HistoryEntity(message.getRoomId(), message.getRoomType());
		entity.setText(text);
		entity.setUpdateTime(message.getTime());
		entity.ssb = FaceProvider.toSpannableString(ApplicationConfig.context, text, WindowUtils.dip2px(10));
		DaoMaster.getInstance().getSession().getHistoryDao().saveHistory(entity);
		WorkTask.notifyMessageHistoryListener(entity);
	}

	private static ChatMessage create(String roomId, MessageParameters.Type type, int msgType) {
		return new ChatRoom(roomId, null, type).createMessage(msgType,
				Singlton.getInstance(UserInfoManager.class).getUserId());
	}

	/** Sends a message built by the caller (again), on a thread of its own. */
	public void resendMessage(ChatMessage message) {
		resendMessage(message, null);
	}

	public void resendMessage(ChatMessage message, Callback callback) {
		sendInThread(message, callback);
	}

	/** Sends the text to each user (single chats); the callback hears of each one. */
	public void sendNotiTextMessage(List<String> userIds, String text, Callback callback) {
		for (String id : userIds) {
			ChatMessage message = create(id, MessageParameters.Type.single, ChatMessage.TYPE_TEXT);
			message.setText(text);
			sendInThread(message, callback);
		}
	}

	/** Sends the text with the object under key in its content (a shared report, a statistic ...). */
	public void sendCustomTextMessage(List<String> ids, String text, MessageParameters.Type type,
			JSONObject object, String key, Callback callback) {
		for (String id : ids) {
			ChatMessage message = create(id, type, ChatMessage.TYPE_TEXT);
			message.setText(text);
			message.putContentJsonObject(key, object);
			sendInThread(message, callback);
		}
	}

	/**
	 * Shares a report to each room: the text, with the report's page (url) and title under
	 * "check_report" (the card that the chat shows for a forwarded report).
	 */
	public void sendCheckReportMessage(List<String> ids, String text, String title, String url,
			MessageParameters.Type type, Callback callback) throws JSONException {
		JSONObject report = new JSONObject();
		report.put("url", url);
		report.put("title_name", title);
		sendCheckReportMessage(ids, text, report, type, callback);
	}

	/** The same with the report's card built by the caller (url, title_name, post and report ids). */
	public void sendCheckReportMessage(List<String> ids, String text, JSONObject report,
			MessageParameters.Type type, Callback callback) {
		sendCustomTextMessage(ids, text, type, report, "check_report", callback);
	}

	/**
	 * Shares a day's or a month's driving (type, as the trip pages give it) of the connector sn:
	 * the text, with {date, sn, type} under "itinerary" (ChatMessage.getMilestoneDate ...).
	 */
	public void sendMilestoneMessageByDayOrMonth(List<String> ids, String text, String date, String sn,
			String type, MessageParameters.Type roomType, Callback callback) throws JSONException {
		JSONObject itinerary = new JSONObject();
		itinerary.put("date", date);
		itinerary.put("sn", sn);
		itinerary.put("type", type);
		sendCustomTextMessage(ids, text, roomType, itinerary, "itinerary", callback);
	}

	/** Shares the footprints of a time span (date "start,end"): an itinerary of type "2". */
	public void sendFootprintsMessage(List<String> ids, String text, String date, String sn,
			MessageParameters.Type roomType, Callback callback) throws JSONException {
		sendMilestoneMessageByDayOrMonth(ids, text, date, sn, "2", roomType, callback);
	}

	/** Shares a page of the trip statistics: an itinerary whose type is the page index. */
	public void sendStrackStatistaticsMessage(List<String> ids, String text, String date, String sn,
			int pageIndex, MessageParameters.Type roomType, Callback callback) throws JSONException {
		sendMilestoneMessageByDayOrMonth(ids, text, date, sn, String.valueOf(pageIndex), roomType, callback);
	}

	/** Sends the picture file at path to each room. */
	public void sendImageMessage(List<String> ids, String path, Callback callback, MessageParameters.Type roomType) {
		for (String id : ids) {
			ChatMessage message = create(id, roomType, ChatMessage.TYPE_PICTURE);
			message.setPath(path);
			message.setThumbPath(path);
			sendInThread(message, callback);
		}
	}

	/** Shares a trip (its id and the car's serial number, "milestone") with each room. */
	public void sendMilestoneMessage(List<String> ids, String text, String tripId, String sn, MessageParameters.Type type,
			Callback callback) throws JSONException {
		for (String id : ids) {
			ChatMessage message = create(id, type, ChatMessage.TYPE_TEXT);
			message.setText(text);
			JSONObject milestone = new JSONObject();
			milestone.put("id", tripId);
			milestone.put("sn", sn);
			message.putContentJsonObject("milestone", milestone);
			sendInThread(message, callback);
		}
	}

	/** Shares a news item (news: its JSON array, path: the JSON array of its picture) to each room. */
	public void sendNewsMessage(List<String> ids, String news, String path, MessageParameters.Type type,
			Callback callback) {
		for (String id : ids) {
			ChatMessage message = create(id, type, ChatMessage.TYPE_TEXT);
			message.setNews(news);
			message.setPath(path);
			sendInThread(message, callback);
		}
	}

	/**
	 * Forwards a copy of the message (its content) to each room of ids ("a,b,c"): single chats,
	 * or group chats when single is false.
	 */
	public void forwardMessage(String ids, ChatMessage message, Callback callback, boolean single) {
		for (String id : ids.split(",")) {
			if (id.trim().length() == 0) {
				continue;
			}
			ChatMessage copy = create(id.trim(), single ? MessageParameters.Type.single : MessageParameters.Type.group,
					message.getType());
			copy.setContent(message.getContent());
			sendInThread(copy, callback);
		}
	}

	/** Answers a remote-diagnosis request (content "refuse", "stop" ...) in the single chat. */
	public void sendDiagMessage(String roomId, String content, String text) {
		ChatMessage message = create(roomId, MessageParameters.Type.single, ChatMessage.TYPE_DIAG);
		message.setContentText(content);
		message.setText(text);
		sendInThread(message, null);
	}

	/**
	 * Tells each room that the user's route is shared (shareStatus "1") or no longer ("0"),
	 * on this thread.
	 */
	public void sendLanetrackMessageNoThread(List<String> ids, String text, String sn, String trackId,
			String startTime, MessageParameters.Type type, String shareStatus) throws JSONException {
		for (String id : ids) {
			send(lanetrack(id, text, sn, trackId, startTime, type, shareStatus), null);
		}
	}

	public void sendLanetrackMessage(List<String> ids, String text, String sn, String trackId, String startTime,
			MessageParameters.Type type, String shareStatus, Callback callback) throws JSONException {
		for (String id : ids) {
			sendInThread(lanetrack(id, text, sn, trackId, startTime, type, shareStatus), callback);
		}
	}

	private ChatMessage lanetrack(String id, String text, String sn, String trackId, String startTime,
			MessageParameters.Type type, String shareStatus) throws JSONException {
		ChatMessage message = create(id, type, ChatMessage.TYPE_TEXT);
		message.setText(text);
		JSONObject track = new JSONObject();
		track.put("id", trackId);
		track.put("sn", sn);
		track.put("starttime", startTime);
		track.put("sharestatus", shareStatus);
		track.put("sharetype", type == MessageParameters.Type.single ? "0" : "1");
		message.putContentJsonObject("lanetrack", track);
		// the user's own share is kept for him as ReceiveMessageTask keeps a received one for its sender
		SharePreferenceMsgUtils.getInstance().saveSharetrack(message);
		SharePreferenceMsgUtils.getInstance().saveLaneTrackUsersIDbyRoomId(id, message.getSpeakerId(), shareStatus,
				message.getTime(), type);
		return message;
	}
}
