/*
 * Holds the integer message codes that the map track logic passes to its callbacks, plus static
 * helpers for building a route option, deciding whether remaining mileage can be shown, and
 * reading or storing a car's direction angle. replaceTempRoutOptionPoints clones a template
 * RouteOption and fills it from one static point list that every call shares. The angle helpers
 * only delegate to SharePreferenceUtils, keyed by serial number.
 */
package com.renvenix.golo3.business.map.logic;

import com.renvenix.golo3.business.R;
import com.renvenix.golo3.interfaces.map.model.TrackStatusInfo;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.manager.RouteOption;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * map business config
 */
public class TrackConfig {
	private static String tag = "TrackConfig";
	
	/**
	 * Share target types; the 1000xx codes below report whether a history track, GPS or GF fetch
	 * succeeded, and the 1100xx codes report trip and sharing states.
	 */
	public static final int SHARE_TRACK_TYPE_MESSAGE = 0;
	public static final int SHARE_TRACK_TYPE_CAR_GROUP = 1;
	public static final int SHARE_TRACK_TYPE_ACTIVITY = 2;
	
	public static final int GET_REALTIME_HISTORY_TRACK_DATA_SUCCESS = 100001;
	public static final int GET_REALTIME_HISTORY_TRACK_DATA_FAIL = 100002; 
	public static final int GET_REALTIME_GPS_DATA_SUCESS = 100003;
	public static final int GET_REALTIME_GPS_DATA_FAIL = 100004;
	public static final int GET_REALTIME_GF_DATA_SUCESS = 100005;
	public static final int GET_REALTIME_GF_DATA_FAIL = 100006;
	
	public static final int GET_SHARE_HISTORY_TRACK_DATA_SUCCESS = 100007;
	public static final int GET_SHARE_HISTORY_TRACK_DATA_FAIL = 100008;
	public static final int GET_SHARE_GPS_DATA_SUCESS = 100009;
	public static final int GET_SHARE_GPS_DATA_FAIL = 100010;
	public static final int GET_SHARE_GF_DATA_SUCESS = 100011;
	public static final int GET_SHARE_GF_DATA_FAIL = 100012;
	
	public static final int GET_ALL_POS_DATA_SUCCESS = 100013;
	public static final int GET_ALL_POS_DATA_FAIL = 100014;
	public static final int GET_REALTIME_HISTORY_TRACK_TRIP_FAIL = 110002; 
	public static final int GET_SHARE_HISTORY_TRACK_TRIP_FAIL = 110003;
	public static final int GET_REALTIME_HAVE_TRIP_CHANGED_FROM_HISTORY = 110004;
	public static final int GET_REALTIME_HAVE_TRIP_CHANGED = 110005;
	public static final int GET_REALTIME_GPS_RUNNING_NORMAL = 110006;
	public static final int GET_REALTIME_GPS_RUNNING_NORMAL_LATLON_FAIL = 110007;
	public static final int GET_SHARE_TRACK_HAVE_STOP_SHARE = 110008;
	public static final int GET_SHARE_TRACK_HAVE_TRIP_CHANGED = 110009;
	public static final int GET_SHARE_TRACK_GPS_RUNNING_NORMAL = 110010;
	public static final int GET_SHARE_TRACK_GPS_RUNNING_NORMAL_LATLON_FAIL = 110011;
	public static final int GET_SHARE_TRACK_OTHER_STOP_TRIP_SHARE = 110012;
	public static final int GET_SHARE_TRACK_OTHER_SHARE_STATE_FAIL = 110013;
	public static final int THE_FRIND_NO_SHARE_TRACK = 110014;
	public static final int THE_FRIND_SHARE_TRACK_TRIP_FINISH = 110015;
	public static final int THE_FRIND_SHARE_TRACK_READ_FAIL = 110016;
	public static final int THE_FRIND_SHARE_TRACK_NO_SERIAL = 110017;
	public static final int GET_TRIP_CHANGED_NEED_REDRAW_EFENCE = 110018;
	
	public static final int GET_ALL_POS_DATA_PREFERENCE_ERROR = 110001;
	
	
	
	/**
	 * Backing list for the route data of every option built with points by
	 * replaceTempRoutOptionPoints; when it already holds points it is cleared and refilled, so an
	 * option returned earlier sees its points replaced by the next call.
	 */
	private static List<LcLatlng> pointsTemp = null;
	/**
	 * replace routeoption temp
	 * @param tmpOption
	 * @param mileageid
	 * @param points
	 * @return
	 */
	public static RouteOption replaceTempRoutOptionPoints(
			RouteOption tmpOption,
			String mileageid,
			List<LcLatlng> points,
			boolean isStartSetCenter,
			boolean isRedraw,
			String onlineState,
			int carIconPos,float cardirectionangle){
		// The clone is what gets changed and returned; with a null or empty points list it comes
		// back as cloned from the template, with none of the settings below.
		RouteOption routeOptoin = (RouteOption) tmpOption.clone();
		if(points!=null && points.size()>0){
			
			if(routeOptoin.getRouteData()!=null && routeOptoin.getRouteData().size()>0){
				routeOptoin.getRouteData().clear();
			}
			
			if(pointsTemp!=null && pointsTemp.size()>0){
				pointsTemp.clear();
			}else{
				pointsTemp = new ArrayList<LcLatlng>();
			}
			
			pointsTemp.addAll(points);
			GoloLog.v(tag, "replaceTempRoutOptionPoints0000:"+pointsTemp.size());
			// isStartSetCenter picks the start icon (the stop image when true, the start image
			// when false) and also decides whether the stop icon shows.
			if(isStartSetCenter){
				routeOptoin.setStartIcon(R.drawable.map_record_stop);
			}else{
				routeOptoin.setStartIcon(R.drawable.map_record_start);
			}
			// A mileage id of "0" marks the car as stopped; the history logic stores "0" when the
			// server returns no trip id.
			if(mileageid.equals("0")){
				routeOptoin.setCarStop(true);
			}else{
				routeOptoin.setCarStop(false);
			}
			routeOptoin.setShowStopIcon(isStartSetCenter);
			routeOptoin.setRouteData(pointsTemp);
			routeOptoin.setOnlineState(onlineState);
			routeOptoin.setRotateAngle(cardirectionangle);
			routeOptoin.setRedrawPoin(isRedraw);
			GoloLog.v(tag, "replaceTempRoutOptionPoints:"+routeOptoin.isStartSetMapZoom());
			routeOptoin.setCarIconPos(carIconPos);
			
		}
		return routeOptoin;
	}
		
	/**
	 * when no remain miles and no remain oil and no use oil addmilage and useoilsum,then don't show remian mileage
	 * @param tripInfo
	 * @param avgOilSum
	 * @return
	 */
	public static boolean isShowRemainMileage(TrackStatusInfo tripInfo, String avgOilSum){
		// Visible unless remaining mileage is absent (null, "null" or "-1") and either remaining
		// oil is absent too, or the average oil is absent, avgOilSum is empty and added mileage or
		// used oil sum is empty or "-1". Example: mileage "-1", oil "30", average "null",
		// avgOilSum "", added "12", used "-1" gives false; with used "5" it gives true.
		boolean re=true;
		if(tripInfo.getMonremaimileage()==null || tripInfo.getMonremaimileage().equals("null") || tripInfo.getMonremaimileage().equals("-1")){
			if(tripInfo.getMonremainoil()==null || tripInfo.getMonremainoil().equals("null") || tripInfo.getMonremainoil().equals("-1")){
				re = false;
			}else if((tripInfo.getMonoilaverage() == null || tripInfo.getMonoilaverage().equals("null") || tripInfo.getMonoilaverage().equals("-1"))
				  && (StringUtils.isEmpty(avgOilSum))
				  &&(StringUtils.isEmpty(tripInfo.getMonaddmileage()) || tripInfo.getMonaddmileage().equals("-1") 
				   || StringUtils.isEmpty(tripInfo.getMonuseoilsum()) || tripInfo.getMonuseoilsum().equals("-1"))){
				re = false;
			}
		}
		
		return re;
	}
	/**
	 * get direction angle
	 * @param pre
	 * @param sn
	 * @return
	 */
	public static float getDirectionAngle(SharePreferenceUtils pre,String sn){
		// Returns 0 when the preferences object or the serial number is null, otherwise the angle
		// stored for that serial.
		float cardirectionangle=0;
		if(sn!=null && pre!=null){
			cardirectionangle = pre.getShareCarDirecAngle(sn);
		}
		return cardirectionangle;
	}
	
	/***
	 * set Direction Angle
	 * @param serialno
	 * @param cardirectionangle
	 */
	public static void setDirectionAngle(SharePreferenceUtils pre,String serialno,float cardirectionangle){
		// Only the preferences object is checked; the serial number is passed on as given.
		if(pre!=null){
		   pre.setShareCarDirecAngle(serialno, cardirectionangle);
		}
	}
}
