/*
 * Connects DailySleepStatusAct's eight view fields to the views with matching ids under a source
 * view, and clears them again. The constructor looks up each id with a type check through
 * Utils.findRequiredViewAsType. unbind nulls every field and forgets the target, so it works once
 * only.
 */
package com.dorlebex.fitness.activity.sleep;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.ui.DailySleepChart;

public class DailySleepStatusAct_ViewBinding implements Unbinder {
  private DailySleepStatusAct target;

  /**
   * Each quoted field name is passed along for the error raised when a lookup fails.
   */
  public DailySleepStatusAct_ViewBinding(DailySleepStatusAct target, View source) {
    this.target = target;

    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'imgLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.totalSleep = Utils.findRequiredViewAsType(source, R.id.total_sleep, "field 'totalSleep'", TextView.class);
    target.awakeTime = Utils.findRequiredViewAsType(source, R.id.awake_time, "field 'awakeTime'", TextView.class);
    target.deepSleep = Utils.findRequiredViewAsType(source, R.id.deep_sleep, "field 'deepSleep'", TextView.class);
    target.lightSleep = Utils.findRequiredViewAsType(source, R.id.light_sleep, "field 'lightSleep'", TextView.class);
    target.emptyTipView = Utils.findRequiredViewAsType(source, R.id.empty_tip, "field 'emptyTipView'", TextView.class);
    target.daySleepChart = Utils.findRequiredViewAsType(source, R.id.day_sleep_chart, "field 'daySleepChart'", DailySleepChart.class);
  }

  @Override
  public void unbind() {
    DailySleepStatusAct target = this.target;
    // Clearing target first makes a second unbind throw instead of silently nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLeft = null;
    target.tvTitle = null;
    target.totalSleep = null;
    target.awakeTime = null;
    target.deepSleep = null;
    target.lightSleep = null;
    target.emptyTipView = null;
    target.daySleepChart = null;
  }
}
