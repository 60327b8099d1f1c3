package com.renvenix.golo3.message.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.im.message.db.HistoryManager;
import com.renvenix.golo3.business.im.message.model.HistoryEntity;
import com.renvenix.golo3.business.im.message.task.SendMessageTask;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.message.logic.MessageMainLogic;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

import message.business.MessageParameters;
import message.model.ChatMessage;
import message.task.SendTask;

/**
 * Chooses one of the recent chats (the history table, without the system chats). The callers
 * use it two ways:
 * <ul>
 * <li>with the extra "forward" (a ChatMessage built by the sharing screen): the message goes to
 * the chosen chat (its room is set, SendMessageTask stores and sends it) and the screen closes;</li>
 * <li>with the extra "lanetrack": the chosen chat goes back to the caller as "ids", "names" and
 * "sharetype" ("0" single chat, "1" group chat), which sends the route itself.</li>
 * </ul>
 */
public class RecentlyChatActivity extends BaseActivity {

	private ChatMessage forwardMessage;
	private boolean laneTrack;
	private final List<HistoryEntity> chats = new ArrayList<HistoryEntity>();
	private FinalBitmap finalBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		forwardMessage = getIntent().getParcelableExtra("forward");
		laneTrack = getIntent().hasExtra("lanetrack");
		View view = initView(R.string.recently_chat_title, R.layout.aamsg_recently_chat);
		finalBitmap = new FinalBitmap(this);
		chats.addAll(HistoryManager.getInstance(ApplicationConfig.context).getHistoryList());
		ListView listView = (ListView) view.findViewById(com.renvenix.golomessagemodule.R.id.listView);
		view.findViewById(R.id.recently_chat_empty).setVisibility(chats.isEmpty() ? View.VISIBLE : View.GONE);
		listView.setAdapter(new ChatAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				choose(chats.get(position));
			}
		});
	}

	@Override
	protected void leftClick() {
		finish();
	}

	private void choose(HistoryEntity chat) {
		if (laneTrack) {
			Intent data = new Intent();
			data.putExtra("ids", chat.getChatRoom());
			data.putExtra("names", nameOf(chat));
			data.putExtra("sharetype", MessageParameters.Type.group.name().equals(chat.getChatType()) ? "1" : "0");
			setResult(Activity.RESULT_OK, data);
			finish();
			return;
		}
		if (forwardMessage == null) {
			finish();
			return;
		}
		forwardMessage.setRoomId(chat.getChatRoom());
		forwardMessage.setRoomType(chat.getChatType());
		if (StringUtils.isEmpty(forwardMessage.getSpeakerId())) {
			forwardMessage.setSpeakerId(ApplicationConfig.getUserId());
		}
		forwardMessage.setTime(System.currentTimeMillis() + MessageParameters.server_time_deviation);
		final Activity activity = this;
		new SendMessageTask().resendMessage(forwardMessage, new SendTask.Callback() {
			@Override
			public void sendSuccessfully() {
				toast(R.string.forward_send_success);
			}

			@Override
			public void sendFailed() {
				toast(R.string.forward_send_fail);
			}

			private void toast(final int textId) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ApplicationConfig.context, textId, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		setResult(Activity.RESULT_OK);
		finish();
	}

	private static String nameOf(HistoryEntity chat) {
		return MessageMainLogic.nameOf(chat);
	}

	private class ChatAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return chats.size();
		}

		@Override
		public HistoryEntity getItem(int position) {
			return chats.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aamsg_recently_chat_list_item, parent, false);
			}
			HistoryEntity chat = chats.get(position);
			((TextView) convertView.findViewById(R.id.item_nick_name)).setText(nameOf(chat));
			ImageView head = (ImageView) convertView.findViewById(R.id.item_head_image);
			head.setImageResource(R.drawable.square_default_head);
			if (!StringUtils.isEmpty(chat.getFacePath())) {
				finalBitmap.display(head, chat.getFacePath());
			}
			return convertView;
		}
	}
}
