/*
 * Connects CreateNameActivity to its layout. The constructor looks up five views by id, assigns
 * them to the activity's fields, and hooks the create button and finish icon to its onClick.
 * unbind reverses all of that.
 */
package com.dorlebex.fitness.activity.ranklist;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;

public class CreateNameActivity_ViewBinding implements Unbinder {
  private CreateNameActivity target;

  /**
   * The two clickable views are kept so unbind can detach their listeners after the activity
   * fields are nulled.
   */
  private View viewImgFinish;

  private View viewBtnCreate;

  public CreateNameActivity_ViewBinding(final CreateNameActivity target, View source) {
    this.target = target;

    View view;
    // Required lookup: a missing view fails here with the quoted description instead of leaving a
    // null field.
    view = Utils.findRequiredView(source, R.id.img_finish, "field 'imgFinish' and method 'onClick'");
    target.imgFinish = Utils.castView(view, R.id.img_finish, "field 'imgFinish'", ImageView.class);
    viewImgFinish = view;
    // The debouncing wrapper drops rapid repeated clicks before forwarding them to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.createTitle = Utils.findRequiredViewAsType(source, R.id.create_title, "field 'createTitle'", TextView.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_create, "field 'btnCreate' and method 'onClick'");
    target.btnCreate = Utils.castView(view, R.id.btn_create, "field 'btnCreate'", Button.class);
    viewBtnCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.createError = Utils.findRequiredViewAsType(source, R.id.create_error, "field 'createError'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateNameActivity target = this.target;
    // A second unbind call throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgFinish = null;
    target.createTitle = null;
    target.editName = null;
    target.btnCreate = null;
    target.createError = null;

    // Removing the listeners drops their references to the activity.
    viewImgFinish.setOnClickListener(null);
    viewImgFinish = null;
    viewBtnCreate.setOnClickListener(null);
    viewBtnCreate = null;
  }
}
