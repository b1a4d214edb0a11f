/*
 * Adds even spacing around the items of a grid-style RecyclerView. Each item gets half the
 * horizontal gap on its left and right and the full vertical gap below it. Items in the first row
 * also get the vertical gap above them. The row size comes from the span count of a
 * GridLayoutManager or StaggeredGridLayoutManager; any other layout manager yields -1, so no item
 * gets the top gap.
 */
package com.lannero.music.util.itemdecoration;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class GridDecoration extends RecyclerView.ItemDecoration {

    private int hDivider = 0;
    private int vDivider = 0;

    public GridDecoration(int hDivider) {
        this.hDivider = hDivider;
        this.vDivider = hDivider;
    }

    public GridDecoration(int hDivider, int vDivider) {
        this.hDivider = hDivider;
        this.vDivider = vDivider;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = getSpanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        //top
        if (position < count) {
            // The first spanCount positions form the first row. With a span count of 3, positions
            // 0, 1 and 2 get the top gap.
            outRect.top = vDivider;
        }
        // Neighbouring items each contribute half, so the space between two columns adds up to
        // hDivider. An odd value loses a pixel to integer division: 9 gives 4 on each side.
        outRect.left = hDivider / 2;
        outRect.right = hDivider / 2;
        outRect.bottom = vDivider;

    }

    /**
     * Returns -1 for a missing layout manager or one that is not a grid. No valid adapter position
     * is below -1.
     */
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
}
