/*
 * Supplies square cover images to a FancyCoverFlow so a finite list seems to repeat without end.
 * getCount reports Integer.MAX_VALUE for a non-empty list, and every position is folded back onto
 * the real list with a modulo of its size. getMiddlePosition gives a start index far from both
 * ends, so the flow can scroll either way. Each cover is an ImageView sized to half the screen
 * width and filled through PicassoHelper.
 */
package com.lannero.music.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.R;
import com.lannero.music.bean.online.Content;
import com.lannero.music.util.DensityUtil;
import com.lannero.music.widget.fancycoverflow.FancyCoverFlow;
import com.lannero.music.widget.fancycoverflow.FancyCoverFlowAdapter;

import java.util.List;

/**
 * 循环的CoverFlowAdapter
 */
public class MyFancyCoverLoopFlowAdapter extends FancyCoverFlowAdapter {

    private Context context;
    private List<Content> contents;

    public MyFancyCoverLoopFlowAdapter(Context context, List<Content> list) {
        this.context = context;
        this.contents = list;
    }

    @Override
    public View getCoverFlowItem(int position, View reuseableView, ViewGroup viewGroup) {
        // Casting a null reuseableView gives null, so the check below creates a fresh ImageView
        // only when there is none to reuse.
        ImageView imageView = (ImageView) reuseableView;
        if (reuseableView == null) {
            imageView = new ImageView(viewGroup.getContext());
        }

        // Half the screen width in pixels, used for both sides; a 1080 px wide screen gives 540 by
        // 540 covers.
        int width = DensityUtil.getInstance().getMetric().widthPixels / 2;

        // The "@!520" suffix is appended to each image URL before loading, and the default cover
        // shows while loading and on error.
        PicassoHelper.with()
                .load(contents.get(getActualPosition(position)).getImgUrl() + "@!520")
                .placeholder(R.drawable.album_cover_whole_default)
                .error(R.drawable.album_cover_whole_default)
                .centerInside()
                .resize(width, width)
                .into(imageView);
        imageView.setLayoutParams(new FancyCoverFlow.LayoutParams(width, width));
        return imageView;
    }

    @Override
    public Content getItem(int i) {
        return contents.get(i % contents.size());
    }

    @Override
    public long getItemId(int i) {
        return i % contents.size();
    }

    public int getActualItemCount() {
        return contents.size();
    }

    /**
     * For non-negative i this equals i % size; with 5 items, position 12 maps to 2 and position 3
     * stays 3.
     */
    public int getActualPosition(int i) {
        return i >= getActualItemCount() ? i % getActualItemCount() : i;
    }

    @Override
    public int getCount() {
        // Reports a near endless count so the flow can scroll both ways without reaching an end,
        // or no items while the list is empty.
        return contents.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    /**
     * Integer.MAX_VALUE / 2 is 1073741823, which is not always item 0: with 4 items it maps to
     * index 3.
     */
    public int getMiddlePosition() {
        return Integer.MAX_VALUE / 2;
    }
}
