/*
 * Draws every lyric line as centred text, the first one a line below the vertical midpoint, and
 * shifts the whole block by whole lines as seekTo changes offset. onDraw reads the lines from
 * lyricListMap by index, and drawLineText draws them and records the y of the last line in lastY,
 * which seekTo uses to stop scrolling down. Sizes come from onSizeChanged and text metrics from
 * initialize.
 */
package com.lannero.music.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ScrollView;

import com.lannero.music.R;
import com.lannero.music.lyric.LrcRowText;
import com.lannero.music.util.SR;
import com.lannero.music.util.TypefaceFactory;

import java.util.concurrent.ConcurrentSkipListMap;

public class HandScrollLyricView extends ScrollView {

    private static final String TAG = "HandScrollLyricView";

    /**
     * Lines keyed by their zero-based position.
     */
    private ConcurrentSkipListMap<Integer, LrcRowText> lyricListMap;

    private int mLyricIndex = 0;
    private float mMiddleX;
    private int mHeight;
    /**
     * Baseline y of the last line drawn, updated on each draw.
     */
    private float lastY;

    private Paint mPaint;
    private Paint mCurrentPaint;
    private float mMiddleY;

    private int sizeWord = 0;
    private int interval = 120;

    private float fontHeight = 0;

    /**
     * Pixels by which all lines are moved up; it changes by one line step per seekTo call.
     */
    private float offset = 0;


    /**
     * Both colours are the same 25%-alpha white, so the highlighted line is drawn in the same
     * colour as the others.
     */
    int highlightColor = Color.parseColor("#40FFFFFF");
    int normalColor = Color.parseColor("#40FFFFFF");

    private float size,offsetY;


    public HandScrollLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public HandScrollLyricView(Context context) {
        this(context, null);
    }

    public HandScrollLyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initialize() {
        final Resources resources = SR.getResources();
        sizeWord = resources.getDimensionPixelSize(R.dimen.size_word);
        interval = (int) resources.getDimension(R.dimen.interval);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(sizeWord);
        // Line step used throughout is this font height plus 10 px.
        fontHeight = mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top;

        mPaint.setColor(normalColor);
        mPaint.setTypeface(TypefaceFactory.newInstance(getContext()).createTypeface());


        mCurrentPaint = new Paint();
        mCurrentPaint.setAntiAlias(true);
        mCurrentPaint.setColor(highlightColor);
        mCurrentPaint.setTextSize(sizeWord);
        mCurrentPaint.setTypeface(TypefaceFactory.newInstance(getContext()).createTypeface());
        mPaint.setTextAlign(Paint.Align.CENTER);
        mCurrentPaint.setTextAlign(Paint.Align.CENTER);
        lyricListMap = new ConcurrentSkipListMap<Integer, LrcRowText>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制代码
        super.onDraw(canvas);
        // The array is sized by the entry count and filled with get(i) for i from 0, so keys must
        // be exactly 0..n-1; a missing key makes get return null.
        String[] allText = new String[lyricListMap.entrySet().size()];
        for (int i = 0; i < allText.length; i++) {
            allText[i] = lyricListMap.get(i).getContent();
        }
        // onLine is 0, so the first lyric line gets the highlight colour.
        drawLineText(canvas, 0, allText);
    }

    private void drawLineText(Canvas canvas, int onLine, String... allText) {
        float lineTextHeight = fontHeight + 10;
        for (int i = 0; i < allText.length; i++) {
            float positionY = mMiddleY + (i + 1) * lineTextHeight - offset;
            if (i == onLine) {
                mPaint.setColor(highlightColor);
            } else {
                mPaint.setColor(normalColor);
            }
            canvas.drawText(allText[i], mMiddleX, positionY, mPaint);
            // Stored so that seekTo can tell whether the last line is still below the middle.
            if (i == allText.length - 1) {
                lastY = positionY;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Texts are centre-aligned, so the x coordinate is half the width.
        mMiddleX = 0.5f * w;
        mHeight = h;
        mMiddleY = 0.5f * h;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * DPAD_DOWN moves the text up one step while the last line is below the middle; any other key
     * moves it down one step while offset is at least 0, so offset bottoms out at minus one step.
     */
    public void seekTo(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (mMiddleY < lastY) {
                offset = offset + (fontHeight + 10);
                invalidate();
            }
        } else {
            if (offset >= 0) {
                offset = offset - (fontHeight + 10);
                invalidate();
            }

        }
    }

    /**
     * Replaces the map reference held by the view and redraws.
     */
    public void setLyricListMap(ConcurrentSkipListMap<Integer, LrcRowText> lyricListMap) {
        this.lyricListMap = lyricListMap;
        invalidate();
    }

    public ConcurrentSkipListMap<Integer, LrcRowText> getLyricListMap() {
        return lyricListMap;
    }

}
