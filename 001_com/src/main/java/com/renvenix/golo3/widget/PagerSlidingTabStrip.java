package com.renvenix.golo3.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of tabs above a ViewPager: one tab per page (its title, or the view that an IcoTextTab
 * adapter makes), an indicator line under the current page, and a message badge per tab. It can
 * also show plain titles without a pager (setViewTitle), and hand tab clicks to an OnTabClickable
 * instead of turning the page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** An adapter that draws its own tab views. */
    public interface IcoTextTab {
        View getView(int position, ViewGroup parent);
    }

    /** Marks an adapter whose tabs carry a message badge (text tabs with a count). */
    public interface MessageTagProvider {
    }

    /** Receives the index of the tab clicked. */
    public interface OnTabClickable {
        void tabClick(int id);
    }

    private final LinearLayout tabsContainer;
    private final List<View> tabs = new ArrayList<View>();
    private final List<TextView> badges = new ArrayList<TextView>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PageListener pageListener = new PageListener();

    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private OnTabClickable tabClickable;
    private LinearLayout.LayoutParams defaultTabLayoutParams;
    private LinearLayout.LayoutParams expandedTabLayoutParams;

    private int currentPosition;
    private float currentPositionOffset;
    private int indicatorColor = 0xFF1E88E5;
    private int underlineColor = 0x1A000000;
    private int indicatorHeight;
    private int underlineHeight;
    private int tabPadding;
    private int scrollOffset;
    private boolean shouldExpand;
    private boolean scrollable = true;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        indicatorHeight = dp(3);
        underlineHeight = dp(1);
        tabPadding = dp(12);
        scrollOffset = dp(52);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
        underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
        underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
        tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPadding);
        scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
        shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, true);
        a.recycle();

        defaultTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        expandedTabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.setOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /** Builds the tabs again from the pager's adapter. */
    public void notifyDataSetChanged() {
        if (pager == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        List<Object> titles = new ArrayList<Object>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(adapter instanceof IcoTextTab ? null : adapter.getPageTitle(i));
        }
        buildTabs(titles, adapter instanceof IcoTextTab ? (IcoTextTab) adapter : null);
        currentPosition = pager.getCurrentItem();
        updateSelection();
    }

    /** Plain tabs without a pager: the titles of an array resource. */
    public void setViewTitle(int arrayId, OnTabClickable clickable) {
        String[] titles = getResources().getStringArray(arrayId);
        List<String> list = new ArrayList<String>();
        for (String t : titles) {
            list.add(t);
        }
        setViewTitle(list, clickable);
    }

    /** Plain tabs without a pager; a click selects the tab and reports its index. */
    public void setViewTitle(List<String> titles, OnTabClickable clickable) {
        this.tabClickable = clickable;
        buildTabs(new ArrayList<Object>(titles), null);
        currentPosition = 0;
        updateSelection();
    }

    private void buildTabs(List<Object> titles, IcoTextTab icoTextTab) {
        tabsContainer.removeAllViews();
        tabs.clear();
        badges.clear();
        for (int i = 0; i < titles.size(); i++) {
            View content;
            if (icoTextTab != null) {
                content = icoTextTab.getView(i, tabsContainer);
            } else {
                TextView text = new TextView(getContext());
                text.setText(titles.get(i) == null ? "" : titles.get(i).toString());
                text.setGravity(Gravity.CENTER);
                text.setSingleLine();
                text.setTextColor(Color.DKGRAY);
                content = text;
            }
            FrameLayout tab = new FrameLayout(getContext());
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, Gravity.CENTER));
            TextView badge = new TextView(getContext());
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(Color.RED);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            badge.setGravity(Gravity.CENTER);
            badge.setVisibility(View.GONE);
            tab.addView(badge, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabClickable != null) {
                        if (pager == null) {
                            currentPosition = position;
                            updateSelection();
                        }
                        tabClickable.tabClick(position);
                    } else if (pager != null) {
                        pager.setCurrentItem(position);
                    }
                }
            });
            tabsContainer.addView(tab, shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
            tabs.add(tab);
            badges.add(badge);
        }
    }

    private void updateSelection() {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == currentPosition);
        }
        invalidate();
    }

    public void setCurrentPage(int position) {
        if (pager != null) {
            pager.setCurrentItem(position);
        } else {
            currentPosition = position;
            updateSelection();
        }
    }

    public int getCurrentPage() {
        return currentPosition;
    }

    public void setExpandedTabLayoutParams(LinearLayout.LayoutParams params) {
        expandedTabLayoutParams = params;
        shouldExpand = true;
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setTabClick(OnTabClickable clickable) {
        this.tabClickable = clickable;
    }

    /** Whether the row scrolls sideways when it is wider than the screen. */
    public void setScrllo(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable ? super.onTouchEvent(ev) : false;
    }

    /** Shows count val in the badge of tab index; 0 or less hides it. */
    public void setMessageCount(int index, int val) {
        if (index >= 0 && index < badges.size()) {
            TextView badge = badges.get(index);
            badge.setText(val > 99 ? "99+" : String.valueOf(val));
            badge.setVisibility(val > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** As setMessageCount, with resId as the badge's background. */
    public void setMessageCount(int index, int val, int resId) {
        setMessageCount(index, val);
        if (index >= 0 && index < badges.size()) {
            badges.get(index).setBackgroundResource(resId);
        }
    }

    public void setMessageVisible(int index, boolean visible) {
        if (index >= 0 && index < badges.size()) {
            badges.get(index).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private static void collectTexts(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private TextView tabText(int tab, int child) {
        if (tab < 0 || tab >= tabs.size()) {
            return null;
        }
        List<TextView> texts = new ArrayList<TextView>();
        collectTexts(((ViewGroup) tabs.get(tab)).getChildAt(0), texts);
        return child >= 0 && child < texts.size() ? texts.get(child) : null;
    }

    /** Sets the text of the child-th text of tab number tab. */
    public void setTabLayoutText(int tab, int child, String text) {
        TextView view = tabText(tab, child);
        if (view != null) {
            view.setText(text);
        }
    }

    /** The text of the child-th text of tab number tab, or "" when there is none. */
    public String getTabLayoutText(int tab, int child) {
        TextView view = tabText(tab, child);
        return view == null ? "" : view.getText().toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabs.isEmpty() || isInEditMode()) {
            return;
        }
        int height = getHeight();
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        View current = tabs.get(Math.min(currentPosition, tabs.size() - 1));
        float left = current.getLeft();
        float right = current.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabs.size() - 1) {
            View next = tabs.get(currentPosition + 1);
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }

    private void scrollToChild(int position) {
        if (position >= 0 && position < tabs.size()) {
            int x = tabs.get(position).getLeft();
            if (position > 0) {
                x -= scrollOffset;
            }
            scrollTo(x, 0);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                scrollToChild(pager.getCurrentItem());
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            currentPositionOffset = 0f;
            updateSelection();
            scrollToChild(position);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
