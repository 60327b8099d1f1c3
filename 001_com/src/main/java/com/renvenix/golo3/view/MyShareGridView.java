package com.renvenix.golo3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView as tall as all its rows, for grids inside a ScrollView.
 */
public class MyShareGridView extends GridView {

    public MyShareGridView(Context context) {
        super(context);
    }

    public MyShareGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyShareGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
