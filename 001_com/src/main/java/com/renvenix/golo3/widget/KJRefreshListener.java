/*
 * Listener with two no-argument callbacks; implementers decide what refreshing and loading more
 * do.
 */
package com.renvenix.golo3.widget;

/**
 *  下拉刷新自定义事件
 */
public interface KJRefreshListener {

	public void onRefresh();
	
	public void onLoadMore();
}
