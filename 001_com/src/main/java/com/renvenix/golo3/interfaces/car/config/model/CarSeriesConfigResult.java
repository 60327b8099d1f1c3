package com.renvenix.golo3.interfaces.car.config.model;

import com.renvenix.golo3.message.BaseResult;

/**
 * 车系对应的配置ID的返回结果
 */
public class CarSeriesConfigResult extends BaseResult {
    /** 配置ID */
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
