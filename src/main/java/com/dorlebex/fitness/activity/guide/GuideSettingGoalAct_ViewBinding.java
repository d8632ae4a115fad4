/*
 * Connects GuideSettingGoalAct to its layout: the constructor finds the two rulers, both buttons
 * and the two goal labels by id and assigns them to the activity's fields. Clicks on both buttons
 * go to the activity's one onClick through a debouncing listener. unbind nulls those fields,
 * detaches the button listeners and clears the target, throwing IllegalStateException if called
 * again.
 */
package com.dorlebex.fitness.activity.guide;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.ui.ScaleRulerView;

public class GuideSettingGoalAct_ViewBinding implements Unbinder {
  private GuideSettingGoalAct target;

  private View viewBtnPre;

  private View viewBtnSubmit;

  public GuideSettingGoalAct_ViewBinding(final GuideSettingGoalAct target, View source) {
    this.target = target;

    View view;
    target.sportPicker = Utils.findRequiredViewAsType(source, R.id.sport_picker, "field 'sportPicker'", ScaleRulerView.class);
    target.sleepPicker = Utils.findRequiredViewAsType(source, R.id.sleep_picker, "field 'sleepPicker'", ScaleRulerView.class);
    // The button view is looked up once and used both as the field value and as the click source
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onClick'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", Button.class);
    viewBtnPre = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The labels are bound after the buttons, which only decides which missing view would be
    // reported first.
    target.sportGoal = Utils.findRequiredViewAsType(source, R.id.sport_goal, "field 'sportGoal'", TextView.class);
    target.sleepGoal = Utils.findRequiredViewAsType(source, R.id.sleep_goal, "field 'sleepGoal'", TextView.class);
  }

  @Override
  public void unbind() {
    GuideSettingGoalAct target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sportPicker = null;
    target.sleepPicker = null;
    target.btnPre = null;
    target.btnSubmit = null;
    target.sportGoal = null;
    target.sleepGoal = null;

    // Removing the listeners keeps the button views from calling back into the finished activity.
    viewBtnPre.setOnClickListener(null);
    viewBtnPre = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
  }
}
