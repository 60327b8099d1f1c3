package com.renvenix.golo3.message.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

import message.model.ChatRoom;

/**
 * The profile page of a group chat (not a car group) in MessageActivity: the group's name and
 * its members, as the stored group ("ChatRoom" in the arguments names it) lists them.
 */
public class MultiplayerSessionInfoFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.aamsg_activity_multiplayer_session_info, container, false);
		ChatRoom chatRoom = getArguments().getParcelable("ChatRoom");
		GroupEntity group = MessageContent.getGroup(chatRoom.getId());
		String name = group == null || StringUtils.isEmpty(group.getGroup_name()) ? chatRoom.getName()
				: group.getGroup_name();
		((TextView) view.findViewById(R.id.session_info_name)).setText(name == null ? chatRoom.getId() : name);
		List<String> members = new ArrayList<String>();
		if (group != null && !StringUtils.isEmpty(group.getUser_names())) {
			for (String member : group.getUser_names().split(",")) {
				if (member.trim().length() > 0) {
					members.add(member.trim());
				}
			}
		}
		((ListView) view.findViewById(R.id.session_info_members)).setAdapter(new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_list_item_1, members));
		return view;
	}
}
