/*
 * Lists strings as check boxes and keeps each box's checked state in the public boolArr, slot for
 * slot with the data. setMap swaps the data and resets every state to false, so setChecked must
 * follow any data update for preset states to survive. A click writes the box's new state straight
 * into boolArr without a redraw, and callers read the array to learn which rows are checked.
 */
package com.renvenix.golo3.car.maintenance.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

public class VerifyAdater extends BaseAdapter {
    private Context ctx;// 上下文
    private List<String> listMap;
    /**
     * getView indexes this by position, so an array passed to setChecked needs at least one slot
     * per item.
     */
    public boolean[] boolArr;

    public VerifyAdater(Context c, List<String> data) {
        this.ctx = c;
        this.setMap(data);// 注入数据
    }

    // 初始化，更新数据
    public void updateAdapter(List<String> data) {
        this.setMap(data);
        this.notifyDataSetChanged();
    }

    // 默认选中
    public void setChecked(boolean[] bools) {
        this.boolArr = bools;
        this.notifyDataSetChanged();
    }

    public void setMap(List<String> data) {
        if (data != null) {
            this.listMap = data;
        } else {
            this.listMap = new ArrayList<String>();
        }
        boolArr = new boolean[this.listMap.size()];// 新建一个选中状态数组，长度与数据相同，默认都是false
    }

    @Override
    public int getCount() {
        return listMap.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder {
        private CheckBox box;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.seller_checbox, null);
            holder.box = (CheckBox) convertView.findViewById(R.id.seller_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name = listMap.get(position);
        holder.box.setText(name);// 复选框赋文字
        holder.box.setChecked(boolArr[position]);// 设置选中状态
        // Each bind sets a new listener for this position, so a recycled box writes to its current
        // slot.
        final int k = position;
        holder.box.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                boolArr[k] = cb.isChecked();// boolArr数组相应为位置的状态更新
            }
        });
        return convertView;
    }
}
