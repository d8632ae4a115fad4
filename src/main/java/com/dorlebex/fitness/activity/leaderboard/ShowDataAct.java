/*
 * Shows one ranked user's head image, step count and last seven days of steps, opened with a
 * RankEntity in the "RankEntity" serializable extra. onCreate sets up the head-image config, then
 * loadRankData registers a listener with LeaderboardApi and requests that user's step history. The
 * listener acts only on type 4120 and fills the chart through showStepData. onDestroy removes the
 * listener again; that is harmless when loadRankData returned before adding it.
 */
package com.dorlebex.fitness.activity.leaderboard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.ui.RankChart;
import com.dorlebex.fitness.utils.BitmapBlurUtils;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.ImageCacheManager;
import com.dorlebex.hitcommon.entity.RankEntity;

import org.aiven.framework.controller.net.bitmap.FinalBitmap;
import org.aiven.framework.controller.net.bitmap.tsz.bitmap.core.BitmapDisplayConfig;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShowDataAct extends BaseActivity {


    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.line)
    TextView line;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.rank_chart)
    RankChart rankChart;
    @BindView(R.id.steps_value)
    TextView stepsValue;
    @BindView(R.id.activity_show_data)
    LinearLayout activityShowData;

    private BitmapDisplayConfig bitmapConfig;
    private FinalBitmap bitmapLoader;
    RankEntity rankEntity;
    /**
     * Errors are ignored, so the chart keeps whatever it showed before.
     */
    LeaderboardApi.LeaderboardListener leaderboardListener = new LeaderboardApi.LeaderboardListener() {
        @Override
        public void onError(int messageType) {

        }

        @Override
        public void onSuccess(int messageType, String data) {
            if (messageType == 4120) {
                // step data of friend
                showStepData(data);
            }
        }
    };



    /**
     * iv_head is bound to this method but has no case, so tapping it does nothing.
     */
    @OnClick({R.id.btn_back, R.id.iv_head})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_data);
        ButterKnife.bind(this);
        bitmapLoader = FinalBitmap.create(this);
        bitmapConfig = bitmapLoader.loadDefautConfig();
        // The head image is decoded at 200 by 200 pixels with a corner radius of 200 pixels.
        bitmapConfig.setBitmapHeight(200);
        bitmapConfig.setBitmapWidth(200);
        bitmapConfig.setCornerPx(200);

        rankEntity = (RankEntity) getIntent().getSerializableExtra("RankEntity");
        loadRankData();

    }

    @Override
    protected void onDestroy() {
        LeaderboardApi.getInstance().removeListener(leaderboardListener);
        super.onDestroy();
    }

    /**
     * Returns before registering or requesting anything when no entity was passed. The user id
     * must be numeric text, or parseInt throws.
     */
    private void loadRankData() {
        if (rankEntity == null) {
            return;
        }
        LeaderboardApi.getInstance().addListener(leaderboardListener);
        LeaderboardApi.getInstance().requestFriendSteps(Integer.parseInt(rankEntity.getUserId()));
        loadHeadImage();
        stepsValue.setText(rankEntity.getStepCount());
        title.setText("" + rankEntity.getName());
    }

    /**
     * Each of the seven slots starts at 0. Each record's Date is compared with the seven yyyyMMdd
     * strings, and a match writes its Steps into that slot. Dates outside the window are ignored,
     * and a later record for the same day overwrites an earlier one. Any parse failure is
     * swallowed, and the chart is left unchanged.
     */
    private void showStepData(String data) {
        int[] stepArray = new int[]{0, 0, 0, 0, 0, 0, 0};
        String[] datedArray = getLastSevenDates();

        try {
            JSONObject sourceObject = new JSONObject(data);
            JSONArray jsonArray = sourceObject.getJSONArray("data");
            if (stepArray.length > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject dataObj = jsonArray.getJSONObject(i);
                    String _dateStr = dataObj.getString("Date");
                    for (int j = 0; j < datedArray.length; j++) {
                        if (_dateStr.equals(datedArray[j])) {
                            int dateStepValue = Integer.parseInt(dataObj.getString("Steps"));
                            stepArray[j] = dateStepValue;
                        }
                    }
                }
            }
            rankChart.setData(stepArray);
        } catch (Exception e) {

        }
    }

    /**
     * The background is the cached head file, falling back to default_head when there is no path
     * or decoding fails, then blurred. The round head loads the same path, or an empty one, with a
     * fallback image chosen by sex: 1 uses btn_man_select, any other value btn_woman_select.
     */
    private void loadHeadImage() {
        String localPath = ImageCacheManager.getInstance().getCachedImagePath(Integer.parseInt(rankEntity.getUserId()));

        Bitmap bitmap = null;
        if (!FormatUtils.isEmpty(localPath)) {
            bitmap = BitmapFactory.decodeFile(localPath);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_head);
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_head);
        }
        Bitmap resultBitmap = BitmapBlurUtils.blur(bitmap, this);
        ivBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivBackground.setImageBitmap(resultBitmap);

        if (rankEntity.getSex() == 1) {
            bitmapConfig.setLoadfailBitmap(BitmapFactory.decodeResource(HitFitApplication.getInstance().getResources(), R.drawable.btn_man_select));
        } else {
            bitmapConfig.setLoadfailBitmap(BitmapFactory.decodeResource(HitFitApplication.getInstance().getResources(), R.drawable.btn_woman_select));
        }

        bitmapLoader.display(ivHead, FormatUtils.valueOrDefault(localPath, ""), bitmapConfig);
    }

    /**
     * Index 6 holds today and each lower index one day earlier, so index 5 is yesterday and index
     * 0 is six days ago, matching the chart slots in showStepData.
     */
    private String[] getLastSevenDates() {
        String[] dateArray = new String[7];
        String lastDay = DateUtils.format(System.currentTimeMillis(), "yyyyMMdd");
        dateArray[dateArray.length - 1] = lastDay;
        for (int i = 1; i < 7; i++) {
            dateArray[dateArray.length - 1 - i] = DateUtils.getPreviousDay(lastDay);
            lastDay = DateUtils.getPreviousDay(lastDay);
        }
        return dateArray;
    }

}
