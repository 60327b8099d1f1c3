package com.renvenix.golo3.interfaces.car.archives.model;

import java.io.Serializable;

/**
 * 车机保存的第三方WiFi（名称与密码）
 */
public class WiFiThirdPartyEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String wifi_name;
    private String wifi_password;

    public String getWifi_name() {
        return wifi_name;
    }

    public void setWifi_name(String wifi_name) {
        this.wifi_name = wifi_name;
    }

    public String getWifi_password() {
        return wifi_password;
    }

    public void setWifi_password(String wifi_password) {
        this.wifi_password = wifi_password;
    }
}
