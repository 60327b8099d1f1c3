/*
 * Adds a set of string fields describing a trip and a car to what it inherits from UserInfo. Each
 * field is stored and returned unchanged through a plain accessor, with no parsing or checking, so
 * empty or null values pass straight through.
 */
package com.renvenix.golo3.interfaces.map.model;

import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;

public class TripInfo extends UserInfo {
    private static final long serialVersionUID = -3493238400780501372L;
    private String trip_time;
    private String trip;
    private String trip_num;
    private String am;
    private String sn;
    private String car_no;
    private String mine_car_plate_num;
    private String type;
    /**
     * The accessors for this field are named getCarBrandName and setCarBrandName, without the m
     * prefix the field carries.
     */
    private String mCarBrandName;
    public String getCarBrandName() {
        return mCarBrandName;
    }

    public void setCarBrandName(String carBrandName) {
        mCarBrandName = carBrandName;
    }
    public String getTrip_time() {
        return trip_time;
    }

    public void setTrip_time(String trip_time) {
        this.trip_time = trip_time;
    }

    public String getTrip() {
        return trip;
    }

    public void setTrip(String trip) {
        this.trip = trip;
    }

    public String getTrip_num() {
        return trip_num;
    }

    public void setTrip_num(String trip_num) {
        this.trip_num = trip_num;
    }

    public String getAm() {
        return am;
    }

    public void setAm(String am) {
        this.am = am;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getMine_car_plate_num() {
        return mine_car_plate_num;
    }

    public void setMine_car_plate_num(String mine_car_plate_num) {
        this.mine_car_plate_num = mine_car_plate_num;
    }

    /**
     * Overrides the inherited type accessors with this class's own private field, so code holding
     * a UserInfo reference reads and writes this field when the object is a TripInfo.
     */
    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }
}
