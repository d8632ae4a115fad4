/*
 * Fills the nine ButterKnife fields of ActivitySetTimeAct by looking up their ids in the source
 * view. unbind takes the stored target once, clears it, then nulls the same nine fields, so later
 * calls on them fail. A second unbind throws.
 */
package com.dorlebex.fitness.activity.actvitysteps;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.ui.wheel.LoopView;

/**
 * ViewBinding: binds the views of ActivitySetTimeAct and clears them again on unbind.
 * */

public class ActivitySetTimeAct_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check in unbind relies on that.
   */
  private ActivitySetTimeAct target;

  public ActivitySetTimeAct_ViewBinding(ActivitySetTimeAct target, View source) {
    this.target = target;

    // Each required lookup throws an error naming the field when the id is missing or has the
    // wrong type.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
    target.startTimeShow = Utils.findRequiredViewAsType(source, R.id.start_time_show, "field 'startTimeShow'", TextView.class);
    target.startTimeSet = Utils.findRequiredViewAsType(source, R.id.start_time_set, "field 'startTimeSet'", RelativeLayout.class);
    target.endTimeShow = Utils.findRequiredViewAsType(source, R.id.end_time_show, "field 'endTimeShow'", TextView.class);
    target.endTimeSet = Utils.findRequiredViewAsType(source, R.id.end_time_set, "field 'endTimeSet'", RelativeLayout.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    target.pickTimeStart = Utils.findRequiredViewAsType(source, R.id.pick_time_start, "field 'pickTimeStart'", LoopView.class);
    target.pickTimeEnd = Utils.findRequiredViewAsType(source, R.id.pick_time_end, "field 'pickTimeEnd'", LoopView.class);
  }

  @Override
  public void unbind() {
    ActivitySetTimeAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat call is caught by the check above.
    this.target = null;

    target.back = null;
    target.save = null;
    target.startTimeShow = null;
    target.startTimeSet = null;
    target.endTimeShow = null;
    target.endTimeSet = null;
    target.tip = null;
    target.pickTimeStart = null;
    target.pickTimeEnd = null;
  }
}
