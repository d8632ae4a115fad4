/*
 * Binds TestActivity's four view fields from a source view and routes button2 and buttonNoti
 * clicks to its onClick, each through a debouncing listener. unbind, allowed once, nulls the
 * fields and detaches both listeners through the views kept here.
 */
package com.dorlebex.fitness.activity.test;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  /**
   * These are kept here so unbind can still reach the views after the activity's fields are
   * nulled.
   */
  private View button2View;
  private View btnNotiView;

  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button2, "field 'button2' and method 'onClick'");
    target.button2 = Utils.castView(view, R.id.button2, "field 'button2'", Button.class);
    button2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.activityTest = Utils.findRequiredViewAsType(source, R.id.activity_test, "field 'activityTest'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.buttonNoti, "field 'btnNoti' and method 'onClick'");
    target.btnNoti = Utils.castView(view, R.id.buttonNoti, "field 'btnNoti'", Button.class);
    btnNotiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    // A second call throws because this.target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button2 = null;
    target.editText = null;
    target.activityTest = null;
    target.btnNoti = null;

    // Detaching the listeners drops the views' references to the activity.
    button2View.setOnClickListener(null);
    button2View = null;
    btnNotiView.setOnClickListener(null);
    btnNotiView = null;
  }
}
