package com.renvenix.golo3.business.map.logic;

import com.renvenix.golo3.interfaces.map.model.ActivityShareTrackInfo;
import com.renvenix.golo3.interfaces.map.model.TrackHistoryInfo;
import com.renvenix.golo3.interfaces.map.model.TrackModeUserInfo;
import com.renvenix.golo3.interfaces.map.model.TrackRealTimeGpsInfo;
import com.renvenix.golo3.interfaces.map.model.TrackStatusInfo;

import java.util.List;

/**
 * 分享跟踪回调接口
 */
public interface IShareTrackCallBack {

	/**
	 * 车聚分享跟踪
	 */
	public interface CarGroupShareTrackCallback {
		/**
		 * Func 获取车聚分享信息
		 * 
		 * @param result
		 */
		public void getCarGroupShareTrackResult(int seq,
				List<TrackModeUserInfo> result);
	}

	/**
	 * This callback receives a status and one info object. The car group callback receives a seq
	 * and a list.
	 */
	public interface ActivityShareTrackCallback {
		/**
		 * Func 获取活动分享信息
		 * 
		 * @param result
		 */
		public void getActivityShareTrackData(int status,
				ActivityShareTrackInfo result);
	}

	/**
	 * 【自己】实时跟踪
	 */
	public interface MyTrackCallback {
		/**
		 * 获取历史轨迹
		 * 
		 * @param info
		 *            返回结果
		 */
		public void getHistoryTrack(int status, String userID, String SN,
				TrackHistoryInfo info);

		/**
		 * 获取电子围栏
		 * 
		 * @param info
		 *            返回结果
		 */
		public void getRealTimeGFData(int status, int id, String SN,
				String userID, TrackStatusInfo info);

		/**
		 * 获取GPS数据
		 * 
		 * @param info
		 *            返回结果
		 */
		public void getRealTimeGpsData(int status, int id, String SN,
				String userID, TrackRealTimeGpsInfo info);
	}

	/**
	 * Here the data methods take id, then SN, then userID. MyTrackCallback's getHistoryTrack takes
	 * userID before SN and has no id. The strings share one type, so a swapped order still
	 * compiles.
	 */
	public interface OtherTrackCallback {
		/**
		 * Func 获取好友分享跟踪状态
		 * 
		 * @param info
		 */
		public void getFrindShareTrackStatus(int info);

		/**
		 * 获取历史轨迹
		 * 
		 * @param info
		 *            返回结果
		 */
		public void getShareHistoryTrack(int status, int id, String SN,
				String userID, TrackHistoryInfo info);

		/**
		 * 获取电子围栏
		 * 
		 * @param info
		 *            返回结果
		 */
		public void getShareRealTimeGFData(int status, int id, String SN,
				String userID, TrackStatusInfo info);

		/**
		 * 获取GPS数据
		 * 
		 * @param info
		 *            返回结果
		 */
		public void getShareRealTimeGpsData(int status, int id, String SN,
				String userID, TrackRealTimeGpsInfo info);
	}

}
