/*
 * A FragmentTabHost that can block one tab: selecting the tab whose tag equals mNoTabChangedTag
 * switches straight back to the last accepted tab, so the blocked tab's fragment is never shown.
 */
package com.lannero.music.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * 自定义FragmentTabHost
 */

public class MyFragmentTabHost extends FragmentTabHost {

    private String mNoTabChangedTag;

    private String mCurrentTag;

    public MyFragmentTabHost(Context context) {
        this(context, null);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重写父类方法
     */
    @Override
    public void onTabChanged(String tabId) {
        // A null blocked tag never matches, so every tab change is accepted.
        if (tabId.equals(mNoTabChangedTag)) {
            // Reselecting the last accepted tab runs onTabChanged again with that tag, which takes
            // the normal path.
            setCurrentTabByTag(mCurrentTag);
        } else {
            super.onTabChanged(tabId);
            mCurrentTag = tabId;
        }
    }

    /**
     * 接口方法，供外部调用
     */
    public void setNoTabChangedTag(String tag) {
        // Applies from the next tab change on.
        mNoTabChangedTag = tag;
    }
}
