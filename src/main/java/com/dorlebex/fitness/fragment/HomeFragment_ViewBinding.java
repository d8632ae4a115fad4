/*
 * Fills HomeFragment's view fields from an inflated layout and clears them again; ButterKnife.bind
 * in HomeFragment.onCreateView creates it. The constructor looks up each id and casts it to the
 * field's type, and unbind drops every reference so the fragment no longer holds the old view
 * tree.
 */
package com.dorlebex.fitness.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment homeFragment;

    public HomeFragment_ViewBinding(HomeFragment homeFragment, View source) {
        this.homeFragment = homeFragment;
        // Each lookup fails with an error naming the field if the layout lacks the id or the view
        // has another type.
        homeFragment.imgWatch = Utils.findRequiredViewAsType(source, R.id.img_watch, "field 'imgWatch'", ImageView.class);
        homeFragment.imgLink = Utils.findRequiredViewAsType(source, R.id.img_link, "field 'imgLink'", ImageView.class);
        homeFragment.imgAdd = Utils.findRequiredViewAsType(source, R.id.img_edit, "field 'imgAdd'", TextView.class);
        homeFragment.homeTopLayout = Utils.findRequiredViewAsType(source, R.id.home_top_layout, "field 'homeTopLayout'", FrameLayout.class);
        homeFragment.homeBottomLayout = Utils.findRequiredViewAsType(source, R.id.home_bottom_layout, "field 'homeBottomLayout'", FrameLayout.class);
        homeFragment.homeMain = Utils.findRequiredViewAsType(source, R.id.home_main, "field 'homeMain'", LinearLayout.class);
        homeFragment.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        homeFragment.homeScrollView = Utils.findRequiredViewAsType(source, R.id.home_scrollView, "field 'homeScrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
        HomeFragment target = homeFragment;
        // A second unbind throws, because the first call cleared the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        homeFragment = null;

        target.imgWatch = null;
        target.imgLink = null;
        target.imgAdd = null;
        target.homeTopLayout = null;
        target.homeBottomLayout = null;
        target.homeMain = null;
        target.tvTitle = null;
        target.homeScrollView = null;
    }
}
