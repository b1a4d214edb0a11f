/*
 * Wraps a scrolling view made by the subclass and takes over touch events once a downward pull
 * begins at that view's top. onInterceptTouchEvent decides when zooming starts. onTouchEvent
 * resizes the header and zoom view through their layout params while the finger moves and animates
 * them back on release. A listener hears the start, progress and end. A pull can start only after
 * setHeaderContainer, and the resting header height is captured once, when first needed.
 */
package com.lannero.music.widget.pulltozoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps a scrolling view; pulling down while it is at its top stretches the header container
 * (and the zoom view in it) by half the pull, and letting go springs it back.
 */
public abstract class PullZoomBaseView<T extends View> extends FrameLayout {

    /**
     * The pull distance is divided by this, so the header grows half as fast as the finger moves.
     */
    private static final float FRICTION = 2.0f;

    protected final T mWrapperView;
    private View mZoomView;
    private ViewGroup mHeaderContainer;
    private int mHeaderHeight;
    private float mInitY;
    private boolean isZooming;
    private final int mTouchSlop;
    private OnPullZoomListener mListener;

    public PullZoomBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Called from this constructor, so a subclass implementation runs before the subclass's
        // own fields are initialized.
        mWrapperView = createWrapperView(context, attrs);
        addView(mWrapperView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createWrapperView(Context context, AttributeSet attrs);

    /** True when the wrapped view is scrolled to its very top. */
    protected abstract boolean isReadyForPullStart();

    public void setZoomView(View zoomView) {
        mZoomView = zoomView;
    }

    public void setHeaderContainer(ViewGroup headerContainer) {
        mHeaderContainer = headerContainer;
    }

    public int getmHeaderHeight() {
        // The resting height is read lazily and kept once it is non-zero, so a later change to the
        // header's layout is not picked up.
        if (mHeaderHeight == 0 && mHeaderContainer != null) {
            mHeaderHeight = mHeaderContainer.getHeight();
        }
        return mHeaderHeight;
    }

    public void setOnPullZoomListener(OnPullZoomListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each new gesture records its start point and clears the zoom flag.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mInitY = ev.getY();
            isZooming = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !isZooming && mHeaderContainer != null
                && ev.getY() - mInitY > mTouchSlop && isReadyForPullStart() && getmHeaderHeight() > 0) {
            // Zooming starts only after a downward drag beyond the touch slop, with the wrapped
            // view at its top and the header height known.
            isZooming = true;
            if (mListener != null) {
                mListener.onPullStart();
            }
        }
        // Returning true takes the rest of the gesture from the wrapped view and sends it to
        // onTouchEvent.
        return isZooming;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isZooming) {
            // Outside a zoom, FrameLayout's own handling applies.
            return super.onTouchEvent(ev);
        }
        // Half the downward distance, as a negative number, and 0 for upward moves: e.g. a 300px
        // pull gives -150, so the header grows by 150.
        float scrollValue = Math.min(0, (mInitY - ev.getY()) / FRICTION);
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            setHeaderHeight(mHeaderHeight - (int) scrollValue);
            if (mListener != null) {
                mListener.onPullZooming(scrollValue);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            isZooming = false;
            // Animates from the stretched height back to the resting height over 200 ms.
            ValueAnimator animator = ValueAnimator.ofInt(mHeaderContainer.getLayoutParams().height, mHeaderHeight);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setHeaderHeight((Integer) animation.getAnimatedValue());
                }
            });
            animator.setDuration(200).start();
            if (mListener != null) {
                // The end callback gets the stretch measured at the release point.
                mListener.onPullZoomEnd(scrollValue);
            }
        }
        return true;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeaderContainer.getLayoutParams();
        // Setting the params again after changing the height makes the container lay out at the
        // new size.
        params.height = height;
        mHeaderContainer.setLayoutParams(params);
        // The zoom view is optional; when it is set, it takes the same height as the header.
        if (mZoomView != null) {
            ViewGroup.LayoutParams zoomParams = mZoomView.getLayoutParams();
            zoomParams.height = height;
            mZoomView.setLayoutParams(zoomParams);
        }
    }

    public interface OnPullZoomListener {
        void onPullStart();

        /** scrollValue: the stretch in pixels, negative while pulling down. */
        void onPullZooming(float scrollValue);

        void onPullZoomEnd(float scrollValue);
    }
}
