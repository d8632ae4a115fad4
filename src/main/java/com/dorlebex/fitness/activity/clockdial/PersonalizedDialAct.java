/*
 * Lists ten watch-face drawables in a three-column grid and lets the user pick one to send to the
 * watch. A tap opens DetailDialActivity with the drawable and its position. When that screen
 * returns OK, the card image starts a ten-second spin and the chosen drawable id is saved under
 * "VIEW_ID". onResume shows the saved drawable in the dial layout, or hides the layout when
 * nothing is saved. onCreate also publishes the instance in the static field and starts copying
 * dial assets into the cache in the background.
 */
package com.dorlebex.fitness.activity.clockdial;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.adapter.DialAdapter;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.DialAssetCopier;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.PrefsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PersonalizedDialAct extends BaseActivity {
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_dial)
    RecyclerView recyclerDial;
    @BindView(R.id.card_view)
    ImageView cardView;
    @BindView(R.id.dial_layout)
    LinearLayout dialLayout;
    @BindView(R.id.sending)
    TextView sending;

    private List<Integer> dialResIds;
    private ObjectAnimator rotationAnimator;
    /**
     * Remembers the tapped grid position between starting DetailDialActivity and its result, so
     * the result handler can find the drawable.
     */
    int selectedPosition = 0;
    /**
     * A drawable resource id, where 0 means no dial has been chosen yet.
     */
    private int selectedViewId;
    public DialAdapter dialAdapter;
    /** The screen on show, whose card the watch's dial acks stop (DialCommandSender). */
    public static PersonalizedDialAct shown;

    /**
     * Starts a background asset copy when p1.png is missing from <cacheDir>/dial, when the stored
     * version code differs from the current one, or when ten seconds have passed since
     * "copy_time". Two copies can start from one call.
     */
    private void prepareDialImages() {
        String path = null;
        if (Build.VERSION.SDK_INT >= 8) {
            path = getCacheDir().getAbsolutePath() + "/dial/p1.png";
        }

        File file = new File(path);

        if (!file.exists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PrefsUtils.putInt2(PersonalizedDialAct.this, "lastVersionCode", FormatUtils.getVersionCode(PersonalizedDialAct.this));
                    DialAssetCopier.copyDialAssets(PersonalizedDialAct.this);
                }
            }).start();
        } else {
            // The stored value defaults to the current version code, so a missing key counts as
            // unchanged and starts no copy here.
            if (PrefsUtils.getInt2(this, "lastVersionCode", FormatUtils.getVersionCode(this)) != FormatUtils.getVersionCode(this)) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PrefsUtils.putInt2(PersonalizedDialAct.this, "lastVersionCode", FormatUtils.getVersionCode(PersonalizedDialAct.this));
                        DialAssetCopier.copyDialAssets(PersonalizedDialAct.this);
                    }
                }).start();
            }
        }
        long time = PrefsUtils.getLong2(this, "copy_time", DateUtils.parseDate("2017-01-01", "yyyy-MM-dd"));
        Log.d("8888", "copyImages: " + (System.currentTimeMillis() - time));
        // The threshold is 10,000 ms. For example, if "copy_time" is 4,000 ms old, the difference
        // is below it and no copy starts. This check does not depend on the branches above.
        if (System.currentTimeMillis() - time >= 1000 * 10) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DialAssetCopier.copyDialAssets(PersonalizedDialAct.this);
                }
            }).start();
        }
    }


    private void initDialData() {
        // Reads the saved drawable id, with 0 when nothing has been saved.
        selectedViewId = PrefsUtils.getInt2(this, "VIEW_ID", 0);
        dialResIds = new ArrayList<>();
        // List order is the grid order. Position n here becomes the "data" extra, which selects
        // the asset files numbered n + 1.
        dialResIds.add(R.drawable.img_watch1);
        dialResIds.add(R.drawable.img_watch2);
        dialResIds.add(R.drawable.img_watch3);
        dialResIds.add(R.drawable.img_watch4);
        dialResIds.add(R.drawable.img_watch5);
        dialResIds.add(R.drawable.img_watch6);
        dialResIds.add(R.drawable.img_watch7);
        dialResIds.add(R.drawable.img_watch8);
        dialResIds.add(R.drawable.img_watch9);
        dialResIds.add(R.drawable.img_watch10);
    }

    private void initViews() {
        tvTitle.setText(getString(R.string.personalized_dial));
        cardView.setImageResource(R.drawable.p1);
        // With three columns, the ten items fill four rows of 3, 3, 3 and 1.
        recyclerDial.setLayoutManager(new GridLayoutManager(this,3));

        dialAdapter = new DialAdapter(this, dialResIds);
        dialAdapter.setOnItemClickListener(new DialAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps are ignored while a spin started by an earlier send is still running.
                if (rotationAnimator!=null&&rotationAnimator.isRunning()){
                    return;
                }
                Intent intent = new Intent(PersonalizedDialAct.this, DetailDialActivity.class);
                selectedPosition = position;
                intent.putExtra("value", dialResIds.get(position));
                intent.putExtra("data", position);
                // Request code 1 is the value onActivityResult checks for.
                startActivityForResult(intent,1);
            }
        });
        recyclerDial.setAdapter(dialAdapter);
    }

    private void startCardRotation() {
        // Rotating 0 to 3600 degrees over 10,000 ms gives ten full turns, one per second.
        rotationAnimator = ObjectAnimator.ofFloat(cardView, "rotation", 0, 360 * 10);
        rotationAnimator.setDuration(1000 * 10);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.start();
    }

    /**
     * Does nothing when no animator exists yet or when it has already stopped. Cancelling leaves
     * the card at whatever angle it had reached.
     */
    public void stopCardRotation(){
        if (rotationAnimator!=null && rotationAnimator.isRunning()){
            rotationAnimator.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK){
            startCardRotation();
            // Uses the position from the most recent grid tap to turn it into a drawable id and
            // save it for onResume.
            selectedViewId = dialResIds.get(selectedPosition);
            PrefsUtils.putInt2(this, "VIEW_ID", selectedViewId);
        }
    }

    @OnClick(R.id.img_left)
    public void onClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalized_dial);

        ButterKnife.bind(this);
        // The instance is published before views and data are set up.
        shown = this;

        initDialData();

        initViews();

        prepareDialImages();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // When returning from DetailDialActivity, Android calls onActivityResult before onResume,
        // so a new choice is already in selectedViewId here.
        if (selectedViewId == 0){
            dialLayout.setVisibility(View.GONE);
        }else {
            dialLayout.setVisibility(View.VISIBLE);
            cardView.setImageResource(selectedViewId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static only if it still points to this instance, so destroying an older
        // screen doesn't wipe a newer one.
        if (shown == this) {
            shown = null;
        }
    }
}
