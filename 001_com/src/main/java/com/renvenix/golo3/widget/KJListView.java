package com.renvenix.golo3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.oversea.golo3.R;

import java.lang.reflect.Method;
import java.util.List;

/**
 * A ListView with pull-to-refresh and load-more: pulling the list down past the header's height
 * and letting go calls KJRefreshListener.onRefresh; scrolling to the end (or a tap on the footer)
 * calls onLoadMore. The owner ends each with stopRefreshData / stopPullRefresh / stopLoadMore.
 */
public class KJListView extends ListView implements AbsListView.OnScrollListener {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_REFRESHING = 2;
    private static final float OFFSET_RADIO = 1.8f;

    private KJRefreshListener refreshListener;
    private OnScrollListener scrollListener;
    private LinearLayout header;
    private TextView headerText;
    private TextView headerTime;
    private TextView footer;
    private int headerHeight;
    private int headerState = STATE_NORMAL;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean loadingMore;
    private float lastY = -1;
    private String normalText, readyText, refreshingText;

    private List<?> timeItems;
    private TextView timeTitle;
    private Method timeGetter;

    public KJListView(Context context) {
        this(context, null);
    }

    public KJListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KJListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerTime = new TextView(context);
        headerTime.setGravity(Gravity.CENTER);
        headerTime.setVisibility(View.GONE);
        header.addView(headerText);
        header.addView(headerTime);
        setHeaderHeight(0);
        addHeaderView(header, null, false);

        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int pad = headerHeight / 4;
        footer.setPadding(0, pad, 0, pad);
        footer.setText(R.string.loading);
        footer.setVisibility(View.GONE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(KJRefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        this.scrollListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        loadingMore = false;
        footer.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /** The footer's text (what a load-more fetches, e.g. "the day before"). */
    public void setLoadMoreText(String text) {
        footer.setText(text);
    }

    /** The footer's text until the first load-more (CarRankingFragment sets both alike). */
    public void setLoadMoreTextFist(String text) {
        footer.setText(text);
    }

    /** The "last refreshed" text shown in the header. */
    public void setRefreshTime(String time) {
        headerTime.setText(time);
        headerTime.setVisibility(time == null || time.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /** Ends a refresh: the header closes. */
    public void stopPullRefresh() {
        headerState = STATE_NORMAL;
        setHeaderHeight(0);
    }

    /** Ends a load-more. */
    public void stopLoadMore() {
        loadingMore = false;
    }

    /** Ends whatever was running, refresh or load-more. */
    public void stopRefreshData() {
        stopPullRefresh();
        stopLoadMore();
    }

    /**
     * While the list scrolls, titleView shows the value that getter (a method of the items,
     * e.g. getLoginDate of ContactEntity) returns for the first item shown.
     */
    public void initTimeItem(List<?> items, TextView titleView, String className, String getter) {
        this.timeItems = items;
        this.timeTitle = titleView;
        this.timeGetter = null;
        try {
            Class<?> type = items != null && !items.isEmpty() ? items.get(0).getClass()
                    : Class.forName(className);
            this.timeGetter = type.getMethod(getter);
        } catch (Exception e) {
            // a name that is not there: no title
        }
        updateTimeTitle(getFirstVisiblePosition());
    }

    private void updateTimeTitle(int firstVisible) {
        if (timeTitle == null || timeGetter == null || timeItems == null) {
            return;
        }
        int index = Math.max(0, firstVisible - getHeaderViewsCount());
        if (index < timeItems.size()) {
            try {
                Object value = timeGetter.invoke(timeItems.get(index));
                timeTitle.setText(value == null ? "" : value.toString());
            } catch (Exception e) {
                timeTitle.setText("");
            }
        }
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Math.max(0, height));
        if (header.getChildCount() > 0) {
            for (int i = 0; i < header.getChildCount(); i++) {
                header.getChildAt(i).setVisibility(height > 0 ? View.VISIBLE : View.GONE);
            }
            if (height > 0 && headerTime.getText().length() == 0) {
                headerTime.setVisibility(View.GONE);
            }
        }
        // The header keeps the list's own layout params (they mark it a header, which the list
        // never hands to the adapter as a view to reuse); only their height changes.
        android.view.ViewGroup.LayoutParams own = header.getLayoutParams();
        if (own == null) {
            own = new AbsListView.LayoutParams(lp.width, lp.height);
        }
        own.height = lp.height;
        header.setLayoutParams(own);
    }

    private int currentHeaderHeight() {
        return header.getLayoutParams() == null ? 0 : header.getLayoutParams().height;
    }

    /** The header's text while it is pulled but not far enough to refresh. */
    public void setNormalText(String text) {
        normalText = text;
        updateHeaderState();
    }

    /** The header's text once it is pulled far enough: letting go refreshes. */
    public void setReady(String text) {
        readyText = text;
        updateHeaderState();
    }

    /** The header's text while a refresh runs. */
    public void setRefreshingText(String text) {
        refreshingText = text;
        updateHeaderState();
    }

    private void updateHeaderState() {
        if (headerState == STATE_REFRESHING) {
            headerText.setText(refreshingText != null ? refreshingText : getContext().getString(R.string.refreshing));
        } else if (headerState == STATE_READY) {
            headerText.setText(readyText != null ? readyText : getContext().getString(R.string.release_to_refresh));
        } else {
            headerText.setText(normalText != null ? normalText : getContext().getString(R.string.up_refresh));
        }
    }

    private void startLoadMore() {
        if (pullLoadEnable && !loadingMore && refreshListener != null) {
            loadingMore = true;
            refreshListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnable && headerState != STATE_REFRESHING && getFirstVisiblePosition() == 0
                        && (currentHeaderHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (currentHeaderHeight() + deltaY / OFFSET_RADIO));
                    headerState = currentHeaderHeight() > headerHeight ? STATE_READY : STATE_NORMAL;
                    updateHeaderState();
                    setSelection(0);
                }
                break;
            default:
                lastY = -1;
                if (headerState == STATE_READY && refreshListener != null) {
                    headerState = STATE_REFRESHING;
                    updateHeaderState();
                    setHeaderHeight(headerHeight);
                    refreshListener.onRefresh();
                } else if (headerState != STATE_REFRESHING) {
                    stopPullRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateTimeTitle(firstVisibleItem);
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
