package com.renvenix.golo3.map.manager.google;

import com.renvenix.golo3.tools.PropertyObservable;
import com.google.android.gms.maps.GoogleMap;

/**
 * This is a no-op implementation of every map, POI and offline callback, so subclasses override
 * only the callbacks they need.
 */
public class BaseMapListener extends PropertyObservable  implements GoogleMap.OnMapLoadedCallback,ListenerTemp.OnMapStatusChangeListener,ListenerTemp.OnGetPoiSearchResultListener,ListenerTemp.MKOfflineMapListener{
	@Override
	public void onMapLoaded() {
		
	}
	@Override
	public void onGetPoiResult(ListenerTemp.PoiResult arg0) {
		
	}
	@Override
	public void onGetPoiDetailResult(ListenerTemp.PoiDetailResult arg0) {
		
	}
	@Override
	public void onGetOfflineMapState(int paramInt1, int paramInt2) {
		
	}
	@Override
	public void onMapStatusChangeStart(ListenerTemp.MapStatus paramMapStatus) {
		
	}
	@Override
	public void onMapStatusChange(ListenerTemp.MapStatus paramMapStatus) {
		
	}
	@Override
	public void onMapStatusChangeFinish(ListenerTemp.MapStatus paramMapStatus) {
		
	}
}
