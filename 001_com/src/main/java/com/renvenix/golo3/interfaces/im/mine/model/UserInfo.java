/*
 * A serializable holder for a user's account, profile, contact and location details, filled and
 * read one field at a time through plain getters and setters. The only logic is
 * getRegionDescription, which builds a display string from province, city and country and orders
 * the parts by the device's default language. The nested Role class holds the string codes that
 * the role field is meant to carry. Collection and array getters hand back the stored reference
 * itself, so a caller that changes a returned list changes this object too.
 */
package com.renvenix.golo3.interfaces.im.mine.model;

import com.renvenix.golo3.interfaces.im.group.model.GroupInfo;
import com.renvenix.golo3.tools.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * 登陆
 */
public class UserInfo implements Serializable {

    /**
     * String codes for the kinds of user. They are Strings, like the role field, so a check
     * against them must use equals rather than ==.
     */
    public static class Role {
        public final static String BASE_USER = "0";   // 普通用户;
        public final static String PUB_USER = "1";    // 企业用户;
        public final static String CAR_USER = "2";    // 爱车
        public final static String TECH_USER = "3";   //车宝检测员
    }


    /**
     * user_name    string    用户名;
     * token                     token;
     * user_id   string    用户名id;
     * nick_name      string    昵称;
     * mobile    string    手机号码;
     * email     string    邮箱;
     * sex       string   性别;
     * signature   string    个性签名;
     * face_ver      string    头像版本号;
     * country          string     国家;
     * province       string    省份;
     * city         string    城市;
     * logintime    string    登陆时间;
     * is_bind_mobile   string    是否绑定手机；
     * is_bind_email    string    是否绑定邮箱;
     * set_face_time      string    设置头像时间;
     */

    private static final long serialVersionUID = 1L;
    private String user_name;
    private String token;
    private String user_id;
    private String nick_name;
    private String mobile;
    private String email;
    /**
     * Starts as "0" rather than null, so getSex returns "0" until a value is set. Any other field
     * left unset reads as null, or 0 for nation_id.
     */
    private String sex = "0";
    private String signature;
    /**
     * Held as a whole object. If this instance is serialized while the field is non-null, UserFace
     * must itself be Serializable, or writing the object fails with NotSerializableException.
     */
    private UserFace userFace;
    private String country;
    /**
     * The only int field. It reads 0 until set, so callers cannot tell an unset value from a real
     * 0.
     */
    private int nation_id;
    private String province;
    private String city;
    private String set_face_time;
    /**
     * Null until setPermit_album is called. The getter returns this same list, not a copy.
     */
    private ArrayList<UserFace> permit_album;
    private String role;
    private String group_id;
    private String zipcode;
    private String reg_zone;
    private String face_ver;
    private String domain;
    private String port;
    private String ip;
    private String carLogo;
    private ArrayList<UserFace> photo_album;
    private ArrayList<String> carsLogoUrl;
    /**
     * Both group lists hold GroupInfo elements. Serializing a non-empty list needs GroupInfo to be
     * Serializable as well.
     */
    private ArrayList<GroupInfo> cargroup;
    private ArrayList<GroupInfo> activitygroup;
    private ArrayList<String> car_series_name;
    /**
     * Null until setDrive_tag is called. The getter returns the stored map itself, so entries that
     * callers add or remove show up here.
     */
    private Map<String, String> drive_tag;

    /**
     * 个人资料
     */
    private String honor;
    private String expiry_date;
    /**
     * The only field that starts with a capital letter. Its accessors are still named
     * getPoint_level and setPoint_level.
     */
    private String Point_level;
    private String is_bind_mobile;
    private String qr_code;
    private String is_bind_email;
    private String type;

    private String latitude;
    private String longitude;

    private String pub_id;
    private String pub_name;
    private String login_nick_name;
    private String login_user_name;
    private String company_name;
    private String company_face;
    private String is_main_pub;
    private String birthdate;
    private String profession;
    private String driving_age;
    private String status;
    /**
     * The login_* fields are kept apart from user_name and nick_name. No method here copies one
     * into the other.
     */
    public String getLogin_nick_name() {
        return login_nick_name;
    }

    public void setLogin_nick_name(String login_nick_name) {
        this.login_nick_name = login_nick_name;
    }

    public String getLogin_user_name() {
        return login_user_name;
    }

    public void setLogin_user_name(String login_user_name) {
        this.login_user_name = login_user_name;
    }

    public String getIs_main_pub() {
        return is_main_pub;
    }

    public void setIs_main_pub(String is_main_pub) {
        this.is_main_pub = is_main_pub;
    }

    /**
     * Returns the serialization version constant. Changing that constant makes instances
     * serialized under the old value fail to deserialize with InvalidClassException.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public Map<String, String> getDrive_tag() {
        return drive_tag;
    }

    public void setDrive_tag(Map<String, String> drive_tag) {
        this.drive_tag = drive_tag;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPub_id() {
        return pub_id;
    }

    public void setPub_id(String pub_id) {
        this.pub_id = pub_id;
    }

    public String getPub_name() {
        return pub_name;
    }

    public void setPub_name(String pub_name) {
        this.pub_name = pub_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_face() {
        return company_face;
    }

    public void setCompany_face(String company_face) {
        this.company_face = company_face;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Fields declared here and further down are ordinary instance fields. Where they sit in the
     * class does not change how they are set, read or serialized.
     */
    private String issue_date;
    private String login_uid;
    private String register_time;
    private String[] emergency;

    private String msg_rank;
    private String hobby;
    private String point;
    public String getLogin_uid() {
        return login_uid;
    }

    public void setLogin_uid(String login_uid) {
        this.login_uid = login_uid;
    }

    public String getRegister_time() {
        return register_time;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    /**
     * Returns the stored array itself, so writing into its elements changes this object's data.
     */
    public String[] getEmergency() {
        return emergency;
    }

    /**
     * Stores the caller's array by reference. Later changes the caller makes to that array are
     * seen through getEmergency.
     */
    public void setEmergency(String[] emergency) {
        this.emergency = emergency;
    }

    public String getMsg_rank() {
        return msg_rank;
    }

    public void setMsg_rank(String msg_rank) {
        this.msg_rank = msg_rank;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getPoint_level() {
        return Point_level;
    }

    /**
     * The parameter name differs from the field in case only. That is why the assignment needs no
     * "this." qualifier to reach the field.
     */
    public void setPoint_level(String point_level) {
        Point_level = point_level;
    }

    public ArrayList<GroupInfo> getActivitygroup() {
        return activitygroup;
    }

    public void setActivitygroup(ArrayList<GroupInfo> activitygroup) {
        this.activitygroup = activitygroup;
    }

    public ArrayList<UserFace> getPhoto_album() {
        return photo_album;
    }

    public void setPhoto_album(ArrayList<UserFace> photo_album) {
        this.photo_album = photo_album;
    }

    public ArrayList<GroupInfo> getCargroup() {
        return cargroup;
    }

    public void setCargroup(ArrayList<GroupInfo> cargroup) {
        this.cargroup = cargroup;
    }

    /**
     * The accessor names match the field names exactly, including their spelling. Renaming either
     * side separately would break code that relies on the pairing.
     */
    public String getDrive_lable() {
        return drive_lable;
    }

    public void setDrive_lable(String drive_lable) {
        this.drive_lable = drive_lable;
    }

    public String getOften_apper() {
        return often_apper;
    }

    public void setOften_apper(String often_apper) {
        this.often_apper = often_apper;
    }

    private String drive_lable;
    private String often_apper;
    private String logintime;

    public String getLogintime() {
        return logintime;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }

    public ArrayList<String> getCar_series_name() {
        return car_series_name;
    }

    public void setCar_series_name(ArrayList<String> car_series_name) {
        this.car_series_name = car_series_name;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getDriving_age() {
        return driving_age;
    }

    public void setDriving_age(String driving_age) {
        this.driving_age = driving_age;
    }

    public String getIssue_date() {
        return issue_date;
    }

    public void setIssue_date(String issue_date) {
        this.issue_date = issue_date;
    }

    /**
     * Age is stored as its own String. Nothing here derives it from birthdate or keeps the two in
     * step.
     */
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    private String age;

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    private String tag;
    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public String getExpiry_date() {
        return expiry_date;
    }
    public String getIdentity_tag() {
        return identity_tag;
    }

    public void setIdentity_tag(String identity_tag) {
        this.identity_tag = identity_tag;
    }

    private String identity_tag;

    public String getIs_bind_email() {
        return is_bind_email;
    }

    public void setIs_bind_email(String is_bind_email) {
        this.is_bind_email = is_bind_email;
    }
    public String getIs_bind_mobile() {
        return is_bind_mobile;
    }
    /**
     * The status field has no default and no fixed set of values in this class. It is null until
     * setStatus is called.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public void setIs_bind_mobile(String is_bind_mobile) {
        this.is_bind_mobile = is_bind_mobile;
    }
    /**
     * Kept as a raw String with no parsing or format check in this class.
     */
    private String appliedTime;


    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
    /**
     * Stored as a primitive, so it is never null. A record without a nation reads back as 0.
     */
    public int getNation_id() {
        return nation_id;
    }

    public void setNation_id(int nation_id) {
        this.nation_id = nation_id;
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
    public String getAppliedTime() {
        return appliedTime;
    }

    public void setAppliedTime(String appliedTime) {
        this.appliedTime = appliedTime;
    }

    public String getCarLogo() {
        return carLogo;
    }

    public void setCarLogo(String carLogo) {
        this.carLogo = carLogo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSet_face_time() {
        return set_face_time;
    }
    public ArrayList<UserFace> getPermit_album() {
        return permit_album;
    }

    public void setPermit_album(ArrayList<UserFace> permit_album) {
        this.permit_album = permit_album;
    }
    public void setSet_face_time(String set_face_time) {
        this.set_face_time = set_face_time;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
    public String getReg_zone() {
        return reg_zone;
    }

    public void setReg_zone(String reg_zone) {
        this.reg_zone = reg_zone;
    }

    public String getFace_ver() {
        return face_ver;
    }

    public void setFace_ver(String face_ver) {
        this.face_ver = face_ver;
    }

    public UserFace getUserFace() {
        return userFace;
    }

    public void setUserFace(UserFace userFace) {
        this.userFace = userFace;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public ArrayList<String> getCarsLogoUrl() {
        return carsLogoUrl;
    }

    public void setCarsLogoUrl(ArrayList<String> carsLogoUrl) {
        this.carsLogoUrl = carsLogoUrl;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public String getQr_code() {
        return qr_code;
    }
    /**
     * Builds a short region label, with no country line when both province and city are present.
     * With province "Guangdong" and city "Shenzhen", a Chinese default locale gives "Guangdong,
     * Shenzhen" and any other gives "Shenzhen, Guangdong". If city is empty but country and
     * province are not, it gives "China, Guangdong" or "Guangdong, China" in the same way.
     */
    public String getRegionDescription(){
        // Every branch below assigns result, so this empty start value is never what gets
        // returned.
        String result = "";
        // Emptiness is judged by StringUtils.isEmpty, and both province and city must pass for the
        // most detailed form. If only city is set, it is ignored and the method falls through to
        // the later branches.
        if(!StringUtils.isEmpty(province) && !StringUtils.isEmpty(city)){
            // Only the language code is compared, so every Chinese locale, whatever its region,
            // takes the larger-area-first order. The default locale is read on each call, so
            // changing it at runtime changes later results.
            if(Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage())){
                result = province + ", " + city;
            }else{
                result = city + ", " + province;
            }
        }else if(!StringUtils.isEmpty(country) && !StringUtils.isEmpty(province)){
            // The same locale test as above, applied this time to country and province.
            if(Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage())){
                result = country + ", " + province;
            }else{
                result = province + ", " +country;
            }
        }else{
            // The fallback returns country exactly as stored, which may be null or empty. With
            // province "Guangdong", no city and no country, the province is dropped and the method
            // returns that unset country value rather than "Guangdong".
            result = country;
        }
        return result;
    }

}
