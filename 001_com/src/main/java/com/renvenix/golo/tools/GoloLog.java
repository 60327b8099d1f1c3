package com.renvenix.golo.tools;

import android.util.Log;

/**
 * Every level writes under the single tag "Golo" with no filtering here.
 */
public class GoloLog {

	/**
	 * debug level
	 */
    private static final boolean DEBUG = true;
    private static final String TAG = "Golo";

    /**
     * debug
     * @param str
     */
    public static void d(String str) {
        Log.d(TAG, str);
    }

    /**
     * information
     * @param str
     */
    public static void i(String str) {
        Log.i(TAG, str);
    }

    /**
     * error
     * @param str
     */
    public static void e(String str) {
        Log.e(TAG, str);
    }
    public static void w(String str){
    	Log.w(TAG,str);
    }
    /**
     * error
     * @param str
     * @param e
     */
    public static void e(String str, Throwable e) {
        Log.e(TAG, str, e);
    }
}
