/*
 * Result of a diagnosis-software version check: the BaseResult fields plus upload_date and data as
 * raw strings, with no parsing or checks in the accessors.
 */
package com.renvenix.golo3.interfaces.car.config.model;

import com.renvenix.golo3.message.BaseResult;

/**
 * 检查最新诊断版本的返回集
 */
public class DiagSoftVersionResult extends BaseResult {

    /** 有新版本*/
    public static final int HAS_NEW_VERSION = 0;

    private String upload_date;
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getUpload_date() {
        return upload_date;
    }

    public void setUpload_date(String upload_date) {
        this.upload_date = upload_date;
    }

}
