/*
 * Carries one user's position, car status and current trip as a serializable bean, with plain
 * accessors and string constants for the matching keys.
 */
package com.renvenix.golo3.interfaces.map.model;

import java.io.Serializable;

public class LBSOnroadUserInfo implements Serializable {

    /**
     * Most constants equal their field's name. The exceptions are TRIP_SN ("trip_sn") and
     * TRIP_START_TIME ("trip_start_time"), whose fields are tripSn and tripStartTime.
     */
    public static final String USER_ID_ = "user_id";
    public static final String NICK_NAME_ = "nick_name";
    public static final String LON_ = "lon";
    public static final String LAT_ = "lat";
    public static final String CAR_STATUS_ = "car_status";
    public static final String FACE_URL_ = "face_url";
    public static final String SN = "sn";
    public static final String TRIP_SN = "trip_sn";
    public static final String TRIP_START_TIME = "trip_start_time";
    /**
     * Fixed at 1L so the serialized form stays loadable across builds while the fields stay
     * compatible. Changing this number makes instances serialized earlier fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String user_id;

    private String nick_name;

    /**
     * Boxed Double, so lon and lat are null until set. Unboxing either into a double before then
     * throws NullPointerException.
     */
    private Double lon;

    private Double lat;

    private String car_status;

    /** 用户头像 */
    private String face_url;
    private String sn;
	private String tripStartTime;
	private String tripSn;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public String getCar_status() {
        return car_status;
    }

    public void setCar_status(String car_status) {
        this.car_status = car_status;
    }

    public String getFace_url() {
        return face_url;
    }

    public void setFace_url(String face_url) {
        this.face_url = face_url;
    }

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getTripSn() {
		return tripSn;
	}

	public void setTripSn(String tripSn) {
		this.tripSn = tripSn;
	}

	public String getTripStartTime() {
		return tripStartTime;
	}

	public void setTripStartTime(String tripStartTime) {
		this.tripStartTime = tripStartTime;
	}
}
