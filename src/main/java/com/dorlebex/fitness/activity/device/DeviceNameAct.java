/*
 * Renames the connected wearable. The field is pre-filled from the Session, and the keyboard is
 * raised after a short delay. Save asks WearableManager to apply the typed name, with this
 * activity as the DeviceNameListener. When the callback reports a name equal to the current text,
 * the name is written back into the Session and the screen closes. Of the BaseActivity hooks, only
 * listNotificationInterests returns anything ("RES_PROJECT_PUBLIC").
 */
package com.dorlebex.fitness.activity.device;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.mediatek.wearable.DeviceNameListener;
import com.mediatek.wearable.WearableManager;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.Timer;
import java.util.TimerTask;

import org.aiven.framework.model.controlMode.interf.INotification;

public class DeviceNameAct extends BaseActivity implements View.OnClickListener, DeviceNameListener {

    private EditText nameInput;
    ImageView imgLeft;
    TextView saveButton;
    private TextView titleView;
    private String fromSource = "";

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void showKeyboardDelayed() {
        // Each call makes a new Timer whose task runs on that timer's thread 200 ms after
        // scheduling, which is after onCreate has returned.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(nameInput, 0);
            }
        }, 200);
    }

    @Override
    public void handNotification(INotification iNotification) {

    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{"RES_PROJECT_PUBLIC"};
    }

    @Override
    public void notifyDeviceName(String name) {
        // An empty field ignores the callback. A reported name that differs from the field also
        // leaves the screen open and the session unchanged.
        if (!nameInput.getText().toString().isEmpty()) {
            Session session = HitFitApplication.getInstance().getSession();
            if (name.equals(nameInput.getText().toString())) {
                session.setBluetoothDeviceName(name);
                // The changed Session object is passed back to the application.
                HitFitApplication.getInstance().setSession(session);
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_Right:
                // Save is ignored, with no feedback, when the wearable service is unavailable or
                // the field is empty. Otherwise the result arrives later through notifyDeviceName.
                if (WearableManager.getInstance().isAvailable() && !nameInput.getText().toString().isEmpty()) {
                    WearableManager.getInstance().modifyDeviceName(nameInput.getText().toString(), this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From KitKat on, the status bar is made translucent and tinted with the red base color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.color_red_base);
        }
        setContentView(R.layout.layout_device_name);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        fromSource = getIntent().getStringExtra("from");
        nameInput = (EditText) findViewById(R.id.etName);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.editDevieceName);
        imgLeft = (ImageView) findViewById(R.id.img_left);
        saveButton = (TextView) findViewById(R.id.tv_Right);
        saveButton.setText(R.string.save);
        Session session = HitFitApplication.getInstance().getSession();
        // If no name is stored, the field is left as the layout defines it.
        if (!FormatUtils.isEmpty(session.getBluetoothDeviceName())) {
            nameInput.setText(session.getBluetoothDeviceName());
        }
        imgLeft.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        imgLeft.setVisibility(View.VISIBLE);
        showKeyboardDelayed();
    }
}
