/*
 * Lets the user edit a nickname. On open it fills the field from the application's Session and
 * asks for the soft keyboard shortly afterwards. On save it writes a non-empty name back into the
 * Session. Save, the back arrow and the hardware back key all end in returnNameResult(), which
 * finishes the activity and returns either the typed name or, for an empty field, the "from" extra
 * in the "name" result extra.
 */
package com.dorlebex.fitness.activity.setting;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.dorlebex.fitness.utils.HitFitApplication;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.Timer;
import java.util.TimerTask;

import org.aiven.framework.model.controlMode.interf.INotification;

public class UserNameAct extends BaseActivity implements View.OnClickListener {

    private EditText nameEdit;
    private TextView tvTitle;
    ImageView imgLeft;
    TextView tvRight;
    /**
     * The name to return when the field is left empty. onCreate replaces the initial value with
     * the "from" extra, so it becomes null when that extra is absent.
     */
    private String fallbackName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 19 the status bar is made translucent and tinted with skin_deep_purple. Older
        // versions skip both steps.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.skin_deep_purple);
        }
        setContentView(R.layout.layout_user_name);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        fallbackName = getIntent().getStringExtra("from");
        nameEdit = (EditText) findViewById(R.id.etName);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.p_name);
        imgLeft = (ImageView) findViewById(R.id.img_left);
        tvRight = (TextView) findViewById(R.id.tv_Right);
        tvRight.setText(R.string.save);
        imgLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        imgLeft.setVisibility(View.VISIBLE);
        showKeyboardDelayed();
        loadNickName();
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{"RES_PROJECT_PUBLIC"};
    }

    @Override
    public void handNotification(INotification notification) {

    }

    @Override
    public void initView(View view, Bundle savedState) {

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only the translucent-status bit is set or cleared; the window's other flags keep
            // their values.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so leaving by that key always goes through returnNameResult() and
        // sets a result. Other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnNameResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadNickName() {
        // A null nickname leaves the field empty. Unless the user types something,
        // returnNameResult() then falls back to the "from" extra.
        String nickName = HitFitApplication.getInstance().getSession().getNick_name();
        if (nickName != null) {
            nameEdit.setText(nickName);
        }
    }

    private void showKeyboardDelayed() {
        // The task runs once, 200 ms later, on the Timer's own background thread rather than the
        // UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(nameEdit, 0);
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_Right:
                Session session = HitFitApplication.getInstance().getSession();
                // An empty field leaves the stored nickname unchanged. Any other text, including
                // only spaces, replaces it, and setSession puts the updated Session back on the
                // application.
                if(!nameEdit.getText().toString().isEmpty()){
                    session.setNick_name(nameEdit.getText().toString());
                    HitFitApplication.getInstance().setSession(session);
                }
                // falls through: saving also returns the result
            case R.id.img_left:
                returnNameResult();
                break;
        }
    }

    private void returnNameResult() {
        Intent intent = new Intent();
        String resultName;
        // Example: with an empty field and a "from" extra of "runner1", the result name is
        // "runner1". Typing "fit2" returns "fit2".
        if ("".equals(nameEdit.getText().toString())) {
            resultName = fallbackName;
        } else {
            resultName = nameEdit.getText().toString();
        }
        intent.putExtra("name", resultName);
        // Result code 0 is the value of Activity.RESULT_CANCELED. The caller receives the name in
        // the "name" extra under that code.
        setResult(0, intent);
        finish();
    }
}
