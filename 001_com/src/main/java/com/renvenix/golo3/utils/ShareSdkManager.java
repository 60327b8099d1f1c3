/*
 * Singleton that sends shares through the ShareSDK library, or through direct intents to one app,
 * and reports progress in two ways. Each share fires SHARE_STATUS_CHANGE with "init" to
 * PropertyObservable listeners, and may also pass an integer code to one OnShareStateListener.
 * ShareSDK platform callbacks are turned into Messages with arg1 1, 2 or 3 and routed through
 * UIHandler to handleMessage. handleMessage fires "dissmiss" and then "suc", "fal" or "cel", and
 * shows a toast. mPlatform and mShareParams hold only the latest share. The View-based
 * shareToPlatform captures the screen to a JPEG, uploads it, and shares the returned URL.
 */
package com.renvenix.golo3.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.CommonInterfaces;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.PropertyObservable;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * @ClassName: ShareSdkManager
 * @Description:分享
 */
public class ShareSdkManager extends PropertyObservable implements
        PropertyListener, Handler.Callback, PlatformActionListener {

    //分享成功
    public static final int SHARE_SUCCESS = 0;
    //分享失败
    public static final int SHARE_FAIL = 1;
    //需要安装客户端
    public static final int NEED_INSTALL_APK = 2;

    //  分享QQ
    public static final String SHARE_QQ = "QQ";
    //分享Weixin
    public static final String SHARE_WECHAT = "Wechat";
    //分享Weixin朋友圈
    public static final String WECHAT_MOMENTS = "WechatMoments";
    //分享QQ空间
    public static final String SHARE_QZONE = "QZone";
    //分享新浪微博
    public static final String SINA_WEIBO = "SinaWeibo";

    //Line平台
    public static final String Line = "Line";


    /**
     * 分享单例类子
     */
    private static class SingletonHolder {
        /**
         * Holder idiom: the instance is built on the first getInstance call, and the JVM's class
         * initialisation makes that creation happen once.
         */
        static final ShareSdkManager INSTANCE = new ShareSdkManager();
    }

    /**
     * Only one listener is held; setOnShareStateCallback replaces any earlier one.
     */
    private OnShareStateListener onsharestatelistener;

    /**
     * 获取分享单例
     *
     * @return ShareSdkManager
     */
    public static ShareSdkManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void initSDK(Context context) {
        ShareSDK.initSDK(context);
    }

    public void stopSDK(Context context) {
        ShareSDK.stopSDK(context);
    }

    /**
     * Event id given to fireEvent; the args array carries a status string, not a result code.
     */
    public static final int SHARE_STATUS_CHANGE = 1;

    /**
     * Overwritten by each share call, so only the most recent platform and parameters are kept.
     */
    private Platform mPlatform = null;
    private Platform.ShareParams mShareParams = null;

    /**
     * facebook url分享
     */
    public static void shareUrlToFacebook(Context context, String Url) {
        // Plain-text send aimed at one package by setPackage; NEW_TASK lets a non-Activity context
        // start it.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "SUBJECT");
        intent.putExtra(Intent.EXTRA_TEXT, Url);
        intent.setPackage("com.facebook.katana");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * facebook 图片分享
     */
    public static void sharePicToFacebook(Context context, String ImagePath) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "SUBJECT");
        intent.putExtra(Intent.EXTRA_STREAM,
                Uri.fromFile(new File(ImagePath)));
        intent.setPackage("com.facebook.katana");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private Platform.ShareParams getPlatformShareParams(String platform, String text,
                                                        String imgUrl, String link) {
        return null;
    }


    private Platform.ShareParams getPlatformShareParamsWeibo(String platform,
                                                             String text, String imgUrl, String link) {
        return null;
    }

    private Platform.ShareParams getPlatformShareParams(String platform, String text,
                                                        Bitmap bitmap, String link) {
        return null;
    }


    /**
     * 分享
     *
     * @param context
     * @param platform
     * @param imgUrl
     * @param link
     */
    private void share(Context context, String platform, String text,
                       String imgUrl, String link) {
        // The listener is set before share so that onComplete, onError and onCancel reach this
        // object. "init" is fired even when getPlatform returned null.
        mPlatform = ShareSDK.getPlatform(context, platform);
        mShareParams = getPlatformShareParams(platform, text, imgUrl, link);
        // 执行图文分享
        if (mPlatform != null) {
            mPlatform.setPlatformActionListener(this);
            mPlatform.share(mShareParams);
        }
        fireEvent(SHARE_STATUS_CHANGE, new Object[]{"init"});
    }


    /**
     * 分享
     *
     * @param context
     * @param platform
     * @param imgUrl
     * @param link
     */
    private void shareXLC(Context context, String platform, String text,
                          String imgUrl, String link) {
        // Same flow as share, but the parameters come from getPlatformShareParamsWeibo.
        mPlatform = ShareSDK.getPlatform(context, platform);
        mShareParams = getPlatformShareParamsWeibo(platform, text, imgUrl, link);
        // 执行图文分享
        if (mPlatform != null) {
            mPlatform.setPlatformActionListener(this);
            mPlatform.share(mShareParams);
        }
        fireEvent(SHARE_STATUS_CHANGE, new Object[]{"init"});
    }

    /**
     * 分享
     *
     * @param context
     * @param platform
     * @param bitmap
     * @param link
     */
    private void share(Context context, String platform, String text,
                       Bitmap bitmap, String link) {
        mPlatform = ShareSDK.getPlatform(context, platform);
        mShareParams = getPlatformShareParams(platform, text, bitmap, link);
        // 执行图文分享
        if (mPlatform != null) {
            mPlatform.setPlatformActionListener(this);
            mPlatform.share(mShareParams);
        }
        fireEvent(SHARE_STATUS_CHANGE, new Object[]{"init"});
    }


    /**
     * 分享到微信朋友圈
     *
     * @param context
     * @param imgUrl  图片url
     * @param link
     */
    public void shareToWxfriends(Context context, String text, String imgUrl,
                                 String link) {
        // A null text is turned into "" before sharing; the imgUrl and link are passed through
        // unchanged.
        share(context, WECHAT_MOMENTS, text == null ? "" : text, imgUrl, link);
    }


    public void shareToWxfriends(Context context, String text, Bitmap bitmap,
                                 String link) {
        share(context, WECHAT_MOMENTS, text == null ? "" : text, bitmap, link);
    }


    /**
     * 分享到新浪微博
     */
    public void shareToSinaWeibo(Context context, String text, String imgUrl,
                                 String link) {
        // A null launch intent means the package is not installed. In that case the method shows a
        // toast and reports NEED_INSTALL_APK.
        Intent mIntent = context.getPackageManager()
                .getLaunchIntentForPackage("com.sina.weibo");
        if (mIntent != null) {
            if (text == null) {
                text = "";
            }
            if (link == null) {
                link = "";
            }
            if (onsharestatelistener != null) {
                // SHARE_SUCCESS is reported here, before the share has run, and not from the
                // platform callback.
                onsharestatelistener.getShareState(SHARE_SUCCESS);
            }
            // The link is appended to the text and the link argument becomes null; for example,
            // text "abc" and link "def" give "abcdef".
            String sharetext = text + link;
            share(context, SINA_WEIBO, sharetext, imgUrl, null);

        } else {
            String textString = context.getString(R.string.sina_weibo_client_inavailable);
            Toast.makeText(context, textString,
                    Toast.LENGTH_SHORT).show();
            if (onsharestatelistener != null) {
                onsharestatelistener.getShareState(NEED_INSTALL_APK);
            }
        }

    }


    /**
     * 分享到新浪微博
     */
    public void shareToSinaWeiboXLC(Context context, String text, String imgUrl,
                                    String link) {
        // Same checks as shareToSinaWeibo, but it shares through shareXLC.
        Intent mIntent = context.getPackageManager()
                .getLaunchIntentForPackage("com.sina.weibo");
        if (mIntent != null) {
            if (text == null) {
                text = "";
            }
            if (link == null) {
                link = "";
            }
            if (onsharestatelistener != null) {
                onsharestatelistener.getShareState(SHARE_SUCCESS);
            }
            final String sharetext = text + link;
            shareXLC(context, SINA_WEIBO, sharetext, imgUrl, null);

        } else {
            String textString = context.getString(R.string.sina_weibo_client_inavailable);
            Toast.makeText(context, textString,
                    Toast.LENGTH_SHORT).show();
            if (onsharestatelistener != null) {
                onsharestatelistener.getShareState(NEED_INSTALL_APK);
            }
        }

    }


    @Override
    public void onCancel(Platform plat, int action) {
        // 取消
        {
            // The arg1 codes (3 cancel, 1 complete, 2 error) are what handleMessage switches on.
            // UIHandler passes the message to this object's handleMessage.
            Message msg = new Message();
            msg.arg1 = 3;
            msg.arg2 = action;
            msg.obj = plat;
            UIHandler.sendMessage(msg, this);
        }

    }

    @Override
    public void onComplete(Platform plat, int action,
                           HashMap<String, Object> res) {
        // 成功
        {
            Message msg = new Message();
            msg.arg1 = 1;
            msg.arg2 = action;
            msg.obj = plat;
            UIHandler.sendMessage(msg, this);
        }

    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        // 失败
        t.printStackTrace();
        {
            Message msg = new Message();
            msg.arg1 = 2;
            msg.arg2 = action;
            // For errors obj is the Throwable, not the Platform, so handleMessage's class-name
            // checks see the exception class name.
            msg.obj = t;
            UIHandler.sendMessage(msg, this);

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // "dissmiss" is fired for every callback, before the outcome-specific event.
        fireEvent(SHARE_STATUS_CHANGE, new Object[]{"dissmiss"});
        System.out.println("-------------》" + msg.obj.getClass().getSimpleName());
        // Callbacks whose obj class is named "Line" fire only "dissmiss": no outcome event and no
        // toast.
        if (!Line.equals(msg.obj.getClass().getSimpleName())) {
            String text = "";
            switch (msg.arg1) {
                case 1: {
                    // 成功
                    fireEvent(SHARE_STATUS_CHANGE, new Object[]{"suc"});
                    text = ApplicationConfig.context.getString(R.string.share_completed);
                }
                break;
                case 2: {
                    // 失败
                    fireEvent(SHARE_STATUS_CHANGE, new Object[]{"fal"});
                    GoloLog.v("ShareSdkManager", "ShareSdkManager onError:" + msg.obj.getClass().getModifiers() + ":" + msg.obj.getClass().getSimpleName());
                    // Two specific exception class names map to the client-unavailable text; any
                    // other error shows the generic failure text.
                    if ("WechatClientNotExistException".equals(msg.obj.getClass()
                            .getSimpleName())) {
                        text = ApplicationConfig.context.getString(R.string.wechat_client_inavailable);
                    } else if ("WechatTimelineNotSupportedException".equals(msg.obj
                            .getClass().getSimpleName())) {
                        text = ApplicationConfig.context.getString(R.string.wechat_client_inavailable);
                    } else {
                        text = ApplicationConfig.context.getString(R.string.share_failed);
                    }
                    // Every error, whatever its type, is reported to the listener as
                    // NEED_INSTALL_APK.
                    if (onsharestatelistener != null) {
                        onsharestatelistener.getShareState(NEED_INSTALL_APK);
                    }
                }
                break;
                case 3: {
                    // 取消
                    fireEvent(SHARE_STATUS_CHANGE, new Object[]{"cel"});
                    text = ApplicationConfig.context.getString(R.string.share_canceled);
                }
                break;
                default:
                    break;
            }
            // Shown for every non-Line callback; for an unknown arg1 the text stays "".
            Toast.makeText(ApplicationConfig.context, text, Toast.LENGTH_SHORT).show();

        }
        // Returning false marks the message as not consumed.
        return false;
    }

    @Override
    public void onMessageReceive(Object sender, int eventID, Object... args) {

    }

    /* 再次封装，如果初始化shareSdk失败，重试一次 */
    public void shareToPlatform(Context context, String platform, Platform.ShareParams sp) {
        // A NullPointerException is taken to mean ShareSDK is not initialised. The code inits once
        // and tries again; a second exception propagates to the caller.
        try {
            mPlatform = ShareSDK.getPlatform(context, platform);
        } catch (NullPointerException e) {
            initSDK(context);
            mPlatform = ShareSDK.getPlatform(context, platform);
        }

        mShareParams = sp;
        // 执行图文分享
        if (mPlatform != null) {
            mPlatform.setPlatformActionListener(this);
            mPlatform.share(mShareParams);
        }
        fireEvent(SHARE_STATUS_CHANGE, new Object[]{"init"});
    }

    public String captureScreenPicPath(View view) {
        // Builds "<external storage>/" + "/picture" + separator; java.io.File collapses the
        // doubled slashes, so "/sdcard" yields "/sdcard/picture".
        File path = new File(String.format("%s/%s", Environment
                .getExternalStorageDirectory().getAbsolutePath(), "/picture")
                + File.separator);
        // An existing folder is handed to Utils.deleteFile; a missing one is created.
        if (path.exists()) {
            Utils.deleteFile(path);
        } else {
            path.mkdirs();
        }

        // The file name is the current time in milliseconds plus ".jpg".
        String temppath = new File(path, System.currentTimeMillis() + ".jpg")
                .getPath();
        View rootview = view.getRootView();
        String screenPicPath = temppath;
        // The cache must be enabled and built before getDrawingCache returns a bitmap; the finally
        // block disables it again.
        rootview.setDrawingCacheEnabled(true);
        rootview.buildDrawingCache(true);
        Bitmap bmp = rootview.getDrawingCache();
        if (null != bmp) {
            FileOutputStream fos = null;
            try {

                fos = new FileOutputStream(screenPicPath);
                // Quality 100 is the JPEG maximum.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                // On any write failure the caller gets null; the finally block still closes the
                // stream and drops the cache.
                return null;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception ignored) {
                    }
                }
                rootview.setDrawingCacheEnabled(false);
            }
        } else {
            // A null drawing cache also yields null.
            screenPicPath = null;
        }

        return screenPicPath;
    }

    /**
     * 分享
     *
     * @param platform 分享平台
     * @param params   分享参数
     */
    public void shareToPlatform(View rootView, final Context context, final String platform,
                                final Platform.ShareParams params) {

        // If capture fails nothing else happens: no dialog, no upload and no event.
        final String screenPicPath = captureScreenPicPath(rootView);
        if (screenPicPath != null) {
            GoloProgressDialog.showProgressDialog(context,
                    com.renvenix.golo3.map.R.string.string_loading);

            CommonInterfaces commonInterfaces = new CommonInterfaces(context);
            // The path of the captured file is uploaded, and the callback receives the server's
            // result string.
            commonInterfaces.uploadFile("1", screenPicPath,
                    new HttpResponseEntityCallBack<String>() {

                        @Override
                        public void onResponse(int stateCode, int requestCode, int resultCode,
                                               String message, String result) {
                            // The dialog is dismissed before the finishing check, so it closes
                            // even when the share is skipped.
                            GoloProgressDialog.dismissProgressDialog(context);

                            // The cast requires context to be an Activity; a finishing Activity
                            // skips the share.
                            if (context == null || ((Activity) context).isFinishing()) {
                                return;
                            }

                            // The uploaded URL serves as both url and title URL, while the local
                            // capture is kept as the image path.
                            params.setUrl(result);
                            params.setTitleUrl(result);
                            params.setImagePath(screenPicPath);
                            params.imagePath = screenPicPath;
                            getInstance().shareToPlatform(context, platform, params);

                        }
                    });
        }
    }

    /**
     * 判断qq是否可用
     *
     * @param context
     * @return
     */
    public boolean isValidQQ(Context context) {
        final String packageName = "com.tencent.mobileqq";
        PackageInfo pi;
        try {
            pi = context.getPackageManager().getPackageInfo(packageName, 0);
            if (pi == null) {
                return false;
            }
        } catch (Throwable e) {
            return false;
        }
        // Compares dotted version parts: "4.7.2" gives {4,7,2} and passes via 4 and 7 >= 6; "4.5"
        // fails; "5.0" passes. A part that is not a number counts as 0.
        String[] ver = pi.versionName.split("\\.");
        int[] verCode = new int[ver.length];
        for (int i = 0; i < verCode.length; i++) {
            try {
                verCode[i] = Integer.parseInt(ver[i]);
            } catch (Throwable t) {
                verCode[i] = 0;
            }
        }
        if ((verCode.length > 0 && verCode[0] >= 5)
                || (verCode.length > 1 && verCode[0] >= 4 && verCode[1] >= 6)) {
            return true;
        }
        return false;
    }

    /**
     * 获取分享状态的回调
     */
    public void setOnShareStateCallback(OnShareStateListener __listener) {
        // Replaces the single listener that receives SHARE_SUCCESS and NEED_INSTALL_APK codes.
        this.onsharestatelistener = __listener;
    }

    /**
     * 分享状态改变的回调接口
     */
    public interface OnShareStateListener {
        void getShareState(int what); // what：SHARE_SUCCESS、NEED_INSTALL_APK
    }

    /**
     * 根据网络图片url下载图片到本地
     *
     * @param urlPath 网络图片url
     */
    public static void downloadpic(final String urlPath) {

        // Runs on a new raw thread with no handle kept, so it cannot be cancelled or awaited.
        new Thread() {
            @Override
            public void run() {

                try {
                    URL url = new URL(urlPath);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    // Only the connect timeout is set, at 6000 ms.
                    conn.setConnectTimeout(6000);
                    if (conn.getResponseCode() == 200) {
                        InputStream inSream = conn.getInputStream();

                        try {
                            // Writes to a fixed file at the root of external storage, replacing
                            // its contents on each download.
                            readAsFile(inSream, new File(Environment
                                    .getExternalStorageDirectory()
                                    + "/golo_icon.jpg"));
                        } finally {
                            conn.disconnect();
                        }
                    } else {
                        // Any non-200 status is thrown and caught just below, where it is only
                        // printed.
                        throw new RuntimeException("请求url失败");
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

        }.start();

    }

    /**
     * 从流对象读取数据,写入本地文件
     *
     * @param inSream 流
     * @param file    本地file
     * @throws Exception
     */
    public static void readAsFile(InputStream inSream, File file)
            throws Exception {

        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = inSream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } finally {
            // The nested finally closes the input stream even if closing the output throws;
            // callers must not reuse inSream after this returns.
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } finally {
                inSream.close();
            }
        }
    }


}
