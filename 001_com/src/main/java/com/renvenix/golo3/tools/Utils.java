package com.renvenix.golo3.tools;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.renvenix.golo3.http.MD5Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Pattern;

/** Helpers of the phone app (the service side's byte helpers are com.renvenix.golo.tools.Utils). */
public class Utils {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern MOBILE = Pattern.compile("^[0-9]{7,15}$");
	private static final Pattern MOBILE_CONTACT = Pattern.compile("^(\\+|00)?[0-9]{6,15}$");
	/** A second tap within this time counts as a double tap. */
	private static final long WORRY_CLICK_MS = 1000;
	private static long lastClickTime;

	/** Reads a properties file (assets/app.properties) and closes the stream. */
	public static Properties loadProperty(InputStream in) throws IOException {
		Properties properties = new Properties();
		try {
			properties.load(in);
		} finally {
			in.close();
		}
		return properties;
	}

	public static boolean isEmpty(String str) {
		return StringUtils.isEmpty(str);
	}

	public static boolean isNetworkAccessiable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean checkEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	/** A phone number as the login takes it: digits only. */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}

	/** A phone number as a contact may be written: spaces and dashes allowed, with a country prefix. */
	public static boolean isMobileNO2Contact(String mobile) {
		return mobile != null && MOBILE_CONTACT.matcher(mobile.trim().replaceAll("[\\s-]", "")).matches();
	}

	/** True when the previous tap was less than a second ago: the caller drops this tap. */
	public static synchronized boolean isTooWorryClick() {
		long now = System.currentTimeMillis();
		if (now - lastClickTime < WORRY_CLICK_MS) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	/** Calls the number. */
	public static void actionCall(Context context, String phone) {
		if (context == null || StringUtils.isEmpty(phone)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.trim()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Opens the dialler with the number. */
	public static void actionDial(Context context, String phone) {
		if (context == null || StringUtils.isEmpty(phone)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void Vibrate(Activity activity, long milliseconds) {
		Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
		if (vib != null) {
			vib.vibrate(milliseconds);
		}
	}

	public static void hiddenSoftKeyboard(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** text with each of the parts (first occurrence after the previous one) in the colour. */
	public static SpannableStringBuilder getColorSpannBuilder(int color, String text, String... parts) {
		SpannableStringBuilder sb = new SpannableStringBuilder(text == null ? "" : text);
		int from = 0;
		for (String part : parts) {
			int start = part == null || part.length() == 0 ? -1 : sb.toString().indexOf(part, from);
			if (start < 0 && part != null && part.length() > 0) {
				start = sb.toString().indexOf(part);
			}
			if (start >= 0) {
				sb.setSpan(new ForegroundColorSpan(color), start, start + part.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				from = start + part.length();
			}
		}
		return sb;
	}

	/** Like getColorSpannBuilder; the parts are also drawn at the size (in dp). */
	public static SpannableStringBuilder getSizeSpannBuilder(int color, int size, String text, String... parts) {
		SpannableStringBuilder sb = getColorSpannBuilder(color, text, parts);
		for (ForegroundColorSpan span : sb.getSpans(0, sb.length(), ForegroundColorSpan.class)) {
			sb.setSpan(new AbsoluteSizeSpan(size, true), sb.getSpanStart(span), sb.getSpanEnd(span),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sb;
	}

	/** The distance shown the way the user's units want it. */
	public static String getDistance(String distance) {
		return UnitManager.getInstance().getDistanceRe(distance);
	}

	/** A voice length in seconds as shown beside a voice message, e.g. "12" gives 12". */
	public static String getVoiceLong(String seconds) {
		if (StringUtils.isEmpty(seconds)) {
			return "";
		}
		int s = parserString2Number(seconds.trim(), Integer.class, 0);
		if (s >= 60) {
			return s / 60 + "'" + (s % 60 < 10 ? "0" : "") + s % 60 + "\"";
		}
		return s + "\"";
	}

	/** A unix time in seconds as month-day, e.g. "03-21". */
	public static String timeFormatMonthDay(long seconds) {
		return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(seconds * 1000));
	}

	public static String pwd2MD5(String pwd) {
		return MD5Util.MD5(pwd);
	}

	/** Parses text into the number type; 0 when it is no number. */
	public static <T extends Number> T parserString2Number(String str, Class<T> clazz) {
		return parserString2Number(str, clazz, null);
	}

	/** Parses text into the number type; defaultValue (or 0 when that is null) when it is no number. */
	@SuppressWarnings("unchecked")
	public static <T extends Number> T parserString2Number(String str, Class<T> clazz, T defaultValue) {
		String s = str == null ? "" : str.trim();
		try {
			if (clazz == Integer.class) {
				return (T) Integer.valueOf(s.contains(".") ? (int) Double.parseDouble(s) : Integer.parseInt(s));
			} else if (clazz == Long.class) {
				return (T) Long.valueOf(s.contains(".") ? (long) Double.parseDouble(s) : Long.parseLong(s));
			} else if (clazz == Float.class) {
				return (T) Float.valueOf(s);
			} else if (clazz == Double.class) {
				return (T) Double.valueOf(s);
			} else if (clazz == Short.class) {
				return (T) Short.valueOf(s);
			}
		} catch (NumberFormatException e) {
			// the default below
		}
		if (defaultValue != null) {
			return defaultValue;
		}
		if (clazz == Long.class) {
			return (T) Long.valueOf(0);
		} else if (clazz == Float.class) {
			return (T) Float.valueOf(0);
		} else if (clazz == Double.class) {
			return (T) Double.valueOf(0);
		} else if (clazz == Short.class) {
			return (T) Short.valueOf((short) 0);
		}
		return (T) Integer.valueOf(0);
	}

	/** Deletes a file, or a folder with all it holds. */
	public static boolean deleteFile(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		File[] children = file.isDirectory() ? file.listFiles() : null;
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		return file.delete();
	}

	public static boolean deleteFolder(String path) {
		return !StringUtils.isEmpty(path) && deleteFile(new File(path));
	}

	/**
	 * golo6 connectors carry serial numbers that begin with 9716 (their WiFi has no changeable
	 * password page).
	 */
	public static boolean isGolo6(String serialNo) {
		return serialNo != null && serialNo.startsWith(GOLO6_PREFIX);
	}

	/**
	 * Whether the connector's WiFi firmware supports third-party WiFi settings: the version part
	 * of the reply (e.g. "V1.02") must be at least 1.02, or the connector a golo6.
	 */
	public static boolean isSupprotWiFi(String version, String serialNo) {
		if (isGolo6(serialNo)) {
			return true;
		}
		double v = parserString2Number(version == null ? "" : version.replaceAll("[^0-9.]", ""), Double.class, 0d);
		return v >= 1.02;
	}

	private static final String GOLO6_PREFIX = "9716";
}
