/*
 * Drives the diagnosis software update flow. startDownload either extracts and installs the APK
 * bundled in assets (MINIDIAG app id under app id "122"), or asks the server for a download URL
 * and shows an update dialog. That dialog's buttons dismiss it, cancel, or start an HTTP download
 * into saveFilePath, and progress and failure callbacks update the same dialog views. cancel
 * releases the vehicle config interface and aborts any running download.
 */
package com.renvenix.golo3.diag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.http.HttpMsgCenter;
import com.renvenix.golo3.interfaces.car.config.interfaces.VehicleConfigInterface;
import com.renvenix.golo3.interfaces.car.config.model.DiagSoftDownloadData;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.PreferenceHelper;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.NormalDialog;
import com.renvenix.oversea.golo3.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DiagSoftDownloadManager {

	/**
	 * Version string sent with every download-URL query.
	 */
	private final static String DEF_VERSION = "3.0.0";
	public static final int DIAG_TYPE_MINIDIAG_ = 3;
	private Context context;
	private VehicleConfigInterface vehicleConfigInterface;
	/**
	 * Download target, derived from the URL once the server answers. The failure handler deletes a
	 * partial file at this path.
	 */
	private String saveFilePath = null;
	private DiagSoftDownloadData data;
	private String language = "zh";
	/**
	 * Set by startDownload from the app id. The download success handler reads it to decide
	 * whether to clear the MINIDIAG update flag.
	 */
	private boolean isMinidiag = false;
	/**
	 * Outer listener; it is told of each dialog button press after this class has handled it.
	 */
	private OnClickListener listener;
	private Dialog dialog;
	private LinearLayout llTitle;
	private TextView tvPrompt;
	private EditText tvContent;
	private TextView tvMessage;
	private TextView tvPercentage;
	private RelativeLayout rlProgress;
	private Button btnLater;
	private Button btnDownload;
	private Button btnCancel;
	private ProgressBar mProgress;
	/**
	 * Handle of the running download, kept so cancel can abort it.
	 */
	private HttpHandler<File> httpHandler;
	/**
	 * Optional hook run when the user confirms the bundled install; it stays null with the
	 * two-argument constructor.
	 */
	private MinidiagCallback minidiagCallback;

	public DiagSoftDownloadManager(Context context, OnClickListener listener) {
		this.listener = listener;
		this.context = context;
		vehicleConfigInterface = new VehicleConfigInterface(context);
		// The language is read once here and sent with each download-URL query.
		language = LanguageUtils.getLanguage();
	}

	public DiagSoftDownloadManager(Context context, OnClickListener listener, MinidiagCallback callback) {
		this(context, listener);
		this.minidiagCallback = callback;
	}

	/**
	 * 下载必要服务包
	 * 
	 * @param appid
	 *            软件包ID
	 * @param id
	 *            必须软件包说明
	 */
	public void startDownload(final String appid, final int id) {
		// Recomputed on every call, so a reused manager follows the latest app id.
		if (appid.equals(ApplicationConfig.MINIDIAG_APP_ID)) {
			isMinidiag = true;
		} else {
			isMinidiag = false;
		}
		// 加载框
		GoloProgressDialog.showProgressDialog(context, com.renvenix.golo3.map.R.string.string_loading);
		// In this branch no server query is made. The user is asked to confirm installing the
		// bundled APK, and the progress dialog stays up until the user declines or the extraction
		// ends.
		if (isMinidiag && "122".equals(ApplicationConfig.APP_ID)) {// 判断MINIDIAG需要安装APK
			final NormalDialog installDiagSoftDialog = new NormalDialog(context, null, context.getString(id),
					context.getString(R.string.cancel), context.getString(R.string.confirm));
			installDiagSoftDialog.setClickItemListen(new NormalDialog.OnClickItemListen() {
				@Override
				public void rightClick() {
					installDiagSoftDialog.dismiss();
					installConfirmDialog();
					if (minidiagCallback != null) {
						minidiagCallback.callback();
					}
					// Clears the MINIDIAG update flag once the user confirms, whatever the
					// extraction result.
					PreferenceHelper.write(GoloApplication.context, DiagnoseUtils.MINIDIAG_UPDATE_FILENAME,
							DiagnoseUtils.MINIDIAG_UPDATE_KEY, false);
				}

				@Override
				public void leftClick() {
					installDiagSoftDialog.dismiss();
					GoloProgressDialog.dismissProgressDialog(context);
				}
			});
		} else {
			// The update dialog appears only for state code 4 with error code 0 and non-null data.
			// Every other outcome reaches the failed-check prompt below.
			vehicleConfigInterface.getDiagSoftDownloadURL(DEF_VERSION, appid, language,
					ApplicationConfig.PRIVATEBETAUPDATE, new HttpResponseEntityCallBack<DiagSoftDownloadData>() {

						@Override
						public void onResponse(int stateCode, int cmdId, int errorCode, String errorMsg,
								DiagSoftDownloadData data) {
							boolean showSoftDialog = false;
							if (stateCode == 4) {
								// 成功
								if (errorCode == 0) {
									if (data != null) {
										// 成功，展示对话框
										DiagSoftDownloadManager.this.data = data;
										if (DiagSoftDownloadManager.this.data != null) {
											showSoftDialog = true;
											// The file goes under the apk folder of the config
											// root, named by DiagnoseUtils.getFileName applied to
											// the URL.
											saveFilePath = DiagnoseUtils.CONFIG_FILE_ROOT_DIR + "apk" + File.separator
													+ DiagnoseUtils.getFileName(DiagSoftDownloadManager.this.data
															.getUrl());
											GoloProgressDialog.dismissProgressDialog(context);
											showUpdateDialog(id);
										}
									}
								}
							}
							if (!showSoftDialog) {
								GoloProgressDialog.dismissProgressDialog(context);
								showCheckDiagVDialog();
							}
						}
					});
		}

	}

	/**
	 * Copies the bundled APK into the cache directory as temp.apk and hides the progress dialog
	 * either way. The installer opens only if the copy succeeded.
	 */
	private void installConfirmDialog() {
		File cacheFile = context.getCacheDir();
		String savePath = String.format("%s/temp.apk", cacheFile.getAbsolutePath());
		boolean retrieved = retrieveApkFromAssets(context, "MiniDiag.apk", savePath);
		GoloProgressDialog.dismissProgressDialog(context);
		if (!retrieved) {
			return;
		}
		showInstallConfirmDialog(context, savePath);
	}

	/**
	 * 从assets中提取文件
	 */
	public boolean retrieveApkFromAssets(Context context, String fileName, String path) {
		// Streams the asset in 1 KB chunks. It returns true only when the whole copy finishes, and
		// false after an IOException, which is printed. The finally block closes both streams
		// again; closing an already closed stream has no effect.
		boolean bRet = false;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = context.getAssets().open(fileName);
			File file = new File(path);
			// An existing file is left in place here, but the output stream then truncates it, so
			// a stale temp.apk is overwritten.
			file.createNewFile();
			fos = new FileOutputStream(file);
			byte[] temp = new byte[1024];
			int i = 0;
			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
			}
			fos.close();
			is.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(fos);
			closeQuietly(is);
		}
		return bRet;
	}

	/**
	 * Tolerates null so the finally block works when opening failed before a stream existed.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 弹出安装界面
	 */
	public void showInstallConfirmDialog(Context context, String savePath) {
		// Sets mode 644 on the file before sending the installer intent. A chmod failure is only
		// printed, and the intent is still sent.
		try {
			String command = "chmod 644 " + savePath;
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the activity start from a context that may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse(String.format("file://%s", savePath)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Shows a non-cancelable notice that the check failed, then calls cancel, which releases the
	 * config interface and stops any download.
	 */
	private void showCheckDiagVDialog() {
		final SuggestedDialog diagDialog = new SuggestedDialog(context, null);
		diagDialog.setCancelable(false);
		diagDialog.show();
		diagDialog.setCancelButton(R.string.btn_cancel);
		diagDialog.setSubmitButton(R.string.confirm, 0);
		diagDialog.setTitle(R.string.check_minidiag_info_fail);
		cancel();
	}

	/**
	 * Builds the update dialog, filling in the version and remark text but leaving it gone. The
	 * dialog opens in prompt mode, with the title hidden and the prompt showing the given string
	 * resource.
	 */
	private void showUpdateDialog(int id) {
		dialog = new Dialog(context);
		View view = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
		llTitle = (LinearLayout) view.findViewById(R.id.ll_title);
		mProgress = (ProgressBar) view.findViewById(R.id.pb_update_dialog);
		tvPrompt = (TextView) view.findViewById(R.id.tv_no_minidiag_prompt);
		tvContent = (EditText) view.findViewById(R.id.tv_content_update_dialog);
		tvContent.setText(context.getString(R.string.update_one) + data.getVision_no() + "\n"
				+ context.getString(R.string.update_two) + "\n" + data.getRemark());
		tvMessage = (TextView) view.findViewById(R.id.tv_message_update_dialog);
		tvPercentage = (TextView) view.findViewById(R.id.tv_percentage_update_dialog);
		rlProgress = (RelativeLayout) view.findViewById(R.id.rl_progress);
		btnLater = (Button) view.findViewById(R.id.btn_later_update_dialog);
		btnDownload = (Button) view.findViewById(R.id.btn_download_update_dialog);
		btnCancel = (Button) view.findViewById(R.id.btn_cancel_update_dialog);
		btnLater.setOnClickListener(clickListener);
		btnDownload.setOnClickListener(clickListener);
		btnCancel.setOnClickListener(clickListener);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Integer arithmetic: a screen 1080 pixels wide gives 1080 * 9 / 10 = 972 pixels.
		int screenWidth = WindowUtils.getScreenWidthAndHeight()[0] * 9 / 10;
		android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = screenWidth;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
		// Not cancelable, so it closes only through its buttons or a finished download.
		dialog.setCancelable(false);
		dialog.show();
		llTitle.setVisibility(View.INVISIBLE);
		tvContent.setVisibility(View.GONE);
		tvPrompt.setVisibility(View.VISIBLE);
		tvMessage.setText("");
		tvPrompt.setText(GoloApplication.context.getString(id));
	}

	/**
	 * Handles the three dialog buttons. Each branch does its own work, then passes the same button
	 * view to the outer listener if one was given.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_later_update_dialog:
				dialog.dismiss();
				cancel();
				if (listener != null) {
					listener.onClick(btnLater);
				}
				break;
			case R.id.btn_download_update_dialog:
				// The download needs mounted external storage. Without it only a toast appears,
				// but the outer listener is still told of the press.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					tvMessage.setText(R.string.update_dialog_progress);
					rlProgress.setVisibility(View.VISIBLE);
					tvPercentage.setVisibility(View.VISIBLE);
					// Switches to progress mode: Later and Download hide and Cancel appears.
					btnLater.setVisibility(View.GONE);
					btnDownload.setVisibility(View.GONE);
					btnCancel.setVisibility(View.VISIBLE);
					downloadFile(data.getUrl(), saveFilePath);
				} else {
					Toast.makeText(GoloApplication.context, R.string.no_sd, Toast.LENGTH_SHORT).show();
				}
				if (listener != null) {
					listener.onClick(btnDownload);
				}
				break;
			case R.id.btn_cancel_update_dialog:
				dialog.dismiss();
				cancel();
				if (listener != null) {
					listener.onClick(btnCancel);
				}
				break;
			}
		}
	};

	/**
	 * Starts an asynchronous download through the shared HTTP utilities and keeps the handle for
	 * cancel. The callbacks use the update dialog views, which exist once showUpdateDialog has
	 * run.
	 */
	private void downloadFile(String downloadUrl, final String savePath) {
		httpHandler = HttpMsgCenter.builder(context).getHttpUtils().download(downloadUrl, savePath,
				new RequestCallBack<File>() {

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						// The context is cast to Activity here. The dialog is dismissed only while
						// that activity is not finishing, but the install starts either way.
						if (context != null && !((Activity) context).isFinishing()) {
							dialog.dismiss();
						}
						CommonUtils.installApk(context, responseInfo.result);
						if (isMinidiag) {
							PreferenceHelper.write(GoloApplication.context, DiagnoseUtils.MINIDIAG_UPDATE_FILENAME,
									DiagnoseUtils.MINIDIAG_UPDATE_KEY, false);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Deletes any partial file and restores the Later and Download buttons so
						// the user can retry.
						File file = new File(saveFilePath);
						if (file.exists()) {
							file.delete();
						}
						Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
						tvPercentage.setVisibility(View.GONE);
						rlProgress.setVisibility(View.GONE);
						tvMessage.setText("");
						btnLater.setVisibility(View.VISIBLE);
						btnDownload.setVisibility(View.VISIBLE);
						btnCancel.setVisibility(View.GONE);
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						super.onLoading(total, current, isUploading);
						// Divides as float before scaling. For example, 512 of 2048 bytes gives
						// 0.25 * 100 = 25 percent.
						int progress = (int) (((float) current / total) * 100);
						mProgress.setProgress(progress);
						tvPercentage.setText(progress + "%");
					}
				});
	}

	/**
	 * The first call destroys the config interface and nulls it, so repeat calls skip that step.
	 * The download handle is kept, so every call cancels it again.
	 */
	public void cancel() {
		if (vehicleConfigInterface != null) {
			vehicleConfigInterface.destroy();
			vehicleConfigInterface = null;
		}
		if (httpHandler != null) {
			httpHandler.cancel(true);
		}
	}

	/**
	 * Hook called after the user confirms the bundled install.
	 */
	public interface MinidiagCallback {
		public void callback();
	}
}
