/*
 * A custom view that draws a seven-day bar chart of one metric chosen by a data-type key. Callers
 * supply the values, the data type and whether the week is the current one, and onMeasure records
 * the view size. onDraw then draws the weekday header and scale label, a dashed target line in
 * some cases, and the bars. The bars grow over fifty frames because each drawBar call bumps a
 * frame counter and invalidates again. One shared paint is reused across the helpers, so each
 * helper resets its colour or alpha before drawing.
 */
package com.dorlebex.fitness.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.ImageUtils;
import com.dorlebex.fitness.utils.PrefKeys;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class WeeklySportChart extends View {

    private String [] week;

    private Paint mPaint;

    private Paint mLinePaint;

    private boolean currentWeek;

    private int dayOfWeek;

    private List<Integer> dataList;

    private float mWidth;

    private float mHeight;

    private String dataType;

    /**
     * Animation frame counter, raised by one per draw until it reaches totalTime, and never reset
     * in this class.
     */
    private int currentTime = 0;

    private int totalTime = 50;


    public WeeklySportChart(Context context) {
        this(context, null);
    }

    public WeeklySportChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeeklySportChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(dp2px(12));

        mLinePaint = new Paint();
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStyle(Paint.Style.STROKE);

        week = getResources().getStringArray(R.array.week);

        // Calendar gives Sunday as 1, so subtracting 1 makes Sunday index 0 and Saturday index 6,
        // matching the chart's loop index.
        dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int dp2px(float dp) {
        return ImageUtils.dpToPx(getContext(), dp);
    }

    private void drawBar(Canvas canvas) {
        // Pixels per data unit: the area below the header (36dp plus one text line) divided by the
        // scale maximum. For example, 200px of bar area over a 10000 base gives 0.02px per step.
        float unit = (mHeight - dp2px(36) - getTextHeight()) / getBaseSteps();
        for (int i = 0; i < 7; i++) {
            if (isCurrentDay(i)) {
                mPaint.setAlpha(255);
            } else {
                mPaint.setAlpha(200);
            }
            // The width is split into 15 slots and bar i fills slot 2i+1, so at width 300 bar 0
            // spans 20 to 40. The height is scaled by currentTime/50, so a 5000-step bar at 0.02px
            // per step is 50px tall at frame 25 and 100px at frame 50.
            canvas.drawRect(mWidth / 15 * (i * 2 + 1), mHeight - (dataList.get(i) * unit) / 50 * currentTime,
                    mWidth / 15 * (i * 2 + 2), mHeight, mPaint);
            // The icon sits at the full, unanimated bar top and appears only in the last ten
            // frames.
            if (isDrawPraiseIcon(i)) {
                Bitmap praiseIcon = BitmapFactory.decodeResource(getResources(), R.drawable.img_commend);
                canvas.drawBitmap(praiseIcon, mWidth / 15 * (i * 2 + 1) + mWidth / 30 - praiseIcon.getWidth() / 2,
                        mHeight - dataList.get(i) * unit + dp2px(6), mPaint);
            }
        }
        // Each draw schedules the next frame until the counter reaches totalTime, which produces
        // the growth animation.
        if (currentTime < totalTime) {
            currentTime = currentTime + 1;
            invalidate();
        }
    }

    private void drawLine(Canvas canvas) {
        float unit = (mHeight - dp2px(36) - getTextHeight()) / getBaseSteps();

        Path path = new Path();
        float dash = dp2px(5);
        path.moveTo(0, mHeight - getTargetSteps() * unit);
        path.lineTo(mWidth, mHeight - getTargetSteps() * unit);
        // Equal 5dp dashes and gaps, with a phase of 1.
        PathEffect effect = new DashPathEffect(new float[]{dash, dash, dash, dash}, 1);
        mLinePaint.setPathEffect(effect);
        canvas.drawPath(path, mLinePaint);

        // The target value is printed at the left, 2dp above the dashed line.
        canvas.drawText(getTargetSteps() + "", dp2px(5), mHeight - getTargetSteps() * unit - dp2px(2), mPaint);
    }

    private void drawTexts(Canvas canvas) {
        for (int i = 0; i < 7; i++) {
            float textLength = mPaint.measureText(week[i]);
            if (isCurrentDay(i)) {
                mPaint.setAlpha(255);
                // A 16dp-radius circle centred 16dp down spans the top 32dp of the column. The
                // label over it is then drawn black, and setColor also restores full alpha.
                canvas.drawCircle(mWidth / 15 * (i * 2 + 1) + mWidth / 15 / 2,
                        dp2px(16), dp2px(16), mPaint);
                mPaint.setColor(Color.BLACK);
            } else {
                mPaint.setColor(Color.WHITE);
            }
            canvas.drawText(week[i], mWidth / 15 * (i * 2 + 1) + mWidth / 15 / 2 - textLength / 2,
                    dp2px(16) + Math.abs(mPaint.ascent()) / 2 - Math.abs(mPaint.descent()) / 2, mPaint);
        }

        // This resets the colour because the current-day label may have left the paint black.
        mPaint.setColor(Color.WHITE);
        canvas.drawText(getText(), mWidth - mPaint.measureText(getText()) - dp2px(10),
                dp2px(32) + getTextHeight(), mPaint);
        // This separator marks the top of the bar area used by the unit calculation.
        canvas.drawLine(0, dp2px(36) + getTextHeight(), mWidth, dp2px(36) + getTextHeight(), mPaint);
    }

    /**
     * For distance, the maximum rounds up to a multiple of 10000 (at least 1). For active time, it
     * rounds to a multiple of 10 (at least 10). Otherwise, a maximum above the target rounds up to
     * thousands (12345 becomes 13000, even for calories), calories then round to hundreds (at
     * least 100), and the fallback is the target.
     */
    private int getBaseSteps() {
        int base;
        if (PrefKeys.DISTANCE_KEY.equals(dataType)) {
            base = (int) Math.ceil((float) Collections.max(dataList) / 10000) * 10000;
            return base > 0 ? base : 1;
        } else if (PrefKeys.ACTIVE_TIME_KEY.equals(dataType)) {
            return Collections.max(dataList) > 10 ? (int) Math.ceil((float) Collections.max(dataList) / 10) * 10 : 10;
        }

        if (Collections.max(dataList) > getTargetSteps()) {
            base = getFormatData(Collections.max(dataList));
        } else  if (isCalories()) {
            base = getCaloriesTarget();
        } else {
            base = getTargetSteps();
        }
        return base;
    }

    private int getCaloriesTarget() {
        int target = (int)Math.ceil((float)Collections.max(dataList) / 100) * 100;
        return target < 100 ? 100 : target;
    }

    private int getFormatData(int data) {
        return (int)Math.ceil((float)data / 1000) * 1000;
    }

    private int getTargetSteps() {
        return HitFitApplication.getInstance().getSession().getTargetSteps();
    }

    private String getText() {
        if (PrefKeys.DISTANCE_KEY.equals(dataType)) {
            // Math.ceil returns a double, so a 20000 base prints as "2.0".
            return Math.ceil((float)getBaseSteps() / 10000) + "";
        } else if (PrefKeys.CALORIES_KEY.equals(dataType)) {
            return getCaloriesTarget() + "";
        } else if (PrefKeys.ACTIVE_TIME_KEY.equals(dataType)) {
            return getBaseSteps() + "";
        }
        return getBaseSteps() + "";
    }

    private float getTextHeight() {
        return mPaint.descent() - mPaint.ascent();
    }

    private boolean isCalories() {
        // dataType must be non-null before drawing, because equals is called on it.
        return dataType.equals(PrefKeys.CALORIES_KEY);
    }

    private boolean isCurrentDay(int day) {
        return currentWeek && dayOfWeek == day;
    }

    private boolean isDrawPraiseIcon(int i) {
        return dataType.equals(PrefKeys.STEPS_KEY) && currentTime > (totalTime - 10)
                && dataList.get(i) >= getTargetSteps();
    }

    private boolean showDashedLine() {
        return (Collections.max(dataList) > getTargetSteps()) && (PrefKeys.STEPS_KEY.equals(dataType));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Later drawing reads indices 0 to 6, so a non-empty list still needs at least seven
        // values.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        drawTexts(canvas);
        if (showDashedLine()) {
            drawLine(canvas);
        }
        drawBar(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    public void setCurrentWeek(boolean currentWeek) {
        this.currentWeek = currentWeek;
    }

    /**
     * The list is stored as given. Setting it does not trigger a redraw or restart the animation.
     */
    public void setDataList(List<Integer> dataList) {
        this.dataList = dataList;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
