/*
 * Draws one ShapeHolder at its x and y and loops a bouncing-ball animation on it. showBall builds
 * an AnimatorSet that drops the shape, squashes it at the bottom and lifts it back, and restarts
 * the set each time it ends. mLoopingSets keeps every set so onDetachedFromWindow can cancel them
 * and onAttachedToWindow can start them again. Redraws come from update listeners calling
 * invalidate.
 */
package com.dorlebex.fitness.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

public class MyAnimationView extends View implements ValueAnimator.AnimatorUpdateListener {
    public final ArrayList<ShapeHolder> balls = new ArrayList<ShapeHolder>();
    AnimatorSet animation = null;
    private final ArrayList<AnimatorSet> mLoopingSets = new ArrayList<AnimatorSet>();
    /**
     * Set before the sets are cancelled, so the end listener in showBall does not restart a set
     * that cancel has just ended.
     */
    private boolean mDetached;
    private ShapeHolder mShapeHolder;
    private float BALLHEIGH;

    public MyAnimationView(Context context, ShapeHolder mShapeHolder, float ballheigh) {
        super(context);
        this.mShapeHolder = mShapeHolder;
        BALLHEIGH = ballheigh;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a view that was detached restarts here; the first start comes from showBall.
        if (mDetached) {
            mDetached = false;
            for (AnimatorSet set : mLoopingSets) {
                set.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mDetached = true;
        for (AnimatorSet set : mLoopingSets) {
            set.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(mShapeHolder.getX(), mShapeHolder.getY());
        mShapeHolder.getShape().draw(canvas);
        canvas.restore();
    }

    /**
     * Needs the view laid out first, since the floor is getHeight() minus BALLHEIGH. One loop is
     * 800 ms falling, 400 ms of squash (200 ms played forward and reversed once) and 800 ms
     * rising, 2 s in all; each call adds one more looping set.
     */
    public void showBall() {
        float init_y = mShapeHolder.getY();
        float total_y = getHeight()-BALLHEIGH;
        ValueAnimator anim1 = ObjectAnimator.ofFloat(mShapeHolder, "y",init_y,total_y).setDuration(800);
        anim1.setInterpolator(new AccelerateInterpolator());
        anim1.addUpdateListener(this);

        //变宽,再恢复
        float init_width = mShapeHolder.getWidth();
        ValueAnimator anim2 = ObjectAnimator.ofFloat(mShapeHolder,"width",init_width,init_width+BALLHEIGH/2).setDuration(200);
        anim2.setRepeatCount(1);
        anim2.setRepeatMode(ObjectAnimator.REVERSE);
        anim2.setInterpolator(new DecelerateInterpolator());

        float init_x = mShapeHolder.getX();
        // Shifts x left by a quarter of BALLHEIGH while the width grows by half of it, so the
        // shape stays centred as it widens.
        ValueAnimator anim3 = ObjectAnimator.ofFloat(mShapeHolder,"x",init_x,init_x-BALLHEIGH/4).setDuration(200);
        anim3.setRepeatCount(1);
        anim3.setRepeatMode(ObjectAnimator.REVERSE);
        anim3.setInterpolator(new DecelerateInterpolator());
        // Only anim1, anim3 and anim4 redraw; anim3's updates also show the width, height and y
        // changes running beside it.
        anim3.addUpdateListener(this);

        //变窄,再恢复
        float init_height = mShapeHolder.getHeight();
        ValueAnimator anim2_1 = ObjectAnimator.ofFloat(mShapeHolder,"height",init_height,init_height-BALLHEIGH/4).setDuration(200);
        anim2_1.setRepeatCount(1);
        anim2_1.setInterpolator(new DecelerateInterpolator());
        anim2_1.setRepeatMode(ObjectAnimator.REVERSE);

        //回弹
        ValueAnimator anim3_1 = ObjectAnimator.ofFloat( mShapeHolder, "y", total_y,total_y+BALLHEIGH/3 ).setDuration(200);
        anim3_1.setRepeatCount(1);
        anim3_1.setInterpolator(new DecelerateInterpolator());
        anim3_1.setRepeatMode(ObjectAnimator.REVERSE);

        //弹跳
        ValueAnimator anim4 = ObjectAnimator.ofFloat(mShapeHolder, "y", total_y,init_y).setDuration(800);
        anim4.setInterpolator(new DecelerateInterpolator());
        anim4.addUpdateListener(this);

        final AnimatorSet animatorSet = new AnimatorSet();
        // The first drop runs, then the four squash animators together, then the rise once anim3
        // is done.
        animatorSet.play(anim1).before(anim3);
        animatorSet.playTogether(anim3,anim2,anim2_1,anim3_1);
        animatorSet.play(anim4).after(anim3);


        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void  onAnimationEnd(Animator animation) {
                if (!mDetached) {
                    animatorSet.start();
                }
                super.onAnimationEnd(animation);
            }
        });
        mLoopingSets.add(animatorSet);
        animatorSet.start();
    }
}
