/*
 * Shows the user's wallet by fetching wallet info each time the screen resumes and filling in the
 * balance, bought and present counts. The last result is kept in mWalletInfo. The base class calls
 * findViews and setViewListener, so the views must be found before the listeners are attached. The
 * recharge entry needs the cached balance from mWalletInfo, while the record and coupon entries
 * open their screens directly.
 */
package com.lannero.music.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.bean.coin.WalletInfo;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.util.DataManager;

import okhttp3.Call;

public class WalletActivity extends TranslucentStatusBarPlayingBarActivity {

    private static final String TAG = "WalletActivity";

    private TextView mRechargeView;
    private View mTradeRecordView;
    private View mPresentRecordView;
    private View mActiveCouponView;
    private TextView mBalanceCount;
    private TextView mBoughtCount;
    private TextView mPresentCount;

    /**
     * Last wallet info from the server; it is null until the first successful response and is
     * replaced on every later one.
     */
    private WalletInfo mWalletInfo;

    @Override
    public void findViews() {
        super.findViews();
        mRechargeView = (TextView) findViewById(R.id.tv_recharge);
        mTradeRecordView = findViewById(R.id.rl_trade_record);
        mPresentRecordView = findViewById(R.id.rl_present_record);
        mActiveCouponView = findViewById(R.id.rl_active_coupon);
        mBalanceCount = (TextView) findViewById(R.id.tv_balance_count);
        mBoughtCount = (TextView) findViewById(R.id.tv_bought_count);
        mPresentCount = (TextView) findViewById(R.id.tv_present_count);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the figures whenever the user comes
        // back to this screen, for instance after a recharge or a coupon activation.
        loadData();
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        mRechargeView.setOnClickListener(v -> {
            // Taps before the first response arrives are ignored, because the recharge screen is
            // started with the current balance count.
            if (mWalletInfo != null)
                UIHelper.startWalletRechargeActivity(WalletActivity.this, mWalletInfo.getCount());
        });

        mTradeRecordView.setOnClickListener(v -> UIHelper.startWalletTradeRecordActivity(WalletActivity.this));
        mPresentRecordView.setOnClickListener(v -> UIHelper.startWalletPresentRecordActivity(WalletActivity.this));
        mActiveCouponView.setOnClickListener(v -> {
            UIHelper.startActivateCouponActivity(WalletActivity.this);
        });

    }

    private void loadData() {
        String url = HttpHelper.getWalletInfoUrl();
        Log.e(TAG, "loadData: " + url);
        OkHttpClientManager.gsonDFGetRequest(url, "walletInfo",
                new OkHttpClientManager.GsonResultCallback<WalletInfo>() {
                    // A failed request leaves the figures already shown and mWalletInfo unchanged.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Call call, WalletInfo walletInfo) {
                        // Each amount is shown with two decimals, so a count of 12.5 becomes
                        // "12.50".
                        mBalanceCount.setText(String.format("%.2f", walletInfo.getCount()));
                        mBoughtCount.setText(String.format("%.2f", walletInfo.getCoin()));
                        mPresentCount.setText(String.format("%.2f", walletInfo.getCoin_gift()));
                        // Persists the balance count under the key "CB"; WalletRechargeActivity
                        // writes the same key on its first wallet load.
                        DataManager.getInstance().putFloat("CB" , walletInfo.getCount());
                        mWalletInfo = walletInfo;
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

}
