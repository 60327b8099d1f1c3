/*
 * Gives empty implementations of the Google map-loaded callback and the three ListenerTemp
 * listener interfaces, so subclasses override only the callbacks they need. It also inherits
 * observer support from PropertyObservable.
 */
package com.renvenix.golo3.map.manager.google;

import com.renvenix.golo3.tools.PropertyObservable;
import com.google.android.gms.maps.GoogleMap;

public class BaseMapListener extends PropertyObservable  implements GoogleMap.OnMapLoadedCallback,ListenerTemp.OnMapStatusChangeListener,ListenerTemp.OnGetPoiSearchResultListener,ListenerTemp.MKOfflineMapListener{
	@Override
	public void onMapLoaded() {
		
	}
	@Override
	public void onGetPoiResult(ListenerTemp.PoiResult result) {
		
	}
	@Override
	public void onGetPoiDetailResult(ListenerTemp.PoiDetailResult result) {
		
	}
	@Override
	public void onGetOfflineMapState(int type, int state) {
		
	}
	/**
	 * ListenerTemp.setOnMapStatusChangeListener calls onMapStatusChange and
	 * onMapStatusChangeFinish with null straight away, so overrides must accept a null status.
	 */
	@Override
	public void onMapStatusChangeStart(ListenerTemp.MapStatus mapStatus) {
		
	}
	@Override
	public void onMapStatusChange(ListenerTemp.MapStatus mapStatus) {
		
	}
	@Override
	public void onMapStatusChangeFinish(ListenerTemp.MapStatus mapStatus) {
		
	}
}
