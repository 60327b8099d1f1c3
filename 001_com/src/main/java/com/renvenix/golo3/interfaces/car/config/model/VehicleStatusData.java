package com.renvenix.golo3.interfaces.car.config.model;

/**
 * 车辆状态（car_status 由服务器给出）
 */
public class VehicleStatusData {
    private int car_status;

    public int getCar_status() {
        return car_status;
    }

    public void setCar_status(int car_status) {
        this.car_status = car_status;
    }
}
