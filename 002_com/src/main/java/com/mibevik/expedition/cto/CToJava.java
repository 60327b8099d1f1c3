package com.mibevik.expedition.cto;

import android.content.Context;

import com.mibevik.expedition.util.EricLogUtil;

/**
 * The Java side that the native diagnosis engine calls back. The flags are the engine's hand-shake
 * with the screens: haveData is set once the user has answered a dialog, activeFlag/inputBox/streamFlag
 * say that an active test, an input box or a data stream screen is open.
 */
public class CToJava {
	public static Context context;
	public static boolean haveData = false;
	public static boolean activeFlag = false;
	public static boolean inputBox = false;
	public static boolean streamFlag = false;

	public static void setContext(Context c) {
		context = c;
	}

	/** Asks the engine to send its last data again (after a lost link); the stand-in engine has none. */
	public static void resendDataString() {
		EricLogUtil.i("---------------> resend data: no diagnosis engine");
	}
}
