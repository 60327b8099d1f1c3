/*
 * Checks for and installs a downloadable resource bundle stored under
 * LcResources.getResourcePath(). checkLocaleUpdate sends the locally recorded version and turns
 * the reply into an UpdateInfo. The caller then passes that UpdateInfo to downloadLocaleFile,
 * which saves the bundle as resource.zip, unzips it in place and records info.vision_no. The local
 * version lives under the "version" key of resource.properties. getVersionNo reads it and
 * saveVersionNo writes it, and both go through the shared prop field.
 */
package com.renvenix.golo3.interfaces;

import android.content.Context;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.im.mine.model.UpdateInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.FileTool;
import com.renvenix.golo3.widget.LcResources;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地化资源接口管理类
 * 
 */
public class LocaleInterface extends BaseInterface {

	/**
	 * Both getVersionNo and saveVersionNo use this object. Keys loaded by an earlier read are
	 * written back with the new version on save. If nothing was loaded first, the file is
	 * rewritten with only "version".
	 */
	private Properties prop = new Properties();

	public LocaleInterface(Context context) {
		super(context);
	}

	/**
	 * 检查资源的更新
	 * 
	 * @param res_key
	 *            资源键值
	 * @param callBack
	 */
	public void checkLocaleUpdate(final String res_key,
			final HttpResponseEntityCallBack<UpdateInfo> callBack) {
		searchAction(InterfaceConfig.VERSION_LATEST, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String url) {
				// 获取请求地址
				Map<String, String> params = new HashMap<String, String>();
				params.put("app_id", ApplicationConfig.APP_ID);
				// This is "0" when no resource.properties exists yet, so a first install asks for
				// any available bundle.
				params.put("vision_no", getVersionNo());
				params.put("res_key", res_key);
				String reqUrl = HttpParamsUtils.getRequestUrl(0, url, params);

				http.send(context, HttpRequest.HttpMethod.GET, reqUrl,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								int status = 5;
								UpdateInfo info = null;
								JSONMsg mJSONMsg = new JSONMsg();
								try {
									mJSONMsg.decode(new JSONObject(responseInfo.result));
									// Traced outcomes: a success code with data and a non-.apk url
									// gives status 4 with info; a url ending in .apk gives status
									// 6 but still passes info; a success code with no data gives
									// status 4 and a null info; any other code or a JSON error
									// gives status 6.
									if (mJSONMsg.getCode() == ServerReturnCode.SUCCESSFUL) {
										JSONObject jsonObject = mJSONMsg
												.getJsonObject();
										if (jsonObject != null) {
											info = new UpdateInfo();
											info.vision_no = jsonObject
													.getString("vision_no");
											info.remark = jsonObject
													.getString("remark");
											info.url = jsonObject
													.getString("url");
											// 资源包不能是apk
											if (!info.url.endsWith(".apk")) {
												status = 4;
											} else {
												status = 6;
											}
										} else {
											status = 4;
										}
									} else {
										status = 6;
									}
								} catch (JSONException e) {
									e.printStackTrace();
									status = 6;
								} finally {
									// Because this sits in finally, the callback runs after both
									// the normal path and a JSONException. If decoding failed,
									// code and msg are whatever JSONMsg holds by default.
									callBack.onResponse(status, 0, mJSONMsg.getCode(), mJSONMsg.getMsg(),
											info);
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// A network failure and a failed lookup (below) both report status
								// 3 here, with no message.
								callBack.onResponse(3, 0,
										-1, null, null);
							}
						});
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(3, 0, -1, null, null);
			}
		});
	}

	/**
	 * 下载新的zip并解压
	 * 
	 * @param info
	 */
	public void downloadLocaleFile(final FileTool.UnZipFileListener listener,
			final UpdateInfo info) {
		// The download always goes to the same file name, resource.zip, in the resource directory.
		http.download(info.url, LcResources.getResourcePath() + "resource.zip",
				true, new RequestCallBack<File>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						// Unzips into the zip's own folder, which is the resource directory, so
						// the extracted files sit beside resource.properties. The listener
						// receives the unzip result.
						FileTool.unZipFiles(responseInfo.result, responseInfo.result
								.getParentFile().getPath(), listener);
						// The new version is saved as soon as unZipFiles returns, without checking
						// its outcome here.
						saveVersionNo(info.vision_no);
					}

					// A failed download is silent: the listener is not called and the stored
					// version is left unchanged.
					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	/*
	 * 获取本地资源的版本号，没有则返回"0"
	 */
	public String getVersionNo() {
		// Returns "0" when the file is missing or cannot be read. If the file exists but has no
		// "version" key, Properties.getProperty returns null instead.
		try {
			String resourceFile = LcResources.getResourcePath()
					+ "resource.properties";
			if (new File(resourceFile).exists()) {
				FileInputStream in = new FileInputStream(resourceFile);
				try {
					// load adds to prop rather than replacing it, so keys build up across repeated
					// calls on one instance.
					prop.load(in);
				} finally {
					in.close();
				}
				return prop.getProperty("version");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "0";
	}

	/*
	 * 保存新本地资源的版本号
	 */
	public void saveVersionNo(String versionNo) {
		try {
			// Sets the key in memory, then rewrites the whole resource.properties file from prop.
			prop.setProperty("version", versionNo);
			FileOutputStream out = new FileOutputStream(
					LcResources.getResourcePath() + "resource.properties");
			try {
				prop.store(out, "resource.properties");
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
