/*
 * Draws the last seven values as a white line with dots over a gradient-filled area, with the day
 * of the month under each point. setData stores the values, and onMeasure fixes the size and the
 * chart baseline cHeight. onDraw rebuilds the point list on every frame, and onTouchEvent uses
 * that list to pick the point nearest a dragging finger, whose value is then drawn above it.
 */
package com.dorlebex.fitness.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 近7天数据的折线图。
 */
public class RankChart extends View {

	/**
	 * Index 0 is the oldest day and index 6 is today, matching the order of the date labels.
	 */
	int[] data = new int[7];

	/**
	 * Copy of the values that getMax and getMin sort in place, so the order of data is left
	 * intact.
	 */
	int[] soreData = new int[7];

	String[] date = { "0", "0", "0", "0", "0", "0", "0" };

	Paint paint = new Paint();
	Paint sPaint = new Paint();
	Paint textPaint = new Paint();
	/**
	 * width and height come from onMeasure; cHeight is the baseline, 30dp above the bottom, where
	 * the labels are drawn.
	 */
	float width, height, cHeight;
	/**
	 * Horizontal margin; half of it sits on each side of the plot.
	 */
	int left = ImageUtils.dpToPxFromDensity(HitFitApplication.getInstance(),
			30);

	Context context;
	/**
	 * Points from the last onDraw, which onTouchEvent hit-tests; index is the highlighted point,
	 * and -1 means none.
	 */
	List<MyPoint> list = new ArrayList<RankChart.MyPoint>();
	int index = -1;

	public RankChart(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public RankChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public RankChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * 获取日期
	 */
	private void getDate() {
		String value = DateUtils.formatTime(System.currentTimeMillis(),
				"yyyyMMdd");

		// Characters 6 to 8 of the yyyyMMdd form are the day of the month. The last slot gets
		// today, and each step back applies getPreviousDay to the running value to fill the next
		// slot to the left.
		date[date.length - 1] = value.substring(6, 8);
		for (int i = 1; i < 7; i++) {
			date[date.length - 1 - i] = DateUtils.getPreviousDay(value)
					.substring(6, 8);
			value = DateUtils.getPreviousDay(value);
		}

	}

	private int getMax() {
		if (soreData != null) {
			Arrays.sort(soreData);
			return soreData[soreData.length - 1];
		}
		return 0;
	}

	private int getMin() {
		if (soreData != null) {
			Arrays.sort(soreData);
			return soreData[0];
		}
		return 0;
	}

	/**
	 * 获得坐标集合
	 */
	private List<MyPoint> getPointList() {
		List<MyPoint> list = new ArrayList<RankChart.MyPoint>();
		// Seven points span width - left in six equal gaps, starting at left/2, so the last point
		// lands at width - left/2.
		float X = (width - left) / 6f;
		float Y = 0;
		for (int i = 0; i < data.length; i++) {
			int source = data[i];
			int max = getMax() - getMin();
			int tmp = source - getMin();
			if (max == 0 || tmp == 0) {
				Y = 0;
			} else {
				// Scales the value into the lower 70% of the chart. With min 10, max 50, value 30
				// and cHeight 200, Y = 20/40*140 = 70, so the point is drawn at y = 130. If all
				// values are equal, the range is 0 and every point sits on the baseline.
				Y = tmp * 1f / max * (cHeight * 0.7f);
			}
			// The MyPoint constructor takes y first, then x.
			list.add(new MyPoint(cHeight - Y, X * i + left / 2));
		}
		return list;
	}

	private void init() {
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);

		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(ImageUtils.spToPx(
				HitFitApplication.getInstance(), 13));

		getDate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		LinearGradient shader = new LinearGradient(0, 0, 0, cHeight, context
				.getResources().getColor(R.color.color_light_white), context
				.getResources().getColor(R.color.light_white),
				Shader.TileMode.CLAMP);
		sPaint.setShader(shader);

		String txt = date[date.length - 1];
		float x_screen = textPaint.measureText(txt);
		list = getPointList();
		MyPoint oldPoint = null;
		Path path = new Path();
		for (int i = 0; i < list.size(); i++) {
			MyPoint p = list.get(i);
			// 画每一个点
			if (oldPoint == null) {
				path.moveTo(p.getX(), p.getY());
			} else {
				canvas.drawLine(oldPoint.getX(), oldPoint.getY(), p.getX(),
						p.getY(), paint);
				path.lineTo(p.getX(), p.getY());
			}
			canvas.drawCircle(p.getX(), p.getY(), 5, paint);
			// Each label is shifted left by i/7 of the width of today's label text.
			canvas.drawText(date[i], p.getX() - x_screen / 7f * i, height
					- ImageUtils.dpToPxFromDensity(
							HitFitApplication.getInstance(), 10), textPaint);

			if (index == i) {
				int d = 0;
				// The first value starts at its point, the last ends at its point, and the values
				// in between are shifted 10px left.
				if (index == 0) {
					d = 0;
				} else {
					if (index == data.length - 1) {
						d = (int) textPaint.measureText("" + data[index]);
					} else {
						d = 10;
					}
				}
				canvas.drawText("" + data[index], p.getX() - d, p.getY() - 8,
						textPaint);
			}
			oldPoint = p;
		}

		// Closes the polyline down to the baseline at both ends, so the gradient fills the area
		// under the line.
		path.lineTo(width - left / 2, cHeight);
		path.lineTo(left / 2, cHeight);
		path.close();

		canvas.drawPath(path, sPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = getMeasuredWidth();
		height = getMeasuredHeight();
		cHeight = height
				- ImageUtils.dpToPxFromDensity(
						HitFitApplication.getInstance(), 30);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int i = -1;
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			Double x = (double) (event.getX());
			for (int j = 0; j < list.size(); j++) {
				MyPoint p = list.get(j);
				// A point matches when the finger is within half a gap of it; if two points match,
				// the later one wins.
				if (Math.abs(x - p.getX()) < (width - left) / 6f / 2f) {
					i = j;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}

		// Any action other than a move leaves i at -1, so a touch-down or lifting the finger
		// clears the highlight. Redrawing happens only when the selection changes.
		if (i != index) {
			index = i;
			invalidate();
		}
		return true;
	}

	/**
	 * 设置要显示的数据
	 */
	public void setData(int[] source) {
		if (source != null) {
			// data keeps a reference to the caller's array, while soreData receives element copies
			// for sorting.
			data = source;
			for (int i = 0; i < source.length; i++) {
				soreData[i] = source[i];
			}
		}
		invalidate();
	}

	/**
	 * 自定义二维点
	 * 
	 */
	class MyPoint {
		/**
		 * Plain holder for one point's screen coordinates.
		 */
		float Y, X;

		public MyPoint(float y, float x) {
			Y = y;
			X = x;
		}

		public float getX() {
			return X;
		}

		public float getY() {
			return Y;
		}

		public void setX(float x) {
			X = x;
		}

		public void setY(float y) {
			Y = y;
		}

	}
}
