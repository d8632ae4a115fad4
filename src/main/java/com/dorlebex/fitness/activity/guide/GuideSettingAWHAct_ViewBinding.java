/*
 * Connects GuideSettingAWHAct to its layout: the constructor looks up each view by id, stores it
 * in the matching activity field, and routes clicks on both buttons to the activity's single
 * onClick through a debouncing listener. The button views are also kept here so unbind can detach
 * their listeners. unbind clears every field it set and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.dorlebex.fitness.activity.guide;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;

public class GuideSettingAWHAct_ViewBinding implements Unbinder {
  private GuideSettingAWHAct target;

  private View viewBtnPre;

  private View viewBtnNext;

  public GuideSettingAWHAct_ViewBinding(final GuideSettingAWHAct target, View source) {
    this.target = target;

    View view;
    target.agePicker = Utils.findRequiredViewAsType(source, R.id.age_picker, "field 'agePicker'", EditText.class);
    target.HeightPicker = Utils.findRequiredViewAsType(source, R.id.Height_picker, "field 'HeightPicker'", EditText.class);
    target.WeightPicker = Utils.findRequiredViewAsType(source, R.id.Weight_picker, "field 'WeightPicker'", EditText.class);
    target.hint_age = Utils.findRequiredViewAsType(source, R.id.guide_ahw_hint_age, "field 'hint_age'", TextView.class);
    target.hint_height = Utils.findRequiredViewAsType(source, R.id.guide_ahw_hint_height, "field 'hint_height'", TextView.class);
    target.hint_weight = Utils.findRequiredViewAsType(source, R.id.guide_ahw_hint_weight, "field 'hint_weight'", TextView.class);
    // The view is looked up once and reused for the field cast and the listener; the description
    // string names both uses for the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onClick'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", Button.class);
    viewBtnPre = view;
    // DebouncingOnClickListener guards against a burst of rapid taps running onClick several
    // times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    GuideSettingAWHAct target = this.target;
    // A null target means unbind already ran, so a second call fails here rather than touching the
    // cleared views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agePicker = null;
    target.HeightPicker = null;
    target.WeightPicker = null;
    target.hint_age = null;
    target.hint_height = null;
    target.hint_weight = null;
    target.btnPre = null;
    target.btnNext = null;

    // Removing the listeners stops the button views from holding a reference back to the activity.
    viewBtnPre.setOnClickListener(null);
    viewBtnPre = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
