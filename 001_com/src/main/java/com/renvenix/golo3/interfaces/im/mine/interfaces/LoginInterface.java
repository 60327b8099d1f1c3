/*
 * Builds login-related server requests on top of BaseInterface. resetUrl turns a comma-separated
 * url of the form base,configNo,area into a query string, filling in defaults and replacing any
 * password parameter with its MD5 hash. getAdvertUrl first looks up the advert endpoint through
 * searchAction, then POSTs the app id. It reports every outcome through one callback whose first
 * argument tells the cases apart.
 */
package com.renvenix.golo3.interfaces.im.mine.interfaces;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.http.MD5Util;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInterface extends BaseInterface{

	public LoginInterface(Context oContext) {
		super(oContext);
	}

	@Override
	protected String resetUrl(String url,Map<String, String> params) {
		// The -1 limit keeps trailing empty fields, so "base,," still yields three elements; the
		// url must contain at least two commas or the indexing below fails.
		String split[] = url.split(",", -1);
		String config_no = split[1];
		String config_area = split[2];
		if( TextUtils.isEmpty(config_no)){
			config_no = "0.0.0";
		}
		
		if(TextUtils.isEmpty(config_area)){
			config_area = "1";
		}
		
		if(params.containsKey("password")){
			// Overwrites the caller's map entry, so the hash is what gets sent; running this twice
			// on the same map would hash the hash.
			params.put("password", MD5Util.MD5(params.get("password")));
		}
		
		// For "h?a=1,,2" this gives "h?a=1&" + CONFIG_NO + "=0.0.0&" + CONFIG_AREA + "=2&lan="
		// plus the lan value, which becomes the text "null" if lan is absent.
		return split[0]+"&"+ InterfaceConfig.CONFIG_NO+"="+config_no+"&"+InterfaceConfig.CONFIG_AREA+"="+config_area+"&lan="+params.get("lan");
	}
	
	/**
	 * 获取广告Url
	 * 
	 * @param callBack
	 */
	public void getAdvertUrl(final HttpResponseEntityCallBack<ArrayList<String>> callBack) {

		searchAction(InterfaceConfig.ADVERT_AFTER_WELCOME, new SearchCallBack() {

			@Override
			public void searchActionSuccess(String url) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("app_id", ApplicationConfig.APP_ID);
				String absUrl = HttpParamsUtils.getRequestUrl(1, url, null);
				http.send(context, HttpRequest.HttpMethod.POST, absUrl, HttpParamsUtils.getRequestParams(params), new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONMsg resp = new JSONMsg();
						try {
							resp.decode(new JSONObject(responseInfo.result));
							JSONObject jsonObject = resp.getJsonObject();
							ArrayList<String> data = null;
							if (jsonObject != null) {
								// optString returns "" for missing keys, so the list always has
								// two entries: image url, then link url.
								String url = jsonObject.optString("url");
								String linkUrl = jsonObject.optString("link_url");
								data = new ArrayList<String>();
								data.add(url);
								data.add(linkUrl);
							}
							// The first argument 4 marks a parsed reply; data stays null when the
							// reply carries no JSON object.
							callBack.onResponse(4, 0, resp.getCode(), resp.getMsg(), data);

						} catch (JSONException e) {
							e.printStackTrace();
							// 成功，但是解析错误。
							callBack.onResponse(5, 0, 0, null, null);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// 网络请求失败
						callBack.onResponse(3, 0, -1, msg, null);

					}
				});

			}

			@Override
			public void searchActionFaile() {
				// 查询服务器失败
				callBack.onResponse(8, 0, 0, null, null);
			}

		});

	}
}
