/*
 * Loads the time-zone list for the current app language and returns the one the user taps.
 * initView shows a loading indicator, binds a non-refreshing KJListView to an empty
 * TimeZoneAdapter and registers the item click. initData requests the list with the language, and
 * its callback hides the indicator and fills the adapter on success. A tap puts the chosen zone's
 * area, code and id into the result Intent under the three key constants. It then closes the
 * screen and sets the driver-changed flag.
 */
package com.renvenix.golo3.car.connector.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renvenix.golo3.car.connector.adapter.TimeZoneAdapter;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.connector.interfaces.TimeZonGetInterface;
import com.renvenix.golo3.interfaces.car.connector.model.TimeZoneInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.oversea.golo3.R;

import java.util.List;

/**
 * 时区列表展示
 */
public class TimeZoneSelectActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	public static final String TIME_ZONE_NAME = "time_zone_name";
	public static final String TIME_ZONE_CODE = "time_zone_code";
	/**
	 * Despite its name, this key carries the zone id.
	 */
	public static final String TIME_ZONE_KRY = "time_zone_id";
	private KJListView timeZone_listView;
	private TimeZoneAdapter adapter;
	private TimeZonGetInterface timeZoneInterface;
	private String language ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(getResources().getString(R.string.golo_time_zone_select),
				R.layout.friends_kj_listview);
		initView();
		initData();
	}

	private void initView() {
		setLoadViewVisibleOrGone(true,com.renvenix.golo3.map.R.string.string_loading);
		timeZone_listView = (KJListView) findViewById(R.id.friends_kj_listview);
		// Pull-to-refresh and load-more are both off, so the list is filled only by the single
		// request in initData.
		timeZone_listView.setPullRefreshEnable(false);
		timeZone_listView.setPullLoadEnable(false);
		adapter = new TimeZoneAdapter(TimeZoneSelectActivity.this);
		timeZone_listView.setAdapter(adapter);
		timeZone_listView.setOnItemClickListener(this);
	}

	private void initData() {
		// The interface is made lazily and only once, and onDestroy releases it.
		if (timeZoneInterface == null) {
			timeZoneInterface = new TimeZonGetInterface(this);
		}
		language = LanguageUtils.getLanguage();
		timeZoneInterface.getTimeZoneList(null, null, language,
				new HttpResponseEntityCallBack<List<TimeZoneInfo>>() {
					@Override
					public void onResponse(int state, int action,
							int errorCode, String errorCause,
							final List<TimeZoneInfo> list) {
						// The loading view is hidden for every outcome; on failure the list just
						// stays empty.
						setLoadViewVisibleOrGone(false);
						if (4 == state) {
							adapter.setList(list);
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TimeZoneInfo mTimeZone = (TimeZoneInfo) parent
				.getItemAtPosition(position);
		// The target class in the Intent does not route it; setResult hands it back to whichever
		// activity started this screen for a result.
		Intent intent = new Intent(this, ConnectorManagerActivity.class);
		intent.putExtra(TIME_ZONE_NAME, mTimeZone.getArea());
		intent.putExtra(TIME_ZONE_CODE, mTimeZone.getTime_zone());
		intent.putExtra(TIME_ZONE_KRY, mTimeZone.getId());
		setResult(RESULT_OK, intent);
		// Closing is handed to GoloActivityManager after the result is set, so the caller gets
		// RESULT_OK with the chosen zone.
		GoloActivityManager.create().finishActivity();
		UnitUtils.setDriverChanged(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timeZoneInterface != null) {
			timeZoneInterface.destroy();
		}
	}
}
