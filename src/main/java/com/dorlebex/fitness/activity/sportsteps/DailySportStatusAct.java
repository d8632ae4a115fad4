/*
 * Shows one day's value for a single metric (steps, calories, distance or active time) and fills a
 * chart with that day's detailed data. onCreate binds the views and then calls loadIntentData,
 * which reads the extras sent by the weekly screen and fills the title, icon, unit label and
 * headline number. It then calls requestDayData, which sends CMD_GET_DAY_SPORT_DATA with the date
 * and metric key. That name is registered to GetDaySportDataCommand in registNotifications.
 * Results come back as RES_GET_DAY_SPORT_DATA, the only name in listNotificationInterests, and
 * handNotification passes them to onDayDataReceived, which shows either an empty-data tip or the
 * chart.
 */
package com.dorlebex.fitness.activity.sportsteps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.command.GetDaySportDataCommand;
import com.dorlebex.fitness.ui.DailySportChart;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.PrefKeys;

import java.util.ArrayList;
import java.util.HashMap;

import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.interf.INotification;

/**
 * Day detail screen; its bound view fields are package-private so the generated binding class in
 * the same package can assign and clear them.
 */
public class DailySportStatusAct extends BaseActivity {

    @BindView(R.id.fl_top_chart_sports_details)
    RelativeLayout flTopChartSportsDetails;
    @BindView(R.id.iv_type)
    ImageView ivType;
    @BindView(R.id.sports_num)
    TextView sportsNum;
    @BindView(R.id.sports_num_good)
    ImageView sportsNumGood;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.daily_sport_chart)
    DailySportChart dailySportChart;
    @BindView(R.id.img_left)
    ImageView back;
    @BindView(R.id.img_pre)
    ImageView imgPre;
    @BindView(R.id.img_next)
    ImageView imgNext;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.empty_tip)
    TextView emptyTip;

    /**
     * dataType is the metric key from the "type" extra. tempDate is the "temp" extra (yyyy-MM-dd),
     * which requestDayData sends.
     */
    private String dataType,tempDate;

    @Override
    public void registNotifications() {
        // Ties the command name that requestDayData sends to GetDaySportDataCommand;
        // removeNotifications unregisters the same name.
        registNotification("CMD_GET_DAY_SPORT_DATA", new GetDaySportDataCommand());
    }

    @Override
    public void handNotification(INotification notification) {
        // Notifications with any other name are ignored here.
        if ("RES_GET_DAY_SPORT_DATA".equals(notification.getName())) {
            onDayDataReceived(notification);
        }
    }

    private void onDayDataReceived(INotification notification) {
        // A payload that is not a HashMap, including null, is dropped and the views keep their
        // intent-based values.
        if (!(notification.getObj() instanceof HashMap)) {
            return;
        }
        HashMap map = (HashMap) notification.getObj();
        // The cast unboxes, so the map must hold a Boolean under this key or this line throws.
        boolean isEmpty = (boolean) map.get(PrefKeys.RESULT_EMPTY_DATA_KEY);
        ArrayList dataList = (ArrayList) map.get(PrefKeys.RESULT_DAILY_DATA_KEY);
        if (isEmpty) {
            // Reuses the unit label that loadIntentData set earlier, so the metric name fills the
            // placeholder of the empty-data string; the chart is left untouched in this case.
            emptyTip.setText(getString(R.string.empty_data_tip,tvUnit.getText().toString()));
        } else {
            // The chart gets the new values, is asked to redraw, and is then told which metric it
            // shows.
            dailySportChart.setDataY(dataList);
            dailySportChart.invalidate();
            dailySportChart.setDataType(dataType);
        }
    }


    @Override
    public String[] listNotificationInterests() {
        // Only names returned here reach handNotification.
        return new String[]{
                "RES_GET_DAY_SPORT_DATA"
        };
    }

    @Override
    public void removeNotifications() {
        removeNotification("CMD_GET_DAY_SPORT_DATA");
    }

    /**
     * Only the back arrow is bound to a click, and it just closes this screen.
     */
    @OnClick({R.id.img_left})
    public void onClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_sport);
        // Binding must come before loadIntentData, because that method writes into the bound
        // views.
        ButterKnife.bind(this);
        loadIntentData();
        // Runs after loadIntentData because it sends the tempDate and dataType that method reads.
        requestDayData();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        // Both tempDate and dataType are dereferenced with equals below, so both extras must be
        // present; the int extras fall back to 0.
        tempDate = intent.getStringExtra("temp");
        int week = intent.getIntExtra("week", 0);
        int position = intent.getIntExtra("position", 0);
        int data = intent.getIntExtra("data", 0);
        dataType = intent.getStringExtra("type");
        // The week list puts today at position 0, so "today" needs the current week, position 0
        // and today's date (a past year's week of the same number lists its last day there).
        if (week == DateUtils.getCurrentWeek() && position == 0 && tempDate.equals(DateUtils.getTodayDate())) {
            tvTitle.setText(getString(R.string.today));
        } else {
            tvTitle.setText(DateUtils.formatTitleDate(tempDate));
        }
        // A type matching none of the four keys leaves the icon, unit and number at their layout
        // defaults.
        if (dataType.equals(PrefKeys.STEPS_KEY)) {
            ivType.setImageResource(R.drawable.detail_img_step);
            tvUnit.setText(getString(R.string.tv_steps));
            sportsNum.setText(getString(R.string.unit_step, FormatUtils.formatNumber(data)));
            // The badge shows only when the value is strictly above the target; a value equal to
            // it hides the badge.
            if (data>FormatUtils.getTargetSteps2()){
                sportsNumGood.setVisibility(View.VISIBLE);
            }else {
                sportsNumGood.setVisibility(View.GONE);
            }
        } else if (dataType.equals(PrefKeys.CALORIES_KEY)) {
            ivType.setImageResource(R.drawable.detail_img_cal);
            tvUnit.setText(getString(R.string.tv_calorie));
            // Calories and active time are shown as the raw integer with no scaling or grouping.
            sportsNum.setText(getString(R.string.unit_calories, data + ""));
        } else if (dataType.equals(PrefKeys.DISTANCE_KEY)) {
            ivType.setImageResource(R.drawable.detail_img_distance);
            tvUnit.setText(getString(R.string.tv_distance));
            if (FormatUtils.isMetric(DailySportStatusAct.this)){
                // Distance arrives in 1/10000 units: 25000 displays as 2.5, and the imperial
                // branch gives 25000 * 0.6213 / 10000 = 1.55325 before formatting.
                sportsNum.setText(getString(R.string.unit_distance, FormatUtils.formatDecimal(data /10000f)));
            }else {
                sportsNum.setText(getString(R.string.unit_distance_imperial, FormatUtils.formatDecimal((float) (data * 0.6213 /10000))));
            }
        } else if (dataType.equals(PrefKeys.ACTIVE_TIME_KEY)) {
            ivType.setImageResource(R.drawable.detail_img_time);
            tvUnit.setText(getString(R.string.tv_time));
            sportsNum.setText(getString(R.string.unit_active_time, data + ""));
        }
    }

    /**
     * The payload holds the single date string under DATA_VALUE_KEY, where the weekly screen sends
     * an array of dates, plus the metric key.
     */
    private void requestDayData(){
        HashMap map = new HashMap();
        map.put(PrefKeys.DATA_VALUE_KEY, tempDate);
        map.put(PrefKeys.DATA_TYPE_KEY, dataType);
        // mediatorName identifies this activity as the sender of the request.
        sendNotification(new Notification("CMD_GET_DAY_SPORT_DATA", mediatorName, map));
    }
}
