/*
 * A Glide bitmap transformation whose identity for the caches is its class ID plus radius.
 */
package com.lannero.music.util.glide.transformation;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Crops the image to fill the target size, then rounds all four corners by radius pixels.
 */
public class CropRoundedCorner extends BitmapTransformation {
    private static final String ID = "com.lannero.music.util.glide.transformation.CropRoundedCorner";
    private final int radius;

    public CropRoundedCorner(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first rounds the corners at the final output size rather than at the source
        // size.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    /**
     * Glide's caches compare transformations by equals, hashCode and the disk cache key, so all
     * three depend on radius and two instances with the same radius share cache entries.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CropRoundedCorner && ((CropRoundedCorner) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // CHARSET is the UTF-8 charset from Glide's Key interface.
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }
}
