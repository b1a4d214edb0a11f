/*
 * Lets a subclass supply only a layout and a layout manager to get a ready list. onCreateView
 * inflates the layout into rootView and then hands over to BaseFragment's findViews,
 * setViewListener and processExtraData sequence. findViews finds the list, the refresh layout and
 * the background, calls setLayoutManager, and attaches an empty MultiTypeAdapter. The subclass
 * registers binders and fills items afterwards.
 */
package com.lannero.music.ui.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannero.music.R;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * A fragment showing one MultiType list: its layout (getLayoutId) holds R.id.recycler_view inside
 * R.id.swipe_refresh_layout, on the R.id.fl_background root (the blur source).
 */
public abstract class BaseListFragment extends BaseFragment {

    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected MultiTypeAdapter mAdapter;
    protected ViewGroup mBackground;

    protected abstract int getLayoutId();

    /**
     * Called from findViews after mRecyclerView is set and before the adapter is attached.
     */
    public abstract void setLayoutManager();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must exist before super runs, because findViews looks everything up inside it;
        // attachToRoot is false, since the fragment manager adds the view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void findViews() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        mBackground = (ViewGroup) rootView.findViewById(R.id.fl_background);
        setLayoutManager();
        // Starts empty, with no types registered; subclasses register binders on it before setting
        // items.
        mAdapter = new MultiTypeAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setViewListener() {
    }

    @Override
    public void processExtraData() {
    }
}
