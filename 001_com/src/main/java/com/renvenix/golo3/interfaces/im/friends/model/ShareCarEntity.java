/*
 * Carries the share settings for one car, identified by car_id, sn and car_plate, as a
 * serializable bean. Ten int fields hold one setting each, and two integer lists hold week and
 * bounds values. Setters store values as given with no checks, so the ints default to 0 and the
 * strings and lists stay null until set.
 */
package com.renvenix.golo3.interfaces.im.friends.model;

import java.io.Serializable;
import java.util.List;

/**
 * @class 共享设置实体
 *
 */
public class ShareCarEntity implements Serializable {

    /**
     * 位置
     */
    private int locus;
    /**
     * 车况报告
     */
    private int report;
    /**
     * 告警
     */
    private int warn;
    /**
     * 故障
     */
    private int fault;
    /**
     * 防盗
     */
    private int burgle;
    /**
     * 驾驶
     */
    private int drive;
    /**
     * 安全
     */
    private int safety;
    /**
     * 日志
     */
    private int daily;
    /**
     * 行程
     */
    private int trip;
    /**
     * 位置
     */
    private int position;
    /**
     * 车ID
     *
     */
    private String car_id;
    /**
     * 设备SN
     *
     */
    private String sn;

    private String car_plate;

    /** 时间 */
    private List<Integer> week;
    /** 界线 */
    private List<Integer> bounds;

    public int getLocus() {
        return locus;
    }

    public void setLocus(int locus) {
        this.locus = locus;
    }

    public int getReport() {
        return report;
    }

    public void setReport(int report) {
        this.report = report;
    }

    public int getWarn() {
        return warn;
    }

    public void setWarn(int warn) {
        this.warn = warn;
    }

    public int getFault() {
        return fault;
    }

    public void setFault(int fault) {
        this.fault = fault;
    }

    public int getBurgle() {
        return burgle;
    }

    public void setBurgle(int burgle) {
        this.burgle = burgle;
    }

    public int getDrive() {
        return drive;
    }

    public void setDrive(int drive) {
        this.drive = drive;
    }

    public int getSafety() {
        return safety;
    }

    public void setSafety(int safety) {
        this.safety = safety;
    }

    public int getDaily() {
        return daily;
    }

    public void setDaily(int daily) {
        this.daily = daily;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getCar_plate() {
        return car_plate;
    }

    public void setCar_plate(String car_plate) {
        this.car_plate = car_plate;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller alter this
     * entity's bounds.
     */
    public List<Integer> getBounds() {
        return bounds;
    }

    /**
     * Stores the caller's list reference; later changes to that list show up here, and null is
     * accepted.
     */
    public void setBounds(List<Integer> bounds) {
        this.bounds = bounds;
    }

    public int getTrip() {
        return trip;
    }

    public void setTrip(int trip) {
        this.trip = trip;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Returns the same list instance held by the entity, or null if setWeek was never called.
     */
    public List<Integer> getWeek() {
        return week;
    }

    /**
     * Keeps the given reference without copying or checking its contents.
     */
    public void setWeek(List<Integer> week) {
        this.week = week;
    }
}
