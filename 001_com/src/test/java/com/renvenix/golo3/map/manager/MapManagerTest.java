package com.renvenix.golo3.map.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.renvenix.golo3.map.R;
import com.renvenix.golo3.map.logic.control.GoloMapBaseFragment;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The map of a map tab (a GoloMapBaseFragment, as the driving tab is one), with its content shown at once. */
@RunWith(RobolectricTestRunner.class)
public class MapManagerTest {
	public static class MapTab extends GoloMapBaseFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addSubContentView(null, 0, R.layout.dialog_hold);
		}
	}

	private MapTab tab;
	private MapManager mapManager;
	private GoogleMap map;

	@Before
	public void showMap() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FrameLayout container = new FrameLayout(activity);
		container.setId(android.R.id.custom);
		activity.setContentView(container);
		tab = new MapTab();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, tab).commit();
		shadowOf(Looper.getMainLooper()).idle();
		mapManager = tab.mMapManager;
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
		tab.showLocation(fix(22.5431, 114.0579));
		tab.showLocation(fix(22.5500, 114.0600));

		assertEquals(2, map.getMarkers().size());
		assertEquals(new LatLng(22.6, 114.1), map.getMarkers().get(0).getPosition());
		assertEquals(new LatLng(22.55, 114.06), map.getMarkers().get(1).getPosition());
		assertEquals(new LatLng(22.55, 114.06), map.getCameraPosition().target);
		assertEquals(17f, map.getCameraPosition().zoom, 0f);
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
