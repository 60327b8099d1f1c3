package com.mibevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.GridView;

import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.util.MySharedPreferences;
import com.renvenix.minidiag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The launcher shows the menu's icons, and the disclaimer until the user ticks "don't show again". */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	@Test
	public void disclaimerShowsUntilTheUserOptsOut() {
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(40, ((GridView) first.get().findViewById(R.id.gridView)).getAdapter().getCount());
		AlertDialog disclaimer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(disclaimer.isShowing());
		((CheckBox) disclaimer.findViewById(R.id.repu_select)).setChecked(true);
		disclaimer.findViewById(R.id.repu_btn).performClick();
		assertFalse(disclaimer.isShowing());
		assertTrue(first.get().isFinishing());
		assertFalse(MySharedPreferences.share.getBoolean("IfShowResponsibilityKey", true));

		ShadowDialog.reset();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
