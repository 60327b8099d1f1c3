package com.renvenix.golo3.map.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.map.fragment.CarGroupTrackFragment;
import com.renvenix.oversea.golo3.R;

import message.business.MessageParameters;
import message.model.ChatRoom;

/**
 * The shared cars of one car group ("carGroupId", "groupName") on a screen of its own: the
 * group's track tab (CarGroupTrackFragment) full size. While it is open carGroupId names the
 * group, so that the chat plays the group's voice messages at once.
 */
public class CarGroupShareTrackActivity extends BaseActivity {

	public static String carGroupId = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String groupId = getIntent().getStringExtra("carGroupId");
		String name = getIntent().getStringExtra("groupName");
		FrameLayout container = new FrameLayout(this);
		container.setId(R.id.map_track_root);
		initView(name == null ? getString(R.string.locus_monitor) : name, container);
		carGroupId = groupId;
		Bundle args = new Bundle();
		args.putParcelable("ChatRoom", new ChatRoom(groupId, name, MessageParameters.Type.group));
		CarGroupTrackFragment fragment = new CarGroupTrackFragment();
		fragment.setArguments(args);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.map_track_root, fragment).commit();
		}
	}

	@Override
	protected void onDestroy() {
		carGroupId = null;
		super.onDestroy();
	}
}
