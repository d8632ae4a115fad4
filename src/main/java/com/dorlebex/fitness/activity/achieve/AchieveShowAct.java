package com.dorlebex.fitness.activity.achieve;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.adapter.AchieveGridViewAdapter;
import com.dorlebex.fitness.rules.model.RulesReturnModel;
import com.dorlebex.hitcommon.entity.AchieveEntity;

import java.util.ArrayList;
import java.util.List;

public class AchieveShowAct extends BaseActivity {

    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.timepicker)
    ImageView timepicker;
    @BindView(R.id.home_setting)
    ImageView homeSetting;
    @BindView(R.id.achieve_icon)
    ImageView achieveIcon;
    @BindView(R.id.achieve_title)
    TextView achieveTitle;
    @BindView(R.id.goal_title)
    TextView goalTitle;
    @BindView(R.id.goal_value)
    TextView goalValue;
    @BindView(R.id.grid_content)
    GridView gridContent;
    @BindView(R.id.activity_achieve_show)
    LinearLayout activityAchieveShow;
    AchieveEntity achieveEntity;
    int achieveType;
    AchieveGridViewAdapter adapter;
    /**
     * The same list object is handed to the adapter and later filled by buildAchieveItems, so it
     * must not be replaced with a different list.
     */
    List<AchieveItem> items = new ArrayList<>();

    /**
     * Seven titles, indexed directly by category 0 to 6.
     */
    String[] goalTitles;
    /**
     * Consecutive-day thresholds for category 1, compared against the raw count in the model's
     * value.
     */
    int[] dayGoals;
    private int[] walkDistanceGoals;
    private int[] medalIcons;
    /**
     * Locked counterparts of medalIcons, at the same three indexes.
     */
    private int[] lockedMedalIcons;
    /**
     * Indexed by category minus 3: walk, run, climb, bike.
     */
    private int[] typeIcons;
    private int[] lockedTypeIcons;
    /**
     * Seven unlocked tile colors, indexed by category.
     */
    private String[] colors;
    int[] stepGoals;
    private int[] sportDayGoals;
    private RulesReturnModel rulesModel;
    private int[] runDistanceGoals;
    private int[] climbHeightGoals;
    private int[] bikeDistanceGoals;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achieve_show);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        goalTitles = new String[]{
                getString(R.string.steps_badge)
                , getString(R.string.continue_badge)
                , getString(R.string.sport_badge)
                , getString(R.string.walk_Badge)
                , getString(R.string.run_Badge)
                , getString(R.string.climb_Badge)
                , getString(R.string.bike_Badge)
        };
        stepGoals = new int[]{10000, 20000, 30000};
        dayGoals = new int[]{3, 5, 7, 10, 14, 21, 50, 100};
        sportDayGoals = new int[]{3, 5, 7, 10, 14, 21, 50, 100, 200};
        walkDistanceGoals = new int[]{25, 50, 100, 200, 500, 1000};
        runDistanceGoals = new int[]{15, 50, 100, 200, 500, 1000, 2000, 5000};
        climbHeightGoals = new int[]{500, 1000, 2000, 4000, 8000, 10000};
        bikeDistanceGoals = new int[]{50,100,200,500,1000,2000,5000,10000};
        medalIcons = new int[]{R.drawable.medal_dailygoal, R.drawable.medal_continuouslycomplete,
                R.drawable.medal_activitygoal};
        lockedMedalIcons = new int[]{R.drawable.medal_no_dailygoal, R.drawable.medal_no_continuouslycomplete,
                R.drawable.medal_no_activitygoal};
        typeIcons = new int[]{R.drawable.medal_walkdistance, R.drawable.medal_rundistance, R.drawable.medal_hikeheight,
                R.drawable.medal_bikedistance};
        lockedTypeIcons = new int[]{R.drawable.medal_no_walkdistance, R.drawable.medal_no_rundistance, R.drawable.medal_no_hikeheight,
                R.drawable.medal_no_bikedistance};
        colors = new String[]{"#014938", "#932d48", "#047c7c", "#036b30", "#035b8c", "#007758","#016d65"};
        timepicker.setVisibility(View.GONE);
        homeSetting.setVisibility(View.GONE);
        achieveEntity = getIntent().getParcelableExtra("data");
        // Defaults to -1 when the extra is absent. buildAchieveItems then adds no items and sets
        // no title, but it still reads rulesModel, so "model" must be present.
        achieveType = getIntent().getIntExtra("key", -1);
        rulesModel = (RulesReturnModel) getIntent().getSerializableExtra("model");
        adapter = new AchieveGridViewAdapter(this, items);
        gridContent.setAdapter(adapter);
        // achieveEntity must be non-null here, so the "data" extra is required.
        achieveTitle.setText(achieveEntity.getTv1());
        // buildAchieveItems returns the same list it appended to, so this assignment keeps the
        // field and the adapter pointing at one list.
        items = buildAchieveItems();
        adapter.notifyDataSetChanged();
    }

    private List<AchieveItem> buildAchieveItems() {
        // The cast drops any fraction of the progress; for example, a progress of 2.0 shows as
        // "2".
        goalValue.setText("(" + getString(R.string.got_goal, "" + (int) rulesModel.getProgress()) + ")");
        if (achieveType != -1) {
            switch (achieveType) {
                //总共进行几次的达成
                case 2:
                    achieveIcon.setImageResource(medalIcons[achieveType]);
                    // Counting down while inserting at index 0 leaves the list in ascending order.
                    // Tier 8 (200) goes in first and tier 0 (3) ends up at the front.
                    for (int i = sportDayGoals.length - 1; i >= 0; i--) {
                        AchieveItem achieveItem = new AchieveItem();
                        // Progress counts the tiers reached, as for types 0 and 3..6.
                        if (rulesModel.getProgress() > i) {
                            achieveItem.setIcon(medalIcons[achieveType]);
                            achieveItem.setColor(colors[achieveType]);
                        } else {
                            achieveItem.setColor("#eeeeee");
                            achieveItem.setIcon(lockedMedalIcons[achieveType]);
                        }
                        achieveItem.setTarget("" + sportDayGoals[i]);
                        achieveItem.setDescription(getString(R.string.con_sport_day_target, "" + sportDayGoals[i]));
                        items.add(0, achieveItem);
                    }
                    break;
                //最多一天的步数
                case 0:

                    achieveIcon.setImageResource(medalIcons[achieveType]);
                    // Holds one display string per tier. Here it may be null and then leaves each
                    // value unset. If present, it needs at least three entries.
                    String[] strings = (String[]) rulesModel.getValue();
                    for (int i = stepGoals.length - 1; i >= 0; i--) {
                        AchieveItem achieveItem = new AchieveItem();
                        // For this type and types 2..6, progress counts tiers reached rather than
                        // the measured amount. A progress of 2 unlocks tiers 0 and 1, here 10000
                        // and 20000 steps.
                        if (rulesModel.getProgress() > i) {
                            achieveItem.setIcon(medalIcons[achieveType]);
                            achieveItem.setColor(colors[achieveType]);
                        } else {
                            achieveItem.setColor("#eeeeee");
                            achieveItem.setIcon(lockedMedalIcons[achieveType]);
                        }
                        achieveItem.setTarget("" + stepGoals[i]);
                        achieveItem.setDescription(getString(R.string.finsh_steps, "" + stepGoals[i]));
                        if (strings != null) {
                            achieveItem.setValue(strings[i]);
                        }
                        items.add(0, achieveItem);
                    }
                    break;
                //连续达成几次
                case 1:

                    achieveIcon.setImageResource(medalIcons[achieveType]);
                    for (int i = dayGoals.length - 1; i >= 0; i--) {
                        AchieveItem achieveItem = new AchieveItem();
                        // Unlike the other categories, this compares the raw count in value with
                        // each threshold. For example, a value of 7 unlocks 3, 5 and 7 and leaves
                        // 10 to 100 locked. The value must be an Integer.
                        if ((Integer) rulesModel.getValue() >= dayGoals[i]) {
                            achieveItem.setIcon(medalIcons[achieveType]);
                            achieveItem.setColor(colors[achieveType]);
                        } else {
                            achieveItem.setColor("#eeeeee");
                            achieveItem.setIcon(lockedMedalIcons[achieveType]);
                        }
                        achieveItem.setTarget("" + dayGoals[i]);
                        achieveItem.setDescription(getString(R.string.con_finsh_day_target, "" + dayGoals[i]));
                        items.add(0, achieveItem);
                    }
                    break;

                //徒步里程
                case 3:

                    // Categories 3 to 6 take their icon from typeIcons at category minus 3 but
                    // their color from colors at the full category number.
                    achieveIcon.setImageResource(typeIcons[0]);
                    // For categories 3 to 6, value must be a non-null String[] with at least one
                    // entry per tier, because it is read without a null check.
                    String[] strings1 = (String[]) rulesModel.getValue();
                    for (int i = walkDistanceGoals.length - 1; i >= 0; i--) {
                        AchieveItem achieveItem = new AchieveItem();
                        if (rulesModel.getProgress() > i) {
                            achieveItem.setIcon(typeIcons[0]);
                            achieveItem.setColor(colors[achieveType]);
                        } else {
                            achieveItem.setColor("#eeeeee");
                            achieveItem.setIcon(lockedTypeIcons[0]);
                        }
                        achieveItem.setTarget("" + walkDistanceGoals[i]);
                        // Runs at 338, walk at 318, and bikes at 388 all fill the same sum_step_km
                        // string with the tier target.
                        achieveItem.setDescription(getString(R.string.sum_step_km, "" + walkDistanceGoals[i]));
                        achieveItem.setValue(strings1[i]);
                        items.add(0, achieveItem);
                    }
                    break;
                //跑步里程
                case 4:

                    achieveIcon.setImageResource(typeIcons[1]);
                    String[] strings2 = (String[]) rulesModel.getValue();
                    for (int i = runDistanceGoals.length - 1; i >= 0; i--) {
                        AchieveItem achieveItem = new AchieveItem();
                        if (rulesModel.getProgress() > i) {
                            achieveItem.setIcon(typeIcons[1]);
                            achieveItem.setColor(colors[achieveType]);
                        } else {
                            achieveItem.setColor("#eeeeee");
                            achieveItem.setIcon(lockedTypeIcons[1]);
                        }
                        achieveItem.setTarget("" + runDistanceGoals[i]);
                        achieveItem.setDescription(getString(R.string.sum_step_km, "" + runDistanceGoals[i]));
                        achieveItem.setValue(strings2[i]);
                        items.add(0, achieveItem);
                    }
                    break;
                //爬楼高度
                case 5:

                    achieveIcon.setImageResource(typeIcons[2]);
                    String[] strings3 = (String[]) rulesModel.getValue();
                    for (int i = climbHeightGoals.length - 1; i >= 0; i--) {
                        AchieveItem achieveItem = new AchieveItem();
                        if (rulesModel.getProgress() > i) {
                            achieveItem.setIcon(typeIcons[2]);
                            achieveItem.setColor(colors[achieveType]);
                        } else {
                            achieveItem.setColor("#eeeeee");
                            achieveItem.setIcon(lockedTypeIcons[2]);
                        }
                        achieveItem.setTarget("" + climbHeightGoals[i]);
                        achieveItem.setDescription(getString(R.string.sum_climb_m, "" + climbHeightGoals[i]));
                        achieveItem.setValue(strings3[i]);
                        items.add(0, achieveItem);
                    }
                    break;
                //骑行距离
                case 6:

                    achieveIcon.setImageResource(typeIcons[3]);
                    String[] strings4 = (String[]) rulesModel.getValue();
                    for (int i = bikeDistanceGoals.length - 1; i >= 0; i--) {
                        AchieveItem achieveItem = new AchieveItem();
                        if (rulesModel.getProgress() > i) {
                            achieveItem.setIcon(typeIcons[3]);
                            achieveItem.setColor(colors[achieveType]);
                        } else {
                            achieveItem.setColor("#eeeeee");
                            achieveItem.setIcon(lockedTypeIcons[3]);
                        }
                        achieveItem.setTarget("" + bikeDistanceGoals[i]);
                        achieveItem.setDescription(getString(R.string.sum_step_km, "" + bikeDistanceGoals[i]));
                        achieveItem.setValue(strings4[i]);
                        items.add(0, achieveItem);
                    }
                    break;
            }
            // achieveType must lie within 0 to 6 here, because goalTitles has seven entries.
            goalTitle.setText(goalTitles[achieveType]);
        }
        return items;
    }

    /**
     * Only the back arrow in the title bar is bound, and it just closes the screen.
     */
    @OnClick(R.id.img_left)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }

    /**
     * One grid tile for a single tier. value stays null for categories 1 and 2, and for category 0
     * when the model carries no strings.
     */
    public class AchieveItem {
        String target;
        String description;
        int icon;
        String color;
        String value;

        public String getValue() {
            return value;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public int getIcon() {
            return icon;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
