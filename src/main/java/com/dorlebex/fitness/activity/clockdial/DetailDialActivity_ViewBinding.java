/*
 * Binds DetailDialActivity's preview image and send button to its fields and sends clicks on
 * either one to the activity's single onClick. Each view is looked up as required, cast to the
 * field's type and kept so that unbind can later detach its listener.
 */
package com.dorlebex.fitness.activity.clockdial;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;

public class DetailDialActivity_ViewBinding implements Unbinder {
  private DetailDialActivity target;

  private View ivDetailDialView;

  private View sendingView;

  /**
   * Each view is found, cast, stored on the activity and kept locally. A debouncing listener then
   * forwards the clicked view to target.onClick, which tells the two views apart by id.
   */
  public DetailDialActivity_ViewBinding(final DetailDialActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_detail_dial, "field 'ivDetailDial' and method 'onClick'");
    target.ivDetailDial = Utils.castView(view, R.id.iv_detail_dial, "field 'ivDetailDial'", ImageView.class);
    ivDetailDialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sending, "field 'sending' and method 'onClick'");
    target.sending = Utils.castView(view, R.id.sending, "field 'sending'", Button.class);
    sendingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DetailDialActivity target = this.target;
    // unbind works once: it clears target first, so a second call throws instead of dereferencing
    // null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDetailDial = null;
    target.sending = null;

    ivDetailDialView.setOnClickListener(null);
    ivDetailDialView = null;
    sendingView.setOnClickListener(null);
    sendingView = null;
  }
}
