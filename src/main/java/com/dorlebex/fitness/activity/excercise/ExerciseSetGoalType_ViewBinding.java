/*
 * Assigns each view field of ExerciseSetGoalType from a root view by resource id, and clears those
 * fields again on unbind. The constructor runs the fourteen lookups through
 * Utils.findRequiredViewAsType, which names the field in its error when a view is missing or of
 * the wrong class. unbind works once, because it drops the target before clearing and a second
 * call throws.
 */
package com.dorlebex.fitness.activity.excercise;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;

public class ExerciseSetGoalType_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were set; null once unbind has run, which is how a second unbind is
   * detected.
   */
  private ExerciseSetGoalType target;

  /**
   * source is the root searched; each id must resolve to the class given beside it, for example
   * R.id.weekList to a ListView.
   */
  public ExerciseSetGoalType_ViewBinding(ExerciseSetGoalType target, View source) {
    this.target = target;

    target.tvTimeDistance = Utils.findRequiredViewAsType(source, R.id.tv_time_distance, "field 'tvTimeDistance'", TextView.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'imgLeft'", ImageView.class);
    target.imgPre = Utils.findRequiredViewAsType(source, R.id.img_pre, "field 'imgPre'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgNext = Utils.findRequiredViewAsType(source, R.id.img_next, "field 'imgNext'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_Right, "field 'tvRight'", TextView.class);
    target.enterImg = Utils.findRequiredViewAsType(source, R.id.enter_img, "field 'enterImg'", ImageView.class);
    target.selectResult = Utils.findRequiredViewAsType(source, R.id.select_result, "field 'selectResult'", TextView.class);
    target.selectGoal = Utils.findRequiredViewAsType(source, R.id.select_goal, "field 'selectGoal'", RelativeLayout.class);
    target.enterImg1 = Utils.findRequiredViewAsType(source, R.id.enter_img1, "field 'enterImg1'", ImageView.class);
    target.selectResultValue = Utils.findRequiredViewAsType(source, R.id.select_result_value, "field 'selectResultValue'", TextView.class);
    target.selectGoalValue = Utils.findRequiredViewAsType(source, R.id.select_goal_value, "field 'selectGoalValue'", RelativeLayout.class);
    target.weekList = Utils.findRequiredViewAsType(source, R.id.weekList, "field 'weekList'", ListView.class);
    target.weekSelect = Utils.findRequiredViewAsType(source, R.id.week_select, "field 'weekSelect'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ExerciseSetGoalType target = this.target;
    // Throws instead of silently repeating, so a double unbind surfaces at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor so the activity keeps no references to its views.
    target.tvTimeDistance = null;
    target.imgLeft = null;
    target.imgPre = null;
    target.tvTitle = null;
    target.imgNext = null;
    target.tvRight = null;
    target.enterImg = null;
    target.selectResult = null;
    target.selectGoal = null;
    target.enterImg1 = null;
    target.selectResultValue = null;
    target.selectGoalValue = null;
    target.weekList = null;
    target.weekSelect = null;
  }
}
