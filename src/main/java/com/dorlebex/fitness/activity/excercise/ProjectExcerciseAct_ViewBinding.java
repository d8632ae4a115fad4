/*
 * Connects the activity's view fields to the views in its layout, and later releases them. The
 * constructor finds each view by id in source, checks that it has the expected class and stores it
 * in the matching field. A missing or wrongly typed view fails with an error naming the field.
 * unbind sets every bound field to null and may be called only once.
 */
package com.dorlebex.fitness.activity.excercise;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;

public class ProjectExcerciseAct_ViewBinding implements Unbinder {
  /**
   * Activity whose fields were filled in; it becomes null after unbind, which is how a second call
   * is detected.
   */
  private ProjectExcerciseAct target;

  public ProjectExcerciseAct_ViewBinding(ProjectExcerciseAct target, View source) {
    this.target = target;

    // Every id must exist in source. viewPager is found under chartPager and llPagerNum under
    // ll_pager_num, so renaming a field or an id requires changing both places.
    target.exerciseStart = Utils.findRequiredViewAsType(source, R.id.exercise_start, "field 'exerciseStart'", ImageButton.class);
    target.exerciseSet = Utils.findRequiredViewAsType(source, R.id.exercise_set, "field 'exerciseSet'", ImageButton.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.excerciseView = Utils.findRequiredViewAsType(source, R.id.excercise_view, "field 'excerciseView'", RelativeLayout.class);
    target.excerciseTop = Utils.findRequiredViewAsType(source, R.id.excercise_top, "field 'excerciseTop'", RelativeLayout.class);
    target.excerciseLv = Utils.findRequiredViewAsType(source, R.id.excercise_lv, "field 'excerciseLv'", ListView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.chartPager, "field 'viewPager'", ViewPager.class);
    target.llPagerNum = Utils.findRequiredViewAsType(source, R.id.ll_pager_num, "field 'llPagerNum'", LinearLayout.class);
    target.imgPre = Utils.findRequiredViewAsType(source, R.id.img_pre, "field 'imgPre'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgNext = Utils.findRequiredViewAsType(source, R.id.img_next, "field 'imgNext'", ImageView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'noDataView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ProjectExcerciseAct target = this.target;
    // Clears the target reference before the fields, so a repeated call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields set in the constructor are cleared; other activity fields, such as pagerDots
    // or the chart references, are left as they are.
    target.exerciseStart = null;
    target.exerciseSet = null;
    target.title = null;
    target.excerciseView = null;
    target.excerciseTop = null;
    target.excerciseLv = null;
    target.back = null;
    target.viewPager = null;
    target.llPagerNum = null;
    target.imgPre = null;
    target.tvTitle = null;
    target.imgNext = null;
    target.noDataView = null;
  }
}
