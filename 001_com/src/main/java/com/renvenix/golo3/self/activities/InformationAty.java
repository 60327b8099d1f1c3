/*
 * Shows a profile screen in a sliding pager. onCreate reads a target id and a numeric type from
 * the launching intent, and initView then picks one of four builders. Each builder wraps a
 * UserInfo in a PersonalFragmentAdapter tagged with the type as a string and hands it to
 * initSlidableFragment. The type becomes 0 whenever the target id matches the signed-in user's id.
 * rightClick opens GoodsOrTraceListActivity for the current target_id.
 */
package com.renvenix.golo3.self.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.control.CustomOnPageChangeListener;
import com.renvenix.golo3.control.SlidingAroundableActivity;
import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.self.adapter.PersonalFragmentAdapter;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

/**
 * 个人资料修改 Class Name: InformationAty Description: 个人资料修改.
 */
public class InformationAty extends SlidingAroundableActivity implements CustomOnPageChangeListener {

	/**
	 * Profile handed to the adapter; each builder creates a placeholder holding only target_id
	 * when it is still null.
	 */
	private UserInfo userInfo;

	/**
	 * Type as text from the intent; it stays empty when the extra is missing, and an empty value
	 * fails the parse check in onCreate.
	 */
	private String typeid = "";
	
	/**
	 * Set from the role bits in getUserInfo; it is also false when the role is missing or not a
	 * number.
	 */
	private boolean isAddGoods = false;

	/**
	 * Id of the profile shown; getUserInfo replaces it with the signed-in user's id, and
	 * rightClick forwards it.
	 */
	private String target_id = "";

	/**
	 * 判断人员类型 0：个人信息页面 1：好友详情 2：群详情 3：技师详情
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		target_id = "";
		if (intent.getStringExtra("INFOMATION_SKIP_TARGET_KEY") != null) {
			target_id = intent
					.getStringExtra("INFOMATION_SKIP_TARGET_KEY");
		}
		if (intent.getStringExtra("INFOMATION_SKIP_TYPE_KEY") != null) {
			typeid = intent
					.getStringExtra("INFOMATION_SKIP_TYPE_KEY");
		}
		// Opening one's own id always shows the personal page, whatever type the caller sent; for
		// example, type 1 with the current user's id becomes 0.
		if (target_id.equals(Singlton.getInstance(UserInfoManager.class).getUserId())) {
			typeid = "0";
		}
		// A missing or non-numeric type, such as "" or "x", shows an error toast and returns
		// before any pager is built.
		try {
			Integer.parseInt(typeid);
		} catch (Exception e) {
			Toast.makeText(context,
					getString(R.string.get_data_failure),
					1000).show();
			return;
		}
		initView(Integer.parseInt(typeid), target_id);

		setOnPageChangeListener(this);// 可设置可不设置

		// Keeps up to two pages on each side of the current one alive instead of rebuilding them
		// on swipe.
		getPagerView().setOffscreenPageLimit(2);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	/**
	 * 
	 * Function:(初始化个人 )
	 * 
	 * @param type
	 *            type 0 个人信息页面 1 好友详情 2 群详情 3 技师详情
	 */

	private void initView(int type, String target_id) {
		// type 0 个人信息页面 1 好友详情 2 群详情 3 技师详情
		switch (type) {
		case 0:
			getUserInfo();
			break;
		case 1:
			getFriendInfo(target_id);
			break;
		case 2:
			getGroupInfo(target_id);
			break;
		case 3:
			getTechnicianInfo(target_id);
			break;
		// Types outside 0..3 build nothing, so the pager stays empty.
		default:
			break;
		}
	}

	private void getGroupInfo(String target_id) {
		String toptitle = context.getString(R.string.groups)
				+ context.getString(R.string.material);
		String[] titles = { getString(R.string.personal_infomation_base) };
		if (userInfo == null) {
			userInfo = new UserInfo();
			userInfo.setUser_id(target_id);
		}
		PersonalFragmentAdapter personalAdapter = new PersonalFragmentAdapter(
				getSupportFragmentManager(), titles, userInfo, "2");
		initSlidableFragment(toptitle, personalAdapter, new int[] {});
		// Only one title is supplied, so the tab strip is hidden.
		getTabView().setVisibility(View.GONE);
	}

	private void getTechnicianInfo(String target_id) {
		String toptitle = context.getString(R.string.find_nearby_art)
				+ context.getString(R.string.material);
		String[] titles = { getString(R.string.personal_infomation_base) };
		if (userInfo == null) {
			userInfo = new UserInfo();
			userInfo.setUser_id(target_id);
		}
		PersonalFragmentAdapter personalAdapter = new PersonalFragmentAdapter(
				getSupportFragmentManager(), titles, userInfo, "3");
		initSlidableFragment(toptitle, personalAdapter, new int[] {});
		getTabView().setVisibility(View.GONE);
	}

	private void getFriendInfo(String target_id) {
		String toptitle = context.getString(R.string.material);
		String[] titles = { getString(R.string.personal_infomation_base) };
		if (userInfo == null) {
			userInfo = new UserInfo();
			userInfo.setUser_id(target_id);
		}
		PersonalFragmentAdapter personalAdapter = new PersonalFragmentAdapter(
				getSupportFragmentManager(), titles, userInfo, "1");
		initSlidableFragment(toptitle, personalAdapter, new int[] {});
		getTabView().setVisibility(View.GONE);
	}

	private void getUserInfo() {
		String toptitle = getString(R.string.personal_infomation);
		String[] allTitles = {
				getString(R.string.personal_infomation_base),
				getString(R.string.sys_card),
				getString(R.string.business)};
		// business 是否是商家
		String[] titles = { getString(R.string.personal_infomation_base),getString(R.string.sys_card)};
		// Uses the cached profile from UserInfoManager. If it is null, getUser_id throws, the
		// catch clears isAddGoods, and target_id keeps its intent value for the placeholder below.
		userInfo = Singlton.getInstance(UserInfoManager.class).getUserInfo();
		try {
			target_id = userInfo.getUser_id();
			// Any set bit of this mask in the role enables isAddGoods; a non-numeric role throws
			// and leaves it false.
			if ((Integer.parseInt(userInfo.getRole()) & 0x32) != 0) {
				isAddGoods = true;
			}
		} catch (Exception e) {
			isAddGoods = false;
		}

		if (userInfo == null) {
			userInfo = new UserInfo();
			userInfo.setUser_id(target_id);
		}

		if (!isAddGoods) {
			PersonalFragmentAdapter personalAdapter = new PersonalFragmentAdapter(
					getSupportFragmentManager(), titles, userInfo, "0");
			initSlidableFragment(toptitle, personalAdapter, new int[] {});
		} else {
			PersonalFragmentAdapter personalAdapter = new PersonalFragmentAdapter(
					getSupportFragmentManager(), titles, userInfo, "0");
			initSlidableFragment(toptitle, personalAdapter, new int[] {});
		}
	}

	@Override
	protected void rightClick(int i) {
		// Index 0 opens the list screen with type "1" for target_id; other indexes only run the
		// base handling.
		super.rightClick(i);
		switch (i) {
			case 0:
				Intent addIntent = new Intent(this, GoodsOrTraceListActivity.class);
				addIntent.putExtra("target_id", target_id);
				addIntent.putExtra("type", "1");
				startActivity(addIntent);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
