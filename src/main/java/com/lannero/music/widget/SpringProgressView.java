/*
 * Draws a pill-shaped horizontal bar. It first draws a translucent white track across the full
 * width, then a filled part whose length is currentCount divided by maxCount of the width. The
 * fill is shaded by a two-colour gradient taken from the shared colour list, chosen by which sixth
 * of the range the ratio falls in. setMaxCount should come before setCurrentCount, which clamps
 * against the current maximum and triggers the redraw.
 */
package com.lannero.music.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class SpringProgressView extends View {
    private int count = 0;
    private Paint mPaint;
    private float maxCount;
    private float currentCount;
    private int mWidth;
    private int mHeight;
    private int[] colors;
    /**
     * The list is static, so setColor on any instance changes the colours of every instance; a
     * nonzero ratio reads entries up to index 6, so the list needs at least seven entries.
     */
    private static int[] SECTION_COLORS = new int[]{};

    public SpringProgressView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {

    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpringProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Using half the height as the corner radius turns both ends of the track and fill into
        // semicircles.
        final int r = mHeight / 2;
        mPaint.setColor(Color.WHITE);
        mPaint.setAlpha(100);
        RectF rect = new RectF(1, 1, mWidth - 1, mHeight - 1);
        canvas.drawRoundRect(rect, r, r, mPaint);
        // With a maxCount of 200 and a currentCount of 50 the ratio is 0.25, and the fill width is
        // scaled by it.
        float per = currentCount / maxCount; // 动力值占比
        RectF rect2 = new RectF(1, 1, mWidth*per, mHeight);
        if (per == 0.0f) {
            colors = new int[count];
            // A zero ratio sets up no gradient and leaves the fill with a transparent colour.
            mPaint.setColor(Color.TRANSPARENT);
        } else {
            count = 2;
            colors = new int[count];
            // pick a two-colour window of SECTION_COLORS by sixths of the ratio
            if (per <= ((float)1/6)) {
                System.arraycopy(SECTION_COLORS, 0, colors, 0, count);

            }
            else if(per <= ((float)1/3)){
                System.arraycopy(SECTION_COLORS, 1, colors, 0, count);
            }else if ( per <= ((float)1/2)) {
                // A ratio of 0.4 falls in the third sixth and uses entries 2 and 3.
                System.arraycopy(SECTION_COLORS, 2, colors, 0, count);
            } else if (per <= ((float)2/3)) {
                System.arraycopy(SECTION_COLORS, 3, colors, 0, count);

            } else if (per <= 0.8333334F) {
                // 0.8333334 is the float nearest to five sixths.
                System.arraycopy(SECTION_COLORS, 4, colors, 0, count);
            } else if (per <= (float)1) {
                System.arraycopy(SECTION_COLORS, 5, colors, 0, count);
            }
        }

        drawRoundRect(canvas, count, per, r, rect2, colors);
    }

    private void drawRoundRect(Canvas canvas, int count, float per, int y, RectF
            rect2, int[] colors) {
        if (count != 0) {
            // The gradient runs from the left edge to the end of the fill, so both chosen colours
            // span the filled part; MIRROR only matters outside that range.
            final LinearGradient mShader = new LinearGradient
                    (0, 0, mWidth*per, mHeight, colors, null, Shader.TileMode.MIRROR);
            mPaint.setShader(mShader);
        }
        canvas.drawRoundRect(rect2, y, y, mPaint);
    }

    private int dipToPx(int dip) {
        // Rounds half away from zero; 15 dip at density 1.5 gives 22.5, plus 0.5, truncated to 23.
        return (int) (dip * getContext().getResources().getDisplayMetrics()
                .density + (dip >=0 ? 1 : -1) * 0.5f);
    }

    /**
     * 获取最大值
     */
    public float getMaxCount() {
        return maxCount;
    }

    /**
     * 设置最大值
     */
    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * 获取当前值
     */
    public float getCurrentCount() {
        return currentCount;
    }

    /**
     * 设置当前值
     */
    public void setCurrentCount(float currentCount) {
        // Values above the maximum are clamped to it, so the ratio stays at most one as long as
        // the maximum is not lowered afterwards.
        this.currentCount = currentCount > this.maxCount ? maxCount :
                currentCount;
        invalidate();
    }

    public void setColor(int[] colors) {
        SECTION_COLORS = colors;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The width takes whatever the parent offers and is zero when the parent leaves it
        // unconstrained.
        if(widthMode ==MeasureSpec.EXACTLY || widthMode ==
                MeasureSpec.AT_MOST){
            mWidth = widthSize;
        }else {
            mWidth = 0;
        }
        // Only an exact height is honoured; in every other mode the bar is 15 dip tall.
        if(heightMode ==MeasureSpec.AT_MOST ){
            mHeight = dipToPx(15);
        }else if (heightMode == MeasureSpec.UNSPECIFIED) {
            mHeight = dipToPx(15);
        }else {
            mHeight = heightSize;
        }
        setMeasuredDimension(mWidth, mHeight);
    }
}
