package com.renvenix.golo3.afinal.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renvenix.golo3.afinal.download.SimpleDownloader;

/** Fetches an image with the downloader and decodes it, scaled down to the config's size when one is set. */
public class BitmapProcess {
	private final SimpleDownloader downloader;

	public BitmapProcess(SimpleDownloader downloader, BitmapCache cache) {
		this.downloader = downloader;
	}

	public Bitmap getBitmap(String url, BitmapDisplayConfig config) {
		byte[] data = downloader.download(url);
		if (data == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		int width = config == null ? 0 : config.getBitmapWidth();
		int height = config == null ? 0 : config.getBitmapHeight();
		if (width > 0 && height > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sample = 1;
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			options.inSampleSize = sample;
			options.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
