/*
 * Holds one emergency request record as a serializable bean. Every field is set and read through
 * plain accessors with no checks, so each value is whatever the filling code stored, and object
 * fields are null until set. A few fields start with non-default values (status -1, grab_num "0",
 * end_status 1) and keep them until their setters run. The only derived value is
 * getList_time_title, which formats the time field through DateUtil after scaling it by 1000.
 * Nothing in this class reads the public string constants.
 */
package com.renvenix.golo3.interfaces.map.model;

import com.renvenix.golo3.interfaces.appraise.model.NewSetAppraise;
import com.renvenix.golo3.tools.DateUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM computes one from the
 * class shape. Adding or removing a member changes that number, and instances serialized before
 * the change then fail to deserialize.
 */
public class EmergencyMy implements Serializable {

    /**
     * Key names as strings. Several differ from the field they seem to match: TIME_ is "created"
     * while the value lives in time, and DIS_ is "distance" while the field is dis. A key
     * therefore cannot be derived from a field name.
     */
    public static final String ID_ = "id";
    public static final String TIME_ = "created";
    public static final String DIS_ = "distance";
    public static final String USER_ID_ = "user_id";
    /**
     * MOBLIE_ holds "mobile" even though the field and its accessors are spelled moblie, so build
     * keys from the constant rather than from the field name.
     */
    public static final String MOBLIE_ = "mobile";
    public static final String NICK_NAME_ = "nick_name";
    public static final String SEX_ = "sex";
    public static final String CAR_LOGO_ = "car_logo";
    public static final String ADDR_ = "addr";
    public static final String MONEY_ = "money";
    public static final String CONTENT_ = "content";
    public static final String FILE_URL_ = "file_url";
    private String id;
    private String user_id;
    /**
     * Nested list in which each inner List<String> is one group of strings. The class imposes no
     * length on either level.
     */
    private List<List<String>> pictures;
    private String moblie;
    private String dis;
    private String nick_name;
    private String sex;
    private String car_logo;
    private String addr;
    /**
     * Primitive double, so an unset coordinate reads as 0.0 and cannot be told apart from a real
     * zero. The same holds for lat.
     */
    private double lon;//经度
    private double lat;//纬度
    private String money;
    private EmergencyMyCarInfo car_info;
    private List<EmyConfiguration> configuration;
    private String content;
    private String voice;
    private String voiceLong;
    /**
     * Read by getList_time_title, which treats it as seconds.
     */
    private long time;
    private String fileName;
    private String fileUrl;
    private String type;
    private String reward;//赏金
    private String info; //紧急救援信息
    private String server_amount;
    private Receiver receiver;
    private String  set_face_time;
    private String reg_zone;
    private NewSetAppraise reviews;
    private String confString;
    private int total;
    private String car_id;
    private String can_rob;
    /**
     * Starts at -1 rather than 0, so a record whose status was never set can be told apart from
     * one set to 0.
     */
    private int status = -1;
    /**
     * Kept as a string and defaults to "0", so getGrab_num returns "0" rather than null until it
     * is set.
     */
    private String grab_num="0";
    private List<EmergencyUserInfo> grabUsers;
    private String currency;
    private String tag;
    private String orderId;
    private String faceUrl;
    private int is_grab;
    /**
     * Defaults to 1, not 0, until setEnd_status is called.
     */
    private int end_status = 1;
    /**
     * Read through getRoles but written through setRolse. Callers must use those exact names,
     * because there is no getRolse or setRoles.
     */
    private String rolse;
    private String emergency_status;
    private String price;
    private String cancel_reason;
    private String server_pic;
    private String sign;
    private String code2d;
    /**
     * The three appraise_ ints, total_star and star are each set on their own. Nothing in this
     * class computes total_star or star from the others.
     */
    private int appraise_serve;
    private int appraise_attitude;
    private int appraise_skill;
    private int total_star=0;
    private float star;
    private String  hongbao_tip;
    private String  cash_pay_tip;
    /**
     * Field name starts with a capital T, and its setter below assigns it without this.
     */
    private String Total_pay_cash;
    private String create_time;
    private String  history_data;
    private String  grab_gay;

    public String getGrab_gay() {
        return grab_gay;
    }

    public void setGrab_gay(String grab_gay) {
        this.grab_gay = grab_gay;
    }

    public String getHistory_data() {
        return history_data;
    }

    public void setHistory_data(String history_data) {
        this.history_data = history_data;
    }

    public String getCash_pay_tip() {
        return cash_pay_tip;
    }

    public void setCash_pay_tip(String cash_pay_tip) {
        this.cash_pay_tip = cash_pay_tip;
    }

    public String getHongbao_tip() {
        return hongbao_tip;
    }

    public void setHongbao_tip(String hongbao_tip) {
        this.hongbao_tip = hongbao_tip;
    }

    public String getTotal_pay_cash() {
        return Total_pay_cash;
    }

    public void setTotal_pay_cash(String total_pay_cash) {
        // The parameter is total_pay_cash in lower case, so the bare name here resolves to the
        // field Total_pay_cash. Renaming the parameter to match the field exactly would turn this
        // line into a self-assignment.
        Total_pay_cash = total_pay_cash;
    }

    public String getServer_amount() {
        return server_amount;
    }

    public void setServer_amount(String server_amount) {
        this.server_amount = server_amount;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMoblie() {
        return moblie;
    }

    public void setMoblie(String moblie) {
        this.moblie = moblie;
    }

    public String getDis() {
        return dis;
    }

    public void setDis(String dis) {
        this.dis = dis;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCar_logo() {
        return car_logo;
    }

    public void setCar_logo(String car_logo) {
        this.car_logo = car_logo;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public EmergencyMyCarInfo getCar_info() {
        return car_info;
    }

    public void setCar_info(EmergencyMyCarInfo car_info) {
        this.car_info = car_info;
    }

    public List<EmyConfiguration> getConfiguration() {
        return configuration;
    }

    public void setConfiguration(List<EmyConfiguration> configuration) {
        this.configuration = configuration;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object. Returns null if setPictures was never called.
     */
    public List<List<String>> getPictures() {
        return pictures;
    }

    public void setPictures(List<List<String>> pictures) {
        this.pictures = pictures;
    }

    public String getSet_face_time() {
        return set_face_time;
    }

    public void setSet_face_time(String set_face_time) {
        this.set_face_time = set_face_time;
    }

    public String getReg_zone() {
        return reg_zone;
    }

    public void setReg_zone(String reg_zone) {
        this.reg_zone = reg_zone;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getVoice() {
        return voice;
    }

    public String getVoiceLong() {
        return voiceLong;
    }

    public void setVoiceLong(String voiceLong) {
        this.voiceLong = voiceLong;
    }


    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Receiver getReceiver() {
        return receiver;
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    public NewSetAppraise getReviews() {
        return reviews;
    }

    public void setReviews(NewSetAppraise reviews) {
        this.reviews = reviews;
    }

    public String getConfString() {
        return confString;
    }

    public void setConfString(String confString) {
        this.confString = confString;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getCan_rob() {
        return can_rob;
    }

    public void setCan_rob(String can_rob) {
        this.can_rob = can_rob;
    }

    /**
     * Returns -1 until setStatus is called, because of the field default.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGrab_num() {
        return grab_num;
    }

    public void setGrab_num(String grab_num) {
        this.grab_num = grab_num;
    }

    public List<EmergencyUserInfo> getGrabUsers() {
        return grabUsers;
    }

    public void setGrabUsers(List<EmergencyUserInfo> grabUsers) {
        this.grabUsers = grabUsers;
    }

    public String getCurrency() {
        return currency;
    }
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }


    public int getIs_grab() {
        return is_grab;
    }
    public void setIs_grab(int is_grab) {
        this.is_grab = is_grab;
    }
    public int getEnd_status() {
        return end_status;
    }

    public void setEnd_status(int end_status) {
        this.end_status = end_status;
    }

    /**
     * Returns the rolse field, whose matching setter is setRolse.
     */
    public String getRoles() {
        return rolse;
    }

    public void setRolse(String rolse) {
        this.rolse = rolse;
    }
    public String getEmergency_status() {
        return emergency_status;
    }

    public void setEmergency_status(String emergency_status) {
        this.emergency_status = emergency_status;
    }


    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public String getServer_pic() {
        return server_pic;
    }

    public void setServer_pic(String server_pic) {
        this.server_pic = server_pic;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public String getCode2d() {
        return code2d;
    }

    public void setCode2d(String code2d) {
        this.code2d = code2d;
    }

    public int getAppraise_serve() {
        return appraise_serve;
    }

    public void setAppraise_serve(int appraise_serve) {
        this.appraise_serve = appraise_serve;
    }


    public int getAppraise_attitude() {
        return appraise_attitude;
    }

    public void setAppraise_attitude(int appraise_attitude) {
        this.appraise_attitude = appraise_attitude;
    }

    public int getAppraise_skill() {
        return appraise_skill;
    }

    public void setAppraise_skill(int appraise_skill) {
        this.appraise_skill = appraise_skill;
    }

    public int getTotal_star() {
        return total_star;
    }

    public void setTotal_star(int total_star) {
        this.total_star = total_star;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Builds the list time label: time is multiplied by 1000 as a long and passed with
     * DateUtil.datePattern to DateUtil.getTimeByMillis. For example, a stored 1500 is formatted
     * from 1500000 milliseconds. A time that was never set is passed as 0 rather than being
     * skipped.
     */
    public String getList_time_title() {
        /**列表时间**/
        return DateUtil.getTimeByMillis(this.time*1000,DateUtil.datePattern);
    }
}
