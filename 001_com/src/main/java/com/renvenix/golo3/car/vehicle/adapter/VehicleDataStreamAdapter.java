/*
 * Lists data stream entries. Each row shows a name, unit labels, the minimum and maximum values
 * with their unit, and a seek bar marking where the current value falls against that range.
 * getView builds the row and passes it, with its entry, to initViews, which does all the binding.
 */
package com.renvenix.golo3.car.vehicle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.golo3.interfaces.car.statistication.model.ExceptionStream;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.view.MySeekBar;
import com.renvenix.oversea.golo3.R;

import java.util.List;

/**
 * 车辆数据流列表adapter类
 */
public class VehicleDataStreamAdapter extends BaseAdapter {
private Context mContext;
private List<ExceptionStream> data;
	public VehicleDataStreamAdapter(Context mContext,List<ExceptionStream> data) {
		this.mContext=mContext;
		this.data=data;
	}
	@Override
	public int getCount() {
		return data==null?0:data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(viewHolder==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.vechile_data_stream_item, null);
			viewHolder.tvName=(TextView) convertView.findViewById(R.id.vechile_data_stream_name);
			viewHolder.tvUnitLeft=(TextView) convertView.findViewById(R.id.vechile_data_stream_unit_left);
			viewHolder.tvUnitMiddle=(TextView) convertView.findViewById(R.id.vechile_data_stream_unit_middle);
			viewHolder.tvUnitRight=(TextView) convertView.findViewById(R.id.vechile_data_stream_unit_right);
			viewHolder.tvValueLeft=(TextView) convertView.findViewById(R.id.vechile_data_stream_value_left);
			viewHolder.tvValueMiddle=(TextView) convertView.findViewById(R.id.vechile_data_stream_value_middle);
			viewHolder.tvValueRight=(TextView) convertView.findViewById(R.id.vechile_data_stream_value_right);
			viewHolder.seekBar=(MySeekBar) convertView.findViewById(R.id.seek_data_stream);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		initViews(viewHolder,data.get(position));
		return convertView;
	}
	/**
	 * 绑定数据
	 * @param viewHolder
	 * @param item
	 */
	private void initViews(ViewHolder viewHolder, ExceptionStream item) {
		viewHolder.tvName.setText(item.getFlow_name());
		// Each unit label is set only when its text is non-empty; otherwise the label keeps the
		// text it already has.
		if (!StringUtils.isEmpty(item.getUnitLeft())) {
			viewHolder.tvUnitLeft.setText(item.getUnitLeft());
		}
		if (!StringUtils.isEmpty(item.getUnitRight())) {
			viewHolder.tvUnitRight.setText(item.getUnitRight());
		}
		if (!StringUtils.isEmpty(item.getUnitMiddle())) {
			viewHolder.tvUnitMiddle.setText(item.getUnitMiddle());
		}
		// The minimum and maximum are followed directly by the unit, with no separator.
		viewHolder.tvValueLeft.setText(item.getValueMin()+item.getUnit());
		viewHolder.tvValueRight.setText(item.getValueMax()+item.getUnit());
		// The bar is not scaled to the value. A value below the minimum, above the maximum, or
		// inside the range (bounds included) each maps to one fixed progress value, so the bar
		// shows only which of the three cases holds.
		if (item.getValue() < item.getValueMin()) {
			viewHolder.seekBar.setProgress(23);
		}else if(item.getValue() > item.getValueMax()){
			viewHolder.seekBar.setProgress(87);
		}else {
			viewHolder.seekBar.setProgress(50);
		}
	}
	/**
	 * Caches one row's views, looked up once when the row is inflated.
	 */
	class ViewHolder{
		private TextView tvName;
		private TextView tvUnitLeft;
		private TextView tvUnitMiddle;
		private TextView tvUnitRight;
		private TextView tvValueLeft;
		private TextView tvValueMiddle;
		private TextView tvValueRight;
		private MySeekBar seekBar;
	}

}
