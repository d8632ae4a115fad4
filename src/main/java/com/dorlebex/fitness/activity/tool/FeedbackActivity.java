/*
 * Collects a problem description and a contact email and posts them, with device and app details,
 * as JSON to a feedback endpoint. onCreate binds the views through ButterKnife, reads the shared
 * Session and turns the title bar's save text into a send button. Pressing send runs
 * validateInput. Only when it returns false does submitFeedback build the JSON, post it and close
 * the screen. The back icon just closes the screen.
 */
package com.dorlebex.fitness.activity.tool;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.ServerRequestUtil;
import com.dorlebex.fitness.watchs.DeviceSettings;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.img_pre)
    ImageView imgPre;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_next)
    ImageView imgNext;
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.et_problem)
    EditText etProblem;
    @BindView(R.id.et_contact)
    EditText etContact;

    /**
     * Shared application session taken in onCreate; submitFeedback reads the band name from it
     * when send is pressed.
     */
    private Session session;

    private static boolean isValidEmail(String email) {
        Log.d("yht0810", "检验的email是\t" + email);
        String regex = "^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$";
        Pattern p = Pattern.compile(regex);
        // The pattern is compiled on every call, and matches() needs the entire contact text to
        // fit, not just a part of it.
        Matcher m = p.matcher(email);
        boolean b = m.matches();
        return b;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Binding must follow setContentView because the generated binding looks the required
        // views up by id in the inflated layout.
        ButterKnife.bind(this);

        session = HitFitApplication.getInstance().getSession();

        // Uses the bound title views, so it must come after ButterKnife.bind.
        setupTitleBar();
    }

    /**
     * Hides the previous and next arrows with INVISIBLE, so they keep their space, and relabels
     * the save text as the send button.
     */
    private void setupTitleBar() {
        tvTitle.setText(getString(R.string.info_feedback));
        imgPre.setVisibility(View.INVISIBLE);
        imgNext.setVisibility(View.INVISIBLE);
        save.setVisibility(View.VISIBLE);
        save.setText(getString(R.string.send));
    }

    private void submitFeedback() {
        // Every value is read at send time, so the payload reflects the current text fields and
        // device state.
        JSONObject map = new JSONObject();
        try {
            map.put("Band_name", session.getBluetoothDeviceName());
            // Filled from getFirmwareVersion, which supplies the device settings' MAC address
            // string or a fallback text.
            map.put("Firm_ver", getFirmwareVersion());
            map.put("Email", etContact.getText().toString());
            map.put("Country", Locale.getDefault().getCountry());
            // Phone carries the device model and OS the Android release string.
            map.put("Phone", Build.MODEL);
            map.put("OS", Build.VERSION.RELEASE);
            map.put("App_name", getResources().getString(R.string.app_name));
            // getAppVersionName can return null, and org.json's put with a null value drops the
            // key instead of storing it.
            map.put("App_ver", getAppVersionName());
            map.put("Description", etProblem.getText().toString());

            // No reply is read here, and the screen closes as soon as this call returns. A
            // JSONException skips the post and leaves the screen open.
            ServerRequestUtil.postJsonWithLog("http://api.example/hitfit_v2/index.php/Api/api", "hitfit_feedback_unauth", map.toString());

            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the MAC address held by DeviceSettings, or "unknown version" when it is null.
     */
    private String getFirmwareVersion() {
        String ret = DeviceSettings.getInstance().getMacAddress();
        return ret == null ? "unknown version" : ret;
    }

    /**
     * Returns true when sending must be blocked and false only when both fields are filled and the
     * contact passes isValidEmail, which is why onClick tests !validateInput(). For example,
     * contact "me@x" with problem "crash" fails the pattern, shows a long toast and returns true.
     * An empty field shows a short toast instead.
     */
    private boolean validateInput() {
        String contact = etContact.getText().toString();
        String problem = etProblem.getText().toString();
        if (!FormatUtils.isEmpty(contact) && !FormatUtils.isEmpty(problem)) {
            if (!isValidEmail(contact)) {
                Log.d("yht0810", "不合格\t" + contact);
                Toast.makeText(FeedbackActivity.this, "Please enter the right email. ", Toast.LENGTH_LONG).show();
            } else {
                Log.d("yht0810", "合格\t" + contact);
                return false;
            }
        } else {
            Log.d("yht0810", "为空");
            Toast.makeText(FeedbackActivity.this, "Please enter the blank. ", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Looks up this app's own PackageInfo. Returns versionName, or null when the lookup fails or
     * no version name is set.
     */
    private String getAppVersionName() {
        PackageManager pm = getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            if (info.versionName != null) {
                return info.versionName;
            }
        }
        return null;
    }

    /**
     * Both ids reach this method through the debouncing listeners set up by the generated binding
     * class.
     */
    @OnClick({R.id.img_left, R.id.save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.save:
                // Submits only when validation reports nothing wrong.
                if (!validateInput()) {
                    submitFeedback();
                }
                break;
        }
    }
}
