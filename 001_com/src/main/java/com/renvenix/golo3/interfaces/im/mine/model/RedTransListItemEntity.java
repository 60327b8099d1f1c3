/*
 * Describes one list entry as thirteen string fields, such as red_user_id, red_price,
 * red_date_time and roles, each set and read through a plain accessor pair with no checks, so
 * stored text comes back exactly as given. It is Serializable with a fixed version id, so an
 * instance can be passed whole wherever Java serialization is used.
 */
package com.renvenix.golo3.interfaces.im.mine.model;

import java.io.Serializable;

public class RedTransListItemEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps the stream identity stable when fields are added or removed,
     * so an older serialized form still loads, with any field it lacks left null.
     */
    private static final long serialVersionUID = 1L;
    private String red_user_id;
    private String red_nick_name;
    private String red_user_name;
    private String red_signature;
    private String red_rename;
    private String red_face_url;
    private String red_face_large;
    private String red_sex;
    private String red_car_url;
    private String red_car_name;
    /**
     * Price is stored as text rather than as a number, so its formatting, such as decimal places,
     * is kept exactly as set, and sorting on it compares characters, not values.
     */
    private String red_price;
    private String red_date_time;
    private String roles;

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public String getRed_user_id() {
        return red_user_id;
    }

    public String getRed_nick_name() {
        return red_nick_name;
    }

    public String getRed_user_name() {
        return red_user_name;
    }

    public String getRed_signature() {
        return red_signature;
    }

    public String getRed_rename() {
        return red_rename;
    }

    public String getRed_face_url() {
        return red_face_url;
    }

    public String getRed_face_large() {
        return red_face_large;
    }

    public String getRed_sex() {
        return red_sex;
    }

    public String getRed_car_url() {
        return red_car_url;
    }

    public String getRed_car_name() {
        return red_car_name;
    }

    public String getRed_price() {
        return red_price;
    }

    public String getRed_date_time() {
        return red_date_time;
    }

    public void setRed_user_id(String red_user_id) {
        this.red_user_id = red_user_id;
    }

    public void setRed_nick_name(String red_nick_name) {
        this.red_nick_name = red_nick_name;
    }

    public void setRed_user_name(String red_user_name) {
        this.red_user_name = red_user_name;
    }

    public void setRed_signature(String red_signature) {
        this.red_signature = red_signature;
    }

    public void setRed_rename(String red_rename) {
        this.red_rename = red_rename;
    }

    public void setRed_face_url(String red_face_url) {
        this.red_face_url = red_face_url;
    }

    public void setRed_face_large(String red_face_large) {
        this.red_face_large = red_face_large;
    }

    public void setRed_sex(String red_sex) {
        this.red_sex = red_sex;
    }

    public void setRed_car_url(String red_car_url) {
        this.red_car_url = red_car_url;
    }

    public void setRed_car_name(String red_car_name) {
        this.red_car_name = red_car_name;
    }

    public void setRed_price(String red_price) {
        this.red_price = red_price;
    }

    public void setRed_date_time(String red_date_time) {
        this.red_date_time = red_date_time;
    }

}
