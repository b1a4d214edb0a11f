package com.lannero.music.widget.fancycoverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Horizontal cover flow: a Gallery whose covers come from a FancyCoverFlowAdapter; covers lay
 * out with FancyCoverFlow.LayoutParams.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    public FancyCoverFlow(Context context) {
        super(context);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
