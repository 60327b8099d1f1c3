package com.renvenix.golo3.message.view;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.business.im.message.db.ChatManager;
import com.renvenix.golo3.business.im.message.task.SendMessageTask;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import message.handler.MessageDealHandler;
import message.model.ChatMessage;
import message.model.ChatRoom;
import message.provider.NewMessageListenerProvider;

/**
 * The chat page of a chat screen (MessageActivity, first tab): the messages of the room
 * ("ChatRoom" in the arguments), newest at the bottom, and the input bar. A text typed and sent
 * goes out through SendMessageTask (a text handed to the screen as "send_text" waits in the input bar); messages sent and received while the page is open are added
 * as the message listeners hear of them, and the room's messages count as read.
 */
public class MessageChatFragment extends BaseFragment {

	private static final int PAGE_SIZE = 50;

	private ChatRoom chatRoom;
	private final List<ChatMessage> messages = new ArrayList<ChatMessage>();
	private ChatAdapter adapter;
	private EditText input;

	private final MessageDealHandler messageHandler = new MessageDealHandler(Looper.getMainLooper()) {
		@Override
		public void onMessageAdd(ChatMessage message, int message_direction) {
			if (!inThisRoom(message)) {
				return;
			}
			if (indexOf(message) < 0) {
				messages.add(message);
			}
			if (message_direction == MESSAGE_IN && getActivity() != null) {
				ChatManager.getInstance(getActivity()).markAsRead(chatRoom.getId(), chatRoom.getType().name());
			}
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onMessageUpdate(ChatMessage message) {
			int index = indexOf(message);
			if (index >= 0) {
				messages.set(index, message);
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		chatRoom = getArguments().getParcelable("ChatRoom");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.aamsg_activity_chat, container, false);
		ListView list = (ListView) view.findViewById(R.id.chat_list);
		input = (EditText) view.findViewById(R.id.chat_input);
		// text handed on to be sent (a forwarded message): it waits in the input bar
		String sendText = getActivity().getIntent().getStringExtra("send_text");
		if (sendText != null) {
			input.setText(sendText);
		}
		adapter = new ChatAdapter(inflater);
		list.setAdapter(adapter);
		view.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText();
			}
		});
		ChatManager chats = ChatManager.getInstance(getActivity());
		List<ChatMessage> newestFirst = chats.getChatList(chatRoom, PAGE_SIZE, 0L);
		messages.clear();
		messages.addAll(newestFirst);
		Collections.reverse(messages);
		chats.markAsRead(chatRoom.getId(), chatRoom.getType().name());
		NewMessageListenerProvider.addMessageHandlers(messageHandler);
		return view;
	}

	@Override
	public void onDestroyView() {
		NewMessageListenerProvider.removeMessageHandlers(messageHandler);
		super.onDestroyView();
	}

	/** Sends the typed text to the room; the page shows it once the send task has stored it. */
	private void sendText() {
		String text = input.getText().toString().trim();
		if (text.length() == 0) {
			return;
		}
		ChatMessage message = chatRoom.createMessage(ChatMessage.TYPE_TEXT,
				Singlton.getInstance(UserInfoManager.class).getUserId());
		message.setText(text);
		new SendMessageTask().resendMessage(message);
		input.setText("");
	}

	private boolean inThisRoom(ChatMessage message) {
		return chatRoom.getId().equals(message.getRoomId())
				&& (message.getRoomType() == null || chatRoom.getType().name().equals(message.getRoomType()));
	}

	private int indexOf(ChatMessage message) {
		for (int i = 0; i < messages.size(); i++) {
			ChatMessage m = messages.get(i);
			if (m == message || (message.getMessageId() != null && message.getMessageId().equals(m.getMessageId()))) {
				return i;
			}
		}
		return -1;
	}

	private class ChatAdapter extends BaseAdapter {
		private final LayoutInflater inflater;

		ChatAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public ChatMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return isMine(messages.get(position)) ? 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChatMessage message = messages.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(isMine(message) ? R.layout.aamsg_chat_item_text_out
						: R.layout.aamsg_chat_item_text_in, parent, false);
			}
			String text = message.getText();
			((TextView) convertView.findViewById(R.id.chat_item_text)).setText(text == null ? "" : text);
			Long time = message.getTime();
			((TextView) convertView.findViewById(R.id.chat_item_time))
					.setText(time == null ? "" : DateUtil.getSimpleDateFormat("MM-dd HH:mm", time));
			return convertView;
		}

		private boolean isMine(ChatMessage message) {
			String me = Singlton.getInstance(UserInfoManager.class).getUserId();
			return !StringUtils.isEmpty(me) && me.equals(message.getSpeakerId());
		}
	}
}
