package com.renvenix.golo3.map.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.manager.google.GoloSupportMapFragment;

import com.renvenix.golo3.AppTestHelper;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.map.Business.location.LocationSearch;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.tools.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import server.GoloServer;
import server.ShopModule;

/**
 * A place on the map, as GoloIntentManager.startLocation and a chat's location message
 * open it: the point handed in is marked and the map is centred on it; a point's address comes from
 * the reverse geocoding of the app's setting.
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

	@Test
	public void aPointIsNamedAfterTheShopNearItElseByItsCoordinates() throws Exception {
		GoloServer server = AppTestHelper.startServer();
		try {
			java.util.Properties settings = Utils.loadProperty(RuntimeEnvironment.getApplication().getAssets().open("app.properties"));
			settings.setProperty("SERVER_PATH", server.baseUrl());
			ApplicationConfig.setAppInfo(RuntimeEnvironment.getApplication(), settings);
			Map<String, String> shop = new HashMap<String, String>();
			shop.put("shop_name", "Speedy Tyres");
			shop.put("shop_address", "12 Harbour Road");
			shop.put("latitude", "22.5440");
			shop.put("longitude", "114.0580");
			server.module(ShopModule.class).addShop(shop);

			assertEquals("Near Speedy Tyres, 12 Harbour Road", address(22.5431, 114.0579));
			assertEquals("22.60000, 114.20000", address(22.6, 114.2));
		} finally {
			AppTestHelper.stopServer(server);
		}
	}

	/** The address that the app's reverse geocoding gives for a point. */
	private static String address(double lat, double lng) throws Exception {
		final LocationResult[] found = new LocationResult[1];
		LocationSearch.newInstance().requestLocation(RuntimeEnvironment.getApplication(), lat, lng, "en",
				result -> found[0] = result);
		AppTestHelper.waitUntil(() -> found[0] != null);
		return found[0].getAddress();
	}
}
