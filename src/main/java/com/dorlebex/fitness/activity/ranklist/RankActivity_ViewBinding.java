/*
 * Binds the rank screen's views to fields of a RankActivity and wires four of them to its click
 * handler. The constructor looks up each view by id in the given source view, casts it to the
 * field's type and assigns it to the target; the ivTip, rankBack, rankMessage and rankAdd views
 * also get a click listener that forwards to target.onViewClicked. Those four views are kept in
 * fields so unbind can later remove their listeners. unbind releases everything once, and a second
 * call throws.
 */
package com.dorlebex.fitness.activity.ranklist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.dorlebex.fitness.R;

public class RankActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value afterwards marks the binding as already released.
   */
  private RankActivity target;

  /**
   * Held only so unbind can detach the click listener from this view; the same holds for the three
   * view fields below.
   */
  private View ivTipView;

  private View rankBackView;

  private View rankMessageView;

  private View rankAddView;

  public RankActivity_ViewBinding(final RankActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the id is missing from
    // source or the view is not of the requested type, so the layout must contain every id bound
    // here.
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.tipIcon = Utils.findRequiredViewAsType(source, R.id.tip_icon, "field 'tipIcon'", ImageView.class);
    target.tipText = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'tipText'", TextView.class);
    // Found once, cast into the field and kept for unbind, because the same view also needs a
    // listener; the description names both the field and the method so an error message points at
    // both.
    view = Utils.findRequiredView(source, R.id.iv_tip, "field 'ivTip' and method 'onViewClicked'");
    target.ivTip = Utils.castView(view, R.id.iv_tip, "field 'ivTip'", ImageView.class);
    ivTipView = view;
    // The debouncing listener drops taps that follow the previous one too closely, and passes the
    // clicked view on so onViewClicked can tell the four sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LinearLayout.class);
    target.rankTip = Utils.findRequiredViewAsType(source, R.id.rank_tip, "field 'rankTip'", TextView.class);
    target.rankPosition = Utils.findRequiredViewAsType(source, R.id.rank_position, "field 'rankPosition'", TextView.class);
    target.rankIcon = Utils.findRequiredViewAsType(source, R.id.rank_icon, "field 'rankIcon'", ImageView.class);
    target.rankName = Utils.findRequiredViewAsType(source, R.id.rank_name, "field 'rankName'", TextView.class);
    target.rankStepCount = Utils.findRequiredViewAsType(source, R.id.rank_step_count, "field 'rankStepCount'", TextView.class);
    target.rankLike = Utils.findRequiredViewAsType(source, R.id.rank_like, "field 'rankLike'", TextView.class);
    target.rankTaunts = Utils.findRequiredViewAsType(source, R.id.rank_taunts, "field 'rankTaunts'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.rankRecycler = Utils.findRequiredViewAsType(source, R.id.rank_recycler, "field 'rankRecycler'", RecyclerView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rank_back, "field 'rankBack' and method 'onViewClicked'");
    target.rankBack = Utils.castView(view, R.id.rank_back, "field 'rankBack'", ImageView.class);
    rankBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.randTitle = Utils.findRequiredViewAsType(source, R.id.rand_title, "field 'randTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rank_message, "field 'rankMessage' and method 'onViewClicked'");
    target.rankMessage = Utils.castView(view, R.id.rank_message, "field 'rankMessage'", ImageView.class);
    rankMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_add, "field 'rankAdd' and method 'onViewClicked'");
    target.rankAdd = Utils.castView(view, R.id.rank_add, "field 'rankAdd'", ImageView.class);
    rankAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rankInclude = Utils.findRequiredViewAsType(source, R.id.rank_include, "field 'rankInclude'", LinearLayout.class);
    target.rankCount = Utils.findRequiredViewAsType(source, R.id.rank_count, "field 'rankCount'", TextView.class);
    target.customView = Utils.findRequiredViewAsType(source, R.id.custom_view, "field 'customView'", XRefreshView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", XScrollView.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the target usable after the field is nulled, and the null check makes a
    // second unbind throw at once.
    RankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field means the activity no longer reaches these views after unbinding.
    target.tvEmpty = null;
    target.emptyLayout = null;
    target.ivBackground = null;
    target.tipIcon = null;
    target.tipText = null;
    target.ivTip = null;
    target.tipLayout = null;
    target.rankTip = null;
    target.rankPosition = null;
    target.rankIcon = null;
    target.rankName = null;
    target.rankStepCount = null;
    target.rankLike = null;
    target.rankTaunts = null;
    target.progressBar = null;
    target.rankRecycler = null;
    target.rootLayout = null;
    target.rankBack = null;
    target.randTitle = null;
    target.rankMessage = null;
    target.rankAdd = null;
    target.rankInclude = null;
    target.rankCount = null;
    target.customView = null;
    target.scrollView = null;

    // Each listener is removed because it holds the target; the saved view fields are then
    // cleared.
    ivTipView.setOnClickListener(null);
    ivTipView = null;
    rankBackView.setOnClickListener(null);
    rankBackView = null;
    rankMessageView.setOnClickListener(null);
    rankMessageView = null;
    rankAddView.setOnClickListener(null);
    rankAddView = null;
  }
}
