/*
 * Holds one process-wide HttpUtils plus the context from the most recent builder call, and cancels
 * requests for a given context. release cancels all requests and clears the instance, so the next
 * builder call creates a fresh HttpUtils. Objects that took the old one before release keep using
 * it.
 */
package com.renvenix.golo3.http;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;

public class HttpMsgCenter {
	private static HttpMsgCenter instance = null;
	private Context context;
	private HttpUtils httpUtils = null;

	private HttpMsgCenter(Context context) {
		this.context = context;
		httpUtils = new HttpUtils();
	}

	public static HttpMsgCenter builder(Context context) {
		if (instance == null) {
			synchronized (HttpMsgCenter.class) {
				if (instance == null) {
					instance = new HttpMsgCenter(context);

				}
			}
		}
		// Runs on every call, so the stored context is always the one passed in most recently.
		instance.context = context;
		return instance;
	}

	public Context getContext() {
		return this.context;
	}

	public HttpUtils getHttpUtils() {
		return this.httpUtils;
	}

	/**
	 * 
	 * <br>
	 * 功 能：关闭 context 的请求<br>
	 * 类 型：void <br>
	 */

	public static void cancelRequests(Context mContext) {
		if (instance != null) {
			instance.close(mContext);
		}
	}

	/**
	 * 
	 * <br>
	 * 功 能：释放<br>
	 * 类 型：void <br>
	 */

	public static void release() {
		synchronized (HttpMsgCenter.class) {
			if (instance != null && instance.httpUtils != null) {
				instance.httpUtils.cancelAllRequests();
			}
			instance = null;
		}
	}

	/**
	 * 
	 * <br>
	 * 功 能：关闭 context 的请求（GoloApplication 的请求除外）<br>
	 * 类 型：void <br>
	 */

	private void close(Context mContext) {
		if (httpUtils != null) {
			// Requests tagged with a context whose class is named GoloApplication are left
			// running. A null context still goes on to cancelRequests.
			if (mContext == null
					|| !TextUtils.equals(
							mContext.getClass().getSimpleName(),
							"GoloApplication")) {

				httpUtils.cancelRequests(mContext, true); // 取消当前Activity的所有网络请求
			}
		}
	}

}
