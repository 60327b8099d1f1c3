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
		return message;
	}
}
