package com.lannero.music.util;

import android.content.res.Resources;

import com.lannero.music.app.AppContext;

/** The app's resources, for code without a Context at hand. */
public class SR {
    public static Resources getResources() {
        return AppContext.getMyContext().getResources();
    }
}
