/*
 * Shared state is the row list, the highlighted index mCurRow and the mDragging flag. setLrcRows
 * and reset replace the rows and return to row 0, while seekTo and the touch handler both move
 * mCurRow, and onDraw lays the rows out from it. While mDragging is set, seekTo returns at once,
 * so the player can't pull the highlight away from the finger until release hands the chosen row's
 * time to the listener. Both constructors call init, which sets up the paints and text size before
 * any drawing.
 */
package com.lannero.music.lyric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.List;

/**
 * Draws the timed lyric rows with the playing row highlighted in the middle. seekTo moves the
 * highlight to the row playing at a time; dragging up or down picks another row and, on release,
 * asks the OnSeekToListener to seek there; a drag to the right tells a host that is an
 * OnRightDragListener (the player closes the lyrics then).
 */
public class LrcView extends View implements ILrcView {

    public interface OnRightDragListener {
        void onRightDrag();
    }

    public interface OnSeekToListener {
        void onSeekTo(int progress);
    }

    /** Set by the lyric page; there the view fills the page instead of a few lines. */
    public boolean isPageLyric;

    private static final float DEFAULT_TEXT_SIZE = 16f;
    private List<LrcRow> mRows;
    private int mCurRow;
    private float mCurScalingFactor = 1.0f;
    private OnSeekToListener mOnSeekToListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDownX, mDownY;
    private boolean mDragging;
    private int mTouchSlop;

    public LrcView(Context context) {
        super(context);
        init(context);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void init(Context context) {
        // Moves shorter than this slop in pixels count as taps; it gates both starting a vertical
        // drag and the right-drag check.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaint.setColor(Color.LTGRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mCurPaint.setColor(Color.WHITE);
        mCurPaint.setTextAlign(Paint.Align.CENTER);
        applyTextSize();
    }

    private void applyTextSize() {
        // The text size in px follows the user's font scale: 16 × 1.0 × scaledDensity 3 gives 48
        // px.
        float px = DEFAULT_TEXT_SIZE * mCurScalingFactor * getResources().getDisplayMetrics().scaledDensity;
        mPaint.setTextSize(px);
        mCurPaint.setTextSize(px);
    }

    public void setOnSeekToListener(OnSeekToListener listener) {
        mOnSeekToListener = listener;
    }

    @Override
    public void setLrcRows(List<LrcRow> rows) {
        mRows = rows;
        // A new row list always starts with its first row highlighted.
        mCurRow = 0;
        invalidate();
    }

    @Override
    public void reset() {
        mRows = null;
        mCurRow = 0;
        invalidate();
    }

    /** Highlights the row playing at progress ms; while the user drags, the player doesn't move it. */
    @Override
    public void seekTo(int progress, boolean remote, boolean smooth) {
        if (mRows == null || mRows.isEmpty() || mDragging) return;
        // A linear scan finds the last row starting at or before progress, and it stops at the
        // first later row, so rows must be sorted by time. Rows at 0, 5000 and 12000 with progress
        // 7000 give row 1, and a progress before the first row keeps row 0.
        int row = 0;
        for (int i = 0; i < mRows.size(); i++) {
            if (mRows.get(i).getTime() <= progress) row = i;
            else break;
        }
        // Redraws only when the highlighted row changes.
        if (row != mCurRow) {
            mCurRow = row;
            invalidate();
        }
    }

    @Override
    public void setLrcScalingFactor(float f) {
        mCurScalingFactor = f;
        applyTextSize();
        invalidate();
    }

    public float getmCurScalingFactor() {
        return mCurScalingFactor;
    }

    private float rowHeight() {
        // Line spacing is 1.8 times the text size, so 48 px text gives rows 86.4 px apart; drawing
        // and dragging both use this spacing.
        return mPaint.getTextSize() * 1.8f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRows == null || mRows.isEmpty()) return;
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        for (int i = 0; i < mRows.size(); i++) {
            // The highlighted row sits at the vertical centre and the others are offset by whole
            // row heights. Rows above the top, or more than one row below the bottom, are skipped.
            float y = centerY + (i - mCurRow) * rowHeight();
            if (y < 0 || y > getHeight() + rowHeight()) continue;
            canvas.drawText(mRows.get(i).getContent(), x, y, i == mCurRow ? mCurPaint : mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // Returning true on down claims the gesture, so the move and up events come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                if (!mDragging && Math.abs(dy) > mTouchSlop && mRows != null && !mRows.isEmpty()) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Each whole row height dragged moves one row, and dragging up goes to later
                    // rows. With 86.4 px rows, a dy of -180 rounds to -2 and moves two rows on;
                    // the result is clamped to the list.
                    int row = mCurRow - Math.round(dy / rowHeight());
                    mCurRow = Math.max(0, Math.min(mRows.size() - 1, row));
                    // Shifts the anchor by the rows used up, so the remainder (-7.2 px here)
                    // counts toward the next move.
                    mDownY += Math.round(dy / rowHeight()) * rowHeight();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release after a drag seeks to the picked row's start time. A release without a
                // drag counts as a right drag when the finger ended more than the slop to the
                // right of where it went down and the Context is an OnRightDragListener.
                if (mDragging) {
                    mDragging = false;
                    if (mOnSeekToListener != null) mOnSeekToListener.onSeekTo(mRows.get(mCurRow).getTime());
                } else if (event.getX() - mDownX > mTouchSlop && getContext() instanceof OnRightDragListener) {
                    ((OnRightDragListener) getContext()).onRightDrag();
                }
                return true;
        }
        // Other actions go to the default View handling.
        return super.onTouchEvent(event);
    }
}
