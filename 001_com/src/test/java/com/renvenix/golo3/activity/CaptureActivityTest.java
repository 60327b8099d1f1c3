package com.renvenix.golo3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renvenix.golo3.tools.CameraManager;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

/** A QR code in a camera frame is decoded and handed back as the scan result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.renvenix.golo3.activity.CaptureActivity")
public class CaptureActivityTest {

    /** An NV21 preview frame, white, with the code drawn inside rect. */
    public static byte[] frameWithCode(String text, Point size, Rect rect) throws Exception {
        int side = Math.min(rect.width(), rect.height());
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[size.x * size.y * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        Arrays.fill(frame, size.x * size.y, frame.length, (byte) 0x80);
        int left = rect.left + (rect.width() - side) / 2;
        int top = rect.top + (rect.height() - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    frame[(top + y) * size.x + left + x] = 0;
                }
            }
        }
        return frame;
    }

    private ActivityController<CaptureActivity> controller;

    @After
    public void closeScreen() {
        // the screen closes as Android closes a finished activity, which releases the camera
        controller.pause().stop().destroy();
    }

    private Activity scanFrame(String text) throws Exception {
        controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        CaptureActivity activity = controller.get();
        SurfaceHolder holder = ((SurfaceView) activity.findViewById(R.id.preview_view)).getHolder();
        activity.surfaceCreated(holder);

        CameraManager cameraManager = CameraManager.getInstance(activity);
        assertTrue(cameraManager.isOpen());
        Field cameraField = CameraManager.class.getDeclaredField("camera");
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(cameraManager);
        byte[] frame = frameWithCode(text, cameraManager.getCameraResolution(),
                cameraManager.getFramingRectInPreview());
        shadowOf(camera).invokePreviewCallback(frame);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void goloCodeInTheFrameIsReturnedAsSerialAndPassword() throws Exception {
        Activity activity = scanFrame("golo967490000003:123456");

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertNotNull(shadow.getResultIntent());
        assertEquals("golo967490000003:123456", shadow.getResultIntent().getStringExtra("serialNoPsw"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherCodeClosesWithoutResult() throws Exception {
        Activity activity = scanFrame("http://example.com/not-a-connector");

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
