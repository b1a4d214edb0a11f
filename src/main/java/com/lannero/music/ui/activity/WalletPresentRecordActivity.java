/*
 * Lists the coins presented to the user, twenty per page. onCreate sets up the list and loads page
 * 1, and the scroll listener asks for the next page as the list nears its end. mPage and isLoading
 * are the shared state: loadData sets isLoading before each request, and a successful page appends
 * its items, advances mPage and clears the flag. An empty first page replaces the list with the
 * empty view.
 */
package com.lannero.music.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.bean.coin.PresentList;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.adapter.WalletPresentRecordAdapter;
import com.lannero.music.ui.adapter.util.RecyclerViewLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WalletPresentRecordActivity extends TranslucentStatusBarPlayingBarActivity {
    private static final String TAG = WalletRechargeActivity.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private RelativeLayout mEmptyView;
    private WalletPresentRecordAdapter mAdapter;
    private List<PresentList.CoinPresent> mList;
    /**
     * Next page to request; it starts at 1 and grows only after a page has been appended.
     */
    private int mPage;
    /**
     * True while a request is in flight, so scroll events cannot send a second request for the
     * same page.
     */
    private boolean isLoading;

    @Override
    public void findViews() {
        super.findViews();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mEmptyView = (RelativeLayout) findViewById(R.id.rl_empty);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRecyclerView();
        loadData();
    }

    private void initRecyclerView() {
        mRecyclerView.addOnScrollListener(new RecyclerViewLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!isLoading) {
                    loadData();
                }
            }
        });
        mList = new ArrayList<>();
        mAdapter = new WalletPresentRecordAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);
        // mPage must be 1 before onCreate makes the first loadData call.
        mPage = 1;
    }

    private void loadData() {
        isLoading = true;
        String url = HttpHelper.getPresentCoinListUrl(mPage, 20);
        Log.e(TAG, "loadData: getPresentCoinListUrl "  + url);
        OkHttpClientManager.gsonDFGetRequest(url, "getPresentCoinList",
                new OkHttpClientManager.GsonResultCallback<PresentList>() {
                    // On failure only the flag is cleared, so the next scroll asks for the same
                    // mPage again.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isLoading = false;
                    }

                    @Override
                    public void onResponse(Call call, PresentList presentList) {
                        // The empty view appears only when page 1 has no items; an empty later
                        // page takes the normal path below.
                        if ((presentList == null || presentList.getCoinPresentList() == null || presentList.getCoinPresentList().size() == 0) && mPage == 1) {
                            mEmptyView.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            return;
                        }
                        if (presentList == null || presentList.getCoinPresentList() == null) {
                            isLoading = false;
                            return;
                        }

                        mEmptyView.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        // A page shorter than the page size of 20 marks the end of the data. For
                        // example, 7 items on page 3 put the adapter into finish mode.
                        if (presentList.getCoinPresentList().size() < 20) {
                            mAdapter.setFinishMode();
                        }
                        mList.addAll(presentList.getCoinPresentList());
                        mAdapter.notifyDataSetChanged();
                        // mPage is advanced before isLoading is cleared, so the next scroll after
                        // page 2 requests page 3.
                        mPage++;
                        isLoading = false;
                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_present_record;
    }
}
