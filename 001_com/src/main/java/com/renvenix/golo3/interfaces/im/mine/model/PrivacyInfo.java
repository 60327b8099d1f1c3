/*
 * Holds a user's privacy settings: one String flag per way of being found or shown, two lists of
 * friend ID strings for stealth and visibility, and a list of FriendsEntity objects for blocked
 * strangers. Each member has a plain getter and setter. List setters keep the caller's list and
 * getters hand back that same object, so changes made through either side show up in this
 * instance. Being Serializable, it can be written out only if the FriendsEntity elements are
 * serializable as well.
 */
package com.renvenix.golo3.interfaces.im.mine.model;

import com.renvenix.golo3.interfaces.im.friends.model.FriendsEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 隐私设置数据模型
 */
public class PrivacyInfo implements Serializable{
    private String find_by_tel; // 是否允许通过联系人通知查找我
    private String find_by_mail; // 是否允许通过email查找我
    private String find_by_car; // 是否允许通过当前驾驶车系查找我
    private String car_local; // 是否允许通过当地车主查找我
    private String find_by_sn; // 是否允许通过SN码查找我
    private String find_by_uname; // 是否允许通过易码查找我
    private String car_verify; // 是否允许要求验证才能加我为好友
    private String is_verify; // 是否启用隐身状态 0表示关闭,1表示开启隐身
    private String show_all; // 是否对所有人可见 0表示对所有人可见,1表示对所属好友可见
    private String stealth_strange; // 是否允许对陌生人隐身
    /**
     * Null until set, so code iterating it must check for null first.
     */
    private ArrayList<String> stealth_friend; // 隐身的收藏好友IDS
    private ArrayList<String> show_friend; // 对其可见的收藏好友IDS
	private String g_friend;//是否允许通过约价商城查找我
    private List<FriendsEntity> friendsEntity;//已屏蔽陌生人列表
    /**
     * Returns the stored list itself, so adding to it changes this object's blocked list.
     */
    public List<FriendsEntity> getFriendsEntity() {
        return friendsEntity;
    }

    /**
     * Keeps the passed list reference, not a copy.
     */
    public void setFriendsEntity(List<FriendsEntity> friendsEntity) {
        this.friendsEntity = friendsEntity;
    }

    public String getFind_by_tel() {
        return find_by_tel;
    }

    public String getFind_by_mail() {
        return find_by_mail;
    }

    public String getFind_by_car() {
        return find_by_car;
    }

    public String getFind_by_sn() {
        return find_by_sn;
    }

    public String getFind_by_uname() {
        return find_by_uname;
    }

    public String getIs_verify() {
        return is_verify;
    }

    public String getCar_verify() {
        return car_verify;
    }

    public String getShow_all() {
        return show_all;
    }

    public String getStealth_strange() {
        return stealth_strange;
    }

    public void setFind_by_tel(String find_by_tel) {
        this.find_by_tel = find_by_tel;
    }

    public void setFind_by_mail(String find_by_mail) {
        this.find_by_mail = find_by_mail;
    }

    public void setFind_by_car(String find_by_car) {
        this.find_by_car = find_by_car;
    }

    public String getCar_local() {
        return car_local;
    }

    public void setCar_local(String car_local) {
        this.car_local = car_local;
    }

    public void setFind_by_sn(String find_by_sn) {
        this.find_by_sn = find_by_sn;
    }

    public void setFind_by_uname(String find_by_uname) {
        this.find_by_uname = find_by_uname;
    }

    public void setIs_verify(String is_verify) {
        this.is_verify = is_verify;
    }

    public void setCar_verify(String car_verify) {
        this.car_verify = car_verify;
    }

    public void setShow_all(String show_all) {
        this.show_all = show_all;
    }

    public void setStealth_strange(String stealth_strange) {
        this.stealth_strange = stealth_strange;
    }

    /**
     * Returns the live list of IDs; duplicates are not filtered anywhere in this class.
     */
    public ArrayList<String> getStealth_friend() {
        return stealth_friend;
    }

    public ArrayList<String> getShow_friend() {
        return show_friend;
    }

    /**
     * Replaces the whole list; passing null clears it.
     */
    public void setStealth_friend(ArrayList<String> stealth_friend) {
        this.stealth_friend = stealth_friend;
    }

    public void setShow_friend(ArrayList<String> show_friend) {
        this.show_friend = show_friend;
    }

	/**
	 * 获取是否允许通过约价云查找
	 * @return
	 */
	public String getG_friend() {
		// Flag text is returned unchanged; no default is set, so it is null until setG_friend
		// runs.
		return g_friend;
	}

	/**
	 * 设置是否允许通过约价云查找
	 * @param g_friend
	 */
	public void setG_friend(String g_friend) {
		this.g_friend = g_friend;
	}
	
}
