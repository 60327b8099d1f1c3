/*
 * LinearLayout that, when inflated while a resource pack is loaded, swaps its XML background for
 * the pack entry with the same entry name. The background attribute is found by name among the raw
 * attributes. The resource type in the app decides whether a color or a drawable is applied, and
 * any failed lookup is caught and ignored, leaving the XML background.
 */
package com.renvenix.golo3.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 扩展LinearLayout的view,以支持在线资源包
 * 
 */
public class LcLinearLayout extends LinearLayout {

	public LcLinearLayout(Context context) {
		super(context);
	}

	public LcLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setDefaultBackground(attrs);
	}

	public LcLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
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
	 * 设置layout背景图
	 * 
	 * @param resourceId
	 */
	private void setLayoutBackground(int resourceId) {
		try {
			// The type is read from the app's resources using the XML id. A literal color in XML
			// gives id 0, which throws and keeps the XML background.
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
