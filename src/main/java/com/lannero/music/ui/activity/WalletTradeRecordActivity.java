/*
 * Lists the user's trade records twenty per page, with the same scheme as the present-record
 * screen. onCreate prepares the list and loads page 1, and the load-more scroll listener fetches
 * each further page. loadData raises isLoading before every request. A successful page appends its
 * records to mList, advances mPage and lowers the flag, and an empty first page shows the empty
 * view instead of the list.
 */
package com.lannero.music.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.bean.coin.TradeRecordResult;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.adapter.WalletTradeRecordAdapter;
import com.lannero.music.ui.adapter.util.RecyclerViewLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WalletTradeRecordActivity extends TranslucentStatusBarPlayingBarActivity {

    private static final String TAG = "WalletTradeRecordActivity";
    private RecyclerView mRecyclerView;
    private RelativeLayout mEmptyView;
    private WalletTradeRecordAdapter mAdapter;
    private List<TradeRecordResult.TradeRecord> mList;
    /**
     * One-based number of the next page to fetch; it advances only after a page has been appended.
     */
    private int mPage;
    /**
     * Guards against overlapping requests while the scroll listener fires repeatedly near the end
     * of the list.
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
        // mList is shared with the adapter, so appending to it followed by notifyDataSetChanged is
        // enough to show new records.
        mList = new ArrayList<>();
        mAdapter = new WalletTradeRecordAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);
        // Page numbering starts at 1 and must be set before the first loadData call in onCreate.
        mPage = 1;
    }

    private void loadData() {
        isLoading = true;
        String url = HttpHelper.getTradeRecordUrl(mPage, 20);
        Log.e(TAG, "loadData: " + url);
        OkHttpClientManager.gsonDFGetRequest(url, "getTradeRecord",
                new OkHttpClientManager.GsonResultCallback<TradeRecordResult>() {
                    // A failed request only lowers the flag and keeps mPage, so the next scroll
                    // retries the same page.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isLoading = false;
                    }

                    @Override
                    public void onResponse(Call call, TradeRecordResult tradeRecordResult) {
                        // The empty view is chosen only when the first page comes back null or
                        // without records. A later empty page falls through and adds nothing.
                        if ((tradeRecordResult == null || tradeRecordResult.getList() == null || tradeRecordResult.getList().size() == 0) && mPage == 1) {
                            mEmptyView.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            return;
                        }
                        if (tradeRecordResult == null || tradeRecordResult.getList() == null) {
                            mAdapter.setFinishMode();
                            isLoading = false;
                            return;
                        }

                        mEmptyView.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        // Fewer than 20 records means this is the last page. For example, 13
                        // records on page 2 switch the adapter to finish mode.
                        if (tradeRecordResult.getList().size() < 20) {
                            mAdapter.setFinishMode();
                        }
                        mList.addAll(tradeRecordResult.getList());
                        mAdapter.notifyDataSetChanged();
                        // The next request after page 4 asks for page 5.
                        mPage++;
                        isLoading = false;
                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_trade_record;
    }
}
