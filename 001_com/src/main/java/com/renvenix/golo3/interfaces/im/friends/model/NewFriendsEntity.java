package com.renvenix.golo3.interfaces.im.friends.model;

import android.database.Cursor;

import java.io.Serializable;

/**
 * A friend request ("new friend") kept in the new-friends table: who asked, the text they sent, and whether the user has seen it (isCheck "1").
 */
public class NewFriendsEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String friend_id;
    private String nickName;
    private String userName;
    private String rename;
    private String role;
    private String sex;
    private String signature;
    private String face_url;
    private String content;
    private String type;
    private String isCheck;
    private String car_url;
    private String car_name;
    private Long update_time;
    private Long create_time;

    public NewFriendsEntity() {
    }

    public NewFriendsEntity(String friend_id) {
        this.friend_id = friend_id;
    }

    /** Reads a row of the new-friends table (NewFriendsDao's columns, looked up by name). */
    public NewFriendsEntity(Cursor c) {
        int i = c.getColumnIndex("_id");
        if (i >= 0 && !c.isNull(i)) {
            id = c.getLong(i);
        }
        friend_id = string(c, "friend_id");
        nickName = string(c, "nickName");
        userName = string(c, "userName");
        rename = string(c, "rename");
        role = string(c, "role");
        sex = string(c, "sex");
        signature = string(c, "signature");
        face_url = string(c, "face_url");
        content = string(c, "content");
        type = string(c, "type");
        isCheck = string(c, "isCheck");
        car_url = string(c, "car_url");
        car_name = string(c, "car_name");
        i = c.getColumnIndex("update_time");
        update_time = i >= 0 ? c.getLong(i) : 0;
        i = c.getColumnIndex("create_time");
        create_time = i >= 0 ? c.getLong(i) : 0;
    }

    private static String string(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i >= 0 ? c.getString(i) : null;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRename() {
        return rename;
    }

    public void setRename(String rename) {
        this.rename = rename;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getFace_url() {
        return face_url;
    }

    public void setFace_url(String face_url) {
        this.face_url = face_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    public String getCar_url() {
        return car_url;
    }

    public void setCar_url(String car_url) {
        this.car_url = car_url;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public Long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(Long update_time) {
        this.update_time = update_time;
    }

    public Long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Long create_time) {
        this.create_time = create_time;
    }
}
