package com.renvenix.golo3.diag;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.renvenix.golo3.activity.GoloMainActivity;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.vehicle.activity.VehicleInspectionActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.DiagSoftModule;
import server.GoloServer;
import server.MineModule;

/**
 * A check-up finds the diagnosis app missing; with no package of it on the server it says
 * that the software could not be checked; once one is published, it is offered, downloaded and
 * handed to the installer. A newer one than the installed diagnosis app is offered on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagSoftDownloadTest {

	private GoloServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() {
		stopServer(server);
	}

	@Test
	public void missingDiagnosisAppIsDownloadedToTheInstaller() throws Exception {
		registerAndLogIn(server, "5559201", "secret");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CarCord car = new CarCord();
		car.setMine_car_id("1");
		car.setSerial_no("966290009201");
		Singlton.getInstance(VehicleLogic.class).setCurrentCar(car);
		Activity screen = Robolectric.buildActivity(VehicleInspectionActivity.class).setup().get();

		DiagnoseProcessManager.builder(screen).startDiag(car, 0);
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.suggested_dialog_title) != null);
		TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.suggested_dialog_title);
		assertEquals(screen.getString(R.string.check_minidiag_info_fail), title.getText().toString());
		ShadowDialog.getLatestDialog().dismiss();

		byte[] apk = "PK the diagnosis app".getBytes(StandardCharsets.UTF_8);
		server.module(DiagSoftModule.class).publish(ApplicationConfig.MINIDIAG_APP_ID, "3.1.0", "Faster check-ups", apk);
		DiagnoseProcessManager.builder(screen).startDiag(car, 0);
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_download_update_dialog) != null);
		Dialog offer = ShadowDialog.getLatestDialog();
		offer.findViewById(R.id.btn_download_update_dialog).performClick();
		assertEquals(View.VISIBLE, offer.findViewById(R.id.rl_progress).getVisibility());

		Intent install = nextStarted(screen);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	/** The main screen offers a newer diagnosis app than the one installed (the version check asks for its app id). */
	@Test
	public void newerDiagnosisAppIsOfferedOnTheMainScreen() throws Exception {
		registerAndLogIn(server, "5559202", "secret");
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.renvenix.minidiag";
		installed.versionName = "3.0.0";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		server.module(MineModule.class).publish(ApplicationConfig.MINIDIAG_APP_ID, "3.1.0", "Faster check-ups", new byte[] { 1 });

		Robolectric.buildActivity(GoloMainActivity.class).setup();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_download_update_dialog) != null);
	}
}
