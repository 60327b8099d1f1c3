/*
 * Serves the track map page by passing one-shot and repeating data requests to a TrackInterface
 * instance. One-shot methods call TrackInterface directly. Polling methods wrap a request in an
 * inner Runnable and schedule it every 5 or 6 seconds, on a five-thread main pool or on a separate
 * head-user pool. Each polling method keeps its Future, and it schedules a new task only when that
 * Future is null or done. The runnables share the outer isStopReadInterface flag, and the status
 * poll also shares isFirstReadStatusData and carMonitorDeal. destoryThread and
 * destoryCarGroupHeadUserIconThread cancel the tasks and shut the pools down, and the next polling
 * call rebuilds a shut-down pool.
 */
package com.renvenix.golo3.interfaces.map.interfaces;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.renvenix.golo3.http.HttpMsgCenter;
import com.renvenix.golo3.interfaces.map.model.ActivityShareTrackInfo;
import com.renvenix.golo3.interfaces.map.model.CarGroupShareTrackUserInfo;
import com.renvenix.golo3.interfaces.map.model.CarMonitorDeal;
import com.renvenix.golo3.interfaces.map.model.TrackGroupUserShareCarInfo;
import com.renvenix.golo3.interfaces.map.model.TrackHistoryInfo;
import com.renvenix.golo3.interfaces.map.model.TrackModeUserInfo;
import com.renvenix.golo3.interfaces.map.model.TrackRealTimeGpsInfo;
import com.renvenix.golo3.interfaces.map.model.TrackStatusInfo;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.GoloLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 
 *         轨迹地图页
 */

public class TrackInterfaceManager {

	/**
	 * Every fetch method and every polling runnable ends in a call on this object, so it is the
	 * only place requests are actually built.
	 */
	private TrackInterface mTrackInterface = null;

	/**
	 * Runnable instances are kept beside their Futures so the destroy methods can pass them to
	 * scheduledThreadPool.remove and then drop them.
	 */
	private CarMonitorMapGpsData mCarMonitorMapGpsData = null;
	private TrackModeGroupAllUserData mTrackModeAllUserData = null;
	private TrackModeCarGroupAllUserData mCarGroupTrackModeAllUserData = null;

	private CarMonitorStatusData mCarMonitorStatus = null;
	private CarGroupShareTrackData mCarGroupShareTrackData = null;
	private ActivityShareTrackData mActivityShareTrackData = null;
	private GetNearbyUsrInfoData mGetNearbyUsrInfoData = null;

	/**
	 * Each Future tracks one periodic task and stays null until that task is first scheduled. Once
	 * cancelled, isDone returns true, which lets the matching fetch method schedule again.
	 */
	private Future carmonitorgpsmap, cartrackmode;
	private Future cargrouptrackmode;
	private Future carmonitorstatus;
	private Future getnearbyuserinfo;

	private Future cargroupsharetrack;
	private Future activitysharetrack;

	/**
	 * Main pool for the GPS, nearby, status and two friend-position polls. The destroy methods
	 * shut it down, and a fetch method replaces it when it finds it shut down.
	 */
	private ScheduledThreadPoolExecutor scheduledThreadPool;
	/**
	 * Shared instance returned by getInstance; destoryThread(callback) clears it so the next
	 * getInstance builds a new manager with fresh pools.
	 */
	private static TrackInterfaceManager mTrackManager = null;
	/**
	 * Separate pool for the share-track and activity polls, so destoryCarGroupHeadUserIconThread
	 * can stop them without touching the main pool, and destoryThread leaves them running.
	 */
	private ScheduledThreadPoolExecutor headUserDataScheduledThreadPool;
	/**
	 * True only for the first status run after getCarMonitorStatusData schedules, and
	 * CarMonitorStatusData clears it after that run.
	 */
	private boolean isFirstReadStatusData = true;
	/**
	 * When true, one-shot GPS calls and the GPS, nearby and status runnables skip their request
	 * but stay scheduled. The history methods reset it to false.
	 */
	private boolean isStopReadInterface = false;
	private LcLatlng mypoint = null;
	private LcLatlng myCarpoint = null;
	private String searchScope = null;
	private boolean isReadNearbyInterface = false;
	/**
	 * Replaced with a new instance each time the status poll is scheduled, and passed to every
	 * status request of that poll.
	 */
	private CarMonitorDeal carMonitorDeal;
	/**
	 * Context whose pending HTTP requests the destroy methods cancel; getInstance overwrites it
	 * with every non-null context it receives.
	 */
	private Context mContext;
	private HttpResponseEntityCallBack<ArrayList<TrackModeUserInfo>> nearbyUsrCallBack;

	private static String tag = "TrackInterfaceManager";
	/**
	 * Gates most of the verbose Log.v calls in this class.
	 */
	private static Boolean isShowLog = true;

	/**
	 * Only suppresses the flag-checking requests; it neither cancels nor pauses the scheduled
	 * tasks, which keep waking every period.
	 */
	public void setStopReadTrackInterface(boolean isStop) {
		isStopReadInterface = isStop;
	}

	public void setNearbyUsrCarPoint(LcLatlng point) {
		this.myCarpoint = point;
	}

	/**
	 * A new instance always starts with both pools null, so both are created here: five threads
	 * for the main polls and two for the head-user polls.
	 */
	public TrackInterfaceManager(Context context) {
		if (scheduledThreadPool == null) {
			scheduledThreadPool = new ScheduledThreadPoolExecutor(5);
		}
		if (headUserDataScheduledThreadPool == null) {
			headUserDataScheduledThreadPool = new ScheduledThreadPoolExecutor(2);
		}
		mTrackInterface = new TrackInterface(context);
	}

	/**
	 * The context given on the first call goes into TrackInterface; later calls only update
	 * mContext.
	 */
	public static TrackInterfaceManager getInstance(Context context) {
		if (mTrackManager == null) {
			mTrackManager = new TrackInterfaceManager(context);
		}
		if (context != null) {
			mTrackManager.mContext = context;
		}
		return mTrackManager;
	}

	/***
	 * 获取爱车视频共享的轨迹并画图数据
	 * 
	 * @param serialno
	 * @param tripsn
	 * @param stime
	 * @param callback
	 */
	@SuppressLint("NewApi")
	public void getCarShareHistoryTrackData(String serialno, String tripsn, String stime, HttpResponseEntityCallBack<TrackHistoryInfo> callback) {
		// Clearing the flag here re-enables the GPS, nearby and status polls and the one-shot GPS
		// calls after destoryThread(callback) has set it.
		isStopReadInterface = false;
		mTrackInterface.getMycarShareHistoryTrackData(serialno, tripsn, stime, callback);
	}

	public void getCarMonitorMapHistoryData(String serialno, HttpResponseEntityCallBack<TrackHistoryInfo> callback) {
		GoloLog.v(tag, "getCarMonitorMapHistoryData:" + serialno);
		isStopReadInterface = false;
		mTrackInterface.getMycarHistoryTrackData(serialno, callback);
	}

	public void getAvageOilConsumptionData(String serialno, HttpResponseEntityCallBack<String> callback) {
		GoloLog.v(tag, "getAvageOilConsumptionData");
		mTrackInterface.getAvageOilConsumptionData(serialno, callback);
	}

	/**
	 * 获得爱车一次GPS信息数据
	 * 
	 * @param serialno
	 * @param callback
	 */
	public void getCarMapGpsPostionOnce(String serialno, HttpResponseEntityCallBack<TrackRealTimeGpsInfo> callback) {
		// Skipped silently while the stop flag is set, so the callback is not invoked in that
		// case.
		if (!isStopReadInterface) {
			mTrackInterface.getMycarTrackGpsData(serialno, callback);
		}
	}

	/**
	 * 获得爱车地图上的GPS信息
	 * 
	 * @param serialno
	 * @param isNeedRefresh
	 *            是否需要刷新
	 * @param callback
	 */
	public void getCarMapGpsPostion(String serialno, boolean isNeedRefresh, HttpResponseEntityCallBack<TrackRealTimeGpsInfo> callback) {
		// A true value starts a 5 s repeating request. A false value makes a single request, and
		// that request honours the stop flag.
		if (isNeedRefresh) {
			if (scheduledThreadPool.isShutdown()) {
				scheduledThreadPool = new ScheduledThreadPoolExecutor(5);
			}
			// Schedules only when there is no previous Future or it is done or cancelled, so the
			// first call always schedules. The field is then overwritten with the new task's
			// Future.
			if (carmonitorgpsmap == null || carmonitorgpsmap.isDone()) {
				if (isShowLog) {
					Log.v(tag, "getCarMapGpsPostion222222:" + serialno);
				}
				mCarMonitorMapGpsData = new CarMonitorMapGpsData(serialno, callback);
				carmonitorgpsmap = scheduledThreadPool.scheduleAtFixedRate(mCarMonitorMapGpsData, 0, 5000, TimeUnit.MILLISECONDS);
			}
		} else {
			if (!isStopReadInterface) {
				mTrackInterface.getMycarTrackGpsData(serialno, callback);
			}
		}
	}

	/**
	 * 获取附近的爱车用户信息
	 * 
	 * @param point
	 * @param distance
	 * @param isNeedRefresh
	 *            是否轮询更新数据
	 * @param callbcak
	 */
	public void getNearbyUsrInfoData(LcLatlng point, String distance, boolean isNeedRefresh, HttpResponseEntityCallBack<ArrayList<TrackModeUserInfo>> callbcak) {
		isReadNearbyInterface = true;
		if (!isNeedRefresh) {
			// The one-shot path does nothing when callbcak or point is null.
			if (callbcak != null && point != null) {
				mTrackInterface.getMycarNearbyDriversData(point, distance, callbcak);
			}
		} else {
			if (scheduledThreadPool.isShutdown()) {
				scheduledThreadPool = new ScheduledThreadPoolExecutor(5);
			}
			// While a poll is running, a later call with a new point or distance is ignored; the
			// old task keeps its original arguments until it is cancelled.
			if (getnearbyuserinfo == null || getnearbyuserinfo.isDone()) {
				if (isShowLog) {
					// point must be non-null on this path because it is logged through toString
					// while isShowLog is true.
					Log.v(tag, "getNearbyUsrInfoData22222:" + point.toString());
				}
				mGetNearbyUsrInfoData = new GetNearbyUsrInfoData(point, distance, callbcak);
				getnearbyuserinfo = scheduledThreadPool.scheduleAtFixedRate(mGetNearbyUsrInfoData, 0, 5000, TimeUnit.MILLISECONDS);
			}
		}
	}

	/**
	 * 获得爱车的部件状态信息
	 * 
	 * @param serialno
	 * @param callback
	 */
	public void getCarMonitorStatusData(String serialno, HttpResponseEntityCallBack<TrackStatusInfo> callback) {
		if (scheduledThreadPool.isShutdown()) {
			scheduledThreadPool = new ScheduledThreadPoolExecutor(5);
		}
		// A status poll already running keeps its serial number and callback; a call with another
		// serialno takes effect only after cancellation.
		if (carmonitorstatus == null || carmonitorstatus.isDone()) {
			if (isShowLog) {
				Log.v(tag, "getCarMonitorStatusData22222:" + serialno);
			}
			// Both resets happen before scheduling because the task starts with zero delay and
			// reads these fields on its first run.
			carMonitorDeal = new CarMonitorDeal();
			isFirstReadStatusData = true;
			mCarMonitorStatus = new CarMonitorStatusData(serialno, callback);
			carmonitorstatus = scheduledThreadPool.scheduleAtFixedRate(mCarMonitorStatus, 0, 5000, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * 获得个人驾驶模式的好友信息
	 * 
	 * @param mylat
	 * @param mylon
	 * @param sns
	 * @param uids
	 * @param callback
	 */
	public void getTrackModeGroupAllUserData(String mylat, String mylon, String sns, String uids, HttpResponseEntityCallBack<ArrayList<TrackModeUserInfo>> callback) {
		if (scheduledThreadPool.isShutdown()) {
			scheduledThreadPool = new ScheduledThreadPoolExecutor(5);
		}
		if (cartrackmode == null || cartrackmode.isDone()) {
			mTrackModeAllUserData = new TrackModeGroupAllUserData(mylat, mylon, sns, uids, callback);
			cartrackmode = scheduledThreadPool.scheduleAtFixedRate(mTrackModeAllUserData, 0, 5000, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * 获得车队模式的好友信息
	 * 
	 * @param sns
	 * @param isNeedCycle
	 * @param callback
	 */
	public void getTrackModeCarGroupAllUserData(String sns, boolean isNeedCycle, HttpResponseEntityCallBack<ArrayList<TrackModeUserInfo>> callback) {
		// A false isNeedCycle makes one direct request; true polls on a 6000 ms period instead of
		// the 5000 ms used elsewhere.
		if (!isNeedCycle) {
			mTrackInterface.getCarGroupUserPosiData(sns, callback);
		} else {
			if (scheduledThreadPool.isShutdown()) {
				scheduledThreadPool = new ScheduledThreadPoolExecutor(5);
			}
			if (cargrouptrackmode == null || cargrouptrackmode.isDone()) {
				mCarGroupTrackModeAllUserData = new TrackModeCarGroupAllUserData(sns, callback);
				cargrouptrackmode = scheduledThreadPool.scheduleAtFixedRate(mCarGroupTrackModeAllUserData, 0, 6000, TimeUnit.MILLISECONDS);
			}
		}
	}

	/**
	 * 设置车队用户的轨迹信息
	 * 
	 * @param carGroupIds
	 * @param sn
	 * @param shareType
	 * @param tripId
	 * @param start
	 * @param callback
	 */
	public void setCarGroupShareTrackUserInfoData(String carGroupIds, String sn, String shareType, String tripId, String start, HttpResponseCallBack callback) {
		GoloLog.v(tag, "setCarGroupShareTrackUserInfoData");
		mTrackInterface.setCarGroupShareTrackData(carGroupIds, sn, shareType, tripId, start, callback);
	}

	/**
	 * 获取车队用户是否共享了视频
	 * 
	 * @param carGroupIds
	 * @param sn
	 * @param callback
	 */
	public void getCarGroupUserIsShareCarData(String carGroupIds, String sn, HttpResponseEntityCallBack<ArrayList<TrackGroupUserShareCarInfo>> callback) {
		mTrackInterface.getCarGroupUserIsShareCarData(carGroupIds, sn, callback);
	}

	/**
	 * 获得车队共享视频用户信息
	 */
	public void getCarGroupShareTrackResult(String carGroupId, String isOnline, String isPostion, boolean isNeedCycle,
			HttpResponseEntityCallBack<List<CarGroupShareTrackUserInfo>> callback) {
		// Only the one-shot path sends the isPostion argument; the polling path below always sends
		// "-1" in its place.
		if (!isNeedCycle) {
			mTrackInterface.getCarGroupShareTrackData(carGroupId, isOnline, isPostion, callback);
		} else {
			// A rebuilt head-user pool gets five threads, while the constructor gives it two.
			if (headUserDataScheduledThreadPool.isShutdown()) {
				headUserDataScheduledThreadPool = new ScheduledThreadPoolExecutor(5);
			}
			if (cargroupsharetrack == null || cargroupsharetrack.isDone()) {
				if (isShowLog) {
					Log.v(tag, "setCarRefreshMapGpsPostion222222:" + carGroupId + ":" + headUserDataScheduledThreadPool.getTaskCount() + ":" + headUserDataScheduledThreadPool.getMaximumPoolSize());
				}
				mCarGroupShareTrackData = new CarGroupShareTrackData(carGroupId, isOnline, "-1", callback);
				cargroupsharetrack = headUserDataScheduledThreadPool.scheduleAtFixedRate(mCarGroupShareTrackData, 0, 5000, TimeUnit.MILLISECONDS);
			}
		}
	}

	/**
	 * 获得活动室发布者的视频中信息
	 * 
	 * @param carGroupId
	 * @param callback
	 */
	public void getActivityShareTrackData(String carGroupId, HttpResponseEntityCallBack<ActivityShareTrackInfo> callback) {
		if (headUserDataScheduledThreadPool.isShutdown()) {
			headUserDataScheduledThreadPool = new ScheduledThreadPoolExecutor(5);
		}
		if (activitysharetrack == null || activitysharetrack.isDone()) {
			if (isShowLog) {
				Log.v(tag, "getActivityShareTrackData222222:" + carGroupId);
			}
			mActivityShareTrackData = new ActivityShareTrackData(carGroupId, callback);
			activitysharetrack = headUserDataScheduledThreadPool.scheduleAtFixedRate(mActivityShareTrackData, 0, 5000, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Cancels the five main-pool polls with interruption, so a run blocked in its sleep is woken
	 * and returns. It also shuts the main pool down and cancels HTTP requests for mContext. It
	 * keeps the singleton, the stop flag and the head-user pool, so a later fetch call rebuilds
	 * the pool and, since the cancelled Futures report done, schedules again.
	 */
	public void destoryThread() {
		GoloLog.v(tag, "TrackInterfaceManager destoryThread:");
		if (carmonitorstatus != null) {
			carmonitorstatus.cancel(true);
			scheduledThreadPool.remove(mCarMonitorStatus);
		}

		if (carmonitorgpsmap != null) {
			carmonitorgpsmap.cancel(true);
			scheduledThreadPool.remove(mCarMonitorMapGpsData);

		}

		if (getnearbyuserinfo != null) {
			getnearbyuserinfo.cancel(true);
			scheduledThreadPool.remove(mGetNearbyUsrInfoData);
		}

		if (cartrackmode != null) {
			cartrackmode.cancel(true);
			scheduledThreadPool.remove(mTrackModeAllUserData);
		}

		if (cargrouptrackmode != null) {
			cargrouptrackmode.cancel(true);
			scheduledThreadPool.remove(mCarGroupTrackModeAllUserData);
		}

		if (!scheduledThreadPool.isShutdown()) {
			scheduledThreadPool.shutdownNow();
		}

		// Cancels the outstanding requests tied to mContext, so responses already in flight for
		// the stopped polls are dropped along with the tasks.
		HttpMsgCenter.cancelRequests(mContext);
		if (scheduledThreadPool != null) {
			scheduledThreadPool.purge();
		}

		if (!scheduledThreadPool.isShutdown()) {
			scheduledThreadPool.shutdownNow();
		}
		if (mCarMonitorMapGpsData != null) {
			mCarMonitorMapGpsData = null;
		}

		if (mTrackModeAllUserData != null) {
			mTrackModeAllUserData = null;
		}

		if (mCarMonitorStatus != null) {
			mCarMonitorStatus = null;
		}

	}

	/**
	 * 销毁离开该页面需要的线程资源
	 */
	public void destoryThread(onDestoryFinishCallBack isOnDestoryFinishCallBack) {
		// Unlike the no-argument version, this one also sets the stop flag, reports completion and
		// clears the singleton.
		GoloLog.v(tag, "TrackInterfaceManager destoryThread:");
		if (carmonitorstatus != null) {// 监控爱车的状态部件
			carmonitorstatus.cancel(true);
			scheduledThreadPool.remove(mCarMonitorStatus);
		}
		if (carmonitorgpsmap != null) {// 监控爱车的GPS数据
			carmonitorgpsmap.cancel(true);
			scheduledThreadPool.remove(mCarMonitorMapGpsData);
		}
		if (cartrackmode != null) {
			cartrackmode.cancel(true);
			scheduledThreadPool.remove(mTrackModeAllUserData);
		}

		if (cargrouptrackmode != null) {
			cargrouptrackmode.cancel(true);
			scheduledThreadPool.remove(mCarGroupTrackModeAllUserData);
		}

		// shutdownNow interrupts running tasks and returns without waiting, so a run can still be
		// finishing when the callback below fires.
		if (!scheduledThreadPool.isShutdown()) {
			scheduledThreadPool.shutdownNow();
		}

		HttpMsgCenter.cancelRequests(mContext);

		// Left true until a history method resets it, so the one-shot GPS calls on any manager
		// still held by callers also stop requesting.
		isStopReadInterface = true;

		mCarMonitorMapGpsData = null;
		mTrackModeAllUserData = null;
		mCarMonitorStatus = null;
		// isOnDestoryFinishCallBack must be non-null. It is invoked on the calling thread with
		// code 0 before the singleton is cleared.
		isOnDestoryFinishCallBack.isFinish(0);
		// Dropping the reference makes the next getInstance build a manager with new pools and
		// null Futures.
		mTrackManager = null;
	}

	/**
	 * Stops only the share-track and activity polls; the next call to getCarGroupShareTrackResult
	 * or getActivityShareTrackData rebuilds the pool, with five threads.
	 */
	public void destoryCarGroupHeadUserIconThread() {
		GoloLog.v(tag, "TrackInterfaceManager destoryThread:");
		if (cargroupsharetrack != null) {// 监控车队共享视频的位置信息
			cargroupsharetrack.cancel(true);
		}
		if (activitysharetrack != null) {// 监控活动室的位置
			activitysharetrack.cancel(true);
		}
		if (!headUserDataScheduledThreadPool.isShutdown()) {
			headUserDataScheduledThreadPool.shutdownNow();
		}
		mCarGroupShareTrackData = null;
		mActivityShareTrackData = null;
	}

	/***
	 * 获得爱车的GPS信息
	 * 
	 */
	public class CarMonitorMapGpsData implements Runnable {
		/**
		 * Serial number and callback are fixed at construction, so every run of this task repeats
		 * the same request.
		 */
		private String mserialno;
		private HttpResponseEntityCallBack<TrackRealTimeGpsInfo> mcallback;

		public CarMonitorMapGpsData(String serialno, HttpResponseEntityCallBack<TrackRealTimeGpsInfo> callback) {
			this.mserialno = serialno;
			this.mcallback = callback;
		}

		/**
		 * One request, or none while stopped, then a 4900 ms sleep. With the 5000 ms fixed rate,
		 * the next run starts after at least the remaining 100 ms. A slow request delays later
		 * runs but never overlaps them.
		 */
		@Override
		public void run() {
			if (isShowLog) {
				Log.v(tag, "CarMonitorMapGpsData222222:" + this.mserialno);
			}
			if (!isStopReadInterface) {
				mTrackInterface.getMycarTrackGpsData(mserialno, mcallback);
			}
			// An interrupt from cancel(true) or shutdownNow ends the sleep early; the catch
			// swallows it and run simply returns.
			try {
				Thread.sleep(4900);
			} catch (InterruptedException e) {
			}

		}

	}

	/***
	 * 获得个人驾驶模式好友的GPS信息
	 * 
	 */
	public class TrackModeGroupAllUserData implements Runnable {
		private String mmylon, mmylat, muids, msns;
		private HttpResponseEntityCallBack<ArrayList<TrackModeUserInfo>> mcallback;

		public TrackModeGroupAllUserData(String mylat, String mylon, String sns, String uids, HttpResponseEntityCallBack<ArrayList<TrackModeUserInfo>> callback) {
			this.mmylon = mylon;
			this.mmylat = mylat;
			this.muids = uids;
			this.msns = sns;
			this.mcallback = callback;
		}

		/**
		 * Does not check the stop flag, so it keeps requesting friend positions until its Future
		 * is cancelled.
		 */
		@Override
		public void run() {
			mTrackInterface.getUserPosiData(mmylat, mmylon, msns, muids, mcallback);
			try {
				Thread.sleep(4900);
			} catch (InterruptedException e) {
			}

		}

	}

	/***
	 * 车队模式的好友的GPS信息
	 * 
	 * 
	 */
	public class TrackModeCarGroupAllUserData implements Runnable {
		private String msns;
		private HttpResponseEntityCallBack<ArrayList<TrackModeUserInfo>> mcallback;

		public TrackModeCarGroupAllUserData(String sns, HttpResponseEntityCallBack<ArrayList<TrackModeUserInfo>> callback) {
			this.msns = sns;
			this.mcallback = callback;
		}

		/**
		 * Sleeps 5900 ms against its 6000 ms period, the same 100 ms margin the 5 s tasks keep,
		 * and it ignores the stop flag.
		 */
		@Override
		public void run() {
			mTrackInterface.getCarGroupUserPosiData(msns, mcallback);
			try {
				Thread.sleep(5900);
			} catch (InterruptedException e) {
			}

		}

	}

	/***
	 * 获得附近的人的信息，经度，纬度
	 * 
	 * 
	 */
	public class GetNearbyUsrInfoData implements Runnable {
		/**
		 * Point and scope are fixed at construction; a moved position reaches this poll only after
		 * it is cancelled and rescheduled.
		 */
		private LcLatlng myPoint;
		private HttpResponseEntityCallBack<ArrayList<TrackModeUserInfo>> mcallback;
		private String searchScope;

		public GetNearbyUsrInfoData(LcLatlng point, String distance, HttpResponseEntityCallBack<ArrayList<TrackModeUserInfo>> callbcak) {
			this.myPoint = point;
			this.searchScope = distance;
			this.mcallback = callbcak;
		}

		@Override
		public void run() {
			if (!isStopReadInterface) {
				mTrackInterface.getMycarNearbyDriversData(myPoint, searchScope, mcallback);
			}
			try {
				Thread.sleep(4900);
			} catch (InterruptedException e) {
			}

		}

	}

	/**
	 * 获得爱车部件状态信息类
	 * 
	 */
	public class CarMonitorStatusData implements Runnable {
		private String mserialno;
		private HttpResponseEntityCallBack<TrackStatusInfo> mcallback;

		public CarMonitorStatusData(String serialno, HttpResponseEntityCallBack<TrackStatusInfo> callback) {
			this.mserialno = serialno;
			this.mcallback = callback;
		}

		/**
		 * Its first run passes isFirstReadStatusData as true, and every later run passes false,
		 * along with the same carMonitorDeal.
		 */
		@Override
		public void run() {
			if (isShowLog) {
				Log.v(tag, "CarMonitorStatusData44444:" + mserialno);
			}
			if (!isStopReadInterface) {
				mTrackInterface.getMycarMonitorStatusData(mserialno, isFirstReadStatusData, carMonitorDeal, mcallback);
			}
			// Cleared even when the stop flag skipped the request, so the first-read request is
			// lost if the flag was set at that moment.
			if (isFirstReadStatusData) {
				isFirstReadStatusData = false;
			}
			try {
				Thread.sleep(4900);
			} catch (InterruptedException e) {
			}

		}

	}

	/***
	 * 获得车队视频共享的人的信息，包括经度，纬度
	 * 
	 * 
	 */
	public class CarGroupShareTrackData implements Runnable {
		private String misOnline, mcarGroupId, isPostion;
		private HttpResponseEntityCallBack<List<CarGroupShareTrackUserInfo>> mcallback;

		public CarGroupShareTrackData(String carGroupId, String isOnline, String isShowPostion, HttpResponseEntityCallBack<List<CarGroupShareTrackUserInfo>> callback) {
			this.misOnline = isOnline;
			this.mcarGroupId = carGroupId;
			this.isPostion = isShowPostion;
			this.mcallback = callback;
		}

		/**
		 * Ignores the stop flag. The second log line always prints, whether the sleep finished or
		 * was interrupted, and it does not check isShowLog.
		 */
		@Override
		public void run() {
			if (isShowLog) {
				Log.v(tag, "CarGroupShareTrackData222222:" + mcarGroupId);
			}
			mTrackInterface.getCarGroupShareTrackData(mcarGroupId, misOnline, isPostion, mcallback);
			try {
				Thread.sleep(4900);
			} catch (InterruptedException e) {
			}
			Log.v(tag, "CarGroupShareTrackData44444:" + mcarGroupId);

		}

	}

	/***
	 * 获得活动室发布视频者的信息，包括经度，纬度
	 * 
	 * 
	 */
	public class ActivityShareTrackData implements Runnable {
		private String mcarGroupId;
		private HttpResponseEntityCallBack<ActivityShareTrackInfo> mcallback;

		public ActivityShareTrackData(String carGroupId, HttpResponseEntityCallBack<ActivityShareTrackInfo> callback) {
			this.mcarGroupId = carGroupId;
			this.mcallback = callback;
		}

		/**
		 * Polls the activity data on the head-user pool and ignores the stop flag, so only
		 * cancellation stops it.
		 */
		@Override
		public void run() {
			if (isShowLog) {
				Log.v(tag, "ActivityShareTrackData222222:" + mcarGroupId);
			}
			mTrackInterface.getCarGroupActivityData(mcarGroupId, mcallback);
			try {
				Thread.sleep(4900);
			} catch (InterruptedException e) {
			}

		}

	}

	/**
	 * Reparses a yyyy-MM-dd HH:mm:ss string and formats it as MM-dd HH:mm, dropping year and
	 * seconds. A parse failure is printed and null is returned.
	 */
	public static String formatTimestring(String str) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		SimpleDateFormat sdfBefore = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String after = null;
		if (isShowLog) {
			Log.v(tag, "formatTimestring str:" + str);
		}
		try {
			Date parseDate = sdfBefore.parse(str);
			after = sdf.format(parseDate);
		} catch (ParseException e) {

			e.printStackTrace();
		}
		return after;
	}

	/**
	 * Returns the absolute gap between two yyyy-MM-dd HH:mm:ss strings as whole hours and leftover
	 * minutes, with seconds truncated, or "" when either input is null or empty. Example: 10:00:00
	 * and 12:35:20 on one day differ by 9,320,000 ms. Dividing by 3,600,000 gives 2, and the
	 * 2,120,000 ms remainder divided by 60,000 gives 35, so the result is "2H35min".
	 */
	public static String getTimeInterval(String stime, String ltime) {
		if (isShowLog) {
			Log.v(tag, "getTimeInterval000:" + stime + ltime);
		}
		long hour = 0;
		long min = 0;
		String timstring = "";
		if (stime == null || stime.equals("")) {
			return timstring;
		}
		if (ltime == null || ltime.equals("")) {
			return timstring;
		}

		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		java.util.Date date = null;
		java.util.Date mydate = null;

		try {
			date = myFormatter.parse(stime);
			mydate = myFormatter.parse(ltime);
		} catch (Exception e) {
		}
		if (isShowLog) {
			Log.v(tag, "getTimeInterval:" + (mydate.getTime() - date.getTime()) / (1000 * 60 * 60));

		}
		// Math.abs is applied after the division, so swapping the arguments gives the same hours:
		// -9,320,000 / 3,600,000 is -2, whose absolute value is 2.
		hour = Math.abs((mydate.getTime() - date.getTime()) / (1000 * 60 * 60));

		// Java's remainder keeps the dividend's sign, so a reversed order gives -2,120,000 /
		// 60,000 = -35, and abs turns that back into 35.
		min = Math.abs((mydate.getTime() - date.getTime()) % (1000 * 60 * 60) / (1000 * 60));

		timstring = hour + "H" + min + "min";

		return timstring;
	}

	/**
	 * Invoked only by destoryThread(callback), always with code 0, once the main pool has been
	 * shut down and requests cancelled.
	 */
	public interface onDestoryFinishCallBack {
		public void isFinish(int code);
	}

}
