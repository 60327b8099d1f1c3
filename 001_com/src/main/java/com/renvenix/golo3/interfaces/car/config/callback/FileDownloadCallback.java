/*
 * Adds file-download events to the HTTP response callback: start with the File HttpHandler,
 * progress as total and current counts, and failure with an exception and message.
 */
package com.renvenix.golo3.interfaces.car.config.callback;

import com.renvenix.golo3.message.HttpResponseCallBack;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * 文件下载回调接口
 */
public interface FileDownloadCallback extends HttpResponseCallBack {

    void onStart(HttpHandler<File> httpHandler);

    void onLoading(long total, long current);

    void onFailure(Exception error, String msg);

}
