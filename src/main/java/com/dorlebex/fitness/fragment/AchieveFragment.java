/*
 * Shows achievement badges in three sections (daily goals, mileage goals and master awards)
 * beneath a header image picked by time of day. Each onResume empties the shared row lists,
 * rebuilds them through SportGoalRules and notifies the adapter. The adapter holds these same list
 * objects, so nothing is copied into it. Section header rows are plain strings found in the key
 * list. Every other row maps to an index in entityList by subtracting the headers above it.
 * Tapping a daily or mileage row opens AchieveShowAct, and scrolling past a height taken from the
 * header image shows a cropped title strip.
 */
package com.dorlebex.fitness.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.achieve.AchieveShowAct;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.rules.SportGoalRules;
import com.dorlebex.fitness.rules.model.RulesReturnModel;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.hitcommon.entity.AchieveEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.aiven.framework.model.controlMode.imp.SoftException;
import org.aiven.framework.model.controlMode.interf.INotification;

/**
 * Item clicks are handled here rather than in the adapter, using ListView positions, which also
 * count the header view added in onCreateView.
 */
public class AchieveFragment extends HitfitBaseFragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.target_badge_listView)
    ListView targetListView;

    /**
     * Adapter rows in display order: each section header string followed by that section's
     * placeholder row strings. Its size is the adapter's count.
     */
    private List<String> list = new ArrayList<>();//整体listView适配器数据

    /**
     * The three section header strings; the adapter treats a row as a header only when its string
     * is in this list, and disables clicks on such rows.
     */
    private List<String> key = new ArrayList<>();
    /**
     * Placeholder row tokens for the daily section (header text plus index); only their count
     * matters for mapping positions.
     */
    private List<String> aList = new ArrayList<>();
    /**
     * Placeholder tokens for the mileage section, three of them instead of four when
     * FormatUtils.isG703() drops the climbing row.
     */
    private List<String> bList = new ArrayList<>();
    /**
     * Placeholder tokens for the master section, likewise one shorter on G703.
     */
    private List<String> cList = new ArrayList<>();
    /**
     * Display data for every non-header row, in the order daily, mileage, master; index k here
     * matches index k in modelList.
     */
    private List<AchieveEntity> entityList = new ArrayList<>();
    /**
     * Rule results built alongside entityList, passed with the matching entity when a row is
     * tapped.
     */
    private List<RulesReturnModel> modelList = new ArrayList<>();

    AchieveAdapter adapter;
    private static final String LOCK = "lock_me_fragment";

    @Override
    public void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void registNotifications() {

    }

    @Override
    public void removeNotifications() {

    }

    @Override
    public void handNotification(INotification notification) {

    }

    @Override
    public void handleException(SoftException e) {

    }

    @Override
    public String[] listNotificationInterests() {
        return new String[0];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_achieve_badge, container, false);
        ButterKnife.bind(this, view);
        targetListView.setOnItemClickListener(this);
        // The adapter keeps references to these same lists, so the refills made in onResume show
        // up after notifyDataSetChanged without building a new adapter.
        adapter = new AchieveAdapter(list, key, aList, bList, cList, entityList);
        targetListView.setAdapter(adapter);
        // The header view becomes ListView position 0, ahead of all adapter rows, which is why
        // onItemClick positions run one higher than adapter positions.
        relativeLayout = (RelativeLayout) LayoutInflater.from(HitFitApplication.getInstance()).inflate(R.layout.achieve_head, null);
        targetListView.addHeaderView(relativeLayout);
        // relativeLayout must be inflated before this call, since initTopBg writes the header's
        // first child and derives titleHeight from it.
        initTopBg();
        setListViewListener();
        return view;
    }

    RelativeLayout relativeLayout;

    @Override
    public void onResume() {
        super.onResume();
        // Every list is emptied first because initDate only appends; without this each resume
        // would repeat all sections. modelList is cleared inside initDate instead.
        list.clear();
        key.clear();
        aList.clear();
        bList.clear();
        cList.clear();
        entityList.clear();
        syncTask();
    }

    private void syncTask() {
        initDate();
        // The data is filled synchronously and the adapter is notified in the same pass, before
        // any layout can see the new count.
        synchronized (LOCK) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends the three sections in a fixed order that getView and getPosition rely on. Without
     * the G703 skip, adapter positions are 0 header, 1–3 daily, 4 header, 5–8 mileage, 9 header
     * and 10–14 master. The matching entityList indices are 0–2, 3–6 and 7–11.
     */
    private void initDate() {


        Session session = HitFitApplication.getInstance().getSession();
        String[] goalKey = {getResources().getString(R.string.Mileage_goal),
                getResources().getString(R.string.target_goal),
                getResources().getString(R.string.Master_goal)};
        String[] targetContent = {getResources().getString(R.string.Walking_distance),
                getResources().getString(R.string.Running_distance),
                getResources().getString(R.string.Climbing_height),
                getResources().getString(R.string.Riding_distance)};
        int[] targetImage = new int[]{R.drawable.medal_walkdistance,
                R.drawable.medal_rundistance, R.drawable.medal_hikeheight, R.drawable.medal_bikedistance};
        int[] noTargetImage = new int[]{R.drawable.medal_no_walkdistance,
                R.drawable.medal_no_rundistance, R.drawable.medal_no_hikeheight, R.drawable.medal_no_bikedistance};

        // Denominator shown in each mileage row's progress text, indexed like targetContent.
        int[] mTargetContent = new int[]{6, 8, 6, 8};

        // Per-row arguments for fillHistoryProgress. A mileageSumDistance value of 3 also selects
        // the height wording for the second text line.
        int[] mileageSingleDistane = new int[]{25, 15, 2000, 50};
        int[] mileageSumDistance = new int[]{0, 1, 3, 2};

        String[] dailyKey = {getResources().getString(R.string.Target_everyday),
                getResources().getString(R.string.Continuous_target),
                getResources().getString(R.string.Sport_target)};
        String[] dailyContent = {getResources().getString(R.string.steps_everyday, session.getTargetSteps()),
                getResources().getString(R.string.Continuous_daily_target),
                getResources().getString(R.string.complete_sport_target)};

        int[] dailyTargetImage = {R.drawable.medal_dailygoal, R.drawable.medal_continuouslycomplete,
                R.drawable.medal_activitygoal};
        int[] dailyNoTargetImage = {R.drawable.medal_no_dailygoal, R.drawable.medal_no_continuouslycomplete,
                R.drawable.medal_no_activitygoal};

        String[] scoreKey = {getResources().getString(R.string.activity_master),
                getResources().getString(R.string.run_master),
                getResources().getString(R.string.climb_master),
                getResources().getString(R.string.bike_master),
                getResources().getString(R.string.sport_master)};
        String[] scoreContent = {getResources().getString(R.string.continue_sync_data),
                getResources().getString(R.string.weekly_running),
                getResources().getString(R.string.weekly_climb),
                getResources().getString(R.string.weekly_bike),
                getResources().getString(R.string.weekly_complete_sport_target)};

        // Per-row arguments for fillByType in the master section, indexed like scoreKey.
        int[] dayContent = {10, 5, 3, 5, 0};//天数
        int[] dayContent2 = {4, 5, 5, 5, 6};
        int[] dayType = new int[]{0, 1, 3, 2, 0};
        int[] scoreImage = {R.drawable.medal_activeuser, R.drawable.medal_greatrunner,
                R.drawable.medal_greathiker, R.drawable.medal_greatbiker, R.drawable.medal_sportlover};//成功图标
        int[] noScoreImage = {R.drawable.medal_no_activeuser, R.drawable.medal_no_greatrunner,
                R.drawable.medal_no_greathiker, R.drawable.medal_no_greatbiker,
                R.drawable.medal_no_sportlover};


        SportGoalRules sportGoalRules = new SportGoalRules();

        // Header strings go into key in mileage, daily, master order, while list puts the daily
        // section first; the adapter only checks membership, not order.
        key.add(goalKey[0]);
        key.add(goalKey[1]);
        key.add(goalKey[2]);
        // Cleared here rather than in onResume; it must be refilled in step with entityList so
        // that the indices line up.
        modelList.clear();
        for (int i = 0; i < dailyContent.length; i++)    //日目标计算
        {
            RulesReturnModel model = new RulesReturnModel();
            model = sportGoalRules.fillGoalModel(session.getTargetSteps(), i, model);
            AchieveEntity entity = new AchieveEntity();
            // A completed rule picks the colored medal, otherwise the greyed medal at the same
            // index.
            entity.setImage(model.isCmplete() ? dailyTargetImage[i] : dailyNoTargetImage[i]);
            entity.setTv1(dailyKey[i]);
            entity.setTv2(dailyContent[i]);
            // Each daily row has a fixed denominator: 3 for row 0, 8 for row 1 and 9 for row 2. A
            // progress of 2.7 on row 0 reads "2/3" after the int cast.
            entity.setTv3(getResources().getString(R.string.got_goal, i == 0 ? (int) model.getProgress() + "/" + 3 : i == 1 ? (int) model.getProgress() + "/" + 8 : (int) model.getProgress() + "/" + 9));
            entityList.add(entity);
            modelList.add(model);

            // The token text is never displayed; getView reads entityList instead.
            aList.add(goalKey[1] + i);
        }
        list.add(goalKey[1]);
        list.addAll(aList);//日目标


        for (int i = 0; i < targetContent.length; i++) { //目标计算
            // On G703 the climbing row (index 2) is skipped, leaving three mileage rows and
            // shifting later entity indices down by one.
            if (FormatUtils.isG703() && i == 2) {
                continue;
            }
            RulesReturnModel model = new RulesReturnModel();
            model = sportGoalRules.fillHistoryProgress(mileageSingleDistane[i], mileageSumDistance[i], model);


            AchieveEntity entity = new AchieveEntity();
            entity.setImage(model.isCmplete() ? targetImage[i] : noTargetImage[i]);

            entity.setTv1(targetContent[i]);
            // Only index 2, the climbing row, has sum type 3, so only that row uses the height
            // string.
            if (mileageSumDistance[i] == 3)//高度
            {
                entity.setTv2(getResources().getString(R.string.mileage_sum_heigth, "" + model.getValue()));
            } else {
                entity.setTv2(getResources().getString(R.string.mileage_sum, "" + model.getValue()));
            }

            // Example: a progress of 4.0 on the running row gives "4/8".
            entity.setTv3(getResources().getString(R.string.got_goal, (int) model.getProgress() + "/" + mTargetContent[i]));
            entityList.add(entity);
            modelList.add(model);

            bList.add(goalKey[0] + i);

        }
        list.add(goalKey[0]);//目标达成
        list.addAll(bList);


        for (int i = 0; i < scoreContent.length; i++) { //成就计算
            // The climbing award is dropped on G703 as well, leaving four master rows.
            if (FormatUtils.isG703() && i == 2) {
                continue;
            }
            RulesReturnModel model = new RulesReturnModel();
            model = sportGoalRules.fillByType(dayContent[i], dayContent2[i], dayType[i], model);
            AchieveEntity entity = new AchieveEntity();
            entity.setImage(model.isCmplete() ? scoreImage[i] : noScoreImage[i]);
            entity.setTv1(scoreKey[i]);
            entity.setTv2(scoreContent[i]);
            // A value that formats as zero or empty shows the not-yet-earned text instead of a
            // count.
            if (FormatUtils.isZeroOrEmpty(String.valueOf(model.getValue()))) {
                entity.setTv3(getResources().getString(R.string.target_no_got_count));
            } else {
                entity.setTv3(getResources().getString(R.string.target_got_count, "" + model.getValue()));
            }
            entityList.add(entity);
            modelList.add(model);
            cList.add(goalKey[2] + i);
        }
        list.add(goalKey[2]);//成就达成
        list.addAll(cList);


    }

    /**
     * 根据时间段选择对应的背景
     */
    private void initTopBg() {
        // Hours 5 through 10 pick img_bg3, hours 16 through 21 pick img_bg2, and all other hours
        // pick img_bg. For example, 14:30 has hour 14 and falls to img_bg.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        if (calendar.get(Calendar.HOUR_OF_DAY) >= 5 && calendar.get(Calendar.HOUR_OF_DAY) <= 10) {
            topIv.setImageResource(R.drawable.img_bg3);
            ((ImageView) relativeLayout.getChildAt(0)).setImageResource(R.drawable.img_bg3);
            // The header's first child must be an ImageView holding a BitmapDrawable, since its
            // bitmap is cropped for topTitle and sets titleHeight.
            setBitmapByImageView((ImageView) relativeLayout.getChildAt(0), topTitle);
        } else if (calendar.get(Calendar.HOUR_OF_DAY) >= 16 && calendar.get(Calendar.HOUR_OF_DAY) <= 21) {
            topIv.setImageResource(R.drawable.img_bg2);
            ((ImageView) relativeLayout.getChildAt(0)).setImageResource(R.drawable.img_bg2);
            setBitmapByImageView((ImageView) relativeLayout.getChildAt(0), topTitle);
        } else {
            topIv.setImageResource(R.drawable.img_bg);
            ((ImageView) relativeLayout.getChildAt(0)).setImageResource(R.drawable.img_bg);
            setBitmapByImageView((ImageView) relativeLayout.getChildAt(0), topTitle);
        }

    }

    /**
     * Serves two row kinds from the shared lists: a section header for strings found in keys, and
     * a badge row for everything else. Each call inflates a fresh view.
     */
    private class AchieveAdapter extends BaseAdapter {
        private List<String> items;
        private List<String> keys;
        private List<String> dailyItems;
        private List<String> mileageItems;
        private List<String> masterItems;
        private List<AchieveEntity> entityList;

        public AchieveAdapter(List<String> list, List<String> keys, List<String> dailyItems, List<String> mileageItems, List<String> masterItems, List<AchieveEntity> entities) {
            this.items = list;
            this.keys = keys;
            this.dailyItems = dailyItems;
            this.mileageItems = mileageItems;
            this.masterItems = masterItems;
            this.entityList = entities;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String item = (String) getItem(position);
            View view;
            if (keys.contains(item)) {

                view = View.inflate(getContext(), R.layout.target_listview_header, null);
                TextView title = (TextView) view.findViewById(R.id.target_header_text);
                TextView line = (TextView) view.findViewById(R.id.text_line);
                title.setText((String) getItem(position));
                // The divider line is hidden only on the header at adapter position 0, the first
                // section.
                if (position == 0) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
                return view;
            } else {
                int NewPosition;
                view = View.inflate(getContext(), R.layout.badge_item, null);
                TextView everyday = (TextView) view.findViewById(R.id.badge_everyday);
                TextView steps = (TextView) view.findViewById(R.id.badge_steps);
                // The second text line starts hidden; only master rows turn it back on below.
                steps.setVisibility(View.GONE);
                TextView count = (TextView) view.findViewById(R.id.badge_count);
                ImageView imageView = (ImageView) view.findViewById(R.id.img_badge);
                View line = view.findViewById(R.id.line_bottom);
                // skip the section headers before this row to get the entity index
                if (position > dailyItems.size() + 1 && position < dailyItems.size() + mileageItems.size() + 2) {
                    // Example: adapter position 5, the first mileage row, gives NewPosition 4 and
                    // entity index 3.
                    NewPosition = position - 1;
                } else if (position > dailyItems.size() + mileageItems.size() + 2) {
                    // Master rows sit behind three headers: position 10 gives NewPosition 8 and
                    // entity index 7.
                    NewPosition = position - 2;
                    steps.setVisibility(View.VISIBLE);
                } else {
                    // Daily rows sit behind one header: position 1 gives NewPosition 1 and entity
                    // index 0.
                    NewPosition = position;
                }
                // Entity indices 2 and 6 are the last daily row and, with four mileage rows, the
                // last mileage row; these rows drop the bottom divider.
                if (NewPosition - 1 == 2 || NewPosition - 1 == 6) {
                    line.setVisibility(View.GONE);
                    steps.setVisibility(View.GONE);
                }

                // NewPosition is one past the entity index because of the first section header.
                AchieveEntity entity = entityList.get(NewPosition - 1);
                imageView.setImageResource(entity.getImage());
                everyday.setText(entity.getTv1());
                steps.setText(entity.getTv2());
                count.setText(entity.getTv3());

                return view;
            }


        }

        @Override
        public boolean isEnabled(int position) {// 是否允许点击
            String type = (String) getItem(position);
            if (keys.contains(type)) {// header禁止点击
                return false;
            }
            return super.isEnabled(position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @BindView(R.id.top_layout)
    RelativeLayout topLayout;
    @BindView(R.id.top_iv)
    ImageView topIv;
    @BindView(R.id.top_title)
    ImageView topTitle;


    /**
     * Touch state for listener: rawY is the last raw finger Y, with 0 meaning no previous sample.
     * scrollY is the clamped drag total, and top caches topLayout's full measured height once
     * scaleView has run.
     */
    float rawY;
    float scrollY = 0;
    float fromY = 0;
    int top;

    /**
     * Shows topTitle once the list has scrolled at least titleHeight pixels, measured from the
     * recorded heights of rows that have been first visible.
     */
    private void setListViewListener() {
        targetListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int firstPosition = 0;
            // Height and top of each position seen as the first visible child, keyed by list
            // position; entries persist so that earlier heights can be summed later.
            private SparseArray childMetrics = new SparseArray(0);

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                firstPosition = firstVisibleItem;
                View firstItem = view.getChildAt(0);
                // No child yet, for example before layout, means there is nothing to measure.
                if (firstItem == null) {
                    return;
                }
                ChildMetrics metrics = (ChildMetrics) childMetrics.get(firstVisibleItem);
                if (metrics == null) {
                    metrics = new ChildMetrics();
                }

                metrics.height = firstItem.getHeight();
                metrics.top = firstItem.getTop();
                // Refreshes this position's entry on every callback, since its top changes as the
                // list moves.
                childMetrics.append(firstVisibleItem, metrics);
                // If an earlier position was never the first visible child, getScrollY reads a
                // missing entry and throws. The catch then leaves topTitle's visibility unchanged.
                try {
                    if (getScrollY(firstPosition, childMetrics) >= titleHeight) {
                        topTitle.setVisibility(View.VISIBLE);
                    } else {
                        topTitle.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Scroll distance is the sum of the heights of all positions above, plus how far the current
     * first child has moved off the top. Example: header height 400 recorded at position 0, with
     * position 1 now first at top -50, gives 400 - (-50) = 450.
     */
    private int getScrollY(int position, SparseArray metrics) {
        int offset = 0;

        for (int i = 0; i < position; i++) {
            offset = offset + ((ChildMetrics) metrics.get(i)).height;
        }


        ChildMetrics metric = (ChildMetrics) metrics.get(position);
        // A current position with no record counts as top 0.
        if (metric == null)
            metric = new ChildMetrics();
        return (offset - metric.top);
    }

    /**
     * Mutable height and top pair stored per list position in childMetrics.
     */
    class ChildMetrics {
        int height = 0;
        int top = 0;
    }

    /**
     * Sets titleHeight to 60% of the header bitmap's pixel height and shows the remaining bottom
     * 40% in topTitle. Example: a 1000-pixel-high bitmap gives titleHeight 600 and a crop of rows
     * 600–999, 400 pixels high.
     */
    private void setBitmapByImageView(ImageView imageView, ImageView topTitle) {
        BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
        titleHeight = (int) (bd.getBitmap().getHeight() * 0.6);
        Bitmap bitmap = Bitmap.createBitmap(bd.getBitmap(), 0, titleHeight, bd.getBitmap().getWidth(), bd.getBitmap().getHeight() - titleHeight);
        topTitle.setImageBitmap(bitmap);
    }

    /**
     * Turns a ListView position, which counts the header view at 0, into an entityList and
     * modelList index for daily and mileage rows. With three daily and four mileage rows,
     * positions 2–4 give 0–2 and positions 6–9 give 3–6.
     */
    public int getPosition(int position) {
        int newPosition;
        if (position < aList.size() + 2 && position > 1) {
            newPosition = position - 2;
        } else if (position < aList.size() + bList.size() + 3 && position > aList.size() + 2) {
            newPosition = position - 3;
        } else {
            // Master rows land here and keep their large position, which the caller's below-7
            // check then rejects.
            newPosition = position;
        }
        return newPosition;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//点击徽章的处理 目标达成点击

        // Skips the header view (0), the daily section header (1) and the mileage section header
        // (aList.size()+2); the master header is rejected by the check below.
        if (position != 0 && position != 1 && position != aList.size() + 2 ) {
            // Only indices below 7, which come from daily and mileage rows, open the detail
            // screen.
            if(getPosition(position)<7) {
                Intent intent = new Intent(getActivity(), AchieveShowAct.class);
                // The extras carry the entity and rule model from the same index, plus that index
                // under "key".
                intent.putExtra("data", entityList.get(getPosition(position)));
                intent.putExtra("key", getPosition(position));
                intent.putExtra("model", modelList.get(getPosition(position)));
                startActivity(intent);
            }
        }

    }


    /**
     * Scroll threshold for showing topTitle, set from the header bitmap in setBitmapByImageView.
     */
    int titleHeight = 0;

    long time = 0;
    /**
     * Drag handler that shrinks topLayout while the list sits at its top: moving the finger up
     * raises scrollY, moving it down lowers it. Returning false leaves the event to the touched
     * view's own handling.
     */
    View.OnTouchListener listener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP: {
                    // Clearing rawY makes the next move only record a starting point, instead of
                    // applying a jump left over from the previous gesture.
                    rawY = 0;
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    if (targetListView.getFirstVisiblePosition() == 0) {
                        if (rawY != 0) {
                            // Positive when the finger has moved up since the last move event.
                            float dealY = rawY - motionEvent.getRawY();
                            scrollY += dealY;
                            if (scrollY < 0) {
                                scrollY = 0;
                            }
                            // Caps the drag at top/2.5; for example, top 500 limits scrollY to
                            // 200.
                            if (scrollY > top / 2.5) {
                                scrollY = (int) (top / 2.5);
                            }
                        }
                        // Recorded even on the first sample so that the next event has a reference
                        // point.
                        rawY = motionEvent.getRawY();
                        scaleView(scrollY);
                        fromY = scrollY;
                    }
                }
                break;
            }
            return false;
        }
    };

    /**
     * On the first call top is 0, so it only captures topLayout's measured height and does not
     * resize. Later calls set the height to top minus f, clamped between top/2.5 and top. Example:
     * top 500 with f 120 gives 380, while f 400 would give 100, raised to 200.
     */
    private void scaleView(float f) {

        if (top == 0) {
            top = topLayout.getMeasuredHeight();
        } else {
            // The cast requires topLayout's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
            layoutParams.height = top - (int) (f);
            if (layoutParams.height < top / 2.5) {
                layoutParams.height = (int) (top / 2.5);
            }
            if (layoutParams.height > top) {
                layoutParams.height = top;
            }
            topLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Runs a 150 ms vertical scale on the view from fromY to toY with the width unchanged. It
     * resizes topLayout by f when the animation starts and clears the animation when it ends.
     */
    private void startAnim(float fromY, float toY, View imageView, float f) {

        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, fromY, toY);
        animation.setDuration(150);
        imageView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                scaleView(f);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.clearAnimation();
            }
        });

    }


}
