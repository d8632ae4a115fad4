/*
 * Shows the localized weekday names as a checkable list, where each item starts unchecked and a
 * tap flips it. onCreate binds the views, builds the items and sets the click listener, and only
 * then creates the adapter over the filled list. The click handler and the callbacks for views,
 * notifications and exceptions do nothing.
 */
package com.dorlebex.fitness.activity.excercise;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.adapter.ExerciseTimeAdapter;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.hitcommon.model.CheckItem;

import java.util.ArrayList;
import java.util.List;

import org.aiven.framework.model.controlMode.imp.SoftException;
import org.aiven.framework.model.controlMode.interf.INotification;

/**
 * 选择运动时间界面
 */
public class ExerciseSetTimeAct extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.excercise_lv)
    ListView excerciseLv;
    @BindView(R.id.et_distance)
    EditText etDistance;

    /**
     * Row data shared with the adapter; onItemClick changes it in place.
     */
    List<CheckItem> items = new ArrayList<>();
    ExerciseTimeAdapter adapter;
    @Override
    public void onClick(View v) {
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
    }

    /**
     * Returns an empty array, listing no notification names.
     */
    @Override
    public String[] listNotificationInterests() {
        return new String[0];
    }

    @Override
    public void handNotification(INotification notification) {

    }

    @Override
    public void handleException(SoftException exception) {
    }

    @Override
    public void registNotifications() {
    }

    @Override
    public void removeNotifications() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excercise_time);
        ButterKnife.bind(this);
        // Items must exist before initAdapter hands the list to the adapter.
        loadItems();
        bindListeners();
        initAdapter();

    }

    private void bindListeners() {
        excerciseLv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flips the tapped item's flag in place instead of replacing it, then makes the list
        // redraw.
        items.get(position).setChecked(!items.get(position).isChecked());
        adapter.notifyDataSetInvalidated();
    }

    private void initAdapter() {
        adapter = new ExerciseTimeAdapter(items,this);
        excerciseLv.setAdapter(adapter);
    }

    private void loadItems() {
        // Adds one unchecked CheckItem per name from FormatUtils.getWeekdayNames, fetching that
        // list again on each pass.
        for(int i = 0;i<FormatUtils.getWeekdayNames(this).size();i++){
            CheckItem checkItem = new CheckItem(FormatUtils.getWeekdayNames(this).get(i),false);
            items.add(checkItem);
        }
    }

}
