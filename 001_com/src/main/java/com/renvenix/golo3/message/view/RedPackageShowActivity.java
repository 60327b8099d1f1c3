package com.renvenix.golo3.message.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.oversea.golo3.R;

/**
 * Shows a red envelope that was received (a trip's reward, a pushed envelope): the text
 * ("text"), the amount ("amount") and the envelope's page ("web_url"), which the server builds
 * for the envelope (hongbao_id, trip_id ...). MessageTool, the trip screens and the index
 * open it; logging out closes it.
 */
public class RedPackageShowActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = initView(R.string.red_package_title, R.layout.aamsg_red_package_noti);
		String text = getIntent().getStringExtra("text");
		((TextView) view.findViewById(R.id.red_package_text)).setText(text == null ? "" : text);
		TextView amount = (TextView) view.findViewById(R.id.red_package_amount);
		String money = getIntent().getStringExtra("amount");
		if (StringUtils.isEmpty(money)) {
			amount.setVisibility(View.GONE);
		} else {
			amount.setText(money);
		}
		String url = getIntent().getStringExtra("web_url");
		WebView web = (WebView) view.findViewById(R.id.red_package_web);
		web.setWebViewClient(new WebViewClient());
		if (!StringUtils.isEmpty(url)) {
			web.loadUrl(url);
		}
	}

	@Override
	protected void leftClick() {
		finish();
	}
}
