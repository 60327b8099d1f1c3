/*
 * Map screen with a tab strip, a locate button, zoom buttons and a traffic layer toggle, built on
 * GoloMapBaseActivity, which supplies the map, location and traffic calls. onCreate sets the
 * content and tab titles, binds the views, and only then registers listeners, since initListener
 * uses the fields that initView fills. A locate tap starts a location request. The listener shows
 * the first successful fix and stops requesting, and onDestroy stops any request still running.
 */
package com.renvenix.golo3.map.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.golo3.map.logic.control.GoloMapBaseActivity;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.widget.PagerSlidingTabStrip;
import com.renvenix.oversea.golo3.R;

/**
 * 线路导航查询
 * 
 */
public class RouteNavigationActivity extends GoloMapBaseActivity implements
		View.OnClickListener {
	/**
	 * tag
	 */
	private static final String TAG = "RouteNavigationActivity";

	private PagerSlidingTabStrip tabs;

	private ImageButton position, big, small;
	private TextView traffic;
	private LinearLayout lytraffic;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Title, layout and right-button text for the base activity's frame.
		addSubContentView(getString(R.string.find_nearby_text),
				R.layout.route_navigation_layout, R.string.setting);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// Tab titles come from a string array; taps go to OnTabClickCallBack, which does nothing
		// with them.
		tabs.setViewTitle(R.array.route_navigation, new OnTabClickCallBack());
		initView();
		initListener();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		position = (ImageButton) findViewById(R.id.pos);
		big = (ImageButton) findViewById(R.id.big);
		small = (ImageButton) findViewById(R.id.small);
		traffic = (TextView) findViewById(R.id.traffic);
		lytraffic = (LinearLayout) findViewById(R.id.traffic_head);
		// The traffic button starts with the closed icon.
		traffic.setBackgroundResource(R.drawable.map_traffic_close);
		lytraffic.setVisibility(View.VISIBLE);
		traffic.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化监听事件
	 */
	private void initListener() {
		position.setOnClickListener(this);
		big.setOnClickListener(this);
		small.setOnClickListener(this);
		lytraffic.setOnClickListener(this);
		// 定位监听
		setOnLocationListener(new LocationResultCallback() {

			@Override
			public void onMapNotNorth(boolean isNorth) {
				// The locate button shows the north icon while isNorth is true and the point icon
				// otherwise.
				if (isNorth) {
					position.setBackgroundResource(R.drawable.map_north);
				} else {
					position.setBackgroundResource(R.drawable.map_poin);
				}
			}

			@Override
			public void onMapLoadResult() {

			}

			@Override
			public void onLocationResult(boolean locationResult,
					LocationResult mResult) {
				// A failed fix is ignored and the request keeps running.
				if (locationResult) {
					showLocation(mResult);
					finishRequestLocation();
				}
			}

		});

	}

	/**
	 * 点击的Tab回调监听
	 * 
	 */
	private class OnTabClickCallBack implements PagerSlidingTabStrip.OnTabClickable {

		@Override
		public void tabClick(int id) {

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pos:
			requestLocation();
			break;
		case R.id.big:
			setOnZoomInClicked();
			break;
		case R.id.small:
			setOnZoomOutClicked();
			break;
		case R.id.traffic_head:
			// The icon follows the state read before setOnTrafficClicked runs, so traffic that is
			// enabled now gives the closed icon.
			if (isTrafficEnable()) {
				traffic.setBackgroundResource(R.drawable.map_traffic_close);
			} else {
				traffic.setBackgroundResource(R.drawable.map_traffic_open);
			}
			setOnTrafficClicked();
			break;
		}

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends a location request that is still running when the screen goes away.
		finishRequestLocation();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
