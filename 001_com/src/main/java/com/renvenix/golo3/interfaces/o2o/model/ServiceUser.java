package com.renvenix.golo3.interfaces.o2o.model;

import java.io.Serializable;

/**
 * A user taking part in an order: the buyer or the one who serves.
 */
public class ServiceUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String nickName;
    private String phone;
    private String icoPath;
    private String carLogoUrl;
    private String regZone;
    private String roles;
    private int sex;
    private String signature;

    public void setId(String id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIcoPath(String icoPath) {
        this.icoPath = icoPath;
    }

    public void setCarLogoUrl(String carLogoUrl) {
        this.carLogoUrl = carLogoUrl;
    }

    public void setRegZone(String regZone) {
        this.regZone = regZone;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

}
