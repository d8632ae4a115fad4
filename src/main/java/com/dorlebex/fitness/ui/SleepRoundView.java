/*
 * Draws a gray ring with a colored arc on it, turning time values into angles at half a degree per
 * unit, so 720 units make a full turn that starts at the top. initRect (on measure) or setWidth
 * turns the width into the ring radius and the arc rectangle that onDraw uses. setCurrentArc and
 * setProgress set the start angle and run a 500 ms linear Animation that grows sweepAngel from
 * zero to its target, redrawing on each frame.
 */
package com.dorlebex.fitness.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.ResourceIds;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.ImageUtils;

public class SleepRoundView extends View {

    // 画笔
    private Paint mBgPaint, mBluePaint;
    // 定义的圆形的刻画矩阵
    private RectF mRectf, mBlueRectf;
    // 圆的直径
    private int mWidth = 0;

    /**
     * Angles are in degrees as Canvas.drawArc takes them. radiusWidth is the ring radius in
     * pixels, shared by the gray circle and the arc so both lie on one circle.
     */
    private int startAngel = 0, sweepAngel = 0, radiusWidth = 0;

    /**
     * Degrees per time unit: a sweepTime of 720 gives 360 degrees, and 60 gives 30.
     */
    private double evenyTime = 0.5;

    /**
     * Only the listener added in setCurrentArc sets and clears this, so it tracks that method's
     * animations alone.
     */
    private boolean isAnimationRunning = false;

    private Animation animation;

    public SleepRoundView(Context context) {
        this(context, null);
    }

    public SleepRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.Styleables.SleepRoundView);
        // Index 0 is the first attribute of the SleepRoundView styleable. It is read as a resolved
        // color, black if absent, unlike setColor, which takes a resource id.
        int color = array.getColor(0, Color.BLACK);
        initView(color);
    }

    /**
     * Subtracting 90 moves zero from three o'clock, where Canvas angles start, to the top.
     * startTime 120 gives 60 - 90 = -30, which is 60 degrees clockwise from the top.
     */
    private int calculateStartAngel(int startTime){
        return (int) (startTime * evenyTime - 90);
    }

    /**
     * The int cast truncates, so an odd sweepTime loses half a degree: 45 gives 22.
     */
    private int calculateSweepAngel(int sweepTime) {
        return sweepTime == 0 ? 0 : (int) (sweepTime * evenyTime);
    }

    private void initRect() {
        // The rectangles are built on the first measure, by setWidth, or when a later measure
        // gives another width. Measures with the same width keep the current geometry.
        if (mRectf != null && mRectf.width() == mWidth) {
            return;
        }
        mRectf = new RectF(0, 0, mWidth, mWidth);
        // The ring uses 90 percent of the half width. For width 200 the radius is 90 and the inset
        // is 100 - 90 = 10, so the arc rectangle spans 10 to 190 and the arc lies on the gray
        // circle.
        radiusWidth = (int) (((mWidth / 2) * 0.9));
        int position = (mWidth / 2) - (int) (((mWidth / 2) * 0.9));
        mBlueRectf = new RectF(position, position, mWidth - position, mWidth - position);
    }

    public void initView(int color) {
        mBgPaint = new Paint();
        mBgPaint.setColor(getResources().getColor(R.color.color_gray_sleepRoundView));
        mBgPaint.setStrokeWidth(ImageUtils.dpToPx(HitFitApplication.getInstance(),4));
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeCap(Paint.Cap.ROUND);

        mBluePaint = new Paint();
        mBluePaint.setColor(color);
        mBluePaint.setStrokeWidth(ImageUtils.dpToPx(HitFitApplication.getInstance(),4));
        mBluePaint.setAntiAlias(true);
        mBluePaint.setStyle(Paint.Style.STROKE);
        mBluePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制灰色的背景圆圈
        canvas.drawCircle(mWidth / 2, mWidth / 2, radiusWidth, mBgPaint);
        //画进度圆弧
        canvas.drawArc(mBlueRectf, startAngel, sweepAngel, false, mBluePaint);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        initRect();
    }

    public void setColor(int color) {
        // Resolves a color resource id. No redraw is requested, so the new color shows on the next
        // draw.
        mBluePaint.setColor(getResources().getColor(color));
    }

    public void setCurrentArc(final int startTime, final int sweepTime) {
        // The animation below overwrites sweepAngel on every frame, from 0 at the start up to this
        // value at the end.
        this.startAngel = calculateStartAngel(startTime);
        this.sweepAngel = calculateSweepAngel(sweepTime);
        // A running animation is cancelled so that the new one animates to the new sweep.
        if (isAnimationRunning) {
            animation.cancel();
        }
        animation = new Animation() {
            @Override
            protected void applyTransformation(float percent, Transformation t) {
                // The last frame assigns the target directly. Other frames scale it by the linear
                // fraction: a 180 degree target at percent 0.25 gives 45.
                if(percent == 1){
                    sweepAngel = calculateSweepAngel(sweepTime);
                }else{
                    sweepAngel = (int) ((calculateSweepAngel(sweepTime) * percent));
                }
                postInvalidate();
            }

            @Override
            public boolean willChangeBounds() {
                //invoked to determine whether the view needs to be invalidated or not.
                return true;
            }
        };
        //The duration of the animation, in milliseconds
        animation.setDuration(500);
        //The acceleration curve
        animation.setInterpolator(new LinearInterpolator());
        animation
                .setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        isAnimationRunning = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isAnimationRunning = false;
                    }
                });
        startAnimation(animation);

    }

    public void setProgress(int process) {
        this.startAngel = calculateStartAngel(0);
        // Percent of the 720-unit circle: process 50 gives 360 units, which is 180 degrees from a
        // start of -90, the top.
        final int sweepTime = (int) ((process/100.0)*(24*60/2));
        // Same animation as setCurrentArc, but with no cancel and no listener, so
        // isAnimationRunning is left unchanged.
        animation = new Animation() {
            @Override
            protected void applyTransformation(float percent, Transformation t) {
                if(percent == 1){
                    sweepAngel = calculateSweepAngel(sweepTime);
                }else{
                    sweepAngel = (int) ((calculateSweepAngel(sweepTime) * percent));
                }
                postInvalidate();
            }

            @Override
            public boolean willChangeBounds() {
                //invoked to determine whether the view needs to be invalidated or not.
                return true;
            }
        };
        //The duration of the animation, in milliseconds
        animation.setDuration(500);
        //The acceleration curve
        animation.setInterpolator(new LinearInterpolator());
        startAnimation(animation);
    }

    public void setWidth(int width) {
        this.mWidth = width;
        mRectf = new RectF(0, 0, mWidth, mWidth);
        // Uses 85 percent of the half width instead of initRect's 90, so width 200 gives radius 85
        // and inset 15. mRectf then has this width, so a later measure of the same width keeps
        // this geometry.
        int position = (mWidth / 2) - (int) (((mWidth / 2) * 0.85));
        mBlueRectf = new RectF(position, position, mWidth - position, mWidth - position);
        radiusWidth = (int) (((mWidth / 2) * 0.85));
        invalidate();
    }
}
