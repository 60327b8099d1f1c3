package com.renvenix.golo.tools;

import java.util.Calendar;
import java.util.Locale;

/**
 * 当前系统时间的各个字段(两位数字字符串，年为四位)
 */
public class MyDate {

	private static String field(int field, int add) {
		Calendar c = Calendar.getInstance();
		return String.format(Locale.US, field == Calendar.YEAR ? "%04d" : "%02d", c.get(field) + add);
	}

	public static String getCurrentYear() {
		return field(Calendar.YEAR, 0);
	}

	public static String getCurrentMonth() {
		return field(Calendar.MONTH, 1);
	}

	public static String getCurrentDay() {
		return field(Calendar.DAY_OF_MONTH, 0);
	}

	public static String getCurrentHour() {
		return field(Calendar.HOUR_OF_DAY, 0);
	}

	public static String getCurrentMinute() {
		return field(Calendar.MINUTE, 0);
	}

	public static String getCurrentSecond() {
		return field(Calendar.SECOND, 0);
	}
}
