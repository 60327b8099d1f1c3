package com.renvenix.golo3.carplant.adapter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.golo3.adapter.CarGroupShareBaseAdapter;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupShareEntity;
import com.renvenix.golo3.message.MessageTool;
import com.renvenix.oversea.golo3.R;

import java.util.List;

/**
 * The shared reports (type 3), reminders (4) or trips (5) of a car group, one row each: who
 * shared it, when, what it says and the car's plate. In the little helper (setIsLittleHelp) the
 * rows are the helper's own messages, shown without a sender.
 */
public class CarGroupShareWithStatisticsAdapter extends CarGroupShareBaseAdapter {

    private int type;
    private String littleHelp;

    public CarGroupShareWithStatisticsAdapter(FragmentActivity activity, List<CarGroupShareEntity> entities) {
        super(activity, entities);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIsLittleHelp(String littleHelp) {
        this.littleHelp = littleHelp;
    }

    private String text(CarGroupShareEntity entity) {
        switch (type) {
        case 3:
            return entity.getReportName();
        case 4:
            return !TextUtils.isEmpty(entity.getAlarmRemark()) ? entity.getAlarmRemark() : entity.getRemind();
        case 5:
            String start = entity.getStartAddr(), end = entity.getEndAddr();
            return (start == null ? "" : start) + (end == null ? "" : " - " + end);
        default:
            return entity.getContentStr();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.car_group_share_report_remind_trip_item, parent, false);
            holder = new BaseViewHolder();
            holder.headImageView = (ImageView) convertView.findViewById(R.id.user_head_image);
            holder.nickNameTextView = (TextView) convertView.findViewById(R.id.user_name_text);
            holder.carIconImageView = (TextView) convertView.findViewById(R.id.car_logo_image);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.time_text);
            holder.oneTextView = (TextView) convertView.findViewById(android.R.id.text1);
            holder.twoTextView = (TextView) convertView.findViewById(android.R.id.text2);
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        CarGroupShareEntity entity = entity(position);
        boolean helper = littleHelp != null;
        holder.headImageView.setVisibility(helper ? View.GONE : View.VISIBLE);
        holder.nickNameTextView.setVisibility(helper ? View.GONE : View.VISIBLE);
        if (!helper) {
            setHead(holder.headImageView, position, true);
            setNickname(holder.nickNameTextView, position);
            setCarSerName(holder.carIconImageView, entity.getCarSeriesName());
        } else {
            holder.carIconImageView.setVisibility(View.GONE);
        }
        Long time = entity.getCreate_time();
        holder.timeTextView.setText(time == null ? "" : MessageTool.getStandardDate(time.longValue()));
        holder.oneTextView.setText(text(entity));
        String plate = entity.getCarPlateNum();
        holder.twoTextView.setVisibility(TextUtils.isEmpty(plate) ? View.GONE : View.VISIBLE);
        holder.twoTextView.setText(plate);
        return convertView;
    }
}
