/*
 * Models one car report as a serializable entity whose String fields are stored and returned
 * unchanged through accessors, plus two helpers that split the examination time for display. Both
 * helpers go through getShowTime, which replaces an empty, null or literal "null" examination_time
 * with a fixed fallback string. They then cut the result at its first space and its last colon.
 * Several descriptive fields start as empty strings rather than null, and the delete-button flag
 * starts false, so a freshly built report reads consistently before any setter runs.
 */
package com.renvenix.golo3.interfaces.favorite.model.report;

import android.text.TextUtils;

import com.renvenix.golo3.interfaces.favorite.model.favorite.FavBaseEntity;

public class CarReport extends FavBaseEntity {

    /**
     * Fixed serialization version id; changing it breaks reading instances serialized with the old
     * value.
     */
    private static final long serialVersionUID = 491152623117132875L;

    private String id;

    private String car_id;

    private String theme;

    /**
     * The fields from cars through vin default to "", so their getters return an empty string
     * rather than null until a setter stores something else, which may be null.
     */
    private String cars = "";

    private String models = "";

    private String model_year = "";

    private String displacement = "";

    private String transmission = "";

    private String vin = "";

    private String fault_codes;

    private String data_flow;

    private String examination_time;

    private String serial_no;

    private String user_id;

    /**
     * Starts false until setIs_show_delete_btn changes it.
     */
    private boolean is_show_delete_btn = false;

    private String url;

    private String type;
    private String checkId;

    private String diagnosis_time;

    private String conclusion;

    private String diagnostic_user_id;

    private String technician_id;

    private String versionCode;

    private String language;

    private String car_lon;

    private String car_lat;

    public String getCar_lon() {
        return car_lon;
    }

    public void setCar_lon(String car_lon) {
        this.car_lon = car_lon;
    }

    public String getCar_lat() {
        return car_lat;
    }

    public void setCar_lat(String car_lat) {
        this.car_lat = car_lat;
    }

    public String getCheckId() {
        return checkId;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDiagnosis_time() {
        return diagnosis_time;
    }

    public void setDiagnosis_time(String diagnosis_time) {
        this.diagnosis_time = diagnosis_time;
    }

    public String getConclusion() {
        return conclusion;
    }

    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
    }

    public String getDiagnostic_user_id() {
        return diagnostic_user_id;
    }

    public void setDiagnostic_user_id(String diagnostic_user_id) {
        this.diagnostic_user_id = diagnostic_user_id;
    }

    public String getTechnician_id() {
        return technician_id;
    }

    public void setTechnician_id(String technician_id) {
        this.technician_id = technician_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getCars() {
        return cars;
    }

    public void setCars(String cars) {
        this.cars = cars;
    }

    public String getModels() {
        return models;
    }

    public void setModels(String models) {
        this.models = models;
    }

    public String getModel_year() {
        return model_year;
    }

    public void setModel_year(String model_year) {
        this.model_year = model_year;
    }

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getFault_codes() {
        return fault_codes;
    }

    public void setFault_codes(String fault_codes) {
        this.fault_codes = fault_codes;
    }

    public String getData_flow() {
        return data_flow;
    }

    public void setData_flow(String data_flow) {
        this.data_flow = data_flow;
    }

    public String getExamination_time() {
        return examination_time;
    }

    public void setExamination_time(String examination_time) {
        this.examination_time = examination_time;
    }

    public String getSerial_no() {
        return serial_no;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public boolean isIs_show_delete_btn() {
        return is_show_delete_btn;
    }

    public void setIs_show_delete_btn(boolean is_show_delete_btn) {
        this.is_show_delete_btn = is_show_delete_btn;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Returns examination_time unless TextUtils.isEmpty reports it null or empty, or its trimmed
     * text equals "null", in which case the fixed fallback is used. A whitespace-only value passes
     * through unchanged, because it is not empty and trims to "" rather than "null". The fallback
     * has the date-space-time shape that both split helpers below depend on.
     */
    private String getShowTime() {
        String time;
        if (TextUtils.isEmpty(examination_time) || examination_time.trim().equals("null")) {
            time = "1970-01-01 00:00:00";
        } else {
            time = examination_time;
        }
        return time;
    }

    /**
     * Returns the text before the first space, so the fallback yields its first ten characters. A
     * non-empty examination_time without a space makes indexOf return -1, and substring then
     * throws StringIndexOutOfBoundsException.
     */
    public String getShortTime4YMD() {

        return getShowTime().substring(0, getShowTime().indexOf(" "));
    }

    /**
     * Cuts from the first space up to, but not including, the last colon, so the leading space is
     * kept. For the fallback, indexOf(" ") is 10 and lastIndexOf(":") is 16, which gives " 00:00".
     * A value with no space, or with its last colon before its first space, makes substring throw.
     */
    public String getShortTime4HM() {
        return getShowTime().substring(getShowTime().indexOf(" "),
                getShowTime().lastIndexOf(":"));
    }
}
