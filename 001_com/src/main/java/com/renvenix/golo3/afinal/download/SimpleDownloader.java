package com.renvenix.golo3.afinal.download;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Reads an image's bytes from an http(s) URL, a file:// URI or a local file path. */
public class SimpleDownloader {
	private static final int TIMEOUT = 15 * 1000;

	/** The bytes, or null when the image can't be read. */
	public byte[] download(String uri) {
		if (uri == null || uri.length() == 0) {
			return null;
		}
		InputStream in = null;
		HttpURLConnection connection = null;
		try {
			if (uri.startsWith("http://") || uri.startsWith("https://")) {
				connection = (HttpURLConnection) new URL(uri).openConnection();
				connection.setConnectTimeout(TIMEOUT);
				connection.setReadTimeout(TIMEOUT);
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				in = connection.getInputStream();
			} else {
				File file = new File(uri.startsWith("file://") ? uri.substring("file://".length()) : uri);
				if (!file.isFile()) {
					return null;
				}
				in = new FileInputStream(file);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
