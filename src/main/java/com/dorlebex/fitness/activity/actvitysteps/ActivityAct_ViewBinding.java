/*
 * Fills each of ActivityAct's sixteen ButterKnife fields by looking up its id in the source view.
 * unbind takes the stored target once, clears it, then sets the same sixteen fields back to null,
 * so the activity must not touch them afterward. The header texts that ActivityAct inflates itself
 * are not covered here.
 */
package com.dorlebex.fitness.activity.actvitysteps;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.ui.DetailActivityChart;

/**
 * ViewBinding: binds the views of ActivityAct and clears them again on unbind.
 * */

public class ActivityAct_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; null means the bindings are already cleared.
   */
  private ActivityAct target;

  public ActivityAct_ViewBinding(ActivityAct target, View source) {
    this.target = target;

    // A required lookup fails with an exception naming the field in the string when the id is
    // missing or has the wrong type.
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'imgLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.timepicker = Utils.findRequiredViewAsType(source, R.id.timepicker, "field 'timepicker'", ImageView.class);
    target.homeSetting = Utils.findRequiredViewAsType(source, R.id.home_setting, "field 'homeSetting'", ImageView.class);
    target.activityChart = Utils.findRequiredViewAsType(source, R.id.activity_chart, "field 'activityChart'", DetailActivityChart.class);
    target.activitySun = Utils.findRequiredViewAsType(source, R.id.activity_sun, "field 'activitySun'", TextView.class);
    target.activityMon = Utils.findRequiredViewAsType(source, R.id.activity_mon, "field 'activityMon'", TextView.class);
    target.activityTue = Utils.findRequiredViewAsType(source, R.id.activity_tue, "field 'activityTue'", TextView.class);
    target.activityWed = Utils.findRequiredViewAsType(source, R.id.activity_wed, "field 'activityWed'", TextView.class);
    target.activityThu = Utils.findRequiredViewAsType(source, R.id.activity_thu, "field 'activityThu'", TextView.class);
    target.activityFri = Utils.findRequiredViewAsType(source, R.id.activity_fri, "field 'activityFri'", TextView.class);
    target.activitySat = Utils.findRequiredViewAsType(source, R.id.activity_sat, "field 'activitySat'", TextView.class);
    target.lvBottomActivity = Utils.findRequiredViewAsType(source, R.id.lv_bottom_activity, "field 'lvBottomActivity'", ListView.class);
    target.yTop = Utils.findRequiredViewAsType(source, R.id.y_top, "field 'yTop'", TextView.class);
    target.yCenter = Utils.findRequiredViewAsType(source, R.id.y_center, "field 'yCenter'", TextView.class);
    target.yBt = Utils.findRequiredViewAsType(source, R.id.y_bt, "field 'yBt'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityAct target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeat call is caught by the check above.
    this.target = null;

    target.imgLeft = null;
    target.tvTitle = null;
    target.timepicker = null;
    target.homeSetting = null;
    target.activityChart = null;
    target.activitySun = null;
    target.activityMon = null;
    target.activityTue = null;
    target.activityWed = null;
    target.activityThu = null;
    target.activityFri = null;
    target.activitySat = null;
    target.lvBottomActivity = null;
    target.yTop = null;
    target.yCenter = null;
    target.yBt = null;
  }
}
