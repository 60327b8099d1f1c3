/*
 * Drives the map track view for one vehicle serial number or for a group user's shared car. It
 * fetches the stored trip history, draws it through MapManager, then asks TrackInterfaceManager
 * for live GPS fixes and status data and extends the drawn line one segment per fix. Network
 * answers arrive on callbacks and are posted to a main-looper Handler before they reach
 * ITrackCallBack (own car) or OtherTrackCallback (shared car). Several pieces of state are shared
 * across these steps: the trip ids, the point lists, the status codes and the show/hide flags.
 * initTrack must run first, because it builds the handler, the manager and every list. Through
 * CarMonitorCallBack, a CarMonitoringTask can also push live status data, which then replaces the
 * server status polling until the push stops.
 */
package com.renvenix.golo3.business.map.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.renvenix.golo3.business.R;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.InterfaceDao;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.connector.callback.CarMonitorCallBack;
import com.renvenix.golo3.interfaces.car.connector.interfaces.CarMonitoringTask;
import com.renvenix.golo3.interfaces.map.interfaces.TrackInterfaceManager;
import com.renvenix.golo3.interfaces.map.model.CarMonitorDeal;
import com.renvenix.golo3.interfaces.map.model.TrackGroupUserShareCarInfo;
import com.renvenix.golo3.interfaces.map.model.TrackHistoryInfo;
import com.renvenix.golo3.interfaces.map.model.TrackModeUserInfo;
import com.renvenix.golo3.interfaces.map.model.TrackRealTimeGpsInfo;
import com.renvenix.golo3.interfaces.map.model.TrackStatusInfo;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.map.manager.LoopLocationLogic;
import com.renvenix.golo3.map.manager.MapManager;
import com.renvenix.golo3.map.manager.RouteOption;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.DES;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import message.task.SharePreferenceMsgUtils;

/**
 * 
 * 轨迹的总逻辑
 * 
 */
public class TrackLogic implements CarMonitorCallBack{
	/**
	 * Log tag shared by every GoloLog and Log call in the class.
	 */
	private static String tag = "TrackLogic";
	/**
	 * Created on the main looper in initTrack. Every refresh method skips its work while this is
	 * null, so no UI callback fires before initTrack.
	 */
	public Handler mHandler = null; // handler
	private Context mcontext; // 上下文
	private MapManager mMapManager; // 地图
	/**
	 * Holds the serial number and the per-serial car direction angle. getDataShowRoute writes to
	 * it without a null check on two of its paths, so it must be set through initTrack before any
	 * drawing.
	 */
	private SharePreferenceUtils SP;
	public SharePreferenceMsgUtils MSGSP;
	private LoopLocationLogic loopLocationLogic;// 定位类
	// 轨迹实例
	public TrackInterfaceManager mTrackManager = null;
	
	/**
	 * Group users offered for shared tracks. curSelectedUserPos and getUsrPosInCache index into
	 * this list. Both stop methods clear it once thread teardown finishes.
	 */
	public List<TrackModeUserInfo> userinfolist;
	/**
	 * Copy of userinfolist that getAllUserPosi fills and then merges with each user's latest map
	 * point.
	 */
	public List<TrackModeUserInfo> userAllIconInfoList;
	/**
	 * Static, so it is shared by every instance, and each initTrack call replaces it.
	 */
	private static InterfaceDao interfaceDao;
	private ITrackCallBack mTrackCallBack;// 回调
	private IShareTrackCallBack.OtherTrackCallback mOtherTrackCallBack;
	/**
	 * Set by setSerialNo. It is used for the oil request, for spotting the own car in
	 * getAllUserPosi, for the direction-angle preference key, and to filter pushed data in
	 * onSuccess.
	 */
	private String serialno = "";
	private int serialType = -1;
	// 车辆点
	private LcLatlng curCarPoint;
	/**
	 * Last live fix drawn while the car was moving; the next moving segment starts from it.
	 * clearTrackCacheData resets it to null whenever the point cache held data.
	 */
	private LcLatlng lastCarPoint;
	/**
	 * Last history response. When isStartFromNewTrip is set, getDataShowRoute reloads
	 * mhistorypointcache from its point list.
	 */
	private TrackHistoryInfo mHistoryDataFromServer = null; // 储存历史轨迹数据
	/**
	 * Full polyline so far: the history points plus every live fix appended by getDataShowRoute or
	 * tripAbnormalIniShow.
	 */
	private List<LcLatlng> mhistorypointcache = null;
	/**
	 * Points handed to TrackConfig for the next draw. After a history load it holds the whole
	 * trip; during live updates it is cut to two points, the segment start and the new fix.
	 */
	private List<LcLatlng> arraycurrentpoint = null;
	// 历史对应的id
	private String mroomid;
	/**
	 * Copy of mcurrmileageid, taken only after a successful real-time refresh with a non-empty id.
	 */
	private String mCanShareTrackCurrmileageid = "";
	/**
	 * Current trip id. getRealTimeGFData overwrites it with the server's monmileageid, and
	 * refreshRealTimeTrack compares it with mlastmileageid to detect a trip change.
	 */
	private String mcurrmileageid = "";
	/**
	 * Trip id seen on the previous real-time refresh. refreshRealTimeTrack copies mcurrmileageid
	 * into it afterwards, so each change is handled once.
	 */
	private String mlastmileageid = "-1";
	// 车的方向角
	private float cardirectionangle = 0;
	/**
	 * Route option template given to the start methods. TrackConfig.replaceTempRoutOptionPoints
	 * fills in the points, and tripAbnormalIniShow skips drawing while it is null.
	 */
	private RouteOption routeOptionTemp = null;

	/**
	 * Trip start time sent with every callback. It is taken from the history or reset to a fix's
	 * systimestamp when a trip changes.
	 */
	private String curTripStartTime = "";
	/**
	 * Advanced to each normal fix's systimestamp, so callbacks carry the time of the latest point.
	 */
	private String curTripEndTime = "";

	/**
	 * When this is 100002 (own car) or 100008 (shared car), refreshRealTimeTrack treats the first
	 * successful fix as "no history" and builds the track from that fix.
	 */
	private int curTrackStatus;
	/**
	 * refreshRealTimeTrack reads this after the GPS callback has set it: 110006 or 110010 mean a
	 * fix with coordinates, and 110007 or 110011 mean a fix without them.
	 */
	private int curTripStatus;
	/**
	 * Code sent with status data callbacks, chosen per own or shared car and per success or
	 * failure.
	 */
	private int curGFStatus;
	private CarMonitorDeal carMonitorDeal;
	private String lastofflinestatus = "0";
	/**
	 * Counts stationary updates in getDataShowRoute. While it is at most 1, a stationary fix is
	 * still drawn and appended. Many events reset it to 0 so that the next stationary fix draws
	 * again.
	 */
	private int carSpeedZeroShowOnce = 0;
	private int carHistoryIconPos = -1;
	/**
	 * Marker index returned by the MapManager draw calls. It is passed back into TrackConfig on
	 * each live draw.
	 */
	private int carIconPos = -1;

	/**
	 * Paired with isHasHideMonTrack. The start methods rebuild the track only when it is not shown
	 * and is hidden; the stop methods restore that pair only inside the thread-teardown callback.
	 */
	private boolean isHasShowMonTrack = false;
	public boolean isHasHideMonTrack = true;
	/**
	 * While true, the drawing paths skip the map. Stop sets it at once, and a history response
	 * clears it.
	 */
	public boolean isStopTrack = true;
	//是否显示停留图标
	private boolean isStartShowStopIcon = false;
	//是否从历史重新开始
	private boolean isStartFromHistory = false;
	
	/**
	 * Set when history loads or a single-point trip starts. It makes getDataShowRoute rebuild the
	 * cache from mHistoryDataFromServer, and it is cleared after the first normal own-car fix.
	 */
	private boolean isStartFromNewTrip = false;
	//分享历史读取，如果逻辑切换了，就重新读取历史
	private boolean isGetHistoryShareTrack = false;
	
	/**
	 * Stored from initTrack and only exposed as a public field.
	 */
	public int mShareTrackType = 0;
	private String curSelectedUserCarSpeed;// 用户车速，为0表示车不动，不用不停刷轨迹。
	/**
	 * Serial of the car being tracked. refreshHistoryTrack uses it for the live requests instead
	 * of its own argument.
	 */
	private String curSelectedUserSn;
	private String curSelectedUserTripId;
	private String curSelectedUserStartTime;
	/**
	 * Index into userinfolist saved by startShareTrack. refreshOtherTrackState checks it against
	 * the list size before use.
	 */
	private int curSelectedUserPos = 0;
	// 车是关闭，还是开启。
	private String offLineState = "0";

	/**
	 * Set to true once live push data has arrived in onSuccess; reset to false whenever the
	 * connection fails or the car reports it cannot push.
	 */
	private boolean isChangToRealtimeMonitor;

	/**
	 * When true, getRealTimeGFData forwards server status results through refreshTrackState. When
	 * false, only the monitor-button flag is recorded, because pushed data is in use.
	 */
	private boolean isChangToRemoteMonitor;
	// 监听任务类 ：：：获取车辆网中车辆的实时工况信息
	protected CarMonitoringTask monitoringTask;
	
	/**
	 * Only created and cleared here.
	 */
	private List<LcLatlng> pointsTemp = null;

	private Timer timer;

	private boolean isShowMonitorButton;
	private String shareUrl = null; //分享地址

	private boolean isFirstEnter = true;
	private boolean isConnectWifi = false;
	// 累加变量
	private int monitorNum = 0;
	/**
	 * Result of the oil request. It is empty after state codes 5 or 3 and is passed to
	 * TrackConfig.isShowRemainMileage in onSuccess.
	 */
	private String averageOilValue = "";
	private long second = 0;
	// 定位
	private LocationResult locResult =null;
	public int goloType= -1;// 等于5时不获取实时工况和实时GPS数据
    /**
     * onSuccess copies its remaining-oil values into pushed status data, which may lack them.
     */
    private TrackStatusInfo obdInfoFromService; // 保存服务器返回的数据
	/**
	 * 初始化
	 * 
	 * @param context
	 *            上下文
	 */
	public void initTrack(Context context,SharePreferenceUtils spre,int trackType) {
		mcontext = context;
		mShareTrackType = trackType;
		isHasShowMonTrack = false;
		isHasHideMonTrack = true;

		// 非实时推动数据
		isChangToRealtimeMonitor = false;

		// Starts in remote mode, so server status results are forwarded until live push data takes
		// over.
		isChangToRemoteMonitor = true;

		isShowMonitorButton = false;

		// Bound to the main looper so that posted runnables update the map and call the callbacks
		// on the UI thread.
		mHandler = new Handler(Looper.getMainLooper());
		mTrackManager = new TrackInterfaceManager(context);
		// Replaces the static instance for every TrackLogic object.
		interfaceDao = new InterfaceDao();
		monitorNum = 0;
		if (isFirstEnter) {
		}
		SP = spre;
		MSGSP = SharePreferenceMsgUtils.getInstance();
		// Fresh containers on every init, so point data from an earlier session is dropped.
		mHistoryDataFromServer = new TrackHistoryInfo();
		mhistorypointcache = new ArrayList<LcLatlng>();
		arraycurrentpoint = new ArrayList<LcLatlng>();
		userinfolist = new ArrayList<TrackModeUserInfo>();
		userAllIconInfoList = new ArrayList<TrackModeUserInfo>();
		pointsTemp = new ArrayList<LcLatlng>();
		// The location helper is created here but is not used elsewhere in this class.
		loopLocationLogic =new LoopLocationLogic(context);
	}
	
	/**
	 * Replaces the contents in place, so code holding the list object sees the new users. A null
	 * argument leaves the list unchanged; an empty one just clears it.
	 */
	public void setCarGroupUserList(List<TrackModeUserInfo> mUsrList){
		if(userinfolist!=null&&mUsrList!=null){
			if (userinfolist.size() > 0) {
				userinfolist.clear();
			}
			if(mUsrList.size()>0){
				userinfolist.addAll(mUsrList);
			}
		}
	}
	
	/**
	 * Same in-place replacement as setCarGroupUserList, applied to the icon list.
	 */
	public void setAllUserInfoIconList(List<TrackModeUserInfo> mUsrList){
		if(userAllIconInfoList!=null&&mUsrList!=null){
			if (userAllIconInfoList.size() > 0) {
				userAllIconInfoList.clear();
			}
			if(mUsrList.size()>0){
				userAllIconInfoList.addAll(mUsrList);
			}
		}
	}
	
	/**
	 * 设置回调
	 * 
	 * @param callBack
	 */
	public void setMyCallBack(ITrackCallBack callBack) {
		mTrackCallBack = callBack;
	}
	
	/**
	 * 设置回调
	 * @param callBack
	 */
	public void setOtherCallBack(IShareTrackCallBack.OtherTrackCallback callBack){
		mOtherTrackCallBack = callBack;
	}
	
	/**
	 * 改变序列号，在切换序列号的时候处理。
	 * 
	 * @param serialsn
	 */
	public void setSerialNo(String serialsn,String roomid) {
		// The room id is stored with the serial; only the serial is saved to preferences, and only
		// when non-null.
		serialno = serialsn;
		mroomid = roomid;
		if(serialno!=null && SP!=null){
			SP.setSerialNo(serialsn);
		}
	}
	
	/**
	 * Returns true only when the user at pos has share type "0" or "1"; a null entry, a null type
	 * or an empty list all give false.
	 */
	public boolean isUsrHasShare(int pos){
		boolean isShare = false;
		if(userinfolist!=null&& userinfolist.size()>0){
			if(userinfolist.get(pos)!=null&&userinfolist.get(pos).getShareTrackType()!=null){
				if(userinfolist.get(pos).getShareTrackType().equals("0")||userinfolist.get(pos).getShareTrackType().equals("1")){
					isShare = true;
				} 
			}
		}
		return isShare;
	}
	/**
	 * 得到用户id在缓存中的位置，
	 * 
	 * @return
	 */
	public int getUsrPosInCache(String userId) {
		// Linear scan that returns the index of the first user whose id equals userId. It returns
		// -1 when nothing matches or the list is null, and entries with a null id are skipped.
		int pos = -1;
		if (userinfolist != null) {
			for (int i = 0; i < userinfolist.size(); i++) {
				if (userinfolist.get(i) != null
						&& userinfolist.get(i).getUserId() != null) {
					String usrid = userinfolist.get(i).getUserId();
					if (usrid.equals(userId)) {
						pos = i;
						return pos;
					}
				}
			}
		}
		return pos;
	}

	/**
	 * 清除缓存数据。
	 */
	public void clearTrackCacheData() {
		// The history object is emptied but kept, so later null checks still see an instance.
		if (mHistoryDataFromServer != null) {
			mHistoryDataFromServer.clear();
		}
		if (mhistorypointcache != null && mhistorypointcache.size() > 0) {
			mhistorypointcache.clear();
			// Resetting lastCarPoint together with the cache makes the next moving segment start
			// from the history end rather than from a stale fix.
			lastCarPoint = null;
		}
		if (arraycurrentpoint != null && arraycurrentpoint.size() > 0) {
			arraycurrentpoint.clear();
		}
		if(pointsTemp!=null&&pointsTemp.size()>0){
			pointsTemp.clear();
		}
	}

	/**
	 * 清除轨迹对象。包括缓存数据。
	 */
	public void removeTrackObject() {
		// Unlike clearTrackCacheData, this drops the history object itself; every later read
		// checks it for null first.
		mHistoryDataFromServer = null;
		if (mhistorypointcache != null) {
			mhistorypointcache.clear();
		}
		if (arraycurrentpoint != null) {
			arraycurrentpoint.clear();
		}
		if (userinfolist != null) {
			userinfolist.clear();
		}
		// Later code recreates the manager on demand, as the start methods and
		// getCarMonitorAvageOilData do.
		mTrackManager = null;
	}

	/**
	 * 启动自己车轨迹实时显示，Serialsn登录的车，可能是自己的车，也可能是群组用户分享的方式
	 */
	public void startRealTimeTrack(String serialSn, RouteOption routeOption,
			MapManager mapManager) {
		// Logs the hide/show flags before the guard below decides whether to rebuild.
		GoloLog.v(tag, "startMyCarTrack000:" + isHasHideMonTrack + ":"
				+ isHasShowMonTrack);

		mMapManager = mapManager;
		routeOptionTemp = routeOption;
		// Reset on every call so that the first stationary fix draws again.
		carSpeedZeroShowOnce =0;
		// Rebuilds only when the track is stopped and hidden. Calls made while a track is showing
		// just swap the map manager and route template.
		if (!isHasShowMonTrack && isHasHideMonTrack) {
			isHasShowMonTrack = true;
			isHasHideMonTrack = false;

			if (mMapManager != null && mMapManager.getMap() != null) {
				mMapManager.clear();
			}
			if (mTrackManager != null) {
				GoloLog.v(tag, "startMyCarTrack1111:" + serialSn);
				// Ends the request threads of the previous track before new requests are started
				// on the same manager.
				mTrackManager.destoryThread();
			} else {
				GoloLog.v(tag, "startMyCarTrack2222:" + serialSn);
				mTrackManager = new TrackInterfaceManager(mcontext);
			}
			
			curSelectedUserSn = serialSn;
			// A new monitoring task is created on each start with this object as its callback.
			// onConnectStatus starts live monitoring when it receives status 0.
			monitoringTask = new CarMonitoringTask(this);
			if (carMonitorDeal == null) {
				carMonitorDeal = new CarMonitorDeal();
			}
			monitorNum = 0;
			// An empty serial falls back to the current car from VehicleLogic. When there is no
			// car or no serial, the class stays in remote mode with the push counter at zero.
			if(StringUtils.isEmpty(serialSn)){
				VehicleLogic mVehicle = Singlton.getInstance(VehicleLogic.class);
				if(mVehicle!=null&&mVehicle.getCurrentCarCord()!=null){
					CarCord mCarCord =mVehicle.getCurrentCarCord();
					if(!StringUtils.isEmpty(mCarCord.getSerial_no())){
						monitoringTask.queryWiFiPassword(mCarCord.getSerial_no());
					}else{
						monitorNum = 0;
						isChangToRealtimeMonitor = false;
						isChangToRemoteMonitor = true;
					}
				}else{
					monitorNum = 0;
					isChangToRealtimeMonitor = false;
					isChangToRemoteMonitor = true;
				}
			}else{
				monitoringTask.queryWiFiPassword(serialSn);
			}
			
			// History is requested with the serial exactly as passed in, even on the fallback
			// path.
			getHistoryTrackData(serialSn);
		}

		// Forces the shown state whether or not the rebuild ran, matching the flags set inside the
		// guard.
		isHasShowMonTrack = true;
		isHasHideMonTrack = false;
	}

	/**
	 * 启动分享轨迹实时显示
	 */
	public void startShareTrack(int pos, RouteOption routeOption,
			MapManager mapManager) {
		GoloLog.v(tag, "startMessageShareUserTrack4444:" + isHasHideMonTrack
				+ ":" + isHasShowMonTrack + ":" + pos);
		routeOptionTemp = routeOption;
		if (userinfolist != null && userinfolist.size() > 0) {
			// Saves the selected user's serial, trip and start time; refreshOtherTrackState
			// compares the server trip id against this trip.
			curSelectedUserPos = pos;
			curSelectedUserSn = userinfolist.get(pos).getSn();
			curSelectedUserTripId = userinfolist.get(pos).getTripId();
			curSelectedUserStartTime = userinfolist.get(pos).getStartTime();
			mMapManager = mapManager;
			carSpeedZeroShowOnce = 0;
			// Same rebuild guard as startRealTimeTrack: an already showing track only updates the
			// selection and map manager.
			if (!isHasShowMonTrack && isHasHideMonTrack) {
				isHasShowMonTrack = true;
				isHasHideMonTrack = false;
				if (mMapManager != null && mMapManager.getMap() != null) {
					mMapManager.clear();
				}

				if (mTrackManager != null) {
					mTrackManager.destoryThread();
				} else {
					mTrackManager = new TrackInterfaceManager(mcontext);
				}
				if (userinfolist != null && userinfolist.size() > 0
						&& pos < userinfolist.size()) {

					// History is requested only when start time, trip id and serial are all
					// present. Otherwise no request is made, and nothing is drawn until a later
					// state refresh triggers one.
					if (!StringUtils.isEmpty(curSelectedUserStartTime)
							&& !StringUtils.isEmpty(curSelectedUserTripId)
							&& !StringUtils.isEmpty(curSelectedUserSn)) {
						getShareHistoryRoute(curSelectedUserSn,
								curSelectedUserTripId, curSelectedUserStartTime);
					}
				}
			}
			isHasShowMonTrack = true;
			isHasHideMonTrack = false;
		}
	}

	/**
	 * 停止车辆轨迹显示
	 */
	public void stopCarTrack() {
		GoloLog.v(tag,
				"stopShareTrack111:" + isHasHideMonTrack + ":"
						+ isHasShowMonTrack);
		// Acts only while a track is showing. A second stop before teardown finishes is a no-op
		// apart from the counter reset.
		if (!isHasHideMonTrack && isHasShowMonTrack) {
			// Set at once so that drawing paths stop before the asynchronous teardown completes.
			isStopTrack = true;
			curCarPoint = null;
			if (mTrackManager != null) {
				// Map clearing, cache clearing, monitor stop and the flag reset all wait for the
				// thread-destroy callback. A start call made before it fires still sees the
				// showing flags and skips the rebuild.
				mTrackManager
						.destoryThread(new TrackInterfaceManager.onDestoryFinishCallBack() {
							@Override
							public void isFinish(int statusCode) {
								if (mMapManager != null
										&& mMapManager.getMap() != null) {
									mMapManager.clear();
								}
								if (userinfolist != null
										&& userinfolist.size() > 0) {
									userinfolist.clear();
								}
								clearTrackCacheData();
								if(mTrackManager!=null){
									mTrackManager = null;
								}
								if(monitoringTask!=null){
									monitoringTask.stop();
								}
								isHasShowMonTrack = false;
								isHasHideMonTrack = true;
							}
						});
			}
		}
		carSpeedZeroShowOnce = 0;
	}

	/**
	 * 停止车辆轨迹显示
	 */
	public void stopCarTrack(final onStopTrackFinish callback) {
		GoloLog.v(tag,
				"stopShareTrack111:" + isHasHideMonTrack + ":"
						+ isHasShowMonTrack);
		// The caller's callback fires only when a track was showing and the manager existed; in
		// every other case it is never called.
		if (!isHasHideMonTrack && isHasShowMonTrack) {
			isStopTrack = true;
			curCarPoint = null;
			if (mTrackManager != null) {
				// Blocks further track-reading requests before the threads are destroyed, so no
				// late response redraws the map.
				mTrackManager.setStopReadTrackInterface(true);//停止访问读取轨迹的接口
				mTrackManager
						.destoryThread(new TrackInterfaceManager.onDestoryFinishCallBack() {
							@Override
							public void isFinish(int statusCode) {
								if (mMapManager != null
										&& mMapManager.getMap() != null) {
									mMapManager.clear();
								}
								if (userinfolist != null
										&& userinfolist.size() > 0) {
									userinfolist.clear();
								}
								clearTrackCacheData();
								if(mTrackManager!=null){
									mTrackManager = null;
								}
								if(monitoringTask!=null){
									monitoringTask.stop();
								}
								isHasShowMonTrack = false;
								isHasHideMonTrack = true;
								// Reports completion only after the flags are back to hidden, so
								// the caller can start a new track right away.
								callback.isFinish(0);
							}
						});
			}
		}
		carSpeedZeroShowOnce = 0;
	}

	/**
	 * 摧毁轨迹的所有东西。
	 */
	public void destoryMyCarTrack() {
		// Synchronous full teardown: threads, caches and user list. Unlike stop, the monitoring
		// task is destroyed and dropped rather than stopped.
		if (mTrackManager != null) {
			mTrackManager.destoryThread();
		}

		removeTrackObject();

		isHasShowMonTrack = false;
		isHasHideMonTrack = true;
		carSpeedZeroShowOnce = 0;
		if (monitoringTask != null) {
			monitoringTask.destroy();
			monitoringTask = null;
		}
	}

	/**
	 * 设置分享地址
	 */
	public void setShareTrackUrl(String serialSn) {
		// Needs both a current trip id and a serial; otherwise shareUrl keeps its previous value.
		if (StringUtils.isEmpty(mcurrmileageid)
				|| StringUtils.isEmpty(serialSn)) {
			return;
		}
		try {
			// 序列号和行程id拼接后Base64编码，作为分享地址的参数。
			String s = serialSn + "," + mcurrmileageid;
			// For serial "A1" and trip "7", the text "A1,7" is Base64 encoded and sent as the
			// "param" query value.
			final String base64 = Base64.encodeToString(s.getBytes(),
					Base64.DEFAULT);
			GoloLog.v(tag,
					"getMycarHistoryTrackData00:" + shareUrl + ":" + serialSn
							+ ":" + mcurrmileageid);
			// The URL is looked up asynchronously, so shareUrl changes only when the callback
			// runs; getShareTrackUrl called right after may still return the earlier value or
			// null.
			interfaceDao.requetConfigUrl(InterfaceConfig.GET_SHARE_MONITOR,
					new SearchCallBack() {
						@Override
						public void searchActionSuccess(String url) {
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("param", base64);
							shareUrl = HttpParamsUtils.getRequestUrl(0, url,
									params);
							GoloLog.v(tag, "getMycarHistoryTrackData111:"
									+ shareUrl);
						}
						@Override
						public void searchActionFaile() {
							// A failed lookup clears the address rather than keeping a stale one.
							shareUrl =null;
						}
					});
			GoloLog.v(tag, "getMycarHistoryTrackData2222:" + shareUrl);
		} catch (Exception e) {
			e.printStackTrace();
			shareUrl = null;
		}
	}

	/**
	 * 得到分享地址
	 * 
	 * @return
	 */
	public String getShareTrackUrl() {
		// May be null before the first lookup completes or after a failure.
		return shareUrl;
	}

	/**
	 * 取得历史轨迹
	 */
	public void getShareHistoryRoute(final String serialSn,final String tripid,final String stime) {
		GoloLog.v(tag, "getShareHistoryRoute:" + serialSn);
		if (mTrackManager != null) {
			// The response is handled only when result is non-null; a null result leaves map and
			// state untouched.
			mTrackManager.getCarShareHistoryTrackData(serialSn, tripid,stime,new HttpResponseEntityCallBack<TrackHistoryInfo>() {
				@Override
				public void onResponse(int stateCode, int cmdCode, int code,
						String msg, TrackHistoryInfo result) {
					if (result != null) {
						GoloLog.v(tag,
								"getShareHistoryRoute45546dfdddf:"
										+ result.getTripstatus());
						// Trip status "0" draws the shared trip. Any other status clears the map
						// while a track is shown and reports codes 100007/110008 with the raw
						// result.
						if (result.getTripstatus().equals("0")) {
							isStopTrack = false;
							// Runs with isStopTrack already cleared so that dealWithHistoryTrack
							// is allowed to draw.
							dealWithHistoryTrack(stateCode, serialSn,
									true,result);
							// Both ids are set to the requested trip after drawing is scheduled,
							// so refreshRealTimeTrack sees no trip change for this trip.
							mlastmileageid = mcurrmileageid =tripid;
						} else {
							if (!isHasHideMonTrack && mMapManager != null
									&& mMapManager.getMap() != null) {
								mMapManager.clear();
							}
							GoloLog.v(tag,
									"getShareHistoryRoutejfjfjfjf:" + serialSn);
							curTrackStatus = 100007;
							curTripStatus = 110008;
							if(mOtherTrackCallBack!=null){
								mOtherTrackCallBack.getShareHistoryTrack(curTrackStatus, curTripStatus, curTripStartTime,
										curTripEndTime, result);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * 取得历史轨迹
	 */
	public void getHistoryTrackData(final String serialSn) {
		GoloLog.v(tag, "getHistoryTrackDatalfjfjfjfjf:" + serialSn);
		if (mTrackManager != null) {
			mTrackManager
					.getCarMonitorMapHistoryData(serialSn,
							new HttpResponseEntityCallBack<TrackHistoryInfo>() {
								@Override
								public void onResponse(int stateCode,
										int cmdCode, int code, String msg,
										TrackHistoryInfo result) {
									// Cleared before processing because dealWithHistoryTrack draws
									// only while isStopTrack is false.
									isStopTrack = false;
									dealWithHistoryTrack(stateCode, serialSn,
											false,result);
								}
							});
		}
	}

	/**
	 * 处理历史轨迹
	 * 
	 * @param statecode
	 */
	private void dealWithHistoryTrack(int statecode, String serialSn,boolean isShareTrack,TrackHistoryInfo hisInfo) {
		// State code 4 is the only value taken as success; any other code goes to the no-history
		// path.
		if (statecode == 4) {
			GoloLog.v(tag, "getHistoryTrackData SUCCESS:" + isStopTrack);
			carSpeedZeroShowOnce = 0;
			// Old points go first so that the new response replaces rather than extends the track.
			clearTrackCacheData();
			mHistoryDataFromServer = hisInfo;
			// A stop that happened while the request was in flight also lands in the no-history
			// branch below.
			if (mHistoryDataFromServer != null && mHistoryDataFromServer.getLatlng() != null&&!isStopTrack) {
				GoloLog.v(tag, "getHistoryTrackData SUCCESS111:"
						+ mHistoryDataFromServer.getLatlng().size());

				if (!isShareTrack) {
					// An empty trip id is stored as "0". Later draws treat "0" as the stop-icon
					// variant, and dealWithTripChanged keeps the history start time for it.
					if (StringUtils.isEmpty(mHistoryDataFromServer.getTripid())) {
						mcurrmileageid = mlastmileageid = "0";
					} else {
						mcurrmileageid = mlastmileageid = mHistoryDataFromServer
								.getTripid();
					}
				}

				if (mHistoryDataFromServer.getLatlng() != null) {
					if (arraycurrentpoint == null) {
						arraycurrentpoint = new ArrayList<LcLatlng>();
					} else {
						arraycurrentpoint.clear();
					}
					// Both lists receive the same history points: one is for this draw, the other
					// is the running cache that live fixes extend.
					arraycurrentpoint.addAll(mHistoryDataFromServer.getLatlng());
					
					if (mhistorypointcache == null) {
						mhistorypointcache = new ArrayList<LcLatlng>();
					} else {
						mhistorypointcache.clear();
					}
					mhistorypointcache.addAll(mHistoryDataFromServer.getLatlng());
				}
				if (arraycurrentpoint != null) {

					if (arraycurrentpoint.size() > 0) {// 开始在画轨迹到最新位置
						curTripStartTime = hisInfo.getStimestamp();
						curTripEndTime = hisInfo.getEtimestamp();
						isStartFromHistory = true;
						isStartFromNewTrip = true;
						// Marks the newest history point as the last stop position for the map.
						LcLatlng mLastP = arraycurrentpoint.get(arraycurrentpoint.size()-1);
						mLastP.setDescription(MapManager.TRACK_LAST_STOP_POS);
						GoloLog.v(tag, "getHistoryTrackData SUCCESS000:"
								+ isShareTrack);
						if (!isShareTrack) {
							// Example: 12 points with trip id "35" set both ids to "35", put the
							// 12 points in each list, set status 100001 and draw them in
							// refreshHistoryTrack.
							curTrackStatus = 100001;
							refreshHistoryTrack(serialSn, curTrackStatus, true,hisInfo);
						} else {
							curTrackStatus = 100007;
							refreshShareHistoryTrack(serialSn, curTrackStatus,
									curTripStatus, true,hisInfo);
						}
						GoloLog.v(tag, "carIconPos0000:" + carIconPos);
					} else {// 暂时没有位置数据，就从停留点开始监控
						if (!isShareTrack) {
							curTrackStatus = 100002;
							refreshHistoryTrack(serialSn, curTrackStatus,
									false, null);
						} else {
							curTrackStatus = 100008;
							refreshShareHistoryTrack(serialSn,
									curTrackStatus, curTripStatus, false,null);
						}
					}
				}
			} else {
				if (!isShareTrack) {
					curTrackStatus = 100002;
					refreshHistoryTrack(serialSn, curTrackStatus, false, null);
				} else {
					curTrackStatus = 100008;
					refreshShareHistoryTrack(serialSn, curTrackStatus,
							curTripStatus, false,null);
				}
			}
		} else {

			GoloLog.v(tag, "getHistoryTrackData fail");
			if (!isShareTrack) {
				curTrackStatus = 100002;
				refreshHistoryTrack(serialSn, curTrackStatus, false, null);
			} else {
				curTrackStatus = 100008;
				refreshShareHistoryTrack(serialSn, curTrackStatus,
						curTripStatus, false,null);
			}
		}
	}

	/**
	 * 分享轨迹和历史得到后，会走到这个接口里面来
	 */
	public void refreshShareHistoryTrack(final String serialSn,
			final int trackStatus, final int tripStatus,
			final Boolean isSuccess,final TrackHistoryInfo result) {
		GoloLog.v(tag, "refreshShareHistoryTrack");
		if (mHandler != null) {
			// Everything runs on the main thread, including the live requests started at the end.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (isSuccess) {
						if (result != null && result.getTripstatus().equals("1")) {
						}
						if(mOtherTrackCallBack!=null){
							mOtherTrackCallBack.getShareHistoryTrack(trackStatus, tripStatus, curTripStartTime, curTripEndTime, result);
						}
						RouteOption routeopt = null;
						// A trip id of "0" selects the stop-icon form of the route option;
						// otherwise the normal form is used.
						if (result != null && result.getTripid() != null
								&& result.getTripid().equals("0")) {
							routeopt = TrackConfig.replaceTempRoutOptionPoints(
									routeOptionTemp, mcurrmileageid,
									arraycurrentpoint, true, true, "0", 0,
									cardirectionangle);
						} else {
							routeopt = TrackConfig.replaceTempRoutOptionPoints(
									routeOptionTemp, mcurrmileageid,
									arraycurrentpoint, false, true, "0", 0,
									cardirectionangle);
						}
						// The returned index is passed back into TrackConfig on later live draws.
						carIconPos = drawMonitorHistoryRoute(routeopt);
					} else {
						if(mOtherTrackCallBack!=null){
							mOtherTrackCallBack.getShareHistoryTrack(trackStatus, tripStatus, "", "", null);
						}
					}

					// Live status is requested before GPS. Its trip id feeds the trip-change check
					// that the GPS result triggers.
					getRealTimeGFData(serialSn, true);
					getRealTimeGpsTrackData(serialSn, true);
				}
			});
		}
	}

	/**
	 * 自己轨迹和历史得到后，会走到这个接口里面来
	 */
	public void refreshHistoryTrack(final String serialSn,
			final int tripflag, final Boolean isSuccess,final TrackHistoryInfo result) {
		GoloLog.v(tag, "refreshHistoryTrack:" + serialSn);
		if (mHandler != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (isSuccess) {
						if (mTrackCallBack != null) {
							GoloLog.v(tag, "refreshHistoryTrack111");
							mTrackCallBack.getHistoryTrack(tripflag, curTripStartTime,
									curTripEndTime, result);
						}
						GoloLog.v(tag, "refreshHistoryTrack2222");
						RouteOption routeopt = null;
						if (result != null && result.getTripid() != null
								&& result.getTripid().equals("0")) {
							// Consumed once by getDataShowRoute, which draws its first live
							// segment in the stop-icon form and then clears the flag.
							isStartShowStopIcon = true;
							if(goloType == 5){
								routeopt = TrackConfig.replaceTempRoutOptionPoints(
										routeOptionTemp, mcurrmileageid,
										arraycurrentpoint, true, true, "1", 0,
										cardirectionangle);
							}else{
								routeopt = TrackConfig.replaceTempRoutOptionPoints(
										routeOptionTemp, mcurrmileageid,
										arraycurrentpoint, true, true, "1", 0,
										cardirectionangle);
							}
						} else {
							isStartShowStopIcon = false;
							if(goloType == 5){
								routeopt = TrackConfig.replaceTempRoutOptionPoints(
										routeOptionTemp, mcurrmileageid,
										arraycurrentpoint, false, true, "1", 0,
										cardirectionangle);
							}else{
								routeopt = TrackConfig.replaceTempRoutOptionPoints(
										routeOptionTemp, mcurrmileageid,
										arraycurrentpoint, false, true, "1", 0,
										cardirectionangle);
							}
						}
						carIconPos = drawMonitorHistoryRoute(routeopt);
					} else {
						GoloLog.v(tag, "refreshHistoryTrack333");
						if (mTrackCallBack != null) {
							GoloLog.v(tag, "refreshHistoryTrack444");
							// A failed or empty history reports with empty times and no result,
							// then still starts live polling below.
							mTrackCallBack.getHistoryTrack(tripflag, "", "", null);
						}
					}
					// Oil is fetched on every history refresh. goloType 5 skips the live status
					// and GPS requests.
					getCarMonitorAvageOilData();
					if(goloType!=5){
						// Uses curSelectedUserSn, not the serialSn argument.
						getRealTimeGFData(curSelectedUserSn, false);
						getRealTimeGpsTrackData(curSelectedUserSn, false);
					}
				}
			});
		}
	}

	/**
	 * 分享轨迹取不到历史轨迹时，清除缓存并回调实时数据
	 */
	private void dealWithShareGetHistoryTripFail(TrackRealTimeGpsInfo carNewGps) {
		GoloLog.v(tag, "dealWithShareGetHistoryTripFail");
		// Called with no usable history: caches and trip times are wiped before reporting.
		carSpeedZeroShowOnce = 0;
		clearTrackCacheData();
		curTripEndTime = "";
		curTripStartTime = "";
		if(mOtherTrackCallBack != null){
			// The callback receives the statuses as they were on entry; the new codes below apply
			// from the next fix on.
			mOtherTrackCallBack.getShareRealTimeGpsData(curTrackStatus, curTripStatus, curTripStartTime, curTripEndTime, carNewGps);
		}
		
		// Moves out of the no-history status only when this fix has coordinates, so later fixes
		// take the normal shared path.
		if (carNewGps != null
				&& !StringUtils.isEmpty(carNewGps.getGpslat())
				&& !StringUtils.isEmpty(carNewGps.getGpslon())) {
			curTrackStatus = 100009;
			curTripStatus = 110003;
		}
	}

	/**
	 * 自己获取历史记录后有问题或者从来没有记录过，
	 * 
	 * @param carNewGps
	 */
	private void dealWithGetHistoryTripFail(TrackRealTimeGpsInfo carNewGps) {
		GoloLog.v(tag, "dealWithGetHistoryTripFail");
		carSpeedZeroShowOnce = 0;
		clearTrackCacheData();
		curTripEndTime = "";
		curTripStartTime = "";
		if (mTrackCallBack != null) {
			mTrackCallBack.getRealTimeGpsData(curTrackStatus, curTripStatus, curTripStartTime,
					curTripEndTime, carNewGps);
		}
		// Draws this fix as a one-point track that later fixes grow from.
		tripAbnormalIniShow(carNewGps);
		// Only a fix with coordinates switches to 100003. A fix without them leaves 100002, and
		// the next fix repeats this path.
		if (carNewGps != null
				&& !StringUtils.isEmpty(carNewGps.getGpslat())
				&& !StringUtils.isEmpty(carNewGps.getGpslon())) {
			curTrackStatus = 100003;
			curTripStatus = 110002;
		}
	}

	/**
	 * 获取车辆实时GPS位置
	 */
	public void getRealTimeGpsTrackData(final String serialSn,
			final boolean isShareTrack) {
		GoloLog.v(tag, "getRealTimeGpsTrackData:" + isShareTrack + ":"
				+ serialSn);
		if (mTrackManager != null) {
			mTrackManager
					.getCarMapGpsPostion(
							serialSn,
							true,
							new HttpResponseEntityCallBack<TrackRealTimeGpsInfo>() {
								@Override
								public void onResponse(int stateCode,
										int cmdCode, int code, String msg,
										TrackRealTimeGpsInfo result) {
									GoloLog.v(
											tag,
											"getRealTimeGpsTrackDatakokokokoko:"
													+ stateCode);
									// Code 4 with data records online state first and then sets
									// curTripStatus, which refreshRealTimeTrack reads to choose
									// its branch.
									if (stateCode == 4) {
										TrackRealTimeGpsInfo mGpsDataInfo = result;
										if (mGpsDataInfo != null) {
											setCarStatus(mGpsDataInfo);
											GoloLog.v(tag,
													"getRealTimeGpsTrackData0000:"
															+ curTrackStatus);
											if (!StringUtils.isEmpty(mGpsDataInfo
													.getGpslat())
													&& !StringUtils.isEmpty(mGpsDataInfo
															.getGpslon())) {
												// 110006 and 110010 mark a fix with coordinates for
												// own and shared cars; 110007 and 110011 mark one
												// without coordinates.
												if (!isShareTrack) {
													curTripStatus = 110006;
												} else {
													curTripStatus = 110010;
												}
												refreshRealTimeTrack(true,
														mGpsDataInfo,
														isShareTrack);

											} else {
												if (!isShareTrack) {
													curTripStatus = 110007;
												} else {
													curTripStatus = 110011;
												}
												refreshRealTimeTrack(true,
														mGpsDataInfo,
														isShareTrack);
											}
											GoloLog.v(tag,
													"getRealTimeGpsTrackData11111:"
															+ curTripStatus);
										} else {
											if (!isShareTrack) {
												curTripStatus = 110007;
											} else {
												curTripStatus = 110011;
											}
											refreshRealTimeTrack(true, null,
													isShareTrack);
										}
									} else {
										refreshRealTimeTrack(false, null,
												isShareTrack);
									}
								}
							});
		}
	}
	
	
	/**
	 * 获取一次车辆实时GPS位置
	 */
	public void getRealTimeGpsTrackDataOnce(final String serialSn,
			final boolean isShareTrack) {
		GoloLog.v(tag, "getRealTimeGpsTrackData:" + isShareTrack + ":"
				+ serialSn);
		if (mTrackManager != null) {
			// Handles the answer exactly like getRealTimeGpsTrackData but asks the manager for a
			// single position through getCarMapGpsPostionOnce.
			mTrackManager
					.getCarMapGpsPostionOnce(
							serialSn,
							new HttpResponseEntityCallBack<TrackRealTimeGpsInfo>() {
								@Override
								public void onResponse(int stateCode,
										int cmdCode, int code, String msg,
										TrackRealTimeGpsInfo result) {
									GoloLog.v(
											tag,
											"getRealTimeGpsTrackDatakokokokoko:"
													+ stateCode);
									if (stateCode == 4) {
										TrackRealTimeGpsInfo mGpsDataInfo = result;
										if (mGpsDataInfo != null) {
											setCarStatus(mGpsDataInfo);
											GoloLog.v(tag,
													"getRealTimeGpsTrackData0000:"
															+ curTrackStatus);
											if (!StringUtils.isEmpty(mGpsDataInfo
													.getGpslat())
													&& !StringUtils.isEmpty(mGpsDataInfo
															.getGpslon())) {
												if (!isShareTrack) {
													curTripStatus = 110006;
												} else {
													curTripStatus = 110010;
												}
												refreshRealTimeTrack(true,
														mGpsDataInfo,
														isShareTrack);

											} else {
												if (!isShareTrack) {
													curTripStatus = 110007;
												} else {
													curTripStatus = 110011;
												}
												refreshRealTimeTrack(true,
														mGpsDataInfo,
														isShareTrack);
											}
											GoloLog.v(tag,
													"getRealTimeGpsTrackData11111:"
															+ curTripStatus);
										} else {
											if (!isShareTrack) {
												curTripStatus = 110007;
											} else {
												curTripStatus = 110011;
											}
											refreshRealTimeTrack(true, null,
													isShareTrack);
										}
									} else {
										refreshRealTimeTrack(false, null,
												isShareTrack);
									}
								}
							});
		}
	}

	/**
	 * 设置轨迹图标在地图中。
	 */
	public void refreshRealTimeTrack(final Boolean isSuccess,
			final TrackRealTimeGpsInfo result, final boolean isShareTrack) {
		GoloLog.v(tag, "refreshRealTimeTrackkokokooko:" + curTrackStatus + ":"
				+ isSuccess);
		if (mHandler != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// On success, the branch is picked first by own or shared car, then by history
					// state, then by trip change, then by curTripStatus.
					if (isSuccess) {
						if (!isShareTrack) {
							// With no history yet, the first fix builds the track from scratch.
							if (curTrackStatus == 100002) {// 如果是历史的时候
								carSpeedZeroShowOnce = 0;
								dealWithGetHistoryTripFail(result);
							} else {
								// A changed trip id is checked first. Example: history trip "35",
								// then a status result reports "36", so the ids differ and
								// dealWithTripChanged runs once; the copy at the end makes both
								// "36".
								if (!StringUtils.isEmpty(mcurrmileageid)
										&& !StringUtils.isEmpty(mlastmileageid)
										&& !mcurrmileageid
												.equals(mlastmileageid)) {// 轨迹状态改变了
									GoloLog.v(tag,
											"refreshRealTimeTrack has trip changed:"
													+ mcurrmileageid
													+ ":"
													+ mlastmileageid);
									carSpeedZeroShowOnce = 0;
									if (result != null
											&& !StringUtils.isEmpty(result
													.getGpslat())
											&& !StringUtils.isEmpty(result
													.getGpslon())) {
										// A trip change is acted on only when this fix has both
										// coordinates.
										dealWithTripChanged(result);
									}
								} else {
									if (curTripStatus == 110006) {
										GoloLog.v(tag,
												"refreshRealTimeTrack 66666:"
														+ mcurrmileageid
														+ ":"
														+ mlastmileageid);
										// Normal fixes are drawn only while the track is running.
										if(!isStopTrack){
											if (result != null
													&& !StringUtils.isEmpty(result
															.getGpslat())
													&& !StringUtils.isEmpty(result
															.getGpslon())) {
												dealWithNomalGpsData(result);
											}
											// After the first normal fix, later fixes stop
											// reloading the history into the cache.
											isStartFromNewTrip = false;
											isStartFromHistory =false;
										}
									} else if (curTripStatus == 110007) {
										// A fix without coordinates is reported with fixed codes
										// and draws nothing.
										if (mTrackCallBack != null) {
											mTrackCallBack.getRealTimeGpsData(
													100003,
													110007,
													curTripStartTime,
													curTripEndTime, result);
										}
									}
								}
							}
						} else {
							// Same decision order for a shared car, with its own no-history and
							// trip-change handlers.
							if (curTrackStatus == 100008) {
								carSpeedZeroShowOnce = 0;
								dealWithShareGetHistoryTripFail(result);
							} else {
								GoloLog.v(tag,
										"refreshRealTimeTrack share9999999:"
												+ mcurrmileageid + ":"
												+ mlastmileageid);
								if (!StringUtils.isEmpty(mcurrmileageid)
										&& !StringUtils.isEmpty(mlastmileageid)
										&& !mcurrmileageid
												.equals(mlastmileageid)) {
									carSpeedZeroShowOnce = 0;
									dealWithShareTripChanged(result);
								} else {
									// A shared fix is drawn only when one is present.
									if (curTripStatus == 110010 && result != null) {
										dealWithShareNomalGpsData(result);
									} else if (curTripStatus == 110011) {
										// Goes to the own-car callback, not the shared one, with
										// no data.
										if (mTrackCallBack != null) {
											mTrackCallBack
													.getRealTimeGpsData(
															100009,
															110011,
															curTripStartTime,
															curTripEndTime,
															null);
										}
									}
								}
							}
						}
						GoloLog.v(tag, "refreshRealTimeTrack11111:"
								+ curTrackStatus);
						// Keeps the ids equal after every successful refresh, so a trip change is
						// seen by one refresh only.
						if (!StringUtils.isEmpty(mcurrmileageid)) {
							mCanShareTrackCurrmileageid = mcurrmileageid;
							mlastmileageid = mcurrmileageid;
						}
					} else {
						// Failure resets the codes and always reports through the own-car
						// callback, even when the request was for a shared car.
						curTrackStatus = 100004;
						curTripStatus = 110006;
						if (mTrackCallBack != null) {
							mTrackCallBack.getRealTimeGpsData(
									100004,
									110006, curTripStartTime,
									curTripEndTime, null);

						}
					}
				}
			});
		}
	}

	/**
	 * 分享用户车辆监控数据正常情况下
	 * @param carNewGps
	 */
	public void dealWithShareNomalGpsData(TrackRealTimeGpsInfo carNewGps) {
		GoloLog.v(tag, "dealWithShareNomalGpsData");
		curTripEndTime = carNewGps.getSystimestamp();
		// Status "0" or the text "null" reports only when the fix has a trip serial; any other
		// non-null status always reports. A null status reports nothing.
		if (carNewGps.getStatus() != null
				&& (carNewGps.getStatus().equals("0") || carNewGps.getStatus()
						.equals("null"))) {
			if (!StringUtils.isEmpty(carNewGps.getTripsn())) {
				curTrackStatus = 100009;
				curTripStatus = 110010;
				if(mOtherTrackCallBack!=null) {
					mOtherTrackCallBack.getShareRealTimeGpsData(curTrackStatus, curTripStatus, curTripStartTime, curTripEndTime, carNewGps);
				}
			}
		} else {
			curTrackStatus = 100009;
			curTripStatus = 110010;
			if(mOtherTrackCallBack!=null) {
				mOtherTrackCallBack.getShareRealTimeGpsData(curTrackStatus, curTripStatus, curTripStartTime, curTripEndTime, carNewGps);
			}
		}
		
		// Draws only when both coordinates are non-empty and neither is the text "0".
		if (!StringUtils.isEmpty(carNewGps.getGpslat())
				&& !carNewGps.getGpslon().equals("0")
				&& !StringUtils.isEmpty(carNewGps.getGpslon())
				&& !carNewGps.getGpslat().equals("0")) {

			GoloLog.v(tag, "dealWithShareNomalGpsData1111:" + carSpeedZeroShowOnce);
			// A speed of "0" passes isRedraw false to TrackConfig; any other speed, including
			// null, passes true.
			if (curSelectedUserCarSpeed != null
					&& curSelectedUserCarSpeed.equals("0")) {
				getDataShowRoute(false, carNewGps);
			} else {
				getDataShowRoute(true, carNewGps);
			}
		}
	}

	/**
	 * 自己的车辆监控数据正常情况下
	 */
	public void dealWithNomalGpsData(TrackRealTimeGpsInfo carNewGps) {
		GoloLog.v(tag, "dealWithNomalGpsData");
		curTripEndTime = carNewGps.getSystimestamp();
		if (carNewGps.getStatus() != null
				&& (carNewGps.getStatus().equals("0") || carNewGps.getStatus()
						.equals("null"))) {
			if (!StringUtils.isEmpty(carNewGps.getTripsn())) {
				curTrackStatus = 100003;
				curTripStatus = 110006;
				if (mTrackCallBack != null) {
					mTrackCallBack.getRealTimeGpsData(curTrackStatus, curTripStatus,
							curTripStartTime, curTripEndTime, carNewGps);
				}
			}
		} else {
			curTrackStatus = 100003;
			curTripStatus = 110006;
			if (mTrackCallBack != null) {
				mTrackCallBack.getRealTimeGpsData(curTrackStatus, curTripStatus,
						curTripStartTime, curTripEndTime, carNewGps);

			}
		}
		// Unlike the shared version, drawing also requires a running track and always passes
		// isRedraw true.
		if (!StringUtils.isEmpty(carNewGps.getGpslat())
				&& !carNewGps.getGpslon().equals("0")
				&& !StringUtils.isEmpty(carNewGps.getGpslon())
				&& !carNewGps.getGpslat().equals("0")&&!isStopTrack) {
			GoloLog.v(tag, "dealWithNomalGpsData111:" + carNewGps.getGpslat() +":"+carNewGps.getGpslon());
			getDataShowRoute(true, carNewGps);
			GoloLog.v(tag, "dealWithNomalGpsData222:" + carSpeedZeroShowOnce);
		}
	}

	/**
	 * 轨迹改变后，对界面进行处理 分享改变
	 * 
	 * @param carNewGps
	 */
	public void dealWithShareTripChanged(TrackRealTimeGpsInfo carNewGps) {
		GoloLog.v(tag, "dealWithShareTripChanged:");
		carSpeedZeroShowOnce = 0;
		// A trip that follows a history load keeps the history start time; otherwise both times
		// restart at this fix.
		if (!isStartFromHistory) { // 如果不是从历史过来，进入监控
			curTripStartTime = curTripEndTime = carNewGps.getSystimestamp();
		}

		curTrackStatus = 100009;
		curTripStatus = 110009;
		// The ids still differ here because refreshRealTimeTrack makes them equal only after this
		// returns.
		if (mOtherTrackCallBack != null
				&& !StringUtils.isEmpty(mcurrmileageid)
				&& !StringUtils.isEmpty(mlastmileageid)
				&& !mcurrmileageid.equals(mlastmileageid)) {
			mOtherTrackCallBack.getShareRealTimeGpsData(
					curTrackStatus, curTripStatus, curTripStartTime,
					curTripEndTime, carNewGps);
		}
	}

	/**
	 * 轨迹改变后，对界面进行处理
	 * 
	 * @param carNewGps
	 */
	public void dealWithTripChanged(TrackRealTimeGpsInfo carNewGps) {
		GoloLog.v(tag, "dealWithTripChanged:");
		carSpeedZeroShowOnce = 0;
		curTrackStatus = 100003;
		// After history with trip "0", the start time is kept and 110004 is reported. Otherwise
		// the times restart at this fix and 110005 is reported.
		if (isStartFromHistory && mcurrmileageid.equals("0")) {
			curTripStatus = 110004;
		} else {
			curTripStartTime = curTripEndTime = carNewGps.getSystimestamp();
			curTripStatus = 110005;
		}
		if (mTrackCallBack != null) {
			mTrackCallBack.getRealTimeGpsData(curTrackStatus, curTripStatus,
					curTripStartTime, curTripEndTime, carNewGps);
		}
		// Clears the old trip's points, then draws this fix as the first point of the new trip.
		clearTrackCacheData();
		if(carNewGps!=null){
			tripAbnormalIniShow(carNewGps);
		}
	}

	private void setCarStatus(TrackRealTimeGpsInfo moninfo) {
		// Any status other than "0" and the text "null" sets offline state "1". A null status
		// leaves the previous value.
		if (moninfo.getStatus() != null) {
			if (!moninfo.getStatus().equals("0")
					&& !moninfo.getStatus().equals("null")) {// 没有开
				offLineState = "1";
			} else {
				offLineState = "0";
			}
		}
		if (lastofflinestatus != offLineState) {
			carSpeedZeroShowOnce = 0;
		}
		// Remembered so the next call can compare against it.
		lastofflinestatus = offLineState;
	}

	/**
	 * 异常情况处理，历史轨迹获取失败或者获取不了
	 * 
	 * @param carNewGps
	 */
	private void tripAbnormalIniShow(TrackRealTimeGpsInfo carNewGps) {
		GoloLog.v(tag, "tripAbnormalIniShow:");
		// Does nothing without both coordinates or while the track is stopped.
		if (carNewGps != null && !StringUtils.isEmpty(carNewGps.getGpslat())
				&& !StringUtils.isEmpty(carNewGps.getGpslon())&&!isStopTrack) {
			double latitude = Double.valueOf(carNewGps.getGpslat());
			double longitude = Double.valueOf(carNewGps.getGpslon());
			LcLatlng cpoint = new LcLatlng(latitude, longitude);
			// Makes the next moving fix rebuild the cache from the single point stored below.
			isStartFromNewTrip = true;
			if (arraycurrentpoint == null) {
				arraycurrentpoint = new ArrayList<LcLatlng>();
			}
			cpoint.setDescription(MapManager.TRACK_LAST_STOP_POS);
			// Appended to whatever is in the list. Callers clear the caches first, so this
			// normally draws one point.
			arraycurrentpoint.add(cpoint);
			
			if (mHistoryDataFromServer != null
					&& mHistoryDataFromServer.getLatlng() != null
					&& mHistoryDataFromServer.getLatlng().size() > 0) {
				// The old history points are dropped and replaced further down by this single
				// point.
				mHistoryDataFromServer.getLatlng().clear();
			}

			if (routeOptionTemp != null) {
				RouteOption routeopt = null;
				// Trip id "0" uses the stop-icon form, like the history path.
				if (mcurrmileageid.equals("0")) {
					isStartShowStopIcon = true;
					routeopt = TrackConfig.replaceTempRoutOptionPoints(
							routeOptionTemp, mcurrmileageid, arraycurrentpoint,
							true, true, "1", 0, cardirectionangle);
				} else {
					isStartShowStopIcon = false;
					routeopt = TrackConfig.replaceTempRoutOptionPoints(
							routeOptionTemp, mcurrmileageid, arraycurrentpoint,
							false, true, "1", 0, cardirectionangle);
				}

				if (mMapManager != null)
					mMapManager.clear();

				carIconPos = drawMonitorHistoryRoute(routeopt);
				// After drawing, reports fixed codes 100003/110018 with no times or data.
				if (mTrackCallBack != null) {
					mTrackCallBack.getRealTimeGpsData(
							100003, 110018, null, null, null);
				}
			}
			GoloLog.v(tag, "carIconPos Trip changed or history fail:"
					+ carHistoryIconPos);

			if (cpoint != null) {
				if (mhistorypointcache == null) {
					mhistorypointcache = new ArrayList<LcLatlng>();
				} else if (mhistorypointcache.size() > 0) {
					mhistorypointcache.clear();
				}
				// The cache restarts at this point, so the next live segment starts here.
				mhistorypointcache.add(cpoint);
				List<LcLatlng> mhistTemp = new ArrayList<LcLatlng>();
				mhistTemp.add(cpoint);
				if (mHistoryDataFromServer != null) {
					// The history holds only this point now, so any rebuild from history also
					// starts here.
					mHistoryDataFromServer.setLatlng(mhistTemp);
				}
			}
		}
	}

	/**
	 * 获取车辆实时工况数据
	 * 
	 * @param serialSn
	 */
	public void getRealTimeGFData(final String serialSn,
			final boolean isShareTrack) {
		if (mTrackManager != null) {
			mTrackManager.getCarMonitorStatusData(serialSn,
					new HttpResponseEntityCallBack<TrackStatusInfo>() {
						@Override
						public void onResponse(int stateCode, int cmdCode,
								int code, String msg, TrackStatusInfo result) {
							// Code 4 with a body updates the shared trip id and speed whatever the
							// mode.
							if (stateCode == 4) {
								if (result != null) {
									obdInfoFromService = result;
									// Source of trip-change detection: a new id here differs from
									// mlastmileageid at the next GPS refresh.
									if (result.getMonmileageid() != null) {
										mcurrmileageid = result.getMonmileageid();
									}
									if (result.getMoncarspeed() != null) {
										// The speed decides between the moving and stationary
										// branches in getDataShowRoute; a null value keeps the
										// previous speed.
										curSelectedUserCarSpeed = result.getMoncarspeed();
									}
									GoloLog.v(tag, "getRealTimeGFData6666:"
											+ mcurrmileageid + ":"
											+ curTripEndTime);
									if (!isShareTrack) {
										// In remote mode the result is forwarded. While live push
										// data is in use, only the monitor-button flag is taken
										// from it.
										if (isChangToRemoteMonitor) {
											GoloLog.v(tag,
													"getRealTimeGFDataaaaa:"
															+ mcurrmileageid
															+ ":"
															+ curTripEndTime);
											refreshTrackState(true, false,result);
										} else {
											isShowMonitorButton = result
													.isShowMonitor();
										}
									} else {
										// Shared cars go through refreshOtherTrackState directly,
										// on the callback's thread rather than through the
										// handler.
										refreshOtherTrackState(true,result);
									}

								} else {
									// A success code with no body is reported as a failure, but
									// only in remote mode.
									if (isChangToRemoteMonitor) {
										GoloLog.v(tag,
												"getRealTimeGFDatbbbbb:"
														+ mcurrmileageid + ":"
														+ curTripEndTime);
										refreshTrackState(false, isShareTrack,null);
									} else {
										isShowMonitorButton = false;
									}
								}
							} else {
								if (isChangToRemoteMonitor) {
									GoloLog.v(tag,
											"getRealTimeGFDatccccc:"
													+ mcurrmileageid + ":"
													+ curTripEndTime);
									refreshTrackState(false, isShareTrack,null);
								} else {
									isShowMonitorButton = false;
								}
							}
						}
					});
		}
	}

	/**
	 * 得到油耗
	 */
	public void getCarMonitorAvageOilData() {
		// Recreates the manager when a stop has dropped it, so the oil request still runs.
		if (mTrackManager == null) {
			GoloLog.v(tag, "getCarMonitorAvageOilData1111:");
			mTrackManager = new TrackInterfaceManager(mcontext);
		}
		if (mTrackManager != null) {
			mTrackManager.getAvageOilConsumptionData(serialno,
					new HttpResponseEntityCallBack<String>() {
						@Override
						public void onResponse(int stateCode, int cmdCode,
								int code, String msg, String result) {
							// Code 4 stores the value, and codes 5 and 3 clear it. Any other code
							// keeps the previous value.
							if (stateCode == 4) {
								averageOilValue = result;
							} else if (stateCode == 5
									|| stateCode == 3) {
								averageOilValue = "";
							}
							GoloLog.v("getCarMonitorAvageOilData",
									"getCarMonitorAvageOilData010101:"
											+ averageOilValue);
						}
					});
		}
	}

	/**
	 * 根据获取的结果来，设为实时车辆信息，提示，开关等状态来
	 */
	public void refreshTrackState(final Boolean isSuccess,
			final boolean isShareTrack,final TrackStatusInfo result) {
		GoloLog.v(tag, "refreshTrackState:" + isSuccess);
		if (mHandler != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Success always reports through the own-car callback, with own or shared
					// codes.
					if (isSuccess) {
						if (!isShareTrack) {
							curGFStatus = 100005;
							curTripStatus = 110006;
						} else {
							curGFStatus = 100011;
							curTripStatus = 110010;
						}
						if (mTrackCallBack != null) {
							mTrackCallBack.getRealTimeGFData(curGFStatus,
									curTripStatus, curTripStartTime,
									curTripEndTime, result);
						}
					} else {
						// Failure goes to the own-car callback for own cars and to the shared
						// callback for shared cars.
						if (!isShareTrack) {
							curGFStatus = 100006;
							curTripStatus = 110006;
							if (mTrackCallBack != null) {
								mTrackCallBack.getRealTimeGFData(curGFStatus,
										curTripStatus, curTripStartTime,
										curTripEndTime, null);
							}
						} else {
							curGFStatus = 100012;
							curTripStatus = 110010;
							if (mOtherTrackCallBack != null) {
								mOtherTrackCallBack.getShareRealTimeGFData(
										curGFStatus, curTripStatus,
										curTripStartTime, curTripEndTime, null);
							}
						}
					}
				}
			});
		}
	}
	
	/**
	 * 分享用户跟随自己离线，在线状态，轨迹状态的改变而改变
	 */
	public void refreshCarGroupOtherTrackState(final boolean isShareTrack,TrackStatusInfo result){
		GoloLog.v(tag, "refreshCarGroupOtherTrackState:");
		// Outcomes: the same trip shared reports 110010; a different trip reports 110009; no
		// sharing reports 110012; no valid selection reports 110013. The last three clear a shown
		// map.
		if (userinfolist != null && userinfolist.size() > 0&&curSelectedUserPos >= 0&&userinfolist.get(curSelectedUserPos)!=null) {
			GoloLog.v(tag, "refreshCarGroupOtherTrackState0000:");
			if(isUsrHasShare(curSelectedUserPos)){
				GoloLog.v(tag, "refreshCarGroupOtherTrackState11111:");
				// Matches only when the server trip id is not "0" and equals the selected user's
				// trip id.
				if(mcurrmileageid!=null&&!mcurrmileageid.equals("0")&&mcurrmileageid.equals(userinfolist.get(curSelectedUserPos).getTripId())){
					curGFStatus = 100011;
					curTripStatus = 110010;
					if (mOtherTrackCallBack != null) {
						mOtherTrackCallBack.getShareRealTimeGFData(
								curGFStatus, curTripStatus,
								curTripStartTime, curTripEndTime, result);
					}
					
					// isGetHistoryShareTrack latches a pending reload. After any mismatch, the
					// next match restarts threads and fetches the shared history once.
					if(isGetHistoryShareTrack){
						mTrackManager.destoryThread();
						getShareHistoryRoute(userinfolist.get(curSelectedUserPos).getSn(),
								userinfolist.get(curSelectedUserPos).getTripId(),
								userinfolist.get(curSelectedUserPos).getStartTime());
						isGetHistoryShareTrack = false;
					}
				}else{
					GoloLog.v(tag, "refreshCarGroupOtherTrackState22222:");
					if(!isHasHideMonTrack&&mMapManager!=null&&mMapManager.getMap()!=null){
						mMapManager.clear();
					}
					curGFStatus = 100011;
					curTripStatus = 110009;
					if (mOtherTrackCallBack != null) {
						mOtherTrackCallBack.getShareRealTimeGFData(
								curGFStatus, curTripStatus,
								curTripStartTime, curTripEndTime, result);
					}
					// Sets the latch so that the shared history is refetched when the trips match
					// again.
					isGetHistoryShareTrack = true;
				}
			}else{
				GoloLog.v(tag, "refreshCarGroupOtherTrackState333333:");
				if(!isHasHideMonTrack&&mMapManager!=null&&mMapManager.getMap()!=null){
					mMapManager.clear();
				}
				curGFStatus = 100011;
				curTripStatus = 110012;
				if(mOtherTrackCallBack!=null){
					mOtherTrackCallBack.getShareRealTimeGFData(curGFStatus, curTripStatus, curTripStartTime, curTripEndTime, result);
				}
				isGetHistoryShareTrack = true;
			}
		}else{
			GoloLog.v(tag, "refreshCarGroupOtherTrackState444444:");
			curGFStatus = 100011;
			curTripStatus = 110013;
			if (mOtherTrackCallBack != null) {
				mOtherTrackCallBack.getShareRealTimeGFData(
						curGFStatus, curTripStatus,
						curTripStartTime, curTripEndTime, result);
			}
			if(!isHasHideMonTrack&&mMapManager!=null&&mMapManager.getMap()!=null){
				mMapManager.clear();
			}
			isGetHistoryShareTrack = true;
		}
	}
	
	
	
	/**
	 * 分享用户跟随自己离线，在线状态，轨迹状态的改变而改变
	 */
	public void refreshOtherTrackState(final boolean isShareTrack,TrackStatusInfo result){
		GoloLog.v(tag, "refreshOtherTrackState:" + isShareTrack);
		// Unlike the group variant, this checks the selected index against the list size before
		// reading it.
		if (userinfolist != null && userinfolist.size() > 0&&curSelectedUserPos >= 0&&curSelectedUserPos<userinfolist.size()&&userinfolist.get(curSelectedUserPos)!=null) {
			GoloLog.v(tag, "refreshOtherTrackState1111:"+userinfolist.get(curSelectedUserPos).getShareState());
			// Sharing counts only when share state is "1". Any other state stops the whole track
			// before reporting 110012.
			if(userinfolist.get(curSelectedUserPos).getShareState()!=null&&userinfolist.get(curSelectedUserPos).getShareState().equals("1")){
				// Compares against the trip id saved by startShareTrack, not the current list
				// entry.
				if(mcurrmileageid!=null&&!mcurrmileageid.equals("0")&&curSelectedUserTripId!=null&&mcurrmileageid.equals(curSelectedUserTripId)){ 
					curGFStatus = 100011;
					curTripStatus = 110010;
					if(mOtherTrackCallBack!=null){
						mOtherTrackCallBack.getShareRealTimeGFData(curGFStatus, curTripStatus, curTripStartTime, curTripEndTime, result);
					}
					// Fetches the shared history once after a mismatch cleared the map, then
					// resets the latch.
					if(isGetHistoryShareTrack){
						mTrackManager.destoryThread();
						getShareHistoryRoute(curSelectedUserSn, curSelectedUserTripId, curSelectedUserStartTime);
						isGetHistoryShareTrack = false;
					}
				}else{
					if(!isHasHideMonTrack&&mMapManager!=null&&mMapManager.getMap()!=null){
						mMapManager.clear();
					}
					GoloLog.v(tag, "refreshOtherTrackState89898989:" + isShareTrack);
					curGFStatus = 100011;
					curTripStatus = 110009;
					if(mOtherTrackCallBack!=null){
						mOtherTrackCallBack.getShareRealTimeGFData(curGFStatus, curTripStatus, curTripStartTime, curTripEndTime, result);
					}
					isGetHistoryShareTrack = true;
				}
			}else{
				// stopCarTrack finishes asynchronously, so the flag check below may still see a
				// shown track and clear the map.
				stopCarTrack();
				if(!isHasHideMonTrack&&mMapManager!=null&&mMapManager.getMap()!=null){
					mMapManager.clear();
				}
				curGFStatus = 100011;
				curTripStatus = 110012;
				if(mOtherTrackCallBack!=null){
					mOtherTrackCallBack.getShareRealTimeGFData(curGFStatus, curTripStatus, curTripStartTime, curTripEndTime, result);
				}
				isGetHistoryShareTrack = true;
			}
		}else{
			curGFStatus = 100011;
			curTripStatus = 110013;
			if (mOtherTrackCallBack != null) {
				mOtherTrackCallBack.getShareRealTimeGFData(
						curGFStatus, curTripStatus,
						curTripStartTime, curTripEndTime, result);
			}
			
			if(!isHasHideMonTrack&&mMapManager!=null&&mMapManager.getMap()!=null){
				mMapManager.clear();
			}
			isGetHistoryShareTrack = true;
		}
	}
	
	/**
	 * 在地图上画监控的历史轨迹
	 */
	public int drawMonitorHistoryRoute(RouteOption routeOption) {

		// SUPPORT_MAX_MARKER_VALUE + 1 is returned when nothing was drawn, one past the marker
		// limit.
		int mMarkerPos = MapManager.SUPPORT_MAX_MARKER_VALUE + 1;
		if (routeOption != null && routeOption.getRouteData() != null
				&& routeOption.getRouteData().size() > 0
				&& routeOption.getRouteData().get(0) != null) {
			GoloLog.v(tag, "drawMonitorHistoryRoute111:"
					+ routeOption.getRouteData().size()+":"+isHasHideMonTrack);
			if (mMapManager != null) {
				// Draws only while shown and running. In that case the last route point becomes
				// the car point and is handed to the manager.
				if(!isHasHideMonTrack&&!isStopTrack){
					// 轨迹最后一个点作为车辆当前点
					int size = routeOption.getRouteData().size();
					if (size > 0 && routeOption.getRouteData().get(size - 1) != null) {
						curCarPoint = routeOption.getRouteData().get(size - 1);
						if(mTrackManager!=null){
							mTrackManager.setNearbyUsrCarPoint(curCarPoint);
						}
					}
					mMarkerPos = mMapManager.drawHistoryRoute(routeOption);
				}
				GoloLog.v(tag, "drawMonitorHistoryRoute222:"
						+ routeOption.getRouteData().size());
			}
		}
		return mMarkerPos;
	}

	/**
	 * 取数据显示在地图上
	 * 
	 * @param isRedraw
	 * @param carNewGps
	 */
	private void getDataShowRoute(boolean isRedraw,
			TrackRealTimeGpsInfo carNewGps) {
		// Both coordinates must be present. Other code checks them first, and here they are parsed
		// as numbers.
		if (carNewGps.getGpslat() != null && carNewGps.getGpslon() != null) {
			double latitude = Double.valueOf(carNewGps.getGpslat());
			double longitude = Double.valueOf(carNewGps.getGpslon());
			// 取点的中心点
			curCarPoint = new LcLatlng(latitude, longitude);
			if(mTrackManager!=null){
				mTrackManager.setNearbyUsrCarPoint(curCarPoint);
			}
			
			if (carNewGps.getDirection() != null) {
				// A missing direction keeps the last angle.
				cardirectionangle = Float.valueOf(carNewGps.getDirection());
			}
			
			
			// Moving branch: it needs a non-empty cache and a known speed other than "0". A null
			// speed takes the stationary branch.
			if (mhistorypointcache != null && mhistorypointcache.size() > 0&&curSelectedUserCarSpeed!=null&&!curSelectedUserCarSpeed.equals("0")) {
				GoloLog.v(tag, "getDataShowRoute test0000:"+mhistorypointcache.size());
				// The first moving fix after a history load or trip start reloads the cache from
				// the stored history.
				if(isStartFromNewTrip){
					mhistorypointcache.clear();
					if(mHistoryDataFromServer!=null&&mHistoryDataFromServer.getLatlng() != null&&mHistoryDataFromServer.getLatlng().size()>0){
						mhistorypointcache.addAll(mHistoryDataFromServer.getLatlng());
						GoloLog.v(tag, "getDataShowRoute test:"+arraycurrentpoint.size()+":"+carNewGps.getStatus()+":"+MapManager.SUPPORT_MAX_MARKER_VALUE);
					}
				}
				GoloLog.v(tag, "getDataShowRoute0000:"+mhistorypointcache.size());
				LcLatlng cpoint = new LcLatlng(latitude, longitude);

				// Moving resets the stationary counter, so the next stop draws again.
				carSpeedZeroShowOnce = 0;
				// 添加数据到地图上
				arraycurrentpoint.clear();

				// The segment start is the previous fix, or the last cached point when there is
				// none yet. The new fix is the segment end, flagged as the stop position.
				if (lastCarPoint == null) {
					if (mhistorypointcache.size() > 0) {
						double hlatitude = mhistorypointcache.get(
								mhistorypointcache.size() - 1).latitude;
						double hlongitude = mhistorypointcache.get(
								mhistorypointcache.size() - 1).longitude;
						LcLatlng hpoint = new LcLatlng(hlatitude, hlongitude);
						arraycurrentpoint.add(0, hpoint);
					} else {
						arraycurrentpoint.add(0, cpoint);
					}
					cpoint.setDescription(MapManager.TRACK_LAST_STOP_POS);
					arraycurrentpoint.add(1, cpoint);
				} else {
					arraycurrentpoint.add(0, lastCarPoint);
					cpoint.setDescription(MapManager.TRACK_LAST_STOP_POS);
					arraycurrentpoint.add(1, cpoint);
				}
				// The new fix extends the running polyline.
				mhistorypointcache.add(cpoint);

				GoloLog.v(tag, "getDataShowRoute999999:"
						+ arraycurrentpoint.size() + ":" + carNewGps.getStatus()+":"+MapManager.SUPPORT_MAX_MARKER_VALUE);
				RouteOption routeopt;

				// Uses the stop-icon form once after history with trip "0", or for every fix while
				// the trip id is "0".
				if (isStartShowStopIcon || (mcurrmileageid != null && mcurrmileageid.equals("0"))) {
					routeopt = TrackConfig.replaceTempRoutOptionPoints(
							routeOptionTemp, mcurrmileageid,
							arraycurrentpoint, true, isRedraw,
							carNewGps.getStatus(), carIconPos, cardirectionangle);
					isStartShowStopIcon = false;
				} else {
					routeopt = TrackConfig.replaceTempRoutOptionPoints(
							routeOptionTemp, mcurrmileageid,
							arraycurrentpoint, false, isRedraw,
							carNewGps.getStatus(), carIconPos, cardirectionangle);
				}

				if (mMapManager != null) {
					GoloLog.v(tag, "getDataShowRoute222:" + carIconPos);
					
					if (routeopt != null&&!isHasHideMonTrack&&!isStopTrack) {
						carIconPos = mMapManager.drawRealTimeRoute(routeopt);
					}
				}
				GoloLog.v(tag, "getDataShowRouteaaaaa:" + carIconPos);
				// Saves the angle under the serial so that getDirectionAngle can restore it.
				SP.setShareCarDirecAngle(serialno, cardirectionangle);
				// A new copy is stored, so later changes to the drawn point do not affect the next
				// segment start.
				lastCarPoint = new LcLatlng(latitude, longitude);
				lastCarPoint.setDescription(MapManager.TRACK_LAST_STOP_POS);
			} else {
				RouteOption routeopt;
				if (mhistorypointcache != null && mhistorypointcache.size() > 0) {
					// Stationary branch: the first two stationary fixes still draw a segment and
					// append the fix. From the third on, a zero-length segment is drawn at the
					// last cached point and the new fix is ignored; for example, counter values 0
					// and 1 draw, and 2 freezes.
					if (carSpeedZeroShowOnce <= 1) {
						// A pending history reload is done here too, before the last cached point
						// is read.
						if(isStartFromNewTrip){
							if(mHistoryDataFromServer!=null&&mHistoryDataFromServer.getLatlng()!=null){
								mhistorypointcache.clear();
								mhistorypointcache.addAll(mHistoryDataFromServer.getLatlng());
							}
							GoloLog.v(tag, "getDataShowRoute test111:"+arraycurrentpoint.size()+":"+carNewGps.getStatus()+":"+MapManager.SUPPORT_MAX_MARKER_VALUE);
						}
						if (mhistorypointcache != null) {
							double hlatitude = mhistorypointcache.get(
									mhistorypointcache.size() - 1).latitude;
							double hlongitude = mhistorypointcache.get(
									mhistorypointcache.size() - 1).longitude;

							LcLatlng cpoint = new LcLatlng(latitude, longitude);
							LcLatlng hpoint = new LcLatlng(hlatitude, hlongitude);
							// 添加数据到地图上
							arraycurrentpoint.clear();

							arraycurrentpoint.add(0, hpoint);
							cpoint.setDescription(MapManager.TRACK_LAST_STOP_POS);
							arraycurrentpoint.add(1, cpoint);
							mhistorypointcache.add(cpoint);
						}
					} else {
						// Frozen case: both segment points are the same cached point and nothing
						// is appended.
						double hlatitude = mhistorypointcache
								.get(mhistorypointcache.size() - 1).latitude;
						double hlongitude = mhistorypointcache
								.get(mhistorypointcache.size() - 1).longitude;
						LcLatlng hpoint = new LcLatlng(hlatitude, hlongitude);
						arraycurrentpoint.clear();
						arraycurrentpoint.add(0, hpoint);
						hpoint.setDescription(MapManager.TRACK_LAST_STOP_POS);
						arraycurrentpoint.add(1, hpoint);
					}

					GoloLog.v(tag, "getDataShowRoute1111:"
							+ arraycurrentpoint.size() + ":" + carNewGps.getStatus()+":"+MapManager.SUPPORT_MAX_MARKER_VALUE);
					routeopt = TrackConfig.replaceTempRoutOptionPoints(
							routeOptionTemp, mcurrmileageid,
							arraycurrentpoint, false, isRedraw,
							carNewGps.getStatus(), carIconPos, cardirectionangle);

					if (mMapManager != null) {
						GoloLog.v(tag, "getDataShowRoute222:" + carIconPos);
						if (routeopt != null&&!isHasHideMonTrack&&!isStopTrack) {
							carIconPos = mMapManager.drawRealTimeRoute(routeopt);
						}
					}
					GoloLog.v(tag, "getDataShowRoutebbbbbbbbb:" + carIconPos);
					if(SP!=null){
						SP.setShareCarDirecAngle(serialno, cardirectionangle);
					}
				} else {
					// No cached points: the segment is the fix twice, and the fix starts a new
					// cache.
					LcLatlng cpoint = new LcLatlng(latitude, longitude);
					if (mhistorypointcache == null) {
						mhistorypointcache = new ArrayList<LcLatlng>();
						if (arraycurrentpoint != null) {
							arraycurrentpoint.clear();
						}
						arraycurrentpoint.add(0, cpoint);
						cpoint.setDescription(MapManager.TRACK_LAST_STOP_POS);
						arraycurrentpoint.add(1, cpoint);
					} else if (mhistorypointcache.size() > 0) {
						double hlatitude = mhistorypointcache
								.get(mhistorypointcache.size() - 1).latitude;
						double hlongitude = mhistorypointcache
								.get(mhistorypointcache.size() - 1).longitude;
						LcLatlng hpoint = new LcLatlng(hlatitude, hlongitude);
						arraycurrentpoint.clear();
						arraycurrentpoint.add(0, hpoint);
						cpoint.setDescription(MapManager.TRACK_LAST_STOP_POS);
						arraycurrentpoint.add(1, cpoint);
					} else {
						mhistorypointcache = new ArrayList<LcLatlng>();
						arraycurrentpoint.clear();
						arraycurrentpoint.add(0, cpoint);
						cpoint.setDescription(MapManager.TRACK_LAST_STOP_POS);
						arraycurrentpoint.add(1, cpoint);
					}
					mhistorypointcache.add(cpoint);

					routeopt = TrackConfig.replaceTempRoutOptionPoints(
							routeOptionTemp, mcurrmileageid,
							arraycurrentpoint, false, isRedraw,
							carNewGps.getStatus(), carIconPos, cardirectionangle);

					if (mMapManager != null) {
						GoloLog.v(tag, "getDataShowRoute666:" + carIconPos);
						if (routeopt != null&&!isHasHideMonTrack&&!isStopTrack) {
							carIconPos = mMapManager.drawRealTimeRoute(routeopt);
						}
					}
					GoloLog.v(tag, "getDataShowRoutecccccccccc:" + carIconPos);
					SP.setShareCarDirecAngle(serialno, cardirectionangle);
				}

				// Counts every stationary update, including the frozen ones.
				carSpeedZeroShowOnce++;
			}

		}

	}
	
	public void setUserCarGroupShareTrack(String carGroupId,String sns,String shareType,String tripId,String starttime,final onCarGroupShareTrackResultListener callBack){
		// Stops running threads before the request; the result is passed to the listener on the
		// response thread, not through the handler.
		if (mTrackManager != null) {
			GoloLog.v(tag, "setUserCarGroupShareTrack1111:" + sns);
			mTrackManager.destoryThread();
		} else {
			GoloLog.v(tag, "setUserCarGroupShareTrack2222:" + sns);
			mTrackManager = new TrackInterfaceManager(mcontext);
		}
		if (mTrackManager != null) {
			mTrackManager.setCarGroupShareTrackUserInfoData(carGroupId, sns, shareType, tripId, starttime, new HttpResponseCallBack() {
				@Override
				public void onResponse(int stateCode, int cmdCode, int code,
						String msg) {
					callBack.setCarGroupShareTrackResult(stateCode, cmdCode, code, msg);
				}
			});
		}
	}
	
	public void getCurUserIsCarGroupShareTrack(String carGroupIds,String sn,final onCarGroupUserIsShareTrackListener callBack){
		// Same thread reset as setUserCarGroupShareTrack; the share list result is forwarded
		// unchanged.
		if (mTrackManager != null) {
			GoloLog.v(tag, "getCurUserIsCarGroupShareTrack1111:" + sn);
			mTrackManager.destoryThread();
		} else {
			GoloLog.v(tag, "getCurUserIsCarGroupShareTrack2222:" + sn);
			mTrackManager = new TrackInterfaceManager(mcontext);
		}
		if (mTrackManager != null) {
			mTrackManager.getCarGroupUserIsShareCarData(carGroupIds, sn, new HttpResponseEntityCallBack<ArrayList<TrackGroupUserShareCarInfo>>() {
				@Override
				public void onResponse(int stateCode, int cmdCode, int code,
						String msg, ArrayList<TrackGroupUserShareCarInfo> result) {
					callBack.getCarGroupShareTrackResult(stateCode, cmdCode, code, msg, result);
				}
			});
		}
	}
	/**
	 * 获取车辆组的所有用户位置信息。
	 * @param sns  取所有用户的sn组成的字符串
	 */
	public void getAllUserPosi(String sns,boolean isNeedCycle,final AllTrackCallback callBack){
		Log.v(tag, "getAllUserPosi1111:"+sns);
		
		// Marks the track as shown so that drawing paths are allowed while group positions are
		// shown.
		isHasShowMonTrack = true;
		isHasHideMonTrack = false;
		if (mTrackManager != null) {
			GoloLog.v(tag, "getAllUserPosi2222222:" + sns);
			mTrackManager.destoryThread();
		} else {
			GoloLog.v(tag, "getAllUserPosi3333333:" + sns);
			mTrackManager = new TrackInterfaceManager(mcontext);
		}
		// Cleared so that only this response can set the own car's point.
		curCarPoint = null;
		//用户列表
		mTrackManager.getTrackModeCarGroupAllUserData(sns, isNeedCycle, new HttpResponseEntityCallBack<ArrayList<TrackModeUserInfo>>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code,
					String msg, ArrayList<TrackModeUserInfo> result) {
				DES des = new DES();
				// Code 4 with users rebuilds the icon list from userinfolist and copies each
				// returned user's point onto the first entry with the same serial.
				if (stateCode == 4) {
					if (result != null && result.size() > 0) {
						if (userAllIconInfoList != null
								&& userAllIconInfoList.size() > 0) {
							userAllIconInfoList.clear();
						}
						
						if(userinfolist!=null){
							userAllIconInfoList.addAll(userinfolist);
						}
						for (int i = 0; i < result.size(); i++) {
							if (userAllIconInfoList != null
									&& userAllIconInfoList.size() > 0) {
								for (int j = 0; j < userAllIconInfoList.size(); j++) {
									if (userAllIconInfoList.get(j) != null
											&& userAllIconInfoList.get(j)
													.getSn() != null) {
										if (userAllIconInfoList.get(j)
												.getSn()
												.equals(result.get(i).getSn())) {
											// The own serial gets the localized "mine" name, and
											// its point becomes the current car point.
											if (result.get(i).getSn().equals(serialno)) {
												userAllIconInfoList.get(j)
														.setUsername(
																mcontext.getResources().getString(R.string.track_mine));
												curCarPoint = result.get(i).getUserPoint();
												if(mTrackManager!=null){
													mTrackManager.setNearbyUsrCarPoint(curCarPoint);
												}
											}
											userAllIconInfoList
													.get(j)
													.setUserPoint(
															result.get(i)
																	.getUserPoint());
											break;
										}
									}
								}
							}
						}
						// The callback receives the field itself, not a copy, with code 100013.
						if (mHandler != null) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									Log.v(tag, "getAllUserPosisize:"+ userAllIconInfoList.size());
									callBack.getAllUserPos(
											100013,
											userAllIconInfoList);
								}
							});
						}
					}else{
						// Success with no users reports 100013 with a null list.
						if (mHandler != null) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									callBack.getAllUserPos(
											100013,
											null);
								}
							});
						}
					}
				} else {
					// Any other state code reports 100014 with a null list.
					if (mHandler != null) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								callBack.getAllUserPos(
										100014,
										null);
							}
						});
					}
				}
			}
		});
	}

	public String getCurrentTripId() {
		return mcurrmileageid;
	}

	/**
	 * Stays at the last id that passed a successful real-time refresh.
	 */
	public String getCanShareCurrentTripId() {
		return mCanShareTrackCurrmileageid;
	}

	public String getCurTripStartTime() {
		return curTripStartTime;
	}

	public int getCurrentTripStatus() {
		return curTripStatus;
	}

	public int getCurrentTrackStatus() {
		return curTrackStatus;
	}

	/**
	 * Loads the angle saved for sn and overwrites the field; without sn or preferences it returns
	 * the in-memory angle.
	 */
	public float getDirectionAngle(String sn, SharePreferenceUtils sp) {
		if (sn != null && sp != null) {
			cardirectionangle = sp.getShareCarDirecAngle(sn);
		}
		return cardirectionangle;
	}

	public LcLatlng getCurCarPoint() {
		return curCarPoint;
	}

	public String getAvageOilValue() {
		return averageOilValue;
	}
	
	@Override
	public void onSuccess(TrackStatusInfo result) {
		// Pushed data is used only when the app's current serial matches this track's serial.
		if (ApplicationConfig.currentSN != null && ApplicationConfig.currentSN.equals(serialno)) {
			// 车端返回结果
			int errorCode = result.getErrorCode();
			int cmdCode = result.getCmdCode();
			
			GoloLog.d("golo", "notifyTask 222: "+cmdCode, null);
			// Command 2 carries live status; command 4 is checked only for error code 24.
			if (cmdCode == 2) {// /线上数据接口
                String remainOilValue = "";
                String remainOilPercentValue = "";
                // Remaining oil comes from the last server status, because it is copied into the
                // pushed data below.
                if(obdInfoFromService!=null){
                	remainOilValue= obdInfoFromService.getMonremainoil();
                	remainOilPercentValue =obdInfoFromService.getMonoilpercent();
                }
				TrackStatusInfo trackStatusInfo = result;
				
				if (trackStatusInfo != null) {
					isChangToRealtimeMonitor = true;

					// Remote forwarding is off while the push is merged, then it is switched back
					// on once merging succeeds.
					isChangToRemoteMonitor = false;
					// The first push after a (re)connect passes true to updateCurrentCarMonitor;
					// later pushes pass false.
					if (monitorNum > 0) {
						trackStatusInfo = carMonitorDeal.updateCurrentCarMonitor(
								trackStatusInfo, false);
					} else {
						trackStatusInfo = carMonitorDeal.updateCurrentCarMonitor(
								trackStatusInfo, true);
					}
					

					if (trackStatusInfo != null) {
						
						if (trackStatusInfo.getMoncarspeed() != null) {
							curSelectedUserCarSpeed = trackStatusInfo
									.getMoncarspeed();
						}
						
						// A non-empty server oil value is copied in, and flag "0" is set unless
						// the value is "-1".
						if(!StringUtils.isEmpty(remainOilValue)){
		                	trackStatusInfo.setMonremainoil(remainOilValue);
			                if(!remainOilValue.equals("-1")){
			                	trackStatusInfo.setMonremainOilFlag("0"); //值
			                } 
		                }
		                if(!StringUtils.isEmpty(remainOilPercentValue)){
		                	trackStatusInfo.setMonoilpercent(remainOilPercentValue);
		                	if(remainOilValue !=null&&!remainOilValue.equals("-1")){
			                	trackStatusInfo.setMonremainOilFlag("0");
			                }
			                // A percentage other than "-1" sets flag "1", which overrides the "0"
			                // set just before.
			                if(remainOilPercentValue !=null&&!remainOilPercentValue.equals("-1")){
			                	trackStatusInfo.setMonremainOilFlag("1"); //百分比
			                }
			                
		                }
		                
						if (TrackConfig.isShowRemainMileage(trackStatusInfo,
								averageOilValue)) {
							trackStatusInfo.setShowMonitor(true);
						}
						isChangToRemoteMonitor = true;
						trackStatusInfo.setIsMonitor(true);
						// Trip times come from the shared Constant history when it exists.
						if(Constant.trackHistoryInfo!=null){
							curTripStartTime = Constant.trackHistoryInfo.getStimestamp();
							curTripEndTime = Constant.trackHistoryInfo.getEtimestamp();
						}
						
						refreshTrackState(true, false,
								trackStatusInfo);
					} else {
						refreshTrackState(false, false,
								null);
					}
					// Counted only when the pushed result is non-null, so the first-push flag
					// above depends on it.
					monitorNum++;
				}
			} else if (cmdCode == 4) {
				TrackStatusInfo TrackStatusInfo1=result;
				if (TrackStatusInfo1.getErrorCode() == 24) {// 不在线,不能接收实时推送数据
					monitorNum = 0;
					isChangToRealtimeMonitor = false;
					isChangToRemoteMonitor = true;
				}
			}

		}

	}
	
	public boolean ifDFDataFromRealtime() {
		return isChangToRealtimeMonitor;
	}
	
	@Override
	public void onConnectStatus(int statusCode,String msg) {
		GoloLog.d("golo", "notifyTask 111 : "+statusCode, null);
		if (statusCode == 0) {
			// Status 0 starts live pushes. Any other status keeps or restores remote polling.
			monitoringTask.startCarMonitoring();
		} else {
			monitorNum = 0;
			isChangToRealtimeMonitor = false;
			isChangToRemoteMonitor = true;
		}
	}
	


	/**
	 * Receives the raw result of setUserCarGroupShareTrack.
	 */
	public interface onCarGroupShareTrackResultListener {
		public void setCarGroupShareTrackResult(int stateCode, int cmdCode,
				int code, String msg);
	}

	/**
	 * Receives the raw share list of getCurUserIsCarGroupShareTrack.
	 */
	public interface onCarGroupUserIsShareTrackListener {
		public void getCarGroupShareTrackResult(int stateCode, int cmdCode,
				int code, String msg, ArrayList<TrackGroupUserShareCarInfo> result);
	}
	/**
	 * 取所有用户的位置
	 *
	 */
	public interface AllTrackCallback {
		/**
		 * sucFailfalg is 100013 on success and 100014 on failure; the list may be null.
		 */
		public void getAllUserPos(int sucFailfalg,List<TrackModeUserInfo> userList);
	}
	/**
	 * 停止轨迹完成回调
	 *
	 */
	public interface onStopTrackFinish {
		/**
		 * Called by stopCarTrack once teardown has finished, with 0.
		 */
		public void isFinish(int statusCode);
	}
	
}
