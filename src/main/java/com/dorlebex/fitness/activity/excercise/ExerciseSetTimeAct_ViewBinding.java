/*
 * Assigns the three view fields of ExerciseSetTimeAct from a root view by id, and clears them on
 * unbind. A second unbind throws, since the first one drops the target reference.
 */
package com.dorlebex.fitness.activity.excercise;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;

public class ExerciseSetTimeAct_ViewBinding implements Unbinder {
  private ExerciseSetTimeAct target;

  public ExerciseSetTimeAct_ViewBinding(ExerciseSetTimeAct target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from source or if its view has a different class.
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
    target.excerciseLv = Utils.findRequiredViewAsType(source, R.id.excercise_lv, "field 'excerciseLv'", ListView.class);
    target.etDistance = Utils.findRequiredViewAsType(source, R.id.et_distance, "field 'etDistance'", EditText.class);
  }

  @Override
  public void unbind() {
    ExerciseSetTimeAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same three fields that the constructor set.
    target.save = null;
    target.excerciseLv = null;
    target.etDistance = null;
  }
}
