/*
 * Holds the settings for placing one map marker: its LcLatlng position, an icon resource or a
 * view, anchor, rotation, stacking order, bubble title and a coordinate-correction flag. It is a
 * plain holder with getters and setters, and clone gives the field-by-field copy that RouteOption
 * builds on.
 */
package com.renvenix.golo3.map.manager;

import android.view.View;

import com.renvenix.golo3.map.logic.mode.LcLatlng;

public class MarkerOption implements Cloneable{
	/**
	 * Marker position; it stays null until setMarkerPoint is called.
	 */
	private LcLatlng markerPoint;
	/** 设置默认的Icon*/
	private int markerIcon;
	/** 设置默认的View*/
	private View view;
	/** 设置锚点，范围是0.0~1.0，以标记图标左上角为起点，右下方向为正向。*/
	private float anchorX = 0;
	/** 设置锚点，范围是0.0~1.0，以标记图标左上角为起点，右下方向为正向。*/
	private float anchorY = 0;
	/** 标准旋转角度正北为0，顺时针增加。*/
	private float rotateAngle = 0;
	/**
	 * Stacking order; like the other numeric fields it defaults to 0 when never set.
	 */
	private int zIndex;
	/** 设置导航对象的标题，显示在气泡中*/
	private String title;
	/**是否需要矫正坐标*/
	private boolean isNeedcorrect;
	
	public boolean isNeedcorrect() {
		return isNeedcorrect;
	}
	public void setNeedcorrect(boolean isNeedcorrect) {
		this.isNeedcorrect = isNeedcorrect;
	}
	public LcLatlng getMarkerPoint() {
		return markerPoint;
	}
	public void setMarkerPoint(LcLatlng markerPoint) {
		this.markerPoint = markerPoint;
	}
	public int getMarkerIcon() {
		return markerIcon;
	}
	public void setMarkerIcon(int markerIcon) {
		this.markerIcon = markerIcon;
	}
	public View getView() {
		return view;
	}
	public void setView(View view) {
		this.view = view;
	}
	public float getAnchorX() {
		return anchorX;
	}
	public void setAnchorX(float anchorX) {
		this.anchorX = anchorX;
	}
	public float getAnchorY() {
		return anchorY;
	}
	public void setAnchorY(float anchorY) {
		this.anchorY = anchorY;
	}
	public float getRotateAngle() {
		return rotateAngle;
	}
	public void setRotateAngle(float rotateAngle) {
		this.rotateAngle = rotateAngle;
	}
	
	@Override
	public Object clone() {
		// Object.clone copies each field reference, so the copy shares markerPoint, view and title
		// with this object. The catch cannot fire because the class implements Cloneable, so null
		// is not returned here.
		MarkerOption markerOpt = null;
		try {
			markerOpt = (MarkerOption)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return markerOpt;
	}
	public int getzIndex() {
		return zIndex;
	}
	public void setzIndex(int zIndex) {
		this.zIndex = zIndex;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
