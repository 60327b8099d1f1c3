/*
 * An activity that shows a new version's number and notes, taken from the intent extras "content",
 * "url" and "version", and downloads the APK from that url on a background thread with
 * HttpURLConnection before launching the package installer. The worker thread writes the shared
 * progress field and posts DOWN_UPDATE, DOWN_OVER or ERROR to mHandler, which updates the views on
 * the main thread. Cancellation is cooperative: the cancel button sets the volatile interceptFlag.
 * The loop also stops once downLoadThread no longer refers to the running thread, so starting a
 * new download makes an older thread exit. Downloads are stored in a fixed apk directory on
 * external storage, named after the last segment of the url.
 */
package com.renvenix.golo3.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.oversea.golo3.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class VersionInformationActivity extends BaseActivity {

	private Context mContext;
	private EditText versionImfo;
	private TextView version;
	private TextView version2;
	private Button update;
	private Button btnCancel;
	private ProgressBar mProgress;
	private TextView tvPercentage;
	
	private RelativeLayout rlProgress;
	
	/**
	 * Message codes that the worker thread sends to mHandler.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int ERROR = 3;
	
	/**
	 * Written by the worker thread and read by the handler when DOWN_UPDATE arrives, so the
	 * handler shows the latest value rather than one carried in the message.
	 */
	private int progress;
	/**
	 * Volatile so a running worker sees when this reference is replaced by a newer thread.
	 */
	private volatile Thread downLoadThread;
	// 终止下载
	private volatile boolean interceptFlag = false;
	private String remark;

	/**
	 * mFileName starts with "/", so the joined path contains a doubled slash, which java.io.File
	 * collapses.
	 */
	private static String mPath = Environment.getExternalStorageDirectory().getPath()+ "/renvenix/golo3/apk/";
	
	private String path;
	private String mFileName;
	
	/**
	 * Created by a field initializer on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				tvPercentage.setText(progress+"%");
				break;
			// Resets the buttons before installing. An install request for a missing file is
			// ignored.
			case DOWN_OVER:
				rlProgress.setVisibility(View.GONE);
				tvPercentage.setVisibility(View.GONE);
				mProgress.setVisibility(View.GONE);
				update.setVisibility(View.VISIBLE);
				btnCancel.setVisibility(View.GONE);
				installApk();
				break;
			case ERROR:
				// Deletes the partial file so a size match cannot later treat it as a finished
				// download.
				File f = new File(mPath + mFileName);
				if(f.exists()){
					f.delete();
				}
				rlProgress.setVisibility(View.GONE);
				tvPercentage.setVisibility(View.GONE);
				mProgress.setVisibility(View.GONE);
				update.setVisibility(View.VISIBLE);
				btnCancel.setVisibility(View.GONE);
				Toast.makeText(VersionInformationActivity.this, R.string.update_error, 1000).show();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.version_update, R.layout.im_selfinfo_update_edition);
		mContext = this;
		init();
	}
	
	private void init() {
		remark = getIntent().getStringExtra("content");
		path = getIntent().getStringExtra("url");
		
		mFileName = path.substring(path.lastIndexOf("/"));

		mProgress = (ProgressBar) findViewById(R.id.pb_update_dialog);
		
		rlProgress = (RelativeLayout) findViewById(R.id.rl_progress);
		tvPercentage = (TextView) findViewById(R.id.tv_percentage_update_dialog);
		
		btnCancel = (Button) findViewById(R.id.btn_cancel_update_dialog);
		btnCancel.setOnClickListener(clickListener);
		update = (Button) findViewById(R.id.update);
		update.setOnClickListener(clickListener);
		version = (TextView) findViewById(R.id.new_version);
		version2 = (TextView) findViewById(R.id.new_version2);
		versionImfo = (EditText) findViewById(R.id.version_imfo);
		versionImfo.setText(mContext.getString(R.string.update_one)+getIntent().getStringExtra("version")+"\n"+mContext.getString(R.string.update_two)+remark);
	}

	/**
	 * 点击事件监听
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.update:
				// Resets progress to 0 and clears interceptFlag before starting, so an earlier
				// cancel does not stop the new download.
				if (Utils.isNetworkAccessiable(VersionInformationActivity.this)) {
					rlProgress.setVisibility(View.VISIBLE);
					tvPercentage.setVisibility(View.VISIBLE);
					mProgress.setVisibility(View.VISIBLE);
					progress = 0;
					mProgress.setProgress(progress);
					tvPercentage.setText(progress+"%");
					update.setVisibility(View.GONE);
					btnCancel.setVisibility(View.VISIBLE);
					interceptFlag = false;
					downloadApk();
				}else {
					Toast.makeText(VersionInformationActivity.this, R.string.network_error, 1000).show();
				}
				break;
			case R.id.btn_cancel_update_dialog:
				// Only raises the flag and resets the buttons. The worker notices the flag after
				// its current read and deletes the partial file.
				interceptFlag = true;
				rlProgress.setVisibility(View.GONE);
				update.setVisibility(View.VISIBLE);
				btnCancel.setVisibility(View.GONE);
				break;
			}
		}
	};

	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				URL url = new URL(path);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				// getContentLength returns -1 when the server does not send a length.
				int length = conn.getContentLength();
				File ApkFile = new File(mPath + mFileName);
				// An existing file whose size equals the content length is installed without
				// reading the body.
				if (ApkFile.exists() && ApkFile.length() == length) {
					conn.disconnect();
					// 已经下载好了，就直接安装
					mHandler.obtainMessage(DOWN_OVER).sendToTarget();
				} else {
					// 不一样，就清除上次下载的残余文件，重新下载
					deleteAllFiles(new File(mPath));
					File ApkFile1 = new File(mPath + mFileName);
					InputStream is = null;
					FileOutputStream fos = null;
					try {
					is = conn.getInputStream();
					fos = new FileOutputStream(ApkFile1);
					int count = 0;
					byte buf[] = new byte[1024];
					// Each read adds to count, and progress is count/length*100, e.g. 3072 of
					// 10240 gives 30. At end of stream read returns -1, which posts DOWN_OVER and
					// exits before anything is written.
					do {
						int numread;
						numread = is.read(buf);
						count += numread;
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						mHandler.sendEmptyMessage(DOWN_UPDATE);
						if (numread <= 0) {
							// 下载完成通知安装
							mHandler.sendEmptyMessage(DOWN_OVER);
							break;
						}
						fos.write(buf, 0, numread);
					} while (!interceptFlag && downLoadThread == Thread.currentThread());// 点击取消就停止下载.

					// Deletes the partial file only when the user cancelled and this thread is
					// still the current downloader.
					if (interceptFlag && downLoadThread == Thread.currentThread()) {
						File f = new File(mPath+mFileName);
						if(f.exists()){
							f.delete();
						}
					}
					
					} finally {
						// The nested finally blocks make sure each close runs even if an earlier
						// one throws, with disconnect always last.
						try {
							if (fos != null) fos.close();
						} finally {
							try {
								if (is != null) is.close();
							} finally {
								conn.disconnect();
							}
						}
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// Every failure path posts ERROR, which deletes the file and restores the update
				// button.
				mHandler.sendEmptyMessage(ERROR);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(ERROR);
			} catch (Exception e) {
				mHandler.sendEmptyMessage(ERROR);
			}
		}
	};

	/**
	 * Replacing downLoadThread makes any earlier worker's loop condition false, so that worker
	 * stops.
	 */
	private void downloadApk() {
		File file = new File(mPath);
		if(!file.exists()){
			file.mkdirs();
		}
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	/**
	 * 安装APK文件
	 */
	private void installApk() {
		File apkfile = new File(mPath + mFileName);
		if (!apkfile.exists()) {
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
	
	/**
	 * 删除一个文件夹下所有的文件
	 */
	private void deleteAllFiles(File root) {
		// Recursive: it removes files but leaves the directories in place. listFiles returns null
		// when root is missing or is not a directory, in which case nothing happens, and delete
		// failures are ignored.
		File files[] = root.listFiles();
		if (files != null)
			for (File f : files) {
				if (f.isDirectory()) { // 判断是否为文件夹
					deleteAllFiles(f);
				} else {
					if (f.exists()) { // 判断是否存在
						try {
							f.delete();
						} catch (Exception e) {
						}
					}
				}
			}
	}
}
