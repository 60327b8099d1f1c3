package com.renvenix.golo3.customize.emergency;

import android.os.Bundle;

import com.renvenix.golo3.business.map.logic.EmergencyLogic;
import com.renvenix.golo3.interfaces.map.model.EmergencyListInfo;
import com.renvenix.golo3.map.logic.control.GoloMapBaseActivity;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import java.util.Map;

/**
 * The map of the emergency screen (its right button): where the user is, and the requests for
 * help around him (EmergencyLogic.getEmergencyPublic), one pin a request.
 */
public class CustomizeEmergencyMapActivity extends GoloMapBaseActivity implements PropertyListener {

	private EmergencyLogic emergencyLogic;
	private LocationResult location;
	private boolean mapLoaded;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addSubContentView(getString(R.string.find_nearby_map), R.layout.emergency_map_layout);
		emergencyLogic = Singlton.getInstance(EmergencyLogic.class);
		emergencyLogic.addListener(this, new int[] { EmergencyLogic.GET_TECH_AND_REPAIR });
		setLocationEnable(true);
		setOnLocationListener(new LocationResultCallback() {

			@Override
			public void onMapNotNorth(boolean isNotNorth) {
			}

			@Override
			public void onLocationResult(boolean isSuccess, LocationResult result) {
				if (isSuccess && result != null && location == null) {
					location = result;
					LcLatlng point = result.getLclatlng();
					emergencyLogic.getEmergencyPublic(String.valueOf(point.longitude), String.valueOf(point.latitude));
				}
			}

			@Override
			public void onMapLoadResult() {
				mapLoaded = true;
				requestLocation();
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onMessageReceive(Object sender, int what, Object... args) {
		if (what != EmergencyLogic.GET_TECH_AND_REPAIR || isFinishing() || !mapLoaded || mMapManager == null
				|| args.length < 2 || !(args[1] instanceof Map)) {
			return;
		}
		for (EmergencyListInfo kind : ((Map<String, EmergencyListInfo>) args[1]).values()) {
			if (kind.getPoints() == null) {
				continue;
			}
			for (LcLatlng point : kind.getPoints()) {
				mMapManager.addMarker(false, point, R.drawable.map_my_car);
			}
		}
	}

	@Override
	protected void onDestroy() {
		emergencyLogic.removeListener(this);
		super.onDestroy();
	}
}
