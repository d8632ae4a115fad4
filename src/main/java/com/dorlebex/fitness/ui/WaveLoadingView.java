/*
 * A view that clips to a circle or a square and fills it with a sine wave up to the progress
 * level. It then draws the border and the two titles outside the clip. Every setter stores its
 * value and calls invalidate, so onDraw always builds the shape from the current state.
 */
package com.dorlebex.fitness.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The firmware update progress: a shape filled with a wave up to the progress level, with a top
 * and a centre title.
 */
public class WaveLoadingView extends View {
    public enum ShapeType { CIRCLE, SQUARE }

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String topTitle = "";
    private String centerTitle = "";
    /**
     * 30 means the wave's peak is 3% of the view height.
     */
    private int amplitudeRatio = 30;
    private int progress;
    private ShapeType shapeType = ShapeType.CIRCLE;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.RED);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.GRAY);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDisplayMetrics().density * 18);
    }

    public void setTopTitle(String title) {
        topTitle = title;
        invalidate();
    }

    public void setCenterTitle(String title) {
        centerTitle = title;
        invalidate();
    }

    public void setWaveColor(int color) {
        wavePaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(float width) {
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    /** Wave height in percent of a tenth of the view height. */
    public void setAmplitudeRatio(int ratio) {
        amplitudeRatio = ratio;
        invalidate();
    }

    public void setShapeType(ShapeType type) {
        shapeType = type;
        invalidate();
    }

    /** 0..100 */
    public void setProgressValue(int progress) {
        // Values outside 0..100 are clamped, so 120 draws full.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Rebuilt on every draw, so a change of size or shape needs no extra handling.
        Path shape = new Path();
        if (shapeType == ShapeType.CIRCLE) {
            shape.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            shape.addRect(0, 0, w, h, Path.Direction.CW);
        }
        canvas.save();
        // The clip keeps the wave inside the shape. save and restore drop the clip again before
        // the border is drawn.
        canvas.clipPath(shape);
        // Measured from the top. With h = 200 and progress 25 the level is 150; 0 gives h (empty)
        // and 100 gives 0 (full).
        float level = h * (100 - progress) / 100f;
        // With h = 200 and a ratio of 30 this gives 20 * 0.3 = 6 px above and below the level.
        float amplitude = h / 10f * amplitudeRatio / 100f;
        Path wave = new Path();
        wave.moveTo(0, level);
        // Exactly one sine period across the width, sampled every 4 px. When w is not a multiple
        // of 4 the last sample is short of w, and the next lineTo reaches the edge.
        for (int x = 0; x <= w; x += 4) {
            wave.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / w));
        }
        wave.lineTo(w, h);
        wave.lineTo(0, h);
        wave.close();
        canvas.drawPath(wave, wavePaint);
        canvas.restore();
        // Paint's stroke width starts at 0, so the border appears only after setBorderWidth with a
        // positive width.
        if (borderPaint.getStrokeWidth() > 0) {
            canvas.drawPath(shape, borderPaint);
        }
        // The top title's baseline is at one third of the height. The centre title's baseline is
        // moved down by half the text size so that the text sits about on the middle.
        canvas.drawText(topTitle, w / 2f, h / 3f, textPaint);
        canvas.drawText(centerTitle, w / 2f, h / 2f + textPaint.getTextSize() / 2, textPaint);
    }
}
