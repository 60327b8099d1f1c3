package com.renvenix.golo3.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that swallows the IllegalArgumentException ("pointerIndex out of range") that a
 * multi-touch gesture can throw inside ViewPager's touch handling, and that tells the fragment
 * page shown that it is shown (setUserVisibleHint, on which the pages load their data): the
 * served support-v4 r7 FragmentStatePagerAdapter only sets their menu visibility.
 */
public class ViewPagerFixed extends ViewPager {

	private OnPageChangeListener pageChangeListener;
	/** The page last told that it is shown. */
	private Fragment shownPage;

	public ViewPagerFixed(Context context) {
		super(context);
		listenToPages();
	}

	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
		listenToPages();
	}

	private void listenToPages() {
		super.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (pageChangeListener != null) {
					pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				if (pageChangeListener != null) {
					pageChangeListener.onPageSelected(position);
				}
				// the new page is told once it is laid out (onMeasure)
				requestLayout();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (pageChangeListener != null) {
					pageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// the measure has put the current page in place and added its fragment
		PagerAdapter adapter = getAdapter();
		if (adapter instanceof FragmentStatePagerAdapter && getCurrentItem() < adapter.getCount()) {
			Object page = adapter.instantiateItem(this, getCurrentItem());
			if (page != shownPage && page instanceof Fragment && ((Fragment) page).getActivity() != null) {
				if (shownPage != null) {
					shownPage.setUserVisibleHint(false);
				}
				shownPage = (Fragment) page;
				shownPage.setUserVisibleHint(true);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
