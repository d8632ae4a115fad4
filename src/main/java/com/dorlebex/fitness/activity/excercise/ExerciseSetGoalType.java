/*
 * Lets the user define a custom goal for the sport type passed in the intent, and stores that goal
 * in preferences. A first picker chooses one of four goal types. Even indexes take a distance and
 * odd ones take a duration, and indexes 0 and 1 also show a weekday list. Picking a type reveals
 * the value row, whose picker depends on the type and on the metric setting, and each picker's
 * callback writes goalType or goalValue and the result texts. On save, isInputValid checks those
 * texts and the weekday list, then saveGoal replaces or appends this sport's entry in the stored
 * list and closes this screen and ExcerciseSetTypeAct.activity.
 */
package com.dorlebex.fitness.activity.excercise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.adapter.SelectableTypeAdapter;
import com.dorlebex.fitness.utils.FitnessUtils;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.fitness.utils.ToastUtils;
import com.dorlebex.hitcommon.model.GoalModel;
import com.dorlebex.hitcommon.model.Option;

import java.util.ArrayList;

/**
 * 目标类型界面
 */
public class ExerciseSetGoalType extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The view fields below are assigned by ButterKnife.bind in onCreate and hold nothing before
     * it.
     */
    @BindView(R.id.tv_time_distance)
    TextView tvTimeDistance;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.img_pre)
    ImageView imgPre;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_next)
    ImageView imgNext;
    @BindView(R.id.tv_Right)
    TextView tvRight;
    @BindView(R.id.enter_img)
    ImageView enterImg;
    @BindView(R.id.select_result)
    TextView selectResult;
    @BindView(R.id.select_goal)
    RelativeLayout selectGoal;
    @BindView(R.id.enter_img1)
    ImageView enterImg1;
    @BindView(R.id.select_result_value)
    TextView selectResultValue;
    @BindView(R.id.select_goal_value)
    RelativeLayout selectGoalValue;
    @BindView(R.id.weekList)
    ListView weekList;
    @BindView(R.id.week_select)
    LinearLayout weekSelect;   //选择周期

    /**
     * Sport id read from the intent extra "sportType", defaulting to 0; saveGoal uses it to find
     * the stored goal to replace.
     */
    int sportType = 0;
    /**
     * Index of the chosen row in the type picker, 0 to 3, or -1 until the first pick; it selects
     * the value picker, the weekday row and the saved cycle.
     */
    int goalType = -1;
    /**
     * Holds the result of the last isInputValid call and is written only there.
     */
    boolean canSave = false;
    /**
     * Value from the last value pick: whole kilometres, the mile pick passed through
     * formatDistanceInt, or total minutes. It is reset to 0 when the type switches between
     * distance and time.
     */
    int goalValue = 0;
    /**
     * One Option per entry of R.array.week, all checked at start; onItemClick swaps entries for
     * toggled copies.
     */
    ArrayList<Option> weekDays = new ArrayList<>();
    SelectableTypeAdapter weekAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_type_set);
        ButterKnife.bind(this);
        // initData reads the bound views, so it must follow ButterKnife.bind.
        initData();
        // The value row stays hidden until a goal type is picked.
        hideGoalValue();
    }

    private void initData() {
        Intent intent = getIntent();
        sportType = intent.getIntExtra("sportType",0);
        String sport = FormatUtils.getExerciseName(this, sportType);
        // Both result texts start as the null_name placeholder, which isInputValid treats as not
        // yet chosen.
        selectResult.setText(R.string.null_name);
        selectResultValue.setText(R.string.null_name);
        initVisibility();
        setListeners();

        tvTitle.setText(sport);
        tvRight.setText(getResources().getString(R.string.save));

        // Adds one checked Option per weekday label, so a daily goal covers every day unless the
        // user unticks some.
        for(int i = 0 ;i<getResources().getStringArray(R.array.week).length;i++){
            Option option = new Option(getResources().getStringArray(R.array.week)[i],true);
            weekDays.add(option);
        }
        weekAdapter = new SelectableTypeAdapter(weekDays,this);
        weekList.setAdapter(weekAdapter);
    }

    /**
     * Starts with only the type row shown; the value and weekday rows appear through the type
     * picker's callback.
     */
    private void initVisibility() {
        imgLeft.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.VISIBLE);

        selectGoalValue.setVisibility(View.GONE);
        weekSelect.setVisibility(View.GONE);
        selectGoal.setVisibility(View.VISIBLE);
    }
    private void setListeners() {
        imgLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        selectGoal.setOnClickListener(this);
        selectGoalValue.setOnClickListener(this);
        weekList.setOnItemClickListener(this);
    }

    private void hideGoalValue() {
        selectGoalValue.setVisibility(View.GONE);
    }

    /**
     * Counts the checked weekdays. Daily types 0 and 1 need both texts set and at least one day;
     * weekly types 2 and 3 need only both texts. While goalType is still -1, neither branch runs
     * and canSave keeps its initial false, since goalType never returns to -1.
     */
    private boolean isInputValid(){
        int selectedDays = 0;
        for(int i = 0;i<weekDays.size();i++){
            if(weekDays.get(i).isChecked()){
                selectedDays++;
            }
        }
        if (goalType < 2&&goalType >=0) {
            if (!selectResult.getText().toString().equals(getString(R.string.null_name))
                    && !selectResultValue.getText().toString().equals(getString(R.string.null_name))&&selectedDays >= 1) {
                canSave = true;
            } else {
                canSave = false;
            }
            // Toasts choose_tip whenever no day is ticked, even if the texts are also unset.
            if(selectedDays == 0){
                ToastUtils.showToast(this,getString(R.string.choose_tip));
                canSave = false;
            }
        }else if(goalType >= 2){
            if (!selectResult.getText().toString().equals(getString(R.string.null_name))
                    && !selectResultValue.getText().toString().equals(getString(R.string.null_name))) {
                canSave = true;
            } else {
                canSave = false;
            }
        }
        return canSave;
    }

    /**
     * For daily types, cycle is 0 and the ticked days are counted; weekly types get cycle 1 and 0
     * days. periodForever is true only for types 0 and 2, and the stored date is today as
     * yyyy-MM-dd.
     */
    private void saveGoal(){
        //DIY_GOAL_KEY
        int periodDays = 0;
        int cycle = -1;
        if(goalType <2&&goalType >=0) {
            cycle = 0;
            for(int i = 0;i<weekDays.size();i++){
                if(weekDays.get(i).isChecked()){
                    periodDays++;
                }
            }
        }else if(goalType >=2){
            cycle = 1;
        }
        boolean periodForever = false;
        if(goalType == 0 || goalType == 2){
            periodForever = true;
        }

        // A null or empty stored list goes to the else branch, which stores a new one-element
        // list.
        ArrayList<GoalModel> goalModels = (ArrayList<GoalModel>) PrefsUtils.getObject(HitFitApplication.getInstance(), PrefKeys.DIY_GOAL_KEY);
        if(goalModels!=null&&goalModels.size()>0) {
            // Replaces the entry with this sportType at its index, or appends the goal once the
            // last index is reached without a match. For example, with stored sports [1, 4] and
            // sportType 7, index 1 is last, so the goal becomes a third entry. Every path breaks
            // right after changing the list.
            for (int i = 0; i < goalModels.size(); i++) {
                if(goalModels.get(i).getSportType() == sportType){
                    goalModels.remove(i);
                    goalModels.add(i,new GoalModel(cycle,sportType,goalValue,periodDays,periodForever, DateUtils.formatNow("yyyy-MM-dd")));
                    break;
                }else {
                    if(i == goalModels.size() -1) {
                        goalModels.add(new GoalModel(cycle,sportType,goalValue,periodDays,periodForever, DateUtils.formatNow("yyyy-MM-dd")));
                        break;
                    }
                    continue;
                }
            }
            // Writes the whole list back under the same key.
            PrefsUtils.putObject(this,PrefKeys.DIY_GOAL_KEY,goalModels);
        }else {
            ArrayList<GoalModel> temp = new ArrayList<>();
            GoalModel goalModel = new GoalModel(cycle,sportType,goalValue,periodDays,periodForever,DateUtils.formatNow("yyyy-MM-dd"));
            temp.add(goalModel);
            PrefsUtils.putObject(HitFitApplication.getInstance(),PrefKeys.DIY_GOAL_KEY,temp);
        }
        ToastUtils.showToast(this,getString(R.string.save_success));
        // After saving, closes the activity held in ExcerciseSetTypeAct.activity as well as this
        // one.
        ExcerciseSetTypeAct.activity.finish();
        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.select_goal:
                showGoalTypePicker();
                break;
            case R.id.select_goal_value:
                onSelectGoalValue();
                break;
            // Runs saveGoal only when isInputValid passes; otherwise shows set_complet_tip.
            case R.id.tv_Right:
                if(isInputValid()) {
                    saveGoal();
                } else
                    ToastUtils.showToast(this,getString(R.string.set_complet_tip));
                break;
            default:
                break;
        }
    }

    /**
     * Replaced by a new picker each time any picker is opened.
     */
    OptionsPickerView picker;
    //选择目标结果
    private  ArrayList<String> pickerLabels = new ArrayList<>();
    //选择目标值
    private  ArrayList<Integer> hourOptions = new ArrayList<>();
    /**
     * Minutes 0 to 59, filled by showTimePicker.
     */
    private  ArrayList<Integer> minuteOptions = new ArrayList<>();
    /**
     * One entry per hour, each the same minuteOptions list, forming the time picker's second
     * column.
     */
    private  ArrayList<ArrayList<Integer>> minuteOptionsList = new ArrayList<>();

    /**
     * Lists the four goal types, and their order gives goalType its values. pickerLabels is shared
     * with the distance pickers, so it is cleared and refilled here.
     */
    private void showGoalTypePicker() {

        picker = new OptionsPickerView(ExerciseSetGoalType.this);

        if (pickerLabels.size() > 0) {
            pickerLabels.clear();
        }
        pickerLabels.add(getString(R.string.every_day_distance));
        pickerLabels.add(getString(R.string.every_day_time));
        pickerLabels.add(getString(R.string.week_foal_dis));
        pickerLabels.add(getString(R.string.week_goal_time));

        picker.setPicker(pickerLabels);
        picker.setCyclic(false);

        picker.setSelectOptions(1);
        picker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                selectResult.setText(pickerLabels.get(options1));
                // Switching between distance and time types clears the value picked for the old kind.
                if (goalType % 2 != options1 % 2) {
                    selectResultValue.setText(R.string.null_name);
                    goalValue = 0;
                }
                // Set only after the comparison above. Because -1 % 2 is -1 in Java, the first
                // pick matches neither 0 nor 1 and always clears the value.
                goalType = options1;
                selectGoalValue.setVisibility(View.VISIBLE);
                updateTimeDistanceLabel();
            }
        });
        picker.show();
    }

    private void onSelectGoalValue() {
        showValuePicker(goalType);
    }

    /**
     * Types 0 and 2 get the km or mi distance picker according to the metric setting; every other
     * value gets the time picker.
     */
    private void showValuePicker(int goalType){
        if(goalType ==0 || goalType ==2) {
            if (FormatUtils.isMetricSetting()) {
                showDistancePickerKm();
            } else {
                showDistancePickerMi();
            }
        }else {
            showTimePicker();
        }
    }

    /**
     * Shows the value row for any picked type, and the weekday list only for daily types 0 and 1.
     * Even types get the distance label and odd types the time label. Nothing changes while
     * goalType is -1.
     */
    private void updateTimeDistanceLabel() {
        if (goalType >= 0 && goalType <2) {
            selectGoalValue.setVisibility(View.VISIBLE);
            weekSelect.setVisibility(View.VISIBLE);
            if (goalType == 0) {
                tvTimeDistance.setText(R.string.select_dis);
            } else {
                tvTimeDistance.setText(R.string.select_time);
            }
        } else if (goalType >= 2) {
            selectGoalValue.setVisibility(View.VISIBLE);
            weekSelect.setVisibility(View.GONE);
            if (goalType == 2) {
                tvTimeDistance.setText(R.string.select_dis);
            } else {
                tvTimeDistance.setText(R.string.select_time);
            }
        }
    }

    /**
     * 公里距离
     */
    private void showDistancePickerKm() {
        picker = new OptionsPickerView(ExerciseSetGoalType.this);
        if (pickerLabels.size() > 0){
            pickerLabels.clear();
        }
        // Rows 0 to 100 are stored as strings that the callback parses back; for example, row 12
        // gives "12km" and goalValue 12.
        int distance = 101;
        for (int i = 0; i < distance; i++) {
            pickerLabels.add("" + i);
        }
        picker.setPicker(pickerLabels);
        picker.setCyclic(false);

        picker.setLabels("km");
        picker.setSelectOptions(1);
        picker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                selectResultValue.setText(pickerLabels.get(options1) + "km" );
                goalValue = Integer.parseInt(pickerLabels.get(options1));

            }
        });
        picker.show();
    }

    /**
     * 英里距离
     */
    private void showDistancePickerMi() {
        picker = new OptionsPickerView(ExerciseSetGoalType.this);
        if (pickerLabels.size() > 0){
            pickerLabels.clear();
        }
        int distance = 101;
        for (int i = 0; i < distance; i++) {
            pickerLabels.add("" + i);
        }
        picker.setPicker(pickerLabels);
        picker.setCyclic(false);
        picker.setLabels("mi");
        picker.setSelectOptions(1);
        picker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                selectResultValue.setText(pickerLabels.get(options1) + "mi");
                // The text keeps the mile figure, while goalValue is that figure run through
                // formatDistanceInt with "km", false and 0, then parsed as an int.
                goalValue = Integer.parseInt(FitnessUtils.formatDistanceInt(Integer.parseInt(pickerLabels.get(options1)), "km", false,0));
            }
        });
        picker.show();
    }

    /**
     * 时间选择器包括时和分
     */
    private void showTimePicker() {
        picker = new OptionsPickerView(ExerciseSetGoalType.this);
        // Cleared first so that repeated opens do not stack extra rows.
        hourOptions.clear();
        minuteOptions.clear();
        minuteOptionsList.clear();

        for(int i = 0;i<60;i++){
            minuteOptions.add(i);
        }
       // Hours 0 to 150 inclusive (151 rows), each linked to the same 0 to 59 minute list.
       for(int i = 0;i<=150;i++){
           hourOptions.add(i);
           minuteOptionsList.add(minuteOptions);
       }
        picker.setPicker(hourOptions,minuteOptionsList,true);
        picker.setCyclic(false);
        picker.setLabels("H","Min");
        picker.setSelectOptions(1,1);
        picker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                selectResultValue.setText(hourOptions.get(options1)+"H"+minuteOptionsList.get(options1).get(option2)+"Min");


                // Stores total minutes: 1 H and 30 Min gives 1*60+30 = 90.
                goalValue = hourOptions.get(options1)*60+minuteOptionsList.get(options1).get(option2);
            }
        });

        picker.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Option item = (Option) parent.getAdapter().getItem(position);
        String name = item.getName();
        boolean checked = item.isChecked();
        // Replaces the tapped Option with a copy at the same index whose flag is flipped, then has
        // the adapter redraw.
        weekDays.remove(position);
        weekDays.add(position,new Option(name,!checked));
        weekAdapter.notifyDataSetInvalidated();
    }
}
