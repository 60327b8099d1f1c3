package com.renvenix.golo3.map.Business.suggestion;

import android.content.Context;

import com.renvenix.golo3.map.Business.suggestion.interfaces.SuggestionInterface;
import com.renvenix.golo3.map.Business.suggestion.model.SuggestionResult;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.tools.GoloLog;

/**
 * 地址联想检索, in the form of RoutePlanSearch: one instance, one listener; each request hands the
 * option's city, keyword and centre to SuggestionInterface.
 */
public class SuggestionSearch {
	private static SuggestionSearch instance;
	private SuggestionInterface searchInterface;
	private OnGetSuggestionResultListener listener;

	public static SuggestionSearch newInstance() {
		if (instance == null) {
			instance = new SuggestionSearch();
		}
		return instance;
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public void requestSuggestion(Context context, SuggestionSearchOption option) {
		if (context == null) {
			GoloLog.w("context is null, set context first before use this method");
			return;
		}
		if (searchInterface == null) {
			searchInterface = new SuggestionInterface(context);
		}
		searchInterface.getSuggestion(option.city, option.keyword, option.location, listener);
	}

	public void destroy() {
		searchInterface = null;
		instance = null;
	}

	public interface OnGetSuggestionResultListener {
		void onGetSuggestionResult(SuggestionResult result);
	}

	public static class SuggestionSearchOption {
		private String city;
		private String keyword;
		private LcLatlng location;

		public SuggestionSearchOption city(String city) {
			this.city = city;
			return this;
		}

		public SuggestionSearchOption keyword(String keyword) {
			this.keyword = keyword;
			return this;
		}

		public SuggestionSearchOption location(LcLatlng location) {
			this.location = location;
			return this;
		}
	}
}
