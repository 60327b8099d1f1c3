/*
 * Shows cost records grouped by day: each outer row is one DayCostRecord, and its CostRecordEntity
 * items are inflated as child layouts into a container. Fee strings are parsed and formatted to
 * one decimal, with a currency symbol read from the user's settings when the adapter is built. A
 * tap on a child's edit icon reports the day and record indices to a CostEditCallBack. A long
 * press hands the record itself to an OnReportLongClickCallback through the view tag.
 */
package com.renvenix.golo3.car.vehicle.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.golo3.car.vehicle.callback.OnReportLongClickCallback;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.car.archives.model.CostRecordEntity;
import com.renvenix.golo3.interfaces.car.archives.model.DayCostRecord;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

import java.text.DecimalFormat;
import java.util.List;

public class CostRecordAdapter extends BaseAdapter  implements View.OnLongClickListener{
	private LayoutInflater inflater;
	private List<DayCostRecord> data;
	private Context context;
	private DecimalFormat df;
	private  String textmoney = "";
	private SharedPreferences sp;
	private OnReportLongClickCallback callback;
	private CostEditCallBack editcallback;

	public CostRecordAdapter(List<DayCostRecord> data, Context context,OnReportLongClickCallback callback,CostEditCallBack editcallback) {
		this.data = data;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.callback = callback;
		this.editcallback = editcallback;
        // Pattern "#.0" always prints one fraction digit but no integer digit below one, so 0.5
        // becomes ".5" and 12.34 becomes "12.3". The default locale decides the decimal separator,
        // which is why results are later run through a comma-to-dot replace.
        this.df = new DecimalFormat("#.0");
        // The currency unit is read once from a per-user preferences file, so a later change to it
        // is not picked up by this adapter instance.
        sp = context.getSharedPreferences(ApplicationConfig.getUserId() + "setting", 0);
        textmoney = sp.getString("monetary_unit", "");
	}
	
	/**
	 * Replaces the list reference wholesale and redraws; the caller's list is held as given.
	 */
	public void updata(List<DayCostRecord> data) {
		this.data = data;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return null != data && !data.isEmpty() ? data.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_day_cost_record, null);
			holder.item_date = (TextView) convertView.findViewById(R.id.item_date);
			holder.llCostRecords = (LinearLayout) convertView.findViewById(R.id.llCostRecords);
			holder.item_line = (TextView) convertView.findViewById(R.id.item_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DayCostRecord dayCostRecord = data.get(position);
        // When the date string contains a space, only the text before the first space is shown;
        // otherwise the whole string is shown.
        String dateTimes[] = dayCostRecord.getDate().split(" ");
        if(dateTimes.length>1){
        	//修改日期与具体时间分割显示
        	holder.item_date.setText(dateTimes[0]);
        } else {
        	holder.item_date.setText(dayCostRecord.getDate());
        }
        // The container is cleared first because a recycled row still holds the child layouts of
        // the day it showed before.
        holder.llCostRecords.removeAllViews();
        for(int j=0;j<dayCostRecord.getCostRecords().size();j++){

            final CostRecordEntity costRecord = dayCostRecord.getCostRecords().get(j);
			// Held in a final local so the click listener below reports the index of this record.
			final int childposition=j;
            LinearLayout costRecordLayout = (LinearLayout) inflater.inflate(R.layout.cost_record_item, holder.llCostRecords, false);
            TextView parking_fees = (TextView) costRecordLayout.findViewById(R.id.parking_fees);
            TextView crossing_fees = (TextView) costRecordLayout.findViewById(R.id.crossing_fees);
            TextView bridge_fees = (TextView) costRecordLayout.findViewById(R.id.bridge_fees);
            TextView repair_fees = (TextView) costRecordLayout.findViewById(R.id.repair_fees);
            ImageView edit = (ImageView)costRecordLayout.findViewById(R.id.imgRecordEdit);
            TextView remark = (TextView) costRecordLayout.findViewById(R.id.car_remark);
            TextView cross = (TextView) costRecordLayout.findViewById(R.id.cross);
            TextView fuel = (TextView) costRecordLayout.findViewById(R.id.fuel);
            TextView price = (TextView) costRecordLayout.findViewById(R.id.price);
            TextView repair = (TextView) costRecordLayout.findViewById(R.id.repair);
            fuel.setText(UnitUtils.getCurrencySymbol(textmoney));
            price.setText(UnitUtils.getCurrencySymbol(textmoney));
            cross.setText(UnitUtils.getCurrencySymbol(textmoney));
            repair.setText(UnitUtils.getCurrencySymbol(textmoney));

            
            // An empty fee shows "0", and so does a zero or negative value; a non-numeric string
            // makes parseDouble throw. Unlike the three fees below, this one is parsed without
            // stripping commas first.
            if (!CommonUtils.isEmpty(costRecord.getCar_stop_fee())) {
                if(Double.parseDouble(costRecord.getCar_stop_fee())>0){
					parking_fees.setText(df.format(Double.parseDouble(costRecord.getCar_stop_fee())).replaceAll(",","."));
				}else{
					parking_fees.setText("0");
				}
            } else {
                parking_fees.setText("0");
            }
            
            String crossfee = costRecord.getCar_cross_fee();
            if (!CommonUtils.isEmpty(crossfee)) {
            	// Commas are removed before parsing, so "1,200" reads as 1200 and displays as
            	// "1200.0".
            	crossfee=crossfee.replaceAll(",","");
            	if(Double.parseDouble(crossfee)>0){
					crossing_fees.setText(df.format(Double.parseDouble(crossfee)).replaceAll(",","."));
				}else{
					crossing_fees.setText("0");
				}
            } else {
            	crossing_fees.setText("0");
            }
            
            String bridgefee = costRecord.getCar_bridge_fee();
            if (!CommonUtils.isEmpty(bridgefee)) {
                bridgefee=bridgefee.replaceAll(",","");
            	if(Double.parseDouble(bridgefee)>0){
					bridge_fees.setText(df.format(Double.parseDouble(bridgefee)).replaceAll(",","."));
				}else{
					bridge_fees.setText("0");
				}
            } else {
            	bridge_fees.setText("0");
            }
            
            String repairgefee = costRecord.getCar_repare_fee();
            if (!CommonUtils.isEmpty(repairgefee)) {
            	repairgefee=repairgefee.replaceAll(",","");
            	if(Double.parseDouble(repairgefee)>0){
					repair_fees.setText(df.format(Double.parseDouble(repairgefee)).replace(",","."));
				}else{
					repair_fees.setText("0");
				}
            } else {
            	repair_fees.setText("0");
            }
            
            if (!CommonUtils.isEmpty(costRecord.getRemark())) {
            	remark.setText(costRecord.getRemark());
            }else {
                remark.setText(context.getString(R.string.car_remark_null));
			}
            // The adapter itself handles long presses, and the record stored in the tag just below
            // is what onLongClick forwards.
            costRecordLayout.setOnLongClickListener(this);
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editcallback.onRespone(position,childposition);
                }
            });
            costRecordLayout.setTag(costRecord);
            holder.llCostRecords.addView(costRecordLayout);
        }
        // Reset to visible on every bind because the row may be recycled; the divider is hidden
        // only when the whole list holds exactly one day.
        holder.item_line.setVisibility(View.VISIBLE);
		if(data.size()-1==0){
			holder.item_line.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView item_date;
		TextView item_line;
		LinearLayout llCostRecords;
	}

	@Override
	public boolean onLongClick(View v) {
		callback.onLongClickCallback(v.getTag());
		// Returning true consumes the press so no ordinary click follows it.
		return true;
	}

    /**
     * Receives the outer day index and the inner record index of the edit icon that was tapped.
     */
    public  interface  CostEditCallBack{
        public void onRespone(int groupPostion,int childPositon);
    }
}
