package com.renvenix.golo3.afinal.core;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

/** How FinalBitmap shows one image: decode size, the drawables while loading and on failure, an animation. */
public class BitmapDisplayConfig {
	private int bitmapWidth;
	private int bitmapHeight;
	private Animation animation;
	private int animationType;
	private Drawable loadingDrawable;
	private Drawable loadfailDrawable;

	public int getBitmapWidth() {
		return bitmapWidth;
	}

	public void setBitmapWidth(int bitmapWidth) {
		this.bitmapWidth = bitmapWidth;
	}

	public int getBitmapHeight() {
		return bitmapHeight;
	}

	public void setBitmapHeight(int bitmapHeight) {
		this.bitmapHeight = bitmapHeight;
	}

	public Animation getAnimation() {
		return animation;
	}

	public void setAnimation(Animation animation) {
		this.animation = animation;
	}

	public int getAnimationType() {
		return animationType;
	}

	public void setAnimationType(int animationType) {
		this.animationType = animationType;
	}

	public Drawable getLoadingDrawable() {
		return loadingDrawable;
	}

	public void setLoadingDrawable(Drawable loadingDrawable) {
		this.loadingDrawable = loadingDrawable;
	}

	public Drawable getLoadfailDrawable() {
		return loadfailDrawable;
	}

	public void setLoadfailDrawable(Drawable loadfailDrawable) {
		this.loadfailDrawable = loadfailDrawable;
	}
}
