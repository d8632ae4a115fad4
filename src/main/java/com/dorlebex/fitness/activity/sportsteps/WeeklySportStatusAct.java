/*
 * Shows one week of a metric as a chart, a total and a list of days, with arrows to step to other
 * weeks. setupViews takes the start week and year from the "data" extra, sets the title and sends
 * CMD_GET_WEEK_SPORT_DATA with that week's dates. The reply, RES_GET_WEEK_SPORT_DATA, is handled
 * by onWeekDataReceived, which stores the total and seven daily values, updates the labels and the
 * next-arrow state, and refills the list and chart. Arrow clicks change currentWeek and
 * currentYear and request again, and tapping a row opens DailySportStatusAct. fillDataItems and
 * onItemClick must map list positions to weekValues indexes the same way.
 */
package com.dorlebex.fitness.activity.sportsteps;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.adapter.SportListAdapter;
import com.dorlebex.fitness.command.GetWeekSportCmd;
import com.dorlebex.fitness.ui.WeeklySportChart;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.hitcommon.model.WeeklySportDataModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.interf.INotification;

public class WeeklySportStatusAct extends BaseActivity implements View.OnClickListener , AdapterView.OnItemClickListener {


    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.img_pre)
    ImageView imgPre;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_next)
    ImageView imgNext;
    @BindView(R.id.top_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.tv_which_week)
    TextView dayWeek;
    @BindView(R.id.tv_total_data)
    TextView totalData;
    @BindView(R.id.home_sport_lv)
    ListView homeSportLv;
    @BindView(R.id.chart_weekly_sport)
    WeeklySportChart chart;

    /**
     * Created in setupViews around dataItems, so it shows whatever that list holds when
     * notifyDataSetChanged is called.
     */
    private SportListAdapter adapter;

    /**
     * Final and shared with the adapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final ArrayList<WeeklySportDataModel> dataItems = new ArrayList<>();
    private int currentYear, currentWeek;
    private String dataType;
    /**
     * Seven daily values indexed like weekNames; null until the first result arrives.
     */
    private List<Integer> weekValues;
    private int totalValue;
    private String[] weekNames;
    /**
     * Calendar.DAY_OF_WEEK minus one, so Sunday is 0 and Saturday is 6; it is taken once in
     * setupViews from the device clock.
     */
    private int todayIndex;

    @Override
    public void registNotifications() {
        registNotification("CMD_GET_WEEK_SPORT_DATA", new GetWeekSportCmd());
    }

    @Override
    public void handNotification(INotification notification) {
        if ("RES_GET_WEEK_SPORT_DATA".equals(notification.getName())) {
            onWeekDataReceived(notification);
        }
    }

    private void onWeekDataReceived(INotification notification) {
        if (!(notification.getObj() instanceof HashMap)) {
            return;
        }
        HashMap map = (HashMap) notification.getObj();
        // The cast unboxes, so the map must hold an Integer under this key.
        totalValue = (int) map.get(PrefKeys.RESULT_MIDDLE_DATA_KEY);
        weekValues = (List<Integer>) map.get(PrefKeys.RESULT_BOTTOM_DATA_KEY);
        // Needs dataType, which setupViews set before the first request.
        updateTotalData();
        dataItems.clear();
        // For the current week the next arrow is dimmed to half alpha and disabled, so the user
        // cannot page into future weeks.
        if (isCurrentWeek()){
            imgNext.setAlpha(0.5f);
            imgNext.setEnabled(false);
            chart.setCurrentWeek(true);
            dayWeek.setText(getString(R.string.this_week));
        }else {
            imgNext.setAlpha(1f);
            imgNext.setEnabled(true);
            chart.setCurrentWeek(false);
            // Exactly one week number behind the current week is labelled "last week"; any other
            // past week shows its date range.
            if (DateUtils.getCurrentWeek() - currentWeek!=1){
                dayWeek.setText(formatWeekRange());
            }else {
                dayWeek.setText(getString(R.string.last_week));
            }
        }
        // The items are rebuilt before notifyDataSetChanged so that the adapter sees the full new
        // list.
        fillDataItems(weekValues);
        adapter.notifyDataSetChanged();
        chart.setDataType(dataType);
        chart.setDataList(weekValues);
        chart.invalidate();
    }


    private void fillDataItems(List<Integer> list) {
        // The current week lists todayIndex + 1 rows, newest first: with todayIndex 3 the rows are
        // today (index 3), then weekNames[2], weekNames[1] and weekNames[0].
        if (isCurrentWeek()) {
            // current week: list from today back to the first day of the week
            for (int i = 0; i < todayIndex + 1; i++) {
                WeeklySportDataModel dataModel;
                if (i == 0) {
                    dataModel = new WeeklySportDataModel(getString(R.string.today), list.get(todayIndex));
                } else {
                    dataModel = new WeeklySportDataModel(weekNames[todayIndex - i], list.get(todayIndex- i));
                }
                dataItems.add(dataModel);
            }
        } else {
            // A past week lists all seven days in reverse, so row 0 holds index 6 and row 6 holds
            // index 0.
            for (int i = 0; i < 7; i++) {
                WeeklySportDataModel dataModel=new WeeklySportDataModel(weekNames[6 - i], list.get(6 - i));
                dataItems.add(dataModel);
            }
        }
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{
                "RES_GET_WEEK_SPORT_DATA"
        };
    }

    @Override
    public void removeNotifications() {
        removeNotification("CMD_GET_WEEK_SPORT_DATA");
    }

    @OnClick({R.id.img_left, R.id.img_pre, R.id.img_next})
    @Override
    public void onClick(View v) {
        // All three arrows arrive here through the binding class and are told apart by view id.
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.img_pre:
                // The year steps back only when leaving week 0, and a result of 53 or 54 is stored as 0.
                int nextWeek=DateUtils.getPreviousWeek(currentWeek, currentYear);
                // The year is checked against the week held before the step, so only leaving week
                // 0 moves back a year.
                if (currentWeek==0){
                    currentYear = currentYear-1;
                }
                currentWeek =nextWeek ;
                if (currentWeek>=53){
                    currentWeek=0;
                }
                tvTitle.setText(formatWeekRange());
                requestWeekData(DateUtils.getWeekDates(currentYear, currentWeek));
                break;
            case R.id.img_next:
                // A next week of 53 is stored as 0, the same wrap the previous-week branch
                // applies.
                currentWeek = DateUtils.getNextWeek(currentWeek, currentYear);
                if (currentWeek==53){
                    currentWeek=0;
                }
                DateUtils.getWeeksInYear(currentYear);
                Log.d("weekbugs", "onClick: "+DateUtils.getWeeksInYear(currentYear) +"--" +currentWeek);
                // move on to the next year when the week wraps past the year boundary
                if ((currentWeek == 0&&DateUtils.getWeeksInYear(currentYear)==53) || (DateUtils.getWeeksInYear(currentYear)==53&&currentWeek==1) ||
                        (DateUtils.getWeeksInYear(currentYear)==0    &&currentWeek==1)){
                    currentYear = currentYear+1;
                }
                // Stepping past the current week within the current year is clamped back to the
                // current week.
                if (currentWeek >= DateUtils.getCurrentWeek() && DateUtils.getYear(System.currentTimeMillis(), 1) == currentYear) {
                    currentWeek = DateUtils.getCurrentWeek();
                }
                // The title and the request both use the updated week and year, so the year change
                // must happen above this point.
                tvTitle.setText(formatWeekRange());
                requestWeekData(DateUtils.getWeekDates(currentYear, currentWeek));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_sport);
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        imgNext.setVisibility(View.VISIBLE);
        imgPre.setVisibility(View.VISIBLE);
        String thisMondayTime = getIntent().getStringExtra("data");
        // The week number and the year both come from the same "data" string; the year is the
        // integer before the first '-'.
        currentWeek = DateUtils.getWeekOfYear(thisMondayTime);
        currentYear=Integer.parseInt(thisMondayTime.split("-")[0]);
        tvTitle.setText(formatWeekRange());
        Calendar calendar = Calendar.getInstance();
        todayIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // Weekday names are read in the same order as todayIndex and the seven values in
        // weekValues.
        weekNames = getResources().getStringArray(R.array.week);
        dataType = getIntent().getStringExtra("type");
        adapter = new SportListAdapter(this, dataItems, dataType);
        homeSportLv.setAdapter(adapter);
        homeSportLv.setOnItemClickListener(this);
        // Runs last, because the reply handler needs dataType, adapter, weekNames and todayIndex
        // already set.
        requestWeekData(DateUtils.getWeekDates(currentYear, currentWeek));
    }

    private String formatWeekRange() {
        // getWeekRange returns the first and last date of the week; both are shown as dd.MM joined
        // by "--".
        String[] dayRange = DateUtils.getWeekRange(currentYear, currentWeek);
        return FormatUtils.formatDate(dayRange[0], "dd.MM") + "--" +
                FormatUtils.formatDate(dayRange[1], "dd.MM");
    }

    private boolean isCurrentWeek() {
        // Both the week number and the year must match the current time, because the same week
        // number recurs every year.
        return currentWeek == DateUtils.getCurrentWeek()
                && DateUtils.getYear(System.currentTimeMillis(), 1) == currentYear;
    }

    private void updateTotalData() {
        String res = "";
        if (dataType.equals(PrefKeys.STEPS_KEY)) {
            res = getString(R.string.unit_step, FormatUtils.formatNumber(totalValue));
        } else if (dataType.equals(PrefKeys.CALORIES_KEY)) {
            res = getString(R.string.unit_calories, totalValue + "");
        } else if (dataType.equals(PrefKeys.DISTANCE_KEY)) {
            if (FormatUtils.isMetric(WeeklySportStatusAct.this)){
                // Distance values are in 1/10000 units, as on the day screen: a total of 52000
                // shows as 5.2 in metric.
                res = getString(R.string.unit_distance, FormatUtils.formatDecimal(totalValue / 10000f));
            }else {
                res = getString(R.string.unit_distance_imperial, FormatUtils.formatDecimal((float) (totalValue * 0.6213 /10000)));
            }
        } else if (dataType.equals(PrefKeys.ACTIVE_TIME_KEY)) {
            res = getString(R.string.unit_active_time, FormatUtils.formatNumber(totalValue));
        }
        totalData.setText(res);
    }

    private void requestWeekData(String[] strArr) {
        // Sends the array of the week's dates under DATA_VALUE_KEY, together with the metric key.
        HashMap map = new HashMap();
        map.put(PrefKeys.DATA_VALUE_KEY, strArr);
        map.put(PrefKeys.DATA_TYPE_KEY, dataType);
        sendNotification(new Notification("CMD_GET_WEEK_SPORT_DATA", mediatorName, map));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DailySportStatusAct.class);
        intent.putExtra("week", currentWeek);
        intent.putExtra("position", position);
        intent.putExtra("type", dataType);
        String[] strArr = DateUtils.getWeekDates(currentYear, currentWeek);
        // Uses the same position-to-index mapping as fillDataItems: in the current week with
        // todayIndex 4, row 1 maps to index 3; in a past week, row 1 maps to index 5.
        if (isCurrentWeek()){
            // "temp" is the chosen day's date, which the day screen compares with today's date and
            // sends in its own request.
            intent.putExtra("temp", strArr[todayIndex -position]);
            intent.putExtra("data", weekValues.get(todayIndex-position));
        }else {
            intent.putExtra("data", weekValues.get(6-position));
            intent.putExtra("temp", strArr[6-position]);
        }
        startActivity(intent);
    }
}
