package com.renvenix.golo3.carplant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.business.im.message.model.NewMemberEntity;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

import message.model.ChatRoom;

/**
 * The car plant of a car group: each member of the group (from the stored member lists) with the
 * car that the member drives. The "ChatRoom" argument names the group.
 */
public class CarplantFragment extends BaseFragment {

	private List<NewMemberEntity> members = new ArrayList<NewMemberEntity>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cargroup_mygroup_carplant, container, false);
		ChatRoom chatRoom = (ChatRoom) getArguments().getParcelable("ChatRoom");
		members = DaoMaster.getInstance().getSession().getGroupDao().queryGroupMember(chatRoom.getId());
		ListView listView = (ListView) view.findViewById(R.id.carplant_listview);
		listView.setEmptyView(view.findViewById(R.id.tv_cargroup_mygroup_carplant));
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return members.size();
			}

			@Override
			public Object getItem(int position) {
				return members.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(parent.getContext()).inflate(
							android.R.layout.simple_list_item_2, parent, false);
				}
				NewMemberEntity member = members.get(position);
				String name = StringUtils.isEmpty(member.getRename()) ? member.getName() : member.getRename();
				String car = StringUtils.isEmpty(member.getCar_name()) ? member.getCar() : member.getCar_name();
				((TextView) convertView.findViewById(android.R.id.text1)).setText(name);
				((TextView) convertView.findViewById(android.R.id.text2)).setText(car == null ? "" : car);
				return convertView;
			}
		});
		return view;
	}
}
