/*
 * Keeps the pager, the tab views and the scroll state in fields. setViewPager builds equal-width
 * TextView tabs and registers a page listener. The listener stores the scroll position and offset
 * and invalidates, and onDraw paints the indicator from them. Text colours are applied only
 * through updateTabTextColor, so the colour setters take effect at its next call.
 */
package com.lannero.music.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab row for a ViewPager: one tab per page title, a tap selects the page, the indicator line
 * follows the pager's scrolling and the selected tab's text takes the selected colour.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The scroll view's only child; it holds one TextView per page in page order, so a child index
     * equals a page index.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 2dp in pixels, fixed at construction.
     */
    private final int indicatorHeight;
    private ViewPager pager;
    private int currentPosition;
    /**
     * Fraction from 0 to 1 of the way from currentPosition toward the next page, as the pager
     * reports it.
     */
    private float currentPositionOffset;
    private int textColor = Color.GRAY;
    private int textColorSelected = Color.WHITE;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fillViewport stretches the tab row to the full width, so the weighted tabs share it when
        // they fit.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; this turns it on so that the indicator gets drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Old tabs are cleared, so a second call rebuilds the row.
        tabsContainer.removeAllViews();
        // The pager needs its adapter set beforehand; the page count is read at this moment, so
        // later adapter changes add no tabs.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the row.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabTextColor(position);
            }
        });
        // Syncs the strip to the pager's current page before any scroll event arrives.
        currentPosition = pager.getCurrentItem();
        updateTabTextColor(currentPosition);
    }

    public void setIndicatorColorResource(int resId) {
        indicatorPaint.setColor(getResources().getColor(resId));
        invalidate();
    }

    public void setTextColorResource(int resId) {
        textColor = getResources().getColor(resId);
    }

    public void setTextColorResourceSelected(int resId) {
        textColorSelected = getResources().getColor(resId);
    }

    /** Gives the tab at position the selected colour and every other tab the normal one. */
    public void updateTabTextColor(int position) {
        // Casts every child to TextView, which holds because setViewPager adds only TextViews.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? textColorSelected : textColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Between pages the bar moves toward the next tab, e.g. offset 0.5 between tabs at 0..100
        // and 100..200 draws it from 50 to 150.
        if (currentPositionOffset > 0 && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        // The bar sits on the bottom edge and is indicatorHeight tall.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
