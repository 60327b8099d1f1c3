/*
 * Wraps android.util.Log for the app. The three-argument overloads, along with print, println and
 * ii, have empty bodies and discard their input. The one-argument forms log under LOG_TAG through
 * the two-argument forms, which emit only when logLevel is at or below the call's level; with
 * Log_WITH_POSTION set, they also append the calling stack frame to the message. startCal and Cal
 * share curTime to time intervals, and writeIntoFile appends to an app-private file through the
 * Context that openLog must store first.
 */
package com.renvenix.golo3.tools;

import android.content.Context;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GoloLog {
	// console output is disabled
	public static void print(String msg){
	}
	public static void println(String msg){
	}
	public static void i(String tag, String msg, Throwable tr){
	}
	public static void ii(String tag, String msg){
	}
	public static void d(String tag, String msg, Throwable tr){
	}
	public static void e(String tag, String msg, Throwable tr){
	}

	public static void v(String tag, String msg, Throwable tr){
	}
	public static void w(String tag, String msg, Throwable tr){
	}
	
	private static final String LOG_FILE = "Golo3.0Client.log";
	private static final String LOG_TAG = "Golo3.0Client";
	private static final boolean print = false;
	private static final boolean isPrintLog = false;
	private static final boolean Log_IN_FILE = false;
	private static final boolean Log_WITH_POSTION = true;
	/**
	 * Levels rise from verbose 0 to error 4, and a call logs when logLevel is at most its level,
	 * so a logLevel of 3 would keep only warn and error; logLevel starts at verbose and nothing
	 * here changes it.
	 */
	private final static int Log_Level_verbose = 0;
	private final static int Log_Level_debug = 1;
	private final static int Log_Level_info = 2;
	private final static int Log_Level_warn = 3;
	private final static int Log_Level_error = 4;
	private static int logLevel = Log_Level_verbose;
	private static Context mContext = null;
	/**
	 * Start mark shared by startCal and Cal; before any startCal it is 0, so a first Cal then
	 * reports milliseconds since the epoch.
	 */
	private static long curTime;
	public static final String TAG = "golo";

	/**
	 * 
	 * @param context
	 *            上下文
	 */
	public static void openLog(Context context) {
		mContext = context;
	}

	public static void startCal(){
		curTime = System.currentTimeMillis();
	}
	
	public static void Cal(String log){
		long curTime1 = System.currentTimeMillis();
		// Logs the time since the last mark at warn level, then moves the mark, so startCal at
		// 1000 ms followed by Cal at 1250 and Cal at 1300 reports 250 and then 50.
		w(log + " cost: " + (curTime1 - curTime));
		curTime = curTime1;
	}
	public static void v(String msg){
		v(LOG_TAG, msg);
	}
	/**
	 * 
	 * @param tag
	 *            打印位置
	 * @param msg
	 *            打印消息
	 */
	public static void v(String tag, String msg) {
		if (logLevel <= Log_Level_verbose) {
			if(Log_WITH_POSTION){
				// A fresh Throwable's trace has this method at index 0 and the method that called
				// it at index 1, whose class, method, file and line get appended.
				Throwable ts = new Throwable();
				msg = msg + "::on--->" + ts.getStackTrace()[1].toString();
			}
			Log.v(tag, msg);
		}
	}
	public static void d(String msg){
		d(LOG_TAG, msg);
	}

	/**
	 * 调试信息
	 * 
	 * @param tag
	 *            打印位置
	 * @param msg
	 *            打印消息
	 */
	public static void d(String tag, String msg) {
		if(logLevel <= Log_Level_debug) {
			if(Log_WITH_POSTION){
				Throwable ts = new Throwable();
				msg = msg + "on" + ts.getStackTrace()[1].toString();
			}
			Log.d(tag, msg);
		}
	}
	public static void i(String msg){
		i(LOG_TAG, msg);
	}
	public static void i(String tag, String msg) {
		if (logLevel <= Log_Level_info) {
			if(Log_WITH_POSTION){
				Throwable ts = new Throwable();
				msg = msg + "on" + ts.getStackTrace()[1].toString();
			}
			Log.i(tag, msg);
		}
	}
	public static void w(String msg){
		w(LOG_TAG, msg);
	}
	public static void w(String tag, String msg) {
		if (logLevel <= Log_Level_warn) {
			if(Log_WITH_POSTION){
				Throwable ts = new Throwable();
				msg = msg + "on" + ts.getStackTrace()[1].toString();
			}
			Log.w(tag, msg);
		}
	}
	public static void e(String msg){
		e(LOG_TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (logLevel <= Log_Level_error) {
			if(Log_WITH_POSTION){
				Throwable ts = new Throwable();
				msg = msg + " on " + ts.getStackTrace()[1].toString();
			}
			if(msg!=null)
			Log.e(tag, msg);
			else 
				Log.e(LOG_TAG, "info null");
		}
	}

	/**
	 * Formats as "tip: " plus the exception's toString, or "tip: null", and logs it at error level
	 * under LOG_TAG.
	 */
	public static void e(String tip, Exception e) {
		String desc = null;
		if (e == null) {
			desc = tip + ": null";
		} else {
			desc = tip + ": " + e.toString();
		}
		GoloLog.e(desc);
	}

	/**
	 * 把日志信息以追加方式写入LOG_FILE文件
	 * 
	 * @param log
	 * @return 是否成功写入
	 */
	public static boolean writeIntoFile(String log) {

		boolean succeed = false;
		// The newline keeps each appended entry on its own line.
		log += "\n";

		try {
			// MODE_APPEND adds to the existing private file instead of replacing it; mContext is
			// set only by openLog, and calling this before openLog throws NullPointerException.
			FileOutputStream file_out = mContext.openFileOutput(LOG_FILE,
					Context.MODE_APPEND);
			try {
				// getBytes uses the platform default charset.
				file_out.write(log.getBytes());
				// Set only once the write succeeds; a failed close is logged but leaves true.
				succeed = true;
			} catch (IOException e) {
				GoloLog.e(LOG_TAG, e.toString());
			} finally {
				try {
					file_out.close();
				} catch (IOException e) {
					GoloLog.e(LOG_TAG, e.toString());
				}
			}
		} catch (FileNotFoundException e) {
			GoloLog.e(LOG_TAG, e.toString());
		}
		return succeed;
	}
}
