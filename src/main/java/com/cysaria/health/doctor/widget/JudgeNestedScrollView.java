/*
 * A NestedScrollView whose scrolling can be switched off from outside: setNeedScroll stores a flag
 * that onInterceptTouchEvent checks on every move event.
 */
package com.cysaria.health.doctor.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class JudgeNestedScrollView extends NestedScrollView {

    private boolean needScroll = true;

    public JudgeNestedScrollView(Context context) {
        super(context);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean onInterceptTouchEvent;
        switch (ev.getAction()) {
            // Move events skip the base class entirely. True takes the gesture from child views on
            // the first move, and false leaves every move to the children.
            case MotionEvent.ACTION_MOVE:
                // 如果不需要滑动，则不让NestedScrollView接受touch事件，不进行滑动
                onInterceptTouchEvent = needScroll;
                break;
            default:
                onInterceptTouchEvent = super.onInterceptTouchEvent(ev);
                break;
        }
        return onInterceptTouchEvent;
    }

    /**
     * 设置其是否可以滑动
     */
    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }
}
