/*
 * Hosts the in-progress download list: it sets the toolbar title and places one
 * DownloadingFragment in the container view.
 */
package com.lannero.music.ui.activity;

import android.os.Bundle;

import com.lannero.music.R;
import com.lannero.music.fragment.downloadmusic.DownloadingFragment;
import com.lannero.music.ui.base.BaseFragmentActivity;
import com.lannero.music.util.ActivityUtils;

public class DownloadingActivity extends BaseFragmentActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("正在下载");
        DownloadingFragment fragment = (DownloadingFragment)getSupportFragmentManager().findFragmentById(R.id.container);
        // A fragment already in the container, as when the system restores it, is reused, so a
        // second one is not added.
        if(fragment == null){
            fragment = DownloadingFragment.getInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),fragment, R.id.container);
        }
    }
}
