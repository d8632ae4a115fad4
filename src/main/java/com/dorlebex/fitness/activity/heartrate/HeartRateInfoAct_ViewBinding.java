/*
 * Connects HeartRateInfoAct to its layout. The back icon is found, cast, stored and given a
 * debounced listener that calls the activity's onClick. The four zone text views are found and
 * cast directly. unbind clears these fields and detaches the listener, and it throws if called a
 * second time.
 */
package com.dorlebex.fitness.activity.heartrate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;

public class HeartRateInfoAct_ViewBinding implements Unbinder {
  private HeartRateInfoAct activity;

  /**
   * Kept only so that unbind can remove the back icon's listener.
   */
  private View heartBackView;

  public HeartRateInfoAct_ViewBinding(final HeartRateInfoAct target, View source) {
    this.activity = target;

    View view;
    view = Utils.findRequiredView(source, R.id.heart_back, "field 'heartBack' and method 'onClick'");
    target.heartBack = Utils.castView(view, R.id.heart_back, "field 'heartBack'", ImageView.class);
    heartBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views need no click handling, so each is found and cast in a single call that fails if
    // the id is missing or the type differs.
    target.contentZhifang = Utils.findRequiredViewAsType(source, R.id.content_zhifang, "field 'contentZhifang'", TextView.class);
    target.contentXinfei = Utils.findRequiredViewAsType(source, R.id.content_xinfei, "field 'contentXinfei'", TextView.class);
    target.contentNaxin = Utils.findRequiredViewAsType(source, R.id.content_naxin, "field 'contentNaxin'", TextView.class);
    target.contentWuyang = Utils.findRequiredViewAsType(source, R.id.content_wuyang, "field 'contentWuyang'", TextView.class);
  }

  @Override
  public void unbind() {
    HeartRateInfoAct target = this.activity;
    // activity is set to null right after this check, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.heartBack = null;
    target.contentZhifang = null;
    target.contentXinfei = null;
    target.contentNaxin = null;
    target.contentWuyang = null;

    // Removing the listener drops the reference to the activity that the anonymous listener holds.
    heartBackView.setOnClickListener(null);
    heartBackView = null;
  }
}
