/*
 * Gives a lazily created single offline-map manager, plus message codes and update-type codes for
 * offline-map events.
 */
package com.renvenix.golo3.map.manager;

import com.renvenix.golo3.map.manager.google.BaseOffLineMap;

public class OffLineMap extends BaseOffLineMap{
	public static final int MAP_OFFLINE_DATA_UPDATE = 0x10;
	public static final int MAP_OFFLINE_CITY_STATUS = 0x11;
	public static final int MAP_OFFLINE_ITEM_RATIO = 0x12;
	public static final int MAP_OFFLINE_ERROR 		= 0x13;
	
	public static final int TYPE_DOWNLOAD_UPDATE = 0;
	public static final int TYPE_VER_UPDATE = 4;
	public static final int TYPE_NEW_OFFLINE = 6;
	
	
	private static OffLineMap mOffLineMap = null;
	/**
	 * The first call builds the instance and runs iniOfflineMapListener on it once; later calls
	 * return the same object. The inherited iniOfflineMapListener body is empty.
	 */
	public static OffLineMap getInstance(){
		if(mOffLineMap == null){
			mOffLineMap = new OffLineMap();
			mOffLineMap.iniOfflineMapListener();
		}
		return mOffLineMap;
	}	
}
