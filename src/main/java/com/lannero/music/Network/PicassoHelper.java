/*
 * Loads an image from a URL into a Bitmap with the shared Picasso instance and reports the outcome
 * through a BitmapCallBack. Both public loaders go through load. load first moves onto the main
 * thread, fails blank URLs at once, then builds a one-shot Target that stays in PENDING until
 * Picasso calls it back.
 */
package com.lannero.music.Network;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.lannero.music.app.AppContext;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Image loading through the app's Picasso. */
public class PicassoHelper {

    /**
     * Called on the main thread, with either the loaded bitmap or a failure.
     */
    public interface BitmapCallBack {
        void onBitmapLoaded(Bitmap bitmap);

        void onBitmapFailed();
    }

    /** Picasso keeps targets weakly; pending ones are held here until they finish. */
    private static final Set<Target> PENDING = Collections.synchronizedSet(new HashSet<Target>());

    public static Picasso with() {
        return Picasso.with(AppContext.getMyContext());
    }

    public static void loadBitmap(String url, int width, int height, BitmapCallBack callBack) {
        load(url, width, height, callBack);
    }

    /**
     * Same as passing 0 by 0, so the image is not resized.
     */
    public static void loadBitmap(String url, BitmapCallBack callBack) {
        load(url, 0, 0, callBack);
    }

    private static void load(String url, int width, int height, final BitmapCallBack callBack) {
        // MusicService asks from its worker thread; Picasso loads into targets on the main thread only.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> load(url, width, height, callBack));
            return;
        }
        // Whitespace-only URLs count as blank and fail at once, without any request.
        if (url == null || url.trim().length() == 0) {
            callBack.onBitmapFailed();
            return;
        }
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Each target is an anonymous object compared by identity, so removing this drops
                // only its own entry.
                PENDING.remove(this);
                callBack.onBitmapLoaded(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                PENDING.remove(this);
                callBack.onBitmapFailed();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        PENDING.add(target);
        // Both sizes must be positive to resize; for example, 300 by 0 loads the image at full
        // size.
        if (width > 0 && height > 0) {
            with().load(url).resize(width, height).into(target);
        } else {
            with().load(url).into(target);
        }
    }
}
