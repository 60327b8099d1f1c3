/*
 * Hosts a TrackFragment in map_track_root and passes it the intent extras as arguments. On
 * recreation the fragment manager already holds the fragment, so it is reused instead of being
 * added twice. The title bar's right button is forwarded to the fragment only when UserInfoManager
 * reports a logged-in user.
 */
package com.renvenix.golo3.map.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.map.fragment.TrackFragment;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

/**
 * 我的爱车轨迹 Activity Description
 * 
 */
public class TrackActivity extends BaseActivity {

	/**
	 * fragment管理
	 */
	private FragmentManager fragmentManager;
	/**
	 * fragment事务
	 */
	private FragmentTransaction transaction;
	/**
	 * fragment
	 */
	private TrackFragment trackFragment;
	
	private UserInfoManager userInfoManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.locus_monitor, R.layout.map_track_layout);
		fragmentManager = getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();
		trackFragment = (TrackFragment) fragmentManager.findFragmentById(R.id.map_track_root);
		if (trackFragment == null) {
			trackFragment = new TrackFragment();
			trackFragment.setArguments(getIntent().getExtras());
			transaction.add(R.id.map_track_root, trackFragment);
		}
		// Committed even when nothing was added to it.
		transaction.commit();
		userInfoManager = Singlton.getInstance(UserInfoManager.class);
	}
	
	@Override
	protected void rightClick(int resId) {
		super.rightClick(resId);
		// Without a login, the click is handled only by the base class.
		if (userInfoManager.checkIsLogin()) {
			trackFragment.onRightBtnClick(title_right_layout, resId);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		transaction.remove(trackFragment);
		transaction = null;
		fragmentManager = null;
	}
}
