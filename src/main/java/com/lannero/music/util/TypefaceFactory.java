/*
 * A process-wide singleton that loads the font asset once and hands the same Typeface to every
 * caller.
 */
package com.lannero.music.util;

import android.content.Context;
import android.graphics.Typeface;

/** The thin typeface (the app's FZLTCXHJW font asset) of the box texts and lyrics, loaded once. */
public class TypefaceFactory {
    private static final String FONT = "fonts/FZLTCXHJW.TTF";
    private static TypefaceFactory instance;
    private final Context context;
    private Typeface typeface;

    private TypefaceFactory(Context context) {
        // Keeps the application context so that the singleton holds on to no Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The context of the first call is the one used; later arguments are ignored.
     */
    public static synchronized TypefaceFactory newInstance(Context context) {
        if (instance == null) {
            instance = new TypefaceFactory(context);
        }
        return instance;
    }

    public synchronized Typeface createTypeface() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), FONT);
        }
        return typeface;
    }
}
