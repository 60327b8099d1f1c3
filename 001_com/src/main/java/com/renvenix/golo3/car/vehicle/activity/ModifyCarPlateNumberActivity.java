package com.renvenix.golo3.car.vehicle.activity;

import com.renvenix.golo3.control.BaseActivity;

/**
 * 修改车牌号。validChars: the characters a plate number (and the connector's WiFi name and
 * password, WiFiPswModifyFragment) may hold: digits and latin letters.
 */
public class ModifyCarPlateNumberActivity extends BaseActivity {
    public static final char[] validChars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
}
