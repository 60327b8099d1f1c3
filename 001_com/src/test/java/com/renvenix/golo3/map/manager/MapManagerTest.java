package com.renvenix.golo3.map.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.renvenix.golo3.map.R;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The map of the map screens, set up as GoloMapBaseFragment does it (showMapView into R.id.bmapView). */
@RunWith(RobolectricTestRunner.class)
public class MapManagerTest {
	private MapManager mapManager;
	private GoogleMap map;

	@Before
	public void showMap() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FrameLayout container = new FrameLayout(activity);
		container.setId(R.id.bmapView);
		activity.setContentView(container);
		mapManager = new MapManager(activity);
		mapManager.setMapListener(new MapListener(activity));
		mapManager.showMapView(activity.getSupportFragmentManager(), null, null, R.id.bmapView);
		shadowOf(Looper.getMainLooper()).idle();
		map = mapManager.getMap();
		assertNotNull(map);
	}

	@Test
	public void gpsPointsAreShiftedOntoTheMapInsideChinaOnlyWhenTheyAskForCorrection() {
		mapManager.addMarker(marker(22.5431, 114.0579, true));
		mapManager.addMarker(marker(22.5431, 114.0579, false));
		mapManager.addMarker(marker(52.5200, 13.4050, true));

		LatLng shifted = map.getMarkers().get(0).getPosition();
		// the China offset of WGS-84 points here is some 500 m, mostly to the east
		assertTrue(shifted.longitude - 114.0579 > 0.004 && shifted.longitude - 114.0579 < 0.006);
		assertTrue(Math.abs(shifted.latitude - 22.5431) > 0.001 && Math.abs(shifted.latitude - 22.5431) < 0.004);
		assertEquals(new LatLng(22.5431, 114.0579), map.getMarkers().get(1).getPosition());
		assertEquals(new LatLng(52.5200, 13.4050), map.getMarkers().get(2).getPosition());
	}

	@Test
	public void myLocationMarkerIsReplacedByTheNextFixAndTheCameraFollowsIt() {
		mapManager.addMarker(marker(22.6, 114.1, false));
		mapManager.addMyLocationMark(fix(22.5431, 114.0579), 15, R.drawable.myposition);
		mapManager.addMyLocationMark(fix(22.5500, 114.0600), 15, R.drawable.myposition);

		assertEquals(2, map.getMarkers().size());
		assertEquals(new LatLng(22.6, 114.1), map.getMarkers().get(0).getPosition());
		assertEquals(new LatLng(22.55, 114.06), map.getMarkers().get(1).getPosition());
		assertEquals(new LatLng(22.55, 114.06), map.getCameraPosition().target);
		assertEquals(15f, map.getCameraPosition().zoom, 0f);
	}

	private static MarkerOption marker(double lat, double lon, boolean needCorrect) {
		MarkerOption option = new MarkerOption();
		option.setMarkerIcon(R.drawable.myposition);
		option.setMarkerPoint(new LcLatlng(lat, lon));
		option.setNeedcorrect(needCorrect);
		return option;
	}

	private static LocationResult fix(double lat, double lon) {
		LocationResult result = new LocationResult();
		result.setCode(0);
		result.setLclatlng(new LcLatlng(lat, lon));
		return result;
	}
}
