/*
 * Shows one day's sleep summary. The minute totals arrive as intent extras and are written to the
 * text views straight away, while the chart's segment data is requested by sending
 * CMD_GET_DAY_SLEEP_DATA with the day's date string. registNotifications pairs that name with
 * GetDaySleepDataCommand, and the reply, RES_GET_DAY_SLEEP_DATA, is routed by handNotification to
 * showSleepData, which feeds the chart. A total of zero hides the chart and shows the empty tip
 * instead.
 */
package com.dorlebex.fitness.activity.sleep;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.command.GetDaySleepDataCommand;
import com.dorlebex.fitness.ui.DailySleepChart;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.PrefKeys;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.interf.INotification;

public class DailySleepStatusAct extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.total_sleep)
    TextView totalSleep;
    @BindView(R.id.awake_time)
    TextView awakeTime;
    @BindView(R.id.deep_sleep)
    TextView deepSleep;
    @BindView(R.id.light_sleep)
    TextView lightSleep;
    @BindView(R.id.empty_tip)
    TextView emptyTipView;
    @BindView(R.id.day_sleep_chart)
    DailySleepChart daySleepChart;

    /**
     * Read once when the activity is built, so the week extra is resolved as a week of this
     * calendar year.
     */
    private final int currentYear = Calendar.getInstance().get(Calendar.YEAR);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_sleep);
        // Binding must come before loadDaySleepData, which writes to every bound field; until then
        // they are null.
        ButterKnife.bind(this);
        loadDaySleepData();
    }

    /**
     * Copies the "type" and "offset" lists and the "start_time" and "end_time" strings from the
     * reply map into the chart, then requests layout and a redraw. A reply whose object is not a
     * HashMap is ignored. The casts are unchecked, so a wrong element type only fails when the
     * chart reads the list.
     */
    private void showSleepData(INotification data) {
        if (data.getObj() instanceof HashMap) {
            HashMap<String, Object> reportMap = (HashMap<String, Object>) data.getObj();
            List<Integer> typeList = (List<Integer>) reportMap.get("type");
            List<Integer> offsetList = (List<Integer>) reportMap.get("offset");
            String startTime = (String) reportMap.get("start_time");
            String endTime = (String) reportMap.get("end_time");
            daySleepChart.setStartTime(startTime);
            daySleepChart.setEndTime(endTime);
            daySleepChart.setOffsetList(offsetList);
            daySleepChart.setTypeList(typeList);
            daySleepChart.requestLayout();
            daySleepChart.invalidate();
        }
    }

    private void loadDaySleepData() {
        // Each extra defaults to 0 when absent, so a bare intent shows week 0, position 0 and the
        // empty state.
        Intent intent = getIntent();
        int week = intent.getIntExtra("week", 0);
        int position = intent.getIntExtra("position", 0);
        int totalSleepValue = intent.getIntExtra("total", 0);
        int deepSleepValue = intent.getIntExtra("deep", 0);
        int lightSleepValue = intent.getIntExtra("light", 0);
        int awakeTimesValue = intent.getIntExtra("awakeTimes", 0);
        // Only the total decides the empty state: total 0 with deep 30 still hides the chart.
        if (totalSleepValue == 0) {
            emptyTipView.setVisibility(View.VISIBLE);
            daySleepChart.setVisibility(View.GONE);
        } else {
            emptyTipView.setVisibility(View.GONE);
            daySleepChart.setVisibility(View.VISIBLE);
        }
        // The week's dates as "dd-MM-yyyy" strings; position indexes this array, so it must be a
        // valid index into it.
        String[] week_now = DateUtils.getWeekDates(currentYear, week, "dd-MM-yyyy");
        String data = "";
        // The "today" label is used only when the week is the current one and position equals
        // DateUtils.todayPosition. In every branch the date string sent to the command is
        // week_now[position].
        if (week == DateUtils.getCurrentWeek()) {
            if (position == DateUtils.todayPosition) {
                tvTitle.setText(getString(R.string.today));
            } else {
                tvTitle.setText(week_now[position]);
            }
            data = week_now[position];
        } else {
            tvTitle.setText(week_now[position]);
            data = week_now[position];
        }
        imgLeft.setOnClickListener(this);
        awakeTime.setText(getString(R.string.times, awakeTimesValue));
        // Minutes are split into whole hours and the remainder, e.g. 437 gives "7" h and "17" min;
        // the deep and light rows below use the smaller text style.
        totalSleep.setText(FormatUtils.buildFourPartText("" + totalSleepValue / 60, getString(R.string.h), "" + totalSleepValue % 60, getString(R.string.min), this));
        deepSleep.setText(FormatUtils.buildSmallFourPartText("" + deepSleepValue / 60, getString(R.string.h), "" + deepSleepValue % 60, getString(R.string.min), this));
        lightSleep.setText(FormatUtils.buildSmallFourPartText("" + lightSleepValue / 60, getString(R.string.h), "" + lightSleepValue % 60, getString(R.string.min), this));
        HashMap<String, Object> map = new HashMap<>();
        map.put(PrefKeys.KEY_DATE, data);
        // The date under PrefKeys.KEY_DATE is the only parameter; the chart stays empty until the
        // reply reaches handNotification.
        sendNotification(new Notification("CMD_GET_DAY_SLEEP_DATA", mediatorName, map));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }

    @Override
    public void registNotifications() {
        // The same name is passed to removeNotifications, so the two must stay in step.
        registNotification("CMD_GET_DAY_SLEEP_DATA", new GetDaySleepDataCommand());
    }

    @Override
    public void removeNotifications() {
        removeNotification("CMD_GET_DAY_SLEEP_DATA");
    }

    @Override
    public void handNotification(INotification notification) {
        if ("RES_GET_DAY_SLEEP_DATA".equals(notification.getName())) {
            showSleepData(notification);
        }
    }

    @Override
    public String[] listNotificationInterests() {
        // The only name listed, which is also the only one handNotification acts on.
        return new String[]{"RES_GET_DAY_SLEEP_DATA"};
    }

}
