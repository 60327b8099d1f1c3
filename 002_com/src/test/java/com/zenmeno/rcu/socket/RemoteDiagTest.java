package com.zenmeno.rcu.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.mibevik.entity.Constant;
import com.mibevik.expedition.cto.CToJava;
import com.mibevik.util.MySharedPreferences;
import com.zenmeno.customobjects.RemoteDiagHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The engine's dialogs take the user's answer; broadcasts reset the app. */
@RunWith(RobolectricTestRunner.class)
public class RemoteDiagTest {
	@Test
	public void engineMessageBoxHandsTheAnswerBack() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		DiaLogController.diaLogControllerRemote(screen, 2, "Clear codes", "Clear the fault codes now?");
		AlertDialog box = (AlertDialog) ShadowDialog.getLatestDialog();
		assertFalse(CToJava.haveData);
		box.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(CToJava.haveData);
		assertEquals(0, Constant.feedback[0]);
	}

	@Test
	public void lostLinkOffersResendOrExit() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		new RemoteDiagHandler(screen).sendEmptyMessage(129);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog box = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(box.isShowing());
		box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(box.isShowing());
	}

	@Test
	public void initBroadcastResetsTheStartFlag() {
		Application app = RuntimeEnvironment.getApplication();
		MySharedPreferences.setString(app, "StartFlag", "1");
		app.sendBroadcast(new Intent("minidiagInit").setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", MySharedPreferences.getStringValue(app, "StartFlag"));
	}
}
