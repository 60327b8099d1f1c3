package com.renvenix.golo3.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to named SharedPreferences files: write(context, file, key, value) and the
 * matching read calls.
 */
public class PreferenceHelper {

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void write(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).commit();
    }

    public static void write(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).commit();
    }

    public static void write(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).commit();
    }

    public static String readString(Context context, String file, String key) {
        return readString(context, file, key, null);
    }

    public static String readString(Context context, String file, String key, String defValue) {
        return prefs(context, file).getString(key, defValue);
    }

    public static boolean readBoolean(Context context, String file, String key) {
        return readBoolean(context, file, key, false);
    }

    public static boolean readBoolean(Context context, String file, String key, boolean defValue) {
        return prefs(context, file).getBoolean(key, defValue);
    }

    public static int readInt(Context context, String file, String key) {
        return prefs(context, file).getInt(key, 0);
    }

    public static void remove(Context context, String file, String key) {
        prefs(context, file).edit().remove(key).commit();
    }
}
