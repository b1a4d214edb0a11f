/*
 * Supplies a fixed array of fragments to a ViewPager and titles each tab from a string-array
 * resource plus a live count from DBManager: finished downloads for page 0, unfinished downloads
 * for any other page. getItemPosition always answers POSITION_NONE, so after notifyDataSetChanged
 * the pager drops its current pages and asks getItem again. setPagerItems relies on this to
 * replace the fragments after removing the old ones from the FragmentManager.
 */
package com.lannero.music.ui.adapter.downloadmusic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.lannero.music.R;
import com.lannero.music.app.AppContext;
import com.lannero.music.helper.DBManager;

public class MyPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = "MyPagerAdapter";

    private String[] TITLES;
    private Fragment[] fgs = null;
    private FragmentManager mFragmentManager;

    public MyPagerAdapter(FragmentManager fm,
                          Fragment[] fgs) {
        super(fm);
        this.fgs = fgs;
        this.mFragmentManager = fm;
        // The array must have at least as many titles as there are fragments, or getPageTitle goes
        // out of bounds.
        TITLES = AppContext.getMyContext().getResources().getStringArray(R.array.download_music);
    }

    /**
     * 切换时候获取的标题
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are rebuilt on every call, so each request queries the database for the current
        // count.
        if (position == 0) {
            return TITLES[position] + "("
                    + DBManager.getInstance().getAllFinishedDownloadTasks().size()
                    + ")";
        } else {
            return TITLES[position] + "("
                    + DBManager.getInstance().getAllUnFinishDownloadTasks().size()
                    + ")";
        }
    }

    @Override
    public Fragment getItem(int position) {
        Log.i(TAG, "ITEM CREATED...");
        return fgs[position];
    }

    @Override
    public int getCount() {
        return fgs.length;
    }

    public void setPagerItems(Fragment[] fragments) {
        if (fragments != null) {
            for (int i = 0; i < fgs.length; i++) {
                // Each old fragment is removed in its own committed transaction before the array
                // is swapped; a null argument changes nothing.
                mFragmentManager.beginTransaction().remove(fgs[i]).commit();
            }
            fgs = fragments;
        }
    }

    /**
     * 数据刷新时所有页面都按新位置重新加载
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
