/*
 * Plain serializable bean for one entry in a friends ranking: the person (user_id, nick_name,
 * face_url, roles), their car (series name, type id, serial number, logo URL, model text) and
 * ranking state such as count, rank and the like flag. Every field starts at the Java default,
 * null or false, and is read and written only through direct getters and setters, with no checks
 * or derived values.
 */
package com.renvenix.golo3.interfaces.im.friends.model;

import java.io.Serializable;

public class FriendsRankEntity implements Serializable {

    private String roles;
    private String car_series_name;// 车系
    private String car_type_id;// 车款
    private String serial_no;// 车系id
    private String car_url;// 汽车Logo
    private String str_car_data;// 车型
    /**
     * Exposed through ismyself() and setIsmyself.
     */
    private boolean ismyself;// 是否为自己
    /**
     * Count and rank are held as strings, so any numeric ordering must parse them first.
     */
    private String count;
    private String rank;
    /**
     * Exposed through isILike and setILike.
     */
    private boolean ILike;
    private String nick_name;
    private String face_url;
    private String user_id;

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public String getCar_url() {
        return car_url;
    }

    public void setCar_url(String car_url) {
        this.car_url = car_url;
    }

    public boolean ismyself() {
        return ismyself;
    }

    public void setIsmyself(boolean ismyself) {
        this.ismyself = ismyself;
    }

    public String getSerial_no() {
        return serial_no;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getStr_car_data() {
        return str_car_data;
    }

    public void setStr_car_data(String str_car_data) {
        this.str_car_data = str_car_data;
    }

    public String getCar_series_name() {
        return car_series_name;
    }

    public void setCar_series_name(String car_series_name) {
        this.car_series_name = car_series_name;
    }

    public String getCar_type_id() {
        return car_type_id;
    }

    public void setCar_type_id(String car_type_id) {
        this.car_type_id = car_type_id;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public boolean isILike() {
        return ILike;
    }

    public void setILike(boolean ILike) {
        this.ILike = ILike;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getFace_url() {
        return face_url;
    }

    public void setFace_url(String face_url) {
        this.face_url = face_url;
    }
}
