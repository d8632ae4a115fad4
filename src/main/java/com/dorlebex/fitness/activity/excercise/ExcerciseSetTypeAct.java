/*
 * Shows a list of sport types and, when a row is tapped, opens ExerciseSetGoalType with that row's
 * index. onCreate must inflate the layout and bind views before loadSportTypes fills sportTypes
 * and setupViews hands the list to an ExerciseTypeAdapter, because setupViews reads both the bound
 * views and the filled list. The list has three entries when FormatUtils.isG703() is true and six
 * otherwise. The first three are the same in both cases, so indices 0 to 2 mean the same sport
 * either way.
 */
package com.dorlebex.fitness.activity.excercise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.adapter.ExerciseTypeAdapter;
import com.dorlebex.fitness.utils.FormatUtils;

import java.util.ArrayList;

import org.aiven.framework.model.viewMode.interf.IMediator;

public class ExcerciseSetTypeAct extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IMediator{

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
    @BindView(R.id.sport_type_lv)
    ListView sportTypeLv;

    /**
     * Set to the newest instance in onCreate; nothing in this class clears it.
     */
    public static Activity activity;
    ExerciseTypeAdapter adapter = null;
    /**
     * Row positions in the list are the indices of this list, so its order decides the sportType
     * value sent on a tap.
     */
    ArrayList<String> sportTypes = new ArrayList<>();

    /**
     * Appends without clearing, so a second call would duplicate every entry; onCreate calls it
     * once.
     */
    private void loadSportTypes(){

        if (FormatUtils.isG703()) {
            sportTypes.add(getString(R.string.exercise_walk));
            sportTypes.add(getString(R.string.exercise_run));
            sportTypes.add(getString(R.string.exercise_ride));
        } else {
            sportTypes.add(getString(R.string.exercise_walk));
            sportTypes.add(getString(R.string.exercise_run));
            sportTypes.add(getString(R.string.exercise_ride));
            sportTypes.add(getString(R.string.exercise_mountaineering));
            sportTypes.add(getString(R.string.exercise_indoor_run));
            sportTypes.add(getString(R.string.exercise_cross_country_run));
        }
    }

    private void setupViews() {
        tvTitle.setText(R.string.goal_set);
        imgLeft.setVisibility(View.VISIBLE);
        imgLeft.setOnClickListener(this);
        sportTypeLv.setOnItemClickListener(this);
        adapter = new ExerciseTypeAdapter(sportTypes, this);
        sportTypeLv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

        // Only the back image has this listener, so any other id falls through with no effect.
        switch (v.getId()) {
            case R.id.img_left:
                this.finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excercise_goal_set);
        ButterKnife.bind(this);
        activity = this;
        loadSportTypes();
        setupViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The extra is the row position, not a stored code: with the six-entry list, tapping the
        // fourth row (mountaineering) sends sportType 3.
        Intent intent = new Intent(this, ExerciseSetGoalType.class);
        intent.putExtra("sportType", position);
        startActivity(intent);
    }
}
