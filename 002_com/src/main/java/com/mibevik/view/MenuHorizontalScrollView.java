package com.mibevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** The main screen's scroller that slides the left menu in beside the content. */
public class MenuHorizontalScrollView extends HorizontalScrollView {
	public MenuHorizontalScrollView(Context context) {
		super(context);
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
