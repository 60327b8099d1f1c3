package com.renvenix.golo3.map.logic.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The content layer over the map (R.id.subcontent of GoloMapBaseFragment's layouts). While the
 * interception is on (the loading overlay shows), it takes every touch itself, so the views
 * under it get none.
 */
public class MapFrameLayout extends FrameLayout {
	private boolean interceptTouchEvent;

	public MapFrameLayout(Context context) {
		super(context);
	}

	public MapFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setInterceptTouchEventEnable(boolean enable) {
		interceptTouchEvent = enable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return interceptTouchEvent || super.onInterceptTouchEvent(ev);
	}
}
