package com.renvenix.golo3.business.im.message.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.renvenix.golo3.business.im.message.event.GoloHandler;

/**
 * The message list of a chat: older messages load on top. It has a header (the progress shown
 * while a page loads, so the list's positions count from 1); when the user scrolls up to the top,
 * the handler gets CHAT_REQUEST_LOAD once, until updateComplete says the page is in.
 */
public class ChatListViewMessage extends ListView implements AbsListView.OnScrollListener {

	private Handler handler;
	private final ProgressBar progress;
	private boolean loading;
	private boolean atTop;

	public ChatListViewMessage(Context context) {
		this(context, null);
	}

	public ChatListViewMessage(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout header = new LinearLayout(context);
		header.setGravity(android.view.Gravity.CENTER);
		progress = new ProgressBar(context);
		progress.setVisibility(View.GONE);
		header.addView(progress);
		addHeaderView(header, null, false);
		super.setOnScrollListener(this);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** The page asked for is in (or there was none): the next scroll to the top asks again. */
	public void updateComplete() {
		loading = false;
		progress.setVisibility(View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && atTop && !loading && handler != null) {
			loading = true;
			progress.setVisibility(View.VISIBLE);
			handler.sendEmptyMessage(GoloHandler.CHAT_REQUEST_LOAD);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		atTop = firstVisibleItem == 0 && totalItemCount > 1;
	}
}
