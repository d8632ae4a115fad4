/*
 * Plots 25 values, one per hour from 0 to 24, as a filled line graph that reveals itself point by
 * point, with a 13-column grid labeled 0 to 24 in steps of two and a touch tip showing the hour
 * and value. Point coordinates are built once on the first draw, after onMeasure has set the plot
 * bounds. A Handler reposts itself every 10 ms, advancing count and number, and each onDraw
 * extends the curve to match. Touches snap a marker to a point and redraw.
 */
package com.dorlebex.fitness.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.PrefKeys;

import java.util.ArrayList;
import java.util.Collections;

public class DailySportChart extends View {
	private final Bitmap bitmap;
	private ArrayList<Float> listX =new ArrayList<>();	//每个数据点X坐标
	private ArrayList<Float> listY = new ArrayList<>();	//每个数据点Y坐标
	private ArrayList<Float> dataY=new ArrayList<>();	//数据点
	private float yZero;
	/**
	 * count is the index of the point the curve is heading toward; number, from 1 to 50, is how
	 * many fiftieths of the segment from point count-1 are drawn.
	 */
	private int count=1;
	private int number=1;
	private float mWidth;
	private float mHeight;
	private float mLineHeight;
	private int offset;
	private Paint mPaint;
	private Paint mTextPaint;
	private Paint mTipPaint;
	private float mTextHeight;
	private int mLineColor;
	private String dataType;

	private float tipOffsetX,tipOffsetY;
	private boolean isShowTip;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// After 50 steps the next segment starts; once count reaches 24 and number 50, the
			// curve ends on the last point and no further message is posted.
			if(number<50){
				number++;
			}else{
				if(count>=24){
					return;
				}
				number=1;
				count++;
			}
			invalidate();
			handler.sendEmptyMessageDelayed(1, 10);
		}

	};

	public DailySportChart(Context context) {
		this(context, null);
	}

	public DailySportChart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DailySportChart(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.offset = dp2px(getContext(), 10);
		mPaint = new Paint();
		mTextPaint = new Paint();
		mTipPaint = new Paint();
		mTipPaint.setColor(Color.WHITE);
		mTextPaint.setColor(Color.WHITE);
		mTipPaint.setAntiAlias(true);
		mTextPaint.setTextSize(sp2px(getContext(), 12));
		Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
		mTextHeight = fontMetrics.descent - fontMetrics.ascent;
		mLineColor = Color.WHITE;
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.text_box_down);
	}

	private void addListItem() {
		for (int i = 0; i < 25; i++) {
			// Points sit half a grid column apart, so even points fall on the vertical lines: with
			// mWidth 260 and offset 10, point 0 is at x 20 and point 2 at x 40, the first two grid
			// lines.
			float x = (mWidth / 26) * i + mWidth / 13 / 2 + offset;
			float y = dataY.get(i);
			listX.add(x);
			// The largest value rises to 10 dp plus the bubble height below the top, leaving room
			// for the tip, and an all-zero series stays flat at yZero. Example: yZero 200,
			// headroom 130 px, maximum 1000, value 500 gives y 135. dataY needs at least 25
			// entries.
			listY.add(Collections.max(dataY) == 0 ? yZero : yZero - y * (yZero - dp2px(getContext(), 10) - bitmap.getHeight()) / Collections.max(dataY));
		}
	}

	private static int dp2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest, e.g. 10 dp at density 2.75 gives 28 px.
		return (int) (dipValue * scale + 0.5f);
	}

	private void drawCurve(Canvas canvas) {
		//画曲线
		Path path = new Path();
		for (int i = 0; i < count; i++) {
			if (i == 0) {
				path.moveTo(listX.get(i), listY.get(i));
			} else {
				path.lineTo(listX.get(i), listY.get(i));
			}
		}

		// The line ends number/50 of the way from point count-1 to point count; number 25 stops
		// halfway.
		path.lineTo(listX.get(count - 1) + (listX.get(count) - listX.get(count - 1)) / 50 * number, listY.get(count - 1) + (listY.get(count) - listY.get(count - 1)) / 50 * number);

		mPaint.setColor(mLineColor);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(dp2px(getContext(), 1));
		mPaint.setAntiAlias(true);
		mPaint.setPathEffect(new CornerPathEffect(30));
		canvas.drawPath(path, mPaint);//画折线
		// The stroked path is then closed down to the axis and back to the first point, so the
		// same shape fills the area under the curve.
		path.lineTo(listX.get(count - 1) + (listX.get(count) - listX.get(count - 1)) / 50 * number, mLineHeight);
		path.lineTo(listX.get(0), mLineHeight);
		path.lineTo(listX.get(0), listY.get(0));
		mPaint.setStyle(Paint.Style.FILL);
		//画填充
		canvas.drawPath(path, getShadeColorPaint());

		// drawCurve starts the animation loop only when no step is already pending.
		if (!handler.hasMessages(1)) handler.sendEmptyMessage(1);
		// reset clears the gradient shader, fill style and corner effect, so the grid lines drawn
		// next with mPaint come out plain.
		mPaint.reset();
	}

	private void drawHorizontalLine(Canvas canvas) {
		mPaint.setColor(mLineColor);//画笔颜色
		mPaint.setStrokeWidth(dp2px(getContext(), 1));//线宽
		// 绘制水平线
		canvas.drawLine(mWidth / 13 / 2 + offset, mLineHeight, mWidth - mWidth / 13 / 2 + offset, mLineHeight, mPaint);
	}

	private void drawText(Canvas canvas) {
		mTextPaint.setTextSize(sp2px(getContext(), 12));
		for (int i = 0; i < 13; i++) {
			canvas.drawText("" + i * 2, (mWidth / 13) * i + ((mWidth / 13) - mTextPaint.measureText("" + i * 2)) / 2 + offset, mHeight, mTextPaint);
		}
	}

	private void drawTip(Canvas canvas) {
		mTipPaint.setAlpha(80);
		canvas.drawCircle(tipOffsetX, tipOffsetY, dp2px(getContext(), 6), mTipPaint);
		mTipPaint.setAlpha(255);

		canvas.drawCircle(tipOffsetX, tipOffsetY, dp2px(getContext(), 4), mTipPaint);
		canvas.drawBitmap(bitmap, tipOffsetX - bitmap.getWidth() / 2, tipOffsetY - bitmap.getHeight() - dp2px(getContext(), 10), mTipPaint);
		mTipPaint.setTextSize(sp2px(getContext(), 8));
		// The hour is the point's index, found by exact float match; this works because
		// showMarkView copies tipOffsetX from listX.
		float offsetTime = mTipPaint.measureText(listX.indexOf(tipOffsetX) + ":00");
		canvas.drawText(listX.indexOf(tipOffsetX) + ":00", tipOffsetX - offsetTime / 2, tipOffsetY - bitmap.getHeight() - dp2px(getContext(), 2), mTipPaint);
		float offsetData = mTipPaint.measureText(getDataText());
		canvas.drawText(getDataText(), tipOffsetX - offsetData / 2, tipOffsetY - bitmap.getHeight() + dp2px(getContext(), 6), mTipPaint);
	}

	private void drawVerticalLine(Canvas canvas) {
		mPaint.setColor(Color.WHITE);//画笔颜色
		for (int i = 0; i < 13; i++) {
			if (i == 0 || i ==12) {
				// Grid lines use mTextPaint at alpha 100 except the two outer ones; since the last
				// line is opaque, the labels drawn next are at full alpha.
				mTextPaint.setAlpha(255);
			}else {
				mTextPaint.setAlpha(100);
			}
			// 绘制垂直线
			canvas.drawLine(mWidth / 13 * i + mWidth / 13 / 2 + offset, dp2px(getContext(), 10), mWidth / 13 * i + mWidth / 13 / 2 + offset, mLineHeight, mTextPaint);
		}
	}

	private String getDataText() {
		if(PrefKeys.DISTANCE_KEY.equals(dataType)){
			// Distance is shown with two decimals; any other type is truncated to a whole number.
			return FormatUtils.formatTwoDecimals(dataY.get(listY.indexOf(tipOffsetY)));
		}
		return dataY.get(listY.indexOf(tipOffsetY)).intValue() + "";
	}

	private Paint getShadeColorPaint() {
		// The fill fades from opaque white to 0x000000, which has zero alpha, between y 50 and
		// mHeight.
		Shader mShader1 = new LinearGradient(300, 50, 300, mHeight, new int[]{Color.WHITE, 0x000000}, null, Shader.TileMode.CLAMP);
		mPaint.setShader(mShader1);
		return mPaint;
	}

	private void showMarkView(MotionEvent event) {
		if(listX.size()==0){
			return;
		}
		// The touch x snaps to the point on its left and is clamped to the first and last point; a
		// touch between points 5 and 6 marks point 5.
		tipOffsetX = event.getX();

		if(tipOffsetX<=listX.get(0)){
			tipOffsetX=listX.get(0);
			tipOffsetY=listY.get(0);
		}

		for (int i = 0; i < 24; i++) {
			if( tipOffsetX>listX.get(i) && tipOffsetX<listX.get(i+1)){
				tipOffsetX=listX.get(i);
				tipOffsetY=listY.get(i);
			}
		}

		if( tipOffsetX>=listX.get(listX.size()-1)){
			tipOffsetX=listX.get(listX.size()-1);
			tipOffsetY=listY.get(listX.size()-1);
		}
		isShowTip = true;
		invalidate();
	}

	private static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(dataY.size()==0){
			return;
		}
		// Coordinates are built only while listX is empty, so they use the data and size present
		// at the first draw.
		if(listX.size()==0&&dataY.size()>0){
			addListItem();
		}

		drawCurve(canvas);

		drawVerticalLine(canvas);

		drawHorizontalLine(canvas);

		drawText(canvas);

		if (isShowTip) {
			drawTip(canvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// mWidth excludes the offset margin on both sides, which the drawing code adds back to
		// each x.
		this.mWidth = getMeasuredWidth() - offset*2;
		this.mHeight = getMeasuredHeight() - dp2px(getContext(), 5);
		// The axis sits one text line above the label baseline mHeight, and yZero sits 30 dp above
		// that baseline.
		this.mLineHeight = mHeight - mTextHeight;
		yZero = mHeight - dp2px(getContext(), 30);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				showMarkView(event);
				break;
		}
		return true;
	}

	public void setDataY(ArrayList<Float> dataY) {
		this.dataY = dataY;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
}
