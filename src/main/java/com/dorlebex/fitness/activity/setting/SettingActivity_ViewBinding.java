/*
 * Looks up every view the settings screen needs inside a given root view and stores each one in
 * the matching field of a SettingActivity. It also sends clicks on eleven of those views to the
 * activity's single onClick(View), through ButterKnife's debouncing listener. The constructor does
 * all lookups up front, so a layout that lacks any of these ids, or holds the wrong view type for
 * one, throws before the activity can use a field. Each clickable view is also kept in a private
 * field here, so that unbind() can detach its listener later. unbind() must follow the constructor
 * and may run only once: it nulls the activity's fields, then clears the listeners.
 */
package com.dorlebex.fitness.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(), so a null value here is how unbind() detects a
   * second call.
   */
  private SettingActivity target;

  /**
   * The clickable views are held here as well as in the activity. unbind() nulls the activity's
   * fields before removing listeners, and remind_disconnect has no activity field at all, so these
   * references are the only way left to reach the views.
   */
  private View viewImgLeft;

  private View viewSettingFindDevice;

  private View viewRemindPhone;

  private View viewSettingArea;

  private View viewEditDevice;

  private View viewSettingTypeAlarm;

  private View viewSettingSedentary;

  private View viewUnbinding;

  private View viewSettingStrava;

  private View viewTemperatureMode;

  private View viewRemindDisconnect;

  /**
   * source is the view tree that is searched by id. The description strings passed to each lookup
   * appear only in the exception message when an id is missing or the found view cannot be cast to
   * the requested class.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // For clickable views, lookup and cast are separate steps. The same View reference can then go
    // into the activity field, be remembered here for unbind(), and receive a listener.
    view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'onClick'");
    target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
    viewImgLeft = view;
    // Every listener in this class forwards to the same target.onClick, so the activity has to
    // tell the sources apart by v.getId(). The debouncing base class drops a click that arrives
    // while an earlier click is still being handled, which stops quick double taps from running
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views that take no clicks go through findRequiredViewAsType, which finds and casts in one
    // call and keeps no local reference, because unbind() only has to null their activity fields.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // timePicker is bound as an ImageView, so the element with this id in the layout must be an
    // ImageView or a subclass, or the cast throws.
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.timepicker, "field 'timePicker'", ImageView.class);
    target.homeSetting = Utils.findRequiredViewAsType(source, R.id.home_setting, "field 'homeSetting'", ImageView.class);
    target.deviceIcon = Utils.findRequiredViewAsType(source, R.id.device_icon, "field 'deviceIcon'", ImageView.class);
    target.lyDeviceIcon = Utils.findRequiredViewAsType(source, R.id.ly_device_icon, "field 'lyDeviceIcon'", LinearLayout.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
    target.syncTime = Utils.findRequiredViewAsType(source, R.id.sync_time, "field 'syncTime'", TextView.class);
    target.FirmwareVersion = Utils.findRequiredViewAsType(source, R.id.Firmware_version, "field 'FirmwareVersion'", TextView.class);
    target.Battery = Utils.findRequiredViewAsType(source, R.id.Battery, "field 'Battery'", TextView.class);
    target.BatteryLength = Utils.findRequiredViewAsType(source, R.id.Battery_length, "field 'BatteryLength'", TextView.class);
    target.BatteryPercent = Utils.findRequiredViewAsType(source, R.id.Battery_percent, "field 'BatteryPercent'", TextView.class);
    target.lyBattery = Utils.findRequiredViewAsType(source, R.id.ly_battery, "field 'lyBattery'", LinearLayout.class);
    target.LLayout = Utils.findRequiredViewAsType(source, R.id.L_layout, "field 'LLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.Setting_Find_Device, "field 'SettingFindDevice' and method 'onClick'");
    target.SettingFindDevice = Utils.castView(view, R.id.Setting_Find_Device, "field 'SettingFindDevice'", RelativeLayout.class);
    viewSettingFindDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.remind_phone, "field 'remindPhone' and method 'onClick'");
    // remindPhone is cast to Button, while the neighbouring Setting_Remind_Phone row below is only
    // found as a RelativeLayout and gets no listener here.
    target.remindPhone = Utils.castView(view, R.id.remind_phone, "field 'remindPhone'", Button.class);
    viewRemindPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.SettingRemindPhone = Utils.findRequiredViewAsType(source, R.id.Setting_Remind_Phone, "field 'SettingRemindPhone'", RelativeLayout.class);
    target.AreaValue = Utils.findRequiredViewAsType(source, R.id.Area_value, "field 'AreaValue'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.Setting_Area, "field 'SettingArea' and method 'onClick'");
    target.SettingArea = Utils.castView(view, R.id.Setting_Area, "field 'SettingArea'", RelativeLayout.class);
    viewSettingArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.deviceValue = Utils.findRequiredViewAsType(source, R.id.device_value, "field 'deviceValue'", TextView.class);
    target.imgRight2 = Utils.findRequiredViewAsType(source, R.id.img_right2, "field 'imgRight2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.edit_device, "field 'editDevice' and method 'onClick'");
    target.editDevice = Utils.castView(view, R.id.edit_device, "field 'editDevice'", RelativeLayout.class);
    viewEditDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.Setting_Type_Alarm, "field 'SettingTypeAlarm' and method 'onClick'");
    target.SettingTypeAlarm = Utils.castView(view, R.id.Setting_Type_Alarm, "field 'SettingTypeAlarm'", RelativeLayout.class);
    viewSettingTypeAlarm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.Setting_Sedentary, "field 'SettingSedentary' and method 'onClick'");
    target.SettingSedentary = Utils.castView(view, R.id.Setting_Sedentary, "field 'SettingSedentary'", RelativeLayout.class);
    viewSettingSedentary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // layoutDial is bound for the activity to use, but it gets no click listener in this class.
    target.layoutDial = Utils.findRequiredViewAsType(source, R.id.layout_dial, "field 'layoutDial'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.Unbinding, "field 'Unbinding' and method 'onClick'");
    target.Unbinding = Utils.castView(view, R.id.Unbinding, "field 'Unbinding'", RelativeLayout.class);
    viewUnbinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.LSettingLayout = Utils.findRequiredViewAsType(source, R.id.L_setting_layout, "field 'LSettingLayout'", LinearLayout.class);
    target.activitySetting = Utils.findRequiredViewAsType(source, R.id.activity_setting, "field 'activitySetting'", RelativeLayout.class);
    target.layoutFirmwareUpdate = Utils.findRequiredViewAsType(source, R.id.layout_firmware_update, "field 'layoutFirmwareUpdate'", RelativeLayout.class);
    target.stravaValue = Utils.findRequiredViewAsType(source, R.id.strava_value, "field 'stravaValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Setting_strava, "field 'SettingStrava' and method 'onClick'");
    target.SettingStrava = Utils.castView(view, R.id.Setting_strava, "field 'SettingStrava'", RelativeLayout.class);
    viewSettingStrava = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.temperature_mode, "field 'temperatureMode' and method 'onClick'");
    target.temperatureMode = Utils.castView(view, R.id.temperature_mode, "field 'temperatureMode'", RelativeLayout.class);
    viewTemperatureMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.temModeValue = Utils.findRequiredViewAsType(source, R.id.tem_mode_value, "field 'temModeValue'", TextView.class);
    // remind_disconnect gets only a click listener and no activity field, so the reference kept
    // here is the only way to reach this view.
    view = Utils.findRequiredView(source, R.id.remind_disconnect, "method 'onClick'");
    viewRemindDisconnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // this.target is copied to a local and set to null before any clearing. A second call then
    // fails fast with the exception instead of nulling fields on a half-cleared activity.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every activity field removes the activity's references to the view tree. After
    // unbind() the activity must not touch these fields, or it gets a NullPointerException.
    target.imgLeft = null;
    target.tvTitle = null;
    target.timePicker = null;
    target.homeSetting = null;
    target.deviceIcon = null;
    target.lyDeviceIcon = null;
    target.deviceName = null;
    target.syncTime = null;
    target.FirmwareVersion = null;
    target.Battery = null;
    target.BatteryLength = null;
    target.BatteryPercent = null;
    target.lyBattery = null;
    target.LLayout = null;
    target.SettingFindDevice = null;
    target.remindPhone = null;
    target.SettingRemindPhone = null;
    target.AreaValue = null;
    target.imgRight = null;
    target.SettingArea = null;
    target.deviceValue = null;
    target.imgRight2 = null;
    target.editDevice = null;
    target.SettingTypeAlarm = null;
    target.SettingSedentary = null;
    target.layoutDial = null;
    target.Unbinding = null;
    target.LSettingLayout = null;
    target.activitySetting = null;
    target.layoutFirmwareUpdate = null;
    target.stravaValue = null;
    target.SettingStrava = null;
    target.temperatureMode = null;
    target.temModeValue = null;

    // Listeners are removed through the views held here, because the activity fields were nulled
    // above. Each anonymous listener captures the activity, so clearing it also stops a view from
    // keeping the activity reachable.
    viewImgLeft.setOnClickListener(null);
    viewImgLeft = null;
    viewSettingFindDevice.setOnClickListener(null);
    viewSettingFindDevice = null;
    viewRemindPhone.setOnClickListener(null);
    viewRemindPhone = null;
    viewSettingArea.setOnClickListener(null);
    viewSettingArea = null;
    viewEditDevice.setOnClickListener(null);
    viewEditDevice = null;
    viewSettingTypeAlarm.setOnClickListener(null);
    viewSettingTypeAlarm = null;
    viewSettingSedentary.setOnClickListener(null);
    viewSettingSedentary = null;
    viewUnbinding.setOnClickListener(null);
    viewUnbinding = null;
    viewSettingStrava.setOnClickListener(null);
    viewSettingStrava = null;
    viewTemperatureMode.setOnClickListener(null);
    viewTemperatureMode = null;
    viewRemindDisconnect.setOnClickListener(null);
    viewRemindDisconnect = null;
  }
}
