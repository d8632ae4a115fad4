/*
 * Shows a step-count leaderboard of the user and the people they follow, and lets them like or
 * taunt entries. After a one-second delay, onCreate rebuilds rankEntities from saved followings
 * plus the user's own entry, and requests server rankings for the same ids. A response with code
 * 4100 is merged into that list by user id, sorted by steps (highest first) and marked with
 * today's likes. The header position, blurred background and leader tip are then refreshed.
 * rankEntities is shared by the adapter, the local rebuild and the response parser. Views are
 * updated through uiHandler message codes 1001 to 1005, and pull-to-refresh or a matching
 * notification repeats the load and request.
 */
package com.dorlebex.fitness.activity.ranklist;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.activity.leaderboard.AddFriendsAct;
import com.dorlebex.fitness.activity.leaderboard.LeaderboardApi;
import com.dorlebex.fitness.activity.leaderboard.MessageAct;
import com.dorlebex.fitness.activity.leaderboard.ShowDataAct;
import com.dorlebex.fitness.adapter.RankAdapter;
import com.dorlebex.fitness.dao.SportBaseDao;
import com.dorlebex.fitness.fragment.MeFragment;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.utils.BitmapBlurUtils;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.ImageCacheManager;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.hitcommon.entity.FollowerEntity;
import com.dorlebex.hitcommon.entity.RankEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.aiven.framework.controller.net.bitmap.FinalBitmap;
import org.aiven.framework.controller.net.bitmap.tsz.bitmap.core.BitmapDisplayConfig;
import org.aiven.framework.model.controlMode.interf.INotification;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankActivity extends BaseActivity implements LeaderboardApi.LeaderboardListener, RankAdapter.ActionClickListener {

    @BindView(R.id.rank_back)
    ImageView rankBack;
    @BindView(R.id.rank_add)
    ImageView rankAdd;
    @BindView(R.id.rank_message)
    ImageView rankMessage;
    @BindView(R.id.rank_tip)
    TextView rankTip;
    @BindView(R.id.rank_recycler)
    RecyclerView rankRecycler;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.rank_icon)
    ImageView rankIcon;
    @BindView(R.id.rank_name)
    TextView rankName;
    @BindView(R.id.rank_step_count)
    TextView rankStepCount;
    @BindView(R.id.rank_count)
    TextView rankCount;
    @BindView(R.id.rank_like)
    TextView rankLike;
    @BindView(R.id.rank_taunts)
    TextView rankTaunts;
    @BindView(R.id.rank_include)
    LinearLayout rankInclude;
    @BindView(R.id.rank_position)
    TextView rankPosition;

    /**
     * Same list object the adapter holds, so in-place changes show after notifyDataSetChanged;
     * after sorting, index + 1 is the displayed rank.
     */
    private List<RankEntity> rankEntities = new ArrayList<>();
    private RankAdapter rankAdapter;
    private FinalBitmap bitmapLoader;
    private BitmapDisplayConfig displayConfig;
    /**
     * Singleton API; onCreate registers this activity as its listener and onDestroy removes it.
     */
    private LeaderboardApi leaderboardManager = LeaderboardApi.getInstance();

    /**
     * Keeps fetchRanking from sending a second request while one is pending; only the finally
     * block of parseRankResponse clears it.
     */
    private boolean requesting = false;
    /**
     * Filled by countLikes from the saved message map, then shown in the header by showSelfInfo
     * and copied into the own entry by getSelf.
     */
    private int likeCount = 0;
    private int tauntCount = 0;

    @BindView(R.id.iv_tip)
    ImageView ivTip;

    @BindView(R.id.tip_icon)
    ImageView tipIcon;
    @BindView(R.id.tip_text)
    TextView tipText;
    @BindView(R.id.scrollView)
    XScrollView scrollView;
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.rand_title)
    TextView randTitle;
    @BindView(R.id.tip_layout)
    LinearLayout tipLayout;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.custom_view)
    XRefreshView customView;

    /**
     * Created on the main thread with the activity, so every message runs there. Codes: 1001 shows
     * progress, 1002 redraws the list and own avatar, 1003 marks the header like icon, 1004 sets
     * the step text from obj, 1005 sets the position from arg1.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 1002:
                    rankAdapter.notifyDataSetChanged();
                    loadSelfAvatar();
                    break;
                case 1003:
                    setCompoundIcon(rankLike, R.drawable.btn_select_praise);
                    break;
                case 1004:
                    // Concatenation turns obj into text, so a null step value is shown as "null".
                    rankStepCount.setText(msg.obj + "");
                    break;
                case 1005:
                    // arg1 is the 1-based position computed in updateMyPosition.
                    rankCount.setText(getString(R.string.rank_count, msg.arg1));
                    break;
            }
        }
    };
    /**
     * refreshScheduled lets scheduleRefresh merge bursts of notifications into one request;
     * refreshing is set by pull-to-refresh so the response handler knows to stop the refresh
     * animation.
     */
    boolean refreshScheduled;
    boolean refreshing;

    /**
     * Sorts in place, highest step count first, and returns the same list. Equal counts compare as
     * 0, and Collections.sort is stable, so ties keep their earlier order; e.g. "120","450","450"
     * becomes 450, 450, 120. A step string that is not an integer throws NumberFormatException.
     */
    private List<RankEntity> sortByStepCount(List<RankEntity> dataList) {
        Collections.sort(dataList, new Comparator() {
            public int compare(Object o1, Object o2) {
                RankEntity p1 = (RankEntity) o1;
                RankEntity p2 = (RankEntity) o2;
                int n1 = Integer.parseInt(p1.getStepCount());
                int n2 = Integer.parseInt(p2.getStepCount());
                if (n1 == n2) {
                    return 0;
                }
                return (n1 > n2) ? -1 : 1;
            }
        });
        return dataList;
    }

    /**
     * setCompoundDrawables draws nothing without bounds, hence setBounds to the drawable's own
     * size. Disabling the view stops a second click on the same button before the adapter rebinds.
     */
    private void disableWithIcon(TextView v, int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        // 设置图片大小
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        v.setCompoundDrawables(null, drawable, null, null);
        v.setEnabled(false);
        rankAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the entry with the same user id, or appends. On an empty list the first block
     * appends, and the second block then finds that entry by id and replaces it with itself, so
     * there is no duplicate. If several entries share an id, the last match is replaced.
     */
    private void upsertEntity(RankEntity entity) {
        if (rankEntities != null && rankEntities.size() == 0) {
            rankEntities.add(entity);
        }
        if (rankEntities != null && rankEntities.size() > 0) {
            boolean contains = false;
            int index = 0;
            for (int i = 0; i < rankEntities.size(); i++) {
                if (rankEntities.get(i).getUserId().equals(entity.getUserId())) {
                    contains = true;
                    index = i;
                }
            }
            if (contains) {
                rankEntities.set(index, entity);
            } else {
                rankEntities.add(entity);
            }
        }
    }

    /**
     * Same drawable setup as disableWithIcon but leaves the view enabled.
     */
    private void setCompoundIcon(TextView v, int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        // 设置图片大小
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        v.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * idString is the JSON array text built by requestRankings. Message 1002 redraws the current
     * list before the request goes out. requesting is set only after requestRankData returns, so
     * if that call throws, the flag stays false and a later call can try again.
     */
    private void fetchRanking(String idString) {
        try {
            if (idString != null && !requesting) {
                uiHandler.sendEmptyMessage(1002);
                leaderboardManager.requestRankData(idString);
                requesting = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects an object with "code" 0 and a "data" array of users. A non-zero code returns at
     * once, but the finally block still clears requesting and refreshes the background and tip.
     * Items are merged by user id, so a server row replaces the local row for the same user and
     * adds users not yet listed.
     */
    private void parseRankResponse(String response) {
        RankEntity entity;
        try {
            JSONObject result = new JSONObject(response);
            int code = result.getInt("code");
            if (code != 0) {
                return;
            }
            JSONArray data = result.getJSONArray("data");
            if (data != null && data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = (JSONObject) data.get(i);
                    // The entity id is the item's index in the response, not its rank. Like and
                    // taunt counts come from "up" and "down", and both click tags start false.
                    entity = new RankEntity(i + "",
                            item.getString("Head_url"),
                            item.getString("Rank_name"),
                            item.getString("Steps"),
                            item.getString("up"),
                            item.getString("down"), false, false, item.getString("UserID"), Integer.parseInt(item.getString("Sex")));
                    upsertEntity(entity);
                }
                //排序
                sortByStepCount(rankEntities);
                // Server rows arrive with the like tag false, so today's saved likes must be
                // reapplied after merging, then the own position recomputed from the new order.
                applyTodayLikes();
                updateMyPosition();

                if (refreshing) {
                    customView.stopRefresh();
                    refreshing = false;
                }
                progressBar.setVisibility(View.GONE);
                uiHandler.sendEmptyMessage(1002);
            } else {
                if (refreshing) {
                    customView.stopRefresh();
                    refreshing = false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            requesting = false;
            updateBackground();
            updateTipView();
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The first call posts a request 3000 ms later, and calls during that wait are dropped. The
     * flag is cleared before requestRankings runs, so the next notification can schedule again.
     * Only server data is refreshed here, not the local rebuild.
     */
    private void scheduleRefresh() {
        if (!refreshScheduled) {
            refreshScheduled = true;
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshScheduled = false;
                    requestRankings();
                }
            }, 3000);
        }
    }


    /**
     * Runs after each 1002 redraw. Only when the session has no avatar URL but a head URL is saved
     * in prefs does it show the cached image file for the user's id. Otherwise the icon set by
     * showSelfInfo stays.
     */
    private void loadSelfAvatar() {
        Session user = HitFitApplication.getInstance().getSession();
        if (FormatUtils.isEmpty(user.getUrl()) && !FormatUtils.isEmpty(PrefsUtils.getString2(HitFitApplication.getInstance(), PrefKeys.HEAD_URL_KEY, ""))) {
            String path = ImageCacheManager.getInstance().getCachedImagePath(user.getUid());
            bitmapLoader.display(rankIcon, FormatUtils.valueOrDefault(path, ""), displayConfig);
        }

    }

    /**
     * Order matters: countLikes fills likeCount before showSelfInfo prints it, and setupRecycler
     * creates rankAdapter before any path calls notifyDataSetChanged.
     */
    private void setupViews() {
        countLikes();
        setupRecycler();
        clearHeaderBackground();
        updateBackground();
        showSelfInfo();
        customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the startup pair: rebuild from saved followings, then
                // ask the server.
                loadFollowings();
                requestRankings();
                refreshing = true;
            }

        });
        setCompoundIcon(rankLike, R.drawable.btn_normal_praise);

    }

    /**
     * Session sex "0" picks the male image as the load-failure fallback, and any other value picks
     * the female one. The step text starts at "0" until getSelf sends message 1004.
     */
    private void showSelfInfo() {
        Session user = HitFitApplication.getInstance().getSession();
        if (user.getSex().equals("0")) {
            displayConfig.setLoadfailBitmap(BitmapFactory.decodeResource(HitFitApplication.getInstance().getResources(), R.drawable.btn_man_select));
        } else {
            displayConfig.setLoadfailBitmap(BitmapFactory.decodeResource(HitFitApplication.getInstance().getResources(), R.drawable.btn_woman_select));
        }
        bitmapLoader.display(rankIcon, FormatUtils.valueOrDefault(user.getUrl(), ""), displayConfig);
        rankName.setText(PrefsUtils.getString2(this, "REGISTER_NAME", ""));
        rankLike.setText(likeCount + "");
        rankStepCount.setText("0");
    }

    /**
     * Reads the saved map of message id to a map holding "type", and skips the "date" key. Type
     * "2" counts as a like and any other type as a taunt; e.g. types "2", "3", "2" give likeCount
     * 2 and tauntCount 1.
     */
    private void countLikes() {
        likeCount = 0;
        tauntCount = 0;
        Map<String, Map<String, String>> map = (Map) PrefsUtils.getObject(HitFitApplication.getInstance(), "MAP_MESSAGE_LIKE");
        if (map != null && map.size() > 0) {
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                if (!key.equals("date")) {
                    Map item = (Map) entry.getValue();
                    String t = item.get("type").toString();
                    if (!t.equals("2")) {
                        tauntCount++;
                    } else {
                        likeCount++;
                    }
                }
            }
        }
    }

    private void setupRecycler() {
        rankRecycler.setLayoutManager(new LinearLayoutManager(this));
        rankAdapter = new RankAdapter(this, rankEntities);
        rankRecycler.setAdapter(rankAdapter);
        rankAdapter.setOnActionClickListener(this);
        // The size check skips a position that no longer exists after the list was rebuilt.
        rankAdapter.setOnItemClickListener(new RankAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (rankEntities != null && rankEntities.size() > position) {
                    Intent it = new Intent(RankActivity.this, ShowDataAct.class);
                    it.putExtra("RankEntity", (Serializable) rankEntities.get(position));
                    startActivity(it);
                }
            }
        });
    }

    /**
     * Rebuilds the list from the saved followings map. Each entry starts with likes and taunts
     * "0", then the user's own entry is added, the list sorted and today's likes applied. Because
     * clear runs here, rows merged from an earlier server response are replaced until the next
     * response arrives.
     */
    private void loadFollowings() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // String literals are interned, so this thread and the one in requestRankings lock
                // the same object and never post the rebuild or request the list at the same time.
                synchronized ("LOCK") {
                    // The list is rebuilt on the main thread, where the adapter and the server
                    // callback also use it.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            rankEntities.clear();
                            Map<String, FollowerEntity> map = (Map) PrefsUtils.getObject(HitFitApplication.getInstance(), "MAP_FOLLOWINGS");
                            ArrayList<FollowerEntity> dataList = new ArrayList<>();
                            RankEntity entity;
                            if (map != null) {
                                Iterator iter = map.values().iterator();
                                while (iter.hasNext()) {
                                    FollowerEntity item = (FollowerEntity) iter.next();
                                    dataList.add(item);
                                }
                            }
                            if (dataList.size() > 0)
                                for (int i = 0; i < dataList.size(); i++) {
                                    // Ids follow the map's iteration order; a following's sex must
                                    // be numeric or parseInt throws.
                                    entity = new RankEntity(i + "", dataList.get(i).getIcon(),
                                            dataList.get(i).getName(),
                                            dataList.get(i).getSteps() + "", "0", "0", false, false, dataList.get(i).getUserId() + "", Integer.parseInt(dataList.get(i).getSex()));
                                    rankEntities.add(entity);
                                }

                            //本地获取自己的步数、头像信息，以及点赞点踩数
                            Log.d("8888", "dataList: " + rankEntities.size());
                            // The own entry is added after the followings, so its id equals their
                            // count; e.g. 3 followings give self id "3".
                            rankEntities.add(getSelf());

                            //排序
                            sortByStepCount(rankEntities);
                            applyTodayLikes();
                            updateMyPosition();
                            rankAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Builds the own row from the session, today's steps from SportBaseDao and the counts from
     * countLikes. Sex is remapped: an empty value counts as "0", "0" becomes 1 and any other
     * number becomes 2. This matches updateTipView, where 1 shows the male icon. A non-numeric sex
     * throws NumberFormatException.
     */
    private RankEntity getSelf() {

        RankEntity selfEntity;
        String id = rankEntities.size() + "";
        String icon = HitFitApplication.getInstance().getSession().getUrl();

        String name = MeFragment.registerName;
        String steps = SportBaseDao.getInstance().getTodaySteps();
        Log.d("8888", "getSelf: " + steps);
        String likes = likeCount + "";
        String taunts = tauntCount + "";
        String userId = HitFitApplication.getInstance().getSession().getUid() + "";
        Log.d("8888", "getSelf: " + userId);
        String sex = HitFitApplication.getInstance().getSession().getSex();
        if (FormatUtils.isEmpty(sex)) {
            sex = "0";
        }
        int sexValue = Integer.parseInt(sex);
        if (sexValue == 0) {
            sexValue = 1;
        } else {
            sexValue = 2;
        }

        selfEntity = new RankEntity(id, icon, name, steps, likes, taunts, false, false, userId, sexValue);

        // The step count reaches the header view through uiHandler.
        Message msg = Message.obtain();
        msg.obj = steps;
        msg.what = 1004;
        uiHandler.sendMessage(msg);

        return selfEntity;
    }

    /**
     * Removes the header row's own background drawable.
     */
    private void clearHeaderBackground() {
        rankInclude.setBackground(null);
    }

    /**
     * With a non-empty list, blurs the leader's cached avatar and shows it behind the page.
     * R.mipmap.a is used when there is no cached path or the file fails to decode. Nothing changes
     * on an empty list. The leader's user id must parse as an int.
     */
    private void updateBackground() {
        if (rankEntities.size() > 0) {
            String path = ImageCacheManager.getInstance().getCachedImagePath(Integer.parseInt(rankEntities.get(0).getUserId()));
            Bitmap bitmap = null;
            if (!FormatUtils.isEmpty(path))
                bitmap = BitmapFactory.decodeFile(path);
            else {
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.a);
            }
            if (bitmap == null)
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.a);
            Bitmap bitmap1 = BitmapBlurUtils.blur(bitmap, this);
            ivBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ivBackground.setImageBitmap(bitmap1);
        }
    }

    /**
     * A new loader is configured like the one in onCreate: 200 by 200 with a 200 px corner.
     */
    private void updateTipView() {
        FinalBitmap loader = FinalBitmap.create(this);
        BitmapDisplayConfig config = loader.loadDefautConfig();
        config.setBitmapHeight(200);
        config.setBitmapWidth(200);
        config.setCornerPx(200);
        if (rankEntities.size() > 0) {
            String path = ImageCacheManager.getInstance().getCachedImagePath(Integer.parseInt(rankEntities.get(0).getUserId()));
            // A remote avatar is shown only when the leader is someone else and has an icon that
            // is neither empty nor the text "null". Otherwise a default icon is chosen by the
            // remapped sex, where 1 is male.
            if (!rankEntities.get(0).getUserId().equals(HitFitApplication.getInstance().getSession().getUid() + "") && !FormatUtils.isEmpty(rankEntities.get(0).getIcon()) && !rankEntities.get(0).getIcon().equals("null")) {
                if (FormatUtils.isEmpty(path)) {
                    // With no cached file, a download from the icon URL is requested, and the
                    // empty path is displayed for now.
                    ImageCacheManager.getInstance().refreshImage(Integer.parseInt(rankEntities.get(0).getUserId()), rankEntities.get(0).getIcon());
                }
                loader.display(tipIcon, FormatUtils.valueOrDefault(path, ""), config);
            } else {
                if (rankEntities.get(0).getSex() == 1) {
                    tipIcon.setImageResource(R.drawable.btn_man_select);
                } else {
                    tipIcon.setImageResource(R.drawable.btn_woman_select);
                }
            }
            ivTip.setVisibility(View.VISIBLE);
            tipText.setText(getString(R.string.rank_occupy, rankEntities.get(0).getName()));
        }
        // Posted to the handler, so the scroll to the top happens after the current layout
        // changes, even when the list is empty.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
    }

    private void toggleRankTip() {
        rankTip.setVisibility(rankTip.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    /**
     * On a background thread, builds a JSON array of the followed users' map keys plus the own uid
     * as a string when it is non-zero. For example, keys "12" and "40" with uid 7 give
     * ["12","40","7"]. fetchRanking is called from this thread, so its redraw goes through
     * uiHandler.
     */
    private void requestRankings() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized ("LOCK") {
                    try {
                        Session user = HitFitApplication.getInstance().getSession();
                        JSONArray array = new JSONArray();
                        Map<String, FollowerEntity> map = (Map) PrefsUtils.getObject(HitFitApplication.getInstance(), "MAP_FOLLOWINGS");
                        if (map != null && map.size() > 0) {
                            Iterator iter = map.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry entry = (Map.Entry) iter.next();
                                Object key = entry.getKey();
                                array.put(key);
                            }
                        }
                        if (user.getUid() != 0) {
                            array.put(user.getUid() + "");
                        }
                        fetchRanking(array.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void onError(int code) {

    }

    @Override
    public void onPraiseClicked(int index, TextView view) {

        if (rankEntities.get(index).getStepCount().equals("0")) {
            return;
        }

        RankEntity entity = rankEntities.get(index);
        entity.setLikeClickTag(true);
        entity.setLikes((Integer.parseInt(entity.getLikes()) + 1) + "");
        rankEntities.set(index, entity);
        disableWithIcon(view, R.drawable.btn_select_praise);

        leaderboardManager.followUser(Integer.parseInt(rankEntities.get(index).getUserId()), 2);

        Map<String, Long> dayLike = (Map) PrefsUtils.getObject(this, "MAP_DAY_LIKE");
        if (dayLike == null)
            dayLike = new HashMap<>();
        // The raw time is stored, and applyTodayLikes compares it as a yyyy-MM-dd date.
        dayLike.put(entity.getUserId(), System.currentTimeMillis());
        PrefsUtils.putObject(this, "MAP_DAY_LIKE", dayLike);
    }

    @Override
    public void onSuccess(int code, String response) {
        Log.d("8888", "response: " + response);
        switch (code) {
            case 4100:
                Log.d("8888", "DATA_FOLLOWING_KEY: " + response);
                parseRankResponse(response);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTauntClicked(int index, TextView view) {

        if (rankEntities.get(index).getStepCount().equals("0")) {
            return;
        }
        RankEntity entity = rankEntities.get(index);
        entity.setTauntClickTag(true);
        PrefsUtils.putBoolean2(this, "taunt" + index, true);
        entity.setTaunts((Integer.parseInt(entity.getTaunts()) + 1) + "");
        rankEntities.set(index, entity);
        disableWithIcon(view, R.drawable.btn_select_nopraise);
        leaderboardManager.followUser(Integer.parseInt(rankEntities.get(index).getUserId()), 3);
    }

    /**
     * Sends one 1005 message for each entry whose id matches the user's uid, with its 1-based
     * index. If the user is not listed, the position text keeps its old value.
     */
    public void updateMyPosition() {
        Session user = HitFitApplication.getInstance().getSession();
        for (int i = 0; i < rankEntities.size(); i++) {
            if (rankEntities.get(i).getUserId().equals(user.getUid() + "")) {
                Message msg = Message.obtain();
                msg.arg1 = i + 1;
                msg.what = 1005;
                uiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Marks the like tag on every entry liked on today's date. A like saved at 23:50 the day
     * before formats to a different date and is not marked. Removing and re-inserting at i keeps
     * the order. A missing or empty map changes nothing.
     */
    public void applyTodayLikes() {
        Session user = HitFitApplication.getInstance().getSession();
        String currentDay = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
        Map<String, Long> dayLike = (Map) PrefsUtils.getObject(this, "MAP_DAY_LIKE");
        if (dayLike != null && dayLike.size() > 0) {
            for (int i = 0; i < rankEntities.size(); i++) {
                RankEntity entity = rankEntities.get(i);
                Object long_day = dayLike.get(entity.getUserId());
                if (long_day == null)
                    continue;
                String oldDay = DateUtils.formatDate((Long) long_day, "yyyy-MM-dd");
                if (oldDay.equals(currentDay)) {
                    entity.setLikeClickTag(true);
                    rankEntities.remove(i);
                    rankEntities.add(i, entity);
                    // A like stored under the user's own id also switches the header like icon
                    // through message 1003.
                    if (entity.getUserId().equals(user.getUid() + "")) {
                        uiHandler.sendEmptyMessage(1003);
                    }
                }
            }
        }
    }

    /**
     * Only a RES_PROJECT_PUBLIC notification of type 20 triggers the delayed server refresh.
     */
    @Override
    public void handNotification(INotification notification) {
        if ("RES_PROJECT_PUBLIC".equals(notification.getName()) && notification.getType() == 20) {
            scheduleRefresh();
            Log.d("dorlebex1", "handNotification: imgUpdate ");
        }
    }

    /**
     * Subscribes to the one notification name that handNotification checks.
     */
    @Override
    public String[] listNotificationInterests() {
        return new String[]{"RES_PROJECT_PUBLIC"};
    }

    /**
     * Views are bound and the display config is built before setupViews, because showSelfInfo uses
     * both. The listener is added before the delayed requests start, so their response reaches
     * this activity. The first load runs after 1000 ms.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        ButterKnife.bind(this);

        bitmapLoader = FinalBitmap.create(this);
        displayConfig = bitmapLoader.loadDefautConfig();
        displayConfig.setBitmapHeight(200);
        displayConfig.setBitmapWidth(200);
        displayConfig.setCornerPx(200);

        setupViews();

        leaderboardManager.addListener(this);
        requesting = false;
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadFollowings();
                requestRankings();
            }
        }, 1000);

        if (leaderboardManager != null) {
            LeaderboardApi.getInstance().requestMessages();
        }
    }

    /**
     * After the listener is removed, API responses no longer reach this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        leaderboardManager.removeListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Back closes the page, add and message open their screens, and the tip image shows or hides
     * rankTip.
     */
    @OnClick({R.id.rank_back, R.id.rank_add, R.id.rank_message, R.id.iv_tip})
    public void onViewClicked(View view) {
        Intent it;
        switch (view.getId()) {
            case R.id.rank_back:
                finish();
                break;
            case R.id.rank_add:
                it = new Intent(this, AddFriendsAct.class);
                startActivity(it);
                break;
            case R.id.rank_message:
                it = new Intent(this, MessageAct.class);
                startActivity(it);
                break;
            case R.id.iv_tip:
                toggleRankTip();
                break;
        }
    }
}
