/*
 * A circular progress control with a background ring, a cache arc and a progress arc, both arcs
 * starting at twelve o'clock. An optional marker dot can sit on the ring. Progress is held three
 * ways, as a value, an angle in degrees and a percent. A finger drag goes through moved, then
 * setAngle, then setProgress. A direct setProgress works out the angle and percent itself.
 * onMeasure fixes the centre, radii and arc bounds, so it must run before drawing or touch
 * handling give useful results. Only moved relocates the marker, and setProgress never
 * invalidates, so programmatic updates need a redraw and, for the dot, movePointByCurrentProgress.
 */
package com.lannero.music.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lannero.music.R;
import com.lannero.music.util.DensityUtil;
import com.lannero.music.util.Util;

public class CircularSeekBar extends View {
	public static final String TAG = CircularSeekBar.class.getSimpleName();
	// 绘制进度条背景的笔
	private Paint circleRing;

	// 绘制进度条的Paint
	private Paint circleColor;

	// 绘制缓冲条的Paint
	private Paint circleCache;
	/**
	 * The centre of the view, set in onMeasure and shared by drawing and the touch-distance tests.
	 */
	private float cx;
	private float cy;

	private float bottom;

	private float left;

	private float top;

	private float right;

	// 用于定义的圆弧的形状和大小的界限, 告诉下面的方法在哪里画
	private RectF rect;


	// 总进度
	private long maxProgress;
	// 当前进度
	private long progress;
	// 当前进度对应在圆弧上的角度
	private long angle;
	// 进度百分比
	private long progressPercent;

	// 内圆的半径
	private float innerRadius;
	// 外圆的半径
	private float outerRadius;
	// 起始偏移度角度
	private int startAngle;
	// 自定义进度条宽度
	private int barWidth;
	// 标记点x坐标
	private float markPointX;
	// 标记点y坐标
	private float markPointY;
	// 标记点画笔
	private Paint pointColor;
	// 是否显示标记点
	private boolean isDisplayPoint;


	/**
	 * The stroke width, in pixels, of all three arcs. It is read as dp from styleable index 2,
	 * with a default of 2.
	 */
	private float ringWidth;
	private float downX;
	private float downY;
	// dx dy 用于存储当前点的坐标
	private float dx;
	private float dy;

	/**
	 * The top of the outer ring, where a zero-degree arc starts.
	 */
	private float startPointX;
	private float startPointY;
	// 上下文
	private Context mContext;
	// 用于记录缓冲进度与角度一致
	private int cacheAngle = 0;

	// 监听到用手指滑动触发变化的监听器对象
	private OnMovedByFingerListener mMovedByFingerListener;
	private OnMoveDownListener mMoveDownListener;

	/**
	 * 标记本次进度更新是否由setAngle发起
	 */
	private boolean CALLED_FROM_ANGLE = false;

	// 监听进度改变的监听器对象
	private OnSeekChangeListener mListener;
	// true表示可以随意控制进度
	private boolean canCtrlProgress;

	private boolean SHOW_SEEKBAR = true;
	/**
	 * 判定触摸点是否在圆环上的容差值
	 */
	private float adjustmentFactor = 100;

	/**
	 * Replaced in init with a density-converted value.
	 */
	private int pointRadius = 20;


	// 控件宽
	private int width;
	// 控件高
	private int height;

	public CircularSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularSeekBar, defStyleAttr, 0);
		init(mTypedArray, context);
		mTypedArray.recycle();
	}

	public CircularSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircularSeekBar(Context context) {
		this(context, null, 0);
	}

	private void init(TypedArray mTypedArray, Context context) {
		// Canvas arc angles start at three o'clock and run clockwise, so 270 starts the arcs at
		// twelve o'clock.
		startAngle = 270;
		maxProgress = 100;
		barWidth = 5;

		// Index 1 turns the marker on and off, and index 0 turns touch control on and off; both
		// default to true.
		isDisplayPoint = mTypedArray.getBoolean(1, true);
		canCtrlProgress = mTypedArray.getBoolean(0, true);

		ringWidth = Util.dip2px(context, mTypedArray.getFloat(2, 2));

		// No-op listeners let setProgress and onTouchEvent call them without null checks until
		// callers replace them.
		mListener = new OnSeekChangeListener() {

			@Override
			public void onProgressChange(CircularSeekBar view, long newProgress) {
			}
		};

		mMovedByFingerListener = new OnMovedByFingerListener() {

			@Override
			public void onMovedByFinger(CircularSeekBar circularSeekBar, long newProgress, int movedByFingerEvent) {

			}
		};
		// 画进度条的画笔Paint
		circleColor = new Paint();
		circleColor.setColor(Color.RED);
		circleColor.setStrokeCap(Cap.ROUND);
		circleColor.setStyle(Paint.Style.STROKE);
		circleColor.setAntiAlias(true);
		circleColor.setStrokeWidth(ringWidth);
		// 矩形
		rect = new RectF();
		// 进度条背景画笔
		circleRing = new Paint();
		circleRing.setStyle(Paint.Style.STROKE);
		circleRing.setColor(getResources().getColor(R.color.transparent_black_20));
		circleRing.setAntiAlias(true);
		circleRing.setStrokeWidth(ringWidth);

		pointRadius = DensityUtil.getInstance().PxConvertDp(7);

		barWidth = DensityUtil.getInstance().PxConvertDp(2);

		pointColor = new Paint();
		pointColor.setColor(Color.RED);
		pointColor.setStyle(Paint.Style.FILL);
		pointColor.setAntiAlias(true);

		circleCache = new Paint();
		circleCache.setStyle(Paint.Style.STROKE);
		circleCache.setStrokeCap(Cap.ROUND);
		circleCache.setStrokeWidth(ringWidth);
		circleCache.setAntiAlias(true);
		circleCache.setColor(getResources().getColor(R.color.transparent_white_20));

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 测量画布
		width = getMeasuredWidth();
		height = getMeasuredHeight();
		// The ring fits the shorter side less a padding of one thirtieth. A 300 x 300 view gives a
		// padding of 10, an outerRadius of 140 and a centre at (150, 150).
		int minValue = width > height ? height : width;
		cx = width / 2;
		cy = height / 2;
		int padding = minValue / 30;

		outerRadius = minValue / 2 - padding;
		innerRadius = outerRadius - barWidth;
		left = cx - outerRadius;
		right = cx + outerRadius;
		top = cy - outerRadius;
		bottom = cy + outerRadius;
		startPointX = cx;
		startPointY = cy - outerRadius;

		// On older platforms the marker stays at (0, 0), which drawMarkerAtProgress treats as no
		// marker, until a touch places it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			markPointX = startPointX;
			markPointY = startPointY;
		}

		rect.set(left, top, right, bottom);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 画主进度条的背景圆弧
		canvas.drawCircle(cx, cy, outerRadius, circleRing);
		// 画缓冲进度条 rect是这个圆弧的形状和大小的界限, 就是告诉下面的方法在哪里画
		canvas.drawArc(rect, startAngle, cacheAngle, false, circleCache);
		// 画进度条
		canvas.drawArc(rect, startAngle, angle, false, circleColor);

		// 画标志点
		if (isDisplayPoint) {
			// Copies the marker position into the shared drawing coordinates that
			// drawMarkerAtProgress reads.
			dx = markPointX;
			dy = markPointY;
			drawMarkerAtProgress(canvas);
		}

		super.onDraw(canvas);
	}

	/**
	 * 在当前坐标处画标志点
	 *
	 * @param canvas
	 */
	public void drawMarkerAtProgress(Canvas canvas) {
		// (0, 0) stands for a marker that has not been placed yet.
		if (dx == 0 && dy == 0) {
			return;
		}
		canvas.drawCircle(dx, dy, pointRadius, pointColor);
	}

	public long getAngle() {
		return angle;
	}

	public void setAngle(long angle) {
		this.angle = angle;
		// With angle 90 and maxProgress 100, percent is 25 and progress is 25; with maxProgress
		// 200, progress is 50.
		float percent = (this.angle / 360.0f) * 100.0f;
		float progress = (percent / 100.0f) * getMaxProgress();
		setProgressPercent(Math.round(percent));
		// This stops setProgress from working the angle back out again. setProgress clears the
		// flag only when the value changes. If the rounded progress equals the current one, the
		// flag stays set into the next setProgress call, which then also leaves angle and percent
		// alone.
		CALLED_FROM_ANGLE = true;
		setProgress(Math.round(progress));
	}

	public void setSeekBarChangeListener(OnSeekChangeListener mListener) {
		this.mListener = mListener;
	}

	public OnSeekChangeListener getSeekBarChangeListener() {
		return mListener;
	}

	public void setMovedByFingerListener(OnMovedByFingerListener listener) {
		this.mMovedByFingerListener = listener;
	}

	public OnMovedByFingerListener getMovedByFingerListener() {
		return mMovedByFingerListener;
	}

	public int getBarWidth() {
		return barWidth;
	}

	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
	}

	public long getMaxProgress() {
		return maxProgress;
	}

	public void setMaxProgress(long maxProgress) {
		this.maxProgress = maxProgress;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		// Setting the current value again does nothing and does not notify the listener.
		if (this.progress != progress) {
			this.progress = progress;
			if (CALLED_FROM_ANGLE == false) {
				long percent = 0;
				if (this.maxProgress != 0) {
					// Integer arithmetic truncates twice. For progress 30 of 120: 3000 / 120 = 25
					// percent, which gives 90 degrees. For 1 of 3: 33 percent, which gives 118
					// degrees.
					percent = (this.progress * 100L) / this.maxProgress;
				}
				// The angle is set directly: setAngle would work progress back out of the
				// rounded angle and overwrite the value just given.
				this.angle = (360L * percent) / 100L;
				setProgressPercent(percent);
			}
			// Called on both the angle path and the direct path, after the new angle and percent
			// are in place.
			mListener.onProgressChange(this, getProgress());
			CALLED_FROM_ANGLE = false;
		}
	}

	public long getProgressPercent() {
		return progressPercent;
	}

	public void setProgressPercent(long progressPercent) {
		this.progressPercent = progressPercent;
	}

	/**
	 * 设置的是圆弧底下的颜色
	 *
	 * @param ringBackgroundColor
	 */
	public void setRingBackgroundColor(int ringBackgroundColor) {
		circleRing.setColor(ringBackgroundColor);
	}

	/**
	 * 设置进度条颜色
	 *
	 * @param progressbarColor
	 */
	public void setProgressColor(int progressbarColor) {
		circleColor.setColor(progressbarColor);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false when touch is disabled leaves the gesture to the parent.
		if (!canCtrlProgress) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (isInRingRange(x, y)) {
				moved(x, y, false);
			}
			// The listener hears every move, even one outside the ring tolerance that left
			// progress unchanged.
			mMovedByFingerListener.onMovedByFinger(this, getProgress(), MotionEvent.ACTION_MOVE);
			break;
		case MotionEvent.ACTION_UP:
			// With b set, moved only redraws, so lifting the finger reports the progress left by
			// the last move without changing it.
			moved(x, y, true);
			mMovedByFingerListener.onMovedByFinger(this, getProgress(), MotionEvent.ACTION_UP);
			break;
		}

		return true;
	}

	/**
	 * 是否是在圆环范围内
	 *
	 * @param x
	 * @param y
	 * @return true:在范围内，false:不在范围内
	 */
	private boolean isInRingRange(float x, float y) {
		float distance = (float) Math.sqrt(Math.pow((x - cx), 2) + Math.pow((y - cy), 2));
		// The outer tolerance is twice the inner one. With the default factor of 100, a small
		// ring's inner bound turns negative and the whole centre counts as inside.
		return distance < (outerRadius + adjustmentFactor * 2) && distance > (innerRadius - adjustmentFactor);
	}

	private void moved(float x, float y, boolean b) {
		float distance = (float) Math.sqrt(Math.pow((x - cx), 2) + Math.pow((y - cy), 2));

		// The outer bound here is tighter than in isInRingRange. A move between outerRadius +
		// factor and outerRadius + 2 * factor passes that check, but it only redraws here.
		if (!(distance < (outerRadius + adjustmentFactor) && distance > (innerRadius - adjustmentFactor))
				|| b) {
			invalidate();
			return;
		}
		// atan2(x - cx, cy - y) measures clockwise from twelve o'clock. Subtracting π/2 turns it
		// into a standard angle from three o'clock, so the marker snaps onto the outer ring. A
		// touch straight right of centre gives π/2, so the marker goes to (cx + outerRadius, cy).
		markPointX = (float) (cx + outerRadius * Math.cos(Math.atan2(x - cx, cy - y) - (Math.PI / 2)));
		markPointY = (float) (cy + outerRadius * Math.sin(Math.atan2(x - cx, cy - y) - (Math.PI / 2)));
		// Left-half touches give negative angles. Adding 360 and taking the remainder maps a touch
		// straight left, at -90, to 270.
		float degree = (float) ((float) (Math.toDegrees(Math.atan2(x - cx, cy - y)) + 360.0) % 360.0);
		if (degree < 0) {
			degree = (float) (degree + 2 * Math.PI);
		}
		setAngle(Math.round(degree));
		invalidate();
	}

	/**
	 * 移动制定点
	 */
	public void movePointByCurrentProgress() {
		long degree = getAngle();
		// The angle is turned back into a point on the ring. 0 gives (cx, cy - outerRadius) and 90
		// gives (cx + outerRadius, cy). Passing it through moved places the marker and recomputes
		// angle and progress from that point, so progress may shift slightly through rounding.
		float x = (float) (cx + outerRadius * Math.sin(degree * Math.PI / 180));
		float y = (float) (cy + outerRadius * Math.cos((180 - degree) * Math.PI / 180));
		moved(x, y, false);
	}

	public float getAdjustmentFactor() {
		return adjustmentFactor;
	}

	public void setAdjustmentFactor(float adjustmentFactor) {
		this.adjustmentFactor = adjustmentFactor;
	}

	public interface OnSeekChangeListener {
		void onProgressChange(CircularSeekBar view, long newProgress);
	}

	public interface OnMovedByFingerListener {
		void onMovedByFinger(CircularSeekBar circularSeekBar, long newProgress, int movedByFingerEvent);
	}

	/**
	 * 标记显示进度条
	 */
	public void ShowSeekBar() {
		SHOW_SEEKBAR = true;
	}

	/**
	 * 标记隐藏进度条
	 */
	public void hideSeekBar() {
		SHOW_SEEKBAR = false;
	}

	public void setCachedPercent(float progress) {
		// Takes a percent: 50 gives a 180-degree cache arc.
		cacheAngle = Math.round((progress / 100) * 360);
		invalidate();
	}

	public void setOnMoveDownListener(OnMoveDownListener listener) {
		this.mMoveDownListener = listener;
	}

	public interface OnMoveDownListener{
		void onMoveDown();
	}

}
