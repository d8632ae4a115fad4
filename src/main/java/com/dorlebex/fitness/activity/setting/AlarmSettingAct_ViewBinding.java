/*
 * Connects the alarm settings screen's views to fields of AlarmSettingAct and sends clicks on
 * twelve of them to its single onClick(View) method. The constructor finds each view by id under
 * the source view, casts it to the widget type the field expects, and stores it on the target. For
 * every clickable view it also keeps a private reference here. unbind() undoes all of this: it
 * nulls the target's fields, detaches the click listeners and drops the private references. It
 * works only once per instance.
 */
package com.dorlebex.fitness.activity.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.ui.PickerViewCustiom;
import com.dorlebex.fitness.ui.WheelView;

/**
 * Implements ButterKnife's Unbinder, so the owner can hold this object and call unbind() when the
 * screen's views should be released.
 */
public class AlarmSettingAct_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind(); a null value here is the only
   * marker that the bindings are already gone.
   */
  private AlarmSettingAct target;

  /**
   * This field and the eleven below hold the clickable views apart from the target's fields, so
   * unbind() can still reach them to remove listeners after those fields are nulled.
   */
  private View viewBack;

  private View viewTvSave;

  private View viewRLAlarmType;

  private View viewAlarmTime;

  private View viewAlarmRepea;

  private View viewLayoutMonday;

  private View viewLayoutTuesday;

  private View viewLayoutWednesday;

  private View viewLayoutThursday;

  private View viewLayoutFriday;

  private View viewLayoutSaturday;

  private View viewLayoutSunday;

  /**
   * Every lookup is required: a missing id or a view of the wrong class makes ButterKnife throw,
   * and the quoted description names the field and method in that error. The layout must therefore
   * contain all the ids used here.
   */
  public AlarmSettingAct_ViewBinding(final AlarmSettingAct target, View source) {
    this.target = target;

    // This one local is reused for each clickable view: found, cast into the target field, copied
    // into the private field, then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // ButterKnife's debouncing listener drops a further click that arrives before the previous one
    // has been dispatched, so a fast double tap on back runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All twelve listeners call the same target method with the clicked view, so
        // AlarmSettingAct must tell them apart by the view's id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does lookup and cast in one
    // call. Nothing is kept here for them because there is no listener to remove.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.alarmtype = Utils.findRequiredViewAsType(source, R.id.alarmtype, "field 'alarmtype'", TextView.class);
    view = Utils.findRequiredView(source, R.id.RL_alarmType, "field 'RLAlarmType' and method 'onClick'");
    target.RLAlarmType = Utils.castView(view, R.id.RL_alarmType, "field 'RLAlarmType'", RelativeLayout.class);
    viewRLAlarmType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.alarmtime = Utils.findRequiredViewAsType(source, R.id.alarmtime, "field 'alarmtime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.alarm_time, "field 'alarmTime' and method 'onClick'");
    target.alarmTime = Utils.castView(view, R.id.alarm_time, "field 'alarmTime'", RelativeLayout.class);
    viewAlarmTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // lazytime and repeattime are display-only TextViews; only the alarm_repea layout bound next
    // receives clicks.
    target.lazytime = Utils.findRequiredViewAsType(source, R.id.lazytime, "field 'lazytime'", TextView.class);
    target.repeattime = Utils.findRequiredViewAsType(source, R.id.repeattime, "field 'repeattime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.alarm_repea, "field 'alarmRepea' and method 'onClick'");
    target.alarmRepea = Utils.castView(view, R.id.alarm_repea, "field 'alarmRepea'", RelativeLayout.class);
    viewAlarmRepea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The day CheckBox itself gets no listener here. For each weekday, the clickable view is the
    // layout bound on the following line, and its clicks go to onClick.
    target.btnMonday = Utils.findRequiredViewAsType(source, R.id.btnMonday, "field 'btnMonday'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.layoutMonday, "field 'layoutMonday' and method 'onClick'");
    target.layoutMonday = Utils.castView(view, R.id.layoutMonday, "field 'layoutMonday'", LinearLayout.class);
    viewLayoutMonday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.btnTuesday = Utils.findRequiredViewAsType(source, R.id.btnTuesday, "field 'btnTuesday'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.layoutTuesday, "field 'layoutTuesday' and method 'onClick'");
    target.layoutTuesday = Utils.castView(view, R.id.layoutTuesday, "field 'layoutTuesday'", LinearLayout.class);
    viewLayoutTuesday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.btnWednesday = Utils.findRequiredViewAsType(source, R.id.btnWednesday, "field 'btnWednesday'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.layoutWednesday, "field 'layoutWednesday' and method 'onClick'");
    target.layoutWednesday = Utils.castView(view, R.id.layoutWednesday, "field 'layoutWednesday'", LinearLayout.class);
    viewLayoutWednesday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.btnThursday = Utils.findRequiredViewAsType(source, R.id.btnThursday, "field 'btnThursday'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.layoutThursday, "field 'layoutThursday' and method 'onClick'");
    target.layoutThursday = Utils.castView(view, R.id.layoutThursday, "field 'layoutThursday'", LinearLayout.class);
    viewLayoutThursday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.btnFriday = Utils.findRequiredViewAsType(source, R.id.btnFriday, "field 'btnFriday'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.layoutFriday, "field 'layoutFriday' and method 'onClick'");
    target.layoutFriday = Utils.castView(view, R.id.layoutFriday, "field 'layoutFriday'", LinearLayout.class);
    viewLayoutFriday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.btnSaturday = Utils.findRequiredViewAsType(source, R.id.btnSaturday, "field 'btnSaturday'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.layoutSaturday, "field 'layoutSaturday' and method 'onClick'");
    target.layoutSaturday = Utils.castView(view, R.id.layoutSaturday, "field 'layoutSaturday'", LinearLayout.class);
    viewLayoutSaturday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.btnSunday = Utils.findRequiredViewAsType(source, R.id.btnSunday, "field 'btnSunday'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.layoutSunday, "field 'layoutSunday' and method 'onClick'");
    target.layoutSunday = Utils.castView(view, R.id.layoutSunday, "field 'layoutSunday'", LinearLayout.class);
    viewLayoutSunday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The week picker, wheel and hour/second pickers are bound without listeners; any interaction
    // they have is set up outside this class.
    target.weekPicker = Utils.findRequiredViewAsType(source, R.id.week_picker, "field 'weekPicker'", LinearLayout.class);
    target.weelView = Utils.findRequiredViewAsType(source, R.id.weelView, "field 'weelView'", WheelView.class);
    target.LlWeelView = Utils.findRequiredViewAsType(source, R.id.Ll_weelView, "field 'LlWeelView'", LinearLayout.class);
    target.timeHours = Utils.findRequiredViewAsType(source, R.id.time_hours, "field 'timeHours'", PickerViewCustiom.class);
    target.timeSecond = Utils.findRequiredViewAsType(source, R.id.time_second, "field 'timeSecond'", PickerViewCustiom.class);
    target.pickerTime = Utils.findRequiredViewAsType(source, R.id.picker_time, "field 'pickerTime'", LinearLayout.class);
  }

  /**
   * The target is read into a local and this.target is cleared before any other work. A second
   * call therefore throws IllegalStateException instead of clearing fields twice.
   */
  @Override
  public void unbind() {
    AlarmSettingAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field on the target releases its references to these views. Code in
    // AlarmSettingAct that reads them after unbind() will see null.
    target.back = null;
    target.tvSave = null;
    target.title = null;
    target.alarmtype = null;
    target.RLAlarmType = null;
    target.alarmtime = null;
    target.alarmTime = null;
    target.lazytime = null;
    target.repeattime = null;
    target.alarmRepea = null;
    target.btnMonday = null;
    target.layoutMonday = null;
    target.btnTuesday = null;
    target.layoutTuesday = null;
    target.btnWednesday = null;
    target.layoutWednesday = null;
    target.btnThursday = null;
    target.layoutThursday = null;
    target.btnFriday = null;
    target.layoutFriday = null;
    target.btnSaturday = null;
    target.layoutSaturday = null;
    target.btnSunday = null;
    target.layoutSunday = null;
    target.weekPicker = null;
    target.weelView = null;
    target.LlWeelView = null;
    target.timeHours = null;
    target.timeSecond = null;
    target.pickerTime = null;

    // Listeners are removed through the private copies because the target's fields were nulled
    // above. Each anonymous listener holds the target, so detaching it stops a still-attached view
    // from keeping the activity reachable.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewRLAlarmType.setOnClickListener(null);
    viewRLAlarmType = null;
    viewAlarmTime.setOnClickListener(null);
    viewAlarmTime = null;
    viewAlarmRepea.setOnClickListener(null);
    viewAlarmRepea = null;
    // The seven day layouts are released in the same order they were bound, Monday through Sunday,
    // each with its listener detached first.
    viewLayoutMonday.setOnClickListener(null);
    viewLayoutMonday = null;
    viewLayoutTuesday.setOnClickListener(null);
    viewLayoutTuesday = null;
    viewLayoutWednesday.setOnClickListener(null);
    viewLayoutWednesday = null;
    viewLayoutThursday.setOnClickListener(null);
    viewLayoutThursday = null;
    viewLayoutFriday.setOnClickListener(null);
    viewLayoutFriday = null;
    viewLayoutSaturday.setOnClickListener(null);
    viewLayoutSaturday = null;
    viewLayoutSunday.setOnClickListener(null);
    viewLayoutSunday = null;
  }
}
