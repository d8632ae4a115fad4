/*
 * Binds the icon, name, steps, city and follow-button views of one follower row to a
 * FollowerAdapter.ViewHolder. Each lookup requires its ID to exist under the row root with the
 * given widget type, or construction fails. unbind clears the holder reference and each field, and
 * a repeat call throws because the reference is already null.
 */
package com.dorlebex.fitness.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;

public class FollowerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FollowerAdapter.ViewHolder target;

  public FollowerAdapter$ViewHolder_ViewBinding(FollowerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSteps = Utils.findRequiredViewAsType(source, R.id.tv_steps, "field 'tvSteps'", TextView.class);
    target.randCity = Utils.findRequiredViewAsType(source, R.id.rand_city, "field 'randCity'", TextView.class);
    target.tvFollower = Utils.findRequiredViewAsType(source, R.id.tv_follower, "field 'tvFollower'", TextView.class);
  }

  @Override
  public void unbind() {
    FollowerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.tvSteps = null;
    target.randCity = null;
    target.tvFollower = null;
  }
}
