package com.renvenix.golo3.interfaces.im.group.model;

import java.io.Serializable;

/** A new like of a ranking: who liked (user, face, car, role), when, and the text to show. */
public class SupportNewDataInfo implements Serializable {

    private String like_user_id;
    private String like_id;
    private String user_id;
    private String nick_name;
    private String user_url;
    private String sex;
    private String car_url;
    private String like_time;
    private String push_text;
    private String role;

    public String getLike_user_id() {
        return like_user_id;
    }

    public void setLike_user_id(String like_user_id) {
        this.like_user_id = like_user_id;
    }

    public String getLike_id() {
        return like_id;
    }

    public void setLike_id(String like_id) {
        this.like_id = like_id;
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

    public String getUser_url() {
        return user_url;
    }

    public void setUser_url(String user_url) {
        this.user_url = user_url;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCar_url() {
        return car_url;
    }

    public void setCar_url(String car_url) {
        this.car_url = car_url;
    }

    public String getLike_time() {
        return like_time;
    }

    public void setLike_time(String like_time) {
        this.like_time = like_time;
    }

    public String getPush_text() {
        return push_text;
    }

    public void setPush_text(String push_text) {
        this.push_text = push_text;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
