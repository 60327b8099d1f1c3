package com.renvenix.golo3.report.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvenix.golo3.activity.WebViewEntity;
import com.renvenix.golo3.control.BaseFragment;

/**
 * The report page of a report's detail screen: the report's URL (the WebViewEntity of the
 * arguments) in a WebView with JavaScript on and no cache, links opening in the same view. Back
 * first walks the page's history (webViewGoBack).
 */
public class ReportWebViewFragment extends BaseFragment {

	private WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		WebViewEntity entity = getArguments() == null ? null
				: (WebViewEntity) getArguments().getSerializable(WebViewEntity.class.getName());
		if (entity != null && entity.getUrl() != null && entity.getUrl().length() > 0) {
			webView.loadUrl(entity.getUrl());
		}
		return webView;
	}

	/** Goes one page back in the report's history; false when there is no earlier page. */
	public boolean webViewGoBack() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
	}
}
