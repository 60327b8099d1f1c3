package com.renvenix.golo3.map.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.tools.Utils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "locate me" request of the screens (MapLocation, as IndexManager and ActivityLogic use it). */
@RunWith(RobolectricTestRunner.class)
public class MapLocationTest {

	@Test
	public void aSingleRequestHandsTheFirstFixOnAsAFoundResultAndNoLaterOne() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ApplicationConfig.setAppInfo(app, Utils.loadProperty(app.getAssets().open("app.properties")));
		final List<Integer> codes = new ArrayList<Integer>();
		final List<LocationResult> results = new ArrayList<LocationResult>();
		MapLocation location = new MapLocation();
		location.setRequestLocationListener(new GoloMapListener.OnGoloMapLocationListener() {
			@Override
			public void onLocationResult(int statusCode, LocationResult result) {
				codes.add(statusCode);
				results.add(result);
			}
		});
		// a phone with location switched on
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		location.requestLocation(app);
		shadowOf(Looper.getMainLooper()).idle();
		// Play services are there: its client alone locates, the phone's providers are not asked too
		assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());

		shadowOf(manager).simulateLocation(fix(22.5431, 114.0579, 31.0, 12.5f));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(manager).simulateLocation(fix(22.6, 114.1, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(codes.toString() + results, 1, codes.size());
		assertEquals(0, shadowOf(manager).getLocationUpdateListeners().size());
		assertEquals(0, (int) codes.get(0));
		LocationResult result = results.get(0);
		assertEquals(0, result.getCode());
		assertEquals(22.5431, result.getLclatlng().getLatitude(), 1e-9);
		assertEquals(114.0579, result.getLclatlng().getLongitude(), 1e-9);
		assertEquals(31.0, result.getAltitude(), 1e-9);
		assertEquals(12.5f, result.getSpeed(), 1e-6);
		assertNotNull(result.getLocationtimestamp());
		assertEquals(22.5431, location.getMyLocationPoint().getLatitude(), 1e-9);
	}

	private static Location fix(double lat, double lon, double altitude, float speed) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setAltitude(altitude);
		fix.setSpeed(speed);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		return fix;
	}
}
