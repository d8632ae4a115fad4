/*
 * Connects the views of the add-friends screen to fields of an AddFriendsAct and routes six of
 * them to its onClick. The constructor walks the source view once. Each id goes through a required
 * lookup, which throws if the id is missing or the view has another type, so the layout and the
 * fields must change together. Each clickable view is also kept in a field of this class, because
 * unbind later needs it to detach the listener. unbind then clears every field on the target and
 * may run only once.
 */
package com.dorlebex.fitness.activity.leaderboard;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.dorlebex.fitness.R;

/**
 * One instance serves one bind of one target. target is the only link back to the activity and
 * becomes null once unbind has run.
 */
public class AddFriendsAct_ViewBinding implements Unbinder {
  private AddFriendsAct target;

  /**
   * Kept only so unbind can remove the click listener; the same object is also stored in
   * target.searchBack.
   */
  private View searchBackView;

  private View rankBackView;

  private View tvSearchView;

  private View rlFollowerView;

  private View rlFollowingView;

  private View tvCleanView;

  /**
   * source must already hold the inflated layout, since every lookup starts from it. The target's
   * fields are filled in the order written here, and a failing lookup stops the constructor at
   * that point.
   */
  public AddFriendsAct_ViewBinding(final AddFriendsAct target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so a missing view reports which
    // binding needed it.
    view = Utils.findRequiredView(source, R.id.search_back, "field 'searchBack' and method 'onClick'");
    target.searchBack = Utils.castView(view, R.id.search_back, "field 'searchBack'", ImageView.class);
    searchBackView = view;
    // Each listener captures target, and the debouncing base class drops rapid repeat clicks
    // before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so the one onClick in the activity has to tell the six
        // views apart by their id.
        target.onClick(p0);
      }
    });
    target.searchTitle = Utils.findRequiredViewAsType(source, R.id.search_title, "field 'searchTitle'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.lvSearch = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'lvSearch'", ListView.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", LinearLayout.class);
    target.customSearch = Utils.findRequiredViewAsType(source, R.id.custom_search, "field 'customSearch'", XRefreshView.class);
    view = Utils.findRequiredView(source, R.id.rank_back, "field 'rankBack' and method 'onClick'");
    target.rankBack = Utils.castView(view, R.id.rank_back, "field 'rankBack'", ImageView.class);
    rankBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.randTitle = Utils.findRequiredViewAsType(source, R.id.rand_title, "field 'randTitle'", TextView.class);
    target.rankAdd = Utils.findRequiredViewAsType(source, R.id.rank_add, "field 'rankAdd'", ImageView.class);
    // tvSearch is first found as a plain View to attach the listener and then cast, while views
    // with no click handler are found and typed in one call.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgFollowers = Utils.findRequiredViewAsType(source, R.id.img_followers, "field 'imgFollowers'", ImageView.class);
    target.tvFollowerValue = Utils.findRequiredViewAsType(source, R.id.tv_follower_value, "field 'tvFollowerValue'", TextView.class);
    target.tvFollower = Utils.findRequiredViewAsType(source, R.id.tv_follower, "field 'tvFollower'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Rl_follower, "field 'RlFollower' and method 'onClick'");
    target.RlFollower = Utils.castView(view, R.id.Rl_follower, "field 'RlFollower'", RelativeLayout.class);
    rlFollowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgFollowing = Utils.findRequiredViewAsType(source, R.id.img_following, "field 'imgFollowing'", ImageView.class);
    target.tvFollowingValue = Utils.findRequiredViewAsType(source, R.id.tv_following_value, "field 'tvFollowingValue'", TextView.class);
    target.tvFollowing = Utils.findRequiredViewAsType(source, R.id.tv_following, "field 'tvFollowing'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Rl_following, "field 'RlFollowing' and method 'onClick'");
    target.RlFollowing = Utils.castView(view, R.id.Rl_following, "field 'RlFollowing'", RelativeLayout.class);
    rlFollowingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvContacts = Utils.findRequiredViewAsType(source, R.id.lv_contacts, "field 'lvContacts'", ListView.class);
    target.customView = Utils.findRequiredViewAsType(source, R.id.custom_view, "field 'customView'", XRefreshView.class);
    target.activityAddFriends = Utils.findRequiredViewAsType(source, R.id.activity_add_friends, "field 'activityAddFriends'", RelativeLayout.class);
    target.rankLayout = Utils.findRequiredViewAsType(source, R.id.rank_layout, "field 'rankLayout'", LinearLayout.class);
    target.search_Layout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'search_Layout'", RelativeLayout.class);
    target.lvRecord = Utils.findRequiredViewAsType(source, R.id.lv_record, "field 'lvRecord'", ListView.class);
    target.searchRecord = Utils.findRequiredViewAsType(source, R.id.search_record, "field 'searchRecord'", LinearLayout.class);
    // Last of the six clickable views; all six share the same onClick.
    view = Utils.findRequiredView(source, R.id.tv_clean, "field 'tvClean' and method 'onClick'");
    target.tvClean = Utils.castView(view, R.id.tv_clean, "field 'tvClean'", TextView.class);
    tvCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddFriendsAct target = this.target;
    // A second unbind fails here rather than touching a target whose fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above trips on any later call even if a step below
    // throws.
    this.target = null;

    // Nulling the fields drops the activity's references to the old view tree.
    target.searchBack = null;
    target.searchTitle = null;
    target.etSearch = null;
    target.lvSearch = null;
    target.searchLayout = null;
    target.customSearch = null;
    target.rankBack = null;
    target.randTitle = null;
    target.rankAdd = null;
    target.tvSearch = null;
    target.imgFollowers = null;
    target.tvFollowerValue = null;
    target.tvFollower = null;
    target.RlFollower = null;
    target.imgFollowing = null;
    target.tvFollowingValue = null;
    target.tvFollowing = null;
    target.RlFollowing = null;
    target.lvContacts = null;
    target.customView = null;
    target.activityAddFriends = null;
    target.rankLayout = null;
    target.search_Layout = null;
    target.lvRecord = null;
    target.searchRecord = null;
    target.tvClean = null;

    // Removing the listeners breaks the link that each anonymous listener holds from its view back
    // to the target.
    searchBackView.setOnClickListener(null);
    searchBackView = null;
    rankBackView.setOnClickListener(null);
    rankBackView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    rlFollowerView.setOnClickListener(null);
    rlFollowerView = null;
    rlFollowingView.setOnClickListener(null);
    rlFollowingView = null;
    tvCleanView.setOnClickListener(null);
    tvCleanView = null;
  }
}
