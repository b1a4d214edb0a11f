/*
 * A text view that applies the typeface from TypefaceFactory when built, and fake-bolds its text
 * when the first BoxTextView styleable attribute is true. It can also paint a rounded box behind
 * its text. Callers enable the box with setIsRadius and choose its colour with setBgColor. Neither
 * calls invalidate, so changes show on the next draw. It also asks the screen to stay on while it
 * is shown.
 */
package com.lannero.music.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.lannero.music.R;
import com.lannero.music.util.TypefaceFactory;

public class BoxTextView extends AppCompatTextView {

    private boolean isBold;
    private Typeface mTypeface;
    private boolean mIsRadius = false;
    private int mBgColor = Color.WHITE;
    /**
     * Reused on every draw; only right and bottom change, so the box always starts at the view's
     * top-left corner.
     */
    RectF rect = new RectF(0, 0, 0, 0);

    public BoxTextView(Context context) {
        this(context, null);
    }

    public BoxTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoxTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray mTypedArray = context
                .obtainStyledAttributes(attrs, R.styleable.BoxTextView);
        // Index 0 of the BoxTextView styleable; it defaults to not bold.
        isBold = mTypedArray.getBoolean(0, false);
        this.setKeepScreenOn(true);

        // Recycled once the attribute has been read. The typeface is applied afterwards and does
        // not need the array.
        mTypedArray.recycle();

        initTypeface();
    }

    private void initTypeface() {
        mTypeface = TypefaceFactory.newInstance(getContext()).createTypeface();
        setTypeface(mTypeface);
        if (isBold)
            setFakeBoldText();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIsRadius) {
            // The box is painted with the text paint itself, so its colour and the fake-bold flag
            // are shared with the text that super.onDraw draws next.
            Paint p = getPaint();
            int width = getWidth();
            int height = getHeight();
            p.setColor(mBgColor);
            rect.right = width;
            rect.bottom = height;
            // Corners have a radius of 5 px on both axes. The box is drawn before super.onDraw, so
            // the text lies on top of it.
            canvas.drawRoundRect(rect, 5, 5, p);
        }
        super.onDraw(canvas);
    }

    public void setIsRadius(boolean _isRadius) {
        this.mIsRadius = _isRadius;
    }

    public void setBgColor(int _bgColor) {
        this.mBgColor = _bgColor;
    }

    public void setFakeBoldText() {
        getPaint().setFakeBoldText(true);
    }
}
