/*
 * Shows a list of DeviceEntity items as rows with address, name, pairing text and connection text.
 * Rows are recycled through a ViewHolder kept in the view tag. Each row's background depends on
 * its place in the list, so the first, middle and last rows use different selectors.
 */
package com.renvenix.golo3.car.bluetooth.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.golo.bluetooth.activity.DeviceEntity;
import com.renvenix.oversea.golo3.R;

import java.util.List;

public class BluetoothListAdapter extends BaseAdapter
{
	/**
	 * Held by reference, so later changes to this list appear after notifyDataSetChanged; a null
	 * list yields zero rows.
	 */
	private List<DeviceEntity> list = null;
	private Context context = null;
    public BluetoothListAdapter(List<DeviceEntity> list, Context context)
    {
    	this.list = list;
    	this.context = context;
    }

	@Override
	public int getCount()
	{
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null for every position, so callers must read entries from the backing list
		// rather than through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (view == null)
		{
			// Inflated without a parent view; the holder caches the four text views so that
			// recycled rows skip findViewById.
			view = LayoutInflater.from(context).inflate(R.layout.bluetooth_device_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvAddress = (TextView) view.findViewById(R.id.bluetooth_connect_listitem_macaddr);
			viewHolder.tvName = (TextView) view.findViewById(R.id.bluetooth_connect_listitem_name);
			viewHolder.tvState = (TextView) view.findViewById(R.id.bluetooth_connect_listitem_pair);
			viewHolder.tvConnectState = (TextView) view.findViewById(R.id.bluetooth_connect_listitem_connectstatus);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// A single row uses the full selector. Otherwise the first row gets top, the last gets
		// bottom and the rest get center; with three rows, positions 0, 1 and 2 get top, center
		// and bottom.
		if (getCount() == 1) {
			view.setBackgroundResource(R.drawable.list_view_full_selector);
		} else {
			if (position == 0) {
				view.setBackgroundResource(R.drawable.list_view_top_selector);
			} else if (position == getCount() - 1) {
				view.setBackgroundResource(R.drawable.list_view_bottom_selector);
			} else {
				view.setBackgroundResource(R.drawable.list_view_center_selector);
			}
		}
		
		viewHolder.tvAddress.setText(list.get(position).getAddreass());
		viewHolder.tvName.setText(list.get(position).getName());
		String bondState = "";
		// Only BOND_BONDED shows the paired text; BOND_NONE, BOND_BONDING and any other value all
		// show the not-paired text.
		switch (list.get(position).getBondState())
		{
		case BluetoothDevice.BOND_NONE:
			bondState = context.getResources().getString(R.string.bluetoothconnect_nopair);
			break;
		case BluetoothDevice.BOND_BONDING:
			bondState = context.getResources().getString(R.string.bluetoothconnect_nopair);
			break;
		case BluetoothDevice.BOND_BONDED:
			bondState = context.getResources().getString(R.string.bluetoothconnect_pair);
			break;
		default :
			bondState = context.getResources().getString(R.string.bluetoothconnect_nopair);
			break;
		}
		
		String connectState = "";
		// 0:连接失败 1:未连接 2:连接中 3:已连接
		switch (list.get(position).getConnectState())
		{
		case 0 :
			connectState = context.getResources().getString(R.string.bluetoothconnect_blue_connectfail);
			break;
		case 1 :
			connectState = context.getResources().getString(R.string.bluetoothconnect_blue_connectnone);
			break;
		case 2 :
			connectState = context.getResources().getString(R.string.bluetoothconnect_blue_connecting);
			break;
		case 3 :
			connectState = context.getResources().getString(R.string.bluetoothconnect_blue_connected);
			break;
		default :
			// Values outside 0 to 3 fall back to the not-connected text, the same as state 1.
			connectState = context.getResources().getString(R.string.bluetoothconnect_blue_connectnone);
			break;
		}
		
		viewHolder.tvState.setText(bondState);
		
		viewHolder.tvConnectState.setText(connectState);
		return view;
	}
	
	class ViewHolder
    {
        private TextView tvAddress;
        private TextView tvName;
        private TextView tvState;
        private TextView tvConnectState;
    }

}
