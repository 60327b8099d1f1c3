/*
 * Lists yearly insurance totals, one row per VehicleInsuranceAnnualTotalRecord, each showing the
 * year and up to two policy blocks, compulsory and commercial; a block is hidden when its record
 * is absent. When both records are present, a sum of their amounts is shown, parsed after
 * stripping everything but digits and dots. The adapter is its own click and long-click listener.
 * Edit icons pass the row position and a type of 1 or 2 to EditInsuranceRecordCallback, phone
 * views open the dialer with the number kept in their tag, and long presses on a policy block hand
 * that block's record to OnReportLongClickCallback. The currency symbol comes from the
 * monetary_unit preference, which is read again on every getView.
 */
package com.renvenix.golo3.car.vehicle.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.golo3.car.vehicle.callback.OnReportLongClickCallback;
import com.renvenix.golo3.interfaces.car.archives.model.VehicleInsuranceAnnualTotalRecord;
import com.renvenix.golo3.interfaces.car.archives.model.VehicleInsuranceRecord;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.NameValuePairView;
import com.renvenix.oversea.golo3.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 保险记录
 **/
public class VehicleInsuranceRecordAdapter extends BaseAdapter implements
		View.OnClickListener, View.OnLongClickListener {

	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call, so this field only refers to the holder of the row bound
	 * last; each row's own holder lives in its view tag.
	 */
	private ViewHolder holder;
	private List<VehicleInsuranceAnnualTotalRecord> recordList;
	private EditInsuranceRecordCallback callback;
	private OnReportLongClickCallback clickCallback;
	private Context context;
	/** 货币单位 **/
	private String textmoney = "USD";

	public VehicleInsuranceRecordAdapter(Context context,
			List<VehicleInsuranceAnnualTotalRecord> recordList,
			EditInsuranceRecordCallback callback,
			OnReportLongClickCallback clickCallback) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.recordList = recordList;
		this.callback = callback;
		this.clickCallback = clickCallback;
	}

	@Override
	public int getCount() {
		return (recordList != null && !recordList.isEmpty()) ? recordList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return recordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 得到货币单位
		textmoney = SharePreferenceUtils.getInstance().getString(
				context, "monetary_unit");
		if (convertView == null) {
			// Inflated against parent without attaching, so the root layout parameters from
			// list_vehicle_insurance_record are kept; the list attaches the row itself.
			convertView = inflater.inflate(
					R.layout.list_vehicle_insurance_record, parent, false);

			holder = new ViewHolder();
			holder.txtRecordYear = (TextView) convertView
					.findViewById(R.id.txtRecordYear);
			holder.imgRecordEdit = (ImageView) convertView
					.findViewById(R.id.imgRecordEdit);
			holder.imgRecordEdittwo = (ImageView) convertView
					.findViewById(R.id.imgRecordEdittwo);
			holder.nvpvInsuranceNo = (NameValuePairView) convertView
					.findViewById(R.id.nvpvInsuranceNo);
			holder.nvpvInsuranceUnit = (TextView) convertView
					.findViewById(R.id.nvpvInsuranceUnit);
			holder.imgInsuranceUnitPhone = (ImageView) convertView
					.findViewById(R.id.imgInsuranceUnitPhone);
			holder.txtInsuranceUnitPhone = (TextView) convertView
					.findViewById(R.id.txtInsuranceUnitPhone);
			holder.nvpvInsuranceDueDate = (NameValuePairView) convertView
					.findViewById(R.id.nvpvInsuranceDueDate);
			holder.nvpvInsuranceMoney = (NameValuePairView) convertView
					.findViewById(R.id.nvpvInsuranceMoney);
			holder.txtRemark = (NameValuePairView) convertView
					.findViewById(R.id.remark);
			holder.nvpvBInsuranceNo = (NameValuePairView) convertView
					.findViewById(R.id.nvpvBInsuranceNo);
			holder.nvpvBInsuranceUnit = (TextView) convertView
					.findViewById(R.id.nvpvBInsuranceUnit);
			holder.imgBInsuranceUnitPhone = (ImageView) convertView
					.findViewById(R.id.imgBInsuranceUnitPhone);
			holder.txtBInsuranceUnitPhone = (TextView) convertView
					.findViewById(R.id.txtBInsuranceUnitPhone);
			holder.nvpvBInsuranceDueDate = (NameValuePairView) convertView
					.findViewById(R.id.nvpvBInsuranceDueDate);
			holder.nvpvBInsuranceMoney = (NameValuePairView) convertView
					.findViewById(R.id.nvpvBInsuranceMoney);
			holder.car_remark = (NameValuePairView) convertView
					.findViewById(R.id.car_remark);
			holder.txtSumMoney = (TextView) convertView
					.findViewById(R.id.txtSumMoney);

			holder.llInsuranceRecord = (LinearLayout) convertView
					.findViewById(R.id.llInsuranceRecord);
			holder.llBInsuranceRecord = (LinearLayout) convertView
					.findViewById(R.id.llBInsuranceRecord);
			holder.viewInsuranceLine = convertView
					.findViewById(R.id.viewInsuranceLine);
			holder.viewSecondLine = convertView
					.findViewById(R.id.viewSecondLine);
			holder.llSumMoney = (LinearLayout) convertView
					.findViewById(R.id.llSumMoney);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		VehicleInsuranceAnnualTotalRecord vehicleInsuranceAnnualTotalRecord = recordList
				.get(position);
		holder.txtRecordYear.setText(vehicleInsuranceAnnualTotalRecord.getYear());

		VehicleInsuranceRecord vehicleInsuranceRecord = vehicleInsuranceAnnualTotalRecord
				.getCompulsoryInsuranceRecord();
		if (vehicleInsuranceRecord != null) {
			// 0 and 8 are the values of View.VISIBLE and View.GONE.
			holder.viewInsuranceLine.setVisibility(0);
			holder.llInsuranceRecord.setVisibility(View.VISIBLE);
			// The record is stored in the block's tag so onLongClick can hand it to clickCallback
			// without needing the row position.
			holder.llInsuranceRecord.setTag(vehicleInsuranceRecord);

			holder.nvpvInsuranceNo.setPairValue(vehicleInsuranceRecord
					.getInsurance_no());
			holder.nvpvInsuranceUnit.setText(context.getResources().getText(
					R.string.insurance_unit)
					+ ":" + vehicleInsuranceRecord.getInsurance_company());
			holder.txtInsuranceUnitPhone
					.setText(vehicleInsuranceRecord
							.getInsurance_company_phone());
			// The phone number goes into the tags of both the text and the icon, because onClick
			// reads the number from whichever of the two was tapped.
			holder.txtInsuranceUnitPhone
					.setTag(vehicleInsuranceRecord
							.getInsurance_company_phone());
			holder.imgInsuranceUnitPhone
					.setTag(vehicleInsuranceRecord
							.getInsurance_company_phone());

			// The stored time string is parsed to a long and passed to DateUtil.formatInternailYMD
			// with false to produce the displayed value.
			holder.nvpvInsuranceDueDate.setPairValue(DateUtil.formatInternailYMD(
					Long.parseLong(vehicleInsuranceRecord.getInsurance_time()),
					false));
			// When CommonUtils.isEmpty reports the remark as empty, the car_remark_null text is
			// shown in its place.
			if (!CommonUtils.isEmpty(vehicleInsuranceRecord.getRemark())) {
				holder.txtRemark.setPairValue(vehicleInsuranceRecord.getRemark());
			} else {
				holder.txtRemark.setPairValue(context.getString(R.string.car_remark_null));
			}
			// The text is the currency symbol, a space, then the amount with commas removed. If
			// the symbol were "$" and the amount "1,200", this would give "$ 1200".
			SpannableStringBuilder ssb = new SpannableStringBuilder(
					UnitUtils.getCurrencySymbol(textmoney)
							+ String.valueOf(" ")
							+ vehicleInsuranceRecord.getInsurance_money()
									.replaceAll(",", ""));

			ForegroundColorSpan fcs = new ForegroundColorSpan(context
					.getResources().getColor(com.renvenix.golo3.map.R.color.green_text_color));
			// The span covers index 0 to 1 only, so just the first character of the symbol is
			// green; a symbol of several characters keeps the rest in the default color.
			ssb.setSpan(fcs, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 给保险金额取消颜色显示，只要第一个字段显示颜色
			holder.nvpvInsuranceMoney.setPairValue(ssb);
		} else {
			holder.viewInsuranceLine.setVisibility(8);
			holder.llInsuranceRecord.setVisibility(8);
		}

		final VehicleInsuranceRecord vehicleCommercialInsuranceRecord = vehicleInsuranceAnnualTotalRecord
				.getCommercialInsuranceRecord();
		if (vehicleCommercialInsuranceRecord != null) {
			holder.llBInsuranceRecord.setVisibility(View.VISIBLE);
			holder.llBInsuranceRecord.setTag(vehicleCommercialInsuranceRecord);
			holder.nvpvBInsuranceNo.setPairValue(vehicleCommercialInsuranceRecord
					.getInsurance_no());
			holder.nvpvBInsuranceUnit.setText(context.getResources().getText(
					R.string.insurance_unit)
					+ ":"
					+ vehicleCommercialInsuranceRecord.getInsurance_company());
			holder.txtBInsuranceUnitPhone
					.setText(vehicleCommercialInsuranceRecord
							.getInsurance_company_phone());
			holder.txtBInsuranceUnitPhone
					.setTag(vehicleCommercialInsuranceRecord
							.getInsurance_company_phone());
			holder.imgBInsuranceUnitPhone
					.setTag(vehicleCommercialInsuranceRecord
							.getInsurance_company_phone());

			holder.nvpvBInsuranceDueDate.setPairValue(DateUtil.formatInternailYMD(
					Long.parseLong(vehicleCommercialInsuranceRecord.getInsurance_time()),
					false));

			// The stored commercial amount keeps its own formatting: only a ￥ sign in it is
			// swapped for the chosen symbol, and commas are not removed.
			SpannableStringBuilder ssbb = new SpannableStringBuilder(
					vehicleCommercialInsuranceRecord.getInsurance_money()
							.replace("￥",
									UnitUtils.getCurrencySymbol(textmoney)));

			ForegroundColorSpan fcss = new ForegroundColorSpan(context
					.getResources().getColor(com.renvenix.golo3.map.R.color.green_text_color));
			// Unlike the compulsory amount, the span here covers the whole string, so the full
			// commercial amount is green.
			ssbb.setSpan(fcss, 0, ssbb.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.nvpvBInsuranceMoney.setPairValue(ssbb);
			if (!CommonUtils
					.isEmpty(vehicleCommercialInsuranceRecord.getRemark())) {
				holder.car_remark.setPairValue(vehicleCommercialInsuranceRecord.getRemark());
			} else {
				holder.car_remark.setPairValue(context.getResources().getString(R.string.car_remark_null));
			}
		} else {
			holder.llBInsuranceRecord.setVisibility(View.GONE);
		}

		// The total and the line above it appear only when both records exist; if either is
		// missing, both views are set to GONE, so a recycled row never keeps a total from another
		// year.
		if (vehicleCommercialInsuranceRecord != null && vehicleInsuranceRecord != null) {
			holder.viewSecondLine.setVisibility(View.VISIBLE);
			holder.llSumMoney.setVisibility(View.VISIBLE);
			// Each amount goes through stringFilter before parsing, so symbols and commas are
			// dropped; for example, "￥1,000" becomes "1000".
			double sumMoney = (Double.parseDouble(stringFilter(vehicleInsuranceRecord
					.getInsurance_money())))
					+ (Double.parseDouble(stringFilter(vehicleCommercialInsuranceRecord
							.getInsurance_money())));
			// The prefix is the symbol of the chosen currency unit. For example, "￥1,000" plus
			// "￥2,500" shows the symbol followed by "3500.00", rounded to two decimals.
			holder.txtSumMoney.setText(String.format("%s%.2f", UnitUtils.getCurrencySymbol(textmoney), sumMoney));
		} else {
			holder.viewSecondLine.setVisibility(View.GONE);
			holder.llSumMoney.setVisibility(View.GONE);
		}
		// The row position travels in the tag because this one listener serves every row and has
		// no other way to tell them apart.
		holder.imgRecordEdit.setTag(position);
		holder.imgRecordEdit.setOnClickListener(this);

		holder.imgRecordEdittwo.setTag(position);
		holder.imgRecordEdittwo.setOnClickListener(this);

		holder.imgInsuranceUnitPhone.setOnClickListener(this);
		holder.txtInsuranceUnitPhone.setOnClickListener(this);

		holder.imgBInsuranceUnitPhone.setOnClickListener(this);
		holder.txtBInsuranceUnitPhone.setOnClickListener(this);

		holder.llInsuranceRecord.setOnLongClickListener(this);
		holder.llBInsuranceRecord.setOnLongClickListener(this);
		return convertView;
	}

	/**
	 * 去掉数字和小数点以外的字符
	 *
	 * @param str
	 * @return
	 * @throws PatternSyntaxException
	 */
	public static String stringFilter(String str)
			throws PatternSyntaxException {
		// 只保留数字和小数点
		String regEx = "[^\\d\\.]";
		// Every character that is not a digit or a dot is removed, so "￥1,234.50" becomes
		// "1234.50"; several dots are all kept, and a string with no digits becomes empty.
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id, so each branch relies on getView having put the right tag type
		// on that view: an Integer position on the edit icons and a phone string on the phone
		// views.
		switch (v.getId()) {
		case R.id.imgRecordEdit:
			callback.onEditCallback((Integer) v.getTag(), 1);
			break;
		case R.id.imgInsuranceUnitPhone:
		case R.id.txtInsuranceUnitPhone:
		case R.id.imgBInsuranceUnitPhone:
		case R.id.txtBInsuranceUnitPhone:
			String number = (String) v.getTag();
			// Blank numbers and the literal text "null" are skipped, so tapping an empty phone
			// field does nothing.
			if (number != null && !number.trim().equals("")
					&& !number.trim().equals("null")) {
				final Intent intent = new Intent();
				// ACTION_DIAL opens the dialer with the number filled in; the user still places
				// the call.
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse(String.format("tel:%s", number)));
				context.startActivity(intent);
			}
			break;
		case R.id.imgRecordEdittwo:
			callback.onEditCallback((Integer) v.getTag(), 2);
			break;
		}
	}

	/**
	 * insucanceType is 1 for the imgRecordEdit icon and 2 for imgRecordEdittwo, and position is
	 * the row index in recordList.
	 */
	public interface EditInsuranceRecordCallback {
		public void onEditCallback(int position, int insucanceType);
	}

	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.llInsuranceRecord:
			// A null tag is ignored; getView sets the tag whenever the block is shown.
			if (v.getTag() != null) {
				VehicleInsuranceRecord sVehicleTravelRecord = (VehicleInsuranceRecord) v
						.getTag();
				clickCallback.onLongClickCallback(sVehicleTravelRecord);
			}
			break;
		case R.id.llBInsuranceRecord:
			if (v.getTag() != null) {
				VehicleInsuranceRecord sVehicleTravelRecord = (VehicleInsuranceRecord) v
						.getTag();
				clickCallback.onLongClickCallback(sVehicleTravelRecord);
			}
			break;
		}
		// Returns true for every view, which consumes the long press so no ordinary click follows
		// it.
		return true;
	}

	/**
	 * Caches one row's child views; there is one instance per inflated row, kept in that row's
	 * tag.
	 */
	private class ViewHolder {

		public TextView txtRecordYear;
		public ImageView imgRecordEdit, imgRecordEdittwo;
		public NameValuePairView nvpvInsuranceNo, car_remark;
		public TextView nvpvInsuranceUnit;
		public ImageView imgInsuranceUnitPhone;
		public TextView txtInsuranceUnitPhone;
		public NameValuePairView nvpvInsuranceDueDate, nvpvInsuranceMoney,
				txtRemark;

		public NameValuePairView nvpvBInsuranceNo;
		public TextView nvpvBInsuranceUnit;
		public ImageView imgBInsuranceUnitPhone;
		public TextView txtBInsuranceUnitPhone;
		public NameValuePairView nvpvBInsuranceDueDate, nvpvBInsuranceMoney;

		public TextView txtSumMoney;

		public LinearLayout llInsuranceRecord, llBInsuranceRecord;
		public View viewInsuranceLine, viewSecondLine;

		public LinearLayout llSumMoney;

	}
}
