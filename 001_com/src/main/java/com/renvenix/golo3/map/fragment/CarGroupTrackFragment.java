package com.renvenix.golo3.map.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.map.logic.CarGroupShareTrackLogic;
import com.renvenix.golo3.business.map.logic.IShareTrackCallBack;
import com.renvenix.golo3.business.map.logic.TrackLogic;
import com.renvenix.golo3.interfaces.map.model.TrackModeUserInfo;
import com.renvenix.golo3.map.logic.control.GoloMapBaseFragment;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import java.util.List;

import message.model.ChatRoom;

/**
 * The track tab of a car group's chat: the members who share their car with the group, on the
 * map (each car where its connector last reported it), followed through CarGroupShareTrackLogic.
 * While the tab shows, isVisable is set and carGroupId names the group (the chat then plays that group's voice messages at once). The
 * title's right button reloads the members' positions.
 */
public class CarGroupTrackFragment extends GoloMapBaseFragment {

	public static volatile boolean isVisable = false;
	public static String carGroupId = null;

	private String groupId;
	private CarGroupShareTrackLogic trackLogic;
	private TextView memberText;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ChatRoom room = getArguments() == null ? null : (ChatRoom) getArguments().getParcelable("ChatRoom");
		groupId = room == null ? null : room.getId();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final SharePreferenceUtils sp = new SharePreferenceUtils(getActivity(),
				Singlton.getInstance(UserInfoManager.class).getUserId());
		addSubContentView(new GoloMapBaseFragment.LoadBaseFragmentCallBack() {
			@Override
			public void onFinish(View view) {
				memberText = (TextView) view.findViewById(R.id.track_member_text);
				trackLogic = CarGroupShareTrackLogic.getInstance(getActivity(), mMapManager, sp, groupId);
				trackLogic.setCarGroupShareTrackListener(new IShareTrackCallBack.CarGroupShareTrackCallback() {
					@Override
					public void getCarGroupShareTrackResult(int seq, List<TrackModeUserInfo> result) {
						showMembers(result);
					}
				});
				// the members' cars where their connectors last reported them
				trackLogic.setAllPosListener(new TrackLogic.AllTrackCallback() {
					@Override
					public void getAllUserPos(int code, List<TrackModeUserInfo> members) {
						showPositions(members);
					}
				});
				load();
			}
		}, sp, CarGroupTrackFragment.class.getName(), 0, R.layout.map_track_mode_main);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void load() {
		if (trackLogic != null && groupId != null) {
			trackLogic.getCarGroupShareTrackUserInfo(groupId, "1", "1", false);
		}
	}

	private void showMembers(List<TrackModeUserInfo> members) {
		if (!isAdded() || members == null) {
			return;
		}
		StringBuilder names = new StringBuilder();
		for (TrackModeUserInfo member : members) {
			if (member != null && member.getUsername() != null) {
				names.append(names.length() > 0 ? ", " : "").append(member.getUsername());
			}
		}
		if (memberText != null) {
			memberText.setText(names.toString());
		}
		if (!members.isEmpty()) {
			trackLogic.startShareTrack(0, members);
		}
	}

	private void showPositions(List<TrackModeUserInfo> members) {
		if (!isAdded() || members == null || mMapManager == null) {
			return;
		}
		for (TrackModeUserInfo member : members) {
			if (member != null && member.getUserPoint() != null) {
				mMapManager.addMarker(true, member.getUserPoint(), R.drawable.map_my_car);
			}
		}
	}

	/** The title's right button of the chat screen while this tab shows: reload the positions. */
	public void onRightBtnClick(Activity activity, View rightLayout, int index, String roles) {
		if (trackLogic != null) {
			trackLogic.stopShareTrack();
		}
		load();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisable = isVisibleToUser;
		carGroupId = isVisibleToUser ? groupId : null;
	}

	@Override
	public void onDestroy() {
		if (trackLogic != null) {
			trackLogic.stopShareTrack();
		}
		isVisable = false;
		carGroupId = null;
		super.onDestroy();
	}
}
