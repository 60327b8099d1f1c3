/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash it builds a
 * text report with device, app version, language, time and the stack traces, writes it to a file
 * under a "crash" folder on external storage, and uploads it. The report work runs on a new thread
 * while the crashing thread waits 5 seconds, then hands the crash to the previous default handler
 * or kills the process. Upload success, upload failure, and an exception while building or saving
 * the report all lead to exceptionOption, which tears down shared state and kills the process.
 */
package com.renvenix.golo3.utils;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.renvenix.golo3.business.im.message.service.GoloMessageService;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.InterfaceDao;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.http.HttpMsgCenter;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.ThreadPoolManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

import message.tools.MessageThreadPoolManager;

/**
 * 捕获程序异常
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * This is the handler that was the default when init ran, or null if none was set.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * Must be called before crashes are routed here. A second call would capture this same
	 * instance, which the defaultHandler != this check then skips.
	 */
	public void init() {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, final Throwable throwable) {
		// Looper.prepare and Looper.loop give this thread a message loop that keeps it running
		// after saveLog returns, until something ends the process.
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				try {
					Log.e("crash", "uncaughtException", throwable);
					String log = getLogInfo(throwable);
					saveLog(log);
				} catch (Exception e) {
					e.printStackTrace();
					exceptionOption();
				}

				Looper.loop();
			}
		}.start();

		// 暂停5秒钟待上传
		try {
			// The crashing thread waits a fixed 5 seconds. If exceptionOption has not killed the
			// process by then, the code below hands off or kills it.
			Thread.sleep(5000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After the 5-second wait, the crash is passed on to the handler that was the default
		// before init().
		if (defaultHandler != null && defaultHandler != this) {
			defaultHandler.uncaughtException(thread, throwable);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * Prints the throwable's trace, then follows getCause repeatedly and prints each cause's own
	 * trace. For a chain A→B→C this gives A's, B's and C's traces in order. Each printStackTrace
	 * already includes its "Caused by" sections, so causes appear more than once. Throws
	 * NameNotFoundException if the package lookup fails.
	 */
	public String getLogInfo(Throwable throwable)
			throws PackageManager.NameNotFoundException {
		Writer w = new StringWriter();
		PrintWriter pw = new PrintWriter(w);
		throwable.printStackTrace(pw);
		Throwable cause = throwable.getCause();
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		pw.close();

		PackageManager pm = ApplicationConfig.context.getPackageManager();
		PackageInfo pi = pm.getPackageInfo(ApplicationConfig.packageName,
				PackageManager.GET_ACTIVITIES);

		Date d = new Date(System.currentTimeMillis());
		SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd,HH-mm-ss");

		StringBuilder sb = new StringBuilder();

		// Header lines come first, one fact per line, each ending in a newline, and the trace text
		// follows them.
		sb.append(String.format("Devices Model: %s\n", Build.MODEL));
		sb.append(String.format("Devices SDK Version: %s\n", Build.VERSION.SDK_INT));
		sb.append(String.format("Software Version Name: %s\n", pi.versionName));
		sb.append(String.format("Software Version Code: %s\n", pi.versionCode));
		sb.append(String.format("Software language: %s\n", LanguageUtils.getLanguage()));
		sb.append(String.format("Software Type: %s\n", "golocarcare"));
		sb.append(String.format("Crash Time: %s\n", sf1.format(d)));
		sb.append(w.toString());

		return sb.toString();
	}

	public void saveLog(String crashString) throws Exception {

		Date d = new Date(System.currentTimeMillis());
		SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd,HH-mm-ss");

		// mkdirs returns false when the folder already exists, so isDirectory covers that case. If
		// neither is true, the report is neither written nor uploaded.
		File dir = new File(Environment.getExternalStorageDirectory(), "crash");

		if (dir.mkdirs() || dir.isDirectory()) {
			// The file is named by crash time to the second, so two crashes in the same second
			// write to the same file and the later one overwrites it.
			File crashFile = new File(dir, sf1.format(d));
			FileOutputStream outStream = null;
			try {
				outStream = new FileOutputStream(crashFile);
				outStream.write(crashString.getBytes());
			} finally {
				if (outStream != null) {
					outStream.close();
				}
			}
			// The upload starts only after the stream has been closed in the finally above.
			upload(crashFile);
		}
	}

	public void upload(final File file) throws Exception {
		InterfaceDao interfaceDao = new InterfaceDao();
		// First resolves the upload URL for LOG_UPLOAD; the two callbacks decide the rest.
		interfaceDao.requetConfigUrl(InterfaceConfig.LOG_UPLOAD, new SearchCallBack() {
			
			@Override
			public void searchActionSuccess(String url) {
				String uid = ApplicationConfig.getUserId();
				if (CommonUtils.isEmpty(uid)) {
					// The fixed id "10000" is sent when ApplicationConfig reports an empty user
					// id.
					uid = "10000";
				}
				RequestParams param = new RequestParams();
				param.addBodyParameter("app_id", ApplicationConfig.APP_ID);
				param.addBodyParameter("user_id", uid);
				param.addBodyParameter("file", file);
				try {
					// sendSync blocks until the response arrives. An HttpException is only
					// printed, and the finally runs exceptionOption either way, so the process
					// ends after a single attempt.
					HttpMsgCenter.builder(ApplicationConfig.context).getHttpUtils().sendSync(HttpRequest.HttpMethod.POST, url, param);
				} catch (HttpException e) {
					e.printStackTrace();
				}finally{
					exceptionOption();
		
				}
			}
			
			@Override
			public void searchActionFaile() {
				exceptionOption();
			}
		});
	}
	
	/**
	 * Releases the thread pools, the DB master and the singletons, stops GoloMessageService,
	 * finishes all activities, then kills the process. The method does not return normally.
	 */
	private void exceptionOption() {
		ThreadPoolManager.release();
		MessageThreadPoolManager.release();
		DaoMaster.release();
		Singlton.removeAll();
		Intent intent = new Intent(ApplicationConfig.context, GoloMessageService.class);
        ApplicationConfig.context.stopService(intent );
		GoloActivityManager.create().finishAllActivity();
		// 退出程序
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
