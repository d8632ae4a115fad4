/*
 * Binds PersonalizedDialAct's back image, title, grid, card image, dial layout and send label to
 * its fields. Only the back image gets a click listener, which calls the activity's no-argument
 * onClick. unbind nulls all six fields and removes that one listener, and it can run only once.
 */
package com.dorlebex.fitness.activity.clockdial;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;

public class PersonalizedDialAct_ViewBinding implements Unbinder {
  private PersonalizedDialAct target;

  private View imgLeftView;

  /**
   * The back image is found, cast and kept so its listener can be removed later. The other five
   * views are fetched and cast in one step because nothing else needs them.
   */
  public PersonalizedDialAct_ViewBinding(final PersonalizedDialAct target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'onClick'");
    target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
    imgLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the activity's no-argument onClick, which finishes the screen, through a
        // debouncing listener.
        target.onClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerDial = Utils.findRequiredViewAsType(source, R.id.recycler_dial, "field 'recyclerDial'", RecyclerView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", ImageView.class);
    target.dialLayout = Utils.findRequiredViewAsType(source, R.id.dial_layout, "field 'dialLayout'", LinearLayout.class);
    target.sending = Utils.findRequiredViewAsType(source, R.id.sending, "field 'sending'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonalizedDialAct target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLeft = null;
    target.tvTitle = null;
    target.recyclerDial = null;
    target.cardView = null;
    target.dialLayout = null;
    target.sending = null;

    // Only img_left had a listener attached, so it is the only one detached.
    imgLeftView.setOnClickListener(null);
    imgLeftView = null;
  }
}
