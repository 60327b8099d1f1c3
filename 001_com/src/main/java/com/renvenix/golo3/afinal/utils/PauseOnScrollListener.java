package com.renvenix.golo3.afinal.utils;

import android.widget.AbsListView;

import com.renvenix.golo3.afinal.FinalBitmap;

/** A list's scroll listener that holds FinalBitmap's loads back while the list scrolls and/or flings. */
public class PauseOnScrollListener implements AbsListView.OnScrollListener {
	private final FinalBitmap finalBitmap;
	private final boolean pauseOnScroll;
	private final boolean pauseOnFling;

	public PauseOnScrollListener(FinalBitmap finalBitmap, boolean pauseOnScroll, boolean pauseOnFling) {
		this.finalBitmap = finalBitmap;
		this.pauseOnScroll = pauseOnScroll;
		this.pauseOnFling = pauseOnFling;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			finalBitmap.pauseWork(false);
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			finalBitmap.pauseWork(pauseOnScroll);
			break;
		case SCROLL_STATE_FLING:
			finalBitmap.pauseWork(pauseOnFling);
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
