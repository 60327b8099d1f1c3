/*
 * CheckBox whose two-argument constructor replaces an XML text reference with the pack's string of
 * the same entry name once the pack is loaded. The other constructors leave the XML text as it is,
 * and a failed lookup keeps it too.
 */
package com.renvenix.golo3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 扩展CheckBox的view,以支持在线资源包
 * 
 */
public class LcCheckBox extends CheckBox {

	public LcCheckBox(Context context) {
		super(context);
	}

	public LcCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LcCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!LcResources.isResourceNotReady()) {
			int attrCount = attrs.getAttributeCount();
			for (int i = 0; i < attrCount; i++) {
				if (attrs.getAttributeName(i).equals("text"))
					try {
						setText(LcResources.getLcResourceText(context, attrs, i), TextView.BufferType.NORMAL);
					} catch (Exception e) {
					}
			}

		}
	}
}
