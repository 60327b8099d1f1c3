package com.renvenix.golo3.o2o.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvenix.golo3.control.BaseActivity;

/**
 * Quick pay of an order on the payment page ("quickPayUrl"; "orderId", "pay_typ"): the page runs
 * in a web view. When it goes back to "backUri", the page's "pay_result" parameter ("success" or
 * another value) is handed back to the pay screen; leaving the page before that hands back
 * "cancel", so an order is paid only when the payment page says so.
 */
public class QuickPayActivity extends BaseActivity {

	private String backUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		backUri = getIntent().getStringExtra("backUri");
		WebView webView = new WebView(this);
		String title = getIntent().getStringExtra("titleStr");
		initView(title == null ? "" : title, webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (backUri != null && url != null && url.startsWith(backUri)) {
					String result = Uri.parse(url).getQueryParameter("pay_result");
					finishWith(result == null ? "fail" : result);
					return true;
				}
				return false;
			}
		});
		setResult(RESULT_OK, result("cancel"));
		String url = getIntent().getStringExtra("quickPayUrl");
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	private Intent result(String payResult) {
		Intent data = new Intent();
		data.putExtra("pay_result", payResult);
		data.putExtra("orderId", getIntent().getStringExtra("orderId"));
		return data;
	}

	private void finishWith(String payResult) {
		setResult(RESULT_OK, result(payResult));
		finish();
	}
}
