package com.renvenix.golo3.car.vehicle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.golo3.interfaces.car.archives.model.InsuredUnits;

import java.util.List;

/**
 * 保险公司列表适配器：one row a company, its name.
 */
public class VehicleInsuredUnitsAdapter extends BaseAdapter {
    private final Context context;
    private final List<InsuredUnits> units;

    public VehicleInsuredUnitsAdapter(Context context, List<InsuredUnits> units) {
        this.context = context;
        this.units = units;
    }

    @Override
    public int getCount() {
        return units == null ? 0 : units.size();
    }

    @Override
    public Object getItem(int position) {
        return units.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView
                : (TextView) View.inflate(context, android.R.layout.simple_list_item_1, null);
        text.setText(units.get(position).getName());
        return text;
    }
}
