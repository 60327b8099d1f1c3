package com.renvenix.golo3.view.timepicker;

/**
 * Listener interface that a WheelView notifies after its current item changes, giving both the old
 * and the new value.
 */
public interface OnWheelChangedListener
{
    /**
     * Callback method to be invoked when current item changed
     * 
     * @param wheel
     *            the wheel view whose state has changed
     * @param oldValue
     *            the old value of current item
     * @param newValue
     *            the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
