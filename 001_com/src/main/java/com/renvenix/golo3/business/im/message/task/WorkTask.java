package com.renvenix.golo3.business.im.message.task;

import android.graphics.Bitmap;

import com.renvenix.golo3.business.R;
import com.renvenix.golo3.business.im.message.event.MessageDealHandlerCustom;
import com.renvenix.golo3.business.im.message.event.Notifications;
import com.renvenix.golo3.business.im.message.model.HistoryEntity;
import com.renvenix.golo3.business.im.message.provider.MessageListenerProvider;
import com.renvenix.golo3.business.im.mine.logic.CommonInfoManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import message.business.MessageParameters;
import message.model.ChatMessage;

/**
 * Chores of the chat shared by the service, the receive task and the screens: the order of the
 * recent-chat list, telling the history listeners (MessageListenerProvider) that the list
 * changed, the new-message notification, and caching a picture in a file.
 */
public class WorkTask {

	/**
	 * Sorts the recent chats: rooms set on top first, then the newest update first.
	 */
	public static void SortHistory(List<HistoryEntity> list) {
		if (list == null) {
			return;
		}
		Collections.sort(list, new Comparator<HistoryEntity>() {
			@Override
			public int compare(HistoryEntity a, HistoryEntity b) {
				boolean topA = "1".equals(a.getTop());
				boolean topB = "1".equals(b.getTop());
				if (topA != topB) {
					return topA ? -1 : 1;
				}
				long ta = a.getUpdateTime();
				long tb = b.getUpdateTime();
				return ta > tb ? -1 : (ta < tb ? 1 : 0);
			}
		});
	}

	/** Whether the user accepts message notifications (the "isAccept" common setting, on by default). */
	public boolean getIsNoti() {
		return "1".equals(new CommonInfoManager().getIsAccept());
	}

	/** The recent-chat list must be read again from the database. */
	public static void notifyMessageGetHistoryListener() {
		for (MessageDealHandlerCustom handler : handlers()) {
			handler.notifyHistoryListRefresh(MessageDealHandlerCustom.GET_HISTORY);
		}
	}

	/** The recent-chat list changed in place: redraw it. */
	public static void notifyMessageHistoryListener() {
		for (MessageDealHandlerCustom handler : handlers()) {
			handler.notifyHistoryListRefresh(MessageDealHandlerCustom.NOT_GET_HISTORY);
		}
	}

	/** One recent chat changed (new message, new unread count). */
	public static void notifyMessageHistoryListener(HistoryEntity he) {
		for (MessageDealHandlerCustom handler : handlers()) {
			handler.notifyMessageHistoryUpdate(he, 1);
		}
	}

	private static List<MessageDealHandlerCustom> handlers() {
		// A copy, so that a handler may unregister while it is told.
		return new ArrayList<MessageDealHandlerCustom>(MessageListenerProvider.getMessageHandlers());
	}

	/**
	 * Tells the user of a new message: a system notification while the app is in the
	 * background, else the sound (track sound for route shares and remote-diagnosis requests,
	 * mail sound for the little helper) and vibration.
	 */
	public static void startNoti(ChatMessage cm) {
		Notifications notifications = Notifications.getInstance();
		if (!notifications.isFrontStage()) {
			notifications.showNotify(cm);
			return;
		}
		int resId = R.raw.notificationsound;
		if (cm.getContentJsonObject() != null && (cm.getContentJsonObject().has("lanetrack")
				|| (cm.getType() == ChatMessage.TYPE_DIAG && cm.getContent().contains("askfor")))) {
			resId = R.raw.tracknoti;
		}
		if (MessageParameters.LITTLE_HELP_MSG.equals(cm.getRoomId())) {
			resId = R.raw.newmail;
		}
		notifications.SoundAndVibrate(resId);
	}

	/** Writes the picture to the file as JPEG. */
	public static void cache(File file, Bitmap bitmap) {
		if (file == null || bitmap == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
