// Stand-in for PageIndicatorView (com.rd.PageIndicatorView): draws `count` dots and highlights the
// selected one, moving the highlight with the swipe progress.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws evenly spaced grey dots and a white dot at the selecting position plus progress, so
 * progress 0.5 between positions 1 and 2 lands halfway. This stub ignores the XML attributes,
 * unlike the library, which reads its own.
 */
public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private float position;

    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public void setProgress(int selectingPosition, float progress) {
        position = selectingPosition + progress;
        invalidate();
    }

    /** wrap_content: one 16dp cell per dot, 16dp high. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cell = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(cell * Math.max(count, 1), widthMeasureSpec), resolveSize(cell, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count == 0) return;
        float r = getHeight() / 2f;
        float step = getWidth() / (float) count;
        paint.setColor(Color.LTGRAY);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(step * (i + 0.5f), r, r * 0.6f, paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(step * (position + 0.5f), r, r * 0.6f, paint);
    }
}
