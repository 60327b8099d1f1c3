/*
 * Drives a live vehicle-tracking screen: doFunction gets or reuses a RealTimeTrackLogic, reads the
 * device serial from the fragment arguments, registers one callback object and then starts
 * tracking. The callback's three methods receive history, GPS and status results keyed by numeric
 * status codes. They write into shared fields: trip id, trip start and end times, mileage
 * baseline, engine speed, online state and idle rate. Most branches then call showTimeStatus,
 * which reads those fields back to render start time, elapsed duration and idle ratio, so a field
 * must be set before that call to show up.
 */
package com.renvenix.golo3.map.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.renvenix.golo3.business.map.logic.IRealTimeTrackCallBack;
import com.renvenix.golo3.business.map.logic.RealTimeTrackLogic;
import com.renvenix.golo3.business.map.logic.TrackAlarmNotifyLogic;
import com.renvenix.golo3.interfaces.map.model.TrackHistoryInfo;
import com.renvenix.golo3.interfaces.map.model.TrackRealTimeGpsInfo;
import com.renvenix.golo3.interfaces.map.model.TrackStatusInfo;
import com.renvenix.golo3.map.logic.control.GoloMapBaseFragment;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.message.MessageEventCodeManager;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.BottomMenu;
import com.renvenix.oversea.golo3.R;

/**
 * Map fragment that also acts as click listener and BottomMenu callback; its display state lives
 * in the fields below and is refreshed from the tracking callbacks.
 */
public class DrivingFragment extends GoloMapBaseFragment implements
		View.OnClickListener, BottomMenu.CallBackListener {

	/**
	 * Log tag passed to GoloLog in the callbacks.
	 */
	private static String tag = "DrivingFragment";

    /**车辆实时跟踪逻辑部分*/
    private RealTimeTrackLogic mRealTimeTrackLogic=null;

    /**
     * Handed to RealTimeTrackLogic.getInstance and used to clear stored positions when the trip id
     * is "0"; both uses read the field as it is at that moment.
     */
    private SharePreferenceUtils SP;
    /**设备序列号*/
    private String serialno;
    

    /**
     * Used to clear or redraw markers in getRealTimeGpsData, only while the fragment is added.
     */
    private TrackAlarmNotifyLogic mTrackAlarmNotifyLogic;

    /**
     * Views written only by showTimeStatus: idle ratio text and its layout, duration number and
     * unit pairs, start date and start time.
     */
    private TextView tvidlespeedratio;
    private LinearLayout tvidlespeedratiolayout;
    private TextView tvmonaddtimehour;
    private TextView tvmonaddtimehourunit;
    private TextView tvmonaddtimemin;
    private TextView tvmonaddtimeminunit;
    private TextView tvmonstartdate;
    private TextView tvmonstarttime;

    /**当前行程ID*/
    private String mCurrentTripId="";
    /**当前行程里程数*/
    private String mCurAddMileageNum="";

    /**当前初始里程数*/
    private String mStartMileageNum="";

    /**当前开始时间*/
    private String curTripStartTime="";

   /**当前结束时间*/
    private String curTripEndTime="";

    /**当前发动机转速**/
    private float mCurRpmValue=0;

    /**车辆当前状态 0表示下线了，1表示在线了*/
    private String isOnLine="0";

    /**车辆上一次的状态 0表示下线了，1表示在线了*/
    private String lastOnLineState="0";

    /**车辆实时数据是否已经显示*/
    private boolean isRealTimeTrackHasShow=false;

    /**是否支持车辆基本信息界面*/
    private boolean isSupportShowCarMonitorBottomLayout=false;

    /**车辆当前位置**/
    private LcLatlng  curCarPoint=null;


    /**
     * Time zone passed to every DateUtil.getGMTTimeStamp call when formatting the trip start.
     */
    private String timeZone=null;

    /**车辆当前方向*/
    private String curCarDirection=null;

    /**车辆当前获取的整个行程怠速占比*/
    private String mIdelRate=null;

    /**
     * Set back to true by doFunction and whenever the car goes from not-online to online.
     */
    private boolean isScreenChangedOk=true;

    /**
     * Latest status result, kept so showMonitorAnmiation can be given the same data that
     * showCarStatusInfo just rendered.
     */
    private TrackStatusInfo curTrackStatusData;

    /** 当前数据显示流量的第一次播报*/
    private boolean isFirstSpeak=true;

    /**车辆当前信息显示状态*/
    private int monitorShowStatus=0;

    /**
     * Text form of the elapsed duration, either days plus hours or hours plus minutes, rebuilt on
     * each showTimeStatus with valid times.
     */
    private String mCurrentAddTimeString="";

    /**
     * Styled copy of mCurrentAddTimeString whose number runs get a 16dip AbsoluteSizeSpan.
     */
    private SpannableStringBuilder mCurrentAddTimeStringBuilder;

    /**获取怠速时间占比*/
    private String mIdelTimeRadio="";


    /**
     * Order matters here: the callback must be registered before startTrack so that no result is
     * delivered without a handler, and isFirstSpeak is re-armed after tracking starts.
     */
    private void doFunction() {
        //此处初始化所有相关的功能对象
        if (mRealTimeTrackLogic == null) {
            // Created once and then reused across calls; it is passed SP as it is when this runs.
            mRealTimeTrackLogic = RealTimeTrackLogic.getInstance(getActivity(),SP);
        }

        Bundle bundle = getArguments();

        // The serial comes from the fragment arguments; when it is null the map falls back to the
        // phone's own location.
        serialno = mRealTimeTrackLogic.getSerialNo(bundle);

        if(serialno==null){
        	setLocationEnable(true);
        	requestLocation();
        }
        // The three callback methods only update fields and views. Each one switches on statusCode
        // and ignores codes it does not know.
        mRealTimeTrackLogic.hasSerialSnDrive(new IRealTimeTrackCallBack.HasSerialSnTrackCallback() {

            @Override
            public void getHistoryTrack(int statusCode,
                    String startTime, String endTime,
                    TrackHistoryInfo result) {
                GoloLog.v("getHistoryTrack:"+startTime+":"+endTime);
                switch (statusCode) {
                    // History result: sets the mileage baseline, marks real-time data as shown,
                    // stores the trip times and trip id, then renders them.
                    case 100001 :


                        hideLoadingDialog();
                        // A null mileage or the value "-1" clears the baseline, so
                        // getRealTimeGFData can later take the first live mileage as the new
                        // baseline.
                        if(result.getMileagevalue()!=null&&!result.getMileagevalue().equals("-1")){
                                mStartMileageNum=result.getMileagevalue();
                        }else{
                                mStartMileageNum="";
                        }


                        // Once set, this flag makes a later 100002 just hide the loading dialog
                        // instead of falling back to device location.
                        isRealTimeTrackHasShow=true;

                        curTripStartTime=startTime;
                        curTripEndTime=endTime;

                        if(mRealTimeTrackLogic!=null&&mRealTimeTrackLogic.getCurrentTripId()!=null){
                           mCurrentTripId=mRealTimeTrackLogic.getCurrentTripId();
                        }
                        GoloLog.v(tag, "doFunction0000:"+startTime+":"+endTime+":"+mStartMileageNum);
                        if(StringUtils.isEmpty(startTime)||StringUtils.isEmpty(endTime)){
                        }else{
                                GoloLog.v("doFunction1111:"+startTime+":"+endTime);
                        }

                        showTimeStatus(startTime,endTime);
                        break;
                    case 100002 :
                        // Fall back to the phone's location only if no tracking data has been
                        // shown yet.
                        if (!isRealTimeTrackHasShow) {
                                setLocationEnable(true);
                                requestLocation();
                        }else{
                                hideLoadingDialog();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void getRealTimeGpsData(int statusCode, int tripStatus,
                    String startTime, String endTime,TrackRealTimeGpsInfo result) {
                switch (statusCode) {
                    case 100003:
                             // For trip status 110018 only the e-fence is requested; times,
                             // position and online state are left untouched.
                             if(tripStatus==110018){
                                    if(mRealTimeTrackLogic!=null)
                                       mRealTimeTrackLogic.getEfence();
                             }else{
                                    hideLoadingDialog();
                                    curTripStartTime=startTime;
                                    curTripEndTime=endTime;

                                    if(result!=null){
                                       // Position, online flag, direction and idle rate are all
                                       // taken from the same result, so a null result keeps the
                                       // previous values.
                                       curCarPoint=new LcLatlng(result.getGpslat(), result.getGpslon());
                                       isOnLine=result.getStatus();
                                       curCarDirection=result.getDirection();

                                       mIdelRate=result.getIdlerate();
                                    }

                                    // Only a change into the "1" state counts; staying online or
                                    // going offline leaves isScreenChangedOk as it is.
                                    if(!StringUtils.isEmpty(isOnLine)&&isOnLine.equals("1")
                                    		&&!lastOnLineState.equals(isOnLine)){
                                    	isScreenChangedOk=true;
                                    }


                                    // A trip id of "0" clears both the drawn markers and the
                                    // stored positions; this uses the trip id from the previous
                                    // callback, since the id is refreshed only further down.
                                    if (SP!=null && mCurrentTripId.equals("0")&&isAdded()) {
                                    	    mTrackAlarmNotifyLogic.removeAllYongduMarker();
                                            SP.removeAllYongduGpsPos();
                                    }
                                    // Marker redraw and GPS-failure notices happen only while the
                                    // last reported engine speed is above zero.
                                    if(mCurRpmValue>0&&isAdded()){

                                            if(!mCurrentTripId.equals("0")){
                                            	mTrackAlarmNotifyLogic.iniShowAllYongduMarker();
                                            }
                                            if(tripStatus==110007){
                                                    // isFirstSpeak makes the failure event 2456 fire
                                                    // once; it stays silent until a good fix, a trip
                                                    // change or a new doFunction re-arms it.
                                                    if(isFirstSpeak){
                                                            GoloLog.v(tag, "GET_REALTIME_GPS_RUNNING_NORMAL_LATLON_FAIL:");
                                                            Singlton.getInstance(MessageEventCodeManager.class).fireEvent(2456,
                                                                    new Object[]{getString(R.string.map_driving_notify_get_gps_data_fail)});
                                                            isFirstSpeak=false;
                                                    }
                                            }else{
                                                    if(result!=null&&!curCarPoint.isError){
                                                    }else{
                                                            // Reached when result is null or the stored point is
                                                            // flagged isError, which then triggers a single
                                                            // failure notice.
                                                            if(isFirstSpeak){
                                                            		GoloLog.v(tag, "map_driving_notify_get_gps_data_fail00:"+curCarPoint);
                                                                    Singlton.getInstance(MessageEventCodeManager.class).fireEvent(2456,
                                                                            new Object[]{getString(R.string.map_driving_notify_get_gps_data_fail)});
                                                                    isFirstSpeak=false;
                                                            }
                                                    }

                                                    // A valid fix re-arms the notice, so the next
                                                    // failure is reported again.
                                                    if(result!=null&&!curCarPoint.isError){
                                                            isFirstSpeak=true;
                                                    }
                                            }


                                    }

                                    // Rendered before the trip id is refreshed below, so this pass
                                    // still formats with the previous trip id.
                                    showTimeStatus(startTime,endTime);

                                   if(mRealTimeTrackLogic!=null&&mRealTimeTrackLogic.getCurrentTripId()!=null)
                                            mCurrentTripId=mRealTimeTrackLogic.getCurrentTripId();


                                    // On trip status 110005 the current accumulated mileage
                                    // becomes the new baseline. For example, a baseline of 120
                                    // with a current value of 135 becomes 135 for the next trip.
                                    if(tripStatus==110005){
                                            GoloLog.v(tag, "GET_REALTIME_HAVE_TRIP_CHANGED:"+mStartMileageNum+":"+mCurAddMileageNum);
                                            mStartMileageNum=mCurAddMileageNum;
                                            isFirstSpeak=true;
                                    }
                                    // Saved last so the next GPS callback compares against this
                                    // callback's state.
                                    lastOnLineState=isOnLine;
                            }
                            break;
                    case 100004:
                            hideLoadingDialog();
                            break;
                    default:
                            break;
                }
            }

            @Override
            public void getRealTimeGFData(int statusCode,int tripstatus, String startTime,
                    String endTime, TrackStatusInfo result) {
                switch (statusCode) {
                    case 100005:
                            // The status result means the car is being tracked, so the phone's own
                            // location marker is removed from the map.
                            updateBluetoothStatus();
                            if (mMapManager!=null) {
                                mMapManager.removeMylocation();
                            }
                            if (isRealTimeTrackHasShow) {
                                hideLoadingDialog();
                            }


                            curTripStartTime=startTime;
                            curTripEndTime=endTime;

                            if(mRealTimeTrackLogic!=null&&mRealTimeTrackLogic.getCurrentTripId()!=null){
                                mCurrentTripId=mRealTimeTrackLogic.getCurrentTripId();
                            }

                            if(StringUtils.isEmpty(result.getMonenginespeed())){
                                    mCurRpmValue=0;
                            }else{
                                    // An empty engine-speed string counts as 0, which turns off
                                    // the marker and notice logic in getRealTimeGpsData.
                                    mCurRpmValue=Float.valueOf(result.getMonenginespeed());
                            }


                            mCurAddMileageNum=result.getMonaddmileage();

                            // Sets the baseline only if none exists yet; later results update only
                            // mCurAddMileageNum.
                            if(StringUtils.isEmpty(mStartMileageNum)&&!StringUtils.isEmpty(mCurAddMileageNum)){
                                    mStartMileageNum=mCurAddMileageNum;
                            }
                            isSupportShowCarMonitorBottomLayout=result.isShowMonitorBottom();
                            
                            GoloLog.v(tag, "getRealTimeGFData:"+startTime+":"+endTime+":"+mCurrentTripId);
                            curTrackStatusData=result;
                            // Both branches render the time and the status. A non-zero
                            // monitorShowStatus also runs the animation, and a value of 1
                            // reapplies that display mode.
                            if(monitorShowStatus==0){
                                   showTimeStatus(startTime, endTime);
                                   showCarStatusInfo(result);
                            }else{
                                   showTimeStatus(startTime, endTime);
                                   showCarStatusInfo(result);
                                   showMonitorAnmiation(false,curTrackStatusData);
                                   if(monitorShowStatus==1){
                                          setMonitorShow(monitorShowStatus);
                                   }
                            }


                            break;
                    case 100006:
                            if (isRealTimeTrackHasShow) {
                                hideLoadingDialog();
                            }
                            // A failed status result resets engine speed so the GPS branch stops
                            // acting on a stale running state.
                            mCurRpmValue=0;
                            break;
                    default:
                            break;
                }
            }
        });

        mRealTimeTrackLogic.startTrack(serialno,iniRouteOption(),mMapManager);
        isScreenChangedOk=true;
        isFirstSpeak=true;
    }

     
    /**
     * 显示行程开始时间、累计时长和怠速占比
     */
    private void showTimeStatus(String mstarttime,String mendtime){
     	// Skipped while the fragment is not added, because getString and getResources need an
     	// attached context.
     	if(isAdded()){
     		
	       long drivingAddTime=0;
	        // The flag is cleared before units and params are reloaded, so the reload happens once
	        // per change.
	        if (UnitUtils.isDriverChanged()) {
	                UnitUtils.setDriverChanged(false);
	                setDataUnitStandard();
	                initParams();
	        }
	        // An empty or "0" start time shows placeholders and the plain start label.
	        if(StringUtils.isEmpty(mstarttime)||mstarttime.equals("0")){
	                tvmonstarttime.setText("---");
	                tvmonstartdate.setText(getString(R.string.car_monitor_start_time_short));
	        }else{
	                tvmonstarttime.setText(DateUtil.getGMTTimeStamp(mstarttime, timeZone, true));
	                // An empty or "0" trip id prefixes the date with the stop label instead of the
	                // start label.
	                if (StringUtils.isEmpty(mCurrentTripId)||mCurrentTripId.equals("0")) {
	                        tvmonstartdate.setText(getString(R.string.stop_shared_track)+" "+DateUtil.getGMTTimeStamp(mstarttime, timeZone, false));
	                        drivingAddTime=0;
	                }else{
	                        tvmonstartdate.setText(getString(R.string.car_monitor_start_time_short)+" "+DateUtil.getGMTTimeStamp(mstarttime, timeZone, false));
	                }
	        }
	
	        // The duration is computed only when both ends are non-empty and not "0"; otherwise
	        // both number fields show "---".
	        if(StringUtils.isEmpty(mstarttime)||mstarttime.equals("0")||StringUtils.isEmpty(mendtime)||mendtime.equals("0")){
	                tvmonaddtimehour.setText("---");
	                tvmonaddtimemin.setText("---");
	        }else{
	                String timeStamp = DateUtil.getTimeStampInterval(mstarttime,mendtime);
	
	                // Text before the first "h" is taken as hours; if it is empty nothing is
	                // updated and drivingAddTime keeps its value.
	                if(StringUtils.isEmpty(timeStamp.substring(0, timeStamp.indexOf("h")))){
	                }else{
	                        int mhour=Integer.valueOf(timeStamp.substring(0, timeStamp.indexOf("h")));
	                        // Minutes are the text after "h" up to, but not including, the last
	                        // character. For example, 2h30m gives hour 2, minute 30 and
	                        // drivingAddTime 2*3600+30*60 = 9000.
	                        int minute=Integer.valueOf(timeStamp.substring(timeStamp.indexOf("h")+1, timeStamp.length()-1));
	                        drivingAddTime=mhour*3600+minute*60;
	                        // From 24 hours on, days and leftover hours are shown and minutes are
	                        // dropped. For example, 26h5m shows 1 day and 2 hours.
	                        if(mhour>=24){
	                                tvmonaddtimehour.setText(""+(mhour/24));
	                                tvmonaddtimemin.setText(""+(mhour%24));
	                                tvmonaddtimehourunit.setText(R.string.day_unit);
	                                tvmonaddtimeminunit.setText(R.string.hour_unit);
	
		                            mCurrentAddTimeString=(mhour/24)+
		                            				getString(R.string.day_unit)+(mhour%24)+getString(R.string.hour_unit);
		
		                            // The spans are applied only if the day unit text contains
		                            // "d"; both runs are bounded by the "d" and "h" positions in
		                            // the built string.
		                            int endDay=mCurrentAddTimeString.indexOf("d");
		                            int endHour=mCurrentAddTimeString.indexOf("h");
		
		                            mCurrentAddTimeStringBuilder = new  SpannableStringBuilder(mCurrentAddTimeString);
		                            // 数字部分字体设为16dip
		
		                            if(endDay>=0){
		                                    mCurrentAddTimeStringBuilder.setSpan(new  AbsoluteSizeSpan(16,true), 0, endDay, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		                                    mCurrentAddTimeStringBuilder.setSpan(new  AbsoluteSizeSpan(16,true), endDay+1, endHour, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		                            }
		
	
	                        }else{
	                                tvmonaddtimehour.setText(""+mhour);
	                                tvmonaddtimemin.setText(""+minute);
	                                tvmonaddtimehourunit.setText("h");
	                                tvmonaddtimeminunit.setText("min");
	
		                            mCurrentAddTimeString=mhour+"h"+
		                            				minute+"min";
		
		                            // Here the units are the literals "h" and "min", so both
		                            // indices are found. For example, in 2h30min the spans cover
		                            // "2" (0 to 1) and "30" (2 to 4).
		                            int endHour=mCurrentAddTimeString.indexOf("h");
		                            int endminu=mCurrentAddTimeString.indexOf("min");
		
		                            mCurrentAddTimeStringBuilder = new  SpannableStringBuilder(mCurrentAddTimeString);
		                            // 数字部分字体设为16dip
		
		                            if(endHour>=0){
	                                    mCurrentAddTimeStringBuilder.setSpan(new AbsoluteSizeSpan(16,true), 0, endHour, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	                                    mCurrentAddTimeStringBuilder.setSpan(new AbsoluteSizeSpan(16,true), endHour+1, endminu, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		                            }
	                        }
	                }
	        }
	
	        // The idle ratio is shown only when an idle rate exists, the trip id is real and
	        // drivingAddTime is non-zero; otherwise the ratio layout is hidden.
	        if(!StringUtils.isEmpty(mIdelRate)){
	                if (StringUtils.isEmpty(mCurrentTripId)||mCurrentTripId.equals("0")||drivingAddTime==0) {
	                        mIdelTimeRadio="";
	                        tvidlespeedratio.setText("---");
	                        tvidlespeedratiolayout.setVisibility(View.GONE);
	                }else{
	                	
		                    mIdelTimeRadio=mIdelRate;
		                    // A ratio of 10 or more is coloured red and anything below is dark
		                    // green; for example 12.5 shows red and 9.9 shows green.
		                    if((Double.parseDouble(mIdelTimeRadio)>=10)){
		                            tvidlespeedratio.setTextColor(getResources().getColor(
		                                    R.color.red));
		                    }else{
		                            tvidlespeedratio.setTextColor(getResources().getColor(
		                                    R.color.drive_dark_green));
		                    }
		                    GoloLog.v("showTimeStatus", "showTimeStatus123:"+mIdelRate);
		                    tvidlespeedratiolayout.setVisibility(View.VISIBLE);
		                    // The same parsed value is formatted through StringUtils.parsenDouble
		                    // for display.
		                    tvidlespeedratio.setText(StringUtils.parsenDouble(Double.parseDouble(mIdelTimeRadio)));
	                }
	
	                Log.v("xlc", "开始时间++" + mIdelTimeRadio);
	        }else{
	                // Without an idle rate the stored ratio is cleared as well, so nothing stale
	                // is kept for later use.
	                mIdelTimeRadio="";
	                tvidlespeedratio.setText("---");
	                tvidlespeedratiolayout.setVisibility(View.GONE);
	        }
     	}
    }
}
