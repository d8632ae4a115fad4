/*
 * Connects ExerciseGoalAct's goal list, back image, title and right button fields to views found
 * by id in source. Each required-view lookup throws if its view is missing or of the wrong class.
 * unbind clears the target reference before nulling the four fields, so calling it a second time
 * throws IllegalStateException.
 */
package com.dorlebex.fitness.activity.excercise;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.ui.SwipeListView;

public class ExerciseGoalAct_ViewBinding implements Unbinder {
  private ExerciseGoalAct target;

  public ExerciseGoalAct_ViewBinding(ExerciseGoalAct target, View source) {
    this.target = target;

    target.goalList = Utils.findRequiredViewAsType(source, R.id.goal_list, "field 'goalList'", SwipeListView.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'imgLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_Right, "field 'tvRight'", TextView.class);
  }

  @Override
  public void unbind() {
    ExerciseGoalAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goalList = null;
    target.imgLeft = null;
    target.tvTitle = null;
    target.tvRight = null;
  }
}
