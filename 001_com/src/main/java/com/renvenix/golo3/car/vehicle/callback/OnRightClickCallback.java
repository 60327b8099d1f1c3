/*
 * One-method listener that hands an int list position to its implementer.
 */
package com.renvenix.golo3.car.vehicle.callback;

/**
 * 
 * 报告删除
 * 
 */
public interface OnRightClickCallback {
    void onCallback(int position);
}
