/*
 * Scans a QR code with the camera through ZBar, sends the decoded text to the order service for a
 * consumption check, and reacts to the reply. The camera waits for the preview surface: onResume
 * opens it at once when a surface already exists, otherwise registers for surfaceCreated, and both
 * routes go through initCamera, which creates CaptrueHandler to start the preview. The handler
 * loops by asking for one preview frame, scanning it and asking again until a code is found, then
 * hands the text to handleDecode. onPause stops the handler and closes the camera; the dialog
 * callbacks close the activity or submit the checked service items.
 */
package com.renvenix.golo3.car.maintenance.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.car.maintenance.activity.ConsumeActivity;
import com.renvenix.golo3.car.maintenance.activity.VerifyDialog;
import com.renvenix.golo3.car.maintenance.adapter.VerifyAdater;
import com.renvenix.golo3.interfaces.o2o.interfaces.OrderInterfaces;
import com.renvenix.golo3.interfaces.o2o.model.VaildEnty;
import com.renvenix.golo3.interfaces.o2o.model.VaildItem;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.CameraManager;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.view.ViewfinderView;
import com.renvenix.oversea.golo3.R;

import java.util.List;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/**
 * 消费扫码
 */
public class ConsumeCapterFragment extends ViewPagerFragment implements
		SurfaceHolder.Callback, View.OnClickListener,
		HttpResponseEntityCallBack<VaildEnty>,
		com.renvenix.golo3.car.maintenance.activity.VerifyDialog.DialogListener {
	private View view;
	private static final long VIBRATE_DURATION = 200L;
	/**
	 * Set true on each resume; when true a decoded scan vibrates the device.
	 */
	private boolean vibrate;

	private OrderInterfaces interfaces;
	private VaildEnty myEnty;
	private VerifyAdater adater;
	private VerifyDialog dialog;
	static {
		System.loadLibrary("iconv");
	}

	/**
	 * True from surfaceCreated until surfaceDestroyed; tells onResume whether it can open the
	 * camera at once.
	 */
	private boolean hasSurface;// 是否已有surface

	private ImageScanner scanner;

	/**
	 * Message codes for CaptrueHandler: DECODE carries one preview frame as a byte array in obj,
	 * RESTART_PREVIEW starts a new frame loop.
	 */
	public static final int RESTART_PREVIEW = 101;
	public static final int DECODE = 100;
	/**
	 * Set to null in onPause so the next initCamera builds a fresh handler.
	 */
	private CaptrueHandler handler;

	private ImageView backImageView = null;// back按钮
	private ViewfinderView viewfinderView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Creates the scan view.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = loadView(R.layout.seller_activity_scanqr, container,
				getActivity());
		initUI(view);
		// Starts false on each new view, so the camera opens only after the new surface is
		// created.
		hasSurface = false;
		if (interfaces == null) {
			interfaces = new OrderInterfaces(getActivity());
		}
		initScanner();// 二维码扫描基础配置
		return view;
	}

	// 加载控件
	private void initUI(View v) {
		viewfinderView = (ViewfinderView) v.findViewById(R.id.viewfinder_view);
		backImageView = (ImageView) v.findViewById(R.id.capture_back);
		backImageView.setOnClickListener(this);
	}

	private void initScanner() {
		scanner = new ImageScanner();
		// Scans every third pixel column and row for QR codes, trading accuracy for speed.
		scanner.setConfig(Symbol.QRCODE, Config.X_DENSITY, 3);
		scanner.setConfig(Symbol.QRCODE, Config.Y_DENSITY, 3);
		scanner.enableCache(true);// 加快扫描速度
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(getActivity(),
				ConsumeCapterFragment.class.getName());

		SurfaceHolder surfaceHolder = null;
		if (view != null) {
			SurfaceView surfaceView = (SurfaceView) view
					.findViewById(R.id.preview_view);
			surfaceHolder = surfaceView.getHolder();
		}
		// With a live surface, such as after a pause that kept it, the camera opens now; otherwise
		// opening waits for surfaceCreated.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else if (surfaceHolder != null) {
			surfaceHolder.addCallback(this);
		}
		vibrate = true;
	}

	@Override
	public void onPause() {
		// The handler stops the preview and drops queued frame messages before the camera is
		// closed.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.getInstance(getActivity()).closeDriver();
		// When a surface exists this callback stays registered, so surfaceDestroyed can still
		// reset hasSurface.
		if (!hasSurface && view != null) {
			SurfaceView surfaceView = (SurfaceView) view
					.findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
		super.onPause();
		StatService.onPageEnd(getActivity(),
				ConsumeCapterFragment.class.getName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (scanner != null) {
			scanner.destroy();
			scanner = null;
		}
		if (interfaces != null) {
			interfaces.destroy();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);// 打开相机
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// Nothing happens if the camera is already open; if it cannot be opened the activity is
		// closed.
		if (!CameraManager.getInstance(getActivity()).isOpen()) {
			// 加载相机
			if (CameraManager.getInstance(getActivity()).openDriver(
					surfaceHolder)) {
				// Creating the handler starts the preview.
				if (handler == null) {
					// 启动扫描
					handler = new CaptrueHandler(this);
				}
			} else {
				GoloActivityManager.create().finishActivity(getActivity());
			}
		}
	}

	/**
	 * Static nested handler that reaches the fragment through an explicit field; it runs the frame
	 * loop on the thread it was created on.
	 */
	private static class CaptrueHandler extends Handler {

		private enum State {
			PREVIEW, SUCCESS, DONE
		}

		/**
		 * SUCCESS means ready to start a frame loop, PREVIEW means a loop is running and DONE
		 * means stopped; a loop starts only from SUCCESS.
		 */
		private State state;
		private final Context context;
		private ConsumeCapterFragment fragment;

		@SuppressLint("NewApi")
		CaptrueHandler(ConsumeCapterFragment fragment) {
			this.fragment = fragment;
			context = fragment.getActivity();
			state = State.SUCCESS;
			try {
				CameraManager.getInstance(context).startPreview();
			} catch (RuntimeException e) {
				e.printStackTrace();
				GoloActivityManager.create().finishActivity();
			}
			restartPreviewAndDecode();
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ConsumeCapterFragment.DECODE:
				Point cameraResolution = CameraManager.getInstance(context)
						.getCameraResolution();
				Rect frame = CameraManager.getInstance(context)
						.getFramingRectInPreview();
				// Without a resolution or framing rect the frame is dropped and no next frame is
				// requested.
				if (cameraResolution == null || frame == null) {
					break;
				}
				// Y800 is 8-bit grayscale, so the leading luminance bytes of the preview frame are
				// read, cropped to the viewfinder rect.
				Image barcode = new Image(cameraResolution.x, cameraResolution.y, "Y800");
				barcode.setCrop(frame.left, frame.top, frame.width(),
						frame.height());// 采集图像大小
				// 加载图片数据
				byte[] data = (byte[]) msg.obj;
				barcode.setData(data);
				if (fragment == null || fragment.scanner == null) {
					break;
				}
				int result = fragment.scanner.scanImage(barcode);
				// A non-zero result means at least one symbol was found; the texts of all symbols
				// are joined with no separator, e.g. "ab" and "cd" give "abcd".
				if (result != 0) {
					SymbolSet syms = fragment.scanner.getResults();
					StringBuilder resultText = new StringBuilder();
					for (Symbol sym : syms) {
						resultText = resultText.append(sym.getData());
					}
					String lastResult = resultText.toString();
					// Back in SUCCESS, no further frame is requested until a RESTART_PREVIEW
					// message arrives.
					state = State.SUCCESS;
					fragment.handleDecode(lastResult);// 处理扫描结果
				} else {
					// Nothing found: ask for the next frame to keep the loop going.
					CameraManager.getInstance(context).requestPreviewFrame(
							this, ConsumeCapterFragment.DECODE);
				}
				break;
			case ConsumeCapterFragment.RESTART_PREVIEW:
				restartPreviewAndDecode();
				break;
			}
		}

		public void quitSynchronously() {
			// DONE stops restartPreviewAndDecode from starting a new loop, and queued frame and
			// restart messages are dropped.
			state = State.DONE;
			CameraManager.getInstance(context).stopPreview();
			removeMessages(ConsumeCapterFragment.RESTART_PREVIEW);
			removeMessages(ConsumeCapterFragment.DECODE);
		}

		private void restartPreviewAndDecode() {
			if (state == State.SUCCESS) {
				state = State.PREVIEW;
				CameraManager.getInstance(context).requestPreviewFrame(this,
						ConsumeCapterFragment.DECODE);
				fragment.drawViewfinder();
			}
		}
	}

	private void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	private void playBeepSoundAndVibrate() {
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getActivity().getSystemService(
					Context.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	// 处理扫描结果
	private void handleDecode(String result) {
		playBeepSoundAndVibrate();
		// An empty result shows a failure toast and then still reaches the service call after this
		// block.
		if (result.equals("")) {
			Toast.makeText(getActivity(),
					getResources().getString(R.string.seller_sao_miao_fail), 0)
					.show();
		} else {
			Log.i("扫描结果", result);
			if(result.startsWith("golo")){
				Intent intent2 = new Intent();  
				intent2.putExtra("serialNoPsw", result);
				// Both routes send the scanned text to consumeVaild with this fragment as the
				// callback.
				interfaces.consumeVaild(result,null,this);
				return;
			}
		}
		interfaces.consumeVaild(result,null,this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.capture_back:// 返回
			GoloActivityManager.create().finishActivity(getActivity());
			break;
		}
	}

	@Override
	public void onResponse(int stateCode, int cmdCode, int code, String msg,
			VaildEnty result) {
		// On success the activity's popup shows the result; on failure or any other state the
		// current activity is closed and the message is toasted.
		switch (stateCode) {
		case 4:// 成功
			if (result != null) {
				((ConsumeActivity) getActivity()).openPopupWindow(result);
			}
			break;
		case 5:// 失败
			GoloActivityManager.create().finishActivity();
			if (result != null) {
				VaildEnty enty = result;
				if (enty != null && enty.getWarn_msg() != null) {
					Toast.makeText(getActivity(), "" + enty.getWarn_msg(),
							Toast.LENGTH_LONG).show();
				}
			}
			// Every code, listed or not, shows the same message toast.
			switch (code) {
			case -400005:
			case -400004:
			case -400003:
			case -400002:
			case -400001:
			case -400000:
				Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_LONG)
						.show();
				break;
			default:
				Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_LONG)
						.show();
				break;
			}
			break;
		default:
			GoloActivityManager.create().finishActivity();
			Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	public void onSumit(int id) {
		// Joins the item ids of checked rows with commas, pairing boolArr slot i with service item
		// i, e.g. rows 0 and 2 checked with ids 11 and 13 give "11,13", then submits them with the
		// consume code; nothing happens while adater is null, and a prompt is toasted when no row
		// is checked.
		StringBuffer text = new StringBuffer();
		if (adater != null) {
			List<VaildItem> myList = myEnty.getService_item();
			for (int i = 0; i < adater.boolArr.length; i++) {
				if (adater.boolArr[i] && myList != null && !myList.isEmpty()) {
					VaildItem item = myList.get(i);
					text.append(item.getItem_id()+",");
					// Drops the comma after the last row's id; the check after the loop drops a
					// trailing comma in the other cases.
					if (i == adater.boolArr.length - 1) {
						text.deleteCharAt(text.length() - 1);
					}
				}
			}
			if (text.length() > 0 && text.charAt(text.length() - 1) == ',') {
				text.deleteCharAt(text.length() - 1);
			}
			if (text.length() > 0) {
				interfaces.useConsumeVaild(text.toString(),
						myEnty.getConsume_code(),
						new HttpResponseEntityCallBack<String>() {
							@Override
							public void onResponse(int stateCode, int iCmdCode,
									int errorCode, String msg, String result) {
								// Either reply toasts and then closes the activity.
								switch (stateCode) {
								case 4:// 成功
									Toast.makeText(
											getActivity(),
											getResources().getString(
													R.string.seller_shop_ok),
											Toast.LENGTH_LONG).show();
									GoloActivityManager.create()
											.finishActivity();
									break;
								default:
									Toast.makeText(getActivity(), msg,
											Toast.LENGTH_LONG).show();
									GoloActivityManager.create()
											.finishActivity();
									break;
								}
							}
						});
			} else {
				Toast.makeText(getActivity(),
						getResources().getString(R.string.seller_shop_input_info),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onCancel() {
		// Dismisses the dialog when one exists, then closes the activity.
		if (dialog != null) {
			dialog.dismiss();
		}
		GoloActivityManager.create().finishActivity();
	}

	@Override
	public void onClose() {
		GoloActivityManager.create().finishActivity();
	}

}
