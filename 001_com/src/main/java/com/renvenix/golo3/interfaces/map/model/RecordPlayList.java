/*
 * Serializable container for a trip's playback data. It holds an alarm list and a route time list
 * of RecordPlay samples, plus a route GPS list of RecordPlayGps entries. Each setter stores the
 * caller's list reference as given. Each list is null until set.
 */
package com.renvenix.golo3.interfaces.map.model;

import java.io.Serializable;
import java.util.List;

/**
 * 行车记录信息
 *
 */
public class RecordPlayList implements Serializable {

	/**
	 * 警报
	 */
	List<RecordPlay> alarm;
	/**
	 * 道路时间表
	 */
	List<RecordPlay> routePlay;
	/**
	 * 道路GPS表
	 */
	List<RecordPlayGps> routePlayGps;
	public List<RecordPlay> getAlarm() {
		return alarm;
	}
	public void setAlarm(List<RecordPlay> alarm) {
		this.alarm = alarm;
	}
	public List<RecordPlay> getRoutePlay() {
		return routePlay;
	}
	public void setRoutePlay(List<RecordPlay> routePlay) {
		this.routePlay = routePlay;
	}	
	public List<RecordPlayGps> getRoutePlayGps() {
		return routePlayGps;
	}
	public void setRoutePlayGps(List<RecordPlayGps> routePlayGps) {
		this.routePlayGps = routePlayGps;
	}
	
	
	
	
	
	
	
}
