package com.renvenix.golo3.afinal.core;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/** The decoded images in memory, by URI, within a size limit (least recently used go first). */
public class BitmapCache {
	private final LruCache<String, Bitmap> memoryCache;
	private final ImageCacheParams params;

	public BitmapCache(ImageCacheParams params) {
		this.params = params;
		memoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}

			@Override
			protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
				if (BitmapCache.this.params.recycleImmediately && oldValue != newValue) {
					oldValue.recycle();
				}
			}
		};
	}

	public void addToMemoryCache(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			memoryCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemoryCache(String key) {
		if (key == null) {
			return null;
		}
		Bitmap bitmap = memoryCache.get(key);
		return bitmap != null && bitmap.isRecycled() ? null : bitmap;
	}

	public void clearCache() {
		memoryCache.evictAll();
	}

	public static class ImageCacheParams {
		private int memCacheSize = 8 * 1024 * 1024;
		private boolean recycleImmediately = true;

		public ImageCacheParams(String uniqueName) {
		}

		/** The memory cache may take this share of the memory the app may use. */
		public void setMemCacheSizePercent(Context context, float percent) {
			int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
			memCacheSize = Math.round(percent * memoryClass * 1024 * 1024);
		}

		public void setRecycleImmediately(boolean recycleImmediately) {
			this.recycleImmediately = recycleImmediately;
		}
	}
}
