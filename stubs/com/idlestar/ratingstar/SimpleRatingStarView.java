// Stand-in for com.idlestar.ratingstar.SimpleRatingStarView: five star marks, filled up to the rating
// (halves drawn half-width).
package com.idlestar.ratingstar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The stars here are plain rectangles, not star shapes. Each of the five slots gets a grey
 * rectangle, and over it an amber one whose width is that slot's share of the rating, which is
 * clamped to 0–5.
 */
public class SimpleRatingStarView extends View {
    private static final int STARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rating;

    public SimpleRatingStarView(Context context) {
        super(context);
    }

    public SimpleRatingStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(STARS, rating));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = getWidth() / (float) STARS;
        for (int i = 0; i < STARS; i++) {
            float fill = Math.max(0, Math.min(1, rating - i));
            paint.setColor(Color.LTGRAY);
            canvas.drawRect(i * size + 2, 2, (i + 1) * size - 2, getHeight() - 2, paint);
            if (fill > 0) {
                paint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
                canvas.drawRect(i * size + 2, 2, i * size + 2 + (size - 4) * fill, getHeight() - 2, paint);
            }
        }
    }
}
