package com.renvenix.golo3.car.vehicle.activity;

/**
 * 全面诊断类型
 *
 */
enum DianoseType {
    /**
     * 油电系统
     */
    POWER,
    /**
     * 车身
     */
    BODY,
    /**
     * 安全
     */
    SAFE
}
