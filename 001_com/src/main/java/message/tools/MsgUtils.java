package message.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.Toast;

import com.renvenix.golo3.tools.GoloActivityManager;

import java.util.List;

/**
 * Small checks and helpers of the chat: which screen is in front (to play a voice message at
 * once), whether a service runs, a toast of a given length.
 */
public class MsgUtils {
	private static final String[] TRACK_SCREENS = { "com.renvenix.golo3.map.activity.ShareTrackActivity",
			"com.renvenix.golo3.map.activity.CarGroupShareTrackActivity" };

	/** Whether the app is in front with one of the given screens on top. */
	public static boolean isAutoVoice(List<String> classNames, Context context) {
		if (classNames == null || !GoloActivityManager.create().isAppInForeground(context)) {
			return false;
		}
		for (String name : classNames) {
			if (GoloActivityManager.create().isTopActivity(context, name)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the app is in front with a shared-route screen on top. */
	public static boolean isTrackModeFrontStage(Context context) {
		for (String name : TRACK_SCREENS) {
			if (GoloActivityManager.create().isAppInForeground(context)
					&& GoloActivityManager.create().isTopActivity(context, name)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the service of that class runs. */
	@SuppressWarnings("deprecation")
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services != null) {
			for (ActivityManager.RunningServiceInfo info : services) {
				if (info.service.getClassName().equals(className)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Shows the text; a duration above 2 s counts as long. */
	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
