package com.renvenix.golo3.interfaces.car.config.model;

import com.renvenix.golo3.message.BaseResult;

/**
 * 已配置车辆的 dpusys.ini 内容的返回结果（data 为 INI 文本）
 */
public class ConfigedINIFileInfoResult extends BaseResult {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
