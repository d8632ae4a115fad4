/*
 * Settings screen of on/off switches, one per message source plus a master CLOSE_ALL switch, each
 * stored as a boolean preference through PrefsUtils. Each switch is a TextView whose Boolean tag
 * mirrors its stored value and whose background drawable shows it. onResume rebuilds tags and
 * drawables from preferences via refreshSwitchStates, and onClick writes the inverse of a tag,
 * redraws from the stored value, then flips the tag. Each refresh also checks whether this package
 * is an enabled notification listener and, if not, shows a prompt that leads to the system
 * listener settings.
 */
package com.dorlebex.fitness.activity.setting;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.fitness.utils.TipDialog2;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * All switch taps route to onClick below; preferences are the source of truth, while the tags are
 * only a cached copy that refreshSwitchStates rebuilds.
 */
public class PushMessageAct extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.allayout)
    RelativeLayout allayout;
    /**
     * Master switch; its tag holds the current CLOSE_ALL value, and its on drawable means every
     * per-app switch is drawn off.
     */
    @BindView(R.id.allCheckBox)
    TextView allCheckBox;

    @BindView(R.id.notification_tips)
    TextView notificationTips;

    @BindView(R.id.phoneCallLayout)
    RelativeLayout phoneCallLayout;
    /**
     * Gets a click listener but has no case in onClick, and this class never sets its tag, so with
     * no tag a click passes the default case and stops at the catch block.
     */
    @BindView(R.id.phoneCallCheckBox)
    TextView phoneCallCheckBox;


    /**
     * Tapping this row opens the system notification listener settings instead of toggling a
     * preference.
     */
    @BindView(R.id.messageLayout)
    RelativeLayout messageLayout;

    @BindView(R.id.facebookLayout)
    RelativeLayout facebookLayout;
    @BindView(R.id.facebookCheckBox)
    TextView facebookCheckBox;

    @BindView(R.id.twitterLayout)
    RelativeLayout twitterLayout;
    @BindView(R.id.twitterCheckBox)
    TextView twitterCheckBox;

    @BindView(R.id.whatLayout)
    RelativeLayout whatLayout;
    @BindView(R.id.whatCheckBox)
    TextView whatCheckBox;

    @BindView(R.id.skypeLayout)
    RelativeLayout skypeLayout;
    @BindView(R.id.skypeCheckBox)
    TextView skypeCheckBox;

    @BindView(R.id.qqLayout)
    RelativeLayout qqLayout;
    @BindView(R.id.qqCheckBox)
    TextView qqCheckBox;

    @BindView(R.id.weChatLayout)
    RelativeLayout weChatLayout;
    @BindView(R.id.weChatCheckBox)
    TextView weChatCheckBox;

    @BindView(R.id.G_MailLayout)
    RelativeLayout GMailLayout;
    @BindView(R.id.gmailCheckBox)
    TextView gmCheckBox;

    @BindView(R.id.goBack)
    ImageView goBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tvRight)
    TextView tvRight;
    /**
     * Opens APPListActivity; like messageLayout it is excluded from tag flipping in onClick.
     */
    @BindView(R.id.add_more)
    RelativeLayout addMore;

    @BindView(R.id.SmsLayout)
    RelativeLayout SmsLayout;
    @BindView(R.id.SmsCheckBox)
    TextView SmsCheckBox;

    @BindView(R.id.CallLayout)
    RelativeLayout CallLayout;
    @BindView(R.id.callCheckBox)
    TextView callCheckBox;


    /**
     * Created on the first prompt and reused, so later refreshes reconfigure and reshow the same
     * dialog instance.
     */
    private TipDialog2 tipDialog;

    //region***************************************************状态栏设置*****************************

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit and leaves the other window flags alone;
        // e.g. flags 0x100 with on become 0x4000100, and with off go back to 0x100.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Changing the params object does not update the window until it is passed back here.
        win.setAttributes(winParams);
    }

//endregion

    private void bindListeners() {
        // Only the switch views themselves, plus messageLayout and addMore, go to onClick; taps on
        // the surrounding row layouts are not handled here.
        phoneCallCheckBox.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        facebookCheckBox.setOnClickListener(this);
        twitterCheckBox.setOnClickListener(this);
        weChatCheckBox.setOnClickListener(this);
        whatCheckBox.setOnClickListener(this);
        skypeCheckBox.setOnClickListener(this);
        qqCheckBox.setOnClickListener(this);
        gmCheckBox.setOnClickListener(this);
        SmsCheckBox.setOnClickListener(this);
        callCheckBox.setOnClickListener(this);
        allCheckBox.setOnClickListener(this);
        // Back arrow is handled separately, so onClick's tag logic never sees it.
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText(R.string.message_push);
        addMore.setOnClickListener(this);
    }


    /**
     * 刷新开关状态
     */
    private void refreshSwitchStates() {
        // CLOSE_ALL defaults to false, so on a fresh install the per-app branch below runs.
        boolean close_all = PrefsUtils.getBoolean2(PushMessageAct.this, "CLOSE_ALL", false);
        // Set in both branches, so the master switch always has a value for onClick to flip.
        allCheckBox.setTag(close_all);
        // In close-all mode only the drawables change; per-app tags and stored values stay as they
        // were, so turning the master off later redraws each switch from its saved preference. A
        // per-app tap in this mode still writes and redraws that switch from its own preference.
        if (close_all) {
            allCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
            phoneCallCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
            facebookCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
            twitterCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
            whatCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
            skypeCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
            qqCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
            weChatCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
            gmCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
            callCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
            SmsCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
        } else {
            // Each per-app key defaults to true, so a source with no stored value is shown on; the
            // tag comes from the same value that chose the drawable, so the next click flips from
            // what the user sees.
            boolean sms_checked = PrefsUtils.getBoolean2(PushMessageAct.this, PrefKeys.SMS_MSG_KEY, true);
            if (sms_checked) {
                SmsCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
            } else {
                SmsCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
            }
            SmsCheckBox.setTag(sms_checked);

            boolean phone_checked = PrefsUtils.getBoolean2(PushMessageAct.this, PrefKeys.CALL_MSG_KEY, true);
            if (phone_checked) {
                callCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
            } else {
                callCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
            }
            callCheckBox.setTag(phone_checked);

            boolean face_checked = PrefsUtils.getBoolean2(PushMessageAct.this, PrefKeys.FACEBOOK_KEY, true);
            if (face_checked) {
                facebookCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
            } else {
                facebookCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
            }
            facebookCheckBox.setTag(face_checked);

            boolean twitter_checked = PrefsUtils.getBoolean2(PushMessageAct.this, PrefKeys.TWITTER_KEY, true);
            if (twitter_checked) {
                twitterCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
            } else {
                twitterCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
            }
            twitterCheckBox.setTag(twitter_checked);

            boolean what_checked = PrefsUtils.getBoolean2(PushMessageAct.this, PrefKeys.WHATSAPP_KEY, true);
            if (what_checked) {
                whatCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
            } else {
                whatCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
            }
            whatCheckBox.setTag(what_checked);

            boolean skype_checked = PrefsUtils.getBoolean2(PushMessageAct.this, PrefKeys.SKYPE_KEY, true);
            if (skype_checked) {
                skypeCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
            } else {
                skypeCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
            }
            skypeCheckBox.setTag(skype_checked);

            boolean qq_checked = PrefsUtils.getBoolean2(PushMessageAct.this, PrefKeys.QQ_KEY, true);
            if (qq_checked) {
                qqCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
            } else {
                qqCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
            }
            qqCheckBox.setTag(qq_checked);

            boolean weChat_checked = PrefsUtils.getBoolean2(PushMessageAct.this, PrefKeys.WECHAT_KEY, true);
            if (weChat_checked) {
                weChatCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
            } else {
                weChatCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
            }
            weChatCheckBox.setTag(weChat_checked);

            boolean gmail_checked = PrefsUtils.getBoolean2(PushMessageAct.this, PrefKeys.GMAIL_KEY, true);
            if (gmail_checked) {
                gmCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
            } else {
                gmCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
            }
            gmCheckBox.setTag(gmail_checked);
        }

        // Runs on every refresh, including each onResume and each master-switch tap, so the prompt
        // reappears until this package is listed as a notification listener.
        if (!isNotificationListenerEnabled()) {
            showNotificationTip();
        }
    }

    // 先提示开启通知权限
    private void showNotificationTip() {
        if (tipDialog == null) {
            tipDialog = new TipDialog2(this);
        }
        tipDialog.setTitle(getString(R.string.open_notification));
        // The listener is replaced on each call; dismissing before leaving keeps the dialog from
        // still being open when the user comes back and onResume checks again.
        tipDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                openNotificationSettings();
            }
        });
        tipDialog.show();
    }

    private boolean isNotificationListenerEnabled() {
        String packageName = getPackageName();
        // The setting is a colon-separated list of flattened component names, e.g.
        // "pkg.a/.Listener:pkg.b/pkg.b.Svc"; if this package is pkg.b, the second entry matches
        // and the method returns true.
        final String flat = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        // Logs the raw setting, which may be null.
        Log.d("FitnessApp", "isEnabled: " + flat);
        // A null or empty setting means no listener is enabled, so the method returns false.
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                // unflattenFromString returns null for an entry without a slash, and that entry is
                // skipped.
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    // Only the package is compared, so any listener component of this app counts
                    // as enabled.
                    if (TextUtils.equals(packageName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void openNotificationSettings() {
        // The literal is the value of Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, the system
        // screen where the user grants listener access.
        startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }


    @Override
    public void onClick(View view) {
        try {
            // The tag is the switch's current state. An untagged view gives null here;
            // messageLayout and add_more never unbox it, but for any other view the first !tag
            // throws NullPointerException before any preference is written.
            Boolean tag = (Boolean) view.getTag();
            switch (view.getId()) {
                case R.id.facebookCheckBox:
                    // Writes the inverse of the tag, then reads the preference back to choose the
                    // drawable, so the picture follows what was stored; e.g. tag true stores false
                    // and shows ic_switch_off. Each per-app case below repeats this with its own
                    // key.
                    PrefsUtils.putBoolean2(this, PrefKeys.FACEBOOK_KEY, !tag);
                    if (PrefsUtils.getBoolean2(this, PrefKeys.FACEBOOK_KEY, true)) {
                        facebookCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
                    } else {
                        facebookCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
                    }
                    break;
                case R.id.twitterCheckBox:
                    PrefsUtils.putBoolean2(this, PrefKeys.TWITTER_KEY, !tag);
                    if (PrefsUtils.getBoolean2(this, PrefKeys.TWITTER_KEY, true)) {
                        twitterCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
                    } else {
                        twitterCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
                    }
                    break;
                case R.id.whatCheckBox:
                    PrefsUtils.putBoolean2(this, PrefKeys.WHATSAPP_KEY, !tag);
                    if (PrefsUtils.getBoolean2(this, PrefKeys.WHATSAPP_KEY, true)) {
                        whatCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
                    } else {
                        whatCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
                    }
                    break;
                case R.id.skypeCheckBox:
                    PrefsUtils.putBoolean2(this, PrefKeys.SKYPE_KEY, !tag);
                    if (PrefsUtils.getBoolean2(this, PrefKeys.SKYPE_KEY, true)) {
                        skypeCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
                    } else {
                        skypeCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
                    }
                    break;
                case R.id.qqCheckBox:
                    PrefsUtils.putBoolean2(this, PrefKeys.QQ_KEY, !tag);
                    if (PrefsUtils.getBoolean2(this, PrefKeys.QQ_KEY, true)) {
                        qqCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
                    } else {
                        qqCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
                    }
                    break;
                case R.id.weChatCheckBox:
                    PrefsUtils.putBoolean2(this, PrefKeys.WECHAT_KEY, !tag);
                    if (PrefsUtils.getBoolean2(this, PrefKeys.WECHAT_KEY, true)) {
                        weChatCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
                    } else {
                        weChatCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
                    }
                    break;
                case R.id.gmailCheckBox:
                    PrefsUtils.putBoolean2(this, PrefKeys.GMAIL_KEY, !tag);
                    if (PrefsUtils.getBoolean2(this, PrefKeys.GMAIL_KEY, true)) {
                        gmCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
                    } else {
                        gmCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
                    }
                    break;
                case R.id.SmsCheckBox:
                    PrefsUtils.putBoolean2(this, PrefKeys.SMS_MSG_KEY, !tag);
                    if (PrefsUtils.getBoolean2(this, PrefKeys.SMS_MSG_KEY, true)) {
                        SmsCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
                    } else {
                        SmsCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
                    }
                    break;
                case R.id.callCheckBox:
                    PrefsUtils.putBoolean2(this, PrefKeys.CALL_MSG_KEY, !tag);
                    if (PrefsUtils.getBoolean2(this, PrefKeys.CALL_MSG_KEY, true)) {
                        callCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
                    } else {
                        callCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
                    }
                    break;
                case R.id.messageLayout:
                    openNotificationSettings();
                    break;
                case R.id.allCheckBox:
                    PrefsUtils.putBoolean2(this, "CLOSE_ALL", !tag);
                    // Read back with default false, matching refreshSwitchStates.
                    if (PrefsUtils.getBoolean2(this, "CLOSE_ALL", false)) {
                        allCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
                    } else {
                        allCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
                    }
                    // Redraws every per-app switch for the new mode and may show the listener
                    // prompt again; it also sets the master's tag to the new value, which the
                    // setTag below then sets to the same value.
                    refreshSwitchStates();
                    break;
                case R.id.add_more:
                    startActivity(new Intent(PushMessageAct.this, APPListActivity.class));
                    break;
                default:
                    break;
            }
            // Brings the cached state in line with what was just written; the two navigation rows
            // are skipped because their tags are not switch states.
            if (!(view.getId() == R.id.messageLayout || view.getId() == R.id.add_more)) {
                view.setTag(!tag);
            }

        } catch (Exception e) {
            // Any exception, including the null-tag case, only prints a stack trace and the tap
            // has no further effect.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_message);
        // Binding must come after setContentView so the views exist, and before bindListeners,
        // which dereferences every bound field; the returned Unbinder is discarded.
        ButterKnife.bind(this);
        // The translucent status flag and the tint apply only from API 19, matching the @TargetApi
        // on setTranslucentStatus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 设置透明状态栏
            setTranslucentStatus(true);
            // With the status bar translucent, the tint manager paints color_base behind it so the
            // bar keeps a solid color.
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.color_base);//设置状态栏颜色
        }
        // Listeners are attached once here; switch states are drawn later in onResume.
        bindListeners();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading here picks up changes made while the screen was away, such as listener access
        // granted in system settings.
        refreshSwitchStates();
    }
}
