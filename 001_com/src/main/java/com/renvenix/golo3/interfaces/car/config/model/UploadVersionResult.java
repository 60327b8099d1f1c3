package com.renvenix.golo3.interfaces.car.config.model;

import com.renvenix.golo3.message.BaseResult;

/**
 * 上传DOWNLOADBIN升级成功版本号的返回结果（code, msg）
 */
public class UploadVersionResult extends BaseResult {
    private static final long serialVersionUID = 1L;
}
