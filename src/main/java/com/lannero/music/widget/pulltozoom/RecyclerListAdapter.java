/*
 * Maps each view type to a factory that creates its holders. getItemViewType asks the subclass for
 * the type at a position, onCreateViewHolder builds a holder from that type's factory, and
 * onBindViewHolder passes getItem(position) to the holder's bind. The subclass therefore supplies
 * only types, items and factories.
 */
package com.lannero.music.widget.pulltozoom;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter built from view types: each type registered with addViewType has a factory for its
 * holder, getViewTypeByPosition picks the type of a row, and each holder binds getItem(position).
 */
public abstract class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Keyed by view type; adding a factory under a type that is already registered replaces the
     * earlier one.
     */
    private final SparseArray<ViewHolderFactory> factories = new SparseArray<>();

    public void addViewType(int viewType, ViewHolderFactory factory) {
        factories.put(viewType, factory);
    }

    public abstract int getViewTypeByPosition(int position);

    public abstract Object getItem(int position);

    @Override
    public int getItemViewType(int position) {
        return getViewTypeByPosition(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type returned by getViewTypeByPosition must be registered first; otherwise get
        // returns null and this call throws a NullPointerException.
        return factories.get(viewType).onCreateViewHolder(parent);
    }

    /**
     * Each holder must be a RecyclerListAdapter.ViewHolder, and the item is handed to bind
     * unchecked as its T, so the factory for a type has to match the items at that type's
     * positions.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(getItem(position), position);
    }

    public abstract static class ViewHolder<T> extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(T item, int position);

        public View getRootView() {
            return itemView;
        }
    }

    public interface ViewHolderFactory<VH extends ViewHolder> {
        VH onCreateViewHolder(ViewGroup parent);
    }
}
