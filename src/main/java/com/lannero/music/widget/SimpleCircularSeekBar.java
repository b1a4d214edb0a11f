/*
 * Draws a ring-shaped progress indicator. setMax and setProgress turn a position into a sweep
 * angle, onMeasure fits square arc bounds inside the view, and onDraw strokes the arc from the top
 * of the circle. While loading is set, a fixed near-full white arc replaces the progress arc. Call
 * setMax before setProgress, because the angle is only recomputed when max is positive.
 */
package com.lannero.music.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lannero.music.R;
import com.lannero.music.util.DensityUtil;

public class SimpleCircularSeekBar extends View {

    public static final float DEFAULT_RING_WIDTH = 2.5f;

    public static final String TAG = "SimpleCircularSeekBar";

    private long prgress;
    private Paint circleColor;
    private float ringWidth;

    /**
     * Sweep in degrees, kept within 0 to 360 by setAngle.
     */
    private float angle = 0F;

    private Paint circleLoading;

    private float outerRadius;
    /**
     * 270 degrees is the top of the circle in Android's arc coordinates, which start at three
     * o'clock and run clockwise.
     */
    private int startAngle = 270;
    private float cx;
    private float cy;
    private float right;
    private float left;
    private float top;
    private float bottom;

    private boolean SHOW_SEEKBAR = false;
    private float dx;
    private float dy;
    private int width;
    private int height;
    private RectF rect = new RectF();
    private Context mContext;

    private boolean isLoading = false;

    /**
     * A negative sweep runs counter-clockwise, so the loading arc covers 330 of 360 degrees and
     * leaves a 30-degree gap beside the top.
     */
    private float loadingAngle = -330F;

    private long max;

    public SimpleCircularSeekBar(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        mContext = context;
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.CircularSeekBar, defStyleAttr, 0);
        init(array, context);
        array.recycle();
    }

    public SimpleCircularSeekBar(Context context,AttributeSet attrs){
        this(context,attrs,0);
    }

    public SimpleCircularSeekBar(Context context){
        this(context,null);
    }

    private void init(TypedArray array, Context context){
        // index 0 of the CircularSeekBar styleable holds the ring width
        ringWidth = array.getDimensionPixelSize(0, DensityUtil.getInstance().dp2px(DEFAULT_RING_WIDTH));

        // Both paints use the same stroke width, so the loading ring and the progress ring cover
        // the same band.
        circleColor = new Paint();
        circleColor.setColor(Color.RED);
        circleColor.setStyle(Paint.Style.STROKE);
        circleColor.setAntiAlias(true);
        circleColor.setStrokeWidth(ringWidth);

        circleLoading = new Paint();
        circleLoading.setColor(Color.WHITE);
        circleLoading.setStyle(Paint.Style.STROKE);
        circleLoading.setAntiAlias(true);
        circleLoading.setStrokeWidth(ringWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        int min = width > height ? height : width;
        // The stroke is centred on the path, so the radius is pulled in by half the ring width to
        // keep the stroke inside the view; a 100x80 view with a 5px ring gives radius 37.5 and
        // bounds 12.5,2.5 to 87.5,77.5.
        outerRadius = min/2f - ringWidth/2;
        // Integer division happens before widening to float, so an odd width of 101 gives a centre
        // of 50.
        cx = width/2;
        cy = height/2;
        left = cx - outerRadius;
        right = cx + outerRadius;
        top = cy - outerRadius;
        bottom = cy + outerRadius;
        rect.set(left,top,right,bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isLoading) {
            canvas.drawArc(rect, startAngle, loadingAngle, false, circleLoading);
        }
        else
        if (SHOW_SEEKBAR){
            canvas.drawArc(rect, startAngle, angle, false, circleColor);
        }else {
            canvas.drawArc(rect, startAngle, angle, false, circleColor);
        }

    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        // Out-of-range values reset the sweep to zero rather than clamping it to the nearest
        // limit.
        if (angle > 360f || angle < 0) {
            this.angle = 0F;
            return;
        }
        this.angle = angle;
    }

    public void setMax(long max) {
        this.max = max;
    }

    public void setProgress(long prgress){
        this.prgress = prgress;
        if(max > 0){
            // Progress 30 of max 120 gives a quarter of the circle, a 90-degree sweep; the float
            // factor keeps the long division from truncating to zero.
            setAngle(1.0f * prgress / max * 360f);
        }

        // Redraws even when max is not positive, in which case the previous angle is kept.
        invalidate();
    }

    public void setProgressColor(int color){
        // Takes effect on the next draw, since no redraw is requested here.
        circleColor.setColor(color);
    }

    public void ShowSeekBar(){
        SHOW_SEEKBAR = true;
    }

    public void hideSeekBar(){
        SHOW_SEEKBAR = false;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        invalidate();
    }
}
