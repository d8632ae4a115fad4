/*
 * Shows a run screen whose pause button toggles a translucent bottom panel. onCreate inflates the
 * layout, binds views and registers click listeners. onClick flips the paused flag and swaps the
 * button image, and run_continue returns to the starting state. The framework callbacks are empty
 * and listNotificationInterests returns no names, so this screen registers and listens for no
 * notifications.
 */
package com.dorlebex.fitness.activity.excercise;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;

import org.aiven.framework.model.controlMode.imp.SoftException;
import org.aiven.framework.model.controlMode.interf.INotification;

public class ExerciseRunningAct extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.exercise_tim)
    TextView exerciseTim;
    @BindView(R.id.exercise_speed)
    TextView exerciseSpeed;
    @BindView(R.id.run_continue)
    LinearLayout runContinue;
    @BindView(R.id.run_done)
    LinearLayout runDone;

    @BindView(R.id.bottomLayout_b)
    FrameLayout bottomLayoutB;
    @BindView(R.id.fram)
    FrameLayout fram;


    @BindView(R.id.pause)
    ImageView pause;

    /**
     * A value of true means the bottom panel is hidden and the pause image shows, which matches
     * the state initViews sets up.
     */
    Boolean paused = true;

    @Override
    public void handNotification(INotification iNotification) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_pause_run);

        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // Hidden at start so the screen matches paused being true.
        bottomLayoutB.setVisibility(View.INVISIBLE);
        pause.setOnClickListener(this);
        runContinue.setOnClickListener(this);
        runDone.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pause:
                if (paused) {
                    bottomLayoutB.setVisibility(View.VISIBLE);
                    // Background alpha 64 out of 255 leaves the panel about a quarter opaque: 64 /
                    // 255 ≈ 0.25.
                    bottomLayoutB.getBackground().setAlpha(64);
                    pause.setBackgroundResource(R.drawable.btn_start);
                    paused = false;
                } else {
                    bottomLayoutB.setVisibility(View.INVISIBLE);
                    pause.setBackgroundResource(R.drawable.btn_pause);
                    paused = true;
                }
                break;
            case R.id.run_continue:
                // Same three steps as the hide branch above, so continue always returns to the
                // starting state whatever the flag was.
                bottomLayoutB.setVisibility(View.INVISIBLE);
                pause.setBackgroundResource(R.drawable.btn_pause);
                paused = true;
                break;
        }
    }

    @Override
    public void initView(View view, Bundle bundle) {

    }

    @Override
    public void registNotifications() {

    }

    @Override
    public void removeNotifications() {

    }

    @Override
    public String[] listNotificationInterests() {
        // An empty array, so the framework has no names to deliver to handNotification.
        return new String[0];
    }

    @Override
    public void handleException(SoftException paramException) {

    }

}
