package com.renvenix.golo3.activity;

import static com.renvenix.golo3.AppTestHelper.idle;
import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.connector.activity.ConnectorActivateActivity;
import com.renvenix.golo3.friends.activity.QRScanActivity;
import com.renvenix.golo3.tools.CameraManager;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import server.CarModule;
import server.GoloServer;

/**
 * The "me" tab's QR button opens the scanner; a number no user has is refused, a
 * connector's code is offered for the car without connector and opens its activation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.renvenix.golo3.friends.activity.QRScanActivity")
public class MeTabQRScanTest {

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
	public void connectorCodeFromTheMeTabOpensItsActivation() throws Exception {
		String userId = userId(registerAndLogIn(server, "5550420", "secret"));
		Map<String, String> car = new HashMap<String, String>();
		car.put("mine_car_plate_num", "QR-1");
		server.module(CarModule.class).addCar(userId, car);
		Singlton.getInstance(VehicleLogic.class).queryCarArchive();
		waitUntil(() -> Singlton.getInstance(VehicleLogic.class).getCurrentCarCord() != null);

		GoloMainActivity main = Robolectric.buildActivity(GoloMainActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.bottom_menu_layout);
		tabs.getChildAt(4).performClick();
		idle();
		ViewGroup right = (ViewGroup) main.findViewById(com.renvenix.general.lib.R.id.title_right_layout);

		right.getChildAt(0).performClick();
		ActivityController<QRScanActivity> first = scan(nextStarted(main), "99999999");
		waitUntil(() -> first.get().isFinishing());
		assertEquals(main.getString(R.string.toast_scan_failed), ShadowToast.getTextOfLatestToast());
		// closed as Android closes a finished screen, which releases the camera
		first.pause().stop().destroy();

		right.getChildAt(0).performClick();
		QRScanActivity again = scan(nextStarted(main), "golo967490000003:123456").get();
		android.app.Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals(again.getString(R.string.scan_qrcode_golo_box, "QR-1"),
				((TextView) offer.findViewById(R.id.suggested_dialog_title)).getText().toString());
		offer.findViewById(R.id.suggested_dialog_submit_btn).performClick();
		Intent toActivate = shadowOf(again).getNextStartedActivity();
		assertEquals(ConnectorActivateActivity.class.getName(), toActivate.getComponent().getClassName());
		assertEquals("golo967490000003:123456", toActivate.getStringExtra("serialNoPsw"));
		assertTrue(again.isFinishing());
	}

	/** Opens the scanner and shows its camera a frame with the code. */
	private static ActivityController<QRScanActivity> scan(Intent intent, String code) throws Exception {
		// the scanner's success beep (res/raw/beep) is a clip that Robolectric's player can play
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ActivityController<QRScanActivity> controller = Robolectric.buildActivity(QRScanActivity.class, intent).setup();
		QRScanActivity scan = controller.get();
		scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.preview_view)).getHolder());
		CameraManager cameraManager = CameraManager.getInstance(scan);
		Field cameraField = CameraManager.class.getDeclaredField("camera");
		cameraField.setAccessible(true);
		shadowOf((Camera) cameraField.get(cameraManager)).invokePreviewCallback(CaptureActivityTest.frameWithCode(code,
				cameraManager.getCameraResolution(), cameraManager.getFramingRectInPreview()));
		idle();
		return controller;
	}
}
