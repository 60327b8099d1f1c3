package com.renvenix.golo.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helper: each call names the preference file, the key and a default value whose
 * type decides how the value is stored and read (String, Integer, Boolean, Float, Long).
 */
public class SPUtils {

	public static void put(String fileName, Context context, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, value == null ? null : value.toString());
		}
		editor.commit();
	}

	public static Object get(String fileName, Context context, String key, Object defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		if (defaultValue instanceof Integer) {
			return sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Float) {
			return sp.getFloat(key, (Float) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sp.getLong(key, (Long) defaultValue);
		}
		return sp.getString(key, (String) defaultValue);
	}

	public static void remove(String fileName, Context context, String key) {
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().remove(key).commit();
	}

	public static void clear(String fileName, Context context) {
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
