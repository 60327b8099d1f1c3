/*
 * ImageView that shows the resource pack's version of its image and background. The XML src is
 * redirected at inflation. setImageResource and setBackgroundResource first let the superclass set
 * the app's own resource, then replace it with the pack drawable of the same entry name. If the
 * pack lookup throws, the app resource that super set stays.
 */
package com.renvenix.golo3.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 扩展ImageView的view ,以支持在线资源包
 * 
 */
public class LcImageView extends ImageView {

	public LcImageView(Context context) {
		super(context);
	}

	public LcImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDefaultDrawable(attrs);
	}

	public LcImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setDefaultDrawable(attrs);
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// This runs even with no pack loaded. If an instance is set, getDrawable returns the app
		// drawable again; if none is set, the call throws and is ignored.
		setImageViewDrawable(resId);
	}

	@Override
	public void setBackgroundResource(int resid) {
		super.setBackgroundResource(resid);
		setImageViewBackground(resid);
	}

	/**
	 * 获取默认图片
	 * 
	 * @param attrs
	 */
	private void setDefaultDrawable(AttributeSet attrs) {
		if (!LcResources.isResourceNotReady()) {
			int attrCount = attrs.getAttributeCount();
			for (int i = 0; i < attrCount; i++) {
				if (attrs.getAttributeName(i).equals("src")) {
					setImageViewDrawable(attrs.getAttributeResourceValue(i, 0));
				}
			}

		}
	}

	/**
	 * 设置ImageView 图片
	 * 
	 * @param resourceId
	 */
	private void setImageViewDrawable(int resourceId) {
		try {
			this.setImageDrawable(LcResources.getInstance().getDrawable(resourceId));
		} catch (Exception e) {
		}
	}

	/**
	 * 设置ImageView 背景图
	 * 
	 * @param resourceId
	 */
	private void setImageViewBackground(int resourceId) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				this.setBackground(LcResources.getInstance().getDrawable(resourceId));
			else
				this.setBackgroundDrawable(LcResources.getInstance().getDrawable(resourceId));
		} catch (Exception e) {
		}
	}

}
