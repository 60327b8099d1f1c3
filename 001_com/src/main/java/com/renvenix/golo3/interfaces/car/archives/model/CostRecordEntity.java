/*
 * Holds one cost record whose fees are kept as strings and whose date string getmTime turns into
 * epoch milliseconds on first use, caching the result in mTime. The cache is filled only while
 * mTime is 0, so setmTime can pre-set the value or reset it to force a new parse.
 */
package com.renvenix.golo3.interfaces.car.archives.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class CostRecordEntity implements Serializable {

    private String id;
    private String date_time;
    /**
     * The fees are strings, and this class does no numeric check or arithmetic on them.
     */
    private String car_stop_fee;
    private String car_cross_fee;
    private String car_bridge_fee;
    private String car_repare_fee;

    public long getmTime() {
        if (mTime == 0 && date_time != null) {
            // A date containing a hyphen is parsed as year-month-day and anything else as
            // month/day/year, using the default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat(date_time.contains("-") ? "yyyy-MM-dd" : "MM/dd/yyyy", Locale.getDefault());
            try {
                // If parsing fails, mTime stays 0 and the next call tries again; when date_time is
                // null the current mTime is returned unchanged.
                mTime = sdf.parse(date_time).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return mTime;
    }

    public void setmTime(long mTime) {
        this.mTime = mTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate_time() {
        return date_time;
    }

    /**
     * Changing date_time does not clear the cached mTime, so call setmTime(0) first if getmTime
     * should re-parse.
     */
    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getCar_stop_fee() {
        return car_stop_fee;
    }

    public void setCar_stop_fee(String car_stop_fee) {
        this.car_stop_fee = car_stop_fee;
    }

    public String getCar_cross_fee() {
        return car_cross_fee;
    }

    public void setCar_cross_fee(String car_cross_fee) {
        this.car_cross_fee = car_cross_fee;
    }

    public String getCar_bridge_fee() {
        return car_bridge_fee;
    }

    public void setCar_bridge_fee(String car_bridge_fee) {
        this.car_bridge_fee = car_bridge_fee;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMine_car_id() {
        return mine_car_id;
    }

    public void setMine_car_id(String mine_car_id) {
        this.mine_car_id = mine_car_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCar_repare_fee() {
        return car_repare_fee;
    }

    public void setCar_repare_fee(String car_repare_fee) {
        this.car_repare_fee = car_repare_fee;
    }

    private String user_id;
    private String mine_car_id;
    private String remark;
    private long mTime;
}
