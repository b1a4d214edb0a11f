/*
 * A TextView whose two-argument constructor sets strike-through and anti-alias flags on its paint,
 * so text inflated from layout XML is drawn with a line through it.
 */
package com.lannero.music.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * 带横线文字的view
 */

public class LineationTextView extends AppCompatTextView {
    public LineationTextView(Context context) {
        super(context);
    }

    public LineationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextPaint paint = getPaint();
        //抗锯齿
        paint.setAntiAlias(true);
        //删除线加抗锯齿
        paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * This constructor and the one-argument one leave the paint unchanged, so text created through
     * them has no line through it.
     */
    public LineationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
