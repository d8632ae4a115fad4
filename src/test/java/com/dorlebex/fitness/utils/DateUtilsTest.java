/*
 * Pins down DateUtils' calendar rules: week numbering across a year end, where one week can belong
 * to two years; day stepping that keeps the input's date format; watch date text turned into
 * yyyy-MM-dd; and time text turned into minutes or seconds of the day.
 */
package com.dorlebex.fitness.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void weekAcrossTheYearsEnd() {
        // 31 Dec 2026 is a Thursday: its week is 53 of 2026 and week 1 of 2027, the same days.
        String[] spanning = {"2026-12-27", "2026-12-28", "2026-12-29", "2026-12-30", "2026-12-31",
                "2027-01-01", "2027-01-02"};
        // Weeks run Sunday to Saturday, so 2026-12-27 to 2027-01-02 is week 53 of 2026 and also
        // week 1 of 2027, and both lookups must return the same seven days.
        assertEquals(53, DateUtils.getWeekOfYear("2026-12-31"));
        assertEquals(1, DateUtils.getWeekOfYear("2027-01-01"));
        assertArrayEquals(spanning, DateUtils.getWeekDates(2026, 53));
        assertArrayEquals(spanning, DateUtils.getWeekDates(2027, 1));
        // The range gives only the first and last day, in compact yyyyMMdd form.
        assertArrayEquals(new String[]{"20261227", "20270102"}, DateUtils.getWeekRange(2027, 1));
        // After 52 of 2026 comes 1, not 53, because 2026's week 53 is the same week as 2027's week
        // 1.
        assertEquals(1, DateUtils.getNextWeek(52, 2026));
        // back from week 1: 2026's last week, as its rows store it; week 0 of 2027 is the week
        // before week 1, and back from it 51 of 2026
        assertEquals(53, DateUtils.getPreviousWeek(1, 2027));
        // Week 0 of 2027 starts seven days before week 1's 2026-12-27, and week 51 of 2026 starts
        // seven days before that.
        assertEquals("2026-12-20", DateUtils.getWeekDates(2027, 0)[0]);
        assertEquals(51, DateUtils.getPreviousWeek(0, 2027));
        assertEquals("2026-12-13", DateUtils.getWeekDates(2026, 51)[0]);

        // 2022 ends on a Saturday: its week 53 is its own, and week 0 of 2023 is that week.
        assertEquals(53, DateUtils.getNextWeek(52, 2022));
        // 2022-12-31 is a Saturday, so it is the last day, index 6, of a week that lies wholly in
        // 2022.
        assertArrayEquals(DateUtils.getWeekDates(2022, 53), DateUtils.getWeekDates(2023, 0));
        assertEquals("2022-12-31", DateUtils.getWeekDates(2023, 0)[6]);
    }

    @Test
    public void previousAndNextDayKeepTheForm() {
        // Compact input gives compact output and dashed input gives dashed output; stepping back
        // from 2024-03-01 must land on the leap day.
        assertEquals("20261231", DateUtils.getPreviousDay("20270101"));
        assertEquals("2024-02-29", DateUtils.getPreviousDay("2024-03-01"));
        assertEquals("2027-01-01", DateUtils.getNextDay("2026-12-31"));
        assertEquals("20270101", DateUtils.getNextDate("20261231"));
        // sleep rows of a night are stored under the day before; dd-MM-yyyy is read too
        assertEquals("2024-02-29", DateUtils.getPreviousDate("01-03-2024"));
        // getPreviousDate answers in yyyy-MM-dd even when given dd-MM-yyyy.
        assertEquals("2026-12-31", DateUtils.getPreviousDate("2027-01-01"));
    }

    @Test
    public void watchDateTextToStoredDate() {
        // With 3 as the second argument, each input form gives padded yyyy-MM-dd: unpadded parts,
        // slashes with a time (which is dropped), compact digits, or pipe-separated fields.
        assertEquals("2026-05-07", DateUtils.formatDate("2026-5-7", 3));
        assertEquals("2026-05-07", DateUtils.convertDate("2026/05/07 10:30", 3));
        assertEquals("2026-05-07", DateUtils.offsetDate("20260507", 3));
        assertEquals("2026-05-07", DateUtils.formatDateField("2026|5|7", 3));
        // Index 0, 1 and 2 select the year, month and day of the dashed text.
        assertEquals(2026, DateUtils.parseDatePart("2026-5-7", 0));
        assertEquals(5, DateUtils.parseDatePart("2026-5-7", 1));
        assertEquals(7, DateUtils.parseDatePart("2026-5-7", 2));
        // text that is no date is kept as it is
        assertEquals("GET", DateUtils.formatDate("GET", 3));
    }

    @Test
    public void timeTextToMinutesOfTheDay() {
        // 7 × 60 + 5 = 425; seconds are dropped, so 23:59:59 gives 23 × 60 + 59 = 1439, and a bare
        // number is read as minutes.
        assertEquals(425, DateUtils.toMinutes("7:05"));
        assertEquals(1439, DateUtils.parseIntValue("23:59:59"));
        assertEquals(90, DateUtils.parseHourMinute("90"));
        // 1 × 3600 + 2 × 60 + 3 = 3723.
        assertEquals(3723, DateUtils.toSeconds("01:02:03"));
        // The reverse, zero-padded: 425 is 07:05; field 0 is 425 / 60 = 7 and field 1 is 425 % 60
        // = 5.
        assertEquals("07:05", DateUtils.formatDateTime(425));
        assertEquals(7, DateUtils.getTimeField(425, 0));
        assertEquals(5, DateUtils.getTimeField(425, 1));
    }

    @Test(expected = NumberFormatException.class)
    public void unreadableTimeFailsTheRecord() {
        // A letter inside the time must throw rather than give a default value, so the record
        // holding it fails.
        DateUtils.toMinutes("7h05");
    }
}
