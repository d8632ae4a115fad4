/*
 * Lets the user set up one new alarm and save it. The screen starts with an 08:00 alarm for the
 * session's Bluetooth device; tapping the type, time or repeat row shows just that row's panel
 * (wheel, hour and minute pickers, or weekday list), and tapping a weekday row flips its checkbox
 * and the matching slot of dayChecked. After every click the repeat text is rebuilt from
 * dayChecked. Saving turns dayChecked into a seven-character day mask, sets the repeat flag and
 * the picker time on the alarm, stores it through AlarmDao and closes the screen.
 */
package com.dorlebex.fitness.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.dao.AlarmDao;
import com.dorlebex.fitness.ui.PickerViewCustiom;
import com.dorlebex.fitness.ui.WheelView;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.hitcommon.model.htModel.HtAlarm;

import org.aiven.framework.model.controlMode.imp.SoftException;
import org.aiven.framework.model.controlMode.interf.INotification;

import java.util.Locale;

public class AlarmSettingAct extends BaseActivity {

    @BindView(R.id.btnTuesday)
    CheckBox btnTuesday;
    @BindView(R.id.btnWednesday)
    CheckBox btnWednesday;
    @BindView(R.id.btnThursday)
    CheckBox btnThursday;
    @BindView(R.id.btnFriday)
    CheckBox btnFriday;
    @BindView(R.id.btnSaturday)
    CheckBox btnSaturday;
    @BindView(R.id.btnSunday)
    CheckBox btnSunday;
    @BindView(R.id.alarm_repea)
    RelativeLayout alarmRepea;
    @BindView(R.id.alarmtime)
    TextView alarmtime;
    @BindView(R.id.time_hours)
    PickerViewCustiom timeHours;
    @BindView(R.id.time_second)
    PickerViewCustiom timeSecond;
    @BindView(R.id.picker_time)
    LinearLayout pickerTime;
    @BindView(R.id.alarm_time)
    RelativeLayout alarmTime;
    @BindView(R.id.alarmtype)
    TextView alarmtype;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.weelView)
    WheelView weelView;
    @BindView(R.id.btnMonday)
    CheckBox btnMonday;
    @BindView(R.id.RL_alarmType)
    RelativeLayout RLAlarmType;
    @BindView(R.id.week_picker)
    LinearLayout weekPicker;
    @BindView(R.id.Ll_weelView)
    LinearLayout LlWeelView;
    @BindView(R.id.repeattime)
    TextView repeattime;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.lazytime)
    TextView lazytime;
    /**
     * Created by setUpDefaults with default values; saveAlarm overwrites its days, repeat flag and
     * time before storing it.
     */
    HtAlarm alarm;
    @BindView(R.id.layoutMonday)
    LinearLayout layoutMonday;
    @BindView(R.id.layoutTuesday)
    LinearLayout layoutTuesday;
    @BindView(R.id.layoutWednesday)
    LinearLayout layoutWednesday;
    @BindView(R.id.layoutThursday)
    LinearLayout layoutThursday;
    @BindView(R.id.layoutFriday)
    LinearLayout layoutFriday;
    @BindView(R.id.layoutSaturday)
    LinearLayout layoutSaturday;
    @BindView(R.id.layoutSunday)
    LinearLayout layoutSunday;

    /**
     * One flag per weekday, index 0 = Monday through 6 = Sunday, kept in step with the checkboxes;
     * all start false, matching the "0000000" the alarm is created with.
     */
    boolean[] dayChecked = new boolean[7];

    /**
     * The BaseActivity hooks below are left empty; listNotificationInterests returns an empty
     * array, so no notification names are listed.
     */
    @Override
    public void handNotification(INotification Notification) {

    }

    @Override
    public String[] listNotificationInterests() {
        return new String[0];
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void handleException(SoftException e) {

    }

    /**
     * Day taps arrive through the surrounding row layouts, not the checkboxes; each of the three
     * panel rows shows its own panel and hides the other two.
     */
    @OnClick({R.id.back, R.id.RL_alarmType, R.id.alarm_time, R.id.alarm_repea, R.id.tv_save, R.id.layoutTuesday,
            R.id.layoutWednesday, R.id.layoutThursday, R.id.layoutFriday, R.id.layoutSaturday, R.id.layoutSunday, R.id.layoutMonday})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.RL_alarmType:
                LlWeelView.setVisibility(View.VISIBLE);
                pickerTime.setVisibility(View.GONE);
                weekPicker.setVisibility(View.GONE);
                break;
            case R.id.alarm_repea:
                LlWeelView.setVisibility(View.GONE);
                pickerTime.setVisibility(View.GONE);
                weekPicker.setVisibility(View.VISIBLE);
                break;
            case R.id.alarm_time:
                pickerTime.setVisibility(View.VISIBLE);
                weekPicker.setVisibility(View.GONE);
                LlWeelView.setVisibility(View.GONE);
                break;
            case R.id.tv_save:
                saveAlarm();
                break;
            case R.id.layoutMonday:
                // The checkbox is flipped first and then read back, so dayChecked matches what the
                // box shows, e.g. an unchecked Monday becomes checked and dayChecked[0] becomes
                // true.
                btnMonday.setChecked(!btnMonday.isChecked());
                dayChecked[0] = btnMonday.isChecked();
                break;
            case R.id.layoutTuesday:
                btnTuesday.setChecked(!btnTuesday.isChecked());
                dayChecked[1] = btnTuesday.isChecked();
                break;
            case R.id.layoutWednesday:
                btnWednesday.setChecked(!btnWednesday.isChecked());
                dayChecked[2] = btnWednesday.isChecked();
                break;
            case R.id.layoutThursday:
                btnThursday.setChecked(!btnThursday.isChecked());
                dayChecked[3] = btnThursday.isChecked();
                break;
            case R.id.layoutFriday:
                btnFriday.setChecked(!btnFriday.isChecked());
                dayChecked[4] = btnFriday.isChecked();
                break;
            case R.id.layoutSaturday:
                btnSaturday.setChecked(!btnSaturday.isChecked());
                dayChecked[5] = btnSaturday.isChecked();
                break;
            case R.id.layoutSunday:
                btnSunday.setChecked(!btnSunday.isChecked());
                dayChecked[6] = btnSunday.isChecked();
                break;
        }
        // The trailing comma is cut for display, e.g. "Sunday,Monday," becomes "Sunday,Monday". An
        // empty result clears the text, since substring(0, -1) would throw.
        String text = buildWeekdayText(checkedDays());
        repeattime.setText(text.isEmpty() ? "" : text.substring(0, text.length() - 1));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting);
        ButterKnife.bind(this);
        // bind must run before setUpDefaults, which reads the bound pickers and alarmtime.
        setUpDefaults();
    }

    /**
     * Parsed to ints for the pickers, so "08" gives 8, and joined as "08:00" for the alarm's start
     * time.
     */
    String defaultHour = "08";
    String defaultMinute = "00";

    private void setUpDefaults() {
        // The start days string "0000000" marks no weekday; the device id comes from the
        // application's current session.
        alarm = new HtAlarm(defaultHour + ":" + defaultMinute, false, 0, "0000000", 0, 0, 0,
                HitFitApplication.getInstance().getSession().getBluetoothDeviceId());
        // Hours range 0 to 23 and timeSecond takes minutes 0 to 59, both starting at the defaults.
        timeHours.setMinValue(0);
        timeHours.setMaxValue(23);
        timeHours.setValue(Integer.parseInt(defaultHour));
        timeSecond.setMinValue(0);
        timeSecond.setMaxValue(59);
        timeSecond.setValue(Integer.parseInt(defaultMinute));
        alarmtime.setText(alarm.getTime());
    }

    // Builds a comma-terminated list of the days flagged '1' (index 0 = Monday ... 6 = Sunday)
    private String buildWeekdayText(String selectDay) {
        // Days are appended in index order except Sunday, which is put in front, so the text reads
        // from Sunday: "1000011" gives "Sunday,Monday,Saturday,".
        char[] chars = selectDay.toCharArray();
        String str = "";
        // size counts the flagged days; only all seven collapse to the everyday text.
        int size = 0;
        for (int i = 0; i < selectDay.length(); i++) {

            if (chars[i] == '1') {
                switch (i) {
                    case 0:
                        str = str + getResources().getString(R.string.monday) + ",";
                        size += 1;
                        break;
                    case 1:
                        str = str + getResources().getString(R.string.tuesday) + ",";
                        size += 1;
                        break;
                    case 2:
                        str = str + getResources().getString(R.string.wednesday) + ",";
                        size += 1;
                        break;
                    case 3:
                        str = str + getResources().getString(R.string.thursday) + ",";
                        size += 1;
                        break;
                    case 4:
                        str = str + getResources().getString(R.string.friday) + ",";
                        size += 1;
                        break;
                    case 5:
                        str = str + getResources().getString(R.string.saturday) + ",";
                        size += 1;
                        break;
                    case 6:
                        str = getResources().getString(R.string.sunday) + "," + str;
                        size += 1;
                        break;
                }
            }
        }

        // The everyday text keeps a trailing comma so the caller's cut of the last character still
        // leaves the whole word; with no flagged day an empty string is returned.
        if (size == 7) {
            return getString(R.string.alarm_everyday) + ",";
        } else {
            return str;
        }
    }

    /**
     * Builds the seven-character mask in dayChecked order, e.g. Monday and Sunday checked give
     * "1000001".
     */
    private String checkedDays() {
        String days = "";
        for (boolean checked : dayChecked) {
            days += checked ? "1" : "0";
        }
        return days;
    }

    private void saveAlarm() {
        String days = checkedDays();
        alarm.setAlarm_days(days);
        // Repeat is false only when no day is checked.
        alarm.setRepeat(!days.equals("0000000"));
        // Locale.US keeps ASCII digits and %02d pads each part, so 7 hours and 5 minutes become
        // "07:05".
        alarm.setTime(String.format(Locale.US, "%02d:%02d", timeHours.getValue(), timeSecond.getValue()));
        // Stored through the AlarmDao singleton, then the screen closes.
        AlarmDao.getInstance().saveAlarm(alarm);
        finish();
    }
}
