package com.renvenix.golo;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvenix.golo.tools.GoloLog;

/**
 * Cached copy of the "settings" preference file. Every setter writes through with a synchronous
 * commit, then reloads all fields from the file.
 */
public class Settings {

	public static final String SETTING_PREF = "settings";
	// 心跳ping包发送周期
	public static final String CYCLE_TIME_PING = "ping_cycle";
	private static final int DEFAULT_PING_CYCLE = 30;
	// GPS上送周期
	public static final String CYCLE_TIME_GPS = "GPS_cycle";
	private static final int DEFAULT_GPS_CYCLE = 60;
	// GPS采样周期(多少个点需要处理一下)
	public static final String CYCLE_TIME_GPS_SAMPLE = "GPS_sample_cycle";
	private static final int DEFAULT_PACKAGE_CAPACITY = 32;
	// 行车数据上送周期(多少个包传一次)
	public static final String CYCLE_TIME_DATA_STREAM = "data_stream_cycle";
	private static final int DEFAULT_DATA_STREAM_CYCLE = 10;
	// 行车数据采样周期
	public static final String CYCLE_TIME_DATA_STREAM_SAMPLE = "data_stream_sample_cycle";
	// 是否需要应答
	public static final String SHOULD_RESP = "should_resp";
	// 默认Token
	public static final String TOKEN = "token";
	private static final String DEFAULT_TOKEN = "00000000000000000000000000000000";
	// 序列号
	public static final String SERINAL_NUMBER = "serial_number";
	// Device Key号
	public static final String DEVICE_KEY = "device_key";
	// sim
	public static final String SIM_NUM = "sim";
	// IMEI
	public static final String IMEI = "IMEI";
	// Bootloader版本号
	public static final String BOOT_VERSION = "boot_version";
	// App版本号
	public static final String DOWNLOAD_VERSION = "download_version";

	// ////////////////////Debug Setting///////////////////
	public static final String CONFER = "confer";

	private int pingCycle = DEFAULT_PING_CYCLE;
	private int gpsCycle = DEFAULT_GPS_CYCLE;
	private int gpsSampleCycle = DEFAULT_GPS_CYCLE;
	private int dataStreamCycle = DEFAULT_DATA_STREAM_CYCLE;
	private int dataStreamSampleCycle = DEFAULT_DATA_STREAM_CYCLE;
	private boolean shouldResp = false;
	private String token;
	private String sim;
	private String imei;
	private String bootVersion;
	private String downVersion;
	private String sn;
	private String devicekey;

	private static Settings instance = null;
	private SharedPreferences mSharedPreferences;
	private Context mContext;

	/**
	 * 单例模式初始化
	 *
	 * @param context
	 * @return
	 */
	public static Settings getInstance(Context context) {
		// Only the first context passed is kept. Later calls return that instance whatever context
		// they pass.
		if (instance == null) {
			synchronized (Settings.class) {
				if (instance == null) {
					instance = new Settings(context);
				}
			}
		}
		return instance;
	}

	/**
	 * importPreferences overwrites the field initializers, so the defaults in effect are the ones
	 * it uses.
	 */
	public Settings(Context context) {
		mContext = context;
		mSharedPreferences = mContext.getSharedPreferences(SETTING_PREF, Context.MODE_PRIVATE);
		importPreferences();
	}

	/**
	 * get设置编辑器
	 *
	 * @return
	 */
	public SharedPreferences.Editor getEditor() {
		// Writes made through this editor reach the cached fields only when a later saveSetting
		// reloads them.
		return (mSharedPreferences.edit());
	}

	/**
	 * 设置ping包周期
	 *
	 * @param cycle
	 */
	public void setPingCycle(int cycle) {
		this.pingCycle = cycle;
		saveSetting(Settings.CYCLE_TIME_PING, cycle);
	}

	/**
	 * 获取ping包周期
	 *
	 * @return
	 */
	public int getPingCycle() {
		return pingCycle;
	}

	/**
	 * 设置GPS上传周期
	 *
	 * @param cycle
	 */
	public void setGpsCycle(int cycle) {
		this.gpsCycle = cycle;
		saveSetting(Settings.CYCLE_TIME_GPS, cycle);
	}

	/**
	 * 获取gps周期
	 *
	 * @return
	 */
	public int getGpsCycle() {
		return gpsCycle;
	}

	/**
	 * 设置GPS采样周期
	 *
	 * @param cycle
	 */
	public void setGpsSampleCycle(int cycle) {
		this.gpsSampleCycle = cycle;
		saveSetting(Settings.CYCLE_TIME_GPS_SAMPLE, cycle);
	}

	/**
	 * 获取GPS采样周期
	 *
	 * @return
	 */
	public int getGpsSampleCycle() {
		return gpsSampleCycle;
	}

	/**
	 * 设置数据流上传周期
	 *
	 * @param cycle
	 */
	public void setDataStreamCycle(int cycle) {
		this.dataStreamCycle = cycle;
		saveSetting(Settings.CYCLE_TIME_DATA_STREAM, cycle);
	}

	/**
	 * 获取数据流周期
	 *
	 * @return
	 */
	public int getDataStreamCycle() {
		return dataStreamCycle;
	}

	/**
	 * 设置数据流采样周期
	 *
	 * @param cycle
	 */
	public void setDataStreamSampleCycle(int cycle) {
		this.dataStreamSampleCycle = cycle;
		saveSetting(Settings.CYCLE_TIME_DATA_STREAM_SAMPLE, cycle);
	}

	/**
	 * 获取数据流采样周期
	 *
	 * @return
	 */
	public int getDataStreamSampleCycle() {
		return dataStreamSampleCycle;
	}

	/**
	 * 设置是否需要应答
	 *
	 * @param should
	 */
	public void setShouldResp(boolean should) {
		this.shouldResp = should;
		saveSetting(Settings.SHOULD_RESP, should);
	}

	/**
	 * 获取是否需要应答
	 *
	 * @return
	 */
	public boolean getShouldResp() {
		return shouldResp;
	}

	/**
	 * 设置序列号
	 */
	public void setSerialNumber(String sn) {
		this.sn = sn;
		saveSetting(Settings.SERINAL_NUMBER, sn);
	}

	/**
	 * 获取序列号
	 *
	 * @return
	 */
	public String getSerialNumber() {
		return this.sn;
	}

	/**
	 * 设置deviceKey
	 */
	public void setDeviceKey(String key) {
		this.devicekey = key;
		saveSetting(Settings.DEVICE_KEY, key);
	}

	/**
	 * 获取DeviceKey
	 *
	 * @return
	 */
	public String getDeviceKey() {
		return this.devicekey;
	}

	/**
	 * Sim卡号设置
	 *
	 * @param sim
	 */
	public void setSIM(String sim) {
		this.sim = sim;
		saveSetting(Settings.SIM_NUM, sim);
	}

	/**
	 * 获得sim卡号
	 *
	 * @return
	 */
	public String getSIM() {
		return this.sim;
	}

	/**
	 * IMEI设置
	 *
	 * @param imei
	 */
	public void setIMEI(String imei) {
		this.imei = imei;
		saveSetting(Settings.IMEI, imei);
	}

	/**
	 * 获取IMEI
	 *
	 * @return
	 */
	public String getIMEI() {
		return this.imei;
	}

	/**
	 * 获取Token
	 *
	 * @return
	 */
	public String getToken() {
		return token;
	}

	/**
	 * 设置Token
	 *
	 * @param token
	 */
	public void setToken(String token) {
		this.token = token;
		saveSetting(Settings.TOKEN, token);
	}

	/**
	 * 设置boot版本号
	 */
	public void setBootVersion(String version) {
		this.bootVersion = version;
		saveSetting(Settings.BOOT_VERSION, version);
	}

	/**
	 * 获取boot版本号
	 *
	 * @return
	 */
	public String getBootVersion() {
		return this.bootVersion;
	}

	/**
	 * 设置刷写版本号
	 */
	public void setDownLoadVersion(String version) {
		this.downVersion = version;
		saveSetting(Settings.DOWNLOAD_VERSION, version);
	}

	/**
	 * 获取升级版本号
	 *
	 * @return
	 */
	public String getDownLoadVersion() {
		return this.downVersion;
	}

	/**
	 * Saves the state of a specific key as a Boolean value.
	 *
	 * @param key        to store specific setting value.
	 * @param preference to store specific setting value.
	 */
	public Boolean saveSetting(String key, Boolean preference) {
		// putBoolean takes a primitive, so a null preference throws NullPointerException while
		// unboxing, before anything is written.
		getEditor().putBoolean(key, preference).commit();
		OnPreferencesUpdated(key);
		return (preference);
	}

	/**
	 * Saves the state of a specific key as a String value.
	 *
	 * @param key        to store specific setting value.
	 * @param preference to store specific setting value.
	 */
	public String saveSetting(String key, String preference) {
		// A null preference removes the key. The next reload then gives the default: "" for most
		// keys and DEFAULT_TOKEN for TOKEN.
		getEditor().putString(key, preference).commit();
		OnPreferencesUpdated(key);
		return (preference);
	}

	/**
	 * Saves the state of a specific key as an int value.
	 *
	 * @param key        to store specific setting value.
	 * @param preference to store specific setting value.
	 */
	public int saveSetting(String key, int preference) {
		getEditor().putInt(key, preference).commit();
		OnPreferencesUpdated(key);
		return (preference);
	}

	private void OnPreferencesUpdated(String key) {
		// Reloads every field, not just key, so values changed through getEditor() are picked up
		// here too.
		importPreferences();
	}

	/**
	 * @param key          Retrieves the setting a specific key.
	 * @param defaultvalue default value return if preference isn't find.
	 * @return preference value of a specific key.
	 */
	public String getString(String key, String defaultvalue) {
		// A ClassCastException means the key holds another type. It is logged and the default is
		// returned instead of throwing. The same holds for getInt and getBoolean.
		try {
			return (mSharedPreferences.getString(key, defaultvalue));
		} catch (ClassCastException e) {
			GoloLog.e("Failed to retrive setting " + key, e);
			return defaultvalue;
		}
	}

	/**
	 * @param key          Retrieves the setting a specific key.
	 * @param defaultvalue default value return if preference isn't find.
	 * @return preference value of a specific key.
	 */
	public int getInt(String key, int defaultvalue) {
		try {
			return (mSharedPreferences.getInt(key, defaultvalue));
		} catch (ClassCastException e) {
			GoloLog.e("Failed to retrive setting " + key, e);
			return defaultvalue;
		}
	}

	/**
	 * @param key          Retrieves the setting a specific key.
	 * @param defaultvalue default value return if preference isn't find.
	 * @return preference value of a specific key.
	 */
	public boolean getBoolean(String key, boolean defaultvalue) {
		try {
			return mSharedPreferences.getBoolean(key, defaultvalue);
		} catch (ClassCastException e) {
			GoloLog.e("Failed to retrive setting " + key, e);
			return defaultvalue;
		}
	}

	private void importPreferences() {
		// Effective defaults: ping 30, GPS cycle 60, GPS sample 60,
		// both data stream values 10, shouldResp false, and "" for the strings other than the
		// token.
		pingCycle = getInt(Settings.CYCLE_TIME_PING, DEFAULT_PING_CYCLE);
		gpsCycle = getInt(Settings.CYCLE_TIME_GPS, DEFAULT_GPS_CYCLE);
		gpsSampleCycle = getInt(Settings.CYCLE_TIME_GPS_SAMPLE,
				DEFAULT_GPS_CYCLE);
		dataStreamCycle = getInt(Settings.CYCLE_TIME_DATA_STREAM,
				DEFAULT_DATA_STREAM_CYCLE);
		dataStreamSampleCycle = getInt(
				Settings.CYCLE_TIME_DATA_STREAM_SAMPLE,
				DEFAULT_DATA_STREAM_CYCLE);
		shouldResp = getBoolean(Settings.SHOULD_RESP, false);
		this.token = getString(Settings.TOKEN, DEFAULT_TOKEN);
		this.bootVersion = getString(Settings.BOOT_VERSION, "");
		this.downVersion = getString(Settings.DOWNLOAD_VERSION, "");
		this.sim = getString(Settings.SIM_NUM, "");
		this.imei = getString(Settings.IMEI, "");
		this.sn = getString(Settings.SERINAL_NUMBER, "");
		this.devicekey = getString(Settings.DEVICE_KEY, "");
	}
}
