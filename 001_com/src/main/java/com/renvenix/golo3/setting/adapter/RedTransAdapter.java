package com.renvenix.golo3.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.golo3.interfaces.im.mine.model.RedTransListItemEntity;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近转账对象列表: the friend's remark name (or nickname), the last amount and its time.
 */
public class RedTransAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<RedTransListItemEntity> list;

    public RedTransAdapter(Context context, List<RedTransListItemEntity> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list == null ? new ArrayList<RedTransListItemEntity>() : list;
    }

    public void updataAdapter(List<RedTransListItemEntity> list) {
        this.list = list == null ? new ArrayList<RedTransListItemEntity>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RedTransListItemEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.im_red_transfer_list_item, parent, false);
        }
        RedTransListItemEntity item = getItem(position);
        String name = StringUtils.isEmpty(item.getRed_rename()) ? item.getRed_nick_name() : item.getRed_rename();
        ((TextView) convertView.findViewById(R.id.name)).setText(name == null ? "" : name);
        ((TextView) convertView.findViewById(R.id.price)).setText(item.getRed_price() == null ? "" : item.getRed_price());
        ((TextView) convertView.findViewById(R.id.date_time)).setText(item.getRed_date_time() == null ? "" : item.getRed_date_time());
        return convertView;
    }
}
