/*
 * Connects WeeklySleepStatusAct's eight view fields, including the list and weekly chart, to the
 * views with matching ids under a source view. unbind nulls each field and drops the target, so it
 * can run once only.
 */
package com.dorlebex.fitness.activity.sleep;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.ui.WeeklySleepChart;

public class WeeklySleepStatusAct_ViewBinding implements Unbinder {
  private WeeklySleepStatusAct target;

  /**
   * Each lookup checks both presence and type, and the quoted field name is passed along for the
   * error raised when either fails.
   */
  public WeeklySleepStatusAct_ViewBinding(WeeklySleepStatusAct target, View source) {
    this.target = target;

    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'imgLeft'", ImageView.class);
    target.imgPre = Utils.findRequiredViewAsType(source, R.id.img_pre, "field 'imgPre'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgNext = Utils.findRequiredViewAsType(source, R.id.img_next, "field 'imgNext'", ImageView.class);
    target.dayWeek = Utils.findRequiredViewAsType(source, R.id.day_week, "field 'dayWeek'", TextView.class);
    target.sleepWeekHour = Utils.findRequiredViewAsType(source, R.id.sleep_week_hour, "field 'sleepWeekHour'", TextView.class);
    target.homeSportLv = Utils.findRequiredViewAsType(source, R.id.home_sport_lv, "field 'homeSportLv'", ListView.class);
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart_weekly_sleep, "field 'chart'", WeeklySleepChart.class);
  }

  @Override
  public void unbind() {
    WeeklySleepStatusAct target = this.target;
    // Because target is cleared right after this check, a second unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLeft = null;
    target.imgPre = null;
    target.tvTitle = null;
    target.imgNext = null;
    target.dayWeek = null;
    target.sleepWeekHour = null;
    target.homeSportLv = null;
    target.chart = null;
  }
}
