/*
 * Wires the four views of one achievement grid cell into an AchieveGridViewAdapter.ViewHolder and
 * later releases them. The constructor looks each view up by its ID under the cell's root view and
 * casts it to the field's type. unbind drops the holder and nulls those fields, and may run only
 * once.
 */
package com.dorlebex.fitness.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;

public class AchieveGridViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AchieveGridViewAdapter.ViewHolder target;

  public AchieveGridViewAdapter$ViewHolder_ViewBinding(AchieveGridViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.gridImg = Utils.findRequiredViewAsType(source, R.id.grid_img, "field 'gridImg'", ImageView.class);
    target.gridCenter = Utils.findRequiredViewAsType(source, R.id.grid_center, "field 'gridCenter'", TextView.class);
    target.gridDescribe = Utils.findRequiredViewAsType(source, R.id.grid_describe, "field 'gridDescribe'", TextView.class);
    target.gridTime = Utils.findRequiredViewAsType(source, R.id.grid_time, "field 'gridTime'", TextView.class);
  }

  @Override
  public void unbind() {
    AchieveGridViewAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridImg = null;
    target.gridCenter = null;
    target.gridDescribe = null;
    target.gridTime = null;
  }
}
