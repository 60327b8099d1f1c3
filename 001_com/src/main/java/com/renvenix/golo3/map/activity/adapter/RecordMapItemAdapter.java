/*
 * List adapter for record detail rows. Each RecordMapInfo supplies a name, a value, a unit, a
 * colour and a clickable flag. Rows whose type equals RECORD_RED_AMOUNT are drawn as alerts with a
 * red background and white text. setData stores the list reference and must be called before the
 * adapter is attached, because getCount reads its size.
 */
package com.renvenix.golo3.map.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.interfaces.map.model.RecordMapInfo;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;

public class RecordMapItemAdapter extends BaseAdapter{
	
	/**
	 * Type value that marks an alert row.
	 */
	public static final int RECORD_RED_AMOUNT=10;
	
	LayoutInflater minflater;
	
	ArrayList<RecordMapInfo> mRecordMapInfoList;
	
	public RecordMapItemAdapter(LayoutInflater inflater){
		minflater=inflater;
	}
	public void setData(ArrayList<RecordMapInfo> recordMapInfoList){
		mRecordMapInfoList=recordMapInfoList;
	}
	
	@Override
	public int getCount() {
		return mRecordMapInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mRecordMapInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int postion, View contentView, ViewGroup parent) {
		ViewHolder holder;
		if (contentView == null) {
			holder = new ViewHolder();
			// With a null root, the attach flag has no effect, and the inflated row itself is
			// returned.
			contentView = minflater.inflate(R.layout.map_record_detail_list_layout, null, true);
			holder.tvname = (TextView) contentView.findViewById(R.id.tv_name);
			holder.tvvalue = (TextView) contentView.findViewById(R.id.tv_value);
			holder.tvunit1 = (TextView) contentView.findViewById(R.id.tv_unit_1);
			holder.tvunit2 = (TextView) contentView.findViewById(R.id.tv_unit_2);
			holder.ivarrow = (ImageView) contentView.findViewById(R.id.iv_arrow);
			holder.rlcontent = (LinearLayout) contentView.findViewById(R.id.rl_content); 
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		RecordMapInfo mRecordMapInfo =  mRecordMapInfoList.get(postion);
		//设置箭头
		if(mRecordMapInfo.isEnableClick()){
			holder.ivarrow.setVisibility(View.VISIBLE);
		}else{
			holder.ivarrow.setVisibility(View.GONE);
		}
		if(mRecordMapInfo.getType()==RECORD_RED_AMOUNT){
			holder.rlcontent.setBackgroundColor(GoloApplication.context.getResources().getColor(R.color.red));
		}else{
			holder.rlcontent.setBackgroundColor(GoloApplication.context.getResources().getColor(R.color.white));
		}
		
		// When the unit sits on its own line, tv_unit_1 shows it even if it is empty. Otherwise
		// tv_unit_2 follows the value and is hidden when the unit is empty.
		if(!mRecordMapInfo.isUnitOnlyLine()){
			//单位不单独成行时显示在后面，单位为空则隐藏
			holder.tvunit1.setVisibility(View.GONE);
			// This is reset to visible first because a recycled row may have hidden it.
			holder.tvunit2.setVisibility(View.VISIBLE);
			if (StringUtils.isEmpty(mRecordMapInfo.getUnit())) {
				holder.tvunit2.setVisibility(View.GONE);
			} else {
				holder.tvunit2.setText(mRecordMapInfo.getUnit());
			}
		}else{
			holder.tvunit1.setVisibility(View.VISIBLE);
			holder.tvunit2.setVisibility(View.GONE);
			holder.tvunit1.setText(mRecordMapInfo.getUnit());
		}
		// 设置文字
		holder.tvname.setText(mRecordMapInfo.getName());
		GoloLog.v("RecordMapItemAdapter", "RecordMapItemAdapter getView:"+mRecordMapInfo.getColor());

		// Both branches set every text colour so a recycled alert row cannot keep white text.
		// Normal rows use gray for the name and the entry's own colour for the value and units.
		if(mRecordMapInfo.getType()==RECORD_RED_AMOUNT){
			//异常警报
			holder.tvname.setTextColor(GoloApplication.context.getResources().getColor(R.color.white));
			holder.tvvalue.setTextColor(GoloApplication.context.getResources().getColor(R.color.white));
			holder.tvunit1.setTextColor(GoloApplication.context.getResources().getColor(R.color.white));
			holder.tvunit2.setTextColor(GoloApplication.context.getResources().getColor(R.color.white));
		}else{
			holder.tvname.setTextColor(GoloApplication.context.getResources().getColor(com.renvenix.golo3.map.R.color.gray_text_color));
			holder.tvvalue.setTextColor(mRecordMapInfo.getColor());
			holder.tvunit1.setTextColor(mRecordMapInfo.getColor());
			holder.tvunit2.setTextColor(mRecordMapInfo.getColor());
		}
		// An empty value is shown as the "---" placeholder.
		if(StringUtils.isEmpty(mRecordMapInfo.getValue())){
			holder.tvvalue.setText("---");
		}else{
			holder.tvvalue.setText(mRecordMapInfo.getValue());
		}
		return contentView;
	}
	/**
	 * Caches the row's views on its tag so recycled rows skip the lookups.
	 */
	class ViewHolder {
		/**
		 *各个文字
		 */
		TextView tvname;
		TextView tvvalue;
		TextView tvunit1,tvunit2;
		/**
		 * 箭头图标
		 */
		ImageView ivarrow;
		/**
		 * 跟标题
		 */
		LinearLayout rlcontent;
	 }
}
