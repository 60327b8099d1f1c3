/*
 * Turns app broadcasts into control of a Bluetooth link. Diagnosis start and stop, a new serial
 * number, service start and quit each either stop the shared chat service or call reconnectBT.
 * reconnectBT switches the adapter on when it can. It then connects to the address saved as
 * "curAddress" in the "bluetoothinfo" preferences, or opens the device list when no address is
 * saved or the serial number changed. A delayed message on mHandler retries that path every five
 * seconds while BluetoothChatService.isBlueToothOff is set. onReceive must run first, since it
 * fills the context and preferences fields that the other methods read.
 */
package com.renvenix.golo.tools;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvenix.golo.MainService;
import com.renvenix.golo.bluetooth.activity.DeviceListActivity;
import com.renvenix.golo.bluetooth.utils.BluetoothChatService;
import com.renvenix.golo.bluetooth.utils.BluetoothUtils;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.uart.Uart;
import com.renvenix.golo3.activity.GoloMainActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.oversea.golo3.R;

public class ReceiveBroadCast extends BroadcastReceiver {
	private static final int BLUETOOTH_CONNECT_OK = 5;
	private static final int BLUETOOTH_CONNECT_FAIL = 6;
	private static final int BLUETOOTH_CONNECT = 7;
    /**
     * On this action the link is stopped, and MainService is stopped too, but only when a chat
     * service already exists.
     */
    public static final String ACTION_QUIT="com.renvenix.c4d.golom.QUIT";

	private Uart uart = null; 
	
	private Context context;
	private String appCurrentSN = null;// 当前要连接的SN号
	// Kept across broadcasts: the manifest makes a new receiver for each one, and the link set up on
	// "currentCarCordSN" is the one that "ConnectionStop" stops.
	static BluetoothChatService mChatService;
	private SharedPreferences sharedPreferences;
	
	/**
	 * Bound to the looper of the thread that built this receiver. BLUETOOTH_CONNECT is the only
	 * message handled, and removing queued copies first keeps just one retry pending.
	 */
	private Handler mHandler = new Handler() {

	    @Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		    switch (msg.what) {
			case BLUETOOTH_CONNECT:
				removeMessages(BLUETOOTH_CONNECT);
				
				if (!BluetoothChatService.isBlueToothOff) {
				    reconnectBT(false);
				} else {
				    // Bluetooth is marked off, so the same check runs again in 5000 ms instead of
				    // connecting now.
				    sendEmptyMessageDelayed(BLUETOOTH_CONNECT, 5 * 1000);
				}

				break;

		    }
		}
	};

    @Override
    public void onReceive(Context context, Intent intent) {
    	uart = Uart.getInstance(context);
    	sharedPreferences = context.getSharedPreferences("bluetoothinfo", Context.MODE_PRIVATE);
    	// Stored for checkSN, reconnectBT and the delayed handler message, which all run after
    	// this assignment.
    	this.context = context;
        if (intent.getAction().equals("InspectionProcessActicity.startdiagnose")) {
            if (mChatService != null) mChatService.stop();
        } else if (intent.getAction().equals("InspectionProcessActicity.stopdiagnose")) {
	    	// The serial number is kept in this instance so the reconnect that mHandler runs two
	    	// seconds later connects for it.
	    	appCurrentSN = ApplicationConfig.currentSN;
		    mChatService = new BluetoothChatService(context);
		    mHandler.sendEmptyMessageDelayed(BLUETOOTH_CONNECT, 2 * 1000);
        } else if (intent.getAction().equals("ConnectionLost")) {
        	// 连接丢失时不做处理
		} else if (intent.getAction().equals("ConnectionStart")) {
		    reconnectBT(false);
		} else if (intent.getAction().equals("ConnectionStop")) {
            if (mChatService != null) mChatService.stop();
		} else if (intent.getAction().equals("currentCarCordSN")) {
		    // Any earlier link is dropped before a fresh service is built for the new serial
		    // number, and the off flag is cleared so the mHandler retry loop would connect.
		    if (mChatService != null) mChatService.stop();
		    mChatService = new BluetoothChatService(context);
		    BluetoothChatService.isBlueToothOff = false;
		    appCurrentSN = intent.getStringExtra("CarCordSN");
            checkSN();
		}
		else if(intent.getAction().equals("MainService.serviceStart")){
			// Passing true takes the serial-change path: cached serial and key are cleared,
			// MainService is stopped, and the device list may be shown.
			reconnectBT(true);
		}  else if(ACTION_QUIT.equals(intent.getAction())) {
			if(mChatService!=null){
				mChatService.stop();
				Intent serviceIntent = new Intent(context, MainService.class);
				context.stopService(serviceIntent);
			}

        }
    }

  private void checkSN() {
    // With a null or empty serial, a notice is shown and nothing is connected.
    if (appCurrentSN == null || appCurrentSN.length() == 0) {
      Toast.makeText(context, R.string.car_monitor_track_mode_no_searial_sn, Toast.LENGTH_SHORT).show();
      return;
    }

    String connectedSN = sharedPreferences.getString("curAddressName", "");
    Common.lastSerialNo = appCurrentSN;

    // This uses contains, not equals, so the saved device name only has to include the serial: a
    // name "ABC123X" matches serial "123" and the saved address is reused; otherwise pairing is
    // redone.
    if (connectedSN.contains(appCurrentSN)) {
      reconnectBT(false);
    } else {
      reconnectBT(true);
    }
  }
    
    private void reconnectBT(boolean isSnChanged) {
		// A different serial number makes the cached serial, key and WLAN client stale, so they
		// are cleared and MainService is stopped.
		if(isSnChanged){
			Common.serialNUM=null;
			Common.DKEY=null;
			if(MainService.mWlanDataExchange!=null && MainService.mWlanDataExchange.mWlanClient!=null)
				MainService.mWlanDataExchange.mWlanClient.stopClient();
			context.stopService(new Intent(context,
					com.renvenix.golo.MainService.class));
		}

	    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
		if (mBluetoothAdapter == null) {
		    Toast.makeText(context, context.getResources().getIdentifier("bluetooth_notexist", "string",
								       context.getPackageName()), 0).show();
		    return;
		}

		// If enable() returns false, the flag stays false and the user is sent to the system
		// Bluetooth settings below.
		boolean isBluetoothEnabled = mBluetoothAdapter.isEnabled();
        if(mBluetoothAdapter!=null && !isBluetoothEnabled){
        	isBluetoothEnabled = mBluetoothAdapter.enable();
        }

		boolean isNeedTips = isBluetoothEnabled;
		if (!isNeedTips) {
			Intent intenttips = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
	        intenttips.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        context.startActivity(intenttips);
		}
		
		sharedPreferences = context.getSharedPreferences("bluetoothinfo", Context.MODE_PRIVATE);
		// The saved address is published to BluetoothUtils.curAddress before the choice between
		// pairing and a direct connect.
		BluetoothUtils.curAddress = sharedPreferences.getString("curAddress", "");
		
		// Pairing path, taken when no address is saved or the serial changed. The device list
		// opens only when GoloMainActivity is the top activity and a serial is known; otherwise
		// nothing happens.
		if (TextUtils.isEmpty(BluetoothUtils.curAddress) || BluetoothUtils.curAddress.length() <= 0 || isSnChanged) {
            Activity topActivity = GoloActivityManager.create().topActivity();
            if(topActivity != null) {
                String className = topActivity.getClass().getSimpleName();
                if ( GoloMainActivity.class.getSimpleName().equals(className) &&   !TextUtils.isEmpty(appCurrentSN)) {
                    Intent dev_intent = new Intent(context, DeviceListActivity.class);
                    dev_intent.putExtra("appCurrentSN", appCurrentSN);
                    dev_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(dev_intent);
                }
            }
		} else {
            // Direct path: the serial is recorded as current, and any running service is replaced
            // by one reporting to mHandler before connecting to the saved address.
            ApplicationConfig.currentSN = appCurrentSN;
		    if (mChatService != null) mChatService.stop();
		    mChatService = new BluetoothChatService(context, mHandler);
		    mChatService.connect(BluetoothUtils.curAddress);
		}
    }
}
