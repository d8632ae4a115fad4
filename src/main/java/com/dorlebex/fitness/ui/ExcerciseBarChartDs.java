/*
 * Draws an animated weekly bar chart for fractional per-day values: four grid lines with y labels,
 * one bar per day and a weekday name below each bar. Updates store the values, the day count and
 * the scale maximum maxDada, then request a redraw. onDraw skips the bars while maxDada is 0. It
 * grows them over totalTime frames by advancing currentTime on each call and invalidating until
 * that count is reached. The two-argument update builds the scale and the labels from the data.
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

public class ExcerciseBarChartDs extends View {
    float values[] = new float[11];
    int currentTime = 0;
    int totalTime = 50;
    private Paint recPaint;
    private Paint titlePaint;
    private Paint hLinePaint;
    private Paint circlePaint;

    /**
     * Default values. onDraw reads indices 0 to days-1, so any replacement array needs at least
     * days entries.
     */
    private double[] minute = new double[]{
            5, 6, 10, 12, 32, 20, 10

    };
    int maxDada = 0;
    public int days = 7;


    private String[] yTiles = new String[]{
            "32",
            "16",
            "8",
            "0"
    };

    public ExcerciseBarChartDs(Context context) {
        super(context);
        initPaints();
    }

    public ExcerciseBarChartDs(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        recPaint = new Paint();
        titlePaint = new Paint();
        hLinePaint = new Paint();
        circlePaint = new Paint();
        recPaint.setColor(getResources().getColor(R.color.skin_ui_dis_red));
        circlePaint.setColor(Color.argb(0XFF, 0X32, 0X94, 0XFF));
        titlePaint.setColor(Color.argb(0XFF, 0XFF, 0XF1, 0XEE));
        hLinePaint.setColor(Color.argb(150, 0XFF, 0XF1, 0XEE));
    }

    public ExcerciseBarChartDs(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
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
        int unitDis = (ImageUtils.dpToPxFromDensity(getContext(), 20) + heig) / 4;
        // Bottom line of the bars
        int titleHeight = unitDis * 3 + ImageUtils.dpToPxFromDensity(getContext(), 16);

        hLinePaint.setTextAlign(Paint.Align.CENTER);
        hLinePaint.setStrokeWidth(3);

        for (int i = 0; i < 4; i++) {

            canvas.drawLine(ImageUtils.dpToPxFromDensity(getContext(), 45), ImageUtils.dpToPxFromDensity(getContext(), 16) + i * unitDis, wid -
                    ImageUtils.dpToPxFromDensity(getContext(), 30), ImageUtils.dpToPxFromDensity(getContext(), 16) + i * unitDis, hLinePaint);
        }

        // The descent is read before the text size is set, so the first frame offsets the labels
        // by the descent of the default text size.
        int baseLine = (int) titlePaint.getFontMetrics().descent;
        titlePaint.setTextAlign(Paint.Align.RIGHT);
        titlePaint.setTextSize(25);

        for (int i = 3; i >= 0; i--) {
            canvas.drawText(yTiles[i], ImageUtils.dpToPxFromDensity(getContext(), 39), ImageUtils.dpToPxFromDensity(getContext(), 16) + i * unitDis +
                    baseLine, titlePaint);
        }

        // Seven columns share the width left after 75 dp of margins; bar i is centred at 20 dp +
        // unitWid * (i + 1) and is 16 dp wide.
        int unitWid = (wid - ImageUtils.dpToPxFromDensity(getContext(), 75)) / 7;
        if (minute != null && minute.length > 0 && maxDada != 0) {
            int length = minute.length;
            for (int i = 0; i < days; i++) {
                float dotH = (float) (titleHeight - ImageUtils.dpToPxFromDensity(getContext(), 16)) / maxDada;
                // Computed in double arithmetic, then truncated to a pixel row. Example: a gap of
                // 110 and maxDada 33 give 10 px per unit, so value 2.5 at the last frame tops out
                // at 362 - 25 = 337.
                int unitTime = (int) (titleHeight - minute[i] * dotH / totalTime * currentTime);
                Rect rect = new Rect();
                rect.left = ImageUtils.dpToPxFromDensity(getContext(), 20) + unitWid * (i + 1) - ImageUtils.dpToPxFromDensity(getContext(), 8);
                rect.right = ImageUtils.dpToPxFromDensity(getContext(), 20) + unitWid * (i + 1) + ImageUtils.dpToPxFromDensity(getContext(), 8);
                rect.top = unitTime;
                rect.bottom = titleHeight;
                canvas.drawRect(rect, recPaint);
                // The week array needs at least days entries.
                canvas.drawText(getResources().getStringArray(R.array.week)[i], ImageUtils.dpToPxFromDensity(getContext(), 20) + unitWid * (i + 1) +
                        ImageUtils.dpToPxFromDensity(getContext(), 6), heig - ImageUtils.dpToPxFromDensity(getContext(), 4), titlePaint);
            }
        }

        if (totalTime > currentTime) {
            invalidate();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitles(String[] titles) {
        if (titles.length > 4) {
            return;
        }

        for (int i = 0; i < 4; i++) {
            yTiles[i] = titles[i];
        }

    }

    public void updateThisData(double[] data) {

        Log.d("thisData", "updateThisData: " + data);

        this.minute = data;
        // postInvalidate may be called from any thread; invalidate only from the UI thread.
        postInvalidate();
        invalidate();
    }

    public void updateThisData(double[] data, int days) {
        FitnessUtils fitnessUtils = new FitnessUtils();
        double dataMax = fitnessUtils.maxUpTo(data, 6);
        double unitMax = fitnessUtils.maxUpTo(data, 6);

        int unitMaxDouble = 0;

        // Takes the ceiling of a third of the maximum, so the labels read 3u, 2u, u and 0.
        // Example: 32.5 gives 32.5 % 3 = 2.5 and u = 10 + 1 = 11, so the labels are 33, 22, 11 and
        // maxDada is 33. A maximum of 2.4 gives u = 1 and labels 3, 2, 1.
        if (unitMax % 3 == 0) {
            unitMaxDouble = (int) (unitMax / 3);
        } else {
            unitMaxDouble = (int) (unitMax / 3) + 1;
        }
        // A non-zero maximum keeps at least one unit, so a negative maximum such as -4 (u = 0)
        // becomes 1. Only a maximum of 0 leaves maxDada at 0 and hides the bars.
        if (unitMaxDouble < 1) {
            if (dataMax != 0) {
                unitMaxDouble = 1;
            } else {
                unitMaxDouble = 0;
            }
        }

        String[] strings = new String[4];
        strings[0] = "" + (unitMaxDouble * 3) +"";
        strings[1] = "" + (unitMaxDouble * 2) +"";
        strings[2] = "" + unitMaxDouble + "";
        strings[3] = "0";
        maxDada = unitMaxDouble * 3;

        setTitles(strings);

        this.minute = data;
        this.days = days;
        invalidate();
        postInvalidate();
    }

    /**
     * Uses the given maximum as the scale and leaves the labels as setTitles last stored them.
     */
    public void updateThisData(double[] data, int days, int max) {

        this.minute = data;
        this.days = days;
        this.maxDada = max;

        postInvalidate();
    }
}
