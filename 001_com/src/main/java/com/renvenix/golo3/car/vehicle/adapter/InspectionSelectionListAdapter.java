/*
 * Backs an expandable list of inspection categories: each group is an InSpectionItemsBean and each
 * child is one of its Items, shown with a checkbox. Ticking a checkbox writes the new state
 * straight into the matching Item, and every child bind reads that state back, so the model holds
 * the selection across view recycling. Callers read the choices by walking the list returned from
 * getTitleList, which is the same list the adapter was given.
 */
package com.renvenix.golo3.car.vehicle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.golo3.interfaces.car.config.model.InSpectionItemsBean;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;

/**
 * 车辆体检项目选择列表适配器类 
 * 
 */
public class InspectionSelectionListAdapter extends BaseExpandableListAdapter{
    private static final String TAG = InspectionSelectionListAdapter.class.getName();
    public Context context;
    /**
     * Shared with the caller and changed by checkbox clicks; a null list shows no groups.
     */
    public ArrayList<InSpectionItemsBean> titleList;

    public InspectionSelectionListAdapter(Context context, ArrayList<InSpectionItemsBean> titleList) {
        this.context = context;
        this.titleList = titleList;
    }

    public ArrayList<InSpectionItemsBean> getTitleList() {
        return titleList;
    }

    //这个方法要返回里面有多少个标题
    @Override
    public int getGroupCount() {
        return titleList == null ? 0 : titleList.size();
    }

    //这个方法要返回指定标题里面有多少具体的车辆项目
    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose items list is null reports zero children, so no child view is requested
        // for it.
        return titleList != null ? (titleList.get(groupPosition).getItems() == null ? 0 :
                titleList.get(groupPosition).getItems().size()) : 0;
    }

    //这个方法要返回指定标题的主内容
    @Override
    public Object getGroup(int groupPosition) {
        return titleList == null ? null : titleList.get(groupPosition);
    }

    //根据标题和车辆项目 决定内容具体是什么
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return titleList != null ? (titleList.get(groupPosition).getItems() == null ? null :
                titleList.get(groupPosition).getItems().get(childPosition)) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TitleHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.car_inspection_selection_item_title, null);
            holder = new TitleHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (TitleHolder) convertView.getTag();
        }

        InSpectionItemsBean isItemsBean = titleList.get(groupPosition);
        holder.title.setText(isItemsBean.getName());

        //这里通过isExpanded这个变量的值来获取是否关闭了  isExpanded  true  标题是否展开
        if(!isExpanded){
            holder.expandMark.setBackgroundResource(R.drawable.open);//打开
        }else {
            holder.expandMark.setBackgroundResource(R.drawable.close);//关闭
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SelectionHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.car_inspection_selection_item, null);
            holder = new SelectionHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (SelectionHolder) convertView.getTag();
        }

        // The items are copied into a new list here only for reading; the click handler writes
        // through setCheck to the original list, not to this copy.
        ArrayList<InSpectionItemsBean.Item> items = new ArrayList<>(titleList.get(groupPosition).getItems());
        final InSpectionItemsBean.Item item = items.get(childPosition);
        holder.itemName.setText(item.getSub_name());
        // The checked state is always set from the model, because a recycled row would otherwise
        // keep the tick of the item it showed before.
        holder.itemCheck.setChecked(item.isSelected());
        final SelectionHolder holder1 = holder;
        // A fresh listener is attached on each bind so it carries this row's group and child
        // positions. It reads the checkbox after the toggle, so the model receives the new state.
        holder.itemCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheck(groupPosition, childPosition, holder1.itemCheck.isChecked());
            }
        });

        // The last child of a group shows the full-width divider and hides the inset one; in a
        // group of four, only index 3 does.
        if(childPosition == items.size()-1){
            holder.fullLine.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.GONE);
        }else {
            holder.fullLine.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private void setCheck(int groupPosition, int childPosition, boolean selected){
        titleList.get(groupPosition).getItems()
                .get(childPosition).setSelected(selected);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows themselves are not selectable, so selection changes come only from the checkbox
        // click handler.
        return false;
    }

    class SelectionHolder{
        TextView itemName;
        CheckBox itemCheck;
        View fullLine;
        View lineView;

        public SelectionHolder(View v){
            itemName = (TextView) v.findViewById(R.id.car_diag_selection_item_name);
            itemCheck = (CheckBox) v.findViewById(R.id.car_diag_selection_item_check);
            fullLine = (View) v.findViewById(R.id.inspection_item_divider_full);
            lineView = (View) v.findViewById(R.id.inspection_item_divider);
        }
    }

    class TitleHolder {
        TextView title;
        ImageView expandMark;

        public TitleHolder(View v){
            title = (TextView) v.findViewById(R.id.car_diag_selection_title);
            expandMark = (ImageView) v.findViewById(R.id.car_diag_selection_mark);
        }
    }
}
