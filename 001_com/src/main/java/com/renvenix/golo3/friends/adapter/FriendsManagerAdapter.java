package com.renvenix.golo3.friends.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.friends.activity.FriendsManagerActivity;
import com.renvenix.golo3.interfaces.im.friends.model.ContactEntity;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends on the friends management screen, each with a check box: the checked ones are those
 * that the screen's delete button removes. A row shows the friend's face, name and last login.
 */
public class FriendsManagerAdapter extends BaseAdapter {
	private final FriendsManagerActivity activity;
	private List<ContactEntity> data;
	private final FinalBitmap finalBitmap;

	public FriendsManagerAdapter(FriendsManagerActivity activity, List<ContactEntity> data, FinalBitmap finalBitmap) {
		this.activity = activity;
		this.data = data == null ? new ArrayList<ContactEntity>() : data;
		this.finalBitmap = finalBitmap;
	}

	public void setData(ArrayList<ContactEntity> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	/** The ids of the checked friends, joined by ","; "" when none is checked. */
	public String getCheckedIds() {
		StringBuilder ids = new StringBuilder();
		for (ContactEntity contact : data) {
			if (Boolean.TRUE.equals(contact.getChecked())) {
				ids.append(ids.length() > 0 ? "," : "").append(contact.getContactId());
			}
		}
		return ids.toString();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ContactEntity getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.friends_manage_friend_item, parent, false);
		}
		final ContactEntity contact = getItem(position);
		String name = StringUtils.isEmpty(contact.getRename()) ? contact.getNick_name() : contact.getRename();
		((TextView) view.findViewById(R.id.item_nick_name)).setText(name);
		((TextView) view.findViewById(R.id.item_time)).setText(contact.getLoginDate());
		ImageView head = (ImageView) view.findViewById(R.id.item_head_image);
		head.setImageResource(R.drawable.square_default_head);
		if (!StringUtils.isEmpty(contact.getFace_url())) {
			finalBitmap.display(head, contact.getFace_url());
		}
		final CheckBox check = (CheckBox) view.findViewById(R.id.item_check);
		check.setOnCheckedChangeListener(null);
		check.setChecked(Boolean.TRUE.equals(contact.getChecked()));
		check.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(android.widget.CompoundButton button, boolean isChecked) {
				contact.setChecked(isChecked);
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				check.toggle();
			}
		});
		return view;
	}
}
