/*
 * Pager that paints page indicator dots near its bottom edge on top of what ViewPagerFixed draws,
 * with the current page's dot highlighted.
 */
package com.renvenix.golo3.business.im.message.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.renvenix.golo3.business.R;
import com.renvenix.golo3.view.ViewPagerFixed;

public class ChatViewPager extends ViewPagerFixed {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);// 创建一个画笔

	public ChatViewPager(Context context) {
		super(context);
		init();
	}

	public ChatViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	protected void init() {
	}

	private boolean measureLock = false;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Padding is cleared only on the first measure; padding set after that is kept.
		if (!measureLock) {
			measureLock = true;
			setPadding(0, 0, 0, 0);

		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// getAdapter() is called with no null check, so an adapter must be set before the view
		// draws.
		int len = getAdapter().getCount();
		if (len > 0) {
			float width = getWidth();
			float height = getHeight();
			float r = height / 80f;
			float radius = r * 2;
			float skip = radius * 2;
			float sx = (width - ((len * 2 - 1) * radius)) / 2;
			float sy = height
					- ((height / 40) + (height / 60));
			for (int i = 0; i < len; i++) {
				// x reduces to sx + i*width, which repeats the dot row once per page width so that
				// each page shows it while scrolling. Example: width 480, height 800 and 3 pages
				// give r 10, skip 40, sx 190 and sy about 766.7, so the dots sit at 190, 230 and
				// 270 on page 0. A single page draws no dots.
				float x = sx + (skip * i) + (i * (width - skip));
				if (len > 1) {
					for (int j = 0; j < len; j++) {
						if (j == getCurrentItem()) {
							paint.setColor(getResources().getColor(
									R.color.login_top_bg));
						} else {
							paint.setColor(Color.LTGRAY);
						}
						canvas.drawCircle(x + skip * j, sy, r, paint);
					}
				}
			}
		}
	}
}
