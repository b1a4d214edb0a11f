/*
 * Lists subject packs in a vertical RecyclerView. findViews builds the adapter with an empty
 * SubjectPacks, and onCreate then requests the list from the server. A successful response
 * replaces the adapter's whole data source.
 */
package com.lannero.music.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.bean.online.recommend.SubjectPacks;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.adapter.SubjectPackAdapter;

import okhttp3.Call;

public class SubjectListActivity extends TranslucentStatusBarPlayingBarActivity {

    private static final String TAG = "SubjectListActivity";
    private RecyclerView rv_subject;
    private SubjectPackAdapter adapter;

    @Override
    public void findViews() {
        super.findViews();
        rv_subject = (RecyclerView) findViewById(R.id.rv_subject);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_subject.setLayoutManager(linearLayoutManager);
        // Starting from an empty SubjectPacks shows an empty list until the response arrives, and
        // it means the adapter already exists when onResponse uses it.
        adapter = new SubjectPackAdapter(this, new SubjectPacks());
        rv_subject.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subject_list;
    }

    private void loadData() {
        String url = HttpHelper.getSubjectListUrl();
        // The request URL is logged at error level so that it appears in every log filter.
        Log.e(TAG, "loadData: getSubjectListUrl " + url);
        // On error the list is left empty and a message is shown, with no retry.
        OkHttpClientManager.gsonDFGetRequest(url, "getSubjectList", new OkHttpClientManager.GsonResultCallback<SubjectPacks>() {
            @Override
            public void onResponse(Call call, SubjectPacks response) {
                // The response replaces the data source as-is and the whole list is redrawn; there
                // is no merging with earlier data.
                adapter.setDataSource(response);
                adapter.notifyDataSetChanged();


            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "loadData: getSubjectList failed", e);
                ToastHelper.getInstance().showShortToast("网络错误");
            }
        });
    }


}
