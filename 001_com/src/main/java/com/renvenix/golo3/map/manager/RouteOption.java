/*
 * Extends the marker settings with what is needed to draw a route: the point list, line color and
 * width, start and car icons with their own anchors, car online/offline icons and state, and flags
 * for a stopped car, the stop icon, the initial zoom and redrawing. It is still a plain holder.
 * The inherited marker fields remain usable, and clone copies both levels at once.
 */
package com.renvenix.golo3.map.manager;

import android.graphics.Bitmap;

import com.renvenix.golo3.map.logic.mode.LcLatlng;

import java.util.List;

public class RouteOption extends MarkerOption implements Cloneable{
	/**
	 * Route points in order; clone shares this list, so edits made through a copy also show in the
	 * original.
	 */
	private List<LcLatlng> routeData;
	private boolean isCarStop;
	private boolean isShowStopIcon;
	private boolean isStartSetMapZoom;
	private boolean isRedrawPoin;
	private int carIconPos;
	/*设置线的颜色*/
	private int color = 0xff0000ff;
	/**设置线宽*/
	private int width = 8;
	private int startIcon;
	private int carOnLineIcon;
	private int carOffLineIcon;
	/**
	 * The car and start anchors default to 0 and can only be set as X/Y pairs, through
	 * setCarAnchor and setStartAnchor.
	 */
	private float carAnchorX;
	private float carAnchorY;
	private float startAnchorX;
	private float startAnchorY;
	private String onlineState;
	/**
	 * The setter stores the caller's list itself, not a copy, and clone shares it between copies
	 * as well.
	 */
	private List<Bitmap> bitmapDescriptorList;
	
	/**
	 * 是否是行驶轨迹
	 * 实时轨迹为true(默认），历史轨迹为false
	 */
	private boolean mDriving = true;
	
	public int getStartIcon() {
		return startIcon;
	}
	public void setStartIcon(int startIcon) {
		this.startIcon = startIcon;
	}
	public int getCarOnLineIcon() {
		return carOnLineIcon;
	}
	public void setCarOnLineIcon(int carOnLineIcon) {
		this.carOnLineIcon = carOnLineIcon;
	}
	public int getCarOffLineIcon() {
		return carOffLineIcon;
	}
	public void setCarOffLineIcon(int carOffLineIcon) {
		this.carOffLineIcon = carOffLineIcon;
	}
	public List<LcLatlng> getRouteData() {
		return routeData;
	}
	public void setRouteData(List<LcLatlng> routeData) {
		this.routeData = routeData;
	}
	public float getCarAnchorX() {
		return carAnchorX;
	}
	public float getCarAnchorY() {
		return carAnchorY;
	}
	public void setCarAnchor(float anchorX, float anchorY) {
		this.carAnchorX = anchorX;
		this.carAnchorY = anchorY;
	}
	public float getStartAnchorX() {
		return startAnchorX;
	}
	public float getStartAnchorY() {
		return startAnchorY;
	}
	public void setStartAnchor(float anchorX, float anchorY) {
		this.startAnchorX = anchorX;
		this.startAnchorY = anchorY;
	}
	public String getOnlineState() {
		return onlineState;
	}
	public void setOnlineState(String onlineState) {
		this.onlineState = onlineState;
	}
	public int getColor() {
		return color;
	}
	public void setColor(int color) {
		this.color = color;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getCarIconPos() {
		return carIconPos;
	}
	public void setCarIconPos(int carIconPos) {
		this.carIconPos = carIconPos;
	}
	public boolean isRedrawPoin() {
		return isRedrawPoin;
	}
	public void setRedrawPoin(boolean isRedrawPoin) {
		this.isRedrawPoin = isRedrawPoin;
	}
	public boolean isCarStop() {
		return isCarStop;
	}
	public void setCarStop(boolean isCarStop) {
		this.isCarStop = isCarStop;
	}
	public boolean isShowStopIcon() {
		return isShowStopIcon;
	}
	public void setShowStopIcon(boolean isShowStopIcon) {
		this.isShowStopIcon = isShowStopIcon;
	}
	public boolean isStartSetMapZoom() {
		return isStartSetMapZoom;
	}
	public void setIsStartSetMapZoom(boolean isStartSetMapZoom) {
		this.isStartSetMapZoom = isStartSetMapZoom;
	}
	public List<Bitmap> getBitmapDescriptorList() {
		return bitmapDescriptorList;
	}
	public void setBitmapDescriptorList(List<Bitmap> bitmapDescriptorList) {
		this.bitmapDescriptorList = bitmapDescriptorList;
	}
	public boolean isDriving() {
		return mDriving;
	}
	public void setDriving(boolean driving) {
		this.mDriving = driving;
	}
	
	@Override
	public Object clone() {
		RouteOption routeOpt = null;
		routeOpt = (RouteOption)super.clone();
		return routeOpt;
	}
}
