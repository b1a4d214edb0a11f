package com.lannero.music.util;

import android.content.Context;
import android.graphics.Typeface;

/** The light typeface of the box texts and lyrics, made once. */
public class TypefaceFactory {
    private static TypefaceFactory instance;
    private Typeface typeface;

    public static synchronized TypefaceFactory newInstance(Context context) {
        if (instance == null) {
            instance = new TypefaceFactory();
        }
        return instance;
    }

    public Typeface createTypeface() {
        if (typeface == null) {
            typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        }
        return typeface;
    }
}
