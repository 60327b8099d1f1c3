/*
 * Holds one contact: a few fields of its own (id, roles, logo, region, stamps, selection and
 * management state) plus a RosterEntity baseInfo to which most getters and setters delegate. The
 * constructor requires a contactId and builds a default roster for it, so delegating accessors
 * work on a fresh object. Logo is kept in both places: setLogo writes the local field and the
 * roster's car logo, and getLogo falls back to the roster when the local field is null. Sort keys
 * and the locale-dependent region string are computed on each call, not stored.
 */
package com.renvenix.golo3.interfaces.im.friends.model;

import com.renvenix.golo3.tools.StringUtils;

import java.io.Serializable;
import java.util.Locale;

/**
 * 联系人
 */
public class ContactEntity implements Serializable {
    /**
     * Not set by the constructor; stays null until setId.
     */
    private Long id;
    private String contactId;
    /**
     * 联系人类型
     */
    private String roles;
    /**
     * logo 背景
     */
    private String logo;
    private String country;
    private String province;
    private String city;
    private String updateStamp;

    /**
     * Backing object for name, face, contact, series and setting fields; replacing it with
     * setRoster switches all those accessors to the new object.
     */
    private RosterEntity baseInfo;

    private Boolean checked;//多选

    private String loginDate;
    private int friends_manage_type;//好友管理

    /**
     * A null contactId fails fast with NullPointerException; other fields start null except
     * checked (false), friends_manage_type (-1) and baseInfo, a RosterEntity created from
     * contactId with "single".
     */
    public ContactEntity(String contactId){
        if(contactId==null){
            throw new NullPointerException("params should not be null!");
        }
        this.contactId=contactId;
        this.roles=null;
        this.logo=null;
        this.country=null;
        this.province=null;
        this.city=null;
        this.updateStamp=null;
        this.baseInfo = new RosterEntity(contactId,"single");
        this.checked = false;
        this.loginDate = null;
        this.friends_manage_type = -1;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Changes only this field; the roster created in the constructor keeps the id it was built
     * with.
     */
    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactId() {
        return contactId;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public String getUpdateStamp() {
        return updateStamp;
    }

    public void setUpdateStamp(String updateStamp) {
        this.updateStamp = updateStamp;
    }

    /**
     * Example: with logo never set, this returns baseInfo's car logo URL; after setLogo("a") both
     * this and getCar_logo_url return "a".
     */
    public String getLogo() {
        return logo==null?baseInfo.getCar_logo_url():logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
        baseInfo.setCar_logo_url(logo);
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Stores the given reference, so later changes through either this entity or the caller's
     * roster are seen by both.
     */
    public void setRoster(RosterEntity roster) {
        this.baseInfo = roster;
    }

    public RosterEntity getRoster() {
        return baseInfo;
    }

    public void setNick_name(String nick_name) {
        baseInfo.setNick_name(nick_name);
    }

    public String getNick_name() {
        return baseInfo.getNick_name();
    }

    public String getUser_name () {
        return baseInfo.getUser_name();
    }
    public void setUser_name (String user_name) {
        baseInfo.setUser_name(user_name);
    }

    public String getSignature() {
        return baseInfo.getSignature();
    }

    public void setSignature(String signature) {
        baseInfo.setSignature(signature);
    }

    public String getRename() {
        return baseInfo.getRename();
    }

    public void setRename(String rename) {
        baseInfo.setRename(rename);
    }

    public String getFace_url() {
        return baseInfo.getFace_url();
    }

    public void setFace_url(String face_url) {
        baseInfo.setFace_url(face_url);
    }

    public String getFace_large() {
        return baseInfo.getFace_large();
    }

    public void setFace_large(String face_large) {
        baseInfo.setFace_large(face_large);
    }

    public String getFace_path() {
        return baseInfo.getFace_path();
    }

    public void setFace_path(String face_path) {
        baseInfo.setFace_path(face_path);
    }

    /**
     * Returns the first character of the roster's sort key after upper-casing and trimming, e.g. "
     * li" gives "L"; "#" is returned only when baseInfo is null.
     */
    public String getSortKey() {
        String e;
        if (baseInfo != null) {
            char c = baseInfo.getSort_key().toUpperCase().trim().charAt(0);
            e = String.valueOf(c);
        } else {
            e = "#";
        }
        return e;
    }

    public String getTop() {
        return baseInfo.getTop();
    }

    public void setTop(String top) {
        baseInfo.setTop(top);
    }

    public String getRefuse() {
        return baseInfo.getRefuse();
    }

    public void setRefuse(String refuse) {
        baseInfo.setRefuse(refuse);
    }

    public String getNotify() {
        return baseInfo.getNotify();
    }

    public void setNotify(String notify) {
        baseInfo.setNotify(notify);
    }

    public String getEmail() {
        return baseInfo.getEmail();
    }

    public void setEmail(String email) {
        baseInfo.setEmail(email);
    }

    public String getMobile() {
        return baseInfo.getMobile();
    }

    public void setMobile(String mobile) {
        baseInfo.setMobile(mobile);
    }

    public String getSeries() {
        return baseInfo.getSeries();
    }

    public void setSeries(String series) {
        baseInfo.setSeries(series);
    }

    /**
     * Unlike getSortKey this returns the whole upper-cased, trimmed series key, not its first
     * character.
     */
    public String getSeriesKey() {
        String c = baseInfo.getSeries_key().toUpperCase().trim();
        return String.valueOf(c);
    }

    public String getSeries_name() {
        return baseInfo.getSeries_name();
    }

    public void setSeries_name(String series_name) {
        baseInfo.setSeries_name(series_name);
    }

    /**
     * Same shape as getSeriesKey, applied to the series name key.
     */
    public String getSeriesNameKey() {
        String c = baseInfo.getSeries_name_key().toUpperCase().trim();
        return String.valueOf(c);
    }
    public String getCar_logo_url () {
        return baseInfo.getCar_logo_url();
    }
    public void setCar_logo_url (String car_logo_url) {
        baseInfo.setCar_logo_url(car_logo_url);
    }
    public String getFace_drive () {
        return baseInfo.getFace_drive();
    }
    public void setFace_drive (String face_drive) {
        baseInfo.setFace_drive(face_drive);
    }
    public String getRoster_roles () {
        return baseInfo.getRoster_roles();
    }
    public void setRoster_roles (String roster_roles) {
        baseInfo.setRoster_roles(roster_roles);
    }
    public String getSex () {
        return baseInfo.getSex();
    }
    public void setSex (String sex) {
        baseInfo.setSex(sex);
    }
    public String getPublic_id () {
        return baseInfo.getPublic_id();
    }
    public void setPublic_id (String public_id) {
        baseInfo.setPublic_id(public_id);
    }
    public String getPublic_name () {
        return baseInfo.getPublic_name();
    }
    public void setPublic_name (String public_name) {
        baseInfo.setPublic_name(public_name);
    }
    public String getR_type () {
        return baseInfo.getR_type();
    }
    public void setR_type (String r_type) {
        baseInfo.setR_type(r_type);
    }
    public String getReg_zone () {
        return baseInfo.getReg_zone();
    }
    public void setReg_zone (String reg_zone) {
        baseInfo.setReg_zone(reg_zone);
    }
    public String getFace_ver () {
        return baseInfo.getFace_ver();
    }
    public void setFace_ver (String face_ver) {
        baseInfo.setFace_ver(face_ver);
    }
    /**
     * 多选
     */
    public Boolean getChecked() {
        // Starts as false from the constructor but, being a Boolean, can be set to null through
        // setChecked.
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public String getLoginDate() {
        return loginDate;
    }

    /**
     * Stores the argument as loginDate whatever its parameter is called.
     */
    public void setLoginDate(String locationDate) {
        this.loginDate = locationDate;
    }

    public void setFriends_manage_type(int friends_manage_type) {
        this.friends_manage_type = friends_manage_type;
    }

    /**
     * -1 until set explicitly.
     */
    public int getFriends_manage_type() {
        return friends_manage_type;
    }

    /**
     * Joins two region parts with ", ", putting the larger area first when the default locale's
     * language is Chinese and last otherwise. Example: province "Guangdong" and city "Shenzhen"
     * give "Guangdong, Shenzhen" under Chinese and "Shenzhen, Guangdong" elsewhere.
     */
    public String getRegionDescription() {
        String description="";
        if(!StringUtils.isEmpty(province) && !StringUtils.isEmpty(city)){
            if(Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage())){
                description=province+", "+city;
            }else{
                description=city+", "+province;
            }
        }else if(!StringUtils.isEmpty(country)&&!StringUtils.isEmpty(province)){
            if(Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage())){
                description=country+", "+province;
            }else{
                description=province+", "+country;
            }
        }else{
            // Returns country as is, which may be null or empty, even when province alone was set.
            description=country;
        }
        return description;
    }

}
