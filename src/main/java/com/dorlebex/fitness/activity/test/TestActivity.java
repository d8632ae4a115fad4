/*
 * A test screen with a text field and two buttons. buttonNoti only logs. With an empty field,
 * button2 builds a dial from five fixed PNG paths in the public Downloads directory and sends it
 * through DialCommandSender if buildChunks returns a non-null result. With text, button2 sends a
 * CMD_PROJECT_PUBLIC notification with code 3 whose argument map holds type 1, the text parsed as
 * an int, and data "0". registerService only logs, and the broadcast receiver has an empty body.
 * onDestroy unregisters the receiver and absorbs the error raised when it was not registered.
 */
package com.dorlebex.fitness.activity.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.watchs.constanst.ImageTypeEnum;
import com.dorlebex.fitness.watchs.dial.DialCommandSender;
import com.dorlebex.fitness.watchs.dial.DialImageData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aiven.framework.controller.control.imp.Facede;
import org.aiven.framework.model.controlMode.imp.Notification;

public class TestActivity extends BaseActivity {

    private String logTag = "TestActivity";

    @BindView(R.id.button2)
    Button button2;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.activity_test)
    RelativeLayout activityTest;
    @BindView(R.id.buttonNoti)
    Button btnNoti;

    /**
     * The body is empty, and the only other reference is the unregister call in onDestroy.
     */
    private final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Only logs; it registers no receiver or service.
     */
    private void registerService() {
        Log.i(logTag, "registerService");
    }

    @OnClick({R.id.button2, R.id.buttonNoti})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonNoti:
                Log.i(logTag, "onClick: click notification");
                break;
            case R.id.button2:
                // Only an exactly empty string takes the dial branch. A single space is not equal
                // to "", so it goes to the parse branch, fails to parse, and is logged.
                if(editText.getText().toString().equals("")) {
                    DialImageData mData = new DialImageData(1);

                    // Each path is the Downloads directory plus a fixed file name, for example
                    // that directory followed by "/pre3.png".
                    mData.setPreviewPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/pre3.png");

                    mData.setBackgroundPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/bg3.png");
                    mData.setHourPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/h0-01.png");
                    mData.setMinPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/m4-01.png");
                    mData.setSecPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/s0-01.png");

                    // The chunks serve only as a gate: a null result means the dial is not sent.
                    List<HashMap<String, Object>> data = mData.buildChunks(ImageTypeEnum.BACKGROUND);

                    if (data != null) {
                        DialCommandSender.getInstance().sendDial(mData);
                    }

                } else {
                    // For text "42" the map becomes type=1, value=42, data="0" before it is sent.
                    Map<String, Object> args = new HashMap<>();
                    args.put("type", 1);
                    // Text that does not parse as an int is logged and nothing is sent.
                    try {
                        args.put("value", Integer.parseInt(editText.getText().toString()));
                    } catch (NumberFormatException e) {
                        Log.w(logTag, "onClick: value is not an int", e);
                        // break leaves the whole switch, so the notification below is never sent
                        // for non-numeric text.
                        break;
                    }
                    args.put("data", "0");

                    Facede.getInstance().sendNotification(
                            new Notification("CMD_PROJECT_PUBLIC", "", 3, args));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);
        registerService();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, which the catch absorbs.
            unregisterReceiver(notificationReceiver);
        } catch (IllegalArgumentException e) {
            // The receiver is never registered.
        }
    }
}
