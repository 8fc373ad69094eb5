package com.norvanor.bethune.utils;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.Years;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类。The server counts time in seconds, the app's own fields mostly in milliseconds;
 * each member says which it takes.
 */
public class DateUtils {

    public static final String PATTERN_DATE = "yyyy-MM-dd";
    public static final String PATTERN_SHORT_DATE = "MM-dd";
    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm";
    public static final String PATTERN_TIME = "HH:mm";

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * 当前时间，毫秒
     */
    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * 当前时间，秒
     */
    public static long currentTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 当前时间，秒 (int)
     */
    public static int getCurrentTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * Calendar days from one date to the other, e.g. 23:00 to 01:00 the next day is 1.
     */
    public static int daysBetween(Date from, Date to) {
        return Days.daysBetween(new LocalDate(from), new LocalDate(to)).getDays();
    }

    /**
     * Days in the month; month counts from 0 as in Calendar.MONTH.
     */
    public static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * A null date gives "".
     */
    public static String formatWithPattern(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String format(Date date) {
        return formatWithPattern(date, PATTERN_DATE);
    }

    public static String formatDate(Date date) {
        return formatWithPattern(date, PATTERN_DATE);
    }

    public static String formatDate(Date date, String pattern) {
        return formatWithPattern(date, pattern);
    }

    /**
     * yyyy-MM-dd of a time in milliseconds.
     */
    public static String formatDate(long millis) {
        return formatWithPattern(new Date(millis), PATTERN_DATE);
    }

    public static String formatDateMillis(long millis) {
        return formatDate(millis);
    }

    public static String formatDay(Date date) {
        return formatWithPattern(date, PATTERN_DATE);
    }

    /**
     * MM-dd of a time in milliseconds.
     */
    public static String formatShortDate(long millis) {
        return formatWithPattern(new Date(millis), PATTERN_SHORT_DATE);
    }

    public static String formatDateTime(Date date) {
        return formatWithPattern(date, PATTERN_DATE_TIME);
    }

    /**
     * yyyy-MM-dd HH:mm of a time in milliseconds.
     */
    public static String formatDateTime(long millis) {
        return formatWithPattern(new Date(millis), PATTERN_DATE_TIME);
    }

    /**
     * HH:mm of a time in milliseconds.
     */
    public static String formatTime(long millis) {
        return formatWithPattern(new Date(millis), PATTERN_TIME);
    }

    /**
     * A chat message's time (milliseconds): today "HH:mm", yesterday "昨天 HH:mm", this year
     * "MM-dd HH:mm", earlier "yyyy-MM-dd HH:mm".
     */
    public static String formatChatTime(long millis) {
        Date date = new Date(millis);
        int days = daysBetween(date, new Date());
        if (days == 0) {
            return formatWithPattern(date, PATTERN_TIME);
        }
        if (days == 1) {
            return "昨天 " + formatWithPattern(date, PATTERN_TIME);
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return formatWithPattern(date, PATTERN_SHORT_DATE + " " + PATTERN_TIME);
        }
        return formatWithPattern(date, PATTERN_DATE_TIME);
    }

    /**
     * Text in the pattern to a date; null when the text does not match. Single-digit months and
     * days are accepted, e.g. "1988-1-5".
     */
    public static Date parseDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * yyyy-MM-dd text to a date; null when it does not match.
     */
    public static Date parseDate(String text) {
        return parseDate(text, PATTERN_DATE);
    }

    public static Date parse(String text) {
        return parseDate(text, PATTERN_DATE);
    }

    /**
     * yyyy-MM-dd text to milliseconds; 0 when it does not match.
     */
    public static long parseToMillis(String text) {
        Date date = parseDate(text, PATTERN_DATE);
        return date == null ? 0 : date.getTime();
    }

    /**
     * A time in seconds, as the server sends it, to a date.
     */
    public static Date toDate(long seconds) {
        return new Date(seconds * 1000L);
    }

    /**
     * A time in milliseconds, as the app's own Long fields hold it, to a date.
     */
    public static Date toDate(Long millis) {
        return new Date(millis);
    }

    /**
     * Full years from the birth date to today.
     */
    public static int getAge(Date birth) {
        return Years.yearsBetween(new LocalDate(birth), new LocalDate()).getYears();
    }

    public static int getAgeYears(Date birth) {
        return getAge(birth);
    }

    /**
     * Start (00:00) of the day the given number of days from today, in milliseconds.
     */
    public static long minDateMillis(int days) {
        return new LocalDate().plusDays(days).toDateTimeAtStartOfDay().getMillis();
    }

    /**
     * End (23:59:59.999) of the day the given number of days from today, in milliseconds.
     */
    public static long maxDateMillis(int days) {
        return minDateMillis(days + 1) - 1;
    }

    /**
     * The earliest date a date picker offers by default, 1900-01-01.
     */
    public static long defaultMinDateMillis() {
        return new LocalDate(1900, 1, 1).toDateTimeAtStartOfDay().getMillis();
    }

    /**
     * Now plus the given number of days, in milliseconds.
     */
    public static long getTimeOffsetByDays(int days) {
        return System.currentTimeMillis() + days * DAY_MILLIS;
    }

    public static long daysFromNowMillis(int days) {
        return getTimeOffsetByDays(days);
    }
}
