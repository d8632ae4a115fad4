/*
 * Hosts the main screen: four tab fragments share one container, with a bottom bar and an add
 * button that starts a sync with the wearable. Every tab change goes through switchFragment, which
 * creates each fragment the first time it is needed, shows it and hides the others. The current
 * tag and the fragment references are saved in the instance bundle and restored when the activity
 * is recreated. A sync runs on resume, on add clicks, and six seconds after create when the
 * wearable is available, but never while the "isupdate" preference is set. Framework notifications
 * drive navigation, and the goal-completion result is added into running totals kept in
 * preferences.
 */
package com.dorlebex.fitness.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.device.FailedConnectionAct;
import com.dorlebex.fitness.activity.device.NewDeviceAct;
import com.dorlebex.fitness.activity.excercise.ExerciseGoalAct;
import com.dorlebex.fitness.activity.tool.MirrorActivity;
import com.dorlebex.fitness.command.GetTopGoalCmd;
import com.dorlebex.fitness.fragment.AchieveFragment;
import com.dorlebex.fitness.fragment.HomeFragment;
import com.dorlebex.fitness.fragment.MeFragment;
import com.dorlebex.fitness.fragment.TimeFragment;
import com.dorlebex.fitness.receiver.notification.NotificationReceiver18;
import com.dorlebex.fitness.service.WatchCommandDispatcher;
import com.dorlebex.fitness.ui.CircleMenuLayout;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.GpsDataSync;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.ImageUtils;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.fitness.utils.TipDialog2;
import com.dorlebex.fitness.utils.ToastUtils;
import com.dorlebex.hitcommon.model.SportAchiveModel;
import com.mediatek.wearable.WearableManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.interf.INotification;

/**
 * Takes part in the framework's notification system. It registers a command in registNotifications
 * and receives results in handNotification.
 */
public class NewFragmentAct extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.contntLayout)
    LinearLayout    contntLayout;
    @BindView(R.id.homeButton)
    RadioButton     homeButton;
    @BindView(R.id.TimeButton)
    RadioButton     TimeButton;
    @BindView(R.id.addButton)
    ImageView       addButton;
    @BindView(R.id.AchieveButton)
    RadioButton     AchieveButton;
    @BindView(R.id.meButton)
    RadioButton     meButton;
    @BindView(R.id.bottomLayout)
    RadioGroup      bottomLayout;
    @BindView(R.id.mainLayout)
    RelativeLayout  mainLayout;
    private Fragment homeFragment;
    private TimeFragment    timeFragment;
    private AchieveFragment achieveFragment;
    private MeFragment      meFragment;
    /**
     * Holds the tag of the shown tab. It starts empty and is set only by tab clicks or restored
     * state. An add click leaves it unchanged, so switchFragment then reshows the same tab.
     */
    private String         currentTag = "";
    private TipDialog2 connectDialog;
    /**
     * Volatile because a delayed runnable reads it after the activity may already be destroyed.
     */
    private volatile boolean activityDestroyed = false;

    /**
     * Holds the latest goal list from the wearable. The goal summary builders read it, so it must
     * be set and non-empty before saveGoalStats runs.
     */
    private List<SportAchiveModel> sportAchives;
    PopupWindow menuPopup;
    int         pendingCount         = 0;
    /**
     * This must be a compile-time constant because it is used as a case label in
     * onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 0x7b;
    long lastBackPressTime = 0;

    @Override
    public void onClick(View v) {
        // The four tab ids only choose a tag. The add button also starts a sync unless a
        // background update is flagged.
        switch (v.getId()) {
            case R.id.homeButton:
                currentTag = "TAG_HOME";
                break;
            case R.id.TimeButton:
                currentTag = "TAG_TIME";
                break;
            case R.id.AchieveButton:
                currentTag = "TAG_ACHIEVE";
                break;
            case R.id.meButton:
                currentTag = "TAG_ME";
                break;
            case R.id.addButton:
                if(PrefsUtils.getBoolean2(HitFitApplication.getInstance(), "isupdate", false)){
                    ToastUtils.showToastWithDuration(NewFragmentAct.this,getString(R.string.background_update_tip),Toast.LENGTH_SHORT);
                } else {
                    syncWithWearable();
                    recordDailySync();
                }
                afterAddClick();
                break;
        }
        // Runs for every click. With an empty tag (add pressed before any tab), no branch matches
        // and an empty transaction is committed.
        switchFragment(currentTag);
    }

    /****
     * 1秒内连按两次back 退出App
     */
    @Override
    public void onBackPressed() {
        // A second press within 1000 ms exits. For example, presses at 0 ms and 600 ms close the
        // screen, but presses at 0 ms and 1500 ms only show the toast again, and the timer
        // restarts at 1500 ms.
        if (System.currentTimeMillis() - lastBackPressTime < 1000) {
            super.onBackPressed();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            showToast(getResources().getString(R.string.backPress));
        }
    }

    /**
     * Builds a single transaction. It adds the chosen fragment under its tag if the fragment does
     * not exist yet, passing the activity's intent extras as arguments. It shows that fragment and
     * hides every other one that is already added. Hiding instead of replacing keeps each
     * fragment's state alive.
     */
    private void switchFragment(String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if ("TAG_HOME".equals(tag)) {
            // A null check alone decides whether to add. After recreation, onCreate must restore
            // these fields first, or a second copy would be added to the container.
            if (null == homeFragment) {
                homeFragment = new HomeFragment();
                homeFragment.setArguments(getIntent().getExtras());
                fragmentTransaction.add(R.id.contntLayout, homeFragment, "TAG_HOME");
            }
            fragmentTransaction.show(homeFragment);
            if (null != timeFragment && timeFragment.isAdded()) {
                fragmentTransaction.hide(timeFragment);
            }
            if (null != achieveFragment && achieveFragment.isAdded()) {
                fragmentTransaction.hide(achieveFragment);
            }
            if (null != meFragment && meFragment.isAdded()) {
                fragmentTransaction.hide(meFragment);
            }
        } else if ("TAG_TIME".equals(tag)) {
            if (null == timeFragment) {
                timeFragment = new TimeFragment();
                timeFragment.setArguments(getIntent().getExtras());
                fragmentTransaction.add(R.id.contntLayout, timeFragment, "TAG_TIME");
            }
            fragmentTransaction.show(timeFragment);
            if (null != homeFragment && homeFragment.isAdded()) {
                fragmentTransaction.hide(homeFragment);

            }
            if (null != achieveFragment && achieveFragment.isAdded()) {
                fragmentTransaction.hide(achieveFragment);
            }
            if (null != meFragment && meFragment.isAdded()) {
                fragmentTransaction.hide(meFragment);
            }

        } else if ("TAG_ACHIEVE".equals(tag)) {
            if (null == achieveFragment) {
                achieveFragment = new AchieveFragment();
                achieveFragment.setArguments(getIntent().getExtras());
                fragmentTransaction.add(R.id.contntLayout, achieveFragment, "TAG_ACHIEVE");
            }
            fragmentTransaction.show(achieveFragment);
            if (null != homeFragment && homeFragment.isAdded()) {
                fragmentTransaction.hide(homeFragment);

            }
            if (null != timeFragment && timeFragment.isAdded()) {
                fragmentTransaction.hide(timeFragment);
            }
            if (null != meFragment && meFragment.isAdded()) {
                fragmentTransaction.hide(meFragment);

            }

        } else if ("TAG_ME".equals(tag)) {
            if (null == meFragment) {
                meFragment = new MeFragment();
                meFragment.setArguments(getIntent().getExtras());
                fragmentTransaction.add(R.id.contntLayout, meFragment, "TAG_ME");
            }
            fragmentTransaction.show(meFragment);
            if (null != homeFragment && homeFragment.isAdded()) {
                fragmentTransaction.hide(homeFragment);
            }
            if (null != timeFragment && timeFragment.isAdded()) {
                fragmentTransaction.hide(timeFragment);
            }
            if (null != achieveFragment && achieveFragment.isAdded()) {
                fragmentTransaction.hide(achieveFragment);
            }
        }
        // A plain commit throws if it runs after the instance state is saved, so this method must
        // not be called after onSaveInstanceState.
        fragmentTransaction.commit();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_fragment);
        ButterKnife.bind(this);
        FragmentManager fm = getSupportFragmentManager();
        // Gets back the fragments the FragmentManager already re-attached. This keeps
        // switchFragment from adding duplicates and restores the tab that was shown.
        if (null != savedInstanceState) {
            currentTag = savedInstanceState.getString(PrefKeys.KEY_NAME);
            homeFragment = fm.getFragment(savedInstanceState, "TAG_HOME");
            timeFragment = (TimeFragment) fm.getFragment(savedInstanceState, "TAG_TIME");
            achieveFragment = (AchieveFragment) fm.getFragment(savedInstanceState, "TAG_ACHIEVE");
            meFragment = (MeFragment) fm.getFragment(savedInstanceState, "TAG_ME");
        }
        // On a fresh start the tag is empty and the home tab is shown, but currentTag itself stays
        // empty.
        switchFragment(FormatUtils.isEmpty(currentTag) ? "TAG_HOME" : currentTag);
        setupBottomButtons();
        updateTabVisibility();
        requestSmsPermission();
        // The delayed sync is only scheduled when the wearable is available at creation time.
        // Otherwise the user is left to onResume and the add button.
        if (WearableManager.getInstance().isAvailable()) {
            scheduleUpdateCheck();
        }
        toggleNotificationReceiver();
        GpsDataSync.getInstance().isGpsDataExpired();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode:
                // An empty results array (a cancelled request) is ignored. A toast appears only
                // when the first permission was refused.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(NewFragmentAct.this, "ACCESS_FINE_LOCATION Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped when the tag is empty, so a restore then falls back to the home tab.
        if (!FormatUtils.isEmpty(currentTag)) {
            outState.putString(PrefKeys.KEY_NAME, currentTag);
        }
        FragmentManager fm = getSupportFragmentManager();
        // Only fragments still attached can be put into the bundle. Others are left out and come
        // back as null in onCreate.
        if (null != homeFragment && homeFragment.isAdded()) {
            fm.putFragment(outState, "TAG_HOME", homeFragment);
        }
        if (null != timeFragment && timeFragment.isAdded()) {
            fm.putFragment(outState, "TAG_TIME", timeFragment);
        }
        if (null != achieveFragment && achieveFragment.isAdded()) {
            fm.putFragment(outState, "TAG_ACHIEVE", achieveFragment);
        }
        if (null != meFragment && meFragment.isAdded()) {
            fm.putFragment(outState, "TAG_ME", meFragment);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateTabVisibility();
        // This sync is attempted on every resume, including the first one after onCreate. Any
        // exception from it is only printed so that resuming goes on.
        if (!PrefsUtils.getBoolean2(HitFitApplication.getInstance(), "isupdate", false)) {
            try {
                syncWithWearable();
                recordDailySync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupBottomButtons() {
        homeButton.setOnClickListener(this);
        TimeButton.setOnClickListener(this);
        meButton.setOnClickListener(this);
        AchieveButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // The add button shows a refresh icon. The circle menu popup is built here but never shown
        // in this class.
        addButton.setImageResource(R.drawable.btn_refresh);
        showAddMenu();
    }

    private void updateTabVisibility() {
        // The Time and Achieve tabs appear only for the models these FormatUtils checks match. The
        // views are invalidated so that the change is redrawn.
        if (FormatUtils.isSw02() || FormatUtils.isG703()) {
            TimeButton.setVisibility(View.VISIBLE);
            AchieveButton.setVisibility(View.VISIBLE);
        } else {
            TimeButton.setVisibility(View.GONE);
            AchieveButton.setVisibility(View.GONE);
        }
        TimeButton.invalidate();
        AchieveButton.invalidate();
        // Goal loading is started through a new ExerciseGoalAct instance on every visibility
        // update, which includes every resume.
        new ExerciseGoalAct().loadTopGoals();
    }

    private void afterAddClick() {
    }

    /**
     * Dates are kept as yyyyMMdd strings. Today's entry is appended once, and "syncTimes" is set
     * to the number of consecutive-day steps that end at today.
     */
    private void recordDailySync() {
        // Counts links between adjacent entries that are one day apart, walking back from the
        // newest entry. For example, entries for the day before yesterday, yesterday and today
        // give k=2. If yesterday is missing, the walk stops at once and k=0.
        int k = 0;
        String syncTime = DateUtils.formatNow("yyyyMMdd");
        ArrayList<String> syncAr = new ArrayList<>();
        if (PrefsUtils.getObject(HitFitApplication.getInstance().getApplicationContext(), "syncAr") != null) {
            syncAr = (ArrayList<String>) PrefsUtils.getObject(HitFitApplication.getInstance().getApplicationContext(), "syncAr");
        }
        // Runs at most once per calendar day. A second sync on the same day leaves both
        // preferences as they were.
        if (!syncAr.contains(syncTime)) {
            syncAr.add(syncTime);
            PrefsUtils.putObject(HitFitApplication.getInstance().getApplicationContext(), "syncAr", syncAr);
            // Assumes the list is in ascending date order, which holds because each new day is
            // appended at the end.
            for (int j = syncAr.size() - 1; j > 0 && syncAr.get(j - 1).equals(DateUtils.getPreviousDay(syncAr.get(j))); j--) {
                k++;
            }
            PrefsUtils.putInt2(HitFitApplication.getInstance().getApplicationContext(), "syncTimes", k);
        }
    }

    private void showAddMenu() {
        // Six icons and six labels are passed by index, so both arrays must stay the same length.
        int[] itemImgs = new int[]{R.drawable.home_add_alarm, R.drawable.home_add_dialset, R.drawable.home_add_goalset, R.drawable.home_add_themeset, R.drawable.home_add_trainrecords, R.drawable.home_add_alarm};
        String[] itemTexts = new String[]{"闹钟设置", "目标设置", "记录锻炼", "表盘设置", "主题设置", "闹钟设置"};
        menuPopup = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.addactivity_dialog, null);
        CircleMenuLayout mCircleMenuLayout = (CircleMenuLayout) view.findViewById(R.id.id_menulayout);
        //添加各个item的图片和文字
        mCircleMenuLayout.setMenuItemIconsAndTexts(itemImgs, itemTexts);
        //设置监听
        mCircleMenuLayout.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {

            // Tapping a menu item does nothing. Only the center button acts, and it dismisses the
            // popup.
            @Override
            public void itemClick(View view, int pos) {
            }

            @Override
            public void itemCenterClick(View view) {
                menuPopup.dismiss();
            }

        });
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        menuPopup.setBackgroundDrawable(null);
        // Sized to the full screen width, and to the screen height plus 150 dp converted to
        // pixels.
        menuPopup.setWidth(size.x);
        menuPopup.setHeight(size.y+ImageUtils.dpToPxFromDensity(this,150.0F));
        menuPopup.setContentView(view);
    }

    private void syncWithWearable() {
        if (WearableManager.getInstance().isAvailable()) {
            // Spins the add button and blocks clicks for 6000 ms so a second sync cannot start
            // during that time. If the animation fails to load, the button stays clickable.
            Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
            if (null != operatingAnim) {
                addButton.startAnimation(operatingAnim);
                addButton.setClickable(false);
            }
            //旋转动画结束时间--6秒
            Handler handler = new Handler(Looper.getMainLooper());
            // Posted on the main looper because it touches views. The same delay applies even if
            // the wearable answers sooner.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addButton.clearAnimation();
                    addButton.setClickable(true);
                }
            }, 6000L);
            // First sends a typed data request, then a time sync, both through the shared
            // dispatcher.
            WatchCommandDispatcher.getInstance().dispatchTypedData(1, 0, "0");
            WatchCommandDispatcher.getInstance().sendTimeSync();
        } else {
            showDisconnectDialog();
        }
    }

    private void scheduleUpdateCheck() {
        // Uses the calling thread's looper. Callers are onCreate and handNotification, so it must
        // be called on a thread that has a looper.
        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable can outlive the activity, so it does nothing once onDestroy has set
                // the flag.
                if (activityDestroyed) return;
                if(!PrefsUtils.getBoolean2(HitFitApplication.getInstance(), "isupdate", false))
                    syncWithWearable();
            }
        }, 6 * 1000);
        // The dismissal happens right away, not after the delay.
        if(connectDialog != null){
            connectDialog.dismiss();
        }
    }

    private void showDisconnectDialog() {
        // One dialog instance is reused, so repeated disconnects update and reshow the same dialog
        // instead of stacking new ones.
        if(connectDialog == null) connectDialog = new TipDialog2(this);
        connectDialog.setTitle(getString(R.string.is_disconnect));
        connectDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectDialog.dismiss();
                // Confirming posts a public command notification, then opens the device pairing
                // screen.
                sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 7, null));
                startActivity(new Intent(NewFragmentAct.this, NewDeviceAct.class));
            }
        });
        connectDialog.show();
    }

    private void requestSmsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permissions exist only from Android M. On older versions the permission is
            // granted at install time.
            if (checkSelfPermission(Manifest.permission.READ_SMS) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_SMS}, permissionRequestCode);
            }
        }
    }

    private void toggleNotificationReceiver() {
        PackageManager pm = this.getPackageManager();
        ComponentName compName = new ComponentName(HitFitApplication.getInstance().getApplicationContext(), NotificationReceiver18.class);
        // Disables and then re-enables the receiver component. It ends up enabled, and
        // DONT_KILL_APP keeps the app process running during both changes.
        pm.setComponentEnabledSetting(compName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(compName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    // 根据设备型号打开镜子页面或系统相机
    public void openToolApp() {
        // The two model checks are independent. A device matching both first opens the mirror
        // screen and then launches the camera app.
        if (FormatUtils.isDevice019()) {
            try {
                Intent intent = new Intent(HitFitApplication.getInstance(), MirrorActivity.class);
                // Started from the application context rather than the activity, which needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                HitFitApplication.getInstance().startActivity(intent);
            } catch (NullPointerException e) {
                Log.i("dorlebex1", "openCamera: error");
            }
        }
        if (FormatUtils.isCameraDevice() || FormatUtils.isSw02() || FormatUtils.isDevice019Pro()) {
            try {
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                final PackageManager packageManager = getPackageManager();
                // Finds the package that handles image capture and launches that app's main entry
                // point. If no app resolves, or the package has no launch intent, the null
                // dereference is caught by the handler below.
                final ResolveInfo resolveInfo = packageManager.resolveActivity(i, 0);
                String currentActivityPackage = resolveInfo.activityInfo.packageName;
                Intent cameraIntent = new Intent();
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(currentActivityPackage);
                // CLEAR_TOP together with RESET_TASK_IF_NEEDED brings an already running camera
                // task to the front instead of stacking a new one.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launchIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void launchOwnApp() {
        PackageInfo pi = null;
        try {
            // Looks up this app's own package. If the lookup fails, pi stays null and the method
            // returns without doing anything.
            pi = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi == null) {
            return;
        }
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pi.packageName);
        PackageManager pManager = this.getPackageManager();
        // Asks for the launcher activities of this package and starts the first one found as an
        // explicit component.
        List<ResolveInfo> apps = pManager.queryIntentActivities(resolveIntent, 0);
        ResolveInfo ri = apps.iterator().next();
        if (ri != null) {
            String packageName = ri.activityInfo.packageName;
            String className = ri.activityInfo.name;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(packageName, className);
            intent.setComponent(cn);
            this.startActivity(intent);
        }
    }

    @Override
    public void handNotification(INotification notify) {
        // Only two of the subscribed names are acted on here. Each numeric type maps to one
        // action, and unknown types are ignored.
        if ("RES_PROJECT_PUBLIC".equals(notify.getName())) {
            int cmd = notify.getType();
            switch (cmd) {
                case 100:
                    startActivity(new Intent(this, FailedConnectionAct.class));
                    break;
                case 11:
                    updateTabVisibility();
                    break;
                case 23:
                    showToast("GPS Assisted updated");
                    break;
                case 1001:
                    scheduleUpdateCheck();
                    break;
                case 17:
                    openToolApp();
                    break;
                case 26:
                    launchOwnApp();
                    break;
                default:
                    break;
            }
        }
        if("RES_GET_TOP_COMPLETE".equals(notify.getName())){
            onTopCompleteNotification(notify);
        }
    }

    private void onTopCompleteNotification(INotification notify) {
        // The result object must be a HashMap holding the goal list under "completGoalEntity".
        // Otherwise sportAchives is left as it was.
        if (notify.getObj() == null || !(notify.getObj() instanceof HashMap)) {
            return;
        }
        HashMap map = (HashMap) notify.getObj();
        sportAchives = (List<SportAchiveModel>) map.get("completGoalEntity");
        // An empty or missing list skips the accumulation, and the stored totals stay as they
        // were.
        if (sportAchives != null && sportAchives.size() != 0) {
            //累计目标完成情况并保存
            saveGoalStats();
        }
    }

    @SuppressWarnings("unchecked")
    private void saveGoalStats() {
        // Merges the current goal list into running totals kept under "SPORT_GOAL_ALL" ("count",
        // "weekly", "date"). It then stores the list as a snapshot in "PRE_SYNC_SPORT_GOAL",
        // tagged with the week of the year, so the next sync can count only what changed since.
        int rs_sport_goal          = 0;
        int rs_week_goal           = 0;
        boolean rs_week_complete   = false;
        String[] rs_date           = new String[9];

        Map<String, Object> map_all = (Map<String, Object>) PrefsUtils.getObject(
                HitFitApplication.getInstance(), "SPORT_GOAL_ALL");

        if (map_all == null) {
            rs_sport_goal   = 0;
            rs_week_goal    = 0;
            rs_date         = new String[9];
        } else {
            // These casts assume the stored map was written by this method. The "date" array is
            // passed through unchanged, and for a new map it is nine nulls.
            rs_sport_goal   = (int) map_all.get("count");
            rs_week_goal    = (int) map_all.get("weekly");
            rs_date         = (String[]) map_all.get("date");
        }

        Map<String, Object> preSync = (Map<String, Object>) PrefsUtils.getObject(
                HitFitApplication.getInstance(), "PRE_SYNC_SPORT_GOAL");

        Map<String, Object> rs_map;

        if (preSync != null) {

            int pre_week_goal   = (int) preSync.get("WEEKGOAL");
            boolean pre_week_complete = (boolean) preSync.get("WEEKCOMPLETE");

            // If the snapshot is from the current week and that week is still incomplete, only the
            // difference from the snapshot is added. If the week is already complete, nothing is
            // added and the flag stays true. For a snapshot from another week, or no snapshot at
            // all, the full current list is counted.
            if (pre_week_goal == DateUtils.getWeekOfYear(DateUtils.getToday())) {
                if(!pre_week_complete) {
                    List<SportAchiveModel> pre_sports = (List<SportAchiveModel>) preSync.get("GOALENTITY");
                    rs_map = buildGoalSummary(pre_sports);
                    rs_sport_goal += (int) rs_map.get("SPORT_GOAL");
                    rs_week_goal += (int) rs_map.get("WEEKGOAL");
                    rs_week_complete = (boolean) rs_map.get("WEEKCOMPLETE");
                } else {
                    rs_week_complete = true;
                }
            } else {
                rs_map = buildDefaultGoalSummary();
                rs_sport_goal += (int) rs_map.get("SPORT_GOAL");
                rs_week_goal += (int) rs_map.get("WEEKGOAL");
                rs_week_complete = (boolean) rs_map.get("WEEKCOMPLETE");
            }
        } else {
            rs_map = buildDefaultGoalSummary();
            rs_sport_goal += (int) rs_map.get("SPORT_GOAL");
            rs_week_goal += (int) rs_map.get("WEEKGOAL");
            rs_week_complete = (boolean) rs_map.get("WEEKCOMPLETE");
        }

        Map<String, Object> all = new HashMap<String, Object>();
        all.put("count", rs_sport_goal);
        all.put("weekly", rs_week_goal);
        all.put("date", rs_date);

        PrefsUtils.putObject(HitFitApplication.getInstance(), "SPORT_GOAL_ALL", all);

        Map<String, Object> item = new HashMap<String, Object>();
        // Writing the current week and list here makes this sync the baseline for the next one.
        item.put("WEEKGOAL", DateUtils.getWeekOfYear(DateUtils.getToday()));
        item.put("WEEKCOMPLETE", rs_week_complete);
        item.put("GOALENTITY", sportAchives);

        PrefsUtils.putObject(HitFitApplication.getInstance(), "PRE_SYNC_SPORT_GOAL", item);
    }

    /**
     * For timeType 0 it sums progress, so progress 3 and 4 give 7. For other types it adds 1 for
     * each entry whose progress has reached its target. "WEEKCOMPLETE" and "WEEKGOAL" come from
     * the last entry only.
     */
    private Map<String, Object> buildDefaultGoalSummary() {
        boolean complete = false;
        int weekly = 0;
        int done;
        Map<String, Object> map = null;
        // Reads sportAchives, so the caller must make sure it is non-null.
        for (SportAchiveModel entity : sportAchives) {
            if (entity.getTimeType() == 0) {
                weekly += entity.getProgress();
            } else {
                if (entity.getProgress() >= entity.getTarget())
                    weekly++;
            }
            // Both complete and done are overwritten on each pass, so only the last entry's result
            // survives the loop.
            done = entity.getProgress() >= entity.getTarget() ? 1 : 0;
            complete = done == 1;
        }
        if (complete) {
            done = 1;
        } else {
            done = 0;
        }
        map = new HashMap<String, Object>();
        map.put("SPORT_GOAL", weekly);
        map.put("WEEKCOMPLETE", complete);
        map.put("WEEKGOAL", done);
        return map;
    }

    /**
     * Matches each current entry to the previous entries with the same sport type and counts only
     * the change. For time type 0, a progress of 3 before and 7 now adds 4, and a drop from 8 to 5
     * adds 0. For other time types, 1 is added only when the goal was below target before and has
     * reached it now.
     */
    private Map<String, Object> buildGoalSummary(List<SportAchiveModel> pre_sports) {
        boolean hasDelta = false;
        int weekly = 0;
        int done;
        Map<String, Object> map = null;
        for (SportAchiveModel entity : sportAchives) {
            int type = entity.getSportType();
            boolean changed = false;
            for (SportAchiveModel m : pre_sports) {
                if (m.getSportType() != type) continue;

                if (m.getTimeType() == entity.getTimeType()) {
                    if (entity.getTimeType() == 0) {
                        int num = entity.getProgress() - m.getProgress();
                        weekly += num < 0 ? 0 : num;
                    } else {
                        if (m.getProgress() < m.getTarget()
                                && entity.getTarget() <= entity.getProgress())
                            weekly++;
                    }
                }
                // Any entry with the same sport type counts as a match, even when the time types
                // differ. Such an entry then adds nothing.
                changed = true;
            }

            // With no earlier entry of the same sport type, the entry is counted in full, as
            // buildDefaultGoalSummary does.
            if (!changed) {
                if (entity.getTimeType() == 0) {
                    weekly += entity.getProgress();
                } else {
                    if (entity.getProgress() >= entity.getTarget())
                        weekly++;
                }
            }
            // This is reassigned on every pass, so "WEEKCOMPLETE" reflects only the last current
            // entry.
            hasDelta = (done = entity.getProgress() >= entity.getTarget() ? 1 : 0) == 1;
        }
        if (hasDelta) {
            done = 1;
        } else {
            done = 0;
        }
        map = new HashMap<String, Object>();
        map.put("SPORT_GOAL", weekly);
        map.put("WEEKCOMPLETE", hasDelta);
        map.put("WEEKGOAL", done);
        return map;
    }


    @Override
    public void removeNotifications() {
        // Pairs with registNotifications and removes the same command name.
        removeNotification("CMD_GET_TOP_COMPLETE");
    }

    @Override
    public void registNotifications() {
        // Maps the command name to a GetTopGoalCmd handler in the framework.
        registNotification("CMD_GET_TOP_COMPLETE", new GetTopGoalCmd());
    }

    @Override
    public String[] listNotificationInterests() {
        // The framework sends this activity only notifications with these names. handNotification
        // acts on just two of them.
        return new String[]{"RES_PROJECT_PUBLIC", "NOTIFY_HOME_TOP_DATA_RET",
                "NOTIFY_HOME_BOTTOM_DATA_RET", "RES_GET_TOP_COMPLETE"};
    }

    @Override
    protected void onDestroy() {
        // Set before anything else, so a pending delayed sync sees it even if a later step throws.
        activityDestroyed = true;
        super.onDestroy();
        // A dialog still showing when the activity goes away would leak its window, so it is
        // dismissed here.
        if(connectDialog != null && connectDialog.isShowing()){
            connectDialog.dismiss();
        }
    }

}
