package com.renvenix.golo3.map.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.im.message.task.SendMessageTask;
import com.renvenix.golo3.business.map.logic.TrackLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.RosterDao;
import com.renvenix.golo3.interfaces.im.friends.model.RosterEntity;
import com.renvenix.golo3.interfaces.map.model.TrackModeUserInfo;
import com.renvenix.golo3.map.logic.control.GoloMapBaseActivity;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.map.manager.RouteOption;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

import message.business.MessageParameters;
import message.business.UnReadMsg;
import message.model.ChatMessage;
import message.model.LaneTrackInfo;
import message.task.SendTask;
import message.task.SharePreferenceMsgUtils;

/**
 * The route sharing of a chat room ("roomId"; "chattype" 0 single, 1 group): the map shows the
 * route of the first other user who shares his with the room, the members who share are listed,
 * and the user can end his own sharing. "sharestatus" is the user's own state in the room ("1"
 * shares); "jumpType" tells where the screen was opened from (0 own share, 2 head list, 3 invite).
 * While the screen is open mroomid names its room (the chat plays that room's voice at once);
 * isRecording is set while the user speaks into the room.
 */
public class ShareTrackActivity extends GoloMapBaseActivity implements View.OnClickListener {

	public static volatile boolean isRecording = false;
	public static String mroomid = null;

	private String roomId;
	private int chatType;
	private String shareStatus;
	private TrackLogic trackLogic;
	private TextView memberText;
	private boolean mapLoaded;
	private final List<TrackModeUserInfo> sharers = new ArrayList<TrackModeUserInfo>();

	/**
	 * A route-sharing message of the room (ReceiveMessageTask's event 147, its state already kept):
	 * the sharers are read again, the one followed is no longer followed once he stopped, and the
	 * first who shares now is followed.
	 */
	private final PropertyListener laneTrackListener = new PropertyListener() {

		@Override
		public void onMessageReceive(Object sender, int eventID, Object... args) {
			if (args.length != 1 || !roomId.equals(((ChatMessage) args[0]).getRoomId()) || isFinishing()) {
				return;
			}
			String followed = sharers.isEmpty() ? null : sharers.get(0).getUserId();
			loadSharers();
			String first = sharers.isEmpty() ? null : sharers.get(0).getUserId();
			if (followed != null && !followed.equals(first)) {
				trackLogic.stopCarTrack();
			}
			if (mapLoaded && first != null && !first.equals(followed)) {
				// the stop above emptied the track logic's list of sharers
				trackLogic.setCarGroupUserList(sharers);
				trackLogic.startShareTrack(0, routeOption(), mMapManager);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		roomId = getIntent().getStringExtra("roomId");
		chatType = getIntent().getIntExtra("chattype", 0);
		shareStatus = getIntent().getStringExtra("sharestatus");
		if (shareStatus == null && "0".equals(getIntent().getStringExtra("jumpType"))) {
			// Opened right after the user shared his own route.
			shareStatus = "1";
		}
		mroomid = roomId;
		addSubContentView(getString(R.string.share_webo_realtime), R.layout.map_track_mode_main);
		memberText = (TextView) findViewById(R.id.track_member_text);
		findViewById(R.id.add_stop).setOnClickListener(this);
		trackLogic = new TrackLogic();
		trackLogic.initTrack(this, new SharePreferenceUtils(this),
				getIntent().getIntExtra("shareTrackTypeID", 0));
		loadSharers();
		Singlton.getInstance(UnReadMsg.class).addListener(laneTrackListener, 147);
		setLocationEnable(true);
		setOnLocationListener(new LocationResultCallback() {

			@Override
			public void onMapNotNorth(boolean isNotNorth) {
			}

			@Override
			public void onLocationResult(boolean isSuccess, LocationResult result) {
			}

			@Override
			public void onMapLoadResult() {
				mapLoaded = true;
				if (!sharers.isEmpty()) {
					trackLogic.startShareTrack(0, routeOption(), mMapManager);
				}
			}
		});
	}

	/** The other users who share their route with the room, as the track logic follows them. */
	private void loadSharers() {
		SharePreferenceMsgUtils sp = SharePreferenceMsgUtils.getInstance();
		List<String> users = new ArrayList<String>();
		if (chatType == 0) {
			users.add(roomId);
		}
		for (String entry : sp.getLaneTrackUsers(roomId).split(",")) {
			if (entry.length() > 0 && !users.contains(entry.split("-")[0])) {
				users.add(entry.split("-")[0]);
			}
		}
		sharers.clear();
		StringBuilder names = new StringBuilder();
		for (String user : users) {
			LaneTrackInfo info = user.equals(ApplicationConfig.getUserId()) ? null
					: sp.selectSharetrackWithRoomID(roomId, user);
			if (info == null || !"1".equals(info.getShareStatus())) {
				continue;
			}
			TrackModeUserInfo sharer = new TrackModeUserInfo();
			sharer.setRoomId(roomId);
			sharer.setChatType(chatType);
			sharer.setUserId(user);
			sharer.setSn(info.getSn());
			sharer.setTripId(info.getTrackId());
			sharer.setStartTime(info.getStartTime());
			sharer.setShareTrackType("1");
			// the track logic follows a sharer only while his share state is "1"
			sharer.setShareState(info.getShareStatus());
			sharers.add(sharer);
			RosterEntity roster = DaoMaster.getInstance().getSession().getRosterDao().queryRoster(user, RosterDao.Type.single);
			names.append(names.length() > 0 ? ", " : "")
					.append(roster != null && roster.getNick_name() != null ? roster.getNick_name() : user);
		}
		trackLogic.setCarGroupUserList(sharers);
		memberText.setText(names.length() > 0 ? names.toString() : getString(R.string.share_webo_realtime));
	}

	private RouteOption routeOption() {
		RouteOption option = new RouteOption();
		option.setCarAnchor(0.5f, 0.6f);
		option.setStartAnchor(0.5f, 0.6f);
		option.setCarOffLineIcon(R.drawable.map_my_car_offline);
		option.setCarOnLineIcon(R.drawable.map_my_car);
		option.setStartIcon(R.drawable.map_record_start);
		option.setColor(Color.BLUE);
		option.setWidth(8);
		return option;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.add_stop) {
			stopMyShare();
		}
	}

	/** Ends the user's own sharing in the room: the room hears of it, and the state is kept. */
	private void stopMyShare() {
		if (!"1".equals(shareStatus)) {
			finish();
			return;
		}
		LaneTrackInfo mine = SharePreferenceMsgUtils.getInstance().selectSharetrackWithRoomID(roomId,
				ApplicationConfig.getUserId());
		List<String> room = new ArrayList<String>();
		room.add(roomId);
		MessageParameters.Type type = chatType == 0 ? MessageParameters.Type.single : MessageParameters.Type.group;
		try {
			new SendMessageTask().sendLanetrackMessage(room, getString(R.string.share_webo_realtime),
					mine == null ? "" : mine.getSn(), mine == null ? "" : mine.getTrackId(), "", type, "0",
					new SendTask.Callback() {

						@Override
						public void sendSuccessfully() {
						}

						@Override
						public void sendFailed() {
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		shareStatus = "0";
		SharePreferenceMsgUtils.getInstance().saveLaneTrackUsersIDbyRoomId(roomId, ApplicationConfig.getUserId(), "0",
				System.currentTimeMillis() / 1000, type);
		Toast.makeText(this, R.string.send_finish, Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	protected void onDestroy() {
		Singlton.getInstance(UnReadMsg.class).removeListener(laneTrackListener, 147);
		if (trackLogic != null) {
			trackLogic.stopCarTrack();
		}
		if (roomId != null && roomId.equals(mroomid)) {
			mroomid = null;
		}
		super.onDestroy();
	}
}
