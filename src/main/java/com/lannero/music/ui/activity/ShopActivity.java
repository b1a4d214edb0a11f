/*
 * Shows the shop in a web view fragment. On first creation, logged-in users get YZShopFragment,
 * and guests get a NormalWebviewFragment on a fixed homepage. A click in the guest page reaches
 * onWebViewClick and opens the login popup. A receiver registered in onCreate and removed in
 * onDestroy listens for the dismiss-popup broadcast and swaps in YZShopFragment.
 */
package com.lannero.music.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.lannero.music.R;
import com.lannero.music.app.Status;
import com.lannero.music.fragment.NormalWebviewFragment;
import com.lannero.music.fragment.YZShopFragment;
import com.lannero.music.ui.base.BaseFragment;
import com.lannero.music.ui.popwindow.LoginPopupWindow;
import com.lannero.music.util.ActivityUtils;

public class ShopActivity extends TranslucentStatusBarPlayingBarActivity implements NormalWebviewFragment.OnWebViewClickListener {

    /**
     * Built once in onCreate from fields the base activity provides.
     */
    private LoginPopupWindow loginPopupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds a fragment only when the container is empty, so recreation keeps the restored
        // one.
        if(getSupportFragmentManager().findFragmentById(R.id.container) == null){
            BaseFragment shopWebViewFragment;
            if (Status.hasLogined()) {
                shopWebViewFragment = YZShopFragment.newInstance(false);
            }else {
                shopWebViewFragment = NormalWebviewFragment.newInstance("https://wap.koudaitong.com/v2/showcase/homepage?alias=SHOP_ALIAS", false);
            }
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    shopWebViewFragment, R.id.container);
        }
        // Uses activity, background_layout and pg, which come from the base class.
        loginPopupWindow = new LoginPopupWindow(activity, background_layout, pg);
        // Registered here and unregistered in onDestroy. Unregistering a receiver that was never
        // registered would throw IllegalArgumentException.
        registerReceiver(receiver, new IntentFilter("com.lannero.music.receiver.dismissPopupWindow"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop;
    }

    private void replaceFragment() {
        // Replaces rather than adds, so the guest page is taken out of the container.
        ActivityUtils.replaceFragment(getSupportFragmentManager(),
                YZShopFragment.newInstance(false), R.id.container);
    }

    @Override
    public void onWebViewClick() {
        // Shows the login popup for any click the guest web view reports.
        if(loginPopupWindow != null){
            loginPopupWindow.show();
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter admits only the dismiss action, so this registration never reaches the
            // default branch.
            switch (action){
                case  "com.lannero.music.receiver.dismissPopupWindow":
                    // Swaps the guest page for the logged-in shop fragment.
                    replaceFragment();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Closes a popup left open when the screen was left, once the screen comes back.
        if(loginPopupWindow!=null) {
            loginPopupWindow.disMiss();
        }
    }
}
