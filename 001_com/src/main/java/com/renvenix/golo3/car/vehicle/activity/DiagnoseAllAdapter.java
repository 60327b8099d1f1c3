/*
 * Lists the three whole-vehicle diagnosis types as rows, each with a title, description, icon and
 * checkbox, and tracks which types are selected. The selection starts as a copy of the list passed
 * in, and checkbox taps change it in place; the owner reads it back through getSelectDianoseTypes.
 * Each bind derives the checkbox image from that selection, so recycled rows show the right state.
 */
package com.renvenix.golo3.car.vehicle.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 全面诊断类型适配器
 *
 */
class DiagnoseAllAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    List<DianoseType> dianoseTypes;

    /**
     * The adapter's own list of checked types; getSelectDianoseTypes returns this live list, not a
     * copy.
     */
    List<DianoseType> selectDianoseTypes;

    public List<DianoseType> getSelectDianoseTypes() {
        return selectDianoseTypes;
    }

    public DiagnoseAllAdapter(Context context, List<DianoseType> dianoseTypes, List<DianoseType> selectDianoseTypes) {
        this.context = context;
        this.dianoseTypes = dianoseTypes;
        // Copying means taps never change the caller's list; a null argument would fail in addAll.
        this.selectDianoseTypes = new ArrayList<DianoseType>();
        this.selectDianoseTypes.addAll(selectDianoseTypes);
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return dianoseTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return dianoseTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = inflater.inflate(R.layout.item_inspect_all_choice, null);
            viewholder.type = (TextView) convertView.findViewById(R.id.type);
            viewholder.describe = (TextView) convertView.findViewById(R.id.describe);
            viewholder.choice = (TextView) convertView.findViewById(R.id.choice);
            viewholder.icon = (ImageView) convertView.findViewById(R.id.head_image);
            viewholder.diver = convertView.findViewById(R.id.diver);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        final DianoseType dianoseType = dianoseTypes.get(position);
        // Each enum value picks its own title, description and icon, and the switch covers all
        // three values.
        switch (dianoseType) {
            case POWER:
                viewholder.type.setText(R.string.power_type);
                viewholder.describe.setText(R.string.power_describe);
                viewholder.icon.setImageResource(R.drawable.power);
                break;
            case BODY:
                viewholder.type.setText(R.string.body_type);
                viewholder.describe.setText(R.string.body_describe);
                viewholder.icon.setImageResource(R.drawable.body);
                break;
            case SAFE:
                viewholder.type.setText(R.string.safe_type);
                viewholder.describe.setText(R.string.safe_describe);
                viewholder.icon.setImageResource(R.drawable.safe);
                break;
        }
        // The checkbox image is recomputed on each bind, because a recycled view may show another
        // type's state.
        viewholder.choice.setBackgroundResource(selectDianoseTypes.contains(dianoseType)
                ? R.drawable.maintenance_small_check_box_checked : R.drawable.maintenance_small_check_box);
        // A tap toggles the type's membership and swaps the background directly, so the row
        // updates without notifyDataSetChanged.
        viewholder.choice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectDianoseTypes.contains(dianoseType)) {
                    v.setBackgroundResource(R.drawable.maintenance_small_check_box);
                    selectDianoseTypes.remove(dianoseType);
                } else {
                    selectDianoseTypes.add(dianoseType);
                    v.setBackgroundResource(R.drawable.maintenance_small_check_box_checked);
                }
            }
        });
        // The divider below the last row is hidden.
        if (position == dianoseTypes.size() - 1) {
            viewholder.diver.setVisibility(View.GONE);
        } else {
            viewholder.diver.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class Viewholder {
        TextView type;
        TextView describe;
        TextView choice;

        ImageView icon;

        View diver;
    }
}
