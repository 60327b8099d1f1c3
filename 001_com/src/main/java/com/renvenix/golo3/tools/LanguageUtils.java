/*
 * Maps the default locale's language to the returned code: each language in a fixed list maps to
 * its lowercase two-letter code, Chinese is split by country, and every other language falls back
 * to "en".
 */
package com.renvenix.golo3.tools;

import java.util.Locale;

/**
* 语言工具类
 */
public class LanguageUtils {
	/**
	 * 获取当前语言
	 * 
	 * @return language
	 */
	public static String getLanguage() {
 		// Default for any language not matched below, e.g. "nb" returns "en".
 		String language = "en";
		// Locale keeps language codes lowercase, so "pt" from pt_BR matches "PT" through the
		// case-insensitive compare and returns "pt".
		String currentLanuage = Locale.getDefault().getLanguage().toString();
		if (currentLanuage.equalsIgnoreCase("IT")) {
			language = "it";
		} else if (currentLanuage.equalsIgnoreCase("EN")) {
			language = "en";
		} else if (currentLanuage.startsWith("zh")) {
			// Only country CN gives "zh"; zh_TW, zh_HK or a Chinese locale with no country give
			// "zh_tw".
			if (Locale.getDefault().getCountry().equalsIgnoreCase("cn")) {
				language = "zh";
			} else {
				language = "zh_tw";
			}
		} else if (currentLanuage.equalsIgnoreCase("DE")) {
			language = "de";
		} else if (currentLanuage.equalsIgnoreCase("JA")) {
			language = "ja";
		} else if (currentLanuage.equalsIgnoreCase("RU")) {
			language = "ru";
		} else if (currentLanuage.equalsIgnoreCase("FR")) {
			language = "fr";
		} else if (currentLanuage.equalsIgnoreCase("ES")) {
			language = "es";
		} else if (currentLanuage.equalsIgnoreCase("PT")) {
			language = "pt";
		} else if (currentLanuage.equalsIgnoreCase("PL")) {
			language = "pl";
		} else if (currentLanuage.equalsIgnoreCase("TR")) {
			language = "tr";
		} else if (currentLanuage.equalsIgnoreCase("NL")) {
			language = "nl";
		} else if (currentLanuage.equalsIgnoreCase("EL")) {
			language = "el";
		} else if (currentLanuage.equalsIgnoreCase("HU")) {
			language = "hu";
		} else if (currentLanuage.equalsIgnoreCase("AR")) {
			language = "ar";
		} else if (currentLanuage.equalsIgnoreCase("DA")) {
			language = "da";
		} else if (currentLanuage.equalsIgnoreCase("KO")) {
			language = "ko";
		} else if (currentLanuage.equalsIgnoreCase("FA")) {
			language = "fa";
		} else if (currentLanuage.equalsIgnoreCase("RO")) {
			language = "ro";
		} else if (currentLanuage.equalsIgnoreCase("SR")) {
			language = "sr";
		} else if (currentLanuage.equalsIgnoreCase("FI")) {
			language = "fi";
		} else if (currentLanuage.equalsIgnoreCase("SV")) {
			language = "sv";
		} else if (currentLanuage.equalsIgnoreCase("CS")) {
			language = "cs";
		}
		return language;
	}
}
