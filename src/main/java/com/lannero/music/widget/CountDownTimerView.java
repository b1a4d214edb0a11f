/*
 * Draws a circular countdown dial: a grey ring, a red arc starting at 12 o'clock and sweeping
 * clockwise in proportion to mProgress / mTotal, and two bitmaps rotated to the same angle.
 * onMeasure sizes the ring from the smaller side of the view and the height of the arrow bitmap.
 * onDraw turns progress into an angle, and a drag turns the finger's angle back into progress
 * snapped to 6° steps. Set the total before the progress, because setProgress redraws at once and
 * setTotal does not. Drag changes go out through OnSeekChangeListener.
 */
package com.lannero.music.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lannero.music.R;
import com.lannero.music.util.Util;

/**
 * 音乐倒计时自定义的锁屏显示的view
 */
public class CountDownTimerView extends View {
    private static final String TAG = "CountDownTimerView";
    //圆环 未播放部分的画笔
    private Paint mCirclePaint;
    //圆环画笔
    private Paint mPaint;
    //圆弧的宽度
    private float mRingWidth = 4f;
    //圆弧外接矩形的右边
    private float mRight;
    //圆弧外接矩形的左边
    private float mLeft;
    //圆弧外接矩形的上边
    private float mTop;
    //圆弧外接矩形的下边
    private float mBottom;
    //圆弧的起始角度
    private int mStartAngle = 270;

    //圆弧的外半径
    private float mOuterRadius;
    //圆弧的内半径
    private float mInnerRadius;
    //包围圆弧的背景指针
    private Bitmap mArrowBitmap;
    /**
     * Bounding square of the outer circle, rebuilt in each onMeasure, so drawArc lies on the same
     * circle as the grey ring.
     */
    private RectF mRectF;
    //中心圆的背景图
    private Bitmap mClockHandBitmap;
    private PaintFlagsDrawFilter mSetfil;
    //控件宽高
    private float mWidth, mHeight;
    //中心坐标
    private float mCx, mCy;
    /**
     * Same unit as mTotal; the range 0 to mTotal maps to 0 to 360 degrees.
     */
    private float mProgress;
    /**
     * Zero means no total: onDraw then draws no arc, and any drag angle maps to progress 0.
     */
    private float mTotal;
    //点下去的初始x,y坐标
    private float mDownY;
    private float mDownX;
    //调节精度
    private float adjustmentFactor = 100f;
    //圆环移动监听器
    private OnSeekChangeListener mOnSeekChangeListener;

    public CountDownTimerView(Context context) {
        super(context);
        init(null, 0);
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CountDownTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Builds the two ring paints and loads the arrow and hand bitmaps once; both drawables must be
     * BitmapDrawables or the casts throw.
     */
    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CountDownTimerView, defStyle, 0);
        a.recycle();

        //圆环画笔
        mPaint = new Paint();
        mPaint.setColor(0xffff0000);
        // Round caps round the two ends of the progress arc; the grey ring is a full circle and
        // needs none.
        mPaint.setStrokeCap(Paint.Cap.ROUND);// 形状（圆角）
        // 线的宽度
        mPaint.setStrokeWidth(Util.dip2px(getContext(), mRingWidth));
        mPaint.setAntiAlias(true);// 消除锯齿
        mPaint.setStyle(Paint.Style.STROKE);// 效果为空心圆环

        //圆环未播放部分的画笔
        mCirclePaint = new Paint();
        mCirclePaint.setColor(0xffe4e4e4);
        mCirclePaint.setStrokeWidth(Util.dip2px(getContext(), mRingWidth));
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.STROKE);

        mRectF = new RectF();
        mArrowBitmap = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.icon_clock_arrow)).getBitmap();
        mClockHandBitmap = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.icon_clock_hand)).getBitmap();
        mSetfil = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Example: a 400 × 300 view with a 40 px arrow gives a half-height of 20, mOuterRadius 150 −
     * 20 = 130, mInnerRadius 90 and centre (200, 150), so mRectF spans 70..330 by 20..280. With
     * height as the smaller side, the ring's top edge (y 20) meets the middle of the arrow, which
     * is drawn from y 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        //获取控件宽高的最小值作为直径
        float minSize = mWidth > mHeight ? mHeight : mWidth;
        //包围圆弧背景指针高度的一半
        int height = mArrowBitmap.getHeight() / 2;
        mOuterRadius = minSize / 2 - height;
        // One full arrow height inside the outer radius; it is used only for hit-testing drags.
        mInnerRadius = mOuterRadius - height * 2;
        mCx = mWidth / 2;
        mCy = mHeight / 2;
        mLeft = mCx - mOuterRadius;
        mRight = mCx + mOuterRadius;
        mTop = mCy - mOuterRadius;
        mBottom = mCy + mOuterRadius;
        mRectF.set(mLeft, mTop, mRight, mBottom);
    }

    /**
     * Example: mProgress 150 of mTotal 600 gives 0.25 × 360 = 90, so the arc runs from 12 to 3
     * o'clock. The canvas is rotated 90° about the centre, which carries the top-edge arrow round
     * to the arc's end while the centred hand turns in place.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(mSetfil);//画图时进行位图过滤优化
        //进度对应的角度
        float sweepAngle;
        if (mTotal != 0) {
            sweepAngle = Math.round(mProgress / mTotal * 360);
        } else {
            sweepAngle = 0;
        }
        //画圆环的底色
        canvas.save();
        // Grey full circle under the arc, with the same radius and stroke width, so the red part
        // covers it exactly.
        canvas.drawCircle(mCx, mCy, mOuterRadius, mCirclePaint);
        //画已经进行了的时间
        canvas.drawArc(mRectF, mStartAngle, sweepAngle, false, mPaint);
        canvas.restore();
        //画指针
        canvas.save();
        //前面我们已经从00:00开始画起所以需要自己设置起始位置
        canvas.rotate(sweepAngle, mCx, mCy);
        //画包围弧度
        canvas.drawBitmap(mArrowBitmap, mCx - mArrowBitmap.getWidth() / 2, 0, mPaint);
        //画圆心
        canvas.drawBitmap(mClockHandBitmap, mWidth / 2 - mClockHandBitmap.getWidth() / 2, mHeight / 2 - mClockHandBitmap.getHeight() / 2, mPaint);
        canvas.restore();

    }

    /**
     * Does not redraw, so call it before setProgress. The value is stored as a float, so a long
     * above 16,777,216 loses exactness.
     */
    public void setTotal(long total) {
        this.mTotal = total;
    }

    public void setProgress(float progress) {
        this.mProgress = progress;
        invalidate();
    }

    /**
     * Always returns true so the view keeps receiving the gesture after DOWN. MOVE changes
     * progress only inside the widened ring band, yet reports mProgress with isMoveing true on
     * every move. UP reports the last value once with false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isInRingRange(x, y)) {
                    move(x, y, false);
                }
                if (mOnSeekChangeListener != null) {
                    mOnSeekChangeListener.onSeekChange(mProgress, true);
                }
                break;
            case MotionEvent.ACTION_UP:
                move(x, y, true);
                if (mOnSeekChangeListener != null) {
                    mOnSeekChangeListener.onSeekChange(mProgress, false);
                }
                break;
            // A cancelled gesture gets no final callback.
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return true;
    }

    /**
     * Accepts a distance strictly between mInnerRadius − 100 and mOuterRadius + 100 px; with the
     * example radii 90 and 130, that is any point closer than 230 px, the centre included.
     */
    private boolean isInRingRange(float x, float y) {
        //点到圆心的距离
        float dist = (float) Math.sqrt(Math.pow((x - mCx), 2) + Math.pow((y - mCy), 2));
        //加减adjustmentFactor是调节精度
        return dist < mOuterRadius + adjustmentFactor && dist > mInnerRadius - adjustmentFactor;
    }

    /**
     * Turns the finger position into a clockwise angle from 12 o'clock, snaps it to 6° steps and
     * sets progress from it. Example: at 100°, b = 4 > 3, so it snaps up to 102; at 99°, b = 3, so
     * it snaps down to 96. Angles from 357 up snap to 360, which is the full total. With isUp it
     * only redraws.
     */
    private void move(float upX, float upY, boolean isUp) {
        if (!isUp) {
            // 根据触点坐标算其与中心点的夹角
            float a = (float) (Math.toDegrees(Math.atan2(upX - mCx, mCy
                    - upY)) + 360.0);
            // atan2(dx, −dy) gives −180..180 with 0 at the top and 90 to the right; adding 360 and
            // taking % 360 brings it to 0..360.
            a = a % 360;
            a = a < 0 ? (float) (a + 2 * Math.PI) : a;
            //要精确到整数
            a = Math.round(a);
            //秒针和分针一格是6°
            int b = (int) a % 6;
            //一格格走
            a = b > 3 ? a + (6 - b) : a - b;
            //设置当前的progress
            setProgress(getProgressByDegrees(a));
        } else {

            // On release, progress stays at the last value snapped during the drag.
            invalidate();
        }
    }
    //根据计算出来的角度计算当前时刻

    private float getProgressByDegrees(float degrees) {
        // Example: mTotal 600 at 102° gives 600 × 102 / 360 = 170, rounded to a whole unit.
        return Math.round(mTotal * (degrees / 360));
    }

    public void setOnSeekChangeListener(OnSeekChangeListener mOnseekChangeListener) {
        this.mOnSeekChangeListener = mOnseekChangeListener;
    }

    public interface OnSeekChangeListener {

        /**
         * 指针移动回调
         *
         * @param progress        代表时刻如scrondView的 02:15
         * @param isMoveing:true  手指移动时回调，为false手指松开回调
         */
        void onSeekChange(float progress, boolean isMoveing);

    }
}
