package com.renvenix.golo3.message.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.business.im.message.db.ChatManager;
import com.renvenix.golo3.business.im.message.event.GoloHandler;
import com.renvenix.golo3.business.im.message.task.RecorderHelper;
import com.renvenix.golo3.business.im.message.task.SendMessageTask;
import com.renvenix.golo3.business.im.message.widget.InputText;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.interfaces.CommonInterfaces;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.adapter.ChatPagerProvider;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.oversea.golo3.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import message.handler.MessageDealHandler;
import message.model.ChatMessage;
import message.model.ChatRoom;
import message.provider.FaceProvider;
import message.provider.MediaProvider;
import message.provider.NewMessageListenerProvider;

/**
 * The chat page of a chat screen (MessageActivity, first tab): the messages of the room
 * ("ChatRoom" in the arguments), newest at the bottom, and the input bar. A text typed and sent
 * goes out through SendMessageTask (a text handed to the screen as "send_text" waits in the input bar); messages sent and received while the page is open are added
 * as the message listeners hear of them, and the room's messages count as read.
 * The input bar's other inputs: the face panel (ChatPagerProvider's pages of FaceAdapter; a
 * yellow face goes into the text as "[name]", the other sets' faces are sent at once, the user's
 * own faces as pictures), hold to talk (RecorderHelper, an AMR voice note), a picture from the
 * gallery, the phone's location and friends' cards (SelectContactActivity). Voice notes and
 * pictures are uploaded first (the server's file upload, CommonInterfaces) and go out with their
 * URL. A news item (room golo_news) opens on the news page.
 */
public class MessageChatFragment extends BaseFragment {

	private static final int PAGE_SIZE = 50;
	private static final int REQUEST_PICTURE = 1;
	private static final int REQUEST_CARD = 2;

	private ChatRoom chatRoom;
	private final List<ChatMessage> messages = new ArrayList<ChatMessage>();
	private ChatAdapter adapter;

	private InputText input;
	private View facePanel;
	private ViewPager facePager;
	private final List<View> facePages = new ArrayList<View>();
	private final RecorderHelper recorder = new RecorderHelper();
	private MediaPlayer player;

	/** The face panel's callbacks (FaceAdapter). */
	private final GoloHandler faceHandler = new GoloHandler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case CHAT_INSERT_FACE:
				input.getEditableText().insert(input.getSelectionStart(), (String) msg.obj);
				showFaces();
				break;
			case CHAT_DELETE_FACE:
				deleteBeforeCursor();
				break;
			case CHAT_INSERT_PIC_FACE:
				// "[name]" or "[name];caption": the face goes out as a message of its own
				send(textMessage(((String) msg.obj).split(";")[0]));
				break;
			case CHAT_INSERT_CUSTOM_FACE:
				sendFile(ChatMessage.TYPE_PICTURE, (String) msg.obj);
				break;
			default:
				break;
			}
		}
	};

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
		input = (InputText) view.findViewById(R.id.chat_input);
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
		setUpInputs(view);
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
		recorder.stopRecording();
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroyView();
	}

	/** Joins the face panel, hold to talk, picture and location to the input bar. */
	private void setUpInputs(View view) {
		facePanel = view.findViewById(R.id.linear_emoji);
		facePager = (ViewPager) view.findViewById(R.id.vp_face);
		facePages.clear();
		facePages.addAll(ChatPagerProvider.getFaceGridView(faceHandler));
		final int goose = facePages.size();
		facePages.addAll(ChatPagerProvider.getGooseFaceGridView(faceHandler));
		final int gay = facePages.size();
		facePages.addAll(ChatPagerProvider.getGayFaceGridView(faceHandler));
		facePages.addAll(ChatPagerProvider.getCarFaceGridView(faceHandler));
		final int custom = facePages.size();
		facePages.addAll(ChatPagerProvider.getCustomFaceGridView(faceHandler));
		facePager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return facePages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(facePages.get(position));
				return facePages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		view.findViewById(R.id.face_bar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				facePanel.setVisibility(facePanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		int[] tabs = { R.id.face, R.id.goose_face, R.id.gay_face, R.id.custom_face };
		final int[] firstPages = { 0, goose, gay, custom };
		for (int i = 0; i < tabs.length; i++) {
			final int page = firstPages[i];
			view.findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					facePager.setCurrentItem(page);
				}
			});
		}
		view.findViewById(R.id.voice).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setPressed(true);
					recorder.startRecording(getActivity());
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setPressed(false);
					File voice = recorder.stopRecording();
					if (voice != null && voice.length() > 0) {
						sendFile(ChatMessage.TYPE_VOICE, voice.getPath());
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setPressed(false);
					File voice = recorder.stopRecording();
					if (voice != null) {
						voice.delete();
					}
				}
				return true;
			}
		});
		view.findViewById(R.id.add_picture).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICTURE);
			}
		});
		view.findViewById(R.id.contact).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getActivity(), SelectContactActivity.class), REQUEST_CARD);
			}
		});
		view.findViewById(R.id.my_location_tvw).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendLocation();
			}
		});
	}

	/** The text of the input bar again with its faces drawn, the cursor at its end. */
	private void showFaces() {
		String text = input.getText().toString();
		input.setText(FaceProvider.toSpannableString(getActivity(), text, input.getTextSize()));
		input.setSelection(input.getText().length());
	}

	/** Deletes the face ("[name]") or the character before the cursor. */
	private void deleteBeforeCursor() {
		Editable text = input.getEditableText();
		int end = input.getSelectionStart();
		if (end <= 0) {
			return;
		}
		int start = end - 1;
		if (text.charAt(start) == ']') {
			int open = text.toString().lastIndexOf('[', start);
			if (open >= 0) {
				start = open;
			}
		}
		text.delete(start, end);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CARD && resultCode == Activity.RESULT_OK && data != null) {
			// each friend chosen goes out as a card: his id as its text, his name
			String[] ids = data.getStringExtra("ids").split(",");
			String[] names = data.getStringExtra("names").split(",");
			for (int i = 0; i < ids.length; i++) {
				ChatMessage card = chatRoom.createMessage(ChatMessage.TYPE_CARD, me());
				card.setText(ids[i]);
				card.setName(i < names.length ? names[i] : ids[i]);
				send(card);
			}
			return;
		}
		if (requestCode != REQUEST_PICTURE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		File picture = MediaProvider.createPictureFile(System.currentTimeMillis() + ".jpg");
		try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(picture)) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), R.string.upload_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		sendFile(ChatMessage.TYPE_PICTURE, picture.getPath());
	}

	/** Sends where the phone is (its last known position) as a map message. */
	private void sendLocation() {
		LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		Location where = null;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				if (where == null) {
					where = manager.getLastKnownLocation(provider);
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		if (where == null) {
			Toast.makeText(getActivity(), R.string.location_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		ChatMessage message = chatRoom.createMessage(ChatMessage.TYPE_MAP, me());
		message.setLatitude(String.valueOf(where.getLatitude()));
		message.setLongitude(String.valueOf(where.getLongitude()));
		message.setName(getString(R.string.myLocation));
		send(message);
	}

	/**
	 * Uploads the voice note or picture at path, then sends it with its URL (a picture's URL is
	 * also its thumbnail); nothing is sent when the upload fails.
	 */
	private void sendFile(final int type, final String path) {
		final ChatMessage message = chatRoom.createMessage(type, me());
		message.setPath(path);
		if (type == ChatMessage.TYPE_PICTURE) {
			message.setThumbPath(path);
		}
		new CommonInterfaces(GoloApplication.context).uploadFile(type == ChatMessage.TYPE_VOICE ? "2" : "1", path,
				new HttpResponseEntityCallBack<String>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, String url) {
						if (url == null) {
							if (getActivity() != null) {
								Toast.makeText(getActivity(), R.string.upload_fail, Toast.LENGTH_SHORT).show();
							}
							return;
						}
						message.setURL(url);
						if (type == ChatMessage.TYPE_PICTURE) {
							message.setThumb(url);
						}
						send(message);
					}
				});
	}

	private ChatMessage textMessage(String text) {
		ChatMessage message = chatRoom.createMessage(ChatMessage.TYPE_TEXT, me());
		message.setText(text);
		return message;
	}

	private void send(ChatMessage message) {
		new SendMessageTask().resendMessage(message);
	}

	private static String me() {
		return Singlton.getInstance(UserInfoManager.class).getUserId();
	}

	/** Plays a voice note (its file here, else its URL). */
	private void play(ChatMessage message) {
		String source = message.getPath() != null && new File(message.getPath()).exists() ? message.getPath()
				: message.getURL();
		if (source == null) {
			return;
		}
		try {
			if (player != null) {
				player.release();
			}
			player = new MediaPlayer();
			player.setDataSource(source);
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Sends the typed text to the room; the page shows it once the send task has stored it. */
	private void sendText() {
		String text = input.getText().toString().trim();
		if (text.length() == 0) {
			return;
		}
		send(textMessage(text));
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
			final ChatMessage message = messages.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(isMine(message) ? R.layout.aamsg_chat_item_text_out
						: R.layout.aamsg_chat_item_text_in, parent, false);
			}
			TextView text = (TextView) convertView.findViewById(R.id.chat_item_text);
			ImageView picture = (ImageView) convertView.findViewById(R.id.face_img);
			picture.setVisibility(View.GONE);
			text.setVisibility(View.VISIBLE);
			text.setOnClickListener(null);
			switch (message.getType()) {
			case ChatMessage.TYPE_PICTURE:
				text.setVisibility(View.GONE);
				picture.setVisibility(View.VISIBLE);
				String local = message.getThumbPath();
				GoloApplication.getFinalBitmap().display(picture,
						local != null && new File(local).exists() ? local : message.getThumb() != null ? message.getThumb() : message.getURL());
				break;
			case ChatMessage.TYPE_VOICE:
				text.setText("\u25B6 )))");
				text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						play(message);
					}
				});
				break;
			case ChatMessage.TYPE_NEWS:
				// a news item: its (first) title; it opens on the news page
				final String news = message.getContentJsonObject().optString("news", message.getText());
				try {
					text.setText(new org.json.JSONArray(news).getJSONObject(0).optString("title"));
				} catch (org.json.JSONException e) {
					text.setText("");
				}
				text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(), GoloNewsActivity.class).putExtra("news", news));
					}
				});
				break;
			case ChatMessage.TYPE_CARD:
				text.setText("[" + getString(R.string.card) + "] " + (message.getName() == null ? message.getText() : message.getName()));
				break;
			case ChatMessage.TYPE_MAP:
				text.setText((message.getName() == null ? "" : message.getName() + ": ") + message.getLatitude() + ", "
						+ message.getLongitude());
				break;
			default:
				text.setText(FaceProvider.toSpannableString(inflater.getContext(),
						message.getText() == null ? "" : message.getText(), text.getTextSize()));
				break;
			}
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
