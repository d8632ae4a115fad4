/*
 * Lets the user pick a leaderboard display name. On creation it registers as a listener on the
 * shared LeaderboardApi, asks for the user's current name, and validates every edit of the name
 * field, showing errors beneath it. Pressing create runs local checks before calling registerUser.
 * The server's replies return through onSuccess, which either records the name-check result or,
 * after a successful registration, stores a preference flag and closes the screen.
 */
package com.dorlebex.fitness.activity.ranklist;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.activity.leaderboard.LeaderboardApi;
import com.dorlebex.fitness.activity.leaderboard.LeaderboardApi.LeaderboardListener;
import com.dorlebex.fitness.utils.PrefsUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateNameActivity extends BaseActivity implements LeaderboardListener {

    private LeaderboardApi leaderboardManager;

    @BindView(R.id.img_finish)
    ImageView imgFinish;
    @BindView(R.id.create_title)
    TextView createTitle;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.btn_create)
    Button btnCreate;
    @BindView(R.id.create_error)
    TextView createError;

    private int checkCode = 0;      //http请求返回值，1为名称存在
    /**
     * Name returned by the server's name lookup; submitName refuses a new registration only when
     * the typed text equals this exactly and checkCode is 1.
     */
    private String registeredName = "";
    /**
     * Set by nameWatcher on each edit; it starts false, so an untouched empty field is caught by
     * the empty check in submitName instead.
     */
    private boolean nameInvalid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_name);
        ButterKnife.bind(this);
        String content = getString(R.string.create_name);
        SpannableString spanContent = new SpannableString(content);
        // Only for English locales is the title text from index 12 to its end drawn in red; other
        // languages show the string unstyled.
        String language = Locale.getDefault().getLanguage();
        if (language.endsWith("en")) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
            spanContent.setSpan(colorSpan, 12, spanContent.length(), 256);
        }
        createTitle.setText(spanContent);
        leaderboardManager = LeaderboardApi.getInstance();
        // Registered here and removed in onDestroy so the shared instance stops calling back into
        // this activity once it is destroyed.
        leaderboardManager.addListener(this);
        // The answer arrives in onSuccess under event 4102 and fills checkCode and registeredName.
        leaderboardManager.requestUserName();

        editName.addTextChangedListener(nameWatcher);
    }

    TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (charSequence == null) {
                return;
            }
            String s = charSequence.toString();
            // Matches the whole text only when it is empty or a single carriage return or line
            // feed.
            String regEnter = "([\\r\\n])?";
            // A letter followed by at least one letter, digit or space, so a one-character name
            // such as "A" fails while "Ab 1" passes.
            String regNameRules = "^[a-zA-Z][a-zA-Z0-9 ]+$";
            Pattern pattern = Pattern.compile(regEnter);
            Pattern pattern2 = Pattern.compile(regNameRules);
            Matcher mEnter = pattern.matcher(s);
            Matcher mNameRules = pattern2.matcher(s);
            if (mEnter.matches() || !mNameRules.matches()) {
                nameInvalid = true;
                createError.setText(getString(R.string.input_error));
            } else {
                nameInvalid = false;
                createError.setText("");
            }

            // Checked after the pattern so the too-long message replaces any earlier error text.
            if (s.length() > 50) {
                nameInvalid = true;
                createError.setText(getString(R.string.long_name));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        leaderboardManager.removeListener(this);
    }

    @OnClick({R.id.btn_create, R.id.img_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_create:
                submitName();
                break;
            case R.id.img_finish:
                // Closing with the finish icon reports RESULT_OK without registering anything.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    private void submitName() {

        if (TextUtils.isEmpty(editName.getText())) {
            Toast.makeText(this, getString(R.string.rank_null), Toast.LENGTH_LONG).show();
            createError.setText(getString(R.string.rank_null));
            return;
        }

        // The watcher has already put the reason in createError, so no further message is shown.
        if (nameInvalid) {
            return;
        }

        // Compares the untrimmed text, while registerUser below receives the trimmed text, so "Ab
        // " is sent as "Ab".
        if (checkCode == 1 && registeredName.equals(editName.getText().toString())) {
            Toast.makeText(this, getString(R.string.rank_register), Toast.LENGTH_LONG).show();
            createError.setText(getString(R.string.rank_register));
            return;
        }

        leaderboardManager.registerUser(editName.getText().toString().trim());
    }


    @Override
    public void onError(int errorCode) {
        // The error code is ignored; every failure shows the same generic toast.
        Toast.makeText(this, getString(R.string.error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(int event, String responseMsg) {
        switch (event) {
            // Reply to requestUserName; a parse failure leaves the previous checkCode and
            // registeredName in place.
            case 4102:
                try {
                    JSONObject responseBody = new JSONObject(responseMsg);
                    checkCode = responseBody.getInt("code");
                    registeredName = responseBody.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4097:
                try {
                    JSONObject registResult = new JSONObject(responseMsg);
                    int registCode = registResult.getInt("code");
                    // Code 1 keeps the screen open with the rank_register message; any other code
                    // counts as success.
                    if (registCode == 1) {
                        Toast.makeText(this, getString(R.string.rank_register), Toast.LENGTH_LONG).show();
                        createError.setText(getString(R.string.rank_register));
                    } else {
                        //mark that the name has been created
                        PrefsUtils.putBoolean2(CreateNameActivity.this, "FIRST_CREATE_NAME", false);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
