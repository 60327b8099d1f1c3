package com.renvenix.golo3.map.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.manager.google.GoloSupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A place on the map (job 47), as GoloIntentManager.startLocation and a chat's location message
 * open it: the point handed in is marked and the map is centred on it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationSearchActivityTest {

	@Test
	public void marksThePointAndCentresTheMapOnIt() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationSearchActivity.class);
		intent.putExtra("point", new LcLatlng("22.54321", "114.05790"));
		intent.putExtra("type", "1");

		LocationSearchActivity activity = Robolectric.buildActivity(LocationSearchActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		GoogleMap map = ((GoloSupportMapFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("map_fragment")).getMap();
		assertEquals(1, map.getMarkers().size());
		LatLng marked = map.getMarkers().get(0).getPosition();
		assertEquals(22.54321, marked.latitude, 1e-6);
		assertEquals(114.0579, marked.longitude, 1e-6);
		assertEquals(22.54321, map.getCameraPosition().target.latitude, 1e-6);
		assertEquals(114.0579, map.getCameraPosition().target.longitude, 1e-6);
	}
}
