package com.renvenix.golo3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The advert strip of the car tab: a Gallery that shows one advert at a time (the owner turns
 * it with setSelection).
 */
@SuppressWarnings("deprecation")
public class AdvertGallery extends Gallery {

    public AdvertGallery(Context context) {
        super(context);
    }

    public AdvertGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
