/*
 * Binds LikesFollowAdapter.ViewHolder to a row. The constructor looks up four required views and
 * assigns them to the holder's fields, and unbind sets those fields back to null.
 * Utils.findRequiredViewAsType throws if an id is absent or has the wrong view type, and its
 * message names the field.
 */
package com.dorlebex.fitness.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;

public class LikesFollowAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LikesFollowAdapter.ViewHolder target;

  public LikesFollowAdapter$ViewHolder_ViewBinding(LikesFollowAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvContentType = Utils.findRequiredViewAsType(source, R.id.tv_content_type, "field 'tvContentType'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    LikesFollowAdapter.ViewHolder target = this.target;
    // target is nulled after the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvContent = null;
    target.tvContentType = null;
    target.tvTime = null;
  }
}
