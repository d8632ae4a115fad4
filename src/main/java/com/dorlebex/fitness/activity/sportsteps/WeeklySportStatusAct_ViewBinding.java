/*
 * Binds WeeklySportStatusAct to its layout. The constructor assigns the view fields and gives the
 * back, previous and next arrows debouncing listeners that all call onClick(View), which tells
 * them apart by id. unbind clears the fields and the listeners, and may run only once.
 */
package com.dorlebex.fitness.activity.sportsteps;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.ui.WeeklySportChart;

public class WeeklySportStatusAct_ViewBinding implements Unbinder {
    private WeeklySportStatusAct target;

    /**
     * The three clickable views are kept only so unbind can detach their listeners.
     */
    private View viewleft;
    private View viewpre;
    private View viewnext;

    public WeeklySportStatusAct_ViewBinding(final WeeklySportStatusAct target, View source) {
        this.target = target;

        View view;
        // Each arrow is looked up as a plain View, cast into its field, then given a listener; the
        // same pattern repeats for img_pre and img_next.
        view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'onClick'");
        target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
        viewleft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed through so onClick can tell the arrows apart by its
                // id.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_pre, "field 'imgPre' and method 'onClick'");
        target.imgPre = Utils.castView(view, R.id.img_pre, "field 'imgPre'", ImageView.class);
        viewpre = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // findRequiredViewAsType throws if the id is missing or the view has another type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_next, "field 'imgNext' and method 'onClick'");
        target.imgNext = Utils.castView(view, R.id.img_next, "field 'imgNext'", ImageView.class);
        viewnext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'mainLayout'", RelativeLayout.class);
        target.dayWeek = Utils.findRequiredViewAsType(source, R.id.tv_which_week, "field 'dayWeek'", TextView.class);
        target.totalData = Utils.findRequiredViewAsType(source, R.id.tv_total_data, "field 'totalData'", TextView.class);
        target.homeSportLv = Utils.findRequiredViewAsType(source, R.id.home_sport_lv, "field 'homeSportLv'", ListView.class);
        target.chart = Utils.findRequiredViewAsType(source, R.id.chart_weekly_sport, "field 'chart'", WeeklySportChart.class);
    }

    @Override
    public void unbind() {
        WeeklySportStatusAct target = this.target;
        // Clearing target first makes a second unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgLeft = null;
        target.imgPre = null;
        target.tvTitle = null;
        target.imgNext = null;
        target.mainLayout = null;
        target.dayWeek = null;
        target.totalData = null;
        target.homeSportLv = null;
        target.chart = null;

        // Removing each listener drops the anonymous listeners' references to the activity.
        viewleft.setOnClickListener(null);
        viewleft = null;
        viewpre.setOnClickListener(null);
        viewpre = null;
        viewnext.setOnClickListener(null);
        viewnext = null;
    }
}
