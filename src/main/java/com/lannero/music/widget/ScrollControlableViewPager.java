/*
 * A ViewPager whose swipe paging can be switched off with setIsCanScroll. While it is off, both
 * touch handling and interception return false, so the pager neither swipes nor takes touches from
 * its pages. Paging from code through setCurrentItem is not affected.
 */
package com.lannero.music.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * 可控制是否滚动的ViewPager
 */

public class ScrollControlableViewPager extends ViewPager {
    private static final String TAG;

    private boolean isCanScroll;
    private Context context;

    static {
        TAG = "ScrollControlableViewPager";
    }

    public ScrollControlableViewPager(Context context) {
        super(context);
        // Scrolling is on by default in both constructors.
        isCanScroll = true;
        this.context = context;
    }

    public ScrollControlableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        isCanScroll = true;
        this.context = context;
    }

    /**
     * 重写onTouch，要不然依然可以滑
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Logs every touch event at error level.
        Log.e(TAG, "onTouchEvent: isCanScroll: " + isCanScroll);
        if (isCanScroll) {
            return super.onTouchEvent(ev);
        } else {
            // Returning false also means later events of that gesture do not come back to this
            // view.
            return false;
        }
    }


    /**
     * 重写 onInterceptTouchEvent，不可滚动时不拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.e(TAG, "onInterceptTouchEvent: isCanScroll: " + isCanScroll);
        if (isCanScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Not intercepting lets child pages receive the touch as usual.
            return false;
        }
    }


    /**
     * 是否可以滚动
     */
    public void setIsCanScroll(boolean isCanScroll) {
        // Read on each touch event, so the change applies to the next event.
        this.isCanScroll = isCanScroll;
    }
}
