/*
 * Draws a row of bars that grow upward over successive frames, under twelve hour labels from 22 to
 * 09. Each onDraw advances currentTime and requests another frame until it reaches totalTime, so
 * the growth spans 50 draws. getValues parses a JSON array into values.
 */
package com.dorlebex.fitness.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.fitness.R;

import org.json.JSONArray;
import org.json.JSONException;

public class DaySleepChart extends View {
	int totalTime = 50;
	int currentTime = 0;
	float[] values = new float[11];

	public DaySleepChart(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public DaySleepChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DaySleepChart(Context context) {
		super(context);
	}

	/**
	 * Entries are copied by position; on a JSONException the stack trace is printed and the
	 * entries already copied stay.
	 */
	public void getValues(String jsonStr, boolean isDrawInit) {
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int j = 0; j < jsonArray.length(); j++) {
				values[j] = (float) jsonArray.getDouble(j);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		currentTime++;
		Paint paint = new Paint();
		paint.setColor(getResources().getColor(R.color.color_spleep_deep_purple));
		paint.setColor(getResources().getColor(R.color.color_spleep_light_blue));
		int startY = getMeasuredHeight();
		int endX = getMeasuredWidth();
		float itemX = endX / 131.0F;
		// The division happens before the multiply in integers: a 500 px height gives 10 px per
		// frame, so frame 3 reaches 30 px.
		int itemY = getMeasuredHeight() / totalTime * currentTime;
		// Labels are spaced evenly across the width minus 40 px, with their baselines on the
		// bottom edge.
		int avatarX = (endX - 40) / 11;
		// 每隔一格画一个长条
		for (int i = 0; i <= 66; i++) {
			// Bars fill even slots of width endX / 131, leaving an empty slot between neighbours.
			int barIndex = i * 2;
			canvas.drawRect(itemX * barIndex, startY - itemY, itemX * (barIndex + 1), startY - 50, paint);
		}
		// 画时间刻度文字
		Paint cPaint = new Paint();
		cPaint.setColor(Color.WHITE);
		cPaint.setTextSize(40);
		String labels[] = { "22", "23", "24", "01", "02", "03", "04", "05", "06", "07", "08", "09" };

		for (int j = 0; j < labels.length; j++) {
			canvas.drawText(labels[j], j * avatarX, startY, cPaint);
		}
		if (totalTime > currentTime) {
			invalidate();
		}

		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
