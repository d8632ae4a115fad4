/*
 * Lists the current week's stored goals and lets the user remove one. loadTopGoals reads the list
 * saved under PrefKeys.DIY_GOAL_KEY and drops entries dated outside this week. It then posts the
 * result as a CMD_GET_TOP_COMPLETE notification, through showTopGoals and sendTopGoalsCommand;
 * registNotifications maps that name to GetTopGoalCmd. A RES_GET_TOP_COMPLETE notification with a
 * HashMap payload replaces goalEntities with its topGoalEntity list and installs a fresh adapter.
 * Removing an item deletes the matching stored model and the displayed entity, saves the list and
 * posts the command again; the right title button opens ExcerciseSetTypeAct.
 */
package com.dorlebex.fitness.activity.excercise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.adapter.ExerciseGoalAdapter;
import com.dorlebex.fitness.command.GetTopGoalCmd;
import com.dorlebex.fitness.ui.SwipeListView;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.hitcommon.entity.GoalDisplayEntity;
import com.dorlebex.hitcommon.model.GoalModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.imp.SoftException;
import org.aiven.framework.model.controlMode.interf.INotification;

public class ExerciseGoalAct extends BaseActivity implements View.OnClickListener, ExerciseGoalAdapter.GoalItemClickListener {
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_Right)
    TextView tvRight;
    ExerciseGoalAdapter goalAdapter;
    List<GoalDisplayEntity> goalEntities = new ArrayList<>();
    @BindView(R.id.goal_list)
    SwipeListView goalList;

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * onCreate already loads once through initViews, so the first start posts the command twice.
     * Reloading here picks up goals saved while another screen was on top.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadTopGoals();
    }


    @Override
    public void registNotifications() {
        registNotification("CMD_GET_TOP_COMPLETE", new GetTopGoalCmd());
    }

    @Override
    public void removeNotifications() {
        removeNotification("CMD_GET_TOP_COMPLETE");
    }

    @Override
    public void handNotification(INotification paramINotification) {


        // RES_PROJECT_PUBLIC is also listed in listNotificationInterests but reaches no branch
        // here.
        if ("RES_GET_TOP_COMPLETE".equals(paramINotification.getName())) {
            handleTopGoalResponse(paramINotification);
        }
    }

    private void handleTopGoalResponse(INotification paramINotification) {
        // A missing or non-map payload is ignored, and the current list and adapter stay as they
        // are.
        if (paramINotification.getObj() == null || !(paramINotification.getObj() instanceof HashMap))
            return;

        // Replaces goalEntities with the payload's "topGoalEntity" list. Positions in
        // onItemClick index into this list.
        goalEntities = (List<GoalDisplayEntity>) ((HashMap) paramINotification.getObj()).get("topGoalEntity");
        goalAdapter = new ExerciseGoalAdapter(goalEntities, goalList.getRightViewWidth(), ExerciseGoalAct.this, ExerciseGoalAct.this);
        goalList.setAdapter(goalAdapter);
        goalAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excercise_goal);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * Nothing is posted for a null or empty list, so after the last goal is removed the screen is
     * updated only by the local removal in onItemClick.
     */
    private void sendTopGoalsCommand(ArrayList<GoalModel> goalModels) {
        if (goalModels != null && goalModels.size() > 0) {
            HashMap map = new HashMap();
            String weekOfYear = String.valueOf(Calendar.getInstance().get(Calendar.WEEK_OF_YEAR));
            // The payload carries this week's number and the goal list.
            map.put(PrefKeys.DATA_VALUE_KEY, weekOfYear);
            map.put(PrefKeys.SPORT_TYPE_KEY, goalModels);
            //top目标
            sendNotification(new Notification("CMD_GET_TOP_COMPLETE", mediatorName, map));
        }
    }

    private void initViews() {

        tvTitle.setText(getString(R.string.target_sport));
        imgLeft.setVisibility(View.VISIBLE);
        tvRight.setBackgroundResource(R.drawable.exercise_set);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);
        loadTopGoals();
        setListeners();
        // goalEntities is still the initial empty list here unless a response was handled during
        // loadTopGoals, so the adapter is normally installed later by handleTopGoalResponse.
        if (goalEntities != null && goalEntities.size() > 0) {
            ExerciseGoalAdapter adapter = new ExerciseGoalAdapter(goalEntities, goalList.getRightViewWidth(), this, this);
            goalList.setAdapter(adapter);
        }
    }


    private void setListeners() {
        imgLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                this.finish();
                break;
            case R.id.tv_Right:
                startActivity(new Intent(this, ExcerciseSetTypeAct.class));
                break;

        }
    }

    @Override
    public void initView(View paramView, Bundle paramBundle) {

    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{"RES_GET_TOP_COMPLETE", "RES_PROJECT_PUBLIC"};
    }

    /**
     * Finds the first stored model with the same sport type as the entity at position, then
     * removes both, saves the shortened list and posts it again. Example: with stored [walk, run],
     * a tap on the run entity at position 1 leaves [walk] in preferences and in the command. The
     * stored list read here is not filtered by week, so goals from other weeks stay saved and are
     * included in that command. With no match nothing is removed, but the adapter is still
     * refreshed.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (position < 0 || position >= goalEntities.size()) return;
        goalList.hiddenRight();
        GoalDisplayEntity goalDisplayEntity = goalEntities.get(position);
        ArrayList<GoalModel> goalModels = (ArrayList<GoalModel>) PrefsUtils.getObject(HitFitApplication.getInstance(), PrefKeys.DIY_GOAL_KEY);
        for (int i = 0; i < goalModels.size(); i++) {
            if (goalDisplayEntity.getSportType() == goalModels.get(i).getSportType()) {
                goalModels.remove(i);
                goalEntities.remove(position);
                PrefsUtils.putObject(HitFitApplication.getInstance(), PrefKeys.DIY_GOAL_KEY, goalModels);
                sendTopGoalsCommand(goalModels);
                break;
            }
        }
        goalAdapter.notifyDataSetChanged();
    }

    public void showTopGoals(ArrayList<GoalModel> goalModels) {
        sendTopGoalsCommand(goalModels);
    }

    /**
     * Returns without posting when nothing is stored. Otherwise the week filter below changes the
     * loaded list in place before it is sent.
     */
    public void loadTopGoals() {

        ArrayList<GoalModel> goalModels = (ArrayList<GoalModel>) PrefsUtils.getObject(HitFitApplication.getInstance(), PrefKeys.DIY_GOAL_KEY);
        if (goalModels == null) return;
        Calendar curTime = Calendar.getInstance();
        // Goal dates are compared with these strings by exact equals, so a stored date must use
        // the same format that DateUtils.getWeekDates returns.
        String[] weekTime = DateUtils.getWeekDates(curTime.get(Calendar.YEAR), curTime.get(Calendar.WEEK_OF_YEAR));
        boolean next = true;
        // drop goals whose date is not in the current week
        for (int i = 0; i < goalModels.size(); i++) {
            // For each goal, the scan stops at the first matching week date: next flips to false
            // there and is reset on the break. A goal with no match is removed when the scan
            // reaches the last date, and i-- keeps the next goal, now shifted into index i, from
            // being skipped. Example: with goals A (in this week) and B (not), A matches and
            // stays, and B is removed at the last date, leaving [A].
            for (int j = 0; j < weekTime.length; j++) {
                if (!weekTime[j].equals(goalModels.get(i).getDate())) {
                    if (j == weekTime.length-1) {
                        goalModels.remove(i);
                        i--;
                        // When the removal empties the list, flipping next makes the check below
                        // break out, and the outer loop then ends because size is 0.
                        if (goalModels.size() == 0) {
                            next = !next;
                            break;
                        }
                    }
                } else {
                    next = !next;
                }

                if(!next){
                    next = true;
                    break;
                }
            }
        }
        // An empty result after filtering is passed on but not posted, since sendTopGoalsCommand
        // skips empty lists.
        showTopGoals(goalModels);
    }

    @Override
    public void handleException(SoftException paramException) {

    }
}
