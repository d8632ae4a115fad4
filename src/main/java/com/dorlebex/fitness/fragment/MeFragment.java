/*
 * Drives the user's "me" screen: avatar, nickname, connected device name, calorie statistics from
 * SportBaseDao, unit setting and app version, plus the click actions for those rows. onCreateView
 * binds the views, loads stats, registers the leaderboard listener and asks for the user name,
 * rotates the header background and requests the head image url when none is cached. Leaderboard
 * replies come back through leaderboardListener and are routed by request type, while
 * "RES_PROJECT_PUBLIC" notifications trigger reloads or redraws. A unit choice is stored under
 * "UNIT_SETTING", broadcast through Facede and also sent to the watch when WearableManager reports
 * it available.
 */
package com.dorlebex.fitness.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.device.NewDeviceAct;
import com.dorlebex.fitness.activity.leaderboard.LeaderboardApi;
import com.dorlebex.fitness.activity.setting.SettingActivity;
import com.dorlebex.fitness.activity.setting.UserInfoActivity;
import com.dorlebex.fitness.activity.tool.FeedbackActivity;
import com.dorlebex.fitness.common.ImageLoader;
import com.dorlebex.fitness.dao.SportBaseDao;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.utils.BottomPopupDialog;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.ImageCacheManager;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.fitness.utils.TipDialog2;
import com.dorlebex.fitness.utils.ToastUtils;
import com.dorlebex.fitness.watchs.DeviceSettings;
import com.dorlebex.fitness.watchs.constanst.DeviceTypeEnum;
import com.mediatek.wearable.WearableManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.aiven.framework.controller.control.imp.Facede;
import org.aiven.framework.controller.net.bitmap.tsz.bitmap.core.BitmapDisplayConfig;
import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.imp.SoftException;
import org.aiven.framework.model.controlMode.interf.INotification;
import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends HitfitBaseFragment {

    /**
     * Static, so every instance shares them; handleRegisterResponse overwrites both, and they keep
     * 1 and "" until a register response is parsed.
     */
    public static int registerCode = 1;
    public static String registerName = "";

    @BindView(R.id.fragment_me_head_icon)
    CircleImageView fragmentMeHeadIcon;
    @BindView(R.id.fragment_me_head_name)
    TextView fragmentMeHeadName;
    @BindView(R.id.fragment_me_week_average_num)
    TextView fragmentMeWeekAverageNum;
    @BindView(R.id.fragment_me_daily_avg_num)
    TextView fragmentMeDailyNum;
    @BindView(R.id.fragment_me_bestday_num)
    TextView fragmentMeBestdayNum;

    @BindView(R.id.ranking_layout)
    LinearLayout rankingLayout;

    @BindView(R.id.fragment_me_devices_setting)
    LinearLayout fragmentMeDevicesSetting;

    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.layout_unit)
    LinearLayout layoutUnit;
    @BindView(R.id.layout_feedback)
    LinearLayout layoutFeedback;
    @BindView(R.id.tv_app_info)
    TextView tvAppInfo;
    @BindView(R.id.layout_about)
    LinearLayout layoutAbout;

    @BindView(R.id.device_connect)
    TextView deviceConnect;

    @BindView(R.id.layout_top)
    RelativeLayout layoutTop;

    /**
     * Read once when the fragment is constructed; refreshStatsViews replaces it with the
     * application's current session each time it runs.
     */
    private Session session = HitFitApplication.getInstance().getSession();

    TipDialog2 disconnectDialog;
    private TextView unitMetricView;
    private TextView unitImperialView;
    
    /**
     * Filled by loadStats; a null best-day map makes refreshStatsViews show "0".
     */
    HashMap<String, String> bestDayStats = null;
    HashMap<String, String> weekStats = null;
    /**
     * Kept as the DAO's strings and only rounded by FormatUtils.parseIntRounded when shown; "0"
     * until loadStats runs.
     */
    String weekAverage = "0";
    String dailyAverage = "0";
    /**
     * Hold the results of getMaxStreakDays and getStreakDays for the session's target steps.
     */
    int weekGoalCount = 0;
    int dayGoalCount = 0;
    private BitmapDisplayConfig headIconConfig = null;
    long timestamp = 0L;
    int counter = 0;

    /**
     * loadStats must run first because refreshStatsViews only reads the fields it fills.
     */
    private void refreshData() {
        loadStats();
        refreshStatsViews();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // ButterKnife.bind has to happen before refreshData, since refreshStatsViews writes into
        // the bound views.
        View view = inflater.inflate(R.layout.me_fragment_new, container, false);
        ButterKnife.bind(this, view);

        refreshData();
        // The listener is registered here, before requestHeadUrl, so the type 257 reply is
        // received.
        initLeaderboard();

        switchTopBackground();
        requestHeadUrl();

        return view;
    }

    private void setHeadBitmap(Bitmap bitmap) {
        fragmentMeHeadIcon.setImageBitmap(bitmap);
    }

    /**
     * Chooses the default drawable first: sex "0" gives the man icon, and anything else, including
     * a null sex mapped to "", gives the woman icon. If the session has a non-empty url, the
     * bitmap from ImageLoader replaces it, but only when one is returned.
     */
    private void updateHeadIcon(Session session) {
        if (FormatUtils.valueOrDefault(session.getSex(), "").equals("0")) {
            fragmentMeHeadIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_man_select));
        } else {
            fragmentMeHeadIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_woman_select));
        }

        String urlStr = session.getUrl();
        FormatUtils.valueOrDefault(urlStr, "");

        String lastUrl = PrefsUtils.getString2(HitFitApplication.getInstance(), PrefKeys.HEAD_URL_KEY, "");
        if (!FormatUtils.isEmpty(urlStr)) {
            Bitmap bitmap = ImageLoader.loadBitmap(urlStr, getContext());
            if (bitmap != null) {
                setHeadBitmap(bitmap);
            }
        }
    }

    /**
     * Stores the head image url from a successful response and refreshes the cached image.
     * @param respon response body
     */
    private void saveHeadUrl(String respon) {
        // Acts only on code "0"; the url is skipped when empty or when it is the text "null",
        // which org.json's getString returns for a JSON null. A missing key throws JSONException,
        // which is printed and otherwise ignored.
        Session session = HitFitApplication.getInstance().getSession();
        try {
            JSONObject object = new JSONObject(respon);
            String code = object.getString("code");
            if ("0".equals(code)) {
                JSONObject friends = object.getJSONObject("data");
                String tempUrl = friends.getString("Head_url");
                if (!FormatUtils.isEmpty(tempUrl) && !tempUrl.equals("null")) {
                    ImageCacheManager imm = ImageCacheManager.getInstance();
                    // The cache is refreshed under the user's uid, and storing HEAD_URL_KEY makes
                    // requestHeadUrl skip the request on later view creations.
                    imm.refreshImage(session.getUid(), tempUrl);
                    PrefsUtils.putString2(HitFitApplication.getInstance(), PrefKeys.HEAD_URL_KEY, tempUrl);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Cycles through the three top backgrounds each time the view is created
    private void switchTopBackground() {
        // The stored counter grows by one per creation and the modulo keeps the choice in range.
        // For example, stored 2 gives index 2, shows me_bg3 and stores 3; next time 3 % 3 = 0
        // shows me_bg.
        int index = PrefsUtils.getInt2(HitFitApplication.getInstance(), "ME_TOP_BG", 0);
        index = index % 3;
        switch (index) {
            case 0:
                layoutTop.setBackgroundResource(R.drawable.me_bg);
                break;
            case 1:
                layoutTop.setBackgroundResource(R.drawable.me_bg2);
                break;
            case 2:
                layoutTop.setBackgroundResource(R.drawable.me_bg3);
                break;
        }
        PrefsUtils.putInt2(HitFitApplication.getInstance(), "ME_TOP_BG", index + 1);
    }

    private LeaderboardApi.LeaderboardListener leaderboardListener = new LeaderboardApi.LeaderboardListener() {

        @Override
        public void onSuccess(int requestType, String response) {
            Log.d("dorlebex1", "response: MeFragment " + response + " type " + requestType);
            // Request types are matched as raw numbers; 257 is the type requestHeadUrl passes to
            // requestFriend.
            switch (requestType) {
                case 4102:
                    handleRegisterResponse(response);
                    break;

                case 4097:
                    handleRefreshResponse(response);
                    // falls through: the response is also checked for a head url
                case 257:
                    saveHeadUrl(response);
                    break;

                default:
                    break;
            }

        }

        @Override
        public void onError(int type) {
            Log.d("dorlebex1", "error: " + type);
        }
    };

    /**
     * On code "0" it asks the leaderboard for the user name again, and that reply comes back
     * through the same listener.
     */
    private void handleRefreshResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            String code = object.getString("code");
            if ("0".equals(code)) {
                LeaderboardApi.getInstance().requestUserName(); // 查询个人名
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The code and the name are stored in the static fields, and the name is also saved under
     * "REGISTER_NAME" via getActivity().
     */
    private void handleRegisterResponse(String response) {
        try {
            JSONObject registerObj = new JSONObject(response);
            registerCode = Integer.parseInt(registerObj.getString("code"));
            registerName = registerObj.getString("data");

            PrefsUtils.putString2(getActivity(), "REGISTER_NAME", registerName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every query is keyed on the Bluetooth device id of the session field as it is when this
     * runs.
     */
    private void loadStats() {
        bestDayStats = SportBaseDao.getInstance().getBestDay(getActivity(), session.getBluetoothDeviceId());
        weekStats = SportBaseDao.getInstance().getBestWeekCalorie(getActivity(), session.getBluetoothDeviceId());

        weekAverage = SportBaseDao.getInstance().getAverageWeeklyCalorie(getActivity(), session.getBluetoothDeviceId());
        dailyAverage = SportBaseDao.getInstance().getAverageCalorie(getActivity(), session.getBluetoothDeviceId());

        weekGoalCount = SportBaseDao.getInstance().getMaxStreakDays(getActivity(),
                session.getBluetoothDeviceId(), session.getTargetSteps());
        dayGoalCount = SportBaseDao.getInstance().getStreakDays(getActivity(),
                session.getBluetoothDeviceId(), session.getTargetSteps());
    }

    /**
     * Redraws from cached fields and the current session without querying the DAO. The nickname is
     * only written when non-empty, so otherwise the previous text stays. The device row shows the
     * stored device name whenever DeviceSettings reports a known type, and the not-connected
     * string otherwise.
     */
    private void refreshStatsViews() {
        updateUnitText();
        updateAppInfo();

        session = HitFitApplication.getInstance().getSession();

        if (!TextUtils.isEmpty(session.getNick_name())) {
            fragmentMeHeadName.setText(session.getNick_name());
        }

        if (DeviceSettings.getInstance().getDeviceType() != DeviceTypeEnum.DEVICE_UNKNOWN) {
            deviceConnect.setText(session.getBluetoothDeviceName());
        } else {
            deviceConnect.setText(getString(R.string.not_connect));
        }

        if (bestDayStats == null) {
            fragmentMeBestdayNum.setText("0");
        } else {
            String date = bestDayStats.get("greatDate").replaceAll("-", "");
            date = FormatUtils.reformatDate(date, "dd-MM-yyyy");
            fragmentMeBestdayNum.setText(FormatUtils.parseIntRounded(bestDayStats.get("dayGreatCal")) + "");
        }

        if (weekStats != null) {
            int weekOfYear = Integer.parseInt(weekStats.get("week"));
            int weekYear = Integer.parseInt(weekStats.get("year"));

            String week1 = DateUtils.getWeekDates(weekYear, weekOfYear)[0];
            String week2 = DateUtils.getWeekDates(weekYear, weekOfYear)[1];
            week1 = FormatUtils.reformatDate(week1, "dd-MM-yyyy");
            week2 = FormatUtils.reformatDate(week2, "dd-MM-yyyy");
        }

        // The two average views are only written when both are bound.
        if (fragmentMeWeekAverageNum != null && fragmentMeDailyNum != null) {
            fragmentMeWeekAverageNum.setText(FormatUtils.parseIntRounded(weekAverage) + "");
            fragmentMeDailyNum.setText(FormatUtils.parseIntRounded(dailyAverage) + "");
        }
    }

    /**
     * Redraws from already loaded stats; fresh DAO values come only from onCreateView and a type
     * 11 notification. updateHeadIcon receives the session that refreshStatsViews has just
     * reloaded.
     */
    @Override
    public void onResume() {
        super.onResume();

        refreshStatsViews();

        updateHeadIcon(session);

        Log.d("dorlebex2","onResume:  ");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with addListener in initLeaderboard, so replies arriving after the view is gone
        // are no longer delivered here.
        LeaderboardApi.getInstance().removeListener(leaderboardListener);
    }

    /**
     * Compares against the stored setting, which defaults to "UNIT_IMPERIAL", and sends nothing
     * when it is unchanged. For example, switching from stored imperial to metric sends type 9001
     * with data "UNIT_IMPERIAL" and value "UNIT_METRIC".
     */
    private void notifyUnitChanged(String newUnit) {
        String oldUnit = PrefsUtils.getString2(getContext(), "UNIT_SETTING", "UNIT_IMPERIAL");
        if (newUnit.equals(oldUnit)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("data", oldUnit);
        params.put("value", newUnit);
        Notification notification = new Notification("CMD_PROJECT_PUBLIC", "", 9001, params);
        Facede.getInstance().sendNotification(notification);
    }

    private void updateUnitText() {
        boolean isMetric = FormatUtils.isMetricUnit(getActivity());
        String unitText = getString(isMetric ? R.string.dialog_unit_metric : R.string.dialog_unit_imperial);
        tvUnit.setText(unitText);
    }

    /**
     * Encodes imperial as "1" and anything else as "0", sent together with the fixed type 2 and
     * value 0x23 as notification type 4 on "CMD_PROJECT_PUBLIC".
     */
    private void sendUnitToWatch(String unit) {
        int type = 2;
        int value = 0x23;
        Map map = new HashMap();
        map.put("type",type);
        map.put("value",value);
        map.put("data", unit.equals("UNIT_IMPERIAL") ? "1" : "0");
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC","",4,map));
    }

    private void initLeaderboard() {
        LeaderboardApi.getInstance().addListener(leaderboardListener);

        PrefsUtils.getBoolean2(getActivity(), "FIRST_CREATE_NAME", true);
        LeaderboardApi.getInstance().requestUserName(); // 查询个人名
    }

    private void updateAppInfo() {
        String appInfo = getString(R.string.app_name) + "  " + getAppVersion();
        tvAppInfo.setText(appInfo);
    }

    /**
     * When the "isupdate" preference is true it shows a toast and returns true, which stops the
     * device settings click.
     */
    private boolean checkBackgroundUpdate() {
        boolean update = PrefsUtils.getBoolean2(HitFitApplication.getInstance(),"isupdate",false);
        if (update) {
            ToastUtils.showToastWithDuration(getActivity(),
                    getString(R.string.background_update_tip), Toast.LENGTH_SHORT);
            return true;
        }
        return false;
    }

    /**
     * The dialog is created once and reused, and its title and confirm listener are set again on
     * each call. Confirming sends notification 7 on "CMD_PROJECT_PUBLIC" and then opens
     * NewDeviceAct.
     */
    private void showDisconnectDialog() {
        if (disconnectDialog == null) {
            disconnectDialog = new TipDialog2(getActivity());
        }
        disconnectDialog.setTitle(getString(R.string.is_disconnect));
        disconnectDialog.setSureListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                disconnectDialog.dismiss();
                sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 7, null));
                startActivity(new Intent(getActivity(), NewDeviceAct.class));
            }
        });
        disconnectDialog.show();
    }

    /**
     * A new dialog is built on every call. If it has no window, the views are not looked up and
     * the dialog is shown without click handlers.
     */
    private void showUnitDialog() {
        final BottomPopupDialog unitDialog = new BottomPopupDialog(getContext(), R.layout.dialog_unit_setting);
        if (unitDialog.getWindow() != null) {
            unitMetricView = (TextView)unitDialog.getWindow().findViewById(R.id.unit_metric);
            unitImperialView = (TextView)unitDialog.getWindow().findViewById(R.id.unit_imperial);
            unitMetricView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectMetricUnit();
                    unitDialog.dismiss();
                }
            });
            unitImperialView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectImperialUnit();
                    unitDialog.dismiss();
                }
            });
        }
        unitDialog.show();
    }

    /**
     * notifyUnitChanged must run before the preference is written, because it reads the old value;
     * in the opposite order it would see equal units and send nothing. The watch is only told when
     * WearableManager reports it available.
     */
    private void selectMetricUnit() {
        notifyUnitChanged("UNIT_METRIC");
        tvUnit.setText(getString(R.string.dialog_unit_metric));
        PrefsUtils.putString2(getContext(), "UNIT_SETTING", "UNIT_METRIC");

        if (WearableManager.getInstance().isAvailable()) {
            sendUnitToWatch("UNIT_METRIC");
        }
    }
    private void selectImperialUnit() {
        notifyUnitChanged("UNIT_IMPERIAL");
        tvUnit.setText(getString(R.string.dialog_unit_imperial));
        PrefsUtils.putString2(getContext(), "UNIT_SETTING", "UNIT_IMPERIAL");

        if (WearableManager.getInstance().isAvailable()) {
            sendUnitToWatch("UNIT_IMPERIAL");
        }
    }
    private void openFeedback() {
        startActivity(new Intent(getActivity(), FeedbackActivity.class));
    }

    /**
     * Returns the package's versionName, or null when the package info cannot be found.
     */
    private String getAppVersion() {
        PackageManager pm = getActivity().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return null;
        }
        return packageInfo.versionName == null ? null : packageInfo.versionName;
    }

    /**
     * Cases that set an intent fall through to the single startActivity at the end, while the
     * others return early. layout_about reaches default with a null intent, so nothing starts.
     */
    @OnClick({R.id.fragment_me_head, R.id.ranking_layout,
            R.id.fragment_me_devices_setting, R.id.layout_feedback, R.id.layout_about, R.id.layout_unit})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.fragment_me_head:
                intent = new Intent(getActivity(), UserInfoActivity.class);
                break;

            case R.id.ranking_layout:
                showToast(getString(R.string.development));
                return;

            case R.id.fragment_me_devices_setting:
                // A flagged background update blocks this row; after that, settings open only when
                // the watch is available, and otherwise the disconnect dialog is shown.
                if (checkBackgroundUpdate()) {
                    return;
                }
                if (WearableManager.getInstance().isAvailable()) {
                    intent = new Intent(getActivity(), SettingActivity.class);
                } else {
                    showDisconnectDialog();
                    return;
                }
                break;

            case R.id.layout_unit:
                showUnitDialog();
                return;

            case R.id.layout_feedback:
                openFeedback();
                return;

            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[] {
                "RES_PROJECT_PUBLIC"
        };
    }

    /**
     * Type 11 reloads DAO stats and redraws, types 1 and 2 only redraw from cached fields, 9001
     * rereads the unit text, and any other type is ignored.
     */
    @Override
    public void handNotification(INotification notification) {
        if ("RES_PROJECT_PUBLIC".equals(notification.getName())) {
            switch (notification.getType()) {
                case 11:
                    refreshData();
                    break;

                case 1:
                case 2:
                    refreshStatsViews();
                    break;

                case 9001:
                    updateUnitText();
                    break;
            }
        }
    }

    @Override
    public void handleException(SoftException e) {

    }

    @Override
    public void registNotifications() {}

    @Override
    public void removeNotifications() {}

    /**
     * Skips the request when a head url is already stored or the uid is 0; otherwise it requests
     * with type 257, which the listener routes to saveHeadUrl.
     */
    private void requestHeadUrl() {
        String lastUrl = PrefsUtils.getString2(HitFitApplication.getInstance(), PrefKeys.HEAD_URL_KEY, "");
        Session sessionTemp = HitFitApplication.getInstance().getSession();
        if (!FormatUtils.isEmpty(lastUrl) || sessionTemp.getUid() == 0) {
            return;
        }

        LeaderboardApi.getInstance().requestFriend(sessionTemp.getUid(), 257);
    }
}
