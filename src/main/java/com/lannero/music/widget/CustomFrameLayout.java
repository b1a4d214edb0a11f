/*
 * Detects single swipes on a PercentFrameLayout from only the touch-down and lift positions,
 * ignoring the path in between. It reports them as drag-down, drag-left or drag-right callbacks.
 * onTouchEvent stores the DOWN point in fields. On UP it checks which axis moved more and whether
 * that movement passed the system touch slop. Each direction has its own optional listener.
 */
package com.lannero.music.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.zhy.android.percent.support.PercentFrameLayout;

/**
 * 滑动的layout
 */
public class CustomFrameLayout extends PercentFrameLayout {

    private static final String TAG = "CustomFrameLayout";
    /**
     * Screen-scaled system slop in pixels; a swipe must move farther than this along its main
     * axis.
     */
    private float mTouchSlop;
    private float downY;
    private Context context;
    /**
     * 0 doubles as "no DOWN recorded", so a gesture that starts exactly at x = 0 is ignored on UP.
     */
    private float downX;
    private OnDragRightListener onDragRightListener;
    private OnDragLeftListener onDragLeftListener;
    private OnDragDownListener onDragDownListener;

    public CustomFrameLayout(@NonNull Context context) {
        super(context);
        //在代码里面new布局就会执行这个方法
        init(context);
    }

    public CustomFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        //LayoutInflater 方式初始化就会执行
        init(context);
    }

    public void init(Context context){
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        this.context = context;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            // This method runs only for touches no child consumed; returning true here claims the
            // gesture, so the UP reaches this view.
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                Log.e(TAG, "onTouchEvent: "+" ACTION_DOWN"+" downX:"+downX+" downY:"+downY );
                return true;
            case MotionEvent.ACTION_MOVE:
                //不处理
                break;
            case MotionEvent.ACTION_UP:
                if (downX == 0) {
                    break;
                }
                float upY = event.getY();
                float upX = event.getX();
                float distanceY = Math.abs(upY - downY);
                float distanceX = Math.abs(upX - downX);
                // Down is tested first and needs the vertical move to dominate; an upward swipe
                // matches no branch. Example with a slop of 24: DOWN (100, 100) and UP (110, 180)
                // give dy 80 > 24 and 80 > 10, so drag-down fires.
                if(((upY - downY) > mTouchSlop) && distanceY > distanceX ){
                    if (onDragDownListener != null) {
                        Log.e(TAG, "onTouchEvent: "+"onDragDownListener != null" );
                        onDragDownListener.onDragDown();
                        return true;
                    }
                }else if ((downX - upX) > mTouchSlop && distanceX > distanceY) {
                    // Left means the finger moved toward smaller x: DOWN x 300 and UP x 100 give
                    // 200, which must beat both the slop and the vertical distance.
                    Log.e(TAG, "onTouchEvent: "+"downX:"+downX+" downY:"+downY );
                    Log.e(TAG, "onTouchEvent: "+"upX:"+upX+" upY:"+upY );
                    if (onDragLeftListener != null) {
                        Log.e(TAG, "onTouchEvent: "+"onDragLeftListener != null" );
                        onDragLeftListener.onDragLeft();
                        return true;
                    }
                } else if ((upX - downX) > mTouchSlop && distanceX > distanceY) {

                    // Mirrors the left case: UP x must exceed DOWN x by more than the slop.
                    if (onDragRightListener != null) {
                        Log.e(TAG, "onTouchEvent: "+"onDragRightListener != null" );
                        onDragRightListener.onDragRight();
                        return true;
                    }
                }
                // Reached only when no callback fired; the early returns skip this reset, and the
                // next DOWN overwrites downX anyway.
                downX = 0;
                break;
        }

        // MOVE and swipes that find no listener fall through to the parent class.
        return super.onTouchEvent(event);
    }
    public void setOnDragDownListener(OnDragDownListener onDragDownListener) {
        this.onDragDownListener = onDragDownListener;
    }

    public void setOnDragLeftListener(OnDragLeftListener onDragLeftListener) {
        this.onDragLeftListener = onDragLeftListener;
    }

    public void setOnDragRightListener(OnDragRightListener onDragRightListener) {
        this.onDragRightListener = onDragRightListener;
    }


    /**
     * Each direction fires at most once per gesture, from onTouchEvent on the UI thread.
     */
    public interface OnDragDownListener {
        void onDragDown();
    }

    public interface OnDragLeftListener {
        void onDragLeft();
    }

    public interface OnDragRightListener {
        void onDragRight();
    }
}
