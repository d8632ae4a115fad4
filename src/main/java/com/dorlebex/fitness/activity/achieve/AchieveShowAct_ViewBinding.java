/*
 * Binds the annotated view fields of AchieveShowAct to views found under a source view, and sends
 * clicks on the back arrow to its onClick method. The constructor performs every lookup and fails
 * on any id that is missing or of the wrong type. unbind reverses this once, clearing each field
 * and the click listener.
 */
package com.dorlebex.fitness.activity.achieve;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;

public class AchieveShowAct_ViewBinding implements Unbinder {
    private AchieveShowAct target;

    private View imgLeftView;

    public AchieveShowAct_ViewBinding(final AchieveShowAct target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the given description when the id is absent, so a layout
        // without img_left fails at bind time rather than later.
        view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'onClick'");
        target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
        // The view is kept so that unbind can detach its listener after the activity's own fields
        // are cleared.
        imgLeftView = view;
        // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a
        // double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.timepicker = Utils.findRequiredViewAsType(source, R.id.timepicker, "field 'timepicker'", ImageView.class);
        target.homeSetting = Utils.findRequiredViewAsType(source, R.id.home_setting, "field 'homeSetting'", ImageView.class);
        target.achieveIcon = Utils.findRequiredViewAsType(source, R.id.achieve_icon, "field 'achieveIcon'", ImageView.class);
        target.achieveTitle = Utils.findRequiredViewAsType(source, R.id.achieve_title, "field 'achieveTitle'", TextView.class);
        target.goalTitle = Utils.findRequiredViewAsType(source, R.id.goal_title, "field 'goalTitle'", TextView.class);
        target.goalValue = Utils.findRequiredViewAsType(source, R.id.goal_value, "field 'goalValue'", TextView.class);
        target.gridContent = Utils.findRequiredViewAsType(source, R.id.grid_content, "field 'gridContent'", GridView.class);
        target.activityAchieveShow = Utils.findRequiredViewAsType(source, R.id.activity_achieve_show, "field 'activityAchieveShow'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AchieveShowAct target = this.target;
        // A second unbind finds the target already null and throws; target is cleared first so the
        // state is recorded before the fields are reset.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgLeft = null;
        target.tvTitle = null;
        target.timepicker = null;
        target.homeSetting = null;
        target.achieveIcon = null;
        target.achieveTitle = null;
        target.goalTitle = null;
        target.goalValue = null;
        target.gridContent = null;
        target.activityAchieveShow = null;

        // Removing the listener drops the view's reference to the activity, through the anonymous
        // listener, once unbinding completes.
        imgLeftView.setOnClickListener(null);
        imgLeftView = null;
    }
}
