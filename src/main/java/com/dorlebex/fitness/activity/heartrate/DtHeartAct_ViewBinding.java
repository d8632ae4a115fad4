/*
 * Looks up each required view of DtHeartAct by id in the source view, casts it to the field's type
 * and assigns it to the activity. unbind clears those fields and may be called only once. No click
 * listeners are set here; DtHeartAct sets its own listener on the back image in initViews.
 */
package com.dorlebex.fitness.activity.heartrate;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.ui.SportHeartChartView;

public class DtHeartAct_ViewBinding implements Unbinder {
  private DtHeartAct target;

  public DtHeartAct_ViewBinding(DtHeartAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type, so the
    // layout must provide all nine of these views with matching types.
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'imgLeft'", ImageView.class);
    target.imgPre = Utils.findRequiredViewAsType(source, R.id.img_pre, "field 'imgPre'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgNext = Utils.findRequiredViewAsType(source, R.id.img_next, "field 'imgNext'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_Right, "field 'tvRight'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.sportHeartChartView = Utils.findRequiredViewAsType(source, R.id.sport_heart_chart_view, "field 'sportHeartChartView'", SportHeartChartView.class);
    target.stepHeartLayout = Utils.findRequiredViewAsType(source, R.id.step_heart_layout, "field 'stepHeartLayout'", RelativeLayout.class);
    target.tagHeartRight = Utils.findRequiredViewAsType(source, R.id.tag_heart_right, "field 'tagHeartRight'", TextView.class);
  }

  @Override
  public void unbind() {
    DtHeartAct target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views after unbind.
    target.imgLeft = null;
    target.imgPre = null;
    target.tvTitle = null;
    target.imgNext = null;
    target.tvRight = null;
    target.tvTime = null;
    target.sportHeartChartView = null;
    target.stepHeartLayout = null;
    target.tagHeartRight = null;
  }
}
