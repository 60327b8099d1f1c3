/*
 * Gives a placeholder GoloOffLineMapInterface: every operation is an empty method or returns null,
 * 0 or false. The public lists and map are left for callers or subclasses to fill. It extends
 * PropertyObservable, so observers can be attached, but nothing here notifies them. OffLineMap
 * inherits these defaults unchanged.
 */
package com.renvenix.golo3.map.manager.google;

import com.renvenix.golo3.map.logic.mode.GoloMKOLUpdateElement;
import com.renvenix.golo3.map.logic.mode.GoloOffLineMapInterface;
import com.renvenix.golo3.map.logic.mode.OfflineCity;
import com.renvenix.golo3.tools.PropertyObservable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseOffLineMap extends PropertyObservable implements GoloOffLineMapInterface {

	/** 记录离线地图的状态 */
	protected List<Integer> status_list = new ArrayList<>();
	
	/**
	 * Null until assigned; getLocaloffline returns null rather than this field.
	 */
	public List<GoloMKOLUpdateElement> localMapList = null;

	@Override
	public List<GoloMKOLUpdateElement> getLocaloffline() {
		return null;
	}
	public Map<Integer, String> cityInfoMaps  = new HashMap<>();
	/**
	 * hotList and allList start as null, unlike cityInfoMaps, so readers must check them before
	 * iterating.
	 */
	public List<OfflineCity> hotList = null;
	public List<OfflineCity> allList = null;


	@Override
	public GoloMKOLUpdateElement convertToCommon(Object item) {
		return null;
	}
	@Override
	public void iniOfflineMapListener() {

	}
	@Override
	public int getSupportOfflineMapStatus(String cityId) {

		// Returns 0 for any cityId, null included.
		return 0;
	}
	public boolean isHaveUpdate() {

		return false;
	}
	@Override
	public void oneKeyUpdateAll() {

	}
	@Override
	public void updateLocaloffline(GoloMKOLUpdateElement mUpdateElement) {

	}

	@Override
	public void updateOfflineMap(int cityId) {

	}
	@Override
	public GoloMKOLUpdateElement getUpdateInfo(int id) {
		return null;
	}

	private List<GoloMKOLUpdateElement> updateList = new ArrayList<GoloMKOLUpdateElement>();
	@Override
	public void updateCityList(int city) {

	}

	@Override
	public void updateItem(int cityid) {

	}
	@Override
	public void downloadOfflineMap(int cityId) {

	}
	@Override
	public void updateOfflineList() {

	}
	@Override
	public void delFromList(int id) {

	}

	@Override
	public String formatDataSize(int size) {
		return null;
	
	}

	@Override
	public void delOfflineMap(int id) {

	}
	@Override
	public void pauseDownload(int cityId) {

	}
	@Override
	public void offlineMapDestroy() {

	}
}
