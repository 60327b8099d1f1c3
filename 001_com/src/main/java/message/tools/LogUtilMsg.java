package message.tools;

import android.util.Log;

/** The chat module's log: e for errors, v for traces (one-argument forms log under the module's tag). */
public class LogUtilMsg {
	private static final String TAG = "GoloMessage";

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void v(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}
}
