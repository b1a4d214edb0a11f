/*
 * A banner built in code: a ViewPager filling the layout, with a row of dots anchored at its
 * bottom centre. The sliders list is shared by the pager's adapter, the auto-scroll runnable and
 * the dot count. addSlider appends a page and its dot, and a page change recolours the dots.
 * startAutoScroll posts a runnable that advances one page and reposts itself every INTERVAL ms
 * until stopAutoScroll removes it.
 */
package com.lannero.music.widget.slideview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: pages (BaseSliderView) in a ViewPager with one dot per page, turning to the next
 * page every few seconds while auto scroll is on and wrapping after the last.
 */
public class InfiniteIndicatorLayout extends RelativeLayout {

    /**
     * Milliseconds between automatic page turns, and also the delay before the first turn.
     */
    private static final long INTERVAL = 4000;

    public enum IndicatorPosition {Center_Bottom}

    private final List<BaseSliderView> sliders = new ArrayList<>();
    private final ViewPager pager;
    private final LinearLayout indicator;

    /**
     * Reposts itself after each run, even when there are no sliders, so auto scroll keeps ticking
     * until stopAutoScroll.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!sliders.isEmpty()) {
                // The modulo wraps from the last page to the first; with 3 sliders, page 2 gives
                // (2 + 1) % 3 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % sliders.size());
            }
            postDelayed(this, INTERVAL);
        }
    };

    public InfiniteIndicatorLayout(Context context) {
        this(context, null);
    }

    public InfiniteIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Must follow addView, because the indicator has layout params to modify only after it has
        // been added to this layout.
        setIndicatorPosition(IndicatorPosition.Center_Bottom);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return sliders.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so identity is the
                // match test and destroyItem can remove the key as a view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The slider builds its view here each time the pager instantiates this position.
                View view = sliders.get(position).getView();
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    public void addSlider(BaseSliderView slider) {
        sliders.add(slider);
        View dot = new View(getContext());
        // 6 dp converted to pixels; at density 2.0 the dot is 12 px square, with 6 px margins to
        // its left and right and 12 px above and below.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(size / 2, size, size / 2, size);
        indicator.addView(dot, params);
        // Without this the pager would keep its old count and not show the new page.
        pager.getAdapter().notifyDataSetChanged();
        // Recolours all dots, including the new one, so only the current page's dot is white.
        showDot(pager.getCurrentItem());
    }

    private void showDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.GRAY);
        }
    }

    /**
     * Anchors the dot row to the bottom and horizontal centre of this layout.
     */
    public void setIndicatorPosition(IndicatorPosition position) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        indicator.setLayoutParams(params);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    /**
     * Removing first means that repeated starts never leave two runnables posted, which would turn
     * pages twice as often.
     */
    public void startAutoScroll() {
        removeCallbacks(next);
        postDelayed(next, INTERVAL);
    }

    public void stopAutoScroll() {
        removeCallbacks(next);
    }
}
