// Stand-in for LoopingViewPager's com.asksira.loopingviewpager.LoopingPagerAdapter: a PagerAdapter over
// itemList whose pages come from inflateView/bindView; when infinite, the list is wrapped at both ends.
package com.asksira.loopingviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class LoopingPagerAdapter<T> extends PagerAdapter {
    protected Context context;
    protected List<T> itemList;
    protected boolean isInfinite;

    public LoopingPagerAdapter(Context context, List<T> itemList, boolean isInfinite) {
        this.context = context;
        this.itemList = itemList;
        this.isInfinite = isInfinite;
    }

    protected abstract View inflateView(int viewType, ViewGroup container, int listPosition);

    protected abstract void bindView(View convertView, int listPosition, int viewType);

    /** Number of real items (what an indicator shows). */
    public int getListCount() {
        return itemList == null ? 0 : itemList.size();
    }

    /** Maps a pager position to the list position; infinite mode adds one fake page at each end. */
    int getListPosition(int position) {
        if (!isInfinite || getListCount() == 0) return position;
        return (position - 1 + getListCount()) % getListCount();
    }

    @Override
    public int getCount() {
        return isInfinite && getListCount() > 0 ? getListCount() + 2 : getListCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int listPosition = getListPosition(position);
        View view = inflateView(0, container, listPosition);
        bindView(view, listPosition, 0);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
