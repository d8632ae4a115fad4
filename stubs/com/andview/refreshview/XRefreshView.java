// Stand-in for XRefreshView (com.andview.refreshview), not served by any registry: a vertical
// container; pulling down while its content is at the top calls the listener's onRefresh once,
// until stopRefresh.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class XRefreshView extends LinearLayout {

    public static class SimpleXRefreshListener {
        public void onRefresh() {
        }
    }

    private SimpleXRefreshListener listener;
    private boolean refreshing;
    private float downY;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        // this stand-in has no load-more footer
    }

    /**
     * Only clears the flag that blocks another onRefresh. XRefreshView also hides its pull-down
     * header at this point, a header this stub never draws.
     */
    public void stopRefresh() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && isPull(ev)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && isPull(ev) && !refreshing) {
            refreshing = true;
            if (listener != null) {
                listener.onRefresh();
            }
        }
        return true;
    }

    private boolean isPull(MotionEvent ev) {
        boolean atTop = getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1);
        return atTop && ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 4;
    }
}
