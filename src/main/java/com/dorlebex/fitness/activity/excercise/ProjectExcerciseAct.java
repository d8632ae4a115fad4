/*
 * Shows one week of exercise records as a list, with four swipeable chart pages, and lets the user
 * step backward and forward through weeks. On the first load and on every week change, it sends
 * CMD_PROJECT_PUBLIC with the week number and year. The matching RES_PROJECT_PUBLIC reply
 * triggers, 500 ms later, a CMD_GET_BOTTOM_SPORT_DATA request handled by the registered
 * BottomSportDataMediator. That mediator's RES_GET_BOTTOM_SPORT_DATA reply fills the list and
 * three seven-slot arrays, and the chart on the visible page is redrawn from them. currentWeek and
 * currentYear are the shared state read by the title, the requests and the next-arrow state.
 */
package com.dorlebex.fitness.activity.excercise;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.adapter.ExcercisePagerAdapter;
import com.dorlebex.fitness.adapter.ExerciseAdapter;
import com.dorlebex.fitness.command.BottomSportDataMediator;
import com.dorlebex.fitness.service.WatchCommandDispatcher;
import com.dorlebex.fitness.ui.ExcerciseBarChartCl;
import com.dorlebex.fitness.ui.ExcerciseBarChartDs;
import com.dorlebex.fitness.ui.ExcerciseBarChartTm;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.FitnessUtils;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.TipDialog;
import com.dorlebex.fitness.utils.gps.GpsStateUtils;
import com.dorlebex.hitcommon.entity.ProjectExcerciseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.interf.INotification;

/**
 * Serves as the click listener for the buttons and arrows and as the item listener for the week's
 * record list.
 */
public class ProjectExcerciseAct extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    @BindView(R.id.exercise_start)
    ImageButton exerciseStart;
    @BindView(R.id.exercise_set)
    ImageButton exerciseSet;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.excercise_view)
    RelativeLayout excerciseView;
    @BindView(R.id.excercise_top)
    RelativeLayout excerciseTop;
    @BindView(R.id.excercise_lv)
    ListView excerciseLv;
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.chartPager)
    ViewPager viewPager;
    /**
     * Records of the displayed week. handleBottomSportData replaces this reference with the
     * reply's list, so the adapter can hold a different list object than this field.
     */
    List<ProjectExcerciseEntity> bottomItems = new ArrayList<>();
    ExerciseAdapter bottomAdapter;
    LayoutInflater inflater;
    @BindView(R.id.ll_pager_num)
    LinearLayout llPagerNum;
    /**
     * The four chart pages in pager order; refreshChart finds the chart views inside them by page
     * index.
     */
    List<View> pageViews = new ArrayList<View>();
    ExcercisePagerAdapter chartPagerAdapter;
    @BindView(R.id.img_pre)
    ImageView imgPre;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_next)
    ImageView imgNext;

    @BindView(R.id.no_data_view)
    LinearLayout noDataView;
    private TipDialog gpsDialog;

    private ExcerciseBarChartTm timeChart;
    private ExcerciseBarChartDs distanceChart;
    private ExcerciseBarChartCl calorieChart;

    /**
     * Values for the time, distance and calorie charts, seven slots each; every chart receives its
     * whole array. Replies overwrite them index by index.
     */
    int[] topTimes = {0, 0, 0, 0, 0, 0, 0};
    double[] topDistances = {0, 0, 0, 0, 0, 0, 0};
    int[] topCalories = {0, 0, 0, 0, 0, 0, 0};

    /**
     * Week number and year of the week on screen, sent as the value and fd fields of both
     * requests. initWeek sets them to the current week and year.
     */
    private int currentWeek = 0;
    private int currentYear = 0;
    LinearLayout pagerDots;
    /**
     * Dot currently drawn as selected; it stays null until the first page change, so the first
     * selectPageDot call has nothing to reset.
     */
    Button selectedDot;

    @Override
    public void registNotifications() {
        // The mediator registered under this command name receives the second request sent by
        // sendBottomSportRequest; removeNotifications drops it again.
        registNotification("CMD_GET_BOTTOM_SPORT_DATA", new BottomSportDataMediator());
    }

    @Override
    public void removeNotifications() {
        removeNotification("CMD_GET_BOTTOM_SPORT_DATA");
    }

    @Override
    public void handNotification(INotification notification) {
        if ("RES_GET_BOTTOM_SPORT_DATA".equals(notification.getName())) {
            handleBottomSportData(notification);
        } else if ("RES_PROJECT_PUBLIC".equals(notification.getName())) {
            // Only replies carrying the type code set in sendProjectPublic continue the chain, so
            // a reply to the 0x100047 request from onItemClick is ignored here.
            if (notification.getType() == 0x10003D) {
                handleProjectPublic(notification);
            }
        }
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{"RES_GET_BOTTOM_SPORT_DATA", "RES_PROJECT_PUBLIC"};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excercise);
        // Views must be bound before initAll, which writes the title and attaches listeners to
        // them.
        ButterKnife.bind(this);
        initAll();
    }

    private void initAll() {
        // initWeek runs first so bindListeners and requestBottomData see the current week. The
        // reply path reads viewPager and chartPagerAdapter, which initPager sets up.
        initWeek();
        requestSportService();
        initAdapter();
        initPager();
        bindListeners();
        requestBottomData();
        showGpsDialog();
    }

    private void bindListeners() {
        exerciseStart.setOnClickListener(this);
        back.setOnClickListener(this);
        excerciseLv.setOnItemClickListener(this);
        exerciseSet.setOnClickListener(this);
        imgPre.setVisibility(View.VISIBLE);
        imgNext.setVisibility(View.VISIBLE);
        imgPre.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        // On launch initWeek has just set currentWeek from getCurrentWeek, so the next arrow
        // starts disabled because there is no later week to show.
        if (currentWeek == DateUtils.getCurrentWeek()) {
            imgNext.setAlpha(0.5f);
            imgNext.setEnabled(false);
        } else {
            imgNext.setAlpha(1.0f);
            imgNext.setEnabled(true);
        }
    }

    /**
     * The dialog is built every time but shown only when GPS is off. Its confirm button opens the
     * system location-settings screen with request code 0 and closes the dialog.
     */
    private void showGpsDialog() {
        gpsDialog = new TipDialog(this);
        gpsDialog.setTitleText(getString(R.string.gps_isopen_tip));
        gpsDialog.setSureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gpsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                startActivityForResult(gpsIntent, 0);
                gpsDialog.dismiss();
            }
        });
        gpsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        if (!GpsStateUtils.isGpsEnabled(this)) {
            gpsDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void requestSportService() {
        WatchCommandDispatcher.getInstance().dispatchTypedData(1, 17, "0");
    }

    /**
     * Inflates one page per chart and adds one dot button per page. Each dot is sized to the
     * normal-dot bitmap plus 4 px in both directions, so a 10×10 bitmap gives a 14×14 dot. The
     * page-change listener is attached only after setCurrentItem(0), so page 0 is drawn explicitly
     * by refreshChart(0).
     */
    private void initPager() {
        inflater = getLayoutInflater();
        pageViews.add(inflater.inflate(R.layout.activity_excercise_pager1, null));
        pageViews.add(inflater.inflate(R.layout.activity_excercise_pager2, null));
        pageViews.add(inflater.inflate(R.layout.activity_excercise_pager3, null));
        pageViews.add(inflater.inflate(R.layout.activity_excercise_pager4, null));
        chartPagerAdapter = new ExcercisePagerAdapter(pageViews, this);
        viewPager.setAdapter(chartPagerAdapter);
        pagerDots = (LinearLayout) findViewById(R.id.ll_pager_num);
        Bitmap imageLayout = BitmapFactory.decodeResource(getResources(), R.drawable.icon_dot_normal);
        for (int i = 0; i < pageViews.size(); i++) {
            Button homePageDot = new Button(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    imageLayout.getWidth()+4,
                    imageLayout.getHeight()+4);
            homePageDot.setBackgroundResource(R.drawable.icon_dot_normal);
            // Dots after the first get a 40 px gap on their left.
            if (i >= 1) {
                layoutParams.leftMargin = 40;
            }
            homePageDot.setLayoutParams(layoutParams);
            pagerDots.addView(homePageDot);
        }
        refreshChart(0);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPageDot(position);
                refreshChart(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
    }

    /**
     * Resizes the previously selected dot back to the normal bitmap size with a 40 px left margin.
     * It then gives the dot at position the select drawable, sized to that drawable's bitmap plus
     * 4 px. position indexes the children of pagerDots directly, so it must be below the page
     * count.
     */
    private void selectPageDot(int position) {
        if (selectedDot != null) {
            selectedDot.setBackgroundResource(R.drawable.icon_dot_normal);
            Bitmap imageLayout = BitmapFactory.decodeResource(getResources(), R.drawable.icon_dot_normal);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    imageLayout.getWidth()+4,
                    imageLayout.getHeight()+4);
            layoutParams.leftMargin = 40;
            selectedDot.setLayoutParams(layoutParams);
        }
        Button pageDot = (Button) pagerDots.getChildAt(position);
        pageDot.setBackgroundResource(R.drawable.home_page_dot_select);
        selectedDot = pageDot;
        Bitmap imageLayout = BitmapFactory.decodeResource(getResources(), R.drawable.home_page_dot_select);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                imageLayout.getWidth()+4,
                imageLayout.getHeight()+4);
        layoutParams.leftMargin = 40;
        selectedDot.setLayoutParams(layoutParams);
        pagerDots.setGravity(Gravity.CENTER_HORIZONTAL);

    }

    public class myPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return false;
        }

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * The adapter wraps the same list object as bottomItems, so clearing that list in
     * handleBottomSportData empties the rows.
     */
    private void initAdapter() {
        if (bottomItems == null) {
            bottomItems = new ArrayList<ProjectExcerciseEntity>();
        }
        bottomAdapter = new ExerciseAdapter(this, bottomItems);
        excerciseLv.setAdapter(bottomAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initWeek() {
        currentWeek = DateUtils.getCurrentWeek();
        // Field 1 of the current time is used as the year paired with the week number.
        currentYear = DateUtils.getDateField(System.currentTimeMillis(), 1);
        tvTitle.setText(formatWeekTitle());
    }

    /**
     * Moves one week back. The year is decremented when the week being left is week 0; this check
     * runs before currentWeek is reassigned, and getPreviousWeek receives the old year.
     */
    private void preClick() {
        int week = DateUtils.getPreviousWeek(currentWeek, currentYear);
        if (currentWeek == 0) {
            currentYear--;
        }
        currentWeek = week;
        // Week 53 (or 54) is folded into week 0, in the same way as in nextClick.
        if (currentWeek >= 53) {
            currentWeek = 0;
        }
        Log.d("Hintt","preClick: " + currentWeek + "--" + currentYear);
        tvTitle.setText(formatWeekTitle());
        requestBottomData();
    }

    /**
     * Takes the start and end of the range DateUtils returns for currentYear and currentWeek,
     * formats each as dd.MM and joins them with two hyphens.
     */
    private String formatWeekTitle() {
        String[] weekTime = DateUtils.getWeekRange(currentYear, currentWeek);
        return FormatUtils.formatDateMonthDay(weekTime[0], "dd.MM") + "--" + FormatUtils.formatDateMonthDay(weekTime[1], "dd.MM");
    }

    /**
     * Moves one week forward and folds week 53 to 0. The year advances when the new week is 0 in a
     * year whose last week is 53, or when it is week 1 and the last week is 53 or 0. For example,
     * with a last week of 53, going forward from week 52 gives 53, which is folded to 0, and
     * currentYear goes up by one.
     */
    private void nextClick() {
        int week = DateUtils.getNextWeek(currentWeek, currentYear);
        currentWeek = week;
        if (currentWeek == 53) {
            currentWeek = 0;
        }
        DateUtils.getLastWeekOfYear(currentYear);
        Log.d("weeksbug","nextClick: "+DateUtils.getLastWeekOfYear(currentYear));
        if ((currentWeek == 0 && DateUtils.getLastWeekOfYear(currentYear) == 53)
                ||(DateUtils.getLastWeekOfYear(currentYear) == 53 && currentWeek == 1)
                ||(DateUtils.getLastWeekOfYear(currentYear) == 0 && currentWeek == 1)) {
            currentYear++;
        }
        // Stops at the current week of the current year: the week is clamped to it and the next
        // arrow is disabled. This method never re-enables the arrow; bindListeners and
        // handleBottomSportData do that.
        if (currentWeek >= DateUtils.getCurrentWeek() && DateUtils.getDateField(System.currentTimeMillis(), 1) == currentYear) {
            currentWeek = DateUtils.getCurrentWeek();
            imgNext.setAlpha(0.5f);
            imgNext.setEnabled(false);
        }
        requestBottomData();
        tvTitle.setText(formatWeekTitle());
    }

    /**
     * Starts the two-step request chain for the displayed week. The rows and charts change only
     * when the final reply arrives.
     */
    private void requestBottomData() {
        sendProjectPublic(String.valueOf(currentWeek), String.valueOf(currentYear));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exercise_start:
                Intent intent = new Intent(this, ExerciseGoalAct.class);
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.exercise_set:
                Intent excerciseSetAct = new Intent(this, ExcerciseSetTypeAct.class);
                startActivity(excerciseSetAct);
                break;
            case R.id.img_pre:
                preClick();
                break;
            case R.id.img_next:
                nextClick();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The entity comes from the adapter, which matches the row shown even when bottomItems
        // points elsewhere. A CMD_PROJECT_PUBLIC with type 0x100047 and an empty body is sent
        // before the record screen opens with the entity under the extra key "value".
        ProjectExcerciseEntity infor = (ProjectExcerciseEntity) bottomAdapter.getItem(position);
        sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 0x100047, ""));
        Intent intent = new Intent(this, ExerciseRecord.class);
        intent.putExtra("value", infor);
        startActivity(intent);
    }

    private void handleBottomSportData(INotification notification) {
        if (new HashMap<String, Object>() == null) {
            return;
        }
        // Clears the shared list first, so the old rows disappear even when the reply carries no
        // map.
        if (bottomItems.size() > 0) {
            bottomItems.clear();
            bottomAdapter.notifyDataSetChanged();
        }
        // The next arrow is enabled whenever the displayed week number differs from the current
        // one; the year is not compared here.
        int currentWeek = this.currentWeek;
        int maxWeek = DateUtils.getCurrentWeek();
        if (currentWeek == maxWeek) {
            imgNext.setAlpha(0.5f);
            imgNext.setEnabled(false);
        } else {
            imgNext.setAlpha(1.0f);
            imgNext.setEnabled(true);
        }
        if (notification.getObj() == null || !(notification.getObj() instanceof HashMap)) {
            return;
        }
        HashMap<String, Object> data = (HashMap<String, Object>) notification.getObj();
        // The field now points at the reply's list. A new adapter is attached only when that list
        // has rows; otherwise the old adapter keeps the list cleared above and shows nothing.
        bottomItems = (List<ProjectExcerciseEntity>) data.get("bottomList");
        if (bottomItems.size() > 0) {
            bottomAdapter = new ExerciseAdapter(this, bottomItems);
            excerciseLv.setAdapter(bottomAdapter);
            bottomAdapter.notifyDataSetInvalidated();
        }
        // Each top list is copied by index into its seven-slot array, so a list may hold at most
        // seven entries.
        List<Integer> tempTopTime = (List<Integer>) data.get("topListtime");
        for (int j = 0; j < tempTopTime.size(); j++) {
            topTimes[j] = tempTopTime.get(j);
        }
        List<Double> tempTopDis = (List<Double>) data.get("topListdistance");
        // For imperial units, each value is passed to formatDistance with unit "km", true and 2,
        // and the returned string is parsed back to a double. Metric values are copied unchanged.
        if(FormatUtils.isMetricSetting()) {
            for (int j = 0; j < tempTopDis.size(); j++) {
                topDistances[j] = tempTopDis.get(j).doubleValue();
            }
        }else{
            for (int j = 0; j < tempTopDis.size(); j++) {
                topDistances[j] = Double.parseDouble(FitnessUtils.formatDistance(tempTopDis.get(j).doubleValue(),"km",true,2));
            }
        }
        List<Integer> tempTopCl = (List<Integer>) data.get("topListcalorie");
        for (int j = 0; j < tempTopCl.size(); j++) {
            topCalories[j] = tempTopCl.get(j);
        }
        // Only the page currently shown is redrawn here; the other pages pick up the new arrays
        // when they are selected.
        updateEmptyView(bottomItems);
        refreshChart(viewPager.getCurrentItem());
        chartPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the list when it has rows, and the no-data view otherwise.
     */
    private void updateEmptyView(List<ProjectExcerciseEntity> emptyList) {
        if(emptyList.size()>0){
            excerciseLv.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }else{
            excerciseLv.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The page index decides what is drawn: 0 draws the day-of-week text, 1 the time chart, 2 the
     * distance chart with a km or mi heading, and 3 the calorie chart. Chart views are looked up
     * in their page on each call, and any other index draws nothing.
     */
    private void refreshChart(int id) {
        switch (id) {
            case 0:
                showDayOfWeek(id);
                break;
            case 1:
                timeChart = (ExcerciseBarChartTm) pageViews.get(id).findViewById(R.id.excercise_bar_chart_tm);
                timeChart.updateThisData(topTimes, topTimes.length);
                timeChart.invalidate();
                break;
            case 2:
                distanceChart = (ExcerciseBarChartDs) pageViews.get(id).findViewById(R.id.excercise_bar_chart_ds);
                TextView dis_km_name = (TextView) pageViews.get(id).findViewById(R.id.dis_title);
                if(FormatUtils.isMetricSetting()){
                    dis_km_name.setText(getString(R.string.dis_km_name));
                }else{
                    dis_km_name.setText(R.string.dis_km_name_mi);
                }
                distanceChart.updateThisData(topDistances, topDistances.length);
                distanceChart.invalidate();
                break;
            case 3:
                calorieChart = (ExcerciseBarChartCl) pageViews.get(id).findViewById(R.id.excercise_bar_chart_cl);
                calorieChart.updateThisData(topCalories, topCalories.length);
                calorieChart.invalidate();
                break;
        }

    }

    /**
     * Second step of the chain: sends the week (id), the year (fd) and sport type "all" as
     * CMD_GET_BOTTOM_SPORT_DATA, tagged with this activity's mediatorName.
     */
    private void sendBottomSportRequest(String id, String fd) {
        HashMap<String, Object> value = new HashMap<>();
        value.put(PrefKeys.DATA_VALUE_KEY, id);
        value.put(PrefKeys.DATA_VALUE_FD_KEY, fd);
        value.put(PrefKeys.SPORT_TYPE_KEY, "all");
        sendNotification(new Notification("CMD_GET_BOTTOM_SPORT_DATA", mediatorName, value));
    }

    /**
     * Reads the week and year echoed in the reply and sends the bottom-data request with them 500
     * ms later on the main thread. The reply map must hold String values under both keys, since
     * they are cast directly.
     */
    private void handleProjectPublic(INotification notification) {
        if (notification.getObj() == null) {
            return;
        }
        HashMap<String, Object> obj = (HashMap<String, Object>) notification.getObj();
        final String id = (String) obj.get(PrefKeys.DATA_VALUE_KEY);
        final String fd = (String) obj.get(PrefKeys.DATA_VALUE_FD_KEY);
        //延时请求
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBottomSportRequest(id, fd);
            }
        }, 500);
    }

    /**
     * First step of the chain: carries the same three values as the later request, under the type
     * code that handNotification checks on the reply.
     */
    private void sendProjectPublic(String id, String fd) {
        HashMap<String, Object> obj = new HashMap<>();
        obj.put(PrefKeys.DATA_VALUE_KEY, id);
        obj.put(PrefKeys.DATA_VALUE_FD_KEY, fd);
        obj.put(PrefKeys.SPORT_TYPE_KEY, "all");
        sendNotification(new Notification("CMD_PROJECT_PUBLIC", mediatorName, 0x10003D, obj));
    }

    /**
     * Fills page 0's text with the day number DateUtils gives for offset 0. For languages whose
     * code ends in "en", characters 0 and 5 of the formatted string are set to 33 dp, so that
     * string must be at least six characters long.
     */
    private void showDayOfWeek(int id) {
        //本周第几号
        dayOfWeekText = (TextView) pageViews.get(id).findViewById(R.id.day_of_7);
        int dayOfWeek = DateUtils.getDayOfWeek(this, 0);
        String currLang = getResources().getConfiguration().locale.getLanguage();
        if (currLang.endsWith("en")) {
            String tsNew = getString(R.string.day_of_7str, "" + dayOfWeek);
            Spannable spanText = new SpannableString(tsNew);
            spanText.setSpan(new AbsoluteSizeSpan(33, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spanText.setSpan(new AbsoluteSizeSpan(33, true), 5, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            dayOfWeekText.setText(spanText);
        } else {
            dayOfWeekText.setText(getString(R.string.day_of_7str, "" + dayOfWeek));
        }
    }

    /**
     * Day-of-week text on page 0, looked up again on each showDayOfWeek call.
     */
    TextView dayOfWeekText;
}
