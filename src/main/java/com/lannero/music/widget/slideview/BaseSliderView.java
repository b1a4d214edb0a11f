/*
 * Base for one banner page. A fluent builder stores the image URL, a fallback resource and a click
 * listener. The subclass's getView builds the page and calls bindImage, which wires the click and
 * loads the image, either with Picasso or from the fallback resource when there is no URL.
 */
package com.lannero.music.widget.slideview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * One page of an InfiniteIndicatorLayout: an image URL, a placeholder, a click listener and a
 * Bundle the caller fills with whatever the click needs.
 */
public abstract class BaseSliderView {

    protected final Context mContext;
    /**
     * Created once per slider, so getBundle returns the same Bundle each time; a listener can read
     * back what the caller put in it from slider.getBundle().
     */
    private final Bundle mBundle = new Bundle();
    private String mUrl;
    /**
     * Zero means no fallback resource has been set; bindImage checks this before asking Picasso
     * for a placeholder.
     */
    private int mEmptyRes;
    private OnSliderClickListener mListener;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public BaseSliderView image(String url) {
        mUrl = url;
        return this;
    }

    public BaseSliderView showImageResForEmpty(int resId) {
        mEmptyRes = resId;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        mListener = listener;
        return this;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    /** The page's view, built by the subclass around bindImage. */
    public abstract View getView();

    /**
     * The listener is read when the click happens rather than when the page is bound, so setting
     * it after getView still takes effect.
     */
    protected void bindImage(View page, ImageView imageView) {
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        // A null or empty URL skips loading and shows the fallback resource directly.
        if (mUrl == null || mUrl.isEmpty()) {
            imageView.setImageResource(mEmptyRes);
        } else if (mEmptyRes != 0) {
            Picasso.with(mContext).load(mUrl).placeholder(mEmptyRes).error(mEmptyRes).into(imageView);
        } else {
            Picasso.with(mContext).load(mUrl).into(imageView);
        }
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }
}
