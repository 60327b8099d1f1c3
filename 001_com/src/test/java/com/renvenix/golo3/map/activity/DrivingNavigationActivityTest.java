package com.renvenix.golo3.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.renvenix.golo3.map.manager.google.GoloSupportMapFragment;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.logic.mode.MapUriDescriptionInfo;
import com.renvenix.oversea.golo3.R;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;

import com.google.android.gms.maps.model.LatLng;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.tools.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.GoloServer;

/**
 * Navigation from the driving tab: DrivingFragment hands over the phone as start (or
 * none, when the tab follows the car: the screen locates the phone) and the car as end; the screen
 * shows both on the map, plans the route between them, and its navigate
 * button offers the installed map apps to drive with, handing them converted coordinates (with none
 * installed, the offer to get one).
 */
@RunWith(RobolectricTestRunner.class)
public class DrivingNavigationActivityTest {

	@Test
	public void showsPhoneAndCarAndOffersTheInstalledMapAppsToNavigate() {
		install("com.baidu.BaiduMap");
		install("com.google.android.apps.maps");

		MapUriDescriptionInfo info = new MapUriDescriptionInfo();
		LcLatlng phone = new LcLatlng(22.5431, 114.0579);
		phone.setDescription("My phone");
		phone.setType(LcLatlng.MAP_POINT_BD09);
		LcLatlng car = new LcLatlng(22.5502, 114.0621);
		car.setDescription("My car");
		car.setType(LcLatlng.MAP_POINT_WGS);
		info.setsPoint(phone);
		info.setePoint(car);
		info.setMode("walking");
		Bundle extras = new Bundle();
		extras.putSerializable("mapUriInfo", info);
		extras.putInt("goloMapType", 0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrivingNavigationActivity.class).putExtras(extras);

		DrivingNavigationActivity activity = Robolectric.buildActivity(DrivingNavigationActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("My phone", ((TextView) activity.findViewById(R.id.start_add)).getText().toString());
		assertEquals("My car", ((TextView) activity.findViewById(R.id.end_add)).getText().toString());
		GoogleMap map = ((GoloSupportMapFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("map_fragment")).getMap();
		assertNotNull(map);
		assertEquals(2, map.getMarkers().size());

		activity.findViewById(R.id.navigate).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(chooser);
		assertTrue(chooser.isShowing());
		ListView apps = (ListView) chooser.getWindow().getDecorView().findViewById(com.renvenix.golo3.map.R.id.info_list);
		assertEquals(2, apps.getAdapter().getCount());
	}

	@Test
	public void withNoMapAppTheScreenSaysSo() {
		DrivingNavigationActivity activity = Robolectric.buildActivity(DrivingNavigationActivity.class, navigation()).setup().get();
		activity.findViewById(R.id.navigate).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		android.app.Dialog offer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		assertEquals(activity.getString(R.string.no_map_to_use),
				((TextView) offer.findViewById(R.id.content)).getText().toString());
	}

	@Test
	public void routePlanDrawsTheRouteFromPhoneToCar() throws Exception {
		GoloServer server = serverAtAppSetting();
		try {
			// the tab follows the car and had no fix of the phone: the screen locates it
			Intent intent = navigation();
			((MapUriDescriptionInfo) intent.getSerializableExtra("mapUriInfo")).setsPoint(null);
			android.location.LocationManager manager = (android.location.LocationManager) RuntimeEnvironment.getApplication()
					.getSystemService(android.content.Context.LOCATION_SERVICE);
			shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
			final DrivingNavigationActivity activity = Robolectric.buildActivity(DrivingNavigationActivity.class, intent).setup().get();
			GoogleMap map = ((GoloSupportMapFragment) activity.getSupportFragmentManager().findFragmentByTag("map_fragment")).getMap();
			android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
			fix.setLatitude(22.5431);
			fix.setLongitude(114.0579);
			fix.setTime(System.currentTimeMillis());
			shadowOf(manager).simulateLocation(fix);
			// the phone found, with its address from the geocoding service
			waitUntil(() -> "22.54310, 114.05790".equals(((TextView) activity.findViewById(R.id.start_add)).getText().toString()));
			activity.findViewById(R.id.imageview_route_plan).performClick();
			waitUntil(() -> !map.getPolylines().isEmpty());
			// the stand-in's straight leg: from the phone to the car
			java.util.List<LatLng> route = map.getPolylines().get(map.getPolylines().size() - 1).getPoints();
			assertEquals(22.5431, route.get(0).latitude, 1e-5);
			assertEquals(22.5502, route.get(route.size() - 1).latitude, 1e-5);
		} finally {
			stopServer(server);
		}
	}

	@Test
	public void baiduMapGetsTheCarConvertedToItsCoordinates() throws Exception {
		GoloServer server = serverAtAppSetting();
		try {
			install("com.baidu.BaiduMap");
			install("com.google.android.apps.maps");
			DrivingNavigationActivity activity = Robolectric.buildActivity(DrivingNavigationActivity.class, navigation()).setup().get();
			activity.findViewById(R.id.navigate).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			ListView apps = (ListView) ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()
					.findViewById(com.renvenix.golo3.map.R.id.info_list);
			for (int i = 0; i < apps.getAdapter().getCount(); i++) {
				if ("com.baidu.BaiduMap".equals(((PackageInfo) apps.getAdapter().getItem(i)).packageName)) {
					apps.performItemClick(apps.getAdapter().getView(i, null, apps), i, i);
				}
			}
			Intent baidu = nextStarted(activity);
			// the car's WGS-84 point as BD-09 (the conversion service's formulas), the phone as it is
			String uri = baidu.getDataString();
			assertTrue(uri, uri.contains("origin=latlng:22.5431,114.0579"));
			assertTrue(uri, uri.contains("destination=latlng:22.55316996") && uri.contains(",114.0737699"));
		} finally {
			stopServer(server);
		}
	}

	@Test
	public void googleMapsGetsTheAddressesOfPhoneAndCar() throws Exception {
		GoloServer server = serverAtAppSetting();
		try {
			// the one map app installed: no choice to make
			install("com.google.android.apps.maps");
			final DrivingNavigationActivity activity = Robolectric.buildActivity(DrivingNavigationActivity.class, navigation()).setup().get();
			waitUntil(() -> "22.55020, 114.06210".equals(((TextView) activity.findViewById(R.id.end_add)).getText().toString())
					&& "22.54310, 114.05790".equals(((TextView) activity.findViewById(R.id.start_add)).getText().toString()));
			activity.findViewById(R.id.navigate).performClick();
			String uri = nextStarted(activity).getDataString();
			assertTrue(uri, uri.contains("&sname=22.54310, 114.05790&") && uri.contains("&dname=22.55020, 114.06210&"));
		} finally {
			stopServer(server);
		}
	}

	/** The replacement server, with the app's settings (app.properties, its server path) pointed at it. */
	private static GoloServer serverAtAppSetting() throws Exception {
		GoloServer server = startServer();
		java.util.Properties settings = Utils.loadProperty(RuntimeEnvironment.getApplication().getAssets().open("app.properties"));
		settings.setProperty("SERVER_PATH", server.baseUrl());
		ApplicationConfig.setAppInfo(RuntimeEnvironment.getApplication(), settings);
		return server;
	}

	/** What DrivingFragment hands over: the phone (BD-09) as start, the car (WGS-84) as end. */
	private static Intent navigation() {
		MapUriDescriptionInfo info = new MapUriDescriptionInfo();
		LcLatlng phone = new LcLatlng(22.5431, 114.0579);
		phone.setDescription("My phone");
		phone.setType(LcLatlng.MAP_POINT_BD09);
		LcLatlng car = new LcLatlng(22.5502, 114.0621);
		car.setDescription("My car");
		car.setType(LcLatlng.MAP_POINT_WGS);
		info.setsPoint(phone);
		info.setePoint(car);
		info.setMode("driving");
		Bundle extras = new Bundle();
		extras.putSerializable("mapUriInfo", info);
		extras.putInt("goloMapType", 0);
		return new Intent(RuntimeEnvironment.getApplication(), DrivingNavigationActivity.class).putExtras(extras);
	}

	private static void install(String packageName) {
		PackageInfo p = new PackageInfo();
		p.packageName = packageName;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = packageName;
		p.versionName = "9.2.0";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
	}
}
