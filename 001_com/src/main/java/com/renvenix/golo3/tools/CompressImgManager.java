/*
 * Builds a thumbnail bean for each image path on a pool thread, then posts the whole list, in path
 * order, back to the main thread, where the listener receives it inside one Event. Starting and
 * cancelling both use the pool obtained by this class's name, keyed by that same name.
 */
package com.renvenix.golo3.tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.renvenix.golo3.message.Event;
import com.renvenix.golo3.message.EventListener;
import com.renvenix.golo3.view.selectimg.ImgThumbBean;
import com.renvenix.golo3.view.selectimg.selectmore.ThumbnailsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:图片压缩
 **/
public class CompressImgManager {
	private Handler handler;

	public CompressImgManager(Activity context) {
		// Bound to the main looper, so the listener always runs on the UI thread; the Activity
		// argument is not used.
		handler = new Handler(Looper.getMainLooper());
	}
	public void getCompressImgList(final ArrayList<String> paths, final EventListener eventListener){
		ThreadPoolManager.getInstance(CompressImgManager.class.getName()).startTaskThread(new Runnable() {
			
			@Override
			public void run() {
				if (!Thread.currentThread().isInterrupted()) {
					final ArrayList<ImgThumbBean> pathThumbs = new ArrayList<ImgThumbBean>();
					for(String string : paths){
						ImgThumbBean imgThumbBean = ThumbnailsUtil.getImgThumbBean(string);
						pathThumbs.add(imgThumbBean);
					}
					// Rechecked after the loop, so a thread interrupted while thumbnails were
					// being built posts nothing and the listener is never called.
					if (!Thread.currentThread().isInterrupted()) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								Event<List<ImgThumbBean>> event = new Event<List<ImgThumbBean>>("", 0);
								event.setResult(pathThumbs);
								eventListener.onEvent(event);
							}
						});
					}
				}
			}
		});
	}
	public void cancelThread(){
		ThreadPoolManager.getInstance(CompressImgManager.class.getName()).cancelTaskThreads(CompressImgManager.class.getName(), false);
	}
}
