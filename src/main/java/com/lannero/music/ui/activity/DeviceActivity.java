/*
 * Hosts a DeviceFragment in the container view. It reuses a fragment the manager already holds,
 * for example after the activity is recreated, so a second one is never added.
 */
package com.lannero.music.ui.activity;

import android.os.Bundle;

import com.lannero.music.R;
import com.lannero.music.fragment.DeviceFragment;
import com.lannero.music.util.ActivityUtils;

public class DeviceActivity extends TranslucentStatusBarPlayingBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceFragment deviceFragment = (DeviceFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (deviceFragment == null) {
            deviceFragment = DeviceFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), deviceFragment, R.id.container);
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout must provide the R.id.container view that the fragment is placed in.
        return R.layout.activity_device;
    }
}
