/*
 * ViewPager that lets nested ViewPagers scroll first: when the child under a drag is another
 * pager, it is reported as scrollable, so this pager does not take the gesture.
 */
package com.lannero.music.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.lannero.music.util.DensityUtil;

import java.lang.reflect.Field;

public class FixBugViewpager extends ViewPager {
    private Context mContext;

    public FixBugViewpager(Context context) {
        super(context);
        mContext = context;
    }

    public FixBugViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Uses reflection to write ViewPager's private mMinimumVelocity on this instance, with the
     * value DensityUtil.px2dp(10) returns.
     */
    private void fixTouchSlop() {
        Class<?> clazz = ViewPager.class;
        Field mMinimumVelocity = null;
        try {
            mMinimumVelocity = clazz.getDeclaredField("mMinimumVelocity");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        mMinimumVelocity.setAccessible(true);
        try {
            mMinimumVelocity.setInt(this, (int) DensityUtil.getInstance().px2dp(10));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Any ViewPager other than this one is reported as scrollable in every direction; all
        // other views fall back to the default check.
        if (v != this && v instanceof ViewPager) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
