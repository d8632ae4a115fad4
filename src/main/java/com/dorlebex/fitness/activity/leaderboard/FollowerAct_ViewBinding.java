/*
 * Connects the views of the followers screen to fields of a FollowerAct through required lookups,
 * which throw if an id is missing or has the wrong type. Only the back button gets a click
 * listener, which calls the activity's no-argument onClick, and its View is kept so unbind can
 * detach it. unbind clears all seven fields and throws if called a second time.
 */
package com.dorlebex.fitness.activity.leaderboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.dorlebex.fitness.R;

public class FollowerAct_ViewBinding implements Unbinder {
  private FollowerAct target;

  private View rankBackView;

  public FollowerAct_ViewBinding(final FollowerAct target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rank_back, "field 'rankBack' and method 'onClick'");
    target.rankBack = Utils.castView(view, R.id.rank_back, "field 'rankBack'", ImageView.class);
    rankBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because FollowerAct.onClick takes no argument and just
        // finishes the activity.
        target.onClick();
      }
    });
    target.randTitle = Utils.findRequiredViewAsType(source, R.id.rand_title, "field 'randTitle'", TextView.class);
    target.rankAdd = Utils.findRequiredViewAsType(source, R.id.rank_add, "field 'rankAdd'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lvContacts = Utils.findRequiredViewAsType(source, R.id.lv_contacts, "field 'lvContacts'", ListView.class);
    target.activityFollower = Utils.findRequiredViewAsType(source, R.id.activity_follower, "field 'activityFollower'", LinearLayout.class);
    target.customView = Utils.findRequiredViewAsType(source, R.id.custom_view, "field 'customView'", XRefreshView.class);
  }

  @Override
  public void unbind() {
    FollowerAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind hits the guard above.
    this.target = null;

    target.rankBack = null;
    target.randTitle = null;
    target.rankAdd = null;
    target.tvTitle = null;
    target.lvContacts = null;
    target.activityFollower = null;
    target.customView = null;

    // Detaching the listener releases the view's hold on the target it captured.
    rankBackView.setOnClickListener(null);
    rankBackView = null;
  }
}
