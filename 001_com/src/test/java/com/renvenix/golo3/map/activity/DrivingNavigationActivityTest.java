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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Navigation from the driving tab (job 46): DrivingFragment hands over the phone as start and the
 * car as end; the screen shows both on the map and its navigate button offers the installed map
 * apps to drive with.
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

	private static void install(String packageName) {
		PackageInfo p = new PackageInfo();
		p.packageName = packageName;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
	}
}
