package com.renvenix.golo3.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.renvenix.golo3.afinal.core.BitmapCache;
import com.renvenix.golo3.afinal.core.BitmapDisplayConfig;
import com.renvenix.golo3.afinal.core.BitmapProcess;
import com.renvenix.golo3.afinal.download.SimpleDownloader;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from a URL or a file into views, off the main thread, with a memory cache shared
 * by all loaders. The view shows the loading drawable meanwhile and the fail drawable when the
 * image can't be had; a view reused for another URI before its image came keeps the newer one.
 * An ImageView gets the image as its content, any other view as its background.
 */
public class FinalBitmap {
	private static BitmapCache memoryCache;
	private static ExecutorService executor;

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final BitmapProcess process = new BitmapProcess(new SimpleDownloader(), null);
	private final BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();
	private float memoryCachePercent = 0.2f;
	private boolean exitTasksEarly = false;
	private boolean pauseWork = false;
	private final Object pauseLock = new Object();
	/** The URI that each view waits for. */
	private static final Map<View, String> viewUris = Collections.synchronizedMap(new WeakHashMap<View, String>());

	public FinalBitmap(Context context) {
		this.context = context;
	}

	private static synchronized ExecutorService executor() {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(3);
		}
		return executor;
	}

	private synchronized BitmapCache cache() {
		if (memoryCache == null) {
			BitmapCache.ImageCacheParams params = new BitmapCache.ImageCacheParams("afinal");
			params.setMemCacheSizePercent(context, memoryCachePercent);
			params.setRecycleImmediately(false);
			memoryCache = new BitmapCache(params);
		}
		return memoryCache;
	}

	public FinalBitmap configLoadingImage(int resId) {
		defaultConfig.setLoadingDrawable(context.getResources().getDrawable(resId));
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		defaultConfig.setLoadfailDrawable(context.getResources().getDrawable(resId));
		return this;
	}

	/** The share of the app's memory that the image cache may take (used when the cache is made). */
	public FinalBitmap configMemoryCachePercent(float percent) {
		memoryCachePercent = percent;
		return this;
	}

	/** Kept for the callers; images are cached in memory only. */
	public FinalBitmap configDiskCacheSize(int size) {
		return this;
	}

	public void display(View view, String uri) {
		display(view, uri, defaultConfig);
	}

	public void display(View view, String uri, int width, int height) {
		BitmapDisplayConfig config = copyDefault();
		config.setBitmapWidth(width);
		config.setBitmapHeight(height);
		display(view, uri, config);
	}

	public void display(View view, String uri, Drawable loading) {
		BitmapDisplayConfig config = copyDefault();
		config.setLoadingDrawable(loading);
		display(view, uri, config);
	}

	public void display(View view, String uri, Drawable loading, Drawable loadFail) {
		BitmapDisplayConfig config = copyDefault();
		config.setLoadingDrawable(loading);
		config.setLoadfailDrawable(loadFail);
		display(view, uri, config);
	}

	public void display(final View view, final String uri, BitmapDisplayConfig config) {
		if (view == null) {
			return;
		}
		final BitmapDisplayConfig cfg = config == null ? defaultConfig : config;
		viewUris.put(view, uri);
		if (uri == null || uri.length() == 0) {
			show(view, cfg.getLoadfailDrawable(), null);
			return;
		}
		final String key = cacheKey(uri, cfg);
		Bitmap cached = cache().getBitmapFromMemoryCache(key);
		if (cached != null) {
			show(view, new BitmapDrawable(context.getResources(), cached), null);
			return;
		}
		show(view, cfg.getLoadingDrawable(), null);
		executor().execute(new Runnable() {
			@Override
			public void run() {
				synchronized (pauseLock) {
					while (pauseWork && !exitTasksEarly) {
						try {
							pauseLock.wait();
						} catch (InterruptedException e) {
							return;
						}
					}
				}
				if (exitTasksEarly || !uri.equals(viewUris.get(view))) {
					return;
				}
				final Bitmap bitmap = process.getBitmap(uri, cfg);
				if (bitmap != null) {
					cache().addToMemoryCache(key, bitmap);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!uri.equals(viewUris.get(view))) {
							return;
						}
						if (bitmap != null) {
							show(view, new BitmapDrawable(context.getResources(), bitmap), cfg);
						} else {
							show(view, cfg.getLoadfailDrawable(), null);
						}
					}
				});
			}
		});
	}

	private void show(View view, Drawable drawable, BitmapDisplayConfig animated) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
		if (animated != null && animated.getAnimation() != null) {
			view.startAnimation(animated.getAnimation());
		}
	}

	private static String cacheKey(String uri, BitmapDisplayConfig cfg) {
		if (cfg.getBitmapWidth() <= 0 && cfg.getBitmapHeight() <= 0) {
			return uri;
		}
		return uri + "#" + cfg.getBitmapWidth() + "x" + cfg.getBitmapHeight();
	}

	private BitmapDisplayConfig copyDefault() {
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.setLoadingDrawable(defaultConfig.getLoadingDrawable());
		config.setLoadfailDrawable(defaultConfig.getLoadfailDrawable());
		return config;
	}

	/** Holds new loads back while true (e.g. while a list flings), lets them go on when false. */
	public void pauseWork(boolean pause) {
		synchronized (pauseLock) {
			pauseWork = pause;
			if (!pause) {
				pauseLock.notifyAll();
			}
		}
	}

	/** Makes pending loads give up (true) or run again (false). */
	public void exitTasksEarly(boolean exit) {
		exitTasksEarly = exit;
		if (exit) {
			pauseWork(false);
		}
	}

	public void onResume() {
		exitTasksEarly(false);
	}

	public void onPause() {
		exitTasksEarly(true);
	}

	public void onDestroy() {
		exitTasksEarly(true);
	}

	public void clearMemoryCache() {
		cache().clearCache();
	}

	public void clearCache() {
		cache().clearCache();
	}
}
