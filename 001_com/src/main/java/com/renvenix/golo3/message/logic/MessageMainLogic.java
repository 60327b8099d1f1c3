package com.renvenix.golo3.message.logic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.golo3.activity.MessageMainFragment;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.im.message.db.ChatManager;
import com.renvenix.golo3.business.im.message.db.HistoryManager;
import com.renvenix.golo3.business.im.message.model.HistoryEntity;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.im.friends.model.RosterEntity;
import com.renvenix.golo3.message.view.LittleHelpActivity;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.ThreadPoolManager;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

import message.business.MessageParameters;
import message.model.ChatRoom;

/**
 * The logic of the messages tab (MessageMainFragment): the recent chats from the history table, the
 * three fixed rows above them (the little helper, the news and the shop bound to the car in use)
 * with their last text and unread count, and what a tap or a long press on a row does. Loading runs
 * on the fragment's pool thread; the results reach the fragment's handler as its UPDATE_* messages.
 */
public class MessageMainLogic {

	private static final String TIME_PATTERN = "MM-dd HH:mm";

	/**
	 * Reloads the recent chats (without the bound shop's chat, which has its own row) and, with
	 * withHeads, the three fixed rows. Nothing is loaded while the tab is not to be refreshed.
	 */
	public void updateList(final boolean withHeads, final String publicId, boolean isRefresh, final Handler handler) {
		if (!isRefresh) {
			return;
		}
		ThreadPoolManager.getInstance(MessageMainFragment.class.getName()).startTaskThread(new Runnable() {
			@Override
			public void run() {
				HistoryManager history = HistoryManager.getInstance(ApplicationConfig.context);
				List<HistoryEntity> list = history.getHistoryList(StringUtils.isEmpty(publicId) ? null : publicId);
				if (Thread.currentThread().isInterrupted()) {
					return;
				}
				handler.obtainMessage(MessageMainFragment.UPDATE_MESSAGES_END, new ArrayList<HistoryEntity>(list))
						.sendToTarget();
				if (withHeads) {
					handler.obtainMessage(MessageMainFragment.UPDATE_ASSISTANT_END,
							history.queryHistory(MessageParameters.LITTLE_HELP_MSG, MessageParameters.Type.single))
							.sendToTarget();
					handler.obtainMessage(MessageMainFragment.UPDATE_NEWS_END,
							history.queryHistory(MessageParameters.GOLO_NEWS, MessageParameters.Type.single))
							.sendToTarget();
					if (!StringUtils.isEmpty(publicId)) {
						handler.obtainMessage(MessageMainFragment.UPDATE_BIND_SHOP_END,
								history.queryHistory(publicId, MessageParameters.Type.single)).sendToTarget();
					}
				}
			}
		});
	}

	/** Shows a fixed row's last text, time and unread count (none: the row stays empty). */
	public void update_assistant_end(TextView text, TextView number, TextView time, HistoryEntity he, String key) {
		if (he == null) {
			text.setText("");
			time.setText("");
			number.setVisibility(View.GONE);
			return;
		}
		text.setText(he.getText() == null ? "" : he.getText());
		time.setText(DateUtil.getSimpleDateFormat(TIME_PATTERN, he.getUpdateTime()));
		showNumber(number, he.getNumber());
	}

	/** The loaded recent chats replace the shown ones. */
	public void update_message_end(ArrayList<HistoryEntity> list, RelativeLayout progress, BaseAdapter adapter) {
		MessageContent.msg_data.clear();
		MessageContent.msg_data.addAll(list);
		progress.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
	}

	/**
	 * A chat changed (a message came or went): a fixed row is reloaded with the others, a recent
	 * chat takes its new place at the top.
	 */
	public void onMessageHistoryUpdate(HistoryEntity he, String publicId, Handler handler, BaseAdapter adapter) {
		if (he == null || MessageParameters.LITTLE_HELP_MSG.equals(he.getChatRoom())
				|| MessageParameters.GOLO_NEWS.equals(he.getChatRoom()) || he.getChatRoom().equals(publicId)) {
			updateList(true, publicId, true, handler);
			return;
		}
		for (int i = 0; i < MessageContent.msg_data.size(); i++) {
			HistoryEntity old = MessageContent.msg_data.get(i);
			if (old.getChatRoom().equals(he.getChatRoom()) && old.getChatType().equals(he.getChatType())) {
				MessageContent.msg_data.remove(i);
				break;
			}
		}
		MessageContent.msg_data.add(0, he);
		adapter.notifyDataSetChanged();
	}

	/** Fills a row of the recent chats. */
	public void getView(MessageMainFragment.ViewHolder holder, HistoryEntity entity, Context context, int nameWidth) {
		holder.name.setMaxWidth(nameWidth);
		holder.name.setText(nameOf(entity));
		if (!StringUtils.isEmpty(entity.getDraft())) {
			holder.draft.setVisibility(View.VISIBLE);
			holder.text.setText(entity.getDraft());
		} else {
			holder.draft.setVisibility(View.GONE);
			holder.text.setText(entity.getText() == null ? "" : entity.getText());
		}
		holder.time.setText(DateUtil.getSimpleDateFormat(TIME_PATTERN, entity.getUpdateTime()));
		showNumber(holder.number, entity.getNumber());
		holder.track.setVisibility(entity.isTrack() ? View.VISIBLE : View.GONE);
		holder.diag.setVisibility(entity.isDiag() ? View.VISIBLE : View.GONE);
		holder.head.setImageResource(R.drawable.square_default_head);
		if (!StringUtils.isEmpty(entity.getFacePath())) {
			new FinalBitmap(context).display(holder.head, entity.getFacePath());
		}
	}

	/** A tap on a recent chat (the list's header is position 0): its messages count as read and it opens. */
	public void onItemClick(int position, View view, FragmentActivity activity, TextView headNumber, TextView shopNumber,
			TextView newsNumber, BaseAdapter adapter) {
		if (position < 1 || position > MessageContent.msg_data.size()) {
			return;
		}
		HistoryEntity entity = MessageContent.msg_data.get(position - 1);
		MessageParameters.Type type = MessageParameters.Type.valueOf(entity.getChatType());
		ChatManager.getInstance(activity).markAsRead(entity.getChatRoom(), entity.getChatType());
		entity.setNumber(0);
		adapter.notifyDataSetChanged();
		String roles;
		if (type == MessageParameters.Type.group) {
			roles = MessageContent.ROSTER_CAR_GROUP;
		} else {
			RosterEntity roster = MessageContent.getRoster(entity.getChatRoom());
			roles = roster == null ? MessageContent.ROSTER_STRANGER : roster.getRoster_roles();
		}
		openChat(activity, new ChatRoom(entity.getChatRoom(), nameOf(entity), type), roles);
	}

	/**
	 * A recent chat's name: its friend's or group's, else its id. A row read back from the history
	 * table carries neither, nor does one whose roster or group was cached before it came
	 * (ReceiveMessageTask.updateRecent), nor a stranger's whose data came after it
	 * (ChatInterface.getStrangerInfo): they are joined here from MessageContent's caches.
	 */
	public static String nameOf(HistoryEntity entity) {
		if (entity.getName() == null) {
			if (MessageParameters.Type.group.name().equals(entity.getChatType())) {
				entity.setGroup(MessageContent.getGroup(entity.getChatRoom()));
			} else {
				entity.setRoster(MessageContent.getRoster(entity.getChatRoom()));
			}
		}
		String name = entity.getName();
		return StringUtils.isEmpty(name) ? entity.getChatRoom() : name;
	}

	/** A long press on a recent chat offers to remove it from the list. */
	public void onItemLongClick(final HistoryEntity entity, int position, final FragmentActivity activity,
			final BaseAdapter adapter) {
		new AlertDialog.Builder(activity).setMessage(R.string.ask_sure_del)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						HistoryManager.getInstance(activity).deleteHistory(entity.getChatRoom(),
								MessageParameters.Type.valueOf(entity.getChatType()));
						MessageContent.msg_data.remove(entity);
						adapter.notifyDataSetChanged();
					}
				}).setNegativeButton(R.string.btn_cancel, null).show();
	}

	/** The little helper's row opens its screen; its unread count is cleared. */
	public void onClickAssistant(FragmentActivity activity, TextView headNumber, TextView shopNumber, TextView newsNumber,
			BaseAdapter adapter) {
		headNumber.setVisibility(View.GONE);
		activity.startActivity(new Intent(activity, LittleHelpActivity.class));
	}

	/** The news row opens the news chat. */
	public void onClickNews(FragmentActivity activity, TextView headNumber, TextView shopNumber, TextView newsNumber,
			BaseAdapter adapter) {
		newsNumber.setVisibility(View.GONE);
		openChat(activity, new ChatRoom(MessageParameters.GOLO_NEWS, activity.getString(R.string.golo_news),
				MessageParameters.Type.single), MessageContent.ROSTER_PUBLIC);
	}

	/** The bound shop's row opens the chat with the shop. */
	public void onClickBindShop(FragmentActivity activity, TextView headNumber, TextView shopNumber, TextView newsNumber,
			String publicId, String title, BaseAdapter adapter) {
		if (StringUtils.isEmpty(publicId)) {
			return;
		}
		shopNumber.setVisibility(View.GONE);
		openChat(activity, new ChatRoom(publicId, StringUtils.isEmpty(title) ? publicId : title, MessageParameters.Type.single),
				MessageContent.ROSTER_PUBLIC);
	}

	private static void openChat(FragmentActivity activity, ChatRoom room, String roles) {
		Intent intent = new Intent(activity, MessageActivity.class);
		intent.putExtra("ChatRoom", room);
		intent.putExtra("Roles", roles);
		intent.putExtra("Conversation", "Conversation");
		activity.startActivity(intent);
	}

	private static void showNumber(TextView number, int count) {
		if (count > 0) {
			number.setVisibility(View.VISIBLE);
			number.setText(count > 99 ? "99+" : String.valueOf(count));
		} else {
			number.setVisibility(View.GONE);
		}
	}
}
