package com.renvenix.golo3.config;

import com.renvenix.golo3.map.Business.routeplan.interfaces.RoutePlanInterface;
import com.renvenix.golo3.map.manager.LcLatlonTransUtils;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.tools.Singlton;

import java.util.Properties;

/**
 * The app's settings, read once at start from assets/app.properties (GoloApplication calls
 * setAppInfo). Keys, all optional but app_id and SERVER_PATH:
 * app_id, seller_app_id, technician_app_id, minidiag_app_id, google_app_id, minidiag_version,
 * SERVER_PATH (the server path, e.g. http://127.0.0.1:8008/dev; the ?action=config.urls table is
 * asked from there), connector_service_path (the connector firmware hosts' base; the server path
 * when absent), privatebeta, privatebetaupdate, res_key, log, switchable, is_test,
 * test_serial_no, experience_serial_no, and the class names opened by name: main_class_name,
 * guide_class_name, location_main_class_name, message_main_class_name, conflict_class_name,
 * red_package_main_class_name, register_device_class_name, technician_*_class_name,
 * intent_account_class_name, intent_shop_edit_class_name.
 */
public class ApplicationConfig {
	public static Context context;
	/** Runs work on the main thread. */
	public static Handler handler = new Handler(Looper.getMainLooper());

	public static String packageName = "com.renvenix.golo3";
	public static String APP_ID = "";
	public static String SELLER_APP_ID = "";
	public static String TECHNICIAN_APP_ID = "";
	public static String MINIDIAG_APP_ID = "";
	public static String GOOGLE_APP_ID = "";
	/** The versionCode of the diagnosis app that this app needs. */
	public static int MINIDIAG_VERSION = 1;
	/** This app's versionName. */
	public static String APP_VERSION = "";
	/** "0": the private beta (test accounts only) is off. */
	public static String PRIVATEBETA = "0";
	/** Asked with each update check: "1" also offers test versions. */
	public static String PRIVATEBETAUPDATE = "0";
	/** The key of the resource pack that LocaleManager updates. */
	public static String RES_KEY = "";

	/** The configured server path. */
	public static String OFFICIAL_PATH = "";
	/** The server path in use (WelcomeActivity may switch it when switchable). */
	public static String cur_path = "";
	/** The base of the connector firmware hosts (goloSoftUpgrade.action), home and abroad alike. */
	public static String CONNECTOR_SERVICE_PATH = "";
	/** The base URLs of user files (avatars), from the configuration table. */
	public static String BASE_FILE_URL_SHENGZHEN;
	public static String BASE_FILE_URL_USA;

	/** Write the exception log. */
	public static boolean log = false;
	/** Let the user pick a server path at start. */
	public static boolean switchable = false;
	/** Test build: the tracks and records use testSeriano. */
	public static boolean isTest = false;
	public static String testSeriano = "";
	/** The connector shown in experience mode (no user logged in). */
	public static String experienceSeriano = "";
	/** Whether the licence library loaded (GoloMainActivity); it stays false when it does not. */
	public static boolean isLICENSE = false;
	/** Whether the chat login of the current user stands. */
	public static boolean isloginUser = false;

	/** The serial number of the connector in use. */
	public static String currentSN = "";
	/** The country of the last location, and the city of the weather shown. */
	public static String country = "";
	private static String currentCity = "";

	private static Properties properties = new Properties();

	public static void setAppInfo(Context ctx, Properties props) {
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		properties = props == null ? new Properties() : props;
		packageName = context.getPackageName();
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
			if (pi.versionName != null) {
				APP_VERSION = pi.versionName;
			}
		} catch (Exception e) {
			APP_VERSION = "";
		}
		APP_ID = get("app_id", APP_ID);
		SELLER_APP_ID = get("seller_app_id", SELLER_APP_ID);
		TECHNICIAN_APP_ID = get("technician_app_id", TECHNICIAN_APP_ID);
		MINIDIAG_APP_ID = get("minidiag_app_id", MINIDIAG_APP_ID);
		GOOGLE_APP_ID = get("google_app_id", GOOGLE_APP_ID);
		try {
			MINIDIAG_VERSION = Integer.parseInt(get("minidiag_version", String.valueOf(MINIDIAG_VERSION)));
		} catch (NumberFormatException e) {
			// keeps the default
		}
		PRIVATEBETA = get("privatebeta", PRIVATEBETA);
		PRIVATEBETAUPDATE = get("privatebetaupdate", PRIVATEBETAUPDATE);
		RES_KEY = get("res_key", RES_KEY);
		log = Boolean.parseBoolean(get("log", String.valueOf(log)));
		switchable = Boolean.parseBoolean(get("switchable", String.valueOf(switchable)));
		isTest = Boolean.parseBoolean(get("is_test", String.valueOf(isTest)));
		testSeriano = get("test_serial_no", testSeriano);
		experienceSeriano = get("experience_serial_no", experienceSeriano);
		OFFICIAL_PATH = trimSlash(get("SERVER_PATH", OFFICIAL_PATH));
		cur_path = OFFICIAL_PATH;
		CONNECTOR_SERVICE_PATH = trimSlash(get("connector_service_path", OFFICIAL_PATH));
		InterfaceConfig.GOOGLE_GEOCODING = get("geocoding_url", OFFICIAL_PATH + "/maps/api/geocode/json");
		RoutePlanInterface.DIRECTIONS_API = get("directions_url", OFFICIAL_PATH + "/maps/api/directions/");
		LcLatlonTransUtils.setApi(get("coordinate_url", OFFICIAL_PATH + "/coordinate/"));
	}

	private static String get(String key, String def) {
		String v = properties.getProperty(key);
		return v == null ? def : v.trim();
	}

	private static String trimSlash(String path) {
		return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
	}

	/** The id of the logged-in user, "" when nobody is logged in. */
	public static String getUserId() {
		String id = Singlton.getInstance(UserInfoManager.class).getUserId();
		return id == null ? "" : id;
	}

	public static String getUserToken() {
		String token = Singlton.getInstance(UserInfoManager.class).getToken();
		return token == null ? "" : token;
	}

	/** Experience mode: nobody is logged in, the app shows the demonstration car. */
	public static boolean isEXPERIENCE() {
		return !Singlton.getInstance(UserInfoManager.class).checkIsLogin();
	}

	/** Which server the local shopping cart belongs to: 0 the configured one, 1 another. */
	public static int getCurrentPath() {
		return cur_path.equals(OFFICIAL_PATH) ? 0 : 1;
	}

	public static void setCurrentCity(String city) {
		currentCity = city;
	}

	public static String getCurrentCity() {
		return currentCity;
	}

	/** The tab of the main screen that shows the messages. */
	public static int getMessage_index() {
		return Integer.parseInt(get("message_index", "2"));
	}

	public static String getMain_class_name() {
		return get("main_class_name", "com.renvenix.golo3.activity.GoloMainActivity");
	}

	public static String getGuide() {
		return get("guide_class_name", "com.renvenix.golo3.activity.GuideActivity");
	}

	public static String getMessageMain_class_name() {
		return get("message_main_class_name", "com.renvenix.golo3.message.view.MessageActivity");
	}

	public static String getLocationMain_class_name() {
		return get("location_main_class_name", getMain_class_name());
	}

	/** Opened when the account logged in on another phone. */
	public static String getConflict_class_name() {
		return get("conflict_class_name", "com.renvenix.golo3.activity.LoginActivity");
	}

	public static String getRedPackageMain_class_name() {
		return get("red_package_main_class_name", getMain_class_name());
	}

	public static String getRegister_device_class_name() {
		return get("register_device_class_name", getMain_class_name());
	}

	public static String getTechnician_diagnosis() {
		return get("technician_diagnosis_class_name", getMain_class_name());
	}

	public static String getTechnician_Report() {
		return get("technician_report_class_name", getMain_class_name());
	}

	public static String getTechnician_Export_Ranking() {
		return get("technician_export_ranking_class_name", getMain_class_name());
	}

	public static String getTechnician_Self_Info() {
		return get("technician_self_info_class_name", getMain_class_name());
	}

	public static String getTechnicianClientManage() {
		return get("technician_client_manage_class_name", getMain_class_name());
	}

	public static String getTechnicianCollect() {
		return get("technician_collect_class_name", getMain_class_name());
	}

	public static String getTechnicianOrderDetail() {
		return get("technician_order_detail_class_name", getMain_class_name());
	}

	public static String getIntentAccount() {
		return get("intent_account_class_name", getMain_class_name());
	}

	public static String getIntentShopEdit() {
		return get("intent_shop_edit_class_name", getMain_class_name());
	}
}
