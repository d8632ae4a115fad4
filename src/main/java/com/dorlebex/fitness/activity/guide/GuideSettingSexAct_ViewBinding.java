/*
 * Connects GuideSettingSexAct to its layout. Each required view is looked up by id in the source
 * view, cast to its field type and stored on the activity, and the two images and the button get
 * debounced click listeners. The two images call the activity's onClick(View), which switches on
 * the clicked view's id; the button calls the no-argument onClick(). unbind may be called only
 * once; it clears the fields and listeners so the activity no longer holds the views.
 */
package com.dorlebex.fitness.activity.guide;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;

public class GuideSettingSexAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws because of this.
   */
  private GuideSettingSexAct target;

  /**
   * Kept only so unbind can remove each view's click listener.
   */
  private View imgFemaleView;
  private View imgMaleView;
  private View btnNextView;

  public GuideSettingSexAct_ViewBinding(final GuideSettingSexAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, so the layout must contain
    // every id bound here.
    view = Utils.findRequiredView(source, R.id.img_fmale, "field 'imgFemale' and method 'onClick'");
    target.imgFemale = Utils.castView(view, R.id.img_fmale, "field 'imgFemale'", ImageView.class);
    imgFemaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvFemale = Utils.findRequiredViewAsType(source, R.id.tv_fmale, "field 'tvFemale'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_male, "field 'imgMale' and method 'onClick'");
    target.imgMale = Utils.castView(view, R.id.img_male, "field 'imgMale'", ImageView.class);
    imgMaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvMale = Utils.findRequiredViewAsType(source, R.id.tv_male, "field 'tvMale'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    // Unlike the image listeners, this one ignores the clicked view and calls the no-argument
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    GuideSettingSexAct target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgFemale = null;
    target.tvFemale = null;
    target.imgMale = null;
    target.tvMale = null;
    target.btnNext = null;

    imgFemaleView.setOnClickListener(null);
    imgFemaleView = null;
    imgMaleView.setOnClickListener(null);
    imgMaleView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
