/*
 * Base RecyclerView holder that looks up each child view by id once and caches it, leaving
 * subclasses to fill the row in setUpView.
 */
package com.lannero.music.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    // 子View的缓存 用来减少findViewByID
    private SparseArray<View> views;

    // 缓存的itemView
    public View mItemView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray<>();
        mItemView = itemView;
    }

    /**
     * A lookup that finds nothing stores null, so the same id is searched again on the next call.
     */
    public View getView(int viewId){
        View view = views.get(viewId);
        if(view == null){
            view = mItemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public abstract void setUpView(T item, int position, RecyclerView.Adapter adapter);

}
