package com.renvenix.golo3.business.favorite;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers of the favourites and report lists: whether a text is set, the part of a favourite's
 * remark between two markers ("[from]...[/from]") and the time of an entry in a given pattern.
 */
public class FavoriteLogic {

	private static FavoriteLogic instance;

	private FavoriteLogic() {
	}

	public static FavoriteLogic getInstance(Context context) {
		if (instance == null) {
			instance = new FavoriteLogic();
		}
		return instance;
	}

	/** True when the text holds something other than blanks or the word "null". */
	public boolean strNotNull(String text) {
		return !TextUtils.isEmpty(text) && text.trim().length() > 0 && !"null".equals(text.trim());
	}

	/**
	 * The text between the first start marker and the end marker after it, "" when either is
	 * missing. getDesString("[to]", "[/to]", "[from]A[/from][to]B[/to]") is "B".
	 */
	public String getDesString(String start, String end, String text) {
		if (text == null) {
			return "";
		}
		int from = text.indexOf(start);
		if (from < 0) {
			return "";
		}
		from += start.length();
		int to = text.indexOf(end, from);
		return to < 0 ? "" : text.substring(from, to);
	}

	/**
	 * The time in the pattern: time is seconds (10 digits or fewer) or milliseconds since 1970. Any
	 * other text is returned as it is.
	 */
	public static String formatTimeCustom(String time, String pattern) {
		if (TextUtils.isEmpty(time) || !TextUtils.isDigitsOnly(time.trim())) {
			return time;
		}
		long value = Long.parseLong(time.trim());
		if (time.trim().length() <= 10) {
			value *= 1000L;
		}
		return new SimpleDateFormat(pattern).format(new Date(value));
	}
}
