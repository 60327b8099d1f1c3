/*
 * Holds four string fields, code, is_sms, display and pre_code, each with a plain getter and
 * setter; unlike the record classes beside it, it is not Serializable.
 */
package com.renvenix.golo3.interfaces.im.mine.model;

public class RegionEntity {
    private String code;
    /**
     * Stored as text, not a boolean, so any test on it is a string comparison made by the caller.
     */
    private String is_sms;
    private String display;
    private String pre_code;
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public String getIs_sms() {
        return is_sms;
    }
    public void setIs_sms(String is_sms) {
        this.is_sms = is_sms;
    }
    public String getDisplay() {
        return display;
    }
    public void setDisplay(String display) {
        this.display = display;
    }
    public String getPre_code() {
        return pre_code;
    }
    public void setPre_code(String pre_code) {
        this.pre_code = pre_code;
    }
}
