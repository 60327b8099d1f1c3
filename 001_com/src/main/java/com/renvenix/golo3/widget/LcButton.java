/*
 * Button that, once a resource pack is loaded, swaps the text, text color and background given in
 * XML for the pack's entries with the same entry names. The inflation constructors let the
 * superclass apply the XML first, then walk the raw attributes and override the matching ones
 * through LcResources. The one-argument constructor for code-built buttons adds nothing. Each
 * lookup failure is caught and ignored, so the XML value stays.
 */
package com.renvenix.golo3.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

/**
 * 扩展Button的view ，以支持在线资源包
 * 
 */
public class LcButton extends Button {

	public LcButton(Context context) {
		super(context);
	}

	public LcButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setDefaultText(context, attrs);
	}

	public LcButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDefaultText(context, attrs);
	}

	/**
	 * 获取默认字符串(XML配置定义的字符串)
	 * 
	 * @param context
	 * @param attrs
	 */
	private void setDefaultText(Context context, AttributeSet attrs) {
		if (!LcResources.isResourceNotReady()) {
			int attrCount = attrs.getAttributeCount();
			for (int i = 0; i < attrCount; i++) {
				if (attrs.getAttributeName(i).equals("text"))
					try {
						setText(LcResources.getLcResourceText(context, attrs, i), TextView.BufferType.NORMAL);
					} catch (Exception e) {
					}
				else if (attrs.getAttributeName(i).equals("textColor"))
					setTextViewColor(attrs.getAttributeResourceValue(i, 0));
				else if (attrs.getAttributeName(i).equals("background"))
					setButtonBackground(attrs.getAttributeResourceValue(i, 0));
			}
		}
	}

	/**
	 * setting button font color
	 * 
	 * @param resourceId
	 */
	private void setTextViewColor(int resourceId) {
		try {
			this.setTextColor(LcResources.getInstance().getColorStateList(resourceId));
		} catch (Exception e) {
		}
	}

	/**
	 * 设置button 背景图
	 * 
	 * @param resourceId
	 */
	private void setButtonBackground(int resourceId) {
		try {
			// A literal XML value, such as a hard-coded color, gives resource id 0 from
			// getAttributeResourceValue; getResourceTypeName then throws, and the catch leaves the
			// XML background in place.
			if (LcResources.getInstance().getLcResourceTypeName(this.getResources(), resourceId).equals("color"))
				this.setBackgroundColor(LcResources.getInstance().getColor(resourceId));
			else {
				// setBackground exists only from API 16; older releases use setBackgroundDrawable
				// instead.
				if (Build.VERSION.SDK_INT >= 16)
					this.setBackground(LcResources.getInstance().getDrawable(resourceId));
				else
					this.setBackgroundDrawable(LcResources.getInstance().getDrawable(resourceId));
			}
		} catch (Exception e) {
		}
	}
}
