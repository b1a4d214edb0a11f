/*
 * Draws a two-dot page indicator: two filled circles of 3 dp radius whose centres are 14 dp apart,
 * both centred in the view. setShowLeft swaps which dot is light grey and which is dark grey, then
 * redraws. onMeasure caches the size that onDraw uses to centre the dots.
 */
package com.lannero.music.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public class DfOneIndicator extends View {
    private int radiusPx;
    private int pointsDistancePx;
    private Paint leftPaint;
    private Paint rightPaint;
    private DisplayMetrics metric;
    private boolean showLeft = true;
    /**
     * Measured size, cached in onMeasure and used as the drawing centre.
     */
    private float width,height;
    private static final int POINTS_DISTANCE = 14;
    private static final int POINTS_RADIUS = 3;
    private String TAG = DfOneIndicator.class.getSimpleName();

    public DfOneIndicator(Context context) {
        super(context);
        init();
    }

    public DfOneIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DfOneIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    private void init() {
        metric = getResources().getDisplayMetrics();
        // dp values are converted through the display metrics; at density 2.0 this gives a 28 px
        // distance and a 6 px radius.
        pointsDistancePx = dp2px(POINTS_DISTANCE);
        radiusPx = dp2px(POINTS_RADIUS);

        leftPaint = new Paint();

        leftPaint.setAntiAlias(true);
        leftPaint.setColor(Color.LTGRAY);// 灰色
        leftPaint.setStyle(Paint.Style.FILL);

        rightPaint = new Paint();
        rightPaint.setAntiAlias(true);
        rightPaint.setColor(Color.GRAY);// 深色
        rightPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Colours are reassigned on every draw, so only showLeft decides which dot is dark.
        if (showLeft) {
            rightPaint.setColor(Color.GRAY);
            leftPaint.setColor(Color.LTGRAY);
        } else {
            leftPaint.setColor(Color.GRAY);
            rightPaint.setColor(Color.LTGRAY);
        }

        // Centres are width/2 ± pointsDistancePx/2 using integer division; a 21 px distance puts
        // each centre 10 px from the middle.
        canvas.drawCircle(width / 2 - pointsDistancePx / 2, height / 2, radiusPx, leftPaint);
        canvas.drawCircle(width / 2 + pointsDistancePx / 2, height / 2, radiusPx, rightPaint);
    }

    public void setShowLeft(boolean showLeft) {
        // Logs at error level on every call.
        Log.e(TAG, "setShowLeft: "+showLeft );
        this.showLeft = showLeft;
        invalidate();
    }

    public int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metric);
    }
}
