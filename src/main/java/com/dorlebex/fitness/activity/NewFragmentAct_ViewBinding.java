/*
 * Fills the activity's annotated view fields from the inflated layout and clears them again on
 * unbind. Each lookup requires the view to exist with the expected class, so a missing id or wrong
 * type fails right at binding time.
 */
package com.dorlebex.fitness.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;

public class NewFragmentAct_ViewBinding implements Unbinder {
  private NewFragmentAct target;

  /**
   * Every field is looked up by its resource id inside the source view. The quoted field name is
   * used only in the error message when the lookup fails.
   */
  public NewFragmentAct_ViewBinding(NewFragmentAct target, View source) {
    this.target = target;

    target.contntLayout = Utils.findRequiredViewAsType(source, R.id.contntLayout, "field 'contntLayout'", LinearLayout.class);
    target.homeButton = Utils.findRequiredViewAsType(source, R.id.homeButton, "field 'homeButton'", RadioButton.class);
    target.TimeButton = Utils.findRequiredViewAsType(source, R.id.TimeButton, "field 'TimeButton'", RadioButton.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.addButton, "field 'addButton'", ImageView.class);
    target.AchieveButton = Utils.findRequiredViewAsType(source, R.id.AchieveButton, "field 'AchieveButton'", RadioButton.class);
    target.meButton = Utils.findRequiredViewAsType(source, R.id.meButton, "field 'meButton'", RadioButton.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RadioGroup.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NewFragmentAct target = this.target;
    // A second unbind throws because the target was already set to null. Clearing the fields drops
    // the view references once the activity is done with them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contntLayout = null;
    target.homeButton = null;
    target.TimeButton = null;
    target.addButton = null;
    target.AchieveButton = null;
    target.meButton = null;
    target.bottomLayout = null;
    target.mainLayout = null;
  }
}
