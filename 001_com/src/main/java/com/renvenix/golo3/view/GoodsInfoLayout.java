/*
 * Acts as a RelativeLayout that tracks each vertical drag and can take a downward drag away from
 * the child at index 2 once that child is scrolled to its top. switchView picks the child whose
 * scrollY is checked. onInterceptTouchEvent sums distances from ACTION_DOWN and sets isIntercept.
 * dispatchTouchEvent reads and clears isIntercept to decide what it returns to the parent.
 */
package com.renvenix.golo3.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 商品详情ViewLayout控件
 */
@SuppressLint("ClickableViewAccessibility")
public class GoodsInfoLayout extends RelativeLayout {

	private static final String TAG = "GoodsInfoLayout";

	/**
	 * 当前TabView实例
	 */
	private View view = null;
	/**
	 * 当前的位置
	 */
	private int position = 0;
	/**
	 * Per-gesture totals, reset on ACTION_DOWN. xDistance and yDistance sum absolute moves, while
	 * direction sums signed vertical moves, so a positive value means a net downward drag.
	 * Example: y moves of +30 then +25 give a direction of 55, past the 50 threshold.
	 */
	private float xDistance, yDistance, xLast, yLast, direction = 0;

	public GoodsInfoLayout(Context context) {
		this(context, null);
	}

	public GoodsInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		view = getChildAt(position);
	}

	/**
	 * 切换view
	 * 
	 * @param position
	 */
	public void switchView(final int position) {
		Log.d(TAG, "position=" + position);
		final int maxLen = getChildCount() - 1;
		// Only an index no greater than the last child index is accepted; otherwise the previous
		// child stays selected.
		if (position <= maxLen) {
			this.position = position;
			view = getChildAt(position);
		}
	}

	private volatile boolean isIntercept = false;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean isBack;
		// On child 2 at scrollY 0, once the net vertical drag reaches 100 pixels in either sign,
		// the event is still dispatched but false is returned, reporting it as not consumed.
		if (position == 2 && view.getScrollY() == 0 && Math.abs(direction) >= 100) {
			Log.d(TAG, "dispatchTouchEvent=====" + isIntercept);
			isIntercept = false;
			super.dispatchTouchEvent(ev);
			isBack = false;
		} else {
			// A true flag from onInterceptTouchEvent is used once here: the event is still
			// dispatched, the flag is cleared and false is returned.
			if (isIntercept) {
				isIntercept = false;
				super.dispatchTouchEvent(ev);
				isBack = false;
			} else {
				super.dispatchTouchEvent(ev);
				isBack = true;
			}
		}
		return isBack;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean isback = false;
		Log.d(TAG, "====onInterceptTouchEvent" + ev.getAction());
		switch (ev.getAction()) {
		// A new gesture clears the flag and the totals, and records the start point.
		case MotionEvent.ACTION_DOWN:
			isIntercept = false;
			direction = yDistance = xDistance = 0;
			xLast = ev.getX();
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();
			yDistance += Math.abs(curY - yLast);
			xDistance += Math.abs(curX - xLast);
			direction += (curY - yLast);
			xLast = curX;
			yLast = curY;
			// 第三个tab在顶部向下拖动时拦截
			if (position == 2) {
				// When vertical travel exceeds horizontal travel and the net drag is downward, the
				// layout intercepts once the child is at scrollY 0 and the drag reaches 50.
				// Otherwise it returns false without asking the superclass.
				if (yDistance > xDistance && direction > 0) {
					if (view.getScrollY() == 0 && Math.abs(direction) >= 50) {
						isIntercept = true;
						return isIntercept;
					} else {
						isIntercept = false;
						return isback;
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			Log.d(TAG, "当前TAB ScrollY=" + view.getScrollY());
			// This release test is not limited to child 2. A net upward drag falls through to the
			// superclass, and a downward one at scrollY 0 of 50 or more is intercepted.
			if (yDistance > xDistance) {
				if (direction < 0) {
					Log.d(TAG, "viepager向UP滑动=" + Math.abs(direction));
					isIntercept = false;
					break;
				} else {
					if (view.getScrollY() == 0 && Math.abs(direction) >= 50) {
						isIntercept = true;
						return isIntercept;
					} else {
						isIntercept = false;
						return isback;
					}
				}
			}
			break;
		}
		// Gestures not decided above get RelativeLayout's default interception.
		isback = super.onInterceptTouchEvent(ev);
		return isback;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

}
