package com.renvenix.golo3.interfaces.car.config.model;

/**
 * 车辆品牌：一键配置前查询，isMustVin 为 1 时该品牌的配置需要车辆识别码(VIN)。
 */
public class CarBrand {
    private String carBrandId;
    private String carBrandName;
    private int isMustVin;

    public String getCarBrandId() {
        return carBrandId;
    }

    public void setCarBrandId(String carBrandId) {
        this.carBrandId = carBrandId;
    }

    public String getCarBrandName() {
        return carBrandName;
    }

    public void setCarBrandName(String carBrandName) {
        this.carBrandName = carBrandName;
    }

    public int getIsMustVin() {
        return isMustVin;
    }

    public void setIsMustVin(int isMustVin) {
        this.isMustVin = isMustVin;
    }
}
