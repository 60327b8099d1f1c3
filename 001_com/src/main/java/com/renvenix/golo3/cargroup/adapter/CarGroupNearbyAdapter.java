/*
 * Binds a list of nearby car groups to list-view rows, one row per CarGroupNearbyData entry.
 * getView inflates a row only when no recycled view is offered, and caches the row's child views
 * in a ViewHolder stored as the row tag. It then calls setupDatas to fill every field for the
 * current position. A single FinalBitmap created in the constructor loads the avatars for all
 * rows. The owner drives that loader through onResume, onPause and onDestroy, and onDestroy clears
 * the loader and drops it.
 */
package com.renvenix.golo3.cargroup.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupNearbyData;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

public class CarGroupNearbyAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * This list is never null once the adapter is constructed, because setDataList swaps a null
     * argument for an empty list. getCount and getItem rely on that.
     */
    private List<CarGroupNearbyData> dataList;

    private FinalBitmap bitmapUtils;

    public CarGroupNearbyAdapter(Context context, List<CarGroupNearbyData> data) {
        this.context = context;
        this.setDataList(data);
        if (bitmapUtils == null) {
            // The loader shows the default group head both while an avatar is loading and when the
            // load fails.
            bitmapUtils = new FinalBitmap(context);
            bitmapUtils.configLoadfailImage(R.drawable.group_default_head);
            bitmapUtils.configLoadingImage(R.drawable.group_default_head);
        }
        inflater = LayoutInflater.from(context);
    }

    /**
     * A non-null list is kept by reference, not copied, so the caller's later changes appear after
     * the next notifyDataSetChanged. This method does not notify the view itself.
     */
    public void setDataList(List<CarGroupNearbyData> data) {
        if (data == null) {
            dataList = new ArrayList<CarGroupNearbyData>();
        } else {
            dataList = data;
        }
    }

    /**
     * Use this instead of setDataList when the list is already on screen, because only this path
     * calls notifyDataSetChanged to redraw the rows.
     */
    public void updataAdapter(List<CarGroupNearbyData> data) {
        this.setDataList(data);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int pos) {
        return dataList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The id is just the position, so ids do not stay with a group once the list is replaced
        // or reordered.
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its holder in the tag, so inflation and the findViewById
        // lookups happen only for new rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.discover_cargroup_nearby_lv_item, null);
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.txTitle = (TextView) convertView.findViewById(R.id.tx_title);
            holder.txMemberCount = (TextView) convertView.findViewById(R.id.tx_member_count);
            holder.txLevel = (TextView) convertView.findViewById(R.id.tx_level);
            holder.txClassify = (TextView) convertView.findViewById(R.id.tx_classify);
            holder.txDescription = (TextView) convertView.findViewById(R.id.tx_description);
            holder.txDistance = (TextView) convertView.findViewById(R.id.tx_distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding runs on every call, whether the row is new or recycled. That is why setupDatas
        // sets each view's visibility in both branches: otherwise a recycled row would keep the
        // previous group's state.
        setupDatas(holder, position);

        return convertView;
    }

    private void setupDatas(ViewHolder holder, int Pos) {
        CarGroupNearbyData data = dataList.get(Pos);

        bitmapUtils.display(holder.imgIcon, data.getAvatar_thumb());

        // Only null hides the title, so an empty name still leaves a visible, empty view. Level
        // and description follow the same rule.
        if (data.getName() != null) {
            holder.txTitle.setText(data.getName());
            holder.txTitle.setVisibility(View.VISIBLE);
        } else {
            holder.txTitle.setVisibility(View.GONE);
        }

        // The format resource is filled with the member number and then the shared-car count. For
        // example, 12 and 3 fill the first and second placeholders, and the same values are passed
        // to the colour helper as "12" and "3".
        String txt = String.format(context.getString(R.string.car_group_title), data.getNumber(), data.getCount_car_share());
        SpannableStringBuilder stringBuilder = Utils.getColorSpannBuilder(context.getResources().getColor(com.renvenix.golo3.map.R.color.yellow_normal),
                txt, data.getNumber() + "", data.getCount_car_share() + "");
        holder.txMemberCount.setText(stringBuilder);

        if (data.getLevel() != null) {
            holder.txLevel.setText(data.getLevel());
            holder.txLevel.setVisibility(View.VISIBLE);
        } else {
            holder.txLevel.setVisibility(View.GONE);
        }

        // Unlike the other text fields, classify goes through StringUtils.isEmpty, so an empty
        // string hides it as well as null.
        if (!StringUtils.isEmpty(data.getClassify())) {
            holder.txClassify.setText(data.getClassify());
            holder.txClassify.setVisibility(View.VISIBLE);
        } else {
            holder.txClassify.setVisibility(View.GONE);
        }

        if (data.getDes() != null) {
            holder.txDescription.setText(data.getDes());
            holder.txDescription.setVisibility(View.VISIBLE);
        } else {
            holder.txDescription.setVisibility(View.GONE);
        }
        float distance = data.getDis();
        // Any negative distance hides the label, while zero is still shown. For example, 1.5
        // reaches UnitUtils.getDistance as the text "1.5".
        if (distance >= 0) {
            holder.txDistance.setVisibility(View.VISIBLE);
            holder.txDistance.setText(UnitUtils.getDistance(String.valueOf(data.getDis())));
        } else {
            holder.txDistance.setVisibility(View.GONE);
        }
    }

    class ViewHolder {
        public ImageView imgIcon;
        public TextView txTitle;
        public TextView txMemberCount;
        public TextView txLevel;
        public TextView txClassify;
        public TextView txDescription;
        public TextView txDistance;
    }

    /**
     * 恢复
     */
    public void onResume() {
        // Because of the null check, calling onResume or onPause after onDestroy does nothing.
        if (bitmapUtils != null) {
            bitmapUtils.onResume();
        }
    }

    public void onPause() {
        if (bitmapUtils != null) {
            bitmapUtils.onPause();
        }
    }

    /**
     * 释放
     */
    public void onDestroy() {
        // Clears the cached bitmaps, asks running load tasks to exit early and drops the loader.
        // Call it when the hosting screen is torn down.
        if (bitmapUtils != null) {
            bitmapUtils.clearMemoryCache();
            bitmapUtils.exitTasksEarly(true);
            bitmapUtils = null;
        }
    }
}
