package com.renvenix.golo3.map.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.connector.callback.CarMonitorCallBack;
import com.renvenix.golo3.interfaces.car.connector.interfaces.CarMonitoringTask;
import com.renvenix.golo3.interfaces.map.model.TrackStatusInfo;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

import java.util.Timer;

/**
 * The car monitor of one car ("monitor_SerialNo", opened from a little-helper alarm): its water
 * temperature, speed and engine speed as three dials, fed by the car's live data
 * (CarMonitoringTask). Each dial turns from its last value to the new one; while it turns, its
 * animation listener counts the value shown up through mHandler (100008 temperature, 100009
 * speed, 100010 engine speed).
 */
public class CarMonitorActivity extends BaseActivity implements CarMonitorCallBack {

	boolean isChangToRemoteMonitor = true;
	boolean isShowLog = false;
	Timer timer;
	Timer mileagetimer;
	Timer speedtimer;
	TextView tvenginetempvalue;
	TextView tvenginemileagevalue;
	TextView tvenginespeedvalue;
	private ImageView tempPoint, mileagePoint, speedPoint;
	private float lastTemp, lastSpeed, lastRpm;
	private CarMonitoringTask monitoringTask;

	final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100008:
				tvenginetempvalue.setText(UnitUtils.temperatureVolumeConversion((String) msg.obj));
				break;
			case 100009:
				tvenginemileagevalue.setText(UnitUtils.speedVolumeConversion((String) msg.obj));
				break;
			case 100010:
				tvenginespeedvalue.setText((String) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(getString(R.string.monitor), R.layout.map_car_monitor_status);
		tempPoint = (ImageView) findViewById(R.id.enginetemp_point);
		mileagePoint = (ImageView) findViewById(R.id.enginemileage_point);
		speedPoint = (ImageView) findViewById(R.id.enginespeed_point);
		tvenginetempvalue = (TextView) findViewById(R.id.enginetemp_value);
		tvenginemileagevalue = (TextView) findViewById(R.id.enginemileage_value);
		tvenginespeedvalue = (TextView) findViewById(R.id.enginespeed_value);
		String serialNo = getIntent().getStringExtra("monitor_SerialNo");
		monitoringTask = new CarMonitoringTask(this);
		if (!StringUtils.isEmpty(serialNo)) {
			monitoringTask.queryWiFiPassword(serialNo);
		}
	}

	@Override
	public void onSuccess(final TrackStatusInfo info) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (info == null || isFinishing()) {
					return;
				}
				float temp = parse(info.getMonwatertemp());
				float speed = parse(info.getMoncarspeed());
				float rpm = parse(info.getMonenginespeed()) / 31.818182f;
				turn(tempPoint, lastTemp, temp, new EngineTempAnimationListener(CarMonitorActivity.this, lastTemp, temp));
				turn(mileagePoint, lastSpeed, speed, new MileageAnimationListener(CarMonitorActivity.this, lastSpeed, speed));
				turn(speedPoint, lastRpm, rpm, new SpeedAnimationListener(CarMonitorActivity.this, lastRpm, rpm));
				lastTemp = temp;
				lastSpeed = speed;
				lastRpm = rpm;
			}
		});
	}

	@Override
	public void onConnectStatus(int errorCode, String result) {
		// As the dashboard does: once the connector's WiFi link is up, its data frames are read.
		if (errorCode == 0 && monitoringTask != null) {
			monitoringTask.startCarMonitoring();
		}
	}

	private static float parse(String value) {
		try {
			return StringUtils.isEmpty(value) ? 0 : Float.parseFloat(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Turns the dial's needle (one degree a unit) and lets the listener count the text along. */
	private static void turn(ImageView needle, float from, float to, Animation.AnimationListener listener) {
		RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1000);
		animation.setFillAfter(true);
		animation.setAnimationListener(listener);
		needle.startAnimation(animation);
	}

	@Override
	protected void onDestroy() {
		for (Timer t : new Timer[] { timer, mileagetimer, speedtimer }) {
			if (t != null) {
				t.cancel();
			}
		}
		if (monitoringTask != null) {
			monitoringTask.destroy();
		}
		super.onDestroy();
	}
}
