/*
 * Shows the coin products the user can buy in a two-column grid, together with the current
 * balance. onCreate attaches an adapter holding an empty product list, then loadData supplies the
 * products and loadWalletInfo supplies the balance. Both answers arrive independently and update
 * the same adapter in place. The wallet info is fetched again on every resume, so the balance
 * follows recent purchases.
 */
package com.lannero.music.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.bean.coin.CoinProductList;
import com.lannero.music.bean.coin.WalletInfo;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.adapter.WalletRechargeAdapter;
import com.lannero.music.util.DataManager;

import okhttp3.Call;

public class WalletRechargeActivity extends TranslucentStatusBarActivity {

    public static final String EXTRA_BALANCE = "extraBalance";

    private static final String TAG = "WalletRechargeActivity";

    private RecyclerView mRecyclerView;
    private WalletRechargeAdapter mAdapter;
    private double mBalance;

    @Override
    public void findViews() {
        super.findViews();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header and footer rows take both spans and run the full width, while each
                // product fills one of the two cells in a row.
                return mAdapter.isFooter(position) || mAdapter.isHeader(position) ? 2 : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with an empty CoinProductList so that the grid can be attached before
        // the product request returns.
        mAdapter = new WalletRechargeAdapter(this, new CoinProductList(), mBalance);
        mRecyclerView.setAdapter(mAdapter);

        loadData();
        // onResume follows onCreate, so the first showing sends two wallet requests; only this
        // one, with true, saves the balance under "CB".
        loadWalletInfo(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadWalletInfo(false);
    }

    /**
     * isPutBefore decides whether the fetched balance count is also stored under the key "CB". The
     * adapter receives the balance in either case.
     */
    private void loadWalletInfo(boolean isPutBefore) {
        String url = HttpHelper.getWalletInfoUrl();
        Log.e(TAG, "loadData: " + url);
        OkHttpClientManager.gsonDFGetRequest(url, "walletInfo",
                new OkHttpClientManager.GsonResultCallback<WalletInfo>() {
                    // Failures are ignored, and the adapter keeps whatever balance it already
                    // holds.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Call call, WalletInfo walletInfo) {
                        mAdapter.setBalance(walletInfo.getCount());
                        if (isPutBefore) {
                            DataManager.getInstance().putFloat("CB" , walletInfo.getCount());
                        }
                    }
                });
    }

    private void loadData() {
        String url = HttpHelper.getCoinProductListUrl();
        Log.e(TAG, "loadData: getCoinProductListUrl " + url);
        OkHttpClientManager.gsonDFGetRequest(url, "getCoinProductList",
                new OkHttpClientManager.GsonResultCallback<CoinProductList>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Call call, CoinProductList coinProductList) {
                        // Replaces the adapter's product list as a whole; if this request fails,
                        // the initial empty list stays.
                        mAdapter.setCoinProductList(coinProductList);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_recharge;
    }
}
