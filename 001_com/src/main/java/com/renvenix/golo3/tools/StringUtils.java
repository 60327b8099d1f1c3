package com.renvenix.golo3.tools;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils {
	private static final DecimalFormatSymbols SYMBOLS = DecimalFormatSymbols.getInstance(Locale.ENGLISH);
	/** Whole numbers. */
	public static final DecimalFormat numFormat = new DecimalFormat("0", SYMBOLS);
	public static final DecimalFormat numFormat1 = new DecimalFormat("0.0", SYMBOLS);
	public static final DecimalFormat numFormat2 = new DecimalFormat("0.00", SYMBOLS);
	/** Whole hours (the trip report's "2h"). */
	public static final DecimalFormat numFormat3 = new DecimalFormat("0", SYMBOLS);
	/** Amounts (the trip report's red envelopes): two decimals. */
	public static final DecimalFormat numFormat4 = new DecimalFormat("0.00", SYMBOLS);
	/** Money: two decimals. */
	public static final DecimalFormat num2Format = new DecimalFormat("0.00", SYMBOLS);

	private static final Pattern NUMERIC = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
	private static final Pattern MOBILE = Pattern.compile("^\\+?[0-9]{6,15}$");

	/** True for null, blank text and the literal "null" that the server sends for no value. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	public static boolean isNumeric(String str) {
		return str != null && NUMERIC.matcher(str.trim()).matches();
	}

	public static boolean isMobileNumber(String str) {
		return str != null && MOBILE.matcher(str.trim()).matches();
	}

	/** A price with two decimals, e.g. "12.5" gives "12.50"; text that is no number comes back as it is. */
	public static String getFormatPriceMoney(String price) {
		if (isEmpty(price)) {
			return num2Format.format(0);
		}
		try {
			return num2Format.format(Double.parseDouble(price.trim()));
		} catch (NumberFormatException e) {
			return price;
		}
	}

	/** The formatted price after the currency symbol of the user's settings. */
	public static String getPriceWithMoneySymbol(String price) {
		return UnitManager.getCurrencySymbol() + getFormatPriceMoney(price);
	}

	/** One decimal, e.g. 62.13712 gives "62.1". */
	public static String parsenDouble(double value) {
		return numFormat1.format(value);
	}

	/** Rounded to a whole number, e.g. 62.6 gives "63". */
	public static String parsenDoubleToInt(double value) {
		return numFormat.format(value);
	}

	/** text with the first occurrence of part drawn at the given pixel size. */
	public static CharSequence size(String text, String part, int pxSize) {
		SpannableString sp = new SpannableString(text);
		int start = part == null ? -1 : text.indexOf(part);
		if (start >= 0) {
			sp.setSpan(new AbsoluteSizeSpan(pxSize), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sp;
	}

	/**
	 * The pinyin of Chinese characters, lower case without tones (for sorting and searching names);
	 * other characters stay as they are. "张三" gives "zhangsan".
	 */
	public static String getPingYin(String src) {
		if (src == null) {
			return "";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		for (char c : src.toCharArray()) {
			String[] py = null;
			if (Character.toString(c).matches("[\\u4E00-\\u9FA5]")) {
				try {
					py = PinyinHelper.toHanyuPinyinStringArray(c, format);
				} catch (Exception e) {
					py = null;
				}
			}
			if (py != null && py.length > 0) {
				sb.append(py[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
