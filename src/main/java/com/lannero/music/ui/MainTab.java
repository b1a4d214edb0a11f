package com.lannero.music.ui;

import com.lannero.music.R;
import com.lannero.music.fragment.MyInformationLiteFragment;
import com.lannero.music.fragment.QuickPlayerFragment;
import com.lannero.music.fragment.RecommendFragment;

/**
 * The bottom tabs of MainActivity in order: the recommend page, the quick player under the centre
 * logo (index 1, hidden) and "me". The name is each tab's title and tag.
 */
public enum MainTab {
    RECOMMEND(R.string.main_tab_name_recommend, R.drawable.ic_tab_recommend, RecommendFragment.class),
    QUICK_PLAYER(R.string.main_tab_name_quick, R.drawable.ic_tab_quick, QuickPlayerFragment.class),
    ME(R.string.main_tab_name_me, R.drawable.ic_tab_me, MyInformationLiteFragment.class);

    private final int resName;
    private final int resIcon;
    private final Class<?> clz;

    MainTab(int resName, int resIcon, Class<?> clz) {
        this.resName = resName;
        this.resIcon = resIcon;
        this.clz = clz;
    }

    public int getResName() {
        return resName;
    }

    public int getResIcon() {
        return resIcon;
    }

    public Class<?> getClz() {
        return clz;
    }
}
