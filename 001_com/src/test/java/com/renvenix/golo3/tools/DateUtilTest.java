package com.renvenix.golo3.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.TimeZone;

/** The date rules that the ranking and record screens step and bound their days and months with. */
public class DateUtilTest {

	@Test
	public void daysAndMonthsStepAcrossTheirBoundsAndCompareAtTheGivenGranularity() {
		assertEquals("2024-02-29", DateUtil.getBeforeDay("2024-03-01"));
		assertEquals("2025-01-01", DateUtil.getAfterDay("2024-12-31"));
		assertEquals("2023-12", DateUtil.getBeforeMonth("2024-01"));
		assertEquals("2025-01", DateUtil.getAfterMonth("2024-12"));

		assertEquals(1, DateUtil.comparTime("2024-05-02", "2024-05-01", "yyyy-MM-dd"));
		assertEquals(-1, DateUtil.comparTime("2024-04-30", "2024-05-01", "yyyy-MM-dd"));
		// a day of the same month is the same month
		assertEquals(0, DateUtil.comparTime("2024-05", "2024-05-17", "yyyy-MM"));

		long start = DateUtil.getDayMaxOrMinTime("2024-05-17", 0);
		assertEquals(24 * 60 * 60 - 1, DateUtil.getDayMaxOrMinTime("2024-05-17", -1) - start);
		assertEquals(29, DateUtil.getMonthDay("2024-02"));
	}

	@Test
	public void aDayOfTheClockChangeEndsJustBeforeTheNextDay() {
		TimeZone given = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		try {
			// 31 March 2024 has 23 hours in Berlin
			assertEquals(DateUtil.getDayMaxOrMinTime("2024-04-01", 0) - 1, DateUtil.getDayMaxOrMinTime("2024-03-31", -1));
		} finally {
			TimeZone.setDefault(given);
		}
	}

	@Test
	public void durationsSplitIntoHoursAndMinutes() {
		assertArrayEquals(new int[] { 2, 15 }, DateUtil.getHSTime("135"));
		assertEquals("40min", DateUtil.getTotalTime("40"));
		// TrackFragment reads the hours before "h" and the minutes between "h" and the last character
		assertEquals("25h5m", DateUtil.getTimeStampInterval("1000", String.valueOf(1000 + 25 * 3600 + 5 * 60)));
	}
}
