/*
 * Shows one row per annual inspection record with its year, date, inspecting unit, cost and
 * remark, and reports taps on a row's edit icon through the callback. getView binds the record and
 * stores the row position as the edit icon's tag. The adapter itself is the click listener:
 * onClick reads that tag back and passes it to onEditCallback, so the tag must stay an Integer
 * position.
 */
package com.renvenix.golo3.car.vehicle.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.golo3.car.vehicle.callback.EditRecordCallback;
import com.renvenix.golo3.interfaces.car.archives.model.VehicleAnnualInspection;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.view.NameValuePairView;
import com.renvenix.oversea.golo3.R;

import java.util.List;

public class VehicleAnnualInspectionRecordAdapter extends BaseAdapter implements View.OnClickListener {
	private Context                  context;
	private LayoutInflater           inflater;
	private List<VehicleAnnualInspection> annualInspectionRecords;
	private EditRecordCallback           callback;
	/**
	 * Holds the holder of whichever row was bound most recently; each getView call overwrites it
	 * before using it.
	 */
	private ViewHolder               viewHolder;

	public VehicleAnnualInspectionRecordAdapter(Context context, List<VehicleAnnualInspection> annualInspectionRecords, EditRecordCallback callback) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.annualInspectionRecords = annualInspectionRecords;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both report zero rows.
		return (annualInspectionRecords == null || annualInspectionRecords.isEmpty()) ? 0 : annualInspectionRecords.size();
	}

	@Override
	public Object getItem(int position) {
		return annualInspectionRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with attachToRoot false lets the row keep its layout parameters
			// without being added to the list yet.
			convertView = inflater.inflate(R.layout.list_vehicle_annual_inspection_record, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.txtRecordYear = (TextView) convertView.findViewById(R.id.txtRecordYear);
			viewHolder.imgRecordEdit = (ImageView) convertView.findViewById(R.id.imgRecordEdit);
			viewHolder.nvpvAnnualInspectionDate = (NameValuePairView) convertView.findViewById(R.id.nvpvAnnualInspectionDate);
			viewHolder.nvpvAnnualInspectionUnit = (NameValuePairView) convertView.findViewById(R.id.nvpvAnnualInspectionUnit);
			viewHolder.nvpvAnnualInspectionMoney = (NameValuePairView) convertView.findViewById(R.id.nvpvAnnualInspectionMoney);
			viewHolder.remark = (NameValuePairView)convertView.findViewById(R.id.remark);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		VehicleAnnualInspection ai = annualInspectionRecords.get(position);
		// The year heading is the text before the first hyphen of the check date, so a value
		// shaped like YYYY-MM-DD gives its YYYY part. A date with no hyphen is shown whole.
		viewHolder.txtRecordYear.setText(ai.getCurrent_check_date().split("-")[0]);
		viewHolder.nvpvAnnualInspectionDate.setPairValue(DateUtil.transTimeForOversea(ai.getCurrent_check_date()));
		viewHolder.nvpvAnnualInspectionUnit.setPairValue(ai.getCheck_unit());
		String money = ai.getCheck_money();
		// The span covers the whole cost string, from index 0 to its length, and colors it with
		// the green text color before it is shown.
		SpannableStringBuilder textMoney = new SpannableStringBuilder(money);
		ForegroundColorSpan greenColorSpan = new ForegroundColorSpan(context.getResources().getColor(com.renvenix.golo3.map.R.color.green_text_color));
		textMoney.setSpan(greenColorSpan, 0, textMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.nvpvAnnualInspectionMoney.setPairValue(textMoney);
		// An empty remark shows a placeholder string instead of blank text.
		if(!CommonUtils.isEmpty(ai.getRemark())){
			viewHolder.remark.setPairValue(ai.getRemark());
		}else{
			viewHolder.remark.setPairValue(context.getString(R.string.car_remark_null));
		}
		// The position is tagged again on each bind because recycled rows move to new positions.
		viewHolder.imgRecordEdit.setTag(position);
		viewHolder.imgRecordEdit.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgRecordEdit:
			// Casts the tag back to Integer, which is what getView stored.
			callback.onEditCallback((Integer) view.getTag());
			break;

		default:
			break;
		}
	}

	private class ViewHolder {
		public TextView  txtRecordYear;
		public ImageView imgRecordEdit;
		NameValuePairView nvpvAnnualInspectionDate;
		NameValuePairView nvpvAnnualInspectionUnit;
		NameValuePairView nvpvAnnualInspectionMoney;
		NameValuePairView remark;
	}
}
