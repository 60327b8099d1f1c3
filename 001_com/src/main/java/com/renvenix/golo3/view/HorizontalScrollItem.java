/*
 * Makes a horizontal scroll row act as a two-position swipe item: a released drag snaps it to
 * offset 0 or to range pixels, and a short, still touch counts as a click. onTouchEvent records
 * the start point, time and scroll offset on down. It passes only clearly horizontal moves to
 * HorizontalScrollView, and on up or cancel it chooses between click, snap to start and snap to
 * end, reporting through ScrollCallback. BackgroundCallback is told about press and release. range
 * starts at 0, so setRange must be called before snapping means anything.
 */
package com.renvenix.golo3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

/**
 * 可滑动的Item
 * 
 * 
 */
public class HorizontalScrollItem extends HorizontalScrollView {

	private DisplayMetrics display;
	private ViewConfiguration configuration;
	private ScrollCallback callback;
	private BackgroundCallback backcall;
	/**
	 * Snap distance in pixels: display width times the scale given to setRange. Example: 0.25 on a
	 * 1080-pixel-wide screen gives 270.
	 */
	private float range;
	private float x, y;
	private long time;
	float dX = 0, dY = 0;
	long dTime = 0;

	private int offset;
	int dOffset = 0;

	/**
	 * True while snapped to the end; it picks which threshold a release uses.
	 */
	private boolean isRangeShow = false;

	public HorizontalScrollItem(Context context) {
		super(context);
	}

	public HorizontalScrollItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalScrollItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private DisplayMetrics getDisplayMetrics() {
		if (display == null) {
			display = new DisplayMetrics();
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(display);
		}
		return display;
	}

	public void setRange(float scale) {
		range = getDisplayMetrics().widthPixels * scale;
	}

	private ViewConfiguration getConfiguration() {
		if (configuration == null) {
			configuration = ViewConfiguration.get(getContext());
		}
		return configuration;
	}

	public int getTouchSlop() {
		return getConfiguration().getScaledTouchSlop();
	}

	public int getClickTime() {
		return ViewConfiguration.getTapTimeout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x = ev.getRawX();
			y = ev.getRawY();
			time = System.currentTimeMillis();
			offset = computeHorizontalScrollOffset();
			if (backcall != null) {
				backcall.OnDownBackground();
			}
			result = super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dX = ev.getRawX() - x;
			dY = ev.getRawY() - y;
			dTime = System.currentTimeMillis() - time;
			dOffset = computeHorizontalScrollOffset() - offset;
			// A click needs both moves within the touch slop and a duration within the tap
			// timeout.
			if (Math.abs(dX) <= getTouchSlop() && Math.abs(dY) <= getTouchSlop() && dTime <= getClickTime()) {
				if (callback != null) {
					callback.OnClick();
				}
			} else {// 判断动画滑动
				if (backcall != null) {
					backcall.OnUpBackground();
				}
				// From the end, a rightward drag that scrolled more than half the range returns to
				// the start, and any other release stays at the end. From the start, a leftward
				// drag that scrolled more than two thirds of the range opens it. Example: with a
				// range of 270, opening needs over 180 pixels and closing over 135.
				if (isRangeShow) {
					if (dX > 0 && Math.abs(dOffset) > range / 2) {
						toStart(true);
					} else {
						toEnd(true);
					}
				} else {
					if (dX < 0 && Math.abs(dOffset) > range * 2 / 3) {
						toEnd(true);
					} else {
						toStart(true);
					}
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			dX = ev.getRawX() - x;
			dY = ev.getRawY() - y;
			// A move counts as horizontal only beyond twice the slop in x and within twice the
			// slop in y. Any other move is not passed on and is reported unconsumed.
			if (Math.abs(dX) >= 2 * getTouchSlop() && Math.abs(dY) <= 2 * getTouchSlop()) {
				super.onTouchEvent(ev);
			} else {
				if (backcall != null) {
					backcall.OnDownBackground();
				}
				result = false;
			}
			break;
		}
		return result;
	}

	/**
	 * Snaps back without notifying the callback.
	 */
	public void toStart() {
		toStart(false);
	}

	private void toStart(boolean showCallback) {
		isRangeShow = false;
		scrollTo(0, 0);
		if (showCallback && callback != null) {
			callback.OnScrollToStart();
		}
	}

	/**
	 * Snaps to the end without notifying the callback.
	 */
	public void toEnd() {
		toEnd(false);
	}

	private void toEnd(boolean showCallback) {
		isRangeShow = true;
		scrollTo((int) range, 0);
		if (showCallback && callback != null) {
			callback.OnScrollToEnd();
		}
	}

	public void setCallback(ScrollCallback callback) {
		this.callback = callback;
	}

	public void setCallbackBackground(BackgroundCallback backcall) {
		this.backcall = backcall;
	}

	public interface ScrollCallback {
		void OnClick();

		void OnScrollToStart();

		void OnScrollToEnd();
	}

	public interface BackgroundCallback {
		void OnDownBackground();

		void OnUpBackground();
	}
}
