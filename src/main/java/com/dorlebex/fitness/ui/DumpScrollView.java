/*
 * Gives a scroll view elastic overscroll: when the content is at its top or bottom limit, finger
 * movement shifts the first child directly by a quarter of the drag, and on release the child
 * animates back to its saved layout. normal holds that saved position and also marks that a shift
 * is in progress: it is filled on the first shifted move and emptied when the child is restored.
 * The first child is captured after inflation; without one, touches go straight to ScrollView.
 */
package com.dorlebex.fitness.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 默认滚动视图
 *
 */
public class DumpScrollView extends ScrollView {
	// 需要进行动画的子View
	private View inner;

	private static final int size = 4;

	// 手指的Y坐标
	private float y;

	// 子View正常的布局位置
	private Rect normal = new Rect();
	


	public DumpScrollView(Context context) {
		super(context);
	}

	public DumpScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			inner = getChildAt(0);
		}
		super.onFinishInflate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (inner == null) {
			return super.onTouchEvent(ev);
		} else {
			commOnTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}

	public void commOnTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			y = ev.getY();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			float preY = y;
			float nowY = ev.getY();
			// A quarter of the finger movement, truncated toward zero: dragging 10px down gives
			// -2, which moves the child 2px down.
			int deltaY = (int) (preY - nowY) / size;
			y = nowY;
			// 滚动
			if(isNeedMove()){
				if (normal.isEmpty()) {
					// 保存正常的布局位置
					normal.set(inner.getLeft(), inner.getTop(), inner.getRight(),
							inner.getBottom());
					return;
				}
				inner.layout(inner.getLeft(), inner.getTop() - deltaY, inner.getRight(),
						inner.getBottom() - deltaY);
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			//开始动画
			
			if (isNeedAnimation()) {
				animation();
			}

			break;
		}
		default:
			break;
		}

	}

	/**
	 * 开启动画移动
	 */
	public void animation() {
		TranslateAnimation ta = new TranslateAnimation(0, 0, inner.getTop(),
				normal.top);
		ta.setDuration(200);
		inner.startAnimation(ta);
		inner.layout(normal.left, normal.top, normal.right, normal.bottom);

		// 设置回到正常的布局位置
		normal.setEmpty();
	}

	/**
	 * 判断是否需要动画
	 */
	public boolean isNeedAnimation() {
		return !normal.isEmpty();
	}
	
	public boolean isNeedMove(){
		int offset = inner.getMeasuredHeight() - getHeight();
		int scrollY = getScrollY();
		
		if(scrollY==0||scrollY==offset){
			return true;
		}
		
		return false;
	}

}
