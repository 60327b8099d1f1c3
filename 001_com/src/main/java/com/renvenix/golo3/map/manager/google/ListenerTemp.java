/*
 * Gives a lazily created single holder with three listener slots. The two setters store the
 * listener and then call it at once with null arguments: change, finish and change again for map
 * status, then detail and result for a POI search. The MKOfflineMapListener slot has no setter.
 * The result and status types are empty inner classes.
 */
package com.renvenix.golo3.map.manager.google;

public class ListenerTemp {
	private static ListenerTemp mListenerTemp = null;
	private MKOfflineMapListener mMKOfflineMapListener;
	private OnMapStatusChangeListener mOnMapStatusChangeListener;
	private OnGetPoiSearchResultListener mOnGetPoiSearchResultListener;
	
	public static ListenerTemp getInstance(){
		if(mListenerTemp ==null){
			mListenerTemp = new ListenerTemp();
		}
		return mListenerTemp;
	}

	/**
	 * 设置地图状态改变监听
	 */
	public final void setOnMapStatusChangeListener(
			OnMapStatusChangeListener listener) {
		mOnMapStatusChangeListener = listener;
		// A null listener throws NullPointerException here, after the field has already been
		// overwritten.
		mOnMapStatusChangeListener.onMapStatusChange(null);
		mOnMapStatusChangeListener.onMapStatusChangeFinish(null);
		mOnMapStatusChangeListener.onMapStatusChange(null);
	}
	
	
	/**
	 * 设置POI检索结果监听
	 */
	public final void setOnMapPoiSearchResultListener(
			OnGetPoiSearchResultListener listener) {
		mOnGetPoiSearchResultListener = listener;
		mOnGetPoiSearchResultListener.onGetPoiDetailResult(null);
		mOnGetPoiSearchResultListener.onGetPoiResult(null);
	}
	
	/**
	 * This is a non-static inner class, so a MapStatus can only be created through a ListenerTemp
	 * instance; the calls here pass only null.
	 */
	public class MapStatus {
	}

	/**
	 * 地图状态改变监听接口
	 */
	public static interface OnMapStatusChangeListener {
		
		public abstract void onMapStatusChangeStart(MapStatus mapStatus);

		public abstract void onMapStatusChange(MapStatus mapStatus);

		public abstract void onMapStatusChangeFinish(MapStatus mapStatus);
		
	}
	
	public class PoiResult {
	}
	
	public class PoiDetailResult {
	}
	
	/**
	 * POI检索结果监听接口
	 */
	public static interface OnGetPoiSearchResultListener {
		void onGetPoiResult(PoiResult result);
		void onGetPoiDetailResult(PoiDetailResult result);
		
	}
	
	public static interface MKOfflineMapListener{
		public abstract void onGetOfflineMapState(int type, int state);
	}
}
