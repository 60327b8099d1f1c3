/*
 * Serializable data holder for opening a web page: title, URL, flags for which buttons to show
 * (share, activate, favorite, delete), and diagnostic report details such as report id, time,
 * plate, score, car and serial number. It has no logic; every member is a plain field with a
 * getter and setter, so it can be passed between screens, for example as an intent extra.
 */
package com.renvenix.golo3.activity;

import java.io.Serializable;

/**
 * ClassName     :  WebViewEntity
 */
public class WebViewEntity implements Serializable {

    /**
     * A fixed id keeps already serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 2378276907584299280L;
    /**
     * 标题
     */
    private String title;
    /**
     * 点击后加载的URL地址
     */
    private String  url;
    /**
     * 是否分享
     */
    private boolean isShare;

    private int diag_type;//诊断报告类型

    private boolean showActivate;    //是否显示激活按钮

    private boolean isFavorite;    //是否显示收藏按钮

    private boolean isDelete;//是否显示删除报告

    /**
     * report_id, examination_time and car_plate_num start as "". title, url, reMark,
     * hongbao_price, post_id, car_id and serial_no start as null.
     */
    private String  report_id = "";//报告id

    private boolean is_current_diag_report;//当前报告


    private String examination_time = "";//报告时间

    private String car_plate_num = "";//车牌


    private boolean beShared = false;// 是否分享别的状态
    private String  reMark;         //分享的描述
    /**
     * A separate flag from reMark; the text and whether it applies are set independently.
     */
    private boolean isRemak = false;

    /**
     * Accessor for hongbao_price, which is declared below.
     */
    public String getHongbao_price() {
        return hongbao_price;
    }

    public void setHongbao_price(String hongbao_price) {
        this.hongbao_price = hongbao_price;
    }

    /**
     * 积分明细页面积分奖励红包的金额
     */
    private String hongbao_price;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean isShare) {
        this.isShare = isShare;
    }

    public boolean isShowActivate() {
        return showActivate;
    }

    public void setShowActivate(boolean showActivate) {
        this.showActivate = showActivate;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public String getReport_id() {
        return report_id;
    }

    public void setReport_id(String report_id) {
        this.report_id = report_id;
    }

    /**
     * The accessor names follow the field names as they stand, giving the doubled prefix isIs_.
     */
    public boolean isIs_current_diag_report() {
        return is_current_diag_report;
    }

    public void setIs_current_diag_report(boolean is_current_diag_report) {
        this.is_current_diag_report = is_current_diag_report;
    }

    /**
     * @return the examination_time
     */
    public String getExamination_time() {
        return examination_time;
    }

    /**
     * @param examination_time the examination_time to set
     */
    public void setExamination_time(String examination_time) {
        this.examination_time = examination_time;
    }

    /**
     * @return the car_plate_num
     */
    public String getCar_plate_num() {
        return car_plate_num;
    }

    /**
     * @param car_plate_num the car_plate_num to set
     */
    public void setCar_plate_num(String car_plate_num) {
        this.car_plate_num = car_plate_num;
    }

    /**
     * @return the diag_type
     */
    public int getDiag_type() {
        return diag_type;
    }

    /**
     * @param diag_type the diag_type to set
     */
    public void setDiag_type(int diag_type) {
        this.diag_type = diag_type;
    }

    /**
     * @return the serialversionuid
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public boolean isBeShared() {
        return beShared;
    }

    public void setBeShared(boolean beShared) {
        this.beShared = beShared;
    }

    public String getReMark() {
        return reMark;
    }

    public void setReMark(String reMark) {
        this.reMark = reMark;
    }

    public boolean isRemak() {
        return isRemak;
    }

    public void setRemak(boolean isRemak) {
        this.isRemak = isRemak;
    }

    private String post_id;

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    /**
     * 评价诊断报告所用的 诊断报告评分
     */
    private int score;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    private String car_id;

    /**
     * @return the car_id
     */
    public String getCar_id() {
        return car_id;
    }

    /**
     * @param car_id the car_id to set
     */
    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    private String serial_no;

    /**
     * @return the serial_no
     */
    public String getSerial_no() {
        return serial_no;
    }

    /**
     * @param serial_no the serial_no to set
     */
    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }
}
