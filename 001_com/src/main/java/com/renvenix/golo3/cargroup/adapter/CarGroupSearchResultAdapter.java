/*
 * Shows car-group search results in the same row layout used for nearby groups, one row per
 * CarGroupSearchResultData. The caller supplies the FinalBitmap and shares it with this adapter,
 * and the constructor changes that loader's loading and failure images. getView recycles rows
 * through a ViewHolder. setupDatas fills the title, level, member counts, classify and
 * description, and always hides the distance. It also hides the label row when neither level nor
 * classify ended up visible.
 */
package com.renvenix.golo3.cargroup.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupSearchResultData;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.oversea.golo3.R;

import java.util.List;

public class CarGroupSearchResultAdapter extends BaseAdapter {

    private Context context;

    /**
     * This list may be null, in which case getCount reports 0 and getItem and setupDatas are never
     * reached. The list is kept by reference.
     */
    private List<CarGroupSearchResultData> dataList;

    private FinalBitmap bitmapUtils;

    /**
     * bitmapUtils must be non-null, because it is configured straight away.
     */
    public CarGroupSearchResultAdapter(Context context, FinalBitmap bitmapUtils, List<CarGroupSearchResultData> data) {
        this.context = context;
        this.dataList = data;
        this.bitmapUtils = bitmapUtils;
        // These calls change the caller's own loader object, so the default group head also
        // applies wherever else that instance displays images.
        bitmapUtils.configLoadfailImage(R.drawable.group_default_head);
        bitmapUtils.configLoadingImage(R.drawable.group_default_head);
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Reuses the nearby-group row layout and additionally looks up its label layout, which
            // holds level and classify.
            convertView = LayoutInflater.from(context).inflate(R.layout.discover_cargroup_nearby_lv_item, null);
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.txTitle = (TextView) convertView.findViewById(R.id.tx_title);
            holder.txMemberCount = (TextView) convertView.findViewById(R.id.tx_member_count);
            holder.txLevel = (TextView) convertView.findViewById(R.id.tx_level);
            holder.txClassify = (TextView) convertView.findViewById(R.id.tx_classify);
            holder.txDescription = (TextView) convertView.findViewById(R.id.tx_description);
            holder.txDistance = (TextView) convertView.findViewById(R.id.tx_distance);
            holder.label_layout=(RelativeLayout)convertView.findViewById(R.id.group_label_layout);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding runs for new and recycled rows alike, so every view's visibility is reset on
        // each call.
        setupDatas(holder, position);

        return convertView;
    }

    private void setupDatas(ViewHolder holder, int pos) {
        CarGroupSearchResultData data = dataList.get(pos);

        bitmapUtils.display(holder.imgIcon, data.getAvatar_thumb());

        // Only null hides the title or level, so empty strings still leave visible, empty views.
        if (data.getName() != null) {
            holder.txTitle.setText(data.getName());
            holder.txTitle.setVisibility(View.VISIBLE);
        } else {
            holder.txTitle.setVisibility(View.GONE);
        }

        if (data.getLevel() != null) {
            holder.txLevel.setText(data.getLevel());
            holder.txLevel.setVisibility(View.VISIBLE);
        } else {
            holder.txLevel.setVisibility(View.GONE);
        }
        
        // Here the first placeholder takes the member count. For example, 20 members and 4 shared
        // cars produce the text with 20 and then 4, and those two values as strings go to the
        // colour helper.
        String txt = String.format(context.getString(R.string.car_group_title), data.getCount_member(), data.getCount_car_share());
        SpannableStringBuilder stringBuilder = Utils.getColorSpannBuilder(context.getResources().getColor(com.renvenix.golo3.map.R.color.yellow_normal), 
        			txt, data.getCount_member()+"", data.getCount_car_share()+"");
        holder.txMemberCount.setText(stringBuilder);
        
        // Classify uses StringUtils.isEmpty, so an empty string hides it as well as null.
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
        // The distance view is hidden on every bind. The label-row check below reads the
        // visibility just set for level and classify, so it must stay after those two blocks.
        holder.txDistance.setVisibility(View.GONE);
        // Hide the label row when neither level nor classify is shown
        if (holder.txLevel.getVisibility()!=View.VISIBLE&&holder.txClassify.getVisibility()!=View.VISIBLE) {
        	 holder.label_layout.setVisibility(View.GONE);
		}else{
			holder.label_layout.setVisibility(View.VISIBLE);
		}
    }

    /**
     * Holds the row's child views, including the label layout that setupDatas shows or hides as a
     * whole.
     */
    class ViewHolder {
        public ImageView imgIcon;
        public TextView txTitle;
        public TextView txMemberCount;
        public TextView txLevel;
        public TextView txClassify;
        public TextView txDescription;
        public TextView txDistance;
        public RelativeLayout label_layout;
    }

}
