package com.lannero.music.helper.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.lannero.music.app.AppContext;
import com.lannero.music.util.common.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageHelper {
    /** Longest side of an uploaded picture. */
    private static final int MAX_SIDE = 800;

    /** Sets a blurred, scaled-down copy of bitmap as the view's background. */
    public static void setGlassBackground(Context context, View view, Bitmap bitmap) {
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 8),
                Math.max(1, bitmap.getHeight() / 8), true);
        view.setBackground(new BitmapDrawable(context.getResources(), FastBlur.doBlur(small, 8, true)));
    }

    /** Decodes an image file scaled down so its longest side is at most 800 px. */
    public static Bitmap compressImage(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /** Saves bitmap as a JPEG named name in the app's image cache and returns its path. */
    public static String saveMyBitmap(String name, Bitmap bitmap) {
        File file = new File(StorageUtils.getDiskCacheDir(AppContext.getMyContext(), "image"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getPath();
    }
}
