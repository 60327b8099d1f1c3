/*
 * Reacts to two broadcast actions: "minidiagInit" resets the stored StartFlag to "0", and
 * "another_device_login" kills the app process using the static MainActivity.contexts instead of
 * the receiver's own context. Other actions are only logged.
 */
package com.zenmeno.rcu.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.log.GFLog;
import com.mibevik.util.KillProcess;
import com.mibevik.util.MySharedPreferences;

public class iDiagReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		GFLog.i(intent.getAction());
		if(intent.getAction().equals("minidiagInit")){
			Log.d("SandaMiniDiag", "minidiagInit++++++++");
            MySharedPreferences.setString(context,"StartFlag","0");
		} else if(intent.getAction().equals("another_device_login")){
			KillProcess.killProcessFrom(MainActivity.contexts);
		}
	}

}
