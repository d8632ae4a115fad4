/*
 * Shows a home-screen grid of four tiles for sleep, activity, exercise and heart rate, two per
 * row, and lets the user reorder and hide them. populateItems inflates and binds the tiles and
 * restores their saved order. toEdit then switches between two modes. In normal mode a tap opens
 * the tile's detail screen; in edit mode tiles shake, show a toggle that marks them for hiding,
 * and can be dragged after a long press to swap places. alreadyAddView and cellPositionList are
 * kept in the same order, index k being grid cell k. Leaving edit mode saves order and toggle
 * states to preferences under HOME_BOTTOM_UI, and heart-rate notifications update the heart tile
 * live.
 */
package com.dorlebex.fitness.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.actvitysteps.ActivityAct;
import com.dorlebex.fitness.activity.excercise.ProjectExcerciseAct;
import com.dorlebex.fitness.activity.heartrate.HeartDataAct;
import com.dorlebex.fitness.activity.sleep.WeeklySleepStatusAct;
import com.dorlebex.fitness.ui.ActivityView;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.ImageUtils;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.hitcommon.entity.DeviceConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.aiven.framework.controller.control.imp.Facede;
import org.aiven.framework.controller.util.interf.ELayout;
import org.aiven.framework.controller.util.interf.EWidget;
import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.imp.SoftException;
import org.aiven.framework.model.controlMode.interf.INotification;

@ELayout(Layout = R.layout.home_bottomfit_fragment)
public class HomeBottomFitFragment extends HitfitBaseFragment implements 
View.OnClickListener{	
	/**
	 * Container of all tiles; computeUIPosition places its children with explicit layout() calls
	 * rather than layout rules.
	 */
	@EWidget(id = R.id.rl_context)
	RelativeLayout rlContext;
	/**
	 * Divider that is hidden when at most two tiles remain, that is when only one grid row is
	 * left.
	 */
	@EWidget(id = R.id.tv_line)
	TextView tv_line;
	int contextHeight;
	/**
	 * Posted 800 ms after a touch-down in edit mode; a drag is only allowed once it has run.
	 */
	Runnable runnable;
	/**
	 * Raw screen coordinates of the last touch-down, used on release to tell a tap from a swipe.
	 */
	private float downRawX,downRawY;
	boolean longPressed;
	private int leftTopX;
	private int leftTopY;
	/**
	 * Screen bounds of each grid cell under keys l, t, r and b, in the same order as
	 * alreadyAddView; rebuilt by computeUIPosition and swapped in step with alreadyAddView during
	 * a drag.
	 */
	private List<Map<String, Integer>> cellPositionList;
	/**
	 * True while in edit mode; it is changed only through toEdit.
	 */
	boolean operateStatus  = false;
	/**
	 * Tiles currently shown, in grid order: index k sits in column k % 2 and row k / 2.
	 */
	List<View> alreadyAddView = new ArrayList<View>();
	/**
	 * Tiles hidden either by their toggle or because the device lacks the feature; they are put
	 * back into alreadyAddView when edit mode starts.
	 */
	List<View> alreadyRemoveView = new ArrayList<View>();
	boolean isInit = true;
	/**
	 * Views of the heart tile, assigned when bindItem binds it; handNotification writes to them,
	 * so the heart tile must be bound before a heart-rate notification arrives.
	 */
	private TextView tv_heart_rate_time;
	private TextView tv_heart_rate_count;
    private ImageView img_item_heart;
    /**
     * Date handed to every detail screen; it is the day the fragment is created, as yyyy-MM-dd,
     * until setDate replaces it.
     */
    String date = DateUtils.formatTimestamp(System.currentTimeMillis(),"yyyy-MM-dd");
	Handler handler = new Handler(Looper.myLooper());
	/**
	 * Set while a swap animation runs, so a drag cannot start a second swap until the first one
	 * has ended.
	 */
	boolean animing = false;
	@Override
	public void registNotifications() {
		
	}

	@Override
	public void onClick(View v) {
		// Only the edit-mode toggles, the last child of each tile, get this listener; flipping
		// their selected state marks the tile to be hidden when edit mode ends.
		switch(v.getId()){
		case R.id.id_home_bottom_sleep_add:
		case R.id.id_home_bottom_activity_add:
		case R.id.id_home_bottom_exercise_add:
		case R.id.id_home_bottom_heart_rate_add:
			v.setSelected(!v.isSelected());
			break;
		}
	}


	@Override
	public void handNotification(INotification notification) {
		if ("RES_PROJECT_PUBLIC".equals(notification.getName())) {
			switch(notification.getType()){
			// Type 9000 carries a live reading as a map whose bmp entry is shown as is, so 72
			// becomes 72 bpm; the time shown is the current time, not one sent with the reading.
			case 9000:
				Object obj = notification.getObj();
				if(obj instanceof HashMap){
					HashMap<String,String> data=(HashMap<String, String>) obj;
					String bmp=data.get("bmp");
					tv_heart_rate_count.setText(bmp+" bpm");
					tv_heart_rate_time.setVisibility(View.VISIBLE);
     				tv_heart_rate_time.setText(DateUtils.formatTimestamp(DateUtils.nowDateTime(), "yyyy-MM-dd HH:mm:ss", "MM/dd/yyyy HH:mm"));
     				Log.d("yht0718 hand ", DateUtils.formatTimestamp(DateUtils.nowDateTime(), "yyyy-MM-dd HH:mm:ss", "MM/dd/yyyy HH:mm"));
					playHeartPulse();
				}
				break;
			}
		} 	
	}

	private void playHeartPulse(){
		// Both axes shrink from 1.3 times size back to normal together over one second, played
		// once per reading.
		ObjectAnimator animX =  ObjectAnimator.ofFloat(img_item_heart, "scaleX", 1.3f, 1);   
		animX.setRepeatCount(0);
		ObjectAnimator animY =  ObjectAnimator.ofFloat(img_item_heart, "scaleY", 1.3f, 1);  
		animY.setRepeatCount(0);

		AnimatorSet animSet  = new AnimatorSet();  
		animSet.play(animX).with(animY);
		animSet.setDuration(1000);  
		animSet.start();
	}
	
	@Override
	public void initView(View view, Bundle savedInstanceState) {
		// Order matters: tiles must exist before touch listeners are attached to the container's
		// children, and toEdit(false) then applies the saved hidden state and the feature rules.
		populateItems();
		initListeners();
		setTouchListeners();
		toEdit(false);//init lock status is unEdit.
	}

	@Override
	public void removeNotifications() {
				
	}

	@Override
	public void handleException(SoftException e) {
		
	}
	
	@Override
	public String[] listNotificationInterests() {
		return new String[]{
				"RES_PROJECT_PUBLIC"
		};
	}
	
	public void initListeners(){
		// The long-press flag is only raised here; ACTION_DOWN resets it and moving too far before
		// it runs cancels it.
		runnable = new Runnable() {
			@Override
			public void run() {
				longPressed = true;
			}
		};
		cellPositionList = new ArrayList<Map<String,Integer>>();
		// Every layout pass of the container snaps all tiles back to their grid cells and
		// refreshes cellPositionList.
		rlContext.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				computeUIPosition();
			}		
		});
	}
	

		/**
		 * Keeps the dragged tile where the finger put it: its bounds are read first,
		 * computeUIPosition snaps every tile including this one to its cell, and the saved bounds
		 * are then put back.
		 */
		private void relayoutView(View movedView){
			int left = movedView.getLeft();
			int top = movedView.getTop();
			int right = left + movedView.getWidth();
			int bottom = top + movedView.getHeight();
			computeUIPosition();
			movedView.layout(left, top, right, bottom);
		}
		
		/**
		 * Turns a finished slide into a real position by adding its offset to the current layout
		 * and clearing the animation, so the view does not jump back; a view at x 540 with a delta
		 * of -540 ends at x 0.
		 */
		private void moveView(View animiedView,float left,float top){
			int lft = animiedView.getLeft();
			int tp = animiedView.getTop();
			lft += (int)left;
			tp  += (int)top;
			int right = lft + animiedView.getWidth();
			int bottom = tp + animiedView.getHeight();
			animiedView.clearAnimation();
			animiedView.layout(lft, tp, right, bottom);
		}

	/**
	 * Lays each shown tile out in a two-column grid, cells half the screen width wide and half of
	 * cellHeight tall; with a 1080 px screen and cellHeight 900 px, tile 3 gets left 540, top 450,
	 * right 1080, bottom 900. Each tile's tag becomes its index, which the touch handler uses to
	 * find its own cell.
	 */
	private void computeUIPosition(int... eventPoint){
		int[] wh = new int[2];
		rlContext.getLocationOnScreen(wh);
		contextHeight = rlContext.getMeasuredHeight();
		leftTopX = wh[0];
		leftTopY = wh[1];
		cellPositionList.clear();
		for(int k = 0,j = alreadyAddView.size();k < j;k++){
			int left = (screenWidth / 2) * (k % 2);
			int top = (cellHeight / 2) * (k / 2);
			int right = left + (screenWidth / 2);
			int bottom = top + (cellHeight / 2);
			alreadyAddView.get(k).layout(left, top, right, bottom);
			Map<String,Integer> map = new HashMap<String, Integer>();
			int[] location = new int[2];
			// Read after layout() so the recorded screen position matches the new cell.
			alreadyAddView.get(k).getLocationOnScreen(location);
			alreadyAddView.get(k).setTag(k);
			map.put("l", location[0]);
			map.put("t", location[1]);
			map.put("r", (screenWidth / 2) + location[0]);
			map.put("b", (cellHeight / 2) + location[1]);
			cellPositionList.add(map);
		}
	}

	/**
	 * Maps a tile id to its entry in items; these numbers must match the order populateItems fills
	 * items and the ids setItemId gives each index, or a tile is bound to the wrong data.
	 */
	private int getItemIndex(int id){
		if(R.id.id_home_bottom_heart_rate == id){
			return 3;
		}else if(R.id.id_home_bottom_sleep == id){
			return 0;
		}else if(R.id.id_home_bottom_exercise == id){
			return 2;
		}else if(R.id.id_home_bottom_activity == id){
			return 1;
		}else{
			return -1;
		}
	}
	
	public void setDate(String date){
		this.date = date;
	}
	/**
	 * The list must hold at least four entries in the order populateItems uses, since getItemIndex
	 * looks them up by position 0 to 3.
	 */
	public void setItems(List<DeviceConfigEntity> items){
		this.items = items;
		setListeners();
	}
	
	private void setListeners(){
		// Entering edit mode and leaving it at once brings every hidden tile back, then re-applies
		// toggle marks and feature rules and saves the state before the tiles are rebound.
		toEdit(true);
		toEdit(false);
		for(int i = 0,j = alreadyAddView.size();i < j;i++){
			int index = getItemIndex(alreadyAddView.get(i).getId());
			RelativeLayout rl = (RelativeLayout) alreadyAddView.get(i);
			// A tile whose id is not one of the four gets -1 and is left unbound.
			if(index != -1)bindItem(rl,items.get(index));
		}
		computeUIPosition();
	}
	
	
	// hides the items that the current mode does not show
	private void detemineVisiable() {
		// Nothing is hidden while exercise is supported or enabled; otherwise exercise is hidden,
		// and heart rate too unless heart rate is supported or enabled.
		if ( (!FormatUtils.isExerciseSupported())  && (!FormatUtils.isExerciseEnabled()) ) {
			
			for(int i = 0,j = alreadyAddView.size(); i < j;i++){
				RelativeLayout rl = (RelativeLayout) alreadyAddView.get(i);
				if (FormatUtils.isHeartRateSupported() || FormatUtils.isHeartRateEnabled()) {
					if (rl.getId() == R.id.id_home_bottom_exercise) {
						rl.setVisibility(View.GONE);//remove
						// The contains check keeps each tile at most once in alreadyRemoveView.
						if (!alreadyRemoveView.contains(rl)) {
							alreadyRemoveView.add(rl);
						}
					}
				}else {
					if (rl.getId() == R.id.id_home_bottom_heart_rate || rl.getId() == R.id.id_home_bottom_exercise) {
						rl.setVisibility(View.GONE);//remove
						if (!alreadyRemoveView.contains(rl)) {
							alreadyRemoveView.add(rl);
						}
					}
				}
			}
			// Removal happens after the loop so the index-based loop is not disturbed.
			alreadyAddView.removeAll(alreadyRemoveView);
		}
	}
	
	private void detemineVisiableMove() {
		//之前不显示，现在显示的
		if (alreadyRemoveView.size() > 0) {
			// Hidden tiles return at the end of the grid, last hidden first: a removed list of
			// exercise, heart rate is appended as heart rate, exercise.
			for (int i = alreadyRemoveView.size() - 1; i >= 0 ; i--) {
				alreadyAddView.add(alreadyRemoveView.get(i));
			}
			for (View view : alreadyRemoveView) {
				view.setVisibility(View.VISIBLE);
			}
			alreadyRemoveView.clear();
		}
	}
	private void detemineVisiableSave() {
		// Same feature rule as detemineVisiable, but walking backwards so tiles can be removed
		// from alreadyAddView inside the loop without skipping the next one.
		if (!FormatUtils.isExerciseSupported() && !FormatUtils.isExerciseEnabled() ) {
			for(int i = alreadyAddView.size() - 1; i >= 0; i--){
				RelativeLayout rl = (RelativeLayout) alreadyAddView.get(i);
				if (FormatUtils.isHeartRateSupported() || FormatUtils.isHeartRateEnabled()) {
					if (rl.getId() == R.id.id_home_bottom_exercise) {
						rl.setVisibility(View.GONE);//remove
						alreadyAddView.remove(rl);
						alreadyRemoveView.add(rl);
					}
				}else {
					if (rl.getId() == R.id.id_home_bottom_heart_rate || rl.getId() == R.id.id_home_bottom_exercise) {
						rl.setVisibility(View.GONE);//remove
						alreadyAddView.remove(rl);
						alreadyRemoveView.add(rl);
					}
				}
			}
		}
	}
	
	/**
	 * Slides the displaced tile toward the dragged tile's old cell over 300 ms; the deltas are the
	 * cells' screen offsets negated, so with cells at x 0 and x 540 the tile at 540 moves by -540.
	 */
	private void animateSwap(final View animatedView, float fromXDelta, final float toXDelta, float fromYDelta, final float toYDelta, final View moveView){
		TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		animation.setFillAfter(true);
		animation.setDuration(300);
		
		animatedView.setAnimation(animation);
		animation.start();
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation paramAnimation) {
				animing = true;
			}
			
			@Override
			public void onAnimationRepeat(Animation paramAnimation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation paramAnimation) {
				// The shake is restarted because the slide replaced this tile's shake animation.
				animing = false;
				moveView(animatedView, toXDelta,toYDelta);
				relayoutView(moveView);
				startShakeAnimation();
			}
		});
	}
	
	private void bindItem(final RelativeLayout item, DeviceConfigEntity entity){
		// Tiles are told apart by the drawable resource stored as the entity's type; the heart
		// tile has its own layout and views, all other types share one.
		switch(entity.getType()){
		
		case R.drawable.home_img_heart:
			// The heart entry expects four texts: count, unit, time and title. A time containing
			// "/" is shown converted from yyyy/MM/dd HH:mm to MM/dd/yyyy HH:mm; the entity keeps
			// its original text.
			tv_heart_rate_count = (TextView) item.findViewById(R.id.tv_item_heart_count);
			tv_heart_rate_time = (TextView) item.findViewById(R.id.tv_item_heart_time);
			TextView tv_hreatrate = (TextView) item.findViewById(R.id.tv_item_heart);
			img_item_heart = (ImageView) item.findViewById(R.id.img_item_heart);
			img_item_heart.setImageResource(entity.getType());
			tv_heart_rate_count.setText(entity.getNames()[0]+" "+entity.getNames()[1]);
			tv_heart_rate_time.setVisibility(entity.getNames()[2].trim().isEmpty()?View.INVISIBLE:View.VISIBLE);
			String heartTime = entity.getNames()[2];
			if (heartTime.contains("/")) {				
				heartTime=DateUtils.formatTimestamp(heartTime,"yyyy/MM/dd HH:mm", "MM/dd/yyyy HH:mm");	
			}
			tv_heart_rate_time.setText(heartTime);
			Log.d("yht0718 init",heartTime);
			tv_hreatrate.setText(entity.getNames()[3]);
			Log.d("8888", "initDate: "+Locale.getDefault().getDisplayCountry());
			// The display country is compared by its name in the default locale, so this matches
			// only where that name reads Portugal; the title is then shrunk to size 6.
			if (Locale.getDefault().getDisplayCountry().equals("Portugal")) {
				tv_hreatrate.setTextSize(ImageUtils.toTextSize(getContext(), 6));
			}
			break;
		default:
			TextView tv_item = (TextView) item.findViewById(R.id.tv_item);
			ImageView img_item = (ImageView) item.findViewById(R.id.img_item_activity);
			img_item.setImageResource(entity.getType());
			ActivityView activityView = (ActivityView) item.findViewById(R.id.img_activity_view);
			activityView.setVisibility(View.GONE);

			// Chart length is end point minus start point from preferences, 20 - 9 = 11 by
			// default, and an entity without values gets that many zeros; an end point below the
			// start point makes the array size negative and throws.
			int startpoint= PrefsUtils.getInt2(HitFitApplication.getAppContext(), PrefKeys.START_POINT,9);
			int endpoint = PrefsUtils.getInt2(HitFitApplication.getAppContext(), PrefKeys.END_POINT,20);
			if (entity.getValues() == null) {
				int [] data1 = new int [endpoint-startpoint];
				for (int i = 0; i < data1.length; i++) {
					data1[i] = 0;
				}
				entity.setValues(data1);
			}
			// Every non-heart tile gets chart data, but only the activity tile makes the chart
			// visible.
			activityView.setData(entity.getValues());
			
			// The first name is the fallback text; activity, sleep and exercise each replace it
			// with styled text built from their name array.
			tv_item.setText(entity.getNames()[0]);
			if (entity.getType() == R.drawable.home_img_actvie) {
				activityView.setVisibility(View.VISIBLE);
				tv_item.setText(FormatUtils.buildSizedText(entity.getNames()[0], getActivity()));
			}
			if (entity.getType() == R.drawable.home_img_sleep) {
				
				tv_item.setText(FormatUtils.buildFourPartSpanned(entity.getNames (), getActivity()));
			}
			if (entity.getType() == R.drawable.home_img_exercise) {
				
				tv_item.setText(FormatUtils.buildDigitSpannedText(entity.getNames(),getActivity(),28,14));
			}
			break;
		
		}
		
	}
	
	/**
	 * Entering edit mode shows all tiles, including hidden ones, with their toggles and a shake.
	 * Leaving it saves state first, while newly marked tiles are still in alreadyAddView, then
	 * hides tiles whose toggle is selected. Both paths re-apply the feature rules and report
	 * through CMD_PROJECT_PUBLIC type 21 whether two or fewer tiles remain.
	 */
	public void toEdit(boolean operateStatus) {
		this.operateStatus = operateStatus;
		if(operateStatus){
			detemineVisiableMove();
			setAddViewVisible(operateStatus);			
			startShakeAnimation();
		}else{
			saveItemState();
			stopShakeAnimation();
			setAddViewVisible(operateStatus);
			setBackgrounds();
		}
		setItemBackgrounds(operateStatus);
		detemineVisiable();
		if (alreadyAddView.size() <= 2) {
			tv_line.setVisibility(View.GONE);
			Facede.getInstance().sendNotification(
					new Notification("CMD_PROJECT_PUBLIC", "",21,true));
		}else {
			tv_line.setVisibility(View.VISIBLE);
			Facede.getInstance().sendNotification(
					new Notification("CMD_PROJECT_PUBLIC", "",21,false));
		}
	}
	
	/**
	 * Walks a copy from the end so index i still matches alreadyAddView after later entries were
	 * removed, moving each tile whose toggle is selected into alreadyRemoveView.
	 */
	private void setBackgrounds(){
		List<View> alvs= new ArrayList<View>();
		alvs.addAll(alreadyAddView);
		for(int i = alvs.size() - 1,j = 0;i >= j;i--){
			RelativeLayout rl = (RelativeLayout) alvs.get(i);
			if(rl.getChildAt(rl.getChildCount() - 1).isSelected()){
				rl.setVisibility(View.GONE);
				View removeView = alreadyAddView.remove(i);
				alreadyRemoveView.add(removeView);
			}
		}
		
		detemineVisiableSave();
	}
	
	/**
	 * The toggle is always the last child of a tile; edit mode shows it and normal mode removes it
	 * from the layout.
	 */
	private void setAddViewVisible(boolean shouldVisible){
		for(int i = 0,j = alreadyAddView.size();i < j;i++){
			RelativeLayout rl = (RelativeLayout) alreadyAddView.get(i);
			if(shouldVisible){
				rl.getChildAt(rl.getChildCount() - 1).setVisibility(View.VISIBLE);
			}else{
				rl.getChildAt(rl.getChildCount() - 1).setVisibility(View.GONE);
			}
		}
	}
	
	private void setItemBackgrounds(boolean shouldBack){
		for(View view : alreadyAddView){
			RelativeLayout rl = (RelativeLayout) view;
			if(shouldBack){
				rl.setBackgroundResource(R.drawable.home_top_shadow);				
			}else{
				rl.setBackgroundResource(R.color.color_transparent);
			}
		}
	}
	
	/**
	 * Only tiles shown at this point get a click listener on their toggle.
	 */
	private void setOnClickListeners(){
		for(View view : alreadyAddView){
			RelativeLayout rl = (RelativeLayout) view;
			rl.getChildAt(rl.getChildCount() - 1).setOnClickListener(this);
		}
	}
	
	private void setTouchListeners(){
		// Listeners go on every child the container holds now; a tile added later gets none, so
		// this must follow populateItems.
		for(int i = 0,j = rlContext.getChildCount();i < j;i++){
			rlContext.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
				
				int x,y;
				int screen_X,screen_Y;
				int oldIndex = -1;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					ViewGroup parent = (ViewGroup) v.getParent();
					int action = event.getAction();
					switch(action){
					case MotionEvent.ACTION_DOWN:
						// A new touch clears any earlier long press; in edit mode the tile's tag,
						// its grid index, is read and the long-press timer started.
						longPressed = false;
						downRawX = event.getRawX();
						downRawY = event.getRawY();
						x = (int) event.getRawX();
						y = (int) event.getRawY();
						if(operateStatus){
							int[] wh = new int[2];
							v.getLocationOnScreen(wh);
							screen_X = wh[0];
							screen_Y = wh[1];
							oldIndex = (int)v.getTag();
							handler.postDelayed(runnable, 800);
						}
						break;
					case MotionEvent.ACTION_MOVE:
						// Moving more than 50 px on either axis before the timer runs cancels the
						// long press, so a scroll does not turn into a drag.
						if(!longPressed){
							if(Math.abs(x - event.getRawX()) > 50
								|| Math.abs(y - event.getRawY()) > 50){
								handler.removeCallbacks(runnable);
							}
						}
						if(operateStatus && longPressed){
							// Keeps the parent from taking over the gesture, for example to
							// scroll, while a tile is dragged.
							parent.requestDisallowInterceptTouchEvent(true);
							int moveX = (int) event.getRawX();
							int moveY = (int) event.getRawY();
							// dx and dy are measured from the previous move event, since x and y
							// are updated after each step, so the tile follows the finger in small
							// increments.
							int dx = moveX - x;
							int dy = moveY - y;
							int l,r,t,b;
							l = v.getLeft() + dx;
							t = v.getTop() + dy;
							r = v.getRight() + dx;
							b = v.getBottom() + dy;
							
							for(int k = 0;k < cellPositionList.size();k++){
								if(k == (int)v.getTag())continue;
								Map<String,Integer> map = cellPositionList.get(k);
								int _l = map.get("l");
								int _t = map.get("t");
								int _r = map.get("r");
								int _b = map.get("b");
								Map<String,Integer> place = cellPositionList.get((int) v.getTag());
								int __l = place.get("l");
								int __t = place.get("t");
								int __r = place.get("r");
								int __b = place.get("b");
								
								v.layout(l, t, r, b);
								// the finger is over another cell: swap the two cells
								if(moveX > _l && moveY > _t && moveX < _r && moveY < _b){
									if(!animing){
										Collections.swap(cellPositionList, (int) v.getTag(), k);
										animateSwap(alreadyAddView.get(k), 0, -(_l - __l), 0, -(_t - __t), v);
										Collections.swap(alreadyAddView, (int) v.getTag(), k);
									}
									// At most one cell is handled per move event.
									break;
								}
							}
							x = (int) event.getRawX();
							y = (int) event.getRawY();
						}
						break;
					case MotionEvent.ACTION_UP:
						if(operateStatus){
							// On release the grid is recomputed, which snaps the dragged tile into
							// the cell it now owns and renumbers every tag.
							computeUIPosition();
							parent.requestDisallowInterceptTouchEvent(false);
							handler.removeCallbacks(runnable);
						}else{
							// In normal mode a release 60 px or more from the touch-down on either
							// axis counts as a swipe and opens nothing.
							if(Math.abs(downRawX-event.getRawX())>=60||Math.abs(downRawY-event.getRawY())>=60){
								return true;
							}
							switch(v.getId()){
							case R.id.id_home_bottom_activity:
								openActivity(ActivityAct.class);
								break;
							case R.id.id_home_bottom_exercise:
								openActivity(ProjectExcerciseAct.class);
								break;
							case R.id.id_home_bottom_heart_rate:
								openActivity(HeartDataAct.class);
								break;
							case R.id.id_home_bottom_sleep:
								openActivity(WeeklySleepStatusAct.class);
								break;
							}
						}
						break;
					}
					// Every event is consumed, so the tile receives the whole gesture.
					return true;
				}
				
			});
		}
	}

	private void openActivity(Class clz){
		Intent intent=new Intent(getActivity(),clz);
		// Each detail screen receives the fragment's current date string.
		intent.putExtra("data", getDate());
		startActivity(intent);
	}
	
	List<DeviceConfigEntity> items = null;
	int screenWidth;
	int cellHeight = 0;
	/**
	 * Default items are built only once, in the order sleep, activity, exercise, heart rate, which
	 * getItemIndex and setItemId rely on; sleep and heart rate carry four name parts each, the
	 * others one.
	 */
	public void populateItems(){
		if(items == null){
			items = new ArrayList<DeviceConfigEntity>();
			items.add(			    new DeviceConfigEntity(R.drawable.home_img_sleep, 
						    		new String[]{"0",this.getString(R.string.h),"0",this.getString(R.string.min)},false));
			items.add(		   	    new DeviceConfigEntity(R.drawable.home_img_actvie, 
							    	new String[]{this.getString(R.string.activity_title)},false));
			items.add(
							   	    new DeviceConfigEntity(R.drawable.home_img_exercise, 
							   	    new String[]{getString(R.string.day_of_7str, "0")+"\n"+this.getString(R.string.weekly_exercise)},false));

			items.add(				new DeviceConfigEntity(R.drawable.home_img_heart, 
									new String[]{"0", getString(R.string.times_min), " ", this.getString(R.string.hreatrate)},false));
		}
		
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		screenWidth = width;
		// cellHeight is 300 dp but each cell uses half of it, so a row is 150 dp tall.
		cellHeight = ImageUtils.dpToPx(getActivity(), 300);
		
		// Existing tiles and both lists are cleared so repeated calls do not duplicate tiles.
		rlContext.removeAllViews();
		alreadyAddView.clear();
		alreadyRemoveView.clear();
		for(int i = 0;i < items.size();i++){
			DeviceConfigEntity entity = items.get(i);
			RelativeLayout item = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.ui_home_bottom, null);
			// The last item gets the heart layout, which bindItem expects for the heart type.
			if (i == (items.size() -1) ) {
				item = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.ui_home_bottom_heart, null);
			}
			bindItem(item,entity);
			setItemId(i, item);
			rlContext.addView(item);
			alreadyAddView.add(item);
		}
		
		// Reorders alreadyAddView by the saved order before the cell sizes are set.
		restoreItemState();
		for (int i = 0 ; i < alreadyAddView.size() ;  i++) {
			RelativeLayout layout = (RelativeLayout) alreadyAddView.get(i);
			RelativeLayout.LayoutParams last=(RelativeLayout.LayoutParams) layout.getLayoutParams();
			last.width=screenWidth/2;
			last.height=cellHeight/2;
			layout.setLayoutParams(last);
		}
		setOnClickListeners();
		
		
	}

	/**
	 * Indices 0 to 3 become the sleep, activity, exercise and heart-rate ids, and the toggle gets
	 * the matching add id that onClick recognises; other indices keep the inflated ids.
	 */
	private void setItemId(int i, RelativeLayout item) {
		switch (i) {
		case 0:
			item.setId(R.id.id_home_bottom_sleep);
			item.getChildAt(item.getChildCount()-1).setId(R.id.id_home_bottom_sleep_add);
			break;
		case 1:
			item.setId(R.id.id_home_bottom_activity);
			item.getChildAt(item.getChildCount()-1).setId(R.id.id_home_bottom_activity_add);
			break;
		case 2:
			item.setId(R.id.id_home_bottom_exercise);
			item.getChildAt(item.getChildCount()-1).setId(R.id.id_home_bottom_exercise_add);
			break;
		case 3:
			item.setId(R.id.id_home_bottom_heart_rate);
			item.getChildAt(item.getChildCount()-1).setId(R.id.id_home_bottom_heart_rate_add);
			break;

		default:
			break;
		}
	}
	
	public void startShakeAnimation(){
		// One animation instance is shared by all tiles, so they shake in step.
		Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.home_view_rotate);
		for(int i = 0,j = rlContext.getChildCount();i < j;i++){
			View view = rlContext.getChildAt(i);
			// Tiles hidden by the feature rule are not shaken; tiles hidden by their toggle are,
			// since edit mode has already shown them again.
			if ( (!FormatUtils.isExerciseSupported()) && (!FormatUtils.isExerciseEnabled()) ) {
				if (FormatUtils.isHeartRateSupported() || FormatUtils.isHeartRateEnabled() ) {
					if (view.getId() == R.id.id_home_bottom_exercise) {
						continue;
					}
				}else {
					if (view.getId() == R.id.id_home_bottom_heart_rate || view.getId() == R.id.id_home_bottom_exercise) {
						continue;
					}
				}
			}
			
			view.startAnimation(rotate);
		}
	}	

	public void stopShakeAnimation(){
		// Clears every child's animation, including any swap slide still running.
		for(int i = 0,j = rlContext.getChildCount();i < j;i++){
			rlContext.getChildAt(i).clearAnimation();
		}
	}

	public String getDate() {
		return date;
	}
	
	/**
	 * Saves shown tiles in grid order, then hidden ones, each as its name and its toggle's
	 * selected state under the key visible; a selected toggle is what setBackgrounds uses to hide
	 * a tile.
	 */
	private void saveItemState(){
		List<Map<String,Object>> itemsState = new ArrayList<Map<String,Object>>();
		for(View view : alreadyAddView){
			RelativeLayout rl = (RelativeLayout) view;
			Map<String,Object> map = new HashMap<String, Object>();
			map.put("id", getItemName(view.getId()));
			map.put("visible", rl.getChildAt(rl.getChildCount() - 1).isSelected());
			itemsState.add(map);
		}
		for (View view : alreadyRemoveView) {
			RelativeLayout rl = (RelativeLayout) view;
			Map<String,Object> map = new HashMap<String, Object>();
			map.put("id", getItemName(view.getId()));
			map.put("visible", rl.getChildAt(rl.getChildCount() - 1).isSelected());
			itemsState.add(map);
		}

		// With fewer than four entries, exercise and then heart rate are appended with false, so a
		// restore still finds them.
		if (itemsState.size() < 4) {
			Map<String,Object> map = new HashMap<String, Object>();
			map.put("id", getItemName(R.id.id_home_bottom_heart_rate));
			map.put("visible",false);
			Map<String,Object> map1 = new HashMap<String, Object>();
			map1.put("id", getItemName(R.id.id_home_bottom_exercise));
			map1.put("visible",false);
			itemsState.add(map1);
			itemsState.add(map);
		}
		
		PrefsUtils.putObject(HitFitApplication.getAppContext(), "HOME_BOTTOM_UI", itemsState);
	}
	
	private void restoreItemState(){
		// Rebuilds alreadyAddView in saved order, matching tiles by name; a tile whose name is not
		// saved drops out of the list but stays a child of the container. The stored flag is set
		// on the tile view itself.
		List<Map<String,Object>> itemsState = (List<Map<String, Object>>) PrefsUtils.getObject(HitFitApplication.getAppContext(), "HOME_BOTTOM_UI");
		if(itemsState != null){
			List<View> tmp = new ArrayList<View>();
			for(Map<String,Object> map : itemsState){
				String id = (String) map.get("id");
				boolean visible = (boolean) map.get("visible");
				for(View view : alreadyAddView){
					if(getItemName(view.getId()).equals(id)){
						view.setSelected(visible);
						tmp.add(view);
					}
				}
			}
			alreadyAddView.clear();
			alreadyAddView.addAll(tmp);
			tmp.clear();
		}
	}

	
	
	/**
	 * Names used as keys in the saved state; any other id gives an empty string.
	 */
	private String getItemName(int id){
		if(id == R.id.id_home_bottom_heart_rate){
			return "heart rate";
		}else if(id == R.id.id_home_bottom_sleep){
			return "sleep";
		}else if(id == R.id.id_home_bottom_exercise){
			return "exercise";
		}else if(id == R.id.id_home_bottom_activity){
			return "activity";
		}else{
			return "";
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isInit = true;
	}
}
