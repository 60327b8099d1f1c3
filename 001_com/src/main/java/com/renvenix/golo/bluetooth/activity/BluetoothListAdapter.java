/*
 * Turns a list of DeviceEntity records into ListView rows showing each device's address, name,
 * pairing text and connection text. getView reuses row views through a ViewHolder kept as the
 * view's tag. It picks a selector background from the row's position and maps the bond and connect
 * state codes to string resources. The connection text is forced to "connected" when the device
 * name contains ApplicationConfig.currentSN and the static BluetoothChatService output stream is
 * open. The list is held by reference, so the owner changes it and then calls notifyDataSetChanged
 * to redraw.
 */
package com.renvenix.golo.bluetooth.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.golo.bluetooth.utils.BluetoothChatService;
import com.renvenix.golo.bluetooth.utils.BluetoothUtils;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.oversea.golo3.R;

import java.util.List;

/**
 * 蓝牙设备列表项
 */
public class BluetoothListAdapter extends BaseAdapter{
    /**
     * Rows are read from this list on every getView call; a null list gives zero rows.
     */
    private List<DeviceEntity> list = null;
    private Context context = null;

    public BluetoothListAdapter(List<DeviceEntity> list, Context context) {
        super();
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so row data has to be read from the list itself rather than through
        // this method.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no recycled view; recycled rows carry their
        // ViewHolder in the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bluetooth_device_list_item, null);
            holder = new ViewHolder();
            holder.tvAddress = (TextView) convertView.findViewById(R.id.bluetooth_connect_listitem_macaddr);
            holder.tvName = (TextView) convertView.findViewById(R.id.bluetooth_connect_listitem_name);
            holder.tvState = (TextView) convertView.findViewById(R.id.bluetooth_connect_listitem_pair);
            holder.tvConnectState = (TextView) convertView.findViewById(R.id.bluetooth_connect_listitem_connectstatus);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The background depends on position and count. With one row it gets the full selector.
        // With three rows, index 0 is top, index 2 is bottom and index 1 is center.
        if (this.getCount() == 1) {
            convertView.setBackgroundResource(R.drawable.list_view_full_selector);
        } else if (index == 0) {
            convertView.setBackgroundResource(R.drawable.list_view_top_selector);
        } else if (index == this.getCount() - 1) {
            convertView.setBackgroundResource(R.drawable.list_view_bottom_selector);
        } else {
            convertView.setBackgroundResource(R.drawable.list_view_center_selector);
        }

        holder.tvAddress.setText(list.get(index).getAddreass());
        holder.tvName.setText(list.get(index).getName());
        String strState = "";
        // A pairing still in progress (BOND_BONDING) shows the same "not paired" text as
        // BOND_NONE; only BOND_BONDED shows "paired".
        switch (list.get(index).getBondState()) {
            case BluetoothDevice.BOND_NONE:
            case BluetoothDevice.BOND_BONDING:
                strState = context.getResources().getString(R.string.bluetoothconnect_nopair);
                break;
            case BluetoothDevice.BOND_BONDED:
                strState = context.getResources().getString(R.string.bluetoothconnect_pair);
                break;
            default:
                strState = context.getResources().getString(R.string.bluetoothconnect_nopair);
                break;
        }

        String strConnectState = "";
        // Codes come from BluetoothUtils; any unknown value falls back to the "not connected"
        // text.
        switch (list.get(index).getConnectState()) {
            case BluetoothUtils.BT_CONNECT_FAIL:
                strConnectState = context.getResources().getString(R.string.bluetoothconnect_blue_connectfail);
                break;
            case BluetoothUtils.BT_CONNECT_NONE:
                strConnectState = context.getResources().getString(R.string.bluetoothconnect_blue_connectnone);
                break;
            case BluetoothUtils.BT_CONNECTING:
                strConnectState = context.getResources().getString(R.string.bluetoothconnect_blue_connecting);
                break;
            case BluetoothUtils.BT_CONNECTED:
                strConnectState = context.getResources().getString(R.string.bluetoothconnect_blue_connected);
                break;
            default:
                strConnectState = context
                .getResources().getString(R.string.bluetoothconnect_blue_connectnone);                
                break;
        }
        holder.tvState.setText(strState);
        // The text from connectState is overridden here. A device whose name contains the current
        // serial number shows "connected" while the chat service's static output stream is
        // non-null, whatever its stored connectState says.
        if (ApplicationConfig.currentSN != null && list.get(index).getName().contains(ApplicationConfig.currentSN)) {
            if (BluetoothChatService.outputStream != null) {
                strConnectState = context.getResources().getString(R.string.bluetoothconnect_blue_connected);
            }
        }
        holder.tvConnectState.setText(strConnectState);
        
        return convertView;
    }

    /**
     * Caches the four row TextViews so findViewById runs only once per inflated row.
     */
    class ViewHolder {
        private TextView tvName;
        private TextView tvAddress;
        private TextView tvState;
        private TextView tvConnectState;
    }
}
