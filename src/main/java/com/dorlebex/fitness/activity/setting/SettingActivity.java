/*
 * Runs the device settings screen for a paired band or watch. onCreate binds the views with
 * ButterKnife, then refreshSettings and updateDialLayout show or hide rows by the FormatUtils
 * device checks and fill them from stored preferences. onResume then calls updateDeviceInfo to
 * refill the device name, sync time and battery views from Session and DeviceSettings. Row taps go
 * through onClick to dialogs or other screens; a saved choice is written to PrefsUtils first, then
 * either posted as a Notification on "CMD_PROJECT_PUBLIC" or sent to the watch through
 * WatchCommandDispatcher. onDestroy releases ControllerInitializer.
 */
package com.dorlebex.fitness.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.activity.clockdial.PersonalizedDialAct;
import com.dorlebex.fitness.activity.device.DeviceNameAct;
import com.dorlebex.fitness.activity.device.NewDeviceAct;
import com.dorlebex.fitness.controller.ControllerInitializer;
import com.dorlebex.fitness.fota.activity.FirmWareUpdateAct;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.service.watch.WatchServiceController;
import com.dorlebex.fitness.service.WatchCommandDispatcher;
import com.dorlebex.fitness.ui.wheel.LoopView;
import com.dorlebex.fitness.ui.wheel.OnItemSelectedListener;
import com.dorlebex.fitness.utils.BottomPopupDialog;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.ImageUtils;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.fitness.utils.ServerRequestUtil;
import com.dorlebex.fitness.utils.TipDialog2;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.ToastUtils;
import com.dorlebex.fitness.watchs.DeviceSettings;

import java.util.ArrayList;
import java.util.List;

import org.aiven.framework.controller.control.imp.Facede;
import org.aiven.framework.model.controlMode.imp.Notification;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 设置页面
     */
    BottomPopupDialog iosDialog;
    /**
     * Rebuilt on every showSedentaryDialog call; the field exists so the save listener can dismiss
     * it.
     */
    BottomPopupDialog sedentaryDialog;
    /**
     * Minutes chosen in the sedentary dialog, always a value from 30 to 295 in steps of 5 once the
     * dialog has loaded it; the picker listener and the save listener both use it.
     */
    int sedentaryInterval = 0;
    /**
     * Working copy of the on/off state while the sedentary dialog is open; it reaches preferences
     * only when save is tapped.
     */
    boolean sedentaryEnabled;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.strava_value)
    TextView stravaValue;
    @BindView(R.id.tem_mode_value)
    TextView temModeValue;
    @BindView(R.id.device_name)
    TextView deviceName;
    @BindView(R.id.device_value)
    TextView deviceValue;
    @BindView(R.id.Setting_Remind_Phone)
    RelativeLayout SettingRemindPhone;
    @BindView(R.id.Setting_Area)
    RelativeLayout SettingArea;
    @BindView(R.id.Setting_Type_Alarm)
    RelativeLayout SettingTypeAlarm;
    @BindView(R.id.Setting_Sedentary)
    RelativeLayout SettingSedentary;
    @BindView(R.id.Setting_Find_Device)
    RelativeLayout SettingFindDevice;
    @BindView(R.id.Setting_strava)
    RelativeLayout SettingStrava;
    @BindView(R.id.Unbinding)
    RelativeLayout Unbinding;
    @BindView(R.id.L_layout)
    LinearLayout LLayout;
    @BindView(R.id.home_setting)
    ImageView homeSetting;
    @BindView(R.id.remind_phone)
    Button remindPhone;
    @BindView(R.id.Area_value)
    TextView AreaValue;
    @BindView(R.id.Battery_length)
    TextView BatteryLength;
    @BindView(R.id.Battery)
    TextView Battery;
    @BindView(R.id.Battery_percent)
    TextView BatteryPercent;
    @BindView(R.id.Firmware_version)
    TextView FirmwareVersion;
    @BindView(R.id.activity_setting)
    RelativeLayout activitySetting;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.img_right2)
    ImageView imgRight2;
    @BindView(R.id.L_setting_layout)
    LinearLayout LSettingLayout;
    @BindView(R.id.sync_time)
    TextView syncTime;
    @BindView(R.id.timepicker)
    ImageView timePicker;
    boolean disabledFlag = false;
    boolean enabledFlag = true;
    boolean visibleFlag = true;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.layout_firmware_update)
    RelativeLayout layoutFirmwareUpdate;
    @BindView(R.id.layout_dial)
    RelativeLayout layoutDial;
    @BindView(R.id.edit_device)
    RelativeLayout editDevice;
    @BindView(R.id.temperature_mode)
    RelativeLayout temperatureMode;
    @BindView(R.id.device_icon)
    ImageView deviceIcon;
    @BindView(R.id.ly_device_icon)
    LinearLayout lyDeviceIcon;
    @BindView(R.id.ly_battery)
    LinearLayout lyBattery;
    /**
     * Created once and reused, so each showUnbindDialog call resets its title and replaces its
     * confirm listener.
     */
    private TipDialog2 bandingDialog;
    /**
     * Lazily created and reused across Strava logout prompts; the confirm listener is set again on
     * each show.
     */
    private BottomPopupDialog authorizationDialog;

    /**
     * Width is in pixels; updateDeviceInfo converts from dp before calling this.
     */
    private void setViewWidth(TextView view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Reuses one lazily created dialog, so the texts and click listeners are overwritten on every
     * call. The third row and its divider are only switched on here, and only when lineText is
     * non-null; showDistanceDialog passes null. The dialog is shown only if it is not already
     * visible, so a second call while it is open just swaps its contents.
     */
    private void showOptionDialog(String topText, String bottomText, String lineText, View.OnClickListener onTopClickListener, View.OnClickListener onBottomClickListener, View.OnClickListener onLineClickListener) {
        if (iosDialog == null) {
            iosDialog = new BottomPopupDialog(this, R.layout.ui_ios_dialog);
        }
        Window window = iosDialog.getWindow();
        TextView dialogTop = window.findViewById(R.id.tv_top);
        TextView dialogCenter = window.findViewById(R.id.tv_center);
        TextView dialogBottom = window.findViewById(R.id.tv_bottom);
        TextView dialogLine = window.findViewById(R.id.line_simple);
        dialogTop.setText(topText);
        dialogCenter.setText(bottomText);
        dialogTop.setOnClickListener(onTopClickListener);
        dialogCenter.setOnClickListener(onBottomClickListener);
        if (lineText != null) {
            dialogBottom.setVisibility(View.VISIBLE);
            dialogLine.setVisibility(View.VISIBLE);
            dialogBottom.setText(lineText);
            dialogBottom.setOnClickListener(onLineClickListener);
        }
        if (iosDialog != null && !iosDialog.isShowing()) {
            iosDialog.show();
        }
    }

    /**
     * The dial row is shown and given a click handler only when FormatUtils.isWatchDevice() is
     * true; otherwise it is hidden. Other device types never get a listener on it.
     */
    private void updateDialLayout() {
        if (null != layoutDial) {
            if (!FormatUtils.isWatchDevice()) {
                layoutDial.setVisibility(View.GONE);
            } else {
                layoutDial.setVisibility(View.VISIBLE);
                layoutDial.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent fw = new Intent(SettingActivity.this, PersonalizedDialAct.class);
                        startActivity(fw);
                    }
                });
            }
        }
    }

    /**
     * Called once from onCreate, so values changed on other screens show up here only when the
     * activity is created again; onResume refreshes just the device info.
     */
    private void refreshSettings() {
        homeSetting.setVisibility(View.GONE);
        timePicker.setVisibility(View.GONE);
        // The distance row depends on the phone reminder switch; the remind_phone branch of
        // onClick keeps this in step after a toggle.
        SettingArea.setVisibility(PrefsUtils.getBoolean(HitFitApplication.getInstance(), PrefKeys.SETTING_REMIND_KEY, false) ? View.VISIBLE : View.GONE);
        tvTitle.setText(getString(R.string.device_setting));
        if (FormatUtils.isWatchDevice()) {
            layoutFirmwareUpdate.setVisibility(View.VISIBLE);
            // This row is not in the @OnClick list, so this listener is its only route into
            // onClick, and it is attached only for watch devices.
            layoutFirmwareUpdate.setOnClickListener(this);
        } else {
            layoutFirmwareUpdate.setVisibility(View.GONE);
        }
        // Only watch devices show the sedentary row; every other device gets GONE on both inner
        // branches.
        if (FormatUtils.isWatchDevice()) {
            SettingSedentary.setVisibility(View.VISIBLE);
        } else {
            if (FormatUtils.supportsAlarmType()) {
                SettingSedentary.setVisibility(View.GONE);
            } else {
                SettingSedentary.setVisibility(View.GONE);
            }
        }
        // Default 95 and any value other than 90 both show the far label; only a stored 90 shows
        // near. For example, a fresh install reads 95 and shows far.
        int areaValue = PrefsUtils.getInt(HitFitApplication.getInstance(), PrefKeys.SETTING_AREA_KEY, 95);
        if (areaValue == 90) {
            AreaValue.setText(getString(R.string.distance_near));
        } else {
            AreaValue.setText(getString(R.string.distance_far));
        }
        remindPhone.setSelected(PrefsUtils.getBoolean(HitFitApplication.getInstance(), PrefKeys.SETTING_REMIND_KEY, false));
        if (FormatUtils.isWatchDevice()) {
            lyBattery.setVisibility(View.VISIBLE);
        } else {
            lyBattery.setVisibility(View.GONE);
        }
        // Runs before the device check below, so a stored token can make the Strava row visible
        // but the check that follows sets its final visibility.
        refreshStravaState();
        if (FormatUtils.supportsStrava() || FormatUtils.isWatchDevice()) {
            SettingStrava.setVisibility(View.VISIBLE);
        } else {
            SettingStrava.setVisibility(View.GONE);
        }
        if (!FormatUtils.supportsAlarmType() && !FormatUtils.supportsPushAlarm()) {
            FormatUtils.supportsExtendedAlarm();
        }
        // true means Celsius and false Fahrenheit; a missing key defaults to Fahrenheit, matching
        // the writes in showTemperatureModeDialog.
        boolean model = PrefsUtils.getBoolean(this, PrefKeys.SETTING_TEM_KEY, false);
        if (model) {
            temModeValue.setText(getString(R.string.tem_c));
        } else {
            temModeValue.setText(getString(R.string.tem_f));
        }
    }

    /**
     * An empty or missing token counts as not authorized, so the status text is cleared and
     * hidden. A non-empty token sets the authorized label and shows the Strava row.
     */
    private void refreshStravaState() {
        String token = PrefsUtils.getString(HitFitApplication.getInstance(), PrefKeys.TOKEN_VALUE_KEY, "");
        if (FormatUtils.isEmpty(token)) {
            stravaValue.setText("");
            stravaValue.setVisibility(View.GONE);
        } else {
            stravaValue.setText(getString(R.string.Authorized));
            SettingStrava.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new dialog on every call. Each choice updates the label, stores the flag (Celsius
     * true, Fahrenheit false), dismisses, then posts notification code 9001, so anything reacting
     * to that notification reads the preference already written.
     */
    private void showTemperatureModeDialog() {
        final BottomPopupDialog temperatureModeDialog = new BottomPopupDialog(this, R.layout.dialog_unit_setting);
        if (temperatureModeDialog.getWindow() != null) {
            Window window = temperatureModeDialog.getWindow();
            TextView celsiusView = window.findViewById(R.id.unit_metric);
            TextView temperatureModeTitle = window.findViewById(R.id.title);
            TextView fahrenheitView = window.findViewById(R.id.unit_imperial);
            temperatureModeTitle.setText(getString(R.string.temperature_mode));
            celsiusView.setText(getString(R.string.tem_c));
            fahrenheitView.setText(getString(R.string.tem_f));
            celsiusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    temModeValue.setText(getString(R.string.tem_c));
                    PrefsUtils.putBoolean(SettingActivity.this, PrefKeys.SETTING_TEM_KEY, true);
                    temperatureModeDialog.dismiss();
                    Notification notification = new Notification("CMD_PROJECT_PUBLIC", "", 9001, null);
                    sendNotification(notification);
                }
            });
            fahrenheitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrefsUtils.putBoolean(SettingActivity.this, PrefKeys.SETTING_TEM_KEY, false);
                    temModeValue.setText(getString(R.string.tem_f));
                    temperatureModeDialog.dismiss();
                    Notification notification = new Notification("CMD_PROJECT_PUBLIC", "", 9001, null);
                    sendNotification(notification);
                }
            });
        }
        temperatureModeDialog.show();
    }

    /**
     * Confirming tries to deauthorize the stored token with the server, then always clears the
     * local token and refreshes the row.
     */
    private void showStravaLogoutDialog() {
        if (authorizationDialog == null) {
            authorizationDialog = new BottomPopupDialog(this, R.layout.dialog_follow);
        }
        if (authorizationDialog.getWindow() != null) {
            Window window = authorizationDialog.getWindow();
            TextView confirm = window.findViewById(R.id.confirm);
            TextView tv_context = window.findViewById(R.id.tv_context);
            tv_context.setText(getString(R.string.clean_authorization));
            confirm.setText(getString(R.string.clean));
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    authorizationDialog.dismiss();
                    // Any exception from the server call is only printed, so the local logout
                    // below still runs even when the request fails.
                    try {
                        String token = PrefsUtils.getString(HitFitApplication.getInstance(), PrefKeys.TOKEN_VALUE_KEY, "");
                        ServerRequestUtil.deauthorizeStrava(token);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    PrefsUtils.putString(HitFitApplication.getInstance(), PrefKeys.TOKEN_VALUE_KEY, "");
                    refreshStravaState();
                }
            });
        }
        authorizationDialog.show();
    }

    private void openPushMessage() {
        Intent fw = new Intent(SettingActivity.this, PushMessageAct.class);
        startActivity(fw);
    }

    /**
     * The top choice stores 95 (far) and the center choice stores 90 (near), the same two values
     * refreshSettings reads back. Each posts notification code 12 after saving and then updates
     * the label.
     */
    private void showDistanceDialog() {
        showOptionDialog(getString(R.string.distance_far), getString(R.string.distance_near), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iosDialog.dismiss();
                PrefsUtils.putInt(HitFitApplication.getInstance(), PrefKeys.SETTING_AREA_KEY, 95);
                Notification notification = new Notification("CMD_PROJECT_PUBLIC", " ", 12, "");
                Facede.getInstance().sendNotification(notification);
                AreaValue.setText(getString(R.string.distance_far));
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iosDialog.dismiss();
                PrefsUtils.putInt(HitFitApplication.getInstance(), PrefKeys.SETTING_AREA_KEY, 90);
                Notification notification = new Notification("CMD_PROJECT_PUBLIC", " ", 12, "");
                Facede.getInstance().sendNotification(notification);
                AreaValue.setText(getString(R.string.distance_near));
            }
        }, null);
    }

    /**
     * Confirming posts notification code 7, opens NewDeviceAct and finishes this screen, so Back
     * from the new screen does not return here.
     */
    private void showUnbindDialog() {
        if (bandingDialog == null) {
            bandingDialog = new TipDialog2(this);
        }
        bandingDialog.setTitle(getString(R.string.is_banding_new_device));
        bandingDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bandingDialog.dismiss();
                Notification notification = new Notification("CMD_PROJECT_PUBLIC", "", 7, null);
                sendNotification(notification);
                startActivity(new Intent(SettingActivity.this, NewDeviceAct.class));
                finish();
            }
        });
        bandingDialog.show();
    }

    /**
     * Builds a fresh dialog each time and reloads sedentaryInterval and sedentaryEnabled from
     * preferences, so edits from an earlier dialog that was closed without saving are dropped. The
     * picker holds 54 entries, "30" through "295".
     */
    private void showSedentaryDialog() {
        sedentaryDialog = new BottomPopupDialog(this, R.layout.dialog_custom_ui_long_sit);
        Window window = sedentaryDialog.getWindow();
        LoopView pickTime = window.findViewById(R.id.pick_time);
        TextView save = window.findViewById(R.id.save);
        Button openSedentaryButton = window.findViewById(R.id.open_sedentary);
        RelativeLayout sedentaryContent = window.findViewById(R.id.sedentary_content);
        List<String> list0 = new ArrayList<>();
        for (int i = 30; i < 300; i += 5) {
            list0.add(i + "");
        }
        pickTime.setItems(list0);
        // Defaults to 30, which maps to the first picker entry.
        sedentaryInterval = PrefsUtils.getInt(HitFitApplication.getInstance(), PrefKeys.SETTING_LONGSIT_KEY, 30);
        sedentaryEnabled = PrefsUtils.getBoolean(HitFitApplication.getInstance(), PrefKeys.SETTING_LONGSIT_OPEN_KEY, false);
        openSedentaryButton.setSelected(sedentaryEnabled);
        // The items step by 5 from 30, so the saved interval sits at index (interval - 30) / 5.
        pickTime.setInitPosition((sedentaryInterval - 30) / 5);
        // The list does not wrap, so scrolling stops at 30 and at 295.
        pickTime.setNotLoop();
        sedentaryContent.setVisibility(View.VISIBLE);
        openSedentaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips only the working copy and the button state; nothing is stored until save
                // is tapped.
                sedentaryEnabled = !sedentaryEnabled;
                openSedentaryButton.setSelected(sedentaryEnabled);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both preferences are written before the command goes out, so the screen shows
                // the saved state even if the device is not reached.
                PrefsUtils.putInt(HitFitApplication.getInstance(), PrefKeys.SETTING_LONGSIT_KEY, sedentaryInterval);
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), PrefKeys.SETTING_LONGSIT_OPEN_KEY, sedentaryEnabled);
                sedentaryDialog.dismiss();
                // an interval of "0" switches the reminder off on the device
                if (sedentaryEnabled) {
                    WatchCommandDispatcher.getInstance().dispatchTypedData(2, 12, "" + sedentaryInterval);
                } else {
                    WatchCommandDispatcher.getInstance().dispatchTypedData(2, 12, "" + 0);
                }
            }
        });
        pickTime.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The inverse of setInitPosition's index. Opening and saving without scrolling
                // writes back the stored interval read when the dialog opened.
                sedentaryInterval = index * 5 + 30;
            }
        });
        sedentaryDialog.show();
    }

    /**
     * Refreshes only the device info rows on every return to the screen; the other rows stay as
     * refreshSettings left them in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateDeviceInfo();
    }

    /**
     * Reads the name from the application Session and the rest from the DeviceSettings singleton.
     * If the connect time is 0, the current time is shown, so the sync line is never blank.
     */
    void updateDeviceInfo() {
        Session session = HitFitApplication.getInstance().getSession();
        deviceName.setText(session.getBluetoothDeviceName());
        long syncTimeValue = DeviceSettings.getInstance().getConnectTime();
        if (syncTimeValue == 0) {
            syncTimeValue = System.currentTimeMillis();
        }
        // For example, a connect time at 9:05 on 3 April of some year shows as "04-03-yyyy 09:05"
        // with that year filled in.
        String syncTimeString = DateUtils.formatTime(syncTimeValue, "MM-dd-yyyy HH:mm");
        syncTime.setText(getString(R.string.time_sync) + " " + syncTimeString);
        FirmwareVersion.setText(getString(R.string.firmware) + " " + DeviceSettings.getInstance().getMacAddress());
        // The BatteryLength width is the getProtocolVersion() value divided by 5, in dp, so 100
        // gives 20dp and 50 gives 10dp. The same value is shown as a percentage next to it.
        setViewWidth(BatteryLength, ImageUtils.dpToPx(HitFitApplication.getInstance(), DeviceSettings.getInstance().getProtocolVersion() / 5f));
        BatteryPercent.setText(DeviceSettings.getInstance().getProtocolVersion() + "%");
    }

    /**
     * The listed ids are bound by ButterKnife; layout_firmware_update reaches this method only
     * through the listener set in refreshSettings.
     */
    @OnClick({R.id.img_left, R.id.Setting_Sedentary, R.id.Setting_Type_Alarm, R.id.Setting_strava, R.id.remind_disconnect, R.id.remind_phone, R.id.Setting_Area, R.id.Setting_Find_Device, R.id.Unbinding, R.id.edit_device, R.id.temperature_mode})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.temperature_mode:
                showTemperatureModeDialog();
                break;
            case R.id.Setting_strava:
                showStravaLogoutDialog();
                break;
            case R.id.Setting_Type_Alarm:
                openPushMessage();
                break;
            case R.id.Setting_Area:
                showDistanceDialog();
                break;
            case R.id.remind_phone:
                // The button's selected state is the source of truth: it is toggled first, then
                // stored, then used to show or hide the distance row.
                remindPhone.setSelected(!remindPhone.isSelected());
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), PrefKeys.SETTING_REMIND_KEY, remindPhone.isSelected());
                // Same code-12 notification the distance choices post, sent after the preference
                // is written.
                Notification btNotification = new Notification("CMD_PROJECT_PUBLIC", " ", 12, "");
                Facede.getInstance().sendNotification(btNotification);
                SettingArea.setVisibility(remindPhone.isSelected() ? View.VISIBLE : View.GONE);
                break;
            case R.id.Setting_Sedentary:
                showSedentaryDialog();
                break;
            case R.id.Setting_Find_Device:
                // Handed straight to the watch service controller; nothing on this screen changes.
                WatchServiceController.getInstance().findDevice();
                break;
            case R.id.remind_disconnect:
                // Flips the stored value directly, with false as the default when unset; no view
                // on this screen reflects it here.
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), PrefKeys.SETTING_DISCONNECT_KEY, !PrefsUtils.getBoolean(HitFitApplication.getInstance(), PrefKeys.SETTING_DISCONNECT_KEY, false));
                Notification notification = new Notification("CMD_PROJECT_PUBLIC", " ", 12, "");
                Facede.getInstance().sendNotification(notification);
                break;
            case R.id.Unbinding:
                showUnbindDialog();
                break;
            case R.id.layout_firmware_update:
                // Negative values show a short toast and stay on this screen; zero and above open
                // the update screen.
                if (DeviceSettings.getInstance().getProtocolVersion() < 0) {
                    ToastUtils.showToastWithDuration(this, getString(R.string.update_battery_low), Toast.LENGTH_SHORT);
                } else {
                    // opening the update screen also closes the settings screen
                    Intent fw = new Intent(SettingActivity.this, FirmWareUpdateAct.class);
                    startActivity(fw);
                    finish();
                }
                break;
            case R.id.edit_device:
                // Unlike the firmware and unbind paths, this keeps the settings screen on the back
                // stack.
                Intent renameDeviceIntent = new Intent(this, DeviceNameAct.class);
                startActivity(renameDeviceIntent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must come before refreshSettings and updateDialLayout, which touch the bound
        // views.
        ButterKnife.bind(this);
        refreshSettings();
        updateDialLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy() each time this activity is destroyed.
        ControllerInitializer.release();
    }
}
