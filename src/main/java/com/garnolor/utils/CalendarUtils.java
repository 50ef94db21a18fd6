/*
 * Converts between server time strings, millisecond values and display strings. Every string input
 * goes through parse, which tries the accepted patterns from longest to shortest. Every output
 * goes through format, which builds a fresh formatter each time. The current time always comes
 * from AppContext.serviceTimeMillis rather than the device clock.
 */
package com.garnolor.utils;

import android.text.TextUtils;

import com.garnolor.AppContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具。服务器时间格式为 "yyyy-MM-dd HH:mm:ss"，也接受只到分钟或只有日期的写法。
 */
public class CalendarUtils {

	public static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Order matters: SimpleDateFormat.parse accepts a matching start and ignores the rest, so with
	 * "yyyy-MM-dd" first a full server time would lose its clock time. Inputs with only a time
	 * land on the epoch day.
	 */
	private static final String[] PARSE_FORMATS = { SERVER_FORMAT, "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "HH:mm:ss", "HH:mm" };

	private static final String[] CONSTELLATIONS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
			"天秤座", "天蝎座", "射手座", "摩羯座" };

	/** 各月中下一个星座开始的日子 */
	private static final int[] CONSTELLATION_START = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	private static String format(String pattern, Date date) {
		// A new formatter per call because SimpleDateFormat is not thread-safe; Locale.CHINA fixes
		// the month and weekday names.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** 空或无法解析时返回 null */
	private static Date parse(String time) {
		if (TextUtils.isEmpty(time)) {
			return null;
		}
		for (String pattern : PARSE_FORMATS) {
			try {
				// trim lets input with surrounding spaces parse under the same patterns.
				return new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim());
			} catch (ParseException e) {
				// 试下一种格式
			}
		}
		return null;
	}

	/** 把服务器时间转成 pattern；无法解析时原样返回，null 为 "" */
	private static String reformat(String time, String pattern) {
		Date date = parse(time);
		if (date == null) {
			// Unparsable text is shown as it came rather than blanked.
			return time == null ? "" : time;
		}
		return format(pattern, date);
	}

	/** 毫秒数 → 服务器时间 */
	public static String formatServer(long millis) {
		return format(SERVER_FORMAT, new Date(millis));
	}

	public static String formatYMDHM(String time) {
		return reformat(time, "yyyy-MM-dd HH:mm");
	}

	public static String formatYMD(String time) {
		return reformat(time, "yyyy-MM-dd");
	}

	public static String formatHM(String time) {
		return reformat(time, "HH:mm");
	}

	/** 如 "2014年5月3日 14:30" */
	public static String formatChinese(String time) {
		return reformat(time, "yyyy年M月d日 HH:mm");
	}

	/** 刷新时间等标签 */
	public static String formatDate(long millis) {
		return format("yyyy-MM-dd HH:mm", new Date(millis));
	}

	/** 服务器时间 → 毫秒数；无法解析时为当前时间 */
	public static long parseDate(String time) {
		Date date = parse(time);
		// An unparsable time yields the current server time, not 0.
		return date == null ? AppContext.serviceTimeMillis() : date.getTime();
	}

	/** 按服务器时间校正的日历 */
	public static Calendar getNewCalendar() {
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		cal.setTimeInMillis(AppContext.serviceTimeMillis());
		return cal;
	}

	/** 当前服务器时间，格式同 formatServer */
	public static String getCurrentTime() {
		return formatServer(AppContext.serviceTimeMillis());
	}

	/** 不足两位补 0：5 → "05" */
	public static String AddZero(int value) {
		// Negative values and values of 10 or more come back as plain digits; -5 stays "-5".
		return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
	}

	/** 去掉前导 0："05" → "5" */
	public static String RemoveZero(String value) {
		// value must be a decimal integer after trimming; anything else throws
		// NumberFormatException, and null fails on trim.
		return String.valueOf(Integer.parseInt(value.trim()));
	}

	/** 周岁；生日无法解析时为 0 */
	public static int getAge(String birthday) {
		Date date = parse(birthday);
		if (date == null) {
			return 0;
		}
		Calendar birth = Calendar.getInstance(Locale.CHINA);
		birth.setTime(date);
		Calendar now = getNewCalendar();
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		// 今年生日还没到
		if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.MONTH) * 100
				+ birth.get(Calendar.DAY_OF_MONTH)) {
			age--;
		}
		return age;
	}

	/** 生日 → 星座；无法解析时为 "" */
	public static String getConstellation(String birthday) {
		Date date = parse(birthday);
		if (date == null) {
			return "";
		}
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		cal.setTime(date);
		int month = cal.get(Calendar.MONTH);
		// Before the month's start day the sign is at index month, from that day on at month+1.
		// Month index 0, day 19 gives index 0, and day 20 gives index 1. Late December gives index
		// 12, which repeats the list's first sign.
		int index = cal.get(Calendar.DAY_OF_MONTH) < CONSTELLATION_START[month] ? month : month + 1;
		return CONSTELLATIONS[index];
	}

	/** 从今天起七天，如 "5月3日 周六" */
	public static String[] getSevenDays() {
		String[] days = new String[7];
		Calendar cal = getNewCalendar();
		for (int i = 0; i < days.length; i++) {
			// EEE under Locale.CHINA gives the short weekday name; adding one day per pass lets
			// the month roll over by itself.
			days[i] = format("M月d日 EEE", cal.getTime());
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		return days;
	}
}
