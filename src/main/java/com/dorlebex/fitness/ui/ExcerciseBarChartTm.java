/*
 * Draws an animated weekly bar chart of integer per-day values: grid lines with y labels, one bar
 * per day and a weekday name under each bar. The value array starts null, so data arrives only
 * through the updateThisData overloads; the two-argument form also derives maxDada and the labels.
 * onDraw leaves the bars out while the array is null or empty or maxDada is 0. Each call moves
 * currentTime one step toward totalTime and invalidates again until it gets there, so the bars
 * grow in.
 */
package com.dorlebex.fitness.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.utils.FitnessUtils;
import com.dorlebex.fitness.utils.ImageUtils;

public class ExcerciseBarChartTm extends View {
    float values[] = new float[11];
    int currentTime = 0;
    int totalTime = 50;
    private Paint recPaint;
    private Paint titlePaint;
    private Paint hLinePaint;
    private Paint circlePaint;
    /**
     * Null until an update supplies data; onDraw then reads indices 0 to days-1.
     */
    private int minute[];

    /**
     * A value of 0 keeps the bars hidden; a data value equal to maxDada reaches the top grid line.
     */
    int maxDada = 0;
    public int days = 7;


    private String[] yTiles = new String[]{
            "32",
            "16",
            "8",
            "0"
    };

    public ExcerciseBarChartTm(Context context) {
        super(context);
        initPaints();
    }

    public ExcerciseBarChartTm(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ExcerciseBarChartTm(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        recPaint = new Paint();
        titlePaint = new Paint();
        hLinePaint = new Paint();
        circlePaint = new Paint();
        recPaint.setColor(getResources().getColor(R.color.skin_ui_time_yellow));
        circlePaint.setColor(Color.argb(0XFF, 0XFF, 0XE5, 0X2C));
        titlePaint.setColor(Color.argb(0XFF, 0XFF, 0XF1, 0XEE));
        hLinePaint.setColor(Color.argb(150, 0XFF, 0XF1, 0XEE));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        currentTime++;
        if (currentTime > totalTime) {
            currentTime = totalTime;
        }


        super.onDraw(canvas);
        int heig = getMeasuredHeight();
        int wid = getMeasuredWidth();
        // Lines sit at y = 16 dp + i * unitDis. At density 2 and a height of 400 px that gives 32,
        // 142, 252 and 362, and the last one is the bars' bottom.
        int unitDis = (ImageUtils.dpToPxFromDensity(getContext(), 20) + heig) / 4;
        // Bottom line of the bars
        int titleHeight = unitDis * 3 + ImageUtils.dpToPxFromDensity(getContext(), 16);

        hLinePaint.setTextAlign(Paint.Align.CENTER);
        hLinePaint.setStrokeWidth(3);

        for (int i = 0; i < 4; i++) {

            canvas.drawLine(ImageUtils.dpToPxFromDensity(getContext(), 45), ImageUtils.dpToPxFromDensity(getContext(), 16) + i * unitDis, wid -
                    ImageUtils.dpToPxFromDensity(getContext(), 30), ImageUtils.dpToPxFromDensity(getContext(), 16) + i * unitDis, hLinePaint);
        }

        int baseLine = (int) titlePaint.getFontMetrics().descent;
        titlePaint.setTextAlign(Paint.Align.RIGHT);
        titlePaint.setTextSize(25);

        for (int i = 3; i >= 0; i--) {
            canvas.drawText(yTiles[i], ImageUtils.dpToPxFromDensity(getContext(), 39), ImageUtils.dpToPxFromDensity(getContext(), 16) + i * unitDis +
                    baseLine, titlePaint);
        }

        int unitWid = (wid - ImageUtils.dpToPxFromDensity(getContext(), 75)) / 7;
        if (minute != null && minute.length > 0 && maxDada != 0) {
            int length = minute.length;

            for (int i = 0; i < days; i++) {
                float dotH = (float) (titleHeight - ImageUtils.dpToPxFromDensity(getContext(), 16)) / maxDada;
                // Example: a gap of 110 and maxDada 30 give 11 px per unit, so value 10 at frame
                // 10 of 50 gives a bar top of 362 - 110 * 10 / 50 = 340.
                int unitTime = (int) (titleHeight - minute[i] * dotH / totalTime * currentTime);
                Rect rect = new Rect();
                rect.left = ImageUtils.dpToPxFromDensity(getContext(), 20) + unitWid * (i + 1) - ImageUtils.dpToPxFromDensity(getContext(), 8);
                rect.right = ImageUtils.dpToPxFromDensity(getContext(), 20) + unitWid * (i + 1) + ImageUtils.dpToPxFromDensity(getContext(), 8);
                rect.top = unitTime;
                rect.bottom = titleHeight;
                canvas.drawRect(rect, recPaint);
                canvas.drawText(getResources().getStringArray(R.array.week)[i], ImageUtils.dpToPxFromDensity(getContext(), 20) + unitWid * (i + 1) +
                        ImageUtils.dpToPxFromDensity(getContext(), 6), heig - ImageUtils.dpToPxFromDensity(getContext(), 4), titlePaint);
            }
        }

        // Stops the self-invalidating loop once currentTime equals totalTime. Nothing in this
        // class resets it, so later updates draw the bars at full height at once.
        if (totalTime > currentTime) {
            invalidate();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitles(String[] titles) {
        // Needs exactly four titles: a longer array is ignored, and a shorter one throws
        // ArrayIndexOutOfBoundsException in the loop.
        if (titles.length > 4) {
            return;
        }

        for (int i = 0; i < 4; i++) {
            yTiles[i] = titles[i];
        }

    }

    public void updateThisData(int[] data) {

        Log.d("thisData", "updateThisData: " + data);

        this.minute = data;
        postInvalidate();
        invalidate();
    }

    /**
     * Takes the ceiling of a third of the maximum, giving labels 3u, 2u, u and 0 from the top.
     * Example: 7 gives 7 % 3 = 1 and u = 2 + 1 = 3, so the labels are 9, 6, 3, 0 and maxDada is 9.
     */
    public void updateThisData(int[] data, int days) {
        FitnessUtils fitnessUtils = new FitnessUtils();
        int dataMax = fitnessUtils.maxOfSeven(data);
        int unitMax = 0;
        if (dataMax % 3 == 0) {
            unitMax = dataMax / 3;
        } else {
            unitMax = dataMax / 3 + 1;
        }
        // Maps negative results to 0, so a maximum of 0 or a negative multiple of three leaves
        // maxDada at 0 and the bars hidden.
        if (unitMax < 1) {
            unitMax = 0;
        }

        String[] strings = new String[4];
        strings[0] = "" + unitMax * 3;
        strings[1] = "" + unitMax * 2;
        strings[2] = "" + unitMax + "";
        strings[3] = "0";
        maxDada = unitMax * 3;


        setTitles(strings);
        this.minute = data;
        this.days = days;
        invalidate();
        postInvalidate();
    }

    /**
     * Sets the scale directly without touching the labels, so they keep whatever setTitles last
     * stored.
     */
    public void updateThisData(int[] data, int days, int max) {

        this.minute = data;
        this.days = days;
        this.maxDada = max;
        postInvalidate();
    }
}
