/*
 * Fetches a vehicle's history track from the server, either the owner's monitored track or one
 * another user shares, keeps its points and trip times, and draws it on the map while reporting
 * TrackConfig status codes to one of two callbacks. init must run first: it creates the track
 * interface manager, a main-looper Handler, the point lists and the InterfaceDao, and the fetch
 * and refresh methods do nothing while the manager or handler is null. Responses go through
 * dealWithHistoryTrack, which fills arraycurrentpoint and curTrackStatus, then refreshHistoryTrack
 * or refreshShareHistoryTrack post to the main thread to call back and draw. The status codes,
 * mileageid and trip times are shared fields that later calls read as earlier ones left them.
 */
package com.renvenix.golo3.business.map.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.InterfaceDao;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.map.interfaces.TrackInterfaceManager;
import com.renvenix.golo3.interfaces.map.model.TrackHistoryInfo;
import com.renvenix.golo3.interfaces.map.model.TrackRealTimeGpsInfo;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.manager.MapManager;
import com.renvenix.golo3.map.manager.RouteOption;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 *  map business tool
 */
public class TrackHistoryLogic {
	/**
	 * Last TrackConfig codes set by this class; callbacks receive them, and the trip-fail handlers
	 * send the values left by earlier calls before updating them.
	 */
	public int curTrackStatus;
	public int curTripStatus;
	private static String tag = "TrackHistoryLogic";
	/**
	 * Trip id used when building the route option; "0" means no trip and makes
	 * replaceTempRoutOptionPoints mark the car as stopped.
	 */
	private String mileageid;
	public TrackInterfaceManager mTrackManager = null;
	public Handler mHandler = null;
	private RouteOption routeOptionTemp = null;
	private List<LcLatlng> arraycurrentpoint = null;
	private List<LcLatlng> mhistorypointcache ;
	private TrackHistoryInfo mHistoryDataFromServer = null;
	/**
	 * Result of the last drawMonitorHistoryRoute call from a refresh; stays -1 until a route has
	 * been drawn.
	 */
	private int carIconPos=-1;
	/**
	 * Start and end times of the last successful history response; both are emptied when a trip
	 * fetch fails.
	 */
	private String curTripStartTime = "";
	private String curTripEndTime = "";
	private MapManager mMapManager;
	/**
	 * Last point of the most recently drawn route, also handed to the track manager as the nearby
	 * car point.
	 */
	private LcLatlng curCarPoint = null;
	private String shareUrl=null;
	private ITrackCallBack mTrackCallBack;
	private IShareTrackCallBack.OtherTrackCallback mOtherTrackCallBack;
	private TrackConfig mTrackConfig;
	/**
	 * Static, so each init replaces the one instance shared by every TrackHistoryLogic object.
	 */
	private static InterfaceDao interfaceDao;
	/**
	 * map manager
	 * 
	 * @param context
	 * @param mapmanager
	 * @param option
	 *            : for track draw
	 */
	public void init(Context context, MapManager mapmanager,
			RouteOption option) {
		mTrackManager = new TrackInterfaceManager(context);
		// Main-looper handler so refreshes run callbacks and map drawing on the UI thread
		// whichever thread the HTTP response arrives on.
		mHandler = new Handler(Looper.getMainLooper());
		mTrackConfig = new TrackConfig();
		interfaceDao = new InterfaceDao();
		mMapManager = mapmanager;
		routeOptionTemp = option;
		arraycurrentpoint = new ArrayList<LcLatlng>();
		mHistoryDataFromServer = new TrackHistoryInfo();
		mhistorypointcache = new ArrayList<LcLatlng>();
	}
	
	
	/**
	 * set share Back
	 */
	public void setOtherCallBack(IShareTrackCallBack.OtherTrackCallback callback) {
		mOtherTrackCallBack = callback;
	}
	
	/**
	 * set my Back
	 */
	public void setMyCallBack(ITrackCallBack callback) {
		mTrackCallBack = callback;
	}

	/**
	 * Requests the track shared by serialNo for the given trip id and start time; a response with
	 * null content is ignored.
	 */
	public void getShareHistoryRoute(final String serialNo,String tripid,String stime){
		GoloLog.v(tag, "getShareHistoryRoute:"+serialNo);
		if (mTrackManager != null) {
			mTrackManager.getCarShareHistoryTrackData(serialNo,tripid,stime,
					new HttpResponseEntityCallBack<TrackHistoryInfo>() {
						/**
						 * @param stateCode
						 *            int: stateCode=4，成功
						 * @param content
						 *            TrackHistoryInfo
						 */
						@Override
						public void onResponse(int stateCode, int cmdCode,
								int code, String msg, TrackHistoryInfo content) {
							if (content != null) {
								GoloLog.v(tag, "getShareHistoryRoute45546dfdddf:"+content.getTripstatus());
								 // Trip status "0" means sharing is still on, so the points are
								 // processed and drawn; any other value clears the map and reports
								 // GET_SHARE_TRACK_HAVE_STOP_SHARE with the times from the last
								 // successful load.
								 if (content.getTripstatus().equals("0")) {
								// do not stop share,then netvigate
										dealWithHistoryTrack(stateCode,serialNo, true,content);
										// Assigned after dealWithHistoryTrack, which leaves
										// mileageid alone on the share path; the drawing runnable
										// it posts reads the field when it runs, not when posted.
										mileageid = tripid;
								} else { // have stop share,then clear the map
									if(mMapManager!=null && mMapManager.getMap()!=null){
									  mMapManager.clear();
									}
								 GoloLog.v(tag, "getShareHistoryRoutejfjfjfjf:"+serialNo);
								// for other caller update ui
									curTrackStatus = TrackConfig.GET_SHARE_HISTORY_TRACK_DATA_SUCCESS;
									curTripStatus = TrackConfig.GET_SHARE_TRACK_HAVE_STOP_SHARE; //have stop share
									if (mOtherTrackCallBack != null) {
										mOtherTrackCallBack.getShareHistoryTrack(
												curTrackStatus,
												curTripStatus,
												curTripStartTime, curTripEndTime,
												content);
									}
								}
							}
						}
					});
		}
	}

	/**
	 * get monitor history track data
	 */
	public void getHistoryTrackData(final String serialNo) {
		GoloLog.v(tag, "getHistoryTrackDatalfjfjfjfjf:"+serialNo);
		if (mTrackManager != null) {
			// Monitor path: every response, whatever its state code, goes to dealWithHistoryTrack
			// as a non-share track.
			mTrackManager.getCarMonitorMapHistoryData(serialNo,
					new HttpResponseEntityCallBack<TrackHistoryInfo>() {
						/**
						 * @param stateCode
						 *            int: stateCode=4，成功
						 * @param content
						 *            TrackHistoryInfo
						 */
						@Override
						public void onResponse(int stateCode, int cmdCode,
								int code, String msg, TrackHistoryInfo content) {
							dealWithHistoryTrack(stateCode, serialNo,false,content);
						}
					});
		}
	}

	
	/**
	 * 
	 * @param statecode
	 * @param serialNo
	 * @param isShareTrack
	 * @param hisInfo
	 */
	private void dealWithHistoryTrack(int statecode,final String serialNo, boolean isShareTrack,TrackHistoryInfo hisInfo){
		// Only state code 4 is handled; any other code returns without changing state or calling
		// any callback, so the caller hears nothing.
		if (statecode == 4) {
			GoloLog.v(tag, "getHistoryTrackData SUCCESS:" + serialNo);
			// Stored even when null, replacing the previous response.
			mHistoryDataFromServer = hisInfo;
			if (mHistoryDataFromServer != null
					&& mHistoryDataFromServer.getLatlng() != null
					&& mHistoryDataFromServer.getLatlng().size() > 0) {
				GoloLog.v(tag, "getHistoryTrackData SUCCESS111:"
						+ mHistoryDataFromServer.getLatlng().size());
				
				if(mHistoryDataFromServer.getLatlng() != null){
					if(!isShareTrack){
					// On the monitor path an empty trip id becomes "0", while a real trip id also
					// starts building the share URL for this serial and trip.
					if (StringUtils.isEmpty(mHistoryDataFromServer.getTripid())) {
						mileageid = "0";
					} else {
						mileageid = mHistoryDataFromServer.getTripid();
						setShareTrackUrl(serialNo);
					}
					}
					if (mHistoryDataFromServer.getLatlng() != null) {
						if (arraycurrentpoint == null) {
							arraycurrentpoint = new ArrayList<LcLatlng>();
						} else {
							arraycurrentpoint.clear();
						}
						// The points are copied into both lists, so the response's own list is
						// left as is; the last copied point is then tagged as the last stop
						// position.
						arraycurrentpoint.addAll(mHistoryDataFromServer.getLatlng());
						if(mhistorypointcache == null){
							mhistorypointcache = new ArrayList<LcLatlng>();
						}else{
							mhistorypointcache.clear();
						}
						mhistorypointcache.addAll(mHistoryDataFromServer.getLatlng());
					}
				
					if (arraycurrentpoint != null) {
						if (arraycurrentpoint.size() > 0) {
							// Times come from hisInfo, the same object just stored in
							// mHistoryDataFromServer.
							curTripStartTime = hisInfo.getStime();
							curTripEndTime = hisInfo.getEtime();
							arraycurrentpoint
									.get(arraycurrentpoint.size() - 1)
									.setDescription(
											MapManager.TRACK_LAST_STOP_POS);
							GoloLog.v(tag, "getHistoryTrackData SUCCESS000:"
									+ isShareTrack);
							// draw HistoryRoute on the map
							if (!isShareTrack) {
								curTrackStatus = TrackConfig.GET_REALTIME_HISTORY_TRACK_DATA_SUCCESS;
								refreshHistoryTrack(serialNo,curTrackStatus,true,hisInfo);
							} else {
								// for other caller
								curTrackStatus = TrackConfig.GET_SHARE_HISTORY_TRACK_DATA_SUCCESS;
								refreshShareHistoryTrack(serialNo,curTrackStatus,curTripStatus,true,hisInfo);
							}
							GoloLog.v(tag, "carIconPos0000:" + curTrackStatus);
						} else {
							if (!isShareTrack) {
								curTrackStatus = TrackConfig.GET_REALTIME_HISTORY_TRACK_DATA_FAIL;
								refreshHistoryTrack(serialNo,curTrackStatus,false,null);
							} else {
								// for other caller
								curTrackStatus = TrackConfig.GET_SHARE_HISTORY_TRACK_DATA_FAIL;
								refreshShareHistoryTrack(serialNo,curTrackStatus,curTripStatus,false,null);
							}
						}
					}
				} else {
					if (!isShareTrack) {
						curTrackStatus = TrackConfig.GET_REALTIME_HISTORY_TRACK_DATA_FAIL;
						refreshHistoryTrack(serialNo,curTrackStatus,false,null);
					} else {
						// for other caller
						curTrackStatus = TrackConfig.GET_SHARE_HISTORY_TRACK_DATA_FAIL;
						refreshShareHistoryTrack(serialNo,curTrackStatus,curTripStatus,false,null);
					}
				}
			} else {
				// A null response or one without points reports failure through the matching
				// refresh, with null data and no trip times.
				GoloLog.v(tag, "getHistoryTrackData fail");
				if (!isShareTrack) {
					curTrackStatus = TrackConfig.GET_REALTIME_HISTORY_TRACK_DATA_FAIL;
					refreshHistoryTrack(serialNo,curTrackStatus,false,null);
				} else {
					// for other caller
					curTrackStatus = TrackConfig.GET_SHARE_HISTORY_TRACK_DATA_FAIL;
					refreshShareHistoryTrack(serialNo,curTrackStatus,curTripStatus,false,null);
				}
			}
		}
	}
	
	/***
	 * refresh share history track
	 * @param serialNo
	 * @param trackStatus
	 * @param tripStatus
	 * @param isSuccess
	 * @param result
	 */
	public void refreshShareHistoryTrack(final String serialNo,final int trackStatus,final int tripStatus,final Boolean isSuccess,final TrackHistoryInfo result){
		GoloLog.v(tag, "refreshShareHistoryTrack");
		
	// Without init the handler is null and nothing is reported or drawn.
	if (mHandler != null) {
		mHandler.post(new Runnable() {
	         @Override
	         public void run() {
	        	 RouteOption routeopt = routeOptionTemp;
	        	 if(isSuccess){
	        		// update user view
	        			if(result!=null && result.getTripstatus().equals("1")){
	        			}
	        			// The callback fires before drawing, so the caller gets the data while the
	        			// map still shows the previous route.
	        			if (mOtherTrackCallBack != null) {
        					mOtherTrackCallBack.getShareHistoryTrack(
        											trackStatus,
        											tripStatus,
        											curTripStartTime, 
        											curTripEndTime,
        											result);
        				}

        				// A trip id of "0" builds the option with the stop start icon and the stop
        				// icon shown; other ids use the start icon. Both force a redraw with
        				// online state "0", car icon position 0 and angle 0.
        				if(result!=null && result.getTripid()!=null && result.getTripid().equals("0")){
        				  routeopt = TrackConfig.replaceTempRoutOptionPoints(
                				  											routeOptionTemp, 
                				  											mileageid,
                				  											arraycurrentpoint, 
                				  											true, 
                				  											true,
                				  											"0",0,0);
        				}else{
        				  routeopt = TrackConfig.replaceTempRoutOptionPoints(
                				  											routeOptionTemp, 
                				  											mileageid,
                				  											arraycurrentpoint, 
                				  											false, 
                				  											true,
                				  											"0",0,0);
        				   }
	        			// draw TrackHistoryMonitor
	        			carIconPos = drawMonitorHistoryRoute(routeopt);
        			
	        	 }else{
	        		 if (mOtherTrackCallBack != null) {
				    		mOtherTrackCallBack.getShareHistoryTrack(
										trackStatus,
										tripStatus,
										"", 
										"",
										null);
					 }
	        	 }
	         }});
	      }
	}
	
	/**
	 * refresh my history track
	 * @param tripflag
	 * @param isSuccess
	 * @param result
	 */
	public void refreshHistoryTrack(final String serialNo,final int tripflag,final Boolean isSuccess,final TrackHistoryInfo result){
		GoloLog.v(tag, "refreshHistoryTrack:"+serialNo);
		if (mHandler != null) {
		mHandler.post(new Runnable() {
	         @Override
	         public void run() {
	        	 // Same flow as the share refresh, but reports to mTrackCallBack with tripflag as
	        	 // the only status code.
	        	 RouteOption routeopt = routeOptionTemp;
	        	 if(isSuccess){
	        		// update user view
	 				if (mTrackCallBack != null) {
        					GoloLog.v(tag, "refreshHistoryTrack111");
        					// do some operation for getHistoryTrack by caller
		        			mTrackCallBack.getHistoryTrack(
		        										tripflag,
		        										curTripStartTime, 
		        										curTripEndTime,
		        										result);
        				}
	         		GoloLog.v(tag, "refreshHistoryTrack2222");
        				if(result!=null && result.getTripid()!=null && result.getTripid().equals("0")){
          				  routeopt = TrackConfig.replaceTempRoutOptionPoints(
	            				  											routeOptionTemp, 
	            				  											mileageid,
	            				  											arraycurrentpoint, 
	            				  											true, 
	            				  											true,
	            				  											"0",0,0);
        				}else{
        				  routeopt = TrackConfig.replaceTempRoutOptionPoints(
	            				  											routeOptionTemp, 
	            				  											mileageid,
	            				  											arraycurrentpoint, 
	            				  											false, 
	            				  											true,
	            				  											"0",0,0);
        				   }
        			 // draw TrackHistoryMonitor
        			carIconPos = drawMonitorHistoryRoute(routeopt);
	        	 }else{
	        		 GoloLog.v(tag, "refreshHistoryTrack333");
	        		 if (mTrackCallBack != null) {
	        			 GoloLog.v(tag, "refreshHistoryTrack444");
	        			 mTrackCallBack.getHistoryTrack(
								     tripflag,
	        							"", 
	        							"",
	        							null);
	        		 }
	        	 }
	    	   
	         }});
	    	
	  }
	}

	/**
	 * draw history route, returns the car marker position
	 */
	public int drawMonitorHistoryRoute(RouteOption routeoption) {
		// Returned as is, one above SUPPORT_MAX_MARKER_VALUE, when the route has no data, its
		// first point is null, or there is no map manager.
		int carIconPos = MapManager.SUPPORT_MAX_MARKER_VALUE+1;
		if (routeoption != null && routeoption.getRouteData()!=null 
				&& routeoption.getRouteData().size() > 0 && routeoption.getRouteData().get(0) != null) {
			GoloLog.v(tag,"drawMonitorHistoryRoute111:"+routeoption.getRouteData().size());
			if(mMapManager != null){
				int length = routeoption.getRouteData().size();
				if(length>0 && routeoption.getRouteData().get(length - 1)!=null){
					// The last route point is taken as the car's current position.
					curCarPoint = routeoption.getRouteData()
							.get(length - 1);
					// set nearby car point
					if(mTrackManager!=null){
					mTrackManager.setNearbyUsrCarPoint(curCarPoint);
					}
				}
				// The map manager draws the route and chooses the car marker position that is
				// returned.
				carIconPos = mMapManager.drawHistoryRoute(routeoption);
				GoloLog.v(tag,"drawMonitorHistoryRoute222:"+routeoption.getRouteData().size());
			}
		}
		return carIconPos;
	}
	
	public void dealWithShareGetHistoryTripFail(TrackRealTimeGpsInfo carNewGps){
		GoloLog.v(tag, "dealWithShareGetHistoryTripFail");
		 // Times are emptied first and the callback gets the status codes as they were before this
		 // call; the new codes below apply only to later callbacks, and only when the GPS fix has
		 // both latitude and longitude.
		 curTripEndTime = "";
		 curTripStartTime = "";
		if(mOtherTrackCallBack!=null){
		   mOtherTrackCallBack.getShareRealTimeGpsData(
									curTrackStatus,
									curTripStatus, 
									curTripStartTime,
									curTripEndTime, 
									carNewGps);
		}
		 if (carNewGps != null
				 	&&!StringUtils.isEmpty(carNewGps.getGpslat())
	  			 	&&!StringUtils.isEmpty(carNewGps.getGpslon())) { 
					//i hope even have no dataTripInfo give some data,
	  				//but must have carlatlgn.
					curTrackStatus = TrackConfig.GET_SHARE_GPS_DATA_SUCESS;
					curTripStatus = TrackConfig.GET_SHARE_HISTORY_TRACK_TRIP_FAIL;
		}
	}
	
	/***
	 * deal with history getHistoryTrip fail
	 */
	public void dealWithGetHistoryTripFail(TrackRealTimeGpsInfo carNewGps) {
		GoloLog.v(tag, "dealWithGetHistoryTripFail");
		// Same order as the share version: clear the times, report the old codes to
		// mTrackCallBack, then switch to the realtime GPS success and trip-fail codes only when
		// latitude and longitude are present.
		curTripEndTime = "";
		curTripStartTime = "";
		if(mTrackCallBack!=null){
			mTrackCallBack.getRealTimeGpsData(
						curTrackStatus,
						curTripStatus,
					    curTripStartTime,
					    curTripEndTime, 	
					    carNewGps);
		}
		 if(carNewGps != null
				 	 &&!StringUtils.isEmpty(carNewGps.getGpslat()) 
				 	 &&!StringUtils.isEmpty(carNewGps.getGpslon())){
					//i hope even have no dataTripInfo give some data,
					//but must have carlatlgn.
			curTrackStatus = TrackConfig.GET_REALTIME_GPS_DATA_SUCESS;
			curTripStatus = TrackConfig.GET_REALTIME_HISTORY_TRACK_TRIP_FAIL;
		}
	}
	
	/**
	 * 
	 * @param serialNo
	 */
	public void setShareTrackUrl(String serialNo){
		// Needs both a trip id and a serial number; otherwise shareUrl keeps whatever it held.
		if(!StringUtils.isEmpty(mileageid) && !StringUtils.isEmpty(serialNo)){
			try {
				 // The "serial,tripid" text is Base64 encoded from getBytes in the platform
				 // default charset and becomes the single "param" query value; serial "A1" and
				 // trip "7" encode the text "A1,7".
				 final String base64  = Base64.encodeToString((serialNo +","+ mileageid).getBytes(),Base64.DEFAULT);	
				GoloLog.v(tag,"getMycarHistoryTrackData00:"+shareUrl+":"+serialNo+":"+mileageid);
				// shareUrl is set only inside these callbacks, so until one runs getShareTrackUrl
				// returns the previous value or null; a failed lookup or an exception here sets it
				// to null.
				interfaceDao.requetConfigUrl(InterfaceConfig.GET_SHARE_MONITOR,new SearchCallBack(){
						@Override
						public void searchActionSuccess(String url) {
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("param", base64);
							shareUrl = HttpParamsUtils.getRequestUrl(0, url, params);
							GoloLog.v(tag,"getMycarHistoryTrackData111:"+shareUrl);
						}
		
						@Override
						public void searchActionFaile() {
							shareUrl = null;
						}
				  });
				GoloLog.v(tag,"getMycarHistoryTrackData2222:"+shareUrl);
			} catch (Exception e) {
				e.printStackTrace();
				shareUrl = null;
			}
		}
		
	}
	
	/**
	 * get share track url
	 * @return
	 */
	public String getShareTrackUrl(){
		// Null before setShareTrackUrl has produced a URL or after its lookup failed.
		return shareUrl;
	}
}
