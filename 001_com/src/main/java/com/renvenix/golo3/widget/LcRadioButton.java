/*
 * RadioButton whose inflation constructors replace the XML text reference with the resource pack's
 * string of the same entry name, provided the pack is loaded.
 */
package com.renvenix.golo3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * 扩展RadioButton的view,以支持在线资源包
 * 
 */
public class LcRadioButton extends RadioButton {

	public LcRadioButton(Context context) {
		super(context);
	}

	public LcRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDefaultHint(context, attrs);
	}

	public LcRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setDefaultHint(context, attrs);
	}

	/**
	 * 获取默认字符串(XML配置定义的字符串)
	 * 
	 * @param context
	 * @param attrs
	 */
	private void setDefaultHint(Context context, AttributeSet attrs) {
		if (!LcResources.isResourceNotReady()) {
			int attrCount = attrs.getAttributeCount();
			for (int i = 0; i < attrCount; i++) {
				// A literal XML text gives resource id 0; getResourceEntryName then throws inside
				// getLcResourceText, and the catch keeps the literal text.
				if (attrs.getAttributeName(i).equals("text"))
					try {
						setText(LcResources.getLcResourceText(context, attrs, i), TextView.BufferType.NORMAL);
					} catch (Exception e) {
					}
			}

		}
	}

}
