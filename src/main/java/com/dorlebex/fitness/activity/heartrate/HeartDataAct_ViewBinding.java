/*
 * Connects HeartDataAct to its layout: each required child view is looked up in the source view,
 * cast to its widget type and stored in the activity's fields. Three of them (the back icon, the
 * info icon and the circle-heart button) also get a debounced click listener that forwards the
 * click to the activity's onClick. The constructor has to run before the activity uses any bound
 * field. unbind reverses the work: it clears every field and detaches the three listeners, and it
 * can run only once per binding.
 */
package com.dorlebex.fitness.activity.heartrate;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;

public class HeartDataAct_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value marks the binding as already cleared.
   */
  private HeartDataAct activity;

  /**
   * Kept only so that unbind can remove the listener attached in the constructor.
   */
  private View heartBackView;

  private View heartInfoView;

  private View btnCircleHeartView;

  public HeartDataAct_ViewBinding(final HeartDataAct target, View source) {
    this.activity = target;

    View view;
    // findRequiredView fails at once if the id is absent from the layout, so a layout that lacks
    // this view breaks binding here rather than later.
    view = Utils.findRequiredView(source, R.id.heart_back, "field 'heartBack' and method 'onClick'");
    target.heartBack = Utils.castView(view, R.id.heart_back, "field 'heartBack'", ImageView.class);
    heartBackView = view;
    // The debouncing listener drops a click that comes in before the previous debounced click has
    // been processed, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.heart_info, "field 'heartInfo' and method 'onClick'");
    target.heartInfo = Utils.castView(view, R.id.heart_info, "field 'heartInfo'", ImageView.class);
    heartInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are found and cast in one step.
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.heartRateValue = Utils.findRequiredViewAsType(source, R.id.heart_rate_value, "field 'heartRateValue'", TextView.class);
    target.showHeartImg = Utils.findRequiredViewAsType(source, R.id.show_heart_img, "field 'showHeartImg'", ImageView.class);
    target.centerContent = Utils.findRequiredViewAsType(source, R.id.center_content, "field 'centerContent'", LinearLayout.class);
    target.bottomBtn = Utils.findRequiredViewAsType(source, R.id.bottom_btn, "field 'bottomBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_circle_heart, "field 'btnCircleHeart' and method 'onClick'");
    target.btnCircleHeart = Utils.castView(view, R.id.btn_circle_heart, "field 'btnCircleHeart'", RelativeLayout.class);
    btnCircleHeartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.heartListView = Utils.findRequiredViewAsType(source, R.id.heart_listView, "field 'heartListView'", ListView.class);
    target.progressImageView = Utils.findRequiredViewAsType(source, R.id.progressImageView, "field 'progressImageView'", ImageView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HeartDataAct target = this.activity;
    // A second unbind call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.heartBack = null;
    target.heartInfo = null;
    target.tvState = null;
    target.heartRateValue = null;
    target.showHeartImg = null;
    target.centerContent = null;
    target.bottomBtn = null;
    target.btnCircleHeart = null;
    target.heartListView = null;
    target.progressImageView = null;
    target.progressLayout = null;

    // Detaching the listener stops the view from keeping the activity reachable through the
    // anonymous listener.
    heartBackView.setOnClickListener(null);
    heartBackView = null;
    heartInfoView.setOnClickListener(null);
    heartInfoView = null;
    btnCircleHeartView.setOnClickListener(null);
    btnCircleHeartView = null;
  }
}
