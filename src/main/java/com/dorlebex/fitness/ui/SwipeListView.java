/*
 * Lets each list row slide left to uncover an area of mRightViewWidth pixels on its right, by
 * scrolling the row's own view. onInterceptTouchEvent records the down point and the rows touched
 * now and before. onTouchEvent fixes the gesture direction once, drags the row, and settles it on
 * release. showRight and hiddenRight pass the settling to MoveHandler, which scrolls the row in
 * timed steps. The flag mIsShown is shared by all of these and marks that some row was left open;
 * header and footer rows stay with the plain list unless the setters allow them.
 */
package com.dorlebex.fitness.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/*
 * Item RightView 的弹出，弹回，监听控制
 */
public class SwipeListView extends ListView {

    /**
     * Width in pixels of the uncovered right area; an open row is scrolled by exactly this amount.
     */
    private int mRightViewWidth = 300;
    private float mFirstX;
    private float mFirstY;
    private View mCurrentItemView;
    /**
     * Row under the finger on the previous down event; while a row is open this is normally the
     * open one, so touches on other rows close it.
     */
    private View mPreItemView;
    private boolean mIsShown;

    // the touch move direction,null no direction,true horizontal,false
    // vertical;
    private Boolean mIsHorizontal;

    private final int mDuration = 100;
    private final int mDurationStep = 10;

    public SwipeListView(Context context) {
        super(context);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    // 没点击一个item清楚item点击高亮
    private void clearPressedState() {
        // Needs mCurrentItemView to be non-null; onTouchEvent checks that before calling.
        mCurrentItemView.setPressed(false);
        setPressed(false);
        refreshDrawableState();
    }

    // 隐藏RightView
    private void hiddenRight(View view) {
        // Both the target row and the current row must exist, so nothing animates before a down
        // event has landed on a row.
        if (mCurrentItemView == null || view == null) {
            return;
        }
        // Each call builds a new handler on the calling thread's looper, so its animation state
        // belongs to this one slide; the message carries the view and a range from its present
        // offset back to 0.
        Message message = new MoveHandler().obtainMessage();
        message.obj = view;
        message.arg1 = view.getScrollX();
        message.arg2 = 0;
        message.sendToTarget();
        // Set at once, before the animation has run.
        mIsShown = false;
    }

    // 判断是否点击滑动部位
    private boolean isHitCurItemLeft(float x) {
        // True when x lies left of the right strip, e.g. with width 1080 and a 300 px strip, any x
        // below 780.
        return x < getWidth() - mRightViewWidth;
    }

    // 创建一个Handler移动rightview
    @SuppressLint("HandlerLeak")
    class MoveHandler extends Handler {
        /**
         * Zero means idle: the first message of a slide reads its view and range, and later
         * self-posted messages carry no data and rely on these fields.
         */
        int stepX = 0;
        int fromX, toX;
        View view;

        private boolean mIsInAnimation = false;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (stepX == 0) {
                if (mIsInAnimation) {
                    return;
                }
                mIsInAnimation = true;
                view = (View) msg.obj;
                fromX = msg.arg1;
                toX = msg.arg2;
                // Each step is a tenth of the distance, truncated to an int; e.g. 0 to 300 moves
                // 30 px per frame of 10 ms.
                stepX = (int) (10 * (toX - fromX) * 1.0 / 100);
                if (stepX < 0 && stepX > -1) {
                    stepX = -1;
                } else if (stepX > 0 && stepX < 1) {
                    stepX = 1;
                }

                // Under 10 px the step would truncate to 0 and never move, so the view jumps
                // straight to the target.
                if (Math.abs(toX - fromX) < 10) {
                    view.scrollTo(toX, 0);
                    animatioOver();
                    return;
                }
            }
            fromX += stepX;
            // Overshoot is detected only once fromX has passed toX, and is then clamped; for 0 to
            // 300 in steps of 30, the tenth frame reaches 300 and an eleventh clamps and ends.
            boolean isLastStep = (stepX > 0 && fromX > toX) || (stepX < 0 && fromX < toX);
            if (isLastStep) {
                fromX = toX;
            }
            view.scrollTo(fromX, 0);
            // Invalidates the enclosing list, since the handler is an inner class.
            invalidate();
            if (!isLastStep) {
                Message message = obtainMessage();
                sendMessageDelayed(message, 10);
            } else {
                animatioOver();
            }
        }

        private void animatioOver() {
            mIsInAnimation = false;
            stepX = 0;
        }

    }

    // 显示右侧弹出菜单
    private void showRight(View view) {
        // Like hiddenRight, but aims at a scroll of mRightViewWidth, which moves the row's content
        // left to uncover the right area.
        Message message = new MoveHandler().obtainMessage();
        message.obj = view;
        message.arg1 = view.getScrollX();
        message.arg2 = mRightViewWidth;
        message.sendToTarget();
        mIsShown = true;
    }

    public int getRightViewWidth() {
        return mRightViewWidth;
    }

    public void hiddenRight() {
        hiddenRight(mCurrentItemView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts undecided, and the start point is kept for both touch
                // handlers.
                mIsHorizontal = null;
                mFirstX = x;
                mFirstY = y;

                int motionPosition = pointToPosition((int) mFirstX, (int) mFirstY);
                // pointToPosition gives a negative value off any row; in that case the current and
                // previous rows are left unchanged.
                if (motionPosition >= 0) {
                    View currentItemView = getChildAt(motionPosition - getFirstVisiblePosition());
                    mPreItemView = mCurrentItemView;
                    mCurrentItemView = currentItemView;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - mFirstX;
                float dy = y - mFirstY;
                // Only a diagonal move of at least 5 px on both axes takes the events away from
                // the children.
                if (Math.abs(dx) >= 5 && Math.abs(dy) >= 5) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release on another row, or on the left part of the open row, closes the open
                // row; taps inside its right strip go on to the uncovered controls.
                if (mIsShown && (mPreItemView != mCurrentItemView || isHitCurItemLeft(x))) {
                    System.out.println("1---> hiddenRight");
                    hiddenRight(mPreItemView);
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Both flags start off, so header and footer rows do not swipe until a setter enables them.
     */
    private boolean mIsFooterCanSwipe = false;
    private boolean mIsHeaderCanSwipe = false;


    // 判断是否现在fooView
    private boolean judgeFooterView(float x, float y) {
        // Allows swiping unless the down point is on a footer row; a negative position (no row)
        // also passes.
        return mIsFooterCanSwipe || pointToPosition((int) x, (int) y) < (getCount() - getFooterViewsCount());
    }

    // 判断是否显示在headerView
    private boolean judgeHeaderView(float x, float y) {
        if (mIsHeaderCanSwipe) {
            return true;
        } else {
            int posititon = pointToPosition((int) x, (int) y);
            // Header rows take positions 0 to getHeaderViewsCount() - 1.
            if (posititon >= 0 && posititon < getHeaderViewsCount()) {
                return false;
            }
            return true;
        }
    }

    // 判断划动的方向
    private boolean judgeScrollDirection(float dx, float dy) {
        // A direction is fixed only after 30 px of travel with one axis more than twice the other;
        // e.g. dx 40, dy 15 is horizontal, while dx 40, dy 25 stays undecided and the next move is
        // checked again.
        if (Math.abs(dx) > 30 && Math.abs(dx) > Math.abs(dy) * 2) {
            mIsHorizontal = true;
        } else if (Math.abs(dy) > 30 && Math.abs(dy) > Math.abs(dx) * 2) {
            mIsHorizontal = false;
        } else {
            return false;
        }
        return true;
    }

    /**
     * 根据手指滚动的偏移量来控制item右侧RightView的显示和隐藏的动画执行
     * 如果是垂直滚动，不做处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        // Both tests use the down point, so a gesture that starts on a header or footer is ignored
        // for its whole length.
        if (judgeFooterView(mFirstX, mFirstY) && judgeHeaderView(mFirstX, mFirstY)) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 当手指没有点击在item上时，不做处理
                    if (mCurrentItemView == null) {
                        return super.onTouchEvent(ev);
                    }

                    float dx = x - mFirstX; // 获取x偏移量
                    float dy = y - mFirstY; // 获取y偏移量
                    // 如果是第一次滚动，判别手指滚动方向
                    if (mIsHorizontal == null) {
                        if (!judgeScrollDirection(dx, dy)) {
                            // 当手指滚动量小于30时不做处理
                            break;
                        }
                    }
                    // 水平滑动时，移动Item并消费事件
                    if (mIsHorizontal) {
                        if (mIsShown && mPreItemView != mCurrentItemView) {
                            hiddenRight(mPreItemView);
                        }
                        if (mIsShown && mPreItemView == mCurrentItemView) {
                            // When the same row is already open, the drag is measured from the
                            // open position; e.g. a 100 px drag to the right with width 300 gives
                            // -200 and scrolls the row to 200.
                            dx -= mRightViewWidth;
                        }

                        // 手指滑动距离小于一个RightView时，Item跟随移动
                        if (dx < 0 && dx > -mRightViewWidth) {
                            mCurrentItemView.scrollTo((int) -dx, 0); // 移动Item
                        }
                        // Consuming horizontal moves stops the list from scrolling vertically at
                        // the same time.
                        return true;
                    } else {
                        if (mIsShown) {
                            hiddenRight(mPreItemView);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // 当手指没有点击在item上时，不做处理
                    if (mCurrentItemView == null) {
                        return super.onTouchEvent(ev);
                    }

                    clearPressedState();
                    // An open row is closed if the gesture was on another row or was not a
                    // horizontal swipe.
                    if (mIsShown && (mPreItemView != mCurrentItemView || mIsHorizontal == null || !mIsHorizontal)) {

                        hiddenRight(mPreItemView);
                    }

                    if (mIsHorizontal != null && mIsHorizontal) {
                        // A left swipe of more than half the width opens the row (more than 150 px
                        // for 300); anything shorter snaps it shut.
                        if (mFirstX - x > mRightViewWidth / 2) {
                            showRight(mCurrentItemView);
                        } else {
                            hiddenRight(mCurrentItemView);
                        }
                        // The list gets a cancel in place of the up event, so it drops its pressed
                        // state and does not report an item click for the swipe.
                        MotionEvent cancelEvent = MotionEvent.obtain(ev);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancelEvent);
                        return true;
                    }
                    break;
            }
            return super.onTouchEvent(ev);
        } else {
            return super.onTouchEvent(ev); // 是footerView或headerView，不处理，直接放过
        }
    }

    public void setFooterViewCanSwipe(boolean mIsFooterCanSwipe) {
        this.mIsFooterCanSwipe = mIsFooterCanSwipe;
    }

    public void setHeaderViewCanSwipe(boolean mIsHeaderCanSwipe) {
        this.mIsHeaderCanSwipe = mIsHeaderCanSwipe;
    }

    public void setFooterAndHeaderCanSwipe(boolean footer, boolean header) {
        this.mIsHeaderCanSwipe = header;
        this.mIsFooterCanSwipe = footer;
    }

    /**
     * Rows already open keep their old scroll until they are closed.
     */
    public void setRightViewWidth(int mRightViewWidth) {
        this.mRightViewWidth = mRightViewWidth;
    }
}
