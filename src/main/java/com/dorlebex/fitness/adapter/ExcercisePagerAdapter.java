/*
 * Pages through a fixed list of prebuilt views in a ViewPager. Each page's key object is the view
 * itself, so isViewFromObject is a plain identity check. destroyItem detaches that same view so it
 * can be added again later.
 */
package com.dorlebex.fitness.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ExcercisePagerAdapter extends PagerAdapter {

    List<View> views = null;
    Context context = null;

    public ExcercisePagerAdapter(List<View> v, Context mCtx) {
        this.context = mCtx;
        this.views = v;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.i("INFO", "instantiate item:" + position);
        ((ViewPager) container).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes each notifyDataSetChanged drop and re-add all current
        // pages.
        return POSITION_NONE;
    }
}
