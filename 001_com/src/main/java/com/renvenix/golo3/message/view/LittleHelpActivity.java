package com.renvenix.golo3.message.view;

import android.content.Intent;
import android.os.Bundle;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.SlidingAroundableActivity;
import com.renvenix.golo3.message.adapter.LittleHelpFragmentAdapter;
import com.renvenix.oversea.golo3.R;

import message.business.MessageParameters;
import message.model.ChatRoom;

/**
 * The little helper's screen (the first fixed row of the messages tab): its messages in tabs by
 * kind (LittleHelpFragmentAdapter: alarms, fence notices, trips, subscriptions; the seller app
 * has alarms and subscriptions). The settings button opens the helper's chat settings for the
 * tab in front. The open screen is kept in activity, so that the settings can close it.
 */
public class LittleHelpActivity extends SlidingAroundableActivity {

	public static LittleHelpActivity activity;

	private int[] types;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		String[] titles;
		if (ApplicationConfig.SELLER_APP_ID.equals(ApplicationConfig.APP_ID)) {
			titles = new String[] { getString(R.string.little_help_alarm), getString(R.string.my_subscriptions) };
			types = new int[] { 0, 3 };
		} else {
			titles = new String[] { getString(R.string.little_help_alarm), getString(R.string.little_help_noti),
					getString(R.string.little_help_trip), getString(R.string.my_subscriptions) };
			types = new int[] { 0, 1, 2, 3 };
		}
		initSlidableFragment(getString(R.string.golo_helper),
				new LittleHelpFragmentAdapter(getSupportFragmentManager(), titles),
				com.renvenix.golo3.map.R.drawable.titlebar_set_icon);
	}

	@Override
	protected void rightClick(int index) {
		Intent setting = new Intent(this, ChatSettingActivity.class);
		setting.putExtra("ChatRoom", new ChatRoom(MessageParameters.LITTLE_HELP_MSG, getString(R.string.golo_helper),
				MessageParameters.Type.single));
		setting.putExtra(ChatSettingActivity.LITTLE_HELP_INDEX, types[getCurrentPoint()]);
		startActivity(setting);
	}

	@Override
	protected void leftClick() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activity == this) {
			activity = null;
		}
	}
}
