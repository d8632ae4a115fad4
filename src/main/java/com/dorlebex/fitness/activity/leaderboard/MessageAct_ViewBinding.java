/*
 * Connects the views of the message screen to fields of a MessageAct through required lookups that
 * throw on a missing id or wrong type. The back button passes the clicked view to onClick, which
 * finishes the activity for that id. Its View is kept so unbind can detach the listener. unbind
 * clears the five fields and throws on a second call.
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

public class MessageAct_ViewBinding implements Unbinder {
  private MessageAct target;

  private View rankBackView;

  public MessageAct_ViewBinding(final MessageAct target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rank_back, "field 'rankBack' and method 'onClick'");
    target.rankBack = Utils.castView(view, R.id.rank_back, "field 'rankBack'", ImageView.class);
    rankBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the view lets MessageAct.onClick switch on its id.
        target.onClick(p0);
      }
    });
    target.randTitle = Utils.findRequiredViewAsType(source, R.id.rand_title, "field 'randTitle'", TextView.class);
    target.lvLikes = Utils.findRequiredViewAsType(source, R.id.lv_likes, "field 'lvLikes'", ListView.class);
    target.activityMessage = Utils.findRequiredViewAsType(source, R.id.activity_message, "field 'activityMessage'", LinearLayout.class);
    target.customView = Utils.findRequiredViewAsType(source, R.id.custom_view, "field 'customView'", XRefreshView.class);
  }

  @Override
  public void unbind() {
    MessageAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rankBack = null;
    target.randTitle = null;
    target.lvLikes = null;
    target.activityMessage = null;
    target.customView = null;

    // Removing the listener drops the listener's captured reference to the target.
    rankBackView.setOnClickListener(null);
    rankBackView = null;
  }
}
