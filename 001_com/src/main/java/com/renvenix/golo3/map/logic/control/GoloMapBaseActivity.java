package com.renvenix.golo3.map.logic.control;

import android.view.View;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.map.R;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.map.manager.GoloMapListener;
import com.renvenix.golo3.map.manager.MapListener;
import com.renvenix.golo3.map.manager.MapLocation;
import com.renvenix.golo3.map.manager.MapManager;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.StringUtils;

/**
 * The base of the map screens that are activities (nearby, footprints, trip map, navigation, shops
 * nearby), as GoloMapBaseFragment is for the map tabs: addSubContentView puts the screen's layout
 * over the map (map_base_layout) under the title bar and starts the map; the screen then asks for
 * its location (setLocationEnable, setOnLocationListener, requestLocation) and gets the result
 * through its LocationResultCallback.
 */
public class GoloMapBaseActivity extends BaseActivity {
	private static final String tag = "GoloMapBaseActivity";

	public MapManager mMapManager;
	private MapListener mapListener;
	private MapLocation mapLocation;
	private SharePreferenceUtils SP;
	private String fragmentName;
	private MapFrameLayout subcontentlayout;
	private LocationResultCallback mlocCallback;
	private int locRes = R.drawable.myposition;
	private boolean isLocationEnable;
	private boolean isregistlocation;
	private boolean mapNorth;
	private boolean mapStatusChanged;

	/** As addSubContentView(String, int, int...), with the map zoom kept in sp under name. */
	public void addSubContentView(SharePreferenceUtils sp, String name, String title, int layoutId, int... rightIds) {
		SP = sp;
		fragmentName = name;
		addSubContentView(title, layoutId, rightIds);
	}

	/** Shows the title with one right button per resource, and the layout over the map. */
	public void addSubContentView(String title, int layoutId, int... rightIds) {
		View base = inflater.inflate(R.layout.map_base_layout, frameLayout, false);
		subcontentlayout = (MapFrameLayout) base.findViewById(R.id.subcontent);
		inflater.inflate(layoutId, subcontentlayout, true);
		initView(title, base, rightIds);
		iniMapView();
	}

	private void iniMapView() {
		mapListener = new MapListener(this);
		mapLocation = new MapLocation();
		mMapManager = new MapManager(this);
		mMapManager.setMapListener(mapListener);
		if (SP != null && !StringUtils.isEmpty(fragmentName)) {
			mMapManager.showMapView(getSupportFragmentManager(), SP, fragmentName, R.id.bmapView);
		} else {
			mMapManager.showMapView(getSupportFragmentManager(), null, null, R.id.bmapView);
		}
		mMapManager.loadMap();
		addMapListener();
	}

	private void addMapListener() {
		mapListener.setOnMapLoadedListener(new GoloMapListener.OnGoloMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				GoloLog.v(tag, "onMapLoaded");
				if (mMapManager != null) {
					mMapManager.initMap(SP != null && !StringUtils.isEmpty(fragmentName)
							? SP.getMapZoomValue(fragmentName) : 17.0F, true);
				}
				if (mlocCallback != null) {
					mlocCallback.onMapLoadResult();
				}
			}
		});
		mapListener.setOnMapStatusChangeListener(new GoloMapListener.OnGoloMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(Object mapstatus) {
			}

			@Override
			public void onMapStatusChange(Boolean isFromUser, Object mapStatus) {
				if (Boolean.TRUE.equals(isFromUser)) {
					mapStatusChanged = true;
				}
				if (mMapManager != null && !mMapManager.isMapStatusNorth(mapStatus)) {
					mapNorth = true;
					if (mlocCallback != null) {
						mlocCallback.onMapNotNorth(true);
					}
				}
			}

			@Override
			public void onMapStatusChangeFinish(Object mapstatus) {
				float curValue = mMapManager.getCurMapZoomValue();
				if (curValue > 0) {
					mMapManager.setMapZoomValue(curValue);
				}
			}
		});
		mapLocation.setRequestLocationListener(new GoloMapListener.OnGoloMapLocationListener() {
			@Override
			public void onLocationResult(int statusCode, LocationResult result) {
				// A rotated map is turned north again with the next location.
				if (mapNorth && mMapManager != null) {
					mMapManager.resetMapStatus();
				}
				mapNorth = false;
				if (mlocCallback != null) {
					mlocCallback.onMapNotNorth(false);
					if (result != null) {
						// Code 0 is a found point; any other code reaches the screen as failure.
						if (result.getCode() == 0) {
							mlocCallback.onLocationResult(true, result);
						} else {
							mlocCallback.onLocationResult(false, null);
						}
					}
				}
			}
		});
	}

	public void setLocationEnable(boolean enableloc) {
		if (!enableloc && isLocationEnable && isregistlocation) {
			mapLocation.locationFinish();
			isregistlocation = false;
		}
		isLocationEnable = enableloc;
	}

	/** Ignored while location is disabled, as in GoloMapBaseFragment. */
	public void setOnLocationListener(LocationResultCallback callback) {
		if (isLocationEnable) {
			mlocCallback = callback;
		}
	}

	public void removeOnLocationListener() {
		mlocCallback = null;
	}

	/** Marks the location on the map (icon myposition), at the saved zoom or 17. */
	public void showLocation(LocationResult result) {
		if (mMapManager != null && result != null && locRes != -1) {
			mMapManager.addMyLocationMark(result, SP != null && !StringUtils.isEmpty(fragmentName)
					? SP.getMapZoomValue(fragmentName) : 17.0F, locRes);
		}
	}

	public void requestLocation() {
		if (isLocationEnable && mapLocation != null) {
			mapLocation.requestLocation(getApplicationContext(), 0);
			isregistlocation = true;
		}
	}

	public void finishRequestLocation() {
		if (isLocationEnable && isregistlocation && mapLocation != null) {
			mapLocation.locationFinish();
		}
		isregistlocation = false;
	}

	/** Whether the user moved or zoomed the map since it was shown (then the screen keeps the user's view). */
	public boolean isMapStatusChanged() {
		return mapStatusChanged;
	}

	public boolean isTrafficEnable() {
		return mMapManager.isTrafficEnabled();
	}

	public void setOnTrafficClicked() {
		mMapManager.setTrafficEnabled(!mMapManager.isTrafficEnabled());
	}

	public void setOnZoomInClicked() {
		mMapManager.zoomMapIn();
	}

	public void setOnZoomOutClicked() {
		mMapManager.zoomMapOut();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mMapManager != null) {
			mMapManager.mapViewOnResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mMapManager != null) {
			mMapManager.mapViewOnPause();
		}
	}

	@Override
	protected void onDestroy() {
		// the map fragment is destroyed while it is still attached (once detached, its onDestroy throws)
		if (mMapManager != null) {
			mMapManager.mapViewOnDestroy();
			mMapManager = null;
		}
		super.onDestroy();
		finishRequestLocation();
	}

	/** The same callback as GoloMapBaseFragment's, under the activity's name. */
	public interface LocationResultCallback extends GoloMapBaseFragment.LocationResultCallback {
	}
}
