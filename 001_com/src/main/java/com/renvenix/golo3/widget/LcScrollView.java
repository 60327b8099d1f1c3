/*
 * ScrollView that, when inflated while a resource pack is loaded, takes its background from the
 * pack entry whose name matches the XML background reference. A color resource becomes a
 * background color and any other type a drawable. Errors during the lookup are caught and ignored,
 * so the XML background stays whenever the pack lacks the entry.
 */
package com.renvenix.golo3.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 扩展ScrollView的view,以支持在线资源包
 * 
 */
public class LcScrollView extends ScrollView {

	public LcScrollView(Context context) {
		super(context);
	}

	public LcScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDefaultBackground(attrs);
	}

	public LcScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setDefaultBackground(attrs);
	}

	/**
	 * 获取默认背景图
	 * 
	 * @param attrs
	 */
	private void setDefaultBackground(AttributeSet attrs) {
		if (!LcResources.isResourceNotReady()) {
			int attrCount = attrs.getAttributeCount();
			for (int i = 0; i < attrCount; i++) {
				if (attrs.getAttributeName(i).equals("background"))
					setLayoutBackground(attrs.getAttributeResourceValue(i, 0));
			}

		}
	}

	/**
	 * 设置ScrollView背景图
	 * 
	 * @param resourceId
	 */
	private void setLayoutBackground(int resourceId) {
		try {
			// A literal XML background gives id 0; getResourceTypeName then throws and the catch
			// keeps the XML background.
			if (LcResources.getInstance().getLcResourceTypeName(this.getResources(), resourceId).equals("color"))
				this.setBackgroundColor(LcResources.getInstance().getColor(resourceId));
			else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					this.setBackground(LcResources.getInstance().getDrawable(resourceId));
				else
					this.setBackgroundDrawable(LcResources.getInstance().getDrawable(resourceId));
			}
		} catch (Exception e) {
		}
	}
}
