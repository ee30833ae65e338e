/*
 * Converts between date strings, Date and Calendar with SimpleDateFormat, and uses "yyyy-MM-dd
 * HH:mm:ss" as the default pattern for the overloads that take no pattern. Each call builds its
 * own formatter, so no formatter is shared between calls or threads.
 */
package com.example.jjhome.network.ddpush;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {
	/**
	 * This field is public and not final, so assigning it changes every default-pattern overload
	 * at once.
	 */
	public static String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Uses a date-only pattern rather than DEFAULT_PATTERN, so the result falls at midnight, and
	 * parse ignores trailing text such as a time. A null time gives null instead of throwing.
	 */
	public static Date parseDate(String time) throws ParseException {
		if (time == null) {
			return null;
		}

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.parse(time);
	}

	/**
	 * Parse failures propagate as ParseException. The Calendar holds the parsed instant in the
	 * default time zone.
	 */
	public static Calendar parseCalendar(String time, String pattern)
			throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date d = sdf.parse(time);
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		return cal;
	}

	public static Calendar parseCalendar(String time) throws ParseException {
		return parseCalendar(time, DEFAULT_PATTERN);
	}

	public static String formatCalendar(Calendar cal, String pattern) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
		return simpleDateFormat.format(cal.getTime());
	}

	public static String formatCalendar(Calendar cal) {
		return formatCalendar(cal, DEFAULT_PATTERN);
	}

	public static String currentTimeString() {
		return formatCurrentTime(DEFAULT_PATTERN);
	}

	public static String formatCurrentTime(String pattern) {
		return formatCalendar(Calendar.getInstance(), pattern);
	}

	/**
	 * Reformats through a Calendar. For example, going from "yyyy-MM-dd" to "dd/MM/yyyy" only
	 * reorders the fields.
	 */
	public static String convertDate(String time, String fromPattern, String toPattern) throws ParseException {
		Calendar cal = parseCalendar(time, fromPattern);
		return formatCalendar(cal, toPattern);
	}

	public static Date parseDate(String time, String pattern) throws ParseException {
		if (time == null) {
			return null;
		}

		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.parse(time);
	}

	/**
	 * A null date gives an empty string rather than throwing.
	 */
	public static String formatDate(Date date, String pattern) {
		if (date == null) {
			return "";
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		return formatCalendar(cal, pattern);
	}

	public static String formatDate(Date date) {
		return formatDate(date, DEFAULT_PATTERN);
	}
}
