/*
 * Shows the user's bought items in a two-column grid. It reloads them from the server on every
 * onResume and again when the sync button is tapped. A non-empty response replaces the adapter's
 * data. A null or empty response shows a failure toast and leaves the grid as it was. The progress
 * dialog made by the sync button is dismissed, with a success toast, only on a non-empty response.
 */
package com.lannero.music.ui.activity;

import android.app.ProgressDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.bean.online.BoughtItemInfo;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.adapter.BoughtRecordAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BoughtListActivity extends TranslucentStatusBarPlayingBarActivity {
    private RecyclerView rv_bought_list;
    private BoughtRecordAdapter boughtRecordAdapter;
    private View iv_sync_bought_list;
    private ProgressDialog pd;

    @Override
    public void findViews() {
        super.findViews();
        rv_bought_list = (RecyclerView) findViewById(R.id.rv_bought_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);//网格布局,spanCount为2
        rv_bought_list.setLayoutManager(gridLayoutManager);
        ArrayList<BoughtItemInfo> dataSource = new ArrayList<>();
        // Starts empty. The grid is filled only when a load returns items.
        boughtRecordAdapter = new BoughtRecordAdapter(this, dataSource, true);
        rv_bought_list.setAdapter(boughtRecordAdapter);
        iv_sync_bought_list = findViewById(R.id.iv_sync_bought_list);
        iv_sync_bought_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent before the dialog is created and shown, and dismissal
                // depends on pd being set when the response arrives.
                loadData();
                // Each tap makes a new dialog. pd keeps the last one, so it stays non-null after
                // the first tap.
                pd = new ProgressDialog(BoughtListActivity.this);
                pd.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the list is refreshed each time the screen
        // comes back.
        loadData();
    }
    private void loadData() {
        String url = HttpHelper.getBuyInfoRecordUrl();
        Log.e("xxa", "loadData: " +url );
        OkHttpClientManager.gsonDFGetRequest(url, "getBuyInfoRecord + BoughtListActivity",
                new OkHttpClientManager.GsonResultCallback<List<BoughtItemInfo>>() {

                    @Override
                    public void onError(Call call, Exception e, int requestCode) {
                        ToastHelper.getInstance().showShortToast("网络错误");
                    }

                    @Override
                    public void onResponse(Call call, List<BoughtItemInfo> boughtItemInfos) {
                        if (boughtItemInfos != null && !boughtItemInfos.isEmpty()) {
                            // Replaces the adapter's whole data set with the response rather than
                            // appending to it.
                            boughtRecordAdapter.setDataSource(boughtItemInfos);
                            boughtRecordAdapter.notifyDataSetChanged();
                            // pd is non-null only once the sync button has been tapped, and from
                            // then on any non-empty load, including one from onResume, dismisses
                            // it and shows the success toast.
                            if (pd != null) {
                                pd.dismiss();
                                ToastHelper.getInstance().showShortToast("同步成功");
                            }
                        }else {
                            // Reached for both a null list and an empty list; the dialog, if any,
                            // is not dismissed here.
                            ToastHelper.getInstance().showShortToast("同步失败");
                        }
                    }
                }
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bought_list;
    }
}
