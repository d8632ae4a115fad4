/*
 * Shows the user's heart-rate training zones as text, and closes when the back icon is tapped.
 * After the layout is set and the views are bound, it reads minimum and maximum values from the
 * zone map that FitnessUtils builds. It writes three of them as "min-max" ranges, and a fourth
 * label uses the top zone's maximum as a threshold.
 */
package com.dorlebex.fitness.activity.heartrate;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.utils.FitnessUtils;

import org.aiven.framework.model.viewMode.interf.IMediator;

public class HeartRateInfoAct extends BaseActivity implements View.OnClickListener, IMediator {


    @BindView(R.id.heart_back)
    ImageView heartBack;

    @BindView(R.id.content_zhifang)
    TextView contentZhifang;
    @BindView(R.id.content_xinfei)
    TextView contentXinfei;
    @BindView(R.id.content_naxin)
    TextView contentNaxin;
    @BindView(R.id.content_wuyang)
    TextView contentWuyang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate);
        ButterKnife.bind(this);
        // This must come after ButterKnife.bind, because it writes into the bound text views.
        showHeartRanges();
    }

    private void showHeartRanges(){
        FitnessUtils heartRate = new FitnessUtils();
        heartRate.getHeartRateZones();
        //指示3种区间
        contentZhifang.setText(String.valueOf(heartRate.getHeartRateZones().get("zhiFangMin"))+"-"+ String.valueOf(heartRate.getHeartRateZones().get("zhiFangMax")));
        // Each range is built from two map values through String.valueOf. For example, min 120 and
        // max 140 give "120-140", and a missing key prints as "null".
        contentXinfei.setText(String.valueOf(heartRate.getHeartRateZones().get("xinFeiMin"))+"-"+ String.valueOf(heartRate.getHeartRateZones().get("xinFeiMax")));
        contentNaxin.setText(String.valueOf(heartRate.getHeartRateZones().get("naiXinMin"))+"-"+ String.valueOf(heartRate.getHeartRateZones().get("naiXinMax")));
        //多余中的最大值
        String max=String.valueOf(heartRate.getHeartRateZones().get("naiXinMax"));
        // The naiXinMax value is passed as the format argument of the above_160 string, so the
        // threshold shown follows the computed zone.
        contentWuyang.setText(getString(R.string.above_160,"" +max ));
    }

    /**
     * Reached through the generated binding's debounced listener. Ids other than heart_back fall
     * through the switch and are ignored.
     */
    @Override
    @OnClick({R.id.heart_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.heart_back:
                finish();
                break;
        }
    }
}
