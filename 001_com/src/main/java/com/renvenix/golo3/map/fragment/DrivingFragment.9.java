/*
 * Fills a car dashboard from TrackStatusInfo samples: text readouts for battery voltage, remaining
 * oil, remaining range or trip mileage, added mileage and idle ratio, plus three needle images for
 * water temperature, vehicle speed and engine speed. showMonPanelOneData writes the text panel and
 * calls setRemainMileage, which takes the range from the first usable source in a fixed order and
 * otherwise shows the saved trip text. Each needle method turns a reading into degrees, clamps it
 * with judgeAngleIsCorrect and animates from the angle kept from the previous call. The view
 * fields must be bound before any of these methods run.
 */
package com.renvenix.golo3.map.fragment;

import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.renvenix.golo3.business.map.logic.RealTimeTrackLogic;
import com.renvenix.golo3.diag.DiagnoseUtils;
import com.renvenix.golo3.interfaces.map.model.TrackStatusInfo;
import com.renvenix.golo3.map.logic.control.GoloMapBaseFragment;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.BottomMenu;
import com.renvenix.oversea.golo3.R;
import java.util.List;

public class DrivingFragment extends GoloMapBaseFragment implements View.OnClickListener, BottomMenu.CallBackListener{
	/**
	 * Static switch that gates every Log.v call here; while false, the range calculations write
	 * nothing to the log.
	 */
	private static Boolean isShowLog= false;
	private ImageView ivenginespeedpoint,ivenginetemppoint,ivenginemileagepoint;
	private TextView tvenginespeedvalue,tvenginetempvalue,tvenginemileagevalue;
	private LinearLayout lyPanelIdleSpeedRadio,lyAddMileage,lyPanelMiddleTable;
	private View lyPanelLine, lyAddMileageLine;
	private TextView tvIdleSpeedRadio;
	private TextView tvmoncarvoltagevalue,tvmoncarvoltageunit,
	tvmonremainoilvalue,tvmonremainoilname,tvmonremainoilunit,
	tvmondrivingmileagevalue,tvmondrivingmileageunit,tvmonaddmileagevalue,tvmonaddmileageunit,tvmonremainmileagename;
	private SpannableStringBuilder mCurrentAddTimeStringBuilder;
	private RealTimeTrackLogic mRealTimeTrackLogic=null;
	/**
	 * Trip id used with mCurRpmValue to decide whether the added-mileage row is hidden when no
	 * odometer reading is available; an empty string or "0" counts as no trip.
	 */
	private String mCurrentTripId="";// current trip number
	private String mCurAddMileageNum = "";// current mileage
	private float mCurRpmValue = 0.0f;
	/**
	 * Needle angles in degrees from the previous animation, one per gauge, so each new animation
	 * starts where the last one ended.
	 */
	private float lastwatertempradian = 0.0f,lastcarspeedradian = 0.0f,lastrotatespeedradian = 0.0f;
	/**
	 * Only setRemainMileage reads this flag, and its fourth source is tried only once the flag is
	 * false.
	 */
	private boolean isFirstReadDFDataStream = true;// is fisrt to get datastream data
	/**
	 * Baseline sample; its first element supplies the starting added mileage and fuel-used totals
	 * for the averaged range estimate.
	 */
	private List<TrackStatusInfo> firstResult;
	private String getAverageOilValue = "";
	/**
	 * Fallback text for the range slot, shown under the trip-mile label whenever no range can be
	 * worked out.
	 */
	private String mCurrentTripString = "";// Current trip The last saved data
	/**
	 * An empty string hides the idle-ratio panel; otherwise it is parsed as a float, so it must
	 * hold a number.
	 */
	private String mIdelTimeRadio = "";
	private String serialno;// serial number

	// Show/hide dashboard data commonly used method
	private void showMonPanelOneData(TrackStatusInfo datastream) {
		/*-----------Show/Hide battery voltage-----------------------*/
		if (datastream.getMonvoltage() != null && !datastream.getMonvoltage().equals("null") && !datastream.getMonvoltage().equals("")) {
			// The device voltage wins over the app voltage; the literal string "null" counts as
			// missing, and a non-numeric value throws NumberFormatException from Float.valueOf.
			tvmoncarvoltagevalue.setText(StringUtils.parsenDouble(Float.valueOf(datastream.getMonvoltage()).floatValue()));
			tvmoncarvoltageunit.setVisibility(View.VISIBLE);
		}else if(datastream.getAppmonvoltage()!=null && !datastream.getAppmonvoltage().equals("null") && !datastream.getAppmonvoltage().equals("")){
			tvmoncarvoltagevalue.setText(StringUtils.parsenDouble(Float.valueOf("" + datastream.getAppmonvoltage()).floatValue()));
			tvmoncarvoltageunit.setVisibility(View.VISIBLE);
		}else {
			// With neither voltage present the value reads "---" and the unit is hidden, so no
			// unit label sits beside the dash.
			tvmoncarvoltagevalue.setText("---");
			tvmoncarvoltageunit.setVisibility(View.GONE);
		}
		/*----------show/hide remain of oil percent/quality------------------------*/
		if(datastream.getMonremainOilFlag() !=null){
			// Flag "0" shows a volume converted by UnitUtils with its unit label; a remaining-oil
			// value of "-1" or an empty one shows "---".
			if (datastream.getMonremainOilFlag().equals("0")) {
				tvmonremainoilname.setText(R.string.remain_oil);
				tvmonremainoilunit.setVisibility(View.VISIBLE);
				if (!StringUtils.isEmpty(datastream.getMonremainoil())&& !datastream.getMonremainoil().equals("-1")) {
					tvmonremainoilvalue.setText(UnitUtils.oilVolumeConversion(datastream.getMonremainoil()));
				}else{
					tvmonremainoilvalue.setText("---");
				}
			}else if(!StringUtils.isEmpty(datastream.getMonoilpercent())
					&&(datastream.getMonoilpercent().compareTo("1" )>0)){
				tvmonremainoilname.setText(R.string.remain_oil);
				tvmonremainoilunit.setVisibility(View.GONE);
				tvmonremainoilvalue.setText(StringUtils.parsenDouble(Float.valueOf(datastream.getMonoilpercent()).floatValue())+getString(R.string.car_monitor_oil_percent_unit));
			}else if (datastream.getMonremainOilFlag().equals("-1")) {
				// Flag "-1" puts the add-time text into the oil slot under a different label and
				// hides the unit.
				tvmonremainoilname.setText(R.string.car_monitor_add_time_short);
				tvmonremainoilvalue.setText(mCurrentAddTimeStringBuilder);
				// Negative bottom padding applies only to this span text; the other branches leave
				// the padding as it is.
				tvmonremainoilvalue.setPadding(0, 0, 0, -5);
				tvmonremainoilunit.setVisibility(View.GONE);
			} else if (datastream.getMonremainOilFlag().equals("1") ) {
				tvmonremainoilname.setText(R.string.remain_oil);
				tvmonremainoilunit.setVisibility(View.GONE);
				// A percent of "-1" or an empty one shows "---"; otherwise the value gets the
				// percent-unit suffix and the separate unit label is hidden.
				if (!StringUtils.isEmpty(datastream.getMonoilpercent())  && !datastream.getMonoilpercent().equals("-1")) {
					tvmonremainoilvalue.setText(StringUtils.parsenDouble(Float.valueOf(datastream.getMonoilpercent()).floatValue())+getString(R.string.car_monitor_oil_percent_unit));
				}else{
					tvmonremainoilvalue.setText("---");
				}
			}
		}	
		// Show/hide driving mile
		setRemainMileage(datastream);
		/*------Display add mileage-----------------------------------*/
		if ((datastream.getMonodometer() != null && !datastream.getMonodometer().equals("null"))||DiagnoseUtils.getGoloType(serialno)==5) {
			lyAddMileageLine.setVisibility(View.VISIBLE); 
			lyAddMileage.setVisibility(View.VISIBLE);
			tvmonaddmileageunit.setVisibility(View.VISIBLE);
			if(DiagnoseUtils.getGoloType(serialno)==5){
				tvmonaddmileagevalue.setText(UnitUtils.mileVolumeConversion(datastream.getMonaddmileage()));
			}else{
				tvmonaddmileagevalue.setText(UnitUtils.mileVolumeConversion(datastream.getMonodometer()));
			}
		} else {
			// Without an odometer the row is hidden only during an active trip with engine speed
			// above zero; otherwise it stays visible with "---" and no unit.
			if(!StringUtils.isEmpty(mCurrentTripId) && !mCurrentTripId.equals("0") && mCurRpmValue > 0){
				lyAddMileageLine.setVisibility(View.GONE);
				lyAddMileage.setVisibility(View.GONE);
			}else{
				lyAddMileageLine.setVisibility(View.VISIBLE);
				lyAddMileage.setVisibility(View.VISIBLE);
				tvmonaddmileageunit.setVisibility(View.GONE);
				tvmonaddmileagevalue.setText("---");
			}
		}
		//Display Idle ratio/IERI ratio
		if(!StringUtils.isEmpty(mIdelTimeRadio)){
			lyPanelLine.setVisibility(View.VISIBLE);
			lyPanelIdleSpeedRadio.setVisibility(View.VISIBLE);
			// The middle table's layout weight is 0.5 beside the idle panel and 1 when that panel
			// is hidden.
			lyPanelMiddleTable.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.5f));
			tvIdleSpeedRadio.setText(StringUtils.parsenDouble(Float.valueOf(mIdelTimeRadio).floatValue()));
		}else{
			lyPanelLine.setVisibility(View.GONE);
			lyPanelIdleSpeedRadio.setVisibility(View.GONE);
			tvIdleSpeedRadio.setText("---");
			lyPanelMiddleTable.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
		}
	}

	/**
	 * Compute driving remain mileage
	 */
	private void setRemainMileage(TrackStatusInfo datastream) {
		// fetch average oil consumption
		if(mRealTimeTrackLogic!=null){
			// The average is refreshed only while the logic object exists; if it does not, the
			// value from the last refresh is used.
			getAverageOilValue = mRealTimeTrackLogic.getAvageOilValue();
		}
		// Sources are tried in order: the device's own range, remaining oil over the sample
		// average, remaining oil over the logic average, remaining oil over an average taken from
		// the baseline sample, then the trip text.
		if(!StringUtils.isEmpty(datastream.getMonremaimileage()) && !datastream.getMonremaimileage().equals("-1")){
			tvmonremainmileagename.setText(R.string.driving_mileage);
			tvmondrivingmileageunit.setVisibility(View.VISIBLE);
			tvmondrivingmileagevalue.setText(UnitUtils.mileVolumeConversion(datastream.getMonremaimileage()));
		}else if((!StringUtils.isEmpty(datastream.getMonremainoil())) && !datastream.getMonremainoil().equals("-1")){
			if(!StringUtils.isEmpty(datastream.getMonoilaverage()) && !datastream.getMonoilaverage().equals("-1")
					&& Float.parseFloat(datastream.getMonoilaverage()) != 0){
				float curaverageoil = Float.parseFloat(datastream.getMonoilaverage());
				float curremainoil = Float.parseFloat(datastream.getMonremainoil());
				tvmonremainmileagename.setText(R.string.driving_mileage);
				tvmondrivingmileageunit.setVisibility(View.VISIBLE);
				// Example: 40 remaining oil at an average of 8 shows round(40 / 8 * 100) = 500.
				// This branch passes the number through mileVolumeConversion.
				tvmondrivingmileagevalue.setText(UnitUtils.mileVolumeConversion(""+Math.round(curremainoil/curaverageoil*100)));
				if(isShowLog){
					Log.v("setRemainMileage", "setRemainMileage000:"+Math.round((curremainoil/curaverageoil*100)));
				}
			}else{
				// Second average source, used when the sample has no usable average; the same ×100
				// formula applies.
				if(!StringUtils.isEmpty(getAverageOilValue) && !getAverageOilValue.equals("-1")){
					float curaverageoil = Float.parseFloat(getAverageOilValue);
					float curremainoil = Float.parseFloat(datastream.getMonremainoil());
					tvmonremainmileagename.setText(R.string.driving_mileage);
					tvmondrivingmileageunit.setVisibility(View.VISIBLE);
					tvmondrivingmileagevalue.setText(UnitUtils.mileVolumeConversion(""+Math.round(curremainoil/curaverageoil*100)));
					if(isShowLog){
						Log.v("setRemainMileage", "setRemainMileage000:"+Math.round((curremainoil/curaverageoil*100)));
					}
				}else{
					// Needs a baseline sample; the first element holds the starting totals.
					if(!isFirstReadDFDataStream && (firstResult!=null && firstResult.size() > 0)){
						String mFirstAddMileageNum = firstResult.get(0).getMonaddmileage();// First time mile
						String mCurAddMileageNum = datastream.getMonaddmileage();// current mile
						String mFirstOilNum = firstResult.get(0).getMonuseoilsum();// first time oil consumption
						String mCurOilNum = datastream.getMonuseoilsum();// current oil consumption
						// Any missing or "-1" total among the four values makes the range unknown,
						// so the trip text is shown.
						if(StringUtils.isEmpty(mFirstAddMileageNum) || mFirstAddMileageNum.equals("-1") ||
								StringUtils.isEmpty(mCurAddMileageNum) || mCurAddMileageNum.equals("-1") ||
								StringUtils.isEmpty(mFirstOilNum) || mFirstOilNum.equals("-1") ||
								StringUtils.isEmpty(mCurOilNum) || mCurOilNum.equals("-1")){
							isFirstReadDFDataStream = false;
							tvmonremainmileagename.setText(R.string.friends_car_trip_mile);
							tvmondrivingmileagevalue.setText(mCurrentTripString);
							tvmondrivingmileageunit.setVisibility(View.VISIBLE);
						}else{
							float curremainoil = Float.parseFloat(datastream.getMonremainoil());
							float firstAddMileageNum = Float.parseFloat(mFirstAddMileageNum);
							float curAddMileageNum = Float.parseFloat(mCurAddMileageNum);
							float firstOilNum = Float.parseFloat(mFirstOilNum);
							float curOilNum = Float.parseFloat(mCurOilNum);
							// Example: mileage 100 → 150 and fuel used 10 → 14 give 4 / 50 = 0.08
							// per unit; with 40 remaining oil the range shown is round(40 / 0.08)
							// = 500, with no ×100 factor.
							float mAverageUseOil = (curOilNum-firstOilNum)/(curAddMileageNum-firstAddMileageNum);// Average oil use for driving
							if(isShowLog){
								Log.v("setRemainMileage", "setRemainMileage1111:"+curremainoil+":"+firstAddMileageNum+":"+curAddMileageNum);
								Log.v("setRemainMileage", "setRemainMileage2222:"+firstOilNum+":"+curOilNum+":"+mAverageUseOil);
							}
							// Float division by zero does not throw, so the equal-mileage check
							// catches the Infinity or NaN result; a zero fuel change gives 0 and
							// also shows the trip text.
							if(mAverageUseOil == 0 || curAddMileageNum == firstAddMileageNum){
								isFirstReadDFDataStream = false;
								tvmonremainmileagename.setText(R.string.friends_car_trip_mile);
								tvmondrivingmileagevalue.setText(mCurrentTripString);
								tvmondrivingmileageunit.setVisibility(View.VISIBLE);
							}else if(mAverageUseOil>0){
								tvmonremainmileagename.setText(R.string.driving_mileage);
								tvmondrivingmileageunit.setVisibility(View.VISIBLE);
								tvmondrivingmileagevalue.setText(UnitUtils.mileVolumeConversion(""+Math.round((curremainoil/mAverageUseOil))));
							}
						}
					}else{
						tvmonremainmileagename.setText(R.string.friends_car_trip_mile);
						tvmondrivingmileagevalue.setText(mCurrentTripString);
						tvmondrivingmileageunit.setVisibility(View.VISIBLE);
					}
				}
			}
		}else{
			tvmonremainmileagename.setText(R.string.friends_car_trip_mile);
			tvmondrivingmileagevalue.setText(mCurrentTripString);
			tvmondrivingmileageunit.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The method of rotating gauge water temperature
	 */
	private void startRealTimeEngineTempAnimation(String mwatertemperature) {
		float fwatertemperature;
		// Readings at or below zero are shown as 0; non-numeric text throws NumberFormatException
		// before any view changes.
		float watertemperature = Float.parseFloat(mwatertemperature);
		if (watertemperature <= 0) {
			watertemperature = 0;
		}
		// One degree per 0.56 of temperature: 70 gives 125°, and the 250° cap is reached at 140.
		fwatertemperature = watertemperature / 0.56f;
		// Clearing a running animation lets the new one replace it instead of overlapping.
		if (ivenginetemppoint.getAnimation() != null) {
			ivenginetemppoint.clearAnimation();
		}
		// The stored start angle is clamped again with the same limits as the target before the
		// animation is built.
		lastwatertempradian = judgeAngleIsCorrect(0, lastwatertempradian);//water temperature
		fwatertemperature = judgeAngleIsCorrect(0, fwatertemperature);//water temperature

		// Rotation is about the image centre (0.5, 0.5 relative to itself) over 300 ms; fill-after
		// keeps the needle at the end angle once it stops.
		RotateAnimation temprotateAnimation = new RotateAnimation(lastwatertempradian, fwatertemperature,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		temprotateAnimation.setDuration(300);
		temprotateAnimation.setFillEnabled(true);
		temprotateAnimation.setFillBefore(true);
		temprotateAnimation.setFillAfter(true);
		// The text shows the rounded reading before clamping, so 160 reads "160" while the needle
		// stops at 250°.
		tvenginetempvalue.setText(""+Math.round(watertemperature));
		ivenginetemppoint.startAnimation(temprotateAnimation);
		// Stored after starting so that the next call animates from this end angle.
		lastwatertempradian = fwatertemperature;
	}

	/**
	 * The method of rotating vehicle speed
	 */
	private void startRealTimeEngineMileageAnimation(String mcarspeed) {
		float fcarspeed;
		float currentcarspeed = Float.parseFloat(mcarspeed);
		if (currentcarspeed <= 0) {
			currentcarspeed = 0;
		}
		// Speed 100 gives about 119.5°; the 263° cap is reached at about 220.
		fcarspeed = currentcarspeed / 0.8365019f;
		if (ivenginemileagepoint.getAnimation() != null) {
			ivenginemileagepoint.clearAnimation();
		}
		lastcarspeedradian = judgeAngleIsCorrect(1, lastcarspeedradian);//Vehicle speed
		fcarspeed = judgeAngleIsCorrect(1, fcarspeed);//Vehicle speed
		RotateAnimation mileagerotateAnimation = new RotateAnimation(lastcarspeedradian, fcarspeed, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		mileagerotateAnimation.setDuration(300);
		mileagerotateAnimation.setFillEnabled(true);
		mileagerotateAnimation.setFillBefore(true);
		mileagerotateAnimation.setFillAfter(true);
		// The rounded speed is shown unclamped, even when the needle is held at 263°.
		tvenginemileagevalue.setText(""+Math.round(currentcarspeed));
		ivenginemileagepoint.startAnimation(mileagerotateAnimation);
		lastcarspeedradian = fcarspeed;
	}


	/**
	 * The method of rotating gauge rotate speed
	 */
	private void startRealTimeEngineSpeedAnimation(String mrotatespeed) {
		float frotatespeed;
		float currentEnginespeed = Float.parseFloat(mrotatespeed);
		if (currentEnginespeed <= 0) {
			currentEnginespeed = 0;
		}
		// One degree per 28 rpm: 3500 rpm gives 125°, and the 250° cap is reached at 7000 rpm.
		frotatespeed = currentEnginespeed / 28.0f;
		if (ivenginespeedpoint.getAnimation() != null) {
			ivenginespeedpoint.clearAnimation();
		}
		lastrotatespeedradian = judgeAngleIsCorrect(2, lastrotatespeedradian);//Vehicle engine speed
		frotatespeed = judgeAngleIsCorrect(2, frotatespeed);//Vehicle engine speed
		RotateAnimation speedrotateAnimation = new RotateAnimation(lastrotatespeedradian, frotatespeed,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		speedrotateAnimation.setDuration(300);
		speedrotateAnimation.setFillEnabled(true);
		speedrotateAnimation.setFillBefore(true);
		speedrotateAnimation.setFillAfter(true);
		// The rpm text is not capped, unlike the needle.
		tvenginespeedvalue.setText(""+Math.round(currentEnginespeed));
		ivenginespeedpoint.startAnimation(speedrotateAnimation);
		lastrotatespeedradian = frotatespeed;
	}


	/**
	 * For correcting gauge rotating angle
	 */
	private float judgeAngleIsCorrect(int flag,float mValue){
		float mtempValue = mValue;
		switch (flag) {
		case 0:// Water temperature
			if(mtempValue >= 250){
				mtempValue = 250;
			}else if(mtempValue<=0){
				mtempValue = 0;
			}
			break;
		case 1:// Vehicle speed
			if(mtempValue >= 263){
				mtempValue = 263;
			}else if(mtempValue<=0){
				mtempValue = 0;
			}
			break;
		case 2:// engine speed
			if(mtempValue >= 250){
				mtempValue = 250;
			}else if(mtempValue<=0){
				mtempValue = 0;
			}
			break;
		}
		return mtempValue;
	}
}
