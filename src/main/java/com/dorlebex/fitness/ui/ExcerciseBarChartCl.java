/*
 * Draws a weekly bar chart that animates in: four horizontal grid lines with y labels on the left,
 * one bar per day, and a weekday name under each bar. The updateThisData overloads store the
 * values, the day count and the scale maximum maxDada, then request a redraw. onDraw reads those
 * fields and skips the bars while maxDada is 0. Each onDraw call moves currentTime one step toward
 * totalTime and requests another frame until it gets there, so the bars rise from the bottom line
 * over 50 frames.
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

public class ExcerciseBarChartCl extends View {
    float values[] = new float[11];
    int currentTime = 0;
    int totalTime = 50;
    private Paint recPaint;
    private Paint titlePaint;
    private Paint hLinePaint;
    private Paint circlePaint;
    private int minute[] = new int[]{
            5, 6, 10, 12, 32, 20, 10
    };

    /**
     * Data value that maps to the top grid line. It starts at 0, which keeps the bars hidden until
     * an update with a day count or an explicit maximum sets it.
     */
    int maxDada = 0;
    public int days = 7;


    private String[] yTiles = new String[]{
            "0",
            "0",
            "0",
            "0"
    };

    public ExcerciseBarChartCl(Context context) {
        this(context, null);
    }

    public ExcerciseBarChartCl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExcerciseBarChartCl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recPaint = new Paint();
        titlePaint = new Paint();
        hLinePaint = new Paint();
        circlePaint = new Paint();
        recPaint.setColor(getResources().getColor(R.color.skin_ui_cal_blue));
        circlePaint.setColor(Color.argb(0XFF, 0XFF, 0X31, 0XAB));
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
        // Gap between grid lines. Example at density 2 on a 400 px tall view: (40 + 400) / 4 =
        // 110, so the lines sit at y 32, 142, 252 and 362, and titleHeight is 362.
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
                // Pixels per data unit: the three gaps from the bottom line to the top line
                // divided by maxDada, so a value equal to maxDada reaches the top line.
                float dotH = (float) (titleHeight - ImageUtils.dpToPxFromDensity(getContext(), 16)) / maxDada;
                // Example: a gap of 110 and maxDada 33 give dotH 10, so value 12 at frame 25 of 50
                // puts the bar top at 362 - 120 * 25 / 50 = 302.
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

        // Once currentTime reaches totalTime, no further frame is requested.
        if (totalTime > currentTime) {
            invalidate();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Expects exactly four titles: a longer array leaves the labels unchanged, and a shorter one
     * makes the copy loop throw ArrayIndexOutOfBoundsException.
     */
    public void setTitles(String[] titles) {
        if (titles.length > 4) {
            return;
        }

        for (int i = 0; i < 4; i++) {
            yTiles[i] = titles[i];
        }

    }

    /**
     * Replaces the values only; maxDada, days and the labels stay as an earlier update set them.
     */
    public void updateThisData(int[] data) {

        Log.d("thisData", "updateThisData: " + data);

        this.minute = data;
        postInvalidate();
        invalidate();
    }

    /**
     * Rounds the maximum up to a multiple of three so the lines read 3u, 2u, u and 0 from the top.
     * Example: 32 gives u = 10 + 1 = 11, labels 33, 22, 11, 0 and maxDada 33; a maximum of 0 gives
     * maxDada 0 and no bars.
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

    public void updateThisData(int[] data, int days, int max) {

        this.minute = data;
        this.days = days;
        this.maxDada = max;
        postInvalidate();
    }
}
