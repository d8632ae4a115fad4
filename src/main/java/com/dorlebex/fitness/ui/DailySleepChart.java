/*
 * Draws one night's sleep as a strip of colored segments between start and end time labels, with a
 * three-color legend at the top right and, while touched, a tip line naming the segment under the
 * finger. The caller supplies cumulative segment end offsets and a parallel list of sleep types.
 * onMeasure turns the largest offset into a pixels-per-unit factor, and both onDraw and the touch
 * handler map offsets to x through that factor plus padding. Touches set pressedBar and tipText,
 * which the next onDraw uses to raise the touched bar and print the tip.
 */
package com.dorlebex.fitness.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DailySleepChart extends View {
	/**
	 * Pixels per offset unit, set only in onMeasure as (mWidth - 2 * padding) / largest offset;
	 * for example a 340 px width, 20 px padding and largest offset 300 give 1 px per unit.
	 */
	private float factor;                                    // 线的长度和时间长度factor
	private float padding = dp2px(20);                            // 21:00-7点横坐标的缩进

	private String endTime = "7:00";                        // 终点时间
	private String startTime = "21:00";                    // 起始时间
	private String tipText = "";                            // 头部文字
	/**
	 * Sleep type per segment, read at the same index as offsetList, so it must hold at least as
	 * many entries.
	 */
	private List<Integer> typeList = new ArrayList<>();
	/**
	 * Cumulative end offset of each segment; segment i runs from entry i-1 (from zero for the
	 * first) to entry i.
	 */
	private List<Integer> offsetList = new ArrayList<>();

	private float mTextHeight;                                // 文字高度
	private float mWidth;                                    // 宽度

	private final Paint mBarPaint = new Paint();
	private final Paint mTextPaint = new Paint();
	private final String[] texts = getTexts();
	private Paint mCirclePaint;

	private boolean isPressed;
	/**
	 * Index of the segment under the finger, drawn taller; -1 means none.
	 */
	private int pressedBar = -1;

	public DailySleepChart(Context context) {
		this(context, null);
	}

	public DailySleepChart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DailySleepChart(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(dp2px(12));


		mCirclePaint = new Paint();
		mCirclePaint.setAntiAlias(true);
	}

	private int dp2px(float dpValue) {
		return ImageUtils.dpToPx(getContext(), dpValue);
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * The list is kept by reference, and factor is recomputed only in onMeasure, so new offsets
	 * scale correctly after the next measure pass.
	 */
	public void setOffsetList(List<Integer> offlist) {
		this.offsetList = offlist;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setTypeList(List<Integer> listType) {
		this.typeList = listType;
	}

	// 绘制每一个的长条和颜色
	private void drawBar(Canvas canvas) {
		// Bars end one text line above the label baseline mTextHeight, so the time labels fit
		// under them.
		float h = mTextHeight - (mTextPaint.descent() - mTextPaint.ascent());

		for (int i = 0; i < offsetList.size(); i++) {
			// 获取颜色：0 清醒，2 深睡，1 浅睡
			int type = typeList.get(i);
			if (type == 0) {
				mBarPaint.setColor(getColors()[2]);
			} else if (type == 2) {
				mBarPaint.setColor(getColors()[0]);
			} else if (type == 1) {
				mBarPaint.setColor(getColors()[1]);
			}


			// The touched bar starts 8 dp higher, at 42 dp instead of 50 dp.
			float t = i == pressedBar ? dp2px(42) : dp2px(50);

			float l;
			if (i == 0) {
				l = padding;
			} else {
				// Example with factor 1 and padding 20: offsets [60, 180] make the second bar span
				// x 80 to 200.
				l = offsetList.get(i - 1) * factor + padding;
			}
			float r = offsetList.get(i) * factor + padding;

			canvas.drawRect(l, t, r, h, mBarPaint);
		}
	}

	// 绘制显示颜色状态的小圆
	private void drawCircle(Canvas canvas) {
		// Legend text is drawn at 6 dp and the size is restored to 12 dp afterwards, because
		// drawText and drawTipText run later in onDraw and measure with this paint.
		mTextPaint.setTextSize(dp2px(6));
		for (int i = 0; i < 3; i++) {
			// The baseline is shifted by half of ascent minus descent so each label is vertically
			// centered on its circle at 10, 20 or 30 dp.
			float offset = dp2px(10) * (i + 1) + Math.abs(mTextPaint.ascent()) / 2 - Math.abs(mTextPaint.descent()) / 2;
			mCirclePaint.setColor(getColors()[i]);
			canvas.drawCircle(mWidth - dp2px(40), dp2px(10) * (i + 1), dp2px(3), mCirclePaint);
			canvas.drawText(texts[i], mWidth - dp2px(30), offset, mTextPaint);
		}
		mTextPaint.setTextSize(dp2px(12));
	}


	// 绘制文字 21:00 和 7:00
	private void drawText(Canvas canvas) {
		float endX = mTextPaint.measureText(FormatUtils.formatSleepTime(endTime, getContext()));
		canvas.drawText(FormatUtils.formatSleepTime(startTime, getContext()), padding, mTextHeight, mTextPaint);
		canvas.drawText(FormatUtils.formatSleepTime(endTime, getContext()), mWidth - endX - padding, mTextHeight, mTextPaint);
	}

	private void drawTipText(Canvas canvas) {
		float offset = mTextPaint.measureText(tipText);
		canvas.drawText(tipText, mWidth / 2 - offset / 2, dp2px(10), mTextPaint);
	}

	private int[] getColors() {
		return new int[]{
				ContextCompat.getColor(getContext(), R.color.color_deep),
				ContextCompat.getColor(getContext(), R.color.color_light),
				ContextCompat.getColor(getContext(), R.color.color_awake)
		};
	}

	private String[] getTexts() {
		return new String[]{getResources().getString(R.string.deep_sleep_status), getResources().getString(R.string.light_sleep_status), getResources().getString(R.string.awake_sleep_status)};
	}

	/**
	 * Finds the segment whose open x range contains xPos and updates tipText and pressedBar; a
	 * position exactly on a boundary or outside every segment leaves both unchanged. The time
	 * range adds the segment offsets to startTime, so startTime must parse with Integer.parseInt,
	 * otherwise NumberFormatException is thrown.
	 */
	private void showTip(float xPos) {
		for (int i = 0; i < offsetList.size(); i++) {
			if (i == 0) {
				if ((xPos < offsetList.get(0) * factor + padding) && (xPos > 0)) {
					if (typeList.get(i) == 0) {
						tipText = getContext().getString(R.string.awake) + "  " + FormatUtils.formatSleepTime(startTime, getContext()) + "--" + FormatUtils.formatSleepTime(Integer.parseInt(startTime) + offsetList.get(i) + "", getContext());
					} else if (typeList.get(i) == 2) {
						tipText = getContext().getString(R.string.deep_sleep) + "  " + FormatUtils.formatSleepTime(startTime, getContext())+ "--" + FormatUtils.formatSleepTime(Integer.parseInt(startTime) + offsetList.get(i) + "", getContext());
					} else if (typeList.get(i) == 1) {
						tipText = getContext().getString(R.string.light_sleep) + "  " + FormatUtils.formatSleepTime(startTime, getContext())+ "--" + FormatUtils.formatSleepTime(Integer.parseInt(startTime) + offsetList.get(i) + "", getContext());
					}
					pressedBar = 0;
				}
			} else {
				if ((xPos > offsetList.get(i - 1) * factor + padding) &&
						(xPos < offsetList.get(i) * factor + padding)) {
					String type = "";

					if (typeList.get(i) == 0) {
						type = getContext().getString(R.string.awake);
					} else if (typeList.get(i) == 2) {
						type = getContext().getString(R.string.deep_sleep);
					} else if (typeList.get(i) == 1) {
						type = getContext().getString(R.string.light_sleep);
					}

					this.tipText = type + "  " + FormatUtils.formatSleepTime(Integer.parseInt(startTime) + offsetList.get(i - 1) + "", getContext()) + "--" + FormatUtils.formatSleepTime(Integer.parseInt(startTime) + offsetList.get(i) + "", getContext());
					pressedBar = i;
				}
			}
		}
	}


	@Override
	protected void onDraw(Canvas canvas) {
		// Without offsets nothing is drawn, which also keeps drawBar from indexing an empty list.
		if (offsetList == null || offsetList.size() <= 0) {
			return;
		}
		// 先画外部显示的状态颜色
		drawCircle(canvas);
		drawBar(canvas);

		// 画开始时间和结束时间
		drawText(canvas);
		if (isPressed) {
			drawTipText(canvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		mWidth = getMeasuredWidth();
		mTextHeight = getMeasuredHeight() - dp2px(10);
		if (offsetList != null && offsetList.size() > 0) {
			// Collections.max throws on an empty list, hence the size check.
			factor = (mWidth - padding * 2) / (float) Collections.max(offsetList);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float xPos = event.getX();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// isPressed is never cleared, so after release the last tip stays visible;
				// ACTION_UP only drops the bar highlight.
				isPressed = true;
				showTip(xPos);
				break;
			case MotionEvent.ACTION_UP:
				pressedBar = -1;
				break;
			default:
				return true;
		}
		invalidate();
		return true;
	}
}
