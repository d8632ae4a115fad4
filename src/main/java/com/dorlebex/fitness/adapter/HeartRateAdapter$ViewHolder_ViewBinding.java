/*
 * Binds the time, heart-rate value and unit text views of one heart-rate row to a
 * HeartRateAdapter.ViewHolder, requiring each ID under the row root to be a TextView. unbind nulls
 * the three fields and the holder reference, and throws if called again.
 */
package com.dorlebex.fitness.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;

public class HeartRateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HeartRateAdapter.ViewHolder target;

  public HeartRateAdapter$ViewHolder_ViewBinding(HeartRateAdapter.ViewHolder target, View source) {
    this.target = target;

    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.bmp = Utils.findRequiredViewAsType(source, R.id.bmp, "field 'bmp'", TextView.class);
    target.bmpUnit = Utils.findRequiredViewAsType(source, R.id.bmp_unit, "field 'bmpUnit'", TextView.class);
  }

  @Override
  public void unbind() {
    HeartRateAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.bmp = null;
    target.bmpUnit = null;
  }
}
