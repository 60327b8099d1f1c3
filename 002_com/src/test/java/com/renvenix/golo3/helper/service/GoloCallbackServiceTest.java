package com.renvenix.golo3.helper.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 118: the phone app binds the clear-diagnosis service by its action and asks it to clear. */
@RunWith(RobolectricTestRunner.class)
public class GoloCallbackServiceTest {
	@Test
	public void phoneAppClearsTheDiagnosisData() throws Exception {
		Intent bind = new Intent("com.renvenix.minidiag.service.golo_to_minidiag_service").setPackage("com.renvenix.minidiag");
		ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveService(bind, 0);
		assertEquals(GoloCallbackService.class.getName(), found.serviceInfo.name);

		GoloCallbackService service = Robolectric.buildService(GoloCallbackService.class, bind).create().get();
		IGoloToMiniDiagService remote = IGoloToMiniDiagService.Stub.asInterface(service.onBind(bind));
		assertEquals(1, remote.onClearDiagnose());
	}
}
