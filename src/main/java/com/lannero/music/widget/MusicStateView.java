/*
 * Draws a round play-state button: an outer arc, a centre glyph and an inner arc that tracks
 * playback progress. startAnimation puts the view into LOADING, grows the outer arc from 0 to 340
 * degrees and then spins it without end; setState and stopAnimtion switch states and cancel those
 * animators. A Handler polls OnlinePlayer every 100 ms, turns position over duration into progress
 * and redraws. onMeasure squares the view and rebuilds all geometry from the smaller side.
 */
package com.lannero.music.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.lannero.music.R;
import com.lannero.music.core.OnlinePlayer;

/**
 * 播放状态按钮
 */

public class MusicStateView extends View {

    /**
     * End sweep of the loading arc, which leaves a 20-degree gap in the ring.
     */
    private static final int CLIP_ANGLE = 340;

    /**
     * One full turn; it is also the factor that turns progress 0..1 into a sweep in degrees.
     */
    private static final int ROTATE_ANGLE = 360;

    /**
     * 画笔宽度
     */
    private static final int PAIN_WIDTH = 5;

    /**
     * Box for the centre glyph, the middle third of the circle's square.
     */
    private Rect pauseRect;

    /**
     * 外圈尺寸
     */
    private int edge;

    private RectF circleRect;

    /**
     * Inset by the stroke width so the progress arc sits just inside the outer arc.
     */
    private RectF progressRect;
    /**
     * 画笔
     */
    private Paint animPaint;

    private Paint playPaint;

    /**
     * Sweep of the outer arc: animated from 0 to 340 while loading, and reset to a full 360 by
     * resetAnimation.
     */
    private int clipAngle = 350;

    private int rotateAngle = 0;

    private int padding = 0;

    /**
     * Android angles run clockwise from the right, so 270 starts both arcs at the top of the
     * circle.
     */
    private int startAngle = 270;

    /**
     * Milliseconds for the grow phase and for each spin turn; a change applies to animators built
     * by later startAnimation calls.
     */
    private int duration = 1000;

    /**
     * Playback fraction 0..1, written by the handler and reset to 0 by stopAnimtion.
     */
    private float progress;

    /**
     * 控件宽高
     */
    private int width;
    private int height;

    private static final int UPDATE_PROGRESS = 1;

    public enum PlayState {
        /**
         * 播放状态:LOADING-加载中，PLAYING-播放中，PAUSE-暂停。STOP-停止
         */
        LOADING, PLAYING, PAUSE, STOP;
    }

    private PlayState state = PlayState.STOP;

    private int startX, startY, endX, endY;

    /**
     * Both animators are rebuilt on every startAnimation, and the clip animator starts the rotate
     * one when it ends.
     */
    private ValueAnimator clipAnimtor;

    private ValueAnimator rotateAnimtor;

    /**
     * This constructor runs init without attributes, so the default color is used.
     */
    public MusicStateView(Context context) {
        super(context);
        init(context, null);
    }

    public MusicStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MusicStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MusicStateView);
        if (typedArray != null) {
            // Index 0 sets the color used by both paints, falling back to R.color.red.
            color = typedArray.getColor(0, getResources().getColor(R.color.red));
        }
        typedArray.recycle();

        //初始化画笔
        animPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        animPaint.setColor(color);
        // animPaint strokes both arcs at PAIN_WIDTH px; playPaint below fills the glyph.
        animPaint.setStyle(Paint.Style.STROKE);
        animPaint.setStrokeWidth(PAIN_WIDTH);

        playPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        playPaint.setStyle(Paint.Style.FILL);
        playPaint.setColor(color);
    }

    private int color;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //计算动画圈的尺寸
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // The circle's edge is four fifths of the smaller side, so 200 by 150 gives 120.
        edge = Math.min(width, height) * 4 / 5;

        // Geometry is rebuilt on every measure pass from the new edge.
        initElementLocation();
        // Uses the smaller measured side to make the view square, and this test also
        // matches when the sides are equal.
        if (edge == width * 4 / 5) {
            setMeasuredDimension(width, width);
        } else {
            // For 200 by 150 the edge 120 differs from 200 * 4 / 5 = 160, so this branch sets 150
            // by 150.
            setMeasuredDimension(height, height);
        }
    }

    private void initElementLocation() {
        //初始化外圈区域
        startX = startY = (edge + padding) / 3;
        endX = endY = (edge + padding) * 2 / 3;

        circleRect = new RectF(padding, padding, edge - padding, edge - padding);
        progressRect = new RectF(circleRect.left + PAIN_WIDTH, circleRect.top + PAIN_WIDTH,
                circleRect.right - PAIN_WIDTH, circleRect.bottom - PAIN_WIDTH);
        pauseRect = new Rect(startX, startY, endX, endY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // STOP draws nothing, and returning before save keeps save and restore paired.
        if (state == PlayState.STOP) {
            return;
        }
        // save and restore confine the rotation to the outer arc, so the glyph and progress arc
        // are drawn unrotated.
        canvas.save();
        // Pivoting on edge/2, the circle's centre, spins the arc in place; during the grow phase
        // it stays anchored at the top.
        if (rotateAnimtor != null && rotateAnimtor.isRunning()) {
            canvas.rotate(rotateAngle, edge / 2, edge / 2);
        }
        //画外围圈，先画个动画圈
        canvas.drawArc(circleRect, startAngle, clipAngle, false, animPaint);
        canvas.restore();
        if (state == PlayState.PLAYING) {
            //画播放状态
            canvas.drawRect(pauseRect.left, pauseRect.top, pauseRect.left + pauseRect.width() / 3, pauseRect.bottom, playPaint);
            canvas.drawRect(pauseRect.right - pauseRect.width() / 3, pauseRect.top, pauseRect.right, pauseRect.bottom, playPaint);
        } else if (state == PlayState.PAUSE) {
            //画暂停状态
            Path pausePath = new Path();
            // The triangle runs from top-left to the middle of the right edge to bottom-left,
            // pointing right.
            pausePath.moveTo(startX, startY);
            pausePath.lineTo(endX, (endY + startY) / 2);
            pausePath.lineTo(startX, endY);
            pausePath.close();
            canvas.drawPath(pausePath, playPaint);
        }

        if (state != PlayState.LOADING) {
            // The progress arc is hidden while loading; progress 0.25 sweeps 90 degrees clockwise
            // from the top.
            canvas.drawArc(progressRect, startAngle, progress * ROTATE_ANGLE, false, animPaint);
        }

    }

    public void setAnimtionDuration(int duration) {
        this.duration = duration;
    }

    //设置状态
    public void setState(PlayState state) {
        // STOP clears everything through stopAnimtion; PLAYING and PAUSE cancel the loading
        // animators and show a full ring; LOADING leaves running animators alone.
        this.state = state;
        if (state == PlayState.STOP) {
            stopAnimtion();
        } else {
            if (state != PlayState.LOADING) {
                resetAnimation();
            }

            // Starts the polling loop, which handleMessage then reschedules itself.
            myHandler.sendEmptyMessage(UPDATE_PROGRESS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops polling and cancels the animators after detach; the state field is left unchanged.
        myHandler.removeMessages(UPDATE_PROGRESS);
        resetAnimation();
    }

    public void startAnimation() {
        state = PlayState.LOADING;
        // Cancels any earlier animators before they are replaced.
        resetAnimation();
        PropertyValuesHolder clipValue = PropertyValuesHolder.ofInt("clipAngle", 0, CLIP_ANGLE);
        PropertyValuesHolder rotateValue = PropertyValuesHolder.ofInt("rotateAngle", 0, ROTATE_ANGLE);
        clipAnimtor = ObjectAnimator.ofPropertyValuesHolder(this, clipValue);
        clipAnimtor.setDuration(duration);
        // The update listeners copy each animated value into its field and invalidate, and that is
        // what drives the redraw.
        clipAnimtor.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                clipAngle = (int) animation.getAnimatedValue("clipAngle");
                invalidate();
            }
        });

        rotateAnimtor = ObjectAnimator.ofPropertyValuesHolder(this, rotateValue);
        rotateAnimtor.setDuration(duration);
        // Spins until resetAnimation cancels it.
        rotateAnimtor.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimtor.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotateAngle = (int) animation.getAnimatedValue("rotateAngle");
                invalidate();
            }
        });

        clipAnimtor.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Chains the phases so the arc grows once and then spins; cancelling a running
                // clip animator also ends up here and starts the spin.
                rotateAnimtor.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        clipAnimtor.start();

        myHandler.sendEmptyMessage(UPDATE_PROGRESS);
    }

    private void resetAnimation() {
        // The clip animator is cancelled first, because its end callback starts the spin, which
        // the next step then cancels.
        if (clipAnimtor != null) {
            clipAnimtor.cancel();
        }

        if (rotateAnimtor != null) {
            rotateAnimtor.cancel();
        }
        rotateAngle = 0;
        // A full 360-degree sweep, so PLAYING and PAUSE show a closed ring.
        clipAngle = 360;

    }

    public void stopAnimtion() {
        resetAnimation();
        progress = 0f;
        // Removes pending polls so progress stays at 0 and the cleared view is not redrawn by a
        // late poll.
        myHandler.removeMessages(UPDATE_PROGRESS);
        state = PlayState.STOP;
        invalidate();
    }

    public int tag = 0;

    /**
     * Bound to the looper of the thread that constructs the view, so polling and redraw requests
     * run there.
     */
    private Handler myHandler = new Handler(Looper.myLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == UPDATE_PROGRESS) {

                // Skips the update while the duration is 0 to avoid dividing by it; progress keeps
                // its last value.
                if (OnlinePlayer.getInstance().getDurationMS() != 0) {
                    progress = (float) OnlinePlayer.getInstance().getCurrentPositionMS() /
                            (float) OnlinePlayer.getInstance().getDurationMS();

                }
                // Polls again 100 ms later until progress is exactly 1; for example 30000 of
                // 120000 ms gives 0.25 and schedules another poll.
                if (progress != 1f) {
                    myHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 100);
                }
                postInvalidate();
            }
            return true;
        }
    });

}
