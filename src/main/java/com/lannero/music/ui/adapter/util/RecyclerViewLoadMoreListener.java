package com.lannero.music.ui.adapter.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once when a downward scroll comes to rest with the last item in view, so
 * the next page can be requested.
 */
public abstract class RecyclerViewLoadMoreListener extends RecyclerView.OnScrollListener {

    private boolean scrolledDown;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy != 0) {
            scrolledDown = dy > 0;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolledDown && manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() == manager.getItemCount() - 1) {
            scrolledDown = false;
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
