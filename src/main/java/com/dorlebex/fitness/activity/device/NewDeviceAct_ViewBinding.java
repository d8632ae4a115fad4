/*
 * Binds NewDeviceAct's annotated fields to views and routes its two click handlers. The
 * constructor finds each required view by id in source, casts it, assigns the target field, and
 * gives goBack and close a debouncing listener that calls target.onClick. unbind may run once: it
 * clears the target reference, nulls every bound field and removes both click listeners, throwing
 * IllegalStateException on a second call.
 */
package com.dorlebex.fitness.activity.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;

public class NewDeviceAct_ViewBinding implements Unbinder {
  private NewDeviceAct target;

  /**
   * Kept only so unbind can remove the click listeners set on these views.
   */
  private View goBackView;

  private View closeView;

  public NewDeviceAct_ViewBinding(final NewDeviceAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing from source, instead of
    // leaving the field null.
    view = Utils.findRequiredView(source, R.id.goBack, "field 'goBack' and method 'onClick'");
    target.goBack = Utils.castView(view, R.id.goBack, "field 'goBack'", ImageView.class);
    goBackView = view;
    // The debouncing listener filters rapid repeat clicks, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.imgSearching = Utils.findRequiredViewAsType(source, R.id.img_searching, "field 'imgSearching'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.connectAnim = Utils.findRequiredViewAsType(source, R.id.connect_anim, "field 'connectAnim'", LinearLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.deviceSearching = Utils.findRequiredViewAsType(source, R.id.device_searching, "field 'deviceSearching'", LinearLayout.class);
    target.activityNewDevice = Utils.findRequiredViewAsType(source, R.id.activity_new_device, "field 'activityNewDevice'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewDeviceAct target = this.target;
    // The target is nulled before the fields, so any later call takes this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goBack = null;
    target.tvTitle = null;
    target.close = null;
    target.imgSearching = null;
    target.imageView2 = null;
    target.connectAnim = null;
    target.listview = null;
    target.deviceSearching = null;
    target.activityNewDevice = null;

    goBackView.setOnClickListener(null);
    goBackView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
