package com.renvenix.golo3.interfaces.car.config.model;

/**
 * 品牌信息
 */
public class CarBrandInfo {
    /** 车品牌ID*/
    public static final String CAR_BRAND_ID = "carBrandId";
    /** 车品牌name*/
    public static final String CAR_BRAND_NAME = "carBrandName";
    /** 是否必须VIN*/
    public static final String IS_MUST_VIN = "isMustVin";

    /** 车品牌ID*/
    public String carBrandId;
    /** 车品牌name*/
    public String carBrandName;
    /** 是否必须VIN*/
    public String isMustVin;

}
