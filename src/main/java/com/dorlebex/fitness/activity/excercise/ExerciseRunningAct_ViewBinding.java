/*
 * Connects ExerciseRunningAct's seven view fields to views found by id in source. Each typed
 * lookup throws if its view is missing or not of the expected class, for example a run_continue
 * that is not a LinearLayout. unbind clears the target reference before nulling the fields, so
 * calling it a second time throws IllegalStateException instead of repeating the clearing.
 */
package com.dorlebex.fitness.activity.excercise;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;

public class ExerciseRunningAct_ViewBinding implements Unbinder {
  private ExerciseRunningAct target;

  public ExerciseRunningAct_ViewBinding(ExerciseRunningAct target, View source) {
    this.target = target;

    target.exerciseTim = Utils.findRequiredViewAsType(source, R.id.exercise_tim, "field 'exerciseTim'", TextView.class);
    target.exerciseSpeed = Utils.findRequiredViewAsType(source, R.id.exercise_speed, "field 'exerciseSpeed'", TextView.class);
    target.runContinue = Utils.findRequiredViewAsType(source, R.id.run_continue, "field 'runContinue'", LinearLayout.class);
    target.runDone = Utils.findRequiredViewAsType(source, R.id.run_done, "field 'runDone'", LinearLayout.class);
    target.bottomLayoutB = Utils.findRequiredViewAsType(source, R.id.bottomLayout_b, "field 'bottomLayoutB'", FrameLayout.class);
    // Binding order here differs from the field order in ExerciseRunningAct, which has no effect
    // because each lookup is independent.
    target.pause = Utils.findRequiredViewAsType(source, R.id.pause, "field 'pause'", ImageView.class);
    target.fram = Utils.findRequiredViewAsType(source, R.id.fram, "field 'fram'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ExerciseRunningAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exerciseTim = null;
    target.exerciseSpeed = null;
    target.runContinue = null;
    target.runDone = null;
    target.bottomLayoutB = null;
    target.pause = null;
    target.fram = null;
  }
}
