/*
 * Connects MeFragment's annotated fields to views found by id under a root view and sends clicks
 * on six views to MeFragment.onClick. Each lookup is required, so a missing id or a wrong view
 * type fails with a message naming the field. The clickable views are kept so unbind can detach
 * their listeners, and unbind nulls the fragment's fields and refuses a second call.
 */
package com.dorlebex.fitness.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null value is how a repeated unbind is detected.
   */
  private MeFragment target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View viewDevicesSetting;

  private View viewUnit;

  private View viewFeedback;

  private View viewAbout;

  private View viewHead;

  private View viewRanking;

  /**
   * source is the inflated root; the layout has to contain every id looked up here.
   */
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    target.fragmentMeHeadIcon = Utils.findRequiredViewAsType(source, R.id.fragment_me_head_icon, "field 'fragmentMeHeadIcon'", CircleImageView.class);
    target.fragmentMeHeadName = Utils.findRequiredViewAsType(source, R.id.fragment_me_head_name, "field 'fragmentMeHeadName'", TextView.class);
    target.fragmentMeWeekAverageNum = Utils.findRequiredViewAsType(source, R.id.fragment_me_week_average_num, "field 'fragmentMeWeekAverageNum'", TextView.class);
    target.fragmentMeDailyNum = Utils.findRequiredViewAsType(source, R.id.fragment_me_daily_avg_num, "field 'fragmentMeDailyNum'", TextView.class);
    target.fragmentMeBestdayNum = Utils.findRequiredViewAsType(source, R.id.fragment_me_bestday_num, "field 'fragmentMeBestdayNum'", TextView.class);
    // Clickable views are found once as a plain View, cast to the field's type, kept for unbind
    // and given a click listener.
    view = Utils.findRequiredView(source, R.id.ranking_layout, "field 'rankingLayout' and method 'onClick'");
    target.rankingLayout = Utils.castView(view, R.id.ranking_layout, "field 'rankingLayout'", LinearLayout.class);
    viewRanking = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_me_devices_setting, "field 'fragmentMeDevicesSetting' and method 'onClick'");
    target.fragmentMeDevicesSetting = Utils.castView(view, R.id.fragment_me_devices_setting, "field 'fragmentMeDevicesSetting'", LinearLayout.class);
    viewDevicesSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_unit, "field 'layoutUnit' and method 'onClick'");
    target.layoutUnit = Utils.castView(view, R.id.layout_unit, "field 'layoutUnit'", LinearLayout.class);
    viewUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_feedback, "field 'layoutFeedback' and method 'onClick'");
    target.layoutFeedback = Utils.castView(view, R.id.layout_feedback, "field 'layoutFeedback'", LinearLayout.class);
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvAppInfo = Utils.findRequiredViewAsType(source, R.id.tv_app_info, "field 'tvAppInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_about, "field 'layoutAbout' and method 'onClick'");
    target.layoutAbout = Utils.castView(view, R.id.layout_about, "field 'layoutAbout'", LinearLayout.class);
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.deviceConnect = Utils.findRequiredViewAsType(source, R.id.device_connect, "field 'deviceConnect'", TextView.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", RelativeLayout.class);
    // This view has no field in the fragment and is looked up only for its click.
    view = Utils.findRequiredView(source, R.id.fragment_me_head, "method 'onClick'");
    viewHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MeFragment target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields drops its references to views of the unbound layout.
    target.fragmentMeHeadIcon = null;
    target.fragmentMeHeadName = null;
    target.fragmentMeWeekAverageNum = null;
    target.fragmentMeDailyNum = null;
    target.fragmentMeBestdayNum = null;
    target.rankingLayout = null;
    target.fragmentMeDevicesSetting = null;
    target.tvUnit = null;
    target.layoutUnit = null;
    target.layoutFeedback = null;
    target.tvAppInfo = null;
    target.layoutAbout = null;
    target.deviceConnect = null;
    target.layoutTop = null;

    // Listeners are removed before the references are dropped, so those views no longer call into
    // the fragment.
    viewDevicesSetting.setOnClickListener(null);
    viewDevicesSetting = null;
    viewUnit.setOnClickListener(null);
    viewUnit = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewHead.setOnClickListener(null);
    viewHead = null;
    viewRanking.setOnClickListener(null);
    viewRanking = null;
  }
}
