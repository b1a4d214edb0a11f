/*
 * Draws a custom scanner viewfinder on top of the library view: red corner brackets and a border
 * on the framing rectangle, a dim mask outside it, a moving laser line, and two centred tip lines
 * under the frame. onDraw draws everything and then calls moveLaserSpeed, which advances
 * laserLineTop and schedules the next redraw of the frame area only, so each frame requests the
 * next one. laserLineHeight is written by drawLaserLine in bitmap mode and read by moveLaserSpeed,
 * so drawing has to come before moving.
 */
package com.lannero.music.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.lannero.music.R;
import com.lannero.music.util.DensityUtil;
import com.journeyapps.barcodescanner.ViewfinderView;

public class DFViewfinderView extends ViewfinderView {

    private static final String TIPS_0 = "打开智能电视HiFi音乐应用，进入专辑页面或播放页面";
    private static final String TIPS_1 = "点击“手机”按钮，即可扫描电视显示的二维码在手机上播放";

    private static final int DEFAULT_LASER_MOVE_SPEED = 6;

    /**
     * Drawable used for the laser; zero selects the solid-colour bar branch in drawLaserLine.
     */
    private int laserLineResId;
    private Bitmap laserLineBitmap;
    private int laserLineHeight;
    private int laserMoveSpeed = DEFAULT_LASER_MOVE_SPEED;
    /**
     * Top edge of the laser in view pixels; zero is treated as "not started" by moveLaserSpeed.
     */
    private int laserLineTop;
    /**
     * Redraw interval in milliseconds, computed once on the first animation step.
     */
    private int animationDelay = 0;

    public DFViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DFViewfinderView);
        // Reads the first attribute of the DFViewfinderView styleable and falls back to img_laser
        // when it is absent.
        laserLineResId = typedArray.getResourceId(0, R.drawable.img_laser);
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        refreshSizes();
        // Both rectangles stay null until the preview has been sized, and returning here also
        // skips moveLaserSpeed, so no redraw is scheduled from this method.
        if (framingRect == null || previewFramingRect == null) {
            return;
        }

        Rect frame = framingRect;
        Rect previewFrame = previewFramingRect;

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Corner bracket arms are 70 px long and 8 px thick, in raw pixels rather than dp.
        int length = 70;
        int width2 = 8;

        // Opaque red, shared by the corner brackets and the border lines below.
        paint.setColor(0xFFF5332E);
        //左上（起始点就是mFramingRect的左上角）
        canvas.drawRect(frame.left + 1, frame.top + 1, frame.left + length, frame.top + width2, paint);
        canvas.drawRect(frame.left + 1, frame.top + 1, frame.left + width2, frame.top + length, paint);

        //右上
        canvas.drawRect(frame.right - length, frame.top + 1, frame.right + 1, frame.top + width2, paint);
        canvas.drawRect(frame.right - width2, frame.top + 1, frame.right + 1, frame.top + length, paint);

        //左下
        canvas.drawRect(frame.left + 1, frame.bottom - width2, frame.left + length, frame.bottom + 1, paint);
        canvas.drawRect(frame.left + 1, frame.bottom - length, frame.left + width2, frame.bottom + 1, paint);

        //右下
        canvas.drawRect(frame.right - length, frame.bottom - width2, frame.right + 1, frame.bottom + 1, paint);
        canvas.drawRect(frame.right - width2, frame.bottom - length, frame.right + 1, frame.bottom + 1, paint);

        // One-pixel border along all four frame edges.
        canvas.drawLine(frame.left, frame.top, frame.right, frame.top, paint);
        canvas.drawLine(frame.left, frame.top, frame.left, frame.bottom, paint);
        canvas.drawLine(frame.left, frame.bottom, frame.right, frame.bottom, paint);
        canvas.drawLine(frame.right, frame.top, frame.right, frame.bottom, paint);

        // Semi-transparent dark grey mask built from four rectangles above, left of, right of and
        // below the frame, which leaves the frame itself uncovered.
        paint.setColor(0x99272727);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        // Drawing comes first so that a height taken from the bitmap is current when
        // moveLaserSpeed tests the bottom bound.
        drawLaserLine(canvas, frame);
        moveLaserSpeed(frame);

        Paint textPaint = new Paint();
        textPaint.setTextSize(DensityUtil.getInstance().dp2px(12));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setAntiAlias(true);
        //获取文字的宽度。
        Rect bounds = new Rect();
        textPaint.getTextBounds(TIPS_0, 0, TIPS_0.length(), bounds);
        //为文字绘图，位置x为：( view.width()/2 - bounds.width()/2 )
        //位置y为：：viewFinderRect.bottom + bounds.height() + 15,
        canvas.drawText(TIPS_0, getMeasuredWidth() / 2 - bounds.width() / 2,
                frame.bottom + bounds.height() + 15, textPaint);

        textPaint.getTextBounds(TIPS_1, 0, TIPS_1.length(), bounds);
        // The second tip sits one text height plus 15 px below the first; with a 30 px text height
        // the lines land at bottom+45 and bottom+90.
        canvas.drawText(TIPS_1, getMeasuredWidth() / 2 - bounds.width() / 2,
                frame.bottom + bounds.height() * 2 + 30, textPaint);
    }

    private void drawLaserLine(Canvas canvas, Rect frame) {
        if (laserLineResId == 0) {
            // The shared paint was left in red by onDraw, so style and colour are reset here.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(laserColor);
            canvas.drawRect(frame.left, laserLineTop, frame.right, laserLineTop + laserLineHeight, paint);
        } else {
            // The bitmap is decoded on first use and cached for later frames.
            if (laserLineBitmap == null) {
                laserLineBitmap = BitmapFactory.decodeResource(getResources(), laserLineResId);
            }

            laserLineBitmap.getHeight();
            laserLineHeight = laserLineBitmap.getHeight();

            // The bitmap is stretched to the frame's width and keeps its own height.
            Rect rect = new Rect(frame.left, laserLineTop, frame.right, laserLineTop + laserLineHeight);
            canvas.drawBitmap(laserLineBitmap, null, rect, paint);
        }
    }

    /**
     * 计算激光线的移动坐标
     * 不断的刷新View，并更新laserLineTop的坐标，实现激光移动扫描动画
     */
    private void moveLaserSpeed(Rect frame) {
        // On the first step the line starts at the frame top.
        if (laserLineTop == 0) {
            laserLineTop = frame.top;
        }
        laserLineTop += laserMoveSpeed;
        // Wraps back to the top once the line's bottom reaches the frame bottom.
        if (laserLineTop + laserLineHeight >= frame.bottom) {
            laserLineTop = frame.top;
        }
        if (animationDelay == 0) {
            // delay = 1000 * speed / frame height; with speed 6 and a 600 px frame that gives 10
            // ms per 6 px step, so one sweep takes about a second.
            animationDelay = (int) (1000.0f * laserMoveSpeed / (frame.bottom - frame.top));
        }
        // Only the frame area padded by POINT_SIZE is invalidated, which keeps the animation loop
        // going.
        postInvalidateDelayed(animationDelay,
                frame.left - POINT_SIZE,
                frame.top - POINT_SIZE,
                frame.right + POINT_SIZE,
                frame.bottom + POINT_SIZE);
    }
}
