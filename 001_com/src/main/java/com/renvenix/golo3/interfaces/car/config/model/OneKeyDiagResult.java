/*
 * Wraps BaseResult with a OneKeyDiagData payload; the constants give the VIN check outcome codes,
 * 0 for success and 601 for failure.
 */
package com.renvenix.golo3.interfaces.car.config.model;

import com.renvenix.golo3.message.BaseResult;

/**
 * 一键诊断配置的返回结果
 */
public class OneKeyDiagResult extends BaseResult {
    /** VIN验证成功*/
    public static final int VIN_SUCCESS_CODE = 0;
    /** VIN验证失败*/
    public static final int VIN_ERROR_CODE = 601;
    private OneKeyDiagData data;

    public OneKeyDiagData getData() {
        return data;
    }

    public void setData(OneKeyDiagData data) {
        this.data = data;
    }

}
