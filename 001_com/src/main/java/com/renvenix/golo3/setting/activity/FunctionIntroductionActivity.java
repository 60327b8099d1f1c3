/*
 * Shows one help page in a WebView: version notes, feature introduction, quick start, FAQ, user
 * manual, red-packet notes or feedback help. onCreate reads the "type" extra, and finview uses it
 * to set the title, clear the cache and pick a URL from the app id, the current language and the
 * type. A progress dialog is shown for each load and dismissed by HelloWebViewClient when the page
 * finishes, and network images stay blocked until then. For some languages getVersionUrl checks
 * the localized version page in the background and reloads the English page if the check fails.
 * getDiffUrl uses the current car's serial number to choose between two feature pages.
 */
package com.renvenix.golo3.setting.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.utils.ConnectorTool;
import com.renvenix.golo3.utils.HttpUtils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

import java.io.File;

/**
 * 功能介绍 Activity
 */
public class FunctionIntroductionActivity extends BaseActivity {

    /**
     * Looked up from R.id.webview in finview. Both loadUrl and the back-key handler use it.
     */
    private WebView mWebView;
    /**
     * Raw "versionNo" extra. sVersion strips its dots and hyphens to build the version-page file
     * name, so it must be set before any type "1" URL is built.
     */
    private String version;
    /**
     * Serial number of the current car. It stays null when there is no current car, and getDiffUrl
     * then returns the normal feature page.
     */
    private String serial_no;
    /**
     * Page selector from the "type" extra. "1" to "5" and "12" pick a page; null or any other
     * value shows only the feedback title, and no URL is built for it.
     */
    private String type;

    /**
     * The type extra is read before finview because finview chooses both the title and the URL
     * from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before initView in finview can set up the layout.
        super.onCreate(savedInstanceState);

        // Without the extra, type stays null and finview falls through to the help_feedbacks
        // title.
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }

        // 功能介绍界面布局并显示信息并设置标题
        finview();
    }

    /**
     * 功能介绍界面布局并显示信息并设置标题
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void finview() {

        // 获取当前车辆信息
        CarCord carCord = Singlton.getInstance(VehicleLogic.class)
                .getCurrentCarCord();
        // serial_no must be set here, before any URL is built, because getDiffUrl reads it in the
        // type "2" branches.
        if (carCord != null) {
            serial_no = carCord.getSerial_no();
        }

        // 设置标题内容
        if (this.type != null && this.type.equals("1")) { // 版本信息
            // Every branch uses the same layout, im_funaction_introduction, and only the title
            // string changes with type.
            initView(R.string.version_imformation,
                    R.layout.im_funaction_introduction);
        } else if (this.type != null && this.type.equals("2")) {// 功能介绍
            initView(R.string.features_intr,
                    R.layout.im_funaction_introduction);
        } else if (this.type != null && this.type.equals("3")) {
            initView(R.string.quick_start, R.layout.im_funaction_introduction);
        } else if (this.type != null && this.type.equals("4")) {
            initView(R.string.common_problem,
                    R.layout.im_funaction_introduction);
        } else if (this.type != null && this.type.equals("5")) {
            initView(R.string.operation_manual,
                    R.layout.im_funaction_introduction);
        } else if (this.type != null && this.type.equals("12")) {// 红包说明
            initView(R.string.red_shuoming_title,
                    R.layout.im_funaction_introduction);
        } else {
            // Reached for a null type or any value other than "1" to "5" and "12", for example
            // "7".
            initView(R.string.help_feedbacks,
                    R.layout.im_funaction_introduction);
        }

        // Read after the title is set but before the URL switch below, where sVersion uses it.
        if (getIntent().hasExtra("versionNo")) {
            this.version = getIntent().getStringExtra("versionNo");
        }

        // 清理缓存
        clearCacheFolder(getCacheDir(), System.currentTimeMillis());

        // 获得WebView
        mWebView = (WebView) findViewById(R.id.webview);

        // 判断网络状态
        if (Utils.isNetworkAccessiable(this)) {
            // 启用JAVASCRIPT支持
            mWebView.getSettings().setJavaScriptEnabled(true);
            // 不使用缓存
            mWebView.getSettings().setCacheMode(
                    WebSettings.LOAD_NO_CACHE);
            // Passing true also clears the WebView's disk cache, not only the in-memory cache.
            mWebView.clearCache(true);
            // Images stay blocked until HelloWebViewClient.onPageFinished clears this flag, so the
            // page text can show before its images load.
            mWebView.getSettings().setBlockNetworkImage(true);

            // If no branch below matches, this initial value is what gets passed to loadUrl.
            String versionURL = "";
            // 设置需要显示的网页
            String langugageCode = LanguageUtils.getLanguage();
            // Apps with ids 122, 1423 and 1424 get per-language pages, the seller app has its own
            // set, and any other app id matches neither branch.
            if ("122".equals(ApplicationConfig.APP_ID)
                    || "1423".equals(ApplicationConfig.APP_ID)
                    || "1424".equals(ApplicationConfig.APP_ID)) {
                // Each language branch maps type to a page in the same way; only the language part
                // of the file name and some extra steps differ.
                if ("en".equals(langugageCode)) {

                    if (type != null && !type.isEmpty() && type.equals("1")) {// 版本信息
                        // Worked example: with versionNo "3.01.05", APP_ID "122" and language
                        // "en", sVersion gives "30105", so the URL ends "/ver/30105122-en.html".
                        versionURL = "http://docs.example/ver/"
                                + sVersion() + ApplicationConfig.APP_ID + "-"
                                + langugageCode + ".html";
                        Log.e("TAG", "版本信息的地址：" + versionURL);
                    } else if (type != null && !type.isEmpty()
                            && type.equals("2")) {// 功能介绍
                        // The advanced and normal variants differ only by the "golo1_" prefix.
                        // getDiffUrl picks one from serial_no.
                        String advancedUrl = "http://docs.example/showfunction-"
                                + langugageCode
                                + ".html";
                        String normalUrl = "http://docs.example/golo1_showfunction-"
                                + langugageCode + ".html";
                        versionURL = getDiffUrl(advancedUrl, normalUrl);
                    }
                    else if (type != null && !type.isEmpty()
                            && this.type.equals("3")) {// 快速开始

                        versionURL = "http://docs.example/quickstart-app-"
                                + langugageCode + ".html";
                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("4")) {// 常见问题
                        versionURL = "http://docs.example/faq-app-"
                                + langugageCode + ".html";
                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("5")) {// 功能使用说明
                        versionURL = "http://docs.example/usermanual-"
                                + langugageCode + ".html";
                    }
                    else if (type != null && !type.isEmpty()
                            && this.type.equals("12")) {// 红包说明
                        versionURL = "http://docs.example/hongbao/description_"
                                + langugageCode + ".html";
                    }
                } else if ("zh".equals(langugageCode)) {
                    if (type != null && !type.isEmpty() && type.equals("1")) {// 版本信息
                        // The zh branch uses the fixed suffix "cn" instead of the language code
                        // "zh".
                        versionURL = "http://docs.example/ver/"
                                + sVersion() + ApplicationConfig.APP_ID + "-"
                                + "cn.html";
                        Log.e("TAG", "版本信息的地址：" + versionURL);
                    } else if (type != null && !type.isEmpty()
                            && type.equals("2")) {// 功能介绍
                        String advancedUrl = "http://docs.example/showfunction-"
                                + "cn.html";
                        String normalUrl = "http://docs.example/golo1_showfunction-"
                                + "cn.html";
                        versionURL = getDiffUrl(advancedUrl, normalUrl);
                        Log.e("TAG", "功能介绍的地址：" + versionURL);
                    }
                    else if (type != null && !type.isEmpty()
                            && this.type.equals("3")) {// 快速开始
                        versionURL = "http://docs.example/quickstart-app-"
                                + "cn.html";
                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("4")) {// 常见问题
                        versionURL = "http://docs.example/faq-app-"
                                + "cn.html";
                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("5")) {// 功能使用说明
                        versionURL = "http://docs.example/usermanual-"
                                + "cn.html";
                    }
                    else if (type != null && !type.isEmpty()
                            && this.type.equals("12")) {// 红包说明
                        versionURL = "http://docs.example/hongbao/description_"
                                + "cn.html";
                    }
                } else if ("zh_tw".equals(langugageCode)) {

                    if (type != null && !type.isEmpty() && type.equals("1")) {// 版本信息
                        versionURL = "http://docs.example/ver/"
                                + sVersion() + ApplicationConfig.APP_ID + "-"
                                + "zh_tw.html";
                    } else if (type != null && !type.isEmpty()
                            && type.equals("2")) {// 功能介绍
                        // Only zh_tw puts its feature pages under the golomaster path. Both
                        // variants keep the language code in the file name.
                        String advancedUrl = "http://docs.example/golomaster/showfunction-" + langugageCode
                                + ".html";
                        String normalUrl = "http://docs.example/golo1_golomaster/showfunction-" + langugageCode + ".html";
                        versionURL = getDiffUrl(advancedUrl, normalUrl);
                        Log.e("TAG", "功能介绍的地址：" + versionURL);
                    }
                    else if (type != null && !type.isEmpty()
                            && this.type.equals("3")) {// 快速开始
                        versionURL = "http://docs.example/quickstart-app-"
                                + "zh_tw.html";
                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("4")) {// 常见问题
                        versionURL = "http://docs.example/faq-app-"
                                + "zh_tw.html";
                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("5")) {// 功能使用说明
                        versionURL = "http://docs.example/usermanual-"
                                + "zh_tw.html";
                    }
                    else if (type != null && !type.isEmpty()
                            && this.type.equals("12")) {// 红包说明
                        versionURL = "http://docs.example/hongbao/description_"
                                + "zh_tw.html";
                    }
                } else if ("ko".equals(langugageCode)) {
                    // The ko branch tests "12" first. The type values exclude each other, so this
                    // order gives the same result as in the other branches.
                    if (type != null && !type.isEmpty()
                            && this.type.equals("12")) {// 红包说明
                        versionURL = "http://docs.example/hongbao/description_"
                                + langugageCode + ".html";
                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("1")) {// 版本信息
                        versionURL = "http://docs.example/ver/"
                                + sVersion() + ApplicationConfig.APP_ID + "-"
                                + langugageCode + ".html";
                        // getVersionUrl returns its argument unchanged at once, so this localized
                        // URL is loaded now. The English fallback, if needed, is loaded later from
                        // a background check.
                        versionURL = getVersionUrl(versionURL);
                        Log.e("TAG", "版本信息的地址：" + versionURL);
                    } else if (type != null && !type.isEmpty()
                            && type.equals("2")) {// 功能介绍
                        String advancedUrl = "http://docs.example/showfunction-" + langugageCode
                                + ".html";
                        String normalUrl = "http://docs.example/golo1_showfunction-" + langugageCode + ".html";
                        versionURL = getDiffUrl(advancedUrl, normalUrl);

                        Log.e("TAG", "功能介绍：" + versionURL);
                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("3")) {// 快速开始
                        versionURL = "http://docs.example/quickstart-app-"
                                + langugageCode + ".html";
                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("4")) {// 常见问题
                        versionURL = "http://docs.example/faq-app-"
                                + langugageCode + ".html";

                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("5")) {// 功能使用说明
                        versionURL = "http://docs.example/usermanual-"
                                + langugageCode + ".html";

                    }
                } else if ("it".equals(langugageCode)) {
                    // it, de, es and ko call getVersionUrl for type "1". en, zh, zh_tw, ja, ru, fr
                    // and the default branch use the version URL as built, without that check.
                    if (type != null && !type.isEmpty() && type.equals("1")) {// 版本信息
                        versionURL = "http://docs.example/ver/"
                                + sVersion() + ApplicationConfig.APP_ID + "-"
                                + langugageCode + ".html";
                        versionURL = getVersionUrl(versionURL);
                        Log.e("TAG", "版本信息的地址：" + versionURL);

                    } else if (type != null && !type.isEmpty()
                            && type.equals("2")) {// 功能介绍
                        String advancedUrl = "http://docs.example/showfunction-" + langugageCode + ".html";
                        String normalUrl = "http://docs.example/golo1_showfunction-" + langugageCode + ".html";
                        versionURL = getDiffUrl(advancedUrl, normalUrl);
                        Log.e("TAG", "gongengjiesha的地址：" + versionURL);
                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("3")) {// 快速开始
                        versionURL = "http://docs.example/quickstart-app-"
                                + langugageCode + ".html";

                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("4")) {// 常见问题
                        versionURL = "http://docs.example/faq-app-"
                                + langugageCode + ".html";

                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("5")) {// 功能使用说明
                        versionURL = "http://docs.example/usermanual-"
                                + langugageCode + ".html";
                    }
                    /**设置显示红包说明*/
                    else if (type != null && !type.isEmpty()
                            && this.type.equals("12")) {// 红包说明
                        versionURL = "http://docs.example/hongbao/description_"
                                + langugageCode + ".html";
                    }
                } else if ("de".equals(langugageCode)) {
                    if (type != null && !type.isEmpty() && type.equals("1")) {// 版本信息
                        versionURL = "http://docs.example/ver/"
                                + sVersion() + ApplicationConfig.APP_ID + "-"
                                + langugageCode + ".html";
                        versionURL = getVersionUrl(versionURL);
                        Log.e("TAG", "德语版本信息：" + versionURL);
                    } else if (type != null && !type.isEmpty()
                            && type.equals("2")) {
                        String advancedUrl = "http://docs.example/showfunction-" + langugageCode + ".html";
                        String normalUrl = "http://docs.example/golo1_showfunction-" + langugageCode + ".html";
                        versionURL = getDiffUrl(advancedUrl, normalUrl);
                        Log.e("TAG", "gongengjiesha的地址：" + versionURL);
                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("3")) {// 快速开始
                        versionURL = "http://docs.example/quickstart-app-"
                                + langugageCode + ".html";

                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("4")) {// 常见问题
                        versionURL = "http://docs.example/faq-app-"
                                + langugageCode + ".html";

                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("5")) {// 功能使用说明
                        versionURL = "http://docs.example/usermanual-"
                                + langugageCode + ".html";

                    }
                    /**设置显示红包说明*/
                    else if (type != null && !type.isEmpty()
                            && this.type.equals("12")) {// 红包说明
                        versionURL = "http://docs.example/hongbao/description_"
                                + langugageCode + ".html";
                    }
                } else if ("ja".equals(langugageCode)) {
                    // ja, ru and fr build the same URLs as it and de, but without the background
                    // availability check for type "1".
                    if (type != null && !type.isEmpty() && type.equals("1")) {// 版本信息
                        versionURL = "http://docs.example/ver/"
                                + sVersion() + ApplicationConfig.APP_ID + "-"
                                + langugageCode + ".html";
                    } else if (type != null && !type.isEmpty()
                            && type.equals("2")) {
                        String advancedUrl = "http://docs.example/showfunction-" + langugageCode + ".html";
                        String normalUrl = "http://docs.example/golo1_showfunction-" + langugageCode + ".html";
                        versionURL = getDiffUrl(advancedUrl, normalUrl);
                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("3")) {// 快速开始
                        versionURL = "http://docs.example/quickstart-app-"
                                + langugageCode + ".html";

                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("4")) {// 常见问题
                        versionURL = "http://docs.example/faq-app-"
                                + langugageCode + ".html";

                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("5")) {// 功能使用说明
                        versionURL = "http://docs.example/usermanual-"
                                + langugageCode + ".html";

                    }
                    /**设置显示红包说明*/
                    else if (type != null && !type.isEmpty()
                            && this.type.equals("12")) {// 红包说明
                        versionURL = "http://docs.example/hongbao/description_"
                                + langugageCode + ".html";
                    }
                } else if ("ru".equals(langugageCode)) {
                    if (type != null && !type.isEmpty() && type.equals("1")) {// 版本信息
                        versionURL = "http://docs.example/ver/"
                                + sVersion() + ApplicationConfig.APP_ID + "-"
                                + langugageCode + ".html";

                    } else if (type != null && !type.isEmpty()
                            && type.equals("2")) {
                        String advancedUrl = "http://docs.example/showfunction-" + langugageCode + ".html";
                        String normalUrl = "http://docs.example/golo1_showfunction-" + langugageCode + ".html";
                        versionURL = getDiffUrl(advancedUrl, normalUrl);
                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("3")) {// 快速开始
                        versionURL = "http://docs.example/quickstart-app-"
                                + langugageCode + ".html";

                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("4")) {// 常见问题
                        versionURL = "http://docs.example/faq-app-"
                                + langugageCode + ".html";

                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("5")) {// 功能使用说明
                        versionURL = "http://docs.example/usermanual-"
                                + langugageCode + ".html";

                    }
                    /**设置显示红包说明*/
                    else if (type != null && !type.isEmpty()
                            && this.type.equals("12")) {// 红包说明
                        versionURL = "http://docs.example/hongbao/description_"
                                + langugageCode + ".html";
                    }
                } else if ("fr".equals(langugageCode)) {
                    if (type != null && !type.isEmpty() && type.equals("1")) {// 版本信息
                        versionURL = "http://docs.example/ver/"
                                + sVersion() + ApplicationConfig.APP_ID + "-"
                                + langugageCode + ".html";
                    } else if (type != null && !type.isEmpty()
                            && type.equals("2")) {// 功能介绍
                        String advancedUrl = "http://docs.example/showfunction-" + langugageCode
                                + ".html";
                        String normalUrl = "http://docs.example/golo1_showfunction-" + langugageCode + ".html";
                        versionURL = getDiffUrl(advancedUrl, normalUrl);
                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("3")) {// 快速开始
                        versionURL = "http://docs.example/quickstart-app-"
                                + langugageCode + ".html";

                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("4")) {// 常见问题
                        versionURL = "http://docs.example/faq-app-"
                                + langugageCode + ".html";

                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("5")) {// 功能使用说明
                        versionURL = "http://docs.example/usermanual-"
                                + langugageCode + ".html";

                    }
                    /**设置显示红包说明*/
                    else if (type != null && !type.isEmpty()
                            && this.type.equals("12")) {// 红包说明
                        versionURL = "http://docs.example/hongbao/description_"
                                + langugageCode + ".html";
                    }
                } else if ("es".equals(langugageCode)) {
                    if (type != null && !type.isEmpty() && type.equals("1")) {// 版本信息
                        versionURL = "http://docs.example/ver/"
                                + sVersion() + ApplicationConfig.APP_ID + "-"
                                + langugageCode + ".html";
                        versionURL = getVersionUrl(versionURL);
                        Log.e("TAG", "版本信息的地址：" + versionURL);

                    } else if (type != null && !type.isEmpty()
                            && type.equals("2")) {// 功能介绍
                        String advancedUrl = "http://docs.example/showfunction-" + langugageCode
                                + ".html";
                        String normalUrl = "http://docs.example/golo1_showfunction-" + langugageCode + ".html";
                        versionURL = getDiffUrl(advancedUrl, normalUrl);
                        Log.e("TAG", "功能介绍的地址：" + versionURL);
                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("3")) {// 快速开始
                        versionURL = "http://docs.example/quickstart-app-"
                                + langugageCode + ".html";

                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("4")) {// 常见问题
                        versionURL = "http://docs.example/faq-app-"
                                + langugageCode + ".html";

                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("5")) {// 功能使用说明
                        versionURL = "http://docs.example/usermanual-"
                                + langugageCode + ".html";
                    }
                    else if (type != null && !type.isEmpty()
                            && this.type.equals("12")) {// 显示红包说明
                        versionURL = "http://docs.example/hongbao/description_"
                                + langugageCode + ".html";
                    }
                } else { // 默认语言都算作英文
                    if (type != null && !type.isEmpty() && type.equals("1")) {// 版本信息

                        versionURL = "http://docs.example/ver/"
                                + sVersion() + ApplicationConfig.APP_ID + "-"
                                + "en.html";
                        Log.e("TAG", "版本信息的地址：" + versionURL);
                    } else if (type != null && !type.isEmpty()
                            && type.equals("2")) {// 功能介绍
                        String advancedUrl = "http://docs.example/showfunction-"
                                + "en"
                                + ".html";
                        String normalUrl = "http://docs.example/golo1_showfunction-"
                                + "en" + ".html";
                        versionURL = getDiffUrl(advancedUrl, normalUrl);
                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("3")) {// 快速开始
                        versionURL = "http://docs.example/quickstart-app-"
                                + "en" + ".html";
                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("4")) {// 常见问题
                        versionURL = "http://docs.example/faq-app-"
                                + "en" + ".html";
                    } else if (type != null && !type.isEmpty()
                            && this.type.equals("5")) {// 功能使用说明
                        versionURL = "http://docs.example/usermanual-"
                                + "en" + ".html";
                    }
                    /**设置显示红包说明*/
                    else if (type != null && !type.isEmpty()
                            && this.type.equals("12")) {// 红包说明
                        versionURL = "http://docs.example/hongbao/description_"
                                + "en" + ".html";
                    }
                }
            } else if (ApplicationConfig.SELLER_APP_ID.equals(ApplicationConfig.APP_ID)) {
                // lan has the same value as langugageCode above and is put into the file name as
                // is, with no fallback to English.
                String lan = LanguageUtils.getLanguage();
                if (type != null && !type.isEmpty() && type.equals("1")) {// 版本信息

                    versionURL = "http://docs.example/ver/"
                            + sVersion() + ApplicationConfig.APP_ID + "-"
                            + lan + ".html";

                } else if (type != null && !type.isEmpty()
                        && type.equals("2")) {// 功能介绍
                    // Seller pages use a "goloseller-" prefix and have no advanced or normal
                    // split, so serial_no does not affect them.
                    versionURL = "http://docs.example/"
                            + "goloseller-" + "showfunction-" + lan
                            + ".html";
                } else if (type != null && !type.isEmpty()
                        && this.type.equals("3")) {// 快速开始
                    versionURL = "http://docs.example/"
                            + "goloseller-" + "quickstart-" + lan
                            + ".html";
                } else if (type != null && !type.isEmpty()
                        && this.type.equals("4")) {// 常见问题
                    versionURL = "http://docs.example/"
                            + "goloseller-" + "faq-" + lan + ".html";
                } else if (type != null && !type.isEmpty()
                        && this.type.equals("5")) {// 功能使用说明
                    // The seller branch has no case for type "12", so a red-packet request here
                    // keeps versionURL at its initial value.
                    versionURL = "http://docs.example/"
                            + "goloseller-" + "usermanual-" + lan
                            + ".html";
                }
            }

            // mWebView is null only if the layout has no R.id.webview view, and then nothing is
            // loaded and no dialog is shown.
            if (mWebView != null) {
                loadUrl(versionURL);
                // The client set here loads followed links inside this WebView and closes the
                // progress dialog that loadUrl opened.
                mWebView.setWebViewClient(new HelloWebViewClient());
            }

            // Prints the final URL to standard output, including when it is still at its initial
            // value.
            System.out.println("--------------------->" + versionURL);
        } else {
            // Without network, the WebView is found but never configured or loaded, and the toast
            // is the only feedback.
            Toast.makeText(this,R.string.pleasechecknet,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each call opens a progress dialog, and HelloWebViewClient.onPageFinished closes it. The
     * English fallback in getVersionUrl goes through here too, so it gets its own dialog.
     */
    private void loadUrl(String url) {
        mWebView.loadUrl(url);
        GoloProgressDialog.showProgressDialog(this, R.string.loading);
    }

    /**
     * @Description: 根据版本链接判断是否有效,无效则把语言代码换成en
     */
    private String getVersionUrl(final String url) {
        // The localized page is kept only when the request result equals the string "200". A null
        // or any other result swaps the language code for "en". For example,
        // ".../ver/301005122-de.html" becomes ".../ver/301005122-en.html". This relies on
        // LanguageUtils.getLanguage() returning the same code that was used to build url.
        // The request runs on its own thread: url is returned and loads at once, and the English
        // page is loaded in its place once the check fails.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread. Whatever HttpUtils.getHttpRequest returns is compared as
                // a string, not as a status code.
                String result = HttpUtils.getHttpRequest(url);
                if (result != null && "200".equals(result)) {
                    return;
                }
                // String.replace swaps every occurrence of the language code in the URL, not only
                // the one before ".html".
                final String versionURL = url.replace(LanguageUtils.getLanguage(), "en");
                // The WebView has to be driven from the UI thread, so the fallback load is posted
                // there instead of being called from this worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadUrl(versionURL);
                    }
                });
            }
        }).start();

        return url;
    }

    /**
     * @Description:获取高安与普安地址不同的url地址
     */
    private String getDiffUrl(String advancedUrl, String normalUrl) {
        // Returns normalUrl when there is no serial number. Otherwise
        // ConnectorTool.isAdvancedGoloType(serial_no) chooses: true gives advancedUrl, false gives
        // normalUrl.
        String versionURL;
        // Checks null first so that isEmpty is never called on a null serial_no.
        if (serial_no == null || serial_no.isEmpty() || "".equals(serial_no)) {
            versionURL = normalUrl;
        } else {
            if (ConnectorTool.isAdvancedGoloType(serial_no)) {
                versionURL = advancedUrl;
            } else {
                versionURL = normalUrl;
            }
        }
        return versionURL;
    }

    /**
     * Builds the version part of a type "1" file name by dropping every "." and "-" from
     * this.version. For example, "3.01.05" becomes "3-01-05", splits into "3", "01", "05", and
     * joins to "30105". this.version must be non-null, or replace throws.
     */
    private String sVersion() {
        String version = this.version;
        version = version.replace('.', '-');
        String[] id = version.split("-");

        int length = id.length;

        String new_version = "";
        // Joining the split parts with no separator removes the hyphens. Empty parts from doubled
        // separators add nothing.
        for (int i = 0; i < length; i++) {
            new_version = new_version + id[i];
        }

        return new_version;
    }

    /**
     * Like sVersion, but it pads every numeric part below 10 to two digits. For example, "3.1.12"
     * becomes "03" + "01" + "12" = "030112". Each part must parse as an integer.
     */
    private String Sversion() {
        StringBuffer buff = new StringBuffer();

        String version = this.version;
        version = version.replace('.', '-');
        String[] id = version.split("-");

        int length = id.length;
        for (int i = 0; i < length; i++) {
            // Integer.valueOf throws NumberFormatException for an empty or non-numeric part, such
            // as one produced by "3..1".
            if (Integer.valueOf(id[i]) < 10) {
                buff.append("0" + id[i]);
            } else {
                buff.append(id[i]);
            }
        }
        return buff.toString();
    }

    /**
     * 清理缓存
     *
     * @param dir     缓存文件夹路径
     * @param numDays 时间点,在此之前修改的文件都将清除
     * @return int 删除的文件数
     */
    private int clearCacheFolder(File dir, long numDays) {
        // Counts each file and directory that was actually deleted, including those found by
        // recursive calls.
        int deletedFiles = 0;
        // A null dir or a plain file returns 0 without touching anything.
        if (dir != null && dir.isDirectory()) {
            try {
                // If listFiles returns null, as on an I/O error, the loop throws and the catch
                // below ends the scan, returning the count reached so far.
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        // The children are cleared first because File.delete only removes a
                        // directory that is empty, and this directory may be deleted on the next
                        // step.
                        deletedFiles += clearCacheFolder(child, numDays);
                    }
                    // numDays is a millisecond timestamp, not a day count. finview passes the
                    // current time, so any entry last modified before the call is deleted.
                    if (child.lastModified() < numDays) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return deletedFiles;
    }

    /**
     * 返回键处理方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's own history. Only when there is none does the
        // default handling run and close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        // Only the superclass teardown runs here. No WebView or dialog cleanup is done in this
        // method.
        super.onDestroy();
    }

    /**
     * Keeps followed links inside this activity's WebView and ends the loading state that loadUrl
     * and finview set up.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true stops the system from opening an
            // external browser for links on these pages.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url){
            super.onPageFinished(view, url);
            // Clears the image block set in finview, so images load only after the page itself has
            // finished.
            view.getSettings().setBlockNetworkImage(false);
            // Closes the dialog opened by loadUrl, both for the first page and for any page the
            // user navigates to.
            GoloProgressDialog.dismissProgressDialog(FunctionIntroductionActivity.this);
        }
    }
}
