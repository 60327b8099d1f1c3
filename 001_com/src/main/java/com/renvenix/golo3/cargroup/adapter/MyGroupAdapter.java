package com.renvenix.golo3.cargroup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.core.BitmapDisplayConfig;
import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.oversea.golo3.R;

import java.util.List;

/**
 * The rows of "my car groups" (MyCarGroupActivity), drawn like the group rows of the chat target
 * list. Type 1: each row has a check box that a tap toggles, marking the group
 * (GroupEntity.setChecked) for sharing to several groups. Type 2: one group is chosen
 * (setgroupEntity by the activity), shown with a radio button. In type 0 the activity handles a
 * tap on a row. With showMsgType the level and
 * the member count are shown too.
 */
public class MyGroupAdapter extends BaseAdapter {

    private final Context context;
    private final FinalBitmap finalBitmap;
    private final BitmapDisplayConfig headConfig;
    private List<GroupEntity> list;
    private int type = 0;
    private boolean showMsgType = true;
    private GroupEntity groupEntity;

    public MyGroupAdapter(Context context, List<GroupEntity> list) {
        this.context = context;
        this.list = list;
        this.finalBitmap = new FinalBitmap(context);
        this.headConfig = new BitmapDisplayConfig();
        headConfig.setLoadfailDrawable(context.getResources().getDrawable(R.drawable.group_default_head));
        headConfig.setLoadingDrawable(context.getResources().getDrawable(R.drawable.group_default_head));
    }

    /** Replaces the list; the caller calls notifyDataSetChanged. */
    public void setData(List<GroupEntity> list) {
        this.list = list;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShowMsgType(boolean showMsgType) {
        this.showMsgType = showMsgType;
    }

    /** The group chosen in type 2. */
    public GroupEntity getgroupEntity() {
        return groupEntity;
    }

    public void setgroupEntity(GroupEntity groupEntity) {
        this.groupEntity = groupEntity;
        notifyDataSetChanged();
    }

    public FinalBitmap getFianl() {
        return finalBitmap;
    }

    public void onDestory() {
        finalBitmap.onDestroy();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public GroupEntity getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_group_item, parent, false);
        }
        final GroupEntity group = getItem(position);
        boolean last = position == getCount() - 1;
        convertView.findViewById(R.id.txt_divider_short).setVisibility(last ? View.GONE : View.VISIBLE);
        convertView.findViewById(R.id.txt_divider_long).setVisibility(last ? View.VISIBLE : View.GONE);
        ImageView head = (ImageView) convertView.findViewById(R.id.group_head_image);
        if (group.getGroup_url() != null) {
            finalBitmap.display(head, group.getGroup_url(), headConfig);
        } else {
            head.setImageResource(R.drawable.group_default_head);
        }
        convertView.findViewById(R.id.group_leader_image).setVisibility("1".equals(group.getManage()) ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.group_name)).setText(group.getGroup_name() == null ? "" : group.getGroup_name());
        TextView sign = (TextView) convertView.findViewById(R.id.group_sign_text);
        sign.setVisibility(group.getDes() == null ? View.GONE : View.VISIBLE);
        sign.setText(group.getDes());
        TextView level = (TextView) convertView.findViewById(R.id.tx_level);
        level.setVisibility(showMsgType && !StringUtils.isEmpty(group.getLevel()) ? View.VISIBLE : View.GONE);
        level.setText(group.getLevel());
        TextView count = (TextView) convertView.findViewById(R.id.tx_member_count);
        count.setVisibility(showMsgType && !StringUtils.isEmpty(group.getTotal()) ? View.VISIBLE : View.GONE);
        count.setText(group.getTotal());
        convertView.findViewById(R.id.tx_classify).setVisibility(View.GONE);

        final CheckBox check = (CheckBox) convertView.findViewById(R.id.group_select);
        RadioButton radio = (RadioButton) convertView.findViewById(R.id.group_single_check);
        check.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        radio.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        check.setChecked(group.getChecked());
        radio.setChecked(group == groupEntity);
        if (type == 1) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    group.setChecked(!group.getChecked());
                    check.setChecked(group.getChecked());
                }
            });
        } else {
            // types 0 and 2: the list's item click (the activity) handles the tap
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }
        return convertView;
    }
}
