/*
 * Shows and updates a download progress dialog for an upgrade package, driven by three broadcast
 * actions. The first broadcast of any kind builds the dialog on the receiving context, which must
 * be an Activity. Progress broadcasts move the bar, and an error reveals the error text and a
 * cancel button. Completion closes the dialog, reports the serial and version through
 * ConnectorTool, finishes the activity and sets Common.downloadVersion. On error or completion the
 * receiver unregisters itself only when the static isRegister flag is set, and this class reads
 * that flag but never changes it.
 */
package com.renvenix.golo3.receiver;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.golo.common.Common;
import com.renvenix.golo3.interfaces.car.connector.interfaces.ConnectorManagerInterface;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.ConnectorTool;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

/**
 * 升级 ，升级包下载进度通知
 * 
 */

public class UpgradeDownloadBINReceiver extends BroadcastReceiver implements
		View.OnClickListener {

	public static final String DOWNLOADBIN_UPGRADE_PROGRESS = "com.golo3.action.DownloadBin_Upgrade_Progress";
	public static final String DOWNLOADBIN_UPGRADE_COMPLETE = "com.golo3.action.DownloadBin_Upgrade_Complete";
	public static final String DOWNLOADBIN_UPGRADE_ERROR = "com.golo3.action.DownloadBin_Upgrade_Error";
	/**
	 * Read before each unregister call; nothing in this class sets or clears it.
	 */
	public static boolean isRegister = false;
	private TextView tvDialogTitle, progressText, tvError;
	private ProgressBar mProgressBar;
	private Button btnDialogCancel;
	// 车的序列号
	private String serialNo;
	private String versionNo;

	/**
	 * Created once per receiver instance; once it is non-null, the view fields below are bound.
	 */
	private Dialog dialog;

	public UpgradeDownloadBINReceiver(String serialnum, String versionNo) {
		super();
		this.serialNo = serialnum;
		this.versionNo = versionNo;
	}

	private void initDownDialog(Context context) {
		if (dialog == null) {
			dialog = new Dialog(context);
			// Consumes Back key events whose repeat count is 0, so Back cannot dismiss the dialog;
			// only repeated events from a held key are passed on.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {

					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0) {
						return true;
					} else {
						return false;
					}
				}
			});
			dialog.setCanceledOnTouchOutside(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View localView = LayoutInflater.from(context).inflate(
					R.layout.daig_download_car_config_dialog_layout, null);

			tvDialogTitle = (TextView) localView
					.findViewById(R.id.tv_dialog_title);
			mProgressBar = (ProgressBar) localView
					.findViewById(R.id.pb_dialog_download_progress);
			tvError = (TextView) localView.findViewById(R.id.tv_dialog_error);

			progressText = (TextView) localView
					.findViewById(R.id.tv_dialog_download_progress);
			btnDialogCancel = (Button) localView
					.findViewById(R.id.btn_dialog_cancel);

			tvDialogTitle.setText(R.string.upgrade_downloadbin_file);
			tvError.setText(R.string.upgrade_downloadbin_failed);
			// The cancel button stays hidden until an error broadcast, so during a normal download
			// the dialog cannot be closed by the user.
			btnDialogCancel.setVisibility(View.GONE);
			btnDialogCancel.setOnClickListener(this);

			dialog.setContentView(localView);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			int[] wh = WindowUtils.getScreenWidthAndHeight();

			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			// Width is nine tenths of the screen width, with the integer division done first; for
			// example, 1080 px gives 1080 / 10 * 9 = 972.
			params.width = wh[0] / 10 * 9;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setAttributes(params);

			progressText.setText("0%");
			mProgressBar.setProgress(0);
			// The cast fails unless the context is an Activity; a finishing activity gets no
			// dialog shown, though the view fields are still bound.
			if (!((Activity) context).isFinishing()) {
				if (!dialog.isShowing()) {
					dialog.show();
				}
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Builds the dialog lazily on the first broadcast so that every branch below can use the
		// bound views.
		if (dialog == null) {
			initDownDialog(context);
		}

		String action = intent.getAction();
		if (action.equals(DOWNLOADBIN_UPGRADE_ERROR)) {
			// 下载文件错误
			GoloProgressDialog.dismissProgressDialog(context);
			tvError.setVisibility(View.VISIBLE);
			btnDialogCancel.setVisibility(View.VISIBLE);
			if (isRegister) {
				// Unregisters from the context passed in, which must be the one the receiver was
				// registered on, or Android throws.
				context.unregisterReceiver(this);
			}
		} else if (action.equals(DOWNLOADBIN_UPGRADE_PROGRESS)) {
			GoloProgressDialog.dismissProgressDialog(context);
			// Progress is read as a percentage; a missing extra shows 0%.
			int progress = intent.getIntExtra(
					"downloadbin_upgrade_progress", 0);
			mProgressBar.setProgress(progress);
			progressText.setText(progress + "%");
		} else if (action.equals(DOWNLOADBIN_UPGRADE_COMPLETE)) {
			mProgressBar.setProgress(100);
			progressText.setText(100 + "%");
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			if (isRegister) {
				context.unregisterReceiver(this);
			}
			// Reports the serial and version of the finished package before the host activity is
			// finished.
			ConnectorManagerInterface manager = new ConnectorManagerInterface(
					context);
			ConnectorTool.uploadDownloadBINVersion(manager, serialNo,
					versionNo);
			GoloActivityManager.create().finishActivity((Activity) context);
			// Sets a fixed version string in Common, whatever versionNo this receiver was given.
			Common.downloadVersion = "V16.32";
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only the cancel button is handled; it just closes the dialog and leaves registration
		// unchanged.
		case R.id.btn_dialog_cancel:
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			break;
		}

	}
}
