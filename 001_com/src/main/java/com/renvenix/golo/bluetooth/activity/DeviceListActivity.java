/*
 * Screen that lists Bluetooth devices, lets the user search or reset the adapter, and connects to
 * a chosen device. Rows come from the BluetoothUtils singleton. A broadcast receiver adds found
 * devices and updates bond states, calling notifyDataSetChanged after each change. Dialog and
 * connection results pass through mHandler by message code. Tapping a row stores the address and
 * name in BluetoothUtils static fields and checks the name against the serial number given in the
 * intent. It then starts a BluetoothChatService that is handed mHandler. On BLUETOOTH_CONNECT_OK
 * the handler saves the device to preferences, sets ApplicationConfig.currentSN and closes the
 * screen.
 */
package com.renvenix.golo.bluetooth.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.renvenix.golo.bluetooth.utils.BluetoothAdapterUtils;
import com.renvenix.golo.bluetooth.utils.BluetoothChatService;
import com.renvenix.golo.bluetooth.utils.BluetoothUtils;
import com.renvenix.golo.tools.GoloLog;
import com.renvenix.golo.uart.Uart;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.oversea.golo3.R;

/**
 * 蓝牙设备列表显示选择界面
 */
public class DeviceListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener  {
	/**
	 * Message codes for mHandler; codes 1 to 4 are posted from this class itself.
	 */
	private static final int RESET_BEGIN = 1;
	private static final int RESET_FINISH = 2;
	private static final int SEARCH_BEGIN = 3;
	private static final int SEARCH_FINISH = 4;
	private static final int BLUETOOTH_CONNECT_OK = 5;
	private static final int BLUETOOTH_CONNECT_FAIL = 6;
	private Button btnReset;
	private Button btnSearch;
	private ListView listView;
	private BluetoothListAdapter adapter = null;
	private Context mContext = null;
	private DiagAlertDialog progressdialog = null;
    private BluetoothChatService mChatService;
    private SharedPreferences sharedPreferences;
    /**
     * Serial number passed in by the caller; when it is non-empty, only a device whose name
     * contains it may be connected.
     */
    private String appCurrentSN = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bluetooth_device_list);
		mContext = this;
		findViews();
		// initialize opens Bluetooth, adds bonded devices to the list and registers the receiver,
		// so the list can fill before the user touches anything.
		initialize();
		if (sharedPreferences == null) {
		    sharedPreferences = mContext.getSharedPreferences("bluetoothinfo", Context.MODE_PRIVATE);
		}

		if (getIntent().hasExtra("appCurrentSN")) {
            appCurrentSN = getIntent().getStringExtra("appCurrentSN");
        }
	}

	/**
	 * Only the serial number is refreshed for a reused activity; the device list is left as it is.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.hasExtra("appCurrentSN")) {
            appCurrentSN = intent.getStringExtra("appCurrentSN");
        }
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();

	    // Matches the registerReceiver call made from initialize in onCreate.
	    unregisterBroadcast();
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void findViews() {
		listView = (ListView) findViewById(R.id.bluetooth_device_list);
		btnReset = (Button) findViewById(R.id.bluetooth_title_reset);
		btnSearch = (Button) findViewById(R.id.bluetooth_title_search);
	}

	/**
	 * 控件初始设置
	 * 
	 */
	private void initialize() {
		btnReset.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// The adapter shows the list returned by BluetoothUtils here. Every later change to that
		// list in this class is followed by notifyDataSetChanged so the rows redraw.
		adapter = new BluetoothListAdapter(BluetoothUtils.getInstance().getDeviceList(), this);
		listView.setAdapter(adapter);
		BluetoothAdapterUtils.getInstance().openBluetooth();
		BluetoothUtils.getInstance().addBondDeviceToList();
		registerBroadcast();
	}

	/**
	 * 控件监听
	 * 
	 */
	@Override
	public void onClick(View v) {
		if (v == btnReset) {
			btnResetListener();
		}else if (v == btnSearch) {
			btSearchListener();
		}

	}

	/**
	 * 蓝牙搜索按钮监听
	 * 
	 */
	private void btSearchListener() {
		// The searching dialog is shown first. It is closed when the receiver gets
		// ACTION_DISCOVERY_FINISHED and posts SEARCH_FINISH.
		mHandler.sendEmptyMessage(SEARCH_BEGIN);
		BluetoothUtils.getInstance().clearAllDevice();
		BluetoothAdapterUtils.getInstance().startDiscovery();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 重置按钮监听
	 * 
	 */
	private void btnResetListener() {
		// 点击重置按钮
		mHandler.sendEmptyMessage(RESET_BEGIN);

		// Runs on a worker thread because of the two 2500 ms sleeps, about 5 s in total. The
		// result goes back through mHandler so the list and dialog are touched on the handler's
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 关闭蓝牙开启动作
				BluetoothAdapterUtils.getInstance().closeBluetooth();
				try {
					Thread.sleep(2500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// 开启蓝牙开启动作
				BluetoothAdapterUtils.getInstance().openBluetooth();
				try {
					Thread.sleep(2500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				mHandler.sendEmptyMessage(RESET_FINISH);
			}
		}).start();
	}


	/**
	 * Each call builds a new dialog and overwrites the field, so diaglogDismiss can close only the
	 * most recent one.
	 */
	private void createDialog(int resID) {
		progressdialog = new DiagAlertDialog(this);
		progressdialog.setMessage(resID);
		progressdialog.show();
	}

	private void diaglogDismiss() {
		if ((progressdialog != null) && (progressdialog.isShow())) {
			progressdialog.dismiss();
		}
	}

	/**
	 * Created without a Looper argument during construction, so messages are handled on the thread
	 * that built the activity, normally the main thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RESET_BEGIN:
				createDialog(R.string.reset_bluetooth_connect);
				break;
			case RESET_FINISH:
				// A finished reset empties the device list; rows return only from later discovery
				// or bond broadcasts.
				BluetoothUtils.getInstance().clearAllDevice();
				adapter.notifyDataSetChanged();
				diaglogDismiss();
				break;
			case SEARCH_BEGIN:
				createDialog(R.string.bluetoothconnect_button_searching);				
				break;
			case SEARCH_FINISH:
				diaglogDismiss();
				break;
			case BLUETOOTH_CONNECT_OK:
				diaglogDismiss();
	            // Saved in the "bluetoothinfo" preferences so the chosen address and name outlast
	            // this screen.
	            SharedPreferences.Editor editor = sharedPreferences.edit();
	            editor.putString("curAddress", BluetoothUtils.curAddress);
	            editor.putString("curAddressName", BluetoothUtils.curAddressName);
	            // Takes the serial number from the intent, which is null if none was passed.
	            ApplicationConfig.currentSN = appCurrentSN;
	            editor.commit();
	            GoloLog.e("alexlee     DeviceListActivity蓝牙连接成功...");
	            Toast.makeText(DeviceListActivity.this, R.string.bluetoothconnect_blue_connected, Toast.LENGTH_SHORT).show();
	            Uart.setDPUTime();
				finish();
				break;
			case BLUETOOTH_CONNECT_FAIL:
			    diaglogDismiss();
			    GoloLog.e("alexlee     DeviceListActivity蓝牙连接失败...");
			    Toast.makeText(DeviceListActivity.this, R.string.bluetoothconnect_blue_connectfail, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 蓝牙信息广播接收
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// When discovery finds a device
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// Each found device is handed to BluetoothUtils, and the rows redraw at once.
				BluetoothDevice btDevice = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				BluetoothUtils.getInstance().addBTDevice(btDevice);
				adapter.notifyDataSetChanged();
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
					.equals(action)) {
				mHandler.sendEmptyMessage(SEARCH_FINISH);
			}else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {//状态改变的广播
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				BluetoothUtils.getInstance().changeBondState(device);
                adapter.notifyDataSetChanged();
            }

		}
	};

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row clicks are turned off once a row is chosen.
        listView.setClickable(false);
        // The static address and name are set before the serial check, so they hold the tapped
        // device even when the check below refuses it.
        BluetoothUtils.curAddress = BluetoothUtils.getInstance().getDeviceList().get(position).getAddreass();
        BluetoothUtils.curAddressName = BluetoothUtils.getInstance().getDeviceList().get(position).getName();
        // Example: with appCurrentSN "ABC" and a device named "DEV-XYZ", the name lacks "ABC", so
        // only the mismatch toast appears and no connection is tried.
        if ((appCurrentSN != null) && (appCurrentSN.length() > 0) && (!BluetoothUtils.curAddressName.contains(appCurrentSN))) {
            Toast.makeText(DeviceListActivity.this, R.string.bluetoothconnect_blue_mismatch, Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(ApplicationConfig.currentSN)) {
            if (BluetoothUtils.curAddressName.contains(ApplicationConfig.currentSN)) {
                if (BluetoothChatService.outputStream != null) {
                    Toast.makeText(DeviceListActivity.this, R.string.bluetoothconnect_blue_connected, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            }

            // Any earlier service is stopped before a new one replaces it, so only one connection
            // attempt is kept at a time.
            if (mChatService != null) {
                mChatService.stop();
            }
            mChatService = new BluetoothChatService(this, mHandler);
            if ((BluetoothUtils.curAddress != null) && (BluetoothUtils.curAddress.length() > 0)) {
                // Any open dialog is closed before connecting; the result then reaches mHandler
                // through the new service.
                diaglogDismiss();
                mChatService.connect(BluetoothUtils.curAddress);
            }
        } else {
            if (mChatService != null) {
                mChatService.stop();
            }
            mChatService = new BluetoothChatService(this, mHandler);
            if ((BluetoothUtils.curAddress != null) && (BluetoothUtils.curAddress.length() > 0)) {
                diaglogDismiss();
                mChatService.connect(BluetoothUtils.curAddress);
            }
        }
    }

    /**
	 * 注销广播
	 * 
	 */
	private void unregisterBroadcast() {
		unregisterReceiver(receiver);
	}
	
	

	/**
	 * 注册需要监听的广播
	 */
	private void registerBroadcast() {
		// The receiver acts only on ACTION_FOUND, ACTION_DISCOVERY_FINISHED and
		// ACTION_BOND_STATE_CHANGED; other actions in this filter fall through with no effect.
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(receiver, filter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly and consumes the key event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
