/*
 * Shows a fixed web page in the activity's WebView when a network is reachable, and a toast
 * otherwise. The page gets JavaScript, database and DOM storage, plus geolocation backed by a
 * private app directory. Every link loads in the same WebView. Location requests are granted only
 * to the page's own origin, and the decision is not remembered.
 */
package com.renvenix.golo3.car.vehicle.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.oversea.golo3.R;

/**
 * 物联网   E代驾
 *
 */
public class EDrivingActivity extends BaseActivity {
    private WebView mWebView;
    /**
     * Page loaded on start; isPageOrigin compares geolocation origins against it.
     */
    private String url = "http://h5.edaijia.cn/app/index.html?from=YOUR_CHANNEL_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initView(R.string.treasurebox_edriving, R.layout.im_funaction_introduction);

        mWebView = (WebView) findViewById(R.id.webview);
        if (Utils.isNetworkAccessiable(this)) {
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDatabaseEnabled(true);
            // The private "database" directory holds the WebView's geolocation data.
            String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
            mWebView.getSettings().setGeolocationEnabled(true);//是否响应地理位置
            mWebView.getSettings().setGeolocationDatabasePath(dir);   //拾取经纬度
            mWebView.getSettings().setDomStorageEnabled(true);
            //不用系统浏览器使用webview打开
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            mWebView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                    // The last argument, false, means the choice is not retained, so the origin
                    // check runs on each prompt.
                    callback.invoke(origin, isPageOrigin(origin), false);
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                }

            });
            mWebView.loadUrl(url);
        } else {
            Toast.makeText(this, R.string.no_network_info,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when origin has the same host and scheme as url, ignoring case, and the
     * same port. Uri.getPort gives -1 when no port is written, so an origin that names port 80
     * explicitly does not match a page address with no port. A null origin is refused.
     */
    private boolean isPageOrigin(String origin) {
        if (origin == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri requested = Uri.parse(origin);
        return page.getHost() != null
                && page.getHost().equalsIgnoreCase(requested.getHost())
                && page.getScheme() != null
                && page.getScheme().equalsIgnoreCase(requested.getScheme())
                && page.getPort() == requested.getPort();
    }

}
