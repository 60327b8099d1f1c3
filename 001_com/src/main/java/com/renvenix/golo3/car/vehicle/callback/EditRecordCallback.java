/*
 * One-method listener that hands an int list position to its implementer.
 */
package com.renvenix.golo3.car.vehicle.callback;

/**
 * 
 * 编辑报告成功
 * 
 */
public interface EditRecordCallback {
    void onEditCallback(int position);
}
