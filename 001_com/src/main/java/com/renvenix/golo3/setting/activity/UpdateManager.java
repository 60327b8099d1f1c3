/*
 * Shows a non-cancelable dialog describing an available app update and, if the user accepts,
 * downloads the APK with the xUtils HttpUtils helper and passes the file to an installer.
 * startDownload works out the save path and opens the dialog. The download button then starts
 * downloadFile, whose callback updates the progress bar, installs the file on success, or deletes
 * the partial file and restores the buttons on failure. The dialog views, the HttpHandler and the
 * UpdateInfo are shared fields used by both the click listener and the download callback, so
 * showUpdateDialog has to run before either can touch them. For minidiag packages a preference
 * flag is set to true when the user postpones, cancels or the download fails, and set to false on
 * success.
 */
package com.renvenix.golo3.setting.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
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
import com.renvenix.golo3.diag.DiagnoseUtils;
import com.renvenix.golo3.diag.SuggestedDialog;
import com.renvenix.golo3.interfaces.im.mine.interfaces.AboutSoftwareInterface;
import com.renvenix.golo3.interfaces.im.mine.model.UpdateInfo;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.PreferenceHelper;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.oversea.golo3.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 升级更新功能
 * @ClassName: UpdateManager
 */
public class UpdateManager {
	private Context context;
	
	private Context mContext;
	
	private Dialog dialog;
	
	/**
	 * 下载文件保存路径
	 */
	private String saveFilePath = null;
	
	private String mFileName;
	
	private HttpHandler<File> httpHandler;
	private HttpUtils httpUtils;
	/**
	 * Ends with a separator so a file name can be appended directly.
	 */
	private static String mPath = Environment.getExternalStorageDirectory().getPath()+ File.separator + "renvenix"+ File.separator + "golo3"+ File.separator + "apk"+ File.separator ;
	/**
	 * 默认版本号
	 */
	private static final String DEF_VERSION = "3.0.0";
	/**
	 * 更新信息
	 */
	private UpdateInfo updateInfo = null;
	
	private AboutSoftwareInterface aboutInterface;
	
	private LinearLayout llTitle;
	
	private ProgressBar mProgress;
	
	private EditText tvContent;
	private TextView tvMessage, tvPercentage;
	
	private RelativeLayout rlProgress;
	
	/**
	 * 稍后执行，立即更新，确定取消
	 */
	private Button btnCancel, btnLater, btnDownload;
	
	private TextView tvPrompt;
	
	/**
	 * Both helpers are created here so that cancel() can later destroy and clear them.
	 */
	public UpdateManager(Context context, UpdateInfo updateInfo) {
		this.updateInfo = updateInfo;
		
		this.context = context;
		
		aboutInterface = new AboutSoftwareInterface(context);
		
		httpUtils = new HttpUtils();
	}
	
	/**
	 * Does nothing when updateInfo is null. Despite the name it only opens the dialog; the
	 * download begins when the user taps the download button. saveFilePath is CONFIG_FILE_ROOT_DIR
	 * plus "apk" plus whatever DiagnoseUtils.getFileName returns for the url, and the failure
	 * handler deletes that same path.
	 */
	public void startDownload() {
		if (updateInfo != null) {
			saveFilePath = DiagnoseUtils.CONFIG_FILE_ROOT_DIR + "apk" + File.separator + DiagnoseUtils.getFileName(updateInfo.url);
			showUpdateDialog();
		}
	}
	
	/**
	 * Shows a non-cancelable "no new version" SuggestedDialog and then calls cancel(), which
	 * releases the download helper and the about-interface.
	 */
	private void showCheckDiagVDialog() {
		SuggestedDialog diagDialog = new SuggestedDialog(context, null);
		diagDialog.setCancelable(false);
		diagDialog.show();
		diagDialog.setCancelButton(GoloApplication.context.getString(R.string.gre_cancel));
		diagDialog.setSubmitButton(GoloApplication.context.getString(R.string.clear_sb), 0);
		diagDialog.setTitle(GoloApplication.context.getString(R.string.no_new_version));
		cancel();
	}
	
	/**
	 * 显示更新对话
	 */
	private void showUpdateDialog() {
		// A new Dialog is built on each call, and its views are stored in the fields that the
		// listener and the download callback use.
		dialog = new Dialog(context);
		
		View v = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
		
		llTitle = (LinearLayout) v.findViewById(R.id.ll_title);
		
		mProgress = (ProgressBar) v.findViewById(R.id.pb_update_dialog);// 装载进度条
		tvPrompt = (TextView) v.findViewById(R.id.tv_no_minidiag_prompt);
		tvContent = (EditText) v.findViewById(R.id.tv_content_update_dialog);
		// Text is update_one plus the version number, a newline, update_two, another newline, then
		// the remark.
		tvContent.setText(context.getString(R.string.update_one) + updateInfo.vision_no+"\n"+context.getString(R.string.update_two)+"\n" + updateInfo.remark);
		// 更新提示内容
		tvMessage = (TextView) v.findViewById(R.id.tv_message_update_dialog);
		tvPercentage = (TextView) v.findViewById(R.id.tv_percentage_update_dialog);
		rlProgress = (RelativeLayout) v.findViewById(R.id.rl_progress);
		btnLater = (Button) v.findViewById(R.id.btn_later_update_dialog);
		btnDownload = (Button) v.findViewById(R.id.btn_download_update_dialog);
		btnCancel = (Button) v.findViewById(R.id.btn_cancel_update_dialog);
		btnLater.setOnClickListener(clickListener);
		btnDownload.setOnClickListener(clickListener);
		btnCancel.setOnClickListener(clickListener);
		// Must come before setContentView; Android rejects a window feature request once content
		// has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		dialog.setContentView(v);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		// Integer math multiplies before dividing to keep precision, e.g. a width of 1080 gives
		// 1080*9/10 = 972 pixels.
		int width = WindowUtils.getScreenWidthAndHeight()[0] * 9 / 10;
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = width;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		dialog.getWindow().setAttributes(params);
		
		// Back key and outside taps are ignored, so only the three buttons can close the dialog.
		dialog.setCancelable(false);
		
		dialog.show();
		// INVISIBLE hides the title row but keeps its space in the layout.
		llTitle.setVisibility(View.INVISIBLE);
		tvPrompt.setVisibility(View.VISIBLE);
		tvMessage.setText("");
		// The first matching case wins: minidiag, then Google, then the APP_ID groups, then the
		// seller id. If none matches, the prompt stays visible with whatever text the layout gives
		// it.
		if (updateInfo.isMinidiag()) {
			tvPrompt.setText(GoloApplication.context.getString(R.string.remote_minidiag_package));
		} else if (updateInfo.isGoogle()) {
			tvPrompt.setText(GoloApplication.context.getString(R.string.remote_google_package));
		} else if ("121".equals(ApplicationConfig.APP_ID)||"122".equals(ApplicationConfig.APP_ID)) {
			tvPrompt.setText(GoloApplication.context.getString(R.string.remote_golo_package));
		} else if (ApplicationConfig.APP_ID.equals("1423")||ApplicationConfig.APP_ID.equals("1424")||"141".equals(ApplicationConfig.APP_ID)) {
			tvPrompt.setText(GoloApplication.context.getString(R.string.remote_golomaster_package));
		} else if (ApplicationConfig.SELLER_APP_ID.equals(ApplicationConfig.APP_ID)) {
			tvPrompt.setText(GoloApplication.context.getString(R.string.remote_goloseller_package));
		}
	}
	
	private void downloadFile(final String url, final String savePath) {
		// The handler is kept so that cancel() can abort the transfer.
		httpHandler = httpUtils.download(url, savePath, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// Minidiag clears the flag, dismisses the dialog and uses installApks. Google
				// dismisses the dialog and uses installApk. Every other package calls installApk
				// and leaves the dialog open.
				if (updateInfo.isMinidiag()) {
					PreferenceHelper.write(GoloApplication.context, DiagnoseUtils.MINIDIAG_UPDATE_FILENAME, DiagnoseUtils.MINIDIAG_UPDATE_KEY, false);
					
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					
					CommonUtils.installApks(context, responseInfo.result);
				}else if (updateInfo.isGoogle()) {
					if (dialog!=null && dialog.isShowing()) {
						dialog.dismiss();
					}
					CommonUtils.installApk(context, responseInfo.result);
				} else {
					CommonUtils.installApk(context, responseInfo.result);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// Removes the partial file so the next attempt starts clean.
				File f = new File(saveFilePath);
				if(f.exists()){
					f.delete();
				}
				Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
				
				// Restores the Later and Download choices only if the dialog is still showing. The
				// progress area itself stays visible.
				if (dialog != null && dialog.isShowing()) {
					tvPercentage.setVisibility(View.GONE);
					btnLater.setVisibility(View.VISIBLE);
					btnDownload.setVisibility(View.VISIBLE);
					btnCancel.setVisibility(View.GONE);
				}
				
				if (updateInfo.isMinidiag()) {
					PreferenceHelper.write(GoloApplication.context, DiagnoseUtils.MINIDIAG_UPDATE_FILENAME, DiagnoseUtils.MINIDIAG_UPDATE_KEY, true);
				}
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// The float casts avoid integer division, which would give 0 until the download
				// finished. For example, 512 of 2048 bytes gives 0.25*100, truncated to 25.
				int progress = (int) ((float) current / (float) total * 100);
				mProgress.setProgress(progress);
				tvPercentage.setText(progress + "%");
			}
		});
	}
	
	/**
	 * 取消软件更新
	 */
	public void cancel() {
		// Aborts any running transfer with cancel(true). The null guard means the about-interface
		// is destroyed at most once.
		httpUtils = null;
		if (httpHandler != null) {
			httpHandler.cancel(true);
		}
		if (aboutInterface != null) {
			aboutInterface.destroy();
			aboutInterface = null;
		}
	}
	
	/**
	 * 按钮点击事件监听
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Later and Cancel behave the same way: for minidiag they set the postpone flag, then
			// they dismiss the dialog and release resources. Cancel is shown only while a download
			// is running.
			switch (v.getId()) {
				case R.id.btn_later_update_dialog:
					if (updateInfo.isMinidiag()) {
						PreferenceHelper.write(GoloApplication.context, DiagnoseUtils.MINIDIAG_UPDATE_FILENAME, DiagnoseUtils.MINIDIAG_UPDATE_KEY, true);
					}
					
					dialog.dismiss();
					cancel();
					break;
				case R.id.btn_download_update_dialog:
					// The download needs mounted external storage. Once it starts, the buttons
					// swap so that only Cancel remains.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 检查SD卡是否可用
						tvMessage.setText(R.string.update_dialog_progress);
						rlProgress.setVisibility(View.VISIBLE);
						btnLater.setVisibility(View.GONE);
						btnDownload.setVisibility(View.GONE);
						btnCancel.setVisibility(View.VISIBLE);
						downloadFile(updateInfo.url,saveFilePath);
					}else {
						Toast.makeText(GoloApplication.context, R.string.no_sd, Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.btn_cancel_update_dialog:
					if (updateInfo.isMinidiag()) {
						PreferenceHelper.write(GoloApplication.context, DiagnoseUtils.MINIDIAG_UPDATE_FILENAME, DiagnoseUtils.MINIDIAG_UPDATE_KEY, true);
					}
					
					dialog.dismiss();
					cancel();
					break;
				default:
					break;
			}
		}
	};
}
