/*
 * Loads, caches and refreshes search-condition definitions for one key, which each subclass sets
 * in its constructor. getSearchConditions asks the server for the definitions, saves the JSON into
 * the shared "search_config" preferences when its ver differs from the stored one, then fires
 * LOAD_DATA to observers. getSearchConditionLable parses the stored lable array into
 * SearchConditionType objects with their SearchCondition columns and keeps them in
 * searchConditionTypes until onDestory or a new save drops that field. The stored entry is named
 * by key plus typeKey when set, so setTypeKey must come before any read or fetch.
 */
package com.renvenix.golo3.business.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.search.interfaces.CommonSearchConditionInterfaces;
import com.renvenix.golo3.interfaces.search.model.SearchCondition;
import com.renvenix.golo3.interfaces.search.model.SearchConditionType;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.PropertyObservable;
import com.renvenix.golo3.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import message.tools.LogUtilMsg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索条件基类
 */
public class SearchConditionBaseLogic extends PropertyObservable {

	/**
	 * Event id fired after every server response in getSearchConditions, whether or not the stored
	 * data changed.
	 */
	public static final int LOAD_DATA = 1;

	/**
	 * Fetches the raw JSON for getSearchConditions; built once per instance from the application
	 * context.
	 */
	protected CommonSearchConditionInterfaces commonSearchConditionInterfaces;

	/** 服务器版本用 */
	protected static String VER = "ver";
	/** 配置用 */
	protected static String LABLE = "lable";

	/** 本地存搜索条件用 */
	private String search_file_name = "search_config";

	/** 搜索条件优先用这个KEY */
	private String typeKey;

	public SearchConditionBaseLogic() {
		commonSearchConditionInterfaces = new CommonSearchConditionInterfaces(
				ApplicationConfig.context);
	}

	private SharedPreferences getSearchPreferences() {
		return ApplicationConfig.context.getSharedPreferences(
				search_file_name, Context.MODE_PRIVATE);
	}

	/**
	 * Changes the entry used by reads and saves but does not reset searchConditionTypes, so an
	 * already parsed list is still returned until onDestory or a new save drops it.
	 */
	public void setTypeKey(String typeKey) {
		this.typeKey = typeKey;
	}

	/**
	 * 清除设置
	 */
	public void clearSearchPreferences() {
		// Every subclass shares the search_config file, so this erases the stored conditions of
		// all keys, not only this one; commit writes synchronously.
		getSearchPreferences().edit().clear().commit();
	}

	/**
	 * Set by each subclass constructor; it names the server request and, with typeKey, the
	 * preference entry.
	 */
	protected String key;

	/**
	 * Parse cache; when null or empty, the next getSearchConditionLable call parses the stored
	 * JSON again.
	 */
	protected List<SearchConditionType> searchConditionTypes;

	/**
	 * With key "forum.search_lable" and typeKey "2" the entry read is "forum.search_lable2"; a
	 * missing entry yields an empty string.
	 */
	protected String getSearchData4Key() {
		if (!StringUtils.isEmpty(typeKey)) {
			return getSearchPreferences().getString(key + typeKey, "");
		} else {
			return getSearchPreferences().getString(key, "");
		}

	}

	/**
	 * 获取搜索条件列表版本
	 * 
	 * @return
	 */
	public int getSearchConditionVer() {
		// Returns 0 when nothing is stored, the JSON is invalid or ver is absent, which
		// getSearchConditions treats as having no version.
		if (!TextUtils.isEmpty(getSearchData4Key())) {
			try {
				JSONObject jsonObject = new JSONObject(getSearchData4Key());
				return jsonObject.getInt(VER);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * 获取搜索条件列表
	 * 
	 * @return
	 */
	public List<SearchConditionType> getSearchConditionLable() {
		if (searchConditionTypes != null && !searchConditionTypes.isEmpty()) {
			return searchConditionTypes;
		}
		LogUtilMsg.e("getSearchConditionLable", getSearchData4Key() + "-");
		if (!TextUtils.isEmpty(getSearchData4Key())) {
			try {
				JSONObject searchDatajsonObject = new JSONObject(
						getSearchData4Key());

				// getJSONArray throws rather than returning null when lable is missing, so that
				// case ends in the catch below.
				JSONArray jsonArray = searchDatajsonObject.getJSONArray(LABLE);
				if (jsonArray == null || jsonArray.length() == 0) {
					return null;
				}

				// The cache is assigned before the loop; a failure partway through is undone by
				// the catch, which sets it back to null.
				searchConditionTypes = new ArrayList<SearchConditionType>(
						jsonArray.length());

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					SearchConditionType searchConditionType = new SearchConditionType();
					searchConditionType.key = jsonObject.getString("key");
					searchConditionType.name = jsonObject.getString("name");
					searchConditionType.select_num = jsonObject
							.getInt("select_num");
					searchConditionType.show_num = jsonObject.getInt("show_num");
					// icon is optional and a JSON null maps to Java null; the other fields are
					// required and throw if absent.
					searchConditionType.icon = jsonObject.has("icon")
							&& !jsonObject.isNull("icon") ? jsonObject
							.getString("icon") : null;
					searchConditionType.page_row = jsonObject.getInt("page_row");
					searchConditionType.is_page = jsonObject.getInt("is_page");
					searchConditionType.searchConditions = new ArrayList<SearchCondition>();
					JSONArray colum = jsonObject.getJSONArray("column");
					for (int j = 0; j < colum.length(); j++) {
						JSONObject jsonObject2 = colum.getJSONObject(j);
						SearchCondition searchData = new SearchCondition();
						searchData.id = jsonObject2.getString("id");
						searchData.name = jsonObject2.getString("name");
						searchConditionType.searchConditions
								.add(searchData);
					}
					searchConditionTypes.add(searchConditionType);
				}
				return searchConditionTypes;
			} catch (JSONException e) {
				searchConditionTypes = null;
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Clears the selections held by every parsed type and drops the cache, so the next read parses
	 * storage again.
	 */
	public void onDestory() {
		if (searchConditionTypes != null && !searchConditionTypes.isEmpty()) {
			for (SearchConditionType searchConditionType : searchConditionTypes) {
				searchConditionType.removeSelectSearchDatas();
			}
		}
		searchConditionTypes = null;
	}

	/**
	 * The params go to the server request as given; the outcome arrives through the callback, not
	 * as a return value.
	 */
	public void getSearchConditions(Map<String, String> params) {
		commonSearchConditionInterfaces.getServerJson(key, params,
				new HttpResponseEntityCallBack<JSONObject>() {

					@Override
					public void onResponse(int stateCode, int cmdCode,
							int code, String msg, JSONObject result) {
						if (result != null) {
							try {
								int oldVersion = getSearchConditionVer();
								int curVersion = result.getInt(VER);
								// A stored version of 0 means nothing usable is stored, so it
								// always saves; stored 3 with server 4 saves, while stored 3 with
								// server 3 leaves storage and cache untouched.
								if (oldVersion == 0 || oldVersion != curVersion) {
									StringBuffer keyStr = new StringBuffer();
									keyStr.append(key);
									if (!StringUtils.isEmpty(typeKey)) {
										keyStr.append(typeKey);
									}
									// Dropping the cache makes the next getSearchConditionLable
									// call parse the newly saved JSON instead of returning the old
									// types.
									searchConditionTypes = null;
									SharedPreferences.Editor editor = getSearchPreferences()
											.edit();
									editor.putString(keyStr.toString(),
											result.toString());

									editor.commit();
								}
							} catch (Exception e) {
							}
						}
						// Fires even when result is null or reading it failed, so observers cannot
						// assume new data was stored.
						fireEvent(LOAD_DATA);

					}

				});

	}
}
