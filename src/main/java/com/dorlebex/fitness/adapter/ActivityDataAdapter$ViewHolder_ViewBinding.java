/*
 * Connects the five views of one activity list row to an ActivityDataAdapter.ViewHolder. The
 * constructor finds each view by its ID under the row's root and casts it to the field's type. A
 * layout that lacks one of these IDs, or uses another widget class for it, therefore fails at bind
 * time. unbind clears the holder reference and every field.
 */
package com.dorlebex.fitness.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;

public class ActivityDataAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ActivityDataAdapter.ViewHolder target;

  public ActivityDataAdapter$ViewHolder_ViewBinding(ActivityDataAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.activityTitleTime = Utils.findRequiredViewAsType(source, R.id.activity_title_time, "field 'activityTitleTime'", TextView.class);
    target.activityTitleNumber = Utils.findRequiredViewAsType(source, R.id.activity_title_number, "field 'activityTitleNumber'", TextView.class);
    // The title block is a RelativeLayout, and the adapter switches its visibility row by row.
    target.llActivityTitle = Utils.findRequiredViewAsType(source, R.id.ll_activity_title, "field 'llActivityTitle'", RelativeLayout.class);
    target.activityDataTime = Utils.findRequiredViewAsType(source, R.id.activity_data_time, "field 'activityDataTime'", TextView.class);
    target.activityDataNumber = Utils.findRequiredViewAsType(source, R.id.activity_data_number, "field 'activityDataNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityDataAdapter.ViewHolder target = this.target;
    // Guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityTitleTime = null;
    target.activityTitleNumber = null;
    target.llActivityTitle = null;
    target.activityDataTime = null;
    target.activityDataNumber = null;
  }
}
