package com.renvenix.golo3.view.timepicker;

/**
 * Listener that a WheelView notifies when scrolling starts and when it finishes; each call passes
 * that wheel.
 */
public interface OnWheelScrollListener
{

    /**
     * Callback method to be invoked when scrolling started.
     *
     * @param wheel
     *            the wheel view whose state has changed
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     *
     * @param wheel
     *            the wheel view whose state has changed
     */
    void onScrollingFinished(WheelView wheel);
}
