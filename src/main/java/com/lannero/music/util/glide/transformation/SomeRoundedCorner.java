/*
 * Center-crops the bitmap, then paints it through a path with rounded top corners onto a bitmap
 * taken from Glide's pool; cache identity is the ID plus radius.
 */
package com.lannero.music.util.glide.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Crops the image to fill the target size and rounds only its two top corners, for a cover that
 * sits on top of a card's text.
 */
public class SomeRoundedCorner extends BitmapTransformation {
    private static final String ID = "com.lannero.music.util.glide.transformation.SomeRoundedCorner";
    private final int radius;

    public SomeRoundedCorner(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // The target comes from Glide's pool at the size of the cropped source, which avoids a new
        // allocation for each image.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // With alpha on, the corner areas outside the path stay transparent instead of being drawn
        // opaque.
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader fills the path with the source pixels; CLAMP never comes into play because
        // the path covers exactly the source bounds.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        float r = radius;
        path.addRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()),
                new float[]{r, r, r, r, 0, 0, 0, 0}, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    /**
     * equals, hashCode and the disk cache key all depend on radius, so Glide reuses a result only
     * for the same radius.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SomeRoundedCorner && ((SomeRoundedCorner) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }
}
