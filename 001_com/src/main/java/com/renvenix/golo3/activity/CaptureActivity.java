/*
 * Scans camera preview frames with zbar for a QR code and, if the text starts with "golo", returns
 * it as the "serialNoPsw" extra with RESULT_OK. onResume opens the camera either directly or once
 * surfaceCreated fires, and initCamera then creates a CaptrueHandler, whose constructor starts the
 * preview and asks for the first frame. Each DECODE message carries one frame, which is scanned
 * inside the framing rectangle: on a miss the handler asks for the next frame, and on a hit it
 * calls handleDecode. onPause stops the handler before it closes the camera driver.
 */
package com.renvenix.golo3.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.renvenix.golo3.tools.CameraManager;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.view.ViewfinderView;
import com.renvenix.oversea.golo3.R;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/**
 * Opens the camera, scans preview frames for a QR code and returns a golo box code
 * as the "serialNoPsw" result extra.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,View.OnClickListener {

	private ViewfinderView viewfinderView;
	/**
	 * Set only by surfaceCreated and cleared by surfaceDestroyed, and onResume uses it to choose
	 * between opening the camera now and waiting for the callback.
	 */
	private boolean hasSurface;
	/**
	 * 识别成功时是否振动
	 */
	private boolean vibrate;
	private ImageScanner scanner;
	/**
	 * Non-null only between a successful initCamera and onPause, which sets it to null so the next
	 * resume builds a fresh handler.
	 */
	private CaptrueHandler handler;

	private ImageView backImageView = null;

	static {
		// Loaded once, when the class is first loaded, before onCreate creates any ImageScanner.
		System.loadLibrary("iconv");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scanqr);
		initUI();
		hasSurface = false;
		initScanner();
	}

	private void initUI() {
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		backImageView = (ImageView) findViewById(R.id.capture_back);
		backImageView.setOnClickListener(this);

	}

	private void initScanner() {
		/* Instance barcode scanner */
		scanner = new ImageScanner();
		scanner.setConfig(Symbol.QRCODE, Config.X_DENSITY, 3);//控制源中像素交叉点的间隙
		scanner.setConfig(Symbol.QRCODE, Config.Y_DENSITY, 3);//控制源中像素交叉点的间隙
		scanner.enableCache(true);//是否缓冲扫描结果
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView previewView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = previewView.getHolder();

		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the camera.
			surfaceHolder.addCallback(this);
		}
		vibrate = true;
	}

	@Override
	protected void onPause() {
		if (handler != null) {
			// Runs before closeDriver, so the preview is stopped and any queued DECODE or
			// RESTART_PREVIEW messages are dropped before the camera closes.
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.getInstance(this).closeDriver();
		// If the surface never appeared, the callback is removed so that surfaceCreated cannot
		// open the camera while the activity is paused.
		if (!hasSurface) {
			SurfaceView previewView = (SurfaceView) findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = previewView.getHolder();
			surfaceHolder.removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting the field to null makes the handler ignore any DECODE message that arrives
		// later.
		scanner.destroy();
		scanner = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A result code of 0 equals RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BREAK) {
			setResult(0);
			GoloActivityManager.create().finishActivity(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// This guard keeps a repeated callback from opening the camera a second time.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Do nothing
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// An already open camera is left as it is, and no handler is created. If opening fails,
		// the activity is closed.
		if (!CameraManager.getInstance(this).isOpen()) {
			if (CameraManager.getInstance(this).openDriver(surfaceHolder)) {
				if (handler == null) {
					handler = new CaptrueHandler(this);
				}
			} else {
				GoloActivityManager.create().finishActivity(this);
			}
		}
	}

	private void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	private static final long VIBRATE_DURATION = 200L;

	private void playBeepSoundAndVibrate() {
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	private void handleDecode(final String result) {
		playBeepSoundAndVibrate();
		// On an empty result the handler state is already SUCCESS, so RESTART_PREVIEW moves it to
		// PREVIEW and requests a new frame.
		if (result.equals("")) {
			Toast.makeText(this, "扫描失败！", Toast.LENGTH_SHORT).show();
			if (handler != null) {
				handler.sendEmptyMessage(RESTART_PREVIEW);
			}
		} else {
			Log.i("扫描结果", result);
			if(result.startsWith("golo")){				
				Intent data = new Intent();
				data.putExtra("serialNoPsw", result);
				setResult(RESULT_OK, data);
			}else{				
				Toast.makeText(this, R.string.no_golobox_qr_code,  Toast.LENGTH_SHORT).show();
			}
			GoloActivityManager.create().finishActivity(this);

		}
	}

	/**
	 * DECODE is passed to requestPreviewFrame, so frames come back as DECODE messages with the
	 * byte array in obj.
	 */
	public final static int DECODE = 100;
	public final static int RESTART_PREVIEW = 101;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.capture_back:
			GoloActivityManager.create().finishActivity(this);
			break;
		}
	}
	/**
	 * A small state machine: SUCCESS changes to PREVIEW when a frame is requested, a hit sets it
	 * back to SUCCESS, and quitSynchronously sets DONE. Only SUCCESS lets restartPreviewAndDecode
	 * request frames.
	 */
	private static class CaptrueHandler extends Handler {

		private final Context context;
		private State state;

		CaptrueHandler(Context context) {
			this.context = context;
			// Starting in SUCCESS lets the restartPreviewAndDecode call at the end of the
			// constructor pass its guard and request the first frame.
			state = State.SUCCESS;
			try {
				CameraManager.getInstance(context).startPreview();
			} catch (RuntimeException e) {
				e.printStackTrace();
				GoloActivityManager.create().finishActivity((CaptureActivity)context);
			}
			restartPreviewAndDecode();
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 识别二维码。
			case DECODE:
				Point cameraResolution = CameraManager.getInstance(context).getCameraResolution();
				Rect frame = CameraManager.getInstance(context).getFramingRectInPreview();
				// If either value is null, this frame is skipped and no further frame is
				// requested.
				if (cameraResolution != null && frame != null) {
					// Y800 is zbar's 8-bit greyscale format. The crop limits the scan to the
					// framing rectangle, so for a 1280x720 preview with a frame at (400,100) of
					// 480x480, only that square is scanned.
					Image barcode = new Image(cameraResolution.x, cameraResolution.y, "Y800");
					barcode.setCrop(frame.left, frame.top, frame.width(), frame.height());
					byte[] data = (byte[]) msg.obj;
					barcode.setData(data);
					if (((CaptureActivity) context).scanner != null) {
						// scanImage returns the number of symbols it found, so any nonzero value
						// counts as a hit.
						if (((CaptureActivity) context).scanner.scanImage(barcode) != 0) {
							SymbolSet syms = ((CaptureActivity) context).scanner.getResults();
							StringBuilder resultText = new StringBuilder();
							// The data of all found symbols is joined with no separator, so two
							// codes "ab" and "cd" give "abcd".
							for (Symbol sym : syms) {
								resultText.append(sym.getData());
							}
							String lastResult = resultText.toString();
							// Resetting the state to SUCCESS lets a later RESTART_PREVIEW, sent
							// for an empty result, request frames again.
							state = State.SUCCESS;
							((CaptureActivity) context).handleDecode(lastResult);// 调起处理类
						} else {
							// On a miss the state stays PREVIEW and the next preview frame is
							// requested.
							CameraManager.getInstance(context).requestPreviewFrame(this, DECODE);
						}
					}
				}
				break;
			case RESTART_PREVIEW:
				restartPreviewAndDecode();
				break;

			}
		}

		public void quitSynchronously() {
			state = State.DONE;
			CameraManager.getInstance(context).stopPreview();
			removeMessages(RESTART_PREVIEW);
			removeMessages(DECODE);
		}

		private void restartPreviewAndDecode() {
			// Outside SUCCESS this does nothing, so a stray RESTART_PREVIEW cannot request frames
			// after quitSynchronously has set DONE.
			if (state == State.SUCCESS) {
				state = State.PREVIEW;
				CameraManager.getInstance(context).requestPreviewFrame(this, DECODE);
				((CaptureActivity) context).drawViewfinder();
			}
		}

		private static enum State {
			PREVIEW, SUCCESS, DONE
		}
	}
}
