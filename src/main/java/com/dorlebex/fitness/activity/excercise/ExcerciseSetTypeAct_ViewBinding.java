/*
 * Connects ExcerciseSetTypeAct's six view fields to the inflated layout. The constructor looks up
 * each id in source with ButterKnife's required-view lookup, which throws if a view is missing or
 * of the wrong class, and assigns the result to the target's package-private field. unbind clears
 * the target reference first and then nulls each field, so a second unbind throws
 * IllegalStateException.
 */
package com.dorlebex.fitness.activity.excercise;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;

public class ExcerciseSetTypeAct_ViewBinding implements Unbinder {
  private ExcerciseSetTypeAct target;

  public ExcerciseSetTypeAct_ViewBinding(ExcerciseSetTypeAct target, View source) {
    this.target = target;

    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'imgLeft'", ImageView.class);
    target.imgPre = Utils.findRequiredViewAsType(source, R.id.img_pre, "field 'imgPre'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgNext = Utils.findRequiredViewAsType(source, R.id.img_next, "field 'imgNext'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_Right, "field 'tvRight'", TextView.class);
    target.sportTypeLv = Utils.findRequiredViewAsType(source, R.id.sport_type_lv, "field 'sportTypeLv'", ListView.class);
  }

  @Override
  public void unbind() {
    ExcerciseSetTypeAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLeft = null;
    target.imgPre = null;
    target.tvTitle = null;
    target.imgNext = null;
    target.tvRight = null;
    target.sportTypeLv = null;
  }
}
