/*
 * Backs an expandable list of car series: each group is a series with an optional sort key and a
 * sub-list, and each child is an entry of that sub-list. A group row shows a letter header only
 * when it is the first group of its sort-key section. It also shows either an expand indicator or,
 * when select_num is 1, a checkbox whose state lives in one of two Boolean lists chosen by flag.
 * Checkbox clicks write straight into that list, so callers read the user's choices through
 * getselectgroup or getselecthotgroup, which return the lists themselves.
 */
package com.renvenix.golo3.car.vehicle.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.golo3.interfaces.car.archives.model.CarSeries;
import com.renvenix.golo3.view.SideBar;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆添加页面车系列表adapter
 */
public class VehicleCarBrandAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private List<CarSeries> date;
	/**
	 * Sub-list of the group whose child was bound most recently; it is written only in
	 * getChildView.
	 */
	private List<CarSeries> subList;
	private Context context;
	private SideBar mBar;
	private float DownX;
	private float UpX;
	/**
	 * A flag of 0 means checkbox state is read from and written to selectgroup, and any other
	 * value uses selecthotgroup. A select_num of 1 turns the checkboxes on.
	 */
	private int flag,select_num;
	private List<Boolean> selectgroup = new ArrayList<Boolean>();
	private List<Boolean> selecthotgroup = new ArrayList<Boolean>();
	// 收到任何消息都重新显示侧边索引栏
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mBar.setVisibility(View.VISIBLE);
		}
	};
	public VehicleCarBrandAdapter(Context context, List<CarSeries> date,
			SideBar bar,int flag,int select_num) {
		this.context = context;
		this.date = date;
		this.inflater = LayoutInflater.from(context);
		this.mBar=bar;
		this.flag=flag;
		this.select_num=select_num;
	}

	/**
	 * Both lists are stored as given and indexed by group position, so each needs one entry per
	 * group, in the same order as date.
	 */
	public VehicleCarBrandAdapter(Context context, List<CarSeries> date,
			SideBar bar,int flag,int select_num,List<Boolean> selectgroup,List<Boolean> selecthotgroup) {
		this.context = context;
		this.date = date;
		this.inflater = LayoutInflater.from(context);
		this.mBar=bar;
		this.flag=flag;
		this.select_num=select_num;
		this.selectgroup=selectgroup;
		this.selecthotgroup=selecthotgroup;
	}

	/**
	 * 更新数据
	 * @param date2
	 */
	public void update(List<CarSeries> date2) {
		date=date2;
		this.notifyDataSetChanged();
	}

	/**
	 * 获取组select列表
	 */
	public List<Boolean> getselectgroup() {
		return this.selectgroup;
	}
	
	/**
	 * 获取组select列表
	 */
	public List<Boolean> getselecthotgroup() {
		return this.selecthotgroup;
	}
	
	public Object getChild(int groupPosition, int childPosition) {

		return date.get(groupPosition).getSubList().get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ViewChildHolder childholder;
		if (convertView == null) {
			childholder = new ViewChildHolder();
			convertView = inflater.inflate(R.layout.vehicle_brand_item, null);
			childholder.childName = (TextView) convertView.findViewById(R.id.childName);
			convertView.setTag(childholder);
		} else {
			childholder = (ViewChildHolder) convertView.getTag();
		}
		
		subList=date.get(groupPosition).getSubList();
		childholder.childName.setText(date.get(groupPosition).getSubList().get(childPosition)
						.getCarSeriesName());
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		// A null or empty sub-list gives the group no children.
		return date.get(groupPosition).getSubList() != null
				&& date.get(groupPosition).getSubList().size() > 0 ? date
				.get(groupPosition).getSubList().size() : 0;
	}

	public Object getGroup(int groupPosition) {

		return date.get(groupPosition);
	}

	public int getGroupCount() {
		return date.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@SuppressWarnings("deprecation")
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final CarSeries mContent=this.date.get(groupPosition);
		ViewHolder viewHolder;
		if (convertView == null) { 
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.vehicle_select_brand_new_item, null);
			viewHolder.sort_key=(TextView) convertView.findViewById(R.id.sort_key);
			viewHolder.groupName = (TextView) convertView.findViewById(R.id.groupName);
			viewHolder.groupview = (ImageView) convertView.findViewById(R.id.groupview);
			viewHolder.groupCbox = (CheckBox) convertView.findViewById(R.id.brand_group_cbox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Section headers apply only to groups that have a sort key; a group without one hides the
		// header.
		if(this.date.get(groupPosition).getSortKey()!=null){
			int section=getSectionForPosition(groupPosition);
			// The header shows only on the first group whose sort key starts with the same
			// character. For example, with sort keys A, A, B the header appears on groups 0 and 2
			// and is hidden on group 1.
			if(groupPosition== getPositionForSection(section)){
				viewHolder.sort_key.setVisibility(View.VISIBLE);
				viewHolder.sort_key.setText(mContent.getSortKey());
			}else{
				viewHolder.sort_key.setVisibility(View.GONE);
			}
			viewHolder.groupName.setText(this.date.get(groupPosition).getCarSeriesName());
		}else{
			viewHolder.sort_key.setVisibility(View.GONE);
			viewHolder.groupName.setText(this.date.get(groupPosition)
					.getCarSeriesName());
		}
		
		// Visibility is reset before the branches because a recycled row may still carry the state
		// set for another group.
		viewHolder.sort_key.setOnClickListener(null);
		viewHolder.groupCbox.setVisibility(View.GONE);
		viewHolder.groupview.setVisibility(View.VISIBLE);
		if(select_num==1){
			viewHolder.groupCbox.setVisibility(View.VISIBLE);
			viewHolder.groupview.setVisibility(View.GONE);
			if (flag==0) {
				// With a null or empty state list the checkbox is not set here, so it keeps the
				// state left on the recycled row.
				if (selectgroup!=null&&selectgroup.size()>0) {
					viewHolder.groupCbox.setChecked(selectgroup.get(groupPosition));
				}
			}else {
				if (selecthotgroup!=null&&selecthotgroup.size()>0) {
					viewHolder.groupCbox.setChecked(selecthotgroup.get(groupPosition));
				}
			}
			
			final ViewHolder holder=viewHolder;
			
			viewHolder.groupCbox.setOnClickListener(new View.OnClickListener() {// 重写onClick事件

				@Override
				public void onClick(View v) {
					// The box is cleared first and then set from the toggled list entry, so the
					// list decides the shown state, not the click. With no list, the box stays
					// unchecked.
					holder.groupCbox.setChecked(false);
					if (flag==0) {
						if (selectgroup!=null&&selectgroup.size()>0) {
							selectgroup.set(groupPosition, !selectgroup.get(groupPosition));
							// 重绘CheckBox的选中状体
							holder.groupCbox.setChecked(selectgroup.get(groupPosition));
						}
					}else {
						if (selecthotgroup!=null&&selecthotgroup.size()>0) {
							selecthotgroup.set(groupPosition, selecthotgroup.get(groupPosition)?false:true);
							holder.groupCbox.setChecked(selecthotgroup.get(groupPosition));
						}
					}
				}
			});
		}else{
			viewHolder.groupview.setVisibility(View.GONE);
			viewHolder.groupCbox.setVisibility(View.GONE);
			if (this.date.get(groupPosition).getSubList() != null && this.date.get(groupPosition).getSubList().size()>0){
				viewHolder.groupview.setVisibility(View.VISIBLE);
			}
		}
		// The close drawable is used while the group is expanded and the open drawable while it is
		// collapsed.
		viewHolder.groupview.setBackgroundResource(R.drawable.close);
		if (!isExpanded){
			viewHolder.groupview.setBackgroundResource(R.drawable.open);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ViewHolder {
		TextView groupName;
		ImageView groupview;
		CheckBox groupCbox;
		TextView sort_key;
	}
	
	class ViewChildHolder{
		TextView childName;
	}

	public int getSectionForPosition(int position) {
		// Returns the character code of the sort key's first character as stored, without
		// upper-casing it.
		return date.get(position).getSortKey().charAt(0);
	}

	/**
	 * Scans from the first group and returns the index of the first group whose upper-cased sort
	 * key starts with that character code, or -1 if none does. Every group scanned must have a
	 * non-empty sort key.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getGroupCount(); i++) {
			String sortStr = date.get(i).getSortKey();

			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	private String getAlpha(String str) {
		// Takes the first character after trimming and upper-cases it; the letters A to Z are
		// kept, and anything else, such as a digit, maps to #.
		String sortStr = str.trim().substring(0, 1).toUpperCase();

		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

}
