/*
 * Adds a bottom gap under every list item except the last, so items are spaced with no trailing
 * space at the end.
 */
package com.lannero.music.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lannero.music.util.DensityUtil;

public class ChosenDecoration extends RecyclerView.ItemDecoration {

    private int marginButtom;
    private static final String TAG = "ChosenDecoration";
    private RecyclerView.Adapter adapter;

    public ChosenDecoration(int marginButtom, RecyclerView.Adapter adapter) {
        // The margin is given in dp and converted to pixels once here.
        this.marginButtom = DensityUtil.getInstance().dp2px(marginButtom);
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int adapterItemCount = adapter.getItemCount();
        int postion = parent.getChildAdapterPosition(view);
        outRect.left = 0;
        outRect.top = 0;
        outRect.bottom = 0;
        // Example: with 5 items and a 10 dp margin, positions 0 to 3 get the gap and position 4
        // gets 0; the count comes from the stored adapter, not from the RecyclerView state.
        if(postion == adapterItemCount-1) {
            outRect.bottom = 0;
        } else {
            outRect.bottom = marginButtom;
        }
    }
}
