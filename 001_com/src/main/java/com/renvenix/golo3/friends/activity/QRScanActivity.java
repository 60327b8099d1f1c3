/*
 * Runs a camera QR scanner screen and acts on the decoded text. Once the preview surface exists,
 * the camera opens and a handler asks for preview frames. Each frame is cropped to the viewfinder
 * and passed to a ZBar scanner, and a frame with no symbol leads to a request for the next one.
 * Text that parses as a long is returned to the caller or looked up as a user. Text starting with
 * "golo" leads to a device activation prompt, and any other text goes to a server lookup that
 * opens a group or single chat, or else a browser view. onResume acquires the camera, beep player
 * and inactivity timer, and onPause releases them.
 */
package com.renvenix.golo3.friends.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.car.connector.activity.ConnectorActivateActivity;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.diag.SuggestedDialog;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.im.message.interfaces.ChatInterface;
import com.renvenix.golo3.interfaces.im.mine.interfaces.FriendInformationInterface;
import com.renvenix.golo3.interfaces.im.mine.model.FriendInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.message.view.VmtCheckDialog;
import com.renvenix.golo3.tools.CameraManager;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.UserFaceUtils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.ViewfinderView;
import com.renvenix.oversea.golo3.R;

import java.io.IOException;
import java.util.List;

import message.business.MessageParameters;
import message.model.ChatRoom;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import org.json.JSONException;
import org.json.JSONObject;

public class QRScanActivity extends BaseActivity implements SurfaceHolder.Callback {
	/**
	 * Message what-codes for the handler: decode carries one preview frame as bytes in obj, and
	 * restart_preview restarts the frame loop.
	 */
	public static final int decode = 100;
	public static final int restart_preview = 101;
	/**
	 * Set to null in onResume and onPause, so initCamera builds a fresh handler each time the
	 * camera is reopened.
	 */
	private CaptrueHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * Tells onResume whether the preview surface still exists, so it can open the camera at once
	 * or wait for surfaceCreated.
	 */
	private boolean hasSurface;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Set to true in onResume before initBeepSound, which builds the player only while this flag
	 * is true.
	 */
	private boolean playBeep;
	private boolean vibrate;
	private static final float BEEP_VOLUME = 0.50f;
	private static final long VIBRATE_DURATION = 200L;

	private View scan_layout;// 布局

	/**
	 * Set up in init and destroyed and nulled in onDestroy; the handler checks it for null before
	 * scanning.
	 */
	ImageScanner scanner;
	FriendInformationInterface fi;
	private VmtCheckDialog notifyDialog;
	/**
	 * Read from the "SCAN" extra; when true, a numeric result goes back to the caller through
	 * setResult instead of being looked up.
	 */
	private boolean isScan = false;

	/**
	 * Read from the "activiateBox" extra; when true, a confirmed device code goes back to the
	 * caller instead of starting ConnectorActivateActivity.
	 */
	private boolean isActiviateBox = false;
	//如果带有此字符，说明扫码为校验
	private String CHECK_VMT;

	static {
		// Runs once when the class is initialized, before any instance is created.
		System.loadLibrary("iconv");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		// Later lookups such as the preview SurfaceView in onResume go through this inflated
		// layout.
		scan_layout = inflater.inflate(R.layout.friends_scanqr_layout, null);
		viewfinderView = (ViewfinderView) scan_layout.findViewById(R.id.viewfinder_view);
		initView(getResources().getString(R.string.friends_add_QR), scan_layout);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		if (getIntent() != null) {
			isScan = getIntent().getBooleanExtra("SCAN", false);
			isActiviateBox = getIntent().getBooleanExtra("activiateBox", false);
			
		}
		// CHECK_VMT stays null unless this extra is present; a non-null value sends numeric
		// results to the check dialog instead of a chat.
		if(getIntent().hasExtra("CHECK_VMT")){
			CHECK_VMT   = getIntent().getStringExtra("CHECK_VMT");
		}

		scanner = new ImageScanner();
		// A density of 3 on both axes makes ZBar scan every third pixel row and column when
		// looking for QR codes.
		scanner.setConfig(Symbol.QRCODE, Config.X_DENSITY, 3);
		scanner.setConfig(Symbol.QRCODE, Config.Y_DENSITY, 3);
		scanner.enableCache(true);
		if (fi == null) {
			fi = new FriendInformationInterface(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		GoloLog.d("yb", "do onResume");
		SurfaceView surfaceView = (SurfaceView) scan_layout.findViewById(R.id.preview_view);
		// Dropping the old handler makes initCamera create a new one, whose constructor restarts
		// the preview and requests the first frame.
		handler = null;
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// If the surface outlived the pause, the camera opens now; otherwise surfaceCreated calls
		// initCamera once the surface is ready.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
		}
		inactivityTimer.onResume();
		playBeep = true;
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		// The decode loop stops first: quitSynchronously stops the preview and drops queued decode
		// and restart messages before the driver is closed.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		inactivityTimer.onPause();
		CameraManager.getInstance(this).closeDriver();
		// The callback is removed only when no surface was created, so a surface that appears
		// while paused does not open the camera.
		if (!hasSurface) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
		// The player is released here; onResume builds a new one through initBeepSound.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
		// After this the field is null, so a late decode message skips scanning instead of using a
		// destroyed scanner.
		scanner.destroy();
		scanner = null;
		mediaPlayer = null;
		fi.destroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		final boolean keyCodeFlag;
		switch (keyCode) {
		// The Break key acts as a cancel: the result is RESULT_CANCELED and the screen closes.
		case KeyEvent.KEYCODE_BREAK:
			setResult(RESULT_CANCELED);
			GoloActivityManager.create().finishActivity();
			keyCodeFlag = true;
			break;
		default:
			keyCodeFlag = super.onKeyDown(keyCode, event);
		}
		return keyCodeFlag;
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// A second surface callback after onResume would open the camera again; returning early
		// keeps the existing camera and handler.
		if (CameraManager.getInstance(QRScanActivity.this).isOpen()) {
			GoloLog.w("yb", "initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		boolean isOK = CameraManager.getInstance(QRScanActivity.this).openDriver(surfaceHolder);
		if (isOK) {
			// The handler is created only once per opening; if openDriver fails, an error toast is
			// shown and the screen closes instead.
			if (handler == null) {
				handler = new CaptrueHandler(QRScanActivity.this);
			}
		} else {
			GoloLog.w("yb", "Unexpected error initializing camera");
			Toast.makeText(this, getString(R.string.scan_camera_error), Toast.LENGTH_LONG).show();
			GoloActivityManager.create().finishActivity();
		}
	}

	private void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * Plays beep sound and vibrates for notification.<br>
	 * 特点: 播放铃声和vibrate通知<br>
	 */
	private void playBeepSoundAndVibrate() {
		// mediaPlayer is null when preparing the beep failed, and then only the vibration runs.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * 初始化Media Player
	 */
	private void initBeepSound() {

		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				// The asset descriptor is closed once the player has its data source; on
				// IOException the player is released and nulled, so later beeps are skipped.
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.<br>
	 * 特点: 当铃音完后，重播.<br>
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinding to the start lets the same prepared player play the next beep without
			// being prepared again.
			mediaPlayer.seekTo(0);
		}
	};

	/**
	 * A valid barcode has been found, so give an indication of success and show
	 * the results.
	 * 
	 * @param result
	 *            The contents of the barcode.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void handleDecode(final String result) {
		// Text is empty when every symbol found had empty data; the screen then shows a failure
		// and closes.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(this, getString(R.string.toast_scan_failed), Toast.LENGTH_SHORT).show();
			GoloActivityManager.create().finishActivity();
		} else {
			GoloLog.d("jsonmsg", result + "  ");
			playBeepSoundAndVibrate();
			try {
				// The parse serves only as a test. "10086" parses and takes the user-id branch,
				// while "golo123", a URL or a 20-digit number throws and goes to the catch below.
				// Any other exception thrown inside this try also goes there.
				Long.parseLong(result);
				if (isScan) {
					Intent intent = new Intent();
					intent.putExtra("SCAN_RESULT", result);
					setResult(RESULT_OK, intent);
					GoloActivityManager.create().finishActivity();
				} else {
					// Without CHECK_VMT the id is looked up and a single chat opens; with it, the
					// same lookup fills the check dialog.
					if(CHECK_VMT == null){
						fi.getFriendInfo(result, new HttpResponseEntityCallBack<FriendInfo>() {
							@Override
							public void onResponse(int stateCode, int cmdCode, int code, String msg, FriendInfo friend) {
								// A missing friend, user id or role counts as a failure; in every
								// case the screen closes after the callback.
								if (null == friend || StringUtils.isEmpty(friend.getUser_id())|| StringUtils.isEmpty(friend.getRole())) {
									Toast.makeText(context, getString(R.string.toast_scan_failed), Toast.LENGTH_SHORT).show();
								} else {
									Intent intent1 = new Intent(context, MessageActivity.class);
									intent1.putExtra("Roles", friend.getRole());
									// The chat title uses the memo name if there is one and the
									// nickname otherwise.
									ChatRoom room = new ChatRoom(friend.getUser_id(),
											StringUtils.isEmpty(friend.getMemoname()) ? friend.getNick_name() : friend.getMemoname(), MessageParameters.Type.single);
									intent1.putExtra("ChatRoom", room);
									showActivity(context, intent1);
								}
								GoloActivityManager.create().finishActivity();
							}
						});
					}else{
						fi.getFriendInfo(result, new HttpResponseEntityCallBack<FriendInfo>() {
							@Override
							public void onResponse(int stateCode, int cmdCode, int code, String msg, FriendInfo friend) {
								if (null == friend || StringUtils.isEmpty(friend.getUser_id())|| StringUtils.isEmpty(friend.getRole())) {
									Toast.makeText(context, getString(R.string.toast_scan_failed), Toast.LENGTH_SHORT).show();
								} else {
									showVmtCheckDialog(friend);
								}
								GoloActivityManager.create().finishActivity();
							}
						});
					}
				}
			} catch (Exception e) {
				// For text starting with "golo", no current car gives a no-car message. A car
				// without a serial number gets the activation prompt, and a car that has one gets
				// an already-activated message.
				if(result.startsWith("golo")){
					CarCord car = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
					if(car == null){
						Toast.makeText(this, getString(R.string.vehicle_user_no_car), Toast.LENGTH_SHORT).show();
						GoloActivityManager.create().finishActivity();
					}else{
						if(StringUtils.isEmpty(car.getSerial_no())){
							showIsApplyGroupDialog(car.getMine_car_plate_num(),result);
						}else{
							Toast.makeText(this, String.format(getResources().getString(R.string.alread_activitied_golo_box), car.getMine_car_plate_num()), Toast.LENGTH_SHORT).show();
							GoloActivityManager.create().finishActivity();
						}
						
					}
				}else{
					// Any other text goes to getReturnQRCode, and the "ring" field of the JSON
					// reply picks which chat opens.
					fi.getReturnQRCode(result, new HttpResponseEntityCallBack<JSONObject>() {

						@Override
						public void onResponse(int stateCode, int resultCode, int errorCode, String msg,
								JSONObject entity) {
							// The server result is used only when errorCode is 0 and an entity
							// came back; otherwise the raw text is opened as a URI.
							if ((errorCode == 0) && (null != entity)) {
								if (!(entity.has("ring")) || entity.isNull("ring")) {
									Toast.makeText(QRScanActivity.this, getString(R.string.toast_scan_failed), Toast.LENGTH_SHORT).show();
								} else {
									String group_id;
									String group_name;
									String roles;
									String user_id;
									String nick_name;
									String ring;
									try {
										ring = entity.getString("ring");
										// "26" opens a group chat from group_id and group_name
										// with the car-group roster role, and "25" opens a single
										// chat from roles, user_id and nick_name. Any other ring
										// value opens nothing, and the screen just closes.
										if (ring.equals("26")) {
											// group_id - 群的id group_name -
											// 群名称
											group_id = entity.getString("group_id");
											group_name = entity.getString("group_name");
											 Intent intent1 = new Intent(context, MessageActivity.class);
											 intent1.putExtra("Roles", MessageContent.ROSTER_CAR_GROUP);
											 ChatRoom room = new ChatRoom(group_id,group_name,  MessageParameters.Type.group);
											 intent1.putExtra("ChatRoom", room);
											 showActivity(context, intent1);
										} else if (ring.equals("25")) {
											// roles - 身份 user_id -
											// 扫描用户的id nick_name -
											// 扫描的用户的昵称
											roles = entity.getString("roles");
											user_id = entity.getString("user_id");
											nick_name = entity.getString("nick_name");
											 Intent intent1 = new Intent(context, MessageActivity.class);
											 intent1.putExtra("Roles", roles);
											 ChatRoom room = new ChatRoom(user_id,nick_name,  MessageParameters.Type.single);
											 intent1.putExtra("ChatRoom", room);
											 showActivity(context, intent1);
										}
									} catch (JSONException e1) {
										e1.printStackTrace();
										Toast.makeText(QRScanActivity.this, getString(R.string.toast_scan_failed), Toast.LENGTH_SHORT).show();
										GoloActivityManager.create().finishActivity();
										// Returning here stops the screen from being closed a
										// second time by the finish call after the if/else.
										return;
									}
								}
							} else {
								
							    try {
							    	// The scanned text is launched as an ACTION_VIEW intent with
							    	// the browsable category, after its component and selector are
							    	// set to null.
							    	Uri uri = Uri.parse(result);
									 Intent it = new Intent(Intent.ACTION_VIEW, uri);
									 it.addCategory(Intent.CATEGORY_BROWSABLE);
									 it.setComponent(null);
									 it.setSelector(null);
									 showActivity(context, it);
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(QRScanActivity.this, getString(R.string.toast_scan_failed), Toast.LENGTH_SHORT).show();
									GoloActivityManager.create().finishActivity();
									return;
								}
							}
							// Every path above that does not return reaches this, so the screen
							// closes once per server reply.
							GoloActivityManager.create().finishActivity();
						}
					});
				}

			}
		}

	}
	
	private void showIsApplyGroupDialog(String carName, final String serialNoPsw) {
		// Submit either returns serialNoPsw to the caller (isActiviateBox) or starts
		// ConnectorActivateActivity with it, then closes. Cancel closes the screen, and onClose
		// leaves it open.
		SuggestedDialog dialog = new SuggestedDialog(QRScanActivity.this.context, 0, new SuggestedDialog.DialogListener() {
			
			@Override
			public void onSumit(int state) {
				if(isActiviateBox){
					Intent data = new Intent();
					data.putExtra("serialNoPsw", serialNoPsw);
					setResult(RESULT_OK, data);
				}else{
					Intent data = new Intent(QRScanActivity.this.context, ConnectorActivateActivity.class);
					data.putExtra("serialNoPsw", serialNoPsw);
					showActivity(QRScanActivity.this.context, data);
				}
				GoloActivityManager.create().finishActivity();
			}

			@Override
			public void onClose() {

			}

			@Override
			public void onCancel() {
				GoloActivityManager.create().finishActivity();
			}
		});
		dialog.show();
		dialog.setTitle(String.format(getResources().getString(R.string.scan_qrcode_golo_box), carName));
		dialog.setCancelButton(R.string.cancle);
		dialog.setSubmitButton(R.string.clear_sb, 1);
	}
	
	public void showVmtCheckDialog(final FriendInfo info) {
		// The dialog is built once and cached. Later calls reuse the texts of the first friend and
		// only show it again if it is not already showing.
		if (notifyDialog == null) {
			// It is built on the application context with a system-alert window type, so it is not
			// tied to this activity's window, which closes right after this call.
			notifyDialog = new VmtCheckDialog(GoloApplication.context);
			notifyDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			notifyDialog.getVmt_name().setText(
					getString(R.string.vmt_name)
							+ (StringUtils.isEmpty(info.getMemoname()) ? info.getNick_name() : info.getMemoname()));
			// A missing mobile number is shown as "-", and the ID card line always shows "-".
			notifyDialog.getVmt_phone().setText(
					getString(R.string.vmt_phone)
							+ (StringUtils.isEmpty(info.getMobile()) ? "-" : info.getMobile()));
			notifyDialog.getVmt_idcard().setText(getString(R.string.vmt_idcard) + "-");
			GoloApplication.getFinalBitmap().display(notifyDialog.getVmt_head(),
					UserFaceUtils.getFaceThumbnailUrl(info.getUser_id(), info.getFace_ver(), info.getReg_zone()),
					GoloApplication.getHeadBitmapDisplayConfig());

			notifyDialog.getCancel().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The check request uses "id" and "tech_id" from the launch intent's "bundle"
					// extra. Only stateCode 4 shows the success toast, and the dialog is dismissed
					// either way.
					Bundle bundle = getIntent().getBundleExtra("bundle");
					ChatInterface chatInterface = new ChatInterface(context);
					GoloProgressDialog.showProgressDialog(context, com.renvenix.golo3.map.R.string.string_loading);
					chatInterface.getCheckVmt(bundle.getString("id"), bundle.getString("tech_id"),
							new HttpResponseEntityCallBack<List<String>>() {
								@Override
								public void onResponse(int stateCode, int resultCode, int errorCode, String msg,
										List<String> entity) {
									if (stateCode == 4) {
										Toast.makeText(context, R.string.vmt_check_success, Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(context, R.string.vmt_check_fail, Toast.LENGTH_SHORT).show();
									}
									GoloProgressDialog.dismissProgressDialog(context);
									notifyDialog.dismiss();
								}
							});
				}
			});
			notifyDialog.getVmt_confirm().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		} else if (notifyDialog.isShowing()) {
			return;
		}
		notifyDialog.show();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (holder == null) {
			GoloLog.e("yb", "*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// The flag stops a repeated callback from opening the camera twice, and onResume uses it
		// to decide whether to wait for this callback.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		GoloLog.d("yb", "do surfaceChanged()");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next onResume wait for surfaceCreated before opening the
		// camera.
		hasSurface = false;
	}

	/**
	 * 定义扫码Handler类<br>
	 */
	static class CaptrueHandler extends Handler {

		/**
		 * 枚举状态
		 */
		private enum State {
			PREVIEW, SUCCESS, DONE
		}

		private final Context context;
		/**
		 * SUCCESS means a new round may start, and restartPreviewAndDecode moves it to PREVIEW
		 * when it requests a frame. DONE is set by quitSynchronously and blocks any further
		 * restart.
		 */
		private State state;

		CaptrueHandler(final Context context) {
			this.context = context;
			// Starting in SUCCESS lets the restartPreviewAndDecode call at the end of this
			// constructor pass its check and request the first frame.
			state = State.SUCCESS;
			try {
				CameraManager.getInstance(context).startPreview();
			} catch (RuntimeException e) {
				e.printStackTrace();
				Toast.makeText(context, context.getString(R.string.scan_camera_error), Toast.LENGTH_LONG).show();
				GoloActivityManager.create().finishActivity((QRScanActivity) context);
			}
			restartPreviewAndDecode();
		}

		@Override
		public void handleMessage(final Message message) {
			switch (message.what) {
			case restart_preview:
				restartPreviewAndDecode();
				break;
			case decode:
				// The frame bytes are wrapped as a Y800 (8-bit grayscale) image the size of the
				// camera resolution and cropped to the framing rectangle in preview coordinates.
				Point cameraResolution = CameraManager.getInstance(context).getCameraResolution();
				Rect rect = CameraManager.getInstance(context).getFramingRectInPreview();
				GoloLog.d("yb", "Decode begin... cameraResolution: " + cameraResolution);
				// If either value is null, no frame is scanned and none is requested, so the loop
				// stops.
				if (cameraResolution != null && rect != null) {
					Image barcode = new Image(cameraResolution.x, cameraResolution.y, "Y800");
					barcode.setCrop(rect.left, rect.top, rect.width(), rect.height());
					byte[] data = (byte[]) message.obj;
					barcode.setData(data);
					if (((QRScanActivity) context).scanner != null) {
						int result = ((QRScanActivity) context).scanner.scanImage(barcode);
						GoloLog.d("yb", "scanner int result : " + result);
						// scanImage returns the number of symbols found. Zero asks for the next
						// frame, so scanning repeats frame by frame until something is read.
						if (result != 0) {
							SymbolSet syms = ((QRScanActivity) context).scanner.getResults();
							StringBuilder resultText = new StringBuilder();
							// The data of all symbols is joined with no separator; two symbols
							// "abc" and "123" give "abc123".
							for (Symbol sym : syms) {
								resultText.append(sym.getData());
							}
							String lastResult = resultText.toString();
							GoloLog.d("yb", "scan to text: " + lastResult);
							// No further frame is requested after a hit; what happens next is up
							// to handleDecode.
							state = State.SUCCESS;
							((QRScanActivity) context).handleDecode(lastResult);
						} else {
							CameraManager.getInstance(context).requestPreviewFrame(this, decode);
						}
					} else {
						GoloLog.w("yb", "Decode not Init");
					}
				}
				break;
			default:
				break;
			}
		}

		public void quitSynchronously() {
			// DONE stops restartPreviewAndDecode from requesting more frames, and removing queued
			// messages drops frames already posted.
			state = State.DONE;
			CameraManager.getInstance(context).stopPreview();
			removeMessages(restart_preview);
			removeMessages(decode);
		}

		private void restartPreviewAndDecode() {
			// This runs only from SUCCESS, so a second restart while a frame is pending does
			// nothing. Each run that passes the check also redraws the viewfinder.
			if (state == State.SUCCESS) {
				state = State.PREVIEW;
				CameraManager.getInstance(context).requestPreviewFrame(this, decode);
				((QRScanActivity) context).drawViewfinder();
			}
		}
	}
}
