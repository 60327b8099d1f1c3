/*
 * Holds a device's latest real-time GPS and vehicle readings as raw strings, together with the
 * JSON key names used to read them. TrackRealTimeGpsInfoResp.parseData fills it key by key, so any
 * field whose key was absent stays null. No value is converted or range-checked here. clone gives
 * a field-by-field copy, which is independent of the source because every field is an immutable
 * String.
 */
package com.renvenix.golo3.interfaces.map.model;

/**
 * 主机最后实时GPS，更新速度
 *
 */
public class TrackRealTimeGpsInfo implements Cloneable{
	//请求结果参数（Response）说明：
	//系统时间戳
	public static final String SYS_TIME_STAMP = "sys_time_stamp";
	//纬度（直接值）
	public static final String LON = "lat";
	//经度（直接值）
	public static final String LAT = "lon";
	//GPS时间戳
	public static final String GPS_TIME = "gps_time_stamp";
	//GPS速度
	public static final String GPS_SPEED = "gps_speed";
	//方向
	public static final String DIRECTION = "direction";
	//行程ID/执行号
	public static final String TRIP_SN = "trip_sn";
	//无线速度
	public static final String DATA_SPEED = "data_speed";
	//转速
	public static final String RPM = "rpm";
	//温度
	public static final String TEMPERATURE = "temperature";
	//状态
	public static final String STATUS = "status";
	//延迟
	public static final String DELAY_TIME = "delay_time_stamp";
	//系统时间
	public static final String SYS_TIME = "sys_time";
	//空闲率
	public static final String IDLE_RATE = "idle_rate";
	
	/**
	 * Every field is raw response text and stays null when its key was missing; after parseData,
	 * gpslat and gpslon are either both set or both null.
	 */
	private String systimestamp = null;
	private String gpslat = null;
	private String gpslon = null;
	private String gpstime = null;
	private String gpsspeed = null;
	private String direction = null;
	private String tripsn = null;
	private String dataspeed = null;
	private String rpm = null;
	private String temperature = null;
	private String status = null;
	private String delaytime = null;
	private String systime = null;
	private String idlerate = null;
	public String getGpslat() {
		return gpslat;
	}
	public void setGpslat(String gpslat) {
		this.gpslat = gpslat;
	}
	public String getGpslon() {
		return gpslon;
	}
	public void setGpslon(String gpslon) {
		this.gpslon = gpslon;
	}
	public String getGpstime() {
		return gpstime;
	}
	public void setGpstime(String gpstime) {
		this.gpstime = gpstime;
	}
	public String getGpsspeed() {
		return gpsspeed;
	}
	public void setGpsspeed(String gpsspeed) {
		this.gpsspeed = gpsspeed;
	}
	public String getDirection() {
		return direction;
	}
	public void setDirection(String direction) {
		this.direction = direction;
	}
	public String getTripsn() {
		return tripsn;
	}
	public void setTripsn(String tripsn) {
		this.tripsn = tripsn;
	}
	public String getDataspeed() {
		return dataspeed;
	}
	public void setDataspeed(String dataspeed) {
		this.dataspeed = dataspeed;
	}
	public String getRpm() {
		return rpm;
	}
	public void setRpm(String rpm) {
		this.rpm = rpm;
	}
	public String getTemperature() {
		return temperature;
	}
	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getDelaytime() {
		return delaytime;
	}
	public void setDelaytime(String delaytime) {
		this.delaytime = delaytime;
	}
	public String getSystime() {
		return systime;
	}
	public void setSystime(String systime) {
		this.systime = systime;
	}
	public String getIdlerate() {
		return idlerate;
	}
	public void setIdlerate(String idlerate) {
		this.idlerate = idlerate;
	}
	public String getSystimestamp() {
		return systimestamp;
	}
	public void setSystimestamp(String systimestamp) {
		this.systimestamp = systimestamp;
	}
	/**
	 * Object.clone copies each field reference; since all fields are Strings, the copy can be
	 * changed through its setters without affecting the source. The class implements Cloneable, so
	 * the catch cannot run and the result is never null.
	 */
	@Override
	public Object clone(){
		TrackRealTimeGpsInfo sc = null;
		try{
			sc = (TrackRealTimeGpsInfo) super.clone();
		}catch(CloneNotSupportedException e){
			e.printStackTrace();
		}
		return sc;
	}
}
