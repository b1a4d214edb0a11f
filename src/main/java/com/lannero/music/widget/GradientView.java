/*
 * Fills the whole view with a vertical linear gradient from mStart at the top to mEnd at the
 * bottom. Both colours start fully transparent, so nothing is visible until setColor is called.
 * onSizeChanged stores the size and onDraw builds a new gradient from it on each draw.
 */
package com.lannero.music.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class GradientView extends View {
    private Paint mPaint = new Paint();
    private int mWidth, mHeight;
    private int mStart = Color.parseColor("#00000000");
    private int mEnd = Color.parseColor("#00000000");

    public GradientView(Context context) {
        super(context);
    }

    public GradientView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both endpoints use x = mWidth/2, so colour varies only top to bottom; CLAMP holds the
        // end colours outside that span.
        LinearGradient gradient = new LinearGradient(mWidth / 2, 0, mWidth / 2, mHeight, mStart,mEnd, Shader.TileMode.CLAMP);
        mPaint.setShader(gradient);
        canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
    }

    /**
     * Takes ARGB colour ints and redraws.
     */
    public void setColor(int start,int end){
        mStart=start;
        mEnd = end;
        invalidate();
    }

}
