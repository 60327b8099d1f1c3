package com.renvenix.golo3.view.timepicker;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The size of the activity's screen in pixels, for sizing the wheels of the time picker.
 */
public class ScreenInfo {

    private final Activity activity;
    private final int width;
    private final int height;
    private final float density;

    public ScreenInfo(Activity activity) {
        this.activity = activity;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        density = metrics.density;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getDensity() {
        return density;
    }
}
