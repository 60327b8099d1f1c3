package com.renvenix.golo3.interfaces.map.model;

import com.renvenix.golo3.interfaces.im.mine.model.UserFace;

import java.io.Serializable;

/**
 * One user who grabbed an emergency request.
 */
public class EmergencyUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String emergency_id;
    private String user_id;
    private String address;
    private int appraise;
    private String carLogo;
    private long created;
    private String dis;
    private String grab_count;
    private String grab_status;
    private String mobile;
    private String money;
    private String nick_name;
    private String order_id;
    private String role;
    private String sex;
    private String signature;
    private String status;
    private String tag;
    private UserFace userFace;

    public String getEmergency_id() {
        return emergency_id;
    }

    public void setEmergency_id(String emergency_id) {
        this.emergency_id = emergency_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAppraise(int appraise) {
        this.appraise = appraise;
    }

    public void setCarLogo(String carLogo) {
        this.carLogo = carLogo;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public void setGrab_count(String grab_count) {
        this.grab_count = grab_count;
    }

    public void setGrab_status(String grab_status) {
        this.grab_status = grab_status;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public UserFace getUserFace() {
        return userFace;
    }

    public void setUserFace(UserFace userFace) {
        this.userFace = userFace;
    }

}
