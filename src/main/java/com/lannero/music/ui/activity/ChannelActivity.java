/*
 * Hosts a ChannelFragment, adding a new instance into the layout's fl_container when onCreate
 * runs without saved state; all content comes from that fragment.
 */
package com.lannero.music.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.lannero.music.R;
import com.lannero.music.fragment.ChannelFragment;

public class ChannelActivity extends TranslucentStatusBarPlayingBarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            ChannelFragment mChannelFragment = new ChannelFragment();
            transaction.add(R.id.fl_container, mChannelFragment);
            transaction.commit();
        }
    }
}
