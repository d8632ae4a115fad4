/*
 * Connects ShowDataAct's view fields to views in the inflated layout and sends clicks on iv_head
 * and btn_back to target.onClick. The constructor finds each required view by id, failing with the
 * quoted field description when one is missing. It keeps the two clickable views in view2131296408
 * and view2131296755 so unbind can detach their listeners. unbind clears every target field and
 * both listeners.
 */
package com.dorlebex.fitness.activity.leaderboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.ui.RankChart;

public class ShowDataAct_ViewBinding implements Unbinder {
  private ShowDataAct target;

  private View view2131296408;

  private View view2131296755;

  public ShowDataAct_ViewBinding(final ShowDataAct target, View source) {
    this.target = target;

    View view;
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    view2131296408 = view;
    // A DebouncingOnClickListener ignores a tap that follows another too quickly, so one quick
    // double tap gives a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rankChart = Utils.findRequiredViewAsType(source, R.id.rank_chart, "field 'rankChart'", RankChart.class);
    target.activityShowData = Utils.findRequiredViewAsType(source, R.id.activity_show_data, "field 'activityShowData'", LinearLayout.class);
    target.stepsValue = Utils.findRequiredViewAsType(source, R.id.steps_value, "field 'stepsValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    view2131296755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", TextView.class);
  }

  @Override
  public void unbind() {
    ShowDataAct target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackground = null;
    target.ivHead = null;
    target.rankChart = null;
    target.activityShowData = null;
    target.stepsValue = null;
    target.btnBack = null;
    target.title = null;
    target.line = null;

    // The listener is detached before the reference is dropped, so the view no longer calls back
    // into the activity.
    view2131296408.setOnClickListener(null);
    view2131296408 = null;
    view2131296755.setOnClickListener(null);
    view2131296755 = null;
  }
}
