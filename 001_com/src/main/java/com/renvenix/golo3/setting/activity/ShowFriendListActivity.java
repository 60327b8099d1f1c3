/*
 * Loads one privacy friend list from PrivacyInterface into friends, which the adapter displays.
 * Every change sends the whole list of roster ids back as one comma-joined string, and the local
 * list changes only after the server answers with stateCode 4 and code 0. layoutId, listId, type,
 * adapter and send are the hooks StealthFriendListActivity overrides to run this same flow against
 * the other list.
 */
package com.renvenix.golo3.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.friends.activity.ChooseFriendsActivity;
import com.renvenix.golo3.interfaces.im.friends.model.FriendsEntity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.PrivacyInterface;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.setting.adapter.ShowFriendListAdapter;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 显形好友: the friends who still see the user while he hides from all (privacy setting
 * show_friend, the friends' ids joined by commas). The title's button adds a friend
 * (ChooseFriendsActivity); tapping a row takes him off.
 */
public class ShowFriendListActivity extends BaseActivity {

	/**
	 * Changed in place, with notifyDataSetChanged after each change.
	 */
	protected final List<FriendsEntity> friends = new ArrayList<FriendsEntity>();
	protected PrivacyInterface privacyInterface;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.privacysetting, layoutId(), R.string.add);
		adapter = adapter();
		ListView list = (ListView) findViewById(listId());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// ids() is built in the same order as friends, so removing the same position drops
				// this friend's id. The row disappears only once the save succeeds.
				final FriendsEntity friend = friends.get(position);
				List<String> ids = ids();
				ids.remove(position);
				save(ids, new Runnable() {
					@Override
					public void run() {
						friends.remove(friend);
						adapter.notifyDataSetChanged();
					}
				});
			}
		});
		// load() needs this, so it must be created first.
		privacyInterface = new PrivacyInterface(this);
		load();
	}

	protected int layoutId() {
		return R.layout.im_privacy_show_friend_list;
	}

	protected int listId() {
		return R.id.show_friend_list;
	}

	/** The list's type of userinfo.show_stealth_friends: "1" hidden from, "2" seeing him. */
	protected String type() {
		return "2";
	}

	protected BaseAdapter adapter() {
		return new ShowFriendListAdapter(this, friends);
	}

	protected void send(String ids, HttpResponseCallBack callBack) {
		privacyInterface.setShowFriend(ids, callBack);
	}

	private void load() {
		privacyInterface.getStealthFriend(type(), new HttpResponseEntityCallBack<List<FriendsEntity>>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, List<FriendsEntity> result) {
				// A null result leaves the shown list as it was. Any other result replaces it
				// whole.
				if (result != null) {
					friends.clear();
					friends.addAll(result);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Returns a new list, so callers can add or remove ids without touching friends.
	 */
	private List<String> ids() {
		List<String> ids = new ArrayList<String>();
		for (FriendsEntity friend : friends) {
			ids.add(friend.getRoster_id());
		}
		return ids;
	}

	/**
	 * Joins ids with commas: ["a","b"] becomes "a,b", and an empty list sends "". On failure, done
	 * is not run and a toast is shown.
	 */
	private void save(List<String> ids, final Runnable done) {
		StringBuilder joined = new StringBuilder();
		for (String id : ids) {
			joined.append(joined.length() == 0 ? "" : ",").append(id);
		}
		send(joined.toString(), new HttpResponseCallBack() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg) {
				if (stateCode == 4 && code == 0) {
					done.run();
				} else {
					Toast.makeText(ShowFriendListActivity.this, R.string.set_fail, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void rightClick(int index) {
		// The chooser's result arrives in onActivityResult, which does not check the request code.
		startActivityForResult(new Intent(this, ChooseFriendsActivity.class), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The "ids" extra is added as a single entry, and an id already in the list is skipped.
		// After a successful save the list is reloaded so the new friend's full details come from
		// the server.
		if (resultCode == RESULT_OK && data != null && !ids().contains(data.getStringExtra("ids"))) {
			List<String> ids = ids();
			ids.add(data.getStringExtra("ids"));
			save(ids, new Runnable() {
				@Override
				public void run() {
					load();
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the interface created in onCreate.
		privacyInterface.destroy();
	}
}
