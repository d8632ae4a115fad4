/*
 * Links each @BindView field of FirmWareUpdateAct to its view in the inflated layout, and clears
 * those fields again in unbind. ButterKnife.bind in the activity's onCreate creates this object
 * with the activity's content view. Every lookup is required, so a missing id or a view of the
 * wrong type fails during binding rather than later as a null field.
 */
package com.dorlebex.fitness.fota.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.ui.WaveLoadingView;

/**
 * Keeps the activity only so that unbind can clear its fields.
 */
public class FirmWareUpdateAct_ViewBinding implements Unbinder {
  private FirmWareUpdateAct target;

  /**
   * The description string names the field in the exception thrown when its view is missing or of
   * the wrong type.
   */
  public FirmWareUpdateAct_ViewBinding(FirmWareUpdateAct target, View source) {
    this.target = target;

    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'imgLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.waveview = Utils.findRequiredViewAsType(source, R.id.waveview, "field 'waveview'", WaveLoadingView.class);
    target.progressImageView = Utils.findRequiredViewAsType(source, R.id.progressImageView, "field 'progressImageView'", ImageView.class);
    target.stateText1 = Utils.findRequiredViewAsType(source, R.id.state_text_1, "field 'stateText1'", TextView.class);
    target.stateText1Layout = Utils.findRequiredViewAsType(source, R.id.state_text_1_layout, "field 'stateText1Layout'", RelativeLayout.class);
    target.newVersion = Utils.findRequiredViewAsType(source, R.id.new_version, "field 'newVersion'", TextView.class);
    target.stateText2 = Utils.findRequiredViewAsType(source, R.id.state_text_2, "field 'stateText2'", TextView.class);
    target.stateText2Layout = Utils.findRequiredViewAsType(source, R.id.state_text_2_layout, "field 'stateText2Layout'", RelativeLayout.class);
    target.isSuccessImg = Utils.findRequiredViewAsType(source, R.id.is_success_img, "field 'isSuccessImg'", ImageView.class);
    target.stateText3 = Utils.findRequiredViewAsType(source, R.id.state_text_3, "field 'stateText3'", TextView.class);
    target.stateText3Layout = Utils.findRequiredViewAsType(source, R.id.state_text_3_layout, "field 'stateText3Layout'", RelativeLayout.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", RelativeLayout.class);
    target.waveviewLayout = Utils.findRequiredViewAsType(source, R.id.waveview_layout, "field 'waveviewLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FirmWareUpdateAct target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null drops the activity's references to the views it found in the
    // layout.
    target.imgLeft = null;
    target.tvTitle = null;
    target.waveview = null;
    target.progressImageView = null;
    target.stateText1 = null;
    target.stateText1Layout = null;
    target.newVersion = null;
    target.stateText2 = null;
    target.stateText2Layout = null;
    target.isSuccessImg = null;
    target.stateText3 = null;
    target.stateText3Layout = null;
    target.progressLayout = null;
    target.waveviewLayout = null;
  }
}
