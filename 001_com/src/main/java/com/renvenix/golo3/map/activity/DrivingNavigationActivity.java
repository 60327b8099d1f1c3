package com.renvenix.golo3.map.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvenix.golo3.map.Business.location.LocationSearch;
import com.renvenix.golo3.map.logic.control.GoloMapBaseActivity;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.map.logic.mode.MapUriDescriptionInfo;
import com.renvenix.golo3.map.manager.MapUri;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.oversea.golo3.R;

import java.util.Locale;

/**
 * Navigation from the driving tab (its navigate button): the start (the phone) and the end (the
 * car) that DrivingFragment hands over as "mapUriInfo" (the phone located here when the tab had no
 * fix of it), shown on the map; the route between them
 * is planned in the app, and the navigate button hands the trip to an installed map app through
 * MapUri ("goloMapType" is the map the tab uses), with the two points' addresses from the
 * geocoding service (the map apps that take addresses read them).
 */
public class DrivingNavigationActivity extends GoloMapBaseActivity implements View.OnClickListener {

	private MapUriDescriptionInfo mapUriInfo;
	private int goloMapType;
	private TextView startAddress;
	private TextView endAddress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mapUriInfo = (MapUriDescriptionInfo) extras.getSerializable("mapUriInfo");
			goloMapType = extras.getInt("goloMapType");
		}
		addSubContentView(getString(R.string.map_navigation), R.layout.map_driving_navigation_layout);
		startAddress = (TextView) findViewById(R.id.start_add);
		endAddress = (TextView) findViewById(R.id.end_add);
		findViewById(R.id.navigate).setOnClickListener(this);
		findViewById(R.id.imageview_route_plan).setOnClickListener(this);
		if (mapUriInfo != null) {
			startAddress.setText(describe(mapUriInfo.getsPoint(), mapUriInfo.getsAddress()));
			endAddress.setText(describe(mapUriInfo.getePoint(), mapUriInfo.geteAddress()));
			lookUpAddress(mapUriInfo.getsPoint(), true);
			lookUpAddress(mapUriInfo.getePoint(), false);
		}
		setLocationEnable(true);
		setOnLocationListener(new LocationResultCallback() {

			@Override
			public void onMapNotNorth(boolean isNotNorth) {
			}

			@Override
			public void onLocationResult(boolean isSuccess, LocationResult result) {
				// The tab had no fix of the phone (it follows the car): the start is the phone's
				// position found here, labelled as the tab labels it.
				if (isSuccess && mapUriInfo != null && mapUriInfo.getsPoint() == null && result.getLclatlng() != null) {
					LcLatlng start = result.getLclatlng();
					start.setDescription(getString(R.string.my_phone_postion));
					start.setType(LcLatlng.MAP_POINT_BD09);
					mapUriInfo.setsPoint(start);
					mapUriInfo.setsAddress(result.getAddress());
					startAddress.setText(describe(start, result.getAddress()));
					lookUpAddress(start, true);
					showPoints();
				}
			}

			@Override
			public void onMapLoadResult() {
				showPoints();
				if (mapUriInfo != null && mapUriInfo.getsPoint() == null) {
					requestLocation();
				}
			}
		});
	}

	/** The address when there is one, else the point's own description (my phone, my car). */
	private String describe(LcLatlng point, String address) {
		if (!StringUtils.isEmpty(address)) {
			return address;
		}
		return point != null && point.getDescription() != null ? point.getDescription() : "---";
	}

	/** The address of the start or end point, when it has none, from the geocoding service. */
	private void lookUpAddress(LcLatlng point, final boolean start) {
		if (point == null || !StringUtils.isEmpty(start ? mapUriInfo.getsAddress() : mapUriInfo.geteAddress())) {
			return;
		}
		LocationSearch.newInstance().requestLocation(this, point, Locale.getDefault().getLanguage(),
				new LocationSearch.OnGetLocationResultListener() {

					@Override
					public void onGetLocationResult(LocationResult result) {
						if (result == null || StringUtils.isEmpty(result.getAddress())) {
							return;
						}
						if (start) {
							mapUriInfo.setsAddress(result.getAddress());
							startAddress.setText(result.getAddress());
						} else {
							mapUriInfo.seteAddress(result.getAddress());
							endAddress.setText(result.getAddress());
						}
					}
				});
	}

	private void showPoints() {
		if (mMapManager == null || mapUriInfo == null) {
			return;
		}
		LcLatlng start = mapUriInfo.getsPoint();
		LcLatlng end = mapUriInfo.getePoint();
		// The map reports each load (also when it comes back on resume): the two points are put
		// on it again, not once more beside the old ones.
		mMapManager.removeAllMapMarker();
		if (start != null) {
			mMapManager.addMarker(false, start, R.drawable.map_record_start);
		}
		if (end != null) {
			mMapManager.addMarker(false, end, R.drawable.map_my_car);
			mMapManager.moveToPoint(false, end);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.navigate:
			// Hands over to Baidu, Amap or Google maps: a choice when more than one is installed,
			// else the one there is, or the offer to download one.
			new MapUri(this, goloMapType).startMapUri(mapUriInfo);
			break;
		case R.id.imageview_route_plan:
			if (mMapManager != null && mapUriInfo != null && mapUriInfo.getsPoint() != null
					&& mapUriInfo.getePoint() != null) {
				mMapManager.startRouteSearch(mapUriInfo.getsPoint(), mapUriInfo.getePoint(),
						R.drawable.map_record_start, R.drawable.map_my_car, 1);
			}
			break;
		default:
			break;
		}
	}
}
