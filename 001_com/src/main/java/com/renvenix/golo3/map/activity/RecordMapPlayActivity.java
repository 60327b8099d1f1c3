package com.renvenix.golo3.map.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.interfaces.map.interfaces.RecordIntefaces;
import com.renvenix.golo3.interfaces.map.model.RecordPlay;
import com.renvenix.golo3.interfaces.map.model.RecordPlayGps;
import com.renvenix.golo3.interfaces.map.model.RecordPlayList;
import com.renvenix.golo3.map.logic.control.GoloMapBaseActivity;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The replay of one trip ("serialNo", "id" the trip id): its GPS points and data (speed, water
 * temperature, engine speed) come from the server (GET_ROUTE_BLACK_PLAY); the route is drawn
 * with its start and end, and the play button moves the car along it point by point, showing the
 * data of the moment that each point was passed.
 */
public class RecordMapPlayActivity extends GoloMapBaseActivity implements View.OnClickListener {

	/** Time between two points of the replay, ms. */
	static final long STEP = 300;

	private RecordIntefaces intefaces;
	private final List<LcLatlng> points = new ArrayList<LcLatlng>();
	private final List<RecordPlayGps> gpsList = new ArrayList<RecordPlayGps>();
	private List<RecordPlay> dataList = new ArrayList<RecordPlay>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private TextView speedText, waterText, rpmText, timeText;
	private int carMarker = -1;
	private int step = -1;
	private boolean mapLoaded, dataLoaded;

	private final Runnable stepper = new Runnable() {
		@Override
		public void run() {
			showStep(step + 1);
			if (step < points.size() - 1) {
				handler.postDelayed(this, STEP);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addSubContentView(getString(R.string.map_trip_play), R.layout.map_record_play);
		speedText = (TextView) findViewById(R.id.car_speed_value);
		waterText = (TextView) findViewById(R.id.watertemp_value);
		rpmText = (TextView) findViewById(R.id.enginespeed_value);
		timeText = (TextView) findViewById(R.id.start_time);
		findViewById(R.id.share_btn_play_record).setOnClickListener(this);
		setLocationEnable(true);
		setOnLocationListener(new LocationResultCallback() {

			@Override
			public void onMapNotNorth(boolean isNotNorth) {
			}

			@Override
			public void onLocationResult(boolean isSuccess, LocationResult result) {
			}

			@Override
			public void onMapLoadResult() {
				mapLoaded = true;
				drawRoute();
			}
		});
		intefaces = new RecordIntefaces(this);
		intefaces.getHistoryPlayInfo(getIntent().getStringExtra("serialNo"), getIntent().getStringExtra("id"),
				new HttpResponseEntityCallBack<RecordPlayList>() {
					@Override
					public void onResponse(int stateCode, int cmd, int code, String msg, RecordPlayList result) {
						if (isFinishing()) {
							return;
						}
						if (stateCode != 4 || result == null || result.getRoutePlayGps() == null
								|| result.getRoutePlayGps().isEmpty()) {
							Toast.makeText(RecordMapPlayActivity.this, R.string.map_no_play_car, Toast.LENGTH_SHORT).show();
							return;
						}
						gpsList.addAll(result.getRoutePlayGps());
						for (RecordPlayGps gps : gpsList) {
							points.add(gps.getPoint());
						}
						if (result.getRoutePlay() != null) {
							dataList = result.getRoutePlay();
						}
						dataLoaded = true;
						drawRoute();
					}
				});
	}

	/** Once both the map and the points are there: the route with its start and end. */
	private void drawRoute() {
		if (!mapLoaded || !dataLoaded || mMapManager == null) {
			return;
		}
		mMapManager.clear();
		mMapManager.drawLine(false, points, Color.BLUE, 8);
		mMapManager.addMarker(false, points.get(0), R.drawable.map_record_start);
		mMapManager.addMarker(false, points.get(points.size() - 1), R.drawable.map_record_list_end);
		mMapManager.autoZoom(false, points);
		step = -1;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.share_btn_play_record && dataLoaded && mMapManager != null) {
			handler.removeCallbacks(stepper);
			step = -1;
			handler.post(stepper);
		}
	}

	/** Moves the car to point i and shows the data of the moment it passed there. */
	void showStep(int i) {
		step = i;
		if (carMarker >= 0) {
			mMapManager.removeMapMarker(carMarker);
		}
		carMarker = mMapManager.addMarker(false, points.get(i), R.drawable.map_my_car);
		String time = gpsList.get(i).getTime();
		timeText.setText(time);
		RecordPlay data = dataAt(time);
		speedText.setText(data == null || StringUtils.isEmpty(data.getCarSpeedValue()) ? "---"
				: UnitUtils.speedVolumeConversion(data.getCarSpeedValue()));
		waterText.setText(data == null || StringUtils.isEmpty(data.getWaterValue()) ? "---"
				: UnitUtils.temperatureVolumeConversion(data.getWaterValue()));
		rpmText.setText(data == null || StringUtils.isEmpty(data.getRoateSpeedValue()) ? "---" : data.getRoateSpeedValue());
	}

	/** The last data taken at or before the time (times as the server gives them, seconds). */
	private RecordPlay dataAt(String time) {
		RecordPlay found = null;
		for (RecordPlay data : dataList) {
			if (data.getTime() != null && time != null && seconds(data.getTime()) <= seconds(time)) {
				found = data;
			}
		}
		return found;
	}

	private static long seconds(String time) {
		try {
			return Long.parseLong(time.trim());
		} catch (NumberFormatException e) {
			return Long.MAX_VALUE;
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(stepper);
		if (intefaces != null) {
			intefaces.destroy();
		}
		super.onDestroy();
	}
}
