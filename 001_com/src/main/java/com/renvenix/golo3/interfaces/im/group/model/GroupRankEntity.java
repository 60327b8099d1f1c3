package com.renvenix.golo3.interfaces.im.group.model;

import java.io.Serializable;

/**
 * A row of the car-group ranking (day or month): the place (no), the group (gid, group_info),
 * its level type ("1" to "3"), the ranked values (total time, trip, average speed, activity,
 * red-packet amount, good rate and the per-car averages) and the likes it got.
 */
public class GroupRankEntity implements Serializable {

    private String no;
    private String gid;
    private String type;
    private String time;
    private String trip;
    private String speed;
    private String active;
    private String am;
    private String goodRate;
    private String avgAm;
    private String avgTrip;
    private String avgTime;
    private int support_count;
    private boolean isSupport;
    private BaseGroupInfo group_info;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTrip() {
        return trip;
    }

    public void setTrip(String trip) {
        this.trip = trip;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getAm() {
        return am;
    }

    public void setAm(String am) {
        this.am = am;
    }

    public String getGoodRate() {
        return goodRate;
    }

    public void setGoodRate(String goodRate) {
        this.goodRate = goodRate;
    }

    public String getAvgAm() {
        return avgAm;
    }

    public void setAvgAm(String avgAm) {
        this.avgAm = avgAm;
    }

    public String getAvgTrip() {
        return avgTrip;
    }

    public void setAvgTrip(String avgTrip) {
        this.avgTrip = avgTrip;
    }

    public String getAvgTime() {
        return avgTime;
    }

    public void setAvgTime(String avgTime) {
        this.avgTime = avgTime;
    }

    public int getSupport_count() {
        return support_count;
    }

    public void setSupport_count(int support_count) {
        this.support_count = support_count;
    }

    public boolean isSupport() {
        return isSupport;
    }

    public void setIsSupport(boolean isSupport) {
        this.isSupport = isSupport;
    }

    public BaseGroupInfo getGroup_info() {
        return group_info;
    }

    public void setGroup_info(BaseGroupInfo group_info) {
        this.group_info = group_info;
    }
}
