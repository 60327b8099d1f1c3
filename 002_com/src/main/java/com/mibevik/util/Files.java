package com.mibevik.util;

import java.util.Locale;

/** The diagnosis language (upper-case language code, CN for Chinese). */
public class Files {
	public static String getLanguage() {
		String lan = Locale.getDefault().getLanguage();
		return lan.contains("zh") ? "CN" : lan.toUpperCase(Locale.ENGLISH);
	}
}
