package com.renvenix.golo3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The sideways-scrolling row of the bottom menu (BottomMenu). Four items fit the screen; with
 * more, the row scrolls and its edges fade to show that more items lie beyond them.
 */
public class MenuHScrollView extends HorizontalScrollView {

    private static final int PER_SCREEN_ITEM_COUNT = 4;

    private int itemCount;

    public MenuHScrollView(Context context) {
        super(context);
    }

    public MenuHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets the number of items the row holds and scrolls back to its start. */
    public void init(int itemCount) {
        this.itemCount = itemCount;
        scrollTo(0, 0);
    }

    /** Edges fade (the "more" hint) only when the items do not all fit. */
    public void setArrowVisibility() {
        boolean scrolls = itemCount > PER_SCREEN_ITEM_COUNT;
        setHorizontalFadingEdgeEnabled(scrolls);
        setHorizontalScrollBarEnabled(false);
    }
}
