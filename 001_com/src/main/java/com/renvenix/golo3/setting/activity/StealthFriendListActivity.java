package com.renvenix.golo3.setting.activity;

import android.widget.BaseAdapter;

import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.setting.adapter.StealthFriendListAdapter;
import com.renvenix.oversea.golo3.R;

/**
 * 隐身好友: the friends the user hides from (privacy setting stealth_friend); the same page as
 * ShowFriendListActivity with that list.
 */
public class StealthFriendListActivity extends ShowFriendListActivity {

	@Override
	protected int layoutId() {
		return R.layout.im_privacy_stealth_friend_list;
	}

	@Override
	protected int listId() {
		return R.id.stealth_friend_list;
	}

	@Override
	protected String type() {
		return "1";
	}

	@Override
	protected BaseAdapter adapter() {
		return new StealthFriendListAdapter(this, friends);
	}

	@Override
	protected void send(String ids, HttpResponseCallBack callBack) {
		privacyInterface.setStealthFriend(ids, callBack);
	}
}
