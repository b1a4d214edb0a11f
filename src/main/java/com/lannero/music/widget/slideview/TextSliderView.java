/*
 * A slider page made of an image that fills the page, cropped to fit, with an optional single-line
 * white title over its bottom edge.
 */
package com.lannero.music.widget.slideview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A slider page: the image filling the page, with the title (when given) along its bottom.
 */
public class TextSliderView extends BaseSliderView {

    private final String mTitle;

    /**
     * A null title leaves the page without a text row.
     */
    public TextSliderView(Context context) {
        this(context, null);
    }

    public TextSliderView(Context context, String title) {
        super(context);
        mTitle = title;
    }

    @Override
    public View getView() {
        FrameLayout page = new FrameLayout(mContext);
        ImageView image = new ImageView(mContext);
        // CENTER_CROP fills the whole page and crops whatever overflows.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mTitle != null) {
            TextView title = new TextView(mContext);
            title.setText(mTitle);
            title.setTextColor(Color.WHITE);
            title.setSingleLine(true);
            // The FrameLayout draws later children on top, so the title overlays the bottom of the
            // image.
            page.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        // Wires the page's click and starts the image load; each getView call builds a fresh page.
        bindImage(page, image);
        return page;
    }
}
