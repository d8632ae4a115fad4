/*
 * Shows one week of sleep: a chart of daily total and deep sleep, a newest-first list of daily
 * totals, the weekly average, and buttons to step to earlier or later weeks. loadWeekData derives
 * the starting year and week from the "data" extra. Each step updates currentYear and currentWeek,
 * retitles the screen and sends CMD_GET_WEEK_SLEEP_DATA with the week number and year. The reply,
 * RES_GET_WEEK_SLEEP_DATA, reaches handleWeekData, which rebuilds the list, labels and chart. The
 * week and year are read by isCurrentWeek and formatWeekRange, so both must be set before each
 * request.
 */
package com.dorlebex.fitness.activity.sleep;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.adapter.SleepAdapter;
import com.dorlebex.fitness.command.GetWeekSleepCmd;
import com.dorlebex.fitness.ui.WeeklySleepChart;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.hitcommon.model.SleepRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.interf.INotification;

public class WeeklySleepStatusAct extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.img_pre)
    ImageView imgPre;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_next)
    ImageView imgNext;
    @BindView(R.id.day_week)
    TextView dayWeek;
    @BindView(R.id.sleep_week_hour)
    TextView sleepWeekHour;
    @BindView(R.id.home_sport_lv)
    ListView homeSportLv;
    @BindView(R.id.chart_weekly_sleep)
    WeeklySleepChart chart;

    private SleepAdapter weekAdapter;
    private int currentWeek = 0;
    /**
     * Given to the adapter in onCreate and never reassigned, only cleared and refilled, with
     * notifyDataSetChanged after each refill.
     */
    private final ArrayList<SleepRecord> weekItems = new ArrayList<>();
    private String weekKey;
    private int currentYear;
    /**
     * Calendar.DAY_OF_WEEK minus one: 0 for Sunday up to 6 for Saturday. It indexes both the daily
     * totals and weekDayNames.
     */
    private int todayIndex;
    private String[] weekDayNames;

    /**
     * Both the week number and the year must match, so the same week number in another year does
     * not count.
     */
    private boolean isCurrentWeek() {
        return currentWeek == DateUtils.getCurrentWeek()
                && DateUtils.getYear(System.currentTimeMillis(), 1) == currentYear;
    }

    /**
     * Builds the list newest first. In the current week it walks from todayIndex down to 0,
     * labelling the first entry "today": todayIndex 3 gives today, names[2], names[1], names[0]
     * with totals 3, 2, 1, 0. Other weeks list all seven days from index 6 down to 0. totalSleeps
     * needs at least todayIndex + 1 or 7 entries.
     */
    private void fillWeekItems(List<Integer> totalSleeps) {
        if (isCurrentWeek()) {
            for (int i = 0; i < todayIndex + 1; i++) {
                SleepRecord item;
                if (i == 0) {
                    item = new SleepRecord(getString(R.string.today), "" + totalSleeps.get(todayIndex));
                } else {
                    item = new SleepRecord(weekDayNames[todayIndex - i], "" + totalSleeps.get(todayIndex - i));
                }
                weekItems.add(item);
            }
        } else {
            for (int i = 0; i < 7; i++) {
                SleepRecord item = new SleepRecord(weekDayNames[6 - i], "" + totalSleeps.get(6 - i));
                weekItems.add(item);
            }
        }
    }

    private void handleWeekData(INotification data) {
        if (data.getObj() instanceof HashMap) {
            HashMap<String, Object> resultData = (HashMap<String, Object>) data.getObj();
            // The average is in minutes; if KEY_TOTAL is absent, unboxing null throws
            // NullPointerException.
            int totalAvgValue = (Integer) resultData.get(PrefKeys.KEY_TOTAL);
            List<Integer> totalSleepList = (List<Integer>) resultData.get(PrefKeys.KEY_TOTAL_LIST);
            List<Integer> deepList = (List<Integer>) resultData.get(PrefKeys.KEY_DEEP_LIST);
            // Clearing first keeps the previous week's rows from piling up ahead of the new ones.
            weekItems.clear();
            fillWeekItems(totalSleepList);
            weekAdapter.notifyDataSetChanged();
            sleepWeekHour.setText(FormatUtils.buildSmallFourPartText("" + totalAvgValue / 60, getString(R.string.h), "" + totalAvgValue % 60, getString(R.string.min), this));
            // In the current week the next button is dimmed and disabled, so the view cannot step
            // into future weeks.
            if (isCurrentWeek()) {
                imgNext.setAlpha(0.5f);
                imgNext.setEnabled(false);
                dayWeek.setText(getString(R.string.this_week));
            } else {
                imgNext.setAlpha(1f);
                imgNext.setEnabled(true);
                // The gap is taken from week numbers only: if the current week is 20, week 19
                // reads "last week" and week 18 shows its date range.
                int offset = DateUtils.getCurrentWeek() - currentWeek;
                if (offset == 1) {
                    dayWeek.setText(getString(R.string.last_week));
                } else {
                    dayWeek.setText(formatWeekRange());
                }
            }
            chart.setTotalSleep(totalSleepList);
            chart.setDeepSleep(deepList);
            chart.setCount(1);
            chart.setNumber(1);
            chart.invalidate();
        }
    }

    /**
     * The week number goes under PrefKeys.KEY_DATE and the year under "value"; the result comes
     * back through handNotification.
     */
    private void requestWeekData(String week) {
        HashMap<String, Object> map2 = new HashMap<>();
        map2.put(PrefKeys.KEY_DATE, week);
        map2.put("value", currentYear);
        sendNotification(new Notification("CMD_GET_WEEK_SLEEP_DATA", mediatorName, map2));
    }

    private void loadWeekData() {
        // The year is taken as the text before the first '-' of the extra; a missing extra makes
        // split throw NullPointerException.
        String data = getIntent().getStringExtra("data");
        String[] dateParts = data.split("-");
        currentYear = Integer.parseInt(dateParts[0]);
        currentWeek = DateUtils.getWeekOfYear(data);
        weekKey = "" + currentWeek;
        // The year and week must both be set before this call, since formatWeekRange reads both.
        tvTitle.setText(formatWeekRange());
        todayIndex = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        weekDayNames = getResources().getStringArray(R.array.week);
        imgLeft.setVisibility(View.VISIBLE);
        imgNext.setVisibility(View.VISIBLE);
        imgPre.setVisibility(View.VISIBLE);
        imgLeft.setOnClickListener(this);
        imgPre.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        requestWeekData(weekKey);
    }

    private String formatWeekRange() {
        // Start and end of currentWeek in currentYear, each formatted as MM.dd and joined with
        // "--".
        String[] tempDescribes = DateUtils.getWeekRange(currentYear, currentWeek);
        return FormatUtils.formatDate(tempDescribes[0], "MM.dd") + "--" + FormatUtils.formatDate(tempDescribes[1], "MM.dd");
    }

    @Override
    public void handNotification(INotification notification) {
        if ("RES_GET_WEEK_SLEEP_DATA".equals(notification.getName())) {
            handleWeekData(notification);
        }
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{"RES_GET_WEEK_SLEEP_DATA"};
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.img_pre:
                // The previous week is computed from the old values, and the year drops only when
                // the old week was 0.
                int weekPre = DateUtils.getPreviousWeek(currentWeek, currentYear);
                if (currentWeek == 0) {
                    currentYear--;
                }
                currentWeek = weekPre;
                // A result of 53 or 54 is stored as week 0.
                if (currentWeek >= 53) {
                    currentWeek = 0;
                }
                weekKey = "" + currentWeek;
                tvTitle.setText(formatWeekRange());
                requestWeekData(weekKey);
                break;
            case R.id.img_next:
                // A result of 53 wraps to 0; the branches below then decide from the old year's
                // last week whether the year moves on.
                currentWeek = DateUtils.getNextWeek(currentWeek, currentYear);
                if (currentWeek == 53) {
                    currentWeek = 0;
                }
                DateUtils.getLastWeekOfYear(currentYear);
                Log.d("weekbugs", "onClick: " + DateUtils.getLastWeekOfYear(currentYear) + "--" + currentWeek);
                // Stepping past the year's last week moves on to the next year
                if (currentWeek == 0 && DateUtils.getLastWeekOfYear(currentYear) == 53) {
                    currentYear++;
                } else if (DateUtils.getLastWeekOfYear(currentYear) == 53 && currentWeek == 1) {
                    currentYear++;
                } else if (DateUtils.getLastWeekOfYear(currentYear) == 0 && currentWeek == 1) {
                    currentYear++;
                }
                // Stepping past this week in this year clamps to the current week, so the request
                // never asks for a future week.
                if (currentWeek >= DateUtils.getCurrentWeek() && DateUtils.getCalendarField(System.currentTimeMillis(), 1) == currentYear) {
                    currentWeek = DateUtils.getCurrentWeek();
                }
                Log.d("weekdata", "onClick: " + currentWeek + "----" + weekKey);
                tvTitle.setText(formatWeekRange());
                requestWeekData("" + currentWeek);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The adapter is attached before loadWeekData sends its request, so handleWeekData always
        // has an adapter to notify.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_sleep);
        ButterKnife.bind(this);
        weekAdapter = new SleepAdapter(this, weekItems);
        homeSportLv.setAdapter(weekAdapter);
        loadWeekData();
    }

    @Override
    public void registNotifications() {
        // Paired by name with removeNotifications; the reply arrives under the name listed in
        // listNotificationInterests.
        registNotification("CMD_GET_WEEK_SLEEP_DATA", new GetWeekSleepCmd());
    }

    @Override
    public void removeNotifications() {
        removeNotification("CMD_GET_WEEK_SLEEP_DATA");
    }
}
