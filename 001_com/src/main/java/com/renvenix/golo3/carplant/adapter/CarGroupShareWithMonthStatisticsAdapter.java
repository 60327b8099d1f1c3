/*
 * Renders one list row per CarGroupShareEntity, with a date header, a no-data message or the
 * sharer's avatar, nickname, car series, plate and statistics. The int type, set through setType
 * before rows are drawn, picks the statistics. For 3 and 4, three or five count views are filled
 * from a string-array resource by setSingleUserMonthCount. For 5, the count layout is swapped for
 * a trip record layout filled from a six-value array. The constructor reads timeZone once from the
 * current car, and only type 5 dates use it.
 */
package com.renvenix.golo3.carplant.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.adapter.CarGroupShareBaseAdapter;
import com.renvenix.golo3.business.car.vehicle.logic.TimeZoneLogic;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.map.logic.RecordLogic;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupShareEntity;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.UnitManager;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * 养车族  一个按月显示统计的adpater
 * 
 */
public class CarGroupShareWithMonthStatisticsAdapter extends
		CarGroupShareBaseAdapter {

	// 年-月
	private SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(
			"yyyy-MM");

	// 3 报告  4 提醒  5 行程
	private int type;

	// 时区编码
	private String timeZone;


	/**
	 * The adapter is built around a fixed entity list, and the time zone is taken at this point,
	 * so a later change of current car is not picked up.
	 */
	public CarGroupShareWithMonthStatisticsAdapter(Context context,
			List<CarGroupShareEntity> carGroupShareEntities) {
		super(context, carGroupShareEntities);
		
		initParams();
	}

	/***
	 * 初始化参数
	 */
	private void initParams() {
		CarCord carCord = Singlton
				.getInstance(VehicleLogic.class)
				.getCurrentCarCord();
		// Without a current car, timeZone stays null and is passed as null when type 5 dates are
		// formatted.
		if(carCord != null){
			TimeZoneLogic mLogic = TimeZoneLogic.getInstance(context);
			timeZone = mLogic.getTimeZone(carCord.getMine_car_id());
		}
	}

	/**
	 * Call this before the list draws. With the default 0, no count views are chosen and no switch
	 * case in getView matches, so only the date, avatar, nickname and series fields are filled.
	 */
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Standard view-holder recycling: views are looked up once per inflated row and reused
		// through the tag, so every branch below must set visibility and text explicitly or stale
		// values from an earlier row remain.
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.car_group_count_report_remind_trip_item, null);

			viewHolder.top_layout = convertView.findViewById(R.id.top_layout);
			viewHolder.top_view = convertView.findViewById(R.id.top_show_view);
			viewHolder.dateTextView = (TextView) convertView
					.findViewById(R.id.date_text);
			viewHolder.haveDataLayout = convertView
					.findViewById(R.id.have_data_layout);
			viewHolder.noDataText = (TextView) convertView
					.findViewById(R.id.no_data_text);
			viewHolder.headImageView = (ImageView) convertView
					.findViewById(R.id.user_head_image);
			viewHolder.nickNameTextView = (TextView) convertView
					.findViewById(R.id.user_name_text);
			viewHolder.carIconImageView = (TextView) convertView
					.findViewById(R.id.car_logo_image);
			viewHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.time_text);
			// 车牌号
			viewHolder.oneTextView = (TextView) convertView
					.findViewById(android.R.id.text1);

			// 第三行的整个layout
			viewHolder.first_line_layout = (RelativeLayout) convertView
					.findViewById(R.id.first_line_layout);
			// 第四行整个layout
			viewHolder.count_layout = (RelativeLayout) convertView
					.findViewById(R.id.count_alllayout);
			// 第五行整个layout
			viewHolder.record_layout = (RelativeLayout) convertView
					.findViewById(R.id.record_layout);
			//	统计数显示控件
			viewHolder.txt_count1 = (TextView) convertView
					.findViewById(R.id.txt_count1);
			viewHolder.txt_count2 = (TextView) convertView
					.findViewById(R.id.txt_count2);
			viewHolder.txt_count3 = (TextView) convertView
					.findViewById(R.id.txt_count3);
			viewHolder.txt_count4 = (TextView) convertView
					.findViewById(R.id.txt_count4);
			viewHolder.txt_count5 = (TextView) convertView
					.findViewById(R.id.txt_count5);
			viewHolder.txt_count6 = (TextView) convertView
					.findViewById(R.id.txt_count6);
			viewHolder.txt_count7 = (TextView) convertView
					.findViewById(R.id.txt_count7);
			viewHolder.txt_count8 = (TextView) convertView
					.findViewById(R.id.txt_count8);
			viewHolder.txt_count9 = (TextView) convertView
					.findViewById(R.id.txt_count9);
			viewHolder.txt_count10 = (TextView) convertView
					.findViewById(R.id.txt_count10);
			//	行程 页面显示的记录
			viewHolder.txt_tripCount = (TextView) convertView
					.findViewById(R.id.car_group_trip_count);
			viewHolder.txt_mileage = (TextView) convertView
					.findViewById(R.id.mileage);
			viewHolder.txt_duration = (TextView) convertView
					.findViewById(R.id.duration);
			viewHolder.txt_fuel = (TextView) convertView
					.findViewById(R.id.fuel);
			viewHolder.txt_avgFuel = (TextView) convertView
					.findViewById(R.id.avgFuel);
			viewHolder.txt_avgSpeed = (TextView) convertView
					.findViewById(R.id.avgSpeed);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The list is rebuilt on every call and its order matters: setSingleUserMonthCount writes
		// the i-th resource entry into the i-th view. It must therefore hold at least as many
		// views as that resource array has entries.
		ArrayList<TextView> txtCounts = new ArrayList<TextView>();

		// 根据type选择要显示的统计控件
		if(type == 3){
			txtCounts.add(viewHolder.txt_count1);
			txtCounts.add(viewHolder.txt_count2);
			txtCounts.add(viewHolder.txt_count3);
		} else if(type == 5){
			// Type 5 shows trip figures in record_layout instead of the txt_count views, so no
			// count views are added for it.
			viewHolder.count_layout.setVisibility(View.GONE);
			viewHolder.record_layout.setVisibility(View.VISIBLE);
		} else if(type == 4){
			txtCounts.add(viewHolder.txt_count1);
			txtCounts.add(viewHolder.txt_count2);
			txtCounts.add(viewHolder.txt_count3);
			txtCounts.add(viewHolder.txt_count4);
			txtCounts.add(viewHolder.txt_count5);
		}

		CarGroupShareEntity carGroupShareEntity = (CarGroupShareEntity) getItem(position);
		if (null != carGroupShareEntity) {
			String curDate = null;

			// create_time is unboxed below, so a null value throws.
			Long time = carGroupShareEntity.getCreate_time();

			// 行程的时间按时区来显示
			if(type == 5){
				curDate = DateUtil.formatInternailYMD(time, true, timeZone);
			} else {
				curDate = DateUtil.formatInternailYMD(time, true);
			}
			// 每一天显示的日期需要放在最顶部
			if (position != 0) {
				// Only the previous entity is consulted: the header appears when this row's
				// formatted date differs from the previous row's create_time formatted as
				// "yyyy-MM".
				CarGroupShareEntity carGroupShareEntity2 = (CarGroupShareEntity) getItem(position - 1);
				String preDate = simpleDateFormat1.format(new Date(carGroupShareEntity2.getCreate_time()));
				// 如果跟上一条的日期相同 那么就要把这一条的日期分割条隐藏
				if(curDate.equals(preDate)){
					viewHolder.top_layout.setVisibility(View.GONE);
				} else {
					viewHolder.top_layout.setVisibility(View.VISIBLE);
					viewHolder.top_view.setVisibility(View.VISIBLE);
					viewHolder.dateTextView.setText(curDate);
				}
			} else {
				// The first row always shows its date, but top_view is hidden there and shown only
				// on later headers.
				viewHolder.top_layout.setVisibility(View.VISIBLE);
				viewHolder.top_view.setVisibility(View.GONE);
				viewHolder.dateTextView.setText(curDate);
			}

			// 如果返回的data_id 为-1
			String data_id = carGroupShareEntity.getData_id();
			// The emptiness check runs first so a null data_id never reaches equals; "-1" marks an
			// entry with nothing to show.
			if (!TextUtils.isEmpty(data_id) &&data_id.equals("-1")) {
				viewHolder.noDataText.setVisibility(View.VISIBLE);
				viewHolder.haveDataLayout.setVisibility(View.GONE);
				handNoData(viewHolder.noDataText);
			} else {
				viewHolder.noDataText.setVisibility(View.GONE);
				viewHolder.haveDataLayout.setVisibility(View.VISIBLE);
				// 头像
				String face_url = carGroupShareEntity.getFaceUrl();
				if (!TextUtils.isEmpty(face_url)) {
					// A non-empty face URL is loaded asynchronously through the base class's
					// finalBitmap with the shared head display config.
					finalBitmap
					.display(
							viewHolder.headImageView,
							face_url,
							GoloApplication
							.getHeadBitmapDisplayConfig());
				} else {
					// Setting the default image here also clears an avatar left over from a
					// recycled row.
					viewHolder.headImageView.setImageResource(R.drawable.golo_user_default_image);
				}

				// 设置昵称
				setNickname(viewHolder.nickNameTextView,position);

				viewHolder.first_line_layout.setVisibility(View.VISIBLE);


				// 公共的，设置车系名称
				setCarSerName(viewHolder.carIconImageView, carGroupShareEntity.getCarSeriesName());

				switch (type) {
				case 3:
				{
					String carPlateNum = carGroupShareEntity.getPlateNum();
					// 设置按月的记录
					TypedArray reportCountArray = resources.obtainTypedArray(R.array.report_count);
					setSingleUserMonthCount(txtCounts, carGroupShareEntity.getReportOnMonthCountInfo(), reportCountArray);
					reportCountArray.recycle();
					if (TextUtils.isEmpty(carPlateNum)) {
						viewHolder.oneTextView.setVisibility(View.GONE);
					} else {
						viewHolder.oneTextView.setVisibility(View.VISIBLE);
						viewHolder.oneTextView.setText(carPlateNum);
					}
				}
				break;
				case 4:
				{
					String carNo1 = carGroupShareEntity.getUserCarNo();
					if (TextUtils.isEmpty(carNo1)) {
						viewHolder.oneTextView.setVisibility(View.GONE);
					} else {
						viewHolder.oneTextView.setVisibility(View.VISIBLE);
						viewHolder.oneTextView.setText(carNo1);
					}

					// Reminder counts come from getRemindOneMonthCountInfo paired with
					// R.array.remind_count, filling the five views chosen for type 4.
					TypedArray remindCountArray = resources.obtainTypedArray(R.array.remind_count);
					setSingleUserMonthCount(txtCounts, carGroupShareEntity.getRemindOneMonthCountInfo(), remindCountArray);
					remindCountArray.recycle();
				}
				break;
				case 5:
				{
					String carNum = carGroupShareEntity.getPlateNum();
					if (TextUtils.isEmpty(carNum)) {
						// INVISIBLE rather than GONE keeps the plate view's space in the layout.
						viewHolder.oneTextView.setVisibility(View.INVISIBLE);
					} else {
						viewHolder.oneTextView.setVisibility(View.VISIBLE);
						viewHolder.oneTextView.setText(carNum);
					}

					// Positions 0 to 5 are trip count, mileage, duration, total fuel, average fuel
					// and average speed. Entries 1, 3, 4 and 5 go through Double.parseDouble,
					// which throws on null or non-numeric text.
					String[] oneMonthCountInfo = carGroupShareEntity.getTripOneMonthCountInfo();
					//行程段数
					String tripCount = oneMonthCountInfo[0];
					//里程
					Double mileage = Double.parseDouble(oneMonthCountInfo[1]);
					//耗时
					String costTime = oneMonthCountInfo[2];
					//总油耗value
					Double allCostOil = Double.parseDouble(oneMonthCountInfo[3]);
					//平均油耗
					Double avgFuel = Double.parseDouble(oneMonthCountInfo[4]);
					//平均车速
					Double avgSpeed = Double.parseDouble(oneMonthCountInfo[5]);

					viewHolder.txt_tripCount.setText(tripCount + context.getString(R.string.map_trip_segment));

					// 判断长度单位
					viewHolder.txt_mileage.setText(UnitUtils.mileVolumeConversion(String.valueOf(mileage), true));

					// 耗时
					if (!costTime.equals("0")) {
						// The result is read as hours in [0] and minutes in [1]: {2, 5} gives
						// "2h5min", {2, 0} gives "2h", {0, 40} gives "40min" and {0, 0} gives
						// "0h".
						int timeArray[] = DateUtil.getHSTime(costTime);
						if (timeArray[0] != 0) {
							String tmp = timeArray[0]+"h";
							if (timeArray[1] != 0) {
								tmp = tmp + timeArray[1]+"min";
							}
							viewHolder.txt_duration.setText(tmp);
						} else {
							if (timeArray[1] != 0) {
								viewHolder.txt_duration.setText(timeArray[1]+"min");
							} else {
								viewHolder.txt_duration.setText("0h");
							}
						}
					} else {
						viewHolder.txt_duration.setText("0h");
					}

					// 总油耗
					if (allCostOil != 0) {
						// Totals below 0.1 are scaled by 1000 and shown with an "m" prefix on the
						// oil unit, so 0.05 becomes 50 plus "m" and the unit. Larger totals are
						// converted with the unit appended.
						if (allCostOil != 0 && allCostOil < 0.1) {
							allCostOil = allCostOil * 1000;
							viewHolder.txt_fuel.setText(UnitUtils.oilVolumeConversion(RecordLogic.parsenDouble(allCostOil)) +
									"m"+UnitUtils.getUnitStr(UnitManager.UnitEnum.oil));
						} else {
							viewHolder.txt_fuel.setText(UnitUtils.oilVolumeConversion(RecordLogic.parsenDouble(allCostOil), true));
						}
					} else {
						// A zero total shows "--" followed by the oil unit, not a number.
						viewHolder.txt_fuel.setText("--"+UnitUtils.getUnitStr(UnitManager.UnitEnum.oil));
					}

					// 平均油耗
					viewHolder.txt_avgFuel.setText(UnitUtils.consumeVolumeConversion(String.valueOf(avgFuel), true));
					// 平均车速
					viewHolder.txt_avgSpeed.setText(UnitUtils.speedVolumeConversion(String.valueOf(avgSpeed), true));

				}
				break;

				}

			}
		}
		return convertView;
	}

	/***
	 * 设置单人的按月统计数
	 */
	private void setSingleUserMonthCount(ArrayList<TextView> textViews,String[] countInfos, TypedArray typratype) {
		// Nothing is written when the resource array is null or empty. The loop length comes from
		// the resource array, not from countInfos or the view list.
		if (null != typratype && typratype.length() > 0) {
			int len = typratype.length();
			String singleCount;
			for (int i = 0 ; i < len ; i++) {
				TextView txtCount = textViews.get(i);
				txtCount.setVisibility(View.VISIBLE);
				// Missing or short count arrays fall back to "0" for the remaining views, so every
				// chosen view still shows text.
				if (countInfos != null && countInfos.length > i) {
					singleCount = countInfos[i];
				} else {
					singleCount = "0";
				}

				// Entry i of the typed array is a string resource id, and its text becomes the
				// format template for this count.
				String res = context.getString(
						typratype.getResourceId(i,0));

				if(type == 5){
					StringBuilder builder= new StringBuilder();
					if(i == 0){
						builder.append(singleCount + resources.getString(R.string.map_trip_segment));
						txtCount.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.record_num), null, null,
								null);
						txtCount.setCompoundDrawablePadding(WindowUtils.dip2px(2));
					}else if(i == 1){
						Double mileage = Double.parseDouble(singleCount);
						if(mileage != 0){
							if(mileage < 1){
								mileage = mileage * 1000;
								builder.append(UnitUtils.lengthVolumeConversion(RecordLogic.parsenDouble(mileage), true));
							} else {
								builder.append(UnitUtils.mileVolumeConversion(RecordLogic.parsenDouble(mileage), true));
							}
						} else {
							builder.append("0"+UnitUtils.getUnitStr(UnitManager.UnitEnum.mile));
						}
						txtCount.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.record_mile), null, null,
								null);
						txtCount.setCompoundDrawablePadding(WindowUtils.dip2px(2));
					} else if(i == 2){
						int allCostTime = 0;
						try {
							allCostTime = (int) Float.parseFloat(singleCount);
						} catch (Exception e) {
						}
						if (allCostTime != 0) {
							int time[] = DateUtil.getHSTime(allCostTime + "");
							if (time[0] != 0) {
								builder.append(time[0]+"h");
								if (time[1] != 0) {
									builder.append(time[1]+"min");
								}
							} else {
								if (time[1] != 0) {
									builder.append(time[1]+"min");
								}
							}
						} else {
							builder.append("0h");
						}
						txtCount.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.record_time), null, null,
								null);
						txtCount.setCompoundDrawablePadding(WindowUtils.dip2px(2));
					} else if(i == 3){
						Double allCostOil = Double.parseDouble(singleCount);
						if ((null == singleCount) || (StringUtils.isEmpty(RecordLogic.parsenDouble(allCostOil))) || (RecordLogic.parsenDouble(allCostOil).equals("0"))) {
							builder.append("--")
							.append(UnitUtils.getUnitStr(UnitManager.UnitEnum.oil));
						} else {
							if (allCostOil != 0 && allCostOil < 0.1) {
								allCostOil = allCostOil * 1000;
								builder.append(UnitUtils.oilVolumeConversion(RecordLogic.parsenDouble(allCostOil), true));
							} else {
								builder.append(UnitUtils.oilVolumeConversion(RecordLogic.parsenDouble(allCostOil), true));
							}

						}
						txtCount.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.record_oil), null, null,
								null);
						txtCount.setCompoundDrawablePadding(WindowUtils.dip2px(2));
					}
					txtCount.setText(builder.toString());
				} else {
					// The template is formatted with the count, and the count's occurrence is
					// colored with green_text_color. A template "%s items" with count "3" yields
					// "3 items" with "3" highlighted.
					txtCount.setText(Utils.getColorSpannBuilder(
							green_text_color, 
							String.format(res, singleCount), 
							singleCount));
				}
			}
		}
	}

	// 处理没有数据时的显示
	private void handNoData(TextView textView) {
		// Every no-data message combines the maintenance_months label with a label for the current
		// type.
		String curDateOrcurMonth = context.getString(R.string.maintenance_months);
		String showStr = "";
		// A type other than 3, 4 or 5 leaves the string empty, so the message view is cleared.
		switch (type) {
		case 3:
			showStr = String.format(context.getString(R.string.cur_date_or_month_no_data),
					curDateOrcurMonth, 
					context.getString(R.string.report));
			break;
		case 4:
			showStr = String.format(context.getString(R.string.cur_date_or_month_no_data),
					curDateOrcurMonth, 
					context.getString(R.string.remind_label));
			break;
		case 5:
			showStr = String.format(context.getString(R.string.cur_date_or_month_no_data),
					curDateOrcurMonth, 
					context.getString(R.string.map_trip_titile));
			break;
		}
		textView.setText(showStr);
	}

	/**
	 * Holds the views of one row layout. The trip fields and record_layout serve type 5, and
	 * txt_count1 to txt_count10 serve the other types, of which getView uses only the first five.
	 */
	private class ViewHolder extends BaseViewHolder {
		View top_layout;
		View top_view;
		TextView dateTextView;
		RelativeLayout record_layout;

		RelativeLayout first_line_layout;

		RelativeLayout count_layout;

		TextView  txt_count1;
		TextView  txt_count2;
		TextView  txt_count3;
		TextView  txt_count4;
		TextView  txt_count5;
		TextView  txt_count6;
		TextView  txt_count7;
		TextView  txt_count8;
		TextView  txt_count9;
		TextView  txt_count10;



		TextView  txt_tripCount;
		TextView  txt_mileage;
		TextView  txt_duration;
		TextView  txt_fuel;
		TextView  txt_avgFuel;
		TextView  txt_avgSpeed;

		View haveDataLayout;
		TextView noDataText;
	}

}
