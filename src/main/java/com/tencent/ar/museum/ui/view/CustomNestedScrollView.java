/*
 * A NestedScrollView that takes over a touch only when the drag is mostly vertical and longer than
 * the system touch slop, so horizontal swipes stay with its children. ACTION_DOWN saves the start
 * point, and each ACTION_MOVE measures against it.
 */
package com.tencent.ar.museum.ui.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tencent.ar.museum.component.log.Logger;

public class CustomNestedScrollView extends NestedScrollView {

    private int downX;

    private int downY;

    /**
     * Smallest movement, in pixels scaled for the screen, that counts as a scroll. Every
     * constructor reads it from ViewConfiguration.
     */
    private int touchSlop;

    public CustomNestedScrollView(Context context) {
        super(context);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int moveX;
        int moveY;
        int dx;
        int dy;
        switch (ev.getAction()) {
            // 当手指按下的时候
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates stay consistent even when the view itself moves during
                // the drag.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = (int) ev.getRawX();
                moveY = (int) ev.getRawY();

                // 获得偏移的X的值
                dx = Math.abs(moveX - downX);

                // 获得偏移的Y的值
                dy = Math.abs(moveY - downY);

                Logger.log("CustomNestedScrollView", "moveY = " + moveY + " dy = " + dy + " moveX = " + moveX + " dx = " + dx);

                // 偏移X大于Y的话，不用拦截
                if (dx > dy) {
                    // Example with touchSlop 8 and a down at (100,200): a move to (130,210) gives
                    // dx 30 > dy 10, so the gesture is left to the child.
                    return false;
                }

                // 偏移Y大于最小滑动距离后再拦截
                if (Math.abs(moveY - downY) > touchSlop) {
                    // A move to (102,215) gives dy 15 > 8 and is intercepted. A move to (101,205)
                    // gives dy 5 and falls through to the superclass.
                    return true;
                }

                break;

            default:
                break;
        }

        // Down events and short moves still reach the superclass, so it keeps its own drag
        // tracking.
        return super.onInterceptTouchEvent(ev);
    }

}
