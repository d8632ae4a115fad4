/*
 * Draws a week-by-hour grid of blocks: seven day columns across and one row per hour step from min
 * to max, each block coloured by whether that day's entries in showMap cover the hour and by
 * whether the slot is still in the future. onDraw rebuilds the paints and reads the measured size
 * into Width and Height. drawLine then draws the axes and ticks, and drawPoint fills the blocks,
 * both using the same spacing derived from those fields. setData and setSize change the shared
 * state and request a redraw; drawTitle and drawText draw nothing.
 */
package com.dorlebex.fitness.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.ImageUtils;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.hitcommon.entity.ActivityEntity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class DetailActivityChart extends View {

	Paint mPaint, mPaintText;
	float Width, Height;
	int min = 10;
	int max = 21;
	/**
	 * Number of hour steps, computed from the defaults (21 - 10 = 11) and recomputed only by
	 * setSize, so assigning min or max directly leaves it unchanged.
	 */
	int abs = max - min;
	int rectWidth = 22;
	HashMap<Integer, List<ActivityEntity.DayDetailEntity>> showMap;

	public DetailActivityChart(Context context) {
		super(context);
	}

	public DetailActivityChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetailActivityChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 画线
	private void drawLine(Canvas canvas) {
		// Vertical pixels per hour step: the height minus a 22dp margin at top and bottom, split
		// over abs steps. With Height 500px, 22dp as 66px and abs 11, each step is (500 - 132) /
		// 11 ≈ 33.5px.
		float Yscale = (Height - ImageUtils.dpToPxFromDensity(
				HitFitApplication.getInstance(), 22) * 2) / abs;
		float Xscale = (Width - ImageUtils.dpToPxFromDensity(
				HitFitApplication.getInstance(), 22)) / 7;
		mPaint.setColor(0xffffffff);

		canvas.drawLine(10, 0.0f, 10, Height - 10, mPaint); // Y轴
		canvas.drawLine(10, Height - 10, Width - ImageUtils.dpToPxFromDensity(HitFitApplication.getInstance(), 20), Height - 10, mPaint);// X轴
		for (int i = 0; i <= abs; i++) {
			canvas.drawLine(10, Yscale * i	+ ImageUtils.dpToPxFromDensity(HitFitApplication.getInstance(), 22), 15,
					Yscale * i + ImageUtils.dpToPxFromDensity(HitFitApplication.getInstance(), 22), mPaint);// Y轴分割点
		}

		for (int i = 0; i < 7; i++) {
			canvas.drawLine(Xscale * i	+ ImageUtils.dpToPxFromDensity(HitFitApplication.getInstance(), 22), Height
					- ImageUtils.dpToPxFromDensity(HitFitApplication.getInstance(), 3),
					Xscale * i + ImageUtils.dpToPxFromDensity(HitFitApplication.getInstance(), 22), Height
							- ImageUtils.dpToPxFromDensity(HitFitApplication.getInstance(), 5), mPaint);// X轴分割点
		}
	}

	private void drawTitle(Canvas canvas) {

	}

	// 画矩形块
	private void drawPoint(Canvas canvas) {
		mPaint.setTextSize(25);
		mPaint.setColor(0xff000000);
		// 每个矩形之间的间隔
		float Xscale = (Width - ImageUtils.dpToPxFromDensity(
				HitFitApplication.getInstance(), 22)) / 7;

		float Yscale = (Height - ImageUtils.dpToPxFromDensity(
				HitFitApplication.getInstance(), 22) * 2) / abs;

		int day = DateUtils.getCurrentDayIndex();
		// The hour the grid starts at, from preferences with 9 as the default, used to turn the
		// clock hour into a row offset for today.
		int startHour = PrefsUtils.getInt2(HitFitApplication.getInstance(),
				PrefKeys.START_SEL_KEY, 9);
		for (int i = 0; i < 7; i++) { // day
			for (int j = 0; j <= abs; j++) { // hour
				// k counts rows from the bottom: j = 0 is the top row (k = abs) and j = abs is the
				// bottom row (k = 0).
				int k = abs - j;
				if (isActiveHour(i, j)) {
					mPaint.setColor(getResources().getColor(R.color.shin_home_activity_green));
				} else {
					mPaint.setColor(getResources().getColor(R.color.shin_home_activity_deep));
				}
				// The future colour overrides the active or inactive colour for any later day and
				// for today's rows above the current hour offset; at 14:00 with startHour 9,
				// today's rows with k > 5 are light.
				if (i > day || (i == day && k > getCurrentHour()-startHour)) {
					mPaint.setColor(getResources().getColor(R.color.shin_home_activity_light));
				}
				Rect rect = new Rect();
				// The bottom row's lower edge goes to 10px above the view bottom, where the X axis
				// runs; every other row spans from its own step down to the step below.
				if (k == 0) {
					rect.left = (int) (Xscale * i
							+ ImageUtils.dpToPxFromDensity(HitFitApplication.getInstance(), 22) - (ImageUtils
							.dpToPxFromDensity(HitFitApplication.getInstance(), rectWidth) * 0.5f));
					rect.top = (int) (Height - (Yscale * k + ImageUtils
							.dpToPxFromDensity(HitFitApplication.getInstance(), 22)));

					rect.right = (int) (Xscale * i
							+ ImageUtils.dpToPxFromDensity(HitFitApplication.getInstance(), 22) + (ImageUtils
							.dpToPxFromDensity(HitFitApplication.getInstance(), rectWidth) * 0.5f));
					rect.bottom = (int) (Height - (Yscale * k) - 10);
				} else {
					rect.left = (int) (Xscale * i
							+ ImageUtils.dpToPxFromDensity(HitFitApplication.getInstance(), 22) - (ImageUtils
							.dpToPxFromDensity(HitFitApplication.getInstance(), rectWidth) * 0.5f));
					rect.top = (int) (Height - (Yscale * k + ImageUtils
							.dpToPxFromDensity(HitFitApplication.getInstance(), 22)));

					rect.right = (int) (Xscale * i
							+ ImageUtils.dpToPxFromDensity(HitFitApplication.getInstance(), 22) + (ImageUtils
							.dpToPxFromDensity(HitFitApplication.getInstance(), rectWidth) * 0.5f));
					rect.bottom = (int) (Height - (Yscale * (k - 1) + ImageUtils
							.dpToPxFromDensity(HitFitApplication.getInstance(), 22)));
				}
				canvas.drawRect(rect, mPaint);
			}
		}

	}

	// 画文字
	private void drawText(Canvas canvas) {

	}

	private int getCurrentHour() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		return c.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * Scans the entries stored under day against max - hour and returns true if an entry's
	 * getSteps or getMinutes equals that value, or if the value lies strictly between them;
	 * returns false when showMap is null, empty or lacks day.
	 */
	private boolean isActiveHour(int day, int hour) {
		if (showMap != null && showMap.size() > 0) {
			for (int key : showMap.keySet()) {
				if (key == day) {
					for (int i = 0; i < showMap.get(key).size(); i++) {
						if (showMap.get(key).get(i).getSteps() == (max - hour)
								|| showMap.get(key).get(i).getMinutes() == (max - hour)) {
							return true;
						} else if (showMap.get(key).get(i).getSteps() < (max - hour)
								&& (max - hour) < showMap.get(key).get(i).getMinutes()) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint = new Paint();
		mPaintText = new Paint();

		Width = this.getMeasuredWidth();
		Height = this.getMeasuredHeight();

		drawTitle(canvas);
		drawLine(canvas);
		drawPoint(canvas);
		drawText(canvas);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setData(HashMap<Integer, List<ActivityEntity.DayDetailEntity>> map) {
		if (map != null) {
			showMap = map;
			this.requestLayout();
			this.invalidate();
		}
	}

	/**
	 * min is used only through abs, while max also feeds the matching in isActiveHour; with max
	 * equal to min, abs is 0 and the float scale divisions give infinity.
	 */
	public void setSize(int min, int max) {
		this.min = min;
		this.max = max;
		abs = this.max - this.min;
		this.requestLayout();
		this.invalidate();
	}
}
