/*
 * Date and time helpers built on Calendar and SimpleDateFormat in the default locale and time
 * zone. Most text inputs pass through parseDay, which accepts several date forms and gives null
 * for the rest. Each public helper then returns its input unchanged, 0 or "0" on such text. Week
 * numbers are computed directly from the weekday of 1 January, and weekStart turns a year and a
 * week back into a Sunday; the previous and next week helpers combine the two. Many public methods
 * are aliases that delegate unchanged.
 */
package com.dorlebex.fitness.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.dorlebex.fitness.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers. Dates are stored as yyyy-MM-dd, times of day as minutes. Weeks run Sunday to
 * Saturday; week 1 of a year is the one holding 1 January, and the days of late December are
 * counted in their own year (53, not 1 of the next year). Week 0 is the week before week 1.
 */
public class DateUtils {

    /**
     * Set once when the class loads and never refreshed afterwards, as is todayPosition.
     */
    public static int CURRENT_YEAR = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Today's weekday at class load, Sunday = 0.
     */
    public static int todayPosition = getCurrentDayIndex();

    /**
     * Indexed Sunday = 0, the index getDayOfWeek(String, Context) produces.
     */
    private static final int[] WEEKDAYS = {R.string.sunday, R.string.monday, R.string.tuesday,
            R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};

    // ---- formatting of millis ----

    public static String formatDate(long millis, String pattern) {
        // A new formatter per call keeps these static helpers usable from several threads, since
        // SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Same as formatDate(long, String), as are the three variants that follow.
     */
    public static String format(long millis, String pattern) {
        return formatDate(millis, pattern);
    }

    public static String formatMillis(long millis, String pattern) {
        return formatDate(millis, pattern);
    }

    public static String formatTime(long millis, String pattern) {
        return formatDate(millis, pattern);
    }

    public static String formatTimestamp(long millis, String pattern) {
        return formatDate(millis, pattern);
    }

    // ---- now ----

    public static String formatNow(String pattern) {
        return formatDate(System.currentTimeMillis(), pattern);
    }

    public static String formatCurrentDate(String pattern) {
        return formatNow(pattern);
    }

    public static String getCurrentDate(String pattern) {
        return formatNow(pattern);
    }

    public static String getTodayDate() {
        // Today in the default time zone.
        return formatNow("yyyy-MM-dd");
    }

    public static String getToday() {
        return formatNow("yyyy-MM-dd");
    }

    public static String nowDateTime() {
        return formatNow("yyyy-MM-dd HH:mm:ss");
    }

    public static String currentDateTimeString() {
        return formatNow("yyyy-MM-dd HH:mm:ss");
    }

    // ---- re-formatting date text ----

    /** Text in one pattern to another; text that does not parse is returned as it is. */
    public static String formatTimestamp(String text, String from, String to) {
        try {
            return new SimpleDateFormat(to, Locale.getDefault()).format(
                    new SimpleDateFormat(from, Locale.getDefault()).parse(text));
        } catch (Exception e) {
            // Catches ParseException and a null text alike. The parse is lenient, so out-of-range
            // fields roll over rather than fail.
            return text;
        }
    }

    public static String convertFormat(String text, String from, String to) {
        return formatTimestamp(text, from, to);
    }

    public static String normalizeDate(String text, String pattern) {
        // Rewrites text in its own pattern. For example, "2023-2-5" with yyyy-MM-dd gives
        // "2023-02-05", and the lenient parse makes "2023-02-30" come back as "2023-03-02".
        return formatTimestamp(text, pattern, pattern);
    }

    /** yyyy-MM-dd (or another form parseDay reads) as shown in a title: dd-MM-yyyy. */
    public static String formatTitleDate(String date) {
        // Unreadable text is returned as it came in.
        Calendar c = parseDay(date);
        return c == null ? date : formatDate(c.getTimeInMillis(), "dd-MM-yyyy");
    }

    /** A stored date (yyyy/MM/dd or yyyy-MM-dd) for display: dd-MM-yyyy. */
    public static String formatDate(String date) {
        return formatTitleDate(date);
    }

    // ---- watch date text to yyyy-MM-dd (style 3) ----

    public static String formatDate(String text, int style) {
        // Any form parseDay reads becomes yyyy-MM-dd, for example "20230105" gives "2023-01-05".
        // Unreadable text is returned unchanged.
        Calendar c = parseDay(text);
        return c == null ? text : formatDate(c.getTimeInMillis(), "yyyy-MM-dd");
    }

    public static String offsetDate(String text, int style) {
        return formatDate(text, style);
    }

    public static String formatDateField(String text, int style) {
        return formatDate(text, style);
    }

    public static String convertDate(String text, int style) {
        return formatDate(text, style);
    }

    /**
     * Reads the date part (before a space) of yyyy-MM-dd, yyyy/M/d, yyyy|MM|dd, yyyyMMdd or
     * dd-MM-yyyy; null when it is none of these.
     */
    static Calendar parseDay(String text) {
        if (text == null) {
            return null;
        }
        // Only the date part before the first space is read, so "2023-01-05 08:30" becomes
        // "2023-01-05".
        String s = text.trim();
        int space = s.indexOf(' ');
        if (space > 0) {
            s = s.substring(0, space);
        }
        int y, m, d;
        try {
            // Exactly eight digits are taken as yyyyMMdd.
            if (s.matches("\\d{8}")) {
                y = Integer.parseInt(s.substring(0, 4));
                m = Integer.parseInt(s.substring(4, 6));
                d = Integer.parseInt(s.substring(6, 8));
            } else {
                // Splits on any of -, /, | or . (the last two are literal inside the brackets).
                // Parts beyond the third are ignored.
                String[] p = s.split("[-/|.]");
                if (p.length < 3) {
                    return null;
                }
                // A four-character last part after a short first part means day first:
                // "05-01-2023" gives day 5, month 1, year 2023.
                if (p[2].length() == 4 && p[0].length() <= 2) {
                    y = Integer.parseInt(p[2]);
                    d = Integer.parseInt(p[0]);
                } else {
                    y = Integer.parseInt(p[0]);
                    d = Integer.parseInt(p[2]);
                }
                m = Integer.parseInt(p[1]);
            }
        } catch (NumberFormatException e) {
            // Non-numeric parts such as "ab-cd-ef" end here.
            return null;
        }
        // Only the ranges are checked. Because Calendar.set is lenient, "2023-02-30" passes and
        // becomes 2 March 2023, and the year is not checked at all.
        if (m < 1 || m > 12 || d < 1 || d > 31) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        // clear() zeroes the time fields, so the result is local midnight of that day.
        c.clear();
        c.set(y, m - 1, d);
        return c;
    }

    // ---- epoch seconds to field text ----

    /** style 1 yyyy-MM-dd, 2 year, 3 month (1-12), 4 day, 8 minute of the day. */
    public static String formatTimestamp(long seconds, int style) {
        Calendar c = Calendar.getInstance();
        // Multiplying the long by 1000 cannot overflow for any realistic number of seconds.
        c.setTimeInMillis(seconds * 1000);
        switch (style) {
            case 1:
                return formatDate(c.getTimeInMillis(), "yyyy-MM-dd");
            case 2:
                return String.valueOf(c.get(Calendar.YEAR));
            case 3:
                return String.valueOf(c.get(Calendar.MONTH) + 1);
            case 4:
                return String.valueOf(c.get(Calendar.DAY_OF_MONTH));
            default:
                // Every style other than 1 to 4 gives the minute of the day, for example 08:30
                // local time gives "510".
                return String.valueOf(c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE));
        }
    }

    public static String timestampToText(long seconds, int style) {
        return formatTimestamp(seconds, style);
    }

    // ---- weeks ----

    private static Calendar weekCalendar() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // A Sunday-first calendar with one minimal day in the first week matches the week rules in
        // the class comment.
        c.setFirstDayOfWeek(Calendar.SUNDAY);
        c.setMinimalDaysInFirstWeek(1);
        return c;
    }

    /** Week of the year of a date, counted in the date's own year; 0 when it can't be read. */
    public static int getWeekOfYear(String date) {
        Calendar day = parseDay(date);
        if (day == null) {
            return 0;
        }
        Calendar c = weekCalendar();
        c.set(day.get(Calendar.YEAR), Calendar.JANUARY, 1);
        // Weekday of 1 January, with Sunday = 0.
        int jan1 = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // Example for 2023, where 1 January is a Sunday so jan1 = 0: 7 January is (6 + 0) / 7 + 1
        // = 1, 8 January is 2, and 31 December (day 365) is 364 / 7 + 1 = 53.
        return (day.get(Calendar.DAY_OF_YEAR) - 1 + jan1) / 7 + 1;
    }

    public static int getWeekOfYear() {
        return getWeekOfYear(getTodayDate());
    }

    public static int getCurrentWeek() {
        return getWeekOfYear();
    }

    public static int getWeek(String date) {
        return getWeekOfYear(date);
    }

    /**
     * Returns the date's week of the year, exactly as getWeekOfYear(String) does, and so do the
     * next three methods.
     */
    public static int toDateTime(String date) {
        return getWeekOfYear(date);
    }

    public static int extractTime(String date) {
        return getWeekOfYear(date);
    }

    public static int getWeekdayIndex(String date) {
        return getWeekOfYear(date);
    }

    public static int toDayIndex(String date) {
        return getWeekOfYear(date);
    }

    /** Sunday of the given week (lenient: 0 is the week before week 1). */
    private static Calendar weekStart(int year, int week) {
        Calendar c = weekCalendar();
        c.set(year, Calendar.JANUARY, 1);
        // Steps back from 1 January to the Sunday on or before it, then forward week - 1 weeks. In
        // 2024, where 1 January is a Monday, week 1 starts on 31 December 2023 and week 0 starts
        // on 24 December 2023.
        c.add(Calendar.DATE, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK) + (week - 1) * 7);
        return c;
    }

    public static String[] getWeekDates(int year, int week, String pattern) {
        Calendar c = weekStart(year, week);
        String[] dates = new String[7];
        for (int i = 0; i < 7; i++) {
            // The seven dates run Sunday to Saturday and may fall in the neighbouring year.
            dates[i] = formatDate(c.getTimeInMillis(), pattern);
            c.add(Calendar.DATE, 1);
        }
        return dates;
    }

    public static String[] getWeekDates(int year, int week) {
        return getWeekDates(year, week, "yyyy-MM-dd");
    }

    public static String[] getDateRange(int year, int week) {
        return getWeekDates(year, week);
    }

    /** First and last day of the week as yyyyMMdd. */
    public static String[] getWeekRange(int year, int week) {
        // For 2023 week 1 this gives {"20230101", "20230107"}.
        String[] dates = getWeekDates(year, week, "yyyyMMdd");
        return new String[]{dates[0], dates[6]};
    }

    /** Week of 31 December (53, or 54 in a leap year starting on Saturday). */
    public static int getLastWeekOfYear(int year) {
        // Goes through the text form so that it uses the same arithmetic as getWeekOfYear.
        return getWeekOfYear(year + "-12-31");
    }

    public static int getWeeksInYear(int year) {
        return getLastWeekOfYear(year);
    }

    /**
     * The week before; from week 1 the previous year's last week, as its rows store it, and from
     * week 0 the number of the week before it in the previous year.
     */
    public static int getPreviousWeek(int week, int year) {
        if (week > 0) {
            // For week 1 of 2024 this returns getLastWeekOfYear(2023) = 53.
            return week > 1 ? week - 1 : getLastWeekOfYear(year - 1);
        }
        // Week 0 and anything below it are handled alike: take week 0's Sunday, step one week
        // back, and number that week in its own year. For 2024 this gives 17 December 2023, which
        // is week 51.
        Calendar c = weekStart(year, 0);
        c.add(Calendar.DATE, -7);
        return getWeekOfYear(formatDate(c.getTimeInMillis(), "yyyy-MM-dd"));
    }

    /**
     * The week after. The week that holds 31 December and 1 January is week 1 of the next year,
     * unless the year ends on a Saturday (then it is the year's own last week).
     */
    public static int getNextWeek(int week, int year) {
        Calendar c = weekStart(year, week + 1);
        // The following week's Sunday is already in the next year.
        if (c.get(Calendar.YEAR) > year) {
            return 1;
        }
        c.add(Calendar.DATE, 6);
        // Checks that week's Saturday. In 2023, from week 52 the following Sunday is 31 December
        // and its Saturday is 6 January 2024, so the result is 1 and the one-day week 53 is
        // skipped.
        return c.get(Calendar.YEAR) > year ? 1 : week + 1;
    }

    // ---- days ----

    private static String shiftDay(String date, int days, String pattern) {
        Calendar c = parseDay(date);
        if (c == null) {
            // Unreadable dates come back unchanged.
            return date;
        }
        // add() crosses months and years, so "2024-03-01" minus one day gives "2024-02-29".
        c.add(Calendar.DATE, days);
        return formatDate(c.getTimeInMillis(), pattern);
    }

    private static String sameForm(String date) {
        // Only eight digits keep the compact form. Every other readable input, dd-MM-yyyy
        // included, comes back as yyyy-MM-dd.
        return date.trim().matches("\\d{8}") ? "yyyyMMdd" : "yyyy-MM-dd";
    }

    /** The day before, in the input's form (yyyyMMdd or yyyy-MM-dd). */
    public static String getPreviousDay(String date) {
        return shiftDay(date, -1, sameForm(date));
    }

    public static String getNextDay(String date) {
        return shiftDay(date, 1, sameForm(date));
    }

    /** The day before as yyyy-MM-dd (input yyyy-MM-dd or dd-MM-yyyy). */
    public static String getPreviousDate(String date) {
        return shiftDay(date, -1, "yyyy-MM-dd");
    }

    public static String getNextDate(String date) {
        // Keeps the input's form through getNextDay, whereas getPreviousDate always returns
        // yyyy-MM-dd.
        return getNextDay(date);
    }

    // ---- fields ----

    /** 0 year, 1 month (1-12), 2 day of a date text; 0 when it can't be read. */
    public static int getDateField(String date, int field) {
        Calendar c = parseDay(date);
        if (c == null) {
            return 0;
        }
        // Any field other than 0 or 1 gives the day, so "2023-07-15" with field 1 gives 7.
        return field == 0 ? c.get(Calendar.YEAR) : field == 1 ? c.get(Calendar.MONTH) + 1 : c.get(Calendar.DAY_OF_MONTH);
    }

    public static int getTimeField(String date, int field) {
        return getDateField(date, field);
    }

    public static int parseDatePart(String date, int field) {
        return getDateField(date, field);
    }

    public static int fieldInt(String date, int field) {
        return getDateField(date, field);
    }

    public static int parseDateField(String date, int field) {
        return getDateField(date, field);
    }

    public static int getMonthOfDate(String date) {
        return getDateField(date, 1);
    }

    /** A Calendar field (e.g. Calendar.YEAR) of millis. */
    public static int getDateField(long millis, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // Returns the raw Calendar value, so Calendar.MONTH comes back 0-based.
        return c.get(field);
    }

    public static int getCalendarField(long millis, int field) {
        return getDateField(millis, field);
    }

    public static int getYear(long millis, int field) {
        // Returns whichever field is passed in, not only the year.
        return getDateField(millis, field);
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 0-based, as Calendar.MONTH. */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    // ---- parsing to millis ----

    public static long parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (Exception e) {
            // 0 is also the epoch instant, so a failed parse cannot be told apart from 1 January
            // 1970 UTC.
            return 0;
        }
    }

    public static long parseDateMillis(String text, String pattern) {
        return parseDate(text, pattern);
    }

    public static long parseDateToMillis(String text, String pattern) {
        return parseDate(text, pattern);
    }

    public static long parseToMillis(String text, String pattern) {
        return parseDate(text, pattern);
    }

    // ---- time of day ----

    /** "H:mm[:ss]" to minutes of the day; plain digits are taken as the number. */
    public static int toMinutes(String text) {
        String[] p = text.trim().split(":");
        if (p.length == 1) {
            // Non-numeric text throws NumberFormatException, which is not caught here.
            return Integer.parseInt(p[0]);
        }
        // "7:05" gives 425, and "7:05:30" also gives 425 because seconds are ignored.
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    public static int parseIntValue(String text) {
        return toMinutes(text);
    }

    public static int timeToMinutes(String text) {
        return toMinutes(text);
    }

    public static int parseHourMinute(String text) {
        return toMinutes(text);
    }

    /** "H:mm[:ss]" to seconds of the day; plain digits are taken as the number. */
    public static int toSeconds(String text) {
        String[] p = text.trim().split(":");
        if (p.length == 1) {
            return Integer.parseInt(p[0]);
        }
        int s = Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60;
        // "1:02:03" gives 3723, "1:02" gives 3720 and "45" gives 45.
        return p.length > 2 ? s + Integer.parseInt(p[2]) : s;
    }

    public static int parseDurationValue(String text) {
        return toSeconds(text);
    }

    public static int timeToSeconds(String text) {
        return toSeconds(text);
    }

    public static int parseTotalSeconds(String text) {
        return toSeconds(text);
    }

    /** 0 hour, 1 minute of a minute of the day. */
    public static int getTimeField(int minuteOfDay, int field) {
        // 425 gives 7 for field 0 and 5 for any other field.
        return field == 0 ? minuteOfDay / 60 : minuteOfDay % 60;
    }

    public static String formatTwoDigits(int value) {
        return FormatUtils.padTwoDigits(value);
    }

    public static String padTwoDigits(int value) {
        return formatTwoDigits(value);
    }

    public static String formatDateTime(int minuteOfDay) {
        // Minutes of 1440 or more are not wrapped, so the hour can go above 23.
        return formatTwoDigits(minuteOfDay / 60) + ":" + formatTwoDigits(minuteOfDay % 60);
    }

    public static String formatTimeOfDay(String minuteOfDay) {
        // Text that is not a plain integer after trimming throws NumberFormatException.
        return formatDateTime(Integer.parseInt(minuteOfDay.trim()));
    }

    // ---- weekdays (Sunday = 0) ----

    public static int getCurrentDayIndex() {
        // Sunday = 0 through Saturday = 6.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /** Today's day of the week counted from Sunday = 1, less base. */
    public static int getDayOfWeek(Context context, int base) {
        // A base of 1 gives Sunday = 0.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - base;
    }

    public static int getWeekdayIndex(Context context, int base) {
        return getDayOfWeek(context, base);
    }

    public static String getDayOfWeek(String date, Context context) {
        Calendar c = parseDay(date);
        // Unreadable dates give "0", the same as Sunday.
        return String.valueOf(c == null ? 0 : c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY);
    }

    public static String getWeekdayName(String date, Context context) {
        // An unreadable date therefore gets Sunday's name.
        return context.getString(WEEKDAYS[Integer.parseInt(getDayOfWeek(date, context))]);
    }

    // ---- watch clock ----

    public static String getTimeFormat() {
        // Reads the device's 24-hour setting through the application instance.
        return DateFormat.is24HourFormat(HitFitApplication.getInstance()) ? "TIME_24_HOUR" : "TIME_12_HOUR";
    }

    /** Offset from UTC in hours: "8", "-5", "5.5", "-3.5". */
    public static String getTimeZoneOffset() {
        // The current offset, so it includes daylight saving time when it is in effect.
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        if (minutes % 60 == 0) {
            return String.valueOf(minutes / 60);
        }
        // Java's % keeps the sign, so -210 minutes gives -3.5 and 345 gives 5.75.
        return String.valueOf(minutes / 60.0);
    }

    public static String getUtcSeconds() {
        // Seconds since the epoch, independent of the time zone.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static int parseIntOrDefault(String text, int def) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            // Null or non-numeric text gives def.
            return def;
        }
    }
}
