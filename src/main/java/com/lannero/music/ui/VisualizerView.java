package com.lannero.music.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws an FFT byte array as connected line segments, sampling every fftInterval-th byte. Each
 * segment uses 4 floats (x0, y0, x1, y1) for drawLines.
 */
public class VisualizerView extends View {
    private byte[] mBytes;
    private float[] mPoints;
    private Rect mRect = new Rect();
    private boolean mFirst = true;
    private Paint mForePaint = new Paint();
    private static final int fftInterval = 8;

    public VisualizerView(Context context) {
        super(context);
        init();
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VisualizerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mBytes = null;
        mForePaint.setStrokeWidth(8f);
        mForePaint.setAntiAlias(true);
        mForePaint.setColor(Color.rgb(0, 128, 255));
    }

    public void updateVisualizer(byte[] fft) {
        // The array is kept by reference, not copied, so the caller must not reuse the buffer
        // while a draw is pending. Passing null clears the drawing on the next frame.
        mBytes = fft;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mBytes == null) {
            return;
        }

        // The points buffer is grown to 4 floats per byte and reused across frames to avoid
        // allocating in onDraw. Only about a quarter of it is filled, and unfilled slots stay 0,
        // which draws degenerate lines at the origin.
        if (mPoints == null || mPoints.length < mBytes.length * 4) {
            mPoints = new float[mBytes.length * 4];
        }

        mRect.set(0, 0, getWidth(), getHeight());

        // Float division spreads x evenly over the width, whatever the number of bytes.
        for (int i = 0, j = 0; i < mBytes.length - 1; ) {
            // processes the lines in the visualizer so that they look more
            // spread out and aren't all bunched up together
            mPoints[j] = mRect.width() / (float) (mBytes.length - 1) * i;//这个算式算出的不随音乐变动的线的坐标

            if (mBytes[i] != 0) {
                // height/128f scales the byte to the view height, even under 128 px.
                // Signed bytes (-128..127) push y above or below the middle.
                mPoints[j + 1] = mRect.height() / 2 + ((mBytes[i]) * (mRect.height() / 128f));
            } else {
                mPoints[j + 1] = mRect.height() / 2;
            }
            if(i != 0) {
                // Rewrites the previous segment so that it starts where the segment before it
                // started and ends at this point. This keeps consecutive segments joined.
                mPoints[j - 4] = mPoints[j - 6];
                mPoints[j - 3] = mPoints[j - 5];
                mPoints[j - 2] = mPoints[j];
                mPoints[j - 1] = mPoints[j + 1];
            }
            i += fftInterval;
            // The last segment is clamped to the right edge at mid-height, so the line always ends
            // flat at full width.
            if (i >= mBytes.length) {
                mPoints[j + 2] = mRect.width();
                mPoints[j + 3] = mRect.height() / 2;
            } else {
                mPoints[j + 2] = mRect.width() / (float) (mBytes.length - 1) * i;

                if (mBytes[i] != 0) {
                    mPoints[j + 3] = mRect.height() / 2 + ((mBytes[i]) * (mRect.height() / 128f));
                } else {
                    mPoints[j + 3] = mRect.height() / 2;
                }
            }
            j += fftInterval;

            // hack: only draw one point every fftInterval, otherwise it's too cluttered


        }

        canvas.drawLines(mPoints, mForePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
