/*
 * Shows a download progress dialog driven by FileDownloadCallback events. onStart keeps the HTTP
 * handler; onLoading builds and shows the dialog and updates the percentage. onFailure clears
 * saved config state and shows an error text, and onResponse closes and releases the dialog. The
 * dialog and its views are static, shared by every instance. The constructor clears them unless
 * softName is "EOBD2", so an "EOBD2" download keeps a dialog left by the previous instance. With a
 * softName, progress maps to 0–50, or to 50–100 for "EOBD2". The cancel button stops the download,
 * may clear saved config, and finishes the Activity.
 */
package com.renvenix.golo3.car.vehicle.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.car.vehicle.activity.VehicleConfigManagerActivity;
import com.renvenix.golo3.interfaces.car.config.callback.FileDownloadCallback;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.VehicleConfigTools;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * 下载文件回调实现
 * 
 */
public class FileDownloadCallbackImpl implements FileDownloadCallback, View.OnClickListener {
	/**
	 * A null dialog means none is built yet. destoryDialog only drops these references; it does
	 * not dismiss anything.
	 */
	public static Dialog dialog;
	private static TextView tvDialogTitle;
	private static TextView progressText;
	private static ProgressBar mProgressBar;
	private static TextView tvError;
	private HttpHandler<File> fileDownloadHandler;
	private Context context;
	private String softName;
	private String serialNo;
	private String autoCode;

	public FileDownloadCallbackImpl(Context context, String softName,
			String autoCode, String serialNo) {
		if (!"EOBD2".equals(softName)) {
			destoryDialog();
		}
		this.context = context;
		this.softName = softName;
		this.autoCode = autoCode;
		this.serialNo = serialNo;
	}

	/**
	 * Builds the dialog only while the shared one is null. The context must be able to host a
	 * dialog; onLoading also casts it to Activity.
	 */
	private void initDialog() {
		if (dialog == null) {
			dialog = new Dialog(context);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// The first back press, with repeat count 0, is consumed. Together with
					// setCanceledOnTouchOutside(false), this means the dialog can only close
					// through code or the cancel button.
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0) { // 拦截返回按键
						return true;
					}
					return false;
				}
			});
			dialog.setCanceledOnTouchOutside(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = LayoutInflater.from(context).inflate(
					R.layout.daig_download_car_config_dialog_layout, null);
			tvDialogTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
			mProgressBar = (ProgressBar) view
					.findViewById(R.id.pb_dialog_download_progress);
			tvError = (TextView) view.findViewById(R.id.tv_dialog_error);
			progressText = (TextView) view
					.findViewById(R.id.tv_dialog_download_progress);
			// The title is set only for a nameless download; otherwise the layout's own title text
			// stays.
			if (null == softName) {
				tvDialogTitle.setText(R.string.download_connector_downloadBIN);
			}
			view.findViewById(R.id.btn_dialog_cancel).setOnClickListener(this);
			dialog.setContentView(view);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			int[] screenWidthAndHeight = WindowUtils.getScreenWidthAndHeight();
			WindowManager.LayoutParams layoutParams = dialog.getWindow()
					.getAttributes();
			// The width is nine tenths of the screen width, divided first in integers. For
			// example, a width of 1085 gives 1085/10 = 108, then 108*9 = 972.
			layoutParams.width = screenWidthAndHeight[0] / 10 * 9;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setAttributes(layoutParams);
			// The display is reset to 0% only when softName is null or equals autoCode.
			if (null == softName) {
				progressText.setText("0%");
				mProgressBar.setProgress(0);
			} else {
				if(softName.equals(autoCode)){
					progressText.setText("0%");
					mProgressBar.setProgress(0);
				}
			}
		}
	}

	private static void destoryDialog() {
		dialog = null;
		tvDialogTitle = null;
		mProgressBar = null;
		progressText = null;
		tvError = null;
	}

	@Override
	public void onResponse(int stateCode, int responseCode, int transportTag,
			String responseMessage) {
		// On state 4 the dialog closes for nameless and "EOBD2" downloads. A nameless download
		// then switches to the loading progress dialog. A download with any other name returns
		// early, which skips destoryDialog, so the dialog stays shown for the next instance.
		if (stateCode == 4 && dialog != null) {
			if (dialog.isShowing()) {
				if (null == softName) {
					dialog.dismiss();
					GoloProgressDialog.showProgressDialog(context, com.renvenix.golo3.map.R.string.string_loading);
				} else if (!softName.equals("EOBD2")) {
					return;
				}else{
					dialog.dismiss();
				}
			}
		} else if (stateCode == 3) {
			Toast.makeText(context, responseMessage, Toast.LENGTH_LONG).show();
		} else if (stateCode == 8) {
			Toast.makeText(context, "", Toast.LENGTH_LONG).show();
		}
		// Every path except that early return releases the shared dialog references.
		destoryDialog();
	}

	@Override
	public void onLoading(long total, long current) {
		// Downloads under 1000 bytes show no progress at all.
		if (total < 1000) { // 不小于1000字节才显示下载进度条
			return;
		}
		try {
			if (dialog == null || !dialog.isShowing()) {
				// The dialog is shown only if the hosting Activity is not finishing. Any exception
				// here, a failed cast included, is swallowed.
				if (!((Activity) context).isFinishing()) {
					initDialog();
					GoloProgressDialog.dismissProgressDialog(context);
					dialog.show();
				}
			}
			GoloLog.i(String.format("%s:%s", total, current));
			// current*100 is computed as a long before dividing. For example, 3000 of 6000 bytes
			// gives 50. A named download shows 25, and "EOBD2" shows 75.
			int progress = (int) (current * 100 / total);
			if (null != softName) {
				progress /= 2;
				if (softName.equals("EOBD2")) {
					progress += 50;
				}
			}
			// The views may have been cleared by destoryDialog in another instance, so they are
			// checked before use.
			if (mProgressBar != null && progressText != null) {
				mProgressBar.setProgress(progress);
				progressText.setText(progress + "%");
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onStart(HttpHandler<File> handler) {
		// The listener set in initDialog belongs to whichever instance built the dialog. Rebinding
		// it here makes this instance, with this handler, handle cancel.
		this.fileDownloadHandler = handler;
		if (dialog != null) {
			View cancel = dialog.findViewById(R.id.btn_dialog_cancel);
			if (cancel != null) {
				cancel.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onFailure(Exception error, String message) {
		// Saved config state for serialNo is cleared only while the dialog is showing and no
		// config update is flagged. The dialog stays open with the error text visible.
		if (dialog != null && dialog.isShowing() && !VehicleConfigManagerActivity.isUpdateConfigFile) {
			VehicleConfigTools.saveConfigFilePath(serialNo, null);
			VehicleConfigTools.saveConfigSuccessState(serialNo, false);
			VehicleConfigTools.saveLocateConfigFileInfo(serialNo, null);
			VehicleConfigTools.saveOBDFilePath(serialNo, null);
			tvError.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dialog_cancel:
			fileDownloadHandler.cancel();
			// Saved config for serialNo is cleared only when no config update is flagged.
			if (!VehicleConfigManagerActivity.isUpdateConfigFile) {
				VehicleConfigManagerActivity.isUpdateConfigFile = false;
				VehicleConfigTools.saveConfigFilePath(serialNo, null);
				VehicleConfigTools.saveConfigSuccessState(serialNo, false);
				VehicleConfigTools.saveLocateConfigFileInfo(serialNo, null);
				VehicleConfigTools.saveOBDFilePath(serialNo, null);
			}
			if (null != dialog && dialog.isShowing())
				dialog.dismiss();
			destoryDialog();
			// Finishes the Activity passed in as context, after the dialog has been dismissed and
			// released.
			GoloActivityManager.create().finishActivity((Activity) context);

			break;
		}
	}
}
