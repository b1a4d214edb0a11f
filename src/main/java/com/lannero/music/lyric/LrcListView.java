/*
 * A ListView that treats a mostly horizontal rightward drag as a request to its host. When that
 * drag happens, the host context's onRightDrag is called and the move is consumed; otherwise
 * events go to normal list handling.
 */
package com.lannero.music.lyric;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class LrcListView extends ListView {
    private int mTouchSlop;
    private Context context;

    public LrcListView(Context context) {
        super(context);
        init(context);
    }

    public LrcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The context must implement LrcView.OnRightDragListener, because onTouchEvent casts it to
     * that type.
     */
    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        this.context = context;
    }

    private float firstY;
    private float lastX;

    // 向右滑动超过阈值且以横向为主时，交给宿主的右滑监听处理
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is recorded only on ACTION_DOWN, so each move is measured from
                // where the touch began.
                firstY = event.getRawY();
                lastX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with a slop of 16 px, moving 40 right and 30 vertically passes both
                // tests (40 > 16 and 40 > 15). Returning true consumes the move, so the list does
                // not scroll.
                if ((event.getRawX() - lastX) > mTouchSlop && Math.abs(event.getRawX() - lastX) > Math.abs(event.getRawY() - firstY) * 0.5F) {
                    ((LrcView.OnRightDragListener) context).onRightDrag();
                    return true;
                }

                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

}
