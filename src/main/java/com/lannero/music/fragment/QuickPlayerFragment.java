/*
 * Shows a single button that opens PlayerActivity. The layout is inflated once into rootView and
 * reused when the view is recreated. A broadcast receiver listens for MusicService's play, pause
 * and stop actions only while the fragment is resumed.
 */
package com.lannero.music.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannero.music.R;
import com.lannero.music.core.MusicService;
import com.lannero.music.ui.activity.PlayerActivity;
import com.lannero.music.ui.base.BaseFragment;

public class QuickPlayerFragment extends BaseFragment {

    private ImageView ivQuickPlayer;
    /**
     * Registered in onResume and unregistered in onPause, so it is active only while the fragment
     * is visible.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once, and the base class's onCreateView is called only on that
        // first pass.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_quick_player, null);
            super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MusicService.ACTION_PAUSE);
        intentFilter.addAction(MusicService.ACTION_PLAY);
        intentFilter.addAction(MusicService.ACTION_STOP);
        // Registration and unregistration use the same activity and receiver instance, so the
        // onPause call removes exactly this registration.
        mAttachedActivity.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        mAttachedActivity.unregisterReceiver(mReceiver);
    }

    @Override
    public void findViews() {
        ivQuickPlayer = (ImageView) rootView.findViewById(R.id.iv_quick_player);
    }

    @Override
    public void processExtraData() {

    }

    @Override
    public void setViewListener() {
        ivQuickPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens PlayerActivity with no extras and no shared-element transition.
                Intent intent = new Intent(mAttachedActivity, PlayerActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }




}
