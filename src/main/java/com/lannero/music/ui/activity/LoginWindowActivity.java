/*
 * Registers a receiver for the dismiss broadcast in onCreate and unregisters it in onDestroy, so
 * it lives as long as the activity; it closes loginPopupWindow if a subclass has set one.
 * findViews sets up the toolbar as the action bar with an up arrow that finishes the activity, and
 * the remaining hooks do nothing here.
 */
package com.lannero.music.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lannero.music.R;
import com.lannero.music.ui.base.BaseActivity;
import com.lannero.music.ui.popwindow.LoginPopupWindow;

/**
 * Toolbar screen that may show a login popup; the popup is closed when a login finishes
 * (broadcast "com.lannero.music.receiver.dismissPopupWindow").
 */
public class LoginWindowActivity extends BaseActivity {

    protected Toolbar toolbar;
    protected LoginPopupWindow loginPopupWindow;

    private final BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast can arrive when no popup was ever created, so a null field is skipped.
            if (loginPopupWindow != null) {
                loginPopupWindow.disMiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(dismissReceiver, new IntentFilter("com.lannero.music.receiver.dismissPopupWindow"));
    }

    @Override
    protected void onDestroy() {
        // This must pair with the registration in onCreate, because unregistering a receiver that
        // isn't registered throws IllegalArgumentException.
        unregisterReceiver(dismissReceiver);
        super.onDestroy();
    }

    @Override
    public void findViews() {
        initToolBar();
    }

    public void initToolBar() {
        // Needs a content view containing R.id.toolbar to be set already; otherwise findViewById
        // returns null and the next line throws.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setViewListener() {
    }

    @Override
    public void processExtraData() {
    }

    @Override
    public void onClick(View v) {
    }
}
