/*
 * Drives real-time tracking on top of TrackLogic. It works out which device serial number to
 * track, starts the track on a MapManager, draws the device's EFence areas on the map, and
 * forwards offline-map prompt calls to OffLineMapLogic. The expected order is getSerialNo, then
 * startTrack, which stores the MapManager and requests the fence list. That list arrives later
 * through the PropertyListener registered in init, which draws each fence as a rectangle on the
 * stored MapManager. The instance, MapManager, OffLineMapLogic and drivingMode are static and
 * shared by every caller.
 */
package com.renvenix.golo3.business.map.logic;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.map.model.EFence;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.map.manager.MapManager;
import com.renvenix.golo3.map.manager.RouteOption;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;

import java.util.ArrayList;
import java.util.List;

public class RealTimeTrackLogic extends TrackLogic{
	private static String                    		tag				  =	"RealTimeTrackLogic";
	private static Boolean                   		isTest            =	ApplicationConfig.isTest;
    private static Boolean                   		isShowLog         =	true;
    private static RealTimeTrackLogic        		mRealTimeTrackLogic   = null;
    private static OffLineMapLogic			        mOffLineMapLogic	  = null;
    private static MapManager            			mMapManager;
    private SharePreferenceUtils             SP;
    private EfenceLogic 				  	 mLogic;
    private List<EFence>                    		 efences;
    private RouteOption                       		mTrackOption;
    private Context                          		mcontext;
    
    public static final int               			HAVE_SERIAL_DRIVER = 1;
    public static final int               			NO_SERIAL_DRIVER   = 0;
    public static final int               			HAVE_SERIAL_PARK   = 2;
    
    public static final int               			HAVE_SERIAL_SN_DRIVING   = 1;
    public static final int                   		NO_SERIAL_SN_STATUS      = 0;
    
    public static final int               			HAVE_SERIAL_SN_PARK      = 2;
    private ITrackCallBack             				hasSerialSncallback;
    public static final int               			REQUEST_CODE_FORWARD     = 201;
    /**
     * Static, so hasSerialSnDrive, hasSerialSnPark and noSerialSnDrive change it for every user of
     * the class, even though they write it through this.
     */
    public static int 				   			    drivingMode     =0;
    
    private boolean 								isNoSerialSnStartShow=true;
    private OffLineMapLogic.onOffLineMapJumpListener mOfflineMapListener;
    private String                      			serialno	=	"";
    private boolean                         		isChangeSerial;
    private boolean                          		isSelf=true;
	public RealTimeTrackLogic(Context context,SharePreferenceUtils Sp) {
		this.mcontext = context;
		mLogic        = EfenceLogic.getInstance(mcontext);
		SP	          = Sp;
		init();
	}
	/**
	 * The context and preferences are used only on the first call; later calls return the existing
	 * instance unchanged. The no-argument getInstance returns null until this has run once.
	 */
	public static RealTimeTrackLogic getInstance(Context context,SharePreferenceUtils Sp) {
		if (null == mRealTimeTrackLogic) {
			mRealTimeTrackLogic = new RealTimeTrackLogic(context,Sp);
		}
		return mRealTimeTrackLogic;
	}
	public static RealTimeTrackLogic getInstance() {
		return mRealTimeTrackLogic;
	}
	
	public void init() {
		 super.initTrack(mcontext,SP,0);
		 mOffLineMapLogic	=	OffLineMapLogic.getInstance(mcontext);
		 // Registers for event ids 1, 2, 3, 5 and 4, but the listener acts only on event 1.
		 mLogic.addListener(listener, new int[] { 1, 2, 3, 5, 4 });
	}
	/**
	 * Sources are tried in this order: the test serial, the experience serial, the bundle's sn
	 * string, then the current car record. When VehicleLogic yields null, serialno keeps its
	 * previous value. goloType changes only in the car-record branch, and is set to -1 when there
	 * is no current car.
	 */
	public String getSerialNo(Bundle	bundle) {
		if (isTest) {
			serialno	=	ApplicationConfig.testSeriano;
        }else {
        	if (ApplicationConfig.isEXPERIENCE()) {
				serialno = ApplicationConfig.experienceSeriano;
			} else {
				if (bundle != null && bundle.getString("sn")!= null) {
					serialno	=	 bundle.getString("sn");
				}else {
					VehicleLogic	mVehicle = null;
					mVehicle = Singlton.getInstance(VehicleLogic.class);
					if (null != mVehicle) {
						CarCord mCarCord = mVehicle.getCurrentCarCord();
						if (mCarCord != null) {
							serialno	   	 =mCarCord.getSerial_no();
							goloType = VehicleLogic.getGoloType(serialno);	
						}else {
							serialno=	"";
							goloType = -1;
						}
					}
				}
			}
        }
		setSerialNo(serialno,null);
		return serialno;
	}
	
	/**
	 * Returns the isSelf field whatever serial number is passed; the field starts true and is not
	 * reassigned in this class.
	 */
	public boolean isSerialNoSelf(String serialno){
	    if (isShowLog) {
			Log.v("TrackModeActivity", "initData0000:"+serialno+":"+isSelf);
		}
	    return isSelf;
	}
	public void hasSerialSnDrive(IRealTimeTrackCallBack.HasSerialSnTrackCallback Callback){
		this.drivingMode = HAVE_SERIAL_DRIVER;
		this.hasSerialSncallback= Callback;
		setMyCallBack(hasSerialSncallback);
	}
	/**
	 * serialno and mMapManager are set before getEfence, so the fence reply, which reads both,
	 * draws on this map. Both branches start the real-time track; goloType 5 also starts car
	 * monitoring.
	 */
	public void startTrack(final String  serialSn,RouteOption option,final MapManager manager){
		GoloLog.v(tag, "startTrack5555:"+serialSn);
		serialno = serialSn;
		mMapManager=manager;
		mTrackOption=option;
		getEfence();
	    if (goloType == 5) {
	    	startRealTimeTrack(serialSn, option, manager);
	    	monitoringTask.startCarMonitoring();
		}else {
			startRealTimeTrack(serialSn, option, manager);
		}
	}
	
	@Override
	public String getCurrentTripId() {
		return super.getCurrentTripId();
	}
	
	@Override
	public boolean ifDFDataFromRealtime() {
		return super.ifDFDataFromRealtime();
	}
	
	public void stopTrack(){
		stopCarTrack();
	}
	public void hasSerialSnPark(){
		this.drivingMode = HAVE_SERIAL_PARK;
	}
    public void noSerialSnDrive(){
    	this.drivingMode = NO_SERIAL_DRIVER;
    }
    
    public boolean isNoSerialSnStartShow() {
    	return isNoSerialSnStartShow;
    }
 
    public void setNoSerialSnStartShow(boolean isNoSerialSnStartShow) {
    	this.isNoSerialSnStartShow = isNoSerialSnStartShow;
    }
 
    /**
     * Clears the first-show flag on the first call after it was set true; later calls change
     * nothing.
     */
    public void noSerialSnShow(LocationResult mresutl){
    	if (isNoSerialSnStartShow) {
			isNoSerialSnStartShow=false;
		}
    }
    
    public void setOfflineMapListener(OffLineMapLogic.onOffLineMapJumpListener listener){
    	this.mOfflineMapListener = listener;
    }
    /**
     * 离线地图更新提示
     * @param offlinetRes 资源文件
     */
    public void offlineMapNotifyJudge(final String[] offlinetRes, final int actflag,final String cityId){
    	// Rebuilds the OffLineMapLogic after destoryOfflineMap; that getInstance call also clears
    	// the shared pause flag.
    	if (mOffLineMapLogic== null) {
    		mOffLineMapLogic=	 OffLineMapLogic.getInstance(mcontext);
		}
    	mOffLineMapLogic.offlineMapNotifyJudge(offlinetRes, actflag, cityId,mOfflineMapListener);
	}
    /**
     * 暂停离线地图显示
     */
    public void pauseOfflineMapShow(){
    	if (mOffLineMapLogic != null) {
    		mOffLineMapLogic.pauseOfflineMapShow();
		}
	}
    
    public boolean isOfflineMapOnPause(){
    	if (mOffLineMapLogic != null) {
    		return mOffLineMapLogic.isOnPause();
		}
    	return false;
	}
    /**
     * 重新显示
     */
    public void resumeOfflineMapShow(){
    	if (mOffLineMapLogic != null) {
    		mOffLineMapLogic.resumeOfflineMapShow();
		}
	}
    
    public void destoryOfflineMap(){
    	if (mOffLineMapLogic!=null) {
    		mOffLineMapLogic.destoryOfflineMap();
    		mOffLineMapLogic = null;
		}
	}
    public void getEfence() {
		mLogic.getEfenceList(serialno,null);
	}
    public void drawEfence(EFence eFence) {
    	if (null == eFence)
			return;
		// Builds the fence's bounding box as four corners: min corner, (min latitude, max
		// longitude), max corner, (max latitude, min longitude). For min (30, 120) and max (31,
		// 121) the points are (30,120), (30,121), (31,121), (31,120). mMapManager must already be
		// set by startTrack.
		LcLatlng geoLB = new LcLatlng(eFence.getMin_latitude(), eFence.getMin_longitude());
		LcLatlng geoRT = new LcLatlng(eFence.getMax_latitude(), eFence.getMax_longitude());
		List<LcLatlng> points = new ArrayList<LcLatlng>();
		points.add(geoLB);
		points.add(new LcLatlng(geoLB.latitude, geoRT.longitude));
		points.add(geoRT);
		points.add(new LcLatlng(geoRT.latitude, geoLB.longitude));
		mMapManager.drawEfence(true, points);
	}
    /**
	 * 获取地理围栏监听广播
	 */
	PropertyListener listener = new PropertyListener() {
		@Override
		public void onMessageReceive(Object sender, int eventID, Object... args) {
			// args[0] must be non-null, since toString is called on it for every event. For event
			// 1 with flag suc, args[1] is cast to the fence list and each fence is drawn; empty,
			// any other flag and any other event id draw nothing.
			String flag = args[0].toString();
			switch (eventID) {
			case 1:
				if (flag.equals("suc")) {
					efences = (List<EFence>) args[1];
					if (null != efences && efences.size() > 0) {
					   for (int i = 0; i < efences.size(); i++) {
						   drawEfence(efences.get(i));
				        }
					}
                }else if (flag.equals("empty")) {
					
				}
			}
		}
	};
}
