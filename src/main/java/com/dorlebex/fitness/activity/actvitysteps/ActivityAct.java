/*
 * Shows a weekly activity report: a chart of hourly details for the days of the current week, and
 * a list of daily records that runs back from yesterday, under a header showing the chosen hour
 * range and today's progress. The data comes from SportItemManager.getWeekSummaries for the
 * current and the previous week, limited to the start and end hours stored in preferences
 * (defaults 9 and 20). setupViews runs in onCreate, and refreshWeekList and refreshChartData run
 * again on every resume. initHeaderView must run before refreshWeekList, because it creates the
 * header texts that refreshWeekList writes. The settings icon opens ActivitySetTimeAct, and its
 * result stores the new range and redraws the header, chart and list.
 */
package com.dorlebex.fitness.activity.actvitysteps;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.adapter.ActivityDataAdapter;
import com.dorlebex.fitness.command.WeekdayUtils;
import com.dorlebex.fitness.dao.SportItemManager;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.ui.DetailActivityChart;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.FitnessUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.hitcommon.entity.ActivityEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.aiven.framework.controller.control.imp.Facede;
import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.imp.SoftException;
import org.aiven.framework.model.controlMode.interf.INotification;

/**
 * Activity-tab: This class displays the weekly activity report.
 */
public class ActivityAct extends BaseActivity implements View.OnClickListener {

	/**
	 * Assigned by ActivityAct_ViewBinding when ButterKnife.bind runs in onCreate; they are null
	 * before that call and after unbind.
	 */
	@BindView(R.id.img_left) ImageView imgLeft;
	@BindView(R.id.tv_title) TextView tvTitle;
	@BindView(R.id.timepicker) ImageView timepicker;
	@BindView(R.id.home_setting) ImageView homeSetting;
	@BindView(R.id.activity_chart) DetailActivityChart activityChart;
	@BindView(R.id.activity_sun) TextView activitySun;
	@BindView(R.id.activity_mon) TextView activityMon;
	@BindView(R.id.activity_tue) TextView activityTue;
	@BindView(R.id.activity_wed) TextView activityWed;
	@BindView(R.id.activity_thu) TextView activityThu;
	@BindView(R.id.activity_fri) TextView activityFri;
	@BindView(R.id.activity_sat) TextView activitySat;
	@BindView(R.id.lv_bottom_activity) ListView lvBottomActivity;
	/**
	 * Not bound by ButterKnife: these live in the list header and are only set once initHeaderView
	 * has inflated it.
	 */
	TextView startText;
	TextView endText;
	TextView currentText;
	@BindView(R.id.y_top) TextView yTop;
	@BindView(R.id.y_center) TextView yCenter;
	@BindView(R.id.y_bt) TextView yBt;
	
	/**
	 * Replaced by a new adapter each time the week list is rebuilt.
	 */
	ActivityDataAdapter adapter;
	LinearLayout headerView;
	
	/**
	 * Working copy used up by refreshWeekList: today's record and each matched day are removed
	 * from it as they are placed.
	 */
	List<ActivityEntity> pendingRecords = new ArrayList<ActivityEntity>();
	/**
	 * Refilled by loadCurrentRecords, which appends, so refreshChartData clears it first.
	 */
	List<ActivityEntity> currentRecords = new ArrayList<ActivityEntity>();
    private int startHour = 0;                                    /* The active time period is chosen by the user in ActivitySetTimeAct.*/
    private int endHour = 0;
    /**
     * End minus start, so the range covers hourSpan + 1 hours; 9 to 20 gives 11, shown as "/12".
     */
    private int hourSpan = 0;
    /**
     * Keyed by the weekday index from WeekdayUtils; a second record with the same index replaces
     * the first.
     */
    HashMap<Integer, List<ActivityEntity.DayDetailEntity>> hourlyRecords = null;
	/**
	 * Built by refreshWeekList starting at yesterday; onTimeRangeResult reads it, so
	 * refreshWeekList must have run first.
	 */
	List<ActivityEntity> weekRecords = null;    

	/**
	 * The callers pass one above each hour; for 9 to 20 the labels are 21 and 10, the span is 11
	 * and odd, so the centre label is hidden. For 21 and 9 the span is 12 and the centre shows 15.
	 * Nothing in this method makes the centre visible again.
	 */
	private void setYAxisLabels(int upper, int lower) {
		yTop.setText(upper + "");
		yBt.setText(lower + "");
		int span = upper - lower;
		if (span % 2 != 0) {
			yCenter.setVisibility(View.GONE);
		} else {
			yCenter.setText((span / 2 + lower) + "");
		}
	}

	/**
	 * A result is applied only when requestCode equals resultCode and data is present. ActivityAct
	 * starts the picker with request code 0, the picker's save returns 0 and its back returns 2,
	 * so back falls to the else branch, which only redraws the stored range.
	 */
	private void onTimeRangeResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == resultCode && data != null) {
			int startSel = data.getIntExtra("startSel", 0);              /* User's active time period selected */
			int endSel = data.getIntExtra("endSel", 0);
			// Stored so that later loads in refreshWeekList and the two loaders use the new range.
			PrefsUtils.putInt2(this, PrefKeys.START_SEL_KEY, startSel);
			PrefsUtils.putInt2(this, PrefKeys.END_SEL_KEY, endSel);
			
			startText.setText(startSel + getString(R.string.name_hour));
			startText.invalidate();
			endText.setText("-" + endSel + getString(R.string.name_hour));
            activityChart.setSize(startSel, endSel);
			setYAxisLabels(endSel + 1, startSel + 1);
			hourSpan = endSel - startSel;
			// Today's record number, written under this key by refreshWeekList.
			int nowTime = PrefsUtils.getInt2(this, "nowtiome", 0);
			String reachText = getString(R.string.reach_now) + " " + nowTime + "/" + (hourSpan + 1) + " " + getString(R.string.h);
			currentText.setText(buildHighlightedText(reachText));
            int weekTimes = 0;                                               /* Sum of the last seven records of the week list.*/
			// Walks from the end and adds only indices at or above size - 7, so the last seven
			// records are summed; with size 10 that is indices 9 down to 3, and with fewer than
			// seven entries all of them are summed.
			int index = weekRecords.size() - 1;
			while (index >= 0) {
				if (index >= weekRecords.size() - 7) {
					weekTimes += weekRecords.get(index).getNumber();
				}
				--index;
			}
            adapter = new ActivityDataAdapter(ActivityAct.this, weekRecords, hourSpan, weekTimes, startHour, endHour);
			lvBottomActivity.setAdapter(adapter);
			adapter.notifyDataSetInvalidated();
			activityChart.invalidate();
			endText.invalidate();
			currentText.invalidate();
			// Posts the CMD_PROJECT_PUBLIC notification with 10 through the Facede singleton after
			// the views are updated.
			Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 10, null));
		} else {
			// Default hours 9 and 20 when nothing is stored.
			startHour = PrefsUtils.getInt2(this, "startSel", 9);
			endHour = PrefsUtils.getInt2(this, "endSel", 20);
			startText.setText(startHour + getString(R.string.name_hour));
			endText.setText("-" + endHour + getString(R.string.name_hour));
			activityChart.setSize(startHour, endHour);
		}
	}

	/**
	 * Enlarges and colours the number just before the slash. For "Now 3/12 h", the slash is at 5
	 * and the last space before it is at 3, so the span covers " 3" at 18 dip.
	 */
	private Spannable buildHighlightedText(String textWithNumbers) {
		Spannable span = new SpannableString(textWithNumbers);
		int slash = textWithNumbers.indexOf("/");
		int blank = textWithNumbers.lastIndexOf(" ", slash);
		int size = 18;
		span.setSpan(new AbsoluteSizeSpan(size, true), blank, slash, size);
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.skin_text_black)), blank, slash, size);
		return span;
	}

	/**
	 * Order matters: the header must exist before refreshWeekList writes to its texts.
	 */
	private void setupViews() {
        initHeaderView();                                  /*	Create list header */
        refreshWeekList();                                 /*	Update Activity-Week Display */
        refreshChartData();                                /*	Update Chart */
		timepicker.setVisibility(View.GONE);               /* Hide unused header time filter */
		tvTitle.setText(R.string.activity_title);
		// Clicks on both icons go to onClick.
		imgLeft.setOnClickListener(this);
		homeSetting.setOnClickListener(this);
		imgLeft.setOnClickListener(this);
	}
	
	private void initHeaderView() {                        /*	Inflates the list header holding the start, end and current-progress texts */
        // The adapter is removed first, because ListView on older platform versions refuses
        // addHeaderView once an adapter is set.
        lvBottomActivity.setAdapter(null);
        headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_headview, null);
		startText = (TextView) headerView.findViewById(R.id.start_text);
		endText = (TextView) headerView.findViewById(R.id.end_text);
		currentText = (TextView) headerView.findViewById(R.id.current_text);
		lvBottomActivity.addHeaderView(headerView);
	}

	private void refreshChartData() {                      /* Fill the activity chart with the records of the current week, keyed by weekday */
		// Cleared because loadCurrentRecords appends, so repeated refreshes would otherwise pile
		// up records.
		if (currentRecords.size() > 0) {
			currentRecords.clear();
		}
        loadCurrentRecords();
        hourlyRecords = new HashMap<Integer, List<ActivityEntity.DayDetailEntity>>();
        // Uses the hours that loadCurrentRecords has just read from preferences.
        activityChart.setSize(startHour, endHour);
		// When no records are loaded, setData is not called.
		if (currentRecords.size() != 0) {
			for (int i = 0; i < currentRecords.size(); i++) {
                Log.d("fitlog18", "initTopView: " + DateUtils.getCurrentMonth() + "----" + DateUtils.getMonthOfDate(currentRecords.get(i).getDate()));
				// Only the days of the week shown are kept, whichever month or year they fall in.
				if (Arrays.asList(DateUtils.getWeekDates(DateUtils.getCurrentYear(), DateUtils.getCurrentWeek())).contains(currentRecords.get(i).getDate())) {
                    // Records from the previous week fail the date check above, so a weekday of
                    // last week cannot overwrite this week's.
                    hourlyRecords.put(WeekdayUtils.indexOfWeekday(currentRecords.get(i).getWeekdays(), this), currentRecords.get(i).getDayDetails());
				}
			}
            activityChart.setData(hourlyRecords);
		}
	}

	private void refreshWeekList() {                       /* Set timeframe in the chart based on selections made in the activity-timpicker and update the fields for the current day. */
		loadPendingRecords();
        weekRecords = new ArrayList<ActivityEntity>();
		new FitnessUtils();
		String today = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");    /* Obtain the current day */
		// Also read by loadPendingRecords; both use the same keys and defaults.
		startHour = PrefsUtils.getInt2(this, PrefKeys.START_SEL_KEY, 9);
		endHour = PrefsUtils.getInt2(this, PrefKeys.END_SEL_KEY, 20);
		startText.setText(startHour + getString(R.string.name_hour));
		endText.setText("-" + endHour + getString(R.string.name_hour));
		setYAxisLabels(endHour + 1, startHour + 1);
		// The list starts at yesterday; today's record only feeds the progress text.
		String date = DateUtils.getPreviousDay(today);
		hourSpan = endHour - startHour;
		// Shown only when nothing was loaded at all.
		String noData = getString(R.string.dadenow) + " 0/" + (hourSpan + 1) + " " + getString(R.string.houre);
		if (pendingRecords.size() <= 0) {
			currentText.setText(buildHighlightedText(noData));
		}
        boolean noCurrent = true;                           /* Set flag to check if the current day has data */
        int daysSpan = DateUtils.getWeekdayIndex(this, 1) + 7;              /* Number of days listed, walking back from yesterday */
		// Each pass places one date, then steps back one day.
		for (int i = 0; i < daysSpan; i++) {
			if (pendingRecords.size() != 0) {
				// Only the head is checked for today, so today's record is found only if the
				// loader put it first.
				ActivityEntity entity = pendingRecords.get(0);
				if (entity.getDate().equals(DateUtils.getCurrentDate("yyyy-MM-dd"))) {
					// Today's progress is counted from the day details that fall between startHour
					// and endHour.
					int nowTime = FitnessUtils.countUniqueInRange(entity.getDayDetails(), startHour, endHour);
					String showText = getString(R.string.reach_now) + " " + nowTime + "/" + (hourSpan + 1) + " " + getString(R.string.h);
					currentText.setText(buildHighlightedText(showText));
					// Stored under "nowtiome" for onTimeRangeResult to read back.
					PrefsUtils.putInt2(this, "nowtiome", entity.getNumber());
					pendingRecords.remove(0);
					noCurrent = false;
				} else if (noCurrent) {
					String zeroText = getString(R.string.reach_now) + " 0/" + (hourSpan + 1) + " " + getString(R.string.h);
					currentText.setText(buildHighlightedText(zeroText));
				}
			}
			// Checked again: taking today's record may have emptied the list.
			if (pendingRecords.size() != 0) {
				// A day with a record moves that record into the list. A day without one gets
				// a placeholder with number 0 and no details.
				for (int j = 0; j < pendingRecords.size(); j++) {
					// The first record whose date matches is moved out of the pending list, so it
					// cannot be placed twice.
					if (pendingRecords.get(j).getDate().equals(date)) {
						weekRecords.add(pendingRecords.remove(j));
						break;
					} else {
						// Only after the last entry fails to match does the day get a placeholder;
						// with pending dates d1 and d2 and a day d3, j=0 misses, then j=1 misses
						// and is last, so d3 gets number 0.
						if (j == pendingRecords.size() - 1) {
							weekRecords.add(new ActivityEntity(date, DateUtils.getWeekdayName(date, this), 0, null));
							break;
						}
					}
				}
			} else {
                // An empty pending list gives every remaining day a placeholder.
                weekRecords.add(new ActivityEntity(date, DateUtils.getWeekdayName(date, this), 0, null));
			}
			date = DateUtils.getPreviousDay(date);
		}
		// The same last-seven sum as in onTimeRangeResult.
		int weekTimes = 0;
		for (int i = weekRecords.size() - 1; i >= 0; i--) {
			if (i >= weekRecords.size() - 7) {
				weekTimes += weekRecords.get(i).getNumber();
			}
		}
		adapter = new ActivityDataAdapter(this, weekRecords, hourSpan, weekTimes, startHour, endHour);
		lvBottomActivity.setAdapter(adapter);
	}

	/**
	 * Current week first, then the previous one, keeping the combined list newest first. If both
	 * lookups return null, the list is replaced by an empty one.
	 */
	private void loadPendingRecords() {
		pendingRecords.clear();
		// Read before the lookups, because the summaries are computed for this hour range.
		startHour = PrefsUtils.getInt2(this, PrefKeys.START_SEL_KEY, 9);
		endHour = PrefsUtils.getInt2(this, PrefKeys.END_SEL_KEY, 20);
		Session session = HitFitApplication.getInstance().getSession();
		int week = DateUtils.getCurrentWeek();
		int lastWeek = DateUtils.getPreviousWeek(week, DateUtils.getCurrentYear());
		// Both lookups use the device id from the application's session.
		List<ActivityEntity> resultList = SportItemManager.getInstance().getWeekSummaries(week, session.getBluetoothDeviceId(), this, startHour, endHour);
		List<ActivityEntity> listLost = SportItemManager.getInstance().getWeekSummaries(lastWeek, session.getBluetoothDeviceId(), this, startHour, endHour);
		if (resultList != null) {
			pendingRecords.addAll(resultList);
		}
		if (listLost != null) {
			pendingRecords.addAll(listLost);
		}
		if (listLost == null && resultList == null) {
			pendingRecords = new ArrayList<ActivityEntity>();
		}
	}

	/**
	 * A null result replaces currentRecords with a new empty list. The previous week is added, as
	 * in week 1 it holds this week's days of the previous year.
	 */
	private void loadCurrentRecords() {
		startHour = PrefsUtils.getInt2(this, PrefKeys.START_SEL_KEY, 9);
		endHour = PrefsUtils.getInt2(this, PrefKeys.END_SEL_KEY, 20);
		Session session = HitFitApplication.getInstance().getSession();
		// Only the current week is used here; the week-1 case is handled by the previous-week
		// lookup below.
		List<ActivityEntity> resultList = SportItemManager.getInstance().getWeekSummaries(DateUtils.getCurrentWeek(), session.getBluetoothDeviceId(), this, startHour, endHour);
		if (resultList != null) {
			currentRecords.addAll(resultList);
		}
		if (resultList == null) {
			currentRecords = new ArrayList<ActivityEntity>();
		}
		List<ActivityEntity> listLost = SportItemManager.getInstance().getWeekSummaries(DateUtils.getPreviousWeek(DateUtils.getCurrentWeek(), DateUtils.getCurrentYear()), session.getBluetoothDeviceId(), this, startHour, endHour);
		if (listLost != null) {
			currentRecords.addAll(listLost);
		}
	}

	/**
	 * Left empty, and listNotificationInterests returns no names.
	 */
	@Override
	public void handNotification(INotification note) {
	}

	@Override
	public void handleException(SoftException e) {
	}

	@Override
	public String[] listNotificationInterests() {
		return new String[] {};
	}

	@Override
	public void registNotifications() {

	}

	@Override
	public void removeNotifications() {

	}

	/**
	 * Runs the same setup as onCreate.
	 */
	@Override
	public void initView(View view, Bundle bundle) {
		setupViews();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.home_setting:
			Intent intent = new Intent(ActivityAct.this, ActivitySetTimeAct.class);
			// Request code 0 must equal the picker's result code for onTimeRangeResult to apply
			// the result.
			startActivityForResult(intent, 0);
			break;
		case R.id.img_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_activity);
	    // Binding must happen before setupViews, which uses the bound views.
	    ButterKnife.bind(this);
	    setupViews();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, including the picker's back result with code 2.
        onTimeRangeResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
	    // Reloads data and stored hours on each resume, so a changed range or new records show up;
	    // after onCreate this repeats the setup's refresh.
	    refreshWeekList();
        refreshChartData();
	}
	
}
