/*
 * Shows one heart-rate record passed in as the serializable "dtHeartModel" extra: its date and
 * time reformatted, its average rate and a chart of its rate samples. onCreate binds the views,
 * sets up the title bar and then reads the extra. Without the extra, the screen shows only the
 * title and the back button. showHeartData fills the text fields and hands the sample list to
 * drawHeartChart, which builds the axis labels and two fill colors for SportHeartChartView.
 */
package com.dorlebex.fitness.activity.heartrate;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.ui.SportHeartChartView;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.FitnessUtils;
import com.dorlebex.hitcommon.entity.HeartListEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DtHeartAct extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.img_pre)
    ImageView imgPre;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_next)
    ImageView imgNext;
    @BindView(R.id.tv_Right)
    TextView tvRight;
    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.sport_heart_chart_view)
    SportHeartChartView sportHeartChartView;
    @BindView(R.id.step_heart_layout)
    RelativeLayout stepHeartLayout;

    @BindView(R.id.tag_heart_right)
    TextView tagHeartRight;

    private HeartListEntity heartEntity = null;

    ArrayList<Integer> heartRates = null;

    String dateTimeText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dt_heart);
        ButterKnife.bind(this);

        // Runs before the extra is read, so the title and back button are set even when no record
        // arrives.
        initViews();
        heartEntity = (HeartListEntity) getIntent().getSerializableExtra("dtHeartModel");
        if(heartEntity!=null){
            showHeartData();
        }


    }

    /**
     * Draws nothing for a null list or fewer than two samples. The time argument only labels the x
     * axis, and showHeartData passes the sample count. Example: 10 samples with time 10 give "0"
     * at index 0, "5" at index 5 and "10" at index 9, with all other labels empty.
     */
    private void drawHeartChart(List<Integer> chartDatas, int time) {
        if (chartDatas == null || chartDatas.size() <= 1) return;

        List<Integer> colors = new ArrayList<>();
        List<List<Integer>> listData = new ArrayList<>();
        List<Float> listY = new ArrayList<>();
        List<String> listX = new ArrayList<>();

        // Two colors with the same RGB: the first mostly opaque, the second fully transparent.
        colors.add(Color.argb(0xcc, 0xff, 0x4c, 0x39));
        colors.add(Color.argb(0x0, 0xff, 0x4c, 0x39));
        sportHeartChartView.setColors(colors);

        listData.add(chartDatas);

        // only the start, middle and end of the x axis get a label
        for (int i = 0; i < chartDatas.size(); i++) {
            String displayTime = "";
            if (i == 0) {
                displayTime = "0";
            }else if (i == chartDatas.size() / 2) {
                displayTime = (time / 2) + "";
            } else if (i == chartDatas.size() - 1) {
                displayTime = time + "";
            }
            listX.add(displayTime);
        }

        int maxY = Collections.max(chartDatas);
        int minY = Collections.min(chartDatas);

        // The y labels are 0, half the maximum and the maximum. For example, a maximum of 120
        // gives 0, 60 and 120, so the axis starts at zero, not at the lowest sample.
        listY.add(0f);
        listY.add(maxY / 2.0f);
        listY.add((float) maxY);

        sportHeartChartView.setDateX(listX);
        sportHeartChartView.setDateY(listY);

        sportHeartChartView.setData(listData);
    }

    private void initViews() {

        imgLeft.setVisibility(View.VISIBLE);
        imgLeft.setOnClickListener(this);

        tvTitle.setText(R.string.dynamic_heart_rate);

    }

    private void showHeartData() {
        // Joins date and time with a space and converts the text from the yyyy/MM/dd HH:mm pattern
        // to dd-MM-yyyy HH:mm.
        dateTimeText = DateUtils.convertFormat(heartEntity.getDate() + " " + heartEntity.getTime(), "yyyy/MM/dd HH:mm", "dd-MM-yyyy HH:mm");
        tvTime.setText(dateTimeText);

        heartRates = heartEntity.getdTHeartRate();

        refreshHeartView();

        // The average and the chart both use the same heartRates list from the entity.
        tagHeartRight.setText(getString(R.string.average_heart_rate, "" + FitnessUtils.average(heartRates)));

        drawHeartChart(heartRates, heartRates.size());

    }

    private void refreshHeartView() {

    }


    /**
     * Only the back image has this listener (set in initViews), so a tap on it closes the screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }
}
