/*
 * A WebView that handles every touch itself: it intercepts all events and reports a click only
 * when a press is released within 100 ms of going down. Scrolls, long presses and touches on page
 * content never reach WebView's own touch handling.
 */
package com.lannero.music.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import java.util.Calendar;

/**
 * 拦截所有触摸事件的WebView，只在短按时触发点击
 */

public class NeverClickWebView extends WebView {

    // 0.1s
    private static final long MAX_CLICK_DURATION = 100L;

    public GestureDetector gestureDetector;

    public NeverClickWebView(Context context) {
        this(context, null);
    }

    public NeverClickWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private long startClickTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records when the press began, which the matching up event measures against.
                startClickTime = Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_UP:
                long duration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                // A 60 ms tap counts as a click, while a 150 ms press does nothing.
                if (duration < MAX_CLICK_DURATION) {
                    super.performClick();
                }
                break;
        }

        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting everything keeps touches away from child views.
        return true;
    }
}
