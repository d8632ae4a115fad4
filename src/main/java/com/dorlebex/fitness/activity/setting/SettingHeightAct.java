/*
 * Shows the activity_setting_height layout and adds nothing beyond BaseActivity's own onCreate
 * handling.
 */
package com.dorlebex.fitness.activity.setting;

import android.os.Bundle;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;

public class SettingHeightAct extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_height);
    }
}
