package com.renvenix.golo3.car.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.car.bluetooth.activity.DeviceListActivity;
import com.renvenix.golo3.car.bluetooth.utils.BluetoothAdapterUtils;
import com.renvenix.golo3.car.bluetooth.utils.BluetoothUtils;
import com.renvenix.oversea.golo3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Pair with the connector over Bluetooth: the device list shows the paired connectors
 * (other devices are filtered out by name), a search lists only what it finds, and picking a row
 * keeps its address and name for the link and tells the app with "BluetoothConnected".
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    private static BluetoothDevice device(BluetoothAdapter adapter, String address, String name, int bond) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(bond);
        return device;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsConnectorsAndKeepsThePickedOne() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice paired = device(adapter, "00:11:22:33:44:55", "golo 969990001234", BluetoothDevice.BOND_BONDED);
        BluetoothDevice headset = device(adapter, "00:11:22:33:44:66", "Headset", BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(new HashSet<BluetoothDevice>(Arrays.asList(paired, headset)));

        DeviceListActivity activity = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.bluetooth_device_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("golo 969990001234", text(row, R.id.bluetooth_connect_listitem_name));
        assertEquals("00:11:22:33:44:55", text(row, R.id.bluetooth_connect_listitem_macaddr));
        assertEquals(app.getString(R.string.bluetoothconnect_pair), text(row, R.id.bluetooth_connect_listitem_pair));
        assertEquals(app.getString(R.string.bluetoothconnect_blue_connectnone),
                text(row, R.id.bluetooth_connect_listitem_connectstatus));

        // A search starts from an empty list and lists each connector that it finds.
        activity.findViewById(R.id.bluetooth_title_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        BluetoothDevice found = device(adapter, "00:11:22:33:44:77", "LAUNCH 971290004321", BluetoothDevice.BOND_NONE);
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE,
                device(adapter, "00:11:22:33:44:88", "Speaker", BluetoothDevice.BOND_NONE)));
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        row = list.getAdapter().getView(0, null, list);
        assertEquals(app.getString(R.string.bluetoothconnect_nopair), text(row, R.id.bluetooth_connect_listitem_pair));

        shadowOf(list).performItemClick(0);
        assertEquals("00:11:22:33:44:77", BluetoothUtils.curAddress);
        assertEquals("LAUNCH 971290004321", BluetoothUtils.curAddressName);
        assertTrue(activity.isFinishing());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("BluetoothConnected", sent.get(sent.size() - 1).getAction());
    }

    /** On a phone without Bluetooth the list and its search open without a crash and list nothing. */
    @Test
    public void opensOnAPhoneWithoutBluetooth() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        ReflectionHelpers.setStaticField(BluetoothAdapterUtils.class, "instance", null);
        try {
            DeviceListActivity activity = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
            ListView list = (ListView) activity.findViewById(R.id.bluetooth_device_list);
            activity.findViewById(R.id.bluetooth_title_search).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, list.getAdapter().getCount());
        } finally {
            ReflectionHelpers.setStaticField(BluetoothAdapterUtils.class, "instance", null);
        }
    }

    /** The service side's list refuses a connector whose name does not carry the car's serial number. */
    @Test
    public void aConnectorOfAnotherSerialIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setBondedDevices(new HashSet<BluetoothDevice>(Arrays.asList(
                device(adapter, "00:11:22:33:44:99", "golo 971290009999", BluetoothDevice.BOND_BONDED))));
        Intent open = new Intent(app, com.renvenix.golo.bluetooth.activity.DeviceListActivity.class)
                .putExtra("appCurrentSN", "971290001111");
        com.renvenix.golo.bluetooth.activity.DeviceListActivity activity = Robolectric
                .buildActivity(com.renvenix.golo.bluetooth.activity.DeviceListActivity.class, open).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.bluetooth_device_list);
        shadowOf(list).performItemClick(0);
        assertEquals(app.getString(R.string.bluetoothconnect_blue_mismatch),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }

    /** An adapter as the platform has it: enable() leaves it turning on, and it scans only when on. */
    @Implements(BluetoothAdapter.class)
    public static class TurningOnAdapter extends ShadowBluetoothAdapter {
        @Implementation
        protected boolean enable() {
            setState(BluetoothAdapter.STATE_TURNING_ON);
            return true;
        }

        @Implementation
        protected boolean startDiscovery() {
            return getState() == BluetoothAdapter.STATE_ON && super.startDiscovery();
        }
    }

    /** The service side's search with Bluetooth off turns it on and scans once the adapter is on. */
    @Test
    @Config(shadows = TurningOnAdapter.class)
    public void aSearchWithBluetoothOffScansOnceTheAdapterIsOn() {
        Class<?> utils = com.renvenix.golo.bluetooth.utils.BluetoothAdapterUtils.class;
        ReflectionHelpers.setStaticField(utils, "instance", null);
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            com.renvenix.golo.bluetooth.utils.BluetoothAdapterUtils.getInstance().startDiscovery();
            shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(adapter.isDiscovering());
        } finally {
            ReflectionHelpers.setStaticField(utils, "instance", null);
        }
    }
}
