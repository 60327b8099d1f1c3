/*
 * Screen for picking a Bluetooth device. On create it turns Bluetooth on, adds bonded devices
 * through BluetoothUtils and registers a receiver that adds found devices and updates bond states,
 * refreshing the adapter each time. The search button clears the list and starts discovery, and
 * the reset button turns Bluetooth off and on in a background thread. Progress dialogs open and
 * close through a Handler. Tapping a row stores the device address and name in BluetoothUtils,
 * broadcasts "BluetoothConnected" and closes the screen.
 */
package com.renvenix.golo3.car.bluetooth.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.renvenix.golo.bluetooth.activity.DeviceEntity;
import com.renvenix.golo.bluetooth.activity.DiagAlertDialog;
import com.renvenix.golo3.car.bluetooth.utils.BluetoothAdapterUtils;
import com.renvenix.golo3.car.bluetooth.utils.BluetoothUtils;
import com.renvenix.oversea.golo3.R;

public class DeviceListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private BluetoothListAdapter adapter = null;
    private Context mContext = null;
    private ListView listView;
    private Button btnReset;
    private Button btnSearch;
    private DiagAlertDialog progressdialog = null;
    /**
     * Message codes for mHandler: each BEGIN opens a progress dialog and each FINISH closes it.
     */
    private static final int RESET_BEGIN = 1;
    private static final int RESET_FINISH = 2;
    private static final int SEARCH_BEGIN = 3;
    private static final int SEARCH_FINISH = 4;
    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * thread. The reset thread can therefore post RESET_FINISH here and have the dialog handled on
     * the UI thread.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case RESET_BEGIN:
                    // 显示重置蓝牙的对话框
                    createDialog(R.string.reset_bluetooth_connect);
                    break;
                case RESET_FINISH:
                    // 关闭重置蓝牙的对话框
                    diaglogDismiss();
                    break;
                case SEARCH_BEGIN:
                    //显示正在搜索LIST的对话框
                    createDialog(R.string.bluetoothconnect_button_searching);
                    break;
                case SEARCH_FINISH:
                    //关闭显示正在搜索LIST的对话框
                    diaglogDismiss();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bluetooth_device_list);
        mContext = this;
        findViews();
        // initialize uses the views that findViews looks up, so findViews must run first.
        initialize();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // 注销蓝牙BroadcastReceiver
        unregisterBroadcast();
    }

    // 视图实例化
    private void findViews()
    {
        listView = (ListView) findViewById(R.id.bluetooth_device_list);
        btnReset = (Button) findViewById(R.id.bluetooth_title_reset);
        btnSearch = (Button) findViewById(R.id.bluetooth_title_search);
    }

    // 初始化
    private void initialize()
    {
        btnReset.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // 初始化蓝牙列表适配器
        adapter = new BluetoothListAdapter(BluetoothUtils.getInstance().getDeviceList(), this);
        listView.setAdapter(adapter);
        // 打开蓝牙
        BluetoothAdapterUtils.getInstance().openBluetooth();
        // 获取已经配对的蓝牙设备
        BluetoothUtils.getInstance().addBondDeviceToList();
        // 注册蓝牙的BroadcastReceiver
        registerBroadcast();
    }

    @Override
    public void onClick(View v)
    {
        // 重置蓝牙
        if (v == btnReset)
        {
            btnResetListener();
        }
        // 搜索蓝牙
        else if (v == btnSearch)
        {
            btSearchListener();
        }
    }

    private void btSearchListener()
    {
        // 开始搜索，显示progressdialog
        mHandler.sendEmptyMessage(SEARCH_BEGIN);
        BluetoothUtils.getInstance().clearAllDevice();
        BluetoothAdapterUtils.getInstance().startDiscovery();
        // Refreshes at once so the cleared list shows as empty while discovery runs.
        adapter.notifyDataSetChanged();
    }

    private void btnResetListener()
    {
        // 重置，显示progressdialog
        mHandler.sendEmptyMessage(RESET_BEGIN);
        // Runs on a worker thread so the two 2500 ms sleeps do not block the UI; the whole reset
        // takes about five seconds before RESET_FINISH is posted.
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                // 重置蓝牙
                BluetoothAdapterUtils.getInstance().closeBluetooth();
                try
                {
                    Thread.sleep(2500);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                BluetoothAdapterUtils.getInstance().openBluetooth();
                try
                {
                    Thread.sleep(2500);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                // 重置蓝牙完毕，关闭progressdialog
                mHandler.sendEmptyMessage(RESET_FINISH);
            }
        }).start();
    }

    private void createDialog(int id)
    {
        // A new dialog object is created for each BEGIN message and stored in progressdialog.
        progressdialog = new DiagAlertDialog(this);
        progressdialog.setMessage(id);
        progressdialog.show();
    }

    private void diaglogDismiss()
    {
        // This guard makes a FINISH message do nothing when no dialog exists or the dialog is no
        // longer showing.
        if (progressdialog != null && progressdialog.isShow())
        {
            progressdialog.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
    {
        // Turns off further row clicks while the choice is stored and the screen finishes.
        listView.setClickable(false);
        BluetoothUtils.curAddress = ((DeviceEntity) BluetoothUtils.getInstance().getDeviceList().get(position)).getAddreass();
        BluetoothUtils.curAddressName = ((DeviceEntity) BluetoothUtils.getInstance().getDeviceList().get(position)).getName();
        //更新主界面的蓝牙地址
        Toast.makeText(this, R.string.bluetoothconnect_get_bt_address_success, Toast.LENGTH_SHORT).show();
        // The chosen address and name travel in the static fields of BluetoothUtils, not in this
        // intent; the broadcast only signals that they changed.
        sendBroadcast(new Intent("BluetoothConnected"));
        finish();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action))
            {
                // 一个一个的发现蓝牙设备
                BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                BluetoothUtils.getInstance().addBTDevice(btDevice);
                adapter.notifyDataSetChanged();
            }
            else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
            {
                // 搜索完毕，progressdialog消失
                mHandler.sendEmptyMessage(SEARCH_FINISH);
            }
            else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action))
            {
                // 配对状态发生变化
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Updates the stored entry for this device so that the pairing text in its row
                // changes on refresh.
                BluetoothUtils.getInstance().changeBondState(device);
                adapter.notifyDataSetChanged();
            }
        }

    };

    private void unregisterBroadcast()
    {
        unregisterReceiver(receiver);
    }

    private void registerBroadcast()
    {
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // 监视蓝牙搜索完毕
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // 监视蓝牙设备配对状态
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(receiver, filter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret;
        // Back closes the screen directly, and every other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // 返回键
            finish();
            ret = true;
        }
        else
        {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
