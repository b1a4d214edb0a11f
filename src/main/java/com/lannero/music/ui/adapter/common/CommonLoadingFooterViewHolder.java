/*
 * Holds a RecyclerView footer row and keeps a reference to its loading indicator, looked up once
 * from the row layout and replaceable later through the setter.
 */
package com.lannero.music.ui.adapter.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lannero.music.R;

/**
 * 集成recyclerview和加载状态footerview的holder的类
 */
public class CommonLoadingFooterViewHolder extends RecyclerView.ViewHolder {
    private View loadingView;

    public CommonLoadingFooterViewHolder(View itemView) {
        super(itemView);
        // findViewById gives null when the inflated layout has no ll_loading view, and
        // getLoadingView then returns that null.
        this.loadingView = itemView.findViewById(R.id.ll_loading);
    }

    public View getLoadingView() {
        return loadingView;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }
}
