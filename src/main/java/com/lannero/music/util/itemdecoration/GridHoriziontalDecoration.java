/*
 * Spaces the items of a grid so that pageNum items fill the screen width. The first spanCount
 * adapter positions get a leading left padding. Every item gets the divider on its right, and also
 * below it unless isPaddingBottom is false. Each time an item's offsets are requested, every child
 * attached at that moment is resized to one shared width. That width is the display width minus
 * the RecyclerView's own horizontal padding and the total gaps, divided by pageNum. The width
 * comes from the default display rather than from the RecyclerView's measured width.
 */
package com.lannero.music.util.itemdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class GridHoriziontalDecoration extends RecyclerView.ItemDecoration {

    private int padding = 0;
    private int divider = 0;
    /**
     * The number of items that share the screen width. A value of zero or below turns off resizing
     * entirely.
     */
    private int pageNum = 2;
    private boolean isPaddingBottom = true;

    public GridHoriziontalDecoration(int pageNum, int padding, int divider) {
        this.pageNum = pageNum;
        this.padding = padding;
        this.divider = divider;
    }

    public GridHoriziontalDecoration(int pageNum, int padding, int divider, boolean isPaddingBottom) {
        this.pageNum = pageNum;
        this.padding = padding;
        this.divider = divider;
        this.isPaddingBottom = isPaddingBottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = getSpanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        //left
        if (position < count) {
            // Only the first spanCount positions get the leading padding. No position is below -1,
            // which is what getSpanCount returns for a layout manager that is not a grid.
            outRect.left = padding;
        }
        outRect.right = divider;
        outRect.bottom = isPaddingBottom == true ? divider : 0;
        //设置每个子item的宽度
        int childCount = parent.getChildCount();
        // Guards the division by pageNum below.
        if (pageNum > 0) {
            for (int i = 0; i < childCount; i++) {
                View childView = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childView.getLayoutParams();
                int mWidth = getScreenWidth(parent.getContext());
                // The gaps are two paddings plus a divider between each pair of neighbours. With
                // padding 16, divider 8, pageNum 3, a 1080-pixel screen and no parent padding,
                // this gives 32 + 16 = 48, and each width is (1080 - 48) / 3 = 344.
                int paddingMargin = padding * 2 + divider * (pageNum - 1);
                layoutParams.width = (mWidth - parent.getPaddingLeft() - parent.getPaddingRight() - paddingMargin) / pageNum;
                // The same width is written to every attached child on each call. Later changes to
                // pageNum, padding or screen width therefore reach all visible children the next
                // time offsets are computed.
                childView.setLayoutParams(layoutParams);
            }
        }
    }

    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * Reads the metrics of the default display through the application context's WindowManager.
     */
    private DisplayMetrics getDisplay(Context context) {
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    private int getScreenWidth(Context context) {
        return getDisplay(context).widthPixels;
    }

    private int getScreenHeight(Context context) {
        return getDisplay(context).heightPixels;
    }

}
