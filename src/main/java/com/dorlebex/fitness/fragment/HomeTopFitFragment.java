/*
 * Drives a dashboard fragment with one large ring tile and several small ring tiles (steps,
 * calories, distance, active time), plus a weather strip, and lets the user reorder or hide tiles
 * in an edit mode. initView binds the views, loadLayout rebuilds the slot list orderedViews from
 * the saved HOME_TOP_UI config, and setupListeners and setTouchListeners install the layout and
 * touch handling. Slot index is shared state: recalcBounds places each tile in its slot, stores
 * the tile's screen bounds in itemBounds at the same index and writes that index into the view's
 * tag, and the drag code swaps both lists by tag. updateStats fills the numbers and rings and then
 * leaves edit mode, which hides tiles marked for deletion and saves the order. Weather comes from
 * a preferences cache or from a RES_PROJECT_PUBLIC notification, whose data is also written back
 * to that cache.
 */
package com.dorlebex.fitness.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.sportsteps.WeeklySportStatusAct;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.model.WeatherResponse;
import com.dorlebex.fitness.ui.SleepRoundView;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.ImageUtils;
import com.dorlebex.fitness.utils.LocationHelper;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.fitness.utils.WeatherMediator;
import com.dorlebex.fitness.utils.WeatherStringMapper;
import com.dorlebex.hitcommon.entity.WeatherInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aiven.framework.controller.control.imp.Facede;
import org.aiven.framework.controller.util.interf.ELayout;
import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.imp.SoftException;
import org.aiven.framework.model.controlMode.interf.INotification;

/**
 * The layout is given by the ELayout annotation; the OnClick binding on onClick routes the arrow
 * and delete buttons through the OnClickListener method below.
 */
@ELayout(Layout = R.layout.home_topfit_fragment)
public class HomeTopFitFragment extends HitfitBaseFragment implements View.OnClickListener {
    /**
     * Screen x of rlContext, refreshed on every recalcBounds call together with locationY.
     */
    private int locationX;
    @BindView(R.id.Rl_one)
    RelativeLayout RlOne;
    @BindView(R.id.Rl_three)
    RelativeLayout RlThree;
    @BindView(R.id.Rl_two)
    RelativeLayout RlTwo;
    /**
     * Day string in yyyy-MM-dd form, set to today in initView or by setDate, and sent as the
     * "data" extra when a tile's detail screen is opened.
     */
    String date;
    @BindView(R.id.big_addordelete)
    ImageView bigAddordelete;
    @BindView(R.id.big_count)
    TextView bigCount;
    @BindView(R.id.home_city)
    TextView homeCity;
    @BindView(R.id.home_srv)
    SleepRoundView homeSrv;
    @BindView(R.id.home_srv1)
    SleepRoundView homeSrv1;
    @BindView(R.id.home_srv2)
    SleepRoundView homeSrv2;
    @BindView(R.id.home_srv3)
    SleepRoundView homeSrv3;
    @BindView(R.id.home_temp)
    TextView homeTemp;
    @BindView(R.id.home_weather)
    TextView homeWeather;
    @BindView(R.id.img_icon)
    ImageView imgIcon;
    @BindView(R.id.img_icon_one)
    ImageView imgIconOne;
    @BindView(R.id.img_icon_three)
    ImageView imgIconThree;
    @BindView(R.id.img_icon_two)
    ImageView imgIconTwo;
    @BindView(R.id.img_next)
    ImageView imgNext;
    @BindView(R.id.img_pre)
    ImageView imgPre;
    /**
     * screenWidth, layoutHeight and contextHeight are all recomputed in recalcBounds; layoutHeight
     * is the base line the small-tile row is measured up from.
     */
    int screenWidth;
    int layoutHeight;
    int contextHeight;
    @BindView(R.id.ll_buttom)
    LinearLayout llButtom;
    @BindView(R.id.ll_center)
    LinearLayout llCenter;
    /**
     * Raw coordinates of the last ACTION_DOWN on any tile; every tile's listener shares them to
     * decide on ACTION_UP whether the gesture was a tap.
     */
    float downRawX;
    float downRawY;
    @BindView(R.id.one)
    LinearLayout one;
    @BindView(R.id.one_addordelete)
    ImageView oneAddordelete;
    @BindView(R.id.rl_context)
    RelativeLayout rlContext;
    @BindView(R.id.rl_sleeprountview)
    LinearLayout rlSleeprountview;
    @BindView(R.id.rl_steps)
    RelativeLayout rlSteps;
    @BindView(R.id.three)
    LinearLayout three;
    @BindView(R.id.three_addordelete)
    ImageView threeAddordelete;
    @BindView(R.id.tv_home_one)
    TextView tvHomeOne;
    @BindView(R.id.tv_home_three)
    TextView tvHomeThree;
    @BindView(R.id.tv_home_two)
    TextView tvHomeTwo;
    @BindView(R.id.tv_home_type_one)
    TextView tvHomeTypeOne;
    @BindView(R.id.tv_home_type_three)
    TextView tvHomeTypeThree;
    @BindView(R.id.tv_home_type_two)
    TextView tvHomeTypeTwo;
    @BindView(R.id.two)
    LinearLayout two;
    @BindView(R.id.two_addordelete)
    ImageView twoAddordelete;
    /**
     * Posted 800 ms after a touch-down in edit mode; when it runs it sets dragReady, which lets
     * ACTION_MOVE start dragging. It is created in setupListeners.
     */
    Runnable longPressTask;
    /**
     * One map per slot with keys l, t, r, b in screen pixels, at the same index as the slot in
     * orderedViews and the view's tag. Created in setupListeners, so recalcBounds and anything
     * that calls it must not run before that.
     */
    private List<Map<String, Integer>> itemBounds;
    private int locationY;
    /**
     * True while the user is rearranging tiles; switches touch handling from tap-to-open to
     * long-press-and-drag and shows the delete buttons.
     */
    boolean editMode = false;
    /**
     * Pixel sizes read once when the fragment is constructed. bigChildSize uses the same dimension
     * as bigHeight, the two small child sizes share one dimension, and both bottom gaps share one
     * dimension.
     */
    float smallHeight = HitFitApplication.getInstance().getResources().getDimension(R.dimen.home_top_hightandweight_s);
    float bigHeight = HitFitApplication.getInstance().getResources().getDimension(R.dimen.home_top_hightandweight_big);
    float bigChildSize = HitFitApplication.getInstance().getResources().getDimension(R.dimen.home_top_hightandweight_big);
    float smallChildHeight = HitFitApplication.getInstance().getResources().getDimension(R.dimen.home_top_widthview_s);
    float smallChildWidth = HitFitApplication.getInstance().getResources().getDimension(R.dimen.home_top_widthview_s);
    float bigBottomGap = HitFitApplication.getInstance().getResources().getDimension(R.dimen.home_view_bottom_s);
    float smallBottomGap = HitFitApplication.getInstance().getResources().getDimension(R.dimen.home_view_bottom_s);
    /**
     * Tiles after the first that were visible when loadLayout ran; recalcBounds takes the bound
     * width and height of slot i from entry i - 1 here.
     */
    List<View> movableViews = new ArrayList<>();
    /**
     * Holds only the first tile from loadLayout, which starts in the large slot 0.
     */
    List<View> fixedViews = new ArrayList<>();
    /**
     * Current on-screen order; index 0 is the large tile and the rest form the small row.
     * Dragging, deleting and restoring all edit this list.
     */
    List<View> orderedViews = new ArrayList<>();
    /**
     * Tiles hidden when edit mode ended with their delete button selected; setEditMode(true)
     * appends them back to orderedViews.
     */
    List<View> removedViews = new ArrayList<>();
    /**
     * Tiles in the order loadLayout read them, from the saved config or from rlContext when there
     * is none.
     */
    List<View> allViews = new ArrayList<>();
    /**
     * Set by longPressTask and cleared on every ACTION_DOWN and ACTION_UP, so a drag needs a fresh
     * long press each time.
     */
    boolean dragReady = false;
    boolean needsInit = true;
    /**
     * Has no message handling; it runs longPressTask with postDelayed and is handed to
     * LocationHelper. The no-argument constructor binds it to the looper of the thread that builds
     * the fragment.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
    };
    /**
     * True while a swap animation runs; ACTION_MOVE skips any new swap until the animation ends.
     */
    boolean animating = false;

    /**
     * Maps a tile id to the key stored in the HOME_TOP_UI config; loadLayout and saveLayoutConfig
     * match tiles through it. An id not listed gives "".
     */
    private String typeNameForId(int vid) {
        if (vid == R.id.rl_sleeprountview) {
            return "steps";
        }
        if (vid == R.id.two) {
            return "distance";
        }
        if (vid == R.id.three) {
            return "time";
        }
        if (vid == R.id.one) {
            return "cal";
        }
        return "";
    }

    /**
     * Shrinks a tile to its small-row size. The casts expect the tile layout to be a LinearLayout
     * whose child 0 is a RelativeLayout holding the delete button at 1, a circle container at 2
     * (ring at 0, icon row at 1) and a text row at 3; another structure throws ClassCastException.
     * The root becomes smallHeight wide and smallHeight plus smallBottomGap tall, and the icon 22
     * dp square.
     */
    private void setSmallLayout(View view) {
        LinearLayout root = (LinearLayout) view;
        RelativeLayout rlContent = (RelativeLayout) root.getChildAt(0);
        RelativeLayout circleContainer = (RelativeLayout) rlContent.getChildAt(2);
        SleepRoundView roundView = (SleepRoundView) circleContainer.getChildAt(0);
        roundView.setWidth((int) smallChildWidth);
        RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) root.getLayoutParams();
        rootParams.height = (int) (smallHeight + smallBottomGap);
        rootParams.width = (int) smallHeight;
        root.setLayoutParams(rootParams);
        RelativeLayout.LayoutParams circleParams = (RelativeLayout.LayoutParams) circleContainer.getLayoutParams();
        circleParams.height = (int) smallChildHeight;
        circleParams.width = (int) smallChildWidth;
        circleContainer.setLayoutParams(circleParams);
        LinearLayout textContainer = (LinearLayout) rlContent.getChildAt(3);
        TextView tvValue = (TextView) textContainer.getChildAt(0);
        TextView tvUnit = (TextView) textContainer.getChildAt(1);
        tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.home_bottom_text_size_big_left));
        tvUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.home_bottom_text_size_b));
        ImageView icon = (ImageView) ((LinearLayout) circleContainer.getChildAt(1)).getChildAt(0);
        LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
        iconParams.height = ImageUtils.dpToPx(HitFitApplication.getInstance(), 22.0F);
        iconParams.width = ImageUtils.dpToPx(HitFitApplication.getInstance(), 22.0F);
        icon.setLayoutParams(iconParams);
    }
    /**
     * Commits a move by setting the view's frame directly, offset by dx and dy from where it is
     * now.
     */
    private void shiftView(View target, float dx, float dy) {
        int newLeft = target.getLeft() + (int) dx;
        int newTop = target.getTop() + (int) dy;
        int width = target.getWidth();
        int height = target.getHeight();

        // The finished swap animation was fill-after, so its translation would still be drawn on
        // top of the new frame and show the view shifted twice; clearing it first leaves only the
        // real move.
        target.clearAnimation();
        target.layout(newLeft, newTop, newLeft + width, newTop + height);
    }
    /**
     * Slides animTarget by toX and toY over 300 ms. Fill-after holds it at the end position until
     * onAnimationEnd moves the real frame there with shiftView, rebuilds the slots with snapBack
     * while keeping the dragged view under the finger, and restarts the shake that clearAnimation
     * removed.
     */
    private void animateSwap(final View animTarget, final float fromX, final float toX, final float fromY, final float toY, final View dragView) {
        TranslateAnimation anim = new TranslateAnimation(fromX, toX, fromY, toY);
        anim.setFillAfter(true);
        anim.setDuration(300L);
        animTarget.setAnimation(anim);
        anim.start();
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Raised here and lowered in onAnimationEnd, so while it is set ACTION_MOVE stops
                // at its break and no second swap can start before this one lands.
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                shiftView(animTarget, toX, toY);
                snapBack(dragView);
                // Every tile gets the shake again, because shiftView cleared the target's
                // animation.
                startShakeAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    /**
     * Writes city, weather code, the combined temperature string and today's date under
     * WEATHER_DATA_LOCAL_KEY, where loadCachedWeather reads them, and stores the city in the
     * session.
     */
    private void saveWeather(WeatherInfo info) {
        Map<String, Object> weatherMap = new HashMap<>();
        weatherMap.put("city", info.getCity());
        weatherMap.put("weather", info.getWeather());
        weatherMap.put("temp", info.getTemp());
        // loadCachedWeather treats a non-empty "time" here as the signal to also check the
        // WEATHER_DATA_KEY cache before showing anything.
        weatherMap.put("time", DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"));
        PrefsUtils.putObject(HitFitApplication.getInstance(), PrefKeys.WEATHER_DATA_LOCAL_KEY, weatherMap);
        Session session = HitFitApplication.getInstance().getSession();
        session.setCity(info.getCity());
        HitFitApplication.getInstance().setSession(session);
    }
    /**
     * Lays out each slot view, except an optional slot index given as the argument, and then
     * records the view's on-screen bounds and slot index. Slot 0 is centred on the screen plus 10
     * dp and starts 50 dp down; the others share one row whose bottom sits 5 dp above
     * layoutHeight. With a single slot only the first branch runs, so the per-column division by
     * size minus one never sees zero.
     */
    private void recalcBounds(int... dragTargetIndex) {
        int safeMargin = ImageUtils.dpToPx(HitFitApplication.getInstance(), 10.0F);
        screenWidth = ((WindowManager) HitFitApplication.getInstance()
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getWidth();
        layoutHeight = ImageUtils.dpToPxFromDensity(HitFitApplication.getInstance(), 360.0F);
        int[] poriginLocation = new int[2];
        // Screen position of the container, stored in locationX and locationY.
        rlContext.getLocationOnScreen(poriginLocation);
        contextHeight = rlContext.getMeasuredHeight();
        locationX = poriginLocation[0];
        locationY = poriginLocation[1];

        // Rebuilt from scratch so its indexes match orderedViews after any swap, insertion or
        // removal.
        itemBounds.clear();
        for (int iorderedViews = 0; iorderedViews < orderedViews.size(); iorderedViews++) {
            if (iorderedViews == 0) {
                // An index passed in leaves that slot's view where it is, so it is not pulled out
                // from under the finger.
                if (dragTargetIndex.length == 0 || dragTargetIndex[0] != iorderedViews) {
                    orderedViews.get(iorderedViews).layout(
                            ((int) (screenWidth / 2 - (bigHeight + bigBottomGap) / 2)) + safeMargin,
                            ImageUtils.dpToPx(HitFitApplication.getInstance(), 50.0F),
                            ((int) (screenWidth / 2 - (bigHeight + bigBottomGap) / 2)) + (int) bigHeight + safeMargin,
                            ImageUtils.dpToPx(HitFitApplication.getInstance(), 50.0F) + (int) (bigHeight + bigBottomGap));

                }
                // Bounds come from getLocationOnScreen, so they are in the same screen space as
                // MotionEvent.getRawX and getRawY used for hit tests while dragging.
                Map<String, Integer> mapBounds1 = new HashMap<>();
                int[] viewLocation = new int[2];
                orderedViews.get(iorderedViews).getLocationOnScreen(viewLocation);
                // The tag is the slot index; the touch listener reads it to find its own bounds
                // and to swap list entries.
                orderedViews.get(iorderedViews).setTag(iorderedViews);
                mapBounds1.put("l", viewLocation[0]);
                mapBounds1.put("t", viewLocation[1]);
                // The right edge and the bottom of slot 0 both come from the view in slot 0.
                mapBounds1.put("r", orderedViews.get(0).getWidth() + viewLocation[0]);
                mapBounds1.put("b", orderedViews.get(0).getHeight() + viewLocation[1]);
                itemBounds.add(mapBounds1);
            } else {
                // The row is split into n - 1 equal columns (integer width) and each tile is
                // centred in its column. With a 1080 px screen, a 45 px margin, four slots and a
                // 240 px tile: column width (1080 - 90) / 3 = 330, so slot 1 starts at (330 - 240)
                // / 2 + 45 = 90, slot 2 at 420 and slot 3 at 750.
                int margin = ImageUtils.dpToPx(HitFitApplication.getInstance(), 15.0F);
                int availableWidth = screenWidth - margin * 2;
                if (orderedViews.get(iorderedViews) != null
                        && (dragTargetIndex.length == 0 || dragTargetIndex[0] != iorderedViews)) {
                    orderedViews.get(iorderedViews).layout(
                            ((int) ((availableWidth / (orderedViews.size() - 1) - smallHeight) / 2 + availableWidth / (orderedViews.size() - 1) * (iorderedViews - 1))) + margin,
                            (int) (layoutHeight - (smallHeight + smallBottomGap) - ImageUtils
                                    .dpToPx(HitFitApplication.getInstance(), 5.0F)),
                            ((int) ((availableWidth / (orderedViews.size() - 1) - smallHeight) / 2 + availableWidth / (orderedViews.size() - 1) * (iorderedViews - 1) + smallHeight) + margin),
                            (int) (layoutHeight - (smallHeight + smallBottomGap) - ImageUtils
                                    .dpToPx(HitFitApplication.getInstance(), 5.0F) + (smallHeight + smallBottomGap)));
                }
                Map<String, Integer> mapBounds1 = new HashMap<>();
                int[] viewLocation = new int[2];
                orderedViews.get(iorderedViews).getLocationOnScreen(viewLocation);
                orderedViews.get(iorderedViews).setTag(iorderedViews);
                mapBounds1.put("l", viewLocation[0]);
                mapBounds1.put("t", viewLocation[1]);
                // Width and height for the bounds of slot i come from movableViews entry i - 1,
                // while l and t come from the slot view itself.
                mapBounds1.put("r", movableViews.get(iorderedViews - 1).getWidth() + viewLocation[0]);
                mapBounds1.put("b", movableViews.get(iorderedViews - 1).getHeight() + viewLocation[1]);
                itemBounds.add(mapBounds1);
            }
        }
    }
    /**
     * Grows a tile to the large slot size: root bigHeight wide and bigHeight plus bigBottomGap
     * tall, ring and circle container bigChildSize, icon 45 dp, larger text sizes. Expects the
     * same child structure as setSmallLayout.
     */
    private void setBigLayout(View view) {
        LinearLayout root = (LinearLayout) view;
        RelativeLayout rlContent = (RelativeLayout) root.getChildAt(0);
        RelativeLayout circleContainer = (RelativeLayout) rlContent.getChildAt(2);
        SleepRoundView roundView = (SleepRoundView) circleContainer.getChildAt(0);
        roundView.setWidth((int) bigChildSize);
        RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) root.getLayoutParams();
        rootParams.height = (int) (bigHeight + bigBottomGap);
        rootParams.width = (int) bigHeight;
        root.setLayoutParams(rootParams);
        RelativeLayout.LayoutParams circleParams = (RelativeLayout.LayoutParams) circleContainer.getLayoutParams();
        circleParams.height = (int) bigChildSize;
        circleParams.width = (int) bigChildSize;
        circleContainer.setLayoutParams(circleParams);
        LinearLayout textContainer = (LinearLayout) rlContent.getChildAt(3);
        TextView tvValue = (TextView) textContainer.getChildAt(0);
        TextView tvUnit = (TextView) textContainer.getChildAt(1);
        tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.home_top_text_size_big_left));
        tvUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.home_top_text_size_b));
        ImageView icon = (ImageView) ((LinearLayout) circleContainer.getChildAt(1)).getChildAt(0);
        LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
        iconParams.height = ImageUtils.dpToPx(HitFitApplication.getInstance(), 45.0F);
        iconParams.width = ImageUtils.dpToPx(HitFitApplication.getInstance(), 45.0F);
        icon.setLayoutParams(iconParams);
    }
    /**
     * Keeps the dragged view where the finger left it while recalcBounds relays out every slot,
     * including this one; its frame is saved first and restored afterwards.
     */
    private void snapBack(View dragView) {
        int l = dragView.getLeft();
        int t = dragView.getTop();
        int r = dragView.getWidth() + l;
        int b = dragView.getHeight() + t;
        recalcBounds();
        dragView.layout(l, t, r, b);
    }
    /**
     * Expects "cMin,cMax,fMin,fMax", the first two as whole numbers; fewer than four parts or
     * other text throw. With SETTING_TEM_KEY false by default it shows Fahrenheit. For
     * "18,25,64.4,77.0": Celsius gives (18 + 25) / 2 = 21 by integer division, so "21°C";
     * Fahrenheit gives floor(141.4 / 2.0) = 70, so "70°F".
     */
    private void showTemperature(String temp) {
        boolean isCelsius = PrefsUtils.getBoolean(HitFitApplication.getInstance(), PrefKeys.SETTING_TEM_KEY, false);
        String[] temps = temp.split(",");
        int t_min = Integer.parseInt(temps[0]);
        int t_max = Integer.parseInt(temps[1]);
        double t_min2 = Double.parseDouble(temps[2]);
        double t_max2 = Double.parseDouble(temps[3]);
        if (isCelsius) {
            homeTemp.setText((int) Math.floor((t_min + t_max) / 2) + "°C");
        } else {
            homeTemp.setText((int) Math.floor((t_min2 + t_max2) / 2.0) + "°F");
        }
    }
    /**
     * Opens the weekly detail screen for one metric, passing the metric key as "type" and the
     * fragment's date string as "data", with a custom enter/exit animation.
     */
    private void openSportDetail(String typeKey) {
        Intent sportDetailIntent = new Intent(getActivity(), WeeklySportStatusAct.class);
        sportDetailIntent.putExtra("type", typeKey);
        sportDetailIntent.putExtra("data", getDate());
        startActivity(sportDetailIntent);
        getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }
    /**
     * Gives each rlContext child its own listener with its own drag start point, while downRawX,
     * downRawY, dragReady and the slot lists are shared by all of them. Returning true consumes
     * every event, so taps are recognised by hand on ACTION_UP and not through click listeners.
     */
    private void setTouchListeners() {
        for (int i = 0; i < rlContext.getChildCount(); i++) {
            rlContext.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                int downX;
                int downY;
                int itemLeft;
                int itemTop;
                int dragIndex = -1;

                @Override
                public boolean onTouch(View selfView, MotionEvent motionEvent) {
                    // The parent is asked not to intercept while a drag is under way, so a
                    // scrolling container does not take the gesture from the tile.
                    ViewGroup parentGroup = (ViewGroup) selfView.getParent();
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            dragReady = false;
                            downRawX = motionEvent.getRawX();
                            downRawY = motionEvent.getRawY();
                            if (editMode) {
                                this.downX = (int) motionEvent.getRawX();
                                this.downY = (int) motionEvent.getRawY();
                                int[] location = new int[2];
                                selfView.getLocationOnScreen(location);
                                this.itemLeft = location[0];
                                this.itemTop = location[1];
                                // The tag must already hold an Integer slot index from loadLayout
                                // or recalcBounds; a tile without one fails on this cast.
                                this.dragIndex = (int) selfView.getTag();
                                handler.postDelayed(longPressTask, 800);
                            }
                            break;
                        // In edit mode the drop is handled by recalcBounds, which puts every tile,
                        // the dragged one included, into the slot its place in orderedViews gives
                        // it; the pending long press is cancelled.
                        case MotionEvent.ACTION_UP:
                            dragReady = false;
                            if (editMode) {
                                recalcBounds();
                                parentGroup.requestDisallowInterceptTouchEvent(false);
                                handler.removeCallbacks(longPressTask);
                            } else if (Math.abs(downRawX - motionEvent.getRawX()) < 60
                                    && Math.abs(downRawY - motionEvent.getRawY()) < 60) {
                                if (selfView.getId() == R.id.rl_sleeprountview) {
                                    openSportDetail(PrefKeys.STEPS_KEY);
                                } else if (selfView.getId() == R.id.two) {
                                    openSportDetail(PrefKeys.DISTANCE_KEY);
                                } else if (selfView.getId() == R.id.three) {
                                    openSportDetail(PrefKeys.ACTIVE_TIME_KEY);
                                } else if (selfView.getId() == R.id.one) {
                                    openSportDetail(PrefKeys.CALORIES_KEY);
                                }
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Moving more than 50 px before the long press fires cancels it, so a
                            // swipe never turns into a drag.
                            if (!dragReady && (Math.abs(downX - motionEvent.getRawX()) > 50 || Math.abs(downY - motionEvent.getRawY()) > 50)) {
                                handler.removeCallbacks(longPressTask);
                            }
                            // The view moves by the change since the previous move event, because
                            // downX and downY are reset to the current position after each one.
                            if (editMode && dragReady) {
                                parentGroup.requestDisallowInterceptTouchEvent(true);
                                int currentX = (int) motionEvent.getRawX();
                                int currentY = (int) motionEvent.getRawY();
                                int deltaX = currentX - downX;
                                int deltaY = currentY - downY;
                                int curLeft = selfView.getLeft();
                                int curTop = selfView.getTop();
                                int curRight = selfView.getRight();
                                int curBottom = selfView.getBottom();
                                int newLeft = curLeft + deltaX;
                                int newRight = curRight + deltaX;
                                int newTop = curTop + deltaY;
                                int newBottom = curBottom + deltaY;
                                // Hit tests the finger's raw position against the stored bounds of
                                // every other slot; the first slot hit decides the swap for this
                                // event.
                                for (int index = 0; index < itemBounds.size(); index++) {
                                    if (index != (int) selfView.getTag()) {
                                        Map<String, Integer> mapBounds = itemBounds.get(index);
                                        int itemLeft = mapBounds.get("l");
                                        int itemTop = mapBounds.get("t");
                                        int itemRight = mapBounds.get("r");
                                        int itemBottom = mapBounds.get("b");
                                        Map<String, Integer> mapBounds1 = itemBounds.get((int) selfView.getTag());
                                        int selfLeft = mapBounds1.get("l");
                                        int selfTop = mapBounds1.get("t");
                                        int selfRight = mapBounds1.get("r");
                                        int selfBottom = mapBounds1.get("b");
                                        selfView.layout(newLeft, newTop, newRight, newBottom);
                                        if (currentX > itemLeft && currentY > itemTop
                                                && currentX < itemRight && currentY < itemBottom) {
                                            // A swap involving slot 0 trades sizes: when the
                                            // dragged tile is the large one, the target grows and
                                            // the dragged one shrinks; when the target is slot 0,
                                            // the dragged tile grows.
                                            if ((int) selfView.getTag() == 0) {
                                                setBigLayout(orderedViews.get(index));
                                                setSmallLayout(selfView);
                                            } else if ((int) orderedViews.get(index).getTag() == 0) {
                                                setBigLayout(selfView);
                                                setSmallLayout(orderedViews.get(index));
                                            }
                                            // Between two small slots the target slides into the
                                            // dragged tile's old slot. With the dragged slot at l
                                            // = 420 and the target at l = 750, toX is -(750 - 420)
                                            // = -330, moving the target 330 px left.
                                            if ((int) selfView.getTag() != 0 && (int) orderedViews.get(index).getTag() != 0) {
                                                if (animating) {
                                                    break;
                                                }
                                                Collections.swap(itemBounds, (int) selfView.getTag(), index);
                                                animateSwap(orderedViews.get(index), 0, -(itemLeft - selfLeft), 0, -(itemTop - selfTop), selfView);
                                            } else {
                                                if (animating) {
                                                    break;
                                                }
                                                Collections.swap(itemBounds, (int) selfView.getTag(), index);
                                            }
                                            // Both tags are still the old slot indexes at this
                                            // point; the next recalcBounds renumbers them from the
                                            // new order.
                                            Collections.swap(orderedViews, (int) selfView.getTag(), index);
                                            break;
                                        }
                                    }
                                }
                                // The reference point moves to the current finger position so the
                                // next move event applies only its own delta.
                                downX = (int) motionEvent.getRawX();
                                downY = (int) motionEvent.getRawY();
                            }
                            break;
                    }
                    return true;
                }
            });
        }
    }


    /**
     * Goes from the last slot down so removing an entry does not shift slots not yet visited. A
     * tile whose delete button is selected is hidden and moved to removedViews. When that tile is
     * slot 0 and others remain, slot 1 is made large and swapped forward before the old large tile
     * is removed from index 1; a lone slot 0 is kept.
     */
    private void removeSelected() {
        for (int i = orderedViews.size() - 1; i >= 0; i--) {
            LinearLayout layout = (LinearLayout) orderedViews.get(i);
            RelativeLayout rel = (RelativeLayout) layout.getChildAt(0);
            View delBtn = rel.getChildAt(1);
            if (delBtn.isSelected()) {
                if (i != 0) {
                    orderedViews.get(i).setVisibility(View.GONE);
                    removedViews.add(orderedViews.remove(i));
                } else if (i == 0 && orderedViews.size() > 1) {
                    setBigLayout(orderedViews.get(1));
                    setSmallLayout(orderedViews.get(0));
                    Collections.swap(orderedViews, 1, 0);
                    orderedViews.get(1).setVisibility(View.GONE);
                    removedViews.add(orderedViews.remove(1));
                }
            }
        }
    }
    /**
     * Edit mode shows a shadow behind each tile and normal mode a transparent background, then
     * every tile is resized to match its slot.
     */
    private void refreshBackgrounds() {
        for (View v : orderedViews) {
            LinearLayout layout = (LinearLayout) v;
            RelativeLayout rel = (RelativeLayout) layout.getChildAt(0);
            rel.setBackgroundResource(editMode ? R.drawable.home_top_shadow : R.color.color_transparent);
        }
        resizeAll();
    }
    /**
     * Slot 0 gets the large size and all other slots the small size; nothing is resized while
     * either height is zero.
     */
    private void resizeAll() {
        if (bigHeight == 0 || smallHeight == 0) {
            return;
        }
        for (int i = 0; i < orderedViews.size(); i++) {
            if (i == 0) {
                setBigLayout(orderedViews.get(i));
            } else {
                setSmallLayout(orderedViews.get(i));
            }
        }
    }
    /**
     * Saves visible tiles in their current order first and removed tiles after them, each with its
     * type key and a visible flag; loadLayout reads this list back on the next start.
     */
    private void saveLayoutConfig() {
        List<Map<String, Object>> configList = new ArrayList<>();
        for (View v : orderedViews) {
            Map<String, Object> item = new HashMap<>();
            item.put("id", typeNameForId(v.getId()));
            item.put("visible", true);
            configList.add(item);
        }
        for (View v : removedViews) {
            Map<String, Object> item = new HashMap<>();
            item.put("id", typeNameForId(v.getId()));
            item.put("visible", false);
            configList.add(item);
        }
        PrefsUtils.putObject(HitFitApplication.getInstance(), "HOME_TOP_UI", configList);
    }

    /**
     * Must run before anything that calls recalcBounds, since it creates itemBounds. The global
     * layout listener is not removed, so recalcBounds runs after every layout pass of the
     * container's tree and keeps slots and bounds in step with size changes.
     */
    public void setupListeners() {
        loadCachedWeather();
        longPressTask = new Runnable() {
            @Override
            public void run() {
                dragReady = true;
            }
        };
        itemBounds = new ArrayList<>();
        ViewTreeObserver vto = rlContext.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recalcBounds();
                Log.i("HomeTopFitFragment", "onGlobalLayout: ");
            }
        });
    }
    /**
     * Shows the last stats again (reload after a unit change, refresh on notification 24).
     */
    public void reload() {
        if (lastStats != null) {
            updateStats(lastStats);
        }
    }

    /**
     * Same as reload.
     */
    public void refresh() {
        reload();
    }

    /**
     * Last map given to updateStats, kept so reload can show it again.
     */
    Map lastStats;

    /**
     * Every value is parsed as a number, so each of the four keys must be present and hold numeric
     * text. Step progress is steps * 100 / goal in integer math, capped at 100 and raised to 1 for
     * any non-zero count: 4500 of 10000 gives 45, and 50 of 10000 gives 0, raised to 1. A step
     * goal of zero throws ArithmeticException.
     */
    public void updateStats(Map data) {
        lastStats = data;
        String calValue = String.valueOf(data.get(PrefKeys.CALORIES_KEY));
        String timeValue = String.valueOf(data.get(PrefKeys.ACTIVE_TIME_KEY));
        String stepsValue = String.valueOf(data.get(PrefKeys.STEPS_KEY));
        String distanceValue = String.valueOf(data.get(PrefKeys.DISTANCE_KEY));
        // Distance is turned into whole-number text before any display or goal maths.
        distanceValue = String.valueOf(FormatUtils.parseIntRounded(distanceValue));
        Session session = HitFitApplication.getInstance().getSession();
        int stepGoal = session.getTargetSteps();
        int progressPercent = Integer.parseInt(stepsValue) * 100 / stepGoal;
        if (progressPercent > 100) {
            progressPercent = 100;
        }
        if (Integer.parseInt(stepsValue) > 0 && progressPercent <= 1) {
            progressPercent = 1;
        }
        if (!FormatUtils.isEmpty(stepsValue)) {
            bigCount.setText(stepsValue);
            homeSrv.setProgress(progressPercent);
        }
        if (!FormatUtils.isEmpty(calValue)) {
            // Calories are shown truncated to a whole number with a trailing space.
            tvHomeOne.setText((int) Double.parseDouble(calValue) + " ");
            homeSrv1.setProgress(progressPercent);
            // On Sw02 the calorie ring uses its own goal, 100 when unset: 250 against a goal of
            // 500 gives 50. Elsewhere it mirrors step progress.
            if (FormatUtils.isSw02()) {
                int calTarget = session.getCalGoal();
                if (calTarget == 0) {
                    calTarget = 100;
                }
                int calProgress = (int) (Double.parseDouble(calValue) * 100 / calTarget);
                if (Double.parseDouble(calValue) > 0 && calProgress < 1) {
                    calProgress = 1;
                }
                homeSrv1.setProgress(calProgress);
            } else {
                homeSrv1.setProgress(progressPercent);
            }
        }
        if (!FormatUtils.isEmpty(distanceValue)) {
            // Imperial is the default. The stored distance is divided by 10000 to give kilometres:
            // 12345 becomes 1.2345, shown as 1.23 km, or times 0.6213 as 0.77 mi, both rounded
            // half-up to two places.
            String unitLabel = PrefsUtils.getString(getContext(), "UNIT_SETTING", "UNIT_IMPERIAL");
            if (unitLabel.equals("UNIT_METRIC")) {
                tvHomeTypeTwo.setText(getString(R.string.km));
                tvHomeTwo.setText(FormatUtils.roundFloatOrDefaultHalfUp(Integer.parseInt(distanceValue) / 10000.0f, 2, 0.0) + "");
            } else {
                tvHomeTypeTwo.setText(getString(R.string.Mi));
                String milesConverted = FormatUtils.roundFloatOrDefaultHalfUp(Integer.parseInt(distanceValue) / 10000.0f * 0.6213f, 2, 0.0) + "";
                tvHomeTwo.setText(milesConverted);
            }
            if (FormatUtils.isSw02()) {
                int distTarget = session.getDistanceGoal();
                if (distTarget == 0) {
                    distTarget = 2000;
                }
                // Sw02 distance progress is value / 10 * 100 / goal, with 2000 when the goal is
                // unset: 12345 gives 1234.5 * 100 / 2000 = 61.7, stored as 61; any non-zero
                // distance shows at least 1.
                int distProgress = (int) (Integer.parseInt(distanceValue) / 10f * 100f / distTarget);
                if (Integer.parseInt(distanceValue) > 0 && distProgress < 1) {
                    distProgress = 1;
                }
                homeSrv2.setProgress(distProgress);
            } else {
                homeSrv2.setProgress(progressPercent);
            }
        }
        if (!FormatUtils.isEmpty(timeValue)) {
            // The value is divided by 60 for display and the default goal is 3600: 1800 shows 30
            // and, on Sw02, gives 1800 * 100 / 3600 = 50 percent.
            tvHomeThree.setText((Integer.parseInt(timeValue) / 60) + "");
            if (FormatUtils.isSw02()) {
                int timeTarget = session.getTimeGoal();
                if (timeTarget == 0) {
                    timeTarget = 60 * 60;
                }
                int timeProgress = Integer.parseInt(timeValue) * 100 / timeTarget;
                if (Integer.parseInt(timeValue) > 0 && timeProgress < 1) {
                    timeProgress = 1;
                }
                homeSrv3.setProgress(timeProgress);
            } else {
                homeSrv3.setProgress(progressPercent);
            }
        }
        // Every stats update ends by leaving edit mode, which hides tiles marked for deletion and
        // saves the layout config.
        updateOptionalView();
        setEditMode(false);
    }
    /**
     * Entering edit mode appends removed tiles after the visible ones and shows them so they can
     * be restored, then starts the shake. Leaving it hides selected tiles, saves the order and
     * stops the shake. Both paths then update the delete buttons, backgrounds and sizes.
     */
    public void setEditMode(boolean enable) {
        editMode = enable;
        updateOptionalView();
        if (enable) {
            orderedViews.addAll(removedViews);
            for (View v : removedViews) {
                v.setVisibility(View.VISIBLE);
            }
            removedViews.clear();
            startShakeAnimation();
        } else {
            removeSelected();
            saveLayoutConfig();
            clearAnimations();
        }
        updateAddButtons();
        refreshBackgrounds();
    }
    /**
     * True only for a non-empty string of ASCII digits 0 to 9, so "-3" and "2.5" give false; a
     * true result is then parsed with Integer.parseInt.
     */
    public boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < 48 || c > 57) {
                return false;
            }
        }
        return true;
    }
    /**
     * Reads HOME_TOP_UI in saved order and matches each entry to a child by type key; a
     * visible=false entry marks that tile's delete button selected, and initView's removeSelected
     * then hides it. The visible value is unboxed, so each entry needs a Boolean there. Without a
     * config, children are taken in layout order. The first tile goes to the large slot and the
     * others become movable if visible.
     */
    public void loadLayout() {
        fixedViews.clear();
        movableViews.clear();
        allViews.clear();
        List<Map<String, Object>> savedLayout = (List<Map<String, Object>>) PrefsUtils.getObject(HitFitApplication.getInstance(), "HOME_TOP_UI");
        if (savedLayout != null && savedLayout.size() > 0) {
            for (Map<String, Object> item : savedLayout) {
                for (int i = 0; i < rlContext.getChildCount(); i++) {
                    View childView = rlContext.getChildAt(i);
                    String type = typeNameForId(childView.getId());
                    if (String.valueOf(item.get("id")).equals(type)) {
                        LinearLayout layout = (LinearLayout) childView;
                        RelativeLayout rel = (RelativeLayout) layout.getChildAt(0);
                        View delBtn = rel.getChildAt(1);
                        delBtn.setSelected(!(boolean) item.get("visible"));
                        allViews.add(childView);
                    }
                }
            }
            // A config with fewer than four entries also gets rlContext child 3 appended.
            if (savedLayout.size() < 4) {
                allViews.add(rlContext.getChildAt(3));
            }
        }
        if (allViews.size() == 0) {
            for (int i = 0; i < rlContext.getChildCount(); i++) {
                allViews.add(rlContext.getChildAt(i));
            }
        }
        fixedViews.add(allViews.get(0));
        for (int i = 1; i < allViews.size(); i++) {
            View v = allViews.get(i);
            // Tile three is kept only on Sw02; on other devices it is hidden and left out of the
            // movable list.
            if (FormatUtils.isSw02() || v.getId() != R.id.three) {
                if (v.getVisibility() == View.VISIBLE) {
                    movableViews.add(v);
                }
            } else {
                v.setVisibility(View.GONE);
            }
        }
        orderedViews.clear();
        // Slot 0 gets the fixed tile with tag 0, and movable tile i - 1 goes to slot i with tag i,
        // so tags match list positions before the first recalcBounds.
        for (int i = 0; i < movableViews.size() + fixedViews.size(); i++) {
            View v;
            if (i == 0 && fixedViews.size() > 0) {
                v = fixedViews.get(0);
                v.setTag(0);
                if (v == null)
                    continue;
            } else if (i <= 0 || movableViews.size() <= 0) {
                continue;
            } else {
                v = movableViews.get(i - 1);
                v.setTag(i);
                if (v == null)
                    continue;
            }
            orderedViews.add(v);
        }
    }
    /**
     * Sets the day passed to the detail screen.
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Shows or hides the forward arrow; GONE removes it from layout and not only from view.
     */
    public void setNextVisible(boolean visible) {
        imgNext.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    /**
     * A null map counts as valid and an empty "data" as invalid; otherwise the cache is valid when
     * its "time", which must be a Long of milliseconds, is within four hours of now either way. A
     * cache written three hours ago is valid, five hours ago is not.
     */
    public boolean isCacheValid(Map data) {
        if (data == null) {
            return true;
        }
        long prevTime = (Long) data.get("time");
        long nowTime = System.currentTimeMillis();
        String content = (String) data.get("data");
        if (FormatUtils.isEmpty(content)) {
            return false;
        }
        // 4 hours validity
        return Math.abs(nowTime - prevTime) <= 4 * 60 * 60 * 1000;
    }

    /**
     * One animation instance is loaded and started on every tile; tile three is skipped unless the
     * device is Sw02.
     */
    public void startShakeAnimation() {
        Animation shake = AnimationUtils.loadAnimation(HitFitApplication.getInstance(), R.anim.home_view_rotate);
        for (int i = 0; i < rlContext.getChildCount(); i++) {
            View childView = rlContext.getChildAt(i);
            if (FormatUtils.isSw02()) {
                childView.startAnimation(shake);
                continue;
            }
            if (childView.getId() != R.id.three) {
                childView.startAnimation(shake);
            }
        }
    }

    /**
     * Stops the shake on every child, whether it is in a slot or not.
     */
    public void clearAnimations() {
        for (int i = 0; i < rlContext.getChildCount(); i++) {
            rlContext.getChildAt(i).clearAnimation();
        }
    }

    /**
     * The delete buttons show only in edit mode, and the one on tile three only on Sw02.
     */
    public void updateAddButtons() {
        oneAddordelete.setVisibility(editMode ? View.VISIBLE : View.GONE);
        threeAddordelete.setVisibility(editMode && FormatUtils.isSw02() ? View.VISIBLE : View.GONE);
        twoAddordelete.setVisibility(editMode ? View.VISIBLE : View.GONE);
        bigAddordelete.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    void updateOptionalView() {
        // Child 3 is the optional view. On Sw02 it is appended to the end if missing and not
        // removed. Otherwise view three is dropped from both lists and hidden.
        if (FormatUtils.isSw02()) {
            View optional = rlContext.getChildAt(3);
            if (orderedViews.contains(optional)) {
                optional.setVisibility(View.VISIBLE);
            }
            if (!orderedViews.contains(optional) && !removedViews.contains(optional)) {
                movableViews.add(optional);
                orderedViews.add(optional);
            }
        } else {
            View optional = rlContext.getChildAt(3);
            optional.setVisibility(View.GONE);
            for (View item : orderedViews) {
                if (item.getId() == R.id.three) {
                    // Removing inside the for-each is followed at once by break, so the iterator
                    // is not advanced over the changed list.
                    orderedViews.remove(item);
                    movableViews.remove(item);
                    break;
                }
            }
        }
        // Runs last so itemBounds and tags reflect any tile added or removed above.
        recalcBounds();
    }

    /**
     * The day string last set by initView or setDate.
     */
    public String getDate() {
        return date;
    }

    /**
     * With a local cache that has a "time", the WEATHER_DATA_KEY cache must also exist and pass
     * isCacheValid, or nothing is shown. City, weather and temperature must all be non-empty; a
     * numeric weather value is mapped to a description, other text is shown as-is. With no local
     * cache a fresh fetch is requested, whose result arrives in handNotification.
     */
    public void loadCachedWeather() {
        Map<String, Object> locationCache = (Map<String, Object>) PrefsUtils.getObject(HitFitApplication.getInstance(), PrefKeys.WEATHER_DATA_LOCAL_KEY);
        if (locationCache != null) {
            if (!FormatUtils.isEmpty((String) locationCache.get("time"))) {
                Map<String, Object> remoteCache = (Map<String, Object>) PrefsUtils.getObject(HitFitApplication.getInstance(), PrefKeys.WEATHER_DATA_KEY);
                if (remoteCache == null || !isCacheValid(remoteCache)) {
                    return;
                }
            }
            String city = (String) locationCache.get("city");
            String weather = (String) locationCache.get("weather");
            String temp = (String) locationCache.get("temp");
            if (FormatUtils.isEmpty(city) || FormatUtils.isEmpty(weather) || FormatUtils.isEmpty(temp)) {
                return;
            }
            homeCity.setText(city);
            if (isNumeric(weather)) {
                new WeatherStringMapper(weather, getActivity());
                homeWeather.setText(WeatherStringMapper.getWeatherDescription(Integer.parseInt(weather)));
            } else {
                homeWeather.setText(weather);
            }
            showTemperature(temp);
        } else {
            WeatherMediator.getInstance().fetchWeather();
        }
    }

    /**
     * Views are bound first because every later step uses them. loadLayout sets slots and tags
     * before the touch listeners read them, and setupListeners creates itemBounds before
     * recalcBounds can run. removeSelected comes last and hides tiles the saved config marked not
     * visible.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        date = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
        loadLayout();
        setupListeners();
        setTouchListeners();
        updateAddButtons();
        refreshBackgrounds();
        removeSelected();
    }

    /**
     * Asks LocationHelper, through this fragment's handler, to request elevation when it needs to.
     */
    public void cancelPendingActions() {
        LocationHelper.getInstance(handler).requestElevationIfNeeded();
    }

    @Override
    public void handleException(SoftException e) {

    }

    /**
     * Requests fresh weather on every resume; the answer comes back through handNotification.
     */
    @Override
    public void onResume() {
        super.onResume();
        WeatherMediator.getInstance().fetchWeather();
    }


    /**
     * The arrows send CMD_PROJECT_PUBLIC notifications that differ only by type, 8 and 9. The
     * small delete buttons toggle only in edit mode and the big one toggles on every click; the
     * selected state is read when edit mode ends.
     */
    @Override
    @OnClick({R.id.img_pre, R.id.img_next, R.id.one_addordelete, R.id.three_addordelete,
            R.id.two_addordelete, R.id.big_addordelete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_pre:
                Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 8, null));
                break;
            case R.id.img_next:
                Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 9, null));
                break;
            case R.id.one_addordelete:
                if (editMode) {
                    oneAddordelete.setSelected(!oneAddordelete.isSelected());
                }
                break;
            case R.id.three_addordelete:
                if (editMode) {
                    threeAddordelete.setSelected(!threeAddordelete.isSelected());
                }
                break;
            case R.id.two_addordelete:
                if (editMode) {
                    twoAddordelete.setSelected(!twoAddordelete.isSelected());
                }
                break;
            case R.id.big_addordelete:
                bigAddordelete.setSelected(!bigAddordelete.isSelected());
                break;
        }
    }

    /**
     * Subscribes only to RES_PROJECT_PUBLIC, which handNotification filters again by type.
     */
    @Override
    public String[] listNotificationInterests() {
        return new String[]{"RES_PROJECT_PUBLIC"};
    }

    /**
     * Handles only weather responses of type 1048657. The temperature string is built as
     * "low,high,lowF,highF" with F = C * 9 / 5 + 32, so low "18" and high "25" give
     * "18,25,64.4,77.0", the format showTemperature reads.
     */
    @Override
    public void handNotification(INotification note) {
        if ("RES_PROJECT_PUBLIC".equals(note.getName())) {
            switch (note.getType()) {
                case 1048657:
                    if (note.getObj() instanceof WeatherResponse) {
                        WeatherResponse response = (WeatherResponse) note.getObj();
                        if (response == null) {
                            return;
                        }
                        Log.d("kmw", "top frag 收到 weather update发出的数据");

                        String city = response.getLocation();
                        String weather = response.getTodayForecast().getWeatherCode();
                        String lowTemp = response.getTodayForecast().getLowTemp();
                        String highTemp = response.getTodayForecast().getHighTemp();
                        String temp = lowTemp + "," + highTemp + "," + (Double.parseDouble(lowTemp) * 9.0 / 5.0 + 32.0) + "," + (Double.parseDouble(highTemp) * 9.0 / 5.0 + 32.0);
                        WeatherInfo info = new WeatherInfo(city, weather, temp);
                        if (info.getCity() == null || info.getWeather() == null || info.getTemp() == null) {
                            return;
                        }
                        // No UI update is made while the weather views are unbound.
                        if (homeCity == null || homeWeather == null || homeTemp == null) {
                            return;
                        }
                        homeCity.setText(info.getCity());
                        new WeatherStringMapper(info.getWeather(), getActivity());
                        homeWeather.setText(WeatherStringMapper.getWeatherDescription(Integer.parseInt(info.getWeather())));
                        showTemperature(info.getTemp());
                        // Saved after the views are updated so loadCachedWeather can show the same
                        // data on the next start.
                        saveWeather(info);
                        Log.d("kmw", "top frag 完成UI 更新");
                    }
                    break;
            }
        }
    }

    /**
     * Weather is fetched again each time the fragment becomes visible after being hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            WeatherMediator.getInstance().fetchWeather();
        }
    }

    @Override
    public void registNotifications() {

    }

    @Override
    public void removeNotifications() {

    }

    /**
     * Marks that the view has to be set up again once the fragment builds a new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        needsInit = true;
    }
}
