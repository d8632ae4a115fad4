/*
 * Assigns AchieveFragment's four view fields from views looked up by id in the inflated layout,
 * and later sets them back to null. ButterKnife.bind(this, view) in the fragment locates this
 * class by name and calls its constructor.
 */
package com.dorlebex.fitness.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;

public class AchieveFragment_ViewBinding implements Unbinder {
  private AchieveFragment target;

  public AchieveFragment_ViewBinding(AchieveFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, naming the field in
    // the message.
    target.targetListView = Utils.findRequiredViewAsType(source, R.id.target_badge_listView, "field 'targetListView'", ListView.class);
    target.topIv = Utils.findRequiredViewAsType(source, R.id.top_iv, "field 'topIv'", ImageView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", ImageView.class);
  }

  @Override
  public void unbind() {
    AchieveFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.targetListView = null;
    target.topIv = null;
    target.topLayout = null;
    target.topTitle = null;
  }
}
