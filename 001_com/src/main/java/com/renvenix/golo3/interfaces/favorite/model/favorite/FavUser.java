/*
 * Holds one user's profile fields as a serializable bean, with a plain getter and setter for each
 * field and no logic between them. Callers fill it through the setters and read back exactly what
 * was stored; every String field starts as null and sex starts at 0 until set.
 */
package com.renvenix.golo3.interfaces.favorite.model.favorite;

import java.io.Serializable;

public class FavUser implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes instances serialized under the
     * old value fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -2187579630122130607L;

    private String user_id;

    private String nick_name;

    private String mine_car_plate_num;

    private String auto_code;

    private String car_series_name;

    private String face_url;

    private String face_thumb;

    private String roles;

    /**
     * Stored as a raw int with no range check; an unset value reads as 0.
     */
    private int sex;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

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

    public String getMine_car_plate_num() {
        return mine_car_plate_num;
    }

    public void setMine_car_plate_num(String mine_car_plate_num) {
        this.mine_car_plate_num = mine_car_plate_num;
    }

    public String getAuto_code() {
        return auto_code;
    }

    public void setAuto_code(String auto_code) {
        this.auto_code = auto_code;
    }

    public String getCar_series_name() {
        return car_series_name;
    }

    public void setCar_series_name(String car_series_name) {
        this.car_series_name = car_series_name;
    }

    public String getFace_url() {
        return face_url;
    }

    public void setFace_url(String face_url) {
        this.face_url = face_url;
    }

    public String getFace_thumb() {
        return face_thumb;
    }

    public void setFace_thumb(String face_thumb) {
        this.face_thumb = face_thumb;
    }

}
