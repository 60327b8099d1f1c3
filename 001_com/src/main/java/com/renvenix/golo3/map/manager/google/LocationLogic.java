/*
 * Obtains the device position, preferring a Google Play services location client and falling back
 * to the phone's own GPS and network providers. Each result goes to a single registered listener
 * as a LocationResult with a code: 0 for success, 1 for failure, 2 for a disabled provider.
 * Callers set the listener and then call a request method. The Google client connects
 * asynchronously, onConnected starts updates, and fixes arrive in onLocationChanged, while phone
 * fixes arrive through phoneLocation. Both paths share mLatLng, mLocationResult and
 * isLocatedReady, so a one-shot request reports only its first fix, and for non-seller apps each
 * reported fix is also posted to a server.
 */
package com.renvenix.golo3.map.manager.google;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.InterfaceDao;
import com.renvenix.golo3.http.HttpMsgCenter;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.map.manager.GoloMapListener;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.PropertyObservable;
import com.renvenix.golo3.tools.SharedPreference;
import com.renvenix.golo3.tools.StringUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the Google location, connection and sensor callback, so one instance carries
 * the state of one request flow at a time.
 */
public class LocationLogic extends PropertyObservable implements LocationListener,
		GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener,SensorEventListener {

	
	/**
	 * 定位没
	 */
	public static final  int NO_FOUND = 10001;
	/**
	 * google服务没有连接上
	 */
	public static final int NO_CONNECTION_GOOGLE_SERVICE = 10002;
	
	/**
	 * Result code passed to the listener with a fix; the failure paths in this class pass 1, and a
	 * disabled phone provider passes 2.
	 */
	public static final  int SUCESS = 0;
	public static final String LOCATION_COORTYPE_BD0911 = "bd0911";
	public static final String LOCATION_COORTYPE_GCJ02 = "gcj02";

	/**
	 * Fastest update interval in milliseconds, used together with REQUEST_UPDATE_LOCATION only
	 * when initGoogleConfig gets no explicit interval.
	 */
	private static final int REQEST_UPDATE_FAST_LOCATION = 1000;
	private static final int REQUEST_UPDATE_LOCATION = 2000;
	/**
	 * Latest fix from either source, or the seller's cached coordinates; it stays null until one
	 * arrives and is what getMyLocationPoint returns.
	 */
	private LcLatlng mLatLng;
	
	/**
	 * Lifecycle values written to locationState by the request and stop methods.
	 */
	public static int LOCATION_STATE_CREAT = 0;
	public static int LOCATION_STATE_STOP = 1;
	public static int LOCATION_STATE_START = 2;
	public static int LOCATION_STATE_FINISH = 3;
	private LocationResult mLocationResult = null;
	private LocationClient mLocationClient;
	private Context mcontext;
	private LocationRequest mLocationRequest;
	private LocationManager mLocationManager;
	private GoloMapListener.OnGoloMapLocationListener mResultCallBack;
	/**
	 * Set once a fix has been reported; while it is true, one-shot requests drop further fixes.
	 */
	private boolean isLocatedReady;
	private int locationState = 0;
	/**
	 * Volatile because the connection check thread in isGoogleMapLocationSupport writes it while
	 * the caller's thread reads it.
	 */
	private volatile boolean isSupport = false;
	/**
	 * When true, the Google callback reports every fix and does not stop the client afterwards.
	 */
	private boolean loopLocation;
	private SensorManager mSensorManager;
	/**
	 * Azimuth from the orientation sensor, copied into each result; it stays 0 until the sensor
	 * first reports.
	 */
	private float mLastDirection;
	
	public LocationLogic() {
		 locationState = LOCATION_STATE_CREAT;
	}

	public LocationLogic(Context c, int requestTime) {
	}

	/**
	 * 请求定位功能
	 */
	public void requestLocation(Context c) {

		locationState = LOCATION_STATE_START;
		// With a null context, nothing happens apart from the state change.
		if (c != null) {
			mcontext = c;
			Log.v("LocationLogic", "google location logic");
			//如果是商家
			if (ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)) {
				// Seller app path: a stored position answers the request without any location
				// lookup. Coordinates default to "-1" and text fields to "no", so a missing
				// coordinate sends the request to requestGoogleLocation instead.
				mLocationResult = new LocationResult();
				String latitude = SharedPreference.getInstance().getString(
						(ApplicationConfig.context),
						"latitude",
						"-1");

				String longitude = SharedPreference.getInstance().getString(
						(ApplicationConfig.context),
						"longitude",
						"-1");
				String address = SharedPreference.getInstance().getString(
						(ApplicationConfig.context),
						"selleraddress", "no");
				String sellercity = SharedPreference.getInstance().getString(
						(ApplicationConfig.context),
						"sellercity", "no");
				String sellercity_code = SharedPreference.getInstance().getString(
						(ApplicationConfig.context),
						"sellercity_code", "no");
				// For example, stored "22.5" and "114.0" yield LcLatlng(22.5, 114.0) and an
				// immediate success callback; a value such as "abc" makes parseDouble throw, and
				// the listener gets code 1 instead.
				if (!latitude.equals("-1") && !longitude.equals("-1")) {
					try {
						mLatLng = new LcLatlng(Double.parseDouble(latitude), Double.parseDouble(longitude));
						mLocationResult.setAddress(address);
						mLocationResult.setLclatlng(mLatLng);
						mLocationResult.setCityCode(sellercity_code);
						mLocationResult.setCityName(sellercity);
						mLocationResult.setCode(SUCESS);
						mResultCallBack.onLocationResult(SUCESS,mLocationResult);
					} catch (Exception e) {
						mLocationResult.setCode(1);
						mResultCallBack.onLocationResult(1,mLocationResult);
					}
				} else {
					requestGoogleLocation(0);
				}
			} else {
				requestGoogleLocation(0);
			}
		}
	}

	/**
	 * 
	 * requestflag 请求方式
	 */
	public void requestLocation(Context c, int requestflag) {

		// Unlike requestLocation(Context), this clears the single-report flag before anything else
		// and never consults the seller cache.
		locationState = LOCATION_STATE_START;
		isLocatedReady = false;
		if (c != null) {
			Log.v("LocationLogic", "google location logic 111");
			mcontext = c;
			requestGoogleLocation(requestflag);
		}
	}

	/**
	 * 按指定间隔定位，requestflag 为定位间隔
	 */
	public void requestLocationTime(Context c ,String LocType, int requestflag) {

		locationState = LOCATION_STATE_START;
		mcontext = c;
		// Must run after mcontext is set, because startOrientationListener reads it to get the
		// sensor service.
		startOrientationListener();
		requestGoogleLocationTime(c, LocType, requestflag);
	}

	private void requestGoogleLocationTime(Context c, String LocType,
			int requestflag) {
		// Removes earlier phone and Google updates first, so the timed request starts from a
		// disconnected client.
		googleLocationFinish();
		// The interval is applied only when the client is first built, and an existing client
		// keeps its earlier request. For example, requestflag 5000 on a fresh instance gives a
		// 5000 ms interval with no fastest interval set.
		if (mLocationClient == null) {
			initGoogleConfig(c,requestflag);
		}
		if(mLocationClient!=null&&!mLocationClient.isConnected()){
		// Any non-null LocType turns on repeated callbacks. googleLocationFinish above has
		// disconnected the client, so it connects again in the mode asked for here.
		loopLocation=LocType==null?false:true;
		mLocationClient.connect();
		}
	}

	/**
	 * 监听
	 * 
	 * @param listener
	 */
	public void setRequestLocationListener(GoloMapListener.OnGoloMapLocationListener listener) {
		// Only one listener is kept; a later call replaces the earlier one.
		this.mResultCallBack = listener;
	}

	/**
	 * 断开连接，并不关闭监听
	 */
	public void locationStop() {
		// Only the Google client and the orientation listener are stopped here. Phone provider
		// updates stay registered.
		locationState = LOCATION_STATE_STOP;
		googleLocationStop();
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
	}

	/**
	 * 关闭定位
	 */
	public void locationFinish() {
		// Unlike locationStop, this also removes phone provider updates and leaves locationState
		// unchanged.
		googleLocationFinish();
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
	}

	/**
	 * 获取当前的定位点，可能为空
	 * 
	 * @return
	 */
	public LcLatlng getMyLocationPoint() {
		return mLatLng;
	}

	public LocationResult getMyLocationResult() {
		return mLocationResult != null ? mLocationResult : null;
	}

	/**
	 * 初始化Google定位请求参数
	 * 
	 * @param c
	 * @param sec 可选的定位间隔
	 */
	private void initGoogleConfig(Context c, int... sec) {
		// Builds a fresh request on each call, so a rebuild resets the interval.
		mLocationRequest = LocationRequest.create();
		// With no value, the defaults of 2000 ms and a 1000 ms fastest interval apply; with a
		// value such as 3000, only the interval is set.
		if (sec != null && sec.length > 0) {
			mLocationRequest.setInterval(sec[0]);
		} else {
			mLocationRequest.setInterval(REQUEST_UPDATE_LOCATION);
			mLocationRequest.setFastestInterval(REQEST_UPDATE_FAST_LOCATION);
		}

		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		// Create a new location client, using the enclosing class to
		// handle callbacks.
		mLocationClient = new LocationClient(c, this, this);
	}
	
	/**
	 * 初始化手机定位
	 * 
	 * @param context
	 */
	private void initPhoneConfig(Context context) {
		// 初始化手机定位
		if (context != null) {
			// Updates from each available provider go to phoneLocation and keep coming until
			// googleLocationFinish removes them.
			mLocationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);

			// 获取支持的定位方式
			List<String> sufLoc = mLocationManager.getAllProviders();
			// With both providers, network updates come every second with no distance filter, and
			// GPS every second after 10 metres of movement; a single provider uses 1 s and 10 m.
			if (sufLoc.contains(LocationManager.GPS_PROVIDER)
					&& sufLoc.contains(LocationManager.NETWORK_PROVIDER)) {

				Log.v("initPhoneConfig", "initPhoneConfig0000");

				mLocationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 1 * 1000, 0,
						phoneLocation);
				mLocationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 1 * 1000, 10,
						phoneLocation);

			} else if (sufLoc.contains(LocationManager.GPS_PROVIDER)) {
				Log.v("initPhoneConfig", "initPhoneConfig0001"); // GPS信息
				mLocationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 1 * 1000, 10,
						phoneLocation);

			} else if (sufLoc.contains(LocationManager.NETWORK_PROVIDER)) {
				// 网络定位
				Log.v("initPhoneConfig", "initPhoneConfig0002");
				mLocationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 1 * 1000, 10,
						phoneLocation);
			} else {
				// With neither GPS nor network available, failure code 1 is reported straight
				// away.
				mLocationResult = new LocationResult();
				Log.v("initPhoneConfig", "initPhoneConfig11111");
				try {
					mLocationResult.setCode(1);
					if (mResultCallBack != null) {
						mResultCallBack.onLocationResult(1,
								mLocationResult);
					}
				} catch (Exception e) {
					if (mResultCallBack != null) {
						mResultCallBack.onLocationResult(1, null);
					}
				}
			}

		}
	}     
	
	// 检查是否存在Google Play服务
	public static boolean isGoogleMapSupport(Context context) {

		// Pure check with no side effects, unlike isGoogleMapLocationSupport, which also builds
		// and connects the client.
		int playservice_available = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(context);
		if (playservice_available == ConnectionResult.SUCCESS) {
			return true;
		} else {
			return false;

		}
	}
	
	
	/**
	 * 检查Google定位是否可用
	 * @return
	 */
	public boolean isGoogleMapLocationSupport() {
		// Without a context, nothing is built and the result is false.
		if (mcontext != null) {
			int playservice_available = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(mcontext);
			if (playservice_available == ConnectionResult.SUCCESS) {
				// Replaces mLocationClient with a new client that uses the default intervals.
				initGoogleConfig(mcontext);
				// 连接到Google定位，所有的定位从mLocationClient取
				googleLocationconnect();
				isSupport = true;

				// Until the connection check, which runs two seconds later on another thread, the
				// client counts as supported, so this request uses it alone. The check only updates
				// isSupport, which later requests read.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(2000);
							isSupport = mLocationClient.isConnected();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();

			} else {
				isSupport = false;

			}
		} else {
			isSupport = false;
		}

		return isSupport;
	}

	/**
	 * Chooses between the Google client and the phone providers. On the first call mLocationClient
	 * is null, so the support check builds the client and starts connecting it; later calls reuse
	 * it while isSupport stays true and otherwise fall back to the phone providers.
	 */
	private void requestGoogleLocation(int requestflag) {

		// 重置定位成功状态
		isLocatedReady = false;

		if (mLocationClient == null) {
			if (!isGoogleMapLocationSupport()) {
				Log.v("initPhoneConfig", "initPhoneConfig8888");
				isSupport = false;
				initPhoneConfig(mcontext);
			}
		}

		// If the client is already connected, updates are requested directly; otherwise
		// onConnected requests them once the connection completes.
		if (mLocationClient != null && isSupport) {
			if (!mLocationClient.isConnected()) {
				Log.v("initPhoneConfig", "initPhoneConfig9999");
				mLocationClient.connect();
			} else {
				Log.v("initPhoneConfig", "initPhoneConfigaaaa");
				mLocationClient.requestLocationUpdates(mLocationRequest, this);
			}
		} else {
			Log.v("initPhoneConfig", "initPhoneConfigbbbb");
			isSupport = false;
			initPhoneConfig(mcontext);
		}

	}

	/**
	 * Removing updates before disconnecting stops further onLocationChanged calls to this
	 * listener.
	 */
	private void googleLocationStop() {
		if (mLocationClient != null && mLocationClient.isConnected()) {
			mLocationClient.removeLocationUpdates(this);
			mLocationClient.disconnect();// 最后把连接关闭
		}
	}

	/**
	 * A failure to start connecting is reported as code 1 with a null result.
	 */
	private void googleLocationconnect() {
		if (mLocationClient != null && !mLocationClient.isConnected()) {
			try {
				Log.v("googleLocationconnect", "initPhoneConfig5555");
				mLocationClient.connect();
			} catch (Exception e) {
				if (mResultCallBack != null) {
					mResultCallBack.onLocationResult(1, null);
				}
			}
		}
	}

	/**
	 * 关闭手机定位，和google定位
	 */
	private void googleLocationFinish() {
		// Phone provider updates are removed if the phone fallback has been set up, and a
		// connected Google client is stopped as well.
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(phoneLocation);
		}
		if (mLocationClient != null && mLocationClient.isConnected()) {
			googleLocationStop();
			mLocationClient.disconnect();// 最后把连接关闭
		}
	}

	/**
	 * GooglePlay尝试连接失败
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// A connection failure is reported as code 1; the phone fallback is not started from here.
		mLocationResult = new LocationResult();
		try {
			mLocationResult.setCode(1);
			if (mResultCallBack != null) {
				mResultCallBack.onLocationResult(1, mLocationResult);
			}
		} catch (Exception e) {
			if (mResultCallBack != null) {
				mResultCallBack.onLocationResult(1, null);
			}
		}
	}

	@Override
	public void onConnected(Bundle dataBundle) {
		// Uses the request built by initGoogleConfig, so a new interval only takes effect after
		// the client is rebuilt.
		mLocationClient.requestLocationUpdates(mLocationRequest, this);// 在连接成功后，requestLocationUpdates定时请求定位数据
	}

	@Override
	public void onDisconnected() {
		// Reports code 1 with a new, empty result.
		mLocationResult = new LocationResult();
		try {
			mLocationResult.setCode(1);
			if (mResultCallBack != null) {
				mResultCallBack.onLocationResult(1, mLocationResult);
			}
		} catch (Exception e) {
			if (mResultCallBack != null) {
				mResultCallBack.onLocationResult(1, null);
			}
		}
	}

	/**
	 * if  找到了点,else 未找到
	 */
	@Override
	public void onLocationChanged(Location location) {
		// A new result is built on each call, so getMyLocationResult returns the latest one even
		// when the listener is not called.
		mLocationResult = new LocationResult();
		try {
			if (location == null) {
				mLocationResult.setCode(1);
			} else {
				mLocationResult.setCode(SUCESS);
				mLatLng = new LcLatlng(location.getLatitude(),location.getLongitude());
				mLocationResult.setLclatlng(mLatLng);
				mLocationResult.setRadius(0);
				mLocationResult.setAddress(null);
				mLocationResult.setCityCode(null);
				mLocationResult.setCityName(null);
				mLocationResult.setProvince(null);
				mLocationResult.setCityCode(null);
				// The timestamp is the current time in whole seconds, as text, not the fix's own
				// time; for example, 12345678 ms becomes "12345".
				mLocationResult.setLocationtimestamp(""
						+ System.currentTimeMillis() / 1000);
				mLocationResult.setDirection(mLastDirection);
				mLocationResult.setAltitude(location.getAltitude());
				mLocationResult.setSpeed(location.getSpeed());
			}

			Log.v("initPhoneConfig", "initPhoneConfig6666");
			// 如果监听器为空，则不回调
			if (mResultCallBack != null) {

				// 如果已经定位成功，不再回调了，因为只需要获取一次定位（循环定位除外）
				if (!isLocatedReady || null == location|| loopLocation) {
					// 设置定位成功
					isLocatedReady = true;
					mResultCallBack.onLocationResult(location == null ? 1 : SUCESS, mLocationResult);
					//如果不是商家，那么就上传到服务器位置信息，商家则不用
					if (location != null && !ApplicationConfig.APP_ID
							.equals(ApplicationConfig.SELLER_APP_ID)) {
						// The upload happens only for a reported non-null fix.
						uploadLocation(location.getLatitude(),location.getLongitude());
					}
				}
			}
		} catch (Exception e) {
			Log.v("initPhoneConfig", "initPhoneConfig7777");

			if (mResultCallBack != null) {
				mResultCallBack.onLocationResult(1, null);
			}
		} finally {
			// Runs even after an exception. A one-shot request stops the Google client and the
			// sensor after its first location callback, whether or not the listener was called,
			// and leaves phone updates registered.
			if (!loopLocation) {
				locationStop();
			}
		}

	}

	/**
	 * 上传位置信息到服务器
	 * @param latitude
	 * @param longitude
	 */
	private void uploadLocation(double latitude, double longitude) {
		// The URL comes from InterfaceDao on the calling thread; an empty URL skips the upload
		// without any callback.
		InterfaceDao interfaceDao = new InterfaceDao();
		String url = interfaceDao.getInterfaceNoThread(InterfaceConfig.UPDATA_LOCATION);
		Map<String, String> params = new HashMap<String, String>();
		params.put("lon",longitude+"");
		params.put("lat", latitude+"");
		if(!StringUtils.isEmpty(url)){
			// Latitude and longitude are sent as decimal strings, e.g. 22.5 becomes "22.5", both
			// in the URL built here and as request parameters.
			url = HttpParamsUtils.getRequestUrl(1, url, params);
			try {
				// The response is only logged; neither success nor failure reaches the location
				// listener.
				HttpMsgCenter.builder(ApplicationConfig.context).getHttpUtils().send(HttpRequest.HttpMethod.POST, url,HttpParamsUtils.getRequestParams(params), new RequestCallBack<String>() {
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						GoloLog.i("scw", responseInfo.result);
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						GoloLog.i("scw", "上传失败");
					}
				});
			} catch (Exception e) {
				GoloLog.v("baidu LocationLogic", "onReceiveLocationyyyy");
			}
		}
		
	}

	/**
	 * 手机位置信息
	 */
	android.location.LocationListener phoneLocation = new android.location.LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {
			// A disabled provider is reported as code 2 with no result.
			if (mResultCallBack != null) {
				mResultCallBack.onLocationResult(2,
						null);
			}
		}

		@Override
		public void onLocationChanged(Location location) {
			// Mirrors the Google callback, but ignores loopLocation and never stops updates, so
			// after the first fix later ones only refresh mLatLng and mLocationResult.
			mLocationResult = new LocationResult();
			try {
				if (location == null) {
					mLocationResult.setCode(1);
				} else {
					mLatLng = new LcLatlng(location.getLatitude(),
							location.getLongitude());
					mLocationResult.setCode(SUCESS);
					mLocationResult.setLclatlng(mLatLng);
					mLocationResult.setRadius(0);
					mLocationResult.setAddress(null);
					mLocationResult.setCityCode(null);
					mLocationResult.setCityName(null);
					mLocationResult.setProvince(null);
					mLocationResult.setCityCode(null);
					mLocationResult.setLocationtimestamp(""
							+ System.currentTimeMillis() / 1000);
					mLocationResult.setDirection(mLastDirection);
					mLocationResult.setAltitude(location.getAltitude());
					mLocationResult.setSpeed(location.getSpeed());
				}
				Log.v("initPhoneConfig", "initPhoneConfig22222");

				// 如果监听器为空，则不回调
				if (mResultCallBack != null) {

					// 如果已经定位成功，不再回调了，因为只需要获取一次定位
					if (!isLocatedReady || null == location) {
						// 设置定位成功
						isLocatedReady = true;
						mResultCallBack.onLocationResult(location == null ? 1 : SUCESS,
								mLocationResult);
						//如果不是商家，那么就上传到服务器位置信息，商家则不用
						if (location != null && !ApplicationConfig.APP_ID
								.equals(ApplicationConfig.SELLER_APP_ID)) {
							uploadLocation(location.getLatitude(),location.getLongitude());
						}
					}
				}
			} catch (Exception e) {

				Log.v("initPhoneConfig", "initPhoneConfig3333");
				if (mResultCallBack != null) {
					mResultCallBack.onLocationResult(1, null);
				}
			}
		}
	};
	
	/**
	 * Uses the first orientation sensor, if there is one; without one, no direction updates arrive
	 * and mLastDirection keeps its last value.
	 */
	private void startOrientationListener(){
		 if(mSensorManager == null) {
			 mSensorManager = (SensorManager )mcontext.getSystemService(Context.SENSOR_SERVICE);
	      }
	     List sensors = mSensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
	     if(sensors.size() > 0) {
	            Sensor s = (Sensor)sensors.get(0);
	            mSensorManager.registerListener(this, s, SensorManager.SENSOR_DELAY_NORMAL);
	        }
	  }
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		// For the orientation sensor, values[0] is the azimuth in degrees.
		mLastDirection = sensorEvent.values[0]; 
	}
	
}
