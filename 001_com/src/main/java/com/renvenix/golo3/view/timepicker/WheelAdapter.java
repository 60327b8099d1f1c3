package com.renvenix.golo3.view.timepicker;

/**
 * Adapter interface for wheel
 */
public interface WheelAdapter{
    /**
     * Returns count of wheel items
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Returns wheel item by index
     * 
     * @param index
     *            the item index
     * @return the wheel item text or null
     */
    String getItem(int index);

    /**
     * Returns maximum segmentCount of wheel item to calculate wheel container size
     * @return the maximum segmentCount of wheel item
     */
    int getMaximumLength();
}
