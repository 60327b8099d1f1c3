package com.renvenix.golo3.map.activity;

import android.os.Bundle;

import com.renvenix.golo3.map.logic.control.GoloMapBaseActivity;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.oversea.golo3.R;

/**
 * Map of one place: shows the point handed in under "point" (LcLatlng) with the marker icon
 * "image" (the location icon when none is given) and centres the map on it once it has loaded.
 * "type" tells where the caller comes from ("1" a place, "4" a route plan); both show the point.
 */
public class LocationSearchActivity extends GoloMapBaseActivity {
	private LcLatlng point;
	private int image;
	private boolean marked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		point = (LcLatlng) getIntent().getSerializableExtra("point");
		image = getIntent().getIntExtra("image", R.drawable.myposition);
		setLocationEnable(true);
		addSubContentView(getString(R.string.location_search_title), R.layout.location_search_layout);
		setOnLocationListener(new LocationResultCallback() {
			@Override
			public void onMapNotNorth(boolean isNotNorth) {
			}

			@Override
			public void onLocationResult(boolean isSuccess, LocationResult result) {
			}

			@Override
			public void onMapLoadResult() {
				showPoint();
			}
		});
	}

	/** Marks the point once (the map may report loading more than once) and centres the map on it. */
	private void showPoint() {
		if (point != null && mMapManager != null) {
			if (!marked) {
				mMapManager.addMarker(false, point, image);
				marked = true;
			}
			mMapManager.moveToPoint(false, point);
		}
	}
}
