/*
 * EditText that, after the superclass applies the XML, resets the typeface of plain password
 * fields. When a resource pack is loaded, it also replaces the hint, text color, hint color and
 * background with the pack's entries named like the XML references. Both inflation constructors
 * run this, but the one-argument constructor does not. Every pack lookup runs inside a catch, so a
 * missing entry leaves the XML value.
 */
package com.renvenix.golo3.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 扩展EditText的view,以支持在线资源包
 * 
 */
public class LcEditText extends EditText {

	public LcEditText(Context context) {
		super(context);
	}

	public LcEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setDefaultHint(context, attrs);
	}

	public LcEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDefaultHint(context, attrs);
	}

	/**
	 * 获取默认字符串(XML配置定义的字符串)
	 * 
	 * @param context
	 * @param attrs
	 */
	private void setDefaultHint(Context context, AttributeSet attrs) {
		// Matches only the exact text-password type. Adding any flag, such as no-suggestions,
		// fails the equality and keeps the XML typeface. The check runs whether or not a pack is
		// loaded.
		if (this.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
			this.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		}
		if (!LcResources.isResourceNotReady()) {
			int attrCount = attrs.getAttributeCount();
			for (int i = 0; i < attrCount; i++) {
				if (attrs.getAttributeName(i).equals("hint"))
					try {
						setHint(LcResources.getLcResourceText(context, attrs, i));
					} catch (Exception e) {
					}
				else if (attrs.getAttributeName(i).equals("textColor"))
					setTextViewColor(attrs.getAttributeResourceValue(i, 0));
				else if (attrs.getAttributeName(i).equals("textColorHint"))
					setTextViewHintColor(attrs.getAttributeResourceValue(i, 0));
				else if (attrs.getAttributeName(i).equals("background"))
					setEditTextBackground(attrs.getAttributeResourceValue(i, 0));
			}

		}
	}

	/**
	 * 设置字体颜色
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
	 * 设置提示文字颜色
	 * 
	 * @param resourceId
	 */
	private void setTextViewHintColor(int resourceId) {
		try {
			this.setHintTextColor(LcResources.getInstance().getColorStateList(resourceId));
		} catch (Exception e) {
		}
	}

	/**
	 * 设置EditText背景图
	 * 
	 * @param resourceId
	 */
	private void setEditTextBackground(int resourceId) {
		try {
			// A color resource goes to setBackgroundColor; anything else is loaded as a drawable.
			// A literal XML background yields id 0, the type lookup throws, and the XML background
			// stays.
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
