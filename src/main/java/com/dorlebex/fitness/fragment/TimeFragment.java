/*
 * Shows one day's per-sport summaries and its timeline of workouts and active periods.
 * requestTimeLine sends CMD_GET_TIME_LINE with currentDate to the GetTimeLineCmd that
 * registNotifications binds. The answer comes back as RES_TIME_LINE_DATA through handNotification,
 * and showTimeLine swaps the lists. currentDate is the one piece of shared state: the arrows move
 * it, and every refresh (on resume, on being shown, and on RES_PROJECT_PUBLIC of type 11) asks
 * again for that date.
 */
package com.dorlebex.fitness.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.adapter.TimeLineAdapter;
import com.dorlebex.fitness.adapter.TimeTypeAdapter;
import com.dorlebex.fitness.command.GetTimeLineCmd;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.hitcommon.entity.SportSummaryEntity;
import com.dorlebex.hitcommon.entity.TimeLineDetailEntity;

import org.aiven.framework.controller.util.interf.ELayout;
import org.aiven.framework.controller.util.interf.EWidget;
import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.interf.INotification;

import java.util.HashMap;
import java.util.List;

/**
 * The Time tab: one day's per-sport summaries and its timeline of workouts and active periods,
 * from GetTimeLineCmd. The arrows step the day; the next arrow stops at today.
 */
@ELayout(Layout = R.layout.fragment_time)
public class TimeFragment extends HitfitBaseFragment implements View.OnClickListener {
    @EWidget(id = R.id.time_title)
    TextView tvTitle;
    @EWidget(id = R.id.time_pre)
    ImageView imgPre;
    @EWidget(id = R.id.time_next)
    ImageView imgNext;
    @EWidget(id = R.id.lv_time_type)
    ListView lvType;
    @EWidget(id = R.id.lv_time_line)
    ListView lvTimeLine;
    @EWidget(id = R.id.tv_time_empty)
    TextView tvEmpty;
    /**
     * A "yyyy-MM-dd" string fixed when the fragment is created. The arrows step it and
     * requestTimeLine sends it, so a refresh keeps the day the user picked.
     */
    String currentDate = DateUtils.formatNow("yyyy-MM-dd");

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        imgPre.setOnClickListener(this);
        imgNext.setOnClickListener(this);
    }

    @Override
    public void registNotifications() {
        registNotification("CMD_GET_TIME_LINE", new GetTimeLineCmd());
    }

    @Override
    public void removeNotifications() {
        removeNotification("CMD_GET_TIME_LINE");
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{"RES_TIME_LINE_DATA", "RES_PROJECT_PUBLIC"};
    }

    /**
     * The date is the request's only parameter. Nothing is drawn here; the result arrives later,
     * asynchronously, as RES_TIME_LINE_DATA.
     */
    private void requestTimeLine() {
        HashMap<String, Object> map = new HashMap<>();
        map.put(PrefKeys.KEY_DATE, currentDate);
        sendNotification(new Notification("CMD_GET_TIME_LINE", mediatorName, map));
    }

    @Override
    public void handNotification(INotification notification) {
        if ("RES_TIME_LINE_DATA".equals(notification.getName())) {
            showTimeLine((HashMap<String, Object>) notification.getObj());
        } else if ("RES_PROJECT_PUBLIC".equals(notification.getName()) && notification.getType() == 11) {
            requestTimeLine();
        }
    }

    private void showTimeLine(HashMap<String, Object> map) {
        List<SportSummaryEntity> summaries = (List<SportSummaryEntity>) map.get(PrefKeys.KEY_SPORT_SUMMARY);
        List<TimeLineDetailEntity> timeLine = (List<TimeLineDetailEntity>) map.get(PrefKeys.KEY_TIME_LINE);
        // Only a stored Boolean.FALSE counts as "has data". A missing key, a null or TRUE all show
        // the empty text and hide the timeline.
        boolean empty = !Boolean.FALSE.equals(map.get(PrefKeys.KEY_IS_EMPTY));
        tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        lvTimeLine.setVisibility(empty ? View.GONE : View.VISIBLE);
        // An empty summary list still gets an adapter below, but the list stays hidden.
        lvType.setVisibility(summaries == null || summaries.isEmpty() ? View.GONE : View.VISIBLE);
        if (summaries != null) {
            lvType.setAdapter(new TimeTypeAdapter(summaries, getActivity()));
        }
        if (!empty) {
            lvTimeLine.setAdapter(new TimeLineAdapter(timeLine, getActivity()));
        }
    }

    @Override
    public void onClick(View v) {
        // Other ids leave the date alone but still refresh the title and send the request.
        if (v.getId() == R.id.time_pre) {
            currentDate = DateUtils.getPreviousDay(currentDate);
        } else if (v.getId() == R.id.time_next) {
            currentDate = DateUtils.getNextDay(currentDate);
        }
        // Compares strings in the same "yyyy-MM-dd" form. Hiding the next arrow on today means the
        // date can never step past today.
        boolean today = currentDate.equals(DateUtils.formatNow("yyyy-MM-dd"));
        tvTitle.setText(today ? getString(R.string.today) : FormatUtils.toUsDateFormat(currentDate));
        imgNext.setVisibility(today ? View.GONE : View.VISIBLE);
        requestTimeLine();
    }

    @Override
    public void onResume() {
        super.onResume();
        requestTimeLine();
    }

    /**
     * Fragments shown and hidden with show/hide get no onResume, so becoming visible again must
     * trigger its own reload.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            requestTimeLine();
        }
    }
}
