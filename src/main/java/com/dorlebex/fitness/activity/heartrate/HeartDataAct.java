/*
 * Heart-rate screen that shows the latest reading in a large circle and the history in a list, and
 * talks to the rest of the app through named notifications. At start it sends CMD_GET_BOTTOM_HEART
 * and shows the sync hint, and the RES_GET_BOTTOM_HEART reply fills the list. Tapping the circle
 * sends a CMD_PROJECT_PUBLIC request, shows a spinner and requests the list again eight seconds
 * later; that reply, with initialLoad now false, shows the first record as the current value.
 * syncState and initialLoad, both changed by the circle tap, decide how taps and replies are
 * handled. List items marked isDt open DtHeartAct.
 */
package com.dorlebex.fitness.activity.heartrate;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.adapter.HeartRateAdapter;
import com.dorlebex.fitness.command.GetBottomHeartCommand;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.ToastUtils;
import com.dorlebex.hitcommon.entity.HeartListEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.aiven.framework.controller.control.imp.Facede;
import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.interf.INotification;
import org.aiven.framework.model.viewMode.interf.IMediator;

public class HeartDataAct extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, IMediator {

    @BindView(R.id.heart_back)
    ImageView heartBack;
    @BindView(R.id.heart_info)
    ImageView heartInfo;

    @BindView(R.id.btn_circle_heart)
    RelativeLayout btnCircleHeart;

    @BindView(R.id.heart_rate_value)
    TextView heartRateValue;

    @BindView(R.id.center_content)
    LinearLayout centerContent;

    @BindView(R.id.tv_state)
    TextView tvState;

    @BindView(R.id.bottom_btn)
    TextView bottomBtn;
    @BindView(R.id.show_heart_img)
    ImageView showHeartImg;

    @BindView(R.id.progressImageView)
    ImageView progressImageView;
    @BindView(R.id.progressLayout)
    RelativeLayout progressLayout;
    @BindView(R.id.heart_listView)
    ListView heartListView;
    // 0--显示同步心率;1---显示同步中;2---显示正在显示心率值
    int syncState = -1;
    int heartValue = 0;
    /**
     * True until the circle is first tapped. It decides which handler processes
     * RES_GET_BOTTOM_HEART.
     */
    boolean initialLoad = true;
    boolean firstRun = true;
    ArrayList<HeartListEntity> heartList = new ArrayList<>();
    BaseAdapter heartAdapter = null;
    /**
     * Counts RES_PROJECT_PUBLIC notifications of type 9000, so that only every ninth one can
     * trigger a list refresh.
     */
    private int notifyCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_data);
        ButterKnife.bind(this);

        initData();
    }

    /**
     * Maps a state number to its view: 0 shows the hint, 1 the syncing state, 2 the reading; other
     * values change nothing. Only state 2 reads model, so callers may pass null for the others.
     */
    private void updateState(int value, HeartListEntity model) {
        if (value == 0) {
            showSyncHeartHint();
        } else if (value == 1) {
            showSyncingState();
        } else if (value == 2) {
            showHeartValue(model);
        }
    }

    // 显示心率
    private void showHeartValue(HeartListEntity model) {
        // Pads the value to three digits, with the padding zeros in white and the real digits in
        // red. For example, 7 becomes "007" with "00" white, and 72 becomes "072" with "0" white.
        // Values of 100 or more are shown unpadded in red.
        heartValue = model.getBmp();

        centerContent.setVisibility(View.VISIBLE);
        bottomBtn.setVisibility(View.VISIBLE);
        bottomBtn.setText(DateUtils.formatDate(model.getData()) + " " + model.getTime());

        tvState.setVisibility(View.GONE);

        if (heartValue < 100) {
            SpannableString spannableString = null;
            ForegroundColorSpan span = null;

            if (heartValue < 10) {
                spannableString = new SpannableString("00" + heartValue);
                span = new ForegroundColorSpan(Color.WHITE);
                spannableString.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                span = new ForegroundColorSpan(Color.argb(255, 240, 103, 103));
                spannableString.setSpan(span, 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                spannableString = new SpannableString("0" + heartValue);
                span = new ForegroundColorSpan(Color.WHITE);
                spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                span = new ForegroundColorSpan(Color.argb(255, 240, 103, 103));
                spannableString.setSpan(span, 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            heartRateValue.setText(spannableString);
        } else {
            // Sets the whole view's color, and that color stays set. Later padded values still
            // show their white and red digits because their spans cover every character.
            heartRateValue.setTextColor(Color.argb(255, 240, 103, 103));
            heartRateValue.setText(heartValue + "");
        }
    }

    // 给ListView设置数据
    private void setAdapterData(ArrayList<HeartListEntity> list) {
        // A null list only shows a no-data toast and keeps the current adapter. An empty list
        // still installs an empty adapter.
        if (list != null) {
            // A new adapter is built on each call instead of updating the existing one.
            heartAdapter = new HeartRateAdapter(list, HeartDataAct.this);
            heartListView.setAdapter(heartAdapter);
            heartAdapter.notifyDataSetInvalidated();
        } else {
            ToastUtils.showToast(HeartDataAct.this, getString(R.string.no_data_tip));
        }
    }


    /**
     * Handles replies after a sync the user started. A non-empty list replaces heartList, its
     * first entry is shown as the current reading and the list is rebuilt; a null or empty list
     * keeps the old data. In all cases the circle becomes clickable again, syncState moves to 2
     * and the spinner stops.
     */
    private void handleHeartResult(INotification notification) {
        ArrayList<HeartListEntity> list = (ArrayList<HeartListEntity>) notification.getObj();
        if (list != null && list.size() > 0) {
            heartList = list;
            updateState(2, heartList.get(0));

            setAdapterData(heartList);
        }

        btnCircleHeart.setClickable(true);
        syncState = 2;
        ToastUtils.showToast(HeartDataAct.this, getString(R.string.heart_click_tip));
        progressImageView.setVisibility(View.GONE);
        progressImageView.clearAnimation();
    }

    /**
     * Handles replies before the first circle tap. It keeps the sync hint on screen by passing a
     * placeholder entity and rebuilds the list. A null reply keeps the old heartList but still
     * passes null to setAdapterData, which shows the no-data toast.
     */
    private void handleInitialHeart(INotification notification) {
        ArrayList<HeartListEntity> list = (ArrayList<HeartListEntity>) notification.getObj();
        if (list != null)
            heartList = list;
        updateState(0, new HeartListEntity(0, "", ""));
        setAdapterData(list);
        btnCircleHeart.setClickable(true);

    }

    private void sendGetBottomHeart() {

        // Carries this screen's mediatorName; the command class is the one bound in
        // registNotifications.
        INotification not = new Notification("CMD_GET_BOTTOM_HEART", mediatorName, "");
        sendNotification(not);

    }

    private void initData() {
        syncState = 0;
        initialLoad = true;
        progressImageView.setVisibility(View.GONE);
        btnCircleHeart.setClickable(true);

        heartListView.setOnItemClickListener(this);

        // The request goes out before the list gets its empty adapter. Its reply later replaces
        // that adapter through handleInitialHeart.
        sendGetBottomHeart();

        updateState(syncState, null);
        if (heartList == null)
            heartList = new ArrayList<HeartListEntity>();
        setAdapterData(heartList);

    }

    /**
     * The argument map carries type 1 and value 0. Because the circle tap has already cleared
     * initialLoad, the reply to the refresh scheduled below goes to handleHeartResult.
     */
    private void startSync() {
        showSyncingState();
        Map<String, Object> args = new HashMap<>();
        args.put("type", 1);
        args.put("value", 0);
        Facede.getInstance().sendNotification(
                new Notification("CMD_PROJECT_PUBLIC", " ", 3, args));

        scheduleRefresh();
    }

    private void scheduleRefresh() {

        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                sendGetBottomHeart();
            }
        };

        // Posts a single list request 8000 ms later. Each tap that starts a sync schedules its own
        // request.
        handler.postDelayed(runnable, 8000);

    }

    private void startProgressAnimation() {
        Animation progressAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate2);
        if (progressAnimation != null) {
            progressImageView.setVisibility(View.VISIBLE);
            progressImageView.startAnimation(progressAnimation);
        }
    }

    private void showSyncHeartHint() {
        centerContent.setVisibility(View.GONE);
        bottomBtn.setVisibility(View.GONE);
        tvState.setVisibility(View.VISIBLE);
        tvState.setText(R.string.sync_heart);
    }

    // 正在同步
    private void showSyncingState() {
        centerContent.setVisibility(View.GONE);
        bottomBtn.setVisibility(View.GONE);
        tvState.setVisibility(View.VISIBLE);
        tvState.setText(R.string.sync_zhong);
        startProgressAnimation();
    }

    @Override
    public void handNotification(INotification notify) {

        // Replies are routed by initialLoad, not by which request produced them.
        if ("RES_GET_BOTTOM_HEART".equals(notify.getName())) {
            if (initialLoad) {
                handleInitialHeart(notify);
            } else {
                handleHeartResult(notify);
            }

        } else if ("RES_PROJECT_PUBLIC".equals(notify.getName())) {

            // Only type 9000 counts. A refresh is sent when the count reaches a multiple of nine,
            // isSw027 is true and the sender is "dt". For example, the 9th and 18th such
            // notifications qualify, but the 8th does not.
            if (notify.getType() == 9000) {
                firstRun = false;
                notifyCount++;
                if (notifyCount % 9 == 0 && FormatUtils.isSw027()) {
                    if (notify.getMediatorName().equals("dt")) {
                        sendGetBottomHeart();
                    }
                }
            }

        }
    }

    @Override
    public String[] listNotificationInterests() {

        // These are the two names that handNotification checks.
        return new String[]{
                "RES_PROJECT_PUBLIC",
                "RES_GET_BOTTOM_HEART",

        };
    }


    @Override
    @OnClick({R.id.heart_back, R.id.heart_info, R.id.btn_circle_heart})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.heart_back:
                finish();
                break;
            case R.id.heart_info:
                Intent heartInfo = new Intent(this, HeartRateInfoAct.class);
                startActivity(heartInfo);

                break;
            case R.id.btn_circle_heart:
                // Circle tap. State 0 moves to 1 and starts a sync. State 1 means a sync is
                // already running, so the circle is disabled and a toast is shown. State 2 starts
                // another sync and keeps the state at 2. Any other value is ignored. initialLoad
                // is cleared first, even when no sync starts.
                initialLoad = false;
                if (syncState == 0) {
                    syncState = 1;
                } else if (syncState == 1) {
                    btnCircleHeart.setClickable(false);
                    ToastUtils.showToast(HeartDataAct.this, getString(R.string.sync_now_tip));
                    return;
                } else if (syncState != 2) {
                    return;
                }
                startSync();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        syncState = 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes heartList. handleInitialHeart and handleHeartResult replace heartList
        // and the adapter list together, so they stay in step. Only entries with isDt open the
        // detail screen, which receives the entity under the extra name DtHeartAct reads.
        if (heartList.get(position).isDt()) {
            Intent getDtHeartData = new Intent(HeartDataAct.this, DtHeartAct.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("dtHeartModel", heartList.get(position));
            getDtHeartData.putExtras(bundle);
            startActivity(getDtHeartData);
        }

    }

    @Override
    public void registNotifications() {
        // Binds CMD_GET_BOTTOM_HEART to GetBottomHeartCommand; removeNotifications removes it
        // under the same name.
        registNotification("CMD_GET_BOTTOM_HEART", new GetBottomHeartCommand());
    }

    @Override
    public void removeNotifications() {

        removeNotification("CMD_GET_BOTTOM_HEART");
    }


}
