/*
 * Routes BaseAdapter.getView to the abstract getCoverFlowItem and passes the recycled view along.
 */
package com.lannero.music.widget.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter for FancyCoverFlow: subclasses build each cover in getCoverFlowItem.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCoverFlowItem(position, convertView, parent);
    }

    /**
     * reusableView is the view the gallery offers for reuse, or null when it has none.
     */
    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
