/*
 * Wraps a RecyclerView in the pull-zoom base view, giving the base class the inner list and a
 * check for whether that list is at its top. The remaining methods pass the list, its layout
 * manager and its adapter through to the inner list.
 */
package com.lannero.music.widget.pulltozoom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView whose first row (the header) zooms when pulled down at the top of the list.
 */
public class PullZoomRecyclerView extends PullZoomBaseView<RecyclerView> {

    public PullZoomRecyclerView(Context context) {
        this(context, null);
    }

    public PullZoomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createWrapperView(Context context, AttributeSet attrs) {
        // The list is created with no layout manager, so callers must set one through
        // setLayoutManager before it can show rows.
        return new RecyclerView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // canScrollVertically(-1) is false when the list cannot move further up, which also holds
        // for an empty or unfilled list.
        return !mWrapperView.canScrollVertically(-1);
    }

    public RecyclerView getRecyclerView() {
        return mWrapperView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mWrapperView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mWrapperView.setAdapter(adapter);
    }
}
