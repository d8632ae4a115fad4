/*
 * Drives the home screen: it hosts a top and a bottom child fragment, keeps the selected day as a
 * yyyy-MM-dd string, and fetches that day's data through the notification bus. requestDataRefresh
 * sends the bottom and top data commands that registNotifications binds, each carrying
 * currentDate. Their results come back as NOTIFY_HOME_BOTTOM_DATA_RET and NOTIFY_HOME_TOP_DATA_RET
 * and are pushed into the child fragments. Other RES_PROJECT_PUBLIC notifications step the date,
 * resize the bottom frame, swap the link icon or trigger a reload. onCreateView must restore saved
 * children before setupChildFragments runs, so existing fragments are reused rather than added
 * again.
 */
package com.dorlebex.fitness.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.actvitysteps.ActivityAct;
import com.dorlebex.fitness.activity.device.NewDeviceAct;
import com.dorlebex.fitness.activity.excercise.ProjectExcerciseAct;
import com.dorlebex.fitness.activity.sleep.WeeklySleepStatusAct;
import com.dorlebex.fitness.command.HomeBottomDataCommand;
import com.dorlebex.fitness.command.HomeTopDataCommand;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.ImageUtils;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.WeatherMediator;
import com.dorlebex.fitness.watchs.DeviceSettings;
import com.dorlebex.fitness.watchs.constanst.DeviceTypeEnum;
import com.dorlebex.hitcommon.entity.DeviceConfigEntity;
import com.dorlebex.hitcommon.entity.HeartListEntity;
import com.mediatek.wearable.WearableManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.imp.SoftException;
import org.aiven.framework.model.controlMode.interf.INotification;

public class HomeFragment extends HitfitBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    @BindView(R.id.home_scrollView)
    ScrollView homeScrollView;
    @BindView(R.id.img_watch)
    ImageView imgWatch;
    @BindView(R.id.img_link)
    ImageView imgLink;
    @BindView(R.id.img_edit)
    TextView imgAdd;
    @BindView(R.id.home_top_layout)
    FrameLayout homeTopLayout;
    @BindView(R.id.home_bottom_layout)
    FrameLayout homeBottomLayout;
    @BindView(R.id.home_main)
    LinearLayout homeMain;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Selected day as yyyy-MM-dd. It starts as today in setupChildFragments, previousDay and
     * nextDay move it one day at a time, and every data request and child update carries it.
     */
    String currentDate;
    HomeTopFitFragment topFitFragment;
    HomeBottomFitFragment bottomFitFragment;
    /**
     * Saved to and read back from instance state under PrefKeys.KEY_NAME; it is skipped on save
     * when empty.
     */
    private String topFitTag = "TAG_TOP_FIT";
    /**
     * True while the edit toggle is on; onClick flips it and onItemClick ignores taps while it is
     * set.
     */
    boolean editMode;
    /**
     * Reused list of bottom cards; updateSleepCards clears and refills it on each bottom-data
     * result.
     */
    List<DeviceConfigEntity> cardItems = new ArrayList<>();

    @Override
    public String[] listNotificationInterests() {
        // Names this fragment receives; handNotification branches on exactly these three.
        return new String[]{
                "RES_PROJECT_PUBLIC",
                "NOTIFY_HOME_TOP_DATA_RET",
                "NOTIFY_HOME_BOTTOM_DATA_RET",
        };
    }

    @Override
    public void registNotifications() {
        // Binds the command names that requestDataRefresh sends to the commands that build the
        // data; removeNotifications unbinds the same two names.
        registNotification("NOTIFY_HOME_TOP_DATA_CMD", new HomeTopDataCommand());
        registNotification("NOTIFY_HOME_BOTTOM_DATA_CMD", new HomeBottomDataCommand());
    }
    @Override
    public void removeNotifications() {
        removeNotification("NOTIFY_HOME_TOP_DATA_CMD");
        removeNotification("NOTIFY_HOME_BOTTOM_DATA_CMD");
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

    }


    /**
     * 加载子页面配置
     */
    void setupChildFragments() {
        // Resets the shown day to today each time the view is built.
        currentDate = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Bundle args = new Bundle();

        // A child is added only when no reference exists, so fragments restored in onCreateView
        // are not added a second time.
        if (topFitFragment == null) {
            topFitFragment = new HomeTopFitFragment();
            args.putString("TAG_TOP_FIT", "TAG_TOP_FIT");
            topFitFragment.setArguments(args);
            ft.add(R.id.home_top_layout, topFitFragment, "TAG_TOP_FIT");
        }

        if (bottomFitFragment == null) {
            bottomFitFragment = new HomeBottomFitFragment();
            String tag = "TAG_BOTTOM_FIT";
            args.putString(tag, tag);
            bottomFitFragment.setArguments(args);
            ft.add(R.id.home_bottom_layout, bottomFitFragment, tag);
        }

        ft.commit();
        imgAdd.setOnClickListener(this);
        imgLink.setOnClickListener(this);

        // Shows the connected icon if the wearable link is already up; otherwise the icon stays as
        // the layout sets it until a type 1 or 2 notification arrives.
        if (WearableManager.getInstance().isAvailable()) {
            showConnected();
        }
    }

    @Override
    public void handNotification(INotification notification) {
        // Results are dispatched by notification name. RES_PROJECT_PUBLIC is further split by its
        // integer type, and any type not listed falls through the switch with no effect.
        if ("NOTIFY_HOME_TOP_DATA_RET".equals(notification.getName())) {
            updateTopData(notification);
        } else if ("NOTIFY_HOME_BOTTOM_DATA_RET".equals(notification.getName())) {
            updateSleepCards(notification);
        } else if ("RES_PROJECT_PUBLIC".equals(notification.getName())) {
            switch (notification.getType()) {
                case 21:
                    // Type 21 carries a Boolean that picks the bottom frame height.
                    resizeBottomLayout((boolean) notification.getObj());
                    break;
                case 1:
                    showConnected();
                    break;
                case 2:
                    showDisconnected();
                    break;
                case 10:
                case 11:
                    // Types 10 and 11 wait 2 * 1000 = 2000 ms before refetching; the new Handler
                    // posts to the looper of the thread that is handling the notification.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestDataRefresh();
                        }
                    }, 2 * 1000);
                    break;
                case 9001:
                    // Type 9001 refetches both halves and also asks the top fragment to reload
                    // itself.
                    requestDataRefresh();
                    if (topFitFragment != null) {
                        topFitFragment.reload();
                    }

                    break;
                case 8:
                    previousDay();
                    break;
                case 9:
                    nextDay();
                    break;
                case 24:
                    refreshTopFit();
                    break;
            }
        }
    }

    private void setBottomData(List<DeviceConfigEntity> cardItems) {
        if (bottomFitFragment != null) {
            // Passes the current date along with the cards; nothing happens if the bottom fragment
            // does not exist yet.
            bottomFitFragment.setDate(this.currentDate);
            bottomFitFragment.setItems(cardItems);
        }
    }

    private void updateTopData(INotification note) {
        // The top result arrives as a HashMap in the notification object and is handed unchanged
        // to the top fragment, together with the current date.
        HashMap<String, Object> map = (HashMap<String, Object>) note.getObj();
        if (topFitFragment != null) {
            topFitFragment.setDate(currentDate);
            topFitFragment.updateStats(map);
        }
    }


    private void resizeBottomLayout(boolean lock) {
        if (bottomFitFragment != null) {
            // Width is the full display width in both branches; only the height depends on lock.
            // Example: if dpToPx returns 900 for 300 dp, a locked frame is 450 px high and an
            // unlocked one is 900 px.
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            ViewGroup.LayoutParams frameParams = homeBottomLayout.getLayoutParams();
            if (lock) {
                frameParams.width = wm.getDefaultDisplay().getWidth();
                frameParams.height = ImageUtils.dpToPx(getActivity(), 300) / 2;
            } else {
                frameParams.width = wm.getDefaultDisplay().getWidth();
                frameParams.height = ImageUtils.dpToPx(getActivity(), 300);
            }
            homeBottomLayout.setLayoutParams(frameParams);
        }
    }

    private void refreshTopFit() {
        if (topFitFragment != null) {
            topFitFragment.refresh();

        }
    }

    // 更新底部卡片
    private void updateSleepCards(INotification note) {
        Calendar cal = Calendar.getInstance();
        HashMap<String, Object> map = (HashMap<String, Object>) note.getObj();
        // Sleep is a total in minutes, split into hours and remainder: 135 gives h = 2 and s = 15.
        // The map must hold an Integer under sleep, because unboxing a missing value throws.
        int h = ((int) map.get("sleep")) / 60;
        int s = ((int) map.get("sleep")) % 60;

        // heartRate must be a non-null HeartListEntity, because its getters are called when the
        // fourth card is built.
        HeartListEntity entity = (HeartListEntity) map.get("heartRate");
        // Cards are rebuilt in a fixed order: sleep, activity, weekly exercise, heart rate.
        cardItems.clear();
        cardItems.add(new DeviceConfigEntity(R.drawable.home_img_sleep, new String[]{h + "", getString(R.string.h), s + "", getString(R.string.min) + "\n" + getString(R.string.sleep_monitor)}, false));
        cardItems.add(new DeviceConfigEntity(R.drawable.home_img_actvie, new String[]{getString(R.string.activity_title)}, false, false, (int[]) map.get("activity")));
        // The addition runs before the string join: if DateUtils.getDayOfWeek returns "3",
        // parseInt gives 3, adding 1 gives 4, and the format argument is "4".
        cardItems.add(new DeviceConfigEntity(R.drawable.home_img_exercise, new String[]{
                getString(R.string.day_of_7str, Integer.parseInt(DateUtils.getDayOfWeek(currentDate, HitFitApplication.getInstance())) + 1 + "")
                        + "\n "
                        + getString(R.string.weekly_exercise)
        }, false));


        cardItems.add(new DeviceConfigEntity(R.drawable.home_img_heart, new String[]{entity.getBmp() + "", getString(R.string.times_min), entity.getData() + " " + entity.getTime(), getString(R.string.hreatrate)}, false));

        setBottomData(cardItems);
    }

    private void showDisconnected() {
        imgLink.setImageResource(R.drawable.home_img_disconnect);
    }

    private void showConnected() {
        imgLink.setImageResource(R.drawable.home_img_connection);
    }

    private void previousDay() {
        // After stepping back, the next arrow is shown unless the new day is today. On today the
        // title becomes the today string, which replaces the formatted date set just above. The
        // new day's data is then requested.
        currentDate = DateUtils.getPreviousDay(currentDate);
        tvTitle.setText(FormatUtils.toUsDateFormat(currentDate));
        if (currentDate.equals(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd"))) {
            if (topFitFragment != null) {
                topFitFragment.setNextVisible(false);
            }
            tvTitle.setText(getResources().getString(R.string.today));
        } else {
            if (topFitFragment != null) {
                topFitFragment.setNextVisible(true);
            }
        }
        requestDataRefresh();
    }

    private void nextDay() {
        // Mirrors previousDay one day forward; landing on today hides the next arrow and shows the
        // today title.
        currentDate = DateUtils.getNextDay(currentDate);
        tvTitle.setText(FormatUtils.toUsDateFormat(currentDate));
        if (currentDate.equals(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd"))) {
            if (topFitFragment != null) {
                topFitFragment.setNextVisible(false);
            }
            tvTitle.setText(getResources().getString(R.string.today));
        } else {
            if (topFitFragment != null) {
                topFitFragment.setNextVisible(true);
            }
        }
        requestDataRefresh();
    }

    private void requestDataRefresh() {

        // The bottom command is sent before the top one; both carry mediatorName as sender and
        // currentDate as the day to load.
        sendNotification(new Notification("NOTIFY_HOME_BOTTOM_DATA_CMD", mediatorName, currentDate));
        sendNotification(new Notification("NOTIFY_HOME_TOP_DATA_CMD", mediatorName, currentDate));
    }

    private void requestSync() {
        // Used by the link icon when the wearable is already connected; it makes the same two
        // requests.
        requestDataRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);

        // On restore, children are looked up under the keys onSaveInstanceState wrote.
        // setupChildFragments then sees non-null references and does not add them again.
        FragmentManager childFragmentManager = getChildFragmentManager();
        if (savedInstanceState != null) {
            topFitTag = savedInstanceState.getString(PrefKeys.KEY_NAME);
            topFitFragment = (HomeTopFitFragment) childFragmentManager.getFragment(savedInstanceState, "TAG_TOP_FIT");
            bottomFitFragment = (HomeBottomFitFragment) childFragmentManager.getFragment(savedInstanceState, "TAG_BOTTOM_FIT");
        }

        setupChildFragments();
        return view;
    }

    @Override
    public void handleException(SoftException exception) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Weather is refetched each time the fragment becomes visible again, as well as in
            // onResume.
            WeatherMediator.getInstance().fetchWeather();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored in edit mode. The item id, not the position, picks the screen: 0 weekly
        // sleep, 1 exercise, 2 activity; other ids start nothing.
        if (editMode) return;
        Intent intent = null;
        switch ((int) id) {

            case 0:
                intent = new Intent(getActivity(), WeeklySleepStatusAct.class);
                break;
            case 1:
                intent = new Intent(getActivity(), ProjectExcerciseAct.class);
                break;
            case 2:
                intent = new Intent(getActivity(), ActivityAct.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refetches the current day and the weather.
        requestDataRefresh();
        WeatherMediator.getInstance().fetchWeather();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (!FormatUtils.isEmpty(topFitTag)) {
            outState.putString(PrefKeys.KEY_NAME, topFitTag);
        }
        FragmentManager cfm = getChildFragmentManager();
        // Only added children are stored, since putFragment needs a fragment that belongs to this
        // manager.
        if (topFitFragment != null && topFitFragment.isAdded()) {
            cfm.putFragment(outState, "TAG_TOP_FIT", topFitFragment);
        }

        if (bottomFitFragment != null && bottomFitFragment.isAdded()) {
            cfm.putFragment(outState, "TAG_BOTTOM_FIT", bottomFitFragment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_edit:
                // In edit mode the button shows the done label on a transparent background;
                // otherwise it shows no text over the add background. The same flag is then pushed
                // to both children.
                editMode = !editMode;
                if (editMode) {
                    imgAdd.setText(getString(R.string.exercise_done));
                    imgAdd.setBackgroundColor(getResources().getColor(R.color.color_transparent));
                } else {
                    imgAdd.setText("");
                    imgAdd.setBackgroundResource(R.drawable.home_btn_add);
                }
                if (topFitFragment != null) {
                    topFitFragment.setEditMode(editMode);
                }
                if (bottomFitFragment != null) {
                    bottomFitFragment.toEdit(editMode);
                }
                break;
            case R.id.img_link:
                // 连接手表
                if (WearableManager.getInstance().isAvailable()) {
                    requestSync();
                } else if (DeviceSettings.getInstance().getDeviceType() == DeviceTypeEnum.DEVICE_UNKNOWN) {
                    Intent intent = new Intent(getActivity(), NewDeviceAct.class);
                    startActivity(intent);
                } else {
                    WearableManager.getInstance().connect();
                }
                break;

        }
    }
}
