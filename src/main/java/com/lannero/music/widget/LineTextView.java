/*
 * Draws one line of text centred in the view with a horizontal line on each side, running from the
 * padding edges to a gap around the text. The constructor reads text, size, colors, stroke width
 * and gap from styled attributes. initialize turns them into a single Paint, and onDraw reuses
 * that paint for both text and lines by switching its color.
 */
package com.lannero.music.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lannero.music.R;
import com.lannero.music.util.DensityUtil;

/**
 * 自定义带横线的TextView
 */
public class LineTextView extends View {
    /**
     * 构造方法
     */
    public LineTextView(Context context) {
        this(context, null);
    }

    public LineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineTextView);
        try {
            // Index 1 holds the text; with none, both lines still draw and stop near the centre, 2
            // × mTextLrPadding apart.
            String text = typedArray.getString(1);
            if (text != null) {
                mText = text;
            }
            // With no size attribute the text falls back to 16 dp converted to pixels.
            mTextSize = typedArray.getDimension(0, DensityUtil.getInstance().dp2px(getContext(), mTextSizeDefValue));
            mTextColor = typedArray.getColor(4, Color.WHITE);
            mLineColor = typedArray.getColor(2, Color.WHITE);
            // The default stroke width is 2 dp converted to pixels for the current display density.
            mPaintStrokeWidth = typedArray.getDimension(3, DensityUtil.getInstance().dp2px(getContext(), 2.0F));
            // The gap defaults to mLineSize, which is 2 raw pixels rather than dp like the
            // defaults above.
            mTextLrPadding = typedArray.getDimension(5, mLineSize);
        } finally {
            typedArray.recycle();
        }

        // Must follow the attribute reads, since it copies the resolved color, stroke width and
        // size into the paint.
        initialize();
    }

    /**
     * 额外自定义属性
     */
    private Paint mPaint;

    /**
     * Replaced by the attribute value when the text attribute is present.
     */
    private String mText = "";

    private float mTextSize;

    private final float mTextSizeDefValue = 16f;

    private int mTextColor;

    private int mLineColor;

    private float mPaintStrokeWidth;

    private float mTextLrPadding;

    private float mLineSize = 2;

    /**
     * 初始化参数
     */
    private void initialize() {
        mPaint = new Paint(0);
        mPaint.setAntiAlias(true);

        // 初始化画笔
        mPaint.setColor(mTextColor);
        mPaint.setStrokeWidth(mPaintStrokeWidth);
        mPaint.setTextSize(mTextSize);
        // 设置文本居中
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setLinearText(true);
        // The shared paint still holds the line color from the previous draw, so the text color is
        // restored first.
        mPaint.setColor(mTextColor);
        mPaint.getFontMetrics();

        int width = canvas.getWidth();
        int height = canvas.getHeight();
        float widthText = mPaint.measureText(mText);
        // Integer division: a 301 px width gives x = 150, and Align.CENTER centres the text on
        // that point.
        float x = width / 2;
        // With ascent -12 and descent 4 the baseline is y + 4, which centres the glyph box on the
        // same y the lines use.
        float y = height / 2;

        /* 竖直居中 */
        // baseline = y - (ascent + descent) / 2
        float baseline = y - (mPaint.descent() + mPaint.ascent()) / 2;

        // 画文字
        canvas.drawText(mText, x, baseline, mPaint);

        // 画线，线位于控件竖直中心
        mPaint.setColor(mLineColor);
        float leftLineStart = getPaddingLeft();
        // For width 300, text 100 wide and gap 2, the left line stops at 150 - 50 - 2 = 98.
        float leftLineStop = x - widthText / 2.0f - mTextLrPadding;
        canvas.drawLine(leftLineStart, y, leftLineStop, y, mPaint);

        float rightLineStart = x + widthText / 2.0f + mTextLrPadding;
        float rightLineStop = getWidth() - getPaddingRight();
        canvas.drawLine(rightLineStart, y, rightLineStop, y, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // View's default measuring gives wrap_content the whole space offered, not a size based on
        // the text.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
