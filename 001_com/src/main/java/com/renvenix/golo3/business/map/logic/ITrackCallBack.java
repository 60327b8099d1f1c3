package com.renvenix.golo3.business.map.logic;

import com.renvenix.golo3.interfaces.map.model.TrackHistoryInfo;
import com.renvenix.golo3.interfaces.map.model.TrackRealTimeGpsInfo;
import com.renvenix.golo3.interfaces.map.model.TrackStatusInfo;

/**
 * 轨迹跟踪回调接口
 */
public interface ITrackCallBack{
	/**
	 * 获取历史轨迹

	 * @param info 返回结果
	 */
	public void getHistoryTrack(int status,String sn,String phoneNumber, TrackHistoryInfo info);
	
	/**
	 * 获取电子围栏
	 * @param info 返回结果
	 */
	public void getRealTimeGFData(int status,int id,String phoneNumber,String sn, TrackStatusInfo info);
	
	/**
	 * 获取GPS数据
	 * @param info 返回结果
	 */
	public void getRealTimeGpsData(int status,int id,String phoneNumber,String sn,TrackRealTimeGpsInfo info);
	
}
