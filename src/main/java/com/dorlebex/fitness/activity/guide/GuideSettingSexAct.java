/*
 * Lets the user pick one of two sex options by tapping two images, highlights the choice, then
 * either saves it to the application session or passes it on to the next guide screen. The
 * starting choice comes from the "sex" intent extra, which defaults to 1. The "type" extra sets
 * the mode. When it is non-empty, the button reads as save and the value is written to the
 * session; otherwise the value is sent as the "sex" extra to GuideSettingAWHAct. The int field sex
 * holds the current choice between the image taps and the button tap.
 */
package com.dorlebex.fitness.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;

public class GuideSettingSexAct extends BaseActivity {

    @BindView(R.id.img_fmale)
    ImageView imgFemale;
    @BindView(R.id.tv_fmale)
    TextView tvFemale;
    @BindView(R.id.img_male)
    ImageView imgMale;
    @BindView(R.id.tv_male)
    TextView tvMale;
    @BindView(R.id.btn_next)
    Button btnNext;

    Handler handler = new Handler();
    /**
     * Current choice: 1 when the female image is selected, 0 for the male image. updateSexView
     * replaces the starting 0 with the intent value before any tap can happen.
     */
    int sex = 0;

    /**
     * Must run after view binding because it touches the bound views. Any extra value other than 1
     * (for example 0 or 2) takes the male branch, and sex keeps that raw value, so a 2 is passed
     * on as 2 unless the user taps an image first.
     */
    void updateSexView() {
        if(!FormatUtils.isEmpty(getIntent().getStringExtra("type"))){
            btnNext.setText(getResources().getString(R.string.save));
        }
        int s = getIntent().getIntExtra("sex", 1);
        if (s == 1) {
            imgFemale.setImageResource(R.drawable.btn_woman_select);
            imgMale.setImageResource(R.drawable.btn_man_normal);
            tvFemale.setTextColor(getResources().getColor(R.color.color_red_base));
            tvMale.setTextColor(getResources().getColor(R.color.color_gray_base));
        } else {
            imgFemale.setImageResource(R.drawable.btn_woman_normal);
            imgMale.setImageResource(R.drawable.btn_man_select);
            tvFemale.setTextColor(getResources().getColor(R.color.color_gray_base));
            tvMale.setTextColor(getResources().getColor(R.color.color_red_base));
        }
        sex = s;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_user_info);
        ButterKnife.bind(this);
        updateSexView();
    }

    @OnClick({R.id.img_fmale, R.id.img_male})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_fmale:
                sex = 1;
                imgFemale.setImageResource(R.drawable.btn_woman_select);
                imgMale.setImageResource(R.drawable.btn_man_normal);
                tvFemale.setTextColor(getResources().getColor(R.color.color_red_base));
                tvMale.setTextColor(getResources().getColor(R.color.color_gray_base));
                break;
            case R.id.img_male:
                sex = 0;
                imgFemale.setImageResource(R.drawable.btn_woman_normal);
                imgMale.setImageResource(R.drawable.btn_man_select);
                tvFemale.setTextColor(getResources().getColor(R.color.color_gray_base));
                tvMale.setTextColor(getResources().getColor(R.color.color_red_base));
                break;
        }
    }

    @OnClick(R.id.btn_next)
    public void onClick() {
        if(!FormatUtils.isEmpty(getIntent().getStringExtra("type"))){
            Session session = HitFitApplication.getInstance().getSession();
            // Stored as a string, so 1 becomes "1". The session object is fetched, changed and
            // then set back on the application.
            session.setSex(sex+"");
            HitFitApplication.getInstance().setSession(session);
        }else{
            // Guide mode: the choice goes to the next screen as an int extra, not to the session.
            Intent setWh = new Intent(GuideSettingSexAct.this, GuideSettingAWHAct.class);
            setWh.putExtra("sex", sex);
            startActivity(setWh);
        }
        // Closes this screen in both modes, so going back from the next guide screen does not
        // return here.
        finish();
    }

}
