/*
 * Feeds the watch's reply strings to WatchCommandDispatcher and reads back the rows it stores
 * through the app's FinalDb. The @Before method creates the entity tables, runs the profile step
 * and replies with device info, so each test starts with a bound watch whose address is DEVICE.
 * The tests then send daily totals, step segments, sleep, heart rate and workouts, often twice or
 * with old dates. Row counts check the 30-day cutoff, the update of a repeated day, waiting for
 * multi-packet replies, the absence of duplicates and that each workout's samples and track carry
 * its own id.
 */
package com.dorlebex.fitness.watchs;

import static org.junit.Assert.assertEquals;

import com.dorlebex.fitness.AppStart;
import com.dorlebex.fitness.service.WatchCommandDispatcher;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.watchs.transfer.DataTransUtils2;
import com.dorlebex.hitcommon.model.htModel.HtDevice;
import com.dorlebex.hitcommon.model.htModel.HtHeartRateItem;
import com.dorlebex.hitcommon.model.htModel.HtLocationData;
import com.dorlebex.hitcommon.model.htModel.HtSleepBase;
import com.dorlebex.hitcommon.model.htModel.HtSleepItem;
import com.dorlebex.hitcommon.model.htModel.HtSportBase;
import com.dorlebex.hitcommon.model.htModel.HtSportItem;
import com.dorlebex.hitcommon.model.htModel.HtSportTypeItem;
import com.dorlebex.hitcommon.model.htModel.HtSportTypeItemDetail;

import org.aiven.framework.controller.database.FinalDb;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/** The SW02 replies as the app takes them in (WatchCommandDispatcher.receiveCommand, as MainService calls it). */
@RunWith(RobolectricTestRunner.class)
public class Sw02ParserTest {
    static final String DEVICE = "00:11:22:33:44:55";

    /**
     * The yyyy-MM-dd text of the day daysAgo days before now, counting 86400000 ms per day in long
     * arithmetic; day(0) is today.
     */
    static String day(int daysAgo) {
        return DateUtils.formatDate(System.currentTimeMillis() - daysAgo * 86400000L, "yyyy-MM-dd");
    }

    static void reply(String payload) {
        WatchCommandDispatcher.getInstance().receiveCommand(payload, 4);
    }

    static <T> List<T> rows(Class<T> type) {
        // Reads every row of the type's table, creating the table first if needed.
        return HitFitApplication.getInstance().getDatabase().findAll(type);
    }

    /** The tables the splash screen creates, the profile the guide leaves, then the SW02's device info (GET,0). */
    @Before
    public void bindSw02() {
        FinalDb db = HitFitApplication.getInstance().getDatabase();
        for (Class<?> table : new Class<?>[]{HtDevice.class, HtSportBase.class, HtSportItem.class, HtSleepBase.class,
                HtSleepItem.class, HtHeartRateItem.class, HtSportTypeItem.class, HtSportTypeItemDetail.class, HtLocationData.class}) {
            db.checkTableExist(table);
        }
        AppStart.guideProfile();
        // Device info whose address field is DEVICE; stored rows are later expected to carry it as
        // device_id.
        reply("GET,0,2502,2.0.1,5|70|120,0|3|0|0|0|0|0|0|0|x,2|3|a|b,0,4,0,85," + DEVICE + ",SW02_V2_180601,0");
    }

    @Test
    public void dailyTotalsKeepTheLast30DaysAndUpdateARepeatedDay() {
        // Two days in one reply, today and 40 days ago; the old one is dropped. A second reply for
        // today then replaces its figures instead of adding a row.
        reply("GET,10," + day(0) + "|4200|3100|1805|45," + day(40) + "|9000|7000|3000|90");
        reply("GET,10," + day(0) + "|5000|3600|2100|50");

        List<HtSportBase> days = rows(HtSportBase.class);
        assertEquals(1, days.size());
        assertEquals(day(0), days.get(0).getDate());
        assertEquals(5000, days.get(0).getTotal_steps());
        assertEquals(3600, days.get(0).getTotal_distance());
        assertEquals(DEVICE, days.get(0).getDevice_id());
    }

    @Test
    public void stepSegmentsWaitForTheLastPacketAndAreStoredOnce() {
        String d = day(0);
        // The first of two packets, with 2 and 1 after the command number, stores nothing; the
        // second, with 2 and 2, stores all three segments.
        reply("GET,11,2,1," + d + "|08:10|0|500|400|230|600," + d + "|08:20|0|700|560|310|600,");
        assertEquals(0, rows(HtSportItem.class).size());
        reply("GET,11,2,2," + d + "|08:30|0|300|240|120|300");
        assertEquals(3, rows(HtSportItem.class).size());

        // A one-packet reply repeating the 08:30 segment adds no row; its end time is kept as
        // minutes of the day, 8 * 60 + 30 = 510.
        reply("GET,11,1,1," + d + "|08:30|0|300|240|120|300");
        List<HtSportItem> items = rows(HtSportItem.class);
        assertEquals(3, items.size());
        assertEquals(8 * 60 + 30, items.get(2).getEnd_sport_time());
        assertEquals(300, items.get(2).getSteps_count());
    }

    @Test
    public void sleepTotalsStopAtTheFirstNightOlderThan30Days() {
        // Nights 1, 35 and 2 days ago: parsing stops at the 35-day-old night, so the 2-day-old one
        // after it is dropped too. The kept night's times add up as minutes: 2 * 60 + 10 = 130
        // plus 4 * 60 + 20 = 260.
        reply("GET,12," + day(1) + "|02:10|04:20," + day(35) + "|01:00|05:00," + day(2) + "|01:30|05:10");

        List<HtSleepBase> nights = rows(HtSleepBase.class);
        assertEquals(1, nights.size());
        assertEquals(130 + 260, nights.get(0).getTotal_sleep_minute());
    }

    @Test
    public void heartRateSamplesAreNotStoredTwice() {
        // Two timestamped samples sent twice must still give two rows.
        String samples = "GET,14," + day(0) + " 08:30:00|72," + day(0) + " 08:40:00|80";
        reply(samples);
        reply(samples);

        List<HtHeartRateItem> rates = rows(HtHeartRateItem.class);
        assertEquals(2, rates.size());
        assertEquals(72, rates.get(0).getHeart_rate_data());
    }

    @Test
    public void aG703WorkoutStartedAtNoonKeepsItsHour() {
        // A start at half past twelve local time must come back as the same instant in seconds,
        // noon / 1000.
        long noon = new GregorianCalendar(2026, Calendar.NOVEMBER, 4, 12, 30).getTimeInMillis();
        String workout = g703Workout(noon, 1800, "22.5|114.0:22.6|114.1");
        assertEquals(noon / 1000, DataTransUtils2.parseSportModel(workout).getStartTime());
    }

    /**
     * A workout reply in seconds: a summary with start, end, duration, 2400 steps and further
     * figures, two samples at start + 60 and start + 120, two track points at the same times, and
     * a closing 0.
     */
    static String workout(long start, int seconds) {
        return "GET,18,7,1,1,"
                + "1|0|0|" + start + "|" + (start + seconds) + "|" + seconds + "|2400|3.2|210.5|9.5|130|160|35.0,"
                + "1|" + (start + 60) + "|120|0.2|10.5|9.0|120|30,"
                + "2|" + (start + 120) + "|135|0.3|12.0|8.5|135|32,"
                + "0|" + (start + 60) + "|22.5431|114.0579,"
                + "0|" + (start + 120) + "|22.5440|114.0590,"
                + "0";
    }

    @Test
    public void aWorkoutIsStoredWithItsSamplesAndTrackOnce() {
        // Starts an hour ago so it falls within the kept range. Sent twice, it must still give one
        // workout, two samples and two points, with 1800 s stored as 30.
        String workout = workout(System.currentTimeMillis() / 1000 - 3600, 1800);
        reply(workout);
        reply(workout);

        List<HtSportTypeItem> workouts = rows(HtSportTypeItem.class);
        assertEquals(1, workouts.size());
        assertEquals(2400, workouts.get(0).getSteps_count());
        assertEquals(30, workouts.get(0).getSport_time());
        assertEquals(2, rows(HtSportTypeItemDetail.class).size());
        assertEquals(2, rows(HtLocationData.class).size());
    }

    @Test
    public void eachWorkoutOfAReplyKeepsItsOwnSamplesAndTrack() {
        long start = System.currentTimeMillis() / 1000 - 7200;
        // Two workouts in one reply joined by a space, the second starting an hour after the
        // first. Samples and points timed before start + 3600 must carry the first workout's id
        // and the rest the second's; this relies on findAll returning rows in insert order.
        reply(workout(start, 1800) + " " + workout(start + 3600, 2400));

        List<HtSportTypeItem> workouts = rows(HtSportTypeItem.class);
        assertEquals(2, workouts.size());
        List<HtSportTypeItemDetail> samples = rows(HtSportTypeItemDetail.class);
        List<HtLocationData> points = rows(HtLocationData.class);
        assertEquals(4, samples.size());
        assertEquals(4, points.size());
        for (HtSportTypeItemDetail sample : samples) {
            assertEquals(workouts.get(sample.getTimestamp() < start + 3600 ? 0 : 1).getId(), sample.getSport_id());
        }
        for (HtLocationData point : points) {
            assertEquals(workouts.get(point.getTimestamp() < start + 3600 ? 0 : 1).getId(), point.getSport_id());
        }
    }

    @Test
    public void eachG703WorkoutOfAReplyKeepsItsOwnTrack() {
        // Rebinds to a second watch with another address and model; the workouts sent next are
        // built by g703Workout.
        reply("GET,0,2503,2.0.1,5|70|120,0|3,2|3|a|b,0,4,0|0|0|0|0|0|0|x,0,0,85,00:11:22:33:44:66,G703_V1,0");
        long now = System.currentTimeMillis();
        reply(g703Workout(now - 3 * 3600000L, 1800, "22.5|114.0:22.6|114.1") + " " + g703Workout(now - 3600000L, 2400, "22.7|114.2:22.8|114.3"));

        List<HtSportTypeItem> workouts = rows(HtSportTypeItem.class);
        assertEquals(2, workouts.size());
        List<HtLocationData> points = rows(HtLocationData.class);
        assertEquals(4, points.size());
        for (HtLocationData point : points) {
            // The first track's latitudes are 22.5 and 22.6 and the second's 22.7 and 22.8, so
            // 22.65 splits them.
            assertEquals(workouts.get(Double.parseDouble(point.getLatitude()) < 22.65 ? 0 : 1).getId(), point.getSport_id());
        }
    }

    /**
     * Builds a workout reply: the start as local date and time fields joined by |, the duration in
     * seconds, fixed figures, the track as lat|lon pairs joined by colons, and a closing 0.
     */
    static String g703Workout(long startMillis, int seconds, String track) {
        return "GET,18,7,1,1,1," + DateUtils.formatDate(startMillis, "yyyy|MM|dd|HH|mm|ss") + "," + seconds
                + ",3000,200,6.5,0,120,0,50,130,0,0,0,0," + track + ",0";
    }
}
