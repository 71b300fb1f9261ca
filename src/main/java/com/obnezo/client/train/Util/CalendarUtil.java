package com.obnezo.client.train.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helper. Dates are "yyyy-MM-dd", times "yyyy-MM-dd HH:mm:ss". An instance also keeps a
 * selected day, starting today, that nextMonth and lastMonth move one day at a time.
 */
public class CalendarUtil {

	private static final String[] WEEK_NAMES = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/** The selected day. */
	private Calendar calendar;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public CalendarUtil() {
		calendar = Calendar.getInstance();
	}

	public interface OnCalendarDateChangedListener {
		/** month is 1-based; week as "星期X". */
		void onCalendarDateChanged(int year, int month, int day, String week);
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		this.onCalendarDateChangedListener = listener;
	}

	/** Now as "yyyy-MM-dd HH:mm:ss". */
	public String getCurrentTime() {
		return format(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	/** Today as "yyyy-MM-dd", the form of getWeekDay's entries. */
	public String getCurrentDate() {
		return format(new Date(), "yyyy-MM-dd");
	}

	/** Today as "yyyy年MM月dd日". */
	public String getCurrentDateCH() {
		return format(new Date(), "yyyy年MM月dd日");
	}

	/** The hour after the current one (24 from 23:00 on). */
	public int getCalendarNextHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1;
	}

	/** The current hour of the day, 0-23. */
	public int getHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	/** The day the given number of days ago, "yyyy-MM-dd". */
	public String getPastDate(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -days);
		return format(c.getTime(), "yyyy-MM-dd");
	}

	/** A Unix timestamp in seconds formatted with the given pattern. */
	public String TimeStamp2Date(String timestamp, String formats) {
		long seconds = Long.parseLong(timestamp.trim());
		return format(new Date(seconds * 1000), formats);
	}

	public int getCalendarYear() {
		return calendar.get(Calendar.YEAR);
	}

	/** 1-based month. */
	public int getCalendarMonth() {
		return calendar.get(Calendar.MONTH) + 1;
	}

	public int getCalendarDay() {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/** Weekday "星期X" of a date written "yyyy年M月d日" or "yyyy-MM-dd"; "" when neither parses. */
	public String getWeek(String date) {
		Date d = parse(date, "yyyy年M月d日", "yyyy-MM-dd");
		if (d == null) {
			return "";
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** Today's weekday "星期X". */
	public String getWeekStr() {
		return WEEK_NAMES[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** The given number of days from today on, "yyyy-MM-dd". */
	public String[] getWeekDay(int days) {
		String[] dates = new String[days];
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < days; i++) {
			dates[i] = format(c.getTime(), "yyyy-MM-dd");
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return dates;
	}

	/**
	 * Moves the selected day one day on, no further than the last of the given number of days from
	 * today, tells the listener and returns the day as "yyyy-MM-dd".
	 */
	public String nextMonth(int days) {
		Calendar last = Calendar.getInstance();
		last.add(Calendar.DAY_OF_MONTH, days - 1);
		if (calendar.before(last) && !IsSameDay(calendar.getTime(), last.getTime())) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return selectedChanged();
	}

	/**
	 * Moves the selected day one day back, not before today, tells the listener and returns the
	 * day as "yyyy-MM-dd".
	 */
	public String lastMonth() {
		Calendar today = Calendar.getInstance();
		if (calendar.after(today) && !IsSameDay(calendar.getTime(), today.getTime())) {
			calendar.add(Calendar.DAY_OF_MONTH, -1);
		}
		return selectedChanged();
	}

	private String selectedChanged() {
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(getCalendarYear(), getCalendarMonth(),
					getCalendarDay(), WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
		}
		return format(calendar.getTime(), "yyyy-MM-dd");
	}

	/**
	 * Time from now to start as "hours,minutes" (whole minutes; both negative once start has
	 * passed, "0,0" when a time does not parse).
	 */
	public String getCompareMin(String now, String start) {
		Date a = parseTime(now);
		Date b = parseTime(start);
		if (a == null || b == null) {
			return "0,0";
		}
		long minutes = (b.getTime() - a.getTime()) / (60 * 1000);
		return (minutes / 60) + "," + (minutes % 60);
	}

	/**
	 * Whole hours from a to b (negative when b is earlier); 0 when either does not parse. Both may
	 * be a time or a bare date.
	 */
	public static long getCompareHour(String a, String b) {
		Date da = parseTime(a);
		Date db = parseTime(b);
		if (da == null || db == null) {
			return 0;
		}
		return (db.getTime() - da.getTime()) / (60 * 60 * 1000);
	}

	/** The day of a text starting with "yyyy-MM-dd" (any time after it is ignored). */
	public static Date ConverToDate(String strDate) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(strDate);
	}

	public static boolean IsSameDay(Date a, Date b) {
		Calendar ca = Calendar.getInstance();
		ca.setTime(a);
		Calendar cb = Calendar.getInstance();
		cb.setTime(b);
		return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
				&& ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
	}

	private static Date parseTime(String text) {
		return parse(text, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
	}

	private static Date parse(String text, String... patterns) {
		if (text == null) {
			return null;
		}
		for (String pattern : patterns) {
			try {
				return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		return null;
	}

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
