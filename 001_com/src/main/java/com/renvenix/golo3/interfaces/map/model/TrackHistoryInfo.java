/*
 * Holds one historical track: start and end times as text and as timestamp strings, trip id,
 * status, mileage text, and the ordered list of LcLatlng points. TrackHistoryInfoResp fills it
 * from JSON using the key constants declared here. LON and LAT are the keys inside each element of
 * the "locus" array. clone returns a copy with its own point list that holds the same point
 * objects, so clearing the copy's list leaves the original's points intact. clear releases the
 * point list.
 */
package com.renvenix.golo3.interfaces.map.model;

import com.renvenix.golo3.map.logic.mode.LcLatlng;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史轨迹信息
 *
 */
public class TrackHistoryInfo  implements Cloneable {
	
	public static final String START_TIME = "stime";
	public static final String END_TIME = "etime";
	public static final String START_STAMP_TIME = "stime_stamp";
	public static final String END_STAMP_TIME = "etime_stamp";
	public static final String TRIP_SN = "trip_sn";
	public static final String TRIP_STATUS = "trip_status";
	public static final String MILEAGE = "mileage";
	public static final String LOCUS = "locus";
	/**
	 * Per-point keys, looked up inside each locus element rather than in the top-level data
	 * object.
	 */
	public static final String LON = "Longitude";
	public static final String LAT = "Latitude";
	
	private String stime=null;//开始行程时间
	private String etime=null;//结束行程时间
	private String stimestamp=null;//开始时间的时间戳
	private String etimestamp=null;//结束时间的时间戳
	private String tripid=null;//行程ID
	private String tripstatus=null;//状态
	private String mileagevalue=null;//距离
	
	/**
	 * Null when the response had no "locus" key; an empty list when the key existed but no point
	 * was usable.
	 */
	private List<LcLatlng> latlng=null;//所有坐标点

	public String getStime() {
		return stime;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public String getEtime() {
		return etime;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	public String getStimestamp() {
		return stimestamp;
	}

	public void setStimestamp(String stimestamp) {
		this.stimestamp = stimestamp;
	}

	public String getEtimestamp() {
		return etimestamp;
	}

	public void setEtimestamp(String etimestamp) {
		this.etimestamp = etimestamp;
	}

	public String getTripid() {
		return tripid;
	}

	public void setTripid(String tripid) {
		this.tripid = tripid;
	}

	public String getTripstatus() {
		return tripstatus;
	}

	public void setTripstatus(String tripstatus) {
		this.tripstatus = tripstatus;
	}

	public String getMileagevalue() {
		return mileagevalue;
	}

	public void setMileagevalue(String mileagevalue) {
		this.mileagevalue = mileagevalue;
	}
	
	public List<LcLatlng> getLatlng() {
		return latlng;
	}

	public void setLatlng(List<LcLatlng> latlng) {
		this.latlng = latlng;
	}
	
	/**
	 * Acts only on a non-empty list: an empty list is left in place, so getLatlng() then returns
	 * an empty list, not null.
	 */
	public void clear() {
		if(latlng!=null && latlng.size()>0) {
			latlng.clear();
			latlng=null;
		}
	}
	
	@Override
	public Object clone(){
		TrackHistoryInfo sc = null;
		try {
			// super.clone copies every field by reference, so the strings and the list are shared
			// until the list is replaced below.
			sc = (TrackHistoryInfo) super.clone();
			List<LcLatlng> t = sc.getLatlng();
			// 坐标列表为空时无需深拷贝
			if (t != null) {
				List<LcLatlng> b1 = new ArrayList<LcLatlng>();
				// Copies references only: the new list is independent, but its LcLatlng objects
				// are the original's.
				b1.addAll(t);
				sc.setLatlng(b1);
			}
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return sc;
	}
	
}
