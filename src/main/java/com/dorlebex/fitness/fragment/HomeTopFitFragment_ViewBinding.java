/*
 * Binds HomeTopFitFragment's views from its layout. Six of them are wired to the fragment's
 * onClick: the previous and next arrows and the big, one, two and three add-or-delete icons. The
 * constructor keeps each clickable view in a private field so unbind can detach its listener
 * later; every other view is only looked up and cast. unbind may run once: it nulls every bound
 * field on the fragment, then removes the six listeners, each of which holds the fragment through
 * its inner class.
 */
package com.dorlebex.fitness.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.ui.SleepRoundView;

public class HomeTopFitFragment_ViewBinding implements Unbinder {
    /**
     * Target fragment; unbind sets it to null, which also marks the binding as cleared.
     */
    private HomeTopFitFragment homeTopFitFragment;

    /**
     * The six clickable views, kept only so unbind can remove their listeners.
     */
    private View imgPreView;
    private View imgNextView;
    private View bigAddOrDeleteView;
    private View oneAddOrDeleteView;
    private View twoAddOrDeleteView;
    private View threeAddOrDeleteView;

    public HomeTopFitFragment_ViewBinding(final HomeTopFitFragment homeTopFitFragment, View source) {
        this.homeTopFitFragment = homeTopFitFragment;

        View view;
        // findRequiredView finds the view without casting, and castView then checks that it is an
        // ImageView. The raw view can then be stored and given a listener, while the field gets
        // the typed reference.
        view = Utils.findRequiredView(source, R.id.img_pre, "field 'imgPre' and method 'onClick'");
        homeTopFitFragment.imgPre = Utils.castView(view, R.id.img_pre, "field 'imgPre'", ImageView.class);
        imgPreView = view;
        // DebouncingOnClickListener drops further clicks for a brief moment after one is accepted,
        // then forwards the view to the fragment's onClick. The same pattern repeats for each
        // clickable view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                homeTopFitFragment.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.img_next, "field 'imgNext' and method 'onClick'");
        homeTopFitFragment.imgNext = Utils.castView(view, R.id.img_next, "field 'imgNext'", ImageView.class);
        imgNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                homeTopFitFragment.onClick(view);
            }
        });

        // The weather text views are bound without listeners.
        homeTopFitFragment.homeCity = Utils.findRequiredViewAsType(source, R.id.home_city, "field 'homeCity'", TextView.class);
        homeTopFitFragment.homeWeather = Utils.findRequiredViewAsType(source, R.id.home_weather, "field 'homeWeather'", TextView.class);
        homeTopFitFragment.homeTemp = Utils.findRequiredViewAsType(source, R.id.home_temp, "field 'homeTemp'", TextView.class);

        view = Utils.findRequiredView(source, R.id.big_addordelete, "field 'bigAddordelete' and method 'onClick'");
        homeTopFitFragment.bigAddordelete = Utils.castView(view, R.id.big_addordelete, "field 'bigAddordelete'", ImageView.class);
        bigAddOrDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                homeTopFitFragment.onClick(view);
            }
        });

        // The big centre ring, its icon and its surrounding layouts; the ring is a SleepRoundView.
        homeTopFitFragment.homeSrv = Utils.findRequiredViewAsType(source, R.id.home_srv, "field 'homeSrv'", SleepRoundView.class);
        homeTopFitFragment.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
        homeTopFitFragment.llCenter = Utils.findRequiredViewAsType(source, R.id.ll_center, "field 'llCenter'", LinearLayout.class);
        homeTopFitFragment.rlSteps = Utils.findRequiredViewAsType(source, R.id.rl_steps, "field 'rlSteps'", RelativeLayout.class);
        homeTopFitFragment.bigCount = Utils.findRequiredViewAsType(source, R.id.big_count, "field 'bigCount'", TextView.class);
        homeTopFitFragment.llButtom = Utils.findRequiredViewAsType(source, R.id.ll_buttom, "field 'llButtom'", LinearLayout.class);
        homeTopFitFragment.rlSleeprountview = Utils.findRequiredViewAsType(source, R.id.rl_sleeprountview, "field 'rlSleeprountview'", LinearLayout.class);

        // Slot one: its toggle icon gets a listener, then its ring, icon, container and two text
        // views are bound.
        view = Utils.findRequiredView(source, R.id.one_addordelete, "field 'oneAddordelete' and method 'onClick'");
        homeTopFitFragment.oneAddordelete = Utils.castView(view, R.id.one_addordelete, "field 'oneAddordelete'", ImageView.class);
        oneAddOrDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                homeTopFitFragment.onClick(view);
            }
        });

        homeTopFitFragment.homeSrv1 = Utils.findRequiredViewAsType(source, R.id.home_srv1, "field 'homeSrv1'", SleepRoundView.class);
        homeTopFitFragment.imgIconOne = Utils.findRequiredViewAsType(source, R.id.img_icon_one, "field 'imgIconOne'", ImageView.class);
        homeTopFitFragment.RlOne = Utils.findRequiredViewAsType(source, R.id.Rl_one, "field 'RlOne'", RelativeLayout.class);
        homeTopFitFragment.tvHomeOne = Utils.findRequiredViewAsType(source, R.id.tv_home_one, "field 'tvHomeOne'", TextView.class);
        homeTopFitFragment.tvHomeTypeOne = Utils.findRequiredViewAsType(source, R.id.tv_home_type_one, "field 'tvHomeTypeOne'", TextView.class);
        homeTopFitFragment.one = Utils.findRequiredViewAsType(source, R.id.one, "field 'one'", LinearLayout.class);

        // Slot two follows the same pattern as slot one.
        view = Utils.findRequiredView(source, R.id.two_addordelete, "field 'twoAddordelete' and method 'onClick'");
        homeTopFitFragment.twoAddordelete = Utils.castView(view, R.id.two_addordelete, "field 'twoAddordelete'", ImageView.class);
        twoAddOrDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                homeTopFitFragment.onClick(view);
            }
        });
        homeTopFitFragment.homeSrv2 = Utils.findRequiredViewAsType(source, R.id.home_srv2, "field 'homeSrv2'", SleepRoundView.class);
        homeTopFitFragment.imgIconTwo = Utils.findRequiredViewAsType(source, R.id.img_icon_two, "field 'imgIconTwo'", ImageView.class);
        homeTopFitFragment.RlTwo = Utils.findRequiredViewAsType(source, R.id.Rl_two, "field 'RlTwo'", RelativeLayout.class);
        homeTopFitFragment.tvHomeTwo = Utils.findRequiredViewAsType(source, R.id.tv_home_two, "field 'tvHomeTwo'", TextView.class);
        homeTopFitFragment.tvHomeTypeTwo = Utils.findRequiredViewAsType(source, R.id.tv_home_type_two, "field 'tvHomeTypeTwo'", TextView.class);
        homeTopFitFragment.two = Utils.findRequiredViewAsType(source, R.id.two, "field 'two'", LinearLayout.class);

        // Slot three works the same way, and rl_context, a RelativeLayout, is the last lookup.
        view = Utils.findRequiredView(source, R.id.three_addordelete, "field 'threeAddordelete' and method 'onClick'");
        homeTopFitFragment.threeAddordelete = Utils.castView(view, R.id.three_addordelete, "field 'threeAddordelete'", ImageView.class);
        threeAddOrDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                homeTopFitFragment.onClick(view);
            }
        });

        homeTopFitFragment.homeSrv3 = Utils.findRequiredViewAsType(source, R.id.home_srv3, "field 'homeSrv3'", SleepRoundView.class);
        homeTopFitFragment.imgIconThree = Utils.findRequiredViewAsType(source, R.id.img_icon_three, "field 'imgIconThree'", ImageView.class);
        homeTopFitFragment.RlThree = Utils.findRequiredViewAsType(source, R.id.Rl_three, "field 'RlThree'", RelativeLayout.class);
        homeTopFitFragment.tvHomeThree = Utils.findRequiredViewAsType(source, R.id.tv_home_three, "field 'tvHomeThree'", TextView.class);
        homeTopFitFragment.tvHomeTypeThree = Utils.findRequiredViewAsType(source, R.id.tv_home_type_three, "field 'tvHomeTypeThree'", TextView.class);
        homeTopFitFragment.three = Utils.findRequiredViewAsType(source, R.id.three, "field 'three'", LinearLayout.class);
        homeTopFitFragment.rlContext = Utils.findRequiredViewAsType(source, R.id.rl_context, "field 'rlContext'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        HomeTopFitFragment target = homeTopFitFragment;
        // Calling unbind twice throws, because the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        homeTopFitFragment = null;

        // Fields are nulled before listeners are removed. Both steps assume the constructor
        // completed, since the six saved views are dereferenced without null checks.
        target.imgPre = null;
        target.imgNext = null;
        target.homeCity = null;
        target.homeWeather = null;
        target.homeTemp = null;
        target.bigAddordelete = null;
        target.homeSrv = null;
        target.imgIcon = null;
        target.llCenter = null;
        target.rlSteps = null;
        target.bigCount = null;
        target.llButtom = null;
        target.rlSleeprountview = null;
        target.oneAddordelete = null;
        target.homeSrv1 = null;
        target.imgIconOne = null;
        target.RlOne = null;
        target.tvHomeOne = null;
        target.tvHomeTypeOne = null;
        target.one = null;
        target.twoAddordelete = null;
        target.homeSrv2 = null;
        target.imgIconTwo = null;
        target.RlTwo = null;
        target.tvHomeTwo = null;
        target.tvHomeTypeTwo = null;
        target.two = null;
        target.threeAddordelete = null;
        target.homeSrv3 = null;
        target.imgIconThree = null;
        target.RlThree = null;
        target.tvHomeThree = null;
        target.tvHomeTypeThree = null;
        target.three = null;
        target.rlContext = null;

        // Detaching each listener releases the fragment reference captured by the anonymous
        // listeners; each saved view field is then cleared as well.
        imgPreView.setOnClickListener(null);
        imgPreView = null;
        imgNextView.setOnClickListener(null);
        imgNextView = null;
        bigAddOrDeleteView.setOnClickListener(null);
        bigAddOrDeleteView = null;
        oneAddOrDeleteView.setOnClickListener(null);
        oneAddOrDeleteView = null;
        twoAddOrDeleteView.setOnClickListener(null);
        twoAddOrDeleteView = null;
        threeAddOrDeleteView.setOnClickListener(null);
        threeAddOrDeleteView = null;
    }
}
