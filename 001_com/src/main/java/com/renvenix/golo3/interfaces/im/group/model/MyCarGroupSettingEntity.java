/*
 * Serializable holder for one user's settings in one car group, filled and read only through plain
 * getters and setters with no logic of its own.
 */
package com.renvenix.golo3.interfaces.im.group.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * @说明 我的车群群设置
 */
public class MyCarGroupSettingEntity implements Serializable {

    /**
     * Fixed so serialized instances stay readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -5400730153153819966L;

    /**
     * 是否关闭通知
     */
    private String is_close_notice;
    /**
     * 昵称
     */
    private String nick_name;
    /**
     * 车信信息分享
     */
    private String car_share;

    /**
     * Kept as a string; values are stored as given, with no check here.
     */
    private String manage;
    /**
     * 等级
     */
    private String level;

    private String is_zprivate;

    /**
     * Like the other flag fields, a string that stays null until set.
     */
    private String is_shield;

    /**
     * 群等级
     */
    private List<HashMap<String, String>> groupLevels;

    /**
     * Primitive, so it reads 0 when never set, unlike the string fields, which read null.
     */
    private long mExpirationDate;

    /**
     * Setter and getter pass the same list reference, so changes made by a caller to that list
     * show up here.
     */
    private List<String> mRequiredShareContents;

    /**
     * Reads 0 when never set.
     */
    private int mOrderId;

    public String getIs_close_notice() {
        return is_close_notice;
    }

    public void setIs_close_notice(String is_close_notice) {
        this.is_close_notice = is_close_notice;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getCar_share() {
        return car_share;
    }

    public void setCar_share(String car_share) {
        this.car_share = car_share;
    }

    public String getManage() {
        return manage;
    }

    public void setManage(String manage) {
        this.manage = manage;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setIs_shield(String is_shield) {
        this.is_shield = is_shield;
    }

    public String getIs_shield() {
        return is_shield;
    }

    public List<HashMap<String, String>> getGroupLevels() {
        return groupLevels;
    }

    public void setGroupLevels(List<HashMap<String, String>> groupLevels) {
        // Stores the caller's list itself; entries edited later through either reference are
        // shared.
        this.groupLevels = groupLevels;
    }

    public String getIs_zprivate() {
        return is_zprivate;
    }

    public void setIs_zprivate(String is_zprivate) {
        this.is_zprivate = is_zprivate;
    }

	public long getExpirationDate() {
		return mExpirationDate;
	}

	public void setExpirationDate(long expirationDate) {
		mExpirationDate = expirationDate;
	}

	public List<String> getRequiredShareContents() {
		return mRequiredShareContents;
	}

	public void setRequiredShareContents(List<String> requiredShareContents) {
		mRequiredShareContents = requiredShareContents;
	}

	public int getOrderId() {
		return mOrderId;
	}

	public void setOrderId(int orderId) {
		this.mOrderId = orderId;
	}

}
