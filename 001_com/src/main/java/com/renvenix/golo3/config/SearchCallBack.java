/*
 * Receives either a resolved interface address or a lookup failure notice.
 */
package com.renvenix.golo3.config;

public interface SearchCallBack {
	
	public void searchActionSuccess(String actionUrl);
	public void searchActionFaile(); 
}
