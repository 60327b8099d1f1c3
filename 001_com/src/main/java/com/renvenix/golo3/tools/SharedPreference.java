package com.renvenix.golo3.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The app's key-value settings (Android SharedPreferences). The three-argument calls use the
 * default file "golo_preference"; the four-argument calls name their own file.
 */
public class SharedPreference {

    private static final String DEFAULT_FILE = "golo_preference";
    private static SharedPreference instance;

    public SharedPreference() {
    }

    public static synchronized SharedPreference getInstance() {
        if (instance == null) {
            instance = new SharedPreference();
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key, String defValue) {
        return prefs(context, DEFAULT_FILE).getString(key, defValue);
    }

    public String getString(Context context, String file, String key, String defValue) {
        return prefs(context, file).getString(key, defValue);
    }

    public void saveString(Context context, String key, String value) {
        prefs(context, DEFAULT_FILE).edit().putString(key, value).commit();
    }

    public void saveString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).commit();
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context, DEFAULT_FILE).getBoolean(key, defValue);
    }

    public void saveBoolean(Context context, String key, boolean value) {
        prefs(context, DEFAULT_FILE).edit().putBoolean(key, value).commit();
    }

    public int getInt(Context context, String key, int defValue) {
        return prefs(context, DEFAULT_FILE).getInt(key, defValue);
    }

    public void saveInt(Context context, String key, int value) {
        prefs(context, DEFAULT_FILE).edit().putInt(key, value).commit();
    }

    /** Removes every key of the default file that contains partKey. */
    public void removeDataWithPartKey(Context context, String partKey) {
        SharedPreferences sp = prefs(context, DEFAULT_FILE);
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            if (entry.getKey().contains(partKey)) {
                editor.remove(entry.getKey());
            }
        }
        editor.commit();
    }
}
