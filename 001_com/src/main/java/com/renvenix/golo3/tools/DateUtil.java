package com.renvenix.golo3.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates and times as the screens show and the server sends them.
 * Units: a "TimeStamp" or "Second" in a name, and the timestamps of trips and activities, are
 * seconds; every other long is milliseconds. Dates travel as "yyyy-MM-dd" (days) and "yyyy-MM"
 * (months); time zones as "GMT+08:00".
 * Shown dates follow the phone's language (getLanguageStyle): 0 month/day/year (US English),
 * 1 day/month/year (other languages), 2 year/month/day (Japanese, Korean), 3 year-month-day
 * (Chinese).
 */
public class DateUtil {
	/** The server's time zone. */
	public static final String GMT8 = "GMT+08:00";
	public static final String datePattern = "yyyy-MM-dd";
	private static final long DAY_MS = 24L * 60 * 60 * 1000;

	private static SimpleDateFormat format(String pattern, String timeZone) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
		if (timeZone != null && timeZone.length() > 0) {
			sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
		}
		return sdf;
	}

	private static Date parse(String time, String pattern, String timeZone) {
		try {
			return format(pattern, timeZone).parse(time);
		} catch (ParseException e) {
			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	// ---- patterns ----------------------------------------------------------------------------

	public static String getDatePattern() {
		return datePattern;
	}

	public static int getLanguageStyle() {
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		if ("zh".equals(language)) {
			return 3;
		} else if ("ja".equals(language) || "ko".equals(language)) {
			return 2;
		} else if ("en".equals(language) && "US".equals(locale.getCountry())) {
			return 0;
		}
		return 1;
	}

	/** The day pattern of the phone's language, e.g. "MM/dd/yyyy". */
	public static String getInternationalDatePattern() {
		return getInternationalLongDatePattern(false);
	}

	/** Day with year, and with hours and minutes when asked. */
	public static String getInternationalLongDatePattern(boolean withTime) {
		String pattern;
		switch (getLanguageStyle()) {
		case 0:
			pattern = "MM/dd/yyyy";
			break;
		case 2:
			pattern = "yyyy/MM/dd";
			break;
		case 3:
			pattern = "yyyy-MM-dd";
			break;
		default:
			pattern = "dd/MM/yyyy";
			break;
		}
		return withTime ? pattern + " HH:mm" : pattern;
	}

	/** Day without year, and with hours and minutes when asked. */
	public static String getInternationalShortDatePattern(boolean withTime) {
		String pattern;
		switch (getLanguageStyle()) {
		case 0:
		case 2:
			pattern = "MM/dd";
			break;
		case 3:
			pattern = "MM-dd";
			break;
		default:
			pattern = "dd/MM";
			break;
		}
		return withTime ? pattern + " HH:mm" : pattern;
	}

	private static String getInternationalMonthPattern() {
		switch (getLanguageStyle()) {
		case 2:
			return "yyyy/MM";
		case 3:
			return "yyyy-MM";
		default:
			return "MM/yyyy";
		}
	}

	// ---- now and simple formatting -----------------------------------------------------------

	/** Today, "yyyy-MM-dd". */
	public static String getDate() {
		return format(datePattern, null).format(new Date());
	}

	/** Now, "yyyy-MM-dd HH:mm:ss". */
	public static String getDateTime() {
		return format("yyyy-MM-dd HH:mm:ss", null).format(new Date());
	}

	public static String convertDateToString(Date date) {
		return format(datePattern, null).format(date);
	}

	public static Date convertStringToDate(String time) throws ParseException {
		return convertStringToDate(datePattern, time);
	}

	/** Throws ParseException for a text that does not match the pattern (the callers catch it). */
	public static Date convertStringToDate(String pattern, String time) throws ParseException {
		Date date = parse(time, pattern, null);
		if (date == null) {
			throw new ParseException(time, 0);
		}
		return date;
	}

	public static String getSimpleDateFormat(String pattern, long millis) {
		return format(pattern, null).format(new Date(millis));
	}

	public static String getTimeByMillis(long millis, String pattern) {
		return format(pattern, null).format(new Date(millis));
	}

	/** The same for milliseconds given as text (a text that is no number counts as 0). */
	public static String getTimeByMillis(String millis, String pattern) {
		return getTimeByMillis(Utils.parserString2Number(millis, Long.class, Long.valueOf(0)).longValue(), pattern);
	}

	/** The time in milliseconds as "yyyy-MM-dd". */
	public static String getTimeByTimeStampMillis(long millis) {
		return format(datePattern, null).format(new Date(millis));
	}

	/** The timestamp in seconds in the pattern. */
	public static String getTimeByTimeStampMillis(long seconds, String pattern) {
		return getTimeByTimeStampMillis(seconds, pattern, null);
	}

	/** The timestamp in seconds in the pattern, in the time zone (the phone's when null). */
	public static String getTimeByTimeStampMillis(long seconds, String pattern, String timeZone) {
		return format(pattern, timeZone).format(new Date(seconds * 1000));
	}

	public static String getTimeByTimeStampMillisForOverSea(long seconds, String pattern, String timeZone) {
		return getTimeByTimeStampMillis(seconds, pattern, timeZone);
	}

	/** The timestamp in seconds (as text) as "yyyy-MM-dd HH:mm:ss". */
	public static String formatTimestring(String seconds) {
		try {
			return getTimeByTimeStampMillis(Long.parseLong(seconds), "yyyy-MM-dd HH:mm:ss");
		} catch (NumberFormatException e) {
			return seconds;
		}
	}

	/** Hours and minutes (in the time zone) or the short date of a timestamp in seconds (as text). */
	public static String getGMTTimeStamp(String seconds, String timeZone, boolean isTime) {
		try {
			long time = Long.parseLong(seconds);
			return getTimeByTimeStampMillis(time, isTime ? "HH:mm" : getInternationalShortDatePattern(false), timeZone);
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/** The seconds since midnight (or an interval in seconds) as the pattern, e.g. "HH:mm". */
	public static String getTimeByInterval(long seconds, String pattern) {
		return format(pattern, "GMT").format(new Date(seconds * 1000));
	}

	/** The timestamp in seconds in the second pattern (the first one names the value's own form). */
	public static String contverLongToString(long seconds, String fromPattern, String toPattern) {
		return format(toPattern, null).format(new Date(seconds * 1000));
	}

	public static String contverStringToString(String time, String fromPattern, String toPattern) {
		Date date = parse(time, fromPattern, null);
		return date == null ? time : format(toPattern, null).format(date);
	}

	/** The date of the time in milliseconds, "yyyy-MM-dd". */
	public static String getFormatYear(long millis) {
		return format(datePattern, null).format(new Date(millis));
	}

	/** 0 Sunday ... 6 Saturday, of a timestamp in seconds. */
	public static int getWeekDayString(long seconds) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(seconds * 1000);
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/** "yyyy-MM-dd HH:mm" of a time in milliseconds. */
	public static String formatTime(long millis) {
		return format("yyyy-MM-dd HH:mm", null).format(new Date(millis));
	}

	public static String formatTime(Long millis) {
		return formatTime(millis == null ? 0 : millis.longValue());
	}

	public static String formatTimeForOverSeaUser(long millis) {
		return format(getInternationalLongDatePattern(true), null).format(new Date(millis));
	}

	/** Hours and minutes of a time in milliseconds. */
	public static String formatInternailHMS(long millis) {
		return format("HH:mm", null).format(new Date(millis));
	}

	// ---- shown dates -------------------------------------------------------------------------

	/** A "yyyy-MM-dd" day, or a "yyyy-MM" month, in the phone's form. */
	public static String formatInternailYMD(String time, boolean isMonth) {
		return formatInternailYMD(time, isMonth, null);
	}

	public static String formatInternailYMD(String time, boolean isMonth, String timeZone) {
		Date date = parse(time, isMonth ? "yyyy-MM" : datePattern, null);
		if (date == null) {
			return time;
		}
		return format(isMonth ? getInternationalMonthPattern() : getInternationalLongDatePattern(false), null).format(date);
	}

	/** The day (or month) of a time in milliseconds, in the phone's form. */
	public static String formatInternailYMD(long millis, boolean isMonth) {
		return formatInternailYMD(millis, isMonth, null);
	}

	public static String formatInternailYMD(long millis, boolean isMonth, String timeZone) {
		return format(isMonth ? getInternationalMonthPattern() : getInternationalLongDatePattern(false), timeZone)
				.format(new Date(millis));
	}

	/** As formatInternailYMD; the time is in seconds when isSecond. */
	public static String formatInternailYMDMs(boolean isSecond, long time, boolean isMonth) {
		return formatInternailYMD(isSecond ? time * 1000 : time, isMonth);
	}

	/** A "yyyy-MM-dd" day in the phone's form. */
	public static String transTimeForOversea(String time) {
		return formatInternailYMD(time, false);
	}

	/** Day and month (no year) of a "yyyy-MM-dd[ HH:mm:ss]" time. */
	public static String getShortDate(String time) {
		Date date = parse(time, datePattern, null);
		return date == null ? time : format(getInternationalShortDatePattern(false), null).format(date);
	}

	/** Day and month (no year) of a time in milliseconds. */
	public static String getShortDate(long millis) {
		return format(getInternationalShortDatePattern(false), null).format(new Date(millis));
	}

	public static String getShortDateForOverSeaUser(String time) {
		return getShortDate(time);
	}

	public static String getShortDateForOverSeaUser(long millis) {
		return getShortDate(millis);
	}

	public static String getShortDateForOverSeaUserMs(boolean isSecond, long time) {
		return getShortDate(isSecond ? time * 1000 : time);
	}

	/** Date and time with seconds in the phone's form; the time is in seconds when isSecond, else milliseconds. */
	public static String getLongDateTimeForInternail(long time, boolean isSecond) {
		String pattern = getInternationalLongDatePattern(true) + ":ss";
		return format(pattern, null).format(new Date(isSecond ? time * 1000 : time));
	}

	/** Date and time without seconds in the phone's form; the time is in seconds when isSecond. */
	public static String getLongDateTimeNOSecondForInternail(long time, boolean isSecond) {
		return format(getInternationalLongDatePattern(true), null).format(new Date(isSecond ? time * 1000 : time));
	}

	/** The server's "yyyy-MM-dd HH:mm:ss" (its time zone) as the phone's local date, with the time when asked. */
	public static String changeToLocalDataStr(String time, boolean withTime) {
		Date date = parse(time, "yyyy-MM-dd HH:mm:ss", GMT8);
		if (date == null) {
			date = parse(time, datePattern, GMT8);
		}
		return date == null ? time : format(getInternationalLongDatePattern(withTime), null).format(date);
	}

	/** The numbers of a date-time text joined again with the given date and time separators. */
	public static String getDateFormat(String time, String dateSeparator, String timeSeparator) {
		Matcher m = Pattern.compile("\\d+").matcher(time);
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (m.find()) {
			if (i > 0) {
				sb.append(i < 3 ? dateSeparator : (i == 3 ? " " : timeSeparator));
			}
			sb.append(m.group());
			i++;
		}
		return sb.toString();
	}

	// ---- arithmetic --------------------------------------------------------------------------

	/** -1, 0 or 1 as the first time lies before, on or after the second (compared in the pattern). */
	public static int comparTime(String first, String second, String pattern) {
		Date a = parse(first, pattern, null);
		Date b = parse(second, pattern, null);
		if (a == null || b == null) {
			return 0;
		}
		return a.compareTo(b) < 0 ? -1 : (a.compareTo(b) > 0 ? 1 : 0);
	}

	/** Days from the second "yyyy-MM-dd" day to the first one. */
	public static int getMargin(String first, String second) {
		Date a = parse(first, datePattern, null);
		Date b = parse(second, datePattern, null);
		if (a == null || b == null) {
			return 0;
		}
		return (int) Math.round((a.getTime() - b.getTime()) / (double) DAY_MS);
	}

	private static String addToDate(String time, String pattern, int field, int amount) {
		Date date = parse(time, pattern, null);
		if (date == null) {
			return time;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(field, amount);
		return format(pattern, null).format(c.getTime());
	}

	public static String getBeforeDay(String day) {
		return addToDate(day, datePattern, Calendar.DAY_OF_MONTH, -1);
	}

	public static String getAfterDay(String day) {
		return addToDate(day, datePattern, Calendar.DAY_OF_MONTH, 1);
	}

	public static String getBeforeMonth(String month) {
		return addToDate(month, "yyyy-MM", Calendar.MONTH, -1);
	}

	public static String getAfterMonth(String month) {
		return addToDate(month, "yyyy-MM", Calendar.MONTH, 1);
	}

	/** The time (milliseconds) one day earlier. */
	public static long getBeforeTimeMs(long millis) {
		return millis - DAY_MS;
	}

	/** Now one month ago, in milliseconds. */
	public static long getBeforMonth() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -1);
		return c.getTimeInMillis();
	}

	/** The start (seconds) of the day the given number of days before today. */
	public static long getBefore(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -days);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis() / 1000;
	}

	/** Seconds of the time text in the pattern. */
	public static long getSecondByTimeStr(String time, String pattern) {
		return getSecondByTimeStr(time, pattern, null);
	}

	public static long getSecondByTimeStr(String time, String pattern, String timeZone) {
		Date date = parse(time, pattern, timeZone);
		return date == null ? 0 : date.getTime() / 1000;
	}

	/** First (flag 0) or last (flag -1) second of the "yyyy-MM-dd" day, in seconds. */
	public static long getDayMaxOrMinTime(String day, int flag) {
		Date date = parse(day, datePattern, null);
		if (date == null) {
			return 0;
		}
		long start = date.getTime() / 1000;
		if (flag == -1) {
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			c.add(Calendar.DAY_OF_MONTH, 1);
			return c.getTimeInMillis() / 1000 - 1;
		}
		return start;
	}

	/** First (flag 0) or last (flag -1) second of the "yyyy-MM" month, in seconds. */
	public static long getMonthMaxOrMinDayTime(String month, int flag) {
		Date date = parse(month, "yyyy-MM", null);
		if (date == null) {
			return 0;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		if (flag == -1) {
			c.add(Calendar.MONTH, 1);
			return c.getTimeInMillis() / 1000 - 1;
		}
		return c.getTimeInMillis() / 1000;
	}

	/** The number of days of the month of a "yyyy-MM[-dd]" date. */
	public static int getMonthDay(String month) {
		Date date = parse(month, "yyyy-MM", null);
		Calendar c = Calendar.getInstance();
		if (date != null) {
			c.setTime(date);
		}
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** The year ("yyyy") of a date text. */
	public static String getYearDate(String date) {
		return date != null && date.length() >= 4 ? date.substring(0, 4) : date;
	}

	/** {hours, minutes} of a number of minutes (as text). */
	public static int[] getHSTime(String minutes) {
		int total;
		try {
			total = (int) Double.parseDouble(minutes);
		} catch (Exception e) {
			total = 0;
		}
		return new int[] { total / 60, total % 60 };
	}

	/** A number of minutes (as text) as e.g. "2h15min" ("40min" under an hour). */
	public static String getTotalTime(String minutes) {
		int[] hm = getHSTime(minutes);
		return (hm[0] > 0 ? hm[0] + "h" : "") + hm[1] + "min";
	}

	/** The time between two timestamps in seconds (as text) as "<hours>h<minutes>m". */
	public static String getTimeStampInterval(String startSeconds, String endSeconds) {
		long seconds;
		try {
			seconds = Math.abs(Long.parseLong(endSeconds) - Long.parseLong(startSeconds));
		} catch (NumberFormatException e) {
			seconds = 0;
		}
		long minutes = seconds / 60;
		return minutes / 60 + "h" + minutes % 60 + "m";
	}

	// ---- time zones --------------------------------------------------------------------------

	/** E.g. "GMT+08:00" for 8 hours (given in milliseconds). */
	public static String createGmtOffsetString(boolean includeGmt, boolean includeMinuteSeparator, int offsetMillis) {
		int offsetMinutes = offsetMillis / 60000;
		char sign = '+';
		if (offsetMinutes < 0) {
			sign = '-';
			offsetMinutes = -offsetMinutes;
		}
		StringBuilder sb = new StringBuilder(9);
		if (includeGmt) {
			sb.append("GMT");
		}
		sb.append(sign);
		sb.append(String.format(Locale.US, "%02d", offsetMinutes / 60));
		if (includeMinuteSeparator) {
			sb.append(':');
		}
		sb.append(String.format(Locale.US, "%02d", offsetMinutes % 60));
		return sb.toString();
	}

	/** The phone's current offset, e.g. "GMT+08:00". */
	public static String getCurTimeZone() {
		TimeZone tz = TimeZone.getDefault();
		return createGmtOffsetString(true, true, tz.getOffset(System.currentTimeMillis()));
	}

	public static String getDefaultTimeZone() {
		return getCurTimeZone();
	}

	/** The phone's offset, with the zone's name before it when asked. */
	public static String getPhoneTimeZone(boolean withName) {
		String offset = getCurTimeZone();
		return withName ? TimeZone.getDefault().getDisplayName(Locale.getDefault()) + " " + offset : offset;
	}
}
