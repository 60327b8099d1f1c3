package com.renvenix.golo3.tools;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

/**
 * The one camera used by the scan screens (CaptureActivity, QRScanActivity, ConsumeCapterFragment):
 * opens and closes it, runs the preview and hands single preview frames (NV21, the grey plane
 * first) to a handler. The framing rect is the centred square of the screen that the viewfinder
 * shows; getFramingRectInPreview gives the same square in preview pixels.
 */
public class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private Point cameraResolution;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private Handler previewHandler;
    private int previewMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler handler = previewHandler;
            if (handler != null && cameraResolution != null) {
                previewHandler = null;
                handler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data)
                        .sendToTarget();
            }
        }
    };

    private CameraManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CameraManager getInstance(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
        return cameraManager;
    }

    /** The instance made by getInstance, or null before the first scan screen. */
    public static CameraManager getCameraManager() {
        return cameraManager;
    }

    public boolean isOpen() {
        return camera != null;
    }

    /** Opens the camera onto the preview surface; false when there is no camera to open. */
    public synchronized boolean openDriver(SurfaceHolder holder) {
        if (camera != null) {
            return true;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return false;
            }
            camera.setPreviewDisplay(holder);
            Camera.Size size = camera.getParameters().getPreviewSize();
            cameraResolution = new Point(size.width, size.height);
            framingRect = null;
            framingRectInPreview = null;
            return true;
        } catch (Exception e) {
            closeDriver();
            return false;
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
        framingRect = null;
        framingRectInPreview = null;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
        previewHandler = null;
    }

    /** The next preview frame goes to handler as message what, with obj = the frame bytes. */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = what;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    /** The centred square, five eighths of the screen's shorter side, in screen pixels. */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int side = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 8;
            int left = (dm.widthPixels - side) / 2;
            int top = (dm.heightPixels - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /** The framing rect scaled into the preview frame's pixels. */
    public synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null && cameraResolution != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            if (dm.widthPixels == 0 || dm.heightPixels == 0) {
                return null;
            }
            Rect rect = new Rect(getFramingRect());
            rect.left = rect.left * cameraResolution.x / dm.widthPixels;
            rect.right = rect.right * cameraResolution.x / dm.widthPixels;
            rect.top = rect.top * cameraResolution.y / dm.heightPixels;
            rect.bottom = rect.bottom * cameraResolution.y / dm.heightPixels;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }
}
