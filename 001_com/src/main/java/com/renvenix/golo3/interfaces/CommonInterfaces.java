/*
 * Uploads one file as an image and returns the address the server stored it at. searchAction first
 * looks up the endpoint for InterfaceConfig.FILE_UPLOAD. Its success callback then posts a
 * multipart request, reads "code", "msg" and "data.url" from the JSON reply, and passes them to
 * callBack.onResponse. A failed lookup, a network failure and a completed response each report
 * through that same callback, each with its own status number.
 */
package com.renvenix.golo3.interfaces;

import android.content.Context;

import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.CommonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用的接口（图片上传）
 * 
 */
public class CommonInterfaces extends BaseInterface {

	public CommonInterfaces(Context context) {
		super(context);
	}

	/**
	 * 图片上传
	 * 
	 * @param type
	 *            上传图片的类型
	 * @param filePath
	 *            要上传文件的路径
	 * @param callBack
	 *            回调接口--上传文件后的网络路径
	 */
	public void uploadFile(final String type, final String filePath, final HttpResponseEntityCallBack<String> callBack) {

		searchAction(InterfaceConfig.FILE_UPLOAD, new SearchCallBack() {

			@Override
			public void searchActionSuccess(String url) {
				// 获取请求地址
				HashMap<String, String> pMap = new HashMap<String, String>();
				pMap.put("type", type);
				// The type is sent twice, once as a query parameter built into reqUrl and once as
				// a body field below.
				String reqUrl = HttpParamsUtils.getRequestUrl(0, url, pMap);

				RequestParams params = new RequestParams();
				params.addBodyParameter("type", type);
				// An empty path or a missing file does not stop the request: the POST still goes
				// out with only the "type" field, and the server decides how to answer.
				if (!CommonUtils.isEmpty(filePath)) {
					File file = new File(filePath);
					if (file.exists()) {
						// The part is always labelled image/jpeg, whatever format the file really
						// has.
						params.addBodyParameter("file", file, "image/jpeg");
					}
				}

				http.send(context, HttpRequest.HttpMethod.POST, reqUrl, params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String returnRs = null;
						// These defaults are what the caller gets if the body is not valid JSON:
						// status 5, code -1 (the same value as ServerReturnCode.EXCEPTION) and an
						// empty msg.
						int code = -1, status = 5;
						String msg = "";

						try {
							JSONObject mJSONObject = new JSONObject(responseInfo.result);
							code = (Integer) JSONMsg.getMappedValue(mJSONObject, "code");
							msg = (String) JSONMsg.getMappedValue(mJSONObject, "msg");
							if (code == ServerReturnCode.SUCCESSFUL) {
								JSONObject jsonObject = (JSONObject) JSONMsg.getMappedValue(mJSONObject, "data");
								returnRs = (String) JSONMsg.getMappedValue(jsonObject, "url");
							}
							// Status 4 is set once parsing finishes, even when code is not
							// SUCCESSFUL, so returnRs can be null with status 4 and callers must
							// check code as well.
							status = 4;
						} catch (JSONException e) {
							e.printStackTrace();
						}
						callBack.onResponse(status, 0, code, msg, returnRs);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						error.printStackTrace();
						// Wraps the library's failure text in braces and reports status 3 with no
						// url.
						callBack.onResponse(3, 0, -1, "upload File fail.{" + msg + "}", null);
					}
				});
			}

			@Override
			public void searchActionFaile() {
				// Status 8 means the endpoint address could not be resolved, so no request was
				// sent.
				callBack.onResponse(8, 0, -1, "search url fail.", null);
			}
        });

	}
}
