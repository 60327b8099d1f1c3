/*
 * Extends UserInfo with friend-specific fields: the car being driven, the remark name, friend and
 * team-owner flags, a team number and an error code. Every field is a String with a plain getter
 * and setter and no conversion, so flags such as is_friend and manage are kept as text like "0" or
 * "1".
 */
package com.renvenix.golo3.interfaces.im.mine.model;

public class FriendInfo extends UserInfo {
    private String car_id;// 正在驾驶车辆id
    private String is_public_cs;// 是否联系当地4s店
    private String memoname;// 好友备注名
    private String drive_car_name;// 正在驾驶车名
    private String ecode;// 错误码
    private String is_friend;// 是否是好友 0不是，1是
    private String total;// 车队编号
    private String manage;// 是否是车队群主 0表示群员 1表示群主
    public String getManage() {
        return manage;
    }

    public void setManage(String manage) {
        this.manage = manage;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Returns the raw text, so a check must compare it with "1" as a string; nothing here turns it
     * into a boolean.
     */
    public String getIs_friend() {
        return is_friend;
    }
    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }
    public String getEcode() {
        return ecode;
    }
    public void setEcode(String ecode) {
        this.ecode = ecode;
    }
    public String getDrive_car_name() {
        return drive_car_name;
    }
    public void setDrive_car_name(String drive_car_name) {
        this.drive_car_name = drive_car_name;
    }
    public String getMemoname() {
        return memoname;
    }
    public void setMemoname(String memoname) {
        this.memoname = memoname;
    }
    public String getIs_public_cs() {
        return is_public_cs;
    }
    public void setIs_public_cs(String is_public_cs) {
        this.is_public_cs = is_public_cs;
    }
    public String getCar_id() {
        return car_id;
    }
    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }
}
