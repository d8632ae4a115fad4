/*
 * Binds TestAct's views from a source view and routes its four buttons to TestAct.onClick, then
 * undoes both in unbind. Every lookup is required, so a missing id or a view of the wrong type
 * throws while the constructor is still assigning fields. The clickable views are kept in separate
 * fields so unbind can detach their listeners after the target's fields are cleared. unbind works
 * once; a second call throws.
 */
package com.dorlebex.fitness.activity.test;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;

public class TestAct_ViewBinding implements Unbinder {
  private TestAct target;

  /**
   * These hold the clickable views independently of TestAct's fields, which unbind nulls before it
   * detaches the listeners.
   */
  private View selectDbView;
  private View inputDbView;
  private View outputDbView;
  private View selectDeviceView;

  public TestAct_ViewBinding(final TestAct target, View source) {
    this.target = target;

    target.tvDbText = Utils.findRequiredViewAsType(source, R.id.tv_db_text, "field 'tvDbText'", TextView.class);
    View view;
    // The message names both the field and the click method bound to this id, and the failure text
    // uses it.
    view = Utils.findRequiredView(source, R.id.btn_select_db, "field 'btnSelectDb' and method 'onClick'");
    target.btnSelectDb = Utils.castView(view, R.id.btn_select_db, "field 'btnSelectDb'", Button.class);
    selectDbView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled and
    // its flag reset, so a quick double tap yields one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_input_db, "field 'btnInputDb' and method 'onClick'");
    target.btnInputDb = Utils.castView(view, R.id.btn_input_db, "field 'btnInputDb'", Button.class);
    inputDbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_output_db, "field 'btnOutputDb' and method 'onClick'");
    target.btnOutputDb = Utils.castView(view, R.id.btn_output_db, "field 'btnOutputDb'", Button.class);
    outputDbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llDb = Utils.findRequiredViewAsType(source, R.id.ll_db, "field 'llDb'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_select_device, "field 'btnSelectDevice' and method 'onClick'");
    target.btnSelectDevice = Utils.castView(view, R.id.btn_select_device, "field 'btnSelectDevice'", Button.class);
    selectDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.tvSetDevice = Utils.findRequiredViewAsType(source, R.id.tv_set_device, "field 'tvSetDevice'", TextView.class);
  }

  @Override
  public void unbind() {
    TestAct target = this.target;
    // Clearing this.target first makes a second call fail here rather than nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDbText = null;
    target.btnSelectDb = null;
    target.btnInputDb = null;
    target.btnOutputDb = null;
    target.llDb = null;
    target.btnSelectDevice = null;
    target.listView = null;
    target.tvSetDevice = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    selectDbView.setOnClickListener(null);
    selectDbView = null;
    inputDbView.setOnClickListener(null);
    inputDbView = null;
    outputDbView.setOnClickListener(null);
    outputDbView = null;
    selectDeviceView.setOnClickListener(null);
    selectDeviceView = null;
  }
}
