/*
 * Binds DailySportStatusAct to its layout. The constructor looks up each view by id, assigns it
 * into the activity's fields and attaches a debouncing listener to the back arrow that calls
 * onClick. unbind reverses every assignment and may run only once per binding.
 */
package com.dorlebex.fitness.activity.sportsteps;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.ui.DailySportChart;

public class DailySportStatusAct_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the activity's fields; set to null once unbinding has happened.
     */
    private DailySportStatusAct target;

    /**
     * Kept only so unbind can detach the listener it was given.
     */
    private View viewleft;

    public DailySportStatusAct_ViewBinding(final DailySportStatusAct target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted description names the field in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.flTopChartSportsDetails = Utils.findRequiredViewAsType(source, R.id.fl_top_chart_sports_details, "field 'flTopChartSportsDetails'", RelativeLayout.class);
        target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
        target.sportsNum = Utils.findRequiredViewAsType(source, R.id.sports_num, "field 'sportsNum'", TextView.class);
        target.sportsNumGood = Utils.findRequiredViewAsType(source, R.id.sports_num_good, "field 'sportsNumGood'", ImageView.class);
        // The back arrow is looked up as a plain View first because the same view is both cast
        // into a field and given the click listener.
        view = Utils.findRequiredView(source, R.id.img_left, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.img_left, "field 'back'", ImageView.class);
        viewleft = view;
        // The debouncing listener collapses rapid repeat taps, so finish is not triggered several
        // times in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.imgPre = Utils.findRequiredViewAsType(source, R.id.img_pre, "field 'imgPre'", ImageView.class);
        target.imgNext = Utils.findRequiredViewAsType(source, R.id.img_next, "field 'imgNext'", ImageView.class);
        target.emptyTip = Utils.findRequiredViewAsType(source, R.id.empty_tip, "field 'emptyTip'", TextView.class);
        target.dailySportChart = Utils.findRequiredViewAsType(source, R.id.daily_sport_chart, "field 'dailySportChart'", DailySportChart.class);
    }

    @Override
    public void unbind() {
        // Reading and then clearing target before doing any work makes a second unbind call throw
        // instead of nulling fields twice.
        DailySportStatusAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.flTopChartSportsDetails = null;
        target.ivType = null;
        target.tvUnit = null;
        target.sportsNum = null;
        target.sportsNumGood = null;
        target.back = null;
        target.imgPre = null;
        target.imgNext = null;
        target.emptyTip = null;
        target.dailySportChart = null;

        // Detaching the listener drops the anonymous listener's reference to the activity.
        viewleft.setOnClickListener(null);
        viewleft = null;
    }
}
