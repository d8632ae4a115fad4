/*
 * Draws a seven-day bar chart: weekday labels along the top, one bar per day whose height is that
 * day's fraction in values, and four horizontal guide lines. getValues fills values from a JSON
 * array; onDraw recreates the paints, stores the measured size and draws labels, bars and lines in
 * that order. When currentWeek is set, today's label gets a white circle behind it and is drawn in
 * red.
 */
package com.dorlebex.fitness.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.utils.ImageUtils;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 运动一周运动时间柱状图
 */
public class DetailExcerciseChart extends View {
	Paint mPaint;
	
	private Paint hLinePaint;
	/** 宽高 */
	int Width, Height;
	/** 一周数据分布 */
	float[] values = new float[7];

	boolean currentWeek;

	/** 是否显示单日目标进度 */
	boolean isShowGoal;
	int goal;
	
	/** 一次性渲染模式 百分比*/
	int totalTime = 50;/**时间百分比*/
	int currentTime = 0;

	/**
	 * 本地语言 一周 天
	 */
	private final String[] weekText;

	/**
	 * Index 0 to 6 with Sunday as 0, computed once when the view is created, so it does not change
	 * while the view lives past midnight.
	 */
	private final int dayOfWeek = Calendar.getInstance().get(
			Calendar.DAY_OF_WEEK) - 1;

	public DetailExcerciseChart(Context context) {
		this(context, null);
	}

	public DetailExcerciseChart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DetailExcerciseChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		weekText = getResources().getStringArray(R.array.week);
	}

	private void drawLine(Canvas canvas) {
		// The four lines start 16dp from the top and step by a quarter of the height plus 20dp;
		// with a 400px height and 20dp as 60px, they are 115px apart.
		int height = getMeasuredHeight();
		int width = getMeasuredWidth();
		int bottomDistance = ImageUtils.dpToPxFromDensity(getContext(), 20);
		height += bottomDistance;
		int yScale = height / 4;
		int topDistance = ImageUtils.dpToPxFromDensity(getContext(), 16);

		for (int i = 0; i < 4; i++) {
			canvas.drawLine(
					ImageUtils.dpToPxFromDensity(getContext(), 60), topDistance
							+ (yScale * i),
					width
							- ImageUtils.dpToPxFromDensity(getContext(), 33),
					ImageUtils.dpToPxFromDensity(getContext(), 16)
							+ (yScale * i),
					hLinePaint);
		}
	}

	private void drawanim(Canvas canvas) {

	}

	private void drawRects(Canvas canvas) {

		int width = getMeasuredWidth();

		if (currentTime < totalTime) {
			currentTime = currentTime + 1;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		// The width between a 60dp left and a 33dp right margin is split into 15 slots; bar i (1
		// to 7) fills slot 2i - 1, so bars and gaps alternate with a gap at each end.
		float xScale = (width - ImageUtils.dpToPxFromDensity(getContext(), 33)
				- ImageUtils.dpToPxFromDensity(getContext(), 60)) / 15.0f;


		for (int i = 1; i <= 7; i++) {

			// With Height 300px, 16dp as 48px and a value of 0.5, the bar top is at 300 - 252 *
			// 0.5 = 174.
			canvas.drawRect(
					(xScale * (i * 2 - 1))
							+ ImageUtils.dpToPxFromDensity(getContext(), 60),
					this.Height - (this.Height - ImageUtils.dpToPxFromDensity(getContext(), 16))
							* values[i - 1],
					(xScale * (i * 2))
							+ ImageUtils.dpToPxFromDensity(getContext(), 60),
					this.Height, mPaint);

		}

	}

	private void drawTexts(Canvas canvas) {
		mPaint.setTextSize(ImageUtils.dpToPx(getContext(), 12));
		mPaint.setColor(0xffffffff);
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		float m = fm.descent - fm.ascent;

		for (int i = 0; i < 7; i++) {
			float w = mPaint.measureText(weekText[i]);
			if(currentWeek){
				if (dayOfWeek == i) {
					canvas.drawCircle(
							(Width / 15 * (i * 2 + 1) + Width / 15 / 2),
							m * 2 - ImageUtils.dpToPx(getContext(), 3),  w / 2
					+ ImageUtils.dpToPx(getContext(), 4), mPaint);
					mPaint.setColor(0xffff0000);
				} else {
					mPaint.setColor(0xffffffff);
				}
			}else{
				mPaint.setColor(0xffffffff);
			}
			// Label i is centred in slot 2i + 1 of fifteen slots across the full view width, on a
			// baseline at twice the font's line height.
			canvas.drawText(weekText[i], Width / 15 * (i * 2 + 1) + Width / 15
					/ 2 - w / 2, m * 2, mPaint);
		}

	}

	/**
	 * Each JSON integer is divided by twice curError and capped at 1: with curError 30, a count of
	 * 45 gives 0.75 and 90 gives 1. A string that fails to parse is logged and values keeps its
	 * previous contents.
	 */
	public void getValues(String data, int curError) {
		try {
			JSONArray array = new JSONArray(data);
			for (int i = 0; i < array.length(); i++) {
				values[i] = ((Integer) array.get(i)).intValue() / ((float)curError*2)>1?1:((Integer) array.get(i)).intValue() / ((float)curError*2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		this.Width = getMeasuredWidth();
		this.Height = getMeasuredHeight();
		
		hLinePaint = new Paint();
		hLinePaint.setColor(Color.argb(150, 255, 241, 238));

		drawTexts(canvas);
		drawRects(canvas);
		drawLine(canvas);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setCurrentTime(int currentTime) {
		this.currentTime = currentTime;
	}

	public void setCurrentWeek(boolean isCurrent) {
		this.currentWeek = isCurrent;
	}
	
    public void setGoal(int goal){
    	this.goal = goal;
    }
    
    public void setShowGoal(boolean isShowGoal){
    	this.isShowGoal = isShowGoal;
    }

}
